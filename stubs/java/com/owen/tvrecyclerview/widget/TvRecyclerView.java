// Stand-in for TvRecyclerView (com.owen:tv-recyclerview, old support-v7 API, not on Maven Central), written
// from this app's calls: a RecyclerView for remote-control focus with item spacing, focus/click callbacks and
// a callback for direction keys that would leave the list at its border.
package com.owen.tvrecyclerview.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;

public class TvRecyclerView extends RecyclerView {

    public interface OnItemListener {
        /** The item that is losing the focus. */
        void onItemPreSelected(TvRecyclerView parent, View itemView, int position);

        /** The item that gained the focus. */
        void onItemSelected(TvRecyclerView parent, View itemView, int position);

        void onItemClick(TvRecyclerView parent, View itemView, int position);
    }

    public interface OnInBorderKeyEventListener {
        /**
         * @param direction View.FOCUS_UP/DOWN/LEFT/RIGHT
         * @return true if the key is consumed
         */
        boolean onInBorderKeyEvent(int direction, int keyCode, KeyEvent event);
    }

    private OnItemListener onItemListener;
    private OnInBorderKeyEventListener onInBorderKeyEventListener;
    private boolean selectedItemCentered = false;
    private ItemDecoration spacingDecoration;

    private final ViewTreeObserver.OnGlobalFocusChangeListener focusListener = new ViewTreeObserver.OnGlobalFocusChangeListener() {
        @Override
        public void onGlobalFocusChanged(View oldFocus, View newFocus) {
            if (onItemListener == null) {
                return;
            }
            View oldItem = oldFocus == null ? null : findContainingItemView(oldFocus);
            View newItem = newFocus == null ? null : findContainingItemView(newFocus);
            if (oldItem == newItem) {
                return;
            }
            if (oldItem != null) {
                onItemListener.onItemPreSelected(TvRecyclerView.this, oldItem, getChildAdapterPosition(oldItem));
            }
            if (newItem != null) {
                onItemListener.onItemSelected(TvRecyclerView.this, newItem, getChildAdapterPosition(newItem));
            }
        }
    };

    private final OnClickListener itemClickListener = new OnClickListener() {
        @Override
        public void onClick(View itemView) {
            if (onItemListener != null) {
                onItemListener.onItemClick(TvRecyclerView.this, itemView, getChildAdapterPosition(itemView));
            }
        }
    };

    public TvRecyclerView(Context context) {
        this(context, null);
    }

    public TvRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TvRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
    }

    /**
     * Gaps between items: half of each spacing on every side of an item.
     */
    public void setSpacingWithMargins(final int verticalSpacing, final int horizontalSpacing) {
        if (spacingDecoration != null) {
            removeItemDecoration(spacingDecoration);
        }
        spacingDecoration = new ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
                outRect.set(horizontalSpacing / 2, verticalSpacing / 2, horizontalSpacing - horizontalSpacing / 2,
                        verticalSpacing - verticalSpacing / 2);
            }
        };
        addItemDecoration(spacingDecoration);
    }

    /**
     * When true, the focused item is scrolled to the middle of the list.
     */
    public void setSelectedItemAtCentered(boolean centered) {
        selectedItemCentered = centered;
    }

    /**
     * Scrolls to the item and gives it the focus.
     */
    public void setSelection(final int position) {
        scrollToPosition(position);
        post(new Runnable() {
            @Override
            public void run() {
                ViewHolder holder = findViewHolderForAdapterPosition(position);
                if (holder != null) {
                    holder.itemView.requestFocus();
                }
            }
        });
    }

    public void setOnItemListener(OnItemListener listener) {
        onItemListener = listener;
    }

    public void setOnInBorderKeyEventListener(OnInBorderKeyEventListener listener) {
        onInBorderKeyEventListener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnGlobalFocusChangeListener(focusListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnGlobalFocusChangeListener(focusListener);
        super.onDetachedFromWindow();
    }

    /**
     * Items the adapter gave no click listener report clicks (touch or DPAD_CENTER) to onItemClick.
     */
    @Override
    public void onChildAttachedToWindow(View child) {
        super.onChildAttachedToWindow(child);
        if (!child.hasOnClickListeners()) {
            child.setOnClickListener(itemClickListener);
        }
    }

    @Override
    public boolean requestChildRectangleOnScreen(View child, Rect rect, boolean immediate) {
        if (!selectedItemCentered) {
            return super.requestChildRectangleOnScreen(child, rect, immediate);
        }
        View item = findContainingItemView(child);
        if (item == null) {
            return false;
        }
        int dx = getLayoutManager() != null && getLayoutManager().canScrollHorizontally()
                ? (item.getLeft() + item.getRight() - getWidth()) / 2 : 0;
        int dy = getLayoutManager() != null && getLayoutManager().canScrollVertically()
                ? (item.getTop() + item.getBottom() - getHeight()) / 2 : 0;
        if (dx == 0 && dy == 0) {
            return false;
        }
        if (immediate) {
            scrollBy(dx, dy);
        } else {
            smoothScrollBy(dx, dy);
        }
        return true;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (onInBorderKeyEventListener != null && event.getAction() == KeyEvent.ACTION_DOWN) {
            int direction = directionOf(event.getKeyCode());
            View focused = findFocus();
            if (direction != 0 && focused != null && isAtBorder(focused, direction)
                    && onInBorderKeyEventListener.onInBorderKeyEvent(direction, event.getKeyCode(), event)) {
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * At the border: no item of the list lies that way and the list cannot scroll further that way.
     */
    private boolean isAtBorder(View focused, int direction) {
        if (FocusFinder.getInstance().findNextFocus(this, focused, direction) != null) {
            return false;
        }
        switch (direction) {
            case FOCUS_UP:
                return !canScrollVertically(-1);
            case FOCUS_DOWN:
                return !canScrollVertically(1);
            case FOCUS_LEFT:
                return !canScrollHorizontally(-1);
            default:
                return !canScrollHorizontally(1);
        }
    }

    private static int directionOf(int keyCode) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                return FOCUS_UP;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                return FOCUS_DOWN;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                return FOCUS_LEFT;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                return FOCUS_RIGHT;
            default:
                return 0;
        }
    }
}
