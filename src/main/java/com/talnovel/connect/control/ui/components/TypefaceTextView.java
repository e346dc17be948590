/*
 * Gives a TextView one of the app's bundled fonts, chosen by the fontFamily attribute and the bold
 * and italic style bits. Family 1 selects the condensed Roboto set, family 2 a single light face,
 * and any other value the regular Roboto set. loadTypeface maps the family and style to an asset
 * path and creates each font file once, keeping it in a static cache shared by all views. The XML
 * constructors read the attribute and apply the font. The setTypeface(tf, style) override ignores
 * tf and reloads by family and style.
 */
package com.talnovel.connect.control.ui.components;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.talnovel.connect.AttrIds;
import com.talnovel.connect.control.AppLog;

import java.util.Hashtable;
import java.util.Locale;

public class TypefaceTextView extends AppCompatTextView
{
	/**
	 * Raw Hashtable keyed by asset path and shared across all instances; it is accessed only
	 * inside the synchronized block below.
	 */
	private final static Hashtable typefaceCache = new Hashtable();

	/**
	 * Defaults to 0, which selects the regular Roboto set; the one-argument constructor reads no
	 * attribute.
	 */
	protected int fontFamily;

	public TypefaceTextView( Context context )
	{
		super( context );
	}

	public TypefaceTextView( Context context, AttributeSet attrs )
	{
		super( context, attrs );

		applyAttributes( context, attrs );
	}

	public TypefaceTextView( Context context, AttributeSet attrs, int defStyleAttr )
	{
		super( context, attrs, defStyleAttr );

		applyAttributes( context, attrs );
	}

	protected void applyAttributes( Context context, AttributeSet attrs )
	{
		Resources.Theme theme = context.getTheme();
		TypedArray typedArray = theme.obtainStyledAttributes( attrs, AttrIds.StyleableAttrs.TypefaceTextView, 0, 0 );

		try
		{
			// Index 0 is the first entry of the styleable array passed above; a failed read is
			// logged and fontFamily keeps its previous value.
			fontFamily = typedArray.getInteger( 0, 0 );

		}
		catch( Exception e )
		{
			AppLog.logWithThrowable( "Font", "Error reading attr", e );
		}
		finally
		{
			typedArray.recycle();
		}

		Typeface typeface = getTypeface();
		// Keeps the style that super applied, such as textStyle from XML, so that the bundled font
		// matches it.
		int style = typeface.getStyle();
		typeface = loadTypeface( context, fontFamily, style );

		setTypeface( typeface );
	}

	public static Typeface loadTypeface( Context context, int fontFamily, int style )
	{
		String fontFile = "";
		if( fontFamily == 1 )
		{
			// Example: a style of Typeface.BOLD_ITALIC sets both bits and selects the bold italic
			// file.
			if( ( style & Typeface.BOLD ) > 0 && ( style & Typeface.ITALIC ) > 0 )
			{
				fontFile = "fonts/roboto_condensed_bold_italic.ttf";
			}
			else if( ( style & Typeface.BOLD ) > 0 )
			{
				fontFile = "fonts/roboto_condensed_bold.ttf";
			}
			else if( ( style & Typeface.ITALIC ) > 0 )
			{
				fontFile = "fonts/roboto_condensed_italic.ttf";
			}
			else
			{
				fontFile = "fonts/roboto_condensed.ttf";
			}
		}
		else if( fontFamily == 2 )
		{
			// This family has one file, so the style bits are ignored.
			fontFile = "fonts/amazon_ember_light.ttf";
		}
		else
		{
			if( ( style & Typeface.BOLD ) > 0 && ( style & Typeface.ITALIC ) > 0 )
			{
				fontFile = "fonts/roboto_bold_italic.ttf";
			}
			else if( ( style & Typeface.BOLD ) > 0 )
			{
				fontFile = "fonts/roboto_bold.ttf";
			}
			else if( ( style & Typeface.ITALIC ) > 0 )
			{
				fontFile = "fonts/roboto_italic.ttf";
			}
			else
			{
				fontFile = "fonts/roboto.ttf";
			}
		}

		// Locking makes check-then-put atomic, so concurrent first requests create one entry per
		// path.
		synchronized( typefaceCache )
		{
			if( !typefaceCache.containsKey( fontFile ) )
			{
				try
				{
					Typeface typeface = Typeface.createFromAsset( context.getAssets(), fontFile );
					typefaceCache.put( fontFile, typeface );
				}
				catch( Exception e )
				{
					AppLog.logWithThrowable( "Font", String.format( Locale.US, "Error loading typeface %s", fontFile ), e );
					// A failed load returns null and caches nothing, so the next call tries the
					// asset again.
					return null;
				}
			}

			return (Typeface)typefaceCache.get( fontFile );
		}
	}

	@Override
	public void setTypeface( Typeface tf, int style )
	{
		Context context = getContext();
		// The passed typeface is replaced, so callers can change only the style; the font still
		// follows fontFamily.
		tf = loadTypeface( context, fontFamily, style );

		super.setTypeface( tf );
	}
}
