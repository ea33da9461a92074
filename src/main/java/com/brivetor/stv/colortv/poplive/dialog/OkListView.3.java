package com.brivetor.stv.colortv.poplive.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.brivetor.stv.application.BaseApplication;
import com.brivetor.stv.bean.CatagoryListBean;
import com.brivetor.stv.bean.CategorysBean;
import com.brivetor.stv.bean.ChannelEpgBean;
import com.brivetor.stv.bean.ChannelListBean;
import com.brivetor.stv.bean.DowIndexesBean;
import com.brivetor.stv.bean.LinksBean;
import com.brivetor.stv.bean.NowSelectChannelManager;
import com.brivetor.stv.bean.PlayEpgManager;
import com.brivetor.stv.bean.RecallBean;
import com.brivetor.stv.colortv.poplive.R;
import com.brivetor.stv.colortv.poplive.adapter.AreaAdapter;
import com.brivetor.stv.colortv.poplive.adapter.ProgramAdapter;
import com.brivetor.stv.colortv.poplive.adapter.SearchAdapter;
import com.brivetor.stv.colortv.poplive.listenin.ServerMonitor;
import com.brivetor.stv.colortv.poplive.mvp.LoadqueryContact;
import com.brivetor.stv.colortv.poplive.mvp.LoadqueryPresenterIml;
import com.brivetor.stv.colortv.poplive.util.LiveIndexUtil;
import com.brivetor.stv.colortv.poplive.util.LivePlayUtil;
import com.brivetor.stv.feedback.FeedbackInfo;
import com.brivetor.stv.feedback.FeedbackManager;
import com.brivetor.stv.listener.FocusMoveListener;
import com.brivetor.stv.playline.DownloadManager;
import com.brivetor.stv.playline.TrainingListener;
import com.brivetor.stv.utils.DateUtil;
import com.brivetor.stv.utils.HandlerUtils;
import com.brivetor.stv.utils.SLog;
import com.brivetor.stv.utils.SharedPreferencesUtil;
import com.brivetor.stv.utils.Tools;
import com.brivetor.stv.view.MyListView;
import com.utils.LiveFavDBUtil;
import com.utils.LiveHisDBUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * This drives the live channel list panel. It selects and plays channels, chooses between direct
 * and P2P lines, and restores panel state in resetView.
 */
public class OkListView implements View.OnClickListener, View.OnFocusChangeListener, View.OnKeyListener, AdapterView.OnItemSelectedListener, LoadqueryContact.ILoadqueryView, TrainingListener, HandlerUtils.OnReceiveMessageListener {
    private Context mContext;
    private HandlerUtils.HandlerHolder handlerHolder;

    private ServerMonitor.CmsDatraListener cmsDataListener;
    private FocusMoveListener focusMoveListener;

    private LoadqueryContact.ILoadqueryPresenter loadqueryPresenter = new LoadqueryPresenterIml(this);

    private SearchAdapter searchAdapter;
    private AreaAdapter areaAdapter;
    private ProgramAdapter programAdapter;

    private RelativeLayout bgLayout;
    private RelativeLayout leftPanelLayout;
    private RelativeLayout categoryPanel;
    private RelativeLayout searchLayout;
    private RelativeLayout hintLayout;
    private RelativeLayout areaLayout2;
    private RelativeLayout epgPanel;
    private RelativeLayout epgDetailBgLayout;
    private RelativeLayout epgOverlay;
    private RelativeLayout epgLayout2;
    private RelativeLayout epgHintLayout;
    private RelativeLayout dateLayout;

    private TextView areaNameView;
    private TextView channelNameView;
    private TextView channelEmptyText;

    private MyListView programListView;

    private CategorysBean currentCategory;
    /**
     * 1 means history and 2 means favorites; other values are positions in areaAdapter's category
     * list.
     */
    private int selectedAreaIndex = 3;

    private String categoryId = "";
    private boolean filterMode = false;
    private String channelId = "";

