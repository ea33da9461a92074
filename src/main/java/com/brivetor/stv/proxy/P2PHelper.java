package com.brivetor.stv.proxy;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import com.forcetech.android.ForceTV;
import com.brivetor.stv.application.BaseApplication;
import com.brivetor.stv.bean.FccsAddressManager;
import com.brivetor.stv.utils.SLog;
import com.brivetor.stv.utils.SharedPreferencesUtil;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.ResponseBean;
import com.zhouyou.http.callback.CallBack;
import com.zhouyou.http.exception.ApiException;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * P2P 帮助类
 */
public class P2PHelper {

    /**
     * Info handler from the last queryP2PInfo call; cancelTimeouts removes its pending 1029
     * message.
     */
    private Handler mHandler;

    //全局实例
    private static P2PHelper instance = null;

    // 内部属性
    private String clientCmd = null;
    private Handler requestHandler = null;// 发送请求
    /**
     * Set by each startP2P call; requestStartP2P's callbacks post to it, so startP2P must run
     * before any start request is handled.
     */
    private Handler callbackHandler = null;// 当请求成功回调
    private HandlerThread requestThread = null;
    private ForceTV forceClient = null;
    /**
     * Server address last placed in a switch_chan command; saved to preferences when the speed is
     * positive and replaced while rotating.
     */
    private String fccsAddress = "";
    private String serverP2p = "";

    //线路轮询相关
    private ArrayList<String> fccsAddressList = new ArrayList<>();//fccs地址列表
    /**
     * Index into fccsAddressList of the next address to try; reset to 0 by startP2P, by a positive
     * speed and after the last entry is tried.
     */
    private int addressIndex = 0;//当前地址下标
    /**
     * Counts zero-speed query results; address rotation begins only once it reaches 7.
     */
    private int retryCount = 0;//当前重试次数

    private P2PHelper() {
    }

    /**
     * p2p 全局帮助类
     *
     * @return 实例
     */
    public static P2PHelper getInstance() {
        if (null == instance) {
            instance = new P2PHelper();
        }
        return instance;
    }

    /**
     * 初始化设置
     */
    public void start() {
        // The client and the request thread are created only once; calling start again leaves
        // running ones in place.
        if (forceClient == null) {
            forceClient = new ForceTV();
            forceClient.start();
        }
        // 启动p2p
        if (requestThread == null) {
            requestThread = new HandlerThread("P2PRequestTask");
            requestThread.start();

            // Runs on the HandlerThread's looper, so each request is started from that thread in
            // the order its message was posted.
            requestHandler = new Handler(requestThread.getLooper()) {
                public void handleMessage(Message msg) {

                    switch (msg.what) {
                        case 49: {// 开始播放频道
                            String cmd = (String) msg.obj;
                            requestStartP2P(cmd);
                        }
                        break;

                        case 50: {// 停止频道
                            // Expects a map holding the channel id under "file_id"; a null obj is
                            // only logged.
                            Map map = (Map) msg.obj;
                            if (map != null) {
                                String fileId = (String) map.get("file_id");
                                requestStopP2P(fileId);
                            } else {
                                SLog.log("P2PHelper","MSG_REQUEST_STOP_P2P  map==null");
                            }
                        }
                        break;

                        case 51: {// 停止所有频道
                            requestStopAllP2P();
                        }
                        break;

                        case 52: {// 查询p2p信息
                            Map map = (Map) msg.obj;
                            if (map != null) {
                                Handler handler = (Handler) map.get("info_handler");
                                requestP2PInfo(handler);
                            } else {
                                SLog.log("P2PHelper","MSG_REQUEST_GET_P2P_INFO  map==null");
                            }
                        }
                        break;

                        case 53: {// 设置上传流量
                            Map map = (Map) msg.obj;
                            if (map != null) {
                                String fileId = (String) map.get("file_id");
                                // The map values must be Integer objects; the casts unbox them.
                                int maxUpKbps = (Integer) map.get("upload_max");
                                int avgUpKbps = (Integer) map.get("upload_avg");
                                setUploadFlow(fileId, maxUpKbps, avgUpKbps);
                            } else {
                                SLog.log("P2PHelper","MSG_REQUEST_SET_UPLOAD_FLOW  map==null");
                            }
                        }
                        break;
                    }

                    super.handleMessage(msg);
                }
            };
        }
    }

