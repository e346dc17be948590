/*
 * FrameLayout that holds the current BaseDataView, with the newest child counted as the current
 * one.
 */
package com.talnovel.connect.control.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class ViewContainer extends FrameLayout {

    public ViewContainer(Context context) {
        super(context);
    }

    public ViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setView(BaseDataView view) {
        // The new view is added before the old one is removed, so the container is never left
        // empty in between.
        BaseDataView oldView = getView();
        super.addView(view);
        if (oldView != null) {
            removeView(oldView);
        }
    }

    public BaseDataView getView() {
        final int last = getChildCount() - 1;
        // With no children, last is -1 and index 0 is read, which ViewGroup reports as null.
        final View view = getChildAt(last < 0 ? 0 : last);
        return (BaseDataView) view;
    }
}
