package com.talnovel.connect;

/**
 * The styleable attribute arrays that the custom views read, as aapt makes them in R.
 */
public final class AttrIds {

    public static final class StyleableAttrs {
        public static final int[] TypefaceTextView = R.styleable.TypefaceTextView;
        public static final int[] limitedScrollView = R.styleable.limitedScrollView;
    }
}
