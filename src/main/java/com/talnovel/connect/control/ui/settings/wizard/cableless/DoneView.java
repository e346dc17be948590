/*
 * Final screen of cable-less setup: it shows a completion message with the home SSID and hands
 * control back to the shared CablelessWizard page. Its one button calls the page's proceed method.
 * The button is labelled Next when the wizard is chained and Done otherwise. DoneViewFactory
 * inflates and initialises the view.
 */
package com.talnovel.connect.control.ui.settings.wizard.cableless;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.talnovel.connect.R;
import com.talnovel.connect.control.AppResources;
import com.talnovel.connect.control.ui.BaseDataView;
import com.talnovel.connect.control.ui.DataScreen;
import com.talnovel.connect.control.ui.components.AutoFitTextView;
import com.talnovel.connect.control.ui.settings.wizard.WizardManager;

import java.util.Locale;

public class DoneView extends BaseDataView {

    private CablelessWizard presenter;
    private AutoFitTextView doneButton;
    private TextView messageText;

    public DoneView(Context context) {
        super(context);
    }

    public DoneView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(int resId) {
        super.init(resId);

        // Fetched before the button label is set, because the label depends on
        // presenter.isChained().
        presenter = (CablelessWizard) WizardManager.getOrCreatePage(CablelessWizard.class);

        doneButton = (AutoFitTextView) findViewById(R.id.done);
        doneButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.proceed();
            }
        });

        // The label is picked once in init, so a later change to the chained state does not
        // relabel a view that already exists.
        doneButton.setText(getResources().getString(presenter.isChained() ? R.string.next : R.string.done));

        messageText = (TextView) findViewById(R.id.message2);
        // The completion message comes from a string resource, with the home SSID filling its
        // placeholder.
        messageText.setText(String.format(Locale.getDefault(), AppResources.getString(R.string.wifi_connection_complete_message), presenter.getHomeSsid()));
    }

    @Override
    public void release() {
        doneButton.setOnClickListener(null);
        doneButton = null;
        messageText = null;
        presenter = null;

        super.release();
    }

    @Override
    public boolean onHardwareBack() {
        // Returns false without calling goBack. There is no onBackPressed override here, so this
        // screen adds no back step of its own.
        return false;
    }

    public static class DoneViewFactory extends DataScreen {

        @Override
        public String getTitle() {
            return AppResources.getString(R.string.wifi_setup);
        }

        public int getLayoutId() {
            return R.layout.wizard_view_cableless_done;
        }

        @Override
        public BaseDataView createView() {
            return createDoneView();
        }

        public DoneView createDoneView() {
            // Inflated without a parent, then initialised with the same layout id before it is
            // handed out.
            DoneView view = (DoneView) getInflater().inflate(getLayoutId(), null);
            view.init(getLayoutId());
            return view;
        }

        @Override
        public int getLayoutKind() {
            return 4;
        }
    }
}
