/*
 * Extends SeekBar so that the client listener receives progress shifted by progressOffset and,
 * when customTouch is set, the thumb can be dragged from a touch that starts away from it. On
 * ACTION_DOWN outside the thumb, the gap to the thumb centre is recorded and added to every later
 * event of the gesture, so the thumb moves by the same distance as the finger instead of jumping.
 * A gesture that starts more than 1.5 thumb widths away is consumed entirely. ACTION_UP or
 * ACTION_CANCEL clears the per-gesture state. The custom path reads the thumb and its width, so
 * setThumb must have run first.
 */
package com.talnovel.connect.control.ui.components;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

public class MultiFunctionSeekBar extends SeekBar
{
	/**
	 * Client listener; the override below stores it here, so the internal forwarding listener set
	 * on super stays in place.
	 */
	protected SeekBar.OnSeekBarChangeListener changeListener;
	
	protected int progressOffset = 0;
	
	protected int baseProgress = 0;

	private boolean customTouch;
	
	private Drawable thumb;
	
	private float thumbWidth;
	
	/**
	 * 1.5 times the thumb's intrinsic width; a horizontal gap at ACTION_DOWN larger than this puts
	 * the gesture in the dragging state.
	 */
	private float dragThreshold;

	/**
	 * The gap between the thumb centre and the ACTION_DOWN point; it is added to each event of the
	 * gesture while touchOutside is true.
	 */
	private float offsetX;
	
	private float offsetY;
	
	private float lastX;
	
	private boolean touchOutside;
	
	private boolean dragging;
	
	private boolean useOffset;
	
	public MultiFunctionSeekBar( Context context, AttributeSet attrs )
	{
		super( context, attrs );
		
		setupListener();
	}

	public MultiFunctionSeekBar( Context context, AttributeSet attrs, int defStyleAttr )
	{
		super( context, attrs, defStyleAttr );
		
		setupListener();
	}
	
	public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener listener)
	{
		changeListener = listener;
	}
	
	private void setupListener()
	{
		// Registered on super exactly once, from the constructors; it forwards the three callbacks
		// to changeListener and ignores them while that is null.
		super.setOnSeekBarChangeListener( new SeekBar.OnSeekBarChangeListener()
		{
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
			{
				if(changeListener != null)
				{
					// Example: progressOffset -50 and raw progress 70 are reported as 20.
					if(useOffset || progressOffset != 0)
						changeListener.onProgressChanged( seekBar, progressOffset + progress, fromUser );
					else
						changeListener.onProgressChanged( seekBar, progress, fromUser );
				}
			}

			@Override
			public void onStartTrackingTouch( SeekBar seekBar )
			{
				if(changeListener != null)
				{
					changeListener.onStartTrackingTouch( seekBar );
				}
			}

			@Override
			public void onStopTrackingTouch( SeekBar seekBar )
			{
				if(changeListener != null)
				{
					changeListener.onStopTrackingTouch( seekBar );
				}
			}
		});
	}
	
    @Override
    public void setThumb( Drawable thumb )
    {
        super.setThumb( thumb );
        
        this.thumb = thumb;
        
        // thumb must not be null. Its intrinsic width is used, as its bounds may not be laid out
        // yet.
        int width = thumb.getIntrinsicWidth();
        
        thumbWidth = width;
        
        dragThreshold = 1.5f * width;
    }
    
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent( MotionEvent event )
	{
		if( !customTouch )
			return super.onTouchEvent( event );
		
		int action = event.getAction();
		float x = event.getX(); 
		float y = event.getY();
        
        Rect rect = thumb.getBounds();
        
        float thumbX = rect.left+(thumbWidth/2);
        // Uses half the thumb width for the vertical centre as well as the horizontal one.
        float thumbY = rect.top+(thumbWidth/2);
        
        // Moves touches above the view down into the track, to half the thumb's bounds width, so
        // SeekBar still accepts them.
        if(y < 0)
        {
        	y = rect.width()/2;
        	event.setLocation( x, y );
        }

        boolean stopEarly = false;
        
        switch(action)
        {
        	case MotionEvent.ACTION_MOVE:
        	{
        		// A move with an unchanged x is consumed without reaching SeekBar.
        		if(x == lastX)
        			stopEarly = true;
        		
        		lastX = x;
        		
        		break;
        	}
        	case MotionEvent.ACTION_DOWN:
        	{
    	        // A touch on the thumb itself keeps the default behaviour with no offset.
    	        touchOutside = !rect.contains((int)x,(int)y);
    	        
    	        if(touchOutside)
    	        {
    	        	// Example: thumb centre at 100 and a touch at 160 give offsetX -60, so a later
    	        	// move to 180 reaches SeekBar as 120. With a 40 px thumb the threshold is 60,
    	        	// so -60 does not count as dragging.
    	        	offsetX = thumbX-x;
    	        	offsetY = thumbY-y;
    	        	
    	        	dragging = Math.abs(offsetX) > dragThreshold;
    	        }
    	        
    	        lastX = x;
    	        
    	        break;
        	}
        }
        
        if(touchOutside)
        {
        	x += offsetX;
        	y += offsetY;
        	
        	event.setLocation( x, y );
        }
		
		boolean handled;
		// While dragging, the whole gesture is reported as handled but SeekBar never sees it, so
		// progress does not change.
		if(stopEarly || dragging)
			handled = true;
		else
			handled = super.onTouchEvent( event );
    			
		// Runs after SeekBar has seen the final event, so that event still carries the offset.
		if(action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
		{
			touchOutside = false;
	        offsetX = 0;
	        offsetY = 0;
	        lastX = 0;
	        dragging = false;
		}
		
		return handled;
	}
}
