/*
 * Builds the start page of settings: the constructor creates items for setup, account, Wi-Fi
 * setup, device name, assistant linking and a music service, each opening a wizard or page when
 * tapped. Items whose state changes are kept in fields so refreshAccountItems and
 * refreshWizardItems can later set their subtitles and enabled flags from the current user and the
 * selected device. Wi-Fi setup and device name start disabled until refreshWizardItems finds a
 * selected device. Wizard entries go through WizardManager, which reuses an existing page of the
 * requested class.
 */
package com.talnovel.connect.control.ui.settings;

import com.velrelor.aios.aci.User;
import com.talnovel.connect.R;
import com.talnovel.connect.control.AppResources;
import com.talnovel.connect.control.content.user.UserManager;
import com.talnovel.connect.control.command.Device;
import com.talnovel.connect.control.command.DeviceProvider;
import com.talnovel.connect.control.pages.adapter.IconSettingItem;
import com.talnovel.connect.control.pages.adapter.SettingItem;
import com.talnovel.connect.control.ui.BaseDataView;
import com.talnovel.connect.control.ui.ViewNavigator;
import com.talnovel.connect.control.ui.settings.wizard.ChainedWizardAction;
import com.talnovel.connect.control.ui.settings.wizard.WizardManager;
import com.talnovel.connect.control.ui.settings.wizard.cableless.CablelessWizard;
import com.talnovel.connect.control.ui.settings.wizard.name.NameWizardPage;

/**
 * View for settings menu.
 */
public class SettingsStartMenu extends BaseSettingsListPage {
    /**
     * Held in fields, unlike the setup and music items, because the refresh methods update them
     * after construction.
     */
    private SettingItem polkAccountItem;
    private SettingItem wifiSetupItem;
    private SettingItem deviceNameItem;
    private SettingItem alexaItem;

    @Override
    public BaseDataView createView() {
        return createStartView();
    }

    public SettingsStartMenu() {
        // The account page opens only through UserManager.runWhenLoggedIn; if a wizard exit chain
        // runs this action, its result of 1 does not keep the wizard open, since only 2 does.
        polkAccountItem = (SettingItem) new SettingItem(AppResources.getString(R.string.polk_account), "").setOnClick(new Runnable() {
            @Override
            public void run() {
                UserManager.runWhenLoggedIn(new ChainedWizardAction() {
                    @Override
                    public int runStep() {
                        ViewNavigator.navigateTo(new AccountView.AccountMenu());
                        return 1;
                    }
                });
            }
        });

        // Setup hands off to WizardManager.startWizard, which shows the network wizard at once
        // when logged in, or passes that step to the welcome page otherwise.
        SettingItem setupItem = new SettingItem(AppResources.getString(R.string.setup), "");
        setupItem.setOnClick(new Runnable() {
            @Override
            public void run() {
                WizardManager.startWizard();
            }
        });

        // Setup is registered before the account item even though the account item was built
        // first.
        addListener(setupItem);

        addListener(polkAccountItem);

        wifiSetupItem = new SettingItem(AppResources.getString(R.string.wifi_setup), "");
        // Stays disabled until refreshWizardItems sees a selected device.
        wifiSetupItem.setEnabled(false);
        wifiSetupItem.setOnClick(new Runnable() {
            @Override
            public void run() {
                ((CablelessWizard) WizardManager.getOrCreatePage(CablelessWizard.class)).showMakeSureNetwork();
            }
        });
        addListener(wifiSetupItem);

        deviceNameItem = new SettingItem(AppResources.getString(R.string.device_name), "");
        deviceNameItem.setEnabled(false);
        deviceNameItem.setOnClick(new Runnable() {
            @Override
            public void run() {
                // The selected device is read again on click because it may have changed since the
                // last refresh; with none, the tap does nothing.
                Device device = DeviceProvider.getSelectedDevice();
                if (device != null) {
                    NameWizardPage wizard = (NameWizardPage) WizardManager.getOrCreatePage(NameWizardPage.class);
                    // Only a preset is set here, keyed by the device serial number and flagged as
                    // a custom name; an existing NameWizardPage is reused if one is registered.
                    wizard.setPreset(new NameWizardPage.DeviceNamePreset(device.getSerialNumber()) {
                        @Override
                        public boolean isCustomName() {
                            return true;
                        }
                    });
                }
            }
        });
        addListener(deviceNameItem);

        // Created as an IconSettingItem with an arrow drawable but stored in a SettingItem field,
        // so the refresh code handles it like the other items.
        alexaItem = new IconSettingItem(R.drawable.disclousure_arrow_white, AppResources.getString(R.string.amazon_alexa), "");
        alexaItem.setOnClick(new Runnable() {
            @Override
            public void run() {
                ViewNavigator.navigateTo(new AlexaShortcutsView.AlexaShortcutsPage());
            }
        });
        addListener(alexaItem);

        // adding spotify item
        SettingItem spotifyItem = new SettingItem(AppResources.getString(R.string.spotify), "");
        spotifyItem.setOnClick(new Runnable() {
            @Override
            public void run() {
                ViewNavigator.navigateTo(new SpotifyView.SpotifyPage());
            }
        });
        addListener(spotifyItem);
    }

    @Override
    public void clearListeners() {
        super.clearListeners();
    }

    public StartView createStartView() {
        StartView startView = (StartView) getInflater().inflate(getLayoutId(), null);
        startView.init(getLayoutId());
        return startView;
    }

    /**
     * The subtitle is the user's email, or empty when logged out; the item is enabled if a user
     * exists or at least one device is known. Example: logged out with 0 devices disables it;
     * logged out with 2 devices keeps it enabled with an empty subtitle.
     */
    public void refreshAccountItems() {
        User user = UserManager.getUser();
        if (user != null) {
            polkAccountItem.setSubtitle(user.getMetadata(User.UserAttrs.USER_EMAIL));
        } else {
            polkAccountItem.setSubtitle("");
        }
        polkAccountItem.setEnabled(DeviceProvider.getDeviceCount() > 0 || user != null);
    }

    /**
     * The selected device is read once so all three items agree; with no device each is disabled
     * with an empty subtitle. The assistant subtitle shows the linked string only when a device
     * exists and reports being signed in.
     */
    public void refreshWizardItems() {
        Device device = DeviceProvider.getSelectedDevice();
        deviceNameItem.setSubtitle(device != null ? device.getDeviceName() : "");
        deviceNameItem.setEnabled(device != null);

        wifiSetupItem.setEnabled(device != null);
        wifiSetupItem.setSubtitle(device != null ? device.getNetwork() : "");

        alexaItem.setEnabled(device != null);
        alexaItem.setSubtitle(device != null && device.isAmazonSignedIn() ? AppResources.getString(R.string.linked) : "");
    }

    @Override
    public String getTitle() {
        return "";
    }

    @Override
    public int getLayoutId() {
        return R.layout.settings_view_start;
    }
}
