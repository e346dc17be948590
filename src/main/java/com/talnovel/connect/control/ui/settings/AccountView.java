/*
 * Shows the account settings list: the user's email above four items built by AccountMenu, for
 * change location, change password, delete account and sign out. Each item runs a Runnable held by
 * AccountMenu. Sign out and delete go through confirmation dialogs and post the actual work to
 * MainHandler; on success they clear the stored token, user name and current user and go back.
 * attach reloads the country every time, so the location subtitle follows the user's current
 * metadata. disable clears and drops the country list that loadCountry and the location picker
 * read.
 */
package com.talnovel.connect.control.ui.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;

import com.velrelor.aios.aci.User;
import com.velrelor.aios.aci.UserRequestObserver;
import com.talnovel.connect.R;
import com.talnovel.connect.control.AppLog;
import com.talnovel.connect.control.AppResources;
import com.talnovel.connect.control.ContextHolder;
import com.talnovel.connect.control.CountryList;
import com.talnovel.connect.control.ErrorReporter;
import com.talnovel.connect.control.MainHandler;
import com.talnovel.connect.control.ProgressController;
import com.talnovel.connect.control.Settings;
import com.talnovel.connect.control.content.user.UserManager;
import com.talnovel.connect.control.c.DialogButton;
import com.talnovel.connect.control.c.ErrorDialog;
import com.talnovel.connect.control.c.ErrorInfo;
import com.talnovel.connect.control.pages.NavigationPage;
import com.talnovel.connect.control.pages.adapter.SettingItem;
import com.talnovel.connect.control.ui.BaseDataListView;
import com.talnovel.connect.control.ui.BaseDataView;
import com.talnovel.connect.control.ui.DataScreen;
import com.talnovel.connect.control.ui.ItemAdapter;
import com.talnovel.connect.control.ui.ViewNavigator;
import com.talnovel.connect.control.ui.components.TypefaceTextView;
import com.talnovel.connect.control.ui.settings.wizard.welcome.AccountBriefView;
import com.talnovel.connect.control.ui.settings.wizard.welcome.AccountEulaView;
import com.talnovel.connect.control.ui.settings.wizard.welcome.LocationPickerView;

/**
 * List view whose source is always an AccountMenu, as both getters cast or delegate to it.
 */
public class AccountView extends BaseDataListView
{
    private TypefaceTextView usernameView;
    
    @Override
    public AccountMenu getListSource()
    {
        return (AccountMenu) super.getListSource();
    }

    @Override
    public AccountMenu getDataSource()
    {
        // Returns the same object as getListSource.
        return getListSource();
    }

    public AccountView(Context context)
    {
        super(context);
    }

    @Override
    public void init(int pageId)
    {
        super.init(pageId);
        // The back button is created in init, once per view.
        createBackButton();
        usernameView = (TypefaceTextView) findViewById(R.id.username);
    }

    @Override
    public void attach(DataScreen source)
    {
        super.attach(source);

        // Reloaded on every attach, so a country changed through the location flow appears in the
        // subtitle when the list returns.
        getListSource().loadCountry();
        onScanFinished();

        User user = UserManager.getUser();
        if (user != null)
        {
            // Shows the email attribute; with no user the previous text is left in place.
            usernameView.setText(user.getMetadata(User.UserAttrs.USER_EMAIL));
        }
    }

    @Override
    public void release()
    {
        usernameView = null;
        super.release();
    }

    public AccountView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public ArrayAdapter createAdapter()
    {
        // Adapter built over the application context and the page's items.
        return new ItemAdapter(ContextHolder.getAppContext(), getItems());
    }

    public static class AccountMenu extends BaseSettingsListPage
    {
        /**
         * Both start empty; they are declared before changeLocationItem, so that item is built
         * with an empty subtitle until loadCountry runs in the constructor.
         */
        private String countryName = "";
        private String countryCode = "";

        @Override
        public BaseDataView createView()
        {
            return inflateView();
        }

        /**
         * Sign-out confirmation: the positive button posts logoutAction, and the Cancel button has
         * no action.
         */
        private Runnable signOutAction = new Runnable()
        {
            @Override
            public void run()
            {
                ErrorDialog.show(new ErrorInfo(AppResources.getString(
                        R.string.account_signout_warning_message)).addButton(
                        new DialogButton(AppResources.getString(R.string.sign_out),
                                new DialogButton.ButtonAction()
                                {
                                    @Override
                                    public void onSelected()
                                    {
                                        MainHandler.post(logoutAction);
                                    }
                                }, DialogButton.ButtonType.POSITIVE)).addButton(
                        new DialogButton(AppResources.getString(R.string.cancel), null,
                                DialogButton.ButtonType.NEGATIVE)));
            }
        };

