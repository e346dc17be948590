/*
 * Tells the user to join the device's network by hand through the system Wi-Fi picker. Next first
 * asks the shared CablelessWizard page to show the setup-timeout step and then opens the system
 * network picker as a new task. The wizard therefore moves on before the picker covers the app.
 * Cancel ends setup through the same page. ManualViewFactory inflates and initialises the view for
 * the screen stack.
 */
package com.talnovel.connect.control.ui.settings.wizard.cableless;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.talnovel.connect.R;
import com.talnovel.connect.control.AppResources;
import com.talnovel.connect.control.ui.BaseDataView;
import com.talnovel.connect.control.ui.DataScreen;
import com.talnovel.connect.control.ui.ViewNavigator;
import com.talnovel.connect.control.ui.components.AutoFitTextView;
import com.talnovel.connect.control.ui.settings.wizard.WizardManager;

import java.util.Locale;

public class ManualView extends BaseDataView {

    private CablelessWizard presenter;
    private AutoFitTextView cancelButton;
    private AutoFitTextView nextButton;
    private TextView messageText;

    public ManualView(Context context) {
        super(context);
    }

    public ManualView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(int resId) {
        super.init(resId);

        nextButton = (AutoFitTextView) findViewById(R.id.next);
        nextButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // The wizard advances first and the picker opens on top of it; swapping these two
                // steps would change which wizard screen sits under the picker.
                presenter.showWifiSetupTimeout();

                // ACTION_PICK_WIFI_NETWORK opens the system list of Wi-Fi networks. NEW_TASK lets
                // it start even when openIntent uses a non-activity context.
                Intent intent = new Intent(WifiManager.ACTION_PICK_WIFI_NETWORK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ViewNavigator.openIntent(intent);
            }
        });

        cancelButton = (AutoFitTextView) findViewById(R.id.cancel);
        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.cancelSetup();
            }
        });

        messageText = (TextView) findViewById(R.id.message_secondary);

        // Both parts come from string resources: the instruction pattern, and the device SSID text
        // that fills its placeholder.
        String msgFull = String.format(Locale.getDefault(),
                getResources().getString(R.string.cableless_manually_connect_message),
                getResources().getString(R.string.device_ssid_cableless));
        messageText.setText(msgFull);

        // Assigned after the click listeners, which read this field only when a button is tapped.
        presenter = (CablelessWizard) WizardManager.getOrCreatePage(CablelessWizard.class);
    }

    @Override
    public void release() {
        // Listeners are cleared before the fields are nulled, so a click cannot reach a handler
        // with a null presenter.
        nextButton.setOnClickListener(null);
        nextButton = null;
        cancelButton.setOnClickListener(null);
        cancelButton = null;
        messageText = null;
        presenter = null;

        super.release();
    }

    @Override
    public int getBackgroundColorRes() {
        return R.color.white;

    }

    @Override
    public boolean onHardwareBack() {
        // Returns false without calling presenter.goBack.
        return false;
    }

    public static class ManualViewFactory extends DataScreen {

        @Override
        public String getTitle() {
            return AppResources.getString(R.string.wifi_setup);
        }

        public int getLayoutId() {
            return R.layout.wizard_view_cableless_manual;
        }

        @Override
        public BaseDataView createView() {
            return createManualView();
        }

        public ManualView createManualView() {
            // Inflated without a parent, then initialised with the same layout id before it is
            // handed to the screen stack.
            ManualView view = (ManualView) getInflater().inflate(getLayoutId(), null);
            view.init(getLayoutId());
            return view;
        }

        @Override
        public int getLayoutKind() {
            return 4;
        }
    }
}
