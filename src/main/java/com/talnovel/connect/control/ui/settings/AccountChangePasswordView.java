/*
 * Runs the change-password form: three password fields (old, new, confirm), a show-password
 * checkbox and a next button. attach reads the page's stored password and either hides and
 * prefills the old-password row or shows it empty. The next button, or any editor action on the
 * confirm field, runs validateForm and then asks the current User to change the password. On
 * success it stores a new auth token and opens a confirmation page, whose onDone re-registers the
 * page's callback and returns past this page. init must run before attach, show and the listeners,
 * because it looks up every field they read; release nulls those fields again.
 */
package com.talnovel.connect.control.ui.settings;

import android.content.Context;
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

import com.velrelor.aios.aci.User;
import com.velrelor.aios.aci.UserRequestObserver;
import com.velrelor.aios.aci.UserService;
import com.talnovel.connect.R;
import com.talnovel.connect.control.AppInfo;
import com.talnovel.connect.control.AppResources;
import com.talnovel.connect.control.CallbackRegistry;
import com.talnovel.connect.control.ControllerManager;
import com.talnovel.connect.control.ErrorReporter;
import com.talnovel.connect.control.ProgressController;
import com.talnovel.connect.control.Settings;
import com.talnovel.connect.control.StringUtils;
import com.talnovel.connect.control.content.user.UserManager;
import com.talnovel.connect.control.c.ErrorDialog;
import com.talnovel.connect.control.c.ErrorInfo;
import com.talnovel.connect.control.pages.NavigationPage;
import com.talnovel.connect.control.ui.BaseDataView;
import com.talnovel.connect.control.ui.DataScreen;
import com.talnovel.connect.control.ui.ViewNavigator;
import com.talnovel.connect.control.ui.components.AutoFitTextView;
import com.talnovel.connect.control.ui.components.CheckBox;
import com.talnovel.connect.control.ui.components.TypefaceTextView;
import com.talnovel.connect.control.ui.settings.wizard.welcome.AccountBriefView;

/**
 * 'Change password' view
 */
public class AccountChangePasswordView extends BaseDataView
{
    /**
     * Old-password input; when attach hides it, it is still filled, so validateForm reads the
     * stored password from it.
     */
    private EditText oldPasswordField;

    /**
     * Label and spacer that attach hides and shows together with oldPasswordField.
     */
    private View oldPasswordLabel;

    private View oldPasswordSpace;

    private EditText newPasswordField;

    private EditText confirmPasswordField;

    /**
     * Toggles masking of all three fields at once; its text view below toggles it too.
     */
    protected CheckBox showPasswordCheckBox;

    protected TypefaceTextView showPasswordText;

    /**
     * Receives nextClickListener in init; release only drops the reference.
     */
    private AutoFitTextView nextButton;

    /**
     * Shared by the next button and the confirm field's editor action, which passes a null view;
     * the view argument is never read.
     */
    private OnClickListener nextClickListener = new OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // Applies the focused field's state before validation, so that happens even when an
            // error dialog follows.
            updateFocus();
            if (!validateForm())
            {
                return;
            }

            User user = UserManager.getUser();

