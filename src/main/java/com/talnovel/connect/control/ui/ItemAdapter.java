/*
 * Array adapter whose rows are BaseListItem objects that choose their own layout, build their own
 * view holder and bind their own data.
 */
package com.talnovel.connect.control.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.talnovel.connect.R;
import com.talnovel.connect.control.pages.adapter.BaseListItem;

import java.util.List;

public class ItemAdapter extends ArrayAdapter {

    private LayoutInflater inflater;

    public ItemAdapter(Context context, List values) {
        super(context, 0, values);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseListItem item = (BaseListItem) getItem(position);
        int layoutId = item.getStyle();

        // A recycled view is reused only when its layout tag matches the item's layout id;
        // otherwise a new view is inflated and given a fresh holder and layout tag.
        boolean create = convertView == null;
        if (!create) {
            Integer lastId = (Integer) convertView.getTag(R.id.layout);
            create = lastId != layoutId;
        }
        if (create) {
            convertView = inflater.inflate(layoutId,null,false);
            Object holder = item.createHolder(convertView);
            convertView.setTag(R.id.holder,holder);
            convertView.setTag(R.id.layout, layoutId);
        }
        // The plain tag is reset to the current item on every call, whether the view is reused or
        // new, before the item binds its data.
        convertView.setTag(item);
        item.bindView(convertView);
        return convertView;
    }

}
