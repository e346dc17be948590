/*
 * Data screen that also keeps list items registered as listeners and one saved Parcelable state,
 * and drops both when cleared or disabled.
 */
package com.talnovel.connect.control.ui;

import android.os.Parcelable;

import com.talnovel.connect.control.pages.adapter.BaseListItem;

import java.util.ArrayList;
import java.util.List;

public abstract class StatefulController extends DataScreen {

    private Parcelable savedState;

    private List listeners = new ArrayList();

    public List getListeners() {
        // Returns the live list, not a copy.
        return listeners;
    }

    public void clearListeners() {
        // Each item's extras are cleared before the list is emptied, and the saved state is
        // dropped along with them.
        final List<BaseListItem> list = listeners;
        for (BaseListItem listener : list) {
            listener.clearExtras();
        }
        listeners.clear();
        savedState = null;
    }

    public void addListener(BaseListItem listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void setSavedState(Parcelable state) {
        savedState = state;
    }

    public Parcelable getSavedState() {
        return savedState;
    }

    @Override
    public void disable() {
        clearListeners();
        super.disable();
    }

}
