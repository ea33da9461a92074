/*
 * A RecyclerView adapter base that lets subclasses supply a layout id for each view type and fill
 * each row through a ViewHolder that caches child lookups. onCreateViewHolder inflates the layout
 * into an RVHolder. onBindViewHolder passes the row's ViewHolder to bindData and, when an item
 * click listener is set, attaches a click handler.
 */
package com.brivetor.stv.view.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import java.util.ArrayList;

/**
 * Description:兼容单布局和多布局的适配器,
 * 通过getLayoutId(int viewType)指定每种类型的布局
 */
public abstract class AutoRVAdapter extends RecyclerView.Adapter {
    public ArrayList<?> dataList;
    private AdapterView.OnItemClickListener itemClickListener;
    private Context context;

    public AutoRVAdapter(Context context, ArrayList<?> dataList) {
        this.dataList = dataList;
        this.context = context;
    }


    public RVHolder createHolder(ViewGroup parent, int viewType) {
        // The layout is inflated with the parent for its layout params but not attached, because
        // RecyclerView attaches item views itself.
        View view = LayoutInflater.from(context).inflate(getLayoutId(viewType), parent, false);
        return new RVHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder must be an RVHolder; this holds because onCreateViewHolder only makes
        // RVHolders.
        bindHolder((RVHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public void recycleHolder(RVHolder holder) {
        super.onViewRecycled(holder);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        recycleHolder((RVHolder) holder);
    }

    /**
     * @param viewType 单布局的时候默认传进来的是0
     */
    public abstract int getLayoutId(int viewType);


    public abstract void bindData(ViewHolder viewHolder, int position);


    public void bindHolder(final RVHolder holder, int position) {
        bindData(holder.getViewHolder(), position);
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the click happens, so it reflects moves made since
                    // binding; the AdapterView argument is null.
                    itemClickListener.onItemClick(null, v, holder.getPosition(), holder.getItemId());
                }
            });

            holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return dataList != null && dataList.size() > 0 ? dataList.size() : 0;
    }

}
