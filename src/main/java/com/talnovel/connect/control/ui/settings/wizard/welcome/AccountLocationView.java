/*
 * Lists countries for the user to pick. After a pick and a press of Next, it loads that country's
 * licence text on a worker thread, then passes the country to the location presenter on the main
 * thread. getListSource and getDataSource both return the attached LocationPickerView, so the list
 * and the screen data come from one object. Next is disabled on every attach and enabled by an
 * item click. Inside the wizard (layout kind 2), both back paths go through the welcome presenter
 * instead of the default.
 */
package com.talnovel.connect.control.ui.settings.wizard.welcome;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.talnovel.connect.R;
import com.talnovel.connect.control.AppInfo;
import com.talnovel.connect.control.AppResources;
import com.talnovel.connect.control.CountryList;
import com.talnovel.connect.control.MainHandler;
import com.talnovel.connect.control.ProgressController;
import com.talnovel.connect.control.pages.adapter.BaseListItem;
import com.talnovel.connect.control.ui.BaseDataListView;
import com.talnovel.connect.control.ui.DataScreen;
import com.talnovel.connect.control.ui.StatefulController;
import com.talnovel.connect.control.ui.settings.wizard.WizardManager;

public class AccountLocationView extends BaseDataListView {

    /**
     * Set only when attached with layout kind 2. While it is non-null, both back handlers navigate
     * the wizard back.
     */
    private WelcomePresenter presenter;
    private TextView nextButton;

    @Override
    public StatefulController getListSource() {
        return getPresenter();
    }

    @Override
    public DataScreen getDataSource() {
        return getPresenter();
    }

    /**
     * A field initialiser, so the listener already exists when init assigns it to the button.
     */
    private OnClickListener nextClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            final CountryList.Country country = getPresenter().getSelectedCountry();

            // Progress id 16 stays up until the posted runnable dismisses it with the same id.
            ProgressController.raise(new ProgressController(16));

            // Load the EULA text off the main thread, then hand the country back on the main thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The resource is chosen from country.files. The text is stored back on the
                    // same Country object, which AccountEulaView later reads as eulaName.
                    int resId = country.getEulaResId(country.files);
                    country.eulaName = AppResources.readRawResourceOrEmpty(resId);

                    MainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Dismissed before the presenter is told, so the next screen does not
                            // open under the progress indicator.
                            ProgressController.dismiss(16);
                            getPresenter().onCountrySelected(country);
                        }
                    });
                }
            }).start();
        }
    };

    public AccountLocationView(Context context) {
        super(context);
    }

    public AccountLocationView(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    @Override
    public void init(final int layoutId) {
        super.init(layoutId);

        createBackButton();

        nextButton = (TextView)findViewById(R.id.next);
        nextButton.setOnClickListener(nextClickListener);

    }

    @Override
    public void attach(DataScreen source) {
        super.attach(source);

        // Reset on every attach, so a selection made on an earlier visit does not leave Next
        // active.
        setNextEnabled(false);

        // For other layout kinds the field keeps its current value.
        if(getPresenter().getLayoutKind() == 2) {
            presenter = (WelcomePresenter) WizardManager.getOrCreatePage(WelcomePresenter.class);
        }

        onScanFinished();
    }

    @Override
    protected void onBackPressed() {
        if(presenter != null){
            presenter.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * In the wizard, the back key navigates the wizard back and returns false.
     */
    @Override
    public boolean onHardwareBack() {
        if (presenter != null) {
            presenter.goBack();
        }
        // Returns true only outside the wizard, where nothing was navigated here.
        return presenter == null;
    }

    @SuppressLint("NewApi")
    private void setNextEnabled(boolean enabled) {
        nextButton.setEnabled(enabled);
        nextButton.setClickable(enabled);
        // From Android M the Context-free setTextAppearance is used. Older versions take the
        // Context overload, hence the NewApi suppression.
        if (AppInfo.isApiLevelAtLeast(Build.VERSION_CODES.M)) {
            // Enabled shows white text and disabled shows pink text.
            nextButton.setTextAppearance(enabled ? R.style.TextButtonWhite : R.style.TextButton_Pink);
        } else {
            nextButton.setTextAppearance(getContext(), enabled ? R.style.TextButtonWhite : R.style.TextButton_Pink);
        }
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // position indexes getItems directly, and each item carries its Country as an extra under
        // R.id.country.
        BaseListItem clickedItem = (BaseListItem) getItems().get(position);
        CountryList.Country country = (CountryList.Country) clickedItem.getExtra(R.id.country);
        getPresenter().selectCountry(country);
        setNextEnabled(true);
        onScanFinished();
    }

    @Override
    public void release() {
        if (nextButton != null) {
            nextButton.setOnClickListener(null);
        }
        nextButton = null;

        super.release();
    }

    public LocationPickerView getPresenter() {
        // Calls super.getListSource, not this class's override; the override calls getPresenter,
        // so calling it here would recurse without end.
        return (LocationPickerView) super.getListSource();
    }

    @Override
    public int getBackgroundColorRes() {
        return R.color.white;
    }

}
