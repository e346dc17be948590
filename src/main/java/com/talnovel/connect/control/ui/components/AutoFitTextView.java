/*
 * Shrinks the text until it fits the view's text area, and truncates it with an ellipsis if it
 * still overflows at the minimum size. A change to the text restores the original size and sets
 * needsRefit, and a change in view size sets needsRefit too. The next onLayout then hands the
 * inner width and height to fitText. fitText measures the text with StaticLayouts built from a
 * copy of the paint and steps the size down in 2 px increments. It then applies the result and
 * tells the listener the old and new pixel sizes.
 */
package com.talnovel.connect.control.ui.components;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.talnovel.connect.R;
import com.talnovel.connect.control.AppLog;
import com.talnovel.connect.control.AppResources;

public class AutoFitTextView extends TypefaceTextView
{
	/**
	 * Shared by every instance and reloaded from resources on each fitText call outside edit mode;
	 * in edit mode it keeps whatever value it last held.
	 */
	private static String ellipsis = "";

	// Minimum font size, read from resources
	public static float minFontSize = 10;

	/**
	 * Set by text or size changes and cleared only at the end of fitText; onLayout fits only when
	 * this flag or the layout's changed flag is true.
	 */
	private boolean needsRefit = false;

	// Scaled text size (pixels)
	private float scaledSize = 0.0f;

	// Original text size (pixels)
	private float originalSize;

	// Minimum text size used when shrinking
	private float minSize;

	/**
	 * Kept in step with setLineSpacing so that the StaticLayouts used for measuring wrap and space
	 * lines the same way the view renders them.
	 */
	private float lineSpacingMultiplier;
	
	private float lineSpacingExtra;

	/**
	 * Receives the pixel size before and after each fit that passes fitText's guard.
	 */
	private OnTextFitListener listener;
	
	/**
	 * Set to true in the constructor; while true, text that still overflows at minSize is cut to
	 * the last fully visible line plus the ellipsis.
	 */
	private boolean ellipsizeEnabled;

	/**
	 * Reads the dimension as a raw float through TypedValue rather than as a scaled dimension; any
	 * failure is logged and the size falls back to 10.
	 */
	private void loadMinFontSize()
	{
		try
		{
			TypedValue value = new TypedValue();
			getResources().getValue( R.dimen.auto_fit_min_font_size, value, true );
			AutoFitTextView.minFontSize = value.getFloat();
		}
		catch( Exception exception )
		{
			AppLog.logWithThrowable( "AUTOFIT", "Error---> ", exception );
			AutoFitTextView.minFontSize = 10;
		}
	}

	public AutoFitTextView( Context context )
	{
		this( context, null );
	}

	public AutoFitTextView( Context context, AttributeSet attrs )
	{
		this( context, attrs, 0 );
	}

	public AutoFitTextView( Context context, AttributeSet attrs, int defStyleAttr )
	{
		super( context, attrs, defStyleAttr );

		// Seeds minSize with the current static value so edit mode also has a floor; outside edit
		// mode the value is reloaded below.
		minSize = minFontSize;
		lineSpacingMultiplier = 1.0f;
		lineSpacingExtra = 0.0f;

		ellipsizeEnabled = true;

		if( !this.isInEditMode() )
		{
			// Captured after super has applied the XML attributes, in pixels; in edit mode it
			// stays 0, which makes fitText return at once.
			originalSize = getTextSize();
			loadMinFontSize();
			minSize = minFontSize;
		}
	}

	@Override
	protected void onTextChanged( final CharSequence text, final int start, final int before, final int after )
	{
		needsRefit = true;
		// Each new text starts fitting from the full original size instead of the size left over
		// from the previous text.
		restoreTextSize();
	}

	@Override
	protected void onSizeChanged( int w, int h, int oldw, int oldh )
	{
		if( w != oldw || h != oldh )
			needsRefit = true;
	}

	@Override
	public void setTextSize( float size )
	{
		super.setTextSize( size );
		// Records the requested size in pixels as the new starting point; fitText calls
		// super.setTextSize directly so that its shrunken sizes never overwrite originalSize.
		originalSize = getTextSize();
	}

	@Override
	public void setTextSize( int unit, float size )
	{
		super.setTextSize( unit, size );
		originalSize = getTextSize();
	}

	@Override
	public void setLineSpacing( float add, float mult )
	{
		super.setLineSpacing( add, mult );
		lineSpacingMultiplier = mult;
		lineSpacingExtra = add;
	}

