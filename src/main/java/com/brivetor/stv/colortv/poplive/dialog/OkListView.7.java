package com.brivetor.stv.colortv.poplive.dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import com.brivetor.stv.bean.CategoryListBean;
import com.brivetor.stv.bean.CategorysBean;
import com.brivetor.stv.bean.ChannelEpgBean;
import com.brivetor.stv.bean.ChannelListBean;
import com.brivetor.stv.bean.ColumnBean;
import com.brivetor.stv.bean.LinksBean;
import com.brivetor.stv.bean.PlayEpgManager;
import com.brivetor.stv.bean.RecallBean;
import com.brivetor.stv.colortv.poplive.R;
import com.brivetor.stv.colortv.poplive.adapter.AreaAdapter;
import com.brivetor.stv.colortv.poplive.adapter.ProgramAdapter;
import com.brivetor.stv.colortv.poplive.adapter.SearchAdapter;
import com.brivetor.stv.colortv.poplive.listenin.ServerMonitor;
import com.brivetor.stv.colortv.poplive.mvp.LoadqueryContact;
import com.brivetor.stv.colortv.poplive.util.LiveIndexUtil;
import com.brivetor.stv.listener.FocusMoveListener;
import com.brivetor.stv.playline.TrainingListener;
import com.brivetor.stv.utils.DateUtil;
import com.brivetor.stv.utils.HandlerUtils;
import com.brivetor.stv.utils.SLog;
import com.brivetor.stv.utils.SharedPreferencesUtil;
import com.brivetor.stv.utils.Tools;
import com.brivetor.stv.view.MyListView;
import com.utils.LiveLockDBUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Drives the live channel list. It handles category and channel switching, cycling through
 * recently played channels, and picking a playable line once the load and line checks report back.
 */
