/*
 * Binds a list of live channels to rows of a MyListView and decides, row by row, which number,
 * icons, colours and background to show. Callers supply the channel list and the selected index
 * through the setters. The playing channel id is read from shared preferences under
 * "play_channel_id" each time the list is set or refreshPlayingId is called. getView reuses rows
 * through a holder and binds nothing while the list reports it is measuring. Favourite and lock
 * marks are looked up from the two DB utilities every time a row is bound.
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
import com.utils.LiveLockDBUtil;

import java.util.ArrayList;

/**
 * 节目列表适配器。
 * List adapter for live channels. It marks the playing channel, favourite and lock state, the
 * selected row and playback support on each row.
 */
public class ProgramAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * -1 matches no row, because positions start at 0, so until an index is set no row gets the
     * selected background.
     */
    private int selectedIndex = -1; //选中项，显示OK蒙版的。
    private ArrayList<ChannelListBean> channels;//模型数据。
    /**
     * Kept non-null so the equals call in getView cannot throw before the first refresh.
     */
    private String playingChannelId = "";//正在播放的频道id。

    public ProgramAdapter(Context context) {
        this.mContext = context;
    }


    /**
     * Changes the selection without notifying, so the new background appears only when rows are
     * next redrawn; setIndexAndRefresh redraws at once.
     */
    public void setIndex(int index) {
        selectedIndex = index;
    }

    public void setIndexAndRefresh(int index) {
        selectedIndex = index;
        notifyDataSetChanged();
    }

    /**
     * Stores the caller's list reference and then re-reads the playing id, which also notifies, so
     * one call is enough to redraw.
     */
    public void setChannels(ArrayList<ChannelListBean> channels) {
        this.channels = channels;
        refreshPlayingId();
    }

    public ArrayList<ChannelListBean> getChannels() {
        return channels;
    }

    /**
     * Call this after the playing channel changes so the play icon moves to the right row; an
     * absent key yields an empty id that matches none of the usual channel ids.
     */
    public void refreshPlayingId() {
        playingChannelId = SharedPreferencesUtil.getString(mContext, "play_channel_id", "");
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null or empty list both count as zero rows, so getView is never asked for a row before
        // channels are set.
        return (channels != null && channels.size() > 0) ? channels.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // The holder is stored as the view tag, so recycled rows skip the findViewById
            // lookups.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_program_new, null);
            holder.numberView = (TextView) convertView.findViewById(R.id.tv_number_program);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_title_program);
            holder.iconView = (SimpleDraweeView) convertView.findViewById(R.id.iv_icon_program);
            holder.favView = (ImageView) convertView.findViewById(R.id.iv_fav_program);
            holder.lockView = (ImageView) convertView.findViewById(R.id.iv_lock_program);
            holder.playIconView = (ImageView) convertView.findViewById(R.id.iv_play_icon);
            holder.bgLayout = (RelativeLayout) convertView.findViewById(R.id.rl_bg);
            holder.playIconLayout = (RelativeLayout) convertView.findViewById(R.id.rl_play_icon);
            holder.playbackIconView = (ImageView) convertView.findViewById(R.id.iv_playback_icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // viewGroup must be a MyListView or the cast throws; while it is measuring, the row is
        // returned with whatever contents it last had.
        if (!((MyListView) viewGroup).measuring) {
            // Numbers are one-based: position 0 shows "1".
            holder.numberView.setText("" + (i + 1));
            holder.titleView.setText(channels.get(i).getName());
            // The playing row hides its number and shows the play layout; equals returns false
            // when the channel id is null.
            if (playingChannelId.equals(channels.get(i).getId())) {
                // 正在播放的频道不显示序号，显示播放图标。
                holder.numberView.setVisibility(View.GONE);
                holder.playIconLayout.setVisibility(View.VISIBLE);
                holder.iconView.setVisibility(View.VISIBLE);
                holder.titleView.setTextColor(ContextCompat.getColor(mContext,R.color.color_FBD51B));
            } else {
                // Both branches set every view they touch because a recycled row still carries the
                // previous row's visibility and colour.
                holder.iconView.setVisibility(View.VISIBLE);
                holder.numberView.setVisibility(View.VISIBLE);
                holder.playIconLayout.setVisibility(View.GONE);
                holder.titleView.setTextColor(ContextCompat.getColor(mContext,R.color.color_ffffff));
            }
            //根据DB数据。显示或隐藏收藏和加锁图标。
            if (LiveFavDBUtil.isFavorite(channels.get(i).getId())) {
                holder.favView.setVisibility(View.VISIBLE);
            } else {
                holder.favView.setVisibility(View.GONE);
            }
            if (LiveLockDBUtil.hasLock(channels.get(i).getId())) {
                holder.lockView.setVisibility(View.VISIBLE);
            } else {
                holder.lockView.setVisibility(View.GONE);
            }
            // The image path is relative to the CMS base address: a base of B and an image of
            // "a.png" gives "B/a.png".
            if (channels.get(i).getImg() != null && !channels.get(i).getImg().equals("")) {
                ImageLoaderUtils.getInstance().loadImage(holder.iconView, WorkstationLoginManager.getInstance().getCmsUrl() + "/" + channels.get(i).getImg());
            } else {
                // The loader is also called when there is no image path, so the icon view gets a
                // new request for this row instead of keeping the recycled one.
                ImageLoaderUtils.getInstance().loadImage(holder.iconView, "http://icom2.com");
            }

            //显示ok图标或恢复默认。
            if (selectedIndex == i) {
                holder.bgLayout.setBackgroundResource(R.drawable.ok_list_item_un_style);
            } else {
                holder.bgLayout.setBackgroundResource(R.drawable.ok_list_item_style);
            }

            //是否显示回看功能icon
            String type = channels.get(i).getType();
            // Only type "9" shows the playback icon; null, empty and any other type hide it.
            if (type != null && !type.equals("") && type.equals("9")) {
                holder.playbackIconView.setVisibility(View.VISIBLE);
            } else {
                holder.playbackIconView.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    /**
     * Caches the row's child views; one holder belongs to each inflated row.
     */
    private class ViewHolder {
        TextView numberView;//频道序号
        TextView titleView;//频道名称
        SimpleDraweeView iconView;//频道图标
        RelativeLayout bgLayout;
        ImageView playIconView; //播放图标
        ImageView favView;//收藏图标
        RelativeLayout playIconLayout;
        ImageView lockView;//加锁图标。
        ImageView playbackIconView;
    }
}
