/*
 * Presenter for a live-TV screen. It fetches columns, channel lists, EPG, search results, the play
 * key, FCC addresses, tags, app info, the IP address and sub-devices from the CMS through
 * EasyHttp, and passes each outcome to the IPlayView. Columns, channel lists, EPG, tags and FCC
 * addresses are also kept in ACache: while the network request runs, a cached copy is read on an
 * io thread and delivered on the main thread, and a non-empty reply overwrites that entry.
 * Columns, channel lists and EPG send a stored content version in the Content-Version header, and
 * tags send one kept in SharedPreferences. Every public entry point returns at once when the view
 * is null, which onDestroy arranges after calling dispose. Most requests first set the common
 * headers and base URL on the EasyHttp singleton, so each one depends on that shared state being
 * set just before it.
 */
package com.brivetor.stv.colortv.poplive.mvp;

import com.brivetor.stv.application.BaseApplication;
import com.brivetor.stv.bean.ApkInfoBean;
import com.brivetor.stv.bean.ChannelBean;
import com.brivetor.stv.bean.ChannelEpgBean;
import com.brivetor.stv.bean.CmsLoginManager;
import com.brivetor.stv.bean.ColumnBean;
import com.brivetor.stv.bean.FccsBean;
import com.brivetor.stv.bean.PlayKeyBean;
import com.brivetor.stv.bean.SearchBean;
import com.brivetor.stv.bean.SubdeviceBean;
import com.brivetor.stv.bean.TagTypesBean;
import com.brivetor.stv.bean.WorkstationLoginManager;
import com.brivetor.stv.colortv.poplive.R;
import com.brivetor.stv.colortv.poplive.util.DeviceUtil;
import com.brivetor.stv.colortv.poplive.util.LivehUtil;
import com.brivetor.stv.rxbus.BasePresenterIml;
import com.brivetor.stv.utils.AppUtil;
import com.brivetor.stv.utils.DateUtil;
import com.brivetor.stv.utils.GsonHelper;
import com.brivetor.stv.utils.SLog;
import com.brivetor.stv.utils.SharedPreferencesUtil;
import com.brivetor.stv.utils.cache.ACache;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.ResponseBean;
import com.zhouyou.http.callback.CallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.model.HttpHeaders;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 业务逻辑层
 */
public class PlayPresenterIml extends BasePresenterIml implements PlayContact.IPlayPresenter {
    private final String TAG = "PlayPresenterIml";
    /**
     * Set in the constructor and cleared by onDestroy. The asynchronous callbacks below read this
     * field when they run, not when the request was sent.
     */
    private PlayContact.IPlayView view;
    /**
     * Set to true by loadCachedTags once it has shown a non-empty cached tag list. After that,
     * loadTagTypes caches a fresh result "0" reply without showing it. Nothing here sets it back
     * to false, so it holds for the life of this presenter.
     */
    private boolean tagCacheLoaded;
    /**
     * Key-value store opened on the application context and shared by every cache helper below.
     * Keys are fixed strings, sometimes joined with a column or channel code and a date.
     */
    private ACache cache;

    public PlayPresenterIml(PlayContact.IPlayView view) {
        this.view = view;
        cache = ACache.get(BaseApplication.mContext);
    }

    @Override
    public void onDestroy() {
        SLog.log(TAG, "PlayPresenterIml:View已经被销毁了");
        dispose();// 解除订阅
        // From here on, every public load method returns early through isViewNull.
        view = null;// 回收view
        // This only requests a collection; the JVM is free to ignore it.
        System.gc();
    }

    /**
     * Guard at the top of each public load method. True means onDestroy has released the view, so
     * nothing is requested or shown.
     */
    private boolean isViewNull() {
        if (view == null) {
            SLog.log(TAG, " loginView=NULL,页面已经销毁");
            return true;
        }
        return false;
    }

    @Override
    public void loadSearchKeys() {
        if (isViewNull()) {
            return;
        }
        // Builds the 36 keypad keys: letters first, then the digits 1 to 9, then 0 last.
        ArrayList<String> channels = new ArrayList<>();
        for (int i = 0; i < 26; i++) {
            // 65 is the code of 'A', so i from 0 to 25 yields 'A' through 'Z'. For example, i = 2
            // gives 67, which is 'C'.
            char ch = (char) (i + 65);
            channels.add("" + ch);
        }
        for (int i = 1; i < 10; i++) {
            channels.add("" + i);
        }
        channels.add("0");
        // The keys go to the view synchronously; no request or cache is involved.
        view.showSearchInput(channels);
    }

    @Override
    public void loadCategories() {
        if (isViewNull()) {
            return;
        }
        // The cached column list is read on a background thread and posted to the main thread, so
        // it can reach showColumn before or after the network result below.
        loadCachedColumn();
        final HttpHeaders headers = new HttpHeaders();
        // Sends the version saved with the last cached column list, or an empty string when none
        // is stored.
        headers.put("Content-Version", getColumnVersion());
        headers.put("User-Agent", WorkstationLoginManager.getInstance().getCmsAgent());
        // These headers go onto the shared EasyHttp instance, not only this request, and the base
        // URL is likewise global. That is why each request here resets them just before it is
        // sent.
        EasyHttp.getInstance().addCommonHeaders(headers);
        EasyHttp.getInstance().setBaseUrl(WorkstationLoginManager.getInstance().getCmsUrl() + "/");
        // The path ends in the login code type kept in SharedPreferences, defaulting to live, so
        // columns are fetched per login type.
        String url = "client/column/" + SharedPreferencesUtil.get(BaseApplication.mContext, "login_code_type", "live");
        // The body is built by LivehUtil.columnParams from the CMS account and the CmsLoginManager
        // token, together with fixed values.
        EasyHttp.post(url).requestBody(LivehUtil.columnParams("", WorkstationLoginManager.getInstance().getCmsAccount(), "2134", CmsLoginManager.getInstance().getToken(), "")).execute(new CallBack<ResponseBean>() {
            @Override
            public void onStart() {
                SLog.log(TAG, "startColumnRequest onStart...");
            }

            @Override
            public void onCompleted() {
                SLog.log(TAG, "startColumnRequest onCompleted...");
            }

            @Override
            public void onError(ApiException e) {
                SLog.log(TAG, "startColumnRequest onError..." + e.getMessage());
                // The view can be cleared by onDestroy before the reply arrives, so it is checked
                // here before use.
                if (e != null && view != null) {
                    view.showColumnError(e.getMessage());
                }
            }

            @Override
            public void onSuccess(ResponseBean response) {
                String data = response.getData();
                if (data != null && !data.equals("")) {
                    SLog.log(TAG, "startColumnRequest onSuccess   response.getData()..." + data);
                } else {
                    SLog.log(TAG, "startColumnRequest onSuccess=>(null || '')");
                }
                // LivehUtil.columnJson unwraps the raw data before parsing. A null or empty result
                // counts as no column list and is reported as an error.
                String json = LivehUtil.columnJson(data);
                SLog.log(TAG, "startColumnRequest onSuccess json..." + json);
                if (json == null || json.equals("")) {
                    view.showColumnError("request column list null");
                    return;
                }
                // Success is decided by the presence of a category list, not by the result code,
                // so a reply with categories is shown whatever its result.
                ColumnBean columnBean = GsonHelper.fromJson(json, ColumnBean.class);
                if (columnBean != null) {
                    // Only a non-empty category list counts as data. The cache receives a second
                    // parse of the same JSON, so the stored object is a separate instance from the
                    // one given to showColumn.
                    if (columnBean.getCategory() != null && columnBean.getCategory().getCategoryListBean() != null && columnBean.getCategory().getCategoryListBean().size() > 0) {// 获取到数据之后添加缓存
                        saveColumnCache(GsonHelper.fromJson(json, ColumnBean.class));// 添加缓存
                        view.showColumn(columnBean);
                        return;
                    }
                    // Without categories, the result code picks the message. "0" and any unknown
                    // code give an empty message, "3" gives the server message or a fallback text,
                    // and "4" gives the marker string exit_app. A null result code is only logged,
                    // so the view hears nothing and any cached list already shown stays.
                    String result = columnBean.getResult();
                    if (result != null) {
                        if (result.equals("0")) {
                            view.showColumnError("");
                        } else if (result.equals("3")) {
                            final String message = columnBean.getMessage();
                            if (message != null && !message.equals("")) {
                                view.showColumnError(message);
                            } else {
                                view.showColumnError("request column list null.....");
                            }
                        } else if (result.equals("4")) {
                            view.showColumnError("exit_app");
                        } else {
                            view.showColumnError("");
                        }
                    } else {
                        SLog.log(TAG, "startColumnRequest code null");
                    }
                    return;
                }
                // Reached when the parse of a non-empty JSON string gave null.
                view.showColumnError("request column list null...");
            }
        });
    }

