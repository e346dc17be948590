/*
 * List row for one network scan result. The title is its SSID, a lock icon is shown only when the
 * result is encrypted, and a quality icon is picked from its signal strength. bindView sets both
 * icons and then delegates to BaseListItem for the title, background and state.
 */
package com.talnovel.connect.control.pages.adapter;

import android.view.View;
import android.widget.ImageView;

import com.talnovel.connect.R;
import com.talnovel.connect.control.command.ScanCommand;
import com.talnovel.connect.control.ui.settings.wizard.cableless.CablelessWizard;

public class ApItem extends BaseListItem {
    private ScanCommand.ScanResult2 item;

    public ApItem(ScanCommand.ScanResult2 item) {
        super(R.layout.item_ap);

        this.item = item;
    }

    @Override
    public String getTitle() {
        return item.ssid;
    }

    @Override
    public View bindView(View layout) {
        ImageView secureIndicator = (ImageView) layout
                .findViewById(R.id.secure);
        // INVISIBLE rather than GONE keeps the icon's space in the layout.
        secureIndicator.setVisibility(item.encrypted ? View.VISIBLE
                : View.INVISIBLE);

        ImageView quality = (ImageView) layout.findViewById(R.id.quality);
        quality.setImageResource(getQuality());

        return super.bindView(layout);
    }

    public ScanCommand.ScanResult2 getItem() {
        return item;
    }

    private int getQuality() {
        int signalPercent = CablelessWizard.rssiToPercent(getItem().signalDb);
        int out;

        // The percent falls into one of four buckets, and stronger signal maps to lower-numbered
        // drawables. For example, 35% fails the <=10 test and matches <=40, which gives
        // ap_quality_2; 85% falls through to ap_quality_0.
        if (signalPercent <= 10) {
            out = R.drawable.ap_quality_3;
        } else if (signalPercent <= 40) {
            out = R.drawable.ap_quality_2;
        } else if (signalPercent <= 70) {
            out = R.drawable.ap_quality_1;
        } else {
            out = R.drawable.ap_quality_0;
        }

        return out;
    }

    @Override
    public int getBackgroundRes() {
        return R.drawable.ap_background;
    }
}
