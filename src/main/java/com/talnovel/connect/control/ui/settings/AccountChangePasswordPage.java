/*
 * Holds the state for a change-password screen: an enabled flag fixed at construction, a password
 * string and a chain of callbacks. The view is inflated from a single layout and then initialised
 * with that same layout id. Callbacks are chained onto the first one added. disable() drops the
 * whole chain before the base screen is disabled, so a later add starts a new chain.
 */
package com.talnovel.connect.control.ui.settings;

import com.talnovel.connect.R;
import com.talnovel.connect.control.AppResources;
import com.talnovel.connect.control.CallbackRegistry;
import com.talnovel.connect.control.ui.BaseDataView;
import com.talnovel.connect.control.ui.DataScreen;

public class AccountChangePasswordPage extends DataScreen {
    private boolean enabled;
    private CallbackRegistry.ChainedTask passwordCallback;
    private String password = "";

    public AccountChangePasswordPage(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public BaseDataView createView() {
        return this.inflateView();
    }

    @Override
    public void disable() {
        this.passwordCallback = null;
        super.disable();
    }

    @SuppressWarnings("deprecation")
    public AccountChangePasswordView inflateView() {
        AccountChangePasswordView view = (AccountChangePasswordView) this.getInflater().inflate(this.getLayoutId(), null);
        view.init(this.getLayoutId());
        return view;
    }

    @Override
    public String getTitle() {
        return AppResources.getString(R.string.change_password);
    }

    public int getLayoutId() {
        return R.layout.settings_view_account_change_password;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    /**
     * The first callback becomes the head of the chain, and each later one is appended to that
     * head through append. getPasswordCallback therefore returns only the head.
     */
    public void addPasswordCallback(CallbackRegistry.ChainedTask newCallback) {
        if(this.passwordCallback == null) {
            this.passwordCallback = newCallback;
        } else {
            passwordCallback.append(newCallback);
        }
    }

    public CallbackRegistry.ChainedTask getPasswordCallback() {
        return this.passwordCallback;
    }

    public void setPassword(String password) {
        // Null is stored as an empty string, and the field starts as an empty string, so
        // getPassword never returns null.
        this.password = password == null ? "" : password;
    }

    public String getPassword() {
        return this.password;
    }
}
