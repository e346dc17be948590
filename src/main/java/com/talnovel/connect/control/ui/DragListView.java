/*
 * Lets the user drag rows by touching a strip on the list's right side, and reports each step to
 * DragCallbacks without moving any rows itself. A down in the strip starts a drag and a repeating
 * timer. Moves clamp y, find the row under it and set an auto-scroll direction that the timer acts
 * on. Any other action, or sliding left out of the strip, stops the drag. Every callback call is
 * posted through MainHandler as a small Runnable task.
 */
package com.talnovel.connect.control.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.talnovel.connect.R;
import com.talnovel.connect.control.MainHandler;

import java.util.Timer;
import java.util.TimerTask;

public class DragListView extends ListView {

    /**
     * Receives all drag events; while it is null or reports drag disabled, touches go to the
     * normal ListView handling.
     */
    private DragCallbacks callbacks;

    private Timer dragTimer;

    /**
     * Half the height of the row grabbed at touch down; subtracting it from y gives the offset
     * passed to callbacks, so the row's middle follows the finger.
     */
    private int dragOffset;

    private int dragFactor = 0;

    /**
     * -1 scrolls up, 1 down, 0 not at all; set by updateDrag and read by the timer.
     */
    private int scrollDirection = 0;

    /**
     * Last move y, replayed by the timer so the drag keeps updating while the list auto-scrolls
     * under a still finger.
     */
    private int lastY;

    private boolean dragging;

    public DragListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public DragListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (callbacks == null || !callbacks.isDragEnabled()) {
            // disabled
            return super.onTouchEvent(event);
        }
        int action = event.getAction();
        int x = (int) event.getX();
        int y = (int) event.getY();

        if (dragFactor == 0) {
            // first use -> read drag factor
            dragFactor = getResources().getInteger(R.integer.int_drag_factor);
        }
        // Only the rightmost 1/dragFactor of the width is the drag strip: with a width of 600 and
        // a factor of 5, x must be at least 480.
        if (x < getWidth() * (dragFactor - 1) / dragFactor) {
            // left of the drag area -> no drag
            if (dragging) {
                // manual abort
                stopDrag();
            }
            return super.onTouchEvent(event);
        }
        if (action == MotionEvent.ACTION_DOWN) {
            dragging = true;
            callbacks.setDragging(true);

            // The timer waits 1000 ms, then ticks every 20 ms; Timer runs its tasks on its own
            // thread, so each tick posts its work through MainHandler.
            dragTimer = new Timer();
            dragTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    MainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (scrollDirection != 0) {
                                callbacks.onAutoScroll(scrollDirection);
                                // updates also the drag
                                updateDrag(lastY);
                            }
                        }
                    });
                }
            }, 1000, 20);
        }
        if (!dragging) {
            return super.onTouchEvent(event);
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                int position = pointToPosition(getWidth() / 2, y);
                if (position != AdapterView.INVALID_POSITION) {
                    View v = getChildAt(position - getFirstVisiblePosition());
                    dragOffset = v.getHeight() / 2;
                    MainHandler.post(new StartDragTask(position, y - dragOffset));
                }
                break;
            case MotionEvent.ACTION_MOVE:
                lastY = y;
                updateDrag(y);
                break;
            default:
                // always stop drag (e.g. on cancel)
                stopDrag();
                break;
        }
        // Every event of an active drag is consumed, so the ListView does not also scroll or
        // click.
        return true;
    }

    private void stopDrag() {
        dragging = false;
        callbacks.setDragging(false);
        scrollDirection = 0;
        if (dragTimer != null) {
            try {
                dragTimer.cancel();
            } catch (Exception e) {
                // ignore
            }
            dragTimer = null;
        }
        MainHandler.post(new CancelDragTask());
    }

    private void updateDrag(int y) {
        // y is clamped to between a third of the drag height below the visible top and a third
        // above getScrollTop: with scrollY 0, drag height 90 and scroll top 800, y stays within 30
        // to 770.
        if (y - getScrollY() < callbacks.getDragHeight() / 3) {
            y = getScrollY() + callbacks.getDragHeight() / 3;
        }
        if (y - getScrollY() > callbacks.getScrollTop() - callbacks.getDragHeight() / 3) {
            y = getScrollY() + callbacks.getScrollTop() - callbacks.getDragHeight() / 3;
        }

        int position = pointToPosition(getWidth() / 2, y);
        if (position != AdapterView.INVALID_POSITION) {
            View v = getChildAt(position - getFirstVisiblePosition());
            // The drop goes above the row when y is in the row's upper half.
            boolean above = y < v.getTop() + v.getHeight() / 2;
            MainHandler.post(new MoveDragTask(position, above, y - dragOffset));
        } else {
            // Outside any row the position is INVALID_POSITION and above is true.
            MainHandler.post(new MoveDragTask(position, true, y - dragOffset));
        }

        // The auto-scroll zones are half the drag height deep, wider than the clamp margin, so a
        // clamped y can still reach them: 30 is under 45, and 770 is over 755.
        if (y - getScrollY() < callbacks.getDragHeight() / 2) {
            scrollDirection = -1;
        } else
        if (y - getScrollY() > callbacks.getScrollTop() - callbacks.getDragHeight() / 2) {
            scrollDirection = 1;
        } else {
            scrollDirection = 0;
        }

    }

    private class StartDragTask implements Runnable {

        private int offset;

        private int position;

        public StartDragTask(int position, int offset) {
            this.offset = offset;
            this.position = position;
        }

        @Override
        public void run() {
            if (callbacks != null) {
                callbacks.onDragStart(position, offset);
            }
        }
    }

    private class CancelDragTask implements Runnable {

        @Override
        public void run() {
            if (callbacks != null) {
                callbacks.onDragCancel();
            }
        }
    }

    private class MoveDragTask implements Runnable {

        boolean above;

        private int offset;

        private int position;

        public MoveDragTask(int position, boolean above, int offset) {
            this.offset = offset;
            this.position = position;
            this.above = above;
        }

        @Override
        public void run() {
            if (callbacks != null) {
                callbacks.onDragMove(position, above, offset);
            }
        }
    }

    public interface DragCallbacks {

        void onDragStart(int position, int offset);

        void onDragMove(int position, boolean above, int offset);

        void onDragCancel();

        int getDragHeight();

        int getScrollTop();

        boolean isDragEnabled();

        void onAutoScroll(int direction);

        void setDragging(boolean dragging);
    }

}
