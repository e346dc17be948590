/*
 * A list view base for settings screens that adds a back button after the parent's init has set up
 * the layout.
 */
package com.talnovel.connect.control.ui.settings;

import android.content.Context;
import android.util.AttributeSet;

import com.talnovel.connect.control.ui.BaseDataListView;

public class BaseSettingsListView extends BaseDataListView {
    public BaseSettingsListView(Context context) {
        super(context);
    }

    public BaseSettingsListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(int layoutId) {
        super.init(layoutId);
        createBackButton();
    }
}
