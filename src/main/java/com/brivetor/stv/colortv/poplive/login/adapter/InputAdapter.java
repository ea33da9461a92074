/*
 * Shows a list of strings as rows of the login_input_item layout and reports row clicks to one
 * optional listener. Each bind writes the string into tv_chart, makes the row focusable and
 * clickable, and attaches a click handler that forwards the clicked view, the string, its position
 * and the tag "InputAdapter".
 */
package com.brivetor.stv.colortv.poplive.login.adapter;

import android.content.Context;
import android.view.View;

import com.brivetor.stv.colortv.poplive.R;
import com.brivetor.stv.view.RecyclerViewItemClickListener;
import com.brivetor.stv.view.recyclerview.AutoRVAdapter;
import com.brivetor.stv.view.recyclerview.ViewHolder;

import java.util.ArrayList;

public class InputAdapter extends AutoRVAdapter {
    private RecyclerViewItemClickListener.OnRecyclerViewItemClickListener itemClickListener;
    private Context mContext;
    private ArrayList<String> items;

    public InputAdapter(Context context, ArrayList<String> dataList) {
        super(context, dataList);
        // The same list reference given to the superclass is kept here, so getItems hands out that
        // very list rather than a separate one.
        this.items = dataList;
        this.mContext = context;
    }

    public void setOnItemClickListener(RecyclerViewItemClickListener.OnRecyclerViewItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public ArrayList<String> getItems() {
        return this.items;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.login_input_item;
    }

    @Override
    public void bindData(ViewHolder holder, final int position) {
        holder.getTextView(R.id.tv_chart).setText(this.items.get(position));
        holder.getItemView().setFocusable(true);
        holder.getItemView().setClickable(true);
        // The position is captured when the row is bound, and a click looks up the item at that
        // position at click time. Nothing is sent while no listener has been set.
        holder.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (InputAdapter.this.itemClickListener != null) {
                    InputAdapter.this.itemClickListener.onItemClicked(v, InputAdapter.this.items.get(position), position, "InputAdapter");
                }
            }
        });
    }
}
