/*
 * Routes screen navigation through one static NavigationHost set by setHost. navigateTo pushes a
 * DataScreen onto PageStack and shows it. goBack and goBackWith hand a NavigationPage policy to
 * PageStack and show the screen it opens. Showing swaps the BaseDataView in the host's container
 * through changeViews, which hides and detaches the old view before attaching the new one and
 * releases a replaced view last. The forwarding methods do nothing, or return null or false, while
 * no host is set.
 */
package com.talnovel.connect.control.ui;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.talnovel.connect.control.AppLog;
import com.talnovel.connect.control.CallbackRegistry;
import com.talnovel.connect.control.pages.NavigationPage;
import com.talnovel.connect.control.pages.PageStack;

public class ViewNavigator {

    /**
     * The one host shared by all calls; null until setHost, and every forwarding method checks it.
     */
    private static NavigationHost current;

    public static void setHost(NavigationHost host) {
        current = host;
    }

    public static NavigationHost getCurrent() {
        return current;
    }

    /**
     * The screen is pushed even with no host, since only showScreen checks for one.
     */
    public static void navigateTo(DataScreen newArgs) {
        PageStack.push(newArgs);
        showScreen(newArgs);
    }

    public static void showScreen(DataScreen newArgs) {
        // Skipped when the container already shows this screen, matched by id, or when no host is
        // set; otherwise the view is swapped and the Job-OnNavigate callback fired.
        if (!isShowing(newArgs, null) && current != null) {
            final ViewContainer target = current.getContainer();
            changeViews(newArgs,target);
            logNavigation();
        }
    }

    public static void setPolicy(NavigationPage navigationPage) {
        if (navigationPage == null) {
            // Without a policy, a single-instance page that accepts every screen is used; the top
            // page is its limit, so only that page is removed.
            navigationPage = new NavigationPage() {

                @Override
                protected boolean exceedsLimit(DataScreen s) {
                    return true;
                }

                @Override
                protected boolean isSingleInstance() {
                    return true;
                }

                @Override
                public boolean acceptsPage(DataScreen page) {
                    return true;
                }
            };
        }
        PageStack.navigate(navigationPage);
    }

    private static boolean navigateBack(NavigationPage navigationPage) {
        setPolicy(navigationPage);
        // The policy is applied first; openTarget then gives the screen to return to, or null when
        // there is none.
        DataScreen targetPage = PageStack.openTarget();
        if (targetPage != null) {
            showScreen(targetPage);
            // True even if showScreen skipped because no host is set or the screen is already
            // shown.
            return true;
        }
        return false;
    }

    public static boolean goBackWith(NavigationPage navigationPage) {
        return navigateBack(navigationPage);
    }

    public static boolean goBack() {
        return navigateBack(null);
    }

    /**
     * The target defaults to the host's container; the result is true only for a non-null screen
     * whose id equals the shown view's attach time, such as id 42 against attach time 42.
     */
    public static boolean isShowing(DataScreen args, ViewContainer target) {
        if (target == null && current != null) {
            target = current.getContainer();
        }
        final BaseDataView view = target != null ? target.getView() : null;
        return args != null && view != null && view.getAttachTime() == args.getId();
    }

    public static LayoutInflater getInflater() {
        NavigationHost current = getCurrent();
        if (current != null) {
            return current.getLayoutInflater();
        }
        return null;
    }

    public static void refresh() {
        NavigationHost current = getCurrent();
        if (current != null) {
            current.refresh();
        }
    }

    public static Window currentWindow() {
        NavigationHost current = getCurrent();
        if (current != null) {
            return current.getWindow();
        }
        return null;
    }

    public static void openIntent(Intent intent) {
        NavigationHost current = getCurrent();
        if (current != null) {
            current.openIntent(intent);
        }
    }

    public static boolean checkPermission(String permission) {
        NavigationHost current = getCurrent();
        return current != null && current.checkPermission(permission);
    }

