/*
 * Displays bound devices in a RecyclerView, one row per DevicesBean, showing a one-based number,
 * the device mac and code, and a formatted activation date. Each row is made focusable, and it
 * swaps the unbind button's text colour and background as focus enters or leaves it. A click on a
 * row is forwarded with its position to the listener set through setOnItemClickListener.
 */
package com.brivetor.stv.colortv.poplive.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.brivetor.stv.bean.DevicesBean;
import com.brivetor.stv.colortv.poplive.R;
import com.brivetor.stv.utils.DateUtil;
import com.brivetor.stv.view.RecyclerViewItemClickListener;

import java.util.ArrayList;

public class DeviceAdapter extends RecyclerView.Adapter {
    // 对应的集合
    private ArrayList<DevicesBean> devices = new ArrayList<>();
    private Context mContext;
    /**
     * Optional; clicks are ignored while it is null.
     */
    private RecyclerViewItemClickListener.OnRecyclerViewItemClickListener itemClickListener;


    /**
     * 构造方法
     */
    public DeviceAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * get方法
     */
    public ArrayList<DevicesBean> getDevices() {
        // Returns the live list, not a copy, so changes made through it appear only after the
        // adapter is refreshed.
        return devices;
    }

    /**
     * set方法
     */
    public void setDevices(ArrayList<DevicesBean> devices) {
        // Replaces the reference and refreshes at once; a null list gives an item count of zero.
        this.devices = devices;
        notifyDataSetChanged(); // 注意要刷新
    }


    /**
     * 给点击效果添加监听类
     */
    public void setOnItemClickListener(RecyclerViewItemClickListener.OnRecyclerViewItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


    /**
     * 创建对应的viewholder类
     */
    public class DevicesViewHolder extends RecyclerView.ViewHolder {
        TextView numberText, macText, codeText, dateText;
        private Button unbindButton;

        public DevicesViewHolder(View itemView) {
            super(itemView);
            numberText = itemView.findViewById(R.id.tv_item_number);
            macText = itemView.findViewById(R.id.tv_item_mac);
            codeText = itemView.findViewById(R.id.tv_item_code);
            dateText = itemView.findViewById(R.id.tv_item_date);
            unbindButton = itemView.findViewById(R.id.bt_unbind);
        }
    }


    /**
     * 创建对应的viewholder
     */
    public DevicesViewHolder createDevicesViewHolder(ViewGroup parent, int viewType) {
        // 获得对应的view
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.devices_item, parent, false);
        DevicesViewHolder devicesViewHolder = new DevicesViewHolder(view);
        return devicesViewHolder;
    }

    /**
     * 绑定viewHolder
     */
    public void bindDevicesViewHolder(final DevicesViewHolder holder, final int position) {
        // The row must be focusable for the focus listener below to fire when focus moves onto it
        // by key navigation.
        holder.itemView.setFocusable(true);
        // 设置焦点变化监听，切换解绑按钮的样式
        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // A focused row gets white text on the listview_focus_style drawable; an
                    // unfocused row gets black text on the ok_focus_style drawable.
                    holder.unbindButton.setTextColor(ContextCompat.getColor(mContext, R.color.color_ffffff));
                    holder.unbindButton.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.listview_focus_style));
                } else {
                    holder.unbindButton.setTextColor(ContextCompat.getColor(mContext, R.color.color_000000));
                    holder.unbindButton.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.ok_focus_style));
                }
            }
        });


        // 设置点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // position is the value captured when the row was bound; the two empty strings
                    // fill the listener's other arguments.
                    itemClickListener.onItemClicked(v, "", position, "");
                }
            }
        });

        // Numbered from one, so position 0 displays 1.
        holder.numberText.setText(position + 1 + "");
        holder.macText.setText(mContext.getString(R.string.devices_id) + devices.get(position).getMac());
        holder.codeText.setText(mContext.getString(R.string.devices_code) + devices.get(position).getCode());

        String dateTimeStamp = devices.get(position).getActivetime();
        // activetime is parsed as a long and formatted by DateUtil; if it is null or empty,
        // setting the date text is skipped.
        if (dateTimeStamp != null && !dateTimeStamp.equals("")) {
            String datetime = DateUtil.formatDate(Long.parseLong(dateTimeStamp));
            holder.dateText.setText(datetime);
        }


    }




    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createDevicesViewHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates a DevicesViewHolder.
        bindDevicesViewHolder((DevicesViewHolder) holder,position);
    }

    @Override
    public int getItemCount() {
        // Zero for a null or empty list, otherwise the list size.
        return devices == null || devices.size() == 0 ? 0 : devices.size();
    }
}