    /**
     * Undoes start: after posting stop-all it quits the request thread and stops the client,
     * nulling both so a later start can rebuild them.
     */
    public void stop() {
        stopAll();
        if (requestThread != null) {
            requestThread.quit();
            requestThread = null;
            requestHandler = null;
        }
        if (forceClient != null) {
            forceClient.stop();
            forceClient = null;
        }
    }

    /**
     * 请求P2P客户端切换到指定频道，结果通过Handler回调
     */
    public int startP2P(String uuid, Handler handler) {
        // Replaces the result handler and resets rotation, so a new channel starts from the first
        // address with zero retries.
        callbackHandler = handler;
        retryCount = 0;
        addressIndex = 0;
        if (forceClient != null) {
            if (requestHandler != null) {
                // Drops any switch request still queued so only the latest channel is started.
                requestHandler.removeMessages(49);
                Message msg = requestHandler.obtainMessage(49, uuid);
                requestHandler.sendMessage(msg);
            }
        }

        // Returns 0 in every case; any outcome arrives later as message 48 or 54 on the handler.
        return 0;
    }

    /**
     * Only posts a stop request; returns 0 whether or not a client or request thread exists.
     */
    public int stopChannel(String uuid) {
        if (forceClient != null) {
            if (requestHandler != null) {
                Map map = new HashMap();
                map.put("file_id", uuid);
                if (requestHandler != null) {
                    Message msg = requestHandler.obtainMessage(50, map);
                    requestHandler.sendMessage(msg);
                }
            }
        }

        return 0;
    }

    public int stopAll() {
        if (forceClient != null) {
            if (requestHandler != null) {
                Message msg = requestHandler.obtainMessage(51);
                requestHandler.sendMessage(msg);
            }
        }

        return 0;
    }

    private int requestStartP2P(String uuid) {
        if (forceClient != null) {
            //fccs url
            serverP2p = SharedPreferencesUtil.getString(BaseApplication.mContext, "play_server_p2p","");
             SLog.log("P2PHelper", "Constants.LIVE_PLAY_SERVER_P2P==>" + serverP2p);
            if (serverP2p.equals("")) {
                serverP2p = SharedPreferencesUtil.getString(BaseApplication.mContext, "play_issued_server_p2p","");
            }
            fccsAddress = serverP2p;
            // The channel id and server go into the query string as given, without encoding.
            clientCmd = "http://127.0.0.1:9908/cmd.xml?cmd=switch_chan&id=" + uuid + "&server=" + fccsAddress;
            SLog.log("P2PHelper", "requestStartP2P mClientCmd=" + clientCmd);

            EasyHttp.get(clientCmd).execute(new CallBack<ResponseBean>() {
                @Override
                public void onStart() {
                    SLog.log("P2PHelper", "onStart...");
                }

                @Override
                public void onCompleted() {
                    SLog.log("P2PHelper", "onCompleted...");
                }

                @Override
                public void onError(ApiException e) {
                    // A failed request schedules 54 after 4000 ms; a success inside that window
                    // removes it before it is delivered.
                    if (e != null) {
                        SLog.log("P2PHelper", "requestStartP2P(请求失败) onFailure=>" + e.getStackTrace());
                    }
                    // 54: 开始播放失败，48: 开始播放成功
                    callbackHandler.sendEmptyMessageDelayed(54, 4000);

                }

                @Override
                public void onSuccess(ResponseBean responseBean) throws UnsupportedEncodingException {
                    String requestSuccess = responseBean.getData();
                    SLog.log("P2PHelper", "openClient onSuccess" + requestSuccess);
                    // Any non-empty response body counts as success; its content is not inspected.
                    if (requestSuccess != null && !requestSuccess.equals("")) {
                        SLog.log("P2PHelper", "requestStartP2P requestSuccess =" + requestSuccess);
                        if (requestSuccess != null) {
                            //成功
                            SLog.log("P2PHelper", "requestStartP2P(请求成功)+OKOKOKOK");
                            // Removing 54 first cancels a failure report still pending from an
                            // earlier attempt, so a success inside the 4000 ms window wins.
                            callbackHandler.removeMessages(54);
                            callbackHandler.sendEmptyMessage(48);
                        } else {
                            //失败
                            SLog.log("P2PHelper", "requestStartP2P(请求失败)+11111");
                            callbackHandler.sendEmptyMessageDelayed(54, 4000);
                        }

                    } else {
                        //失败
                        SLog.log("P2PHelper", "requestStartP2P(请求失败)+33333");
                        // A null or empty body is treated like a failed request.
                        callbackHandler.sendEmptyMessageDelayed(54, 4000);
                    }
                }
            });
        }

        return 0;
    }