    @Override
    public void loadLiveList(final String columnCode) {
        if (isViewNull()) {
            return;
        }
        SLog.log(TAG, "startLiveListRequest=>" + columnCode);
        // A cached list for this column goes to showCachedLiveList, not showLiveList, and may
        // arrive before or after the network result.
        loadCachedLiveList(columnCode);// 获取缓存
        final HttpHeaders headers = new HttpHeaders();
        headers.put("User-Agent", WorkstationLoginManager.getInstance().getCmsAgent());
        // Each column has its own version key, so the request sends only the version stored for
        // the requested column.
        headers.put("Content-Version", getLiveVersion(columnCode));
        // This header stays in the shared common headers, so later requests that don't set
        // Api-Version themselves, such as the column request, also carry 2.0.
        headers.put("Api-Version", "2.0");
        EasyHttp.getInstance().addCommonHeaders(headers);
        String url = "client/channel/" + columnCode;
        EasyHttp.getInstance().setBaseUrl(WorkstationLoginManager.getInstance().getCmsUrl() + "/");
        // Same body-builder pattern as the column request, with the column code as the first
        // argument.
        EasyHttp.post(url).requestBody(LivehUtil.channelParams(columnCode, WorkstationLoginManager.getInstance().getCmsAccount(), "2134", CmsLoginManager.getInstance().getToken(), "")).execute(new CallBack<ResponseBean>() {
            @Override
            public void onStart() {
                SLog.log(TAG, "onStart...");
            }

            @Override
            public void onCompleted() {
                SLog.log(TAG, "onCompleted...");
            }

            @Override
            public void onError(ApiException e) {
                SLog.log(TAG, "startLiveListRequest onError..." + e.getMessage());
                // Network failures pass true as the third argument, as do the empty-data cases
                // below; only result "4" passes false.
                view.showLiveListError(e.getMessage(), columnCode, true);
            }

            @Override
            public void onSuccess(ResponseBean response) {
                String data = response.getData();
                if (data != null && !data.equals("")) {
                    SLog.log(TAG, "startLiveListRequest onSuccess data..." + data);
                } else {
                    SLog.log(TAG, "startLiveListRequest onSuccess data...null");
                }
                // channelJson unwraps the raw data together with the column code before it is
                // parsed.
                String json = LivehUtil.channelJson(columnCode, data);
                SLog.log(TAG, "startLiveListRequest onSuccess json..." + json);
                if (json != null && !json.equals("")) {
                    ChannelBean channelBean = GsonHelper.fromJson(json, ChannelBean.class);
                    if (channelBean != null) {
                        // A non-empty channel list is cached from a second parse of the JSON and
                        // shown through showLiveList. This rule is also what loadCachedLiveList
                        // requires of the cache.
                        if (channelBean.getCategorysBean() != null && channelBean.getCategorysBean().getChannelListBeen() != null && channelBean.getCategorysBean().getChannelListBeen().size() > 0) {// 下载的数据不为空
                            ChannelBean channel = GsonHelper.fromJson(json, ChannelBean.class);
                            saveLiveList(channel, columnCode);// 添加缓存
                            view.showLiveList(channelBean, columnCode);
                            return;
                        }
                        // Without channels, result codes map as follows. "2" does nothing, leaving
                        // whatever the cache showed; "0" reports an empty error; "3" only logs the
                        // server message; "4" deletes this column's list and version, then reports
                        // "4" with false. A null, empty or other code does nothing.
                        final String result = channelBean.getResult();
                        if (result != null && !result.equals("")) {
                            if (result.equals("2")) {// 未更新，不做处理
                                SLog.log(TAG, "startLiveListRequest=>未做更新不做任何操作....");
                            } else if (result.equals("0")) {// 请求成功，没有数据
                                view.showLiveListError("", columnCode, true);
                            } else if (result.equals("3")) {// 请求出错
                                SLog.log(TAG, "startLiveListRequest=>请求错误" + channelBean.getMessage());
                            } else if (result.equals("4")) {
                                // Because the version is removed too, the next request for this
                                // column sends an empty Content-Version.
                                removeLiveList(columnCode);
                                view.showLiveListError("4", columnCode, false);
                            }
                        }
                    } else {
                        view.showLiveListError("request LiveList null !!!!", columnCode, true);
                    }
                } else {
                    view.showLiveListError("request LiveList null....", columnCode, true);
                }
            }
        });
    }

