/*
 * Shows region tags in a RecyclerView, one filter_item row per tag, and routes focus and click
 * events to one OnFilterClickListener. The RecyclerView callbacks delegate to
 * createFilterViewHolder and bindFilterView. Binding fills the name, swaps text colour and
 * background on focus changes, and reports each change through onFilterChanged. A click on the
 * row's rl_bg child reports the tag's id, position and name through onFilterClick.
 */
package com.brivetor.stv.colortv.poplive.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivetor.stv.bean.TagListDetailBean;
import com.brivetor.stv.colortv.poplive.R;
import com.brivetor.stv.listener.FilterListener;
import com.brivetor.stv.utils.SLog;

import java.util.ArrayList;

public class FilterRegionAdapter extends RecyclerView.Adapter {

    private Context      mContext;
    /**
     * Package-private, so other classes in this package can read or replace it; replacing it does
     * not notify the RecyclerView.
     */
    ArrayList<TagListDetailBean> tags = new ArrayList<>();

    private FilterListener.OnFilterClickListener listener;
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindFilterView((FilterViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createFilterViewHolder(parent, viewType);
    }

    /**
     * Keeps the caller's list by reference, so later changes to that list show up on the next
     * bind.
     */
    public FilterRegionAdapter(Context context, ArrayList<TagListDetailBean> tags) {
        this.mContext = context;
        this.tags = tags;
    }

    public FilterViewHolder createFilterViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.filter_item, parent, false);
        return new FilterViewHolder(view);
    }

    public void setOnFilterClickListener(FilterListener.OnFilterClickListener listener) {
        this.listener = listener;
    }

    public void bindFilterView(final FilterViewHolder holder, final int position) {
        holder.itemView.setFocusable(true);
        // Focus is taken on the item view itself, while clicks are taken on the rl_bg child found
        // by id. Both gaining and losing focus reach the listener.
        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    holder.titleView.setTextColor(ContextCompat.getColor(mContext,R.color.color_ffffff));
                    holder.itemView.setBackgroundDrawable(ContextCompat.getDrawable(mContext,R.drawable.listview_focus_style));
                } else {
                    holder.titleView.setTextColor(ContextCompat.getColor(mContext,R.color.color_000000));
                    holder.itemView.setBackgroundDrawable(ContextCompat.getDrawable(mContext,
                            R.drawable.ok_focus_style));
                }
                if (listener != null) {
                    listener.onFilterChanged(position, holder.titleView.getText().toString().trim());
                }

            }
        });

        // Out-of-range positions keep whatever title the recycled row already shows.
        if (tags != null && tags.size() > 0 && position < tags.size()) {
            holder.titleView.setText(tags.get(position).getName());
        }

        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SLog.log("FilterRegionAdapter", "setOnClickListener==>" + position);
                if (listener != null) {
                    // The tag is read at click time with the position fixed when this row was
                    // bound.
                    listener.onFilterClick(holder.root, tags.get(position).getId(), position,tags.get(position).getName());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Null or empty tags give a count of 0.
        return (null == tags || tags.size() <= 0) ? 0 : tags.size();
    }

    class FilterViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout root;
        TextView       titleView;

        /**
         * The private constructor is still callable from the outer adapter, because a nested
         * class's members are accessible there.
         */
        private FilterViewHolder(View itemView) {
            super(itemView);
            root = (RelativeLayout) itemView.findViewById(R.id.rl_bg);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);

        }
    }
}