    private String clickCategoryId = "";

    private HashMap<String, CategorysBean> categoryMap = new HashMap<>();
    private ArrayList<ChannelListBean> channelList = new ArrayList<>();
    private int playIndex = 0;
    private String playChannelId = "";
    /**
     * This holds the id of the channel last started, which isPlayingSameChannel compares against.
     */
    private String channelGroupName = "";
    private ArrayList<LinksBean> linkBeans = new ArrayList<>();
    private String currentLine = "";
    private long lastClickTime = 0;
    private String mUrl = "";
    private String channelLogoUrl = "";
    private String channelTypeName = "";
    private String curAreaName;


    private int mPlayerType = 0;
    private int mDecodeType = 0;

    /**
     * This is the scroll offset used to restore focus in filter mode.
     */
    private int clickY = 0;

    /**
     * This is keyed by channel id.
     */
    private HashMap<String, ChannelEpgBean> epgCache = new HashMap<>();
    private ArrayList<String> epgTimeSlots = new ArrayList<>();
    private long lastClickTime2 = 0;
    private int pendingPlayIndex;
    private String livePlayParams;

    /**
     * type picks the source list. "tag_play_search" uses the search list, "tag_play_his" and
     * "tag_play_fav" use channelListAll and take categoryId from the channel, and
     * "tag_play_oklist" uses channelListAll and keeps categoryId. Any other type keeps the
     * previous channelList. index must be a valid position in the chosen list.
     */
    private void playChannel(int index, ArrayList<ChannelListBean> channelListAll, ArrayList<ChannelListBean> channelListBeanSearch, String type) {
        // livePlayParams is appended to every m3u8 URL in playLinkAt, so it is reloaded from
        // preferences whenever it is empty.
        if (livePlayParams == null || livePlayParams.equals("")) {
            SLog.log("OkListView", "如果此处未空，肯定是播放失败了啊。。。=>>>>>>>>>>>>>>>>>" + livePlayParams);
            livePlayParams = (String) SharedPreferencesUtil.getParam(mContext, "live_play_params", "");
        }
        if (type.equals("tag_play_search")) {
            channelList = channelListBeanSearch;
            if (channelList != null && index < channelList.size()) {
                ChannelListBean channelListBean = channelList.get(index);
                if (null != channelListBean) {
                }
            }
            if (channelList != null && channelList.size() > 0 && index < channelList.size()) {
                ArrayList<CatagoryListBean> catagoryListBeen = channelList.get(index).getCatagoryList();
                if (catagoryListBeen != null && catagoryListBeen.size() > 0) {
                    categoryId = catagoryListBeen.get(0).getId();
                    // Message 1001 is posted only when the search hit's first category is not yet
                    // in categoryMap.
                    if (categoryMap != null && categoryMap.get(categoryId) == null) {
                        handlerHolder.sendEmptyMessage(1001);
                    }
                }
            }
        } else if (type.equals("tag_play_his") || type.equals("tag_play_fav")) {
            channelList = channelListAll;
            categoryId = channelList.get(index).getCategoryId();
        } else if (type.equals("tag_play_oklist")) {
            channelList = channelListAll;
        }
        reportFeedback(channelList, index);


        currentCategory = categoryMap.get(categoryId);
        NowSelectChannelManager.getInstance().setChannelListBean(channelList.get(index), index);
        String lockAdult = channelList.get(index).getProType();
        // A proType of "2" with "lock_channel_unlock" still "false" shows the child lock and plays
        // nothing. NowSelectChannelManager and the feedback info have already been updated for
        // this channel by then.
        if (lockAdult != null && ((String) SharedPreferencesUtil.getParam(mContext, "lock_channel_unlock", "false")).equals("false") && lockAdult.equals("2")) {
            showChildLock("");
        } else {
            // curAreaName holds the channel's proType here, and it is persisted below as
            // "play_lock_adult": "2" for locked channels, otherwise empty.
            curAreaName = lockAdult;
            playChannelId = channelList.get(index).getId();
            pendingPlayIndex = index;

            clickCategoryId = categoryId;
            // A click on the channel already playing only moves focus. channelGroupName is set
            // below to the new id, so a second click on the same channel also lands here.
            if (!isPlayingSameChannel()) {
                cmsDataListener.onChannelChanged(NowSelectChannelManager.getInstance().getChannelListBean().getName(), (NowSelectChannelManager.getInstance().getPlayIndex()+1)+"");
                channelGroupName = playChannelId;
                if (clickCategoryId != null && !clickCategoryId.equals("")) {
                    SharedPreferencesUtil.setParam(mContext, "play_category_id", clickCategoryId);
                }
                if (playChannelId != null && !playChannelId.equals("")) {
                    SharedPreferencesUtil.setParam(mContext, "play_channel_id", playChannelId);
                }
                if (curAreaName != null && curAreaName.equals("2")) {
                    SharedPreferencesUtil.setParam(mContext, "play_lock_adult", curAreaName);
                } else {
                    SharedPreferencesUtil.setParam(mContext, "play_lock_adult", "");
                }
                channelId = playChannelId;
                SLog.log("OkListView", "mChannelId " + channelId);

                if (channelListBeanSearch == null) {
                    if (null != programAdapter)
                        programAdapter.refreshPlayingId();
                } else {
                    searchAdapter.refresh();
                }
                areaAdapter.notifyDataSetChanged();
                channelNameView.setText(channelList.get(index).getName());
                LiveHisDBUtil.addHistory(categoryMap, channelList, index, selectedAreaIndex == 2 ? BaseApplication.mContext.getString(R.string.area_fav) : "");
                linkBeans = channelList.get(index).getLinksBeen();
                // Playback always resets the EPG to slot 7, so epgTimeSlots needs at least 8
                // entries for the loadEpg call below.
                epgSelectedIndex = 7;
                if (null != linkBeans && linkBeans.size() > 0) {
                    // -1 means the line used last is not among this channel's links, so a line is
                    // chosen afresh.
                    int dex = LivePlayUtil.indexOfLink(linkBeans, currentLine);
                    SLog.log("OkListView", "dex===================>>>>>>>>>>>>" + dex);
                    if (dex == -1) {
                        int httpCount = -1;
                        int directUrlIndex = -1;
                        int mlinkbeanSize = linkBeans.size();
                        int i;
                        // Scan order matters: a link with a real film id (not empty and not the
                        // text "null") stops the scan with no direct line, so playback falls to
                        // P2P below. PLAYBACK links are skipped. An rtmp or rtmfp link is played
                        // only when it is the first entry; later ones are passed over.
                        for (i = 0; i < mlinkbeanSize; i++) {
                            String filmid = linkBeans.get(i).getFilmid();
                            if (!TextUtils.isEmpty(filmid) && !filmid.equals("null")) {
                                SLog.log("OkListView", "httpCount =-1 !!!!!!!!!!==>" + filmid);
                                directUrlIndex = -1;
                                break;
                            }
                            String mediaType = linkBeans.get(i).getMediaType();
                            if (mediaType != null && mediaType.equals("PLAYBACK")) {
                                SLog.log("OkListView", "mediaType.equals(\"PLAYBACK\")!!!!!!!!!!!!");
                                continue;
                            }
                            String httpurl = linkBeans.get(i).getHttpurl();
                            SLog.log("OkListView", "URL=======================>>>>>>>>>>>>>>>>>>" + httpurl);
                            if (!TextUtils.isEmpty(httpurl)) {
                                if (httpurl.startsWith("http") || httpurl.startsWith("https")) {
                                    // A lone http link is played at once and directUrlIndex is set
                                    // to 0. The break leaves i below the size, so the check below
                                    // does not overwrite it.
                                    if (linkBeans.size() == 1) {
                                        SLog.log("OkListView", "只有一个地址，不需要去请求,直接播 mLinkBean.size()=》" + linkBeans.size());
                                        playLinkAt(0);
                                        directUrlIndex = 0;
                                        break;
                                    } else {
                                        // httpCount starts at -1, so it ends as the index of the
                                        // last probe. For three plain http links with no film id
                                        // the loop runs to i = 3 and httpCount becomes 2.
                                        // directUrlIndex becomes 2, so no link is played here;
                                        // only the probes are started.
                                        httpCount++;
                                        DowIndexesBean bean = new DowIndexesBean();
                                        bean.setUrl(httpurl);
                                        DownloadManager.getInstance().startDownload(bean, i, this);
                                        SLog.log("OkListView", "DownloadManager.getInstance().downloadMedia=>" + httpurl);
                                        continue;
                                    }
                                } else if (httpurl.startsWith("rtmp") || httpurl.startsWith("rtmfp")) {
                                    if (i == 0) {
                                        SLog.log("OkListView", "url size ==1，并且是非http的，直接开播==>" + httpurl);
                                        playLinkAt(i);
                                        directUrlIndex = i;
                                        break;
                                    }
                                }
                            }
                        }
                        // When every link was checked, pending http requests count as direct lines
                        if (i >= mlinkbeanSize) {
                            directUrlIndex = httpCount;
                        }
                        if (directUrlIndex >= 0) {
                            SLog.log("OkListView", "checkPlay===>说明有直连的讯轮,不需要播放P2P");
                        } else {
                            // Fall back to the first link that carries a P2P film id
                            String div = "";
                            int num = 0;
                            for (int j = 0; j < linkBeans.size(); j++) {
                                String filmid = linkBeans.get(j).getFilmid();
                                if (filmid != null && !filmid.equals("")) {
                                    num = j;
                                    break;
                                }
                            }
                            div = linkBeans.get(num).getFilmid();
                            channelTypeName = div;
                            mUrl = channelTypeName;
                            SLog.log("OkListView", "mUrl:::" + mUrl);
                            applyCodecSettings(linkBeans.get(num).getCodec());
                            String server = linkBeans.get(num).getServer();
                            if (server != null && !server.equals("")) {
                                SharedPreferencesUtil.setParam(mContext, "play_issued_server_p2p", server);
                            }
                            addPlayRecall(new RecallBean(clickCategoryId, playChannelId, channelList.get(index).getName(), lockAdult, String.valueOf(index + 1), mUrl, mPlayerType, mDecodeType));
                            playM3u8Video();
                        }
                    } else {
                        // A repeated line whose URL passes isValidUrlFormat, while isQueryDue
                        // allows it, asks the presenter for server load first. Otherwise the same
                        // line is played right away.
                        if (Tools.isValidUrlFormat(linkBeans.get(dex).getHttpurl()) && LivePlayUtil.isQueryDue(lastClickTime)) {
                            SLog.log("OkListView", "线路相同，并且是直连的IP地，请先查询负载状态");
                            loadqueryPresenter.checkServerLoad(linkBeans.get(dex).getHttpurl(), playChannelId, dex);
                        } else {
                            SLog.log("OkListView", "线路相同,并且是域名线路,不用请求，直接开播 index...url...mLineServer-1###" + dex + "###" + currentLine);
                            playLinkAt(dex);
                        }
                    }
                } else {
                    SLog.log("OkListView", "mLinkBean ==NULL");
                }
                // The EPG is requested even when the channel has no links.
                loadEpg(channelId, DateUtil.getMillisecondsOfDate(epgTimeSlots.get(epgSelectedIndex)));
            }
        }
    }

