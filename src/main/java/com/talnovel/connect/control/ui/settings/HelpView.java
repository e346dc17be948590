/*
 * A help screen with a single switch bound to the manual-AP setting. Each toggle writes the new
 * value straight to Settings. init shows the stored value once, when the view is built. HelpPage
 * supplies the title and layout and creates the view.
 */
package com.talnovel.connect.control.ui.settings;

import android.content.Context;
import android.util.AttributeSet;

import com.talnovel.connect.R;
import com.talnovel.connect.control.AppResources;
import com.talnovel.connect.control.Settings;
import com.talnovel.connect.control.ui.BaseDataView;
import com.talnovel.connect.control.ui.DataScreen;
import com.talnovel.connect.control.ui.components.Switch;

public class HelpView extends BaseDataView {
    private Switch manualSwitch;

    public HelpView(Context context) {
        super(context);
    }

    public HelpView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(int layoutId) {
        super.init(layoutId);
        manualSwitch = (Switch) findViewById(R.id.manual_switch);
        manualSwitch.setOnToggleListener(new Switch.OnToggleListener() {
            @Override
            public void onToggled(boolean checked) {
                // Written on every toggle, with no confirmation step.
                Settings.setManualAp(checked);
            }
        });
        // The setting is read only here in init, not again on attach.
        manualSwitch.setChecked(Settings.isManualAp());
    }

    @Override
    public void release() {
        // The toggle listener is removed before the reference is dropped, so a late toggle cannot
        // write the setting after release.
        manualSwitch.setOnToggleListener(null);
        manualSwitch = null;
        super.release();
    }

    @Override
    public int getBackgroundColorRes() {
        return R.color.white;
    }


    /**
     * Builds a HelpView from settings_view_help and calls its init with the same layout id.
     */
    public static class HelpPage extends DataScreen {
        @Override
        public String getTitle() {
            return AppResources.getString(R.string.help);
        }

        @Override
        public BaseDataView createView() {
            return inflateView();
        }

        public HelpView inflateView() {
            HelpView view = (HelpView) getInflater().inflate(getLayoutId(), null);
            view.init(getLayoutId());
            return view;
        }

        public int getLayoutId() {
            return R.layout.settings_view_help;
        }
    }
}
