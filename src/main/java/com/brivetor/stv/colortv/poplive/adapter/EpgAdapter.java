/*
 * Lists the programmes of the first EPG entry of one channel, each row showing its start and end
 * times and its title. A row's colour and play icon depend on where the current time falls against
 * the programme's start and end. A subscription icon comes from a local database lookup keyed on
 * the programme and on the channel id set through setChannelId. setmChannelEpgBean replaces the
 * data and clearData drops it, and both refresh the list. Binding is skipped while the parent
 * MyListView is measuring.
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
import com.brivetor.stv.bean.ChannelEpgBean;
import com.brivetor.stv.bean.EpgBean;
import com.brivetor.stv.bean.ProgrammesBean;
import com.brivetor.stv.colortv.poplive.R;
import com.brivetor.stv.utils.DateUtil;
import com.brivetor.stv.utils.SLog;
import com.brivetor.stv.view.MyListView;
import com.utils.LiveVideoSubscribeDBUtil;

public class EpgAdapter extends BaseAdapter {

    private Context mContext;
    private ChannelEpgBean mChannelEpgBean;
    private int playingIndex = -1;
    /**
     * Set through setIndex, which getView calls for each row whose programme is on air now.
     */
    private int index = 0;
    /**
     * Part of the subscription lookup key. If it is null when rows bind, the key ends in the text
     * null.
     */
    private String channelId;

    public EpgAdapter(Context mContext) {
        this.mContext = mContext;
    }


    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public ChannelEpgBean getmChannelEpgBean() {
        return mChannelEpgBean;
    }

    public void setmChannelEpgBean(ChannelEpgBean mChannelEpgBean) {
        this.mChannelEpgBean = mChannelEpgBean;
        notifyDataSetChanged();

    }

    //清除adapter的数据
    public void clearData() {
        // Refreshes only when there was data to drop.
        if (mChannelEpgBean != null) {
            mChannelEpgBean = null;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // Only the programme list of the first EPG entry is counted; any other entries are never
        // shown.
        return mChannelEpgBean != null && mChannelEpgBean.getEpg() != null && mChannelEpgBean.getEpg().get(0) != null &&
                mChannelEpgBean.getEpg().get(0).getProgrammes() != null ? mChannelEpgBean.getEpg().get(0).getProgrammes().size() : 0;
    }

    @Override
    public Object getItem(int i) {
        // Returns the whole EPG list whatever the index.
        return mChannelEpgBean.getEpg();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.program_item_epg, viewGroup, false);
            viewHolder.titleView = view.findViewById(R.id.tv_epg_title);
            viewHolder.playIcon = view.findViewById(R.id.iv_play_epg);
            viewHolder.subscribeIcon = view.findViewById(R.id.iv_subscribe);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        //返回 true：说明还在测量中
        //返回 false：说明测量完成
        if (!((MyListView) viewGroup).measuring) {
            // Start and end are parsed as longs and later compared with System.currentTimeMillis,
            // so they are epoch milliseconds.
            String startTime = mChannelEpgBean.getEpg().get(0).getProgrammes().get(position).getStart();
            String endTime = mChannelEpgBean.getEpg().get(0).getProgrammes().get(position).getEnd();

            String formatHourMinuteStart = "";
            String formatHourMinuteStop = "";
            if (startTime != null) {
                formatHourMinuteStart = DateUtil.formatHourMinute(Long.parseLong(startTime));
            }
            if (endTime != null) {
                formatHourMinuteStop = DateUtil.formatHourMinute(Long.parseLong(endTime));
            }

            SLog.info("EpgAdapter", "startTime==>" + (startTime != null ? DateUtil.formatChineseDateTime(Long.parseLong(startTime)) : null)
                    + "####endTime==>" + (endTime != null ? DateUtil.formatChineseDateTime(Long.parseLong(endTime)) : null));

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

            StringBuffer programTitleBuffer = new StringBuffer();
            // Each formatted time has its dashes removed before the two are joined with one dash.
            // With times formatted as 20:00 and 21:00 and the title News, the row reads
            // 20:00-21:00  News. A missing time leaves that side empty, giving text such as
            // -21:00.
            programTitleBuffer.append(startText.replace("-", "") + "-" + endText.replace("-", "")).append("  ").append(mChannelEpgBean.getEpg().get(0).getProgrammes().get(position).getTitle());


            viewHolder.titleView.setText(programTitleBuffer.toString().trim());
            long now = System.currentTimeMillis();
            SLog.info("EpgAdapter", "nownownownow==>" + DateUtil.formatChineseDateTime(now));

            // The bounds are strict. When now equals the start or the end exactly, or the end is
            // missing, neither this test nor the next one holds, so the row gets the upcoming colour.
            if (startTime != null && endTime != null && now > Long.parseLong(startTime) && now < Long.parseLong(endTime)) {
                // Records this row as the one on air now.
                setIndex(position);
                viewHolder.playIcon.setVisibility(View.VISIBLE);
                viewHolder.titleView.setTextColor(mContext.getResources().getColor(R.color.color_FBD51B));
            } else if (endTime != null && now > Long.parseLong(endTime)) {
                viewHolder.playIcon.setVisibility(View.GONE);
                viewHolder.titleView.setTextColor(mContext.getResources().getColor(R.color.color_aaaaa));
            } else {
                viewHolder.playIcon.setVisibility(View.GONE);
                viewHolder.titleView.setTextColor(mContext.getResources().getColor(R.color.color_F1F1F1));
            }

            // subscribeIcon
            String queryKey = startTime + endTime + mChannelEpgBean.getEpg().get(0).getProgrammes().get(position).getTitle().toString().trim() + channelId;

            DBLiveVideoSubscribe liveVideoSubscribe = LiveVideoSubscribeDBUtil.querySubscribe(queryKey);
            if (liveVideoSubscribe != null) {
                String savaState = liveVideoSubscribe.getSavaState();


                SLog.info("EpgAdapter", "liveVideoSubscribe !=NULL==" + queryKey + "###=>" + liveVideoSubscribe.toString());

                // A save state of REC shows the subscribe_rec drawable, any other non-empty state
                // shows subscribe_remind, and an empty or null state hides the icon.
                if (savaState != null && !savaState.equals("")) {

                    //记录状态 REC = 已预约录制
                    if (savaState.equals("REC")) {
                        viewHolder.subscribeIcon.setBackgroundResource(R.drawable.subscribe_rec);
                        viewHolder.subscribeIcon.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.subscribeIcon.setBackgroundResource(R.drawable.subscribe_remind);
                        viewHolder.subscribeIcon.setVisibility(View.VISIBLE);
                    }
                } else {
                    viewHolder.subscribeIcon.setVisibility(View.GONE);
                }
            } else {
                SLog.info("EpgAdapter", "liveVideoSubscribe ==NULL==" + queryKey);
                viewHolder.subscribeIcon.setVisibility(View.GONE);
            }
        }


        return view;
    }

    private class ViewHolder {
        TextView titleView;
        ImageView playIcon;
        ImageView subscribeIcon;
    }

    /**
     * Called from getView while rows are bound.
     */
    public void setIndex(int index) {
        this.index = index;
    }
}
