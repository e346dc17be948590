/*
 * Chooses the horizontal padding after each layout. If the whole text, measured as one line, fits
 * inside the width minus twice the larger of the two extra paddings, both sides get that larger
 * value. Otherwise the separate left and right values are used. setExtraPadding stores the values
 * and schedules a forced relayout so they take effect.
 */
package com.talnovel.connect.control.ui.components;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;

public class ExtraTextView extends TypefaceTextView {

    private int extraPaddingLeft;
    private int extraPaddingRight;

    public ExtraTextView(Context context) {
        super(context);
    }

    public ExtraTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setExtraPadding(int left, int right) {
        extraPaddingLeft = left;
        extraPaddingRight = right;

        // Posted so the relayout runs after the current pass; forceLayout marks this view dirty so
        // that requestLayout actually reaches onLayout again.
        post(new Runnable() {
            @Override
            public void run() {
                forceLayout();
                requestLayout();
            }
        });
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        String text = this.getText().toString();
        TextPaint textPaint = this.getPaint();
        int targetPadding = Math.max(extraPaddingLeft, extraPaddingRight);
        int testWidth = this.getWidth();
        int extraPadTop = this.getPaddingTop();
        int extraPadBottom = this.getPaddingBottom();

        // Example: width 200 with paddings 10 and 30 gives a target of 30; text 130 px wide fits,
        // because 130 <= 140, and gets 30 on both sides, while text 150 px wide gets 10 and 30.
        int textWidth = (int) textPaint.measureText(text);

        if (textWidth <= testWidth - (targetPadding * 2)) {
            this.setPadding(targetPadding, extraPadTop, targetPadding, extraPadBottom);
        } else {
            this.setPadding(extraPaddingLeft, extraPadTop, extraPaddingRight, extraPadBottom);
        }
    }
}
