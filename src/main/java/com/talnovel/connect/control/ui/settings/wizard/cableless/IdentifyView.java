/*
 * Guides the user through finding the device's own access point and switching the phone onto it.
 * On API 23 and up with location services off, Next asks the user to turn them on. Otherwise it
 * scans through CablelessWizard and picks the first SSID containing a fixed marker substring. It
 * stores that SSID as the wizard's target and calls switchNetworks, or shows a reset-Wi-Fi error
 * when none is found. The video area is sized from the screen width. The attached
 * IdentifyViewFactory decides whether a video surface or a still image is shown and calls back
 * through onFinished.
 */
package com.talnovel.connect.control.ui.settings.wizard.cableless;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnovel.connect.R;
import com.talnovel.connect.control.AppInfo;
import com.talnovel.connect.control.AppLog;
import com.talnovel.connect.control.ContextHolder;
import com.talnovel.connect.control.DisplayInfo;
import com.talnovel.connect.control.ErrorReporter;
import com.talnovel.connect.control.ProgressController;
import com.talnovel.connect.control.StringUtils;
import com.talnovel.connect.control.c.DialogButton;
import com.talnovel.connect.control.c.ErrorDialog;
import com.talnovel.connect.control.c.ErrorInfo;
import com.talnovel.connect.control.ui.BaseDataView;
import com.talnovel.connect.control.ui.DataScreen;
import com.talnovel.connect.control.ui.ViewNavigator;
import com.talnovel.connect.control.ui.components.AutoFitTextView;
import com.talnovel.connect.control.ui.settings.wizard.WizardManager;

import java.util.List;
import java.util.Locale;

public class IdentifyView extends BaseDataView implements IdentifyViewFactory.IdentifyListener {

    /**
     * The shared wizard page used for navigation; getPresenter() returns a different object, the
     * attached IdentifyViewFactory.
     */
    private CablelessWizard presenter;
    private AutoFitTextView cancelButton;
    private AutoFitTextView nextButton;
    private TextView linkText;
    private VideoTextureView videoView;
    private View imageView;

    public IdentifyView(Context context) {
        super(context);
    }

