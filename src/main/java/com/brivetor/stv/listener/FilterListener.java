package com.brivetor.stv.listener;

import android.view.View;

public class FilterListener {

    /**
     * groupId names the tab group. itemName is the item chosen within that group.
     */
    public interface OnFilterClickListener {
        /**
         * 点击
         * @param view 视图
         * @param titleName 标题名
         * @param groupId tab组id
         * @param itemName 子项名
         */
        void onFilterClick(View view, String titleName, int groupId, String itemName);

        /**
         * 选中子项
         */
        void onFilterChanged(int groupId, String itemName);
    }
}
