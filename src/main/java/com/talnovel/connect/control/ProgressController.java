/*
 * Shows a single shared progress view for long operations and removes it when a matching dismissal
 * arrives. Each instance carries a bit set of flags, a message, optional callback chains and a
 * timer. Raising a new one while another is shown merges it into the current one instead of
 * stacking views. raise and dismiss may be called from any thread because both hand their work to
 * the main thread, and the timer calls dismiss(TIMEOUT) when it expires.
 */
package com.talnovel.connect.control;

import android.annotation.SuppressLint;
import android.os.Looper;
import android.os.SystemClock;

import com.talnovel.connect.R;
import com.talnovel.connect.control.c.ErrorDialog;
import com.talnovel.connect.control.c.ErrorInfo;
import com.talnovel.connect.control.ui.ProgressView;
import com.talnovel.connect.control.ui.ViewAttachListener;
import com.talnovel.connect.control.ui.ViewNavigator;

import java.util.Timer;
import java.util.TimerTask;

public class ProgressController {
    // dismissed by the user
    public static final int USER = 1;
    // dismissed because of an error
    public static final int ERROR = 1 << 1;
    // dismissed when the timeout runs out
    public static final int TIMEOUT = 1 << 2;

    // success
    public static final int SUCCESS = 1 << 3;
    // the operation is complete
    public static final int OPERATION_COMPLETE = 1 << 4;

    private static final int PROGRESS_FLAG_QUEUE_UPDATE = 1 << 5;
    private static final int PROGRESS_FLAG_PLAY = 1 << 6;
    private static final int PROGRESS_FLAG_PAUSE = 1 << 7;
    private static final int PROGRESS_FLAG_STOP = 1 << 8;
    private static final int PROGRESS_FLAG_NEXT = 1 << 9;
    private static final int PROGRESS_FLAG_PROGRESS = 1 << 10;

    private static ViewAttachListener host;
    private static ProgressView progressView;
    private static ProgressController current;
    private static int shownFlags;

    public static void setHost(ViewAttachListener listener) {
        host = listener;
    }

    @SuppressLint("InflateParams")
    private static void showProgress(ProgressController progress) {
        if (host != null) {
            if (current == null) {
                current = progress;
            } else {
                current.merge(progress);
            }
            shownFlags = current.getFlags();
            if (progressView == null) {
                progressView = (ProgressView) ViewNavigator.getInflater().inflate(R.layout.progress_view, null);
                progressView.setMessage(current.getMessage());
                host.onViewAttached(progressView);
            }
        }
    }

    public static void raise(final ProgressController progress) {
        AppLog.log("Progress", "raise " + flagsToString(progress.flags));
        // Compares threads so the view is touched only on the main thread; from any other thread
        // the work is posted to MainHandler.
        boolean onMainThread = Looper.getMainLooper().getThread() == Thread.currentThread();
        if (onMainThread) {
            showProgress(progress);
        } else {
            MainHandler.post(new Runnable() {
                @Override
                public void run() {
                    showProgress(progress);
                }
            });
        }
    }

    /**
     * Acts only when flags shares a bit with the current controller. The switch compares the whole
     * value, so dismiss(TIMEOUT) runs onTimeout, dismiss(ERROR) runs onError, and any other value,
     * including ERROR | TIMEOUT, runs onDismiss. For example, a controller built with
     * PROGRESS_FLAG_PLAY holds 64 | 2 | 4 = 70, so dismiss(SUCCESS), which is 8, is ignored while
     * dismiss(ERROR) clears it.
     */
    private static void dismissInternal(int flags) {
        if (current != null && current.matchesFlags(flags)) {
            current.cancelTimeout();
            switch (flags) {
                default: {
                    current.onDismiss();
                    break;
                }
                case TIMEOUT: {
                    current.onTimeout();
                    break;
                }
                case ERROR: {
                    current.onError();
                    break;
                }
            }
            current = null;
            if (progressView != null) {
                if (host != null) {
                    host.onViewDetached(progressView);
                }
                progressView = null;
            }
        }
    }

    public static void dismiss(int flags) {
        AppLog.log("Progress", String.format("dismiss %s", flagsToString(flags)));
        boolean onMainThread = Looper.getMainLooper().getThread() == Thread.currentThread();
        if (onMainThread) {
            dismissInternal(flags);
        } else {
            MainHandler.post(new Runnable() {
                @Override
                public void run() {
                    dismissInternal(flags);
                }
            });
        }
    }