    /**
     * Any cached EPG for this channel code and date is shown first. Then the one-day listing is
     * requested with the current time.
     */
    @Override
    public void loadEpgList(final String type, final String code, final String date, String clientTime, final boolean autoPlay) {
        if (isViewNull()) {
            return;
        }
        // The cache lookup uses both channel code and date, but the version header below uses only
        // the code.
        loadCachedEpgList(type, code, date, autoPlay);
        final HttpHeaders headers = new HttpHeaders();
        headers.put("User-Agent", WorkstationLoginManager.getInstance().getCmsAgent());
        // The EPG version is stored per channel code and shared across dates. After one day is
        // cached, a request for another day of the same channel sends the version saved for the
        // earlier day.
        headers.put("Content-Version", getEpgVersion(code));
        EasyHttp.getInstance().addCommonHeaders(headers);
        String url = "onedayEpg";
        // EPG comes from the EPG system address held by CmsLoginManager, not from the CMS URL used
        // by the other requests. This also changes the shared base URL for whatever request
        // follows.
        EasyHttp.getInstance().setBaseUrl(CmsLoginManager.getInstance().getEpgSystem() + "/");
        // The body identifies the device by workstation code, MAC and CMS account, together with
        // the channel code and date.
        EasyHttp.post(url).requestBody(LivehUtil.epgParams(WorkstationLoginManager.getInstance().getCode(), WorkstationLoginManager.getInstance().getMac(), WorkstationLoginManager.getInstance().getCmsAccount(), code, date, DateUtil.currentTime() + "", "")).execute(new CallBack<ResponseBean>() {
            @Override
            public void onStart() {
                SLog.log(TAG, "startEpgListRequest onStart...");
            }

            @Override
            public void onCompleted() {
                SLog.log(TAG, "startEpgListRequest onCompleted...");
            }

            @Override
            public void onError(ApiException e) {
                SLog.log(TAG, "startEpgListRequeston Error..." + e.getMessage());
                view.showEpgError(type, e.getMessage(), code, date, autoPlay);
            }

            @Override
            public void onSuccess(ResponseBean response) {
                // Unlike columns and channels, the EPG data is parsed directly, with no LivehUtil
                // unwrapping step.
                String result = response.getData();
                SLog.log(TAG, "startEpgListRequest onSuccess json..." + result);
                if (result == null || result.equals("")) {
                    view.showEpgError(type, "startEpgListRequest request epg list null", code, date, autoPlay);
                    return;
                }
                ChannelEpgBean epgBean = GsonHelper.fromJson(result, ChannelEpgBean.class);
                if (epgBean != null) {
                    // A reply counts as usable only when its first EPG entry has at least one
                    // programme. The view is updated before the cache write is queued.
                    if (epgBean.getEpg() != null && epgBean.getEpg().size() > 0 && epgBean.getEpg().get(0) != null && epgBean.getEpg().get(0).getProgrammes() != null && epgBean.getEpg().get(0).getProgrammes().size() > 0) {// 获取Epg正常显示
                        view.showEpg(type, epgBean, code, date, autoPlay);
                        saveEpgList(epgBean, code, date);// 缓存Epg
                    } else {// 获取Epg失败
                        // When no programmes came back, "-1" reports epg_not_exit and removes that
                        // date's cached EPG along with the channel's version. Every other case,
                        // including "0" and a null or empty code, reports an empty message.
                        String resultCode = epgBean.getResult();
                        if (resultCode != null && !resultCode.equals("")) {// 请求的响应码
                            if (resultCode.equals("0")) {// 请求成功
                                view.showEpgError(type, "", code, date, autoPlay);
                            } else if (resultCode.equals("-1")) {// 对应的EPG不存在，需要删除本地缓存
                                view.showEpgError(type, "epg_not_exit", code, date, autoPlay);
                                removeEpgList(code, date);
                            } else {// 数据接口返回失败,或者没有数据返回
                                view.showEpgError(type, "", code, date, autoPlay);
                            }
                        } else {// 响应码不存在(null或者'')
                            view.showEpgError(type, "", code, date, autoPlay);
                        }
                    }
                } else {// 请求的EPG列表为null
                    view.showEpgError(type, "startEpgListRequest request epg list null.....", code, date, autoPlay);
                }
            }
        });
    }

    @Override
    public void loadMenuItems() {
        if (isViewNull()) {
            return;
        }
        // Nine setup entries in a fixed order. The text comes from string resources, so it follows
        // the device locale.
        ArrayList<String> epgList = new ArrayList<>();
        epgList.add(BaseApplication.mContext.getString(R.string.setup_account));
        epgList.add(BaseApplication.mContext.getString(R.string.setup_lock));
        epgList.add(BaseApplication.mContext.getString(R.string.setup_device));
        epgList.add(BaseApplication.mContext.getString(R.string.setup_qr_code));
        epgList.add(BaseApplication.mContext.getString(R.string.setup_feedback));
        epgList.add(BaseApplication.mContext.getString(R.string.setup_upload));
        epgList.add(BaseApplication.mContext.getString(R.string.setup_clear));
        epgList.add(BaseApplication.mContext.getString(R.string.setup_update));
        epgList.add(BaseApplication.mContext.getString(R.string.setup_about_us));
        view.showMenuItems(epgList);
    }

    /**
     * Makes no request. It only reads the live-list cache of that column.
     */
    @Override
    public void loadCachedChannels(String columnCode) {
        if (isViewNull()) {
            return;
        }
        loadCachedLiveList(columnCode);// 获取缓存

    }

    @Override
    public void searchChannels(String keyWord) {
        if (isViewNull()) {
            return;
        }
        final HttpHeaders headers = new HttpHeaders();
        // Search has no cache, so no content version is sent. The empty value also replaces any
        // version left on the shared headers by an earlier request.
        headers.put("Content-Version", "");
        headers.put("User-Agent", WorkstationLoginManager.getInstance().getCmsAgent());
        headers.put("Api-Version", "2.0");
        EasyHttp.getInstance().addCommonHeaders(headers);
        String url = "client/search/" + SharedPreferencesUtil.get(BaseApplication.mContext, "login_code_type", "live");
        EasyHttp.getInstance().setBaseUrl(WorkstationLoginManager.getInstance().getCmsUrl() + "/");
        EasyHttp.post(url).requestBody(LivehUtil.searchParams("", "", keyWord, WorkstationLoginManager.getInstance().getCmsAccount(),
                "", CmsLoginManager.getInstance().getToken(), "")).execute(new CallBack<ResponseBean>() {
            @Override
            public void onStart() {
                SLog.log(TAG, " startSearch onStart...");
            }

            @Override
            public void onCompleted() {
                SLog.log(TAG, " startSearch onCompleted...");
            }

            @Override
            public void onError(ApiException e) {
                SLog.log(TAG, " startSearch onError..." + e.getMessage());
                view.showSearchError(e.getMessage());
            }

            @Override
            public void onSuccess(ResponseBean response) {
                final String data = response.getData();
                SLog.log(TAG, " startSearch onSuccess data..." + data);
                // A null or empty unwrapped result returns silently, so neither a list nor an
                // error reaches the view.
                String result = LivehUtil.searchJson(data);
                SLog.log(TAG, "startSearch onSuccess json..." + result);
                if (result == null || result.equals("")) {
                    return;
                }
                SearchBean searchBean = GsonHelper.fromJson(result, SearchBean.class);
                if (searchBean != null) {// 搜索有数据
                    // Success needs result "0" and at least one channel. For example, result "0"
                    // with an empty list falls through to showSearchError with the server message
                    // or the fallback text.
                    if (searchBean.getResult() != null && searchBean.getResult().equals("0") && searchBean.getChannelList() != null && searchBean.getChannelList().size() > 0) {// 请求成功
                        view.showChannelList(searchBean.getChannelList());
                        return;
                    }
                    // 搜索失败
                    final String message = searchBean.getMessage();
                    if (message != null && !message.equals("")) {
                        view.showSearchError(searchBean.getMessage());
                    } else {
                        view.showSearchError("search no data....");
                    }
                    return;
                }
                view.showSearchError("search no data !");
            }
        });
    }

