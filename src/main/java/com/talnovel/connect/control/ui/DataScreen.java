/*
 * Base screen shown through ViewNavigator: subclasses give a title and build a BaseDataView, and
 * the id set here is what ViewNavigator.isShowing matches against the shown view's attach time.
 */
package com.talnovel.connect.control.ui;

import android.view.LayoutInflater;

public abstract class DataScreen {

    private boolean enabled = true;

    private long id;

    public void disable() {
        enabled = false;
    }

    protected boolean isRetained() {
        return true;
    }

    public void onShow() {
    }

    public void onHide() {
    }

    protected LayoutInflater getInflater() {
        return ViewNavigator.getInflater();
    }

    public abstract String getTitle();

    public int getLayoutKind() {
        return 0;
    }

    public abstract BaseDataView createView();

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

}
