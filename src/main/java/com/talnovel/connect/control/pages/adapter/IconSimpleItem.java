/*
 * Row with a label and an optional icon, using an IconHolder that caches the icon view next to the
 * title. createHolder builds the IconHolder through bindHolder. bindView reads it back from the
 * R.id.holder tag to set the icon before the base binding runs.
 */
package com.talnovel.connect.control.pages.adapter;

import android.view.View;
import android.widget.ImageView;

import com.talnovel.connect.R;

public class IconSimpleItem extends BaseListItem
{
	public static class IconHolder extends ViewHolder
	{
		ImageView icon;
	}

	private String label;
	private int iconLevel;

	public IconSimpleItem(String label, int iconLevel)
	{
		super(R.layout.item_icon_simple);
		this.label = label;
		this.iconLevel = iconLevel;
	}

	@Override
	public String getTitle()
	{
		return label;
	}

	public int getIconLevel()
	{
		return iconLevel;
	}

	@Override
	public View bindView(View layout)
	{
		IconHolder holder = (IconHolder) layout.getTag(R.id.holder);
		ImageView icon = holder.icon;
		if (icon != null)
		{
			icon.setImageResource(getIconLevel());
			// iconLevel is used directly as a drawable resource id, and 0 hides the icon with
			// GONE.
			icon.setVisibility(getIconLevel() == 0 ? View.GONE : View.VISIBLE);
		}

		return super.bindView(layout);
	}

	@Override
	public ViewHolder createHolder(View itemView)
	{
		IconHolder holder = new IconHolder();
		bindHolder(holder, itemView);

		return holder;
	}

	@Override
	public void bindHolder(ViewHolder holder, View itemView)
	{
		super.bindHolder(holder, itemView);
		((IconHolder) holder).icon = (ImageView) itemView
				.findViewById(R.id.icon);
	}
}
