/*
 * Relative layout that, after each layout pass, reports the horizontal edge of registered child
 * views to their targets, once per target.
 */
package com.talnovel.connect.control.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;

public class RelativeLayoutEdgeFinder extends RelativeLayout {

    protected ArrayList edgeTargets = new ArrayList();

    public RelativeLayoutEdgeFinder(Context context) {
        super(context);
    }

    public RelativeLayoutEdgeFinder(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(true, l, t, r, b);
        for (int ii = 0; ii < edgeTargets.size(); ii++) {
            View targetView = findViewById(((EdgeTarget)edgeTargets.get(ii)).getViewId());
            if (targetView != null && targetView.getVisibility() == View.VISIBLE)
            {
                // Right-aligned targets get the distance from the view's left edge to this
                // layout's right edge, others the view's right edge: with a width of 400 and a
                // view from 250 to 380, that is 150 or 380.
                int x = ((EdgeTarget)edgeTargets.get(ii)).isRightAligned() ? getWidth() - targetView.getLeft() : targetView.getRight();
                ((EdgeTarget)edgeTargets.get(ii)).onEdgeReached(x);
                // Each reported target is dropped and the index stepped back to revisit the
                // shifted entry; targets whose view is missing or not visible wait for a later
                // layout.
                edgeTargets.remove(ii--);
            }
        }
    }

    public void addEdgeTarget(EdgeTarget edgeTarget) {
        if (edgeTarget != null) {
            edgeTargets.add(edgeTarget);
        }
    }

    public void clearEdgeTargets() {
        edgeTargets.clear();
    }

    public interface EdgeTarget {

        int getViewId();
        boolean isRightAligned();
        void onEdgeReached(int x);
    }
}
