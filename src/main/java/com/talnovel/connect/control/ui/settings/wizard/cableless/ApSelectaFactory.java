/*
 * Builds the wizard page that lists Wi-Fi access points from a pluggable WifiScanner and decides
 * what happens when one is tapped. startScan clears the old items, notifies the scan listener,
 * raises a progress indicator and then asks the scanner for results. Each result becomes an ApItem
 * whose click runs up to three stages in order: an optional weak-signal warning, a check against
 * the wizard's home SSID, and the connect step. After all items are added, the listener is
 * notified again and the progress indicator is dismissed.
 */
package com.talnovel.connect.control.ui.settings.wizard.cableless;

import com.talnovel.connect.R;
import com.talnovel.connect.control.AppInfo;
import com.talnovel.connect.control.AppResources;
import com.talnovel.connect.control.CallbackRegistry;
import com.talnovel.connect.control.ErrorReporter;
import com.talnovel.connect.control.MainHandler;
import com.talnovel.connect.control.ProgressController;
import com.talnovel.connect.control.StringUtils;
import com.talnovel.connect.control.c.DialogButton;
import com.talnovel.connect.control.c.ErrorDialog;
import com.talnovel.connect.control.c.ErrorInfo;
import com.talnovel.connect.control.command.ScanCommand.ScanResult2;
import com.talnovel.connect.control.pages.adapter.ApItem;
import com.talnovel.connect.control.ui.BaseDataView;
import com.talnovel.connect.control.ui.settings.BaseSettingsListPage;
import com.talnovel.connect.control.ui.settings.wizard.WizardManager;

import java.util.List;
import java.util.Locale;

public class ApSelectaFactory extends BaseSettingsListPage {
    /**
     * Supplied at construction; when null, startScan does nothing and the list stays as it was.
     */
    private WifiScanner scanner;
    /**
     * Optional; startScan notifies it once before scanning and again after the results have become
     * list items.
     */
    private OnScanFinishedListener scanFinishedListener;

    @Override
    public BaseDataView createView() {
        return createApSelectaView();
    }

    public void setListener(OnScanFinishedListener listener) {
        this.scanFinishedListener = listener;
    }

    public ApSelectaFactory(WifiScanner scanner) {
        this.scanner = scanner;
    }

    public ApSelectaView createApSelectaView() {
        // Inflates the layout and initialises the view with the same layout id; the cast requires
        // the layout's root to be an ApSelectaView.
        ApSelectaView view = (ApSelectaView) getInflater().inflate(getLayoutId(), null);
        view.init(getLayoutId());
        return view;
    }

    /**
     * Receives one batch of results; startScan iterates the list directly, so it must not be null.
     */
    public interface ScanCallback {
        void onResults(List<ScanResult2> results);
    }

    /**
     * The implementation chooses when, and on which thread, the callback runs.
     */
    public interface WifiScanner {
        void scan(ScanCallback callback);
    }

    @Override
    public String getTitle() {
        return AppResources.getString(R.string.select_your_wifi_network);
    }

