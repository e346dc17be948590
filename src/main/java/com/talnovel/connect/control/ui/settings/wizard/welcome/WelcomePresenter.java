/*
 * Drives the welcome wizard by turning each user choice into a WizardStep passed to forwardTo,
 * whose enter opens the matching screen through ViewNavigator. It holds the username, password and
 * country gathered across steps. The registration path runs loadLocation, then the country picker,
 * which records the code and opens the EULA; accepting calls registerAccount, and on success the
 * token is stored and the brief screen's Done runs the exit chain. Sign-in ends in finishAccount
 * or in requirePasswordChange, which puts a change-password step in front of the existing exit
 * chain.
 */
package com.talnovel.connect.control.ui.settings.wizard.welcome;

import com.velrelor.aios.aci.Metadata;
import com.velrelor.aios.aci.User;
import com.velrelor.aios.aci.UserData;
import com.velrelor.aios.aci.UserDataFactory;
import com.velrelor.aios.aci.UserRetrieveObserver;
import com.velrelor.aios.aci.UserService;
import com.talnovel.connect.R;
import com.talnovel.connect.control.AppLog;
import com.talnovel.connect.control.AppResources;
import com.talnovel.connect.control.ControllerManager;
import com.talnovel.connect.control.CountryList;
import com.talnovel.connect.control.CountryList.Country;
import com.talnovel.connect.control.MainHandler;
import com.talnovel.connect.control.ProgressController;
import com.talnovel.connect.control.Settings;
import com.talnovel.connect.control.StringUtils;
import com.talnovel.connect.control.c.ErrorDialog;
import com.talnovel.connect.control.c.ErrorInfo;
import com.talnovel.connect.control.content.user.UserManager;
import com.talnovel.connect.control.ui.ViewNavigator;
import com.talnovel.connect.control.ui.settings.AccountChangePasswordPage;
import com.talnovel.connect.control.ui.settings.wizard.ChainedWizardAction;
import com.talnovel.connect.control.ui.settings.wizard.WizardPage;
import com.talnovel.connect.control.ui.settings.wizard.WizardStep;

public class WelcomePresenter extends WizardPage {

    private CountryList countryList;

    /**
     * Fields start as empty strings, so registerAccount sends empty values for any field that was
     * never set.
     */
    private String username = "";
    private String password = "";
    private String country = "";

    protected String defaultValue = "";

    /**
     * setup must run first: it joins the outer chain, seeds the username from Settings and opens
     * the start screen.
     */
    public void setup(ChainedWizardAction chain) {
        appendToChain(chain);
        setUserName(Settings.getUserName());
        forwardTo(new WizardStep() {
            @Override
            public void enter() {
                ViewNavigator.navigateTo(new StartView.StartViewFactory());
            }

            @Override
            public String getTitle() {
                return "Welcome:Start";
            }
        });
    }

    @Override
    public int getPageId() {
        return 2;
    }

    public void showSignIn() {
        forwardTo(new WizardStep() {
            @Override
            public void enter() {
                ViewNavigator.navigateTo(new SignInView.SignInViewFactory());
            }

            @Override
            public String getTitle() {
                return "Welcome:signIn";
            }
        });
    }

    public void showRegister() {
        forwardTo(new WizardStep() {
            @Override
            public void enter() {
                ViewNavigator.navigateTo(new RegisterView.RegisterPresenter());
            }

            @Override
            public String getTitle() {
                return "Welcome:register";
            }
        });
    }

    /**
     * The country is captured in the step, so every time the step is entered it shows the EULA for
     * that same country.
     */
    public void showEula(final Country country) {
        forwardTo(new WizardStep() {
            @Override
            public void enter() {
                ViewNavigator.navigateTo(new AccountEulaView.AccountEulaPresenter(country) {
                    @Override
                    public void onAccept() {
                        // Accepting starts registration with the stored fields; declining steps
                        // back with goBack.
                        registerAccount();
                    }

                    @Override
                    public void onDecline() {
                        goBack();
                    }
                });
            }

            @Override
            public String getTitle() {
                return "Welcome:eula";
            }
        });
    }

    public void showRecovery() {
        forwardTo(new WizardStep() {
            @Override
            public void enter() {
                ViewNavigator.navigateTo(new PasswordRecoveryView.PasswordRecoveryPresenter());
            }

            @Override
            public String getTitle() {
                return "Welcome:recovery";
            }
        });
    }

