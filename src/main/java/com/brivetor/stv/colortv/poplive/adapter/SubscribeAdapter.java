/*
 * Shows reservation records as rows: a time range followed by the programme name, a "#"-prefixed
 * channel line, and an icon chosen by the saved state. items starts as an empty list, so getCount
 * works before setItems is called. setItems replaces the list reference and redraws. The title and
 * channel text are bound on every call, but the state icon is updated only when the list is not
 * measuring.
 */
package com.brivetor.stv.colortv.poplive.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.db.DBLiveVideoSubscribe;
import com.brivetor.stv.colortv.poplive.R;
import com.brivetor.stv.utils.DateUtil;
import com.brivetor.stv.utils.SLog;
import com.brivetor.stv.view.MyListView;

import java.util.ArrayList;

/**
 * 预约列表适配器。
 */
public class SubscribeAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Must stay non-null, because getCount calls size on it without a check.
     */
    private ArrayList<DBLiveVideoSubscribe> items = new ArrayList<>();

    @Override
    public Object getItem(int i) {
        return getItemAt(i);
    }

    public SubscribeAdapter(Context context) {
        this.mContext = context;
    }

    public ArrayList<DBLiveVideoSubscribe> getItems() {
        return items;
    }

    public void setItems(ArrayList<DBLiveVideoSubscribe> mItems) {
        this.items = mItems;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Throws IndexOutOfBoundsException outside 0 to size - 1.
     */
    public DBLiveVideoSubscribe getItemAt(int position) {
        return items.get(position);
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
            // Inflated against the parent without attaching, so the row keeps the layout
            // parameters from its XML root.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.subscribe_item, viewGroup, false);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
            holder.channelView = (TextView) convertView.findViewById(R.id.tv_channel);
            holder.iconView = (ImageView) convertView.findViewById(R.id.iv_subscribe_icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The times are stored as strings holding a long value; parseLong throws
        // NumberFormatException when the text is not a number.
        String startTime = items.get(i).getStartTime();
        String endTime = items.get(i).getEndTime();
        String startTimeStr = "";
        String endTimeStr = "";
        if (startTime != null) {
            startTimeStr = DateUtil.formatHourMinute(Long.parseLong(startTime));
        }
        if (endTime != null) {
            endTimeStr = DateUtil.formatHourMinute(Long.parseLong(endTime));
        }
        // Logs only when both ends are present.
        if (startTime != null && endTime != null) {
            SLog.debug("SubscribeAdapter","startTime==>"+DateUtil.formatChineseDateTime(Long.parseLong(startTime)) + "####endTime==>"+DateUtil.formatChineseDateTime(Long.parseLong(endTime)));
        }
        StringBuffer programTime = new StringBuffer();
        //为空的时候用空字符串。
        if (startTimeStr == null) {
            startTimeStr = "";
        }
        if (endTimeStr == null) {
            endTimeStr = "";
        }
        // A missing end leaves that side empty: with only a start time S and the name N, the title
        // reads "S-  N".
        programTime.append(startTimeStr + "-" + endTimeStr);
        programTime.append("  ");
        programTime.append(items.get(i).getName());
        //title
        holder.titleView.setText(programTime);
        //channel
        holder.channelView.setText("#" + items.get(i).getExtraInfo());
        if (!((MyListView) viewGroup).measuring) {
            //显示图标
            String saveState = items.get(i).getSavaState();
            if (saveState != null && !saveState.equals("")) {
                // "REC" shows the record drawable, and any other non-empty state shows the
                // reminder drawable; a null or empty state hides the icon.
                if (saveState.equals("REC")) {
                    holder.iconView.setBackgroundResource(R.drawable.subscribe_rec);
                    holder.iconView.setVisibility(View.VISIBLE);
                } else {
                    holder.iconView.setBackgroundResource(R.drawable.subscribe_remind);
                    holder.iconView.setVisibility(View.VISIBLE);
                }
            } else {
                holder.iconView.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    private class ViewHolder {
        TextView titleView;
        TextView channelView;
        ImageView iconView;
    }
}
