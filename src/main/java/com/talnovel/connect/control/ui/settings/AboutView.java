/*
 * Builds the About screen as one HTML text with application, controller and network sections, plus
 * a bar section when a device is selected. Attaching the view and pull-to-refresh both raise
 * progress 16 and post refreshRunnable, which rebuilds the text and dismisses that progress. The
 * upload button runs a staged log upload. One log id is made per click, and each device whose MCU
 * is not outdated for logs uploads under it and is tracked in pendingLogs. Its status is then
 * polled every two seconds until success, failure or 90 seconds. Once pendingLogs empties, a
 * background thread uploads the app logs under the same id, and failedLogs decides the closing
 * dialog text.
 */
package com.talnovel.connect.control.ui.settings;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrelor.aios.aci.FeedbackService;
import com.velrelor.aios.aci.LogUploadObserver;
import com.velrelor.aios.aci.Service;
import com.talnovel.connect.R;
import com.talnovel.connect.control.AppInfo;
import com.talnovel.connect.control.AppLog;
import com.talnovel.connect.control.AppResources;
import com.talnovel.connect.control.ContextHolder;
import com.talnovel.connect.control.ControllerManager;
import com.talnovel.connect.control.ErrorReporter;
import com.talnovel.connect.control.MainHandler;
import com.talnovel.connect.control.ProgressController;
import com.talnovel.connect.control.Settings;
import com.talnovel.connect.control.StringUtils;
import com.talnovel.connect.control.c.DialogButton;
import com.talnovel.connect.control.c.ErrorDialog;
import com.talnovel.connect.control.c.ErrorInfo;
import com.talnovel.connect.control.command.Device;
import com.talnovel.connect.control.command.DeviceProvider;
import com.talnovel.connect.control.pages.Page;
import com.talnovel.connect.control.ui.BaseDataView;
import com.talnovel.connect.control.ui.DataScreen;
import com.talnovel.connect.control.ui.components.TypefaceTextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * View for showing the About screen.
 */
public class AboutView extends BaseDataView {
  /**
   * <code>DataScreen</code> factory class to create the <code>AboutView</code> object.
   */
  public static class Factory extends DataScreen {
    @Override
    public String getTitle() {
      return AppResources.getString(R.string.about_title);
    }

    public int getLayoutId() {
      return R.layout.settings_view_about;
    }

    @Override
    public BaseDataView createView() {
      return inflateView();
    }

    public AboutView inflateView() {
      // init is called after inflation with the same layout id, because it finds the refresh
      // layout, text and button by id.
      AboutView view = (AboutView) getInflater().inflate(getLayoutId(), null);
      view.init(getLayoutId());

      return view;
    }
  }

  private SwipeRefreshLayout swipeRefresh;
  private TypefaceTextView contentView;
  private View uploadLogsButton;
  private FeedbackService feedbackService;
  /**
   * Set on each upload click and shared by the device uploads, the app upload and the log lines
   * that report them.
   */
  private String logId;
  /**
   * Serial numbers of devices whose log upload is still running. Once it empties,
   * startUploadThread is called.
   */
  private List pendingLogs = new ArrayList();
  /**
   * Serial numbers of devices whose upload status failed or timed out. It is cleared by
   * collectLogs and read when the closing dialog is chosen.
   */
  private List failedLogs = new ArrayList();

  public AboutView(Context context) {
    super(context);
  }

