/*
 * A seek bar that ignores all touches: onTouchEvent always returns false, so its progress changes
 * only when code sets it, and touches are reported as unhandled.
 */
package com.brivetor.stv.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

public class InforbarSeekBar extends SeekBar {
    public InforbarSeekBar(Context context) {
        super(context);
    }

    public InforbarSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InforbarSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }
}
