/*
 * Lists date strings, one per row, with a weekday name on the left and a date/day pair on the
 * right, both taken from each string. The list given to the constructor is the one rendered, and
 * its strings must follow the layout that getView slices.
 */
package com.brivetor.stv.colortv.poplive.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivetor.stv.colortv.poplive.R;
import com.brivetor.stv.utils.DateUtil;
import com.brivetor.stv.view.MyListView;

import java.util.ArrayList;

/**
 * 一周的日期适配器。
 */
public class WeekAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * This empty list is replaced by the constructor argument.
     */
    private ArrayList<String> weeks = new ArrayList<>();

    @Override
    public Object getItem(int i) {
        return getWeek(i);
    }

    public WeekAdapter(Context context, ArrayList<String> weeks) {
        this.mContext = context;
        this.weeks = weeks;
    }

    @Override
    public int getCount() {
        return weeks.size();
    }

    /**
     * Throws IndexOutOfBoundsException outside 0 to size - 1.
     */
    public String getWeek(int position) {
        return weeks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.week_item, viewGroup, false);
            holder.leftView = (TextView) convertView.findViewById(R.id.tv_left_week);
            holder.rightView = (TextView) convertView.findViewById(R.id.tv_right_week);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The cast requires a MyListView parent; while it is measuring, rows keep their old text.
        if (!((MyListView) viewGroup).measuring) {
            String showDate = weeks.get(i);
            // The first "-" in showDate must be at index 3 or later, or substring throws. The date
            // part runs from index 4 up to that dash, and the day part is everything
            // after it.
            String date = showDate.substring(4, showDate.indexOf("-"));
            String day = showDate.substring(showDate.indexOf("-") + 1, showDate.length());
            // For "abcdEF-GH", the first dash is at index 6, so date is "EF", day is "GH", and the
            // row shows "EF/GH".
            holder.rightView.setText(date + "/" + day);
            // The weekday name is worked out by DateUtil from the whole string, not from the
            // sliced parts.
            holder.leftView.setText(DateUtil.getWeekdayName(showDate));
        }
        return convertView;
    }

    private class ViewHolder {
        TextView leftView;
        TextView rightView;
    }
}
