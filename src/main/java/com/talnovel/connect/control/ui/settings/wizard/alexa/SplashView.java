/*
 * View for the Splash step opened by AlexaLoginFlow. init wires the sign-in button to signIn,
 * which starts authorization while this step is current, and wires both back and skip to
 * exitWizard. The flow it talks to is the shared page returned by WizardManager, so it keeps the
 * serial and mode set before the wizard opened. release removes the listeners and references,
 * after which the view must not be used.
 */
package com.talnovel.connect.control.ui.settings.wizard.alexa;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.talnovel.connect.R;
import com.talnovel.connect.control.ui.BaseDataView;
import com.talnovel.connect.control.ui.settings.wizard.WizardManager;

public class SplashView extends BaseDataView
{
  private AlexaLoginFlow loginFlow;
  private View signInButton;
  private View backButton;
  private View skipButton;

  public SplashView(Context paramContext)
  {
    super(paramContext);
  }

  public SplashView(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
  }

  @Override
  public void init(int paramInt)
  {
    super.init(paramInt);
    this.signInButton = findViewById(R.id.sign_in);
    this.signInButton.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View paramView)
      {
        SplashView.this.loginFlow.signIn();
      }
    });
    this.backButton = findViewById(R.id.back);
    this.backButton.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View paramView)
      {
        SplashView.this.loginFlow.exitWizard();
      }
    });
    this.skipButton = findViewById(R.id.skip);
    this.skipButton.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View paramView)
      {
        SplashView.this.loginFlow.exitWizard();
      }
    });
    // The flow is looked up after the listeners are attached. That order works because the
    // listeners read the field only when clicked.
    this.loginFlow = ((AlexaLoginFlow)WizardManager.getOrCreatePage(AlexaLoginFlow.class));
  }

  /**
   * After release, onHardwareBack must not be called because it would dereference the cleared
   * loginFlow.
   */
  @Override
  public void release()
  {
    this.signInButton.setOnClickListener(null);
    this.signInButton = null;
    this.backButton.setOnClickListener(null);
    this.backButton = null;
    this.skipButton.setOnClickListener(null);
    this.skipButton = null;
    this.loginFlow = null;
    super.release();
  }

  @Override
  public int getBackgroundColorRes()
  {
    // A white background, the same as the Try step's view.
    return R.color.white;
  }

  /**
   * The back key exits the wizard. It always returns false.
   */
  @Override
  public boolean onHardwareBack()
  {
    this.loginFlow.exitWizard();
    return false;
  }
}
