/*
 * Shows a country's licence text in a WebView with accept and decline buttons, and forwards either
 * choice to an abstract presenter built around a CountryList.Country. The text shown is the
 * country's eulaName field, which AccountLocationView fills from a raw resource before it hands
 * the country on. When the presenter reports the agreement as not required, both buttons are
 * hidden. The flag set in attach decides whether the back button and back key decline or fall back
 * to the default navigation.
 */
package com.talnovel.connect.control.ui.settings.wizard.welcome;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;

import com.talnovel.connect.R;
import com.talnovel.connect.control.AppResources;
import com.talnovel.connect.control.CountryList;
import com.talnovel.connect.control.ui.BaseDataView;
import com.talnovel.connect.control.ui.DataScreen;

public class AccountEulaView extends BaseDataView {

    private View acceptButton;
    private View declineButton;
    private WebView contentView;

    /**
     * False until the first attach, so before that both back paths use the default navigation.
     */
    private boolean accepted;

    @Override
    public AccountEulaPresenter getDataSource() {
        return (AccountEulaPresenter) super.getDataSource();
    }

    public AccountEulaView(Context context) {
        super(context);
    }

    public AccountEulaView(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    @Override
    public void init(final int layoutId) {
        super.init(layoutId);

        acceptButton = findViewById(R.id.accept);
        acceptButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                getDataSource().onAccept();
            }
        });

        declineButton = findViewById(R.id.decline);
        declineButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                getDataSource().onDecline();
            }
        });

        contentView = (WebView) findViewById(R.id.content);

        // The back button this creates reaches onBackPressed below, which follows the same rule as
        // the back key.
        createBackButton();
    }

    @Override
    public void attach(DataScreen source) {
        super.attach(source);

        CountryList.Country agreement = getDataSource().getAgreement();

        // eulaName holds the document text itself, already read by the location step, and it is
        // loaded as HTML.
        contentView.loadData(agreement.eulaName, "text/html", "UTF8");
        if(!getDataSource().isAgreementRequired()) {
            acceptButton.setVisibility(View.GONE);
            declineButton.setVisibility(View.GONE);
        }
        // accepted copies isAgreementRequired and does not record a user choice. While it is true,
        // both the back button and the back key route to onDecline instead of the default back
        // navigation.
        accepted = getDataSource().isAgreementRequired();
    }

    @Override
    public void release() {
        acceptButton.setOnClickListener(null);
        acceptButton = null;
        declineButton.setOnClickListener(null);
        declineButton = null;

        super.release();
    }

    public static abstract class AccountEulaPresenter extends DataScreen {

        /**
         * Set once at construction; the view reads it on every attach.
         */
        private CountryList.Country agreement;

        public AccountEulaPresenter(CountryList.Country agreement){
            this.agreement = agreement;
        }

        public CountryList.Country getAgreement(){
            return agreement;
        }

        @Override
        public String getTitle(){
            return AppResources.getString(R.string.end_user_licence_agreement);
        }

        public abstract void onAccept();
        public abstract void onDecline();

        public boolean isAgreementRequired(){
            // Defaults to true. A subclass returning false hides both buttons and lets back use
            // the default navigation.
            return true;
        }

        @Override
        public BaseDataView createView() {
            return inflateView();
        }

        public AccountEulaView inflateView() {
            AccountEulaView view = (AccountEulaView) getInflater().inflate(getLayoutId(), null);
            view.init(getLayoutId());
            return view;
        }

        @Override
        public int getLayoutKind() {
            return 2;
        }

        public int getLayoutId() {
            return R.layout.settings_view_account_eula;
        }
    }

    /**
     * While accepted is set, the back key calls onDecline instead of the default back.
     */
    @Override
    public boolean onHardwareBack() {
        if(accepted){
            getDataSource().onDecline();
        }
        // Returns true only when nothing was done. With the default isAgreementRequired, the key
        // always calls onDecline and returns false.
        return !accepted;
    }

    @Override
    protected void onBackPressed() {
        // The same flag as in onHardwareBack, so the on-screen back button and the back key behave
        // alike.
        if (accepted) {
            getDataSource().onDecline();
        } else {
            super.onBackPressed();
        }
    }
}
