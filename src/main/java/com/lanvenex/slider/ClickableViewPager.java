/*
 * Adds tap detection to a ViewPager: every touch event goes to a GestureDetector before normal
 * dispatch, and a single tap reports the current page index to the registered listener.
 */
package com.lanvenex.slider;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

// A ViewPager that reports a tap (no drag) on the current page
public class ClickableViewPager extends ViewPager {

    private ItemClickListener itemClickListener;
    private GestureDetector tapDetector;

    public ClickableViewPager(Context context) {
        super(context);
        init(context);
    }

    public ClickableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // Both constructors call this, so the detector exists before any touch arrives.
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // A tap with no listener set is dropped.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(getCurrentItem());
                }
                return true;
            }
        });
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector's result is ignored, so swipes and child clicks still work; a tap is
        // reported and also dispatched normally.
        tapDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    public interface ItemClickListener {
        void onItemClick(int position);
    }
}