    @Override
    public void loadPlayKey() {
        if (isViewNull()) {
            return;
        }
        // The play key has no cache and no content version. A failure at any stage is only logged,
        // and the view is never told.
        final HttpHeaders headers = new HttpHeaders();
        headers.put("Content-Version", "");
        headers.put("User-Agent", WorkstationLoginManager.getInstance().getCmsAgent());
        EasyHttp.getInstance().addCommonHeaders(headers);
        String url = "client/cwkey";
        EasyHttp.getInstance().setBaseUrl(WorkstationLoginManager.getInstance().getCmsUrl() + "/");
        EasyHttp.post(url).requestBody(LivehUtil.playKeyParams(WorkstationLoginManager.getInstance().getCmsAccount(),
                CmsLoginManager.getInstance().getToken(), WorkstationLoginManager.getInstance().getCode(), WorkstationLoginManager.getInstance().getMac())).
                execute(new CallBack<ResponseBean>() {
                    @Override
                    public void onStart() {
                        SLog.log(TAG, "startPlayKey onStart...");
                    }

                    @Override
                    public void onCompleted() {
                        SLog.log(TAG, "startPlayKey onCompleted...");
                    }

                    @Override
                    public void onError(ApiException e) {
                        SLog.log(TAG, "startPlayKey Error..." + e.getMessage());
                    }

                    @Override
                    public void onSuccess(ResponseBean response) {
                        final String json = response.getData();
                        SLog.log(TAG, "startPlayKey onSuccess json..." + json);
                        if (json == null || json.equals("")) {
                            return;
                        }
                        // Two checks come first: the raw data must be non-empty, and playKeyJson
                        // must then yield non-empty JSON. Only then is it parsed into PlayKeyBean.
                        String result = LivehUtil.playKeyJson(json);
                        SLog.log(TAG, "getPlayKeyRequest onResponse 22===>");
                        if (result == null || result.equals("")) {// 返回body==null
                            SLog.log(TAG, "getPlayKeyRequest onResponse 333===> result null");
                            return;
                        }
                        PlayKeyBean bean = GsonHelper.fromJson(result, PlayKeyBean.class);
                        // Only result "0" delivers the key; every other outcome is logged alone.
                        if (bean != null && bean.getResult() != null && bean.getResult().equals("0")) {
                            view.showPlayKey(bean.getKey());
                        } else {
                            SLog.log(TAG, "PlayKeyBean==NULL");
                        }
                    }
                });
    }

    /**
     * Cached FCC addresses reach the view now. Fresh ones from this request are only stored and
     * appear on the next cache load here or in loadApkInfo.
     */
    @Override
    public void loadFccsAddress() {
        if (isViewNull()) {
            return;
        }
        loadCachedFccs();
        final HttpHeaders headers = new HttpHeaders();
        headers.put("Content-Version", "");
        headers.put("User-Agent", WorkstationLoginManager.getInstance().getCmsAgent());
        EasyHttp.getInstance().addCommonHeaders(headers);
        String url = "client/fccs";
        EasyHttp.getInstance().setBaseUrl(WorkstationLoginManager.getInstance().getCmsUrl() + "/");
        EasyHttp.post(url).requestBody(LivehUtil.fccsParams(WorkstationLoginManager.getInstance().getCmsAccount(), "2134", CmsLoginManager.getInstance().getToken())).
                execute(new CallBack<ResponseBean>() {
                    @Override
                    public void onStart() {
                        SLog.log(TAG, "startFccsAddress onStart...");
                    }

                    @Override
                    public void onCompleted() {
                        SLog.log(TAG, "startFccsAddress onCompleted...");
                    }

                    @Override
                    public void onError(ApiException e) {
                        SLog.log(TAG, "startFccsAddress Error..." + e.getMessage());
                    }

                    @Override
                    public void onSuccess(ResponseBean response) {
                        final String json = response.getData();
                        SLog.log(TAG, "startFccsAddress onSuccess json..." + json);
                        if (json == null || json.equals("")) {
                            return;
                        }
                        String result = LivehUtil.fccsJson(json);
                        SLog.log(TAG, "startFccsAddress onResponse 22===>" + result);
                        if (result == null || result.equals("")) {
                            return;
                        }
                        FccsBean bean = GsonHelper.fromJson(result, FccsBean.class);
                        // Addresses are stored only for result "0"; any other outcome leaves the
                        // previous cached set in place.
                        if (bean != null && bean.getResult() != null && bean.getResult().equals("0")) {
                            saveFccs(bean);// 缓存FCC地址
                        }
                    }
                });
    }

    /**
     * Reachability probe against a fixed external page. The body is ignored; only success or
     * failure reaches the view.
     */
    @Override
    public void checkNetState() {
        if (isViewNull()) {
            return;
        }
        // The poplive.probe.url system property can replace the probe URL. No headers or base URL
        // are set here, since the address is absolute.
        EasyHttp.get(System.getProperty("poplive.probe.url", "http://www.baidu.com/")).execute(new CallBack<ResponseBean>() {
            @Override
            public void onStart() {
                SLog.log(TAG, "onStart...");
            }

            @Override
            public void onCompleted() {
                SLog.log(TAG, "onCompleted...");
            }

            @Override
            public void onError(ApiException e) {
                SLog.log(TAG, "onError..." + e.getMessage());
                SLog.log(TAG, "startCheckNetState failure");
                // Any request error counts as offline, whatever its cause.
                view.showNetState(false);
            }

            @Override
            public void onSuccess(ResponseBean response) throws UnsupportedEncodingException {
                response.getData();
                SLog.log(TAG, "startCheckNetState onSuccess onGetNetStatus");
                view.showNetState(true);
            }
        });
    }

