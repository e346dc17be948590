/*
 * Wizard page that asks the user to plug in the device. Its next button starts identification and
 * its cancel button abandons setup, both through the CablelessWizard page obtained from
 * WizardManager. The nested PlugInViewFactory inflates the layout and calls init. release undoes
 * what init set up.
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

public class PlugInView extends BaseDataView {
    private AutoFitTextView nextButton;
    private AutoFitTextView cancelButton;
    private CablelessWizard presenter;

    public PlugInView (Context context) {
        super(context);
    }

    public PlugInView (Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init (int stackLayout) {
        super.init(stackLayout);
        nextButton = (AutoFitTextView) findViewById(R.id.next);
        // The handler reads presenter when clicked, so assigning it at the end of init is enough.
        nextButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.startIdentify();
            }
        });

        cancelButton = (AutoFitTextView) findViewById(R.id.cancel);
        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.cancelSetup();
            }
        });

        // Obtained through WizardManager in the same way as the scan page and the reset page.
        presenter = (CablelessWizard) WizardManager.getOrCreatePage(CablelessWizard.class);
    }

    @Override
    public void attach(DataScreen dataSource) {
        super.attach(dataSource);
    }

    @Override
    public void release() {
        // Dereferences the buttons without checks, so release must follow a completed init.
        nextButton.setOnClickListener(null);
        nextButton = null;
        cancelButton.setOnClickListener(null);
        cancelButton = null;
        presenter = null;
        super.release();
    }

    @Override
    public int getBackgroundColorRes() {
        return R.color.white;
    }

    @Override
    public boolean onHardwareBack() {
        // Hardware back only returns false here; unlike ResetView it does not call goBack.
        return false;
    }

    /**
     * Inflates the plug-in layout and runs init with the same layout id; the cast requires that
     * layout's root to be a PlugInView.
     */
    public static class PlugInViewFactory extends DataScreen {
        @Override
        public com.talnovel.connect.control.ui.BaseDataView createView() {
            return create();
        }

        public PlugInView create() {
            PlugInView view = (PlugInView) getInflater().inflate(getLayoutId(), null);
            view.init(getLayoutId());
            return view;
        }

        @Override
        public String getTitle() {
            return AppResources.getString(R.string.connect_to_wifi);
        }

        public int getLayoutId() {
            return R.layout.wizard_view_cableless_plug_in;
        }

        @Override
        public int getLayoutKind() {
            return 4;
        }
    }
}
