/*
 * An abstract ImageButton that adds only the two inflation constructors and leaves all behavior to
 * subclasses.
 */
package com.talnovel.connect.control.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

public abstract class BaseThumbButton extends ImageButton
{
	public BaseThumbButton(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public BaseThumbButton(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
}