    public IdentifyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(int resId) {
        super.init(resId);

        cancelButton = (AutoFitTextView) findViewById(R.id.cancel);
        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.cancelSetup();
            }
        });

        nextButton = (AutoFitTextView) findViewById(R.id.next);
        nextButton.setOnClickListener(new OnClickListener() {
            @SuppressLint("WifiManagerLeak")
            @Override
            public void onClick(View v) {
                // On API 23 and above the scan runs only when CablelessWizard reports location
                // enabled; otherwise the settings dialog appears and no scan starts.
                if ((AppInfo.isApiLevelAtLeast(23)) && !CablelessWizard.isLocationEnabled()) {
                    requestLocationPermission();
                } else {
                    CablelessWizard.scanWifi(new CablelessWizard.ScanCallback() {
                        @Override
                        public void onScanComplete() {
                            // Results are read from the system WifiManager once
                            // CablelessWizard.scanWifi reports completion. If the service is null,
                            // nothing further happens and no error is shown.
                            WifiManager wifi = (WifiManager) ContextHolder.getAppContext().getSystemService(Context.WIFI_SERVICE);
                            if (wifi != null) {

                                String ssid = "";
                                List<ScanResult> results = wifi.getScanResults();
                                // Results are checked in the order WifiManager returns them, and
                                // the loop stops at the first match. With two matching networks,
                                // only the first one listed becomes the target.
                                for (ScanResult r : results) {
                                    AppLog.log("Cable-less", String.format(Locale.US, "Examine SSID %s for Acme SoftAP", r.SSID));
                                    if (StringUtils.contains(r.SSID, "Polk Command")) {
                                        ssid = r.SSID;
                                        AppLog.log("Cable-less", String.format(Locale.US, "Select SSID %s as Acme SoftAP", ssid));
                                        break;
                                    }
                                }

                                // ssid changes only on a match, so without one the isEmpty check
                                // sends control to the error branch.
                                if (!StringUtils.isEmpty(ssid)) {
                                    presenter.setTargetSsid(ssid);
                                    // Dismisses progress indicator 16, the same id ConnectedToView
                                    // raises for its scan, before switching networks.
                                    ProgressController.dismiss(16);

                                    presenter.switchNetworks();

                                } else {
                                    AppLog.log("Cable-less", "Error: Acme SoftAP could not be found");
                                    ErrorDialog.show(new ErrorInfo(getResources().getString(R.string.cableless_reset_wifi_message)));
                                    ErrorReporter.sendError("Reset Wi-Fi");
                                }
                            }
                        }
                    });
                }
            }
        });

        createBackButton();

        linkText = (TextView) findViewById(R.id.message3);
        // OR-ing in UNDERLINE_TEXT_FLAG keeps the existing paint flags and adds an underline.
        linkText.setPaintFlags(linkText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        linkText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.showReset();
            }
        });

        imageView = findViewById(R.id.image);

        videoView = (VideoTextureView) findViewById(R.id.video);
        LinearLayout.LayoutParams params;
        params = (LinearLayout.LayoutParams) videoView.getLayoutParams();
        double w = DisplayInfo.getScaledWidth();
        AppInfo.isKindleFire();
        // Height is the scaled width divided by 2.1, cut to an int; for example, a scaled width of
        // 1050 gives 500. The cast above needs LinearLayout.LayoutParams or it throws.
        params.height = (int) (w / 2.1);
        videoView.setLayoutParams(params);

        // Assigned last, but the click handlers above read this field only when clicked, after
        // init has finished.
        presenter = (CablelessWizard) WizardManager.getOrCreatePage(CablelessWizard.class);
    }

    @Override
    public void release() {
        nextButton.setOnClickListener(null);
        nextButton = null;
        cancelButton.setOnClickListener(null);
        cancelButton = null;
        linkText.setOnClickListener(null);
        linkText = null;
        presenter = null;
        videoView = null;

        super.release();
    }

    @Override
    public boolean onHardwareBack() {
        presenter.goBack();
        return false;
    }

    @Override
    protected void onBackPressed() {
        presenter.goBack();
    }

    @Override
    public void attach(DataScreen dataScreen) {
        super.attach(dataScreen);

        // onFinished runs once straight after attach, so the video or image matches the factory's
        // current state. The listener is registered afterwards so later changes come through the
        // same method.
        onFinished();
        getPresenter().setListener(this);
    }

    @Override
    public void detach() {
        // Cleared before the base detach so factory callbacks stop once the view leaves the
        // screen.
        getPresenter().setListener(null);
        super.detach();
    }

    private void requestLocationPermission() {
        // Builds a two-button dialog: Cancel with no action, and a positive button that opens the
        // system location settings.
        ErrorInfo errorInfo = new ErrorInfo(getResources().getString(R.string.no_permission_title), getResources().getString(R.string.location_services_needed));
        errorInfo.addButton(new DialogButton(getResources().getString(R.string.cancel), null, DialogButton.ButtonType.NEUTRAL));
        errorInfo.addButton(new DialogButton(getResources().getString(R.string.settings_goto), new DialogButton.ButtonAction() {
            @Override
            public void onSelected() {
                super.onSelected();
                try {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    // NEW_TASK lets the activity start from a non-activity context. NO_HISTORY and
                    // EXCLUDE_FROM_RECENTS keep the settings screen out of the back stack and the
                    // recents list.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    ViewNavigator.openIntent(intent);
                } catch (Exception e) {
                    // Any exception from building or opening the intent is logged instead of
                    // leaving the button action.
                    AppLog.logWithThrowable("Cable-less", "askLocation error", e);
                }
            }
        }, DialogButton.ButtonType.POSITIVE));
        ErrorDialog.show(errorInfo);
        // An error report is sent each time this dialog is shown.
        ErrorReporter.sendError("Location setting");
    }

    @Override
    public DataScreen getDataSource() {
        return getPresenter();
    }

    public IdentifyViewFactory getPresenter() {
        // Casts the base data source; any type other than IdentifyViewFactory throws
        // ClassCastException.
        return (IdentifyViewFactory) super.getDataSource();
    }

    @Override
    public void onFinished() {
        if (getPresenter().hasSurface()) {
            // The consumer is one-shot. On the first ready surface it unregisters itself and
            // passes the surface to the factory, so later surface events are not forwarded.
            videoView.setSurfaceConsumer(new VideoTextureView.SurfaceConsumer() {
                @Override
                public void onSurfaceReady(Surface surface) {
                    videoView.setSurfaceConsumer(null);
                    getPresenter().setSurface(surface);
                }
            });
            videoView.setVisibility(VISIBLE);
            imageView.setVisibility(GONE);
        } else {
            // Without a surface from the factory, the still image replaces the video area.
            videoView.setVisibility(GONE);
            imageView.setVisibility(VISIBLE);
        }
    }

    @Override
    public int getBackgroundColorRes() {
        return R.color.white;

    }
}
