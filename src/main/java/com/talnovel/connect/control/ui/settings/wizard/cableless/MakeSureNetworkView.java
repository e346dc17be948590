/*
 * Asks the user to confirm the phone is on the home network before setup goes on. Next moves to
 * the plug-in step only when the shared CablelessWizard page's readHomeNetwork returns true; on
 * false the screen stays as it is. Cancel ends setup through the same page.
 * MakeSureNetworkViewFactory inflates and initialises the view for the screen stack.
 */
package com.talnovel.connect.control.ui.settings.wizard.cableless;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.talnovel.connect.R;
import com.talnovel.connect.control.ui.BaseDataView;
import com.talnovel.connect.control.ui.DataScreen;
import com.talnovel.connect.control.ui.components.AutoFitTextView;
import com.talnovel.connect.control.ui.settings.wizard.WizardManager;

public class MakeSureNetworkView extends BaseDataView {

    private AutoFitTextView cancelButton;
    private AutoFitTextView nextButton;
    private CablelessWizard presenter;

    public MakeSureNetworkView(Context context) {
        super(context);
    }

    public MakeSureNetworkView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(int resId) {
        super.init(resId);

        nextButton = (AutoFitTextView) findViewById(R.id.next);
        nextButton.setOnClickListener(new OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {
                // readHomeNetwork runs again on every tap. showPlugIn is reached only when it
                // returns true, so a false result leaves the user on this screen to retry.
                if (presenter.readHomeNetwork()) {
                    presenter.showPlugIn();
                }
            }
        });

        cancelButton = (AutoFitTextView) findViewById(R.id.cancel);
        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.cancelSetup();
            }
        });

        // Assigned after the listeners are installed; they read this field only at click time,
        // after init has finished.
        presenter = (CablelessWizard) WizardManager.getOrCreatePage(CablelessWizard.class);
    }

    @Override
    public void release() {
        // Listeners are removed before the references are nulled, so a click cannot reach a
        // handler whose presenter is gone.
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
        // Returns false and, unlike several sibling pages, does not call presenter.goBack.
        return false;
    }

    public static class MakeSureNetworkViewFactory extends DataScreen {

        @Override
        public String getTitle() {
            // The title is empty, unlike the other factories here, which use the Wi-Fi setup
            // string.
            return "";
        }

        public int getLayoutId() {
            return R.layout.wizard_view_cableless_make_sure_network;
        }

        @Override
        public BaseDataView createView() {
            return createMakeSureNetworkView();
        }

        public MakeSureNetworkView createMakeSureNetworkView() {
            // Inflated without a parent and then initialised with the same layout id before it is
            // returned.
            MakeSureNetworkView view = (MakeSureNetworkView) getInflater().inflate(getLayoutId(), null);
            view.init(getLayoutId());
            return view;
        }

        @Override
        public int getLayoutKind() {
            return 4;
        }
    }
}