	public void restoreTextSize()
	{
		if( originalSize > 0 )
		{
			// Bypasses the overridden setTextSize so originalSize is not touched.
			super.setTextSize( TypedValue.COMPLEX_UNIT_PX, originalSize );
			scaledSize = originalSize;
		}
	}

	@Override
	protected void onLayout( boolean changed, int left, int top, int right, int bottom )
	{
		if( changed || needsRefit )
		{
			// Compound padding includes the space taken by compound drawables, so these limits
			// cover only the area the text can use.
			final int widthLimit = ( right - left ) - getCompoundPaddingLeft() - getCompoundPaddingRight();
			final int heightLimit = ( bottom - top ) - getCompoundPaddingBottom() - getCompoundPaddingTop();
			fitText( widthLimit, heightLimit );
		}

		// Runs after fitting so the base layout uses the new size.
		super.onLayout( changed, left, top, right, bottom );
	}

	public void fitText( int width, int height )
	{
		final CharSequence text = getText();
		if( text == null || text.length() == 0 || height <= 0 || width <= 0 || originalSize == 0 )
			return;

		final TextPaint paint = getPaint();
		final float oldTextSize = paint.getTextSize();

		float newTextSize;
		if( scaledSize > 0 )
			newTextSize = Math.min( originalSize, scaledSize );
		else
			newTextSize = originalSize;

		int textHeight = measureHeight( text, paint, width, newTextSize );
		// Example: original 20, min 11, and the text never fits: the sizes tried are 20, 18, 16,
		// 14, 12 and 11, because Math.max clamps the last step to the floor.
		while( textHeight > height && newTextSize > minSize )
		{
			newTextSize = Math.max( newTextSize - 2, minSize );
			textHeight = measureHeight( text, paint, width, newTextSize );
		}

		if( !this.isInEditMode() )
		{
			ellipsis = AppResources.getResources().getString( R.string.horizontal_ellipsis );
		}
		// Truncates only when the floor has been reached and the text still overflows; exact float
		// equality holds because the loop clamps newTextSize to minSize itself.
		if( ellipsizeEnabled && newTextSize == minSize && textHeight > height )
		{
			TextPaint workingPaint = new TextPaint( paint );
			workingPaint.setTextSize( minSize );
			
			StaticLayout layout = new StaticLayout(text, workingPaint, width,
					Layout.Alignment.ALIGN_NORMAL, lineSpacingMultiplier, lineSpacingExtra, false);
			
			if( layout.getLineCount() > 0 )
			{
				int lastLine = layout.getLineForVertical( height ) - 1;
				if( lastLine < 0 )
				{
					// A negative index means not even the first line fits, so the text is cleared.
					setText( "" );
				}
				else
				{
					int start = layout.getLineStart( lastLine );
					int end = layout.getLineEnd( lastLine );
					float lineWidth = layout.getLineWidth( lastLine );
					float ellipseWidth = workingPaint.measureText( ellipsis );
					
					// Each pass moves end back one character and measures the line again, until
					// the line plus the ellipsis fits within width.
					while( width < lineWidth + ellipseWidth )
					{
						lineWidth = workingPaint.measureText( text.subSequence( start, --end + 1 ).toString() );
					}
					
					// setText fires onTextChanged, which restores the original size and sets
					// needsRefit, so the size change and the flag clear below must come after this
					// call.
					setText( text.subSequence( 0, end ) + ellipsis );
				}
			}
		}

		super.setTextSize( TypedValue.COMPLEX_UNIT_PX, newTextSize );
		setLineSpacing( lineSpacingExtra, lineSpacingMultiplier );

		if( listener != null )
		{
			listener.onTextFitted(this, oldTextSize, newTextSize);
		}

		needsRefit = false;
	}

	/**
	 * Measures with a copy so the view's own paint keeps its size; this layout includes font
	 * padding, while the ellipsis layout above does not.
	 */
	private int measureHeight( CharSequence source, TextPaint paint, int width, float textSize )
	{
		TextPaint menCopy = new TextPaint( paint );
		menCopy.setTextSize( textSize );

		StaticLayout layout = new StaticLayout( source, menCopy, width, Layout.Alignment.ALIGN_NORMAL, lineSpacingMultiplier, lineSpacingExtra, true );
		return layout.getHeight();
	}

	public interface OnTextFitListener
	{
		void onTextFitted( TextView textView, float oldTextSize, float newTextSize );
	}
}