    private void reportFeedback(ArrayList<ChannelListBean> channelList, int index) {
        SLog.log("OkListView", " addFeedbackInfo ");
        FeedbackInfo feedbackInfo = new FeedbackInfo(BaseApplication.mContext);
        feedbackInfo.setType("1");
        feedbackInfo.setCategory(channelList.get(index).getCategoryName());
        feedbackInfo.setChannelName(channelList.get(index).getName());
        if (null != channelList.get(index).getLinksBeen() && channelList.get(index).getLinksBeen().size() > 0) {
            if (null != channelLogoUrl && !channelLogoUrl.equals("")) {
                if (channelLogoUrl.contains(".m3u8")) {
                    feedbackInfo.setVideoUrl(channelList.get(playIndex).getLinksBeen().get(0).getHttpurl());
                } else if (null != channelTypeName && !channelTypeName.equals("")) {
                    feedbackInfo.setVideoUrl(channelList.get(playIndex).getLinksBeen().get(0).getFilmid());
                }
            }
        }

        // The default here is 2, so an unset "live_decode" is reported as decoder "1".
        int decoder = (Integer) SharedPreferencesUtil.getParam(mContext, "live_decode", 2);
        if (decoder == 2) {
            feedbackInfo.setDecoder("1");
        } else {
            feedbackInfo.setDecoder("0");
        }
        FeedbackManager.getInstance().setFeedbackInfo(feedbackInfo);
    }

