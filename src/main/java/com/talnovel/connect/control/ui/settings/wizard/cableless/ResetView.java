/*
 * Wizard page for the reset step. Cancel abandons setup, while the next button, the on-screen back
 * button and hardware back all call goBack on the CablelessWizard page obtained from
 * WizardManager. The nested ResetViewFactory inflates the layout and calls init. release clears
 * the listeners and the presenter reference.
 */
package com.talnovel.connect.control.ui.settings.wizard.cableless;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.talnovel.connect.R;
import com.talnovel.connect.control.AppResources;
import com.talnovel.connect.control.ui.BaseDataView;
import com.talnovel.connect.control.ui.DataScreen;
import com.talnovel.connect.control.ui.components.AutoFitTextView;
import com.talnovel.connect.control.ui.settings.wizard.WizardManager;

public class ResetView extends BaseDataView {
    private AutoFitTextView nextButton;
    private AutoFitTextView cancelButton;
    private CablelessWizard presenter;


    public ResetView (Context context) {
        super(context);
    }

    public ResetView (Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init (int stackLayout) {
        super.init(stackLayout);

        cancelButton = (AutoFitTextView) findViewById(R.id.cancel);
        // Like the next handler, this reads presenter at click time, so it is assigned after both
        // at the end of init.
        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.cancelSetup();
            }
        });

        // Sets up the back button whose press reaches onBackPressed below.
        createBackButton();

        nextButton = (AutoFitTextView) findViewById(R.id.next);
        // The "next" button steps back to the previous wizard step rather than forward.
        nextButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.goBack();
            }
        });

        presenter = (CablelessWizard) WizardManager.getOrCreatePage(CablelessWizard.class);
    }

    @Override
    public void release() {
        // Uses the button fields without checks, so init must have run.
        nextButton.setOnClickListener(null);
        nextButton = null;
        cancelButton.setOnClickListener(null);
        cancelButton = null;
        presenter = null;
        super.release();
    }

    @Override
    public boolean onHardwareBack() {
        // Hardware back also calls goBack, then returns false.
        presenter.goBack();
        return false;
    }

    @Override
    protected void onBackPressed() {
        presenter.goBack();
    }

    @Override
    public int getBackgroundColorRes() {
        return R.color.white;
    }

    public static class ResetViewFactory extends DataScreen {
        @Override
        public com.talnovel.connect.control.ui.BaseDataView createView() {
            return create();
        }

        public ResetView create() {
            // The cast requires the reset layout's root to be a ResetView.
            ResetView view = (ResetView) getInflater().inflate(getLayoutId(), null);
            view.init(getLayoutId());
            return view;
        }

        @Override
        public String getTitle() {
            return AppResources.getString(R.string.wifi_setup);
        }

        public int getLayoutId() {
            return R.layout.wizard_view_cableless_reset;
        }

        @Override
        public int getLayoutKind() {
            return 4;
        }
    }
}
