/*
 * Lists menu titles in menu_setup_item rows, one for each string passed to setMenus, which keeps
 * the list by reference and redraws.
 */
package com.brivetor.stv.colortv.poplive.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivetor.stv.colortv.poplive.R;

import java.util.ArrayList;

public class MenuSetupAdapter extends BaseAdapter {

    private Context           mContext;
    /**
     * Stays null until setMenus runs; getCount and getMenuTitle treat that as an empty menu.
     */
    private ArrayList<String> menus;

    @Override
    public Object getItem(int position) {
        return getMenuTitle(position);
    }

    public MenuSetupAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void setMenus(ArrayList<String> menus) {
        this.menus = menus;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {

        return null == menus || menus.size() <= 0 ? 0 : menus.size();

    }

    public String getMenuTitle(int position) {
        // Returns "" for a null list or a position past the end, so getItem does not throw for
        // large positions; a negative position still reaches get and throws.
        return null == menus || menus.size() <= 0  || position >= menus.size()? "" : menus.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext)
                    .inflate(R.layout.menu_setup_item, parent, false);
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.tv_menu_title);
            viewHolder.iconView = (ImageView) convertView.findViewById(R.id.iv_menu_icon);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Reads menus directly. This is not reached while menus is null or empty, because getCount
        // is 0 then.
        viewHolder.titleView.setText(menus.get(position));
        return convertView;

    }

    private class ViewHolder {
        private TextView  titleView;
        private ImageView iconView;
    }

}
