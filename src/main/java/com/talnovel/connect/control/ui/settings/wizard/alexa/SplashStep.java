/*
 * Screen for the Splash step: it inflates the wizard_alexa_view_splash layout, casts the result to
 * SplashView and initializes it with the same layout id, so that layout's root must be a
 * SplashView.
 */
package com.talnovel.connect.control.ui.settings.wizard.alexa;

import com.talnovel.connect.R;
import com.talnovel.connect.control.ui.BaseDataView;
import com.talnovel.connect.control.ui.DataScreen;

public class SplashStep extends DataScreen
{
  @Override
  public BaseDataView createView()
  {
    return createSplashView();
  }

  public SplashView createSplashView()
  {
    SplashView localSplashView = (SplashView)getInflater().inflate(getLayoutId(), null);
    localSplashView.init(getLayoutId());
    return localSplashView;
  }

  public int getLayoutId()
  {
    return R.layout.wizard_alexa_view_splash;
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
