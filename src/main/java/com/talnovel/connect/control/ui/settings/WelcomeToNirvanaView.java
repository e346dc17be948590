/*
 * Welcome screen whose Next button starts the wizard and then pushes a navigation page, and whose
 * Cancel button goes back one step. WelcomePage inflates the view from its layout and gives it an
 * empty title.
 */
package com.talnovel.connect.control.ui.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.talnovel.connect.R;
import com.talnovel.connect.control.pages.NavigationPage;
import com.talnovel.connect.control.pages.PageStack;
import com.talnovel.connect.control.ui.BaseDataView;
import com.talnovel.connect.control.ui.DataScreen;
import com.talnovel.connect.control.ui.ViewNavigator;
import com.talnovel.connect.control.ui.settings.wizard.WizardManager;

public class WelcomeToNirvanaView extends BaseDataView {

    private View nextButton;
    private View cancelButton;

    public WelcomeToNirvanaView(Context context) {
        super(context);
    }

    public WelcomeToNirvanaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(int layoutId) {
        super.init(layoutId);

        this.nextButton = findViewById(R.id.next);
        this.nextButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // startWizard runs before the navigation page is pushed.
                WizardManager.startWizard();

                // The anonymous NavigationPage accepts no screen, treats a WelcomePage screen as
                // exceeding its limit, and is marked as single-instance.
                PageStack.navigate(new NavigationPage() {
                    @Override
                    protected boolean exceedsLimit(DataScreen view){
                        return view instanceof WelcomeToNirvanaView.WelcomePage;
                    }

                    @Override
                    protected boolean acceptsPage(DataScreen view) {
                        return false;
                    }

                    @Override
                    protected boolean isSingleInstance() {
                        return true;
                    }
                });
            }
        });

        this.cancelButton = findViewById(R.id.cancel);
        this.cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewNavigator.goBack();
            }
        });
    }

    /**
     * The listeners are cleared before the references are dropped, so neither button keeps a link
     * back to this view.
     */
    @Override
    public void release() {
        this.nextButton.setOnClickListener(null);
        this.nextButton = null;

        this.cancelButton.setOnClickListener(null);
        this.cancelButton = null;

        super.release();
    }

    @Override
    public int getBackgroundColorRes() {
        return R.color.white;
    }

    @Override
    public boolean onHardwareBack() {
        // The back key does nothing on this screen.
        return false;
    }

    /**
     * Inflates settings_view_welcome_to_nirvana and calls init with the same id before returning
     * the view.
     */
    public static class WelcomePage extends DataScreen {
        public WelcomePage() {

        }

        @Override
        public BaseDataView createView() {
            return this.inflateView();
        }

        @SuppressWarnings("deprecation")
        public WelcomeToNirvanaView inflateView() {
            WelcomeToNirvanaView view = (WelcomeToNirvanaView) this.getInflater().inflate(this.getLayoutId(), null);
            view.init(this.getLayoutId());
            return view;
        }

        public int getLayoutId() {
            return R.layout.settings_view_welcome_to_nirvana;
        }

        @Override
        public String getTitle() {
            return "";
        }
    }
}
