/*
 * Feeds a list of strings to a recycler adapter base, one string per row, shown in the text view
 * of the search input item layout. Every row uses the same layout, and each bound row is made
 * focusable and clickable.
 */
package com.brivetor.stv.colortv.poplive.adapter;

import android.content.Context;

import com.brivetor.stv.colortv.poplive.R;
import com.brivetor.stv.view.recyclerview.AutoRVAdapter;
import com.brivetor.stv.view.recyclerview.ViewHolder;

import java.util.ArrayList;

/**
 * 搜索输入框的适配器。
 */
public class SearchInputAdapter extends AutoRVAdapter {

    private ArrayList<String> items;

    private Context mContext;

    public ArrayList<String> getItems() {
        return items;
    }

    /**
     * The same list goes to the base class and to this field, so changes the caller makes to it
     * show through both.
     */
    public SearchInputAdapter(Context mContext, ArrayList<String> items) {
        super(mContext, items);
        this.items = items;
        this.mContext = mContext;
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.search_input_item;
    }

    @Override
    public void bindData(final ViewHolder holder, int position) {
        // Positions past the end of the list are left unbound instead of throwing.
        if (position < items.size()) {

            holder.getTextView(R.id.tv_chart).setText(items.get(position));
            // Lets each key row take focus and clicks.
            holder.getItemView().setFocusable(true);
            holder.getItemView().setClickable(true);

        }
    }
}
