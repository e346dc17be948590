/*
 * Page factory for the identify step. It inflates the identify layout, forwards video-surface
 * handling to the IdentifyHost given at construction, and tells an optional IdentifyListener when
 * finish is called.
 */
package com.talnovel.connect.control.ui.settings.wizard.cableless;

import android.view.Surface;

import com.talnovel.connect.R;
import com.talnovel.connect.control.AppResources;
import com.talnovel.connect.control.ui.BaseDataView;
import com.talnovel.connect.control.ui.DataScreen;

public class IdentifyViewFactory extends DataScreen {
    /**
     * Must not be null: setSurface and hasSurface call it without a check.
     */
    private IdentifyHost host;
    private IdentifyListener listener;

    public void setListener(IdentifyListener listener) {
        this.listener = listener;
    }

    /**
     * Does nothing when no listener is set.
     */
    public void finish() {
        if (listener != null) {
            listener.onFinished();
        }
    }

    public IdentifyViewFactory(IdentifyHost host) {
        this.host = host;
    }

    public IdentifyView createIdentifyView() {
        // The cast requires the layout's root to be an IdentifyView.
        IdentifyView view = (IdentifyView) getInflater().inflate(getLayoutId(), null);
        view.init(getLayoutId());
        return view;
    }

    @Override
    public String getTitle() {
        return AppResources.getString(R.string.wifi_setup);
    }

    public void setSurface(Surface surface) {
        this.host.attachSurface(surface);
    }

    public boolean hasSurface() {
        return this.host.isSurfaceAvailable();
    }

    @Override
    public BaseDataView createView() {
        return createIdentifyView();
    }

    public int getLayoutId() {
        return R.layout.wizard_view_cableless_identify;
    }

    @Override
    public int getLayoutKind() {
        return 4;
    }

    public interface IdentifyListener {
        void onFinished();
    }

    public interface IdentifyHost {
        boolean isSurfaceAvailable();
        void attachSurface(Surface surface);
    }
}