    public static boolean applyToView(boolean force, View view) {
        NavigationHost current = getCurrent();
        return current != null && current.applyToView(force, view);
    }

    public static void finishStack() {
        NavigationHost current = getCurrent();
        if (current != null) {
            current.finishStack();
        }
    }

    public static void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        NavigationHost current = getCurrent();
        if (current != null) {
            current.registerReceiver2(receiver, filter);
        }
    }

    public static void unregisterReceiver(BroadcastReceiver receiver) {
        NavigationHost current = getCurrent();
        if (current != null) {
            current.unregisterReceiver2(receiver);
        }
    }

    /**
     * Returns what the host's getAuthClient gives, or null with no host.
     */
    public static com.amazon.identity.auth.device.api.a.b getAuthClient() {
        NavigationHost current = getCurrent();
        if (current != null) {
            return current.getAuthClient();
        }
        return null;
    }

    /**
     * createView must return a view, since its class is logged, and target must be non-null
     * whenever newArgs is.
     */
    public static BaseDataView changeViews(DataScreen newArgs, ViewContainer target) {
        BaseDataView result = null;
        if (newArgs != null) {
            result = newArgs.createView();
            final BaseDataView oldView = target.getView();
            AppLog.log("Data", String.format("ViewHandlerProvider.changeViews(%s->%s)", result.getClass().getName(),
                    oldView == null ? "null" : oldView.getClass().getName()));
            // The screen may return the view already shown: it is then reattached in place, hidden
            // and detached first only if still active, and never removed from the container.
            if (result == oldView) {
                if (oldView.isActive()) {
                    oldView.hide();
                    oldView.detach();
                }
                result.attach(newArgs);
                result.show();
            } else {
                if (oldView != null) {
                    oldView.hide();
                    oldView.detach();
                }
                result.attach(newArgs);
                target.setView(result);
                result.show();
                if (oldView != null) {
                    oldView.release();
                }
            }
        }
        return result;
    }

    /**
     * The order is hide, remove from the container, detach, release; the navigation callback fires
     * even when the container was empty, and the removed view or null is returned.
     */
    public static BaseDataView detachView(ViewContainer target) {
        final BaseDataView view = target.getView();
        if (view != null) {
            view.hide();
            target.removeView(view);
            view.detach();
            view.release();
        }
        logNavigation();
        return view;
    }

    private static void logNavigation() {
        CallbackRegistry.fire("Job-OnNavigate");
    }

    public static void requestPermissions(String[] permissions, ResultCallback resultCallback) {
        NavigationHost current = getCurrent();
        if (current != null) {
            current.requestPermissions2(permissions, resultCallback);
        }
    }

    public static void refreshAll() {
        NavigationHost current = getCurrent();
        if (current != null) {
            current.refreshAll();
        }
    }

    public static void dispatchMessage(String message, Bundle extra) {
        NavigationHost current = getCurrent();
        if (current != null) {
            current.dispatchMessage(message, extra);
        }
    }

    /**
     * Passed to the host along with the permissions in requestPermissions.
     */
    public interface ResultCallback {

        int getResultCode();

        void onResult(boolean operationSuccessful);
    }

    /**
     * Everything the navigator forwards to; getContainer supplies the ViewContainer that
     * showScreen and isShowing read, and setHost installs the host.
     */
    public interface NavigationHost extends ViewAttachListener {

        LayoutInflater getLayoutInflater();

        Window getWindow();

        void refresh();

        void openIntent(Intent intent);

        boolean checkPermission(String permission);

        boolean applyToView(boolean force, View view);

        void finishStack();

        void registerReceiver2(BroadcastReceiver receiver, IntentFilter filter);

        void unregisterReceiver2(BroadcastReceiver receiver);

        com.amazon.identity.auth.device.api.a.b getAuthClient();

        void requestPermissions2(String[] permissions, ResultCallback resultCallback);

        void refreshAll();

        void dispatchMessage(String message, Bundle extra);

        ViewContainer getContainer();
    }

}
