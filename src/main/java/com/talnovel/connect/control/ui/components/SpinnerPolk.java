/*
 * Builds a loading indicator by stacking two images in a FrameLayout. A circle image spins
 * endlessly around its own centre, one turn every 4 seconds at constant speed. A heart image stays
 * still. Each constructor runs setupSpinner once, so every instance has exactly these two
 * children.
 */
package com.talnovel.connect.control.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.talnovel.connect.R;

public class SpinnerPolk extends FrameLayout
{
	public SpinnerPolk( Context context )
	{
		super( context );
		
		setupSpinner();
	}
	
	public SpinnerPolk( Context context, AttributeSet attrs )
	{
		super( context, attrs );
		
		setupSpinner();
	}
	
	public SpinnerPolk( Context context, AttributeSet attrs, int defStyle )
	{
		super( context, attrs, defStyle );
		
		setupSpinner();
	}
	
	private void setupSpinner()
	{
		ImageView circleView = new ImageView( getContext() );
		circleView.setAdjustViewBounds( true );
		circleView.setImageResource( R.drawable.spinner_circle );
		circleView.setScaleType( ImageView.ScaleType.FIT_CENTER );
		// Added first, so the heart added next is drawn on top of it.
		addView( circleView );
		
		ImageView heartView = new ImageView( getContext() );
		heartView.setAdjustViewBounds( false );
		heartView.setImageResource( R.drawable.spinner_heart );
		heartView.setScaleType( ImageView.ScaleType.CENTER_INSIDE );
		addView( heartView );
		
		// Pivot values of 0.5 relative to the view itself make the circle turn around its centre.
		RotateAnimation anim = new RotateAnimation( 0, 360,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f );
		anim.setDuration( 4000 );
		anim.setRepeatCount( RotateAnimation.INFINITE );
		anim.setRepeatMode( Animation.RESTART );
		anim.setInterpolator( new LinearInterpolator() );
		
		// Attaches the animation without starting the view's own animation pass; it runs whenever
		// the circle view is drawn.
		circleView.setAnimation( anim );
		anim.start();
	}
}
