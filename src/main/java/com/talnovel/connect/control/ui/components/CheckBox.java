/*
 * Makes an ImageView behave as a two-state check box that shows a checked or an unchecked
 * drawable. A click flips the state, swaps the image and always notifies the CompoundButton
 * listener. setChecked notifies it only when the state really changes. The listener always
 * receives null as its button argument, because this class is not a CompoundButton.
 */
package com.talnovel.connect.control.ui.components;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.talnovel.connect.R;

@SuppressLint("AppCompatCustomView")
public class CheckBox extends ImageView
{
	protected boolean checked;

	protected CompoundButton.OnCheckedChangeListener checkedListener;

	public CheckBox( Context context )
	{
		super( context );

		init();
	}

	public CheckBox( Context context, AttributeSet attrs )
	{
		super( context, attrs );

		init();
	}

	public CheckBox( Context context, AttributeSet attrs, int defStyleAttr )
	{
		super( context, attrs, defStyleAttr );

		init();
	}

	protected void init()
	{
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick( View v )
			{
				checked = !checked;

				updateImage();

				if(checkedListener != null)
					checkedListener.onCheckedChanged( null, checked );
			}
		});

		// Shows the unchecked image at construction, since checked starts as false.
		updateImage();
	}

	protected void updateImage()
	{
		if(checked)
			setImageResource( R.drawable.checkbox_checked );
		else
			setImageResource( R.drawable.checkbox_unchecked );
	}

	public void setOnCheckedChangeListener( CompoundButton.OnCheckedChangeListener listener )
	{
		checkedListener = listener;
	}

	public void setChecked( boolean check )
	{
		boolean oldState = checked;

		checked = check;

		updateImage();

		if(oldState != checked && checkedListener != null)
			checkedListener.onCheckedChanged( null, checked );
	}

	public boolean isChecked()
	{
		return checked;
	}

	public void release()
	{
		// Drops both the click handler and the listener, so clicks no longer toggle the state
		// after this call.
		setOnClickListener(null);
		checkedListener = null;
	}
}