        /**
         * Logout raises progress id 16; an accepted status clears the token, user name and current
         * user, dismisses the progress and goes back, while any other status shows the matching
         * error.
         */
        private Runnable logoutAction = new Runnable()
        {
            @Override
            public void run()
            {
                ProgressController.raise(new ProgressController(16));

                User user = UserManager.getUser();
                if (user == null)
                {
                    return;
                }

                int status = user.logout();
                if (!ErrorDialog.isAccepted(status))
                {
                    ErrorDialog.show(ErrorDialog.getErrorForStatus(status));
                }
                else
                {
                    Settings.setToken("");
                    Settings.setUserName("");

                    UserManager.setUser((User) null);

                    ProgressController.dismiss(16);

                    ViewNavigator.goBack();
                }
            }
        };

        /**
         * Delete confirmation dialog; only the positive button posts deleteAccountAction.
         */
        private Runnable deleteAction = new Runnable()
        {
            @Override
            public void run()
            {
                ErrorDialog.show(new ErrorInfo(AppResources.getString(R.string.delete_account),
                        AppResources.getString(R.string.account_delete_warning))
                        .addButton(
                                new DialogButton(AppResources.getString(R.string.delete),
                                        new DialogButton.ButtonAction()
                                        {
                                            @Override
                                            public void onSelected()
                                            {
                                                MainHandler.post(deleteAccountAction);
                                            }
                                        }, DialogButton.ButtonType.POSITIVE))
                        .addButton(new DialogButton(AppResources.getString(R.string.cancel), null,
                                DialogButton.ButtonType.NEGATIVE)));
            }
        };

        /**
         * Runs from the delete item: opens DeleteAccountView first, and its onConfirm leaves that
         * screen and posts deleteAction. The order is therefore password screen, then confirmation
         * dialog, then removal.
         */
        private Runnable verifyPasswordAction = new Runnable()
        {
            @Override
            public void run()
            {
                User user = UserManager.getUser();

                if (null == user)
                {
                    AppLog.log("User", "Verify password: user could not be found");
                    return;
                }

                ViewNavigator.navigateTo(new DeleteAccountView.DeleteCallback()
                {
                    @Override
                    public void onConfirm()
                    {
                        ViewNavigator.goBack();
                        MainHandler.post(deleteAction);
                    }
                });
            }
        };

        /**
         * Removes the account; the status from removeUser is checked right away, and the observer
         * handles the later outcome.
         */
        private Runnable deleteAccountAction = new Runnable()
        {
            @Override
            public void run()
            {
                User user = UserManager.getUser();
                if (user == null)
                {
                    AppLog.log("User", "Delete account: user could not be found");
                    return;
                }

                // Progress id 8; onSuccess dismisses the same id.
                ProgressController.raise(new ProgressController(8));

                int status = user.removeUser(new UserRequestObserver()
                {
                    @Override
                    public void onSuccess(User changedUser)
                    {
                        ProgressController.dismiss(8);

                        Settings.setUserName("");
                        Settings.setToken("");

                        UserManager.setUser((User) null);
                        // goBack is posted through MainHandler rather than called directly inside
                        // the observer callback.
                        MainHandler.post(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                ViewNavigator.goBack();
                            }
                        });
                    }

                    @Override
                    public void onError(User changedUser, int status)
                    {
                        // The failure text is a format string filled with the numeric status.
                        ErrorDialog.show(new ErrorInfo(String.format(AppResources
                                .getString(R.string.error_controller_operation_failed_message_code),
                                status)));
                    }
                });

