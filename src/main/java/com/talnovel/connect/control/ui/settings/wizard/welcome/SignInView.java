/*
 * Sign-in screen of the welcome wizard: it collects an email and a password, checks them, turns
 * them into a token and logs in through the user service, then lets WelcomePresenter either finish
 * or demand a password change. init must run first because it looks up every widget and wires the
 * listeners. attach then pre-fills the stored user name, and when a token is also stored it shows
 * a placeholder password that reuses that token. The Sign in button and the keyboard action both
 * run the same signInAction. release clears the listeners and drops every widget reference.
 */
package com.talnovel.connect.control.ui.settings.wizard.welcome;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.velrelor.aios.aci.Status;
import com.velrelor.aios.aci.User;
import com.velrelor.aios.aci.UserRetrieveObserver;
import com.velrelor.aios.aci.UserService;
import com.talnovel.connect.R;
import com.talnovel.connect.control.ControllerManager;
import com.talnovel.connect.control.ErrorReporter;
import com.talnovel.connect.control.MainHandler;
import com.talnovel.connect.control.ProgressController;
import com.talnovel.connect.control.Settings;
import com.talnovel.connect.control.StringUtils;
import com.talnovel.connect.control.AppInfo;
import com.talnovel.connect.control.AppLog;
import com.talnovel.connect.control.AppResources;
import com.talnovel.connect.control.c.ErrorDialog;
import com.talnovel.connect.control.c.ErrorInfo;
import com.talnovel.connect.control.content.user.UserManager;
import com.talnovel.connect.control.ui.BaseDataView;
import com.talnovel.connect.control.ui.DataScreen;
import com.talnovel.connect.control.ui.ViewNavigator;
import com.talnovel.connect.control.ui.components.AutoFitTextView;
import com.talnovel.connect.control.ui.components.CheckBox;
import com.talnovel.connect.control.ui.components.TypefaceTextView;
import com.talnovel.connect.control.ui.settings.wizard.WizardManager;

public class SignInView extends BaseDataView {

    private EditText emailField;
    private EditText passwordField;
    private TypefaceTextView forgotPasswordLink;
    protected CheckBox showPasswordBox;
    protected TypefaceTextView showPasswordText;
    private AutoFitTextView signInButton;

    /**
     * When true, the password field holds only a placeholder, and sign-in sends the token kept in
     * Settings instead of deriving one from typed text.
     */
    private boolean hasStoredToken;
    private WelcomePresenter presenter;

    /**
     * A single mask instance, so the show-password toggle can put back the same object it removed.
     */
    private TransformationMethod passwordMask = new PasswordTransformationMethod();

    public SignInView(Context context) {
        super(context);
    }

