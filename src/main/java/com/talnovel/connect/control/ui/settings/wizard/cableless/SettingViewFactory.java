/*
 * Abstract page factory for a status step of the wizard. Subclasses supply the two messages; this
 * class inflates the setting layout and relays one onAction event to whichever view is registered.
 */
package com.talnovel.connect.control.ui.settings.wizard.cableless;

import com.talnovel.connect.R;
import com.talnovel.connect.control.AppResources;
import com.talnovel.connect.control.ui.BaseDataView;
import com.talnovel.connect.control.ui.DataScreen;

public abstract class SettingViewFactory extends DataScreen {
    /**
     * Holds at most one listener; setting a new one replaces the old, and null clears it.
     */
    private SettingListener listener;

    public void setListener(SettingListener listener) {
        this.listener = listener;
    }

    /**
     * A no-op while no view is attached.
     */
    public void notifyListener() {
        if (listener != null) {
            listener.onAction();
        }
    }

    public SettingView createSettingView() {
        // The cast requires the layout's root to be a SettingView.
        SettingView view = (SettingView) getInflater().inflate(getLayoutId(), null);
        view.init(getLayoutId());
        return view;
    }

    @Override
    public String getTitle() {
        return AppResources.getString(R.string.wifi_setup);
    }

    @Override
    public BaseDataView createView() {
        return createSettingView();
    }

    /**
     * Read by SettingView each time it attaches.
     */
    public abstract String getMessage1();
    public abstract String getMessage2();

    @Override
    public int getLayoutKind() {
        return 4;
    }

    public int getLayoutId() {
        return R.layout.wizard_view_cableless_setting;
    }

    public interface SettingListener {
        void onAction();
    }
}
