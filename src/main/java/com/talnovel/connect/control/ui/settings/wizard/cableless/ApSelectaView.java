/*
 * Lists Wi-Fi scan results for the cable-less setup wizard and lets the user rescan, cancel or go
 * back. Two objects back the view. The CablelessWizard page from WizardManager handles cancel and
 * back navigation. The attached ApSelectaFactory is both the list source and the data source; it
 * runs scans and reports their end to this view as its listener. The listener is set in attach and
 * cleared in detach, so scan callbacks reach the view only while it is attached.
 */
package com.talnovel.connect.control.ui.settings.wizard.cableless;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.talnovel.connect.R;
import com.talnovel.connect.control.ui.BaseDataListView;
import com.talnovel.connect.control.ui.DataScreen;
import com.talnovel.connect.control.ui.StatefulController;
import com.talnovel.connect.control.ui.settings.wizard.WizardManager;

/**
 * Rendering Scan result for list view
 */
public class ApSelectaView extends BaseDataListView implements ApSelectaFactory.OnScanFinishedListener {

    private CablelessWizard presenter;
    private View rescanButton;
    private View cancelButton;

    public ApSelectaView(Context context) {
        super(context);
    }

    public ApSelectaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(int resId) {
        super.init(resId);

        // Navigation goes through this wizard page, which is a different object from
        // getPresenter(), the attached ApSelectaFactory that supplies the list.
        presenter = (CablelessWizard) WizardManager.getOrCreatePage(CablelessWizard.class);

        cancelButton = findViewById(R.id.cancel);
        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.cancelSetup();
            }
        });
        rescanButton = findViewById(R.id.rescan);
        rescanButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rescan always starts a new scan, whatever the list already holds.
                getPresenter().startScan();
            }
        });

        createBackButton();
    }

    @Override
    public void attach(DataScreen dataScreen) {
        super.attach(dataScreen);

        getPresenter().setListener(this);

        // A scan starts on its own only when the list has no entries, so coming back to this
        // screen with earlier results keeps them instead of scanning again.
        if (isEmpty()) {
            getPresenter().startScan();
        }
    }

    @Override
    public void detach() {
        // The listener is cleared before the base detach, so a scan that finishes later does not
        // call back into a view that is off screen.
        getPresenter().setListener(null);
        super.detach();
    }

    @Override
    public void release() {
        // Drops the click listeners and button references before the base release.
        cancelButton.setOnClickListener(null);
        cancelButton = null;
        rescanButton.setOnClickListener(null);
        rescanButton = null;

        super.release();
    }

    @Override
    public StatefulController getListSource() {
        return getPresenter();
    }

    @Override
    public DataScreen getDataSource() {
        return getPresenter();
    }

    @Override
    public int getBackgroundColorRes() {
        return R.color.white;
    }

    @Override
    public boolean onHardwareBack() {
        presenter.goBack();
        return false;
    }

    @Override
    protected void onBackPressed() {
        presenter.goBack();
    }

    /**
     * Casts whatever the base class holds as its list source; a source of any other type throws
     * ClassCastException here.
     */
    public ApSelectaFactory getPresenter() {
        return (ApSelectaFactory) super.getListSource();
    }
}
