/*
 * A developer settings list whose list source and data source are both the DevSettingsPage it is
 * attached to. It adds a back button after the parent's init.
 */
package com.talnovel.connect.control.ui.settings;

import android.content.Context;
import android.util.AttributeSet;

import com.talnovel.connect.control.ui.BaseDataListView;
import com.talnovel.connect.control.ui.DataScreen;
import com.talnovel.connect.control.ui.StatefulController;

public class DevSettingsView extends BaseDataListView {

    @Override
    public StatefulController getListSource() {
        return getSettingsPage();
    }

    @Override
    public DataScreen getDataSource() {
        return getSettingsPage();
    }

    public DevSettingsView(Context context) {
        super(context);
    }

    public DevSettingsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(int layoutId) {
        super.init(layoutId);
        createBackButton();
    }

    /**
     * Both overrides go through this cast, so attaching anything other than a DevSettingsPage
     * fails with a ClassCastException.
     */
    public DevSettingsPage getSettingsPage() {
        return ((DevSettingsPage) super.getListSource());
    }
}
