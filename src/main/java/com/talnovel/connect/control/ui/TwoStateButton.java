/*
 * Abstract ImageButton that adds nothing beyond the two inflation constructors it passes on to
 * ImageButton.
 */
package com.talnovel.connect.control.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

public abstract class TwoStateButton extends ImageButton {

    public TwoStateButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public TwoStateButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
