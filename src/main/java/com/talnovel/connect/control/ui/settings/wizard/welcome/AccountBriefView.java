/*
 * Shows a screen with two messages and one button in the welcome wizard. An abstract presenter
 * supplies the messages and decides what the button does. The presenter inflates the view from its
 * layout and calls init, then attach fills both messages from the attached data source and labels
 * the button from the wizard's welcome page. init must run before attach, because attach uses the
 * views and welcome presenter that init looks up; release clears them again.
 */
package com.talnovel.connect.control.ui.settings.wizard.welcome;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.talnovel.connect.R;
import com.talnovel.connect.control.ui.BaseDataView;
import com.talnovel.connect.control.ui.DataScreen;
import com.talnovel.connect.control.ui.components.AutoFitTextView;
import com.talnovel.connect.control.ui.components.TypefaceTextView;
import com.talnovel.connect.control.ui.settings.wizard.WizardManager;

public class AccountBriefView extends BaseDataView {

    private TypefaceTextView message2;
    private TypefaceTextView message1;
    private AutoFitTextView doneButton;
    /**
     * Welcome page from WizardManager, used here only for its isChained answer, which picks the
     * button label.
     */
    private WelcomePresenter presenter;

    @Override
    public AccountBriefPresenter getDataSource() {
        return (AccountBriefPresenter) super.getDataSource();
    }

    public AccountBriefView(Context context) {
        super(context);
    }

    public AccountBriefView(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    @Override
    public void init(final int layoutId) {
        super.init(layoutId);

        doneButton = (AutoFitTextView) findViewById(R.id.done_button);
        doneButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The click goes to the presenter attached at click time, so each subclass decides
                // where the button leads.
                getDataSource().onDone();
            }
        });
        message1 = (TypefaceTextView) findViewById(R.id.message1);
        message2 = (TypefaceTextView) findViewById(R.id.message2);

        presenter = (WelcomePresenter) WizardManager.getOrCreatePage(WelcomePresenter.class);
    }

    @Override
    public void attach(DataScreen source) {
        super.attach(source);

        message1.setText(getDataSource().getFirstMessage());
        message2.setText(getDataSource().getSecondMessage());

        // A chained welcome flow labels the button Next, otherwise Done.
        doneButton.setText(getResources().getString(presenter.isChained() ? R.string.next : R.string.done));
    }

    @Override
    public void release() {
        doneButton.setOnClickListener(null);
        doneButton = null;
        message1 = null;
        message2 = null;
        presenter = null;

        super.release();
    }

    public static abstract class AccountBriefPresenter extends DataScreen {

        public abstract String getFirstMessage();
        public abstract String getSecondMessage();

        public abstract void onDone();

        @Override
        public BaseDataView createView() {
            return inflateView();
        }

        public AccountBriefView inflateView() {
            // Inflated with no parent, then initialised with the same layout id that getLayoutId
            // reports.
            AccountBriefView view = (AccountBriefView) getInflater().inflate(getLayoutId(), null);
            view.init(getLayoutId());

            return view;
        }

        @Override
        public int getLayoutKind() {
            // Layout kind 2, the same value the other presenters in this package return.
            return 2;
        }

        public int getLayoutId() {
            return R.layout.settings_view_account_brief;
        }
    }

    @Override
    public boolean onHardwareBack() {
        // Returns false and does no navigation of its own for the back key.
        return false;
    }

}