  public AboutView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @SuppressLint("NewApi")
  @Override
  public void init(int layoutId) {
    super.init(layoutId);

    createBackButton();

    swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
    swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        refreshInfo();
      }
    });

    contentView = (TypefaceTextView) findViewById(R.id.text);

    uploadLogsButton = findViewById(R.id.upload_logs);
    uploadLogsButton.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        // Each click makes a new log id. The same id is passed to every device's uploadLog and to
        // the app's uploadLogs.
        logId = getFeedbackService().generateLogId();

        // Progress id 8 allows 120000 ms (two minutes) before timing out. onUploadError dismisses
        // it.
        ProgressController.raise(new ProgressController(8) {
          @Override
          public long getTimeout() {
            return 120000;
          }

        }.setMessage(AppResources.getString(R.string.progress_uploading_logs)));

        // Device uploads go first. The app upload starts only after collectLogs or removePending
        // finds no device pending.
        collectLogs();
      }
    });
  }

  @Override
  public void attach(DataScreen dataScreen) {
    super.attach(dataScreen);

    // Each attach rebuilds the text, so the screen shows current values whenever it is shown
    // again.
    refreshInfo();
  }

  private void refreshInfo() {
    // Raises progress id 16. Both branches of refreshRunnable dismiss that same id once the text
    // is set.
    ProgressController.raise(new ProgressController(16));

    // Posting runs the rebuild on the view's UI thread after the current messages, not inside
    // attach or the refresh callback.
    post(refreshRunnable);
  }

  @Override
  public void release() {
    uploadLogsButton.setOnClickListener(null);
    uploadLogsButton = null;

    contentView = null;

    // The listener is cleared before the field is nulled so that the anonymous listener stops
    // referencing this view.
    swipeRefresh.setOnRefreshListener(null);
    swipeRefresh = null;

    super.release();
  }

  @Override
  protected void recycleView(View v) {
    // The pull-to-refresh circle keeps its background: SwipeRefreshLayout fades it when the screen
    // is removed.
    if (!(v instanceof ImageView && v.getParent() == swipeRefresh)) {
      super.recycleView(v);
    }
  }

  private Runnable refreshRunnable = new Runnable() {
    @Override
    public void run() {
      // The spinner stops at once, and progress 16 covers the wait until the text is set.
      swipeRefresh.setRefreshing(false);

      WifiManager wifiManager;
      String appInfo;
      String ssid;
      String appInfo2;
      String bssid;
      // An empty or missing resource gives an empty string, which formatBuildType turns into an
      // empty release value.
      String buildType = AppResources.readRawResourceOrEmpty(R.raw.buildtype);

      // Build Application information
      {
        appInfo = "";
        // A bold row with an empty value renders as a header only: "<b>label</b><br/>".
        appInfo = formatRow(appInfo, AppResources.getString(R.string.about_app), "", true);

        appInfo = formatRow(appInfo, AppResources.getString(R.string.about_version),
            AppInfo.getVersionName(), false);

        appInfo = formatRow(appInfo, AppResources.getString(R.string.about_build),
            Integer.toString(AppInfo.getVersionCode()), false);

        appInfo = formatRow(appInfo, AppResources.getString(R.string.about_release),
            formatBuildType(buildType), false);
      }

      // Build Controller information components
      {
        appInfo2 = "";
        appInfo2 = formatRow(appInfo2, AppResources.getString(R.string.about_controller), "", true);

        appInfo2 = formatRow(appInfo2, AppResources.getString(R.string.about_model),
            defaultInputMode(), false);

        appInfo2 = formatRow(appInfo2, AppResources.getString(R.string.about_os), getOsVersion(),
            false);

        appInfo2 = formatRow(appInfo2, AppResources.getString(R.string.about_device_id),
            Settings.getInstallId(), false);

        wifiManager = (WifiManager) ContextHolder.getAppContext()
            .getSystemService(Context.WIFI_SERVICE);
        // With no Wi-Fi manager or no connection info, ssid and bssid stay empty strings.
        WifiInfo wifiInfo = (wifiManager != null) ? wifiManager.getConnectionInfo() : null;

        ssid = "";
        bssid = "";
        if (wifiInfo != null) {
          ssid = wifiInfo.getSSID();
          bssid = wifiInfo.getBSSID();
        }
      }

      String networkInfo = appInfo2;
      // getSSID can return null, and a null SSID becomes an empty value instead of failing in
      // stripQuotes.
      networkInfo = formatRow(networkInfo, AppResources.getString(R.string.about_ssid),
          (ssid != null) ? StringUtils.stripQuotes(ssid) : "", false);

      networkInfo = formatRow(networkInfo, AppResources.getString(R.string.about_bssid),
          (bssid != null) ? StringUtils.stripQuotes(bssid.toUpperCase(Locale.US)) : "", false);

      // Final copies, so that the device callback below can read the two finished sections.
      final String appSection = appInfo;
      final String networkSection = networkInfo;

      final Device device = DeviceProvider.getSelectedDevice();
      if (device != null) {
        // A device is selected, so get the device information
        device.getAboutDevice(new Device.AboutDeviceCallback() {
          @Override
          public void onAboutDevice(JSONObject aboutInfo) {
            String barInfo = "";

            if (aboutInfo != null) {
              barInfo = "";
              barInfo = formatRow(barInfo, AppResources.getString(R.string.about_bar), "", true);

              barInfo = formatRow(barInfo, AppResources.getString(R.string.ip_address),
                  device.getIp(), false);

              try {
                // Each JSON key becomes a row label with its string value, in the order the
                // iterator returns them.
                Iterator<String> keys = aboutInfo.keys();
                while (keys.hasNext()) {
                  String key = keys.next();
                  barInfo = formatRow(barInfo, key, aboutInfo.getString(key), false);
                }
              } catch (Exception e) {
                barInfo = "";
                AppLog.logWithThrowable("About", "Error parsing bar info", e);
              }
            }

            ProgressController.dismiss(16);
            // Sections are joined with <p>. An empty barInfo only leaves a trailing paragraph
            // break.
            contentView.setText(StringUtils.fromHtml(String.format("%s<p>%s<p>%s", appSection, networkSection, barInfo)),
                TextView.BufferType.SPANNABLE);
          }
        });
      } else {    // No device is selected
        ProgressController.dismiss(16);

        contentView.setText(StringUtils.fromHtml(String.format("%s<p>%s", appSection, networkSection)),
            TextView.BufferType.SPANNABLE);
      }
    }
  };

  /**
   * Create a string describing the device using Manufacturer, Brand, Product, and Model,
   * but without duplicating any information that is contained in that sequence.
   */
  public static String defaultInputMode() {
    // Each part is appended, space-separated, only when contains does not find it in the text
    // built so far. For example, manufacturer "Acme", brand "Acme" and model "X1" give "Acme X1".
    String manufacturer = Build.MANUFACTURER;
    String brand = Build.BRAND;
    String hardware = Build.PRODUCT;
    String model = Build.MODEL;

    String inputMode = "";

    if (!StringUtils.isEmpty(manufacturer)) {
      inputMode = String.format("%s%s", inputMode, manufacturer);
    }

    if (!StringUtils.isEmpty(brand)) {
      // contains is a substring test. A brand "Acme" is skipped after the manufacturer "AcmeCorp",
      // and a brand "Corp" would be skipped too.
      if (!StringUtils.contains(inputMode, brand)) {
        inputMode = String.format("%s%s%s", inputMode, (StringUtils.isEmpty(inputMode) ? "" : " "),
            brand);
      }
    }

    if (!StringUtils.isEmpty(hardware)) {
      if (!StringUtils.contains(inputMode, hardware)) {
        inputMode = String.format("%s%s%s", inputMode, (StringUtils.isEmpty(inputMode) ? "" : " "),
            hardware);
      }
    }

    if (!StringUtils.isEmpty(model)) {
      if (!StringUtils.contains(inputMode, model)) {
        inputMode = String.format("%s%s%s", inputMode, (StringUtils.isEmpty(inputMode) ? "" : " "),
            model);
      }
    }

    return inputMode;
  }

  /**
   * Get a human-readable string description of the version of Android being used.
   */
  public static String getOsVersion() {
    // The release string is the user-visible version, such as "8.1.0", not the API level.
    return Build.VERSION.RELEASE;
  }

  /**
   * Capitalises the first character and each character after a space, and lowercases the rest.
   * "dev" first becomes "development" and then "Development", "release candidate" gives "Release
   * Candidate", "BETA" gives "Beta", and an empty input gives "".
   */
  private static String formatBuildType(String buildType) {
    String bt = "";
    if (!StringUtils.isEmpty(buildType)) {
      if (StringUtils.equalsIgnoreCase(buildType, "dev")) {
        buildType = "development";
      }

      char firstChar = Character.toUpperCase(buildType.charAt(0));

      bt = String.format(Locale.US, "%s%s", bt, firstChar);

      for (int i = 1; i < buildType.length(); i++) {
        char whatChar;
        char replacementChar = buildType.charAt(i);
        char prevChar = buildType.charAt(i - 1);

        if (prevChar == ' ') {
          whatChar = Character.toUpperCase(replacementChar);
        } else {
          whatChar = Character.toLowerCase(replacementChar);
        }

        bt = String.format(Locale.US, "%s%s", bt, whatChar);
      }
    }

    return bt;
  }

  private static String formatRow(String text, String label, String value, boolean bold) {
    // There are three shapes. A plain row is "label: value<br/>", bold with an empty value is
    // "<b>label</b><br/>", and bold with a value is "<b>label: value</b><br/>". The result is text
    // with the new row appended.
    String newString = !bold
        ? String.format(Locale.US, "%s%s%s%s", label, ": ", value, "<br/>")
        : StringUtils.isEmpty(value)
            ? String.format(Locale.US, "%s%s%s%s", "<b>", label, "</b>", "<br/>")
            : String.format(Locale.US, "%s%s%s%s%s%s", "<b>", label, ": ", value, "</b>", "<br/>");

    return String.format(Locale.US, "%s%s", text, newString);
  }

  @Override
  public int getBackgroundColorRes() {
    return R.color.white;
  }

  private void collectLogs() {
    // Both lists are reset each click, so results from a previous upload do not affect this
    // dialog.
    failedLogs.clear();
    pendingLogs.clear();

    DeviceProvider.forEachDevice(new Page() {
      @Override
      public void process(Object item) {
        uploadDevice((Device) item);
      }

      public void uploadDevice(final Device device) {
        // Devices reported outdated for logs are neither uploaded nor added to pendingLogs.
        if (device.isMcuOutdated(Device.McuLimit.MCU_LIMIT_LOGS)) {
          return;
        }

        device.uploadLog(logId, new Device.ResultCallback() {
          @Override
          public void onResult(int errorId) {
            // Only 200 starts status polling. Any other result removes the device from pending
            // without adding it to failedLogs.
            if (errorId == 200) {
              uploadDeviceLog(device);
            } else {
              removePending(device.getSerialNumber());
            }
          }
        });

        // The serial is added after uploadLog is requested and is removed later through
        // removePending.
        pendingLogs.add(device.getSerialNumber());
      }
    });

    // With no devices, or every device skipped, nothing is pending, so the app upload starts right
    // away.
    if (pendingLogs.isEmpty()) {
      startUploadThread();
    }
  }

  /**
   * Fetched once from ControllerManager and reused for generating log ids and for uploading.
   */
  private FeedbackService getFeedbackService() {
    if (feedbackService == null) {
      feedbackService = ControllerManager.getFeedbackService();
    }

    return feedbackService;
  }

  private void uploadDeviceLog(final Device device) {
    // startTime is taken once, so the 90-second limit covers every retry, not each poll alone.
    final long startTime = SystemClock.elapsedRealtime();

    MainHandler.postDelayed(new Runnable() {
      @Override
      public void run() {
        // this is the enclosing Runnable, so a retry reposts the same status check with the same
        // startTime.
        final Runnable retry = this;

        device.getUploadLogStatus(new Device.UploadLogStatusCallback() {
          @Override
          public void onStatus(String errorCode, String errorStatus) {
            // A device counts as failed when more than 90000 ms have passed since polling began,
            // or when the code is empty or contains "fail". It then goes into failedLogs and
            // leaves pending.
            if (SystemClock.elapsedRealtime() - startTime > 90000
                || StringUtils.contains(errorCode, "fail")
                || StringUtils.isEmpty(errorCode)) {
              failedLogs.add(device.getSerialNumber());
              removePending(device.getSerialNumber());
            } else if (!StringUtils.contains(errorCode, "success")) {
              // Any other code without "success" is treated as still in progress, and the device
              // is polled again 2000 ms later.
              MainHandler.postDelayed(retry, 2000);
            } else {
              removePending(device.getSerialNumber());
            }
          }
        });
      }
    }, 2000);
  }

  private void removePending(String serialNumber) {
    // When nothing is pending, a late device result returns here instead of starting a second app
    // upload.
    if (pendingLogs.isEmpty()) {
      return;
    }

    // remove(Object) drops the first entry equal to the serial. The app upload starts only when
    // the list has just become empty.
    pendingLogs.remove(serialNumber);

    if (pendingLogs.isEmpty()) {
      startUploadThread();
    }
  }

  private void startUploadThread() {
    // The app upload runs on a separate named thread, off the UI thread.
    new Thread(new Runnable() {
      @Override
      public void run() {
        int errorId = getFeedbackService().uploadLogs(new LogUploadObserver() {
          @Override
          public void onUploadError(String errorMessage) {
            // Dismisses progress id 8, which was raised on the upload click.
            ProgressController.dismiss(8);

            // The dialog is built on the main handler instead of on the thread that calls the
            // observer.
            MainHandler.post(new Runnable() {
              @Override
              public void run() {
                String message = String.format(AppResources.getString(R.string.upload_logs_complete), errorMessage);
                boolean hasDevice = (DeviceProvider.getDeviceCount() > 0);
                boolean devicesFailed = !failedLogs.isEmpty();

                // Without devices the app-only text is used. With devices, any entry in failedLogs
                // selects the upload_logs_success_app text and reports an error, and otherwise the
                // upload_logs_success text is used.
                int resId = R.string.upload_logs_success_app_only;
                if (hasDevice) {
                  if (devicesFailed) {
                    resId = R.string.upload_logs_success_app;
                    ErrorReporter.sendError("Upload logs: Device");
                  } else {
                    resId = R.string.upload_logs_success;
                  }
                }

                ErrorInfo info = new ErrorInfo(message, AppResources.getString(resId));
                info.addButton(new DialogButton(AppResources.getString(R.string.ok), null, DialogButton.ButtonType.NEUTRAL));
                ErrorDialog.show(info);
              }
            });
          }

          @Override
          public void onUploadComplete(Service service) {
            // NOOP
          }

          @Override
          public void onUploadProgress(Service service, int percentComplete) {
            AppLog.log("Feedback", String.format(Locale.US, ".uploadLogs(%s).failure(%d)", logId, percentComplete));

            showUploadFailure();
          }
        }, logId);

        // The log line records the log id together with the result returned by uploadLogs.
        AppLog.log("Feedback", String.format(Locale.US, ".uploadLogs(%s)=%d", logId, errorId));

        // Any result that ErrorDialog.isAccepted rejects shows the failure dialog.
        if (!ErrorDialog.isAccepted(errorId)) {
          showUploadFailure();
        }
      }
    }, "Feedback:Upload-Logs-Thread").start();
  }

  private void showUploadFailure() {
    String message = "";
    // Without devices the fail_app_only text is used and "App Only" is reported. With devices and
    // failures the fail text is used. With devices and no failures the device-success text is
    // used, along with a message holding the log id.
    int hasDevice = (DeviceProvider.getDeviceCount() > 0) ? 1 : 0;
    boolean devicesFailed = !failedLogs.isEmpty();

    int resId = R.string.upload_logs_fail_app_only;
    if (hasDevice != 0) {
      if (devicesFailed) {
        resId = R.string.upload_logs_fail;
        ErrorReporter.sendError("Upload logs: App and Device");
      } else {
        resId = R.string.upload_logs_success_device;
        message = String.format(AppResources.getString(R.string.upload_logs_complete), logId);
        ErrorReporter.sendError("Upload logs: App");
      }
    } else {
      ErrorReporter.sendError("Upload logs: App Only");
    }

    // The two-part ErrorInfo is used only when a log-id message was built, that is, when devices
    // exist and none failed.
    ErrorInfo errorInfo = StringUtils.isEmpty(message)
        ? new ErrorInfo(AppResources.getString(resId))
        : new ErrorInfo(message, AppResources.getString(resId));

    errorInfo.addButton(new DialogButton(AppResources.getString(R.string.ok), null,
        DialogButton.ButtonType.NEUTRAL));

    ErrorDialog.show(errorInfo);
  }
}
