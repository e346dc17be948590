package com.talnovel.connect.control.ui.launch;

import android.content.Context;
import android.util.AttributeSet;

import com.talnovel.connect.R;
import com.talnovel.connect.control.DisplayInfo;
import com.talnovel.connect.control.d.StartupController;
import com.talnovel.connect.control.ui.BaseDataView;

/**
 * View utility shown while the app starts up.
 */
public class StartupView extends BaseDataView {
  public static class Factory extends StartupController.StartupScreen {
    @Override
    public String getTitle() {
      return null;
    }

    @Override
    protected boolean isRetained() {
      // Returns false so StartupController does not treat this screen as retained.
      return false;
    }

    @Override
    public BaseDataView createView() {
      return inflateView();
    }

    public StartupView inflateView() {
      StartupView view = (StartupView) getInflater().inflate(getLayoutId(), null);
      view.init(getLayoutId());

      return view;
    }

    public int getLayoutId() {
      return R.layout.wizard_view_util_startup;
    }
  }

  public StartupView(Context context) {
    super(context);
  }

  public StartupView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
    // Every size change publishes the new dimensions to DisplayInfo before the superclass handles
    // it. The width goes to both the override width and the scaled width.
    DisplayInfo.setOverrideWidth(width);
    DisplayInfo.setScaledWidth(width);

    super.onSizeChanged(width, height, oldWidth, oldHeight);
  }

  @Override
  public boolean onHardwareBack() {
    // The back key does nothing on the startup screen.
    return false;
  }
}
