/*
 * View for the Try step, whose label and back behavior depend on AlexaLoginFlow.isSigningIn. Its
 * done button calls signIn, which exits the wizard after a sign-in and otherwise signs the device
 * out. Its back button steps the page back. The message colors its "Amazon Alexa" part and, when
 * tapped, opens the app with package com.amazon.dee.app. release drops the listeners and
 * references.
 */
package com.talnovel.connect.control.ui.settings.wizard.alexa;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.talnovel.connect.R;
import com.talnovel.connect.control.AppInfo;
import com.talnovel.connect.control.AppResources;
import com.talnovel.connect.control.ContextHolder;
import com.talnovel.connect.control.ui.BaseDataView;
import com.talnovel.connect.control.ui.ViewNavigator;
import com.talnovel.connect.control.ui.settings.wizard.WizardManager;

import java.util.Locale;

public class TryView extends BaseDataView
{
  private AlexaLoginFlow loginFlow;
  private View backButton;
  private TextView doneButton;
  private TextView messageView;

  public TryView(Context paramContext)
  {
    super(paramContext);
  }

  public TryView(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
  }

  @Override
  public void init(int paramInt)
  {
    super.init(paramInt);
    // The shared page from WizardManager, so isSigningIn reflects the mode chosen when the wizard
    // opened.
    this.loginFlow = ((AlexaLoginFlow)WizardManager.getOrCreatePage(AlexaLoginFlow.class));
    this.doneButton = ((TextView)findViewById(R.id.done));
    // While signing in, the button keeps its layout text. Otherwise it shows the sign-out label.
    if (!this.loginFlow.isSigningIn())
      this.doneButton.setText(getResources().getString(R.string.sign_out));
    this.doneButton.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View paramView)
      {
        TryView.this.loginFlow.signIn();
      }
    });
    this.messageView = ((TextView)findViewById(R.id.message));
    String str = this.messageView.getText().toString();
    SpannableString localSpannableString = SpannableString.valueOf(str);
    // Colors the text from the first "Amazon Alexa" up to, but not including, the last character.
    // For "Try Amazon Alexa." the index is 4 and the end is 17 - 1 = 16, so "Amazon Alexa" turns
    // blue and the period does not. Text where the phrase is missing or starts at index 0 stays
    // plain.
    int i = str.indexOf("Amazon Alexa");
    if (i > 0)
    {
      localSpannableString.setSpan(new ForegroundColorSpan(AppResources.getColor(R.color.alexa_blue)), i, -1 + str.length(), 0);
      this.messageView.setText(localSpannableString);
    }
    this.messageView.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View paramView)
      {
        // Open the Alexa app, or its store page when it is not installed
        Intent localIntent = ContextHolder.getAppContext().getPackageManager().getLaunchIntentForPackage("com.amazon.dee.app");
        // No launch intent means the package is not installed, so a store view intent for the same
        // package is built instead.
        if (localIntent == null)
        {
          localIntent = new Intent(Intent.ACTION_VIEW);
          localIntent.setData(Uri.parse(String.format(Locale.US, "%s%s",
              AppInfo.isKindleFire() ? "amzn://apps/android?p=" : "market://details?id=", "com.amazon.dee.app")));
        }
        // The flag is added to both the launch intent and the store intent.
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ViewNavigator.openIntent(localIntent);
      }
    });
    this.backButton = findViewById(R.id.back);
    this.backButton.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View paramView)
      {
        // goBack is inherited from the wizard page. Whether back is visible depends on the mode
        // set below.
        TryView.this.loginFlow.goBack();
      }
    });
    // Once signed in, back is hidden but keeps its space in the layout.
    this.backButton.setVisibility(this.loginFlow.isSigningIn() ? View.INVISIBLE : View.VISIBLE);
  }

  /**
   * Clears listeners and references. Afterward, onHardwareBack would read a null flow.
   */
  @Override
  public void release()
  {
    this.doneButton.setOnClickListener(null);
    this.doneButton = null;
    this.messageView.setOnClickListener(null);
    this.messageView = null;
    this.backButton.setOnClickListener(null);
    this.backButton = null;
    this.loginFlow = null;
    super.release();
  }

  @Override
  public int getBackgroundColorRes()
  {
    return R.color.white;
  }

  /**
   * While not signing in, the back key steps the flow back. It always returns false.
   */
  @Override
  public boolean onHardwareBack()
  {
    // While signing in, the back key does nothing here, which matches the hidden back button.
    if (!this.loginFlow.isSigningIn())
      this.loginFlow.goBack();
    return false;
  }
}
