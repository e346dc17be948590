/*
 * Scroll view whose height can be capped by a maximum height read from its XML attributes.
 */
package com.talnovel.connect.control.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.talnovel.connect.AttrIds;

public class LimitedScrollView extends ScrollView {

    private int maxHeight;

    public LimitedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readStyleAttributes(context, attrs);
    }

    public LimitedScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readStyleAttributes(context, attrs);
    }

    private void readStyleAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray styledAttributes = context.obtainStyledAttributes(attrs, AttrIds.StyleableAttrs.limitedScrollView);
            // Index 0 of the styleable array, in pixels; it is 0 when absent, which leaves the
            // height uncapped.
            maxHeight = styledAttributes.getDimensionPixelSize(0, 0);
            styledAttributes.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int newHeightMeasureSpec;
        // A positive cap replaces the parent's height spec with AT_MOST the cap: a parent's
        // EXACTLY 600 with a cap of 300 becomes AT_MOST 300, so taller content measures 300 and
        // scrolls.
        if (maxHeight > 0) {
            newHeightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        } else {
            newHeightMeasureSpec = heightMeasureSpec;
        }
        super.onMeasure(widthMeasureSpec, newHeightMeasureSpec);
    }

}
