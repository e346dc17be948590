/*
 * Shows the screen that names the home network the phone is on and lets the user either accept it
 * or look for other networks. Next builds a scan entry holding only the home SSID and moves the
 * wizard to password entry. Cancel raises progress indicator 16 and scans for Wi-Fi networks. It
 * retries empty results on the main handler and reports an error once the retries run out; a
 * non-empty list goes to the wizard's access-point selection. ConnectedToViewFactory inflates and
 * initialises the view for the screen stack.
 */
package com.talnovel.connect.control.ui.settings.wizard.cableless;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.talnovel.connect.R;
import com.talnovel.connect.control.AppLog;
import com.talnovel.connect.control.AppResources;
import com.talnovel.connect.control.ErrorReporter;
import com.talnovel.connect.control.MainHandler;
import com.talnovel.connect.control.ProgressController;
import com.talnovel.connect.control.c.ErrorInfo;
import com.talnovel.connect.control.command.Device;
import com.talnovel.connect.control.command.ScanCommand;
import com.talnovel.connect.control.ui.BaseDataView;
import com.talnovel.connect.control.ui.DataScreen;
import com.talnovel.connect.control.ui.settings.wizard.WizardManager;

import java.util.List;
import java.util.Locale;

public class ConnectedToView extends BaseDataView {

    private CablelessWizard presenter;
    private View cancelButton;
    private View nextButton;
    private TextView messageText;

    public ConnectedToView(Context context) {
        super(context);
    }

    public ConnectedToView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(int resId) {
        super.init(resId);

        presenter = (CablelessWizard) WizardManager.getOrCreatePage(CablelessWizard.class);

        cancelButton = findViewById(R.id.cancel);
        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Progress 16 stays up through the retries; this callback dismisses it only when a
                // non-empty result arrives.
                ProgressController.raise(new ProgressController(16));

                AppLog.log("Cable-less", "Start APS scan");
                Device.scanWifiNetworks(new Device.ScanResultCallback() {
                    /**
                     * Limit the scan retries to 2 and provide 3 second delay between retries.
                     */
                    private final long retryDelayMs = 3000L;
                    private final int maxRetries = 2;
                    // Counts empty results for this one callback instance. ScanRetryTask resubmits
                    // the same instance, so the count carries over from one retry to the next.
                    private int attempts;

                    @Override
                    public void onScanResults(List result) {
                        // Results that arrive after the view stops being active are dropped, so a
                        // late scan cannot move the wizard.
                        if (!isActive()) {
                            return;
                        }

                        if (result != null && result.size() > 0) {
                            ProgressController.dismiss(16);
                            presenter.showApSelect(result);
                        } else {
                            // With maxRetries 2, the first empty result sets attempts to 1 and
                            // retries after 3000 ms. The second sets it to 2 and retries again.
                            // The third sets it to 3, which exceeds 2, so the no-scan error is
                            // shown. At most three scans run per tap.
                            ++attempts;
                            if (attempts > maxRetries) {
                                presenter.showError(new ErrorInfo(AppResources.getString(R.string.cableless_error_no_scan)));
                                ErrorReporter.sendError("Scan SSID command");
                            } else {
                                MainHandler.postDelayed(new
                                        ScanRetryTask(this), retryDelayMs);
                            }
                        }
                    }
                });

            }
        });

        nextButton = findViewById(R.id.next);
        nextButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only ssid is set; every other field of the entry keeps its default when the
                // password screen reads it.
                ScanCommand.ScanResult2 settings = new ScanCommand.ScanResult2();
                settings.ssid = presenter.getHomeSsid();
                presenter.showPassword(settings);
            }
        });

        messageText = (TextView) findViewById(R.id.message2);
        // The layout's own text serves as the format pattern, and the home SSID fills its
        // placeholder.
        messageText.setText(String.format(Locale.getDefault(), messageText.getText().toString(), presenter.getHomeSsid()));
    }

    @Override
    public void release() {
        presenter = null;
        cancelButton.setOnClickListener(null);
        cancelButton = null;
        nextButton.setOnClickListener(null);
        nextButton = null;
        messageText = null;

        super.release();
    }

    @Override
    public boolean onHardwareBack() {
        // Returns false without asking the wizard to go back, and onBackPressed below is empty,
        // unlike the pages that call presenter.goBack.
        return false;
    }

    @Override
    protected void onBackPressed() {

    }

    public static class ConnectedToViewFactory extends DataScreen {

        @Override
        public String getTitle() {
            return AppResources.getString(R.string.wifi_setup);
        }

        public int getLayoutId() {
            return R.layout.wizard_view_cableless_connected_to;
        }

        @Override
        public BaseDataView createView() {
            return createConnectedToView();
        }

        public ConnectedToView createConnectedToView() {
            // Inflated with no parent; init then runs with the same layout id, so the view's
            // fields are bound before it is returned.
            ConnectedToView view = (ConnectedToView) getInflater().inflate(getLayoutId(), null);
            view.init(getLayoutId());
            return view;
        }

        @Override
        public int getLayoutKind() {
            return 4;
        }
    }

    /**
     * Run by the main handler after the retry delay. It starts a new scan that reports to the
     * original callback, keeping that callback's attempt count.
     */
    private class ScanRetryTask implements Runnable {
        private Device.ScanResultCallback callback;

        public ScanRetryTask(Device.ScanResultCallback callback) {
            this.callback = callback;
        }

        @Override
        public void run() {
            Device.scanWifiNetworks(callback);
        }
    }
}
