package com.brivetor.stv.colortv.poplive.view;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class RecyclerViewTV extends RecyclerView {

    public RecyclerViewTV(Context context) {
        this(context, null);
    }

    public RecyclerViewTV(Context context, AttributeSet attrs) {
        // Passes -1 rather than 0 as the default style attribute.
        this(context, attrs, -1);
    }

    public RecyclerViewTV(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Skip the detach handling while no layout manager is set
        if (getLayoutManager() != null) {
            super.onDetachedFromWindow();
        }
    }

    /**
     * Same as !hasFocus() || super.isInTouchMode(), so while the view has focus on API 19 the
     * platform value still decides.
     */
    @Override
    public boolean isInTouchMode() {
        // On API 19, report touch mode whenever the view has no focus
        return (Build.VERSION.SDK_INT == 19)
                ? !(hasFocus() && !super.isInTouchMode())
                : super.isInTouchMode();
    }

}
