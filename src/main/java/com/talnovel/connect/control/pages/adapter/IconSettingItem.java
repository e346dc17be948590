/*
 * Setting row with an icon. It switches the layout to item_player_setting_icon and, when that
 * layout has an icon view, sets iconRes on it before SettingItem binds the subtitle, title and
 * state.
 */
package com.talnovel.connect.control.pages.adapter;

import android.view.View;
import android.widget.ImageView;

import com.talnovel.connect.R;

public class IconSettingItem extends SettingItem
{
	private int iconRes;

	public IconSettingItem(int iconRes, String title, String subtitle)
	{
		super(title, subtitle);
		this.iconRes = iconRes;

		setStyle(R.layout.item_player_setting_icon);
	}

	@Override
	public View bindView(View layout)
	{
		ImageView icon = (ImageView) layout.findViewById(R.id.icon);
		if (icon != null)
		{
			icon.setImageResource(iconRes);
		}

		return super.bindView(layout);
	}
}
