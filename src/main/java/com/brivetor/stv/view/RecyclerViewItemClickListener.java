/*
 * Holds a callback interface that reports a clicked item's view, name, position and id.
 */
package com.brivetor.stv.view;

import android.view.View;

public class RecyclerViewItemClickListener {


    public interface OnRecyclerViewItemClickListener {
        //列表项点击回调
        void onItemClicked(View view, String infoName, int position, String infoId);
    }
}
