/*
 * Confirmation screen shown between the language list and the device call. next calls advance,
 * which on this step applies the language change. cancel calls showStep, leaving the page without
 * changing the language. Back always reaches the page's goBack.
 */
package com.talnovel.connect.control.ui.settings.wizard.language;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.talnovel.connect.R;
import com.talnovel.connect.control.AppResources;
import com.talnovel.connect.control.ui.BaseDataView;
import com.talnovel.connect.control.ui.DataScreen;
import com.talnovel.connect.control.ui.settings.wizard.WizardManager;

public class WarnView
        extends BaseDataView {
    private LanguageWizardPage languageStep;
    private View nextButton;
    private View cancelButton;

    public WarnView(Context context) {
        super(context);
    }

    public WarnView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(int layoutId) {
        super.init(layoutId);

        this.languageStep = ((LanguageWizardPage) WizardManager.getOrCreatePage(
                LanguageWizardPage.class));
        this.nextButton = findViewById(R.id.next);
        this.nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current step is the warning here, so advance goes straight to
                // changeLanguage.
                languageStep.advance();
            }
        });
        this.cancelButton = findViewById(R.id.cancel);
        this.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skips the language change and goes on to the sign-in check or the exit.
                languageStep.showStep();
            }
        });
        // Unlike the list view, back is always offered here, and the back button and key call
        // goBack().
        createBackButton();
    }

    @Override
    public void release() {
        // Both listeners are removed and the references dropped; init has to run again before the
        // view is reused.
        this.nextButton.setOnClickListener(null);
        this.nextButton = null;
        this.cancelButton.setOnClickListener(null);
        this.cancelButton = null;

        this.languageStep = null;
        super.release();
    }

    @Override
    protected void onBackPressed() {
        this.languageStep.goBack();
    }

    @Override
    public boolean onHardwareBack() {
        this.languageStep.goBack();
        // Returns false after calling goBack, as the list view does.
        return false;
    }

    /**
     * Inflates and initializes the view with the layout from getWarnLayoutId; it extends
     * DataScreen directly, unlike the list's factory.
     */
    public static class WarnViewFactory
            extends DataScreen {
        @Override
        public BaseDataView createView() {
            WarnView view = (WarnView) getInflater().inflate(getWarnLayoutId(), null);
            view.init(getWarnLayoutId());
            return view;
        }
        @Override
        public String getTitle() {
            String title = AppResources.getString(R.string.change_alexa_language);
            return title;
        }
        public int getWarnLayoutId() { return R.layout.wizard_view_warn_language; }

        @Override
        public int getLayoutKind() { return 16; }
    }

    @Override
    public int getBackgroundColorRes() {
        return R.color.white;
    }
}
