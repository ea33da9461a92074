/*
 * Caches the child views of one item view by id, so repeated lookups skip findViewById. fromView
 * stores one holder per view in the view's tag and returns it on later calls.
 */
package com.brivetor.stv.view.recyclerview;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * Description:ViewHolder管理
 */
public class ViewHolder {
    private SparseArray<View> viewCache;
    private View view;

    public static ViewHolder fromView(View view) {
        ViewHolder holder = (ViewHolder) view.getTag();
        if (holder == null) {
            holder = new ViewHolder(view);
            // The tag must be null or a ViewHolder. The constructor first sets the tag to the
            // cache, and this line then replaces it with the holder.
            view.setTag(holder);
        }
        return holder;
    }

    private ViewHolder(View view) {
        this.view = view;
        viewCache = new SparseArray<>();
        this.view.setTag(viewCache);


    }


    public <T extends View> T getView(int id) {
        View view = viewCache.get(id);
        if (null == view) {
            view = this.view.findViewById(id);
            viewCache.put(id, view);
        }
        return (T) view;
    }

    public View getItemView() {
        return this.view;
    }

    public TextView getTextView(int id) {
        return getView(id);
    }


}
