/*
 * Collects an email, a password and a confirmation for a new account, checks them, and hands the
 * email and password to the welcome presenter before it loads the location step. The register
 * button and the confirm field's keyboard action both call defaultInputMode. It hides the
 * keyboard, runs validateInputs, and only on success stores the values and calls loadLocation. One
 * PasswordTransformationMethod masks both password fields; the show-password checkbox, which its
 * label also toggles, removes or restores the mask on both. attach refills the username from the
 * presenter and resets the box to unchecked.
 */
package com.talnovel.connect.control.ui.settings.wizard.welcome;

import android.content.Context;
import android.graphics.Typeface;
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

import com.talnovel.connect.R;
import com.talnovel.connect.control.AppResources;
import com.talnovel.connect.control.StringUtils;
import com.talnovel.connect.control.AppInfo;
import com.talnovel.connect.control.ErrorReporter;
import com.talnovel.connect.control.c.ErrorDialog;
import com.talnovel.connect.control.c.ErrorInfo;
import com.talnovel.connect.control.ui.BaseDataView;
import com.talnovel.connect.control.ui.DataScreen;
import com.talnovel.connect.control.ui.ViewNavigator;
import com.talnovel.connect.control.ui.components.CheckBox;
import com.talnovel.connect.control.ui.components.TypefaceTextView;
import com.talnovel.connect.control.ui.settings.wizard.WizardManager;

public class RegisterView extends BaseDataView {

    protected CheckBox showPasswordBox;
    protected TypefaceTextView showPasswordText;
    private EditText usernameField, passwordField, confirmField;
    private View registerButton;

    /**
     * Welcome page from the wizard. It receives the entered credentials, supplies the username on
     * attach and handles both back paths.
     */
    private WelcomePresenter presenter;

    /**
     * Created in each constructor so it exists before init. The same instance is shared by both
     * password fields and by the checkbox listener.
     */
    private TransformationMethod passwordMask;

    public RegisterView(Context context) {
        super(context);
        passwordMask = new PasswordTransformationMethod();
    }

    public RegisterView(Context context, AttributeSet attrs){
        super(context, attrs);
        passwordMask = new PasswordTransformationMethod();
    }