    public void startScan() {
        if (scanner != null) {
            // Removes items from any earlier scan so repeated scans do not pile up duplicate
            // entries.
            clearListeners();
            if (scanFinishedListener != null) {
                scanFinishedListener.onScanFinished();
            }
            // Raised with id 16 and dismissed with the same id once the results are in.
            ProgressController.raise(new ProgressController(16));

            scanner.scan(new ScanCallback() {
                @Override
                public void onResults(List<ScanResult2> results) {
                    // One list item per result, in the order the scanner returned them.
                    for (final ScanResult2 result : results) {
                        ApItem apItem = new ApItem(result);
                        apItem.setOnClick(new Runnable() {
                            @Override
                            public void run() {
                                final CablelessWizard wizard = (CablelessWizard) WizardManager.getOrCreatePage(CablelessWizard.class);
                                // Encrypted networks go to the password prompt; open networks
                                // connect straight away with an empty password.
                                final Runnable connect = new Runnable() {
                                    @Override
                                    public void run() {
                                        if (result.encrypted) {
                                            wizard.showPassword(result);
                                        } else {
                                            wizard.connectToNetwork(result.ssid, "");
                                        }
                                    }
                                };
                                final Runnable checkRunnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        // Case is ignored, so "Home" and "home" count as the same
                                        // network; on a mismatch a warning naming both SSIDs is
                                        // shown before any connection.
                                        if (!StringUtils.equalsIgnoreCase(wizard.getHomeSsid(), result.ssid)) {
                                            String platform = null;
                                            if (AppInfo.isKindleFire()) {
                                                platform = AppResources.getString(R.string.cableless_ssids_dont_match_platform_kindle);
                                            } else {
                                                platform = AppResources.getString(R.string.cableless_ssids_dont_match_platform_android);
                                            }
                                            // Format arguments are, in order, the chosen SSID, the
                                            // platform text and the home SSID.
                                            String message = String.format(Locale.getDefault(), AppResources.getString(R.string.cableless_ssids_dont_match), result.ssid, platform, wizard.getHomeSsid());
                                            ErrorInfo errorInfo = new ErrorInfo(AppResources.getString(R.string.wifi_setup),
                                                                                message);
                                            // OK still connects. Its type is NEUTRAL for encrypted
                                            // networks and POSITIVE for open ones.
                                            errorInfo.addButton(new DialogButton(AppResources.getString(R.string.ok), new DialogButton.ButtonAction() {
                                                @Override
                                                public void onSelected() {
                                                    super.onSelected();
                                                    connect.run();
                                                }
                                            },  result.encrypted ? DialogButton.ButtonType.NEUTRAL : DialogButton.ButtonType.POSITIVE));
                                            // Only open networks get a reselect button; it has no
                                            // action, so it only closes the dialog and leaves the
                                            // list for another pick.
                                            if (!result.encrypted) {
                                                errorInfo.addButton(new DialogButton(AppResources.getString(R.string.cableless_ssids_dont_match_reselect), null, DialogButton.ButtonType.NEGATIVE));
                                            }
                                            ErrorDialog.show(errorInfo);
                                            // Sent each time the warning is shown, before the user
                                            // picks a button.
                                            ErrorReporter.sendError("Setting up bar on a different network");
                                        } else {
                                            connect.run();
                                        }
                                    }
                                };
                                // A signal below 40 percent by rssiToPercent shows a warning
                                // first; the SSID check then runs only after that dialog is
                                // dismissed.
                                if (CablelessWizard.rssiToPercent(result.signalDb) < 40) {
                                    String message = String.format(Locale.US, AppResources.getString(R.string.cableless_rssi_low_warning), result.ssid);
                                    // To show the dialog
                                    ErrorInfo info = new ErrorInfo(AppResources.getString(R.string.wifi_setup), message);
                                    info.setDismissCallback(new CallbackRegistry.ChainedTask() {
                                        @Override
                                        public void run() {
                                            // Posted to the main handler, so the SSID check runs
                                            // in a later message rather than inside the dismiss
                                            // callback.
                                            MainHandler.post(checkRunnable);
                                        }
                                    });
                                    ErrorDialog.show(info);
                                } else {
                                    // Continue as usual
                                    checkRunnable.run();
                                }
                            }
                        });
                        addListener(apItem);
                    }
                    if (scanFinishedListener != null) {
                        scanFinishedListener.onScanFinished();
                    }
                    ProgressController.dismiss(16);
                }
            });
        }
    }

    public interface OnScanFinishedListener {
        void onScanFinished();
    }

    @Override
    public int getLayoutKind() {
        return 4;
    }

    @Override
    public int getLayoutId() {
        return R.layout.wizard_view_cableless_ap_selecta;
    }
}
