/*
 * Holds shared helpers for live playback. It finds which of a channel's links is currently playing
 * and decides whether load status is due to be queried again. It also wipes the locally stored
 * history, favourites, locks, subscriptions, lock password and ACache contents.
 */
package com.brivetor.stv.colortv.poplive.util;

import com.brivetor.stv.application.BaseApplication;
import com.brivetor.stv.bean.LinksBean;
import com.brivetor.stv.utils.SLog;
import com.brivetor.stv.utils.SharedPreferencesUtil;
import com.brivetor.stv.utils.cache.ACache;
import com.utils.LiveFavDBUtil;
import com.utils.LiveHisDBUtil;
import com.utils.LiveLockDBUtil;
import com.utils.LiveVideoSubscribeDBUtil;

import java.util.ArrayList;

/**
 * <br>类描述: 公用方法
 */

public class LivePlayUtil {
    /**
     * 返回正在播放的链接在链接集合中的序号
     * ,播放地址为空或无一匹配时返回-1
     * 
     * @param links
     *            线路集合
     * @param httpUrl
     *            当前视频链接
     * @return 位置positon
     */
    public static int indexOfLink(ArrayList<LinksBean> links, String httpUrl) {
        int position = -1;
        for (int i = 0; i < links.size(); ++i) {
            // 查找到当前视频的线路位置
            LinksBean link = links.get(i);
            String tempLink = link.getHttpurl();
            if (tempLink != null && !tempLink.equals("")
                    && !httpUrl.equals("")) {
                // Matches by substring: a link counts if its httpurl contains httpUrl, so a stored
                // "abc?t=1" matches "abc", and the first such link wins. An empty httpUrl never
                // matches and gives -1.
                if (tempLink.indexOf(httpUrl) != -1) {
                    position = i;
                    SLog.log("OkListView","当前已选择的线路地址==>"+httpUrl);
                    break;
                }
            }
        }
        return position;
    }
    
    // 判断是否需要查询负载状态
    public static boolean isQueryDue(long mLastLoad) {
        boolean isQuery = false;
        // The query is due only after more than 1000*60*5 = 300000 ms. With mLastLoad 0 it is
        // always due, and exactly 300000 ms after mLastLoad it is not yet due.
        if ((System.currentTimeMillis() - mLastLoad) > 1000 * 60 * 5) {
            SLog.log("OkListView", "查询间隔超过5min，需要在此去查询负载状态");
            isQuery = true;
        } else {
            SLog.log("OkListView", "查询间隔小于5min，不需要在此去查询负载状态");
        }
        return isQuery;
    }

    /**
     * 清除本地的历史、收藏、加锁、订阅记录、锁密码和缓存
     */

    public static void clearLocalData (){
        LiveHisDBUtil.clearHistory();
        LiveFavDBUtil.clearFavorites();
        LiveLockDBUtil.clearLocks();
        LiveVideoSubscribeDBUtil.clearSubscribe();
        // The lock password is overwritten with an empty string rather than removed, after the
        // four record stores are cleared and before the cache is wiped.
        SharedPreferencesUtil.putString(BaseApplication.mContext,"lock_passwad", "");
        //清除所有缓存
        ACache.get(BaseApplication.mContext).clear();
    }

}
