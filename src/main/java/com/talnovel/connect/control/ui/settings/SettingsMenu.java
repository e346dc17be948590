/*
 * Builds the settings menu controller: the constructor registers SettingItem entries, each with a
 * Runnable that navigates to a page when tapped, and createView inflates the InfoView layout. The
 * about and legal items are always added; help is added only from API level 26, and developer
 * settings only for non-production build types. The legal item uses the logged-in user's country
 * to load EULA text, then shows it in a presenter that asks for no agreement.
 */
package com.talnovel.connect.control.ui.settings;

import com.velrelor.aios.aci.User;
import com.talnovel.connect.R;
import com.talnovel.connect.control.AppInfo;
import com.talnovel.connect.control.AppResources;
import com.talnovel.connect.control.content.user.UserManager;
import com.talnovel.connect.control.CountryList;
import com.talnovel.connect.control.ErrorReporter;
import com.talnovel.connect.control.ReleaseChannel;
import com.talnovel.connect.control.Settings;
import com.talnovel.connect.control.c.ErrorDialog;
import com.talnovel.connect.control.c.ErrorInfo;
import com.talnovel.connect.control.pages.adapter.SettingItem;
import com.talnovel.connect.control.ui.BaseDataView;
import com.talnovel.connect.control.ui.StatefulController;
import com.talnovel.connect.control.ui.ViewNavigator;
import com.talnovel.connect.control.ui.settings.wizard.welcome.AccountEulaView;

/**
 * View for settings menu.
 */
public class SettingsMenu extends StatefulController {

    @Override
    public BaseDataView createView() {
        return createInfoView();
    }

    public SettingsMenu() {
        SettingItem item = new SettingItem(AppResources.getString(R.string.about),"");
        item.setOnClick(new Runnable() {
            @Override
            public void run() {
                ViewNavigator.navigateTo(new AboutView.Factory());
            }
        });
        addListener(item);
        item = new SettingItem(AppResources.getString(R.string.legal),"");
        item.setOnClick(new Runnable() {
            @Override
            public void run() {
                // EULA
                User user = UserManager.getUser();
                // Without a logged-in user there is no country to choose a EULA from, so an error
                // dialog is shown and an error report sent instead of navigating.
                if(user==null) {
                    ErrorDialog.show(new ErrorInfo(AppResources.getString(R.string.eula_error_no_user_title), AppResources
                            .getString(R.string.eula_error_no_user_message)));
                    ErrorReporter.sendError("Legal alert");
                } else {
                    // The country is looked up from the user's USER_COUNTRY metadata, and its
                    // eulaName is replaced with the raw resource text that getEulaResId picks from
                    // the country's files, read through readRawResourceOrEmpty.
                    CountryList.Country country = new CountryList().findCountry(user.getMetadata(User.UserAttrs.USER_COUNTRY));
                    country.eulaName = AppResources.readRawResourceOrEmpty(country.getEulaResId(country.files));
                    // The presenter is display-only: accept and decline do nothing,
                    // isAgreementRequired is false, and layout kind 0 makes WizardManager.hasFlag
                    // and WizardPage.goBack treat this screen as belonging to no wizard.
                    ViewNavigator.navigateTo(new AccountEulaView.AccountEulaPresenter(country) {
                        @Override
                        public void onDecline() {
                        }
                        @Override
                        public void onAccept() {
                        }
                        @Override
                        public boolean isAgreementRequired() {
                            return false;
                        }

                        @Override
                        public int getLayoutKind() {
                            return 0;
                        }
                    });
                }
            }
        });
        addListener(item);

        // Android 8.0 (API 26) and newer
        if (AppInfo.isApiLevelAtLeast(26)) {
            item = new SettingItem(AppResources.getString(R.string.help), "");
            item.setOnClick(new Runnable() {
                @Override
                public void run() {
                    ViewNavigator.navigateTo(new HelpView.HelpPage());
                }
            });
            addListener(item);
        }
        
        // Developer settings are added only when ReleaseChannel.isProduction returns false for the
        // build type.
        if(!ReleaseChannel.isProduction(Settings.getBuildType())) {
            item = new SettingItem(AppResources.getString(R.string.dev_settings), "");
            item.setOnClick(new Runnable() {
                @Override
                public void run() {
                    ViewNavigator.navigateTo(new DevSettingsPage());
                }
            });
            addListener(item);
        }
    }

    /**
     * The layout root must be an InfoView, and init receives the same layout id that was inflated.
     */
    public InfoView createInfoView() {
        InfoView infoView = (InfoView)getInflater().inflate(getLayoutId(), null);
        infoView.init(getLayoutId());
        return infoView;
    }

    @Override
    public String getTitle() {
        return AppResources.getString(R.string.settings);
    }

    public int getLayoutId() {
        return R.layout.settings_view_info;
    }
}
