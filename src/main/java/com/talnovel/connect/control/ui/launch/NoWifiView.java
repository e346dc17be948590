/*
 * Shows a screen saying that no Wi-Fi network is available, with a settings text that opens the
 * system Wi-Fi picker. The Factory inflates the layout and then calls init, which finds the
 * settings text and attaches the click listener. release detaches that listener and clears the
 * field before the superclass releases the rest.
 */
package com.talnovel.connect.control.ui.launch;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.util.AttributeSet;
import android.view.View;

import com.talnovel.connect.R;
import com.talnovel.connect.control.d.StartupController;
import com.talnovel.connect.control.ui.BaseDataView;
import com.talnovel.connect.control.ui.ViewNavigator;
import com.talnovel.connect.control.ui.components.AutoFitTextView;

/**
 * View utility for describing that no Wi-Fi network is available.
 */
public class NoWifiView extends BaseDataView {
  public static class Factory extends StartupController.StartupScreen {
    @Override
    public String getTitle() {
      return "";
    }

    @Override
    public BaseDataView createView() {
      return inflateView();
    }

    public NoWifiView inflateView() {
      // init must follow inflation with the same layout id, because it looks up the settings child
      // by id.
      NoWifiView view = (NoWifiView) getInflater().inflate(getLayoutId(), null);
      view.init(getLayoutId());

      return view;
    }

    public int getLayoutId() {
      return R.layout.wizard_view_util_no_wifi;
    }
  }

  protected AutoFitTextView settingsView;

  public NoWifiView(Context context) {
    super(context);
  }

  public NoWifiView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public void init(int layoutId) {
    super.init(layoutId);

    settingsView = (AutoFitTextView) findViewById(R.id.settings);
    settingsView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        Intent intent = new Intent(WifiManager.ACTION_PICK_WIFI_NETWORK);
        // The new-task flag lets the picker start as its own task instead of inside the caller's
        // task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ViewNavigator.openIntent(intent);
      }
    });
  }

  @Override
  public void release() {
    // The listener is removed before the field is cleared so that the anonymous listener no longer
    // holds this view.
    settingsView.setOnClickListener(null);
    settingsView = null;

    super.release();
  }
}