                if (!ErrorDialog.isAccepted(status))
                {
                    ErrorDialog.show(new ErrorInfo(String.format(AppResources
                            .getString(R.string.error_controller_operation_failed_message_code),
                            status)));
                }
            }
        };

        private Runnable changePasswordAction = new Runnable()
        {
            @Override
            public void run()
            {
                ViewNavigator.navigateTo(new AccountChangePasswordPage(false));
            }
        };

        /**
         * Runs after a location update succeeds: it dismisses progress id 8, raised in onAccept,
         * and shows the confirmation page.
         */
        private Runnable returnAction = new Runnable()
        {
            @Override
            public void run()
            {
                ProgressController
                        .dismiss(8);

                // Show the confirmation page, then go back to the account menu
                ViewNavigator.navigateTo(new AccountBriefView.AccountBriefPresenter()
                {
                    @Override
                    public String getFirstMessage()
                    {
                        return AppResources.getString(R.string.polk_account);
                    }

                    @Override
                    public String getSecondMessage()
                    {
                        return AppResources.getString(R.string.account_message_updated_message);
                    }

                    @Override
                    public String getTitle()
                    {
                        return "";
                    }

                    @Override
                    public void onDone()
                    {
                        ViewNavigator.goBackWith(new NavigationPage()
                        {
                            @Override
                            protected boolean exceedsLimit(DataScreen dataScreen)
                            {
                                // Matches any AccountMenu screen, marking the account list as the
                                // place to return to.
                                return (dataScreen instanceof AccountMenu);
                            }
                        });
                    }
                });
            }
        };

        /**
         * Opens a picker over this menu's countries, then an EULA page for the chosen country.
         * Declining goes back one step; accepting stores the country on the user and applies it.
         */
        private Runnable changeLocationAction = new Runnable()
        {
            @Override
            public void run()
            {
                ViewNavigator.navigateTo(new LocationPickerView(countries)
                {
                    @Override
                    public void onCountrySelected(final CountryList.Country country)
                    {
                        ViewNavigator.navigateTo(new AccountEulaView.AccountEulaPresenter(country)
                        {

                            @Override
                            public void onDecline()
                            {
                                ViewNavigator.goBack();
                            }

                            @Override
                            public void onAccept()
                            {
                                User user = UserManager.getUser();
                                if (user != null)
                                {
                                    // Because of the &&, applyMetadata runs only if setMetadata
                                    // returned true; success then also needs the apply call to be
                                    // issued.
                                    boolean success = user.setMetadata(User.UserAttrs.USER_COUNTRY,
                                            country.code);
                                    success = success && user.applyMetadata(new UserRequestObserver()
                                    {
                                        @Override
                                        public void onSuccess(User user)
                                        {
                                            MainHandler.post(returnAction);
                                        }

                                        @Override
                                        public void onError(User user, int status)
                                        {
                                            ErrorDialog.show(ErrorDialog.getErrorForStatus(status));
                                        }
                                    });
                                    // Progress id 8 is raised even when success is false;
                                    // returnAction dismisses it after a successful apply.
                                    ProgressController.raise(new ProgressController(8));

                                    if (!success)
                                    {
                                        ErrorDialog.show(new ErrorInfo(
                                                AppResources
                                                        .getString(R.string.error_controller_operation_failed_message)));
                                        ErrorReporter.sendError("Generic: Account");
                                    }
                                }
                            }

                            @Override
                            public int getLayoutKind()
                            {
                                return 0;
                            }
                        });
                    }

                    @Override
                    public int getLayoutKind()
                    {
                        return 0;
                    }
                });
            }
        };

        /**
         * Country list used by loadCountry and the location picker; disable clears it and sets it
         * to null.
         */
        private CountryList countries = new CountryList();

        // Change location
        private SettingItem changeLocationItem = (SettingItem) new SettingItem(
                AppResources.getString(R.string.change_location), countryName)
                .setOnClick(changeLocationAction);

        /**
         * Items appear in this order: change location, change password, delete account, sign out.
         */
        public AccountMenu()
        {
            loadCountry();

            // Change location
            addListener(changeLocationItem);

            // Change password
            addListener(new SettingItem(AppResources.getString(R.string.change_password), "")
                    .setOnClick(changePasswordAction));

            // Delete account
            SettingItem deleteAction = new SettingItem(
                    AppResources.getString(R.string.delete_account), "");
            deleteAction.setOnClick(verifyPasswordAction);
            addListener(deleteAction);

            // Sign Out
            addListener(new SettingItem(AppResources.getString(R.string.sign_out), "")
                    .setOnClick(signOutAction));
        }

        /**
         * Inflate view instance
         * 
         * @return Instance of view
         */
        public AccountView inflateView()
        {
            // Inflates the layout without a parent and initialises the view with the same layout
            // id.
            AccountView view = (AccountView) getInflater().inflate(getLayoutId(), null);
            view.init(getLayoutId());
            return view;
        }

        @Override
        public String getTitle()
        {
            return AppResources.getString(R.string.polk_account);
        }

        @Override
        public void disable()
        {
            // Clears the list before dropping the reference.
            if (countries != null)
            {
                countries.clear();
            }
            countries = null;
            super.disable();
        }

        /**
         * Load the user's country and show its name on the location item.
         */
        public void loadCountry()
        {
            // The subtitle becomes empty when there is no user or the code is not in the list;
            // with no user, countryCode keeps its previous value.
            countryName = "";

            User user = UserManager.getUser();

            if (null != user)
            {
                countryCode = user.getMetadata(User.UserAttrs.USER_COUNTRY);
                // A country code missing from the list leaves countryName empty.
                CountryList.Country country = countries.findCountry(countryCode);
                if (country != null)
                {
                    countryName = country.name;
                }
            }

            changeLocationItem.setSubtitle(countryName);
        }

        @Override
        public int getLayoutId()
        {
            return R.layout.settings_view_account;
        }
    }

}
