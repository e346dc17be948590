/*
 * Base controller for settings list screens. createView inflates the layout named by getLayoutId
 * and calls init with that same id, so a subclass that overrides getLayoutId gets its own layout
 * without changing createView.
 */
package com.talnovel.connect.control.ui.settings;

import com.talnovel.connect.R;
import com.talnovel.connect.control.ui.BaseDataView;
import com.talnovel.connect.control.ui.StatefulController;

public class BaseSettingsListPage extends StatefulController {

    public BaseSettingsListPage() {

    }

    @SuppressWarnings("deprecation")
    @Override
    public BaseDataView createView() {
        BaseSettingsListView view = (BaseSettingsListView) this.getInflater().inflate(this.getLayoutId(), null);
        view.init(this.getLayoutId());
        return view;
    }

    @Override
    public String getTitle() {
        return "";
    }

    public int getLayoutId() {
        return R.layout.settings_base_list_view;
    }
}