    public void loadLocation() {
        UserService userService = ControllerManager.getUserService();
        if (userService != null) {
            // Progress 16 is dismissed only when a country code arrives.
            ProgressController.raise(new ProgressController(16));
            int result = userService.retrieveLocation(new UserManager.CountryObserver() {

                @Override
                public void onMetadataUpdate(int statusCode, Metadata metadata) {
                    // Every metadata update is treated as an error and shown for its status code.
                    ErrorInfo error = ErrorDialog.getErrorForStatus(statusCode);
                    ErrorDialog.show(error);
                }

                @Override
                public void onCountryCode(String countryCode) {
                    ProgressController.dismiss(16);
                    forwardTo(new WizardStep() {
                        @Override
                        public void enter() {
                            ViewNavigator.navigateTo(new LocationPickerView(getCountryList()) {
                                @Override
                                public void onCountrySelected(Country country) {
                                    // The picked code is saved for registerAccount before the EULA
                                    // step is added.
                                    WelcomePresenter.this.country = country.code;
                                    showEula(country);
                                }
                            });

                        }

                        @Override
                        public String getTitle() {
                            return "Welcome:location";
                        }
                    });
                }
            });
            // The synchronous status from retrieveLocation is checked apart from the observer
            // callbacks.
            if (!ErrorDialog.isAccepted(result)) {
                ErrorInfo error = ErrorDialog.getErrorForStatus(result);
                ErrorDialog.show(error);
            }
        } else {
            AppLog.log("User", "Register: User service could not be found.");
        }
    }

    public void registerAccount() {
        UserService userService = ControllerManager.getUserService();
        if (userService != null) {
            UserData data = UserDataFactory.create();
            // The && chain stops at the first failed setMetadata, so later fields are skipped; a
            // failure shows a generic error and returns before any progress is raised or request
            // sent.
            boolean filledData = true;
            filledData = filledData && data.setMetadata(User.UserAttrs.USER_USERNAME, username);
            filledData = filledData && data.setMetadata(User.UserAttrs.USER_EMAIL, username);
            filledData = filledData && data.setMetadata(User.UserAttrs.USER_COUNTRY, country);
            if (!filledData) {
                ErrorInfo error = new ErrorInfo(
                        AppResources.getString(R.string.error_controller_operation_failed_message));
                ErrorDialog.show(error);
                return;
            }

            ProgressController.raise(new ProgressController(8));
            int result = userService.register(username, password, data, new UserRetrieveObserver() {
                @Override
                public void onStarted() {
                    MainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            ProgressController.dismiss(8);

                            // After registration a token is derived from the same username and
                            // password; an empty token clears the current user and only logs.
                            final String loginToken = userService.getAuthToken(username, password);
                            if (!StringUtils.isEmpty(loginToken)) {
                                Settings.setUserName(username);
                                Settings.setToken(loginToken);
                                showBrief();
                            } else {
                                UserManager.setUser(null);
                                AppLog.log("User", "Register: Token appears to be empty.");
                            }
                        }
                    });
                }

                @Override
                public void onRetrieved(User user) {
                    UserManager.setUser(user);
                }

                @Override
                public void onRetrieveError(int result) {
                    // A failed retrieval clears the user before the error dialog appears.
                    UserManager.setUser((User) null);

                    ErrorInfo error = ErrorDialog.getErrorForStatus(result);
                    ErrorDialog.show(error);
                }
            });
            if (!ErrorDialog.isAccepted(result)) {
                ErrorInfo error = ErrorDialog.getErrorForStatus(result);
                ErrorDialog.show(error);
            }
        } else {
            AppLog.log("User", "Register: User service could not be found.");
        }
    }

    public void finishAccount() {
        runExitChain();
    }

    public void requirePasswordChange(final String current) {
        // The current chain is wrapped: the new single step opens the change-password page and
        // gives it the previous chain as its callback, so the old chain runs after the password is
        // changed.
        final ChainedWizardAction previous = chain;
        chain = new ChainedWizardAction() {
            @Override
            public int runStep() {
                AccountChangePasswordPage changePassword = new AccountChangePasswordPage(true);
                changePassword.addPasswordCallback(previous);
                changePassword.setPassword(current);
                ViewNavigator.navigateTo(changePassword);
                return 1;
            }
        };
        // runExitChain now starts from the replaced chain, so the change-password page opens
        // first.
        runExitChain();
    }

    public void showBrief() {
        forwardTo(new WizardStep() {
            @Override
            public void enter() {
                ViewNavigator.navigateTo(new AccountBriefView.AccountBriefPresenter() {
                    @Override
                    public void onDone() {
                        finishAccount();
                    }

                    @Override
                    public String getFirstMessage() {
                        return AppResources.getString(R.string.account_created);
                    }

                    @Override
                    public String getSecondMessage() {
                        return AppResources.getString(R.string.account_created_message);
                    }

                    @Override
                    public String getTitle() {
                        return "";
                    }
                });
            }

            @Override
            public String getTitle() {
                return "Welcome:brief";
            }
        });
    }

    public String getUsername() {
        return username;
    }

    public void setUserName(String text) {
        username = text;
    }

    public void setPassword(String pw) {
        password = pw;
    }

    /**
     * Built on first use and kept until reset, which clears it and drops it so the next call
     * builds a fresh list.
     */
    public CountryList getCountryList() {
        if (countryList == null) {
            countryList = new CountryList();
        }
        return countryList;
    }

    @Override
    protected void reset() {
        if (countryList != null) {
            countryList.clear();
        }
        countryList = null;
        super.reset();
    }
}
