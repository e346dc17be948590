/*
 * Builds an on/off switch from a centred LinearLayout that holds one image, which shows the
 * switch_on or switch_off drawable. A click on the layout flips the state and notifies the toggle
 * listener, but only while the private enabled flag is true. setChecked changes the state and
 * image without notifying. The setEnabled override stores only the flag and does not call super,
 * so only this click handler honours it.
 */
package com.talnovel.connect.control.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talnovel.connect.R;

public class Switch extends LinearLayout
{
	private boolean checked;
	
	private ImageView image;
	
	private boolean enabled = true;
	
	private Switch.OnToggleListener listener;
	
	public Switch( Context context )
	{
		super( context );
		
		init();
	}
	
	public Switch( Context context, AttributeSet attrs )
	{
		super( context, attrs );
		
		init();
	}
	
	public Switch( Context context, AttributeSet attrs, int defstyle )
	{
		super( context, attrs, defstyle );
		
		init();
	}
	
	public interface OnToggleListener
	{
		void onToggled(boolean checked);
	}
	
	public void setOnToggleListener(Switch.OnToggleListener newListener)
	{
		listener = newListener;
	}
	
	private void init()
	{
		setGravity( Gravity.CENTER );
		
		image = new ImageView( getContext() );
		image.setAdjustViewBounds( true );
		image.setImageResource( R.drawable.switch_off );
		image.setScaleType( ImageView.ScaleType.CENTER_INSIDE );
		// Gives the image a fixed id so that it can be found inside the layout.
		image.setId( R.id.switch_back );
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT );
		image.setLayoutParams( params );
		
		addView( image );
		
		setOnClickListener( new View.OnClickListener()
		{
			@Override
			public void onClick( View view )
			{
				if(enabled)
				{
					// Flips the state before notifying, so the listener receives the new value.
					setChecked( !isChecked() );
					
					if(listener != null)
						listener.onToggled( isChecked() );
				}
			}
		} );
	}
	
	public void setChecked(boolean checked)
	{
		this.checked = checked;
		image.setImageResource( checked ? R.drawable.switch_on : R.drawable.switch_off );
	}
	
	public boolean isChecked()
	{
		return checked;
	}
	
	@Override
	public void setEnabled( boolean enabled )
	{
		this.enabled = enabled;
	}
	
	public void release()
	{
		// Clears the image, the listener and the click handler; clicks do nothing after this call.
		image = null;
		listener = null;
		setOnClickListener( null );
	}
}
