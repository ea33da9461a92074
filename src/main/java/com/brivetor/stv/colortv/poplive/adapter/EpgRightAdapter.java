/*
 * Feeds the same programme rows as a title plus a start-end time range, filling the item_epg
 * layout through a view holder. It leaves text colours as the layout or the recycled row has them.
 * setPrograms takes a list by reference, clearAll empties that same list, and both redraw. Rows
 * are filled only when the parent MyListView's measuring flag is false, so the parent must be a
 * MyListView.
 */
package com.brivetor.stv.colortv.poplive.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivetor.stv.bean.ProgrammesBean;
import com.brivetor.stv.colortv.poplive.R;
import com.brivetor.stv.utils.DateUtil;
import com.brivetor.stv.view.MyListView;

import java.util.ArrayList;

public class EpgRightAdapter extends BaseAdapter {

    private Context                   mContext;
    private ArrayList<ProgrammesBean> programs = new ArrayList<>();


    /**
     * Keeps the reference it is given; null makes getCount throw on the next redraw.
     */
    public void setPrograms(ArrayList<ProgrammesBean> programs) {
        this.programs = programs;
        this.notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return programs.size();
    }

    /**
     * Empties the list in place, and after setPrograms that list is the caller's own.
     */
    public void clearAll() {
        programs.clear();
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;

        if (null == convertView) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_epg, null);
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.tv_epg_title);
            viewHolder.timeView = (TextView) convertView.findViewById(R.id.tv_epg_time);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        if (!((MyListView) parent).measuring) {
            String start = programs.get(position).getStart();
            String end = programs.get(position).getEnd();
            String startString = "";
            String endString = "";
            // Long.parseLong throws on a non-numeric start or end string; a null leaves that side
            // blank.
            if (start != null) {
                startString = DateUtil.formatHourMinute(Long.parseLong(start));
            }
            if (end != null) {
                endString = DateUtil.formatHourMinute(Long.parseLong(end));
            }

            // Guards against a null from the formatter so that replace below does not throw.
            if (startString == null) {
                startString = "";
            }
            if (endString == null) {
                endString = "";
            }
            viewHolder.titleView.setText(programs.get(position).getTitle());
            // Dashes inside each formatted time are removed, so the only dash shown is the one
            // between start and end.
            viewHolder.timeView.setText(startString.replace("-", "") + "-" + endString.replace("-", ""));
        }

        return convertView;
    }

    public EpgRightAdapter(Context mContext) {
        this.mContext = mContext;
    }

    private class ViewHolder {
        TextView timeView;
        TextView titleView;
    }
}
