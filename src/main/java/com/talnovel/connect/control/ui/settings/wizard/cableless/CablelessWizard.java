/*
 * Runs a multi-step Wi-Fi onboarding wizard: the phone leaves its home network for a device's open
 * soft access point, sends the home network name and password to the device, then rejoins home and
 * waits for the device to appear in discovery. Each screen is an inner WizardStep opened with
 * forwardTo. Every network change goes through SwitchNetworkTask, which installs a
 * NetworkStateListener as networkListener2 and then enables a saved configuration on a background
 * thread; that listener runs its success task once the expected SSID holds a real IP address.
 * readHomeNetwork and setTargetSsid must run before switchNetworks, because the switch reads
 * homeNetworkId, homeSsid and targetSsid. The global interrupt listeners that switchNetworks
 * removes stay in the listeners field until resetConnection adds them back.
 */
package com.talnovel.connect.control.ui.settings.wizard.cableless;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.Surface;

import com.talnovel.connect.R;
import com.talnovel.connect.control.AppInfo;
import com.talnovel.connect.control.AppLog;
import com.talnovel.connect.control.AppResources;
import com.talnovel.connect.control.ContextHolder;
import com.talnovel.connect.control.ErrorReporter;
import com.talnovel.connect.control.InterruptManager;
import com.talnovel.connect.control.InterruptManager.InterruptEvent;
import com.talnovel.connect.control.InterruptManager.InterruptListener;
import com.talnovel.connect.control.MainHandler;
import com.talnovel.connect.control.ProgressController;
import com.talnovel.connect.control.Settings;
import com.talnovel.connect.control.StringUtils;
import com.talnovel.connect.control.WifiInfoHelper;
import com.talnovel.connect.control.ControllerManager;
import com.talnovel.connect.control.c.DialogButton;
import com.talnovel.connect.control.c.ErrorDialog;
import com.talnovel.connect.control.c.ErrorInfo;
import com.talnovel.connect.control.command.Device;
import com.talnovel.connect.control.command.DeviceProvider;
import com.talnovel.connect.control.command.ScanCommand.ScanResult2;
import com.talnovel.connect.control.d.StartupController;
import com.talnovel.connect.control.pages.NavigationPage;
import com.talnovel.connect.control.pages.PageStack;
import com.talnovel.connect.control.CallbackRegistry.ChainedTask;
import com.talnovel.connect.control.ui.DataScreen;
import com.talnovel.connect.control.ui.ViewNavigator;
import com.talnovel.connect.control.ui.settings.SelectDeviceScreen;
import com.talnovel.connect.control.ui.settings.wizard.ChainedWizardAction;
import com.talnovel.connect.control.ui.settings.wizard.WizardManager;
import com.talnovel.connect.control.ui.settings.wizard.WizardPage;
import com.talnovel.connect.control.ui.settings.wizard.WizardStep;
import com.talnovel.connect.control.ui.settings.wizard.name.NameWizardPage;
import com.talnovel.connect.phone.WifiHelper;

import java.net.InetAddress;
import java.net.Socket;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * Wizard page that owns all switching state for one setup run; its steps call back into its public
 * show and connect methods to advance.
 */
public class CablelessWizard extends WizardPage {
    private static final String tag = "Cable-less";
    private WifiManager wifiManager;
    /**
     * Saved-configuration id of the home network, -1 until readHomeNetwork finds one;
     * SwitchNetworkTask always enables this id, even on the manual path.
     */
    private int homeNetworkId = -1;
    /**
     * Home SSID without quotes; empty until readHomeNetwork succeeds, and reconnectHome does
     * nothing while it is empty.
     */
    private String homeSsid = "";
    private String password;
    private MediaPlayer mediaPlayer;
    /**
     * When set, cancelSetup posts it 3 seconds after the wizard finishes.
     */
    private Runnable onFinished;
    /**
     * The single network listener currently registered by this page; clearNetworkListener removes
     * it and SwitchNetworkTask replaces it, so at most one switch is tracked at a time.
     */
    private InterruptListener networkListener2;
    /**
     * Discovery listener registered by ConnectedHomeTask once the phone is back home; set to null
     * again when the device is found or the connection is reset.
     */
    private volatile DeviceProvider.DeviceListener homeListener;
    /**
     * Shared by the one-second retry in NetworkStateListener and the discovery timeout in
     * ConnectedHomeTask; a retry is only scheduled while this is null, so only one of them can be
     * pending.
     */
    private Timer discoveryTimer;
    /**
     * Global interrupt listeners taken off by switchNetworks so they ignore the deliberate network
     * drops; resetConnection adds them back and empties the list.
     */
    private List listeners;
    /**
     * Saved-configuration id of the device's soft access point, or -1 when it could neither be
     * found nor added.
     */
    private int apNetworkId;
    private String targetSsid;
    /**
     * Counts network drops seen while connected to the soft access point with no credentials sent;
     * the first drop retries the switch, any later one shows an error.
     */
    private int failCount;
    /**
     * Name read from the soft access point's about-device data; copied onto the device object once
     * discovery finds it on the home network.
     */
    private String savedName;
    /**
     * Value returned by the device after it accepts the credentials; it is both the serial number
     * matched during discovery and the marker that a network drop should lead home rather than to
     * a retry.
     */
    private String pendingSsid;
    /**
     * True only when the phone is GSM or CDMA and the SIM is ready; read by useManualSwitch.
     */
    private boolean hasSimCard;

