/*
 * Collects an email address and asks the user service to send a password reset, showing a dialog
 * for the outcome. The send button and the keyboard action both run resetRunnable. It hides the
 * keyboard, validates the address, checks for a user service, raises progress id 8 and calls
 * resetPassword with an observer. The returned status is checked at once, while success and error
 * arrive later through the observer; only success leads back through the welcome presenter. attach
 * pre-fills the field with the stored user name, and show and hide toggle the keyboard for the
 * field.
 */
package com.talnovel.connect.control.ui.settings.wizard.welcome;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.velrelor.aios.aci.User;
import com.velrelor.aios.aci.UserRequestObserver;
import com.velrelor.aios.aci.UserService;
import com.talnovel.connect.R;
import com.talnovel.connect.control.AppInfo;
import com.talnovel.connect.control.AppLog;
import com.talnovel.connect.control.AppResources;
import com.talnovel.connect.control.ControllerManager;
import com.talnovel.connect.control.ErrorReporter;
import com.talnovel.connect.control.MainHandler;
import com.talnovel.connect.control.ProgressController;
import com.talnovel.connect.control.Settings;
import com.talnovel.connect.control.StringUtils;
import com.talnovel.connect.control.c.DialogButton;
import com.talnovel.connect.control.c.ErrorDialog;
import com.talnovel.connect.control.c.ErrorInfo;
import com.talnovel.connect.control.ui.BaseDataView;
import com.talnovel.connect.control.ui.DataScreen;
import com.talnovel.connect.control.ui.ViewNavigator;
import com.talnovel.connect.control.ui.components.AutoFitTextView;
import com.talnovel.connect.control.ui.components.TypefaceTextView;
import com.talnovel.connect.control.ui.settings.wizard.WizardManager;

import java.util.Locale;

public class PasswordRecoveryView extends BaseDataView {

    private AutoFitTextView sendReminderButton;
    private EditText emailField;

    /**
     * Welcome page from the wizard; it handles both back paths and the OK button of the success
     * dialog.
     */
    private WelcomePresenter presenter;

    public PasswordRecoveryView(Context context) {
        super(context);
    }

    public PasswordRecoveryView(Context context, AttributeSet attrs){
        super(context, attrs);

    }