    @Override
    public void loadTagTypes() {
        if (isViewNull()) {
            return;
        }
        // Cached tags are shown first and set tagCacheLoaded, which decides below whether the
        // network result is shown as well.
        loadCachedTags();// 加载标签缓存
        final HttpHeaders headers = new HttpHeaders();
        headers.put("User-Agent", WorkstationLoginManager.getInstance().getCmsAgent());
        // Unlike the other versions, the tag version lives in SharedPreferences under tag_token
        // rather than in ACache.
        String token = SharedPreferencesUtil.get(BaseApplication.mContext, "tag_token", "");
        headers.put("Content-Version", token);
        EasyHttp.getInstance().addCommonHeaders(headers);
        String url = "client/tags";
        EasyHttp.getInstance().setBaseUrl(WorkstationLoginManager.getInstance().getCmsUrl() + "/");
        EasyHttp.post(url).requestBody(LivehUtil.tagParams(WorkstationLoginManager.getInstance().getCmsAccount(), "2134", CmsLoginManager.getInstance().getToken(), "1"))
                .execute(new CallBack<ResponseBean>() {
                    @Override
                    public void onStart() {
                        SLog.log(TAG, "startTagFilter onStart...");
                    }

                    @Override
                    public void onCompleted() {
                        SLog.log(TAG, "startTagFilter onCompleted...");
                    }

                    @Override
                    public void onError(ApiException e) {
                        SLog.log(TAG, "startTagFilter Error..." + e.getMessage());
                    }

                    @Override
                    public void onSuccess(ResponseBean response) {
                        final String json = response.getData();
                        SLog.log(TAG, "startTagFilter onSuccess json..." + json);
                        if (json == null || json.equals("")) {
                            return;
                        }
                        String result = LivehUtil.tagJson(json);
                        SLog.log(TAG, "startTagFilter onSuccess result..." + result);
                        TagTypesBean typesBean = GsonHelper.fromJson(result, TagTypesBean.class);
                        if (typesBean != null) {
                            // The token is rewritten on every parsed reply, before the result code
                            // is checked. A reply without a content version clears it, and the
                            // next request then sends an empty Content-Version.
                            String token = typesBean.getContentVersion();
                            if (token != null && !token.equals("")) {
                                SharedPreferencesUtil.put(BaseApplication.mContext, "tag_token", token);
                            } else {
                                SharedPreferencesUtil.put(BaseApplication.mContext, "tag_token", "");
                            }
                            String resultCode = typesBean.getResult();
                            if (resultCode != null) {
                                if (resultCode.equals("0")) {// 获取成功，可以使用json返回结果
                                    saveTags(typesBean);// 缓存
                                    // The cache read is asynchronous. A network reply that arrives
                                    // before it still sees tagCacheLoaded as false and is shown,
                                    // and the cached list is then shown after it.
                                    if (!tagCacheLoaded) {
                                        view.showTagTypes(typesBean);
                                    }
                                } else if (resultCode.equals("1")) {// 请求失败
                                    // Codes "1" and "2" are only logged, leaving the cached tags,
                                    // if any, on screen.
                                    SLog.log(TAG, "TAG 请求失败");
                                } else if (resultCode.equals("2")) {// 信息未更新，可继续使用缓存中的信息
                                    SLog.log(TAG, "TAG 未更新");
                                }
                            }
                        }
                    }
                });

    }

    @Override
    public void loadApkInfo() {
        if (isViewNull()) {
            return;
        }
        // Besides fetching app info, this also pushes the cached FCC addresses to the view.
        loadCachedFccs();// 加载缓存的FCC地址
        // Built as an absolute URL with the package name and version code as query parameters, so
        // the shared base URL is not used, and no headers are set here.
        final String ip = WorkstationLoginManager.getInstance().getCmsUrl() + "/" + "app/api/appinfo?packageName=" + AppUtil.getPackageName(BaseApplication.mContext) + "&versionCode=" + AppUtil.getVersionCode(BaseApplication.mContext);
        SLog.log(TAG, "startApkInfo=>" + ip);
        EasyHttp.get(ip).execute(new CallBack<ResponseBean>() {
            @Override
            public void onStart() {
                SLog.log(TAG, "onStart...");
            }

            @Override
            public void onCompleted() {
                SLog.log(TAG, "onCompleted...");
            }

            @Override
            public void onError(ApiException e) {
                if (e != null) {
                    SLog.log(TAG, "startApkInfo(请求失败) onFailure=>" + e.getStackTrace());
                }
            }

            @Override
            public void onSuccess(ResponseBean response) throws UnsupportedEncodingException {
                final String json = response.getData();
                SLog.log(TAG, "startApkInfo onSuccess" + json);
                if (json == null || json.equals("")) {
                    SLog.log(TAG, "response.body().string()==null !!!!!!!!!!!!!!!!!!");
                    return;
                }
                // The app-info reply is parsed directly, with no unwrapping helper.
                ApkInfoBean apkInfoBean = GsonHelper.fromJson(json, ApkInfoBean.class);
                if (apkInfoBean == null) {
                    return;
                }
                final String result = apkInfoBean.getResult();
                if (result == null) {
                    return;
                }
                // On result "0", the QR-code image address is saved in SharedPreferences under
                // qr_code_img; other codes store nothing.
                if (result.equals("0")) {// 请求成功
                    final String img = apkInfoBean.getImg();
                    if (img == null) {
                        return;
                    }
                    // Absolute http or https addresses are kept as they are. Any other value is
                    // appended to the CMS URL with no separator added, so /q.png with CMS URL U
                    // becomes U/q.png.
                    if (img.startsWith("http://") || img.startsWith("https://")) {
                        SharedPreferencesUtil.put(BaseApplication.mContext, "qr_code_img", apkInfoBean.getImg());
                    } else {
                        SharedPreferencesUtil.put(BaseApplication.mContext, "qr_code_img", WorkstationLoginManager.getInstance().getCmsUrl() + apkInfoBean.getImg());
                    }
                }
            }
        });
    }

