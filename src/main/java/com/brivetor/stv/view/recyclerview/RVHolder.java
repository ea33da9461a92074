package com.brivetor.stv.view.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class RVHolder extends RecyclerView.ViewHolder {
    private ViewHolder viewHolder;

    public RVHolder(View itemView) {
        super(itemView);
        // fromView reuses any holder already stored in the view's tag.
        viewHolder = ViewHolder.fromView(itemView);
    }

    public ViewHolder getViewHolder() {
        return viewHolder;
    }
}
