/*
 * Full-size progress layout that shows a message and hands any user cancel to ProgressController.
 */
package com.talnovel.connect.control.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.talnovel.connect.R;
import com.talnovel.connect.control.ProgressController;
import com.talnovel.connect.control.ui.components.AutoFitTextView;

public class ProgressView extends LinearLayout implements Loadable {

    private AutoFitTextView messageView;

    public ProgressView(Context context) {
        super(context);
    }

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMessage(String message) {
        // The text child is looked up on each call, so the view's content must be inflated first.
        messageView = (AutoFitTextView) findViewById(R.id.text);
        messageView.setText(message);

        setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        // setOnClickListener makes a view clickable even with a null listener, so touches stop
        // here instead of reaching the views below.
        setOnClickListener(null);
    }

    @Override
    public boolean cancelByUser() {
        return ProgressController.cancelByUser();
    }

}
