/*
 * Builds a developer settings list whose entries are all created in the constructor, each as a
 * SettingItem whose click runnable does the work. The entries are a device reselect entry (added
 * when isDevSettingsEnabled is true), an update link opened as a view intent, a screenshot setting
 * toggle whose subtitle shows the value read at construction, and a reset entry. The reset entry
 * asks for confirmation in a dialog, then logs out, clears preferences and deletes the default
 * storage directory. The view is inflated from this page's own layout through inflateView.
 */
package com.talnovel.connect.control.ui.settings;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.velrelor.aios.aci.User;
import com.talnovel.connect.R;
import com.talnovel.connect.control.AppLog;
import com.talnovel.connect.control.AppResources;
import com.talnovel.connect.control.MainHandler;
import com.talnovel.connect.control.Settings;
import com.talnovel.connect.control.StorageUtils;
import com.talnovel.connect.control.c.DialogButton;
import com.talnovel.connect.control.c.ErrorDialog;
import com.talnovel.connect.control.c.ErrorInfo;
import com.talnovel.connect.control.command.DeviceProvider;
import com.talnovel.connect.control.content.user.UserManager;
import com.talnovel.connect.control.pages.adapter.SettingItem;
import com.talnovel.connect.control.ui.BaseDataView;
import com.talnovel.connect.control.ui.ViewNavigator;

import java.io.File;
import java.util.Locale;

public class DevSettingsPage extends BaseSettingsListPage {

    public DevSettingsPage() {
        if(this.isDevSettingsEnabled()) {

            SettingItem item = new SettingItem(AppResources.getString(R.string.dev_setting_reselect_device), "");
            item.setOnClick(new Runnable() {
                @Override
                public void run() {
                    // The device picker can be neither cancelled nor dismissed, so the user must
                    // pick a device. The choice is stored as the selected device id, and
                    // navigation then goes back one step.
                    ViewNavigator.navigateTo(new SelectDeviceScreen() {
                        @Override
                        public void onDeviceSelected(String devId) {
                            DeviceProvider.setSelectedDeviceId(devId);
                            ViewNavigator.goBack();
                        }

                        @Override
                        public boolean isCancelable() {
                            return false;
                        }

                        @Override
                        public boolean isDismissible() {
                            return false;
                        }
                    });
                }
            });
            this.addListener(item);
        }

        SettingItem item = new SettingItem(AppResources.getString(R.string.update_link), "");
        item.setOnClick(new Runnable() {
            @Override
            public void run() {
                Intent cpIntent = new Intent(Intent.ACTION_VIEW);
                cpIntent.setData(Uri.parse(AppResources.getString(R.string.update_link_value)));
                ViewNavigator.openIntent(cpIntent);
            }
        });
        this.addListener(item);


        // isChecked is captured once, when the page is built. Each click writes its opposite
        // instead of re-reading the setting.
        final boolean isChecked = Settings.isOneSkyScreenshot();
        final SettingItem item2 = new SettingItem(AppResources.getString(R.string.onesky_screenshot), "");
        final String state = AppResources.getString(isChecked ? R.string.on : R.string.off);
        item2.setSubtitle(state);
        item2.setOnClick(new Runnable() {
            public void run() {
                Settings.setOneSkyScreenshot(!isChecked);
                // Turning the setting on refreshes only this page. Turning it off calls refreshAll
                // first and then refreshes this page.
                if(!isChecked){
                    ViewNavigator.refresh();
                }else{
                    ViewNavigator.refreshAll();
                    ViewNavigator.refresh();
                }
            }
        });
        this.addListener(item2);
        SettingItem item5 = new SettingItem(AppResources.getString(R.string.dev_setting_reset_app), "");

        item5.setOnClick(new Runnable() {
            @Override
            public void run() {
                ErrorDialog.show(new ErrorInfo(AppResources.getString(R.string.dev_setting_reset_msg)).addButton(new DialogButton(AppResources.getString(R.string.dev_setting_reset), new DialogButton.ButtonAction() {
                    @Override
                    public void onSelected() {
                        // With a logged-in user, logout must return an accepted status before
                        // anything is cleared. On a rejected status the matching error is shown
                        // and the reset stops with no data removed.
                        User user = UserManager.getUser();

                        if(user != null) {
                            int status = user.logout();
                            if(!ErrorDialog.isAccepted(status)) {
                                ErrorDialog.show(ErrorDialog.getErrorForStatus(status));
                                return;
                            }

                            Settings.setToken("");
                            UserManager.setUser(null);
                        }

                        // Preferences are reset at once. If any entries are still present
                        // afterwards, a second reset is posted to the main handler to run later.
                        clearDataAction.run();
                        SharedPreferences prefEditor = Settings.getPreferences();


                        if(prefEditor != null && prefEditor.getAll().size() > 0) {
                            MainHandler.post(clearDataAction);
                        }

                        // Deletes the default storage directory and all of its contents, then
                        // refreshes the page.
                        File history = StorageUtils.getDefaultStorageDir();

                        deleteRecursively(history);

                        ViewNavigator.refresh();
                    }
                }, DialogButton.ButtonType.POSITIVE)).addButton(new DialogButton(AppResources.getString(R.string.cancel), null, DialogButton.ButtonType.NEGATIVE)));
            }
        });
        this.addListener(item5);
    }

    /**
     * Used by the reset action, which runs it directly and may post it a second time.
     */
    Runnable clearDataAction = new Runnable() {
        @Override
        public void run() {
            Settings.reset();
        }
    };

    /**
     * Deletes depth first, so each directory's children are removed before the directory itself,
     * because a directory must be empty before it can be deleted. A failed delete is logged and
     * the walk goes on. Null input does nothing.
     */
    private void deleteRecursively(File file) {
        if(file != null) {
            if(file.isDirectory()) {
                File[] children = file.listFiles();
                int nChildren = children.length;

                for(int i = 0; i < nChildren; ++i) {
                    deleteRecursively(children[i]);
                }
            }

            if(!file.delete()) {
                AppLog.log("Reset", String.format(Locale.US, "Could not delete: %s", file));
            }
        }
    }

    @Override
    public BaseDataView createView() {
        return this.inflateView();
    }

    @SuppressWarnings("deprecation")
    public DevSettingsView inflateView() {
        DevSettingsView view = (DevSettingsView) this.getInflater().inflate(this.getLayoutId(), null);
        view.init(this.getLayoutId());
        return view;
    }

    @Override
    public String getTitle() {
        return AppResources.getString(R.string.dev_settings);
    }

    @Override
    public int getLayoutId() {
        return R.layout.settings_view_dev;
    }

    /**
     * Returns true in this class, so the constructor adds the device reselect entry.
     */
    public boolean isDevSettingsEnabled() {
        return true;
    }
}
