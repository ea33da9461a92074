/*
 * Drives a menu detail list in one of two modes, plain text lines or box-info title/detail pairs,
 * chosen by the last setter called. setBoxInfos sets mType to "boxinfo" and setTexts resets it to
 * the empty string. getCount and getView both branch on mType, so the list not in use is kept but
 * ignored. One menu_detail_item row holds the views for both modes, and getView sets their
 * visibility on every call so a recycled row never shows the other mode.
 */
package com.brivetor.stv.colortv.poplive.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivetor.stv.bean.BoxInfoBean;
import com.brivetor.stv.colortv.poplive.R;

import java.util.ArrayList;

public class MenuDetailsAdapter extends BaseAdapter {

    private Context                             mContext;
    private ArrayList<String>      texts    = new ArrayList<>();
    private ArrayList<BoxInfoBean> boxInfos = new ArrayList<>();
    /**
     * Starts as the empty string, so before any setter the adapter is in text mode with an empty
     * list.
     */
    private String mType = "";


    public void setBoxInfos(ArrayList<BoxInfoBean> boxInfos) {
        this.mType = "boxinfo";
        this.boxInfos = boxInfos;
        notifyDataSetChanged();
    }

    public void setTexts(ArrayList<String> texts) {
        this.mType = "";
        this.texts = texts;
        notifyDataSetChanged();
    }

    /**
     * Tells callers which mode the rows are in, either "boxinfo" or the empty string.
     */
    public String getmType() {
        return mType;
    }

    @Override
    public int getCount() {
        int count = 0;
        if (mType.equals("boxinfo")) {
            // Null and empty lists both give 0, so getView is not reached with a null list.
            count = null == boxInfos || boxInfos.size() <= 0 ? 0 : boxInfos.size();
        } else {
            count = null == texts || texts.size() <= 0 ? 0 : texts.size();
        }
        return count;

    }

    @Override
    public Object getItem(int position) {
        // Returns the position boxed as an Integer, not the row's data.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext)
                    .inflate(R.layout.menu_detail_item, parent, false);

            viewHolder.clearTitle =
                    (TextView) convertView.findViewById(R.id.tv_clear_title);
            viewHolder.boxTitle =
                    (TextView) convertView.findViewById(R.id.tv_box_title);
            viewHolder.boxDetail =
                    (TextView) convertView.findViewById(R.id.tv_box_detail);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        if (mType.equals("boxinfo")) {
            viewHolder.boxTitle.setVisibility(View.VISIBLE);
            viewHolder.boxDetail.setVisibility(View.VISIBLE);
            viewHolder.clearTitle.setVisibility(View.GONE);
            viewHolder.boxTitle.setText(boxInfos.get(position).getTopTitle());
            // A null or empty bottom title is shown as "--" so the detail line is never blank.
            if (boxInfos.get(position).getBomTitle() != null && !boxInfos.get(position).getBomTitle()
                    .equals("")) {
                viewHolder.boxDetail.setText(boxInfos.get(position).getBomTitle());
            } else {
                viewHolder.boxDetail.setText("--");
            }
        } else {
            viewHolder.boxTitle.setVisibility(View.GONE);
            viewHolder.boxDetail.setVisibility(View.GONE);
            viewHolder.clearTitle.setVisibility(View.VISIBLE);
            viewHolder.clearTitle.setText(texts.get(position));
        }

        return convertView;
    }

    public MenuDetailsAdapter(Context context) {
        this.mContext = context;
    }

    private class ViewHolder {
        TextView boxTitle;
        TextView boxDetail;
        TextView clearTitle;
    }
}