    @Override
    public void init(final int layoutId) {
        super.init(layoutId);

        // One typeface is loaded and applied to all three fields.
        Typeface tf = TypefaceTextView.loadTypeface(getContext(), 0, 0);
        usernameField = (EditText) findViewById(R.id.username);
        usernameField.setTypeface(tf);
        passwordField = (EditText) findViewById(R.id.password);
        passwordField.setTypeface(tf);
        confirmField = (EditText) findViewById(R.id.confirm);
        confirmField.setTypeface(tf);

        if (AppInfo.isKindleFire()) {
            confirmField.setImeOptions(EditorInfo.IME_ACTION_GO);
        }
        // Any editor action submits the form; the action id and key event are not checked.
        confirmField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                defaultInputMode();
                return true;
            }
        });

        usernameField.setFocusable(true);
        usernameField.setFocusableInTouchMode(true);
        passwordField.setFocusable(true);
        passwordField.setFocusableInTouchMode(true);
        passwordField.setTransformationMethod(passwordMask);
        confirmField.setFocusable(true);
        confirmField.setFocusableInTouchMode(true);
        confirmField.setTransformationMethod(passwordMask);

        usernameField.setOnFocusChangeListener(getFocusListener());
        passwordField.setOnFocusChangeListener(getFocusListener());
        confirmField.setOnFocusChangeListener(getFocusListener());

        showPasswordBox = (CheckBox) findViewById(R.id.show_password);
        showPasswordText = (TypefaceTextView) findViewById(R.id.show_password_text);
        showPasswordBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
                // The selection is saved before the mask is swapped and restored after, so the
                // cursor stays where it was.
                int lastPos = passwordField.getSelectionStart();
                int lastPos2 = passwordField.getSelectionEnd();

                // Checked sets a null transformation, which shows plain text; unchecked restores
                // the shared mask.
                passwordField.setTransformationMethod(isChecked ? null : passwordMask);
                passwordField.setSelection(lastPos, lastPos2);

                int lastPos3 = confirmField.getSelectionStart();
                int lastPos4 = confirmField.getSelectionEnd();

                confirmField.setTransformationMethod(isChecked ? null : passwordMask);
                confirmField.setSelection(lastPos3, lastPos4);
            }
        });
        showPasswordText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Toggling the box from its label fires the same listener as tapping the box.
                showPasswordBox.setChecked(!showPasswordBox.isChecked());
            }
        });

        registerButton = findViewById(R.id.register);
        registerButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                defaultInputMode();
            }
        });

        createBackButton();

        presenter = (WelcomePresenter) WizardManager.getOrCreatePage(WelcomePresenter.class);
    }

    private void defaultInputMode() {
        hideKeyboard();
        if(validateInputs()) {
            // The username and password are stored before loadLocation, so the next step can read
            // them from the presenter.
            presenter.setUserName(usernameField.getText().toString());
            presenter.setPassword(passwordField.getText().toString());
            presenter.loadLocation();
        }
    }

    @Override
    public void attach(DataScreen source) {
        super.attach(source);

        usernameField.setText(presenter.getUsername());
        // Resets to unchecked. If the box was checked, the listener runs and masks both fields
        // again.
        showPasswordBox.setChecked(false);
    }

    @Override
    public void release() {
        usernameField.setOnFocusChangeListener(null);
        usernameField = null;
        passwordField.setOnFocusChangeListener(null);
        passwordField = null;
        confirmField.setOnFocusChangeListener(null);
        confirmField.setOnEditorActionListener(null);
        confirmField = null;

        // The custom CheckBox has its own release, called before the reference is dropped.
        showPasswordBox.release();
        showPasswordBox = null;
        showPasswordText.setOnClickListener(null);
        showPasswordText = null;

        registerButton.setOnClickListener(null);
        registerButton = null;

        presenter = null;
        super.release();
    }

    private boolean validateInputs() {

        String login = usernameField.getText().toString();
        // Empty text is rejected before the format check. Either failure shows the
        // wrong-email-format dialog.
        if (StringUtils.isEmpty(login) || !StringUtils.isEmail(login)) {
            ErrorDialog.show(new ErrorInfo(AppResources.getString(R.string.error_wrong_email_format_title), AppResources.getString(R.string.error_wrong_email_format_message)));
            ErrorReporter.sendError("Valid email");
            return false;
        }

        String password = passwordField.getText().toString();
        // The password must be non-empty and pass isSimpleToken; otherwise the create-account
        // dialog with the requirements message is shown.
        if (StringUtils.isEmpty(password) || !StringUtils.isSimpleToken(password)) {
            ErrorDialog.show(new ErrorInfo(AppResources.getString(R.string.create_account), AppResources.getString(R.string.error_controller_password_doesnt_meet_req_message)));
            ErrorReporter.sendError("Password 5 characters");
            return false;
        }

        // compareTo gives an exact, case-sensitive match, so "abc" against "ABC" fails with the
        // mismatch dialog.
        if (password.compareTo(confirmField.getText().toString()) != 0) {
            ErrorDialog.show(new ErrorInfo(AppResources.getString(R.string.create_account), AppResources.getString(R.string.error_controller_password_mismatch_message)));
            ErrorReporter.sendError("Passwords do not match");
            return false;
        }

        // Checks run in order (email, password, confirmation) and only the first failure is shown.
        return true;
    }

    public static class RegisterPresenter extends DataScreen {

        @Override
        public BaseDataView createView() {
            return inflateView();
        }

        public RegisterView inflateView() {
            RegisterView view = (RegisterView) getInflater().inflate(getLayoutId(), null);
            view.init(getLayoutId());

            return view;
        }

        @Override
        public String getTitle() {
            return AppResources.getString(R.string.create_a_polk_account);
        }

        public int getLayoutId() {
            return R.layout.wizard_view_welcome_register;
        }

        @Override
        public int getLayoutKind() {
            return 2;
        }

    }

    /**
     * Like the back button, the back key always navigates the wizard back, never by the default
     * back.
     */
    @Override
    public boolean onHardwareBack() {
        // Always returns false after navigating the wizard back.
        presenter.goBack();
        return false;
    }

    @Override
    protected void onBackPressed() {
        presenter.goBack();
    }
    
    @Override
    public void show(){
        super.show();

        ViewNavigator.applyToView(true, usernameField);
    }

    @Override
    public void hide(){
        // The keyboard is hidden while the field references are still set, before the base class
        // hides the view.
        hideKeyboard();
        super.hide();
    }

    // Hides the keyboard from the focused field, falling back to the confirm field.
    private void hideKeyboard() {
        // With the password field focused, the username check fails and first moves to
        // passwordField, which stays. With no field focused, confirmField is used.
        View first = usernameField;
        if (first != null && !first.isFocused()) {
            first = passwordField;
        }
        if (first != null && !first.isFocused()) {
            first = confirmField;
        }
        ViewNavigator.applyToView(false, first);
    }

    @Override
    protected int getSoftInputMode() {
        // ADJUST_RESIZE keeps the three fields and the button above the soft keyboard by resizing
        // the window.
        return WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
    }
}
