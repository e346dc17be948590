/*
 * Lets the user switch the selected device's start and end request sounds. Their starting states
 * come from the boolean array in RequestSoundsItem. Toggling either switch disables both and sends
 * both states together. When the result arrives, both switches are re-enabled, and the toggled
 * switch is flipped back if the request failed. While a request is pending, requestStartTime is
 * nonzero, and back navigation is refused. Progress overlay 16 is raised only if the device has
 * not answered within 2 s.
 */
package com.talnovel.connect.control.ui.settings;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;

import com.talnovel.connect.R;
import com.talnovel.connect.control.AppResources;
import com.talnovel.connect.control.ErrorReporter;
import com.talnovel.connect.control.ProgressController;
import com.talnovel.connect.control.c.ErrorDialog;
import com.talnovel.connect.control.c.ErrorInfo;
import com.talnovel.connect.control.command.Device;
import com.talnovel.connect.control.command.DeviceProvider;
import com.talnovel.connect.control.ui.BaseDataView;
import com.talnovel.connect.control.ui.DataScreen;
import com.talnovel.connect.control.ui.components.Switch;

import java.util.Timer;
import java.util.TimerTask;

public class RequestSoundsView extends BaseDataView {
    private Switch startSwitch;
    private Switch endSwitch;
    /**
     * The elapsed-realtime timestamp of the pending request, or 0 when no request is pending.
     */
    private long requestStartTime;
    /**
     * Set only between startTimeout and stopTimeout. A new Timer is created for each request.
     */
    private Timer timeoutTimer;

    public RequestSoundsView(Context context) {
        super(context);
    }

    public RequestSoundsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public DataScreen getDataSource() {
        return getItem();
    }

    public RequestSoundsItem getItem() {
        return ((RequestSoundsItem) super.getDataSource());
    }

    @Override
    public void init(int layoutId) {
        super.init(layoutId);
        startSwitch = (Switch) findViewById(R.id.start);
        endSwitch = (Switch) findViewById(R.id.end);
        createBackButton();
    }

    /**
     * Sends both switch states as [start, end]. Reports failure when no device is selected.
     */
    private void requestSounds(final SoundRequestCallback callback) {
        final Device device = DeviceProvider.getSelectedDevice();
        if(device != null) {
            // A nonzero requestStartTime marks a pending request. The back button and key stay
            // blocked until the result resets it to 0.
            requestStartTime = SystemClock.elapsedRealtime();
            // The order [start, end] matches the array read in attach.
            device.setRequestSound(new boolean[]{startSwitch.isChecked(), endSwitch.isChecked()},
                    new Device.ResultCallback() {
                        @Override
                        public void onResult(int code) {
                            requestStartTime = 0;
                            stopTimeout();
                            // Only code 200 counts as success. For example, a code of 500 shows
                            // the dialog, reports the error and passes false, so the switch is
                            // flipped back.
                            boolean error = code != 200;
                            if(error) {
                                ErrorDialog.show(new ErrorInfo(getResources().getString(R.string.error_controller_operation_failed_message)));
                                ErrorReporter.sendError("Generic: Request Sounds");
                            }
                            callback.onResult(!error);
                            ProgressController.dismiss(16);
                        }
                    });
            // Started after the request is sent. If the result arrives within 2000 ms, stopTimeout
            // cancels the task and no progress appears.
            startTimeout();
        } else {
            // With no device the request fails at once: no timer is started, requestStartTime
            // stays unchanged, and the toggled switch is reverted.
            callback.onResult(false);
        }
    }

    private interface SoundRequestCallback {
        void onResult(boolean success);
    }

    private void startTimeout() {
        timeoutTimer = new Timer();

        timeoutTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's own background thread, not the UI thread.
                ProgressController.raise(new ProgressController(16));
            }
        }, 2000);
    }

    private void stopTimeout() {
        if(timeoutTimer != null) {
            // Cancelling discards the delayed progress task if it has not run yet.
            timeoutTimer.cancel();
        }
        timeoutTimer = null;
    }

    @Override
    public void attach(DataScreen dataSource) {
        super.attach(dataSource);
        // The array must have at least two entries. Index 0 sets the start switch and index 1 sets
        // the end switch.
        boolean[] sounds = getItem().sounds;

        startSwitch.setChecked(sounds[0]);
        startSwitch.setOnToggleListener(new Switch.OnToggleListener() {
            @Override
            public void onToggled(boolean checked) {
                // Both switches are locked, so no second request can start until this one reports
                // back.
                startSwitch.setEnabled(false);
                endSwitch.setEnabled(false);
                requestSounds(new SoundRequestCallback() {
                    @Override
                    public void onResult(boolean success) {
                        startSwitch.setEnabled(true);
                        endSwitch.setEnabled(true);
                        // On failure the switch is set back to the opposite of its current state,
                        // which undoes the user's toggle.
                        if(!success) startSwitch.setChecked(!startSwitch.isChecked());
                    }
                });
            }
        });

        endSwitch.setChecked(sounds[1]);
        endSwitch.setOnToggleListener(new Switch.OnToggleListener() {
            @Override
            public void onToggled(boolean checked) {
                startSwitch.setEnabled(false);
                endSwitch.setEnabled(false);
                requestSounds(new SoundRequestCallback() {
                    @Override
                    public void onResult(boolean success) {
                        startSwitch.setEnabled(true);
                        endSwitch.setEnabled(true);
                        // Same revert as for the start switch, applied to the end switch.
                        if(!success) endSwitch.setChecked(!endSwitch.isChecked());
                    }
                });
            }
        });
    }

    @Override
    public void release() {
        // Listeners are removed before each switch is released, so no request can start from a
        // released view.
        startSwitch.setOnToggleListener(null);
        startSwitch.release();
        startSwitch = null;

        endSwitch.setOnToggleListener(null);
        endSwitch.release();
        endSwitch = null;
        super.release();
    }

    @Override
    protected void onBackPressed() {
        // Cannot go back while a request is pending
        if(requestStartTime == 0 ) super.onBackPressed();
    }

    @Override
    public boolean onHardwareBack() {
        // No back while a request is pending.
        return requestStartTime == 0;
    }

    @Override
    public int getBackgroundColorRes() {
        return R.color.white;
    }

    public static class RequestSoundsItem extends DataScreen {
        /**
         * Stored as given. attach reads it directly, expecting [start, end].
         */
        private boolean[] sounds;

        public RequestSoundsItem(boolean[] sounds) {
            this.sounds = sounds;
        }

        @Override
        public String getTitle() {
            return AppResources.getString(R.string.request_sounds);
        }

        @Override
        public BaseDataView createView() {
            // Inflates and initialises the view directly with the same layout id, without a
            // separate inflateView helper.
            RequestSoundsView view = (RequestSoundsView) getInflater().inflate(getLayoutId(), null);
            view.init(getLayoutId());
            return view;
        }

        public int getLayoutId() {
            return R.layout.settings_view_request_sounds;
        }
    }
}
