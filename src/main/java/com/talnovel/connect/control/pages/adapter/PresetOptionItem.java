/*
 * Icon row laid out with item_preset_option, whose title style follows selection; the title comes
 * from the IconHolder tag.
 */
package com.talnovel.connect.control.pages.adapter;

import android.view.View;

import com.talnovel.connect.R;
import com.talnovel.connect.control.ContextHolder;
import com.talnovel.connect.control.ui.components.TypefaceTextView;

public class PresetOptionItem extends IconSimpleItem
{
	public PresetOptionItem(String label, int iconLevel)
	{
		super(label, iconLevel);
		setStyle(R.layout.item_preset_option);
	}

	@Override
	public View bindView(View layout)
	{
		View out = super.bindView(layout);

		IconHolder holder = (IconHolder) layout.getTag(R.id.holder);
		TypefaceTextView title = holder.title;
		if (title != null)
		{
			// Applied after super.bindView so it replaces any appearance set there: selected rows
			// get ItemPresetSelected and the others get ItemPreset.
			title.setTextAppearance(ContextHolder.getAppContext()
					.getApplicationContext(),
					isSelected() ? R.style.ItemPresetSelected
							: R.style.ItemPreset);
		}

		return out;
	}
}
