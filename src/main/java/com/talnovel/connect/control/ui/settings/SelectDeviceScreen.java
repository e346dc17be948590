/*
 * Abstract controller for a device-picking screen: createView delegates to createSelectDeviceView,
 * which inflates the layout from getLayoutId, casts it to SelectDeviceView and initialises it with
 * the same id. Subclasses must supply onDeviceSelected.
 */
package com.talnovel.connect.control.ui.settings;

import com.talnovel.connect.R;
import com.talnovel.connect.control.AppResources;
import com.talnovel.connect.control.ui.BaseDataView;
import com.talnovel.connect.control.ui.StatefulController;

/**
 * Screen for selecting a device.
 */
public abstract class SelectDeviceScreen extends StatefulController {

    @Override
    public BaseDataView createView() {
        return createSelectDeviceView();
    }

    public SelectDeviceView createSelectDeviceView() {
        // The cast requires the layout root to be a SelectDeviceView, so a subclass overriding
        // getLayoutId must keep that true.
        SelectDeviceView deviceView = (SelectDeviceView) getInflater().inflate(getLayoutId(), null);
        deviceView.init(getLayoutId());
        return deviceView;
    }

    public int getLayoutId() {
        return R.layout.settings_view_select_device;
    }

    public boolean isCancelable() {
        return true;
    }

    public boolean isDismissible() {
        return true;
    }

    @Override
    public String getTitle() {
        return AppResources.getString(R.string.select_device);
    }

    public abstract void onDeviceSelected(String pid);

}
