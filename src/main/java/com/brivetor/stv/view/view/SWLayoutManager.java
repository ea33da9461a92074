/*
 * A GridLayoutManager that creates a LinearSmoothScroller slowed by speedFactor. Each constructor
 * calls initScroller after the superclass is set up, which stores the context and builds the
 * scroller.
 */
package com.brivetor.stv.view.view;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

public class SWLayoutManager extends GridLayoutManager {
    private static final String TAG = SWLayoutManager.class.getSimpleName();
    private Context mContext = null;
    private LinearSmoothScroller smoothScroller = null;
    /**
     * Time in milliseconds to scroll one inch of screen; raising it slows scrolling.
     */
    private float speedFactor = 30;


    public SWLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
        initScroller(context);
    }

    public SWLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
        initScroller(context);
    }

    public SWLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initScroller(context);
    }

    private void initScroller(Context context) {
        mContext = context;
        smoothScroller = new LinearSmoothScroller(mContext) {
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Dividing by densityDpi turns the time per inch into time per pixel, so the
                // physical speed is the same on any screen; at 480 dpi, 30 / 480 is 0.0625 ms per
                // pixel, or 62.5 ms for 1000 pixels.
                return speedFactor / displayMetrics.densityDpi;
            }

            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                return null;
            }
        };
    }


}