    /**
     * Besides comparing ids, this moves focus when the channel matches.
     */
    private boolean isPlayingSameChannel() {
        boolean isPlayingSameChannel = false;
        if (null != channelGroupName && null != playChannelId && channelGroupName.equals(playChannelId)) {
            focusMoveListener.onFocusMove();
            SLog.log("checkPlayUrl", "checkPlayUrl1111..");
            isPlayingSameChannel = true;
        }
        return isPlayingSameChannel;
    }

    private void playLinkAt(int index) {
        // An out-of-range index plays nothing and only logs.
        if (linkBeans != null && linkBeans.size() > 0 && index < linkBeans.size()) {
            String domainUrl = linkBeans.get(index).getHttpurl();
            applyCodecSettings(linkBeans.get(index).getCodec());
            if (!TextUtils.isEmpty(domainUrl)) {
                boolean isM3u8 = domainUrl.contains("m3u8");
                if (isM3u8) {
                    // m3u8 URLs get the play params as a query. For example, "<url>.m3u8" becomes
                    // "<url>.m3u8?mode=1&params=" + livePlayParams + "&key=". If the URL is empty,
                    // mUrl keeps its previous value and is still played.
                    mUrl = domainUrl + "?mode=1&params=" + livePlayParams + "&key=";
                } else {
                    mUrl = domainUrl;
                }
            }
            // This relies on pendingPlayIndex having been set by playChannel before this call.
            addPlayRecall(new RecallBean(clickCategoryId, playChannelId, channelList.get(pendingPlayIndex).getName(), channelList.get(pendingPlayIndex).getProType(), String.valueOf(pendingPlayIndex + 1), mUrl, mPlayerType, mDecodeType));
            playM3u8Video();
        }
        if (null != linkBeans) {
            SLog.log("OkListView", "playHttpRtmpUrl()=>播放索引index===>" + index + "#####" + linkBeans.toString());
        }
    }