    @Override
    public void init(final int layoutId) {
        super.init(layoutId);

        createBackButton();

        emailField = (EditText) findViewById(R.id.email);

        // Kindle Fire devices get an explicit Go action on their keyboard.
        if (AppInfo.isKindleFire()) {
            emailField.setImeOptions(EditorInfo.IME_ACTION_GO);
        }
        // The typeface is loaded with 0, 0, the same arguments RegisterView uses for its fields.
        emailField.setTypeface(TypefaceTextView.loadTypeface(getContext(), 0, 0));
        emailField.setFocusable(true);
        emailField.setFocusableInTouchMode(true);
        emailField.setOnFocusChangeListener(getFocusListener());
        emailField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {

                // The keyboard action runs exactly the same path as the send button; Enter runs it
                // once, on key down.
                if (keyEvent == null || keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    resetRunnable.run();
                }
                return true;
            }
        });

        sendReminderButton = (AutoFitTextView) findViewById(R.id.send_reminder_button);
        sendReminderButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                resetRunnable.run();
            }
        });

        presenter = (WelcomePresenter) WizardManager.getOrCreatePage(WelcomePresenter.class);
    }

    /**
     * A field initialiser, run from the click and editor listeners that init installs, so
     * emailField is set by then.
     */
    private Runnable resetRunnable = new Runnable() {
        public void run() {
            // The keyboard is hidden first, even when validation then fails.
            ViewNavigator.applyToView(false, emailField);
            // validateEmail shows its own dialog on failure, so the runnable just stops.
            if(!validateEmail())
                return;

            final UserService us = ControllerManager.getUserService();
            // A missing service gets the same title, message and error report as onError, and no
            // progress is raised.
            if (us == null) {
                AppLog.log("User", "Password recovery: User service could not be found.");
                ErrorDialog.show(new ErrorInfo(getResources().getString(R.string.forgot_your_password_title), getResources().getString(R.string.forgot_your_password_message_error)));
                ErrorReporter.sendError("Forgot Password");
                return;
            }

            // Progress id 8 matches the dismiss in onSuccess.
            ProgressController.raise(new ProgressController(8));

            // The returned status reports at once whether the request was taken, while the
            // observer reports the result later.
            int status = us.resetPassword(emailField.getText().toString(), new UserRequestObserver(){

                @Override
                public void onSuccess(User user) {
                    // Dismissed directly in the callback; only the dialog is posted.
                    ProgressController.dismiss(8);

                    // Posting to MainHandler builds the dialog on the main thread, whichever
                    // thread calls onSuccess.
                    MainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            ErrorDialog.show(new ErrorInfo(getResources().getString(R.string.forgot_your_password_title), getResources().getString(R.string.forgot_your_password_message_success))
                                    .addButton(new DialogButton(getResources().getString(R.string.ok), new DialogButton.ButtonAction() {
                                        @Override
                                        public void onSelected() {
                                            // Pressing OK after success takes the wizard back one
                                            // step.
                                            presenter.goBack();
                                        }
                                    }, DialogButton.ButtonType.POSITIVE)));
                        }
                    });
                }

                @Override
                public void onError(User user, int error) {
                    // The code is formatted with Locale.US, so error 3 logs "Password recovery
                    // err: 3.".
                    AppLog.log("User", String.format(Locale.US, "Password recovery err: %d.", error));
                    ErrorDialog.show(new ErrorInfo(getResources().getString(R.string.forgot_your_password_title), getResources().getString(R.string.forgot_your_password_message_error)));
                    ErrorReporter.sendError("Forgot Password");
                }
            });

            // A status that ErrorDialog does not accept is turned into its own error dialog,
            // independent of the observer callbacks.
            if (!ErrorDialog.isAccepted(status))
                ErrorDialog.show(ErrorDialog.getErrorForStatus(status));
        }
    };

    @Override
    public void attach(DataScreen source) {
        super.attach(source);

        String userName = Settings.getUserName();
        // Only a non-empty stored name replaces the field's text; otherwise the field keeps what
        // it had.
        if(!StringUtils.isEmpty(userName)){
            emailField.setText(userName);
        }
    }

    @Override
    public void release() {
        emailField.setOnEditorActionListener(null);
        emailField.setOnFocusChangeListener(null);
        emailField = null;

        sendReminderButton.setOnClickListener(null);
        sendReminderButton = null;

        presenter = null;

        super.release();
    }

    public static class PasswordRecoveryPresenter extends DataScreen {

        @Override
        public BaseDataView createView() {
            return inflateView();
        }

        public PasswordRecoveryView inflateView() {
            PasswordRecoveryView view = (PasswordRecoveryView) getInflater().inflate(getLayoutId(), null);
            view.init(getLayoutId());

            return view;
        }

        @Override
        public String getTitle() {
            return AppResources.getString(R.string.forgot_your_password_title);
        }

        public int getLayoutId() {
            return R.layout.settings_view_forgot_password;
        }

        @Override
        public int getLayoutKind() {
            return 2;
        }
    }

    private boolean validateEmail() {

        // Any text that fails isEmail, the empty string included, shows the wrong-format dialog
        // and reports "Valid email".
        if (!StringUtils.isEmail(emailField.getText().toString())) {
            ErrorDialog.show(new ErrorInfo(AppResources.getString(R.string.error_wrong_email_format_title), AppResources.getString(R.string.error_wrong_email_format_message)));
            ErrorReporter.sendError("Valid email");
            return false;
        }

        return true;
    }

    /**
     * The back key always navigates the wizard back, never by the default back.
     */
    @Override
    public boolean onHardwareBack() {
        // Always returns false after navigating back.
        presenter.goBack();
        return false;
    }

    @Override
    protected void onBackPressed() {
        presenter.goBack();
    }

    @Override
    protected int getSoftInputMode() {
        // ADJUST_RESIZE makes the window shrink above the soft keyboard instead of being covered
        // by it.
        return WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
    }

    @Override
    public void show(){
        super.show();
        // applyToView runs with true once the view is shown; hide calls it with false before
        // super.hide.
        ViewNavigator.applyToView(true, emailField);
    }

    @Override
    public void hide(){
        ViewNavigator.applyToView(false, emailField);
        super.hide();
    }
}
