/*
 * Two-line settings row: a fixed title plus a subtitle that is written into the optional status
 * view on every bind, so a setSubtitle change shows at the next bindView.
 */
package com.talnovel.connect.control.pages.adapter;

import android.view.View;

import com.talnovel.connect.R;
import com.talnovel.connect.control.ui.components.TypefaceTextView;

public class SettingItem extends BaseListItem
{
	private String title;
	private String subtitle;

	public SettingItem(String title, String subtitle)
	{
		super(R.layout.item_player_setting);
		this.title = title;
		this.subtitle = subtitle;
	}

	@Override
	public String getTitle()
	{
		return title;
	}

	public String getSubtitle()
	{
		return subtitle;
	}

	@Override
	public View bindView(View layout)
	{
		TypefaceTextView status = (TypefaceTextView) layout
				.findViewById(R.id.status);
		if (status != null)
		{
			status.setText(getSubtitle());
			// The status text follows the item's enabled state, as the title does in the base
			// binding.
			status.setEnabled(isEnabled());
		}

		return super.bindView(layout);
	}

	public void setSubtitle(String subtitle)
	{
		this.subtitle = subtitle;
	}
}