            // With no current user the click ends quietly after validation, with no request and no
            // dialog.
            if (null != user)
            {
                // Raised with id 8; onSuccess dismisses the same id.
                ProgressController.raise(new ProgressController(8));

                // ret is the status returned when the request is issued, checked below; the
                // observer reports the later outcome.
                int ret = user.changePassword(Settings.getToken(),
                        newPasswordField.getText().toString(), new UserRequestObserver()
                        {
                            @Override
                            public void onError(User user, int status)
                            {
                                ErrorDialog.show(ErrorDialog.getErrorForStatus(status));
                            }

                            @Override
                            public void onSuccess(User user)
                            {
                                ProgressController.dismiss(8);

                                // The rest of the success path is queued on this view's message
                                // queue through post.
                                post(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        UserService userService = ControllerManager
                                                .getUserService();
                                        User currentUser = UserManager.getUser();

                                        if ((null != userService) && (null != currentUser))
                                        {
                                            // Captured before navigating away, so onDone can still
                                            // hand it on once this page is gone.
                                            final CallbackRegistry.ChainedTask task = getOnNavigateJob();

                                            // The new token comes from the username and new
                                            // password through the same getAuthToken call
                                            // validateForm uses, so the next change checks the old
                                            // password against this token.
                                            Settings.setToken(userService.getAuthToken(
                                                    currentUser
                                                            .getMetadata(User.UserAttrs.USER_USERNAME),
                                                    newPasswordField.getText().toString()));

                                            // Confirmation page with the account string as first
                                            // line, the updated message as second and an empty
                                            // title.
                                            ViewNavigator.navigateTo(new AccountBriefView.AccountBriefPresenter()
                                            {
                                                @Override
                                                public String getFirstMessage()
                                                {
                                                    return AppResources
                                                            .getString(R.string.polk_account);
                                                }

                                                @Override
                                                public String getSecondMessage()
                                                {
                                                    return AppResources
                                                            .getString(R.string.account_message_updated_message);
                                                }

                                                @Override
                                                public String getTitle()
                                                {
                                                    return "";
                                                }

                                                @Override
                                                public void onDone()
                                                {
                                                    if (task != null)
                                                    {
                                                        // Registered under the key "Job-OnNavigate" only
                                                        // when the page supplied a callback.
                                                        CallbackRegistry.register("Job-OnNavigate",
                                                                task);
                                                    }

                                                    // The NavigationPage given to goBackWith answers
                                                    // true in exceedsLimit for any
                                                    // AccountChangePasswordPage screen and reports
                                                    // itself single-instance.
                                                    ViewNavigator.goBackWith(new NavigationPage()
                                                    {
                                                        @Override
                                                        protected boolean exceedsLimit(
                                                                DataScreen dataScreen)
                                                        {
                                                            return (dataScreen instanceof AccountChangePasswordPage);
                                                        }

                                                        @Override
                                                        protected boolean isSingleInstance()
                                                        {
                                                            return true;
                                                        }
                                                    });
                                                }
                                            });
                                        }
                                    }
                                });
                            }
                        });

                // Covers a request that was not accepted when issued; such a request gets no
                // observer callback here to report it.
                if (!ErrorDialog.isAccepted(ret))
                {
                    ErrorDialog.show(ErrorDialog.getErrorForStatus(ret));
                }
            }
        }
    };

    /**
     * Handles only the ime_next action: it moves focus to the next focusable view below and
     * consumes the event. It returns false for other actions or when no view is found, leaving
     * them to default handling.
     */
    private TextView.OnEditorActionListener imeNextListener = new TextView.OnEditorActionListener()
    {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
        {
            if (actionId == R.id.ime_next)
            {
                View next = focusSearch(FOCUS_DOWN);
                if (next != null)
                {
                    next.requestFocus();
                    return true;
                }
            }

            return false;
        }
    };

    /**
     * One masking transformation shared by all three fields; the checkbox listener reapplies it
     * when unchecked.
     */
    private TransformationMethod passwordTransformation = new PasswordTransformationMethod();

    /**
     * The cast requires the attached screen to be an AccountChangePasswordPage.
     */
    @Override
    public AccountChangePasswordPage getDataSource()
    {
        return (AccountChangePasswordPage) super.getDataSource();
    }

    public AccountChangePasswordView(Context context)
    {
        super(context);
    }

    public AccountChangePasswordView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public void init(int layoutResId)
    {
        super.init(layoutResId);

        oldPasswordField = (EditText) findViewById(R.id.old);
        // All three fields get the same typeface from TypefaceTextView.loadTypeface with the same
        // arguments.
        oldPasswordField.setTypeface(TypefaceTextView
                .loadTypeface(getContext(), 0, 0));
        oldPasswordField.setOnEditorActionListener(imeNextListener);
        oldPasswordLabel = findViewById(R.id.old_label);
        oldPasswordSpace = findViewById(R.id.old_space);

        newPasswordField = (EditText) findViewById(R.id.new_password);
        newPasswordField.setTypeface(TypefaceTextView
                .loadTypeface(getContext(), 0, 0));
        newPasswordField.setOnEditorActionListener(imeNextListener);

        confirmPasswordField = (EditText) findViewById(R.id.confirm);
        // On Kindle Fire the confirm field's action key is set to Go; the listener below submits
        // for any action id, so behaviour matches on other devices.
        if (AppInfo.isKindleFire())
        {
            confirmPasswordField.setImeOptions(EditorInfo.IME_ACTION_GO);
        }
        confirmPasswordField.setTypeface(TypefaceTextView.loadTypeface(getContext(), 0,
                0));

        // The action id is ignored and true is always returned, so no editor action on this field
        // reaches default handling.
        confirmPasswordField.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent)
            {
                // Enter submits once, on key down.
                if (keyEvent == null || keyEvent.getAction() == KeyEvent.ACTION_DOWN)
                {
                    nextClickListener.onClick(null);
                }
                return true;
            }
        });

        // Focusable in touch mode so the fields can take focus from taps, show and
        // imeNextListener.
        oldPasswordField.setFocusable(true);
        oldPasswordField.setFocusableInTouchMode(true);
        newPasswordField.setFocusable(true);
        newPasswordField.setFocusableInTouchMode(true);
        confirmPasswordField.setFocusable(true);
        confirmPasswordField.setFocusableInTouchMode(true);
        // All three fields share the focus listener from getFocusListener.
        oldPasswordField.setOnFocusChangeListener(getFocusListener());
        newPasswordField.setOnFocusChangeListener(getFocusListener());
        confirmPasswordField.setOnFocusChangeListener(getFocusListener());

        nextButton = (AutoFitTextView) findViewById(R.id.next);
        nextButton.setOnClickListener(nextClickListener);

        // Both lookups must succeed, since the listeners below dereference them without checks.
        showPasswordCheckBox = (CheckBox) findViewById(R.id.show_password);
        showPasswordText = (TypefaceTextView) findViewById(R.id.show_password_text);

        showPasswordCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                // Keep the selection while switching between plain and masked text
                int s = oldPasswordField.getSelectionStart();
                int e = oldPasswordField.getSelectionEnd();
                // A null transformation shows plain text and passwordTransformation masks it; the
                // saved s and e are then put back.
                oldPasswordField.setTransformationMethod(isChecked ? null : passwordTransformation);
                oldPasswordField.setSelection(s, e);

                s = newPasswordField.getSelectionStart();
                e = newPasswordField.getSelectionEnd();
                newPasswordField.setTransformationMethod(isChecked ? null : passwordTransformation);
                newPasswordField.setSelection(s, e);

                s = confirmPasswordField.getSelectionStart();
                e = confirmPasswordField.getSelectionEnd();
                confirmPasswordField.setTransformationMethod(isChecked ? null
                        : passwordTransformation);
                confirmPasswordField.setSelection(s, e);
            }
        });

        // Tapping the label flips the checkbox, which fires the change listener above.
        showPasswordText.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                showPasswordCheckBox.setChecked(!showPasswordCheckBox.isChecked());
            }
        });
    }

    /**
     * @return OnNavigateJob
     */
    private CallbackRegistry.ChainedTask getOnNavigateJob()
    {
        return getDataSource().getPasswordCallback();
    }

    @Override
    public void attach(DataScreen source)
    {
        super.attach(source);

        // A back button only for a disabled page; onHardwareBack uses the same flag.
        if (!getDataSource().isEnabled())
        {
            createBackButton();
        }

        // A non-empty stored password skips typing the old one: the row is hidden and the field
        // filled so validateForm can still verify it.
        String oldPassword = getDataSource().getPassword();

        if (!StringUtils.isEmpty(oldPassword))
        {
            oldPasswordLabel.setVisibility(View.GONE);
            oldPasswordSpace.setVisibility(View.GONE);
            oldPasswordField.setVisibility(View.GONE);
            oldPasswordField.setText(oldPassword);
        }
        else
        {
            oldPasswordLabel.setVisibility(View.VISIBLE);
            oldPasswordSpace.setVisibility(View.VISIBLE);
            oldPasswordField.setVisibility(View.VISIBLE);
            oldPasswordField.setText("");
        }

        // Each attach clears the checkbox; if it was checked, the change listener masks all three
        // fields again.
        showPasswordCheckBox.setChecked(false);
    }

    /**
     * Detaches the listeners set in init and drops the view references before the base class
     * releases; nextButton keeps its click listener but loses the reference.
     */
    @Override
    public void release()
    {
        oldPasswordField.setOnEditorActionListener(null);
        oldPasswordField.setOnFocusChangeListener(null);
        oldPasswordField = null;
        oldPasswordSpace = null;
        oldPasswordLabel = null;

        newPasswordField.setOnEditorActionListener(null);
        newPasswordField.setOnFocusChangeListener(null);
        newPasswordField = null;

        confirmPasswordField.setOnEditorActionListener(null);
        confirmPasswordField.setOnFocusChangeListener(null);
        confirmPasswordField = null;

        showPasswordCheckBox.release();
        showPasswordCheckBox = null;

        showPasswordText.setOnClickListener(null);
        showPasswordText = null;

        nextButton = null;

        super.release();
    }

    /**
     * Validate entered data.
     * 
     * @return {@code true} in case validation was finished successfully.
     */
    private boolean validateForm()
    {
        // Checks run in a fixed order (old password, empty new, isSimpleToken, confirmation
        // match); the first failure shows a dialog, reports an error string and returns false.
        String oldPass = oldPasswordField.getText().toString();
        String pass = newPasswordField.getText().toString();
        String confirmPass = confirmPasswordField.getText().toString();

        UserService userService = ControllerManager.getUserService();
        User user = UserManager.getUser();

        // The old-password check needs both a user service and a user; without either it is
        // skipped and only the new-password checks run.
        if ((null != userService) && (null != user))
        {
            String userName = user.getMetadata(User.UserAttrs.USER_USERNAME);
            String oldTokenCandidate = userService.getAuthToken(userName, oldPass);

            // The token built from the typed old password must match the stored token, ignoring
            // case, or the form is rejected.
            if (!StringUtils.equalsIgnoreCase(oldTokenCandidate, Settings.getToken()))
            {
                ErrorDialog.show(new ErrorInfo(AppResources
                        .getString(R.string.change_password), AppResources
                        .getString(R.string.error_controller_old_password_failed_message)));
                ErrorReporter.sendError("Old Password: Change");

                return false;
            }
        }

        if (StringUtils.isEmpty(pass))
        {
            ErrorDialog.show(new ErrorInfo(AppResources.getString(R.string.change_password),
                    AppResources.getString(R.string.error_controller_password_empty_message)));
            ErrorReporter.sendError("Password cannot be empty");

            return false;
        }

        // Any password isSimpleToken rejects gets the too-short message.
        if (!StringUtils.isSimpleToken(pass))
        {
            ErrorDialog.show(new ErrorInfo(AppResources.getString(R.string.change_password),
                    AppResources.getString(R.string.error_controller_password_too_short_message)));
            ErrorReporter.sendError("Password is too short");

            return false;
        }

        // Exact, case-sensitive comparison: "Abc1" against "abc1" counts as a mismatch.
        if (pass.compareTo(confirmPass) != 0)
        {
            ErrorDialog.show(new ErrorInfo(AppResources.getString(R.string.change_password),
                    AppResources.getString(R.string.error_controller_password_mismatch_message)));
            ErrorReporter.sendError("Passwords do not match");

            return false;
        }

        return true;
    }

    @Override
    public void show()
    {
        super.show();
        // Focus goes to the old field when it is visible, otherwise to the new field, as when
        // attach has hidden the old row.
        ViewNavigator
                .applyToView(true, oldPasswordField.getVisibility() == View.VISIBLE ? oldPasswordField
                        : newPasswordField);
    }

    @Override
    public boolean onHardwareBack()
    {
        // The default back only for a disabled page, and then only if the base class allows it.
        boolean goesBack = !getDataSource().isEnabled();
        if (goesBack)
        {
            goesBack = super.onHardwareBack();
        }
        return goesBack;
    }

    @Override
    public void hide()
    {
        // Applies the focused field's state before the base class hides the view.
        updateFocus();

        super.hide();
    }

    /**
     * Update focus state of the focused password field, or of the old password field if none is
     * focused.
     */
    private void updateFocus()
    {
        // Checks confirm first, then new; the first focused one is applied and the method returns.
        View focus = confirmPasswordField;
        if (focus != null)
        {
            if (focus.isFocused())
            {
                ViewNavigator.applyToView(false, focus);
                return;
            }
            focus = newPasswordField;
        }
        if (focus != null)
        {
            if (focus.isFocused())
            {
                ViewNavigator.applyToView(false, focus);
                return;
            }
            focus = oldPasswordField;
        }
        // Reached when neither confirm nor new is focused; the old field is applied even when it
        // is hidden.
        ViewNavigator.applyToView(false, focus);
    }

    @Override
    protected int getSoftInputMode()
    {
        // The window resizes to make room for the soft keyboard, so the fields and next button
        // stay visible.
        return WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
    }
}
