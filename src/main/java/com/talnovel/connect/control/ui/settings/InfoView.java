/*
 * A settings list screen that adds a back button after the parent's init.
 */
package com.talnovel.connect.control.ui.settings;

import android.content.Context;
import android.util.AttributeSet;

import com.talnovel.connect.control.ui.BaseDataListView;

public class InfoView extends BaseDataListView {
    public InfoView(Context context) {
        super(context);
    }

    public InfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(int layoutId) {
        super.init(layoutId);
        createBackButton();
    }
}
