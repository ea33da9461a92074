/*
 * Feeds category names into a list and colours the row whose id matches the stored
 * play_category_id preference, leaving the others white. Rows are bound only after the parent
 * MyListView has finished measuring.
 */
package com.brivetor.stv.colortv.poplive.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivetor.stv.bean.CategoryListBean;
import com.brivetor.stv.colortv.poplive.R;
import com.brivetor.stv.utils.SharedPreferencesUtil;
import com.brivetor.stv.view.MyListView;

import java.util.List;

public class AreaAdapter extends BaseAdapter {
    private Context mContext;
    private List<CategoryListBean> categories;

    public AreaAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Returns null for a null or empty list, or for a position at or past the end, instead of
     * throwing.
     */
    public CategoryListBean getCategory(int position) {
        return categories != null && categories.size() > 0 && position < categories.size() ? categories.get(position) : null;
    }

    /**
     * Replaces the list reference without calling notifyDataSetChanged, so the caller must refresh
     * the list.
     */
    public void setCategories(List<CategoryListBean> categories) {
        this.categories = categories;
    }

    public List<CategoryListBean> getCategories() {
        return categories;
    }


    @Override
    public int getCount() {
        return (categories != null && categories.size() > 0) ? categories.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the bean; use getCategory to get the bean.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_area, parent, false);
            viewHolder.areaName = convertView.findViewById(R.id.tv_area);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The cast requires the parent to be a MyListView. While it is measuring, a recycled row
        // keeps its old text and colour.
        if (!((MyListView) parent).measuring) {
            viewHolder.areaName.setText(categories.get(position).getName());

            // The preference is read on every bind, so a change to it recolours rows the next time
            // they are drawn.
            String categoryId = SharedPreferencesUtil.getString(mContext, "play_category_id", "");
            if (categoryId != null && categoryId.equals(categories.get(position).getId())) {
                viewHolder.areaName.setTextColor(ContextCompat.getColor(mContext, R.color.color_FBD51B));//当前播放的分类高亮
            } else {
                viewHolder.areaName.setTextColor(ContextCompat.getColor(mContext, R.color.color_ffffff));
            }

        }

        return convertView;
    }

    private class ViewHolder {
        TextView areaName;
    }
}
