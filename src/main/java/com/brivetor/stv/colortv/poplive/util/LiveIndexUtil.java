/*
 * Finds where categories and channels sit in the lists the live screens show, and scrolls a
 * ListView to a chosen item. Every lookup returns 0 when nothing matches or its input is null or
 * empty, so "not found" looks the same as "first item". indexOfChannel either searches one
 * CategorysBean, or walks the categories in channelList order and returns the channel's position
 * within the first category that holds it.
 */
package com.brivetor.stv.colortv.poplive.util;

import android.widget.ListView;

import com.brivetor.stv.bean.CategoryListBean;
import com.brivetor.stv.bean.CategorysBean;
import com.brivetor.stv.bean.ChannelListBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * <br>类描述: 频道与栏目的序号查找
 */

public class LiveIndexUtil {
    
    /**
     * 将指定位置的ListView项滚动到顶部
     * 
     * @param lv
     *            目标 ListView
     * @param position
     *            需要滚动到顶部的项索引
     * @param y
     *            该项距离 ListView 顶部的偏移
     */
    public static void focusAndScrollTo(ListView lv, int position, int y) {
        // 先让ListView获取焦点并设置选中的项，然后滚动到指定位置
        lv.requestFocus();
        lv.requestFocusFromTouch();
        // Selects position and places its top y pixels below the ListView's top edge.
        lv.setSelectionFromTop(position, y);
    }

    /**
     * 获取目标栏目在栏目List中的序号
     *
     * @param categoryList
     *            栏目List
     * @param cid
     *            目标栏目的id
     * @return 该栏目在栏目List里面的序号，找不到时为0
     */
    public static int indexOfCategory(List<CategoryListBean> categoryList, String cid) {
        int index = 0;
        // 找出当前频道所在category的位置
        if (cid != null && !cid.equals("") && categoryList != null && categoryList.size() > 0) {
            for (int i = 0; i < categoryList.size(); ++i) {
                CategoryListBean category = categoryList.get(i);
                String tempcid = category.getId();
                // Ids are compared exactly and the loop stops at the first match, so a duplicate
                // id resolves to its earliest position.
                if (tempcid != null && tempcid.equals(cid)) {
                    // 该频道所在栏目就是该栏目，将该位置作为选中项
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    /**
     * 获取目标频道在栏目当中的序号
     *
     * @param bean
     *            栏目
     * @param id
     *            目标频道的id
     * @return 该频道在栏目里面的序号
     */
    public static int indexOfChannelInBean(CategorysBean bean, String id) {
        int index = 0;
        // 找出当前频道在该栏目中的位置
        if (id != null && !id.equals("")) {
            // A null entry or an entry whose getId is null throws inside the loop. The catch then
            // returns index, which is still 0, since a match would already have broken out.
            try {
                if (bean != null && bean.getChannelListBeen() != null
                        && bean.getChannelListBeen().size() > 0) {
                    for (int j = 0; j < bean.getChannelListBeen().size(); ++j) {
                        // 获得所有的频道
                        ChannelListBean chan = bean.getChannelListBeen().get(j);
                        // 找到equal的频道,记录下来
                        if (chan.getId().equals(id)) {
                            index = j;
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return index;
    }

    /**
     * 获取目标频道在栏目当中的序号
     *
     * @param categorys
     *            栏目总集合
     * @param id
     *            目标频道的id
     * @param channelList
     *            栏目集合
     * @return 该频道在栏目里面的序号，找不到时为0
     */
    public static int indexOfChannelInCategories(HashMap<String, CategorysBean> categorys,String id,List<CategoryListBean> channelList){
        int index = 0;
        if(channelList != null && channelList.size() > 0) {
            boolean find = false;
            for(int i = 0; i < channelList.size() && !find ; ++i){
                // 每个栏目都从0开始计数
                index = 0;
                // 查看每个栏目
                CategoryListBean c = channelList.get(i);
                String cid = c.getId();
                // 再根据栏目ID从map中获得同一栏目的频道集合
                if (cid != null && !cid.equals("")) {
                    if ( categorys != null && categorys.size() > 0) {
                        CategorysBean ch = categorys.get(cid);
                        if (ch != null) {
                            List<ChannelListBean> chlist = ch.getChannelListBeen();
                            // 找到每个频道集合
                            if (chlist != null && chlist.size() > 0) {
                                for (ChannelListBean chan : chlist ) {
                                    if (chan != null && chan.getId().equals(id)) {
                                        find = true;
                                        break;
                                    }
                                    // Only non-matching entries advance the count, null entries
                                    // included, so on a match index equals the channel's slot in
                                    // chlist.
                                    index ++;
                                }
                            }
                        }
                    }
                }
            }
            // Without this reset, a miss would return the number of channels counted in the last
            // category searched.
            if (!find) {
                index = 0;
            }
        }
        return index;
    }

    /**
     * 获取目标频道在栏目/分组/标签 当中的序号
     * @param type
     *            请求来源类型，为1或2时在bean中查找，否则在栏目总集合中查找
     * @param categorys
     *            栏目总集合
     * @param id
     *            目标频道的id
     * @param channelList
     *            栏目集合
     * @return 该频道在集合里面的序号
     */
    public static int indexOfChannel(int type, HashMap<String, CategorysBean> categorys,
            String id, List<CategoryListBean> channelList, CategorysBean bean) {
        // Types 1 and 2 search only bean. Any other type ignores bean and searches the map in
        // channelList order.
        if (type == 1 || type == 2) {
            return indexOfChannelInBean(bean, id);
        } else {
            return indexOfChannelInCategories(categorys, id, channelList);
        }
    }
    
    /**
     * 查找当前点击的频道在筛选后的频道当中的位置
     * 
     * @param categorys
     *            筛选后的频道集合
     * @param tempcid
     *            目标频道的id
     * @return 该频道在集合里面的序号，找不到时为0
     */
    public static int indexOfChannelInList(ArrayList<ChannelListBean> categorys, String tempcid) {
        int index = 0;
        // 找出当前频道所在category的位置
        if (tempcid != null && !tempcid.equals("")) {
            try {
                if (categorys != null && categorys.size() > 0) {
                    for (int i = 0; i < categorys.size(); ++i) {
                        ChannelListBean category = categorys.get(i);
                        String cid = category.getId();
                        // The loop returns at the first exact match. A null entry or null id
                        // earlier in the list throws, and the catch then returns 0 even when the
                        // channel comes later.
                        if (cid.equals(tempcid)) {
                            return i;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return index;
    }
    
}
