/*
 * Collects the Wi-Fi password for the network chosen earlier and asks the wizard to connect with
 * it. PasswordViewFactory carries a ScanResult2 whose ssid names the network and whose signalDb
 * decides whether a password is required. attach fills the field from the wizard's stored password
 * and the prompt from that ssid. defaultInputMode is the one method that validates the input and
 * calls CablelessWizard.connectToNetwork. ViewNavigator.applyToView gets true when an empty field
 * is shown, and false on hide and before connecting.
 */
package com.talnovel.connect.control.ui.settings.wizard.cableless;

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
import android.widget.Toast;

import com.talnovel.connect.R;
import com.talnovel.connect.control.AppInfo;
import com.talnovel.connect.control.AppResources;
import com.talnovel.connect.control.ErrorReporter;
import com.talnovel.connect.control.StringUtils;
import com.talnovel.connect.control.c.ErrorDialog;
import com.talnovel.connect.control.c.ErrorInfo;
import com.talnovel.connect.control.command.ScanCommand;
import com.talnovel.connect.control.ui.BaseDataView;
import com.talnovel.connect.control.ui.DataScreen;
import com.talnovel.connect.control.ui.ViewNavigator;
import com.talnovel.connect.control.ui.components.CheckBox;
import com.talnovel.connect.control.ui.components.TypefaceTextView;
import com.talnovel.connect.control.ui.settings.wizard.WizardManager;

import java.util.Locale;

public class PasswordView extends BaseDataView {

    private EditText passwordEdit;
    private CheckBox showPasswordCheckBox;
    private TypefaceTextView showPasswordText;
    private View nextButton;
    private View cancelButton;
    private TypefaceTextView messageText;
    private CablelessWizard presenter;
    /**
     * One transformation instance is kept for the view's lifetime, so the show-password toggle can
     * swap between it and null.
     */
    private TransformationMethod hiddenTransformation = new PasswordTransformationMethod();

    public PasswordView(Context context) {
        super(context);
    }

    public PasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * With signalDb 0 the network counts as open, and whatever the field holds, even empty, is
     * sent. Otherwise an empty field shows a toast and returns without connecting.
     */
    public void defaultInputMode() {
        String password = passwordEdit.getText().toString();
        boolean isOpen = getPresenter().getSettings().signalDb == 0;

        if (!isOpen && StringUtils.isEmpty(password)) {
            Toast.makeText(getContext(), AppResources.getString(R.string.error_controller_password_empty_message),
                    Toast.LENGTH_LONG).show();
            return;
        }

        if (!isOpen && !isPasswordValid(password)) {
            return;
        }

        // Called with false before connecting, the same call hide makes.
        ViewNavigator.applyToView(false, passwordEdit);

        // The SSID comes from the factory's settings, not from anything typed on this screen.
        presenter.connectToNetwork(getPresenter().getSettings().ssid, password);
    }