    private int requestStopP2P(String uuid) {
        if (forceClient != null) {
            // Stops one channel by id; the outcome is only logged.
            clientCmd = String.format("http://127.0.0.1:9908/api?func=stop_chan&id=%s", uuid);
            EasyHttp.get(clientCmd).execute(new CallBack<ResponseBean>() {
                @Override
                public void onStart() {
                    SLog.log("P2PHelper", "onStart...");
                }

                @Override
                public void onCompleted() {
                    SLog.log("P2PHelper", "onCompleted...");
                }

                @Override
                public void onError(ApiException e) {
                    if (e != null) {
                        SLog.log("P2PHelper", "requestStopP2P requestFailure= " + e.toString());
                    }
                }

                @Override
                public void onSuccess(ResponseBean bean) throws UnsupportedEncodingException {
                    SLog.log("P2PHelper", "openClient onSuccess" + bean.getData());

                }
            });
        }

        return 0;
    }

    private int requestStopAllP2P() {
        if (forceClient != null) {
            clientCmd = String.format("http://127.0.0.1:9908/api?func=stop_all_chan");
            // Stops every channel; errors are ignored and success is only logged.
            EasyHttp.get(clientCmd).execute(new CallBack<ResponseBean>() {
                @Override
                public void onStart() {
                    SLog.log("P2PHelper", "onStart...");
                }

                @Override
                public void onCompleted() {
                    SLog.log("P2PHelper", "onCompleted...");
                }

                @Override
                public void onError(ApiException e) {
                }

                @Override
                public void onSuccess(ResponseBean bean) throws UnsupportedEncodingException {
                    SLog.log("P2PHelper", "openClient onSuccess" + bean.getData());
                    SLog.log("P2PHelper","requestStopAllP2P,停止p2p");
                }
            });
        }

        return 0;
    }

    /**
     * Withdraws delayed failure messages still queued: 1029 on the last info handler and 54 on the
     * start handler. Messages already delivered are unaffected.
     */
    public void cancelTimeouts() {
        if (mHandler!=null){
            mHandler.removeMessages(1029);
        }
        if (callbackHandler!=null){
            callbackHandler.removeMessages(54);
        }
    }