    public SignInView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(int layout) {
        super.init(layout);

        Typeface regular = TypefaceTextView.loadTypeface(getContext(), 0, 0);

        emailField = (EditText) findViewById(R.id.email);
        emailField.setTypeface(regular);

        passwordField = (EditText) findViewById(R.id.password);
        passwordField.setTypeface(regular);

        // On Kindle Fire devices the password keyboard gets an explicit Go action.
        if (AppInfo.isKindleFire()) {
            passwordField.setImeOptions(EditorInfo.IME_ACTION_GO);
        }
        passwordField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Every editor action, whatever its id, starts sign-in; Enter starts it once, on key
                // down. Returning true consumes it so the IME does not handle it as well.
                if (keyEvent == null || keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    signInAction.run();
                }
                return true;
            }
        });

        forgotPasswordLink = (TypefaceTextView) findViewById(R.id.forgot_your_password);
        forgotPasswordLink.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                restoreFocus();
                presenter.showRecovery();
            }
        });

        emailField.setFocusable(true);
        emailField.setFocusableInTouchMode(true);
        passwordField.setFocusable(true);
        passwordField.setFocusableInTouchMode(true);
        // The password starts masked; the checkbox listener below swaps the mask in and out.
        passwordField.setTransformationMethod(passwordMask);

        emailField.setOnFocusChangeListener(getFocusListener());
        passwordField.setOnFocusChangeListener(getFocusListener());

        showPasswordBox = (CheckBox) findViewById(R.id.show_password);
        showPasswordText = (TypefaceTextView) findViewById(R.id.show_password_text);

        showPasswordBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean show) {
                // The selection is saved before the mask changes and restored afterwards, so the
                // cursor position survives the switch.
                int start = passwordField.getSelectionStart();
                int end = passwordField.getSelectionEnd();
                passwordField.setTransformationMethod(show ? null : passwordMask);
                passwordField.setSelection(start, end);
            }
        });
        showPasswordText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the label flips the checkbox, which fires the listener above and so
                // changes the mask.
                showPasswordBox.setChecked(!showPasswordBox.isChecked());
            }
        });

        signInButton = (AutoFitTextView) findViewById(R.id.sign_in);
        signInButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                signInAction.run();
            }
        });

        createBackButton();

        // The presenter is looked up through WizardManager, so StartView and this screen drive the
        // same WelcomePresenter.
        presenter = (WelcomePresenter) WizardManager.getOrCreatePage(WelcomePresenter.class);
    }

    @Override
    public void attach(DataScreen screen) {
        super.attach(screen);
        // Each attach starts with the password masked.
        showPasswordBox.setChecked(false);
        String username = Settings.getUserName();
        if (!StringUtils.isEmpty(username)) {
            emailField.setText(username);
            // A stored token only counts when a stored user name exists too, because this check
            // sits inside the user-name branch.
            hasStoredToken = !StringUtils.isEmpty(Settings.getToken());
            updatePasswordVisibility();
        }
    }

    @Override
    public void release() {
        // Listeners are cleared before their fields are nulled; after release the view cannot be
        // shown again without calling init.
        emailField.setOnFocusChangeListener(null);
        emailField = null;
        passwordField.setOnFocusChangeListener(null);
        passwordField.setOnEditorActionListener(null);
        passwordField = null;
        forgotPasswordLink.setOnClickListener(null);
        forgotPasswordLink = null;
        showPasswordBox.release();
        showPasswordBox = null;
        showPasswordText.setOnClickListener(null);
        showPasswordText = null;
        signInButton.setOnClickListener(null);
        signInButton = null;
        presenter = null;
        super.release();
    }

    private Runnable signInAction = new Runnable() {
        @Override
        public void run() {
            restoreFocus();

            // With a stored token the field holds the non-empty placeholder, so the empty-password
            // check passes.
            if (!validateInputs()) return;
            UserService userService = ControllerManager.getUserService();
            if (userService != null) {
                final String username = emailField.getText().toString();

                String password;
                // A stored token is sent as it is; otherwise the user service derives one from the
                // typed email and password.
                if (hasStoredToken) {
                    password = Settings.getToken();
                } else {
                    String pw = passwordField.getText().toString();
                    password = userService.getAuthToken(username, pw);
                }

                // An empty token ends the attempt with only a log entry and no dialog.
                if (StringUtils.isEmpty(password)) {
                    AppLog.log("User", "Couldn't get credentials token");
                } else {
                    // Progress 8 is dismissed only in the logged-in branch of onStarted below.
                    ProgressController.raise(new ProgressController(8));

                    final String loginToken = password;
                    // The observer's UI work is posted to the main thread through MainHandler;
                    // login's return value is checked separately after the call.
                    int result = userService.login(username, password, new UserRetrieveObserver() {
                        @Override
                        public void onStarted() {
                            // Login counts as successful only when UserManager reports a logged-in
                            // user; otherwise an authentication error dialog is shown.
                            if (UserManager.isLoggedIn()) {
                                MainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The posted runnable may run after the screen has gone;
                                        // isActive guards the field reads, which would fail once
                                        // release has nulled them.
                                        if (isActive()) {
                                            Settings.setUserName(emailField.getText().toString());
                                            Settings.setToken(loginToken);

                                            // An empty flag or "0" means no change is required and
                                            // the account step finishes; any other value sends the
                                            // current password-field text on to the
                                            // change-password step.
                                            String requireChange = UserManager.getUser().getMetadata(User.UserAttrs.USER_PASSWORD_CHANGE);

                                            ProgressController.dismiss(8);
                                            if (StringUtils.isEmpty(requireChange) || StringUtils.equalsIgnoreCase(requireChange, "0")) {
                                                presenter.finishAccount();
                                            } else {
                                                // show change password
                                                presenter.requirePasswordChange(passwordField.getText().toString());
                                            }
                                        }
                                    }
                                });
                            } else {
                                ErrorInfo error = ErrorDialog.getErrorForStatus(Status.Result.WS_AUTH_ERROR.getCode());
                                ErrorDialog.show(error);
                            }
                        }

                        @Override
                        public void onRetrieved(User user) {
                            // The retrieved user is stored in UserManager, which the onStarted
                            // branch reads through isLoggedIn and getUser.
                            UserManager.setUser(user);
                        }

                        @Override
                        public void onRetrieveError(int result) {
                            ErrorInfo error = ErrorDialog.getErrorForStatus(result);
                            ErrorDialog.show(error);
                        }
                    }, false);

                    // Login's immediate status is checked apart from the callbacks: a status not
                    // accepted by ErrorDialog shows its error, while an accepted one saves the
                    // user name at once.
                    if (!ErrorDialog.isAccepted(result)) {
                        ErrorInfo error = ErrorDialog.getErrorForStatus(result);
                        ErrorDialog.show(error);
                    } else {
                        Settings.setUserName(username);
                    }
                }
            } else {
                AppLog.log("User", "User Service could not be found");
            }
        }
    };

    /**
     * The checks run in order (empty user name, user name not an email, empty password) and stop
     * at the first failure, which shows a dialog and returns false. The two empty cases are also
     * sent to ErrorReporter.
     */
    private boolean validateInputs() {
        final String username = emailField.getText().toString();
        if (StringUtils.isEmpty(username)) {
            ErrorDialog.show(new ErrorInfo(AppResources.getString(R.string.error_controller_username_empty_message)));
            ErrorReporter.sendError("Empty Username");
            return false;
        } else if (!StringUtils.isEmail(username)) {
            ErrorDialog.show(ErrorDialog.getErrorForStatus(Status.Result.USER_EMAIL_ERROR.getCode()));
            return false;
        }

        final String password = passwordField.getText().toString();
        if (StringUtils.isEmpty(password)) {
            ErrorDialog.show(new ErrorInfo(AppResources.getString(R.string.error_controller_password_empty_message)));
            ErrorReporter.sendError("Password cannot be empty");
            return false;
        }

        return true;
    }

    @Override
    public void show() {
        super.show();
        // Focus goes to the email field when it is empty, and to the password field when the email
        // was pre-filled.
        if (emailField.getText().length() == 0) {
            ViewNavigator.applyToView(true, emailField);
        } else {
            ViewNavigator.applyToView(true, passwordField);
        }
    }

    @Override
    public boolean onHardwareBack() {
        presenter.goBack();
        // After handing the back action to the presenter it returns false.
        return false;
    }

    @Override
    protected void onBackPressed() {
        presenter.goBack();
    }

    @Override
    public void hide() {
        restoreFocus();
        super.hide();
    }

    /**
     * ViewNavigator receives the password field when that field has focus and the email field
     * otherwise, with false rather than the true that show uses.
     */
    private void restoreFocus() {
        View focusToSet = passwordField;
        if (focusToSet != null && !focusToSet.isFocused()) {
            focusToSet = emailField;
        }
        ViewNavigator.applyToView(false, focusToSet);
    }

    /**
     * Each call with a stored token adds a new watcher; every watcher removes itself on the first
     * edit. The show-password controls stay hidden while the placeholder is in the field.
     */
    private void updatePasswordVisibility() {
        if (hasStoredToken) {
            passwordField.setText("*****");
            passwordField.addTextChangedListener(new PasswordMaskWatcher());
        }
        showPasswordBox.setVisibility(hasStoredToken ? INVISIBLE : VISIBLE);
        showPasswordText.setVisibility(hasStoredToken ? INVISIBLE : VISIBLE);
    }

    @Override
    protected int getSoftInputMode() {
        // Resize mode lets the window shrink to make room for the soft keyboard.
        return WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
    }

    // Replaces the stored-token placeholder with whatever the user types and drops the stored token.
    private class PasswordMaskWatcher implements TextWatcher {
        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            // The watcher is removed first, so the setText calls below do not call it again.
            passwordField.removeTextChangedListener(this);
            // Only the newly inserted characters are kept. Example: with "*****" in the field,
            // typing "a" at the end gives start 5 and count 1, so the text becomes "a"; a delete
            // gives count 0 and leaves the field empty.
            int end = start + count;

            String text;
            try {
                text = charSequence.subSequence(start, end).toString();
                passwordField.setText(text);
                int s = text.length();
                passwordField.setSelection(s, s);
            } catch (Exception e) {
                passwordField.setText("");
            }

            // From here sign-in derives a token from the typed text, and the show-password
            // controls reappear.
            hasStoredToken = false;
            updatePasswordVisibility();
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    }

    /**
     * Screen entry that WelcomePresenter hands to ViewNavigator: it inflates the sign-in layout
     * and calls init with the same layout id before returning the view.
     */
    public static class SignInViewFactory extends DataScreen {

        @Override
        public String getTitle() {
            return AppResources.getString(R.string.sign_in_to_your_polk);
        }

        @Override
        public int getLayoutKind() {
            return 2;
        }

        public int getLayoutId() {
            return R.layout.wizard_view_welcome_sign_in;
        }

        @Override
        public BaseDataView createView() {
            return inflateView();
        }

        public SignInView inflateView() {
            SignInView split = (SignInView) getInflater().inflate(getLayoutId(), null);
            split.init(getLayoutId());
            return split;
        }
    }
}
