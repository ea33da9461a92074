/*
 * Callbacks for the stages of one probe request, each given the probed bean and its position:
 * start, finish, and four kinds of failure (timeout, no storage, network, unknown).
 */
package com.brivetor.stv.playline;

import com.brivetor.stv.bean.DowIndexesBean;

public interface DownLoadListener {

    //开始请求播放
    void onStart(DowIndexesBean bean,int position);

    //播放结束请求
    void onFinish(DowIndexesBean bean,int position);

    //超时错误信息
    void onTimeout(DowIndexesBean bean,int position);

    //没有sd缓存
    void onNoSdcard(DowIndexesBean bean,int position);

    //网络错误
    void onNetworkError(DowIndexesBean bean,int position);

    //未知错误
    void onUnknownError(DowIndexesBean bean,int position);
}
