/*
 * A TextView whose isFocused reports the focusOverride flag instead of real focus, so anything
 * that checks focus, such as marquee scrolling, treats it as focused while the flag is true, which
 * it is by default.
 */
package com.brivetor.stv.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class MarqueeTextView extends TextView {
    public MarqueeTextView(Context context) {
        super(context);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public boolean focusOverride = true;

    public void setFocusOverride(boolean focusOverride){
        this.focusOverride = focusOverride;
    }

    @Override
    public boolean isFocused() {

         return focusOverride;

    }

}
