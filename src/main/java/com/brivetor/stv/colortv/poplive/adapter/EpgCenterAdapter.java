/*
 * Shows a flat list of programmes, each row with its title and a start-end time range built the
 * same way as in the channel EPG rows. setProgrammes replaces the list and clearAll empties it,
 * and both refresh the view.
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

public class EpgCenterAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<ProgrammesBean> programmes = new ArrayList<>();

    public EpgCenterAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void setProgrammes(ArrayList<ProgrammesBean> programmes) {
        // Keeps the caller's list itself, not a copy.
        this.programmes = programmes;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return programmes.size();
    }


    public void clearAll() {
        // Clears the stored list in place, which also empties the list that was passed to
        // setProgrammes.
        programmes.clear();
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int i) {
        // No item objects or ids are exposed; callers read programmes from their own list.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_epg, null);
            viewHolder.titleView = convertView.findViewById(R.id.tv_epg_title);
            viewHolder.timeView = convertView.findViewById(R.id.tv_epg_time);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        //返回 true：说明还在测量中
        //返回 false：说明测量完成
        if (!((MyListView) parent).measuring) {
            String start = programmes.get(position).getStart();
            String stop = programmes.get(position).getEnd();

            String formatHourMinuteStart = "";
            String formatHourMinuteStop = "";
            if (start != null) {
                formatHourMinuteStart = DateUtil.formatHourMinute(Long.parseLong(start));
            }
            if (stop != null) {
                formatHourMinuteStop = DateUtil.formatHourMinute(Long.parseLong(stop));
            }


            String startText = "";
            String endText = "";
            if (formatHourMinuteStart == null) {
                startText = "";
            } else {
                startText = formatHourMinuteStart;
            }
            if (formatHourMinuteStop == null) {
                endText = "";
            } else {
                endText = formatHourMinuteStop;
            }

            viewHolder.titleView.setText(programmes.get(position).getTitle());
            // Each side has its dashes removed before the two are joined, so a null start gives
            // text such as -21:00.
            viewHolder.timeView.setText(startText.replace("-", "") + "-" + endText.replace("-", ""));
        }

        return convertView;
    }


    private class ViewHolder {
        TextView titleView, timeView;
    }
}
