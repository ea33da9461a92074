/*
 * A grid layout manager that moves focus by adapter position instead of by screen geometry. Left
 * and right step by one, so they wrap across the ends of rows, and up and down step by the span
 * count.
 */
package com.brivetor.stv.view.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 按item的位置在网格中移动焦点
 */

public class FocusGridLayoutManager extends GridLayoutManager {
    public FocusGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public View onInterceptFocusSearch(View focused, int direction) {
        int span = getSpanCount();
        int count = getItemCount();
        int index = getPosition(focused);

        switch (direction) {
            case View.FOCUS_RIGHT:
                index += 1;
                break;
            case View.FOCUS_LEFT:
                index = index-1;
                break;
            case View.FOCUS_DOWN:
                index = index+span;

                break;
            case View.FOCUS_UP:
                index = index-span;

                break;
        }
        // For example, with span 4, up from position 5 gives 1; up from position 2 gives -2, which
        // is out of range, so focus stays. Other directions leave the index unchanged.
        if (index >= 0 && index < count) {
            return findViewByPosition(index);
        }
        return focused;
    }



    @Override
    public View onFocusSearchFailed(View focused, int direction, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Down tries the item one row below. If that view is not attached, focus stays where it
        // is; other directions use the default search.
        if (direction == View.FOCUS_DOWN) {
            int belowPosition = getPosition(focused) + getSpanCount();
            if (findViewByPosition(belowPosition) != null) {
                return findViewByPosition(belowPosition);
            }

            // 取不到下方的item时焦点留在原处
            return focused;
        }

        return super.onFocusSearchFailed(focused, direction, recycler, state);
    }

}
