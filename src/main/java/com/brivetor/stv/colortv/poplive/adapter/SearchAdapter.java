/*
 * Binds search results to MyListView rows, using the same row layout as the live channel list. It
 * marks the playing channel and favourite channels. The playing id is read from shared preferences
 * under "play_channel_id" when the list is set and when refresh is called. The lock and playback
 * icons are hidden on every row, and the row background is never changed here.
 */
package com.brivetor.stv.colortv.poplive.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brivetor.stv.bean.ChannelListBean;
import com.brivetor.stv.bean.WorkstationLoginManager;
import com.brivetor.stv.colortv.poplive.R;
import com.brivetor.stv.utils.ImageLoaderUtils;
import com.brivetor.stv.utils.SharedPreferencesUtil;
import com.brivetor.stv.view.MyListView;
import com.utils.LiveFavDBUtil;

import java.util.ArrayList;

/**
 * 搜索列表适配器。与直播节目列表类似。
 */
public class SearchAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<ChannelListBean> channels;
    /**
     * The playing channel id compared in getView. It is public, so other code can read it, and it
     * is overwritten on every setChannels or refresh.
     */
    public String id = "";

    public SearchAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Returns null rather than an empty list, so callers must check for null.
     */
    public ArrayList<ChannelListBean> getChannels() {
        if (channels != null && channels.size() > 0) {
            return channels;
        }
        return null;

    }

    /**
     * Re-reads the playing id before notifying, so the play mark is current for the new results.
     */
    public void setChannels(ArrayList<ChannelListBean> channels) {
        this.channels = channels;
        id = SharedPreferencesUtil.getString(mContext, "play_channel_id", "");
        notifyDataSetChanged();
    }

    /**
     * Re-reads only the playing id and redraws; the result list stays the same.
     */
    public void refresh() {
        id = SharedPreferencesUtil.getString(mContext, "play_channel_id", "");
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return (channels != null && channels.size() > 0) ? channels.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the channel itself, so channels must be set and the position must be in range.
        return channels.get(position);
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_program_new, null);
            holder.numberView = (TextView) convertView.findViewById(R.id.tv_number_program);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_title_program);
            holder.iconView = (SimpleDraweeView) convertView.findViewById(R.id.iv_icon_program);
            holder.favView = (ImageView) convertView.findViewById(R.id.iv_fav_program);
            holder.playIconView = (ImageView) convertView.findViewById(R.id.iv_play_icon);
            holder.bgLayout = (RelativeLayout) convertView.findViewById(R.id.rl_bg);
            holder.lockView = (ImageView) convertView.findViewById(R.id.iv_lock_program);
            holder.playIconLayout = (RelativeLayout) convertView.findViewById(R.id.rl_play_icon);
            holder.playbackIconView = (ImageView) convertView.findViewById(R.id.iv_playback_icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The same measuring rule as the channel list: rows keep their old contents while the list
        // measures.
        if (!((MyListView) viewGroup).measuring) {
            holder.numberView.setText("" + (i + 1));
            holder.titleView.setText(channels.get(i).getName());
            // The lock icon is hidden on every row whatever the lock DB holds, unlike the live
            // channel list.
            holder.lockView.setVisibility(View.GONE);
            // The playing row swaps its number for the play layout and takes the highlight colour;
            // all other rows restore both.
            if (id.equals(channels.get(i).getId())) {
                // 正在播放的频道不显示序号，显示播放图标。
                holder.numberView.setVisibility(View.GONE);
                holder.playIconLayout.setVisibility(View.VISIBLE);
                holder.iconView.setVisibility(View.VISIBLE);
                holder.titleView.setTextColor(ContextCompat.getColor(mContext,R.color.color_FBD51B));
            } else {
                holder.iconView.setVisibility(View.VISIBLE);
                holder.numberView.setVisibility(View.VISIBLE);
                holder.playIconLayout.setVisibility(View.GONE);
                holder.titleView.setTextColor(ContextCompat.getColor(mContext,R.color.color_ffffff));
            }
            if (LiveFavDBUtil.isFavorite(channels.get(i).getId())) {
                holder.favView.setVisibility(View.VISIBLE);
            } else {
                holder.favView.setVisibility(View.GONE);
            }
            // With an image path, the icon address is the CMS base, then "/", then the path.
            if (channels.get(i).getImg() != null && !channels.get(i).getImg().equals("")) {
                ImageLoaderUtils.getInstance().loadImage(holder.iconView, WorkstationLoginManager.getInstance().getCmsUrl() + "/" + channels.get(i).getImg());
            } else {
                // Without one, the bare CMS base address is loaded, so a recycled row still gets a
                // new request.
                ImageLoaderUtils.getInstance().loadImage(holder.iconView, WorkstationLoginManager.getInstance().getCmsUrl());
            }
            // Forced hidden because the shared layout contains this icon and a recycled row could
            // otherwise show it.
            holder.playbackIconView.setVisibility(View.GONE);

        }
        return convertView;
    }

    private class ViewHolder {
        TextView numberView;
        TextView titleView;
        SimpleDraweeView iconView;
        RelativeLayout bgLayout;
        ImageView playIconView;
        ImageView favView;
        RelativeLayout playIconLayout;
        ImageView lockView;
        ImageView playbackIconView;
    }
}
