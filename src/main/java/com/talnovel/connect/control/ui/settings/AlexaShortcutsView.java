/*
 * Builds the Amazon Alexa settings list for the selected device, with three options: language,
 * request sounds and Amazon account. AlexaShortcutsPage creates all three items in its
 * constructor, and each click handler reads the selected device again when it runs. The account
 * option runs a chain of steps: wait one second, query the device's sign-in state, and compare the
 * device's account e-mail with the app user's. A matching or absent account opens the login flow
 * at once. A different account is signed out first, and the device is polled until it reports
 * being signed out. Progress overlay 16 is raised and dismissed across these callbacks, and the
 * lwaPending flag is shared between the polling loop and its timeout.
 */
package com.talnovel.connect.control.ui.settings;

import android.content.Context;
import android.util.AttributeSet;

import com.velrelor.aios.aci.User;
import com.talnovel.connect.R;
import com.talnovel.connect.control.AppResources;
import com.talnovel.connect.control.AppLog;
import com.talnovel.connect.control.CallbackRegistry;
import com.talnovel.connect.control.ErrorReporter;
import com.talnovel.connect.control.MainHandler;
import com.talnovel.connect.control.ProgressController;
import com.talnovel.connect.control.StringUtils;
import com.talnovel.connect.control.content.user.UserManager;
import com.talnovel.connect.control.c.ErrorDialog;
import com.talnovel.connect.control.c.ErrorInfo;
import com.talnovel.connect.control.command.Device;
import com.talnovel.connect.control.command.DeviceProvider;
import com.talnovel.connect.control.pages.adapter.PresetOptionItem;
import com.talnovel.connect.control.ui.BaseDataListView;
import com.talnovel.connect.control.ui.BaseDataView;
import com.talnovel.connect.control.ui.DataScreen;
import com.talnovel.connect.control.ui.ViewNavigator;
import com.talnovel.connect.control.ui.settings.wizard.ChainedWizardAction;
import com.talnovel.connect.control.ui.settings.wizard.WizardManager;
import com.talnovel.connect.control.ui.settings.wizard.alexa.AlexaLoginFlow;
import com.talnovel.connect.control.ui.settings.wizard.language.LanguageWizardPage;

import java.util.Locale;

/**
 * A list screen with a white background that adds a back button once the parent's init has
 * finished.
 */
public class AlexaShortcutsView extends BaseDataListView {

    @Override
    public int getBackgroundColorRes() {
        return R.color.white;
    }

    public AlexaShortcutsView(Context context) {
        super(context);
    }

    public AlexaShortcutsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(int layoutId) {
        super.init(layoutId);
        createBackButton();
    }

    @Override
    public void attach(DataScreen dataSource) {
        // Only delegates to the parent; the items come from AlexaShortcutsPage.
        super.attach(dataSource);
    }

    public static class AlexaShortcutsPage extends BaseSettingsListPage {
        /**
         * True while the sign-out polling loop runs. The loop schedules another check only while
         * this is set, so the 60-second timeout ends the loop by clearing it. A confirmed sign-out
         * also clears it.
         */
        private boolean lwaPending;

        @Override
        public BaseDataView createView() {
            return inflateView();
        }

        public AlexaShortcutsView inflateView() {
            // Inflated with no parent view and then initialised with the same layout id, the
            // pattern every page in this package uses.
            AlexaShortcutsView view = (AlexaShortcutsView) getInflater().inflate(getLayoutId(), null);
            view.init(getLayoutId());
            return view;
        }

