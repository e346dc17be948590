/*
 * Drives the Alexa language change for one device as a wizard page. setDeviceId starts it, advance
 * moves between a language list, an optional warning and the device call, and showStep leaves the
 * page. initLanguage preselects the language name that matches the phone's default locale, and
 * advance shows the warning only when the user picks a different name. changeLanguage sends the
 * matching language code to the device and then calls showStep whatever the result. When the page
 * runs chained, showStep first queues a step that checks the device's Amazon sign-in, signs out a
 * device account that differs from the app user's email, and then starts the Alexa login flow.
 */
package com.talnovel.connect.control.ui.settings.wizard.language;

import android.annotation.SuppressLint;

import com.velrelor.aios.aci.User;
import com.talnovel.connect.R;
import com.talnovel.connect.control.AppLog;
import com.talnovel.connect.control.AppResources;
import com.talnovel.connect.control.CallbackRegistry;
import com.talnovel.connect.control.ErrorReporter;
import com.talnovel.connect.control.MainHandler;
import com.talnovel.connect.control.ProgressController;
import com.talnovel.connect.control.StringUtils;
import com.talnovel.connect.control.content.user.UserManager;
import com.talnovel.connect.control.command.Device;
import com.talnovel.connect.control.command.DeviceProvider;
import com.talnovel.connect.control.c.ErrorDialog;
import com.talnovel.connect.control.c.ErrorInfo;
import com.talnovel.connect.control.ui.ViewNavigator;
import com.talnovel.connect.control.ui.settings.wizard.ChainedWizardAction;
import com.talnovel.connect.control.ui.settings.wizard.WizardManager;
import com.talnovel.connect.control.ui.settings.wizard.WizardPage;
import com.talnovel.connect.control.ui.settings.wizard.WizardStep;
import com.talnovel.connect.control.ui.settings.wizard.alexa.AlexaLoginFlow;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LanguageWizardPage extends WizardPage {
    /**
     * Id passed to DeviceProvider.getDevice by every device call here; setDeviceId is its only
     * setter and also starts the flow.
     */
    private String deviceId;
    /**
     * Display name of the chosen language, one of the strings from getLanguageNames rather than a
     * language code; toLanguageCode converts it only when it is sent to the device.
     */
    private String language;
    /**
     * Holds the display name matched from the default locale in initLanguage, not a code; advance
     * compares it with language to decide whether to show the warning.
     */
    private String localeCode;
    /**
     * True while showStep's poll waits for the device to report that it is signed out; a
     * signed-out result or the 60 second timeout clears it, and once it is false the poll stops
     * rescheduling itself.
     */
    private boolean awaitingLogin;
    /**
     * Parallel to languageCodes: entry i here is the display name for code i, so both arrays must
     * keep the same length and order. Index 1, en-US, is the fallback in both lookups.
     */
    private static final int[] languageNameIds = { R.string.language_dede, R.string.language_enus, R.string.language_enca, R.string.language_enin, R.string.language_enau, R.string.language_engb, R.string.language_jajp };

    /**
     * Language tags sent to the device by setAlexaLanguage, in the hyphenated form that
     * localeToLanguageName builds from a Locale.
     */
    private static final String[] languageCodes = { "de-DE", "en-US", "en-CA", "en-IN", "en-AU", "en-GB", "ja-JP" };

    public LanguageWizardPage() {
        super();
        this.language = "";
        this.localeCode = "";
        this.deviceId = "";
    }

    /**
     * First step: shows the language list, whose next button calls setLanguage and then advance.
     */
    private class SelectLanguageStep extends WizardStep {
        @Override
        public void enter() {
            ViewNavigator.navigateTo(new SelectLanguageView.SelectLanguageViewFactory());
        }

        @Override
        public String getTitle() {
            return "StepSelectLanguage";
        }
    }

    /**
     * Optional second step, reached when the picked name differs from the locale's name; its next
     * calls advance, which then applies the change, and its cancel calls showStep.
     */
    private class WarnStep extends WizardStep {
        @Override
        public void enter() {
            ViewNavigator.navigateTo(new WarnView.WarnViewFactory());
        }

        @Override
        public String getTitle() {
            return "StepWarn";
        }
    }

    /**
     * Must be called to start the page: it stores the id and runs initLanguage, which either
     * leaves at once or shows the first step.
     */
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        initLanguage();
    }

    /**
     * Builds a new list on each call, resolving each string resource in languageNameIds order, so
     * position i matches languageCodes[i].
     */
    public List getLanguageNames() {
        List names = new ArrayList();
        for (int id : languageNameIds) {
            names.add(AppResources.getString(id));
        }
        return names;
    }

    public String getLanguage() {
        return this.language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    /**
     * Maps a display name back to its code through the shared index, ignoring case; an unmatched
     * name yields en-US. For example, the string of R.string.language_jajp is found at index 6 and
     * gives ja-JP.
     */
    private static String toLanguageCode(String name) {
        for (int i = 0; i < languageNameIds.length; i++) {
            if (StringUtils.equalsIgnoreCase(name, AppResources.getString(languageNameIds[i]))) {
                return languageCodes[i];
            }
        }
        return languageCodes[1];
    }

    /**
     * Locale.toString uses underscores, such as en_GB, so the tag is rewritten to en-GB before
     * matching. A locale not in the list, such as fr_FR, or one with a script or extension suffix,
     * falls back to the en-US name.
     */
    private static String localeToLanguageName(String locale) {
        String tag = locale.replace('_', '-');
        for (int i = 0; i < languageCodes.length; i++) {
            if (StringUtils.equalsIgnoreCase(tag, languageCodes[i])) {
                return AppResources.getString(languageNameIds[i]);
            }
        }
        return AppResources.getString(languageNameIds[1]);
    }

    /**
     * Chooses by the current step. With no step yet it shows the list. On any step other than the
     * list, which is the warning, it applies the change. On the list, a name that differs from the
     * locale's name shows the warning, and an equal name applies the change directly. For example,
     * with a German phone locale localeCode is the German name, so picking the en-US name shows
     * the warning first.
     */
    public void advance() {
        WizardStep step = getCurrentStep();
        if (step == null) {
            forwardTo(new SelectLanguageStep());
        } else if (!(step instanceof SelectLanguageStep)) {
            changeLanguage();
        } else if (!StringUtils.equalsIgnoreCase(this.localeCode, this.language)) {
            forwardTo(new WarnStep());
        } else {
            changeLanguage();
        }
    }

    @SuppressLint("NewApi")
    private void initLanguage() {
        Device device = DeviceProvider.getDevice(this.deviceId);
        // A missing device does not stop the flow; only a device whose MCU is outdated for
        // language changes skips the list and goes straight to showStep.
        if (device != null) {
            if (device.isMcuOutdated(Device.McuLimit.MCU_LIMIT_LANGUAGE)) {
                showStep();
                return;
            }
        }
        // The default locale's name becomes both the comparison baseline and the preselected list
        // entry; advance then shows the list if no step is current yet.
        Locale current = Locale.getDefault();
        this.localeCode = localeToLanguageName(current.toString());
        setLanguage(this.localeCode);
        advance();
    }

    /**
     * Sends the chosen language to the device behind a progress indicator raised with id 16, the
     * same id its callback dismisses.
     */
    private void changeLanguage() {
        final Device device = DeviceProvider.getDevice(this.deviceId);
        if (device != null) {
            ProgressController controller = new ProgressController(16).setMessage(AppResources.getString(
                            R.string.changing_alexa_language));
            ProgressController.raise(controller);
            // The callback dismisses the progress first. Any status other than 200 shows an error
            // dialog and reports it, but showStep still runs, so the wizard moves on after a
            // failure too.
            device.setAlexaLanguage(toLanguageCode(this.language), new Device.ResultCallback() {
                @Override
                public void onResult(int result) {
                    ProgressController.dismiss(16);
                    if (result != 200) {
                        ErrorInfo error = new ErrorInfo(AppResources.getString(
                                R.string.error_controller_operation_failed_message));
                        ErrorDialog.show(error);
                        ErrorReporter.sendError("Generic: Language");
                    }
                    showStep();
                }
            });
        } else {
            // Without a device nothing is sent and the page moves on through showStep.
            AppLog.log("Language", "Device not found");
            showStep();
        }
    }

    /**
     * Public so WarnView's cancel can leave the page without changing the language. runExitChain
     * always runs; in chained mode the sign-in check is appended first.
     */
    public void showStep() {
        if (isChained()) {
            // Captured here, so the queued step uses the id current at this call even if deviceId
            // changes later.
            final String id = this.deviceId;
            ChainedWizardAction loop = new ChainedWizardAction() {
                // Returns 2 at once; the sign-in check and any login go on asynchronously through
                // the device callbacks. With no device the step does nothing else.
                @Override
                public int runStep() {
                    final Device device = DeviceProvider.getDevice(id);
                    if (device != null) {
                        ProgressController.raise(new ProgressController(16));
                        device.getAmazonSignInState(new Device.AmazonSignInCallback() {
                            @Override
                            public void onSignInState(boolean signedIn) {
                                // Starts the Alexa login flow as a chained page, passing the
                                // device id as its device serial. The progress indicator
                                // is dismissed before sign-in starts.
                                final Runnable run = new Runnable() {
                                    @Override
                                    public void run() {
                                        AlexaLoginFlow alexa = (AlexaLoginFlow) WizardManager.getOrCreatePage(
                                                AlexaLoginFlow.class);
                                        alexa.setDeviceSerial(id);
                                        alexa.setExtra(R.id.wizard_attachment_chained, Boolean.valueOf(true));
                                        alexa.setSigningIn(true);
                                        ProgressController.dismiss(16);
                                        alexa.signIn();
                                    }
                                };
                                // Not signed in: go straight to login. Signed in: compare the
                                // device's account name with the app user's email first.
                                if (signedIn) {
                                    device.getAccountName(new Device.AccountNameCallback() {
                                        @Override
                                        public void onAccountName(String accountName) {
                                            User user = UserManager.getUser();
                                            if (user != null) {
                                                String email = user.getMetadata(User.UserAttrs.USER_EMAIL);
                                                AppLog.log("Alexa", String.format(Locale.US, "App user: %s\nDevice user: %s", new Object[] { email, accountName }));
                                                // A different account is signed out, and the app
                                                // waits for the device to confirm that before
                                                // starting login. A matching account needs no login,
                                                // so the progress is dismissed and the exit chain
                                                // continues.
                                                if (!StringUtils.equalsIgnoreCase(email, accountName)) {
                                                    device.amazonSignOut(new Device.ResultCallback() {
                                                        @Override
                                                        public void onResult(int status) {
                                                            // The first check runs 2 seconds after sign-out
                                                            // reports back, whatever its status.
                                                            MainHandler.postDelayed(new Runnable() {
                                                                private boolean raised;

                                                                @Override
                                                                public void run() {
                                                                    // Only the first run raises a progress indicator
                                                                    // with a 60 second timeout. If that timeout fires
                                                                    // while the device still reports signed in,
                                                                    // onTimeout stops the polling and shows an error.
                                                                    if (!raised) {
                                                                        raised = true;
                                                                        ProgressController.dismiss(16);
                                                                        awaitingLogin = true;
                                                                        CallbackRegistry.ChainedTask onTimeout = new CallbackRegistry.ChainedTask() {
                                                                            @Override
                                                                            public void run() {
                                                                                awaitingLogin = false;
                                                                                ErrorInfo error = new ErrorInfo(AppResources.getString(
                                                                                        R.string.error_controller_operation_failed_message));
                                                                                ErrorDialog.show(error);
                                                                                ErrorReporter.sendError("Generic: LWA");
                                                                            }
                                                                        };
                                                                        ProgressController controller = new ProgressController(16) {
                                                                            @Override
                                                                            public long getTimeout() {
                                                                                return 60000L;
                                                                            }
                                                                        }.addTimeoutCallback(onTimeout);
                                                                        ProgressController.raise(controller);
                                                                    }
                                                                    // polls the sign-in state again while still waiting
                                                                    final Runnable poll = this;
                                                                    // poll is this Runnable; raised keeps each poll from
                                                                    // raising the progress again, which would restart
                                                                    // its timeout.
                                                                    device.getAmazonSignInState(new Device.AmazonSignInCallback() {
                                                                        @Override
                                                                        public void onSignInState(boolean signedIn) {
                                                                            // Signed out: stop waiting and start the login flow.
                                                                            // Still signed in: check again in 2 seconds, but
                                                                            // only while awaitingLogin is true, so the polling
                                                                            // ends once the timeout has fired.
                                                                            if (!signedIn) {
                                                                                awaitingLogin = false;
                                                                                ProgressController.dismiss(16);
                                                                                run.run();
                                                                            } else if (awaitingLogin) {
                                                                                MainHandler.postDelayed(poll, 2000L);
                                                                            }
                                                                        }
                                                                    });
                                                                }
                                                            }, 2000L);
                                                        }
                                                    });
                                                } else {
                                                    ProgressController.dismiss(16);
                                                    runExitChain();
                                                }
                                            }
                                        }
                                    });
                                } else {
                                    run.run();
                                }
                            }
                        });
                    }
                    return 2;
                }
            };
            appendToChain(loop);
        }
        runExitChain();
    }

    @Override
    public int getPageId() {
        return 16;
    }
}
