/*
 * Lists one row per string in weeks, with a weekday name on the left and a month/day label on the
 * right, both taken from the same string. The constructor keeps the list by reference, and getItem
 * returns the raw string through getWeek. Rows are filled only while the parent MyListView's
 * measuring flag is false.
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

public class LeftWeekAdapter extends BaseAdapter {

    private Context            mContext;
    /**
     * The constructor replaces this with the caller's list; a null there makes getCount throw.
     */
    private ArrayList<String> weeks = new ArrayList<>();

    @Override
    public Object getItem(int position) {
        return getWeek(position);
    }

    public LeftWeekAdapter(Context mContext, ArrayList<String> weeks) {
        this.mContext = mContext;
        this.weeks = weeks;
    }



    @Override
    public int getCount() {
        return weeks.size();
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the list.
     */
    public String getWeek(int position) {
        return weeks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.week_item, parent, false);
            viewHolder.leftText = (TextView) convertView.findViewById(R.id.tv_left_week);
            viewHolder.rightText = (TextView) convertView.findViewById(R.id.tv_right_week);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        if (!((MyListView) parent).measuring) {
            String weekDates = weeks.get(position);
            // Month runs from index 4 up to the first "-", and day is everything
            // after it. A missing "-", or one before index 3, makes substring throw.
            String month = weekDates.substring(4, weekDates.indexOf("-"));
            // For example, if the first dash is at index 6, month is the characters at 4 and 5 and
            // day runs from index 7 to the end; any later dash stays inside day.
            String day = weekDates.substring(weekDates.indexOf("-") + 1, weekDates.length());
            viewHolder.rightText.setText(month + "/" + day);
            // The whole string goes to DateUtil.getWeekdayName, not the parsed month and day.
            String w = DateUtil.getWeekdayName(weekDates);
            viewHolder.leftText.setText(w);
        }

        return convertView;
    }

    private class ViewHolder {
        TextView rightText;
        TextView leftText;
    }
}