    /**
     * Each call queries the channel's P2P data and remembers infoHandler for cancelTimeouts. A
     * positive parsed speed confirms fccsAddress; zero or less feeds the rotation below. Nothing
     * here repeats the query, so every further zero-speed result needs another call.
     */
    public void queryP2PInfo(String uuid, final Handler infoHandler) {
        if (forceClient != null) {
            clientCmd = String.format("http://127.0.0.1:9908/api?func=query_chan_p2p_info&id=") + uuid;
            mHandler = infoHandler;
            EasyHttp.get(clientCmd).execute(new CallBack<ResponseBean>() {
                @Override
                public void onStart() {
                    SLog.log("P2PHelper", "onStart...");
                }

                @Override
                public void onCompleted() {
                    SLog.log("P2PHelper", "onCompleted...");
                }

                @Override
                public void onError(ApiException e) {

                }

                @Override
                public void onSuccess(ResponseBean bean) throws UnsupportedEncodingException {
                    String p2pInfo = bean.getData();
                    SLog.log("P2PHelper", "openClient onSuccess" + p2pInfo);
                    if (p2pInfo != null && !p2pInfo.equals("")) {
                        // P2pInfoParser turns the client's reply into a speed; only a value above
                        // 0 counts as a working address.
                        int downloadSpeeds = P2pInfoParser.parseDownloadSpeed(p2pInfo);

                        if (downloadSpeeds > 0) {
                            //如果大于0将fccs地址放到缓存
                            SLog.log("P2PHelper", "Constants.LIVE_PLAY_SERVER_P2P sava=>" + fccsAddress);
                            // Saving the address lets the next requestStartP2P read it back first.
                            SharedPreferencesUtil.putString(BaseApplication.mContext,"play_server_p2p", fccsAddress);
                            // 1029: 超时失败，1028: 成功
                            infoHandler.removeMessages(1029);
                            infoHandler.sendEmptyMessage(1028);
                            // Counters reset so the next failure streak again waits for 7
                            // zero-speed results.
                            retryCount = 0;
                            addressIndex = 0;
                        } else {
                            // Example: the first seven zero-speed results only raise retryCount
                            // from 0 to 7; the eighth enters rotation.
                            try {
                                //遍历fccs地址列表
                                if (retryCount >= 7) {
                                    //fccs地址列表为空时重新获取
                                    if (fccsAddressList != null && fccsAddressList.size() <= 0) {
                                        // Refilled from FccsAddressManager only when empty; a null
                                        // result becomes an empty list, which leads to the 40 s
                                        // failure below.
                                        addressIndex = 0;
                                        fccsAddressList = FccsAddressManager.getInstance().getArrayList();
                                        if (fccsAddressList == null) {
                                            fccsAddressList = new ArrayList<>();
                                        }
                                    }
                                    // Example with list [A, B, C], fccsAddress A and addressIndex
                                    // 0: entry A matches, so the index moves to 1 and B is used; 1
                                    // is below 2, so addressIndex becomes 2 and retryCount 8. The
                                    // next zero-speed result takes C, then, with 2 being the last
                                    // index, resets addressIndex to 0 and schedules 1029 after
                                    // 10000 ms.
                                    if (fccsAddressList != null && fccsAddressList.size() > 0 && addressIndex < fccsAddressList.size()) {
                                        //如果不为空
                                        String cacheFccsAddress = fccsAddressList.get(addressIndex);
                                        // A candidate equal to the address just tried is skipped
                                        // for the next one, wrapping to the start at the end of
                                        // the list.
                                        if (fccsAddress.equals(cacheFccsAddress)) {
                                            //如果两次缓存相同
                                            addressIndex++;
                                            if (addressIndex >= fccsAddressList.size()) {
                                                //超出列表后从头开始
                                                addressIndex = 0;
                                            }
                                            cacheFccsAddress = fccsAddressList.get(addressIndex);
                                        } else {
                                            //赋值
                                            fccsAddress = cacheFccsAddress;
                                        }
                                        fccsAddress = cacheFccsAddress;
                                        // The new address is saved before requestStartP2P because
                                        // that method reads the server from preferences, not from
                                        // fccsAddress.
                                        if (fccsAddress != null && !fccsAddress.equals("")) {
                                            SLog.log("P2PHelper", "开启下一次轮训 mFccsAddress=>" + fccsAddress);
                                            //保存用来播放的的CCS
                                            SharedPreferencesUtil.putString(BaseApplication.mContext,"play_server_p2p", fccsAddress);
                                            requestStartP2P(uuid);
                                        }
                                        SLog.log("P2PHelper", "mFccsAddress=>" + fccsAddress + "&&&&mIndexAddress=>" + addressIndex);
                                        // After the last entry is tried, the index returns to 0
                                        // and the info handler gets 1029 after 10 s; returning
                                        // here leaves retryCount unchanged, so the next zero-speed
                                        // result rotates again.
                                        if (addressIndex >= fccsAddressList.size() - 1) {
                                            addressIndex = 0;
                                            if (infoHandler != null) {
                                                SLog.log("P2PHelper", "requestQueryChanDataInfo=>列表已经轮训完成后,提示E003" + "====>" + addressIndex);
                                                infoHandler.sendEmptyMessageDelayed(1029, 10000);
                                            }
                                            return;
                                        } else {
                                            addressIndex++;
                                        }
                                    } else {
                                        //如果为空
                                        if (infoHandler != null) {
                                            // With no address available, 1029 follows after 40 s
                                            // and no restart is attempted.
                                            SLog.log("P2PHelper", "未获取到缓存的FCCS地址，40秒后发送失败E003");
                                            infoHandler.sendEmptyMessageDelayed(1029, 40000);
                                        }
                                        return;
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Reached after any zero-speed result that did not return early,
                            // including one that threw inside the block above.
                            retryCount++;
                        }

                        SLog.log("P2PHelper", "requestQueryChanDataInfo HHHHHH 当前P2P下载速度=>" + downloadSpeeds + "/KB/S****当前链接FCCS=>" + fccsAddress + "===" + fccsAddressList.toString());
                    }
                }
            });
        }
    }

    private int setUploadFlow(String uuid, int maxUpKbps, int avgUpKbps) {
        if (forceClient != null) {
            // The Kbps limits go in as decimal integers through %d; the id is inserted as given.
            clientCmd = String.format("http://127.0.0.1:9908/api?func=set_up_flow&id=%s&max=" + "%d&avg=%d", uuid, maxUpKbps, avgUpKbps);
            EasyHttp.get(clientCmd).execute(new CallBack<ResponseBean>() {
                @Override
                public void onStart() {
                    SLog.log("P2PHelper", "onStart...");
                }

                @Override
                public void onCompleted() {
                    SLog.log("P2PHelper", "onCompleted...");
                }

                @Override
                public void onError(ApiException e) {
                    SLog.log("P2PHelper", "onError..." + e.getMessage());
                }

                @Override
                public void onSuccess(ResponseBean bean) throws UnsupportedEncodingException {
                    SLog.log("P2PHelper", "openClient onSuccess" + bean.getData());
                }
            });
        }

        return 0;
    }

    private void requestP2PInfo(Handler handler) {
        Log.i("P2PHelper", "requestGetP2PInfo  handler=" + handler + "  mForceClient===>>" + (forceClient == null));
        if (forceClient != null) {
            // This query carries no channel id, unlike the one in queryP2PInfo.
            clientCmd = String.format("http://127.0.0.1:9908/api?func=query_chan_p2p_info&id=");
            EasyHttp.get(clientCmd).execute(new CallBack<ResponseBean>() {
                @Override
                public void onStart() {
                    SLog.log("P2PHelper", "onStart...");
                }

                @Override
                public void onCompleted() {
                    SLog.log("P2PHelper", "onCompleted...");
                }

                @Override
                public void onError(ApiException e) {
                    SLog.log("P2PHelper", "onError..." + e.getMessage());
                }

                @Override
                public void onSuccess(ResponseBean bean) throws UnsupportedEncodingException {
                    String result = bean.getData();
                    SLog.log("P2PHelper", "openClient onSuccess" + result);
                    // The raw reply becomes the obj of message 4438; nothing is sent on an error
                    // or a null body.
                    if (result != null) {
                        handler.obtainMessage(4438, result).sendToTarget();
                    }
                }
            });
        }
    }


}
