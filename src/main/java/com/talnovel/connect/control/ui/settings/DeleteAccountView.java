/*
 * Asks the user to re-enter their password before an account deletion is confirmed. The Go or
 * Enter key and the next button both run submitAction. submitAction releases focus and then
 * derives an auth token from the stored username attribute and the typed password. If that token
 * matches the saved token, it calls onConfirm on the attached DeleteCallback, whose subclasses
 * decide what deletion does. The show-password checkbox and its label switch the field between
 * masked and plain text. The view's data source must be a DeleteCallback.
 */
package com.talnovel.connect.control.ui.settings;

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

import com.velrelor.aios.aci.Status;
import com.velrelor.aios.aci.User;
import com.velrelor.aios.aci.UserService;
import com.talnovel.connect.R;
import com.talnovel.connect.control.AppInfo;
import com.talnovel.connect.control.AppLog;
import com.talnovel.connect.control.AppResources;
import com.talnovel.connect.control.ControllerManager;
import com.talnovel.connect.control.ErrorReporter;
import com.talnovel.connect.control.Settings;
import com.talnovel.connect.control.StringUtils;
import com.talnovel.connect.control.content.user.UserManager;
import com.talnovel.connect.control.c.ErrorDialog;
import com.talnovel.connect.control.c.ErrorInfo;
import com.talnovel.connect.control.ui.BaseDataView;
import com.talnovel.connect.control.ui.DataScreen;
import com.talnovel.connect.control.ui.ViewNavigator;
import com.talnovel.connect.control.ui.components.CheckBox;
import com.talnovel.connect.control.ui.components.TypefaceTextView;

public class DeleteAccountView extends BaseDataView {
    protected CheckBox showPassword;
    protected TypefaceTextView showPasswordText;
    private EditText passwordField;
    private View nextButton;

    /**
     * A single instance that is put back on the field each time the show-password box is
     * unchecked.
     */
    private TransformationMethod passwordTransform = new PasswordTransformationMethod();

    public DeleteAccountView(Context context) {
        super(context);
    }

    public DeleteAccountView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(int layoutId) {
        super.init(layoutId);

        Typeface font = TypefaceTextView.loadTypeface(getContext(), Typeface.NORMAL, 0);

        passwordField = (EditText) findViewById(R.id.password);
        passwordField.setTypeface(font);

        // Only on Kindle Fire is the keyboard action set to Go. Elsewhere the layout's IME option
        // stays in effect.
        if (AppInfo.isKindleFire()) {
            passwordField.setImeOptions(EditorInfo.IME_ACTION_GO);
        }

        passwordField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Every editor action submits; Enter submits once, on key down. Returning true
                // consumes the event.
                if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                    submitAction.run();
                }
                return true;
            }
        });
        passwordField.setFocusable(true);
        passwordField.setFocusableInTouchMode(true);
        passwordField.setTransformationMethod(passwordTransform);
        passwordField.setOnFocusChangeListener(getFocusListener());

        showPassword = (CheckBox) findViewById(R.id.show_password);
        showPasswordText = (TypefaceTextView) findViewById(R.id.show_password_text);

        showPassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The cursor and selection are saved before the transformation method is swapped
                // and restored after it, so toggling visibility leaves them where they were.
                int selectStart = passwordField.getSelectionStart();
                int selectionEnd = passwordField.getSelectionEnd();
                passwordField.setTransformationMethod(isChecked ? null : passwordTransform);
                passwordField.setSelection(selectStart, selectionEnd);
            }
        });

        showPasswordText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the label flips the checkbox, which runs the listener above.
                showPassword.setChecked(!showPassword.isChecked());
            }
        });

        nextButton = findViewById(R.id.next);

        nextButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                submitAction.run();
            }
        });

        createBackButton();
    }

    @Override
    public void attach(DataScreen dataSource) {
        super.attach(dataSource);
        // Each attach starts with the password masked, whatever state was left from an earlier
        // use.
        showPassword.setChecked(false);
    }

    @Override
    public void release() {
        // Listeners are removed and references dropped before super.release(), so no callback can
        // reach these fields after they are nulled.
        passwordField.setOnFocusChangeListener(null);
        passwordField.setOnEditorActionListener(null);
        passwordField = null;

        showPassword.release();
        showPassword = null;

        showPasswordText.setOnClickListener(null);
        showPasswordText = null;

        nextButton.setOnClickListener(null);
        nextButton = null;

        super.release();
    }

    /**
     * Shared by the editor listener and the next button. It is read when they fire, after the
     * field initialiser has run.
     */
    private Runnable submitAction = new Runnable() {
        @Override
        public void run() {
            releaseFocus();
            // On failure validatePassword has already shown the error, so this only stops before
            // confirming.
            if (!validatePassword()) {
                return;
            }
            getDeleteCallback().onConfirm();
        }
    };

    public boolean validatePassword() {
        UserService userService = ControllerManager.getUserService();
        User user = UserManager.getUser();

        // check for invalid user
        if (userService == null || user == null) {
            AppLog.log("User", "Validate password: user object could not be found");
            ViewNavigator.goBack();
            ErrorInfo error = ErrorDialog.createGenericError(Status.Result.INVALID_NULL_ARG.getCode());
            ErrorDialog.show(error);
            return false;
        }

        String userNameHash = user.getMetadata(User.UserAttrs.USER_USERNAME);
        // The typed password is never compared directly. The token derived from it is compared
        // case-insensitively to Settings.getToken(). On a mismatch the field is cleared, and an
        // error is shown and reported.
        String token = userService.getAuthToken(userNameHash, passwordField.getText().toString());
        if (!StringUtils.equalsIgnoreCase(token, Settings.getToken())) {
            passwordField.setText("");
            ErrorInfo error = new ErrorInfo(AppResources.getString(R.string.delete_account), AppResources.getString(R.string.verify_heos_account_password_error_message));
            ErrorDialog.show(error);

            ErrorReporter.sendError("Old Password: Delete Account");
            return false;
        }

        return true;
    }

    @Override
    public void show() {
        super.show();
        // Paired with releaseFocus, which calls the same method with false when the view hides and
        // when the user submits.
        ViewNavigator.applyToView(true, passwordField);
    }

    @Override
    public void hide() {
        releaseFocus();
        super.hide();
    }

    private void releaseFocus() {
        ViewNavigator.applyToView(false, passwordField);
    }

    /**
     * The screen for this view. Subclasses supply onConfirm, which runs only after the password
     * check passes.
     */
    public static abstract class DeleteCallback extends DataScreen {
        @Override
        public String getTitle() {
            return AppResources.getString(R.string.delete_account);
        }

        @Override
        public BaseDataView createView() {
            return inflateView();
        }

        public DeleteAccountView inflateView() {
            DeleteAccountView view = (DeleteAccountView) getInflater().inflate(getLayoutId(), null);
            view.init(getLayoutId());
            return view;
        }

        public abstract void onConfirm();

        public int getLayoutId() {
            return R.layout.settings_view_delete_account;
        }
    }

    @Override
    public DataScreen getDataSource() {
        return getDeleteCallback();
    }

    public DeleteCallback getDeleteCallback() {
        // Casts the parent's data source, so attaching any other DataScreen type fails here with a
        // ClassCastException.
        return ((DeleteCallback) super.getDataSource());
    }

    @Override
    protected int getSoftInputMode() {
        // Resizes the window when the soft keyboard opens, so the field and the next button can
        // stay reachable above it.
        return WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
    }
}