    private void applyCodecSettings(String div) {
        // H.265 forces player 3 with decode 1. Any other codec, null included, uses player 1 and
        // the stored "live_decode" (default 1).
        if (null != div && div.equals("H.265")) {
            mPlayerType = 3;
            mDecodeType = 1;
        } else {
            mPlayerType = 1;
            mDecodeType = (int) SharedPreferencesUtil.getParam(mContext, "live_decode", 1);
        }
        // Writing mDecodeType back means that after an H.265 channel, "live_decode" holds 1. A
        // later non-H.265 channel then reads 1, not its old value.
        SharedPreferencesUtil.setParam(mContext, "live_decode", mDecodeType);
        SharedPreferencesUtil.setParam(mContext, "play_h265", "" + mPlayerType);
    }

    private int epgSelectedIndex;

    /**
     * Returns the panel to the category and channel list, then restores the area name, list and
     * focus to the channel that is playing.
     */
    public void resetView() {
        programAdapter.setIndex(-1);
        handlerHolder.sendEmptyMessage(1039);
        handlerHolder.sendEmptyMessage(1007);
        livePlayParams = (String) SharedPreferencesUtil.getParam(mContext, "live_play_params", "");
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bgLayout.getLayoutParams();
        layoutParams.leftMargin = 0;
        bgLayout.setLayoutParams(layoutParams);

        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) epgLayout2.getLayoutParams();
        // This aligns epgLayout2 with the right edge of categoryPanel. It needs categoryPanel to
        // be laid out already; before layout, getLeft and getWidth are 0.
        layoutParams1.leftMargin = categoryPanel.getLeft() + categoryPanel.getWidth();
        epgLayout2.setLayoutParams(layoutParams1);