        public AlexaShortcutsPage() {
            final Device device = DeviceProvider.getSelectedDevice();
            // Both items stay enabled when no device is selected. Otherwise each is disabled when
            // isMcuOutdated reports true for its feature limit.
            boolean supported = device == null || !device.isMcuOutdated(Device.McuLimit.MCU_LIMIT_LANGUAGE);
            boolean sounds = device == null || !device.isMcuOutdated(Device.McuLimit.MCU_LIMIT_REQUEST_SOUND);

            final PresetOptionItem language = new PresetOptionItem(AppResources.getString(R.string.language), 0);
            language.setOnClick(new Runnable() {
                @Override
                public void run() {
                    // The device is read again at click time, so a selection change after the page
                    // was built is honoured. With no device the click does nothing. The click only
                    // sets the device serial on the shared language wizard page.
                    final Device dev = DeviceProvider.getSelectedDevice();
                    if(dev != null) {
                        ((LanguageWizardPage) WizardManager.getOrCreatePage(LanguageWizardPage.class))
                                .setDeviceId(dev.getSerialNumber());
                    }
                }
            });
            language.setStyle(R.layout.item_preset_option);
            language.setBackgroundRes(R.drawable.ap_background);
            language.setEnabled(supported);
            addListener(language);

            final PresetOptionItem reqsound = new PresetOptionItem(AppResources.getString(R.string.request_sounds), 0);
            reqsound.setOnClick(new Runnable() {
                @Override
                public void run() {
                    final Device dev = DeviceProvider.getSelectedDevice();
                    if(dev != null) {
                        // The progress is dismissed on the success path just before navigating. A
                        // null array is treated as a failed read.
                        ProgressController.raise(new ProgressController(16));
                        dev.getRequestSound(new Device.RequestSoundCallback() {
                            @Override
                            public void onRequestSounds(boolean[] sounds) {
                                if(sounds == null) {
                                    ErrorDialog.show(new ErrorInfo(AppResources.getString(R.string.error_controller_operation_failed_message)));
                                    ErrorReporter.sendError("Generic: Request Sounds");
                                }else {
                                    ProgressController.dismiss(16);
                                    // RequestSoundsView reads index 0 as the start sound and index
                                    // 1 as the end sound.
                                    ViewNavigator.navigateTo(new RequestSoundsView.RequestSoundsItem(sounds));
                                }
                            }
                        });
                    }
                }
            });
            reqsound.setStyle(R.layout.item_preset_option);
            reqsound.setBackgroundRes(R.drawable.ap_background);
            reqsound.setEnabled(sounds);
            addListener(reqsound);

            PresetOptionItem lwa = new PresetOptionItem(AppResources.getString(R.string.amazon_account), 0);
            lwa.setOnClick(new Runnable() {
                @Override
                public void run() {
                    final Device dev = DeviceProvider.getSelectedDevice();
                    if(dev != null) {
                        // The step body runs once a user is logged in. It starts asynchronous work
                        // and returns immediately.
                        UserManager.runWhenLoggedIn(new ChainedWizardAction() {
                            @Override
                            public int runStep() {
                                ProgressController.raise(new ProgressController(16));
                                // The first sign-in state query is made one second after the
                                // progress is raised, through the main handler.
                                MainHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        dev.getAmazonSignInState(new Device.AmazonSignInCallback() {
                                            @Override
                                            public void onSignInState(boolean signedIn) {
                                                if (signedIn) {
                                                    // Signed in: compare the device's account with the app user's e-mail
                                                    dev.getAccountName(new Device.AccountNameCallback() {
                                                        @Override
                                                        public void onAccountName(String accountEmail) {
                                                            User user = UserManager.getUser();
                                                            if(user != null) {
                                                                String email = user.getMetadata(User.UserAttrs.USER_EMAIL);
                                                                AppLog.log("Alexa", String.format(Locale.US, "App user: %s\nDevice user: %s", email, accountEmail));
                                                                if(StringUtils.equalsIgnoreCase(email, accountEmail)) {
                                                                    // Same user on app and device
                                                                    new AlexaLoginTask(dev.getSerialNumber(), false).run();
                                                                } else {
                                                                    // Different user: sign the device out, then wait until it reports being signed out
                                                                    dev.amazonSignOut(new Device.ResultCallback() {
                                                                        @Override
                                                                        public void onResult(int code) {
                                                                            // The result code of the sign-out is not checked.
                                                                            // The polling Runnable first runs 2000 ms later.
                                                                            MainHandler.postDelayed(new Runnable() {
                                                                                // The Runnable posts itself again through retry.
                                                                                // This flag makes the progress and timeout setup
                                                                                // happen only on its first run, not on each poll.
                                                                                private boolean raised;

                                                                                @Override
                                                                                public void run() {
                                                                                    if(!raised) {
                                                                                        raised = true;
                                                                                        // Swaps the plain progress raised in runStep for one
                                                                                        // that carries a 60-second timeout (60 * 1000 ms).
                                                                                        ProgressController.dismiss(16);
                                                                                        lwaPending = true;
                                                                                        // Timeout so the progress doesn't stay up forever
                                                                                        final CallbackRegistry.ChainedTask timeoutTask = new CallbackRegistry.ChainedTask() {
                                                                                            @Override
                                                                                            public void run() {
                                                                                                lwaPending = false;
                                                                                                ErrorDialog.show(new ErrorInfo(AppResources.getString(R.string.error_controller_operation_failed_message)));
                                                                                                ErrorReporter.sendError("Generic: LWA");
                                                                                            }
                                                                                        };
                                                                                        ProgressController.raise(new ProgressController(16) {
                                                                                            @Override
                                                                                            public long getTimeout() {
                                                                                                return 60 * 1000;
                                                                                            }
                                                                                        }.addTimeoutCallback(timeoutTask));
                                                                                    }

                                                                                    // Check the sign-in state again
                                                                                    final Runnable retry = this;
                                                                                    dev.getAmazonSignInState(new Device.AmazonSignInCallback() {
                                                                                        @Override
                                                                                        public void onSignInState(boolean signedIn) {
                                                                                            // Signed out ends the loop and opens the login flow
                                                                                            // with signingIn true. Still signed in while pending
                                                                                            // polls again after 2 s. With a 2 s gap plus the
                                                                                            // query time, the loop makes at most about 30 checks
                                                                                            // before the timeout clears lwaPending.
                                                                                            if(!signedIn) {
                                                                                                lwaPending = false;
                                                                                                ProgressController.dismiss(16);
                                                                                                new AlexaLoginTask(dev.getSerialNumber(), true).run();
                                                                                            }else if(lwaPending) {
                                                                                                // Still signed in. Wait and retry again.
                                                                                                MainHandler.postDelayed(retry, 2 * 1000);
                                                                                            }
                                                                                        }
                                                                                    });
                                                                                }
                                                                            }, 2000);
                                                                        }
                                                                    });
                                                                }
                                                            }
                                                        }
                                                    });
                                                } else {
                                                    // Device is not signed-in to an Amazon account
                                                    new AlexaLoginTask(dev.getSerialNumber(), true).run();
                                                }
                                            }
                                        });
                                    }
                                }, 1000);
                                // The step returns before any device callback has fired. The chain
                                // above continues on its own.
                                return 0;
                            }
                        });
                    }
                }
            });
            lwa.setStyle(R.layout.item_preset_option);
            lwa.setBackgroundRes(R.drawable.ap_background);
            // Unlike the two items above, this item is never disabled by an MCU check.
            addListener(lwa);
        }

        /**
         * Opens the AlexaLoginFlow wizard page for the device, either signing it in or, when it is
         * signed in already, offering to sign it out.
         */
        private static class AlexaLoginTask implements Runnable {
            /**
             * Passed to AlexaLoginFlow.setSigningIn. It is true when the device has no account or
             * has just been signed out, and false when the device already uses the app user's
             * account.
             */
            private boolean signingIn;
            private String deviceSerial;

            public AlexaLoginTask(String deviceSerial, boolean signingIn) {
                this.signingIn = signingIn;
                this.deviceSerial = deviceSerial;
            }

            @Override
            public void run() {
                // The wizard page is shared and obtained through WizardManager, so the serial and
                // mode are written on each run before signIn starts the flow.
                AlexaLoginFlow page = (AlexaLoginFlow) WizardManager.getOrCreatePage(AlexaLoginFlow.class);
                page.setDeviceSerial(deviceSerial);
                page.setSigningIn(signingIn);
                // Clears overlay 16 from whichever path led here, so it doesn't stay over the
                // login flow.
                ProgressController.dismiss(16);
                page.signIn();
            }
        }

        @Override
        public String getTitle() {
            return AppResources.getString(R.string.amazon_alexa);
        }

        @Override
        public int getLayoutId() {
            return R.layout.settings_view_alexa_shortcuts;
        }
    }
}
