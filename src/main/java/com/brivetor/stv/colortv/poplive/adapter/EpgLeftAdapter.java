/*
 * Feeds a list of programme rows, each showing a title and a start-end time range, and colours
 * both by comparing those times with the current clock. Callers hand over a list through
 * setPrograms or empty it through clearAll, and each call redraws the list. getView reuses rows
 * through a view holder and fills them only when the parent MyListView's measuring flag is false.
 * The parent must therefore be a MyListView, or the cast throws.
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
import com.brivetor.stv.utils.SLog;
import com.brivetor.stv.view.MyListView;

import java.util.ArrayList;

public class EpgLeftAdapter extends BaseAdapter {

    /**
     * Once setPrograms runs this holds the caller's list itself, not a copy; until then it is an
     * empty list, so getCount returns 0.
     */
    private ArrayList<ProgrammesBean> programs = new ArrayList<>();
    private Context        mContext;


    /**
     * Passing null here makes the next getCount throw a NullPointerException.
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
     * Clears the list object in place, which after setPrograms is the caller's own list, so the
     * caller sees it emptied too.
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
        // While measuring is set, the new or recycled row is returned as it is and may still show
        // an older programme.
        if (!((MyListView) parent).measuring) {
            String start = programs.get(position).getStart();
            String end = programs.get(position).getEnd();
            String startString = "";
            String endString = "";
            // start and end are numeric strings, and Long.parseLong throws NumberFormatException
            // on anything else; a null value leaves that half of the range blank.
            if (start != null) {
                startString = DateUtil.formatHourMinute(Long.parseLong(start));
            }
            if (end != null) {
                endString = DateUtil.formatHourMinute(Long.parseLong(end));
            }
            // Covers a null result from DateUtil.formatHourMinute so the replace calls below do
            // not throw.
            if (startString == null) {
                startString = "";
            }
            if (endString == null) {
                endString = "";
            }
            // Every dash is stripped from each formatted time before the two are joined, so the
            // only dash shown is the separator.
            viewHolder.timeView.setText(startString.replace("-", "") + "-" + endString.replace("-", ""));
            viewHolder.titleView.setText(programs.get(position).getTitle());
            /**
             * 当前时间；
             */
            long now = System.currentTimeMillis();
            SLog.log("EpgLeftAdapter", "nownownownow==>" + DateUtil.formatChineseDateTime(now));

            // Both bounds are strict. With start 1000 and end 2000, a now of 1500 takes the first
            // colour and 2500 takes the second; exactly 1000 or 2000 falls to the last branch, as
            // does a row with no times. Each branch sets both colours, which keeps a recycled row
            // from carrying the previous row's colour.
            if (start != null && end != null && (now > Long.parseLong(start)
                    && now < Long.parseLong(end))) {
                viewHolder.titleView.setTextColor(mContext.getResources().getColor(R.color.color_FBD51B));
                viewHolder.timeView.setTextColor(mContext.getResources().getColor(R.color.color_FBD51B));
            } else if (end != null && now > Long.parseLong(end)) {
                viewHolder.timeView.setTextColor(mContext.getResources().getColor(R.color.color_999999));
                viewHolder.titleView.setTextColor(mContext.getResources().getColor(R.color.color_999999));
            } else {
                viewHolder.timeView.setTextColor(mContext.getResources().getColor(R.color.color_F1F1F1));
                viewHolder.titleView.setTextColor(mContext.getResources().getColor(R.color.color_F1F1F1));
            }

        }
        return convertView;
    }

    public EpgLeftAdapter(Context mContext) {
        this.mContext = mContext;
    }

    private class ViewHolder {
        TextView timeView;
        TextView titleView;
    }
}