        hintLayout.setVisibility(View.GONE);
        epgPanel.setVisibility(View.GONE);
        areaLayout2.setVisibility(View.GONE);

        epgOverlay.setVisibility(View.GONE);
        epgDetailBgLayout.setVisibility(View.GONE);
        epgHintLayout.setVisibility(View.GONE);

        leftPanelLayout.setAlpha(1.0f);

        leftPanelLayout.setVisibility(View.VISIBLE);
        categoryPanel.setVisibility(View.VISIBLE);
        epgLayout2.setVisibility(View.GONE);
        searchLayout.setVisibility(View.GONE);
        bgLayout.setVisibility(View.VISIBLE);
        dateLayout.setVisibility(View.VISIBLE);
        channelEmptyText.setVisibility(View.GONE);
        programListView.setVisibility(View.VISIBLE);
        handlerHolder.sendEmptyMessage(1007);

        SLog.log("OkListView", "mCategoryIdClick=>" + clickCategoryId + "##mCategoryId=>" + categoryId + "####mPlayId" + playChannelId);
        if (!filterMode) {
            // A clicked category that is empty or the text "null" falls back to categoryId. After
            // the next step both hold the same id whenever either one was set.
            if (null != categoryId && !categoryId.equals("")
                    && (null == clickCategoryId || clickCategoryId.equals("null") || clickCategoryId.equals(""))) {
                clickCategoryId = categoryId;
            }
            if (null != clickCategoryId && !clickCategoryId.equals("")) {
                categoryId = clickCategoryId;
            }
            if (categoryMap != null && categoryMap.size() > 0 && programAdapter != null) {
                CategorysBean categorysBean = null;
                // The area is chosen from the displayed area name. History maps to index 1 and
                // favorites to index 2; any other name is treated as a category.
                if (areaNameView.getText().toString().trim().equals(mContext.getString(R.string.area_history))) {
                    categorysBean = LiveHisDBUtil.queryAllHistory();
                    selectedAreaIndex = 1;
                } else if (areaNameView.getText().toString().trim().equals(mContext.getString(R.string.area_fav))) {
                    categorysBean = LiveFavDBUtil.queryAllFavorites();
                    selectedAreaIndex = 2;
                } else {
                    if (categoryMap.get(clickCategoryId) != null) {
                        selectedAreaIndex = LiveIndexUtil.indexOfCategory(areaAdapter.getCategories(), clickCategoryId);
                        categorysBean = categoryMap.get(clickCategoryId);
                        playIndex = LiveIndexUtil.indexOfChannelInBean(categoryMap.get(clickCategoryId), playChannelId);
                        SLog.log("OkListView", "onResetView..mSelectedAreaIndex===>" + selectedAreaIndex);
                        if (categorysBean != null && categorysBean.getChannelListBeen() != null &&
                                playIndex < categorysBean.getChannelListBeen().size() && categorysBean.getChannelListBeen().size() > 0) {
                            if (areaAdapter.getCategories() != null && areaAdapter.getCategories().size() > 0 && areaAdapter.getCategory(selectedAreaIndex) != null) {
                                areaNameView.setText(areaAdapter.getCategory(selectedAreaIndex).getName());
                            } else {
                                SLog.log("OkListView", "tv_area_name.setText(not data)");
                            }
                        }
                    } else {
                        SLog.log("OkListView", "oklist 获取失败");
                    }
                }
                // An empty history or favorites list falls back to the clicked category.
                if (categorysBean == null || categorysBean.getChannelListBeen() == null || categorysBean.getChannelListBeen().size() <= 0) {
                    categorysBean = categoryMap.get(clickCategoryId);
                    selectedAreaIndex = LiveIndexUtil.indexOfCategory(areaAdapter.getCategories(), clickCategoryId);
                }
                if (categorysBean != null && categorysBean.getChannelListBeen() != null && categorysBean.getChannelListBeen().size() > 0) {
                    currentCategory = categorysBean;
                    playIndex = LiveIndexUtil.indexOfChannel(selectedAreaIndex, categoryMap, playChannelId, areaAdapter.getCategories(), currentCategory);
                } else {
                    playIndex = LiveIndexUtil.indexOfChannelInBean(currentCategory, playChannelId);
                }
                SLog.log("OkListView", "mCategorysBean liveindex=>" + playIndex);
                if (categorysBean != null && categorysBean.getChannelListBeen() != null && categorysBean.getChannelListBeen().size() > 0 &&
                        playIndex < categorysBean.getChannelListBeen().size()) {
                    programAdapter.setChannels(categorysBean.getChannelListBeen());

                    if (epgCache != null && epgCache.get(playChannelId) != null) {
                        PlayEpgManager.getInstance().setmChannelEpgBean(epgCache.get(playChannelId));
                    }

                    if (NowSelectChannelManager.getInstance().getChannelListBean() != null) {
                        cmsDataListener.onChannelChanged(NowSelectChannelManager.getInstance().getChannelListBean().getName(), (NowSelectChannelManager.getInstance().getPlayIndex()+1)+"");
                    }
                    if (selectedAreaIndex != 1 && selectedAreaIndex != 2) {
                        selectedAreaIndex = LiveIndexUtil.indexOfCategory(areaAdapter.getCategories(), clickCategoryId);
                    }
                    channelId = categorysBean.getChannelListBeen().get(playIndex).getId();
                    SLog.log("OkListView", "mChannelId " + channelId);
                    // The playing row is scrolled to half the list height.
                    LiveIndexUtil.focusAndScrollTo(programListView, playIndex, programListView.getHeight() / 2);
                    areaNameView.setText(areaAdapter.getCategory(selectedAreaIndex).getName());
                    SLog.log("OkListView", "onResetView=>选中的栏目与列表的索引分别是:" + selectedAreaIndex + "$$" + playIndex);
                } else {
                    SLog.log("OkListView", "KeyCodeCenter=>categorysBean ==null");
                }
            } else {
                SLog.log("OkListView", "无数据");
            }
        } else {
            // In filter mode the adapter's current list is kept, and the playing channel is
            // scrolled to the stored clickY offset.
            if (programAdapter != null && programAdapter.getChannels() != null && programAdapter.getChannels().size() > 0) {
                int index = LiveIndexUtil.indexOfChannelInList(programAdapter.getChannels(), playChannelId);
                LiveIndexUtil.focusAndScrollTo(programListView, index, clickY);
                SLog.log("OkListView", "Filter..index=>" + index);
            }
        }
    }

    /**
     * This is a 300 ms debounce, and only accepted clicks move the timer. After an accepted click
     * at 1000 ms, a click at 1250 ms is rejected and one at 1301 ms is accepted.
     */
    private boolean shouldHandleClick() {
        long thisTime = System.currentTimeMillis();
        boolean handler = false;
        if (thisTime - lastClickTime2 > 300) {
            handler = true;
            lastClickTime2 = thisTime;
        }
        return handler;
    }

    public boolean isAreaPanelShown() {
        // Any state other than VISIBLE, GONE or INVISIBLE, counts as shown.
        return epgLayout2.getVisibility() != View.VISIBLE;
    }


}
