/*
 * First welcome-wizard screen: two buttons send the user to sign-in or to registration by calling
 * the shared WelcomePresenter, which adds the next wizard step. StartViewFactory inflates the
 * layout and calls init, which must run before the buttons work, and release removes both click
 * listeners.
 */
package com.talnovel.connect.control.ui.settings.wizard.welcome;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.talnovel.connect.R;
import com.talnovel.connect.control.ui.BaseDataView;
import com.talnovel.connect.control.ui.DataScreen;
import com.talnovel.connect.control.ui.settings.wizard.WizardManager;

public class StartView extends BaseDataView {

    private WelcomePresenter presenter;
    private View signInButton;
    private View newUserButton;

    public StartView(Context context) {
        super(context);
    }

    public StartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(int layout) {
        super.init(layout);
        // The presenter is fetched before the listeners are set, so each click reaches the same
        // WelcomePresenter that WizardManager hands to the other welcome screens.
        presenter = (WelcomePresenter) WizardManager.getOrCreatePage(WelcomePresenter.class);

        signInButton = findViewById(R.id.sign_in);
        signInButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.showSignIn();
            }
        });

        newUserButton = findViewById(R.id.new_user);
        newUserButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.showRegister();
            }
        });
    }

    @Override
    public void release() {
        // Listeners are cleared before the references are dropped; super.release runs last.
        signInButton.setOnClickListener(null);
        signInButton = null;
        newUserButton.setOnClickListener(null);
        newUserButton = null;
        super.release();
    }

    @Override
    public void attach(DataScreen screen) {
        super.attach(screen);
    }

    public static class StartViewFactory extends DataScreen {
        public int getLayoutId() {
            return R.layout.wizard_view_welcome_start;
        }

        @Override
        public String getTitle() {
            // The start screen has an empty title.
            return "";
        }

        @Override
        public int getLayoutKind() {
            // Uses layout kind 2, the same value the sign-in and location screens return.
            return 2;
        }

        @Override
        public BaseDataView createView() {
            return inflateView();
        }

        public StartView inflateView() {
            StartView split = (StartView) getInflater().inflate(getLayoutId(), null);
            split.init(getLayoutId());
            return split;
        }
    }
}