    @Override
    public void init(int resId) {
        super.init(resId);

        passwordEdit = (EditText) findViewById(R.id.password);
        if (AppInfo.isKindleFire()) {
            passwordEdit.setImeOptions(EditorInfo.IME_ACTION_GO);
        }
        passwordEdit.setFocusable(true);
        passwordEdit.setFocusableInTouchMode(true);
        passwordEdit.setOnFocusChangeListener(getFocusListener());
        passwordEdit.setTypeface(TypefaceTextView.loadTypeface(getContext(), 0, 0));
        passwordEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Any editor action runs this check, not only Go. A non-empty field runs
                // defaultInputMode at once on this thread and returns true to consume the action.
                // An empty field shows the error dialog, sends a report and returns false. Unlike
                // Next, this path rejects an empty password even when signalDb is 0.
                boolean valid = isPasswordValid(passwordEdit.getText().toString());
                if (valid) {
                    new Runnable() {
                        @Override
                        public void run() {
                            defaultInputMode();
                        }
                    }.run();
                } else {
                    ErrorDialog.show(new ErrorInfo(AppResources.getString(R.string.error_controller_password_empty_message)));
                    ErrorReporter.sendError("Password cannot be empty");
                }
                return valid;
            }
        });
        passwordEdit.setTransformationMethod(hiddenTransformation);

        showPasswordCheckBox = (CheckBox) findViewById(R.id.show_password);
        showPasswordText = (TypefaceTextView) findViewById(R.id.show_password_text);
        showPasswordCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The selection is saved before the transformation swap and restored after it, so
                // the cursor stays where the user left it.
                int posStart = passwordEdit.getSelectionStart();
                int posEnd = passwordEdit.getSelectionEnd();
                // A null transformation shows the password as plain text; hiddenTransformation
                // masks it again.
                passwordEdit.setTransformationMethod(isChecked ? null : hiddenTransformation);
                passwordEdit.setSelection(posStart, posEnd);
            }
        });
        showPasswordText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the label flips the checkbox, which fires the checked-change listener
                // above.
                showPasswordCheckBox.setChecked(!showPasswordCheckBox.isChecked());
            }
        });

        nextButton = findViewById(R.id.next);
        nextButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                defaultInputMode();
            }
        });

        cancelButton = findViewById(R.id.cancel);
        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.cancelSetup();
            }
        });

        messageText = (TypefaceTextView) findViewById(R.id.message);

        // Assigned after the listeners, which read this field only when an event fires.
        presenter = (CablelessWizard) WizardManager.getOrCreatePage(CablelessWizard.class);

        createBackButton();
    }

    @Override
    public DataScreen getDataSource() {
        return getPresenter();
    }

    @Override
    public void attach(DataScreen dataScreen) {
        super.attach(dataScreen);

        // Refilled from the wizard on every attach, so the field shows whatever password the
        // wizard holds at that time.
        passwordEdit.setText(presenter.getPassword());

        messageText.setText(String.format(Locale.getDefault(), getResources().getString(R.string.network_password_user_message),
                getPresenter().getSettings().ssid));
    }

    @Override
    public void release() {
        // Every listener and the transformation are removed before the fields are nulled; the view
        // must not be used after this.
        passwordEdit.setOnEditorActionListener(null);
        passwordEdit.setOnFocusChangeListener(null);
        passwordEdit.setTransformationMethod(null);
        passwordEdit = null;
        showPasswordCheckBox.release();
        showPasswordCheckBox = null;
        showPasswordText.setOnClickListener(null);
        showPasswordText = null;
        nextButton.setOnClickListener(null);
        nextButton = null;
        cancelButton.setOnClickListener(null);
        cancelButton = null;
        messageText = null;
        presenter = null;

        super.release();
    }

    @Override
    protected int getSoftInputMode() {
        // SOFT_INPUT_ADJUST_RESIZE makes the window resize when the keyboard opens, so the field
        // and buttons are laid out in the space that remains.
        return WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
    }

    @Override
    public void show() {
        super.show();

        // Only an empty field gets applyToView(true) on show; a pre-filled one is left as is.
        if (passwordEdit.getText().length() == 0) {
            ViewNavigator.applyToView(true, passwordEdit);
        }
    }

    private boolean isPasswordValid(String password) {
        // A null password counts as length 0. Valid means at least one character, with no other
        // rule.
        int size = password != null ? password.length() : 0;
        return size > 0;
    }

    @Override
    public void hide() {
        // Runs before the base hide, so the false call reaches the field while the view is still
        // showing.
        ViewNavigator.applyToView(false, passwordEdit);
        super.hide();
    }

    @Override
    public boolean onHardwareBack() {
        presenter.goBack();
        return false;
    }

    @Override
    protected void onBackPressed() {
        presenter.goBack();
    }

    public PasswordViewFactory getPresenter() {
        // Casts the base data source; a source other than PasswordViewFactory throws
        // ClassCastException.
        return (PasswordViewFactory) super.getDataSource();
    }

    public static class PasswordViewFactory extends DataScreen {
        /**
         * The network entry this screen is for; the view reads its ssid for the prompt and the
         * connection, and its signalDb for the open-network check.
         */
        private ScanCommand.ScanResult2 settings;

        @Override
        public String getTitle() {
            return AppResources.getString(R.string.wifi_setup);
        }

        public int getLayoutId() {
            return R.layout.wizard_view_cableless_password;
        }

        @Override
        public BaseDataView createView() {
            return createPasswordView();
        }

        /**
         * The only constructor takes the settings, so each password screen is bound to one network
         * entry from the moment it is made.
         */
        public PasswordViewFactory(ScanCommand.ScanResult2 settings) {
            super();
            this.settings = settings;
        }

        public ScanCommand.ScanResult2 getSettings() {
            // Returns the same reference passed to the constructor, so changes to the entry are
            // seen by every caller.
            return settings;
        }

        public PasswordView createPasswordView() {
            // Inflated without a parent and initialised with the same layout id before it is
            // returned.
            PasswordView view = (PasswordView) getInflater().inflate(getLayoutId(), null);
            view.init(getLayoutId());
            return view;
        }

        @Override
        public int getLayoutKind() {
            return 4;
        }
    }
}
