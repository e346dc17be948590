/*
 * Shows the start list for a SettingsStartMenu, which serves as both list source and data source
 * and rebuilds the account and wizard items. attach refreshes both item groups and then registers
 * for user and device events. A login refreshes the account items and a found device refreshes the
 * wizard items, each followed by onScanFinished. The about button opens the settings menu.
 */
package com.talnovel.connect.control.ui.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ArrayAdapter;

import com.velrelor.aios.aci.User;
import com.talnovel.connect.R;
import com.talnovel.connect.control.ContextHolder;
import com.talnovel.connect.control.command.Device;
import com.talnovel.connect.control.command.DeviceProvider;
import com.talnovel.connect.control.content.user.UserManager;
import com.talnovel.connect.control.pages.PageStack;
import com.talnovel.connect.control.d.StartupController;
import com.talnovel.connect.control.ui.BaseDataListView;
import com.talnovel.connect.control.ui.DataScreen;
import com.talnovel.connect.control.ui.ItemAdapter;
import com.talnovel.connect.control.ui.StatefulController;
import com.talnovel.connect.control.ui.ViewNavigator;

public class StartView extends BaseDataListView implements DeviceProvider.DeviceListener,  UserManager.UserListener {

    private View backButton2;
    private View aboutButton;

    @Override
    public StatefulController getListSource() {
        return getStartPresenter();
    }

    @Override
    public DataScreen getDataSource() {
        return getStartPresenter();
    }

    public StartView(Context context) {
        super(context);
    }

    public StartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(int layoutId) {
        super.init(layoutId);

        this.aboutButton = findViewById(R.id.about);
        this.aboutButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewNavigator.navigateTo(new SettingsMenu());
            }
        });

        this.backButton2 = findViewById(R.id.back);
        this.backButton2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back runs the same steps as onHardwareBack: it returns to the root page, clears
                // the selected device and schedules the startup monitor.
                onHardwareBack();
            }
        });

    }

    @Override
    public void attach(DataScreen source) {
        super.attach(source);

        // Both item groups are rebuilt before onScanFinished is called and before the listeners
        // are added.
        this.getStartPresenter().refreshAccountItems();
        this.getStartPresenter().refreshWizardItems();

        this.onScanFinished();

        UserManager.addListener(this);
        DeviceProvider.addListener(this);
    }

    @Override
    public void detach() {
        // Listeners are removed in the reverse of the order they were added, before the base
        // detach runs.
        DeviceProvider.removeListener(this);
        UserManager.removeListener(this);
        super.detach();
    }

    @Override
    public void release() {

        this.aboutButton.setOnClickListener(null);
        this.aboutButton = null;

        this.backButton2.setOnClickListener(null);
        this.backButton2 = null;

        super.release();
    }

    @Override
    public ArrayAdapter createAdapter() {
        // Items are shown through an ItemAdapter built on the application context.
        return new ItemAdapter(ContextHolder.getAppContext(), getItems());
    }

    public SettingsStartMenu getStartPresenter() {
        return (SettingsStartMenu) super.getListSource();
    }

    @Override
    public void onUserLoggedIn(User user) {
        this.getStartPresenter().refreshAccountItems();
        onScanFinished();
    }

    @Override
    public void onDeviceFound(Device device) {
        this.getStartPresenter().refreshWizardItems();
        onScanFinished();
    }

    @Override
    public void onDeviceLost(Device device) {
        //Do Nothing
    }

    /**
     * Opens the root page, sets the selected device id to an empty string and schedules the
     * startup monitor. It returns false in every case.
     */
    @Override
    public boolean onHardwareBack() {
        PageStack.openRoot();
        DeviceProvider.setSelectedDeviceId("");
        StartupController.scheduleMonitor();
        return false;
    }
}