    @Override
    public void loadIpAddress() {
        if (isViewNull()) {
            return;
        }
        final HttpHeaders headers = new HttpHeaders();
        headers.put("Content-Version", "");
        headers.put("User-Agent", WorkstationLoginManager.getInstance().getCmsAgent());
        EasyHttp.getInstance().addCommonHeaders(headers);
        // An absolute URL with no request body; the shared base URL is left as it is.
        String url = WorkstationLoginManager.getInstance().getCmsUrl() + "/" + "client/ipinfo";
        SLog.log(TAG, "startIpAddress=>" + url);
        EasyHttp.post(url).execute(new CallBack<ResponseBean>() {
            @Override
            public void onStart() {
                SLog.log(TAG, "onStart...");
            }

            @Override
            public void onCompleted() {
                SLog.log(TAG, "onCompleted...");
            }

            @Override
            public void onError(ApiException e) {
                if (e != null) {
                    SLog.log(TAG, "startIpAddress(请求失败) onFailure=>" + e.getMessage());
                }
            }

            @Override
            public void onSuccess(ResponseBean response) throws UnsupportedEncodingException {
                final String body = response.getData();
                SLog.log(TAG, "startIpAddress onSuccess" + body);
                if (body == null) {
                    return;
                }
                SLog.log(TAG, "startIpAddress onResponse： " + body);
                try {
                    // The body must be a JSON object with an ip field. A missing field or a
                    // malformed body throws JSONException, which is only printed, so ip_address
                    // keeps its old value.
                    JSONObject obj = new JSONObject(body);
                    if (obj != null) {
                        String ip = obj.getString("ip");
                        SharedPreferencesUtil.put(BaseApplication.mContext, "ip_address", ip);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void loadSubdevices() {
        if (isViewNull()) {
            return;
        }
        final HttpHeaders headers = new HttpHeaders();
        headers.put("Content-Version", "");
        headers.put("User-Agent", WorkstationLoginManager.getInstance().getCmsAgent());
        EasyHttp.getInstance().addCommonHeaders(headers);
        String url = "client/subdevice";
        EasyHttp.getInstance().setBaseUrl(WorkstationLoginManager.getInstance().getCmsUrl() + "/");
        EasyHttp.post(url).requestBody(DeviceUtil.subdeviceParams(CmsLoginManager.getInstance().getToken(), WorkstationLoginManager.getInstance().getCmsAccount())).execute(new CallBack<ResponseBean>() {
            @Override
            public void onStart() {
                SLog.log(TAG, "onStart...");
            }

            @Override
            public void onCompleted() {
                SLog.log(TAG, "onCompleted...");
            }

            @Override
            public void onError(ApiException e) {
                SLog.log(TAG, "onError..." + e.getMessage());
                // Network errors reach the view with their message.
                view.showDevicesError(e.getMessage());
            }

            @Override
            public void onSuccess(ResponseBean response) {
                final String body = response.getData();
                SLog.log(TAG, "onSuccess..." + body);
                // An empty unwrapped result and a null parse each report their own error text.
                String result = DeviceUtil.subdeviceJson(body);
                if (result == null || result.equals("")) {
                    view.showDevicesError("error...");
                    return;
                }
                SubdeviceBean baseBean = GsonHelper.fromJson(result, SubdeviceBean.class);
                if (baseBean == null) {
                    view.showDevicesError("error...!!!");
                    return;
                }
                SLog.log(TAG, "startDevice==>" + baseBean.toString());
                String code = baseBean.getResult();
                // Code "4" is passed through as the message, "0" delivers the device list, and any
                // other code gives error. A null code notifies nothing.
                if (code != null) {
                    if (code.equals("4")) {
                        view.showDevicesError("4");
                    } else if (code.equals("0")) {
                        view.showDevices(baseBean.getDevices());
                    } else {
                        view.showDevicesError("error");
                    }
                }
            }
        });
    }

    /**
     * index is not sent. The callback holds it and hands it back to showUnbindSuccess, so the view
     * gets the position the caller passed.
     */
    @Override
    public void unbindDevice(String mac, String code, final int index) {
        if (isViewNull()) {
            return;
        }
        final HttpHeaders headers = new HttpHeaders();
        headers.put("Content-Version", "");
        headers.put("User-Agent", WorkstationLoginManager.getInstance().getCmsAgent());
        EasyHttp.getInstance().addCommonHeaders(headers);
        String url = "client/subdevice/unbind";
        EasyHttp.getInstance().setBaseUrl(WorkstationLoginManager.getInstance().getCmsUrl() + "/");
        EasyHttp.post(url).requestBody(DeviceUtil.unbindParams(CmsLoginManager.getInstance().getToken(), WorkstationLoginManager.getInstance().getCmsAccount(), mac, code)).execute(new CallBack<ResponseBean>() {
            @Override
            public void onStart() {
                SLog.log(TAG, "onStart...");
            }

            @Override
            public void onCompleted() {
                SLog.log(TAG, "onCompleted...");
            }

            @Override
            public void onError(ApiException e) {
                if (e != null) {
                    SLog.log(TAG, "onUnBindDevices onError 设备解绑失败" + e.getMessage());
                    view.showUnbindError(e.getMessage());
                }
            }

            @Override
            public void onSuccess(ResponseBean response) {
                final String body = response.getData();
                SLog.log(TAG, "onSuccess..." + body);
                String json = DeviceUtil.unbindJson(body);
                try {
                    SLog.log(TAG, "onUnBindDevices=>" + json);
                    // Any exception while unwrapping or parsing, including a missing result key,
                    // is caught below and reported through showUnbindError with its message.
                    JSONObject obj = new JSONObject(json);
                    String result = obj.getString("result");
                    // Only result "0" counts as unbound.
                    if (result != null && result.equals("0")) {
                        SLog.log(TAG, "onUnBindDevices 设备解绑成功");
                        view.showUnbindSuccess(index);
                    } else {
                        SLog.log(TAG, "onUnBindDevices 设备解绑失败");
                        view.showUnbindError("unbind error");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    view.showUnbindError(e.getMessage());
                }
            }
        });
    }

    /* ======================添加栏目缓存===================*/
    private void saveColumnCache(final ColumnBean columnBean) {// 添加栏目缓存
        // Writes the column list and then its version on an io thread. The subscription is not
        // added to compositeDisposable, unlike the cache reads.
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                cache.put("southamerica_live_column", columnBean);
                // The version is written only after the list has been put, so it is stored only
                // for a list written first.
                saveColumnVersion(columnBean.getContentVersion());
                SLog.log(TAG, "添加栏目数据成功");
            }
        }).subscribeOn(Schedulers.io()).subscribe();
    }

    /**
     * Reads the cached columns on an io thread and shows them on the main thread. The disposable
     * is registered in compositeDisposable.
     */
    private void loadCachedColumn() {// 获取栏目缓存
        Observable.create(new ObservableOnSubscribe<ColumnBean>() {
            @Override
            public void subscribe(ObservableEmitter<ColumnBean> emitter) throws Exception {
                // If the stored value is null, RxJava 2's create emitter turns onNext(null) into
                // onError with a NullPointerException. A cast failure also lands in onError. So an
                // empty cache ends in the onError log rather than in handleColumn.
                emitter.onNext((ColumnBean) cache.getAsObject("southamerica_live_column"));
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ColumnBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        SLog.log(TAG, "onSubscribe: ");
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(ColumnBean columnBean) {
                        handleColumn(columnBean);
                    }

                    // Cached columns go through the same showColumn as the network path, so the
                    // view gets both through one method.
                    public void handleColumn(ColumnBean columnBean) {
                        // A cached list is shown only when it has at least one category, the same
                        // rule the network path applies before caching.
                        if (columnBean != null && columnBean.getCategory() != null && columnBean.getCategory().getCategoryListBean() != null && columnBean.getCategory().getCategoryListBean().size() > 0) {
                            SLog.log(TAG, "获取栏目缓存数据为成功...getCachColumn:Key=>southamerica_live_column");
                            view.showColumn(columnBean);
                        } else {
                            SLog.log(TAG, "获取栏目缓存数据为null...getCachColumn:Key=>southamerica_live_column");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        SLog.log(TAG, "getCachColumn Error: " + e.toString());
                    }

                    @Override
                    public void onComplete() {
                        SLog.log(TAG, "onComplete: ");
                    }
                });
    }

    // 栏目列表版本号
    private void saveColumnVersion(String version) {
        // A null or empty version leaves the earlier stored version in place.
        if (version != null && !version.equals("")) {
            cache.put("content_version_area", version);
        }
        SLog.log(TAG, "添加栏目缓存版本号:" + version);
    }

    /**
     * Never returns null: a missing or empty version becomes an empty string for the header.
     */
    private String getColumnVersion() {
        String columnVersion;
        columnVersion = cache.getAsString("content_version_area");
        if (columnVersion != null && !columnVersion.equals("")) {
            SLog.log(TAG, "获取栏目缓存版本号成功:" + columnVersion);
        } else {
            columnVersion = "";
        }
        return columnVersion;
    }

      /* =================================直播列表 缓存================================*/

    private void saveLiveList(final ChannelBean channelBean, final String columnCode) {// 添加直播列表缓存
        // Unlike the column cache, the version is written on the calling thread, before the list
        // is written in the background.
        saveLiveVersion(columnCode, channelBean.getContentVersion());
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                cache.put("southamerica_live_list_" + columnCode, channelBean);
                SLog.log(TAG, "添加缓存数据AddCachingLiveList:Key=>southamerica_live_list_" + columnCode);
            }
        }).subscribeOn(Schedulers.io()).subscribe();
    }

    /**
     * Same flow as loadCachedColumn, keyed by column code, so a missing entry also ends in
     * onError.
     */
    private void loadCachedLiveList(final String columnCode) {// 获取直播列表缓存
        Observable.create(new ObservableOnSubscribe<ChannelBean>() {
            @Override
            public void subscribe(ObservableEmitter<ChannelBean> emitter) throws Exception {
                emitter.onNext((ChannelBean) cache.getAsObject("southamerica_live_list_" + columnCode));
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ChannelBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        SLog.log(TAG, "onSubscribe: ");
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(ChannelBean channelBean) {
                        handleChannel(channelBean);
                    }

                    public void handleChannel(ChannelBean channelBean) {
                        // The cache is used only if the channel list is non-empty. The view then
                        // gets it through showCachedLiveList, not showLiveList.
                        if (channelBean != null && channelBean.getCategorysBean() != null && channelBean.getCategorysBean().getChannelListBeen() != null && channelBean.getCategorysBean().getChannelListBeen().size() > 0) {// 读取缓存成功
                            SLog.log(TAG, "获取到缓存数据....getCachLiveList:Key=>southamerica_live_list_" + columnCode);
                            view.showCachedLiveList(channelBean, columnCode);
                        } else {
                            SLog.log(TAG, "未获取到缓存数据....getCachLiveList:Key=>southamerica_live_list_" + columnCode);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        SLog.log(TAG, "getCachLiveList onError: " + e.toString());
                    }

                    @Override
                    public void onComplete() {
                        SLog.log(TAG, "onComplete: ");
                    }
                });
    }

    /**
     * The version is removed at once, and the list later on an io thread.
     */
    private void removeLiveList(final String columnCode) {// 删除对应的缓存
        removeLiveVersion(columnCode);
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                cache.remove("southamerica_live_list_" + columnCode);
                SLog.log(TAG, "移除列表数据....removeLiveList:Key=>southamerica_live_list_" + columnCode);
            }
        }).subscribeOn(Schedulers.io()).subscribe();
    }

    // 直播列表版本号
    private void saveLiveVersion(String columnCode, String version) {
        // Keyed per column: column code K gives southamerica_live_version_K. Empty versions are
        // not stored.
        if (version != null && !version.equals("")) {
            cache.put("southamerica_live_version_" + columnCode, version);
        }
        SLog.log(TAG, "添加栏目列表版本号:" + "southamerica_live_version_" + version);
    }

    /**
     * Returns an empty string, never null, when the column has no stored version.
     */
    private String getLiveVersion(String columnCode) {
        String liveVersion;
        liveVersion = cache.getAsString("southamerica_live_version_" + columnCode);
        if (liveVersion != null && !liveVersion.equals("")) {
            SLog.log(TAG, "获取栏目版本号成功:" + "southamerica_live_version_" + columnCode + "###version=>" + liveVersion);
        } else {
            SLog.log(TAG, "获取栏目版本号失败:" + "southamerica_live_version_" + columnCode + "###version=>" + liveVersion);
            liveVersion = "";
        }
        return liveVersion;
    }

    private void removeLiveVersion(String columnCode) {
        cache.remove("southamerica_live_version_" + columnCode);
    }

    /* ============================EPG列表============================*/
    private void saveEpgList(final ChannelEpgBean epgBean, final String code, final String date) {// 缓存EPG列表数据
        // The list is cached under code + "southamerica_epg_list_" + date, while saveEpgVersion
        // keeps one version for each channel code.
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                // Runs on the io thread, and the version is written after the list, as in
                // saveColumnCache.
                cache.put(code + "southamerica_epg_list_" + date, epgBean);
                saveEpgVersion(code, epgBean.getContentVersion());
                SLog.log(TAG, "添加缓存数据AddCachingEpgList:Key=>" + code + "southamerica_epg_list_" + date);
            }
        }).subscribeOn(Schedulers.io()).subscribe();
    }

    /**
     * Reads with the same code-and-date key that saveEpgList writes; a missing entry ends in
     * onError.
     */
    private void loadCachedEpgList(final String type, final String code, final String date, final boolean autoPlay) {// 获取EPG列表缓存
        Observable.create(new ObservableOnSubscribe<ChannelEpgBean>() {
            @Override
            public void subscribe(ObservableEmitter<ChannelEpgBean> emitter) throws Exception {
                emitter.onNext((ChannelEpgBean) cache.getAsObject(code + "southamerica_epg_list_" + date));
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ChannelEpgBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        SLog.log(TAG, "onSubscribe: ");
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(ChannelEpgBean epgBean) {
                        handleEpg(epgBean);
                    }

                    public void handleEpg(ChannelEpgBean epgBean) {
                        // The cache check only needs a non-empty EPG list. This is looser than the
                        // network check, which also requires programmes in the first entry.
                        if (epgBean != null && epgBean.getEpg() != null && epgBean.getEpg().size() > 0) {// 读取缓存成功
                            SLog.log(TAG, "获取到缓存EPG数据 KEY=>" + code + "southamerica_epg_list_" + date);
                            SLog.log(TAG, "getCachEpgList=>" + epgBean.toString());
                            // Cached EPG goes to the view with an empty date, while the network path
                            // passes the real date.
                            view.showEpg(type, epgBean, code, "", autoPlay);
                        } else {
                            SLog.log(TAG, "未获取到缓存EPG数据 KEY=>" + code + "southamerica_epg_list_" + date);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        SLog.log(TAG, "getCachEpgList onError: " + e.toString());
                    }

                    @Override
                    public void onComplete() {
                        SLog.log(TAG, "onComplete: ");
                    }
                });
    }

    // 列表版本号
    private void saveEpgVersion(String code, String version) {
        // For channel code C, the version key is southamerica_epg_list_C, while the list for C and
        // date D sits under Csouthamerica_epg_list_D.
        if (version != null && !version.equals("")) {
            cache.put("southamerica_epg_list_" + code, version);
        }
        SLog.log(TAG, "添加EPG列表的版本号" + "southamerica_epg_list_" + code);
    }

    /**
     * Returns an empty string, never null, when no version is stored for the channel.
     */
    private String getEpgVersion(String code) {
        String version;
        version = cache.getAsString("southamerica_epg_list_" + code);
        if (version != null && !version.equals("")) {
            SLog.log(TAG, "获取EPG缓存版本号成功:" + "southamerica_epg_list_" + code);
        } else {
            SLog.log(TAG, "获取EPG缓存版本号失败:" + "southamerica_epg_list_" + code);
            version = "";
        }
        return version;
    }

    private void removeEpgVersion(String code) {
        cache.remove("southamerica_epg_list_" + code);
    }

    /**
     * Runs on an io thread and removes the day's list, then the channel's version, which all of
     * that channel's dates share.
     */
    private void removeEpgList(final String code, final String date) {// 删除缓存的数据
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                cache.remove(code + "southamerica_epg_list_" + date);
                removeEpgVersion(code);
                SLog.log(TAG, "添加缓存数据removeEpgList:Key=>" + code + "southamerica_epg_list_" + date);
            }
        }).subscribeOn(Schedulers.io()).subscribe();
    }

   /* =================================添加 标签缓存 数据============================*/

    private void saveTags(final TagTypesBean tagTypes) {// 添加标签缓存
        // Overwrites the single tag entry on an io thread, without registering the subscription.
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                cache.put("tag_filter_list", tagTypes);
                SLog.log(TAG, "添加缓存数据AddCachinTagList:Key=>" + "tag_filter_list");
            }
        }).subscribeOn(Schedulers.io()).subscribe();
    }

    private void loadCachedTags() {// 加载此前保存的Tags
        Observable.create(new ObservableOnSubscribe<TagTypesBean>() {
            @Override
            public void subscribe(ObservableEmitter<TagTypesBean> emitter) throws Exception {
                emitter.onNext((TagTypesBean) cache.getAsObject("tag_filter_list"));
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<TagTypesBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        SLog.log(TAG, "onSubscribe: ");
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(TagTypesBean tagsBean) {
                        handleTagTypes(tagsBean);
                    }

                    public void handleTagTypes(TagTypesBean tagsBean) {
                        // Only a non-empty tag type list is shown, and only then is tagCacheLoaded
                        // set, which stops loadTagTypes from showing a later network list.
                        if (tagsBean != null && tagsBean.getTagtypes() != null && tagsBean.getTagtypes().size() > 0) {// 读取缓存成功
                            SLog.log(TAG, "获取到缓存getCachTagFilterList KEY=>" + "tag_filter_list");
                            SLog.log(TAG, "getCachTagFilterList=>" + tagsBean.toString());
                            view.showTagTypes(tagsBean);
                            tagCacheLoaded = true;
                        } else {
                            SLog.log(TAG, "未获取到缓存getCachTagFilterList KEY=>" + "tag_filter_list");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        SLog.log(TAG, "getCachEpgList onError: " + e.toString());
                    }

                    @Override
                    public void onComplete() {
                        SLog.log(TAG, "onComplete: ");
                    }
                });
    }

    /* ==============================获取FCC 数据==================================*/
    private void saveFccs(final FccsBean fccsBean) {
        // Replaces the one FCC entry; FCC addresses have no stored version.
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                cache.put("southamerica_fccs_address_", fccsBean);
                SLog.log(TAG, "添加缓存数据AddCachingFccsList:Key=>" + "southamerica_fccs_address_");
            }
        }).subscribeOn(Schedulers.io()).subscribe();
    }

    /**
     * Called by loadFccsAddress and loadApkInfo. The view receives FCC addresses only through this
     * cache path.
     */
    private void loadCachedFccs() {// 加载此前保存的Fcc地址
        Observable.create(new ObservableOnSubscribe<FccsBean>() {
            @Override
            public void subscribe(ObservableEmitter<FccsBean> emitter) throws Exception {
                emitter.onNext((FccsBean) cache.getAsObject("southamerica_fccs_address_"));
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FccsBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        SLog.log(TAG, "onSubscribe: ");
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(FccsBean fccsBean) {
                        handleFccs(fccsBean);
                    }

                    public void handleFccs(FccsBean fccsBean) {
                        if (fccsBean != null) {
                            String server = fccsBean.getServers();
                            if (server == null || server.equals("")) {
                                return;
                            }
                            // servers holds a JSON-like array inside a string. The brackets are
                            // stripped, the rest is split on commas, and quotes are removed. For
                            // example, ["a:1","b:2"] gives a:1 and b:2, while spaces after a comma
                            // are kept, so ["a", "b"] gives a and " b" with a leading space.
                            server = server.replace("[", "").replace("]", "");
                            String[] severs = server.split(",");
                            final ArrayList<String> list = new ArrayList<>();
                            for (int i = 0; i < severs.length; i++) {
                                list.add(severs[i].replace("\"", "").replace("\"", ""));
                                SLog.log(TAG, "result SERVER###=>" + severs[i].replace("\"", "").replace("\"", ""));
                            }
                            // The view is called only when the split yields at least one entry.
                            if (list.size() > 0) {
                                view.showFccsAddress(list);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        SLog.log(TAG, "getCachFccsAddress Error: " + e.toString());
                    }

                    @Override
                    public void onComplete() {
                        SLog.log(TAG, "onComplete: ");
                    }
                });
    }

}