    /**
     * Builds a ";"-joined list of the set bits for logging, e.g. 70 gives ";error;play"; TIMEOUT
     * has no entry, so its bit is never shown.
     */
    private static String flagsToString(int flags) {
        String result = "";
        if ((flags & USER) > 0) {
            result = String.format("%s;%s", result, "user");
        }
        if ((flags & ERROR) > 0) {
            result = String.format("%s;%s", result, "error");
        }
        if ((flags & SUCCESS) > 0) {
            result = String.format("%s;%s", result, "success");
        }
        if ((flags & OPERATION_COMPLETE) > 0) {
            result = String.format("%s;%s", result, "done");
        }
        if ((flags & PROGRESS_FLAG_QUEUE_UPDATE) > 0) {
            result = String.format("%s;%s", result, "queue_upd");
        }
        if ((flags & PROGRESS_FLAG_PLAY) > 0) {
            result = String.format("%s;%s", result, "play");
        }
        if ((flags & PROGRESS_FLAG_PAUSE) > 0) {
            result = String.format("%s;%s", result, "pause");
        }
        if ((flags & PROGRESS_FLAG_STOP) > 0) {
            result = String.format("%s;%s", result, "stop");
        }
        if ((flags & PROGRESS_FLAG_NEXT) > 0) {
            result = String.format("%s;%s", result, "next");
        }
        if ((flags & PROGRESS_FLAG_PROGRESS) > 0) {
            result = String.format("%s;%s", result, "progress");
        }
        return result;
    }

    /**
     * For a plain ProgressController isCancelable is false, so this returns false and leaves the
     * view up.
     */
    public static boolean cancelByUser() {
        if (current != null && current.isCancelable()) {
            dismiss(USER);
            return true;
        }
        return false;
    }

    private String message = "";
    private CallbackRegistry.ChainedTask timeoutCallback;
    private CallbackRegistry.ChainedTask dismissCallback;
    private CallbackRegistry.ChainedTask errorCallback;

    private long customTimeout;
    private int flags;
    private Timer timer;
    private long startTime = SystemClock.elapsedRealtime();

    private static final long DEFAULT_TIMEOUT_MS = 33000;

    /**
     * Every instance answers to ERROR and TIMEOUT dismissals whatever flags are passed, and the
     * timeout clock starts at construction, not when the view is shown.
     */
    public ProgressController(int flags) {
        this.flags = flags | ERROR | TIMEOUT;
        if (isCancelable()) {
            this.flags |= USER;
        }
        message = AppResources.getString(R.string.please_wait);
        startTimeout();
    }

    private void startTimeout() {
        cancelTimeout();
        timer = new Timer();
        // The task runs on the Timer's own thread; dismiss then posts the dismissal to the main
        // thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                cancelTimeout();
                dismiss(TIMEOUT);
            }
        }, getTimeout());
    }

    private void cancelTimeout() {
        if (timer != null) {
            timer.cancel();
        }
        timer = null;
    }

    public ProgressController setMessage(String msg) {
        message = msg;
        return this;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Later tasks are appended to the first task's chain rather than replacing it, and a null task
     * is ignored.
     */
    public ProgressController addTimeoutCallback(CallbackRegistry.ChainedTask task) {
        if (task != null) {
            if (timeoutCallback == null) {
                timeoutCallback = task;
            } else {
                timeoutCallback.append(task);
            }
        }
        return this;
    }

    /**
     * With no timeout chain, a generic failure dialog is shown and an error is reported instead.
     */
    public void onTimeout() {
        if (timeoutCallback != null) {
            timeoutCallback.runChain();
        } else {
            ErrorDialog.show(new ErrorInfo(AppResources.getString(R.string.error_controller_operation_failed_message)));
            ErrorReporter.sendError("Generic: Timeout");
        }
    }

    public long getTimeout() {
        if (customTimeout > 0) {
            return customTimeout;
        }
        return DEFAULT_TIMEOUT_MS;
    }

    public void onDismiss() {
        if (dismissCallback != null) {
            dismissCallback.runChain();
        }
    }

    public void onError() {
        if (errorCallback != null) {
            errorCallback.runChain();
        }
    }

    /**
     * The other controller's timer is cancelled so only this one can fire, and this timer restarts
     * from now. If the timeouts differ, this one adopts the other's, e.g. a current 60000 ms
     * custom timeout merged with a default one becomes 33000 ms.
     */
    public void merge(ProgressController progress) {
        flags |= progress.getFlags();
        progress.cancelTimeout();
        // take the other's timeout when it differs
        if (progress.getTimeout() != getTimeout()) {
            customTimeout = progress.getTimeout();
        }
        startTimeout();
    }

    /**
     * True when any one bit is shared, not only when all of them are.
     */
    public boolean matchesFlags(int flags) {
        return (flags & this.flags) != 0;
    }

    public boolean isCancelable() {
        return false;
    }

    private int getFlags() {
        return flags;
    }
}
