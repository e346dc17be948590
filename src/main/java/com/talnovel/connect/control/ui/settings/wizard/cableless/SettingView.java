/*
 * Wizard page that shows two messages and a progress indicator for a SettingViewFactory. While
 * attached, the view registers itself as the factory's listener, so the factory's notifyListener
 * hides all three views; detach unregisters it. init must run before attach, since attach writes
 * into the text views that init looks up.
 */
package com.talnovel.connect.control.ui.settings.wizard.cableless;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.talnovel.connect.R;
import com.talnovel.connect.control.ui.BaseDataView;
import com.talnovel.connect.control.ui.DataScreen;

public class SettingView extends BaseDataView implements SettingViewFactory.SettingListener {
    private View progressIndicator;
    private TextView message1View;
    private TextView message2View;

    public SettingView (Context context) {
        super(context);
    }

    public SettingView (Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void attach(DataScreen dataSource) {
        super.attach(dataSource);
        // Messages are read once per attach; later changes in the factory are not shown until the
        // view attaches again.
        message1View.setText(getFactory().getMessage1());
        message2View.setText(getFactory().getMessage2());
        getFactory().setListener(this);
    }

    @Override
    public void detach() {
        // Unregisters before the base detach, so notifyListener cannot reach a detached view.
        getFactory().setListener(null);
        super.detach();
    }

    @Override
    public void init (int stackLayoutId) {
        super.init(stackLayoutId);
        message1View = (TextView) findViewById(R.id.message1);
        message2View = (TextView) findViewById(R.id.message2);
        progressIndicator = findViewById(R.id.progress);
    }

    @Override
    public void release() {
        progressIndicator = null;
        message1View = null;
        message2View = null;
        super.release();
    }

    @Override
    public DataScreen getDataSource() {
        return getFactory();
    }

    public SettingViewFactory getFactory() {
        // The cast requires the attached data source to be a SettingViewFactory.
        return (SettingViewFactory) super.getDataSource();
    }

    @Override
    public void onAction() {
        // INVISIBLE hides the views but keeps their space in the layout.
        message1View.setVisibility(INVISIBLE);
        message2View.setVisibility(INVISIBLE);
        progressIndicator.setVisibility(INVISIBLE);
    }

    @Override
    public boolean onHardwareBack() {
        // Hardware back only returns false on this page.
        return false;
    }
}