    @SuppressLint("WifiManagerLeak")
    public CablelessWizard() {
        // Fields start empty or -1 so string comparisons and id checks never see null before the
        // real values arrive.
        this.targetSsid = "";
        this.apNetworkId = -1;
        this.listeners = new ArrayList();
        this.savedName = "";
        this.pendingSsid = "";
        this.password = "";
        this.wifiManager = (WifiManager) ContextHolder.getAppContext().getSystemService(Context.WIFI_SERVICE);
        TelephonyManager tm = (TelephonyManager) ContextHolder.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            int phoneType = tm.getPhoneType();
            // Other phone types, such as none on Wi-Fi-only tablets, leave hasSimCard false.
            if (phoneType == TelephonyManager.PHONE_TYPE_GSM || phoneType == TelephonyManager.PHONE_TYPE_CDMA) {
                hasSimCard = tm.getSimState() == TelephonyManager.SIM_STATE_READY;
            }
        }
    }

    public void setTargetSsid(String ssid) {
        targetSsid = ssid;
    }

    /**
     * Returns null when Wi-Fi is off or after reset has dropped the WifiManager, and callers then
     * skip the SSID checks.
     */
    private WifiInfo getCurrentWifiInfo() {
        if (wifiManager != null && wifiManager.isWifiEnabled()) {
            // Get current WiFi connection information
            return wifiManager.getConnectionInfo();
        }
        return null;
    }

    /**
     * Starts a switch back to the home network and returns true, or returns false without doing
     * anything when Wi-Fi info is unavailable, the home SSID is empty, or the phone is already on
     * home (compared case-insensitively without quotes). Callers run their follow-up directly on
     * false; on true, onSucceed runs 3 seconds after home is reached. If home was never saved, id
     * is -1: SwitchNetworkTask then enables nothing, and the listener waits for the phone to
     * rejoin home by itself, with any other SSID going straight to the error.
     */
    private boolean reconnectHome(Runnable onSucceed) {
        WifiInfo info = getCurrentWifiInfo();
        if (info != null) {
            String home = getHomeSsid();
            String ssid = info.getSSID();
            // WifiInfo reports the SSID in quotes, so they are stripped before comparing with the
            // unquoted home SSID.
            if (ssid == null)
                ssid = "";
            else
                ssid = StringUtils.stripQuotes(ssid);
            if (!StringUtils.isEmpty(home) && !StringUtils.equalsIgnoreCase(home, ssid)) {
                int id = findNetworkId(home);
                NetworkStateListener connectInfo = new NetworkStateListener(InterruptEvent.NETWORK_UP, home, onSucceed, id);
                Runnable runnable = new SwitchNetworkTask(id, connectInfo);
                // If home is not reached before the progress timeout, the dialog's dismissal tears
                // everything down through abortAndReturn.
                ProgressController.raise(new ProgressController(16).addTimeoutCallback(new ChainedTask() {
                    @Override
                    public void run() {
                        String msg = String.format(Locale.US, AppResources.getString(R.string.cableless_progress_timeout_connect_message),
                                getHomeSsid());
                        ErrorDialog.show(new ErrorInfo(msg).setDismissCallback(new ChainedTask() {
                            @Override
                            public void run() {
                                abortAndReturn();
                            }
                        }));
                        ErrorReporter.sendError("Connect to network");
                    }
                }).setMessage(AppResources.getString(R.string.please_wait)));
                // The step's own progress view is closed first so that it does not sit under the
                // shared progress indicator.
                WizardStep currentStep = getCurrentStep();
                if (currentStep instanceof SettingStep)
                    ((SettingStep) currentStep).dismissProgress();
                else if (currentStep instanceof ConnectApStep)
                    ((ConnectApStep) currentStep).dismissProgress();
                AppLog.log(tag, "connectBackHome: reconnect");
                // Runs synchronously so that networkListener2 is already replaced when this method
                // returns.
                runnable.run();
                return true;
            }
        }
        return false;
    }

    /**
     * Ends the wizard, first returning the phone to the home network when it is elsewhere; both
     * branches then finish and optionally post onFinished after 3 seconds, so the caller sees the
     * same result either way.
     */
    public void cancelSetup() {
        AppLog.log(tag, "cancel");
        if (!reconnectHome(new Runnable() {
            @Override
            public void run() {
                finishWizard();
                if (onFinished != null) {
                    ProgressController.raise(new ProgressController(16));
                    MainHandler.postDelayed(onFinished, 3000L);
                }
            }
        })) {
            finishWizard();
            if (onFinished != null) {
                ProgressController.raise(new ProgressController(16));
                MainHandler.postDelayed(onFinished, 3000L);
            }
        }
    }

    /**
     * Used when getting back home failed: removes every listener and timer before the wizard
     * closes, so none can fire against a finished page.
     */
    private void abortAndReturn() {
        resetConnection();
        finishWizard();
    }

    /**
     * Returns the first saved configuration whose unquoted SSID matches case-insensitively, or -1
     * when nothing matches or the list is unavailable.
     */
    private int findNetworkId(String ssid) {
        List<WifiConfiguration> networks = wifiManager.getConfiguredNetworks();
        if (networks != null) {
            for (WifiConfiguration config : networks) {
                String cfgSsid = StringUtils.stripQuotes(config.SSID);
                if (StringUtils.equalsIgnoreCase(cfgSsid, ssid))
                    return config.networkId;
            }
        }
        return -1;
    }

    private void clearNetworkListener() {
        if (networkListener2 != null)
            InterruptManager.removeListener(networkListener2);
        networkListener2 = null;
    }

    /**
     * Undoes the temporary state of a switch: the discovery listener, the network listener, the
     * removed global listeners and the timer. The listeners list is emptied after re-adding so
     * that a second call does not add them twice.
     */
    private void resetConnection() {
        if (homeListener != null)
            DeviceProvider.removeListener(homeListener);
        homeListener = null;
        clearNetworkListener();
        for (Object l : listeners)
            InterruptManager.addListener((InterruptListener) l);
        listeners.clear();
        clearDiscoveryTimer();
        pendingSsid = "";
    }

    /**
     * Closes the shared progress before tearing down, so that its timeout callback cannot fire
     * after the page has stopped listening.
     */
    @Override
    public void unregisterNetworkListener() {
        ProgressController.dismiss(16);
        resetConnection();
        super.unregisterNetworkListener();
    }

    private void clearDiscoveryTimer() {
        if (discoveryTimer != null)
            discoveryTimer.cancel();
        discoveryTimer = null;
    }

    /**
     * Removes the soft access point configuration that switchNetworks may have added, then drops
     * the manager so getCurrentWifiInfo returns null from then on.
     */
    @Override
    protected void reset() {
        if (wifiManager != null) {
            if (!wifiManager.removeNetwork(apNetworkId))
                AppLog.log(tag, "WiFi removeNetwork FAIL");
        }
        wifiManager = null;
        super.reset();
    }

    /**
     * Stops the network listener and discovery timer and clears pendingSsid before anything else,
     * so no late event or retry can act behind the dialog. The phone is brought home first when
     * needed, and the dialog appears only once home is reached. Both OK and dismissal lead to
     * cancelSetup, which by then usually finds the phone already home and simply finishes.
     */
    public void showError(final ErrorInfo error) {
        AppLog.log(tag, String.format(Locale.US, "cancelWithError(%d %s)", error.getCode(), error.getMessage()));
        clearNetworkListener();
        clearDiscoveryTimer();
        pendingSsid = "";
        final Runnable showRunnable = new Runnable() {
            @Override
            public void run() {
                ProgressController.dismiss(16);
                error.setDismissCallback(new ChainedTask() {
                    @Override
                    public void run() {
                        cancelSetup();
                    }
                }).addButton(new DialogButton(AppResources.getString(R.string.ok), new DialogButton.ButtonAction() {
                    @Override
                    public void onSelected() {
                        super.onSelected();
                        cancelSetup();
                    }
                }, DialogButton.ButtonType.NEGATIVE));
                ErrorDialog.show(error);
            }
        };
        if (!reconnectHome(new Runnable() {
            @Override
            public void run() {
                showRunnable.run();
            }
        }))
            showRunnable.run();
    }

    public void showMakeSureNetwork() {
        forwardTo(new MakeSureNetworkStep());
    }

    /**
     * Returns true only when the current SSID can be read and a saved configuration exists for it.
     * An unreadable SSID shows an error and returns false; a missing configuration returns false
     * with no error and leaves homeNetworkId at -1.
     */
    public boolean readHomeNetwork() {
        WifiInfoHelper helper = new WifiInfoHelper(ContextHolder.getAppContext());
        String ssid = helper.getSsid();
        if (StringUtils.isEmpty(ssid)) {
            AppLog.log(tag, "Error: cannot read home SSID");
            showError(new ErrorInfo(AppResources.getString(R.string.error_controller_operation_failed_message)));
            ErrorReporter.sendError("Generic: Wi-Fi Setup");
            return false;
        }
        homeSsid = ssid;
        homeNetworkId = findNetworkId(getHomeSsid());
        AppLog.log(tag, String.format(Locale.US, "Read home network SSID:%s Id:%d", getHomeSsid(), homeNetworkId));
        return homeNetworkId >= 0;
    }

    public void showPlugIn() {
        forwardTo(new PlugInStep());
    }

    public void showReset() {
        forwardTo(new ResetStep());
    }

    /**
     * Prepares the looping identification video, choosing the Kindle Fire variant when needed. On
     * success the step opens from the prepared callback with a surface allowed; any failure
     * releases the player and opens the same step with the surface disabled.
     */
    public void startIdentify() {
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(ContextHolder.getAppContext(), AppResources.getResourceUri(
                    AppInfo.isKindleFire() ? R.raw.yellow_ring_kindle : R.raw.yellow_ring));
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer m) {
                    m.setLooping(true);
                    forwardTo(new IdentifyStep(true));
                }
            });
            mediaPlayer.prepare();
        } catch (Exception ex) {
            AppLog.logWithThrowable(tag, "Video error", ex);
            mediaPlayer.release();
            mediaPlayer = null;
            forwardTo(new IdentifyStep(false));
        }
    }

    /**
     * Leaving the identify step stops its pause and resume listener and releases the player, so
     * the video does not keep running or react to later UI events.
     */
    @Override
    public boolean goBack() {
        final WizardStep step = this.getCurrentStep();
        if (step instanceof IdentifyStep) {
            ((IdentifyStep) step).stopIdentifyListener();
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
        return super.goBack();
    }

    /**
     * Watches for the soft access point dropping the phone. Once credentials are sent (pendingSsid
     * set), a drop leads home through bindToWifi. Otherwise the wizard steps back to the access
     * point or manual screen; the first drop retries the switch after 3 seconds with a fresh
     * ApConnectTask, and any later drop shows a connection error. The listener removes itself on
     * the first drop, so each registration handles only one.
     */
    private void startMonitoringNetwork() {
        networkListener2 = new InterruptListener() {
            @Override
            public void attach(InterruptEvent event) {
                if (event == InterruptEvent.NETWORK_DOWN) {
                    clearDiscoveryTimer();
                    clearNetworkListener();
                    if (!StringUtils.isEmpty(pendingSsid)) {
                        bindToWifi();
                    } else {
                        failCount++;
                        // Steps back until ConnectApStep (ManualStep on the manual path) is current,
                        // so the retry or the error starts from that screen.
                        while (getCurrentStep() instanceof ConnectApStep == false && getCurrentStep() instanceof ManualStep == false)
                            goBack();
                        // failCount is never lowered here, so after one retry any further drop on
                        // this page goes to the error.
                        if (failCount > 1) {
                            String msg = String.format(Locale.US, AppResources.getString(R.string.cableless_progress_timeout_connect_message),
                                    targetSsid);
                            showError(new ErrorInfo(msg));
                            ErrorReporter.sendError("Connect to network");
                        } else {
                            NetworkStateListener connectInfo = new NetworkStateListener(InterruptEvent.NETWORK_UP, targetSsid, new ApConnectTask(),
                                    apNetworkId);
                            // The 3-second delay lets the phone settle after the drop before the
                            // access point is enabled again.
                            MainHandler.postDelayed(new SwitchNetworkTask(apNetworkId, connectInfo), 3000L);
                        }
                    }
                }
            }

            @Override
            public boolean isActive() {
                return true;
            }
        };
        InterruptManager.addListener(networkListener2);
    }

    /**
     * Monitoring starts only after the connection succeeded; NetworkStateListener has already
     * removed itself, so networkListener2 is free for the drop watcher.
     */
    public void showConnectedTo() {
        ProgressController.dismiss(16);
        forwardTo(new ConnectedToStep());
        startMonitoringNetwork();
    }

    public void showManual() {
        forwardTo(new ManualStep());
    }

    public void showPassword(ScanResult2 scan) {
        forwardTo(new PasswordStep(scan));
    }

    public void showApSelect(List list) {
        forwardTo(new ApSelectStep(list));
    }

    public void showSetting() {
        forwardTo(new SettingStep());
    }

    /**
     * Precondition: the current step must be IdentifyStep, otherwise the cast fails. The identify
     * listener is stopped before navigating away so that pause and resume no longer touch the
     * player being released.
     */
    public void showConnectAp() {
        ((IdentifyStep) getCurrentStep()).stopIdentifyListener();
        forwardTo(new ConnectApStep());
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * The DoneStep is shown, and then navigation keeps only a SelectDeviceScreen so the user lands
     * on a refreshed device list.
     */
    public void showDone() {
        forwardTo(new DoneStep());
        // Navigates with a page that accepts only SelectDeviceScreen, removing stale device lists.
        PageStack.navigate(new NavigationPage() {
            @Override
            protected boolean acceptsPage(DataScreen screen) {
                return screen instanceof SelectDeviceScreen;
            }
        });
    }

    public String getHomeSsid() {
        return homeSsid;
    }

    public String getPassword() {
        return password;
    }

    /**
     * In a chained wizard, a naming page is queued before the exit chain runs; otherwise the chain
     * runs directly.
     */
    public void proceed() {
        if (isChained())
            showNameStep();
        else
            runExitChain();
    }

    /**
     * pendingSsid is copied now because the chained action runs later, after showError or
     * showConnectionError may have cleared the field.
     */
    private void showNameStep() {
        final String ssid = pendingSsid;
        appendToChain(new ChainedWizardAction() {
            @Override
            public int runStep() {
                NameWizardPage.DeviceNamePreset preset = new NameWizardPage.DeviceNamePreset(ssid) {
                    @Override
                    public String getTitle() {
                        return AppResources.getString(R.string.device_name);
                    }

                    @Override
                    public boolean isCustomName() {
                        return false;
                    }
                };
                // The shared name page is fetched or created, marked as chained and given the
                // preset, so it opens with the device's value and the device name title.
                NameWizardPage nameStep = (NameWizardPage) WizardManager.getOrCreatePage(NameWizardPage.class);
                nameStep.setExtra(R.id.wizard_attachment_chained, true);
                nameStep.setPreset(preset);
                return 2;
            }
        });
        runExitChain();
    }

    @Override
    public int getPageId() {
        return 4;
    }

    /**
     * Network drops are expected here during the switches, so NETWORK_DOWN is handled by
     * startMonitoringNetwork and NetworkStateListener instead of the base page.
     */
    @Override
    protected void onNetworkDown() {
        AppLog.log(tag, "Default onNetworkDown() is disabled");
    }

    // Disconnect from current network and reconnect to specified network
    public boolean reconnectNetwork(int networkId) {
        List<WifiConfiguration> networks = wifiManager.getConfiguredNetworks();
        if (networks != null && !networks.isEmpty()) {
            for (WifiConfiguration network : networks) {
                if (network.networkId == networkId) {
                    // Disconnecting first makes the later enable and reconnect start from a clean
                    // state instead of staying on the current network.
                    boolean disconnect = wifiManager.disconnect();
                    AppLog.log(tag, String.format(Locale.US, "Disconnect%s", disconnect ? "" : ": Failed"));

                    // The soft AP network gets the highest priority
                    if (networkId == apNetworkId) {
                        // One above the highest saved priority makes the soft access point the
                        // preferred network. When that would reach 999999, all priorities are
                        // renumbered 0 to n-1 and n is used. For example, saved priorities 5,
                        // 999998 and 10 give 999999, so they are renumbered 0, 1 and 2 and the
                        // access point gets 3.
                        int priority = maxPriority() + 1;
                        if (priority >= 999999) {
                            priority = reassignPriorities();
                        }
                        network.priority = priority;

                        int updated = wifiManager.updateNetwork(network);
                        AppLog.log(tag, String.format(Locale.US, "New '%s' network priority is%s set to %d", network.SSID, updated == -1 ? " NOT" : "", priority));

                        boolean applied = wifiManager.saveConfiguration();
                        AppLog.log(tag, String.format(Locale.US, "Apply priority changes%s", applied ? "" : ": Failed"));
                    }

                    // The second argument asks Wi-Fi to disable the other saved networks, so the
                    // phone does not roam back to one of them during setup.
                    boolean res = wifiManager.enableNetwork(network.networkId, true);

                    boolean reconnect = wifiManager.reconnect();
                    AppLog.log(tag, String.format(Locale.US, "Reconnect%s", reconnect ? "" : ": Failed"));
                    return res;
                }
            }
        }
        return false;
    }

    /**
     * Starts from 0, so negative priorities are ignored and an empty list yields 0.
     */
    private int maxPriority() {
        int priority = 0;
        List<WifiConfiguration> networks = wifiManager.getConfiguredNetworks();
        for (WifiConfiguration config : networks) {
            if (config.priority > priority)
                priority = config.priority;
        }
        return priority;
    }

    /**
     * Sorts the given list in place in ascending priority; subtraction cannot overflow for the
     * small values involved.
     */
    private void sortByPriority(List list) {
        List sorted = list;
        Collections.sort(sorted, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return comparePriority(((WifiConfiguration) o1), ((WifiConfiguration) o2));
            }

            public int comparePriority(WifiConfiguration wifi1, WifiConfiguration wifi2) {
                return wifi1.priority - wifi2.priority;
            }
        });
    }

    /**
     * Renumbers every saved network by its current order, lowest first, and saves. The returned
     * count is one above the highest new priority, so reconnectNetwork can use it directly.
     */
    private int reassignPriorities() {
        int count = 0;
        List<WifiConfiguration> networks = wifiManager.getConfiguredNetworks();
        sortByPriority(networks);
        count += networks.size();

        for (int i = 0; i < count; i++) {
            WifiConfiguration configuration = networks.get(i);
            configuration.priority = i;
            int updated = wifiManager.updateNetwork(configuration);
            AppLog.log(tag, String.format(Locale.US, "New '%s' network priority is%s set to %d", configuration.SSID, updated == -1 ? " NOT" : "", i));
        }

        boolean applied = wifiManager.saveConfiguration();
        AppLog.log(tag, String.format(Locale.US, "Apply priority changes%s", applied ? "" : ": Failed"));
        return count;
    }

    public boolean isNetworkConnected(Context context) {
        ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = conn != null ? conn.getActiveNetworkInfo() : null;
        return (activeNetwork != null && activeNetwork.isConnectedOrConnecting());
    }

    /**
     * Returns null when there is no active network.
     */
    public String getActiveNetworkType(Context context) {
        ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = conn != null ? conn.getActiveNetworkInfo() : null;
        if (activeNetwork != null) {
            return activeNetwork.getTypeName();
        }
        return null;
    }

    /**
     * Times DNS resolution and a TCP connect separately. When no network is active, the result
     * keeps its default fields, with a null address and times at Integer.MAX_VALUE; any lookup or
     * connect failure returns null instead. Callers treat both cases as unreachable because only
     * the address is checked.
     */
    private PingResult pingHost(URL url, Context context) {
        PingResult result = new PingResult();
        if (isNetworkConnected(context)) {
            result.network = getActiveNetworkType(context);
            try {
                long started, dnsTime, connectTime;
                started = System.currentTimeMillis();
                String ip = InetAddress.getByName(url.getHost()).getHostAddress();
                dnsTime = System.currentTimeMillis();
                new Socket(ip, url.getPort()).close();
                connectTime = System.currentTimeMillis();
                result.lookupMillis = (int) (dnsTime - started);
                result.connectMillis = (int) (connectTime - dnsTime);
                result.ipAddress = ip;
            } catch (Exception e) {
                AppLog.logWithThrowable(tag, "ping error", e);
                return null;
            }
        }
        return result;
    }

    @SuppressLint("WifiManagerLeak")
    public static void scanWifi(final ScanCallback callback) {
        WifiManager wifiManager = (WifiManager) ContextHolder.getAppContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            // The receiver and the progress timeout both end the scan: whichever comes first calls
            // onScanComplete, and the receiver dismisses the progress so the timeout cannot call
            // it a second time.
            if (wifiManager.startScan()) {
                final ScanResultsReceiver receiver = new ScanResultsReceiver(callback);
                ProgressController.raise(new ProgressController(16).addTimeoutCallback(new ChainedTask() {

                    @Override
                    public void run() {
                        AppLog.log(tag, "Scan results timeout");
                        ViewNavigator.unregisterReceiver(receiver);
                        callback.onScanComplete();
                    }
                }));
                // Register the broadcast receiver
                ViewNavigator.registerReceiver(receiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
            }
        }
    }

    /**
     * Any enabled GPS or network location provider counts; an exception from the manager is logged
     * and the result is false.
     */
    public static boolean isLocationEnabled() {
        LocationManager locationManager = (LocationManager) ContextHolder.getAppContext().getSystemService(Context.LOCATION_SERVICE);
        boolean locationIsOk = false;
        if (locationManager != null) {
            try {
                locationIsOk = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            } catch (Exception ex) {
                AppLog.logWithThrowable(tag, "isLocationOk error", ex);
            }
        }
        return locationIsOk;
    }

    /**
     * Milliseconds to wait, after returning home, for the device to appear before checking whether
     * its soft access point is back.
     */
    private long getDiscoveryTimeout() {
        return 30000;
    }

    public static interface ScanCallback {
        public void onScanComplete();
    }

    /**
     * One-shot receiver: it unregisters itself on the first scan-results broadcast and hands
     * control to the callback.
     */
    private static class ScanResultsReceiver extends BroadcastReceiver {

        private ScanCallback callback;

        public ScanResultsReceiver(ScanCallback callback) {
            this.callback = callback;
        }

        @Override
        @SuppressLint("InlinedApi")
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (StringUtils.equalsIgnoreCase(action, WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)) {
                ProgressController.dismiss(16);
                ViewNavigator.unregisterReceiver(this);
                // From API 23 the broadcast says whether the results are fresh; stale results are
                // only logged, and the callback still runs.
                if (AppInfo.isApiLevelAtLeast(23)) {
                    if (!intent.getBooleanExtra(WifiManager.EXTRA_RESULTS_UPDATED, false)) {
                        AppLog.log(tag, "Scan results are old");
                    }
                }
                callback.onScanComplete();
            }
        }
    }

    /**
     * Times start at Integer.MAX_VALUE so an unmeasured result is never mistaken for a fast one.
     */
    private class PingResult {
        public String network;
        public String ipAddress;
        public int lookupMillis = Integer.MAX_VALUE;
        public int connectMillis = Integer.MAX_VALUE;

        @Override
        public String toString() {
            return String.format(Locale.US, "{Net:%s IP:%s DNS:%d CNT:%d}", network, ipAddress, lookupMillis, connectMillis);
        }
    }

    /**
     * Waits for the phone to land on expectedSsid with an assigned IP, reacting to the expected
     * event and to NETWORK_IP. On a match it stops the timer, unregisters itself and runs
     * onSuccess after 3 seconds. On a different SSID it re-enables retryNetworkId after one
     * second, at most three times with one retry pending at a time. After that, or when there is
     * no id to retry, it shows an error.
     */
    private class NetworkStateListener implements InterruptListener {
        private String expectedSsid = "";
        private InterruptEvent expectedState;
        private Runnable onSuccess;
        private int retryNetworkId;
        private int retryCount;

        public NetworkStateListener(InterruptEvent state, String expect, Runnable onSuccess, int retry) {
            this.expectedState = state;
            this.onSuccess = onSuccess;
            expectedSsid = expect;
            retryNetworkId = retry;
        }

        @Override
        public void attach(InterruptEvent event) {
            if (event == expectedState || event == InterruptEvent.NETWORK_IP) {
                WifiInfo info = getCurrentWifiInfo();
                if (info != null && !StringUtils.equalsIgnoreCase(WifiHelper.readIpAddress(), "0.0.0.0")) {
                    String curSsid = info.getSSID();
                    if (curSsid == null)
                        curSsid = "";
                    else
                        curSsid = StringUtils.stripQuotes(curSsid);
                    AppLog.log(tag, String.format(Locale.US, "onInterruptConditionChanged %s SSID:%s ExpectedSSID:%s", event.name(), curSsid, expectedSsid));
                    if (StringUtils.equalsIgnoreCase(curSsid, expectedSsid)) {
                        clearDiscoveryTimer();
                        clearNetworkListener();
                        if (onSuccess != null)
                            MainHandler.postDelayed(onSuccess, 3000L);
                    } else {
                        // With retryCount starting at 0, mismatches one to three each schedule a
                        // retry and the fourth reports the error; with retryNetworkId -1 the first
                        // mismatch reports it.
                        if (retryNetworkId < 0 || retryCount >= 3) {
                            String msg = String.format(Locale.US, AppResources.getString(R.string.cableless_progress_timeout_connect_message),
                                    expectedSsid);
                            // If the phone sits on the home network, showError also cancels the
                            // setup; on any other network the dialog only tears down and finishes.
                            if (StringUtils.equalsIgnoreCase(curSsid, getHomeSsid())) {
                                showError(new ErrorInfo(msg));
                            } else {
                                ErrorDialog.show(new ErrorInfo(msg).setDismissCallback(new ChainedTask() {
                                    @Override
                                    public void run() {
                                        abortAndReturn();
                                    }
                                }));
                            }
                            ErrorReporter.sendError("Connect to network");
                        } else if (discoveryTimer == null) {
                            retryCount++;
                            discoveryTimer = new Timer();
                            discoveryTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    // The timer is cleared before posting, so the next mismatch
                                    // event can schedule another retry.
                                    clearDiscoveryTimer();
                                    MainHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            AppLog.log(tag, "onInterruptConditionChanged RETRY ");
                                            enableNetworkAsync(retryNetworkId);
                                        }
                                    });
                                }
                            }, 1000);
                        }
                    }
                }
            }
        }

        @Override
        public boolean isActive() {
            return true;
        }
    }

    /**
     * Matches discovered devices against pendingSsid; found and lost events are treated the same,
     * so either report for the new device completes setup.
     */
    private class HomeConnectionListener implements DeviceProvider.DeviceListener {
        @Override
        public void onDeviceFound(Device device) {
            handleConnectionInfo(device);
        }

        @Override
        public void onDeviceLost(Device device) {
            handleConnectionInfo(device);
        }

        private void handleConnectionInfo(Device device) {
            // Once matched, the listener and discovery timeout are removed first so the timeout
            // cannot report failure for a device already found.
            if (StringUtils.equalsIgnoreCase(device.getSerialNumber(), pendingSsid)) {
                DeviceProvider.removeListener(this);
                clearDiscoveryTimer();
                homeListener = null;
                device.setMcuCache(savedName);
                device.getAccountName(new Device.AccountNameCallback() {
                    @Override
                    public void onAccountName(String account) {
                        // With no account the done screen opens at once; with an account it opens
                        // after 5 seconds.
                        if (StringUtils.isEmpty(account))
                            showDone();
                        else
                            MainHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    showDone();
                                }
                            }, 5000L);
                    }
                });
            }
        }
    }

    /**
     * Runs once the phone is back home: it starts the 30-second discovery timeout, registers the
     * device listener, and starts the device search after 3 seconds. If the timeout wins, a Wi-Fi
     * scan checks whether the device's soft access point is broadcasting again. If so, the phone
     * switches back to it and shows a connection error there, with drop monitoring restarted; if
     * not, a setup timeout error is shown.
     */
    private class ConnectedHomeTask implements Runnable {
        @Override
        public void run() {
            AppLog.log(tag, "Connected back home");
            long timeout = getDiscoveryTimeout();
            discoveryTimer = new Timer();
            discoveryTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    AppLog.log(tag, "Timeout, check for softAP");
                    clearDiscoveryTimer();
                    scanWifi(new ScanCallback() {
                        @Override
                        @SuppressLint("WifiManagerLeak")
                        public void onScanComplete() {
                            WifiManager mgr = (WifiManager) ContextHolder.getAppContext().getSystemService(Context.WIFI_SERVICE);
                            if (mgr != null) {
                                List<ScanResult> results = mgr.getScanResults();
                                for (ScanResult result : results) {
                                    // Scan results carry the SSID without quotes, so it compares
                                    // directly with targetSsid.
                                    if (StringUtils.equalsIgnoreCase(result.SSID, targetSsid)) {
                                        AppLog.log(tag, "Found softAP again");
                                        apNetworkId = findNetworkId(targetSsid);
                                        // The access point configuration may have been removed
                                        // when switching home, so it is added again when missing.
                                        if (apNetworkId < 0)
                                            apNetworkId = addNetworkConfig(targetSsid);
                                        NetworkStateListener connectInfo = new NetworkStateListener(InterruptEvent.NETWORK_UP, targetSsid, new Runnable() {
                                            @Override
                                            public void run() {
                                                startMonitoringNetwork();
                                                showConnectionError();
                                            }
                                        }, apNetworkId);
                                        // Device search is stopped so that it does not run while
                                        // the phone leaves the home network.
                                        DeviceProvider.stopSearch();
                                        MainHandler.postDelayed(new SwitchNetworkTask(apNetworkId, connectInfo), 3000L);
                                        return;
                                    }
                                }
                            }
                            showError(new ErrorInfo(AppResources.getString(R.string.cableless_progress_timeout_title), AppResources
                                    .getString(R.string.cableless_progress_timeout_message)));
                            ErrorReporter.sendError("Wi-Fi Setup Timeout");
                        }
                    });
                }
            }, timeout);
            AppLog.log(tag, String.format(Locale.US, "Set discovery timeout: %d ms", timeout));
            homeListener = new HomeConnectionListener();
            DeviceProvider.addListener(homeListener);
            MainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    DeviceProvider.startSearch();
                }
            }, 3000L);
        }
    }

    /**
     * Runs once the phone is on the soft access point. From API 21 it requests a Wi-Fi network
     * without requiring the trusted capability and binds the whole process to it, so sockets go to
     * the access point even though it has no internet. The callback unregisters on the first
     * onAvailable, so the binding happens once. The reachability check then starts.
     */
    private class ApConnectTask implements Runnable {
        private int pingAttempts;
        private PingResult pingResult;

        @Override
        @SuppressLint("NewApi")
        public void run() {
            AppLog.log(tag, "Connected to AP");
            final Runnable pingRunnable = new Runnable() {
                @Override
                public void run() {
                    pingUntilReachable();
                }
            };
            if (AppInfo.isApiLevelAtLeast(21)) {
                NetworkRequest.Builder builder = new NetworkRequest.Builder();
                builder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
                builder.removeCapability(NetworkCapabilities.NET_CAPABILITY_TRUSTED);
                final ConnectivityManager connectivityManager = (ConnectivityManager) ContextHolder.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                if (connectivityManager != null) {
                    ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
                        @Override
                        public void onAvailable(Network network) {
                            connectivityManager.unregisterNetworkCallback(this);
                            if (AppInfo.isApiLevelAtLeast(23)) {
                                boolean bound = connectivityManager.bindProcessToNetwork(network);
                                AppLog.log(tag, String.format(Locale.US, "Bind process to WiFi: %s", bound));
                            } else {
                                boolean bound = ConnectivityManager.setProcessDefaultNetwork(network);
                                AppLog.log(tag, String.format(Locale.US, "Set process default WiFi: %s", bound));
                            }
                            MainHandler.post(pingRunnable);
                        }
                    };
                    connectivityManager.requestNetwork(builder.build(), networkCallback);
                }
            } else {
                pingRunnable.run();
            }
        }

        /**
         * Each attempt runs on a new thread because DNS and socket calls block. Success means the
         * resolved address equals the soft access point host. Failures retry one second apart up
         * to seven attempts, and after the seventh the wizard continues anyway. pingAttempts lives
         * in this task, so a new ApConnectTask starts counting from zero.
         */
        public void pingUntilReachable() {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    pingAttempts++;
                    AppLog.log(tag, String.format(Locale.US, "Ping #%d start", pingAttempts));
                    try {
                        URL url = new URL(String.format(Locale.US, "http://%s:%d", Settings.getSoftApHost(), 8080));
                        pingResult = pingHost(url, ContextHolder.getAppContext());
                    } catch (Exception e) {
                        AppLog.logWithThrowable(tag, "Ping error", e);
                    }
                    boolean success = (pingResult != null && StringUtils.equalsIgnoreCase(pingResult.ipAddress, Settings.getSoftApHost()));
                    if (!success && pingAttempts < 7) {
                        pingResult = null;
                        MainHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                pingUntilReachable();
                            }
                        }, 1000L);
                    } else {
                        AppLog.log(tag, String.format(Locale.US, "Ping=%s", pingResult != null ? pingResult.toString() : "NULL"));
                        MainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                loadDeviceNameAndContinue();
                            }
                        });
                    }
                }
            }).start();
        }

        /**
         * The device name request is asynchronous and showConnectedTo does not wait for it;
         * savedName is filled whenever the reply arrives, and a missing key leaves it unchanged.
         */
        public void loadDeviceNameAndContinue() {
            Device.getSoftApAboutDevice(new Device.AboutDeviceCallback() {
                @Override
                public void onAboutDevice(JSONObject json) {
                    if (json != null) {
                        try {
                            savedName = json.getString(Device.mcuKey);
                        } catch (Exception e) {}
                    }
                }
            });
            showConnectedTo();
        }
    }

    /**
     * Replaces any tracked network listener with connectInfo before enabling, so the listener is
     * already registered when the connection events arrive.
     */
    private class SwitchNetworkTask implements Runnable {

        private int networkId;
        private NetworkStateListener connectInfo;

        public SwitchNetworkTask(int id, NetworkStateListener connectInfo) {
            networkId = id;
            this.connectInfo = connectInfo;
        }

        @Override
        @SuppressLint("NewApi")
        public void run() {
            clearNetworkListener();
            InterruptManager.addListener(connectInfo);
            networkListener2 = connectInfo;

            // The home network is always enabled in code. On the manual path the access point is
            // not, and the user joins it by hand while the listener waits.
            if (networkId == homeNetworkId || !useManualSwitch())
                enableNetworkAsync(networkId);
        }
    }

    private class DoneStep extends WizardStep {

        @Override
        public void enter() {
            ViewNavigator.navigateTo(new DoneView.DoneViewFactory());
        }

        @Override
        public String getTitle() {
            return "Cable-less.DoneStep";
        }
    }

    /**
     * Shows the progress screen while the phone joins the soft access point; dismissProgress needs
     * enter to have run first, since progressView is created there.
     */
    private class ConnectApStep extends WizardStep {

        private SettingViewFactory progressView;

        @Override
        public void enter() {
            progressView = new SettingViewFactory() {

                @Override
                public String getMessage2() {
                    return AppResources.getString(R.string.cableless_progress_message_to_soft_ap);
                }

                @Override
                public String getMessage1() {
                    return "";
                }
            };
            ViewNavigator.navigateTo(progressView);
        }

        public void dismissProgress() {
            progressView.notifyListener();
        }

        @Override
        public String getTitle() {
            return "Cable-less.ConnectAPStep";
        }
    }

    /**
     * Shows the progress screen while the device tries the home credentials; dismissProgress
     * likewise needs enter to have run.
     */
    private class SettingStep extends WizardStep {

        private SettingViewFactory progressView;

        @Override
        public void enter() {
            progressView = new SettingViewFactory() {

                @Override
                public String getMessage1() {
                    return AppResources.getString(R.string.cableless_progress_message_setting);
                }

                @Override
                public String getMessage2() {
                    return AppResources.getString(R.string.please_wait);
                }
            };
            ViewNavigator.navigateTo(progressView);
        }

        public void dismissProgress() {
            progressView.notifyListener();
        }

        @Override
        public String getTitle() {
            return "Cable-less.Setting";
        }
    }

    /**
     * The first scan request is answered from the list handed in, which is then dropped, so every
     * later rescan asks the device for fresh results.
     */
    private class ApSelectStep extends WizardStep {

        private List apList;

        public ApSelectStep(List list) {
            apList = list;
        }

        @Override
        public void enter() {
            ViewNavigator.navigateTo(new ApSelectaFactory(new ApSelectaFactory.WifiScanner() {

                @Override
                public void scan(final ApSelectaFactory.ScanCallback callback) {
                    if (apList != null && apList.size() > 0) {
                        callback.onResults(apList);
                        apList = null;
                    } else {
                        Device.scanWifiNetworks(new Device.ScanResultCallback() {

                            @Override
                            public void onScanResults(List list) {
                                callback.onResults(list);
                            }
                        });
                    }
                }
            }));
        }

        @Override
        public String getTitle() {
            return "Cable-less:ApSelectaStep";
        }

    }

    private class PasswordStep extends WizardStep {

        private ScanResult2 passwordCallback;

        public PasswordStep(ScanResult2 passwordCallback) {
            this.passwordCallback = passwordCallback;
        }

        @Override
        public void enter() {
            ViewNavigator.navigateTo(new PasswordView.PasswordViewFactory(passwordCallback));
        }

        @Override
        public String getTitle() {
            return "Cable-less.Password";
        }

    }

    private class ManualStep extends WizardStep {

        @Override
        public void enter() {
            ViewNavigator.navigateTo(new ManualView.ManualViewFactory());
        }

        @Override
        public String getTitle() {
            return "Cable-less.Manual";
        }

    }

    private class ConnectedToStep extends WizardStep {

        @Override
        public void enter() {
            ViewNavigator.navigateTo(new ConnectedToView.ConnectedToViewFactory());
        }

        @Override
        public String getTitle() {
            return "Cable-less.ConnectedTo";
        }

    }

    /**
     * cameraOn tells the view whether it may use a surface for the video; a player error sets it
     * false and finishes the view.
     */
    private class IdentifyStep extends WizardStep {

        private InterruptListener identifyListener;
        private boolean cameraOn;
        private IdentifyViewFactory identifyView;

        public IdentifyStep(boolean cameraOn) {
            this.cameraOn = cameraOn;
        }

        @Override
        public void enter() {
            identifyView = new IdentifyViewFactory(new IdentifyViewFactory.IdentifyHost() {

                // Playback and the pause and resume listener start only once the view provides a
                // surface, and only when the player was prepared.
                @Override
                public void attachSurface(Surface s) {
                    if (mediaPlayer != null) {
                        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

                            @Override
                            public boolean onError(MediaPlayer mp, int what, int extra) {
                                cameraOn = false;
                                identifyView.finish();
                                return true;
                            }
                        });
                        mediaPlayer.setSurface(s);
                        mediaPlayer.start();
                        startIdentifyListener();
                    }
                }

                @Override
                public boolean isSurfaceAvailable() {
                    return cameraOn;
                }

            });
            ViewNavigator.navigateTo(identifyView);
        }

        /**
         * Pauses and resumes the video with the app UI; it relies on mediaPlayer still being set,
         * which goBack and showConnectAp ensure by removing this listener before releasing it.
         */
        public void startIdentifyListener() {
            identifyListener = new InterruptListener() {

                @Override
                public void attach(InterruptEvent event) {
                    if (event == InterruptEvent.UI_PAUSE)
                        mediaPlayer.pause();
                    else if (event == InterruptEvent.UI_RESUME)
                        mediaPlayer.start();
                }

                @Override
                public boolean isActive() {
                    return true;
                }

            };
            InterruptManager.addListener(identifyListener);
        }

        public void stopIdentifyListener() {
            if (identifyListener != null)
                InterruptManager.removeListener(identifyListener);
            identifyListener = null;
        }

        @Override
        public String getTitle() {
            return "Cable-less.Identify";
        }

    }

    private class ResetStep extends WizardStep {

        @Override
        public void enter() {
            ViewNavigator.navigateTo(new ResetView.ResetViewFactory());
        }

        @Override
        public String getTitle() {
            return "Cable-less.ResetStep";
        }

    }

    private class PlugInStep extends WizardStep {

        @Override
        public void enter() {
            ViewNavigator.navigateTo(new PlugInView.PlugInViewFactory());
        }

        @Override
        public String getTitle() {
            return "Cable-less.PlugInStep";
        }

    }

    private class MakeSureNetworkStep extends WizardStep {

        @Override
        public void enter() {
            ViewNavigator.navigateTo(new MakeSureNetworkView.MakeSureNetworkViewFactory());
        }

        @Override
        public String getTitle() {
            return "Cable-less.MakeSureNetwork";
        }

    }

    @SuppressLint("NewApi")
    public boolean hasSimCard() {
        return hasSimCard;
    }

    /**
     * Starts the move to the soft access point. Three global interrupt listeners are removed and
     * kept in listeners so they ignore the deliberate network drops, and resetConnection restores
     * them. The access point configuration is found or added as open, and a listener is set to run
     * ApConnectTask on arrival. On the manual path the task is posted at once and the manual
     * screen is shown; otherwise it waits 3 seconds and the access point progress screen is shown,
     * which needs IdentifyStep to be current.
     */
    public void switchNetworks() {
        // Clearing first keeps the list from holding duplicates when this runs again.
        listeners.clear();
        listeners.add(ControllerManager.stateListener);
        listeners.add(DeviceProvider.networkListener);
        listeners.add(StartupController.interruptCallback);
        for (Object l : listeners)
            InterruptManager.removeListener((InterruptListener) l);
        apNetworkId = findNetworkId(targetSsid);
        if (apNetworkId < 0)
            apNetworkId = addNetworkConfig(targetSsid);
        if (networkListener2 != null) {
            InterruptManager.removeListener(networkListener2);
            networkListener2 = null;
        }
        NetworkStateListener connectInfo = new NetworkStateListener(InterruptEvent.NETWORK_UP, targetSsid, new ApConnectTask(), apNetworkId);
        DeviceProvider.stopSearch();
        boolean manualSwitch = useManualSwitch();
        MainHandler.postDelayed(new SwitchNetworkTask(apNetworkId, connectInfo), manualSwitch ? 0L : 3000L);
        if (manualSwitch) {
            AppLog.log(tag, "SwitchNetworksRun:manual");
            ProgressController.dismiss(16);
            showManual();
        } else {
            showConnectAp();
        }
    }

    /**
     * Raises the shared progress with a timeout that reports the setup timeout on the main thread,
     * which leads through showError back home and then to cancelSetup.
     */
    public void showWifiSetupTimeout() {
        ProgressController.raise(new ProgressController(16).addTimeoutCallback(new ChainedTask() {
            @Override
            public void run() {
                MainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        showError(new ErrorInfo(AppResources.getString(R.string.cableless_progress_timeout_title), AppResources
                                .getString(R.string.cableless_progress_timeout_message)));
                        ErrorReporter.sendError("Wi-Fi Setup Timeout");
                    }
                });
            }
        }));
    }

    /**
     * Adds an open network with no key management or cipher; the SSID must be quoted for
     * WifiConfiguration. Returns the new id, or -1 when the system rejects it.
     */
    private int addNetworkConfig(String ssid) {
        WifiConfiguration cfg = new WifiConfiguration();
        cfg.SSID = String.format(Locale.US, "\"%s\"", ssid);
        cfg.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        cfg.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.NONE);
        int newId = wifiManager.addNetwork(cfg);
        AppLog.log(tag, String.format(Locale.US, "add Network = %d", newId));
        return newId;
    }

    /**
     * Manual switching is used when the setting asks for it, or on Pixel models with a ready SIM
     * card.
     */
    private boolean useManualSwitch() {
        return Settings.isManualAp()
                || (StringUtils.containsText(Build.MODEL, "pixel", false) && hasSimCard());
    }

    /**
     * Runs on a background thread because the WifiManager calls here can block; negative ids are
     * ignored. Switching to any network other than the access point first removes the access point
     * configuration so the phone cannot rejoin it.
     */
    private void enableNetworkAsync(final int networkId) {
        if (networkId >= 0) {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    if (networkId != apNetworkId) {
                        boolean removeApNetwork = wifiManager.removeNetwork(apNetworkId);
                        AppLog.log(tag, String.format(Locale.US, "Remove AP network %d = %s", networkId, removeApNetwork));
                    }
                    boolean result = reconnectNetwork(networkId);
                    AppLog.log(tag, String.format(Locale.US, "Enable network %d = %s", networkId, result));
                }
            });
            thread.start();
        }
    }

    /**
     * Shows the setting progress and sends the SSID and password to the device through its soft
     * access point. A non-empty reply becomes pendingSsid and the selected device, and the
     * device's Wi-Fi status is polled every 3 seconds. Status 1 continues through
     * waitForNetworkBind and -1 shows the connection error; status 2 stops polling with no further
     * action, and any other value polls again. An empty reply shows a generic error and cancels.
     */
    public void connectToNetwork(String ssid, final String pass) {
        showSetting();
        password = pass;
        Device.setSoftApSsid(ssid, password, new Device.SsidCallback() {
            @Override
            public void onSsid(String result) {
                AppLog.log(tag, String.format(Locale.US, "setNetworkResult: \"%s\"", result));
                if (!StringUtils.isEmpty(result)) {
                    pendingSsid = result;
                    DeviceProvider.setSelectedDeviceId(pendingSsid);
                    MainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The runnable keeps a reference to itself so the status callback can
                            // post it again for the next poll.
                            final Runnable self = this;
                            Device.getWifiStatus(new Device.WifiStatusCallback() {
                                @Override
                                public void onWifiStatus(int status) {
                                    if (status == 1) {
                                        waitForNetworkBind();
                                    } else if (status == -1) {
                                        showConnectionError();
                                    } else if (status != 2) {
                                        MainHandler.postDelayed(self, 3000L);
                                    }
                                }
                            });
                        }
                    });
                } else {
                    showError(new ErrorInfo(AppResources.getString(R.string.error_controller_operation_failed_message)));
                    ErrorReporter.sendError("Generic: Wi-Fi Setup");
                }
            }
        });
        // Logged right after the request is sent, before its reply arrives.
        AppLog.log(tag, String.format(Locale.US, "setNetwork(%s)", getHomeSsid()));
    }

    /**
     * Asks the device to stop its access point and goes home only on status 200; a drop of the
     * access point also leads home through startMonitoringNetwork, since pendingSsid is set by
     * then.
     */
    private void waitForNetworkBind() {
        Device.stopSoftAp(new Device.ResultCallback() {
            @Override
            public void onResult(int status) {
                if (status == 200) {
                    bindToWifi();
                }
            }
        });
    }

    /**
     * Releases the process binding made by ApConnectTask, so traffic follows the default network
     * again, then switches home with ConnectedHomeTask to run on arrival.
     */
    @SuppressLint("NewApi")
    private void bindToWifi() {
        if (AppInfo.isApiLevelAtLeast(Build.VERSION_CODES.M)) {
            ConnectivityManager connectivityManager = (ConnectivityManager) ContextHolder.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                boolean bound = connectivityManager.bindProcessToNetwork(null);
                AppLog.log(tag, String.format(Locale.US, "Unbind process from WiFi: %s", bound));
            }
        } else if (AppInfo.isApiLevelAtLeast(Build.VERSION_CODES.LOLLIPOP)) {
            boolean bound = ConnectivityManager.setProcessDefaultNetwork(null);
            AppLog.log(tag, String.format(Locale.US, "Unset process default WiFi: %s", bound));
        }
        int id = findNetworkId(getHomeSsid());
        NetworkStateListener connectInfo = new NetworkStateListener(InterruptEvent.NETWORK_UP, getHomeSsid(),
                new ConnectedHomeTask(), id);
        Runnable runnable = new SwitchNetworkTask(id, connectInfo);
        runnable.run();
    }

    /**
     * Forgets the device that never joined: it is removed from the provider and the pending and
     * selected ids are cleared, so discovery cannot match it later. Dismissing the dialog goes
     * back one step.
     */
    private void showConnectionError() {
        DeviceProvider.removeDevice(pendingSsid);
        pendingSsid = "";
        DeviceProvider.setSelectedDeviceId("");
        ErrorInfo errorInfo = new ErrorInfo(AppResources.getString(R.string.connection_error), AppResources.getString(R.string.connection_error_message));
        errorInfo.addButton(new DialogButton(AppResources.getString(R.string.ok), null, DialogButton.ButtonType.NEUTRAL));
        errorInfo.setDismissCallback(new ChainedTask() {
            @Override
            public void run() {
                goBack();
            }
        });
        ErrorDialog.show(errorInfo);
        ErrorReporter.sendError("Bar not connected to network");
    }

    /**
     * Maps signal strength linearly: -100 dBm or lower gives 0, -50 dBm or higher gives 100, and
     * values in between give 2 × (rssi + 100). For example, -75 gives 50 and -60 gives 80.
     */
    public static int rssiToPercent(int rssi) {
        double result = rssi <= -100 ? 0 : rssi >= -50 ? 100 : 2 * (rssi + 100);
        return (int) result;
    }
}
