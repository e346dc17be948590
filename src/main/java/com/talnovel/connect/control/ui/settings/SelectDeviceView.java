/*
 * Lists devices for the user to choose one, on behalf of a SelectDeviceScreen that serves as both
 * list source and data source. On attach it clears the list, adds an option for each known device,
 * adds a setup option with an empty id when the screen is cancelable, clicks the first item and
 * registers for device events. Devices found later are inserted at the top. A timer started on
 * attach removes items whose device can no longer be found, and detach cancels it. Next passes the
 * stored id to the screen.
 */
package com.talnovel.connect.control.ui.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.talnovel.connect.R;
import com.talnovel.connect.control.AppResources;
import com.talnovel.connect.control.MainHandler;
import com.talnovel.connect.control.StringUtils;
import com.talnovel.connect.control.command.Device;
import com.talnovel.connect.control.command.DeviceProvider;
import com.talnovel.connect.control.pages.Page;
import com.talnovel.connect.control.pages.adapter.BaseListItem;
import com.talnovel.connect.control.pages.adapter.PresetOptionItem;
import com.talnovel.connect.control.ui.BaseDataListView;
import com.talnovel.connect.control.ui.DataScreen;
import com.talnovel.connect.control.ui.StatefulController;
import com.talnovel.connect.control.ui.ViewNavigator;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SelectDeviceView extends BaseDataListView implements DeviceProvider.DeviceListener {

    private View nextButton;
    private Timer refreshTimer;

    /**
     * Holds the serial number from the last clicked option; an empty value means the setup option,
     * or that no option has been clicked.
     */
    private String selectedDeviceId = "";

    @Override
    public StatefulController getListSource() {
        return getDevicePresenter();
    }

    @Override
    public DataScreen getDataSource() {
        return getDevicePresenter();
    }

    public SelectDeviceView(Context context) {
        super(context);
    }

    public SelectDeviceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(int layoutId) {
        super.init(layoutId);

        nextButton = findViewById(R.id.next);
        nextButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getDevicePresenter().onDeviceSelected(selectedDeviceId);
            }
        });
    }

    @Override
    public void release() {
        nextButton.setOnClickListener(null);
        nextButton = null;

        super.release();
    }

    @Override
    public void attach(DataScreen source) {
        super.attach(source);

        // The settings button is added only when the screen can be dismissed.
        if(getDevicePresenter().isDismissible()) {
            addRightButton(R.drawable.navbar_icon_settings, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewNavigator.navigateTo(new SettingsMenu());
                }
            }, R.id.about,0);
        }

        clearItems();

        Page listener = new Page() {
            @Override
            public void process(Object obj) {
                addExistingDevice((Device)obj);
            }

             private void addExistingDevice(Device device) {
                 addDeviceOption(device, false);
            }
        };
        // Known devices are appended in the order the provider reports them; addDeviceOption skips
        // any id that is already listed.
        DeviceProvider.forEachDevice(listener);

        if(getDevicePresenter().isCancelable()) {
            addDeviceOption(null, false);
        }

        // Clicking the first item runs its option runnable, which stores that item's id, marks it
        // as selected and shows Next.
        if(!getItems().isEmpty()) {
            ((BaseListItem)getItems().get(0)).performClick();
        }

        onScanFinished();
        DeviceProvider.addListener(this);

        // Periodically remove listed devices that can no longer be found.
        refreshTimer = new Timer();
        // The first check runs after 15 seconds and then every 15 seconds (0xf * 1000 ms). The
        // check is posted through the main handler, so list changes do not run on the timer's own
        // thread.
        refreshTimer.schedule(new TimerTask() {
            @Override public void run() {
                MainHandler.post(new Runnable() {
                    @Override public void run() {
                        List list = getItems();
                        for(int i = 0 ; i < list.size(); i++){
                            BaseListItem baseitem = (BaseListItem) list.get(i);
                            String deviceId = (String) baseitem.getExtra(R.id.attachment_device_id);
                            // Items with an empty id, such as the setup option, are never removed
                            // by this check.
                            if(!StringUtils.isEmpty(deviceId)) {
                                Device device = DeviceProvider.findDevice(deviceId,false);
                                if(device == null){
                                    removeItem(baseitem);
                                    // After a removal the next item shifts into index i, so i is
                                    // stepped back to avoid skipping that item.
                                    i--;
                                    onScanFinished();
                                }
                            }
                        }
                    }
                });
            }
        }, 0xf * 1000, 0x0f * 1000);
    }

    /**
     * Ids are compared ignoring case, and an option whose id already appears in the list is not
     * added again. A null device gets an empty id and the ready_to_setup label.
     */
    private void addDeviceOption(final Device device, boolean insert) {
        final String uuid = device != null ? device.getSerialNumber() : "";
        final PresetOptionItem option;

        for(int i = 0; i < getItems().size(); i++) {
            if(StringUtils.equalsIgnoreCase(uuid, (String) ((BaseListItem)getItems().get(i)).getExtra(R.id.attachment_device_id))) {
                return;
            }
        }

        String text = device != null ? device.getDeviceName() : AppResources.getString(R.string.ready_to_setup);
        option = new PresetOptionItem(text, 0);
        option.setOnClick(new Runnable() {
            @Override
            public void run() {
                setSelectedDevice(uuid);
                markSelected(option);
                nextButton.setVisibility(View.VISIBLE);
            }
        });

        option.setStyle(R.layout.item_preset_option);
        option.setBackgroundRes(R.drawable.ap_background);
        option.putExtra(R.id.attachment_device_id, uuid);

        // When insert is true the option goes straight into index 0 of the item list, which is
        // used for newly found devices. Otherwise addItem appends it.
        if(insert) {
            getItems().add(0, option);
        } else {
            addItem(option);
        }
    }

    /**
     * Selects exactly the given item, compared by identity, and clears the selection on every
     * other item.
     */
    private void markSelected(BaseListItem selected) {
        for(BaseListItem item : (List<BaseListItem>) getItems()) {
            item.setSelected(item == selected);
        }

        onScanFinished();
    }

    private void setSelectedDevice(String uuid) {
        selectedDeviceId = uuid;
    }

    @Override
    public void detach() {
        // Stops the periodic check and removes the device listener before the base detach runs.
        refreshTimer.cancel();
        refreshTimer = null;

        DeviceProvider.removeListener(this);
        super.detach();
    }

    public SelectDeviceScreen getDevicePresenter() {
        return (SelectDeviceScreen) super.getListSource();
    }

    @Override
    public void onDeviceFound(Device device) {
        // A found device goes to the top of the list unless its id is already listed.
        addDeviceOption(device, true);
        onScanFinished();
    }

    @Override
    public void onDeviceLost(Device device) {
        // lost devices are removed by the refresh timer
    }

    @Override
    public int getBackgroundColorRes() {
        return R.color.white;
    }
}
