/*
 * Screen for the Try step: it inflates the wizard_alexa_view_try layout, casts it to TryView and
 * initializes it with that layout id, so that layout's root must be a TryView.
 */
package com.talnovel.connect.control.ui.settings.wizard.alexa;

import com.talnovel.connect.R;
import com.talnovel.connect.control.ui.BaseDataView;
import com.talnovel.connect.control.ui.DataScreen;

public class TryStep extends DataScreen
{
  @Override
  public BaseDataView createView()
  {
    return createTryView();
  }

  public TryView createTryView()
  {
    TryView localTryView = (TryView)getInflater().inflate(getLayoutId(), null);
    localTryView.init(getLayoutId());
    return localTryView;
  }

  public int getLayoutId()
  {
    return R.layout.wizard_alexa_view_try;
  }

  @Override
  public int getLayoutKind()
  {
    return 8;
  }

  @Override
  public String getTitle()
  {
    return "";
  }
}