public class OkListView implements View.OnClickListener, View.OnFocusChangeListener,
        View.OnKeyListener, AdapterView.OnItemSelectedListener,
        LoadqueryContact.ILoadqueryView, TrainingListener, HandlerUtils.OnReceiveMessageListener {

    private Context mContext;

    private HandlerUtils.HandlerHolder handlerHolder;
    private String curAreaName;
    private AreaAdapter areaAdapter;
    private String livePlayParams;
    private EditText searchEditText;
    private SearchAdapter searchAdapter;
    private TextView hintText;
    private TextView areaNameView;
    private MyListView programListView;
    private ProgramAdapter programAdapter;
    private CategorysBean currentCategory;
    private boolean isFirstLoad = true;
    private boolean defaultPlayPending = true;
    private String clickCategoryId = "";
    private ArrayList<ChannelListBean> channelList = new ArrayList<>();
    private int playIndex = 0;
    private int mPos = 0;
    private String channelTypeName = "";
    private String channelLogoUrl = "";
    private ArrayList<LinksBean> linkBeans = new ArrayList<>();
    private String currentLine = "";
    private long lastClickTime = 0L;
    private String mUrl = "";
    private int mPlayerType = 0;
    private int mDecodeType = 0;
    private String searchKeyword = "";
    private HashMap<String, ChannelEpgBean> epgCache = new HashMap<>();
    private ArrayList<String> epgTimeSlots = new ArrayList<>();

    private String channelGroupName = "";
    //分类Id对应的节目数据
    private HashMap<String, CategorysBean> categoryMap =
            new HashMap<String, CategorysBean>();

    private int selectedAreaIndex = 3;        //选择的分类的索引
    private String categoryId = "";         //当前分类的参数
    private ColumnBean defaultColumn = new ColumnBean();

    private int recallIndex = 0;
    private ArrayList<RecallBean> recallList = new ArrayList<>();

    private ServerMonitor.CmsDatraListener cmsDataListener;


    @Override
    public void onServerLoadResult(boolean result, String playId, int index) {
        //负载状态查询完成
        lastClickTime = System.currentTimeMillis();
        // A result is used only if it is for the channel still playing. A late answer for a
        // channel the user already left is ignored.
        if (playChannelId != null && playChannelId.equals(playId)) {
            if (result) {
                SLog.log("OkListView", "负载状态查询完成,可以直接播放==>" + linkBeans.get(index).getHttpurl());
                playLinkAt(index);
            } else {
                SLog.log("OkListView", "负载太重,请播放CDN线路==>");
                if (linkBeans != null) {
                    for (int i = 0; i < linkBeans.size(); i++) {
                        String mediaType = linkBeans.get(i).getMediaType();
                        // PLAYBACK links are passed over. Only the first other link whose url
                        // contains "m3u8" is used, with mode=1, the play params and an empty key
                        // appended.
                        if (mediaType != null && mediaType.equals("PLAYBACK")) {
                            SLog.log("OkListView", "");
                        } else {
                            String httpUrl = linkBeans.get(i).getHttpurl();
                            SLog.log("OkListView", "onServerLoadSuccess==>" + httpUrl);
                            if (httpUrl != null && !httpUrl.equals("") && httpUrl.contains("m3u8")) {
                                mUrl = httpUrl + "?mode=1&params=" + livePlayParams + "&key=";
                                SLog.log("OkListView", "负载状态查询完成,Server:=>" +
                                        linkBeans.get(index).getHttpurl() + "###当前直连线路负载太重,选择播放CDN线路==>" + mUrl);
                                playM3u8Video();
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 轮训电视直连线路播放的
     */
    @Override
    public void onFinished(String url, int index) {
        /*
         * 一个列表中,有http 和rtmp的情况下，在轮训完成http都无法播放的情况，用rtmp播放
         */
        int defaultRtmpIndex = 0;
        SLog.log("OkListView", "直播直连地址寻找最优地址==>url:" + url + "##index=>" + index);

        // A null url plays nothing.
        if (url != null) {
            // An index of 2048 or more means no line in the list could be played. Playback falls
            // back to the first link whose url equals "rtmp" or "rtmfp", or to link 0 if there is
            // none.
            if (index >= 2048) {
                if (linkBeans != null) {
                    for (int i = 0; i < linkBeans.size(); i++) {
                        String httpurl = linkBeans.get(i).getHttpurl();
                        if (httpurl != null) {
                            if (httpurl.equals("rtmp") ||
                                    httpurl.equals("rtmfp")) {
                                defaultRtmpIndex = i;
                                break;
                            }
                        }
                    }
                }
                SLog.log("OkListView", "一个列表中,有http 和rtmp的情况下，" +
                        "在轮训完成http都无法播放的情况，默认播放rtmp的url index==>" + defaultRtmpIndex);

            } else {
                // The index found by the line check is played, and its domain is stored as the
                // current line.
                currentLine = Tools.extractDomain(url);
                SLog.log("OkListView", "当前选择的线路==>" + currentLine);
                defaultRtmpIndex = index;
            }
            playLinkAt(defaultRtmpIndex);
        }
    }

    private void playDefaultChannel() {
        // The channel lookup is subscribed on Schedulers.Uv(). The list selection and playback
        // happen on the main thread, where views may be touched.
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                int index = LiveIndexUtil.indexOfChannelInBean(categoryMap.get(categoryId), playChannelId);
                SLog.log("OkListView", "onDefaultPlay index:" + index);
                emitter.onNext(index);
            }
        }).subscribeOn(Schedulers.Uv()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {

                    @Override
                    public void onNext(Object o) {
                        Integer index = (Integer) o;
                        playDefaultIndex(index);
                    }


                    @Override
                    public void onSubscribe(Disposable d) {
                        SLog.log("OkListView", "onSubscribe: ");
                    }

                    public void playDefaultIndex(Integer integer) {
                        selectedAreaIndex = LiveIndexUtil.indexOfCategory(areaAdapter.getCategories(), categoryId);
                        SLog.log("OkListView", "启动默认播放..mSelectedAreaIndex=>" + selectedAreaIndex);

                        CategorysBean curCatetory = categoryMap.get(categoryId);
                        if (curCatetory != null && curCatetory.getChannelListBeen() != null &&
                                curCatetory.getChannelListBeen().size() > 0) {
                            // An index past the end skips the selection and the lock check, yet
                            // playChannel below is still called with that index.
                            if (integer < curCatetory.getChannelListBeen().size()) {
                                cmsDataListener.onCmsResult(curCatetory.getChannelListBeen().get(integer).getName(), "" + (integer + 1));
                                String play = curCatetory.getChannelListBeen().get(integer).getId();
                                playIndex = integer;
                                programListView.setSelectionFromTop(integer, programListView.getHeight() / 2);
                                LiveIndexUtil.focusAndScrollTo(programListView, integer, 0);
                                if (!TextUtils.isEmpty(play)) {
                                    // A locked channel stops here and shows the lock prompt
                                    // instead of playing. playChannel is not reached.
                                    if (LiveLockDBUtil.hasLock(play)) {
                                        reportFeedback(categoryMap.get(categoryId).getChannelListBeen(),
                                                integer);
                                        SLog.log("OkListView", "默认播放的是加锁节目,需要验证密码..onDefaultPlay");
                                        //弹出遮罩层的锁
                                        showChildLock("");
                                        return;
                                    }
                                } else {
                                    SLog.log("OkListView", "默认播放的play是null");
                                }
                            }
                        }

                        SLog.log("checkPlayUrl", "checkPlayUrl=>checkPlay33333");
                        if (categoryMap.get(categoryId) != null) {
                            playChannel(integer, categoryMap.get(categoryId).getChannelListBeen()
                                    , null, "tag_play_oklist");
                        } else {
                            SLog.log("OkListView", "默认播放的mCategorysBeanMap.get(mCategoryId)==null");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        SLog.log("OkListView", "onError: " + e.toString());
                    }

                    @Override
                    public void onComplete() {
                        SLog.log("OkListView", "onComplete: ");
                    }
                });

    }

    /**
     * 第一步先移除一级分类中的数据
     */
    private ColumnBean removeAdultCategories(ColumnBean columnBean) {
        // A null bean falls back to defaultColumn. That field is null after onDestroy, so the
        // method can still return null.
        if (columnBean == null) {
            columnBean = defaultColumn;
        }
        // Without an adapter, the bean is returned unchanged.
        if (areaAdapter == null) {
            return columnBean;
        }
        if (columnBean != null && columnBean.getCategory() != null &&
                columnBean.getCategory().getCategoryListBean() != null) {
            Iterator<CategoryListBean> iterator =
                    columnBean.getCategory().getCategoryListBean().iterator();
            while (iterator.hasNext()) {
                CategoryListBean categoryListBean = iterator.next();
                if (categoryListBean != null && categoryListBean.getColumnType() != null) {
                    // Entries with column type "2" are removed in place, which changes the list
                    // inside the bean passed in. The iterator's remove keeps the loop from failing
                    // with a concurrent modification error.
                    if (categoryListBean.getColumnType().equals("2")) {
                        iterator.remove();
                    }
                }
            }
        }
        return columnBean;
    }

    private String changeDirection = "";
    private String playChannelId = "";

    /**
     * 上下切换节目
     */
    private void changeChannel(boolean will) {
        SLog.log("OkListView", "监听到上下切换changeChannel..");
        String header = areaNameView.getText().toString().trim();
        // The header text decides which list up/down moves through: history, favourites, or the
        // clicked category.
        if (categoryMap != null && categoryMap.size() > 0) {
            if (header.equals(mContext.getString(R.string.area_history))) {
                currentCategory = categoryMap.get("his");
                SLog.log("OkListView", "XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX上下切换的是his数据");
            } else if (header.equals(mContext.getString(R.string.area_fav))) {
                currentCategory = categoryMap.get("fav");
                SLog.log("OkListView", "XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX上下切换的是fav数据");
            } else {
                currentCategory = categoryMap.get(clickCategoryId);
                SLog.log("OkListView", "XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX上下切换的是正常数据");
            }
            categoryId = clickCategoryId;
            //只有在首次加载的时候才会有这种情况
            if (isFirstLoad) {
                isFirstLoad = false;
                playIndex = LiveIndexUtil.indexOfChannelInBean(currentCategory, playChannelId);
            }
        }
        // If the history or favourite list is missing, the header is cleared and the clicked
        // category is used. The later his/fav category lookup is then skipped.
        if (currentCategory == null) {
            currentCategory = categoryMap.get(clickCategoryId);
            areaNameView.setText("");
            header = "";
            SLog.log("OkListView", "XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX上下切换数据遇到fav/his数据null===》" + clickCategoryId);
        }
        if (currentCategory != null && currentCategory.getChannelListBeen() != null &&
                currentCategory.getChannelListBeen().size() > 0) {
            mPos = playIndex;
            // Wrap-around rule: mPos keeps the index before the move, but at an edge it becomes a
            // sentinel outside the list. With 5 channels, going up from 0 gives playIndex 4 and
            // mPos 5; going down from 4 gives playIndex 0 and mPos -1.
            if (will) {//向上
                changeDirection = "up";
                playIndex--;
                SLog.log("OkListView", "changeChannel mSelectedLiveIndex up=>" + playIndex);
                if (playIndex < 0 || playIndex >= currentCategory.getChannelListBeen().size()) {//到头了
                    playIndex = currentCategory.getChannelListBeen().size() - 1;
                    mPos = currentCategory.getChannelListBeen().size();
                }
            } else {
                changeDirection = "down";
                playIndex++;
                SLog.log("OkListView", "changeChannel mSelectedLiveIndex down=>" + playIndex);
                if (playIndex > currentCategory.getChannelListBeen().size() - 1) {//到尾
                    playIndex = 0;
                    mPos = -1;
                }

            }
            SLog.log("OkListView", "changeChannel mSelectedLiveIndex=>" + playIndex + "####misUP_KEY:" + changeDirection);

            if (header.equals(mContext.getString(R.string.area_history))
                    || header.equals(mContext.getString(R.string.area_fav))) {
                if (playIndex < currentCategory.getChannelListBeen().size() && currentCategory.getChannelListBeen().get(playIndex) != null) {
                    // History and favourite lists mix channels from several categories, so the
                    // category is taken from the channel itself rather than from the clicked
                    // category.
                    categoryId =currentCategory.getChannelListBeen().get(playIndex).getCategoryId();
                    SLog.log("OkListView", "切换的是收藏或者历史数据,.changeChannel mCategoryId=>" + categoryId);
                }
            }
            if (playIndex < currentCategory.getChannelListBeen().size()) {
                String play = currentCategory.getChannelListBeen().get(playIndex).getId();
                if (epgCache != null && epgCache.size() > 0) {
                    SLog.log("OkListView", "上下切換節目，成功設置EPG數據");
                    // The EPG cache is keyed by channel id plus a date string. The date comes from
                    // slot 7, so epgTimeSlots must hold at least 8 entries whenever the cache is
                    // not empty.
                    String dateStr = DateUtil.getMillisecondsOfDate(epgTimeSlots.get(7));
                    PlayEpgManager.getInstance().setmChannelEpgBean(epgCache.get(play + dateStr));
                } else {
                    SLog.log("OkListView", "上下切換節目，失敗設置EPG數據");
                    PlayEpgManager.getInstance().setmChannelEpgBean(null);
                }
                cmsDataListener.onCmsResult(currentCategory.getChannelListBeen().get(playIndex).getName(),
                        "" + (playIndex + 1));
                //cms数据设置完成,开始播放
                handlerHolder.removeMessages(1002);
                handlerHolder.sendEmptyMessageDelayed(1002, 100L);
            }
        }
    }

    /**
     * 播放列表循环播放电视直播回看记录
     */
    private void playRecall() {

        if (recallList != null && recallList.size() > 0) {
            // The index wraps to 0 when it runs past the list, so repeated calls cycle through the
            // saved entries.
            if (recallIndex >= recallList.size()) {
                recallIndex = 0;
            }
            SLog.log("OkListView", "mRecallBeanList===>" + recallList.size() + "####mIndexReaclIndex=>" + recallIndex);
            RecallBean recallBean = recallList.get(recallIndex);
            if (recallBean != null) {
                recallIndex++;
                String id = recallBean.getId();
                // Because && binds before ||, hasLock is checked even when the id is null. The
                // current channel and locked channels are skipped, but recallIndex has already
                // advanced, so the next call moves on to the next entry.
                if (id != null && id.equals(playChannelId) || LiveLockDBUtil.hasLock(id)) {
                    SLog.log("OkListView", "当前正在播的节目，不需要做playRecallUrl");
                } else {
                    SLog.log("OkListView", "playRecallUrl 具体的参数设置==>" +
                            "mPlayId" + playChannelId + "##mCategoryIdClick=>" + clickCategoryId);
                    SLog.log("OkListView", "playRecallUrl index=>" + recallIndex + "####" + recallBean.toString());
                    //开始播放,涉及到字段全部赋值
                    playChannelId = recallBean.getId();
                    mUrl = recallBean.getUrl();
                    mPlayerType = recallBean.getmPlayerType();
                    mDecodeType = recallBean.getmDecodeType();
                    clickCategoryId = recallBean.getCategordId();
                    handlerHolder.sendEmptyMessage(1040);
                    cmsDataListener.onCmsResult(recallBean.getName(), recallBean.getmIndex());

                    //保存播放的Id
                    SharedPreferencesUtil.putString(mContext, "play_channel_id",
                            playChannelId);
                    SharedPreferencesUtil.putString(mContext,
                            "play_category_id", clickCategoryId);
                    programAdapter.refreshPlayingId();
                    playM3u8Video();
                }


            }

        }
    }

    /**
     * 添加播放历史
     */
    private void addPlayRecall(RecallBean recallBean) {
        // Type "2" entries and locked channels are never recorded.
        if (recallBean.getmType() != null &&
                recallBean.getmType().equals("2")
                || LiveLockDBUtil.hasLock(recallBean.getId())) {
            SLog.log("OkListView", "成人节目和加鎖節目不需要添加到Recall...");
            return;
        }
        //不要有重叠的元素
        if (recallList != null) {
            for (int i = 0; i < recallList.size(); i++) {
                String id = recallList.get(i).getId();
                if (id != null && recallBean.getId() != null && recallBean.getId().equals(id)) {
                    SLog.log("OkListView", "addPlayRecall已经添加，不需要重复添加Recall...");
                    return;
                }
            }
        }
        SLog.log("OkListView", "addPlayRecall添加成功..." + "=>" + recallBean.toString());
        //添加播放recallBean
        recallList.add(recallBean);
        // Example: with [A, B], adding C gives [A, B, C], which is trimmed to [B, C], dropping the
        // oldest.
        if (recallList.size() >= 3) {//num:最多只保留2个
            recallList.remove(0);//num:移除第一个
        }
    }

    /**
     * 停止播放成人节目
     */
    private void stopAdultPlay() {
        SLog.log("OkListView", "stopAdultPlay 当前正在播放弄成人节目,如果在设置里面关闭了儿童锁，则强制播放第一个分组的第一个节目");
        if (areaAdapter == null) {
            return;
        }
        List<CategoryListBean> categoryListBeanList = areaAdapter.getCategories();
        // At least 5 categories are required. The category at index 4 is the one played, starting
        // from its first channel.
        if (categoryListBeanList == null || categoryListBeanList.size() < 5) {
            return;
        }
        String id = categoryListBeanList.get(4).getId();
        SLog.log("OkListView", "stopAdultPlay id=>" + id);

        if (categoryMap != null && categoryMap.size() > 0) {
            categoryId = id;
            //从新播放一下进入直播的第一条数据....
            if (categoryMap.get(categoryId) != null) {
                playChannel(0, categoryMap.get(categoryId).getChannelListBeen(), null,
                        "tag_play_oklist");
            } else {
                SLog.log("OkListView", "stopAdultPlay....查询到集合是null");
            }
        }
    }

    public void onDestroy() {

        //清除所有的播放数据源
        defaultPlayPending = true;
        channelTypeName = "";
        channelLogoUrl = "";
        clickCategoryId = "";
        categoryId = "";
        channelGroupName = "";
        //当前播放的是成人节目时，不保存记忆播放的分类
        if (curAreaName != null && curAreaName.equals("2")) {
            SharedPreferencesUtil.putString(mContext,
                    "play_category_id", "");
            SLog.log("OkListView", "当前播放成人节目，退出不需要做记忆播放");
        }
        handlerHolder.removeMessages(64);
        if (categoryMap != null) {
            categoryMap.clear();
        }
        if (currentCategory != null) {
            currentCategory = null;
        }
        if (channelList != null) {
            channelList.clear();
        }
        if (recallList != null) {
            recallList.clear();
        }
        // After this, removeAdultCategories has no fallback bean.
        if (defaultColumn != null) {
            defaultColumn = null;
        }
    }

    private boolean mIsShow = true;

    private boolean isFullScreen() {
        return mIsShow;
    }


    private FocusMoveListener focusMoveListener;

    @Override
    public void onClick(View view) {
        // mIsShow starts true, and while it is true every click only moves focus, without acting
        // on the clicked view.
        if (isFullScreen()) {
            SLog.log("OkListView", "onClick=>已经进入全屏状态,返回onKeyCodeCenter()");
            focusMoveListener.onFocusMove();
            return;
        }
        switch (view.getId()) {

            case R.id.rl_clear_all:
                SLog.log("OkListView", "onClick==>rl_search");
                deleteSearchKey();
                break;
            case R.id.rl_next_area:
                slideBackToAreas();
                break;
        }
    }

    private void deleteSearchKey() {
        searchKeyword = searchEditText.getText().toString().trim();
        // The text is trimmed first, then its last character is removed. Empty text stays empty.
        if (searchKeyword.length() > 0) {
            searchKeyword = searchKeyword.substring(0, searchKeyword.length() - 1);
            searchEditText.setText(searchKeyword);
        }
        hintText.setVisibility(View.GONE);
        // Messages 1039 and 1017 are sent only when the keyword is empty and a search adapter
        // exists. Otherwise the search is reset.
        if (searchKeyword.equals("") && searchAdapter != null) {
            handlerHolder.sendEmptyMessage(1039);
            handlerHolder.sendEmptyMessage(1017);

        } else {
            resetSearch();
        }
    }

}
