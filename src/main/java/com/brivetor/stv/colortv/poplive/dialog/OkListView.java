/*
 * Presents the OK-key overlay of the live player and turns remote keys, list selections and bus
 * events into channel playback. Category and channel data arrive as RxBus events (ColumnBeanEvent,
 * CacheChannelEvent, ChannelBeanEvent) and are cached in categoryMap. New requests leave through
 * cmsDataListener (onSwitchArea, onSwitchEpg, onSearch), and EPG answers come back through
 * onEpgListSuccess and onEpgListError. playChannel records and persists the chosen channel, then
 * plays a link directly, waits for DownloadManager or the load query to call back, or hands a P2P
 * film id to playMonitorListener through playM3u8Video. UI toggles and delayed work run as
 * handlerHolder messages dispatched by onReceiveMessage; the constructor must run initView before
 * initData and initListeners, and handlerHolder exists only after initListeners.
 */
package com.brivetor.stv.colortv.poplive.dialog;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivetor.login.LoginManager;
import com.brivetor.stv.application.BaseApplication;
import com.brivetor.stv.autologin.AutoLogin;
import com.brivetor.stv.bean.CatagoryListBean;
import com.brivetor.stv.bean.CategoryListBean;
import com.brivetor.stv.bean.CategorysBean;
import com.brivetor.stv.bean.ChannelEpgBean;
import com.brivetor.stv.bean.ChannelListBean;
import com.brivetor.stv.bean.ColumnBean;
import com.brivetor.stv.bean.DowIndexesBean;
import com.brivetor.stv.bean.EpgBean;
import com.brivetor.stv.bean.LinksBean;
import com.brivetor.stv.bean.NowSelectChannelManager;
import com.brivetor.stv.bean.PlayBackBean;
import com.brivetor.stv.bean.PlayEpgManager;
import com.brivetor.stv.bean.ProgrammesBean;
import com.brivetor.stv.bean.RecallBean;
import com.brivetor.stv.bean.RecordingBean;
import com.brivetor.stv.bean.TagTypesBean;
import com.brivetor.stv.colortv.poplive.R;
import com.brivetor.stv.colortv.poplive.activity.PlayBackActivity;
import com.brivetor.stv.colortv.poplive.adapter.AreaAdapter;
import com.brivetor.stv.colortv.poplive.adapter.EpgAdapter;
import com.brivetor.stv.colortv.poplive.adapter.LeftWeekAdapter;
import com.brivetor.stv.colortv.poplive.adapter.ProgramAdapter;
import com.brivetor.stv.colortv.poplive.adapter.SearchAdapter;
import com.brivetor.stv.colortv.poplive.adapter.SearchInputAdapter;
import com.brivetor.stv.colortv.poplive.adapter.SubscribeAdapter;
import com.brivetor.stv.colortv.poplive.adapter.WeekAdapter;
import com.brivetor.stv.colortv.poplive.listenin.BezierAnimListener;
import com.brivetor.stv.colortv.poplive.listenin.PlayMonitor;
import com.brivetor.stv.colortv.poplive.listenin.ServerMonitor;
import com.brivetor.stv.colortv.poplive.mvp.LoadqueryContact;
import com.brivetor.stv.colortv.poplive.mvp.LoadqueryPresenterIml;
import com.brivetor.stv.colortv.poplive.util.CharacterUtil;
import com.brivetor.stv.colortv.poplive.util.FilterRequest;
import com.brivetor.stv.colortv.poplive.util.LiveIndexUtil;
import com.brivetor.stv.colortv.poplive.util.LivePlayUtil;
import com.brivetor.stv.colortv.poplive.util.LivehUtil;
import com.brivetor.stv.dialog.StreamChangeView;
import com.brivetor.stv.events.AccountSwitchingEvent;
import com.brivetor.stv.events.AllHideViewEvent;
import com.brivetor.stv.events.CacheChannelEvent;
import com.brivetor.stv.events.CallLockEvent;
import com.brivetor.stv.events.ChannelBeanEvent;
import com.brivetor.stv.events.ChildrenLockEvent;
import com.brivetor.stv.events.ColumnBeanEvent;
import com.brivetor.stv.events.LoadAdultEvent;
import com.brivetor.stv.events.LockBackEvent;
import com.brivetor.stv.events.PlaySubscribeEvent;
import com.brivetor.stv.events.RemindTextEvent;
import com.brivetor.stv.events.SearchInputEvent;
import com.brivetor.stv.events.SearchsEvent;
import com.brivetor.stv.events.SetEpgEvent;
import com.brivetor.stv.events.ShowEpgEvent;
import com.brivetor.stv.events.StartRecordingEvent;
import com.brivetor.stv.events.TagTypesBeanEvent;
import com.brivetor.stv.feedback.FeedbackInfo;
import com.brivetor.stv.feedback.FeedbackManager;
import com.brivetor.stv.listener.FocusMoveListener;
import com.brivetor.stv.player.IjkRecorderVideoView;
import com.brivetor.stv.playline.DownloadManager;
import com.brivetor.stv.playline.TrainingListener;
import com.brivetor.stv.proxy.P2PHelper;
import com.brivetor.stv.rxbus.RxBusManager;
import com.brivetor.stv.utils.DateUtil;
import com.brivetor.stv.utils.HandlerUtils;
import com.brivetor.stv.utils.LiveSetFocus;
import com.brivetor.stv.utils.Logger;
import com.brivetor.stv.utils.SLog;
import com.brivetor.stv.utils.SharedPreferencesUtil;
import com.brivetor.stv.utils.Tools;
import com.brivetor.stv.utils.cache.ACache;
import com.brivetor.stv.view.MyListView;
import com.db.DBLiveVideoSubscribe;
import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.utils.LiveFavDBUtil;
import com.utils.LiveHisDBUtil;
import com.utils.LiveLockDBUtil;
import com.utils.LiveVideoSubscribeDBUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 主播放页面OK键, 4个列表所在布局
 * <p>
 * Drives the OK-key panel (oklist_view) over live playback: the area, channel, search, week/EPG and
 * subscription lists. It switches categories and channels, picks a direct or P2P line once the load
 * and line checks report back, cycles through recently played channels, toggles locks, favourites,
 * subscriptions and recordings, plays back past programmes and restores its state in resetView. On
 * up/down it wraps a list's selection to the other end or keeps the selected row centred. Panels
 * slide by animating the leftMargin of bgLayout (area, channel and search) or epgLayout (EPG);
 * fades between areaLayout, leftPanelLayout and epgOverlay hide the hand-over. One instance is the
 * key, focus and selection listener of several lists and the handler's listener, so each callback
 * must work for every view it is attached to.
 */
public class OkListView implements View.OnClickListener, View.OnFocusChangeListener, View.OnKeyListener,
        AdapterView.OnItemSelectedListener, LoadqueryContact.ILoadqueryView, TrainingListener,
        HandlerUtils.OnReceiveMessageListener {
    private static final String TAG = "OkListView";
    /**
     * Passed as the first argument of cmsDataListener.onSwitchEpg in loadEpg, so EPG requests made
     * from this panel carry this tag for whoever answers them.
     */
    private static final String OKLIST = "OKLIST";
    /**
     * Named handler codes. onReceiveMessage also handles many bare numeric codes. MSG_LOAD_HISTORY
     * and MSG_LOAD_FAVORITES set selectedAreaIndex to 1 or 2 before reading the database, matching
     * the fixed history and favourites rows of the area list.
     */
    private static final int MSG_LOAD_HISTORY = 1;
    private static final int MSG_LOAD_FAVORITES = 2;
    /**
     * Asks cmsDataListener.onSwitchArea for the channels of categoryId, but only when categoryId
     * is non-empty. switchArea, resetPanels and loadHistoryOrFav remove it first; ColumnBeanEvent,
     * playChannel and the account switch send it without removing.
     */
    private static final int MSG_LOAD_CHANNELS = 1001;
    /**
     * The start and stop pair show or hide the channel-area loading icon and start or stop its
     * AnimationDrawable.
     */
    private static final int MSG_IPTV_START_LOADING = 1006;
    private static final int MSG_IPTV_STOP_LOADING = 1007;
    /**
     * Makes the program list visible, with optional focus on row 0, and hides the channel empty
     * text.
     */
    private static final int MSG_IPTV_SHOW_CHANNELS = 1012;
    /**
     * Copies the cached EPG of playChannelId for slot 7 of epgTimeSlots into PlayEpgManager, or
     * null when that key is missing.
     */
    private static final int MSG_IPTV_SET_PLAYING_EPG = 1040;

    /**
     * Created in initListeners. The bus handlers registered in initData, the animation callbacks
     * and the Rx observers all post to it, so every message case in onReceiveMessage runs on its
     * handler.
     */
    private HandlerUtils.HandlerHolder handlerHolder;
    private RelativeLayout contentLayout;
    /**
     * Set by each TagTypesBeanEvent; the first one is also used to build filterView.
     */
    private TagTypesBean tagType;
    private RelativeLayout rootLayout;
    private ImageView areaArrow;
    private String areaId;
    private RelativeLayout areaListLayout;
    /**
     * 头布局的左边LIstView
     */
    private MyListView areaListView;//地区
    private int areaPosition;
    /**
     * 左边Adapter
     */
    private AreaAdapter areaAdapter;//地区适配器
    /**
     * Column data for the LoadAdultEvent "lock_open" path. When it has no category rows it is
     * reloaded from ACache and given the four fixed rows (search, history, favourites,
     * subscriptions) at positions 0 to 3.
     */
    private ColumnBean column;
    // 父母锁
    private ChildLockView childLockView;//儿童锁
    /**
     * Index into channelList of the channel playChannel is starting. playLinkAt reads the recall
     * entry's name and proType from this index, because the link callbacks (onFinished,
     * onServerLoadResult) arrive after playChannel has returned.
     */
    private int pendingPlayIndex;
    /**
     * Appended as the params query of m3u8 live urls and of the playback url. playChannel reloads
     * it from SharedPreferences when it is empty, and resetView reloads it on every reopen.
     */
    private String livePlayParams;
    private ImageView arrowLeft;
    private ImageView arrowRight;
    private ImageView arrowUp;
    private ImageView arrowDown;
    /**
     * From AutoLogin.isStandardPlatform(). When true, setIconsVisibility hides every colour-key
     * hint icon whatever list has focus.
     */
    private boolean autoLoginEnabled;
    private RelativeLayout searchLayout;
    private RelativeLayout searchInputLayout;
    //搜索输入框
    private EditText searchEditText; /**搜索关键字**/
    //搜索结果列表
    private MyListView searchListView;//查询结果
    /**
     * 新搜索的Adapter
     */
    private SearchAdapter searchAdapter;
    /**
     * Built once from the first SearchInputEvent and set on channelRecyclerView; its items are the
     * key texts the search keyboard appends to searchKeyword.
     */
    private SearchInputAdapter searchInputAdapter;
    private RelativeLayout searchResultLayout;
    private TextView searchHintText;
    private TextView searchCountText;
    private TextView searchTitleText;
    private ImageView searchClearIcon;
    private RelativeLayout programLayout;
    private TextView areaNameView; /**频道分组名称**/
    //频道区域
    //节目
    /**
     * 中间节目列表
     */
    private MyListView programListView;// 节目列表
    // 节目适配器
    /**
     * 列表Adapter
     */
    private ProgramAdapter programAdapter;//节目适配器
    private RelativeLayout programContentLayout;
    private int programCount;
    private TextView channelEmptyText;
    private ImageView channelLoadingIcon;// 频道区域加载动画
    private AnimationDrawable channelLoadingAnim;// 频道区域加载动画
    private AnimationDrawable epgLoadingAnim;// 节目单区域加载动画
    /**
     * The category that number keys, up/down switching and message 1002 index into. changeChannel,
     * playChannel, resetView and the filter callback reassign it, so it can differ from what
     * categoryMap holds for categoryId.
     */
    private CategorysBean currentCategory;// 栏目实体类
    private TextView epgChannelName;
    private TextView epgCurrentName;
    private TextView epgNextName;
    private RelativeLayout epgTopLayout;
    private RelativeLayout epgContentLayout;
    private RelativeLayout weekLayout;
    private MyListView leftWeekListView; /**左侧星期列表**/
    private ImageView epgLoadingIcon;// 节目加载中动画
    //节目单区域
    private TextView epgEmptyText;// 无节目单
    private RelativeLayout subscribeLayout;
    private RelativeLayout subscribeContentLayout;
    private TextView subscribeEmptyText;
    private MyListView subscribeListView;
    private SubscribeAdapter subscribeAdapter; /**订阅列表适配器**/
    /**
     * Index into subscribeList of the reminder being counted down; playSubscribedChannel and
     * removeCurrentSubscribe both act on this entry.
     */
    private int subscribeIndex = 0;    // 预约节目的位置
    private String urlStartTime;
    private String urlEndTime;
    private RecordingSetupView recordingSetupView;
    /**
     * Set false by switchArea, then true when the area's channels are already in categoryMap or
     * when a ChannelBeanEvent arrives for pendingAreaId.
     */
    private boolean cacheLoaded;
    /**
     * Category whose channels switchArea had to request because categoryMap had no entry for it;
     * the matching ChannelBeanEvent sets cacheLoaded.
     */
    private String pendingAreaId;
    private View selectedAreaView;
    //订阅截流弹出显示界面
    //预约
    private SubscribeView subscribeView;
    private TextView epgDetailTitleText;
    private ImageView epgRecIcon;
    //订阅列表区域
    private ImageView delSubscribeIcon;
    private TextView epgDetailTimeText; /**节目时间**/
    private TextView epgDetailContentText; /**节目内容**/
    private ImageView epgDetailIcon;
    // 节目单列表
    private MyListView epgListView;//节目详单
    // 节目单适配器
    private EpgAdapter epgAdapter;//节目详单适配器
    private RelativeLayout leftWeekLayout;
    //筛选
    private FilterView filterView;
    /**
     * Built lazily the first time a filter tag is chosen, then reused; its results come back
     * through filterCallback.
     */
    private FilterRequest filterRequest;
    private RelativeLayout dateLayout;
    /**
     * Pixel width from the _486px dimension. showEpgView adds it to baseLeftMargin and
     * epgSlideOffset to place epgLayout.
     */
    private int dayPos;
    private RelativeLayout epgBottomLayout;
    /**
     * Pixel width from the _20px dimension, the first term of epgLayout's left margin in
     * showEpgView.
     */
    private int baseLeftMargin;
    /**
     * Screen height in pixels, read once in initView. showEpgDetail compares the selected row's
     * bottom plus the popup height against it to decide whether to move the popup.
     */
    private int screenHeight;
    private int selectedEpgIndex;
    //周数据区域适配器
    private WeekAdapter weekAdapter;//星期适配器
    //左侧周
    private LeftWeekAdapter leftWeekAdapter;
    private RelativeLayout epgDetailLayout;//节目单详情弹框
    private RelativeLayout epgDetailBgLayout;//节目单详情背景
    /**
     * Returned by isFullScreen. Starts true; selections in the area, program and search lists set
     * it false. While true, onClick and the EPG click only hand focus back through
     * focusMoveListener, and EPG selections clear focus instead of showing details.
     */
    private boolean mIsShow = true;
    /**
     * Checks the load of a direct line before playing it; the presenter answers through
     * onServerLoadResult with the channel id and link index that were passed in.
     */
    private LoadqueryContact.ILoadqueryPresenter loadqueryPresenter = new LoadqueryPresenterIml(this);
    /**
     * Delay in milliseconds, so MSG_LOAD_CHANNELS requests the area's channels 1000 ms after the
     * last switchArea with a category.
     */
    private int channelRequestDelay = 1000;
    /**
     * The area list's first onItemSelected call is skipped; later ones run selectArea.
     */
    private boolean isFirstSelect = true;
    /**
     * When true, the next changeChannel first recomputes playIndex from playChannelId in the
     * current category, so switching starts from the playing channel and not from a browsed row.
     * Selections and selectArea set it; changeChannel and playFirstChannel clear it.
     */
    private boolean isFirstLoad = true;
    //当前选中区域
    //标记当前选中的地区列表项
    // 4列表区域焦点索引
    /**
     * Position of the selected entry in areaAdapter's list: 0 search, 1 history, 2 favourites, 3
     * the week/subscribe panel (the start value), higher values the server categories. Value 1
     * labels new favourites as history, value 2 makes favourite changes reload through
     * MSG_LOAD_FAVORITES, and channel lists refresh the program list only while it is 3 or more.
     */
    private int selectedAreaIndex = 3;        //选择的分类的索引
    private String categoryId = "";         //当前分类的参数
    /**
     * Last column from ColumnBeanEvent, with the four fixed rows added. removeAdultCategories uses
     * it when given null and removes adult rows from it in place.
     */
    private ColumnBean defaultColumn = new ColumnBean();
    /**
     * Next position in recallList for playRecall; it wraps to 0 when it passes the end.
     */
    private int recallIndex = 0;
    /**
     * Recently played channels with the url and player settings that were used, filled by
     * addPlayRecall, which keeps at most two entries.
     */
    private ArrayList<RecallBean> recallList = new ArrayList<>();
    /**
     * True until the first usable category data triggers playDefaultChannel; onDestroy and the
     * account switch set it back to true so the next data starts playback again.
     */
    private boolean defaultPlayPending = true;
    /**
     * Row of the program list the colour keys (lock, favourite, filter) act on; the program list's
     * selection listener keeps it current.
     */
    private int selectedProgramIndex = 0;   //当前选中的program
    /**
     * While true, resetView leaves the filtered list in place and only scrolls to the playing
     * channel at clickY.
     */
    private boolean filterMode = false;// 过滤数据标志
    // 获取输入的频道数字
    /**
     * 已输入的频道号
     */
    private String channelNumberInput = "";// 已经输入遥控器键的值（keyCode 数字类型）
    /**
     * 频道ID
     */
    private String channelId = "";
    /**
     * Category of the channel actually playing, saved as play_category_id. categoryId can move on
     * while browsing, searching or loading, while this keeps pointing at the played category;
     * changeChannel and resetView restore categoryId from it.
     */
    private String clickCategoryId = "";
    //分类Id对应的节目数据
    /**
     * Channel data by category id, and under "fav" and "his" for the favourites and history lists;
     * filled by CacheChannelEvent and ChannelBeanEvent. A category with no entry here makes the
     * handler send MSG_LOAD_CHANNELS.
     */
    private HashMap<String, CategorysBean> categoryMap = new HashMap<>();/**所有的分组**/
    /**
     * 频道列表数据
     */
    private ArrayList<ChannelListBean> channelList = new ArrayList<>();
    /**
     * Zero-based position of the playing channel in the current category's channel list.
     * 当前列表播放的Program的Index
     */
    private int playIndex = 0;// 播放频道下标
    /**
     * Where message 1002 puts playIndex back when the channel it reaches is locked. changeChannel
     * sets it before each step, with the edge values described there.
     */
    private int previousPlayIndex = 0;
    /**
     * Values compared here are "up", "down", "notOnline" and "lock_onItemClick", besides empty.
     * playCurrentChannel and the LockBackEvent handler step playIndex by the last direction.
     */
    private String changeDirection = ""; /**切换节目的方向**/
    /**
     * Id of the channel chosen for playback, saved as play_channel_id. Row highlights, EPG cache
     * lookups, load-query answers and recall skipping all compare against it.
     */
    private String playChannelId = "";// 播放的频道id
    /**
     * Id of the last channel playChannel actually started. isPlayingSameChannel compares it with
     * playChannelId; onDestroy empties it so the next start is not taken for a repeat.
     */
    private String startedChannelId = "";
    /**
     * Links of the channel being started. onFinished and onServerLoadResult index into this list
     * when they answer later, so it must still hold that channel's links.
     */
    private ArrayList<LinksBean> linkBeans = new ArrayList<>();
    /**
     * Domain of the line onFinished last chose. playChannel looks for a link on the same domain
     * and, if found, skips probing all links again.
     */
    private String currentLine = "";
    /**
     * Time of the last load-query answer; LivePlayUtil.isQueryDue decides from it whether
     * playChannel checks the same line's load again.
     */
    private long lastLoadQueryTime = 0L;
    //视频播放参数
    private String mUrl = "";
    private String lastPlayUrl = "";
    /**
     * Film id used for the P2P proxy. After a proxy start, message 64 polls P2PHelper with it,
     * first after 10 s and then every 5 s.
     */
    private String p2pFilmId = "";
    /**
     * Set by applyCodecSettings: H.265 gives player type 3 and decode type 1, anything else player
     * type 1 and the stored live_decode value.
     */
    private int mPlayerType = 0;
    private int mDecodeType = 0;
    /**
     * Y of the clicked program row. resetView in filter mode scrolls the playing channel back to
     * this offset.
     */
    private int clickY = 0;
    private String searchKeyword = "";//搜索关键字
    /**
     * Position of the last clicked search result. With isSearchPlaying, playCurrentChannel(true)
     * replays that hit after the lock dialog succeeds instead of a category channel.
     */
    private int searchClickPos = 0;
    private boolean isSearchPlaying = false;
    /**
     * EPG responses keyed by channel id followed directly by the slot milliseconds string, e.g. id
     * "12" and slot "1700000000000" give "121700000000000".
     */
    private HashMap<String, ChannelEpgBean> epgCache = new HashMap<>();
    /**
     * Indexes the programme list of the first EPG entry. All uses check it against that list's
     * size first.
     * 当前显示详情的节目索引
     */
    private int currentProgramIndex = 0;
    /**
     * Date strings converted to slot milliseconds for EPG requests. A week list position is used
     * directly as an index here, and slot 7 is the one the panel opens on and the player's EPG is
     * taken from.
     */
    private ArrayList<String> epgTimeSlots = new ArrayList<>();
    /**
     * 点击时间间隔标记
     */
    private long lastClickTime = 0L;
    /**
     * Cleared when a left press at the search keyboard's edge slides back; message 1038 sets it
     * again 1.3 s later, so repeated left presses in that window do nothing.
     */
    private boolean isBorderHandled = true;
    /**
     * Edge flags set by the selection listeners of the program, EPG, week and left week lists.
     * onKey uses them to wrap a list round; being shared, they describe whichever list reported a
     * selection last.
     */
    private boolean atTop = false;
    private boolean atBottom = false;
    /**
     * Called by FilterView when a tag is picked. It rewrites the header as "group / tag" and, when
     * endView and filterView are set, runs a FilterRequest over favourites, history or the current
     * category, with the tag id as filter.
     */
    private BezierAnimListener.BezierAnims bezierAnimCallback = new BezierAnimListener.BezierAnims() {
        @Override
        public void onAnimate(View endView, String categoryId, String categoryName) {

            if (filterView != null) {
                // 隐藏筛选面板
                filterView.dismiss();
            }
            // The header is read before it is rewritten below, so the favourites and history tests
            // further down still see the previous header.
            String strValue = areaNameView.getText().toString().trim();
            if (strValue.startsWith(mContext.getString(R.string.area_history))
                    || strValue.startsWith(mContext.getString(R.string.area_fav))) {
                // 当前二级列表为收藏或历史
                String[] key = strValue.split("/");
                if (key.length > 0) {
                    areaNameView.setText((key[0] + " / " + categoryName).replace(" ", ""));
                }

            } else {
                // Other areas take the area row's name at selectedAreaIndex as prefix, and keep
                // the spaces.
                String titleName = areaAdapter.getCategory(selectedAreaIndex).getName();
                String channelNamer = titleName + " / " + categoryName;
                areaNameView.setText(channelNamer);
            }

            if (endView != null && filterView != null) {
                if (filterRequest == null) {
                    filterRequest = new FilterRequest();
                }

                if (strValue.startsWith(mContext.getString(R.string.area_fav))) {//二级菜单：收藏
                    CategorysBean favoritesBean = LiveFavDBUtil.queryAllFavorites();
                    filterRequest.setFilterParams(favoritesBean, categoryId, "", "", "");
                } else if (strValue.startsWith(mContext.getString(R.string.area_history))) {//二级菜单： 播放记录
                    CategorysBean historyBean = LiveHisDBUtil.queryAllHistory();
                    filterRequest.setFilterParams(historyBean, categoryId, "", "", "");
                } else {
                    // Inside this callback categoryId names the tag parameter, so the field is
                    // qualified to reach the current category.
                    CategorysBean currentCat = categoryMap.get(OkListView.this.categoryId);
                    filterRequest.setFilterParams(currentCat, categoryId, "", "", "");
                }

                filterRequest.setListener(filterCallback);
                filterRequest.request();
            }
        }

        @Override
        public void onAnimationStart() {
        }
    };
    /**
     * A non-empty result replaces the program list and turns filterMode on; a null or empty one
     * clears the list, turns filterMode off and shows the empty text. onError only logs.
     */
    private FilterRequest.IFilterRequest filterCallback = new FilterRequest.IFilterRequest() {
        @Override
        public void onResult(CategorysBean categorysBean) {
            if (categorysBean != null && categorysBean.getChannelListBeen() != null && categorysBean.getChannelListBeen().size() > 0) {
                SLog.log("OkListView", "onFilterSuccess=>" + categorysBean.toString());
                channelEmptyText.setVisibility(View.GONE);
                filterMode = true;

                // currentCategory becomes the filtered set, so number keys and up/down work on the
                // filtered channels.
                if (programAdapter!=null){
                    currentCategory = categorysBean;
                    programAdapter.setChannels(categorysBean.getChannelListBeen());
                    // Focuses the playing channel's row in the result, at offset 0.
                    int indexNew = LiveIndexUtil.indexOfChannelInBean(categorysBean, playChannelId);
                    LiveIndexUtil.focusAndScrollTo(programListView, indexNew, 0);
                }
            } else {//如果无数据显示页面无数据标识
                if (programAdapter!=null){
                    programAdapter.setChannels(null);
                }
                filterMode = false;
                channelEmptyText.setVisibility(View.VISIBLE);
                SLog.log("OkListView", "onFilterSuccess=>null");
            }
        }

        @Override
        public void onError(String s) {
            SLog.log("OkListView", "onFilterFail=>" + s);
        }

    };
    /**
     * Reminders for slot 7 of the week adapter, loaded by message 1046. Message 1044 drops entries
     * whose start has passed and raises the countdown for one starting within 30 s.
     */
    private ArrayList<DBLiveVideoSubscribe> subscribeList = new ArrayList<>();
    /**
     * Seconds left on the reminder dialog; message 1044 sets it to 10 and message 1045 counts it
     * down once per second.
     */
    private int countdownSeconds = 0;    // 倒计时时间
    private int remindIndex = 0;
    private Context mContext;
    /**
     * 主View
     */
    private View contentView;// ok内容视图
    /**
     * Link to the player screen: channel name display, area, EPG and search requests all go
     * through it.
     */
    private ServerMonitor.CmsDatraListener cmsDataListener;
    /**
     * Called when a click or key should leave the panel instead of acting, e.g. a click while the
     * panel is hidden or on the channel already playing.
     */
    private FocusMoveListener focusMoveListener;
    /**
     * Receives onPlayDirect for direct urls and onPlayProxy for P2P film ids from playM3u8Video.
     */
    private PlayMonitor.PlayMonitorListener playMonitorListener;//监听兼容播放器状态
    /**
     * Stopped by stopLivePlay just before the playback activity starts.
     */
    private IjkRecorderVideoView playerView;
    private RelativeLayout  bgLayout;
    private ImageView areaArrowIcon;
    private RelativeLayout areaLayout;
    /**
     * Slide distance in pixels for bgLayout and for the hint bar between the area panel and the
     * left panel. Going forward subtracts it and going back adds it, so it must not change between
     * the two or the panel will not return to its starting margin.
     */
    private int areaSlideOffset; /**左侧显示的长度**/
    private ImageView filterIcon;
    private ImageView focusIcon;
    private ImageView arrowLeftIcon;
    private ImageView arrowRightIcon;
    private RelativeLayout clearAllLayout;//清除all部分
    /**
     * The search keyboard grid (rv_search); its item texts are appended to searchKeyword on click.
     */
    private TvRecyclerView channelRecyclerView;
    private RelativeLayout bottomLayout;// 底部布局视图（搜索布局等布局）
    //搜索提示说明
    private TextView hintText;
    private TextView searchNameText;//Search
    //搜索结果个数标题
    private TextView countText;
    //栏目列表
    private RelativeLayout categoryPanel;
    private RelativeLayout leftPanelLayout;
    private RelativeLayout hintLayout;
    private RelativeLayout epgPanel;
    private TextView delSubscribeText;
    private TextView epgSubscribeText;
    private ImageView epgRemindIcon;
    private TextView channelNameView;
    private RelativeLayout epgLayout;
    private RelativeLayout epgOverlay;
    //星期
    private MyListView weekListView; // 星期列表
    private RelativeLayout epgHintLayout;
    /**
     * Slide distance for epgLayout. slideToEpg and slideBackFromEpg must use the same value, or
     * the panel drifts by the difference on each round trip.
     */
    private int epgSlideOffset;
    /**
     * Root inflated from oklist_view without a parent; getView returns it so the caller can attach
     * it.
     */
    private View panelView;
    /**
     * proType of the channel last started. "2" marks adult content: it is saved as
     * play_lock_adult, its category is not remembered on exit, and closing the child lock stops
     * it.
     */
    private String playingProType;
    /**
     * Shared by weekListView, where it indexes epgTimeSlots, and leftWeekListView. EPG answers are
     * accepted only for the slot at this index. playChannel and showEpgView reset it to 7.
     */
    private int epgSelectedIndex = 0;
    /**
     * Row of the subscription list that DEL removes; checked against the current list size before
     * use.
     */
    private int selectedSubscribeIndex = 0;
    /**
     * 频道列表请求完成标记
     */
    private boolean isRequestChannelFinished;
    private ImageView searchLoadingIcon;
    private AnimationDrawable searchLoadingAnim;
    // 节目列表显示时是否让首项获取焦点
    private boolean focusProgramList;
    /**
     * "PLAYBACK" when the highlighted channel has a playback link, otherwise empty; playBack
     * refuses to run without it.
     */
    private String mediaType;
    /**
     * Base playback url of the highlighted channel with the stored play params; playBack appends
     * start, end and type.
     */
    private String playbackUrl;

    public OkListView(View contentView, IjkRecorderVideoView playerView, ServerMonitor.CmsDatraListener cmsDataListener,
            FocusMoveListener focusMoveListener, PlayMonitor.PlayMonitorListener playMonitorListener) {
        // Only the context is taken from contentView; its visibility later tells whether the panel
        // is on screen.
        mContext = contentView.getContext();
        this.contentView = contentView;
        panelView = LayoutInflater.from(mContext).inflate(R.layout.oklist_view, null);
        this.cmsDataListener = cmsDataListener;
        this.focusMoveListener = focusMoveListener;
        this.playMonitorListener = playMonitorListener;
        this.playerView = playerView;
        // Order matters: initView finds views and builds adapters, initData subscribes to bus
        // events that touch them, and initListeners wires the lists and creates handlerHolder.
        initView();
        initData();
        initListeners();
    }

    public View getView() {
        return panelView;
    }

    private void initListeners() {
        // One instance serves as key and focus listener for several lists; onKey and onFocusChange
        // tell them apart by view id.
        areaListView.setOnKeyListener(this);
        programListView.setOnKeyListener(this);
        epgListView.setOnKeyListener(this);
        weekListView.setOnKeyListener(this);
        programListView.setOnFocusChangeListener(this);
        epgListView.setOnFocusChangeListener(this);
        searchListView.setOnKeyListener(this);
        weekListView.setOnItemSelectedListener(this);
        areaListView.setOnFocusChangeListener(this);
        weekListView.setOnFocusChangeListener(this);
        leftWeekListView.setOnKeyListener(this);
        // The holder calls onReceiveMessage for every message sent through it.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        // 1046 loads slot 7's subscriptions now; 1044 starts the once-per-second reminder check 3
        // s later.
        handlerHolder.sendEmptyMessage(1046);
        handlerHolder.sendEmptyMessageDelayed(1044, 3000L);
        leftWeekListView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View itemView, int position, long id) {
                // At position 0 only atTop is set and at the last position only atBottom; the
                // other flag keeps its value.
                if (position == 0) {
                    atTop = true;
                } else if (position == leftWeekAdapter.getCount() - 1) {
                    atBottom = true;
                } else {
                    atTop = false;
                    atBottom = false;
                }
                // epgSelectedIndex is reused as the left week day that message 1043 loads.
                epgSelectedIndex = position;
                // 延迟加载所选日期的节目单，快速滑动时只取最后一次
                handlerHolder.removeMessages(1043);
                handlerHolder.sendEmptyMessageDelayed(1043, 300L);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });
        weekListView.setOnItemSelectedListener(this);
        areaListView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View itemView, int position, long id) {
                // Any move in the area list leaves full-screen mode, so clicks act again.
                setIsShow(false);
                selectedAreaView = itemView;
                // The first selection after creation is ignored; every later one resets panels
                // through selectArea.
                if (isFirstSelect) {
                    isFirstSelect = false;
                } else {
                    selectArea(position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });
        areaListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // A hidden panel (contentView GONE) turns a click into a focus hand-back instead
                // of a selection.
                if (contentView.getVisibility() == View.GONE) {
                    SLog.log("OkListView",
                            "onClick=>\u5df2\u7ecf\u8fdb\u5165\u5168\u5c4f\u72b6\u6001,lv_area.setOnItemClickListener()");
                    focusMoveListener.onFocusMove();
                } else {
                    selectArea(position);
                }
            }
        });
        programListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long rowId) {
                int index = 0;
                if (contentView.getVisibility() == View.GONE) {
                    SLog.log("OkListView",
                            "onClick=>\u5df2\u7ecf\u8fdb\u5165\u5168\u5c4f\u72b6\u6001,lv_program.setOnItemClickListener()");
                    focusMoveListener.onFocusMove();
                } else {
                    SLog.log("OkListView", "\u5f53\u524d\u7126\u70b9\u5728 lv_program.setOnItemClickListener");
                    // channelList takes the adapter's list, so playback and the recall entry use
                    // the rows on screen.
                    channelList = programAdapter.getChannels();
                    String id = channelList.get(position).getId();
                    if (id != null && !id.equals("")) {
                        // For a category row, categoryId becomes the first of the channel's
                        // categories already in categoryMap, and keeps its old value if none is
                        // cached. For favourites and history rows the row's own category id is
                        // used.
                        if (!areaNameView.getText().toString().equals(mContext.getString(R.string.area_fav))
                                && !areaNameView.getText().toString().equals(mContext.getString(R.string.area_history))) {
                            // 取频道所属分类中第一个已加载的分类
                            ArrayList<CatagoryListBean> catagoryList = channelList.get(position).getCatagoryList();
                            if (catagoryList != null) {
                                for (; index < catagoryList.size(); index++) {
                                    String channelCategoryId = catagoryList.get(index).getId();
                                    if (categoryMap != null && categoryMap.get(channelCategoryId) != null) {
                                        categoryId = catagoryList.get(index).getId();
                                        break;
                                    }
                                }
                            }
                        } else if (channelList != null && channelList.size() > 0) {
                            categoryId = programAdapter.getChannels().get(position).getCategoryId();
                        }
                        // lock_onItemClick makes playCurrentChannel(true) replay this row without
                        // stepping playIndex after the lock dialog succeeds.
                        playIndex = position;
                        changeDirection = "lock_onItemClick";
                        // A locked channel shows the password prompt; the ChildrenLockEvent
                        // handler replays through playCurrentChannel(true) when the reported state
                        // is empty.
                        if (LiveLockDBUtil.hasLock(id)) {
                            showChildLock("");
                        } else {
                            // Saved for resetView, which in filter mode scrolls back to this row
                            // offset.
                            clickY = (int) itemView.getY();
                            ArrayList<ChannelListBean> channels = programAdapter.getChannels();
                            if (channels != null && channels.size() > 0 && playIndex < channels.size()) {
                                String ftype = channels.get(playIndex).getFtype();
                                // The row's ftype picks the tag: History and Fav rows take their
                                // category from the row, others keep categoryId. A null ftype
                                // plays nothing.
                                if (ftype != null) {
                                    if (ftype.equals("History")) {
                                        playChannel(playIndex, channels, null, "tag_play_his");
                                    } else if (ftype.equals("Fav")) {
                                        playChannel(playIndex, channels, null, "tag_play_fav");
                                    } else {
                                        playChannel(playIndex, channels, null, "tag_play_oklist");
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });
        programListView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View itemView, int position, long id) {
                SLog.log("OkListView", "\u5f53\u524d\u7126\u70b9\u5728lv_program.setOnItemSelectedListener");
                // Edge flags for onKey's wrap-round on the program list.
                if (position == 0) {
                    atTop = true;
                } else if (position == programAdapter.getCount() - 1) {
                    atBottom = true;
                } else {
                    atTop = false;
                    atBottom = false;
                }
                setIsShow(false);
                // The next up/down recomputes playIndex from the playing channel, not from the
                // browsed row.
                isFirstLoad = true;
                selectedProgramIndex = position;
                // The EPG detail popup belongs to the EPG list, so it is hidden when the program
                // list moves.
                if (epgDetailBgLayout.getVisibility() == View.VISIBLE) {
                    epgDetailBgLayout.setVisibility(View.GONE);
                }
                // loadPlaybackLinks sets channelId and the playback url for the highlighted row,
                // so the EPG and playback keys act on the browsed channel rather than the playing
                // one.
                if (programAdapter != null && currentCategory != null && programAdapter.getChannels() != null) {
                    loadPlaybackLinks(position, programAdapter.getChannels());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });
        epgListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                SLog.log("OkListView", "\u5f53\u524d\u7126\u70b9\u5728lv_epg.setOnItemClickListener");
                // A click opens the EPG action only when the panel is visible and not full screen,
                // and both the left week layout and the EPG list are showing. Otherwise focus is
                // handed back.
                if (!isFullScreen() && contentView.getVisibility() != View.GONE) {
                    if (leftWeekLayout.getVisibility() == View.VISIBLE && epgListView.getVisibility() == View.VISIBLE) {
                        playBack();
                    }
                } else {
                    SLog.log("checkPlayUrl", "checkPlayUr22222..");
                    focusMoveListener.onFocusMove();
                }
            }
        });
        epgListView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View itemView, int position, long id) {
                SLog.log("OkListView", "\u5f53\u524d\u7126\u70b9\u5728lv_epg.setOnItemSelectedListener");
                if (!isFullScreen() && contentView.getVisibility() != View.GONE) {
                    if (position == 0) {
                        atTop = true;
                    } else if (position == epgAdapter.getCount() - 1) {
                        atBottom = true;
                    } else {
                        atTop = false;
                        atBottom = false;
                    }
                    isFirstLoad = true;
                    setIsShow(false);
                    // The detail popup background appears only while the EPG list itself holds
                    // focus.
                    if (epgDetailBgLayout.getVisibility() == View.GONE && epgListView.hasFocus()) {
                        epgDetailBgLayout.setVisibility(View.VISIBLE);
                    }
                    // showEpgDetail reads programme number position from the first EpgBean of the
                    // adapter item.
                    showEpgDetail(position, itemView, epgDetailLayout, (ArrayList) epgAdapter.getItem(position));
                } else {
                    // In full-screen or hidden state an EPG selection only drops focus.
                    epgListView.clearFocus();
                    SLog.log("OkListView",
                            "\u5f53\u524d\u7126\u70b9\u5728lv_epg.setOnItemSelectedListener==>lv_epg.clearFocus");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });
        channelRecyclerView.setOnItemListener(new TvRecyclerView.OnItemListener() {
            @Override
            public void onItemPreSelected(TvRecyclerView parent, View itemView, int position) {
                // Pre-selected keys get the focus style with black text; onItemSelected switches
                // to the delete-selected background with white text.
                itemView.setBackgroundResource(R.drawable.ok_focus_style);
                ((TextView) itemView.findViewById(R.id.tv_chart))
                        .setTextColor(ContextCompat.getColor(mContext, R.color.color_000000));
            }

            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                itemView.setBackgroundResource(R.drawable.iv_all_delete_selected);
                ((TextView) itemView.findViewById(R.id.tv_chart))
                        .setTextColor(ContextCompat.getColor(mContext, R.color.color_ffffff));
                SLog.log("OkListView", "rv_search.setOnItemListener.onItemSelected" + position);
            }

            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                SLog.log("OkListView", "rv_search.onItemClick.onItemClick" + position);
                // Each key press appends the key text; resetSearch then restarts the delayed
                // search.
                searchKeyword = searchKeyword + (String) searchInputAdapter.getItems().get(position);
                searchEditText.setText(searchKeyword);
                // The keyword is empty here only if the key text was empty; then the spinner stops
                // and the no-result hint shows.
                if (searchKeyword.equals("") && searchAdapter != null) {
                    handlerHolder.sendEmptyMessage(1011);
                    handlerHolder.sendEmptyMessage(1017);
                } else {
                    resetSearch();
                }
            }
        });
        channelRecyclerView.setOnInBorderKeyEventListener(new TvRecyclerView.OnInBorderKeyEventListener() {
            @Override
            public boolean onInBorderKeyEvent(int direction, int keyCode, KeyEvent event) {
                boolean handled = true;
                SLog.log("OkListView", "setOnInBorderKeyEventListener---keyCode=>" + keyCode + "###direction=>" + direction);
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        // 左移只处理一次，1.3 秒后才允许再次处理
                        if (isBorderHandled && shouldHandleClick()) {
                            isBorderHandled = false;
                            handlerHolder.removeMessages(1038);
                            // Message 1038 fires after 1.3 s; it restores isBorderHandled and
                            // hides the results area.
                            handlerHolder.sendEmptyMessageDelayed(1038, 1300L);
                            slideBackToAreas();
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        // Right at the keyboard edge focuses the playing channel among the
                        // results, or row 0 when it is absent.
                        focusSearchResults(searchAdapter.getChannels());
                        break;
                    default:
                        // Keys other than left and right are reported as unhandled.
                        handled = false;
                        break;
                }
                return handled;
            }
        });
        searchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                if (!isFullScreen() && contentView.getVisibility() != View.GONE) {
                    SLog.log("OkListView", "lv_search_list.setOnItemClickListener");
                    ArrayList<ChannelListBean> channels = searchAdapter.getChannels();
                    if (channels != null && channels.size() > 0 && position < channels.size()) {
                        // searchClickPos and isSearchPlaying let playCurrentChannel replay this
                        // hit if the lock dialog interrupts it; playChannel then takes categoryId
                        // from the hit's first category.
                        searchClickPos = position;
                        isSearchPlaying = true;
                        playIndex = position;
                        SLog.log("checkPlayUrl", "checkPlayUrl=>checkPlay44444");
                        playChannel(position, null, channels, "tag_play_search");
                    }
                } else {
                    SLog.log("OkListView",
                            "onClick=>\u5df2\u7ecf\u8fdb\u5165\u5168\u5c4f\u72b6\u6001,lv_search_list.setOnItemClickListener()");
                    focusMoveListener.onFocusMove();
                }
            }
        });
        searchListView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View itemView, int position, long id) {
                setIsShow(false);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });
        // Remembers the subscription row so DEL knows which entry to remove.
        subscribeListView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View itemView, int position, long id) {
                selectedSubscribeIndex = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });
    }


    /**
     * Only areaLayout is checked; initView must have run first, or this throws
     * NullPointerException.
     */
    public  boolean isAreaShowing(){
        return areaLayout.getVisibility() == View.VISIBLE;
    }

    /**显示节目单详情弹框
     * @param index 下标
     * @param listViewItem 当前选中的item条目View
     * @param listViewContainer 节目单详情弹框
     * **/
    private void showEpgDetail(int index,View listViewItem,RelativeLayout listViewContainer,ArrayList<EpgBean> list) {
        if(list!=null&&list.size()>0){
            if(list.get(0)!=null){
                // Only programmes of the first EpgBean are used; an index past them leaves the
                // previous texts in place.
                if(index<list.get(0).getProgrammes().size()){
                    ProgrammesBean bean = (ProgrammesBean) list.get(0).getProgrammes().get(index);
                    if(bean!=null) {
                        epgDetailTitleText.setText(bean.getTitle());
                        String start = "";
                        String end = "";
                        if(bean.getStart()!=null){
                            // Start and end are millisecond strings, formatted as hour and minute;
                            // a missing one leaves that side empty, e.g. "-21:30".
                            start =  DateUtil.formatHourMinute(Long.parseLong(bean.getStart()));
                        }
                        if(bean.getEnd()!=null){
                            end = DateUtil.formatHourMinute(Long.parseLong(bean.getEnd()));
                        }
                        epgDetailTimeText.setText(start+"-"+end);
                        // A missing description still shows the label with nothing after it.
                        if(bean.getDescription()!=null){
                            epgDetailContentText.setText("Description: "+bean.getDescription());
                        }else{
                            epgDetailContentText.setText("Description: ");
                        }
                    }
                }
            }
        }

        // The popup moves to the row's screen Y only if row Y plus row height plus popup height
        // stays below screenHeight, or the row is last. E.g. Y 500, row 60, popup 200, screen 720:
        // 760 is not below 720, so a middle row leaves the popup where it was.
        if(listViewItem.getY()+listViewItem.getHeight()+listViewContainer.getHeight()<screenHeight|| index==epgAdapter.getCount()-1){
            int[] location = {-1, -1};
            listViewItem.getLocationOnScreen(location);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) listViewContainer.getLayoutParams();
            layoutParams.topMargin = location[1];
            if(index==epgAdapter.getCount()-1){/**是最后一项**/
                // The last row lifts the popup by the _60px dimension.
                layoutParams.topMargin = location[1] - (int) mContext.getResources().getDimension(R.dimen._60px_in720p);
            }
            listViewContainer.setLayoutParams(layoutParams);
        }
        // handleProgramAction and playBack act on this programme.
        currentProgramIndex = index;
    }

    /**
     * 焦点在分类列表上的回调
     *
     * @param lastCheckedPosition 选中的列表索引
     */
    private void selectArea(int lastCheckedPosition) {
        isFirstLoad = true;
        // 1005 shows the program list and hides the empty text before the panels change.
        handlerHolder.sendEmptyMessage(1005);
        SLog.log("OkListView","当前焦点在选中栏目列表=>"+lastCheckedPosition);
        // Row 0 is search, row 3 the week/subscription panel, rows above 3 server categories. Rows
        // 1 and 2 take the last branch, so the header holds the history or favourites name that
        // later code compares against.
        if (lastCheckedPosition==0) {
            searchNameText.setText(areaAdapter.getCategory(lastCheckedPosition).getName());
        } else if (lastCheckedPosition == 3) {
            areaNameView.setText("");
            epgTopLayout.setVisibility(View.VISIBLE);
            epgBottomLayout.setVisibility(View.GONE);
            bgLayout.setVisibility(View.GONE);
            RelativeLayout.LayoutParams hintLayoutParams = (RelativeLayout.LayoutParams) hintLayout.getLayoutParams();
            // areaSlideOffset is a pixel width read from the _200px dimension, used here as the
            // panel's left offset.
            hintLayoutParams.leftMargin = areaSlideOffset;
            hintLayout.setLayoutParams(hintLayoutParams);
            hintLayout.setVisibility(View.VISIBLE);
            leftWeekLayout.setVisibility(View.VISIBLE);
        } else {
            searchNameText.setText("");
            areaNameView.setText(areaAdapter.getCategory(lastCheckedPosition).getName());
        }
        resetPanels(lastCheckedPosition);
        // Only server categories switch the channel data here; rows 0 to 3 leave selectedAreaIndex
        // to resetPanels or the load messages.
        if (lastCheckedPosition > 3) {
            selectedAreaIndex = lastCheckedPosition;
            switchArea();
        }
    }

    /**清空搜索结果**/
    private void resetSearch() {
        // Clears the results, resets the count to zero, shows the results area and spinner, then
        // restarts message 1101 so startSearch runs 1 s after the last key.
        searchAdapter.setChannels(null);
        hintText.setVisibility(View.GONE);
        handlerHolder.sendEmptyMessage(1039);
        handlerHolder.sendEmptyMessage(1019);
        handlerHolder.sendEmptyMessage(1010);
        handlerHolder.removeMessages(1101);
        handlerHolder.sendEmptyMessageDelayed(1101, 1000L);
    }

    /**获取左侧星期和订阅列表的控件**/
    private void initLeftWeekViews() {
        epgPanel = panelView.findViewById(R.id.rl_left_week_enter);
        hintLayout = panelView.findViewById(R.id.rl_week_bg);
        leftWeekLayout = panelView.findViewById(R.id.rl_left_week);
        leftWeekListView = panelView.findViewById(R.id.lv_left_week);
        epgTopLayout = panelView.findViewById(R.id.rl_left_week_prompt);
        epgBottomLayout = panelView.findViewById(R.id.rl_left_subscribe_list);
        subscribeEmptyText = panelView.findViewById(R.id.tv__subscribenot_data);
        subscribeListView = panelView.findViewById(R.id.lv_subscribe_list);
        // The left week list holds the days that message 1043 reads by index; subscriptions are
        // shown per day.
        leftWeekAdapter = new LeftWeekAdapter(mContext, DateUtil.getNext7Days());
        SLog.log("OkListView","mLeftWeekAdapter.size: "+leftWeekAdapter.getCount());
        leftWeekListView.setAdapter(leftWeekAdapter);
        subscribeAdapter = new SubscribeAdapter(mContext);
        subscribeListView.setAdapter(subscribeAdapter);
    }

    private void initView() {
        // Decides whether colour-key hint icons are ever shown; see setIconsVisibility.
        autoLoginEnabled = AutoLogin.isStandardPlatform();
        screenHeight = mContext.getResources().getDisplayMetrics().heightPixels; /**获取屏幕高度**/
        // lock_switch is emptied on each start, so the green key asks to open the lock before it
        // will change locks.
        SharedPreferencesUtil.putString(mContext, "lock_switch", "");
        // The remembered category and channel are restored from preferences; playDefaultChannel
        // and ColumnBeanEvent use them for the first playback.
        categoryId = SharedPreferencesUtil.getString(mContext, "play_category_id", "");/**本地保存的分组Id**/
        playChannelId = SharedPreferencesUtil.getString(mContext, "play_channel_id", "");
        livePlayParams = SharedPreferencesUtil.getString(mContext, "live_play_params", "");
        String isLockAdult = SharedPreferencesUtil.getString(mContext, "play_lock_adult", "");
        // A remembered adult category (play_lock_adult "2") is not restored, so categoryId falls
        // back to empty and ColumnBeanEvent picks the first server category, row 4.
        if (isLockAdult!=null&&isLockAdult.equals("2")){
            categoryId="";
        }
        clickCategoryId = categoryId;
        // The slide animations add and subtract these offsets, so they are read once and not
        // changed afterwards.
        areaSlideOffset = (int) mContext.getResources().getDimension(R.dimen._200px_in720p);
        baseLeftMargin = (int) mContext.getResources().getDimension(R.dimen._20px_in720p);
        epgSlideOffset = (int) mContext.getResources().getDimension(R.dimen._166px_in720p);
        dayPos = (int) mContext.getResources().getDimension(R.dimen._486px_in720p);

        areaLayout = panelView.findViewById(R.id.rl_area);
        epgDetailBgLayout = panelView.findViewById(R.id.rl_epg_detail_bg);
        epgHintLayout = panelView.findViewById(R.id.rl_next_channel_list);

        epgOverlay = panelView.findViewById(R.id.rl_week);
        weekListView = panelView.findViewById(R.id.lv_week);

        // onItemSelected uses a week list position directly as an index into epgTimeSlots, so this
        // list and weekAdapter must line up day by day.
        epgTimeSlots = DateUtil.getPast7AndNext7DaysDashed();

        weekAdapter = new WeekAdapter(mContext, DateUtil.getPast7AndNext7Days());
        SLog.log("OkListView","mWeekAdapter.size: "+weekAdapter.getCount());
        // The week list's selection callback is this instance's onItemSelected, wired in
        // initListeners.
        weekListView.setAdapter(weekAdapter);
        clearAllLayout = panelView.findViewById(R.id.rl_clear_all);
        clearAllLayout.setOnClickListener(this);
        clearAllLayout.setOnFocusChangeListener(this);

        delSubscribeIcon = panelView.findViewById(R.id.iv_del_subscribe);
        delSubscribeText = panelView.findViewById(R.id.tv_del_subscribe);
        epgSubscribeText = panelView.findViewById(R.id.tv_epg_subscribe);
        epgRecIcon = panelView.findViewById(R.id.iv_epg_rec);
        epgRemindIcon = panelView.findViewById(R.id.iv_epg_remind);
        epgDetailLayout = panelView.findViewById(R.id.rl_epg_detail);
        epgDetailTitleText = panelView.findViewById(R.id.tv_detail_title);
        epgDetailTimeText = panelView.findViewById(R.id.tv_detail_time);
        epgDetailContentText = panelView.findViewById(R.id.tv_detail_content);
        filterIcon = panelView.findViewById(R.id.tv_filter);
        focusIcon = panelView.findViewById(R.id.tv_lock);
        arrowLeftIcon = panelView.findViewById(R.id.tv_fav);
        countText = panelView.findViewById(R.id.tv_search_result);
        arrowRightIcon = panelView.findViewById(R.id.tv_recall);
        areaArrowIcon = panelView.findViewById(R.id.iv_search_del);
        searchNameText = panelView.findViewById(R.id.tv_search_name);
        searchLoadingIcon = panelView.findViewById(R.id.iv_search_loading);

        epgLoadingIcon = panelView.findViewById(R.id.iv_epg_loading);
        channelLoadingIcon = panelView.findViewById(R.id.iv_channel_loading);
        areaNameView = panelView.findViewById(R.id.tv_area_name);
        rootLayout = panelView.findViewById(R.id.rl_root);
        leftPanelLayout = panelView.findViewById(R.id.rl_next_area);
        dateLayout = panelView.findViewById(R.id.rl_next_epg);

        epgEmptyText = panelView.findViewById(R.id.tv_epg_not_data);
        channelEmptyText = panelView.findViewById(R.id.tv_channel_not_data);

        // Base transparency for the panel; the fades later animate leftPanelLayout's alpha between
        // 0 and 1.
        rootLayout.setAlpha(0.95f);
        dateLayout.setAlpha(0.8f);
        leftPanelLayout.setAlpha(0.8f);
        dateLayout.setOnClickListener(this);
        leftPanelLayout.setOnClickListener(this);
        hintText = panelView.findViewById(R.id.tv_search_not_data);
        bottomLayout = panelView.findViewById(R.id.rl_search_list);

        epgLayout = panelView.findViewById(R.id.rl_epg);
        bgLayout = panelView.findViewById(R.id.rl_bg);
        areaListView = panelView.findViewById(R.id.lv_area);
        categoryPanel = panelView.findViewById(R.id.rl_channel);
        programListView = panelView.findViewById(R.id.lv_program);

        searchLayout = panelView.findViewById(R.id.rl_search);
        searchEditText = panelView.findViewById(R.id.et_search);
        channelRecyclerView = panelView.findViewById(R.id.rv_search);
        searchListView = panelView.findViewById(R.id.lv_search_list);
        channelRecyclerView.setSpacingWithMargins(mContext.getResources().getDimensionPixelSize(R.dimen._3px_in720p),mContext.getResources().getDimensionPixelSize(R.dimen._3px_in720p));
        // The loading icons' backgrounds must be AnimationDrawables, or these casts throw.
        channelLoadingAnim = (AnimationDrawable) channelLoadingIcon.getBackground();
        epgLoadingAnim = (AnimationDrawable) epgLoadingIcon.getBackground();
        searchLoadingAnim = (AnimationDrawable) searchLoadingIcon.getBackground();

        channelNameView = panelView.findViewById(R.id.tv_channel_name);
        epgListView = panelView.findViewById(R.id.lv_epg);

        // One lock dialog is built and reused; showChildLock shows it only when it is not already
        // showing.
        childLockView = new ChildLockView(mContext);
        areaAdapter = new AreaAdapter(mContext);
        programAdapter = new ProgramAdapter(mContext);
        epgAdapter = new EpgAdapter(mContext);
        searchAdapter = new SearchAdapter(mContext);

        searchListView.setAdapter(searchAdapter);
        areaListView.setAdapter(areaAdapter);
        programListView.setAdapter(programAdapter);
        epgListView.setAdapter(epgAdapter);

        // Runs last because it uses mContext and panelView just as the lookups above do.
        initLeftWeekViews();
    }

    /**播放分组的第一个**/
    private void playFirstChannel(){
        if(categoryMap!=null&&categoryMap.size()>0){
            CategorysBean categorysBean = categoryMap.get(clickCategoryId);
            if(categorysBean!=null&&categorysBean.getChannelListBeen()!=null&&categorysBean.getChannelListBeen().size()>0){
                clickCategoryId = ((ChannelListBean) categorysBean.getChannelListBeen().get(0)).getId();
                SLog.log("OkListView","数据正常不为空mCategoryIdClick=>"+clickCategoryId);
            }else{
                SLog.log("OkListView","数据空mCategoryIdClick=>NULL !!!!!!!!!");
            }
        }
        // isFirstLoad is cleared first so changeChannel does not replace playIndex with the
        // playing channel's position; playIndex 1 stepped by changeChannel(true) becomes 0, the
        // first channel.
        isFirstLoad= false;
        playIndex = 1;
        changeChannel(true);
        SLog.log("OkListView","播放当前分组第一个节目 index=>"+playIndex);
    }

    private void playCurrentChannel(boolean isUnLockPlayUrl){
        // True after a correct password: it resumes what the lock blocked. False plays channelList
        // at playIndex according to the row's ftype.
        if(isUnLockPlayUrl){
            // A search hit that was blocked is replayed first and the flag cleared, so the next
            // unlock goes to the category branch.
            if(isSearchPlaying){
                isSearchPlaying = false;
                if(searchAdapter!=null){
                    ArrayList<ChannelListBean> searchList = searchAdapter.getChannels();
                    if(searchList!=null){
                        SLog.log("checkPlayUrl","checkPlayUrl=>checkPlay55555");
                        playChannel(searchClickPos, null, searchList,"tag_play_search");
                    }
                }

            }else{
                SLog.log("OkListView","当解锁后播放的mCategoryId ID=》"+categoryId);
                clickCategoryId = categoryId;
                // With an empty categoryMap the playing group is gone, so the first channel of the
                // remembered category is played instead.
                if(categoryMap!=null&&categoryMap.size()>0){
                    if(areaNameView.getText().toString().trim().equals(mContext.getString(R.string.area_history))){
                        currentCategory = categoryMap.get("his");
                        SLog.log("OkListView","XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX上下切换的是his数据");
                    }else if(areaNameView.getText().toString().trim().equals(mContext.getString(R.string.area_fav))){
                        currentCategory = categoryMap.get("fav");
                        SLog.log("OkListView","XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX上下切换的是fav数据");
                    }else{
                        currentCategory = categoryMap.get(clickCategoryId);
                        SLog.log("OkListView","XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX上下切换的是正常数据");
                    }
                    // Message 1002 put playIndex back to previousPlayIndex when it hit the lock,
                    // so the step is redone here. E.g. "up" from 3 reaches 2, is reverted to 3,
                    // and becomes 2 again after unlock; at the top edge with 5 channels the
                    // reverted 5 becomes 4.
                    if(changeDirection.equals("up")){
                        playIndex--;
                        SLog.log("OkListView","**************************====222");

                    }else if(changeDirection.equals("down")){
                        SLog.log("OkListView","**************************====33333");
                        playIndex++;
                    }
                    // Stepped directions play from currentCategory; a click unlock
                    // (lock_onItemClick or empty) plays the adapter's list at playIndex.
                    if(changeDirection.equals("up")||changeDirection.equals("down")||changeDirection.equals("notOnline")){
                        // Nothing plays if currentCategory is null or playIndex is past its
                        // channels.
                        if(currentCategory!=null&&playIndex<currentCategory.getChannelListBeen().size()){
                            SLog.log("checkPlayUrl","checkPlayUrl=>checkPlay6666");
                            playChannel(playIndex, currentCategory.getChannelListBeen(), null,"tag_play_oklist");
                        }
                    }else if(programAdapter.getChannels()!=null){
                        SLog.log("checkPlayUrl","checkPlayUrl=>checkPlay7777");
                        playChannel(playIndex, programAdapter.getChannels(), null,"tag_play_oklist");
                    }
                }else{
                    SLog.log("OkListView","正在播的节目(加锁情况下)所在分组被下架后,需要默认播放第一个分组的第一个节目");
                    playFirstChannel();
                }
            }
        }else{
            // The non-unlock path records the current category as played and plays channelList at
            // playIndex.
            clickCategoryId = categoryId;
            SLog.log("OkListView","setPlayData mCategoryId ID=》"+categoryId);
            // A null ftype on the row plays nothing.
            if(channelList!=null&&channelList.size()>0&&playIndex<channelList.size()){
                String favResponse = channelList.get(playIndex).getFtype();
                if(favResponse!=null){
                    if(favResponse.equals("History")){
                        SLog.log("checkPlayUrl","checkPlayUrl=>checkPlay888");
                        playChannel(playIndex, channelList, null,"tag_play_his");
                    }else if(favResponse.equals("Fav")){
                        SLog.log("checkPlayUrl","checkPlayUrl=>checkPlay999");
                        playChannel(playIndex, channelList, null,"tag_play_fav");
                    }else{
                        SLog.log("checkPlayUrl","checkPlayUrl=>checkPlay@@@@@");
                        playChannel(playIndex, channelList, null,"tag_play_oklist");
                    }
                }
            }
        }
    }


    private void playChannel(int index, ArrayList<ChannelListBean> channelListAll, ArrayList<ChannelListBean> channelListBeanSearch, String type) {
        // Empty play params are reloaded from preferences because every m3u8 url built later
        // carries them.
        if (livePlayParams == null || livePlayParams.equals("")) {
            SLog.log("OkListView", "如果此处未空，肯定是播放失败了啊。。。=>>>>>>>>>>>>>>>>>" + livePlayParams);
            livePlayParams = (String) SharedPreferencesUtil.getParam(mContext, "live_play_params", "");
        }
        // The tag decides where channelList comes from: search results, history or favourites
        // rows, or the given category list.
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
                    // MSG_LOAD_CHANNELS is posted only when the search hit's first category is not
                    // yet in categoryMap.
                    if (categoryMap != null && categoryMap.get(categoryId) == null) {
                        handlerHolder.sendEmptyMessage(MSG_LOAD_CHANNELS);
                    }
                }
            }
        } else if (type.equals("tag_play_his") || type.equals("tag_play_fav")) {
            channelList = channelListAll;
            categoryId = channelList.get(index).getCategoryId();
        } else if (type.equals("tag_play_oklist")) {
            channelList = channelListAll;
        }
        // Feedback is filled before the lock check, so a locked channel is reported too.
        reportFeedback(channelList, index);

        // For a search hit whose category is not cached yet this is null until MSG_LOAD_CHANNELS
        // returns.
        currentCategory = categoryMap.get(categoryId);
        NowSelectChannelManager.getInstance().setChannelListBean(channelList.get(index), index);
        String lockAdult = channelList.get(index).getProType();
        // Adult channels (proType "2") show the lock prompt unless lock_channel_unlock is "true",
        // which switchArea sets for non-adult columns and a correct password sets too.
        if (lockAdult != null && ((String) SharedPreferencesUtil.getParam(mContext, "lock_channel_unlock", "false")).equals("false") && lockAdult.equals("2")) {
            showChildLock("");
        } else {
            // The playing channel's proType is kept, and it is persisted below as
            // "play_lock_adult": "2" for locked channels, otherwise empty.
            playingProType = lockAdult;
            playChannelId = channelList.get(index).getId();
            // Later link callbacks read the channel's name and proType at this index.
            pendingPlayIndex = index;

            // The played category becomes the remembered one and is saved below.
            clickCategoryId = categoryId;
            // A click on the channel already playing only moves focus. startedChannelId is set
            // below to the new id, so a second click on the same channel also lands here.
            if (!isPlayingSameChannel()) {
                cmsDataListener.onChannelName(NowSelectChannelManager.getInstance().getChannelListBean().getName(), (NowSelectChannelManager.getInstance().getPlayIndex()+1)+"");
                startedChannelId = playChannelId;
                if (clickCategoryId != null && !clickCategoryId.equals("")) {
                    SharedPreferencesUtil.setParam(mContext, "play_category_id", clickCategoryId);
                }
                if (playChannelId != null && !playChannelId.equals("")) {
                    SharedPreferencesUtil.setParam(mContext, "play_channel_id", playChannelId);
                }
                if (playingProType != null && playingProType.equals("2")) {
                    SharedPreferencesUtil.setParam(mContext, "play_lock_adult", playingProType);
                } else {
                    SharedPreferencesUtil.setParam(mContext, "play_lock_adult", "");
                }
                channelId = playChannelId;
                SLog.log("OkListView", "mChannelId " + channelId);

                // Only the list that started the play refreshes its playing mark.
                if (channelListBeanSearch == null) {
                    if (null != programAdapter)
                        programAdapter.refreshPlayingId();
                } else {
                    searchAdapter.refresh();
                }
                // The area list is redrawn so it can mark the played category.
                areaAdapter.notifyDataSetChanged();
                channelNameView.setText(channelList.get(index).getName());
                // In favourites (area 2) the history entry is labelled with the favourites name,
                // otherwise with an empty label.
                LiveHisDBUtil.addHistory(categoryMap, channelList, index, selectedAreaIndex == 2 ? BaseApplication.mContext.getString(R.string.area_fav) : "");
                linkBeans = channelList.get(index).getLinksBeen();
                // Slot 7 again, so the EPG load below and its answer match the same slot.
                epgSelectedIndex = 7;
                if (null != linkBeans && linkBeans.size() > 0) {
                    // dex is the link on the same domain as currentLine, or -1 when none matches.
                    int dex = LivePlayUtil.indexOfLink(linkBeans, currentLine);
                    SLog.log("OkListView", "dex===================>>>>>>>>>>>>" + dex);
                    // No known line: scan the links. A link with a film id stops the scan and
                    // forces P2P; PLAYBACK links are skipped; a single http link plays at once;
                    // several http links are each probed by DownloadManager, which answers in
                    // onFinished; an rtmp link plays at once only in position 0.
                    if (dex == -1) {
                        int httpCount = -1;
                        int directUrlIndex = -1;
                        int mlinkbeanSize = linkBeans.size();
                        int i;
                        for (i = 0; i < mlinkbeanSize; i++) {
                            String filmid = linkBeans.get(i).getFilmid();
                            // A film id of the text "null" counts as absent.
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
                                    // A single link needs no probe; directUrlIndex 0 marks direct
                                    // playback as started.
                                    if (linkBeans.size() == 1) {
                                        SLog.log("OkListView", "只有一个地址，不需要去请求,直接播 mLinkBean.size()=》" + linkBeans.size());
                                        playLinkAt(0);
                                        directUrlIndex = 0;
                                        break;
                                    } else {
                                        // httpCount counts probes started, from -1, so one probe
                                        // leaves it at 0.
                                        httpCount++;
                                        DowIndexesBean bean = new DowIndexesBean();
                                        bean.setUrl(httpurl);
                                        DownloadManager.getInstance().startDownload(bean, i, this);
                                        SLog.log("OkListView", "DownloadManager.getInstance().downloadMedia=>" + httpurl);
                                        continue;
                                    }
                                } else if (httpurl.startsWith("rtmp") || httpurl.startsWith("rtmfp")) {
                                    // An rtmp or rtmfp link later in the list is not played here;
                                    // onFinished can still fall back to it when every probe fails.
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
                        // E.g. three http links: the scan ends with httpCount 2, so directUrlIndex
                        // 2 and playback waits for onFinished. A scan stopped by a film id, or
                        // with only PLAYBACK links, leaves -1 and falls to P2P.
                        if (directUrlIndex >= 0) {
                            SLog.log("OkListView", "checkPlay===>说明有直连的讯轮,不需要播放P2P");
                        } else {
                            // Fall back to the first link that carries a P2P film id
                            int num = 0;
                            // If no link has a film id, num stays 0 and link 0's film id is used.
                            for (int j = 0; j < linkBeans.size(); j++) {
                                String filmid = linkBeans.get(j).getFilmid();
                                if (filmid != null && !filmid.equals("")) {
                                    num = j;
                                    break;
                                }
                            }
                            // For P2P the film id is both mUrl and the proxy id that playM3u8Video
                            // passes on.
                            p2pFilmId = linkBeans.get(num).getFilmid();
                            mUrl = p2pFilmId;
                            SLog.log("OkListView", "mUrl:::" + mUrl);
                            // The P2P link's codec sets the player and decoder before playback.
                            applyCodecSettings(linkBeans.get(num).getCodec());
                            String server = linkBeans.get(num).getServer();
                            if (server != null && !server.equals("")) {
                                SharedPreferencesUtil.setParam(mContext, "play_issued_server_p2p", server);
                            }
                            // P2P plays are recalled with the film id as url and this index plus
                            // one as the channel number.
                            addPlayRecall(new RecallBean(clickCategoryId, playChannelId, channelList.get(index).getName(), lockAdult, String.valueOf(index + 1), mUrl, mPlayerType, mDecodeType));
                            playM3u8Video();
                        }
                    } else {
                        // Same line as before: a url that passes Tools.isValidUrlFormat is
                        // load-checked when LivePlayUtil.isQueryDue allows; the answer arrives in
                        // onServerLoadResult. Otherwise the link plays at once.
                        if (Tools.isValidUrlFormat(linkBeans.get(dex).getHttpurl()) && LivePlayUtil.isQueryDue(lastLoadQueryTime)) {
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
                // The EPG for slot 7 loads for every newly started channel, even when no link was
                // found.
                loadEpg(channelId, DateUtil.getMillisecondsOfDate(epgTimeSlots.get(epgSelectedIndex)));
            }
        }
    }

    private void reportFeedback(ArrayList<ChannelListBean> channelList, int index) {
        // Fills FeedbackManager's info for the channel about to play: type "1", category, name,
        // url and decoder flag.
        SLog.log("OkListView", " addFeedbackInfo ");
        FeedbackInfo feedbackInfo = new FeedbackInfo(BaseApplication.mContext);
        feedbackInfo.setType("1");
        feedbackInfo.setCategory(channelList.get(index).getCategoryName());
        feedbackInfo.setChannelName(channelList.get(index).getName());
        // The url is chosen by the previous play: an m3u8 lastPlayUrl reports link 0's http url,
        // otherwise a non-empty p2pFilmId reports link 0's film id, both read at playIndex.
        if (null != channelList.get(index).getLinksBeen() && channelList.get(index).getLinksBeen().size() > 0) {
            if (null != lastPlayUrl && !lastPlayUrl.equals("")) {
                if (lastPlayUrl.contains(".m3u8")) {
                    feedbackInfo.setVideoUrl(channelList.get(playIndex).getLinksBeen().get(0).getHttpurl());
                } else if (null != p2pFilmId && !p2pFilmId.equals("")) {
                    feedbackInfo.setVideoUrl(channelList.get(playIndex).getLinksBeen().get(0).getFilmid());
                }
            }
        }

        // live_decode 2 is reported as decoder "1", any other value as "0"; the default when unset
        // is 2.
        int decoder = (Integer) SharedPreferencesUtil.getParam(mContext, "live_decode", 2);
        if (decoder == 2) {
            feedbackInfo.setDecoder("1");
        } else {
            feedbackInfo.setDecoder("0");
        }
        FeedbackManager.getInstance().setFeedbackInfo(feedbackInfo);
    }

    private boolean isPlayingSameChannel() {
        boolean isPlayingSameChannel = false;
        // A match also hands focus back through focusMoveListener, so callers only need to skip
        // playback.
        if (null != startedChannelId && null != playChannelId && startedChannelId.equals(playChannelId)) {
            focusMoveListener.onFocusMove();
            SLog.log("checkPlayUrl", "checkPlayUrl1111..");
            isPlayingSameChannel = true;
        }
        return isPlayingSameChannel;
    }

    private void playLinkAt(int index) {
        // An index outside linkBeans plays nothing and adds no recall entry.
        if (linkBeans != null && linkBeans.size() > 0 && index < linkBeans.size()) {
            String domainUrl = linkBeans.get(index).getHttpurl();
            // The link's codec sets player and decoder before the url is built.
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
            // The recall entry uses the channel saved in pendingPlayIndex, because this can run
            // from a later callback.
            addPlayRecall(new RecallBean(clickCategoryId, playChannelId, channelList.get(pendingPlayIndex).getName(), channelList.get(pendingPlayIndex).getProType(), String.valueOf(pendingPlayIndex + 1), mUrl, mPlayerType, mDecodeType));
            playM3u8Video();
        }
        if (null != linkBeans) {
            SLog.log("OkListView", "playHttpRtmpUrl()=>播放索引index===>" + index + "#####" + linkBeans.toString());
        }
    }

    /**
     * Sets mPlayerType and mDecodeType from a link's codec string and saves the player type as
     * play_h265, "3" for H.265 and "1" otherwise.
     */
    private void applyCodecSettings(String div) {
        if (null != div && div.equals("H.265")) {
            mPlayerType = 3;
            mDecodeType = 1;
        } else {
            mPlayerType = 1;
            mDecodeType = (int) SharedPreferencesUtil.getParam(mContext, "live_decode", 1);
            // Only the stored choice (or its default) is written back; the decoder an H.265
            // channel forces is not kept as the choice for later channels.
            SharedPreferencesUtil.setParam(mContext, "live_decode", mDecodeType);
        }
        // play_h265 is saved as a string even though the fields are ints.
        SharedPreferencesUtil.setParam(mContext, "play_h265", "" + mPlayerType);
    }

    /**
     * Reopens the panel: puts bgLayout back at margin 0, parks epgLayout beside categoryPanel,
     * shows the channel panel and reselects the playing channel's category and row.
     */
    public void resetView() {
        programAdapter.setIndex(-1);
        handlerHolder.sendEmptyMessage(1039);
        handlerHolder.sendEmptyMessage(MSG_IPTV_STOP_LOADING);
        // Play params may have changed while the panel was closed.
        livePlayParams = (String) SharedPreferencesUtil.getParam(mContext, "live_play_params", "");
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bgLayout.getLayoutParams();
        layoutParams.leftMargin = 0;
        bgLayout.setLayoutParams(layoutParams);

        RelativeLayout.LayoutParams epgLayoutParams = (RelativeLayout.LayoutParams) epgLayout.getLayoutParams();
        // This aligns epgLayout with the right edge of categoryPanel. It needs categoryPanel to
        // be laid out already; before layout, getLeft and getWidth are 0.
        epgLayoutParams.leftMargin = categoryPanel.getLeft() + categoryPanel.getWidth();
        epgLayout.setLayoutParams(epgLayoutParams);

        // Week, area, EPG and search layers are hidden, so the panel opens on the channel list.
        hintLayout.setVisibility(View.GONE);
        epgPanel.setVisibility(View.GONE);
        areaLayout.setVisibility(View.GONE);

        epgOverlay.setVisibility(View.GONE);
        epgDetailBgLayout.setVisibility(View.GONE);
        epgHintLayout.setVisibility(View.GONE);

        // A fade may have left leftPanelLayout partly transparent.
        leftPanelLayout.setAlpha(1.0f);

        leftPanelLayout.setVisibility(View.VISIBLE);
        categoryPanel.setVisibility(View.VISIBLE);
        epgLayout.setVisibility(View.GONE);
        searchLayout.setVisibility(View.GONE);
        bgLayout.setVisibility(View.VISIBLE);
        dateLayout.setVisibility(View.VISIBLE);
        channelEmptyText.setVisibility(View.GONE);
        programListView.setVisibility(View.VISIBLE);
        handlerHolder.sendEmptyMessage(MSG_IPTV_STOP_LOADING);

        SLog.log("OkListView", "mCategoryIdClick=>" + clickCategoryId + "##mCategoryId=>" + categoryId + "####mPlayId" + playChannelId);
        // The category restore runs only outside filter mode; a filtered list is kept as it is.
        if (!filterMode) {
            // clickCategoryId is filled from categoryId only when it is null, empty or the text
            // "null"; categoryId then follows clickCategoryId.
            if (null != categoryId && !categoryId.equals("")
                    && (null == clickCategoryId || clickCategoryId.equals("null") || clickCategoryId.equals(""))) {
                clickCategoryId = categoryId;
            }
            if (null != clickCategoryId && !clickCategoryId.equals("")) {
                categoryId = clickCategoryId;
            }
            if (categoryMap != null && categoryMap.size() > 0 && programAdapter != null) {
                CategorysBean categorysBean = null;
                // History and favourites headers reload their list from the database and fix
                // selectedAreaIndex to 1 or 2.
                if (areaNameView.getText().toString().trim().equals(mContext.getString(R.string.area_history))) {
                    categorysBean = LiveHisDBUtil.queryAllHistory();
                    selectedAreaIndex = 1;
                } else if (areaNameView.getText().toString().trim().equals(mContext.getString(R.string.area_fav))) {
                    categorysBean = LiveFavDBUtil.queryAllFavorites();
                    selectedAreaIndex = 2;
                } else {
                    // A category header uses the cached category of the played group and looks up
                    // its area row.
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
                // An empty header list falls back to the played group's cached category.
                if (categorysBean == null || categorysBean.getChannelListBeen() == null || categorysBean.getChannelListBeen().size() <= 0) {
                    categorysBean = categoryMap.get(clickCategoryId);
                    selectedAreaIndex = LiveIndexUtil.indexOfCategory(areaAdapter.getCategories(), clickCategoryId);
                }
                // With channels found, playIndex is looked up through LiveIndexUtil.indexOfChannel
                // across the area list; otherwise in currentCategory.
                if (categorysBean != null && categorysBean.getChannelListBeen() != null && categorysBean.getChannelListBeen().size() > 0) {
                    currentCategory = categorysBean;
                    playIndex = LiveIndexUtil.indexOfChannel(selectedAreaIndex, categoryMap, playChannelId, areaAdapter.getCategories(), currentCategory);
                } else {
                    // Here categorysBean has no channels, so the list block below is skipped.
                    playIndex = LiveIndexUtil.indexOfChannelInBean(currentCategory, playChannelId);
                }
                SLog.log("OkListView", "mCategorysBean liveindex=>" + playIndex);
                if (categorysBean != null && categorysBean.getChannelListBeen() != null && categorysBean.getChannelListBeen().size() > 0 &&
                        playIndex < categorysBean.getChannelListBeen().size()) {
                    // The list is filled only when playIndex is inside it.
                    programAdapter.setChannels(categorysBean.getChannelListBeen());

                    // The player's EPG is set from an entry keyed by the bare channel id, when
                    // present.
                    if (epgCache != null && epgCache.get(playChannelId) != null) {
                        PlayEpgManager.getInstance().setmChannelEpgBean(epgCache.get(playChannelId));
                    }

                    // The info bar gets the name and number of the channel last set in
                    // NowSelectChannelManager.
                    if (NowSelectChannelManager.getInstance().getChannelListBean() != null) {
                        cmsDataListener.onChannelName(NowSelectChannelManager.getInstance().getChannelListBean().getName(), (NowSelectChannelManager.getInstance().getPlayIndex()+1)+"");
                    }
                    // Outside history and favourites the area row is looked up again from the
                    // played group.
                    if (selectedAreaIndex != 1 && selectedAreaIndex != 2) {
                        selectedAreaIndex = LiveIndexUtil.indexOfCategory(areaAdapter.getCategories(), clickCategoryId);
                    }
                    // channelId follows the playing channel, so the EPG keys act on it.
                    channelId = categorysBean.getChannelListBeen().get(playIndex).getId();
                    SLog.log("OkListView", "mChannelId " + channelId);
                    LiveIndexUtil.focusAndScrollTo(programListView, playIndex, programListView.getHeight() / 2);
                    // The header is set from the area row at selectedAreaIndex.
                    areaNameView.setText(areaAdapter.getCategory(selectedAreaIndex).getName());
                    SLog.log("OkListView", "onResetView=>选中的栏目与列表的索引分别是:" + selectedAreaIndex + "$$" + playIndex);
                } else {
                    SLog.log("OkListView", "KeyCodeCenter=>categorysBean ==null");
                }
            } else {
                SLog.log("OkListView", "无数据");
            }
        } else {
            // In filter mode only the playing channel is focused again, at the offset of the last
            // clicked row.
            if (programAdapter != null && programAdapter.getChannels() != null && programAdapter.getChannels().size() > 0) {
                int index = LiveIndexUtil.indexOfChannelInList(programAdapter.getChannels(), playChannelId);
                LiveIndexUtil.focusAndScrollTo(programListView, index, clickY);
                SLog.log("OkListView", "Filter..index=>" + index);
            }
        }
    }

    private boolean shouldHandleClick() {
        // Debounce: returns true at most once per 300 ms since the last accepted press, e.g.
        // presses at 0, 200 and 350 ms give true, false, true. Several animations zero
        // lastClickTime when they end, so the next press passes at once.
        long thisTime = System.currentTimeMillis();
        boolean handler = false;
        if (thisTime - lastClickTime > 300) {
            handler = true;
            lastClickTime = thisTime;
        }
        return handler;
    }

    public boolean isAreaPanelShown() {
        // True whenever epgLayout is not visible, whatever the area list shows.
        return epgLayout.getVisibility() != View.VISIBLE;
    }


    /**
     * 显示区域面板。提示条向右平移，左侧面板淡出，区域面板淡入。
     */
    private void focusAreaPanel() {
        // Slides the hint bar right by areaSlideOffset pixels over 250 ms by rewriting leftMargin
        // on every frame. With left 100 and areaSlideOffset 240, the margin runs from 100 to 340.
        ValueAnimator animator = ValueAnimator.ofInt(hintLayout.getLeft(), hintLayout.getLeft() + areaSlideOffset);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int value = (int) valueAnimator.getAnimatedValue();
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) hintLayout.getLayoutParams();
                lp.leftMargin = value;
                hintLayout.setLayoutParams(lp);

            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // Chained fades: leftPanelLayout fades out over 100 ms, and as it starts,
                // areaLayout fades in over 250 ms.
                ObjectAnimator oaleft = ObjectAnimator.ofFloat(leftPanelLayout, "alpha", 1.0f, 0f);
                oaleft.setDuration(100);
                oaleft.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        ObjectAnimator oaright = ObjectAnimator.ofFloat(areaLayout, "alpha", 0f, 1.0f);
                        oaright.setDuration(250);
                        oaright.addListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                if (contentView.getVisibility() == View.VISIBLE) {
                                    // Focus lands on area row 3, the week/subscription row,
                                    // centred.
                                    LiveIndexUtil.focusAndScrollTo(areaListView, 3, areaListView.getHeight() / 2);
                                }

                                SLog.log("OkListView", "onFocusToAreaView==mSelectedAreaIndex=>" + selectedAreaIndex);
                                // The next right or left press passes shouldHandleClick at once.
                                lastClickTime = 0L;
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {

                            }
                        });
                        oaright.start();
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {

                        // Once the left panel has faded out, the week panel gives way to
                        // areaLayout and the week hint replaces the subscription list.
                        leftPanelLayout.setVisibility(View.GONE);
                        epgPanel.setVisibility(View.GONE);
                        areaLayout.setVisibility(View.VISIBLE);

                        epgBottomLayout.setVisibility(View.GONE);
                        epgTopLayout.setVisibility(View.VISIBLE);

                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                oaleft.start();
            }

            @Override
            public void onAnimationEnd(Animator animator) {

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animator.setDuration(250);
        animator.setTarget(hintLayout);
        animator.start();
    }

    /**
     * 从区域面板回到左侧面板。提示条向左平移，区域面板淡出，左侧面板淡入。
     */
    private void focusCategoryPanel() {
        // Reverse of focusAreaPanel. The hint bar slides left by areaSlideOffset over 350 ms.
        ValueAnimator animator = ValueAnimator.ofInt(hintLayout.getLeft(), hintLayout.getLeft() - areaSlideOffset);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int value = (int) valueAnimator.getAnimatedValue();
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) hintLayout.getLayoutParams();
                lp.leftMargin = value;
                hintLayout.setLayoutParams(lp);

            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // The left panel is made visible first, so its 150 ms fade-in at the end has a
                // view to animate.
                leftPanelLayout.setVisibility(View.VISIBLE);
                ObjectAnimator oaright = ObjectAnimator.ofFloat(areaLayout, "alpha", 1.0f, 0f);
                oaright.setDuration(150);
                oaright.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        // Focus goes to the first left week day as the area fade starts.
                        LiveSetFocus.selectAndFocus(0, leftWeekListView);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        areaLayout.setVisibility(View.GONE);
                        leftPanelLayout.setVisibility(View.VISIBLE);
                        epgTopLayout.setVisibility(View.GONE);
                        epgBottomLayout.setVisibility(View.VISIBLE);
                        epgPanel.setVisibility(View.VISIBLE);
                        // epgSelectedIndex 0 and message 1043 after 300 ms load the subscriptions
                        // of the first left week day.
                        epgSelectedIndex = 0;
                        handlerHolder.removeMessages(1043);
                        handlerHolder.sendEmptyMessageDelayed(1043, 300);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                oaright.start();
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The left panel fades in after the slide, and the debounce is reset.
                ObjectAnimator oaleft = ObjectAnimator.ofFloat(leftPanelLayout, "alpha", 0f, 1.0f);
                oaleft.setDuration(150);
                oaleft.start();
                lastClickTime = 0L;

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animator.setDuration(350);
        animator.setTarget(hintLayout);
        animator.start();
    }

    /**
     * 显示 EPG 面板：加载第 7 个时段的节目数据，显示当前频道名，并把焦点移到时段列表。
     */
    private void showEpgView() {

        // Slot 7 is the day the EPG panel opens on.
        epgSelectedIndex = 7;

        String positionItem = epgTimeSlots.get(epgSelectedIndex);

        String time = DateUtil.getMillisecondsOfDate(positionItem);

        loadEpg(channelId, time);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) epgLayout.getLayoutParams();
        // epgLayout starts at baseLeftMargin + epgSlideOffset + dayPos, e.g. 20 + 166 + 486 = 672
        // px; slideToEpg then moves it left by epgSlideOffset.
        params.leftMargin = baseLeftMargin + epgSlideOffset + dayPos;
        epgLayout.setLayoutParams(params);

        epgLayout.setVisibility(View.VISIBLE);
        // The program list stays disabled and unfocusable until message 1041, 100 ms later, while
        // focus moves to the week list.
        programListView.setFocusable(false);
        programListView.setEnabled(false);
        // The date strip is hidden while the week overlay covers it.
        dateLayout.setVisibility(View.GONE);

        epgOverlay.setAlpha(1.0f);
        epgOverlay.setVisibility(View.VISIBLE);

        // The EPG header shows the highlighted channel's name, not the playing one's.
        ArrayList<ChannelListBean> channelListBeans = programAdapter.getChannels();
        if (channelListBeans != null && channelListBeans.size() > 0) {
            if (selectedProgramIndex < channelListBeans.size()) {
                channelNameView.setText(channelListBeans.get(selectedProgramIndex).getName());
            }
        }

        // The week list selects slot 7 with that row at half the list height.
        LiveSetFocus.selectFromTopAndFocus(weekListView.getHeight() / 2, epgSelectedIndex, weekListView);

        lastClickTime = 0L;

        // Re-arms 1041 so only the last call re-enables the program list.
        handlerHolder.removeMessages(1041);
        handlerHolder.sendEmptyMessageDelayed(1041, 100);
        SLog.log("OkListView", "showEpgView！！！！！！！！！！！！！！");
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true only for branches that consume the key; channel switching and digit entry
        // still return false.
        SLog.log("OkListView", "keyCode:" + keyCode);
        switch (keyCode) {
            case KeyEvent.KEYCODE_0:
            case KeyEvent.KEYCODE_1:
            case KeyEvent.KEYCODE_2:
            case KeyEvent.KEYCODE_3:
            case KeyEvent.KEYCODE_4:
            case KeyEvent.KEYCODE_5:
            case KeyEvent.KEYCODE_6:
            case KeyEvent.KEYCODE_7:
            case KeyEvent.KEYCODE_8:
            case KeyEvent.KEYCODE_9:
                // With the search panel shown, digits extend the keyword and restart the delayed
                // search.
                if (areaLayout.getVisibility() == View.GONE && searchLayout.getVisibility() == View.VISIBLE) {
                    // Digit keys are consecutive, so subtracting KEYCODE_0 gives 0 to 9.
                    String key = event.getKeyCode() - KeyEvent.KEYCODE_0 + "";
                    searchKeyword = searchKeyword + key;
                    searchEditText.setText(searchKeyword);
                    if (searchKeyword.equals("") && searchAdapter != null) {
                        handlerHolder.sendEmptyMessage(1011);
                        handlerHolder.sendEmptyMessage(1017);
                        return true;
                    }
                    resetSearch();
                } else {
                    // With the panel hidden, digits build a channel number in the current
                    // category.
                    if (contentView.getVisibility() == View.GONE) {
                        selectChannelByDigit(event.getKeyCode() - KeyEvent.KEYCODE_0);
                    }
                }
                break;

            case KeyEvent.KEYCODE_DPAD_UP:
                // changeChannel(false) steps playIndex up by one, so DPAD_UP plays the next index
                // and DPAD_DOWN the previous one.
                changeChannel(false);
                break;

            case KeyEvent.KEYCODE_DPAD_DOWN:
                changeChannel(true);
                break;

            case KeyEvent.KEYCODE_DPAD_LEFT:
                // Left is tried in order, first match wins: EPG back to week, left week to area
                // panel, subscriptions back to left week, week list back to channels, channels
                // back to areas.
                if (epgListView.hasFocus() && epgOverlay.getVisibility() == View.GONE
                        && epgHintLayout.getVisibility() == View.VISIBLE) {
                    slideBackFromEpg();
                    return true;
                }
                // Leaving the left week panel for the area list is done by focusAreaPanel's fades.
                if (leftWeekListView.hasFocus() && areaLayout.getVisibility() == View.GONE
                        && epgBottomLayout.getVisibility() == View.VISIBLE) {
                    focusAreaPanel();
                    return true;
                }
                // Focus returns to the left week day last selected.
                if (subscribeListView.hasFocus() && leftWeekListView.getVisibility() == View.VISIBLE) {
                    LiveSetFocus.selectAndFocus(epgSelectedIndex, leftWeekListView);
                    Logger.log(2147418112L, "onKeyDown left lv_subscribe_list focus ");
                    return true;
                }
                // Closing the week overlay also drops the adapter index to -1 before the program
                // list regains focus.
                if (weekListView.hasFocus()) {
                    Logger.log(2147418112L, "onKeyDown left lv_program request focus");
                    epgOverlay.setVisibility(View.GONE);
                    epgLayout.setVisibility(View.GONE);
                    dateLayout.setVisibility(View.VISIBLE);
                    programListView.requestFocus();
                    programListView.requestFocusFromTouch();
                    // The program adapter's index is set to -1 and the list refreshed.
                    programAdapter.setIndexAndRefresh(-1);
                    return true;
                }
                // The second clause lets left slide back even when the channel list is empty and
                // cannot hold focus.
                if (contentView.getVisibility() == View.VISIBLE && areaLayout.getVisibility() == View.GONE
                        && categoryPanel.getVisibility() == View.VISIBLE && programListView.hasFocus()
                        || programAdapter.getCount() <= 0 && contentView.getVisibility() == View.VISIBLE
                        && categoryPanel.getVisibility() == View.VISIBLE && areaLayout.getVisibility() == View.GONE) {
                    if (shouldHandleClick()) {
                        slideBackToAreas();
                    }
                    return true;
                }
                break;

            case KeyEvent.KEYCODE_DPAD_RIGHT:
                // Right from the left week list enters the subscription list only when it has
                // entries.
                if (leftWeekListView.hasFocus() && epgBottomLayout.getVisibility() == View.VISIBLE
                        && subscribeListView.getVisibility() == View.VISIBLE && subscribeAdapter.getCount() > 0) {
                    LiveSetFocus.selectAndFocus(0, subscribeListView);
                    return true;
                }
                // Right from the week list enters the EPG only when it has rows and no empty text.
                if (weekListView.hasFocus() && epgAdapter.getCount() > 0 && epgEmptyText.getVisibility() == View.GONE) {
                    SLog.log("OkListView", "焦点给EPG列表");
                    slideToEpg();
                    return true;
                }
                // Right from the area list on row 3's panel goes to the left week panel.
                if (areaListView.hasFocus() && leftWeekLayout.getVisibility() == View.VISIBLE
                        && bgLayout.getVisibility() == View.GONE) {
                    focusCategoryPanel();
                    return true;
                }
                // Right from the channel list opens the week overlay.
                if (programListView.hasFocus() && epgOverlay.getVisibility() == View.GONE
                        && areaLayout.getVisibility() == View.GONE) {
                    SLog.log("OkListView", "焦点给WEEK列表");
                    showEpgView();
                    return true;
                }
                // Right on the search row slides to the keyboard; the debounce is reset so the
                // next key is not held back.
                if (areaListView.hasFocus() && searchLayout.getVisibility() == View.VISIBLE) {
                    if (shouldHandleClick()) {
                        slideToSearch();
                        lastClickTime = 0L;
                    }
                    return true;
                }
                SLog.log("OkListView", "mIsRequestChannelFinished: " + isRequestChannelFinished);
                // With the channel list empty or not yet laid out, right is still consumed so
                // focus stays on the area list.
                if (areaListView.hasFocus() && hintLayout.getVisibility() == View.GONE) {
                    SLog.log("OkListView", "显示频道信息 当前selectedIndex:  " + selectedAreaIndex
                            + " mProgramAdapter.getCount() " + programAdapter.getCount() + " lv_program.size: "
                            + programListView.getChildCount());
                    // Children exist only after layout, so focus moves only to a list that is
                    // showing rows.
                    if (programAdapter.getCount() != 0 && programListView.getChildCount() != 0) {
                        SLog.log("OkListView", "寻找焦点");
                        if (shouldHandleClick()) {
                            slideToChannels();
                            lastClickTime = 0L;
                        }
                        return true;
                    }
                    return true;
                }
                break;

            // Page keys switch channels like the d-pad.
            case KeyEvent.KEYCODE_PAGE_UP:
                changeChannel(false);
                break;
            case KeyEvent.KEYCODE_PAGE_DOWN:
                changeChannel(true);
                break;

            case KeyEvent.KEYCODE_DEL:
                // DEL with the panel hidden cycles through recently played channels.
                if (contentView.getVisibility() == View.GONE) {
                    SLog.log("OkListView", "全弄狀態....");
                    playRecall();
                    return true;
                }
                // On the subscription list DEL removes the selected entry and reloads the list 300
                // ms later.
                if (subscribeListView.hasFocus() && leftWeekLayout.getVisibility() == View.VISIBLE) {

                    ArrayList<DBLiveVideoSubscribe> subscribeList = subscribeAdapter.getItems();
                    if (subscribeList != null && subscribeList.size() > 0) {
                        // selectedSubscribeIndex is checked against the current list size, because
                        // the list can shrink after deletions.
                        if (selectedSubscribeIndex < subscribeList.size()) {
                            DBLiveVideoSubscribe subscribeBean = subscribeList.get(selectedSubscribeIndex);
                            if (subscribeBean != null) {
                                // The key is start + end + name + channel id, the order
                                // handleProgramAction uses to build subscribeId.
                                String subscribeKey = (subscribeBean.getStartTime() + subscribeBean.getEndTime() + subscribeBean.getName() + subscribeBean.getChannelId());
                                SLog.log("OkListView", "KeyEvent.KEYCODE_DEL LiveDaoUtil.delSubscribe==>" + subscribeKey);
                                if (subscribeKey != null && !subscribeKey.equals("") && !subscribeKey.equals("null")) {
                                    LiveVideoSubscribeDBUtil.removeSubscribe(subscribeKey);

                                    handlerHolder.removeMessages(1043);
                                    handlerHolder.sendEmptyMessageDelayed(1043, 300);

                                }
                            }
                        }
                    }

                } else if (areaLayout.getVisibility() == View.GONE && searchLayout.getVisibility() == View.VISIBLE) {
                    deleteSearchKey();
                }
                break;

            case KeyEvent.KEYCODE_PROG_RED:

                SLog.log("OkListView", "KeyEvent.KEYCODE_PROG_RED=>" + selectedAreaIndex);

                // Red on the channel list toggles the filter panel; on the EPG list or in full
                // screen it only shows a notice.
                if (isProgramPanelActive()) {

                    if (filterView != null) {
                        if (filterView.isShowing()) {
                            filterView.dismiss();
                        } else {
                            filterView.showAtCurrentPage();
                        }
                    } else {
                        SLog.log("OkListView", "mFilterView ====NULL");
                    }

                } else if ((epgListView.hasFocus() && epgLayout.getVisibility() == View.VISIBLE) || contentView.getVisibility() == View.GONE) {
                    // Recording is not started here; only the notice is posted.
                    SLog.log("OkListView", "当前录制的节目是==>" + currentProgramIndex);
                    RxBusManager.getInstance().post(new RemindTextEvent(mContext.getString(R.string.rec_development)));
                }
                break;
            case KeyEvent.KEYCODE_PROG_GREEN:

                SLog.log("OkListView", "KeyEvent.KEYCODE_PROG_GREEN=>" + selectedAreaIndex);
                if (isProgramPanelActive()) {
                    // Lock editing is refused while lock_switch is empty or equals
                    // lock_switch_off; initView empties it on each start.
                    String parentLock = SharedPreferencesUtil.getString(mContext, "lock_switch", "");

                    boolean isLocked = parentLock.equals("") || parentLock.equals(mContext.getString(R.string.lock_switch_off));

                    if (isLocked) {
                        RxBusManager.getInstance().post(new RemindTextEvent(mContext.getString(R.string.lock_open)));
                    } else {
                        if (programAdapter != null && programAdapter.getChannels() != null && programAdapter.getChannels().size() > 0) {
                            if (selectedProgramIndex < programAdapter.getChannels().size()) {
                                String itemPlayId = programAdapter.getChannels().get(selectedProgramIndex).getId();
                                //判断是否已经加锁，如果加锁则弹密码框解锁
                                if (LiveLockDBUtil.hasLock(itemPlayId)) {
                                    SLog.log("OkListView", "请输入密码，验证正确的情况下，去掉当前节目的锁=>" + itemPlayId);
                                    // Removing a lock needs the password; lock_open is set before
                                    // the dialog with state lock_cancel opens.
                                    SharedPreferencesUtil.putString(mContext, "lock_open", "open");
                                    showChildLock("lock_cancel");
                                } else {
                                    //还没有加锁，则进行加锁操作
                                    SLog.log("OkListView", "添加加锁节目LiveLockDBUtil.addLockDB=>" + itemPlayId);
                                    // An unlocked channel is locked without a password.
                                    LiveLockDBUtil.addLock(itemPlayId);
                                }
                                // The row marks are redrawn for either outcome.
                                programAdapter.refreshPlayingId();
                            }
                        }
                    }

                } else if (epgListView.hasFocus() && epgLayout.getVisibility() == View.VISIBLE) {

                    SLog.log("OkListView", "当前订阅的节目是==>" + currentProgramIndex);
                    handleProgramAction("Subscribe", false);

                } else if (contentView.getVisibility() == View.GONE) {
                    RxBusManager.getInstance().post(new RemindTextEvent(mContext.getString(R.string.timeshift_development)));
                }
                break;
            case KeyEvent.KEYCODE_PROG_YELLOW:

                SLog.log("OkListView", "KeyEvent.KEYCODE_PROG_YELLOW=>" + selectedAreaIndex);
                if (isProgramPanelActive()) {

                    // Yellow toggles the selected row's favourite.
                    if (programAdapter != null && selectedProgramIndex < programAdapter.getCount()) {
                        if (programAdapter.getChannels().get(selectedProgramIndex) != null) {
                            String playId = programAdapter.getChannels().get(selectedProgramIndex).getId();
                            SLog.log("FAV", "监听到收藏按键 playId=>" + playId);

                            String proType = programAdapter.getChannels().get(selectedProgramIndex).getProType();
                            // Adult channels (proType "2") cannot become favourites; a notice is
                            // shown and the key consumed.
                            if (proType != null && proType.equals("2")) {
                                RxBusManager.getInstance().post(new RemindTextEvent(mContext.getString(R.string.not_sava_fav)));
                                SLog.log("OkListView", "成人节目不支持收藏..=>" + proType);
                                return true;
                            }

                            if (playId != null && !playId.equals("")) {
                                if (LiveFavDBUtil.isFavorite(playId)) {
                                    SLog.log("OkListView", "删除收藏当前节目playId=>" + playId);
                                    LiveFavDBUtil.removeFavorite(playId);
                                } else {
                                    SLog.log("OkListView", "添加收藏当前节目playId=>" + playId);

                                    // Favourites added from the history list are labelled with the
                                    // history name.
                                    String listNameType = selectedAreaIndex == 1 ? BaseApplication.mContext.getString(R.string.area_history) : "";
                                    LiveFavDBUtil.addFavorite(categoryMap, programAdapter.getChannels(), selectedProgramIndex, true, listNameType);
                                }

                                // In area 2 the list is rebuilt through MSG_LOAD_FAVORITES.
                                // Elsewhere only the playing marks are refreshed.
                                if (selectedAreaIndex == 2) {
                                    handlerHolder.sendEmptyMessage(MSG_LOAD_FAVORITES);
                                } else {
                                    if (programAdapter != null) {
                                        programAdapter.refreshPlayingId();
                                    }
                                }

                            }
                        }
                    }

                }
                break;
            case KeyEvent.KEYCODE_PROG_BLUE:
                SLog.log("OkListView", "KeyEvent.KEYCODE_PROG_BLUE！！！！！！！！！！！！！！");

                // Blue asks for the EPG only from the channel list or in full screen.
                if (programListView.hasFocus() || contentView.getVisibility() == View.GONE) {
                    RxBusManager.getInstance().post(new ShowEpgEvent());
                }
                break;
            default:
                break;
        }

        // Keys not consumed above are reported as unhandled.
        return false;
    }

    /**
     * 通过数字输入选择频道（按键数字）。
     */
    private void selectChannelByDigit(int digit) {
        // Digits are appended as text, e.g. 1 then 2 gives "12".
        channelNumberInput += digit;

        // Without channels in currentCategory the input is dropped.
        if (channelNumberInput.equals("") || currentCategory == null
                || currentCategory.getChannelListBeen() == null
                || currentCategory.getChannelListBeen().size() <= 0) {
            channelNumberInput = "";
            return;
        }

        SLog.log("OkListView", "selectChannel 数字切换Key=>" + channelNumberInput);

        // length > 4 is tested before Integer.valueOf, so the parse sees at most four digits. E.g.
        // with 50 channels "12" is valid, while "0", "00" and "51" are invalid.
        boolean isInvalid = channelNumberInput.equals("0")
                || channelNumberInput.equals("00")
                || channelNumberInput.equals("000")
                || channelNumberInput.equals("0000")
                || channelNumberInput.length() > 4
                || (Integer.valueOf(channelNumberInput) - 1) >= currentCategory.getChannelListBeen().size();

        if (isInvalid) {
            // Over four digits only the last four are shown with the invalid text.
            if (channelNumberInput.length() > 4) {
                channelNumberInput = channelNumberInput.substring(
                        channelNumberInput.length() - 4, channelNumberInput.length());
            }
            cmsDataListener.onChannelName(mContext.getString(R.string.invalid_number), "" + channelNumberInput);
            channelNumberInput = "";
            return;
        }

        // The name of the typed channel appears while typing; message 1003 plays it 1.1 s after
        // the last digit.
        showChannelName(true);
        handlerHolder.removeMessages(1003);
        // Each digit resets the 1.1 s wait.
        handlerHolder.sendEmptyMessageDelayed(1003, 1100);
    }

    /**
     * 通过 CMS 回调显示频道名称。
     *
     * @param isManualInput true 表示用户正在通过数字键输入号码；false 表示
     *                      使用当前 playIndex。
     */
    private void showChannelName(boolean isManualInput) {
        // Nothing is shown without a listener or channels in currentCategory.
        if (cmsDataListener == null || currentCategory == null
                || currentCategory.getChannelListBeen() == null
                || currentCategory.getChannelListBeen().size() <= 0) {
            return;
        }
        // Typed numbers are one-based, so "12" shows the channel at index 11.
        if (isManualInput) {
            if ((Integer.valueOf(channelNumberInput) - 1) < currentCategory.getChannelListBeen().size()) {
                cmsDataListener.onChannelName(
                        currentCategory.getChannelListBeen().get(Integer.valueOf(channelNumberInput) - 1).getName(),
                        channelNumberInput);
            }
        } else if (playIndex < currentCategory.getChannelListBeen().size()) {
            // Otherwise the channel at playIndex is named with number playIndex + 1.
            cmsDataListener.onChannelName(
                    currentCategory.getChannelListBeen().get(playIndex).getName(),
                    playIndex + 1 + "");
        } else if (channelList != null && channelList.size() > 0
                && playIndex < currentCategory.getChannelListBeen().size()) {
            cmsDataListener.onChannelName(channelList.get(playIndex).getName(), playIndex + 1 + "");
        }
    }

    /**
     * 焦点是否在节目列表上，且节目列表和主 View 都可见。
     */
    private boolean isProgramPanelActive() {
        // Colour keys act on the channel list only when it has focus and both it and the panel are
        // visible.
        return programListView.hasFocus()
                && programListView.getVisibility() == View.VISIBLE
                && contentView.getVisibility() == View.VISIBLE;
    }


    /**
     * Slides bgLayout left by areaSlideOffset over 350 ms, e.g. from left 0 with areaSlideOffset 400
     * the margin runs 0 to -400. The area list fades out in 150 ms, and focus moves to the playing
     * channel in the program list.
     */
    public void slideToChannels() {
        //栏目列表划到直播列表
        ValueAnimator a = ValueAnimator.ofInt(bgLayout.getLeft(), bgLayout.getLeft() - areaSlideOffset);
        a.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int currentValue = (Integer) animation.getAnimatedValue();
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) bgLayout.getLayoutParams();
                params.leftMargin = currentValue;
                bgLayout.setLayoutParams(params);
            }
        });
        a.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The left panel is made visible before the slide, so its fade-in at the end has a
                // view to animate.
                leftPanelLayout.setVisibility(View.VISIBLE);
                ObjectAnimator animator = ObjectAnimator.ofFloat(areaLayout, "alpha", 1f, 0f);
                animator.setDuration(150);
                animator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        int index = 0;
                        // History and favourites look in the list on screen; categories look in
                        // categoryMap for categoryId.
                        if (selectedAreaIndex == 1 || selectedAreaIndex == 2) {
                            index = LiveIndexUtil.indexOfChannelInList(programAdapter.getChannels(), playChannelId);
                        } else {
                            index = LiveIndexUtil.indexOfChannelInBean(categoryMap.get(categoryId), playChannelId);
                        }
                        // The offset of half the list height puts the playing channel mid-list.
                        // Focus moves here, at the start of the fade, before areaLayout goes
                        // GONE.
                        LiveIndexUtil.focusAndScrollTo(programListView, index, programListView.getHeight() / 2);
                        SLog.log(TAG, "焦点从地区列表传送给直播列表 index=>" + index);
                        // Without channels or a current category the playback link is not updated.
                        if (programAdapter == null || currentCategory == null || programAdapter.getChannels() == null) {
                            return;
                        }
                        loadPlaybackLinks(index, programAdapter.getChannels());

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // After the fade the area layer is gone and the date strip shows.
                        areaLayout.setVisibility(View.GONE);
                        leftPanelLayout.setVisibility(View.VISIBLE);
                        dateLayout.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                animator.start();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The left panel fades in after the slide.
                ObjectAnimator animator = ObjectAnimator.ofFloat(leftPanelLayout, "alpha", 0f, 1f);
                animator.setDuration(150);
                animator.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        a.setDuration(350);
        a.setTarget(bgLayout);
        a.start();
    }

    public void slideBackToAreas() {
        // Slides only while bgLayout's left is 0 or less, i.e. moved left; otherwise the call does
        // nothing.
        if (bgLayout.getLeft() <= 0) {
            //直播列表划回栏目列表
            ValueAnimator a = ValueAnimator.ofInt(bgLayout.getLeft(), bgLayout.getLeft() + areaSlideOffset);
            a.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int currentValue = (Integer) animation.getAnimatedValue();
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) bgLayout.getLayoutParams();
                    params.leftMargin = currentValue;
                    bgLayout.setLayoutParams(params);
                }
            });
            a.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // Chained fades: leftPanelLayout fades out over 100 ms. When that fade starts,
                    // areaLayout starts its 250 ms fade-in. When it ends, the channel, bottom and
                    // EPG panels are hidden and areaLayout is made visible.
                    ObjectAnimator animator = ObjectAnimator.ofFloat(leftPanelLayout, "alpha", 1f, 0f);
                    animator.setDuration(100);
                    animator.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            ObjectAnimator animator = ObjectAnimator.ofFloat(areaLayout, "alpha", 0f, 1f);
                            animator.setDuration(250);
                            animator.addListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    if (contentView.getVisibility() == View.VISIBLE) {
                                        // Search row 0 restores the search panel, any other row
                                        // the channel panel; then the area row is focused,
                                        // centred.
                                        searchLayout.setVisibility(selectedAreaIndex == 0 ? View.VISIBLE : View.GONE);
                                        categoryPanel.setVisibility(selectedAreaIndex == 0 ? View.GONE : View.VISIBLE);
                                        LiveIndexUtil.focusAndScrollTo(areaListView, selectedAreaIndex, areaListView.getHeight() / 2);
                                    }
                                    SLog.log("OkListView", "onFocusToAreaView==mSelectedAreaIndex=>" + selectedAreaIndex);
                                    // lastClickTime is zeroed only once the slide has finished.
                                    lastClickTime = 0;
                                }

                                @Override
                                public void onAnimationCancel(Animator animation) {

                                }

                                @Override
                                public void onAnimationRepeat(Animator animation) {

                                }
                            });
                            animator.start();
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Once the left panel has faded out, the channel, search-result and
                            // EPG layers go away.
                            leftPanelLayout.setVisibility(View.GONE);
                            bottomLayout.setVisibility(View.GONE);
                            epgLayout.setVisibility(View.GONE);
                            areaLayout.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
                    animator.start();
                }

                @Override
                public void onAnimationEnd(Animator animation) {

                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            a.setDuration(250);
            a.setTarget(bgLayout);
            a.start();
        }
    }

    /**
     * Slides epgLayout right by epgSlideOffset, the reverse of slideToEpg, and gives focus back
     * to the week list at epgSelectedIndex.
     */
    private void slideBackFromEpg() {
        // The program list loses focus and stays unfocusable during the slide, so focus cannot
        // land on it; it is made focusable again at the end.
        programListView.clearFocus();
        programListView.setFocusable(false);
        ValueAnimator a = ValueAnimator.ofInt(epgLayout.getLeft(), epgLayout.getLeft() + epgSlideOffset);
        a.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int currentValue = (Integer) animation.getAnimatedValue();
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) epgLayout.getLayoutParams();
                params.leftMargin = currentValue;
                epgLayout.setLayoutParams(params);
            }
        });
        a.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The EPG hint is hidden as the slide begins.
                epgHintLayout.setVisibility(View.GONE);
                // Focus returns to the week slot last used.
                LiveSetFocus.selectAndFocus(epgSelectedIndex, weekListView);
                ObjectAnimator animator = ObjectAnimator.ofFloat(epgOverlay, "alpha", 0f, 1f);
                animator.setDuration(150);
                animator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                        SLog.log(TAG, "焦点从地区列表传送给直播列表 index=>" + 0);

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {

                        // The week overlay is shown again and the detail popup hidden.
                        programListView.setFocusable(true);
                        epgLayout.setVisibility(View.VISIBLE);
                        epgOverlay.setVisibility(View.VISIBLE);
                        epgDetailBgLayout.setVisibility(View.GONE);
                        LiveSetFocus.focusListView(weekListView);

                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                animator.start();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The debounce is reset after the slide.
                lastClickTime = 0;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        a.setDuration(350);
        a.setTarget(epgLayout);
        a.start();
    }

    /**
     * Slides epgLayout left by epgSlideOffset over 350 ms and focuses the first entry of the EPG
     * list as the week overlay fades out.
     */
    private void slideToEpg() {
        // Moves the EPG layer left over the week list.
        ValueAnimator a = ValueAnimator.ofInt(epgLayout.getLeft(), epgLayout.getLeft() - epgSlideOffset);
        a.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int currentValue = (Integer) animation.getAnimatedValue();
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) epgLayout.getLayoutParams();
                params.leftMargin = currentValue;
                epgLayout.setLayoutParams(params);
            }
        });
        a.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The left panel is made visible so its fade-in at the end has a view to animate.
                leftPanelLayout.setVisibility(View.VISIBLE);
                ObjectAnimator animator = ObjectAnimator.ofFloat(epgOverlay, "alpha", 1f, 0f);
                animator.setDuration(150);
                animator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        // Focus goes to the first EPG row as the overlay fades out.
                        LiveSetFocus.selectAndFocus(0, epgListView);
                        SLog.log(TAG, "焦点从地区列表传送给直播列表 index=>" + 0);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The week list's alpha is reset for the next time the overlay shows.
                        epgOverlay.setVisibility(View.GONE);
                        weekListView.setAlpha(1.0f);
                        epgHintLayout.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                animator.start();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                ObjectAnimator animator = ObjectAnimator.ofFloat(leftPanelLayout, "alpha", 0f, 1f);
                animator.setDuration(150);
                animator.start();
                epgHintLayout.setVisibility(View.VISIBLE);
                // The EPG hint is shown and the debounce reset.
                lastClickTime = 0;

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        a.setDuration(350);
        a.setTarget(epgLayout);
        a.start();
    }

    private void slideToSearch() {
        //清空搜索内容,地区列表划到搜索面板
        searchKeyword = "";
        // The keyword is cleared and the result count reset before the keyboard opens.
        searchEditText.setText(searchKeyword);
        handlerHolder.sendEmptyMessage(1039);
        ValueAnimator a = ValueAnimator.ofInt(bgLayout.getLeft(), bgLayout.getLeft() - areaSlideOffset);
        a.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int currentValue = (Integer) animation.getAnimatedValue();
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) bgLayout.getLayoutParams();
                params.leftMargin = currentValue;
                bgLayout.setLayoutParams(params);
            }
        });
        a.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // selectedAreaIndex 0 makes slideBackToAreas restore the search panel and focus
                // row 0.
                selectedAreaIndex = 0;
                // Focus moves to the keyboard at the start of the slide.
                channelRecyclerView.requestFocus();
                channelRecyclerView.requestFocusFromTouch();
                // The date strip is hidden while searching.
                dateLayout.setVisibility(View.GONE);
                ObjectAnimator animator = ObjectAnimator.ofFloat(areaLayout, "alpha", 1f, 0f);
                animator.setDuration(150);
                animator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        areaLayout.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                animator.start();
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        a.setDuration(350);
        a.setTarget(bgLayout);
        a.start();
    }

    /**
     * Loads the channels of the area at selectedAreaIndex, from categoryMap if already cached,
     * otherwise by showing the loading animation (MSG_IPTV_START_LOADING) until MSG_LOAD_CHANNELS
     * fetches them. With no category at that index, only the pending delayed messages are cleared
     * and cacheLoaded is reset.
     */
    private void switchArea() {
        // Pending history or favourites loads are cancelled, since their handlers would set
        // selectedAreaIndex back to 1 or 2.
        handlerHolder.removeMessages(MSG_LOAD_HISTORY);
        handlerHolder.removeMessages(MSG_LOAD_FAVORITES);
        // Only a hit in categoryMap or a ChannelBeanEvent for pendingAreaId sets it back to true.
        cacheLoaded = false;
        CategoryListBean categoryListBean = areaAdapter.getCategory(selectedAreaIndex);
        SLog.log(TAG, "onSwitchArea categoryListBean " + (categoryListBean == null));
        // With no category at the index, nothing but the cancellations and cacheLoaded change.
        if (categoryListBean != null) {
            categoryId = categoryListBean.getId();
            String scontentType = categoryListBean.getColumnType();//根据columntype区分频道是否要解锁
            // Column type "2" marks adult columns, whose channels need the password.
            if (scontentType != null && scontentType.equals("2")) {
                SharedPreferencesUtil.putString(mContext, "lock_channel_unlock", "false");
            } else {
                SharedPreferencesUtil.putString(mContext, "lock_channel_unlock", "true");
            }
            // A cached category is shown at once; MSG_LOAD_CHANNELS below still asks for fresh
            // data.
            if (categoryMap.size() > 0 && categoryMap.get(categoryId) != null) {
                SLog.log(TAG, "已经获取到了缓存数据222");
                handlerHolder.sendEmptyMessage(MSG_IPTV_STOP_LOADING);
                handlerHolder.sendEmptyMessage(MSG_IPTV_SHOW_CHANNELS);
                programAdapter.setChannels(categoryMap.get(categoryId).getChannelListBeen());
                // The playing channel is centred if the category contains it.
                programListView.setSelectionFromTop(LiveIndexUtil.indexOfChannelInBean(categoryMap.get(categoryId), playChannelId), programListView.getHeight() / 2);
                cacheLoaded = true;
            } else {
                // The list is hidden while loading; the ChannelBeanEvent for this id shows it.
                pendingAreaId = categoryId;
                programListView.setVisibility(View.GONE);
                handlerHolder.sendEmptyMessage(MSG_IPTV_START_LOADING);
                SLog.log(TAG, "未获取到缓存,发起网络请求数据=>" + categoryId);
            }
            // Restarts the delayed channel request: any earlier MSG_LOAD_CHANNELS is removed first,
            // so only one is ever pending.
            handlerHolder.removeMessages(MSG_LOAD_CHANNELS);
            handlerHolder.sendEmptyMessageDelayed(MSG_LOAD_CHANNELS, channelRequestDelay);

        }

    }

    /**
     * 重置面板
     * 0:搜索
     * 1:播放历史
     * 2:我的收藏
     * 3:不改变面板
     * 其他:地区列表
     */
    private void resetPanels(int key) {
        // Every key cancels a pending channel request and empties the channel list, key 3 included.
        handlerHolder.removeMessages(MSG_LOAD_CHANNELS);

        // Any key empties the channel list first; the new source fills it later.
        programAdapter.setChannels(null);
        // Key 0 clears the header and keyword and shows the search panel.
        if (key == 0) {//搜索
            searchKeyword = "";
            //栏目名称
            areaNameView.setText("");
            //搜索内容文本
            searchEditText.setText("");
            //日期
            dateLayout.setVisibility(View.GONE);
            //栏目列表
            categoryPanel.setVisibility(View.GONE);
            //搜索面板
            searchLayout.setVisibility(View.VISIBLE);
            // The week hint only belongs to row 3.
            hintLayout.setVisibility(View.GONE);
            // Search sets selectedAreaIndex here; history and favourites set it in their messages.
            selectedAreaIndex = 0;
        } else if (key != 3) {
            //栏目列表
            categoryPanel.setVisibility(View.VISIBLE);
            //搜索面板
            searchLayout.setVisibility(View.GONE);
            // Category keys restore the channel panel and bgLayout, which row 3 hides.
            hintLayout.setVisibility(View.GONE);
            bgLayout.setVisibility(View.VISIBLE);
        }

        if (key == 1 || key == 2) {
            // Removed before being resent, so repeated calls leave one pending message, posted 300
            // ms later. Key 1 maps to MSG_LOAD_HISTORY and key 2 to MSG_LOAD_FAVORITES.
            handlerHolder.removeMessages(key == 1 ? MSG_LOAD_HISTORY : MSG_LOAD_FAVORITES);
            handlerHolder.sendEmptyMessageDelayed(key == 1 ? MSG_LOAD_HISTORY : MSG_LOAD_FAVORITES, 300);
        }
    }

    /**
     * 缓存栏目,remove为true时从缓存中移除
     */
    private void cacheCategory(CategorysBean categoryBean, boolean remove, String key) {
        // An empty list is removed rather than stored, so later lookups see no entry.
        if (remove) {
            categoryMap.remove(key);
        } else {
            categoryMap.put(key, categoryBean);
        }
    }

    /**
     * 加载播放历史或收藏数据
     *
     * @param type 2:我的收藏 其他:播放历史
     */
    private void loadHistoryOrFav(int type) {
        // Any pending channel request is dropped, so its answer cannot replace the history or
        // favourites list.
        handlerHolder.removeMessages(MSG_LOAD_CHANNELS);
        handlerHolder.sendEmptyMessage(MSG_IPTV_STOP_LOADING);

        // The database is read on an io thread and the result shown on the main thread.
        Observable.create(new ObservableOnSubscribe<CategorysBean>() {
            @Override
            public void subscribe(ObservableEmitter<CategorysBean> e) throws Exception {
                SLog.log("OkListView", "getPlayHisFav 开始请求 mSelectedAreaIndex=>" + type);
                CategorysBean category;
                // Type 2 reads favourites, anything else history.
                if (type == 2) {
                    category = LiveFavDBUtil.queryAllFavorites();
                } else {
                    category = LiveHisDBUtil.queryAllHistory();
                }
                e.onNext(category);

            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CategorysBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        SLog.log(TAG, "onSubscribe: ");
                    }

                    @Override
                    public void onNext(CategorysBean value) {
                        showResult(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        SLog.log(TAG, "onError: " + e.toString());
                    }

                    @Override
                    public void onComplete() {
                        handlerHolder.sendEmptyMessage(MSG_IPTV_STOP_LOADING);
                        SLog.log(TAG, "onComplete: ");
                    }

                    public void showResult(CategorysBean categoryBean) {
                        SLog.log("OkListView", "getPlayHisFav 请求完成 mSelectedAreaIndex=>" + selectedAreaIndex);
                        // The result is ignored if the user has left areas 1 and 2 meanwhile.
                        if (selectedAreaIndex == 2 || selectedAreaIndex == 1) {
                            // An empty result removes the "fav" or "his" entry and shows the empty
                            // text (1004).
                            if (categoryBean == null || categoryBean.getChannelListBeen() == null || categoryBean.getChannelListBeen().size() <= 0) {
                                SLog.log(TAG, "getPlayHisFav 无数据....");
                                cacheCategory(categoryBean, true, (type == 2 ? "fav" : "his"));
                                handlerHolder.sendEmptyMessage(1004);
                                return;
                            }
                            // Stored under "fav" or "his", the keys changeChannel and
                            // playCurrentChannel read.
                            cacheCategory(categoryBean, false, (type == 2 ? "fav" : "his"));
                            SLog.log(TAG, "获取到了播放历史数据=>" + categoryBean.toString());
                            handlerHolder.sendEmptyMessage(1005);
                            // The list shows the result with the playing channel centred.
                            programAdapter.setChannels(categoryBean.getChannelListBeen());
                            programListView.setSelectionFromTop(LiveIndexUtil.indexOfChannelInBean(categoryBean, playChannelId), programListView.getHeight() / 2);
                        }

                    }
                });

    }

    /**
     * 开始搜索请求节目列表
     */
    private void startSearch() {
        // An empty keyword sends nothing; results return as SearchsEvent.
        if (searchKeyword.equals("")) {
            return;
        }
        // Old results are cleared before the request.
        if (searchAdapter != null) {
            searchAdapter.setChannels(null);
        }
        SLog.log(TAG, "启动搜索接口=>" + searchEditText.getText().toString());
        // The edit text holds the same keyword as searchKeyword here.
        if (cmsDataListener != null) {
            cmsDataListener.onSearch(searchEditText.getText().toString());
        }
    }

    private void loadEpg(String playId, String clientTime) {
        SLog.log(TAG, "getChannelIdOneDayEpg===playId+clientTime" + playId + "###" + clientTime);
        // The list and empty text are hidden first, so old rows do not show while loading.
        epgAdapter.clearData();
        epgListView.setVisibility(View.GONE);
        epgEmptyText.setVisibility(View.GONE);
        // Cache key is channel id + slot string.
        if (epgCache != null && epgCache.get(playId + clientTime) != null) {
            SLog.log(TAG, "获取到缓存EPG数据playId=>" + playId + clientTime + "#####=>" + epgCache.get(playId + clientTime).toString());
            // The adapter is fed only while the overlay is shown, but MSG_IPTV_SET_PLAYING_EPG
            // is posted either way.
            if (contentView.getVisibility() == View.VISIBLE) {
                epgAdapter.setChannelId(playId);
                epgAdapter.setmChannelEpgBean(epgCache.get(playId + clientTime));
                getIndexEpg(epgCache.get(playId + clientTime));
            }
            handlerHolder.sendEmptyMessage(MSG_IPTV_SET_PLAYING_EPG);
            return;
        }
        // 1008 shows the EPG spinner until an answer arrives.
        handlerHolder.sendEmptyMessage(1008);
        SLog.log(TAG, "未获取到缓存EPG数据,请求网络数据");

        // Answers are matched in onEpgListSuccess and onEpgListError by the slot string.
        cmsDataListener.onSwitchEpg(OKLIST, playId, clientTime, String.valueOf(System.currentTimeMillis()), false);
    }


	public void onEpgListSuccess(ChannelEpgBean epgBean, String epgChannelId, String timeSlot, boolean syncLoad) {
		// Answers for any slot other than the selected one are dropped entirely, so quick week
		// list moves keep only the current day.
		SLog.log("OkListView", "onEpgListSuccess=>clientTime=>" + timeSlot + "####=>" + DateUtil.getTodayCompact() + "####mWeekPos=>" + epgSelectedIndex + "####mChannelId=>" + channelId + "######=>" + epgChannelId);
		SLog.log("OkListView", "onEpgListSuccess=>" + epgBean.toString());

		//返回的是当前选中的时间
		if (timeSlot.equals(DateUtil.getMillisecondsOfDate(epgTimeSlots.get(epgSelectedIndex)))) {
			// 1009 stops the EPG spinner.
			handlerHolder.sendEmptyMessage(1009);
			if (epgCache == null) {
				epgCache = new HashMap<>();
			}
			// The cache key is the channel id followed directly by the time-slot string. Message
			// MSG_IPTV_SET_PLAYING_EPG reads the cache with the same format, using playChannelId.
			epgCache.put(epgChannelId + timeSlot, epgBean);

			// This is posted after the put, so when it runs on the handler it sees this entry
			// for the playing channel.
			handlerHolder.sendEmptyMessage(MSG_IPTV_SET_PLAYING_EPG);
			//用户选中了位置,跟当前返回的频道号一致的情况下
			if (channelId != null && channelId.equals(epgChannelId)) {
				// The EPG list is filled only for synchronous loads; otherwise only the info bar
				// is updated.
				if (syncLoad) {
					handlerHolder.sendEmptyMessage(1014);
					epgAdapter.setChannelId(channelId);
					epgAdapter.setmChannelEpgBean(epgBean);
					getIndexEpg(epgBean);
				}
				//通知公共栏（节目名，频道）
				RxBusManager.getInstance().post(new SetEpgEvent());
				// The info bar gets the name and number from NowSelectChannelManager.
				cmsDataListener.onChannelName(NowSelectChannelManager.getInstance().getChannelListBean().getName(), "" + (NowSelectChannelManager.getInstance().getPlayIndex() + 1));//传递当前栏目页选中的频道名称
			}
		}
	}

	public void onEpgListError(String code, String epgChannelId, String timeSlot) {
		SLog.log("OkListView", "onEpgListError=>" + code);
		// Errors for slots other than the selected one are ignored.
		if (timeSlot.equals(DateUtil.getMillisecondsOfDate(epgTimeSlots.get(epgSelectedIndex)))) {//返回的是当前选中的时间
			handlerHolder.sendEmptyMessage(1009);
			// A failed slot is removed from the cache so that MSG_IPTV_SET_PLAYING_EPG does not hand
			// older data for it to the player.
			epgCache.remove(epgChannelId + timeSlot);
			//用户选中了位置,跟当前返回的频道号一致的情况下
			if (channelId.equals(epgChannelId)) {
				// 1015 shows the EPG empty text for the highlighted channel.
				handlerHolder.sendEmptyMessage(1015);
			}
			// For the playing channel the player's EPG is cleared and the info bar refreshed.
			if (playChannelId.equals(epgChannelId)) {
				cmsDataListener.onChannelName(NowSelectChannelManager.getInstance().getChannelListBean().getName(), "" + (NowSelectChannelManager.getInstance().getPlayIndex() + 1));//传递当前栏目页选中的频道名称
				PlayEpgManager.getInstance().setmChannelEpgBean(null);
				RxBusManager.getInstance().post(new SetEpgEvent());
			}
		}
	}

	/**
	 * 查询当前时间节目index
	 *
	 * @param epgBean
	 */
	private void getIndexEpg(final ChannelEpgBean epgBean) {
		SLog.log("OkListView", "寻找当前时间的索引=>getIndexEpg()");
		//开启异步线程,处理返回的节目列表数据
		Observable.create(new ObservableOnSubscribe<Integer>() {
			@Override
			public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
				// Finds the programme running now, with now strictly between start and end; index
				// stays 0 when none matches.
				int index = 0;
				if (epgBean != null && epgBean.getEpg() != null && epgBean.getEpg().size() > 0) {
					ArrayList<ProgrammesBean> programmes = epgBean.getEpg().get(0).getProgrammes();
					if (programmes != null && programmes.size() > 0) {
						// Start and end are compared with the current time in milliseconds.
						long ctTm = System.currentTimeMillis();
						for (int i = 0; i < programmes.size(); i++) {
							String strStartTm = programmes.get(i).getStart();
							String strEndTm = programmes.get(i).getEnd();
							if (strStartTm != null && strEndTm != null) {
								long startTm = Long.parseLong(strStartTm);
								long endTm = Long.parseLong(strEndTm);
								if (ctTm > startTm && ctTm < endTm) {
									index = i;
									SLog.log("OkListView", "getIndexEpg==>" + index);
									break;
								}
							}
						}
					}
				}
				emitter.onNext(index);
			}
		}).subscribeOn(Schedulers.io())//生产事件在子线程
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<Integer>() {

					@Override
					public void onSubscribe(Disposable d) {
						SLog.log("OkListView", "onSubscribe: ");
						// onSubscribe runs at subscription time, so the spinner stops and the EPG
						// list shows at once.
						handlerHolder.sendEmptyMessage(1009);
						handlerHolder.sendEmptyMessage(1014);
					}

					@Override
					public void onNext(Integer index) {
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
	 * 查询正在播放的频道在搜索结果中的index
	 */
	private void focusSearchResults(final ArrayList<ChannelListBean> channels) {
		SLog.log("OkListView", "寻找当前搜索结果的索引=>getIndexSearch()");
		Observable.create(new ObservableOnSubscribe<Integer>() {
			@Override
			public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
				// Index 0 is used when the playing channel is not among the results.
				int index = 0;
				if (channels != null && channels.size() > 0) {
					for (int i = 0; i < channels.size(); i++) {
						// The id match runs on an io thread.
						if (channels.get(i).getId().equals(playChannelId)) {
							index = i;
							break;
						}
					}
				}
				emitter.onNext(index);
			}
		}).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<Integer>() {

					@Override
					public void onSubscribe(Disposable d) {
						SLog.log("OkListView", "onSubscribe: ");
					}

					@Override
					public void onNext(Integer index) {
						SLog.log("OkListView", " 定位到搜索结果getIndexSearch index:" + index);
						// Focus is applied only if the results area and the panel are still
						// visible when the answer arrives.
						if (bottomLayout.getVisibility() == View.VISIBLE && contentView.getVisibility() == View.VISIBLE) {
							LiveIndexUtil.focusAndScrollTo(searchListView, index.intValue(), 0);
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

	@Override
	public void onReceiveMessage(Message msg) {
		// Codes sent through handlerHolder; several senders remove a code before resending it, so
		// repeated triggers keep only the last.
		switch (msg.what) {
			case MSG_LOAD_HISTORY:
				// Area indices 1 and 2 are the fixed history and favourites rows.
				selectedAreaIndex = 1;
				loadHistoryOrFav(1);
				break;
			case MSG_LOAD_FAVORITES:
				selectedAreaIndex = 2;
				loadHistoryOrFav(2);
				break;
			case 64:
				// 定时查询P2P拉流状态
				P2PHelper.getInstance().queryP2PInfo(p2pFilmId, handlerHolder);
				// Re-arms every 5 s until playM3u8Video's direct path or stopLivePlay removes it.
				handlerHolder.removeMessages(64);
				handlerHolder.sendEmptyMessageDelayed(64, 5000L);
				break;
			case MSG_LOAD_CHANNELS:
				// Nothing is requested for an empty category id.
				if (cmsDataListener != null && categoryId != null && !categoryId.equals("")) {
					cmsDataListener.onSwitchArea(categoryId);
				}
				break;
			// Sent 100 ms after changeChannel, with earlier ones removed, so fast repeated presses
			// only play the last channel reached.
			case 1002:
				if (currentCategory != null && currentCategory.getChannelListBeen() != null && currentCategory.getChannelListBeen().size() > 0
						&& playIndex < currentCategory.getChannelListBeen().size()) {
					// On a locked channel, playIndex falls back to previousPlayIndex and the lock
					// prompt is shown instead of playing.
					if (LiveLockDBUtil.hasLock(currentCategory.getChannelListBeen().get(playIndex).getId())) {
						playIndex = previousPlayIndex;
						showChildLock("");
						break;
					}
					SLog.log("checkPlayUrl", "checkPlayUrl=>checkPlay11111");
					// playChannelId is set before playChannel, so isPlayingSameChannel compares
					// the new id.
					playChannelId = currentCategory.getChannelListBeen().get(playIndex).getId();
					playChannel(playIndex, currentCategory.getChannelListBeen(), null, "tag_play_oklist");
				}
				break;
			case 1003:
				// 数字键切换频道
				if (!channelNumberInput.equals("")) {
					// Typed numbers are one-based.
					int position = Integer.parseInt(channelNumberInput) - 1;
					// A number equal to the playing position does nothing.
					if (position != playIndex && currentCategory.getChannelListBeen() != null && position < currentCategory.getChannelListBeen().size() && position >= 0) {
						playChannelId = currentCategory.getChannelListBeen().get(position).getId();
						// For a locked channel the direction is cleared and playIndex set, so
						// playCurrentChannel(true) replays it from the adapter list after unlock.
						if (LiveLockDBUtil.hasLock(playChannelId)) {
							changeDirection = "";
							SLog.log("OkListView", "数组切换到加锁价目...position" + position);
							showChildLock("");
							// playIndex is set to the typed position in both branches.
							playIndex = Integer.valueOf(channelNumberInput).intValue() - 1;
						} else {
							SLog.log("OkListView", "数字切换正常.开始请求播放....position" + position);
							SLog.log("checkPlayUrl", "checkPlayUrl=>checkPlay222222");
							playChannel(position, currentCategory.getChannelListBeen(), null, "tag_play_oklist");
							SLog.log("OkListView", "MSG_SELECT_CHANNE====>" + channelNumberInput);
							playIndex = Integer.valueOf(channelNumberInput).intValue() - 1;
						}
					}
					// The input is cleared whatever happened.
					channelNumberInput = "";
				}
				break;
			// 1004 shows the channel empty text and hides the list.
			case 1004:
				channelEmptyText.setVisibility(View.VISIBLE);
				programListView.setVisibility(View.GONE);
				break;
			// 1005 hides the empty text and shows the list.
			case 1005:
				channelEmptyText.setVisibility(View.GONE);
				programListView.setVisibility(View.VISIBLE);
				break;
			case MSG_IPTV_START_LOADING:
				// The visibility check keeps a repeated start from restarting the animation. The
				// stop and the 1008–1011 pairs follow the same rule.
				if (channelLoadingIcon.getVisibility() == View.GONE) {
					channelLoadingIcon.setVisibility(View.VISIBLE);
					channelLoadingAnim.start();
				}
				break;
			case MSG_IPTV_STOP_LOADING:
				if (channelLoadingIcon.getVisibility() == View.VISIBLE) {
					channelLoadingIcon.setVisibility(View.GONE);
					channelLoadingAnim.stop();
				}
				break;
			// 1008 and 1009 are the EPG spinner pair.
			case 1008:
				if (epgLoadingIcon.getVisibility() == View.GONE) {
					epgLoadingIcon.setVisibility(View.VISIBLE);
					epgLoadingAnim.start();
				}
				break;
			case 1009:
				if (epgLoadingIcon.getVisibility() == View.VISIBLE) {
					epgLoadingIcon.setVisibility(View.GONE);
					epgLoadingAnim.stop();
				}
				break;
			// 1010 and 1011 are the search spinner pair.
			case 1010:
				if (searchLoadingIcon.getVisibility() == View.GONE) {
					searchLoadingIcon.setVisibility(View.VISIBLE);
					searchLoadingAnim.start();
				}
				break;
			case 1011:
				if (searchLoadingIcon.getVisibility() == View.VISIBLE) {
					searchLoadingIcon.setVisibility(View.GONE);
					searchLoadingAnim.stop();
				}
				break;
			case MSG_IPTV_SHOW_CHANNELS:
				if (programListView.getVisibility() == View.GONE) {
					programListView.setVisibility(View.VISIBLE);
					if (focusProgramList && programAdapter.getCount() > 0) {
						// The list takes focus on row 0; the selection waits for the layout, so
						// this holds before the list has any child.
						LiveIndexUtil.focusAndScrollTo(programListView, 0, 0);
					}
				}
				// The empty text is hidden whenever channels are shown.
				if (channelEmptyText.getVisibility() == View.VISIBLE) {
					channelEmptyText.setVisibility(View.GONE);
				}
				break;
			// 1013 is the channel error state: list hidden, empty text shown.
			case 1013:
				if (programListView.getVisibility() == View.VISIBLE) {
					programListView.setVisibility(View.GONE);
				}
				if (channelEmptyText.getVisibility() == View.GONE) {
					channelEmptyText.setVisibility(View.VISIBLE);
				}
				break;
			// 1014 shows the EPG list and hides its empty text.
			case 1014:
				if (epgListView.getVisibility() == View.GONE) {
					epgListView.setVisibility(View.VISIBLE);
					SLog.log("OkListView", "MSG_EPG_DATA_OK=>lv_epg.setVisibility(VISIBLE)");
				}
				if (epgEmptyText.getVisibility() == View.VISIBLE) {
					epgEmptyText.setVisibility(View.GONE);
				}
				break;
			// 1015 hides the EPG list and shows its empty text.
			case 1015:
				if (epgListView.getVisibility() == View.VISIBLE) {
					epgListView.setVisibility(View.GONE);
				}
				if (epgEmptyText.getVisibility() == View.GONE) {
					epgEmptyText.setVisibility(View.VISIBLE);
				}
				break;
			// 1016 shows results and hides the hint; 1017 does the opposite.
			case 1016:
				if (searchListView.getVisibility() == View.GONE) {
					searchListView.setVisibility(View.VISIBLE);
				}
				if (hintText.getVisibility() == View.VISIBLE) {
					hintText.setVisibility(View.GONE);
				}
				break;
			case 1017:
				if (searchListView.getVisibility() == View.VISIBLE) {
					searchListView.setVisibility(View.GONE);
				}
				if (hintText.getVisibility() == View.GONE) {
					hintText.setVisibility(View.VISIBLE);
				}
				break;
			case 1038:
				isBorderHandled = true;
				// 继续执行隐藏底部布局
			case 1018:
				if (bottomLayout.getVisibility() == View.VISIBLE) {
					bottomLayout.setVisibility(View.GONE);
				}
				break;
			// 1019 shows the search results area; 1018 hides it.
			case 1019:
				if (bottomLayout.getVisibility() == View.GONE) {
					bottomLayout.setVisibility(View.VISIBLE);
				}
				break;
			// 1028 closes both stream prompts; playM3u8Video sends it before each play.
			case 1028:
				if (StreamChangeView.getInstance().isShowing()) {
					StreamChangeView.getInstance().dismiss();
				}
				if (NetWorkChangeView.getInstance().isShowing()) {
					NetWorkChangeView.getInstance().dismiss();
				}
				break;
			// The P2P error prompt shows only over the play activity and not over another prompt.
			case 1029: {
				SLog.log("OkListView", "P2P拉流异常 显示提示框==>" + p2pFilmId);
				String topActivity = LivehUtil.getTopActivityClassName();
				if (!StreamChangeView.getInstance().isShowing() && !NetWorkChangeView.getInstance().isShowing()
						&& topActivity.equals("com.brivetor.stv.colortv.poplive.activity.PlayActivity")) {
					StreamChangeView.getInstance().show();
				}
				break;
			}
			// 1039 resets the result count to zero.
			case 1039:
				countText.setText("Result(0)");
				break;
			case MSG_IPTV_SET_PLAYING_EPG:
				if (epgCache != null && epgCache.size() > 0) {
					// Slot 7 is the day the player's EPG comes from.
					String timeSlot = DateUtil.getMillisecondsOfDate(epgTimeSlots.get(7));
					PlayEpgManager.getInstance().setmChannelEpgBean(epgCache.get(playChannelId + timeSlot));
				}
				break;
			// Re-enables the program list after showEpgView disabled it.
			case 1041:
				programListView.setEnabled(true);
				programListView.setFocusable(true);
				break;
			case 1043: {
				// Slot 7's subscriptions are reloaded along with the day's list.
				handlerHolder.sendEmptyMessage(1046);
				SLog.log("OkListView", "MSG_GET_SUBSCRIABE_LIST mLeftWeekAdapter.size: " + leftWeekAdapter.getCount());
				// Below 7 the index selects a left week day; otherwise day 0 is used.
				ArrayList<DBLiveVideoSubscribe> list = LiveVideoSubscribeDBUtil.queryWeekSubscribe(epgSelectedIndex < 7 ? leftWeekAdapter.getWeek(epgSelectedIndex) : leftWeekAdapter.getWeek(0));
				if (list != null && list.size() > 0) {
					subscribeAdapter.setItems(list);
					subscribeEmptyText.setVisibility(View.GONE);
					subscribeListView.setVisibility(View.VISIBLE);
					delSubscribeText.setVisibility(View.VISIBLE);
					delSubscribeIcon.setVisibility(View.VISIBLE);
					break;
				}
				subscribeEmptyText.setVisibility(View.VISIBLE);
				subscribeListView.setVisibility(View.GONE);
				delSubscribeText.setVisibility(View.GONE);
				delSubscribeIcon.setVisibility(View.GONE);
				break;
			}
			case 1044: {
				// 每秒检查预约节目，开始前30秒内弹出提示
				if (subscribeView == null) {
					subscribeView = new SubscribeView(mContext);
				}
				// Each reminder is checked against the current time every second.
				long currentTimeMillis = System.currentTimeMillis();
				if (subscribeList != null) {
					for (int i = 0; i < subscribeList.size(); i++) {
						String startTime = subscribeList.get(i).getStartTime();
						if (startTime != null && startTime.length() > 0) {
							// Started reminders are dropped from the list.
							if (currentTimeMillis > Long.parseLong(startTime)) {
								subscribeList.remove(i);
							} else if (30000L + currentTimeMillis > Long.parseLong(startTime) && subscribeList.get(i).isSubscribed()
									&& subscribeList.get(i).getStatus() != null && subscribeList.get(i).getStatus().equals("SUBSCRIBE")
									&& !subscribeView.isShowing()) {
								// A reminder needs subscribed state, status "SUBSCRIBE", a start
								// within 30 s, and no dialog already showing.
								String endTime = subscribeList.get(i).getEndTime();
								if (endTime == null) {
									endTime = "1111111";
								}
								subscribeIndex = i;
								// Countdown starts at 10 s; message 1045 ticks it.
								countdownSeconds = 10;
								subscribeView.setProgramInfo(DateUtil.formatTime(Long.parseLong(startTime)) + "-" + DateUtil.formatTime(Long.parseLong(endTime)),
										subscribeList.get(i).getName());
								subscribeView.setDescription(subscribeList.get(i).getDescription());
								handlerHolder.removeMessages(1045);
								handlerHolder.sendEmptyMessageDelayed(1045, 1000L);
							}
						}
					}
				}
				// Re-arms itself every second; stopLivePlay removes it and recoveryLivePlay
				// restarts it.
				handlerHolder.removeMessages(1044);
				handlerHolder.sendEmptyMessageDelayed(1044, 1000L);
				break;
			}
			// Each tick hides other views and shows the dialog if needed.
			case 1045: {
				// 预约提示倒计时
				RxBusManager.getInstance().post(new AllHideViewEvent());
				// A dialog opened here restarts the countdown at 10.
				if (!subscribeView.isShowing()) {
					countdownSeconds = 10;
					subscribeView.showDialog();
				}
				// At 0 the dialog closes and the subscribed channel plays.
				if (countdownSeconds == 0) {
					subscribeView.dismiss();
					subscribeView.setButtonText(mContext.getString(R.string.state_ok));
					playSubscribedChannel();
					handlerHolder.removeMessages(1045);
					break;
				}
				// The button shows the remaining seconds, e.g. "OK(7S)".
				subscribeView.setButtonText(mContext.getString(R.string.state_ok) + "(" + countdownSeconds + "S)");
				countdownSeconds--;
				handlerHolder.removeMessages(1045);
				handlerHolder.sendEmptyMessageDelayed(1045, 1000L);
				break;
			}
			// Slot 7 exists only if the week adapter has more than seven entries.
			case 1046:
				if (weekAdapter == null || weekAdapter.getCount() <= 7) {
					break;
				}
				subscribeList = LiveVideoSubscribeDBUtil.queryWeekSubscribe(weekAdapter.getWeek(7));
				break;
			// 1048 redraws EPG subscription icons and reloads the day's list.
			case 1048:
				updateSubscribeState();
				break;
			// 1101 runs the search once the 1 s delay has passed.
			case 1101:
				startSearch();
				break;
			default:
				break;
		}
	}

	/**
	 * Opens the password dialog only when it is not already showing; text is the state the dialog
	 * reports back.
	 */
	private void showChildLock(String text) {
		if (childLockView != null && !childLockView.isShowing()) {
			childLockView.showLock(text);
		}
	}

	/**
	 * Returns channelId as a number when it is numeric, and -1 when it is empty or not numeric.
	 */
	public int getChannelIndex() {
		if ("".equals(channelId)) {
			return -1;
		} else {
			boolean isNumeric = CharacterUtil.isNumeric(channelId);
			if (isNumeric) {
				int id = Integer.valueOf(channelId);
				return id;
			}
		}
		return -1;

	}

	public void playM3u8Video() {
		// Any stream error prompt is closed before a new play.
		handlerHolder.sendEmptyMessage(1028);  //关闭拉流异常的提示框
		// An empty url plays nothing.
		if (TextUtils.isEmpty(mUrl)) {
			SLog.log("OkListView", "playM3u8Video==>return:  " + mUrl);
			return;
		}
		if (mUrl != null && (mUrl.startsWith("rtmp") || mUrl.startsWith("rtmfp") || mUrl.startsWith("http")) && !mUrl.contains("m3u8")) {
			lastPlayUrl = mUrl;
		} else {
			lastPlayUrl = mUrl;
		}
		if (TextUtils.isEmpty(lastPlayUrl)) {
			return;
		}
		// http, rtmp and rtmfp urls play directly and stop P2P polling; anything else counts as a
		// P2P id.
		if (lastPlayUrl.startsWith("http") || lastPlayUrl.startsWith("rtmp") || lastPlayUrl.startsWith("rtmfp")) {

			SLog.log("OkListView", "playM3u8Video playNextUrl=> " + lastPlayUrl + ":::::mPlayerType=>" + mPlayerType + ":::mDecodeType=>" + mDecodeType);
			// Direct play stops the P2P status poll and P2P timeouts.
			handlerHolder.removeMessages(64);
			P2PHelper.getInstance().cancelTimeouts();
			playMonitorListener.onPlayDirect(lastPlayUrl, mPlayerType, mDecodeType);

		} else {

			SLog.log("OkListView", "playM3u8Video playProxyUrl=> " + p2pFilmId + ":::::mPlayerType=>" + mPlayerType + ":::mDecodeType=>" + mDecodeType);
			// Any other URL needs a P2P film id. Without one, nothing is stopped or polled.
			if (p2pFilmId == null || p2pFilmId.equals("")) {
				return;
			}
			// The proxy plays the film id with the current player settings.
			playMonitorListener.onPlayProxy(p2pFilmId, mPlayerType, mDecodeType);

			// Status polling (64) starts 10 s after a proxy play.
			handlerHolder.removeMessages(64);
			handlerHolder.sendEmptyMessageDelayed(64, 10000L);
		}
	}


    @Override
    public void onServerLoadResult(boolean result, String playId, int index) {
        //负载状态查询完成
        lastLoadQueryTime = System.currentTimeMillis();
        // Answers for a channel that is no longer selected are ignored.
        if (playChannelId != null && playChannelId.equals(playId)) {
            if (result) {
                SLog.log("OkListView", "负载状态查询完成,可以直接播放==>" + linkBeans.get(index).getHttpurl());
                playLinkAt(index);
            } else {
                SLog.log("OkListView", "负载太重,请播放CDN线路==>");
                // On overload the first non-PLAYBACK m3u8 link plays with the play params; without
                // one nothing plays.
                if (linkBeans != null) {
                    for (int i = 0; i < linkBeans.size(); i++) {
                        String mediaType = linkBeans.get(i).getMediaType();
                        if (mediaType != null && mediaType.equals("PLAYBACK")) {
                            SLog.log("OkListView", "");
                        } else {
                            String httpUrl = linkBeans.get(i).getHttpurl();
                            SLog.log("OkListView", "onServerLoadSuccess==>" + httpUrl);
                            // Only m3u8 links are taken as the other line here.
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
        // Called when the DownloadManager probes started in playChannel finish; index is the
        // chosen link.
        SLog.log("OkListView", "直播直连地址寻找最优地址==>url:" + url + "##index=>" + index);

        // A null url plays nothing.
        if (url != null) {
            // An index of 2048 or more means no line in the list could be played. Playback falls
            // back to the first link whose url starts with "rtmp" or "rtmfp", or to link 0 if
            // there is none.
            if (index >= 2048) {
                // The scan keeps the first rtmp or rtmfp link.
                if (linkBeans != null) {
                    for (int i = 0; i < linkBeans.size(); i++) {
                        String httpurl = linkBeans.get(i).getHttpurl();
                        if (httpurl != null) {
                            if (httpurl.startsWith("rtmp") ||
                                    httpurl.startsWith("rtmfp")) {
                                defaultRtmpIndex = i;
                                break;
                            }
                        }
                    }
                }
                SLog.log("OkListView", "一个列表中,有http 和rtmp的情况下，" +
                        "在轮训完成http都无法播放的情况，默认播放rtmp的url index==>" + defaultRtmpIndex);

            } else {
                // The chosen line's domain is remembered, so the next channel's link on that
                // domain plays without probing.
                currentLine = Tools.extractDomain(url);
                SLog.log("OkListView", "当前选择的线路==>" + currentLine);
                defaultRtmpIndex = index;
            }
            // Plays the chosen link or the fallback.
            playLinkAt(defaultRtmpIndex);
        }
    }

    private void playDefaultChannel() {
        // The channel lookup is subscribed on Schedulers.io(). The list selection and playback
        // happen on the main thread, where views may be touched.
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                // The playing channel's row in categoryId, from the remembered play_channel_id.
                int index = LiveIndexUtil.indexOfChannelInBean(categoryMap.get(categoryId), playChannelId);
                SLog.log("OkListView", "onDefaultPlay index:" + index);
                emitter.onNext(index);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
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
                        // The area row follows the remembered category.
                        selectedAreaIndex = LiveIndexUtil.indexOfCategory(areaAdapter.getCategories(), categoryId);
                        SLog.log("OkListView", "启动默认播放..mSelectedAreaIndex=>" + selectedAreaIndex);

                        CategorysBean curCatetory = categoryMap.get(categoryId);
                        if (curCatetory != null && curCatetory.getChannelListBeen() != null &&
                                curCatetory.getChannelListBeen().size() > 0) {
                            // An index past the list skips the name and focus steps but still
                            // reaches playChannel below.
                            if (integer < curCatetory.getChannelListBeen().size()) {
                                cmsDataListener.onChannelName(curCatetory.getChannelListBeen().get(integer).getName(), "" + (integer + 1));
                                String play = curCatetory.getChannelListBeen().get(integer).getId();
                                playIndex = integer;
                                // The playing row is centred and then focused.
                                programListView.setSelectionFromTop(integer, programListView.getHeight() / 2);
                                LiveIndexUtil.focusAndScrollTo(programListView, integer, 0);
                                if (!TextUtils.isEmpty(play)) {
                                    // A locked default channel is reported but not played; the
                                    // lock dialog opens instead.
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
                        // Plays through the normal path once the category is cached.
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
        // A null column falls back to defaultColumn; adult entries (column type "2") are removed
        // from its list in place, so defaultColumn loses them as well.
        if (columnBean == null) {
            columnBean = defaultColumn;
        }
        if (areaAdapter == null) {
            return columnBean;
        }
        // Without category rows the column is returned unchanged.
        if (columnBean != null && columnBean.getCategory() != null &&
                columnBean.getCategory().getCategoryListBean() != null) {
            Iterator<CategoryListBean> iterator =
                    columnBean.getCategory().getCategoryListBean().iterator();
            while (iterator.hasNext()) {
                CategoryListBean categoryListBean = iterator.next();
                if (categoryListBean != null && categoryListBean.getColumnType() != null) {
                    if (categoryListBean.getColumnType().equals("2")) {
                        iterator.remove();
                    }
                }
            }
        }
        return columnBean;
    }

    /**
     * 上下切换节目
     */
    private void changeChannel(boolean will) {
        SLog.log("OkListView", "监听到上下切换changeChannel..");
        // The header decides the source: history, favourites or the played category.
        String header = areaNameView.getText().toString().trim();
        // With an empty categoryMap currentCategory is kept as it was.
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
            // Browsing returns to the played category.
            categoryId = clickCategoryId;
            //只有在首次加载的时候才会有这种情况
            if (isFirstLoad) {
                isFirstLoad = false;
                // playIndex is recomputed from the playing channel only on the first switch after
                // a browse.
                playIndex = LiveIndexUtil.indexOfChannelInBean(currentCategory, playChannelId);
            }
        }
        // A missing history or favourites list falls back to the played category and clears the
        // header.
        if (currentCategory == null) {
            currentCategory = categoryMap.get(clickCategoryId);
            areaNameView.setText("");
            header = "";
            SLog.log("OkListView", "XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX上下切换数据遇到fav/his数据null===》" + clickCategoryId);
        }
        if (currentCategory != null && currentCategory.getChannelListBeen() != null &&
                currentCategory.getChannelListBeen().size() > 0) {
            // Wrapping examples: with 5 channels, going up from 0 gives 4 and previousPlayIndex 5;
            // going down from 4 gives 0 and -1, so message 1002 can revert to one step before the
            // edge.
            previousPlayIndex = playIndex;
            // Wrap-around rule: previousPlayIndex keeps the index before the move, but at an edge it
            // becomes a sentinel outside the list. With 5 channels, going up from 0 gives playIndex 4
            // and previousPlayIndex 5; going down from 4 gives playIndex 0 and previousPlayIndex -1.
            if (will) {//向上
                changeDirection = "up";
                playIndex--;
                SLog.log("OkListView", "changeChannel mSelectedLiveIndex up=>" + playIndex);
                if (playIndex < 0 || playIndex >= currentCategory.getChannelListBeen().size()) {//到头了
                    playIndex = currentCategory.getChannelListBeen().size() - 1;
                    previousPlayIndex = currentCategory.getChannelListBeen().size();
                }
            } else {
                changeDirection = "down";
                playIndex++;
                SLog.log("OkListView", "changeChannel mSelectedLiveIndex down=>" + playIndex);
                if (playIndex > currentCategory.getChannelListBeen().size() - 1) {//到尾
                    playIndex = 0;
                    previousPlayIndex = -1;
                }

            }
            SLog.log("OkListView", "changeChannel mSelectedLiveIndex=>" + playIndex + "####misUP_KEY:" + changeDirection);

            // History and favourites rows carry their own category, so categoryId follows the row.
            if (header.equals(mContext.getString(R.string.area_history))
                    || header.equals(mContext.getString(R.string.area_fav))) {
                if (playIndex < currentCategory.getChannelListBeen().size() && currentCategory.getChannelListBeen().get(playIndex) != null) {
                    categoryId =currentCategory.getChannelListBeen().get(playIndex).getCategoryId();
                    SLog.log("OkListView", "切换的是收藏或者历史数据,.changeChannel mCategoryId=>" + categoryId);
                }
            }
            // An out-of-range playIndex switches nothing.
            if (playIndex < currentCategory.getChannelListBeen().size()) {
                String play = currentCategory.getChannelListBeen().get(playIndex).getId();
                // PlayEpgManager gets the target channel's cached slot 7 EPG, or null when the
                // cache is empty.
                if (epgCache != null && epgCache.size() > 0) {
                    SLog.log("OkListView", "上下切換節目，成功設置EPG數據");
                    String dateStr = DateUtil.getMillisecondsOfDate(epgTimeSlots.get(7));
                    PlayEpgManager.getInstance().setmChannelEpgBean(epgCache.get(play + dateStr));
                } else {
                    SLog.log("OkListView", "上下切換節目，失敗設置EPG數據");
                    PlayEpgManager.getInstance().setmChannelEpgBean(null);
                }
                // The info bar shows the target channel before playback starts.
                cmsDataListener.onChannelName(currentCategory.getChannelListBeen().get(playIndex).getName(),
                        "" + (playIndex + 1));
                //cms数据设置完成,开始播放
                handlerHolder.removeMessages(1002);
                // 1002 plays the target 100 ms later; earlier pending switches are removed.
                handlerHolder.sendEmptyMessageDelayed(1002, 100L);
            }
        }
    }

    /**
     * 播放列表循环播放电视直播回看记录
     */
    private void playRecall() {

        // An empty recall list does nothing.
        if (recallList != null && recallList.size() > 0) {
            // Past the end, recall wraps to the first entry.
            if (recallIndex >= recallList.size()) {
                recallIndex = 0;
            }
            SLog.log("OkListView", "mRecallBeanList===>" + recallList.size() + "####mIndexReaclIndex=>" + recallIndex);
            RecallBean recallBean = recallList.get(recallIndex);
            if (recallBean != null) {
                // recallIndex advances even when the entry is skipped, so the next press tries the
                // next one.
                recallIndex++;
                String id = recallBean.getId();
                // The playing channel and channels locked since being recalled are skipped.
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
                    // The player's EPG follows the recalled channel.
                    handlerHolder.sendEmptyMessage(MSG_IPTV_SET_PLAYING_EPG);
                    cmsDataListener.onChannelName(recallBean.getName(), recallBean.getmIndex());

                    //保存播放的Id
                    SharedPreferencesUtil.putString(mContext, "play_channel_id",
                            playChannelId);
                    // The recalled channel and category are remembered as played.
                    SharedPreferencesUtil.putString(mContext,
                            "play_category_id", clickCategoryId);
                    programAdapter.refreshPlayingId();
                    // Plays the stored url directly.
                    playM3u8Video();
                }

            }

        }
    }

    /**
     * 添加播放历史
     */
    private void addPlayRecall(RecallBean recallBean) {
        // Adult (type "2") and locked channels are not recalled.
        if (recallBean.getmType() != null &&
                recallBean.getmType().equals("2")
                || LiveLockDBUtil.hasLock(recallBean.getId())) {
            SLog.log("OkListView", "成人节目和加鎖節目不需要添加到Recall...");
            return;
        }
        //不要有重叠的元素
        if (recallList != null) {
            // A channel already in the list is not added again.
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
        // Adding a third entry drops the oldest, e.g. A, B then C gives B, C.
        if (recallList.size() >= 3) {//num:最多只保留2个
            recallList.remove(0);//num:移除第一个
        }
    }

    /**
     * 停止播放成人节目
     */
    private void stopAdultPlay() {
        // Plays the first server category's first channel when an adult channel was playing.
        SLog.log("OkListView", "stopAdultPlay 当前正在播放弄成人节目,如果在设置里面关闭了儿童锁，则强制播放第一个分组的第一个节目");
        if (areaAdapter == null) {
            return;
        }
        List<CategoryListBean> categoryListBeanList = areaAdapter.getCategories();
        // Without a fifth area row there is no server category to play.
        if (categoryListBeanList == null || categoryListBeanList.size() < 5) {
            return;
        }
        // Row 4 is the first category after the four fixed rows.
        String id = categoryListBeanList.get(4).getId();
        SLog.log("OkListView", "stopAdultPlay id=>" + id);

        // Nothing plays before categories are loaded.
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
        // Playback state and caches are cleared so the next open starts as new.
        p2pFilmId = "";
        lastPlayUrl = "";
        clickCategoryId = "";
        categoryId = "";
        startedChannelId = "";
        //当前播放的是成人节目时，不保存记忆播放的分类
        if (playingProType != null && playingProType.equals("2")) {
            // An adult channel's category is not remembered.
            SharedPreferencesUtil.putString(mContext,
                    "play_category_id", "");
            SLog.log("OkListView", "当前播放成人节目，退出不需要做记忆播放");
        }
        // P2P polling stops.
        handlerHolder.removeMessages(64);
        // Clearing the cache makes later areas request their channels again.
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
        // defaultColumn becomes null.
        if (defaultColumn != null) {
            defaultColumn = null;
        }
    }

    private boolean isFullScreen() {
        // mIsShow true is treated as full screen by the click and selection handlers.
        return mIsShow;
    }

    @Override
    public void onClick(View view) {
        // In full screen a click hands focus back instead of acting.
        if (isFullScreen()) {
            SLog.log("OkListView", "onClick=>已经进入全屏状态,返回onKeyCodeCenter()");
            focusMoveListener.onFocusMove();
            return;
        }
        // Only the clear key and the left panel are handled.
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
        // Removes the last character; an empty keyword clears the count and shows the hint instead
        // of searching.
        searchKeyword = searchEditText.getText().toString().trim();
        if (searchKeyword.length() > 0) {
            // A keyword of one character becomes empty.
            searchKeyword = searchKeyword.substring(0, searchKeyword.length() - 1);
            searchEditText.setText(searchKeyword);
        }
        hintText.setVisibility(View.GONE);
        // An empty keyword shows the hint; otherwise the search restarts.
        if (searchKeyword.equals("") && searchAdapter != null) {
            handlerHolder.sendEmptyMessage(1039);
            handlerHolder.sendEmptyMessage(1017);

        } else {
            resetSearch();
        }
    }


    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Returns false, so the list still moves its own selection after this.
        SLog.k("OkListView", "onKey==>" + keyCode);
        // Only key-down of up and down is acted on.
        switch (event.getAction()) {
            case KeyEvent.ACTION_DOWN://按下按键
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_UP://向上焦点
                        if (v.getId() == R.id.lv_area) {
                            // Up keeps the selection centred once it is past the first tenth of
                            // the list, e.g. with 40 rows from row 5 on.
                            if (areaListView.getSelectedItemPosition() > (areaAdapter.getCount() / 10)) {
                                areaListView.setSelectionFromTop(areaListView.getSelectedItemPosition(), areaListView.getHeight() / 2);
                            }
                        } else if (v.getId() == R.id.lv_program) {
                            // At the top edge up wraps to the last row.
                            if (atTop) {
                                programListView.setSelection(programAdapter.getCount() - 1);
                            } else if (programListView.getSelectedItemPosition() > (programAdapter.getCount() / 10)) {
                                programListView.setSelectionFromTop(programListView.getSelectedItemPosition(), programListView.getHeight() / 2);
                            }
                        } else if (v.getId() == R.id.lv_epg) {
                            if (atTop) {
                                epgListView.setSelection(epgAdapter.getCount() - 1);
                            } else if (epgListView.getSelectedItemPosition() > (epgAdapter.getCount() / 10)) {
                                epgListView.setSelectionFromTop(epgListView.getSelectedItemPosition(), epgListView.getHeight() / 2);
                            }
                        } else if (v.getId() == R.id.lv_search_list) {
                            if (atTop) {
                                searchListView.setSelection(searchAdapter.getCount() - 1);
                            } else if (searchListView.getSelectedItemPosition() > (searchAdapter.getCount() / 10)) {
                                searchListView.setSelectionFromTop(searchListView.getSelectedItemPosition(), searchListView.getHeight() / 2);
                            }
                        } else if (v.getId() == R.id.lv_week) {
                            if (atTop) {
                                weekListView.setSelection(weekAdapter.getCount() - 1);
                            } else if (weekListView.getSelectedItemPosition() > (weekAdapter.getCount() / 6)) {
                                weekListView.setSelectionFromTop(weekListView.getSelectedItemPosition(), weekListView.getHeight() / 2);
                            }
                        } else if (v.getId() == R.id.lv_left_week) {
                            // The left week list only wraps and does not centre.
                            if (atTop) {
                                leftWeekListView.setSelection(leftWeekAdapter.getCount() - 1);
                            }
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_DOWN://向下焦点
                        if (v.getId() == R.id.lv_area) {
                            // Down centres once the selection reaches half the list height divided
                            // by the _60px dimension, e.g. 600 / 2 / 60 = 5.
                            if (areaListView.getSelectedItemPosition() >= (areaListView.getHeight() / 2) / (int) mContext.getResources().getDimension(R.dimen._60px_in720p)) {
                                areaListView.setSelectionFromTop(areaListView.getSelectedItemPosition(), areaListView.getHeight() / 2);
                            }
                        } else if (v.getId() == R.id.lv_program) {
                            // At the bottom edge down wraps to row 0.
                            if (atBottom) {
                                programListView.setSelection(0);
                            } else if (programListView.getSelectedItemPosition() >= (programListView.getHeight() / 2) / (int) mContext.getResources().getDimension(R.dimen._60px_in720p)) {
                                programListView.setSelectionFromTop(programListView.getSelectedItemPosition(), programListView.getHeight() / 2);
                            }
                        } else if (v.getId() == R.id.lv_epg) {
                            if (atBottom) {
                                epgListView.setSelection(0);
                            } else if (epgListView.getSelectedItemPosition() >= (epgListView.getHeight() / 2) / (int) mContext.getResources().getDimension(R.dimen._60px_in720p)) {
                                epgListView.setSelectionFromTop(epgListView.getSelectedItemPosition(), epgListView.getHeight() / 2);
                            }
                        } else if (v.getId() == R.id.lv_search_list) {
                            if (atBottom) {
                                searchListView.setSelection(0);
                            } else if (searchListView.getSelectedItemPosition() >= (searchListView.getHeight() / 2) / (int) mContext.getResources().getDimension(R.dimen._60px_in720p)) {
                                searchListView.setSelectionFromTop(searchListView.getSelectedItemPosition(), searchListView.getHeight() / 2);
                            }
                        } else if (v.getId() == R.id.lv_week) {
                            if (atBottom) {
                                weekListView.setSelection(0);
                            } else if (weekListView.getSelectedItemPosition() >= (weekListView.getHeight() / 2) / (int) mContext.getResources().getDimension(R.dimen._60px_in720p)) {
                                weekListView.setSelectionFromTop(weekListView.getSelectedItemPosition(), weekListView.getHeight() / 2);
                            }
                        } else if (v.getId() == R.id.lv_left_week) {
                            if (atBottom) {
                                leftWeekListView.setSelection(0);
                            }
                        }
                        break;
                }
                break;
        }
        // Returning false lets the list handle the key too.
        return false;
    }


    /**
     * Set false by list selections; isFullScreen returns this value.
     */
    public void setIsShow(boolean mIsShow) {
        this.mIsShow = mIsShow;
    }

    private void initData() {
        // Bus subscriptions that deliver password results, categories, channels, search and
        // reminder events.
        RxBusManager.getInstance().
                subscribe2(ChildrenLockEvent.class, new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        handleChildrenLock((ChildrenLockEvent) o);
                    }

                    public void handleChildrenLock(ChildrenLockEvent event) throws Exception {
                        //接收密码验证状态
                        SLog.log("OkListView", "密码验证正确状态:" + event.mState);
                        // A correct password also allows adult channels until the next column
                        // change.
                        if (event.mType.equals("pwd_check_ok")) {
                            SharedPreferencesUtil.putString(mContext, "lock_channel_unlock", "true");
                            RxBusManager.getInstance().post(new RemindTextEvent(mContext.getString(R.string.lock_pwd_ok)));
                            //密码正确、播放
                            if (event.mState.equals("")) {
                                // Empty state means a channel was blocked: it is replayed and
                                // adult categories reload.
                                SLog.log("OkListView", "密码准确，正在请求重播");
                                playCurrentChannel(true);
                                RxBusManager.getInstance().post(new LoadAdultEvent("lock_open"));
                            } else {
                                //密码正确，调整加锁界面
                                if (event.mState.equals("lock_cancel")) {
                                    // lock_cancel removes the lock of the selected channel row.
                                    SLog.log("OkListView", "密码准确，正在取消加锁");
                                    //移除储存的当前锁频道信息
                                    LiveLockDBUtil.removeLock(((ChannelListBean) programAdapter.getChannels().get(selectedProgramIndex)).getId());
                                    //调整取消加锁界面
                                    SharedPreferencesUtil.putString(mContext, "lock_switch", mContext.getString(R.string.lock_switch_off));
                                    programAdapter.refreshPlayingId();
                                } else {
                                    // Other states open the lock switch and reload adult
                                    // categories.
                                    SLog.log("OkListView", "密码准确，打开锁开关");
                                    SharedPreferencesUtil.putString(mContext, "lock_switch", mContext.getString(R.string.lock_switch_off));
                                    RxBusManager.getInstance().post(new LoadAdultEvent("lock_open"));
                                }
                            }
                        } else {
                            // A wrong password only shows a notice.
                            SLog.log("OkListView", "密码验证失败...!!");
                            RxBusManager.getInstance().post(new RemindTextEvent(mContext.getString(R.string.lock_pwd_fail)));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
        RxBusManager.getInstance().
                subscribe2(LoadAdultEvent.class, new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        handleLoadAdult((LoadAdultEvent) o);
                    }

                    public void handleLoadAdult(LoadAdultEvent event) throws Exception {
                        // The column is built on the caller's thread and set on the area list on
                        // the main thread.
                        Observable.create(new ObservableOnSubscribe<ColumnBean>() {
                            @Override
                            public void subscribe(ObservableEmitter<ColumnBean> emitter) throws Exception {
                                // "lock_open" restores the full column with adult categories.
                                if (event != null && event.state.equals("lock_open")) {
                                    //存在未拉取到的情况
                                    if (column == null || column.getCategory() == null ||
                                            column.getCategory().getCategoryListBean() == null || column.getCategory().getCategoryListBean().size() <= 0) {
                                        // If the kept column is empty it is read from ACache and
                                        // given the four fixed rows.
                                        column = (ColumnBean) ACache.get(BaseApplication.mContext).
                                                getAsObject("southamerica_live_column");
                                        // The fixed rows go in at 0 to 3, so server categories
                                        // start at row 4.
                                        CategoryListBean searchEntry = new CategoryListBean();
                                        searchEntry.setName(mContext.getString(R.string.area_search));
                                        column.getCategory().getCategoryListBean().add(0, searchEntry);

                                        CategoryListBean historyEntry = new CategoryListBean();
                                        historyEntry.setName(mContext.getString(R.string.area_history));
                                        column.getCategory().getCategoryListBean().add(1, historyEntry);

                                        CategoryListBean favEntry = new CategoryListBean();
                                        favEntry.setName(mContext.getString(R.string.area_fav));
                                        column.getCategory().getCategoryListBean().add(2, favEntry);

                                        CategoryListBean subscribeEntry = new CategoryListBean();
                                        subscribeEntry.setName(mContext.getString(R.string.area_sub));
                                        column.getCategory().getCategoryListBean().add(3, subscribeEntry);

                                    }
                                    // The full column goes to the area list.
                                    SLog.log("OkListView", "打开儿童锁");
                                    emitter.onNext(column);
                                } else {
                                    SLog.log("OkListView", "关闭儿童锁");
                                    // When the playing channel's proType is "2", playback stops
                                    // before the adult categories leave the menu.
                                    if (playingProType != null && playingProType.equals("2")) {
                                        // An adult channel playing when the lock closes is
                                        // replaced by the first category's first channel.
                                        stopAdultPlay();
                                    }
                                    //移除青少菜单界面
                                    emitter.onNext(removeAdultCategories(null));
                                }
                            }
                        }).observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Observer<ColumnBean>() {
                                    @Override
                                    public void onSubscribe(Disposable d) {
                                        SLog.log("OkListView", "onSubscribe: ");
                                    }

                                    @Override
                                    public void onNext(ColumnBean aObject) {
                                        onColumnData(aObject);
                                    }

                                    private void onColumnData(ColumnBean aObject) {
                                        SLog.log("OkListView", "儿童锁数据设置完成");
                                        //设置左侧菜单栏
                                        areaAdapter.setCategories(aObject.getCategory().getCategoryListBean());
                                        // The area list redraws with the new rows.
                                        areaAdapter.notifyDataSetChanged();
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
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });

        //输入搜索
        RxBusManager.getInstance().subscribe2(SearchInputEvent.class, new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                handleSearchInput((SearchInputEvent) o);
            }

            public void handleSearchInput(SearchInputEvent arrayEvent) throws Exception {
                SLog.log("OkListView", "设置 SearchInputEvent:");
                // The keyboard adapter is built once from the first event.
                if (searchInputAdapter == null) {
                    searchInputAdapter = new SearchInputAdapter(mContext, arrayEvent.arrayList);
                    channelRecyclerView.setAdapter(searchInputAdapter);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        });
        RxBusManager.getInstance().
                subscribe2(ColumnBeanEvent.class, new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        handleColumnBean((ColumnBeanEvent) o);
                    }

                    public void handleColumnBean(ColumnBeanEvent aColumnBean) throws Exception {
                        SLog.log("OkListView", "设置 SearchInputEvent:");
                        // The fixed rows are inserted before adult categories are removed, which
                        // keeps server categories from row 4.
                        CategoryListBean searchEntry = new CategoryListBean();
                        searchEntry.setName(mContext.getString(R.string.area_search));
                        aColumnBean.columnBean.getCategory().getCategoryListBean().add(0, searchEntry);

                        CategoryListBean historyEntry = new CategoryListBean();
                        historyEntry.setName(mContext.getString(R.string.area_history));
                        aColumnBean.columnBean.getCategory().getCategoryListBean().add(1, historyEntry);

                        CategoryListBean favEntry = new CategoryListBean();
                        favEntry.setName(mContext.getString(R.string.area_fav));
                        aColumnBean.columnBean.getCategory().getCategoryListBean().add(2, favEntry);

                        CategoryListBean subscribeEntry = new CategoryListBean();
                        subscribeEntry.setName(mContext.getString(R.string.area_sub));
                        aColumnBean.columnBean.getCategory().getCategoryListBean().add(3, subscribeEntry);
                        // Kept for removeAdultCategories and later resets.
                        defaultColumn = aColumnBean.columnBean;
                        // Adult categories are removed before display.
                        areaAdapter.setCategories(removeAdultCategories(aColumnBean.columnBean).getCategory().getCategoryListBean());
                        areaListView.setAdapter(areaAdapter);
                        // With no remembered category, the first server category (row 4) is
                        // chosen.
                        if (clickCategoryId != null && clickCategoryId.equals("")) {
                            // Row 4 is the first server category.
                            categoryId = aColumnBean.columnBean.getCategory().getCategoryListBean().get(4).getId();
                        }
                        // With no cached channels for the chosen category, MSG_LOAD_CHANNELS is
                        // sent.
                        // When a cache entry exists, CacheChannelEvent starts the playback.
                        if (categoryMap == null || categoryMap.size() <= 0 || categoryMap.get(categoryId) == null) {
                            SLog.log("OkListView", "无缓存数据，获取默认的第一条数据");
                            handlerHolder.sendEmptyMessage(MSG_LOAD_CHANNELS);
                        } else {
                            SLog.log("OkListView", "有缓存数据");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
        //筛选
        RxBusManager.getInstance().subscribe2(TagTypesBeanEvent.class, new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                handleTagTypes((TagTypesBeanEvent) o);
            }

            public void handleTagTypes(TagTypesBeanEvent aTagTypesBeanEvent) throws Exception {
                // The last tag set is kept.
                tagType = aTagTypesBeanEvent.tagTypesBean;
                SLog.log("OkListView", "onTagSuccess=>" + aTagTypesBeanEvent.tagTypesBean.toString());

                Logger.infoIfFlagged(2147418112L, "accept FilterView == null %s", filterView == null);
                // The filter panel is built once from the first tag set.
                if (filterView == null) {
                    filterView = new FilterView(mContext, tagType, bezierAnimCallback);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        });
        RxBusManager.getInstance().subscribe2(CacheChannelEvent.class, new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                handleCacheChannel((CacheChannelEvent) o);
            }

            public void handleCacheChannel(CacheChannelEvent aCacheChannelEvent) throws Exception {
                // Stores the cached category.
                if (categoryMap != null) {
                    categoryMap.put(aCacheChannelEvent.categoryId, aCacheChannelEvent.channelBean.getCategorysBean());
                }
                // Default play starts once the remembered category is cached.
                if (categoryMap != null && categoryMap.size() > 0 && categoryMap.get(categoryId) != null) {
                    // Only the first data triggers default play.
                    if (defaultPlayPending) {
                        SLog.log("OkListView", "已经获取到了缓存数据,请求默认播放=>onCacheSuccess()");
                        programAdapter.setChannels(categoryMap.get(categoryId).getChannelListBeen());
                        SLog.log("checkPlayUrl", "onDefaultPlay PLAY");
                        // Cleared before the call, so later events do not start it again.
                        defaultPlayPending = false;
                        playDefaultChannel();
                    }
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        });
        RxBusManager.getInstance().subscribe2(SearchsEvent.class, new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                handleSearchs((SearchsEvent) o);
            }

            public void handleSearchs(SearchsEvent event) throws Exception {
                // No results stops the spinner, shows the hint and zeroes the count.
                if (event.notData || event.bean == null) {
                    handlerHolder.sendEmptyMessage(1011);
                    handlerHolder.sendEmptyMessage(1017);
                    handlerHolder.sendEmptyMessage(1039);
                } else {
                    if (searchAdapter != null) {
                        // The count shows the result size, e.g. "Result(12)".
                        countText.setText("Result(" + event.bean.size() + ")");
                        searchAdapter.setChannels(event.bean);
                    }
                    handlerHolder.sendEmptyMessage(1011);
                    handlerHolder.sendEmptyMessage(1016);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        });
        RxBusManager.getInstance().subscribe2(ChannelBeanEvent.class, new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                handleChannelBean((ChannelBeanEvent) o);
            }

            public void handleChannelBean(ChannelBeanEvent channelBeanEvent) throws Exception {
                // The area switchArea waited for is now loaded.
                if (channelBeanEvent.categoryId.equals(pendingAreaId)) {
                    SLog.log("OkListView", "请求channel完成");
                    cacheLoaded = true;
                }
                // Errors for other categories are ignored.
                if (channelBeanEvent.error) {
                    SLog.log("OkListView", "onLiveListError...");
                    // Errors only matter for the current category.
                    if (categoryId == null || !(categoryId != null && categoryId.equals(channelBeanEvent.categoryId))) {
                        return;
                    }
                    // The spinner stops; 1013 shows the error state unless the event is a clear.
                    handlerHolder.sendEmptyMessage(MSG_IPTV_STOP_LOADING);
                    //非点击切换频道时进行播提示
                    if (!channelBeanEvent.isClear) {
                        handlerHolder.sendEmptyMessage(1013);
                    }

                } else {
                    // Every successful answer stops the spinner.
                    handlerHolder.sendEmptyMessage(MSG_IPTV_STOP_LOADING);
                    SLog.log("OkListView", "RxBusManager.getInstance().registerEvent:ChannelBeanEvent=>" + channelBeanEvent.categoryId + "###mCategoryId:" + categoryId + "###mSelectedAreaIndex>=" + selectedAreaIndex);
                    // The list refreshes only for the current category in a category area, and
                    // only when isShowView.
                    if (channelBeanEvent.categoryId.equals(categoryId) && selectedAreaIndex >= 3) {
                        //播放刷新列表的判断逻辑条件
                        if (channelBeanEvent.isShowView) {
                            SLog.log("OkListView", "已经获取到了缓存数据=>onLiveListSuccess()");
                            programListView.setVisibility(View.VISIBLE);
                            programAdapter.setChannels(channelBeanEvent.categorysBean.getChannelListBeen());
                        }

                    }

                    // 1012 shows the list and hides the empty text.
                    handlerHolder.sendEmptyMessage(MSG_IPTV_SHOW_CHANNELS);
                    // Every successful answer is cached.
                    if (categoryMap != null) {
                        categoryMap.put(channelBeanEvent.categoryId, channelBeanEvent.categorysBean);
                    }
                    //直播默认播放
                    if (areaAdapter != null) {
                        // The first data starts default play.
                        if (defaultPlayPending) {
                            SLog.log("OkListView", "apk无缓存，获取网络数据完成,,请求默认播放=>onLiveListSuccess()");
                            SLog.log("checkPlayUrl", "apk无缓存，获取网络数据完成,,请求默认播放=> PLAY");
                            defaultPlayPending = false;
                            playDefaultChannel();
                        }
                    }

                }

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                SLog.log("OkListView", "类别数据来了error!!!!..." + throwable.getMessage());
            }
        });

        //==========色键播放处理==============================================
        RxBusManager.getInstance().subscribe2(LockBackEvent.class, new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                handleLockBack((LockBackEvent) o);
            }

            public void handleLockBack(LockBackEvent aLockBackEvent) throws Exception {
                // playIndex steps once more in the last direction, wrapping at both ends, e.g.
                // "up" from 0 with 5 channels gives 4.
                if (aLockBackEvent != null) {
                    // Only "up" and "down" step; other directions leave playIndex.
                    if (changeDirection.equals("up")) {
                        playIndex--;
                        // Stepping "up" below 0 wraps to the last channel.
                        if (playIndex < 0 || playIndex >= currentCategory.getChannelListBeen().size()) {
                            playIndex = currentCategory.getChannelListBeen().size() - 1;
                        }
                    } else if (changeDirection.equals("down")) {
                        playIndex++;
                        if (playIndex > currentCategory.getChannelListBeen().size() - 1) {
                            playIndex = 0;
                        }
                    }
                }
                SLog.log("OkListView", "LockBackEvent==>" + playIndex);

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        });
        RxBusManager.getInstance().subscribe2(CallLockEvent.class, new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                handleCallLock((CallLockEvent) o);
            }

            public void handleCallLock(CallLockEvent aCallLockEvent) throws Exception {
                // Opens the lock dialog with the requested state.
                showChildLock(aCallLockEvent.mState);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        });

        //预约提醒
        RxBusManager.getInstance().subscribe2(PlaySubscribeEvent.class, new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                handleSubscribe((PlaySubscribeEvent) o);
            }

            public void handleSubscribe(PlaySubscribeEvent aPlaySubscribeEvent) throws Exception {
                // The reminder dialog closes for either choice.
                subscribeView.dismiss();
                // Play starts the subscribed channel; cancel removes the reminder.
                if (aPlaySubscribeEvent.isPlay()) {
                    SLog.log("OkListView", "点击播放订阅数据..:");
                    playSubscribedChannel();
                } else {
                    SLog.log("OkListView", "取消訂閱播放倒計時..:");
                    removeCurrentSubscribe();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        });
        //直播在線回放
        RxBusManager.getInstance().subscribe2(StartRecordingEvent.class, new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                handleStartRecording((StartRecordingEvent) o);
            }

            public void handleStartRecording(StartRecordingEvent event) throws Exception {
                SLog.log("OkListView", "设置 StartRecordingEvent:");
                // Recording events toggle the selected programme's REC entry without the setup
                // dialog.
                if (event != null) {
                    //播放回放
                    handleProgramAction("REC", false);
                    SLog.log("OkListView", "StartRecordingEvent ！！！！！！！！！！！！！");
                }

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        });
        //账号管理需要切换缓存数据
        RxBusManager.getInstance().subscribe2(AccountSwitchingEvent.class, new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                handleAccountSwitch((AccountSwitchingEvent) o);
            }

            public void handleAccountSwitch(AccountSwitchingEvent aAccountSwitchingEvent) throws Exception {
                SLog.log("OkListView", "AccountSwitchingEvent_检测到了账号切换,需要切换缓存数据");
                //账号数据切换
                if (LivehUtil.isTopActivity("com.brivetor.stv.colortv.poplive.activity.PlayActivity")) {
                    // On an io thread: clear the cache, reset to the played category, clear
                    // categories, re-arm default play and request channels.
                    Observable.create(new ObservableOnSubscribe<Boolean>() {
                        @Override
                        public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                            //1.请求拉去数据前，清除掉原有的数据
                            ACache.get(BaseApplication.mContext).clear();
                            //2.切换到第一个类别
                            categoryId = clickCategoryId;
                            //3.清除列表中的数据
                            categoryMap.clear();
                            //4.列表缓存的清除，还有播放的控制
                            defaultPlayPending = true;
                            //5.清除消息队列
                            handlerHolder.removeMessages(MSG_LOAD_CHANNELS);
                            //6.切换到第一条数据进行播放
                            handlerHolder.sendEmptyMessage(MSG_LOAD_CHANNELS);
                        }
                    }).subscribeOn(Schedulers.io())
                            .subscribe();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        });
    }


    @Override
    public void onFocusChange(View view, boolean b) {
        // The clear key swaps its icon with focus.
        if (view.getId() == R.id.rl_clear_all) {
            if (b) {
                areaArrowIcon.setBackgroundResource(R.drawable.delete_selected);
            } else {
                areaArrowIcon.setBackgroundResource(R.drawable.delete);
            }
        } else if (view.getId() == R.id.lv_program || view.getId() == R.id.lv_area) {
            // Channel and area lists show the channel keys' hints.
            if (b) {
                setIconsVisibility(View.VISIBLE, View.INVISIBLE);
            }
        } else if (view.getId() == R.id.lv_epg) {
            // The EPG list shows the EPG keys' hints.
            if (b) {
                setIconsVisibility(View.INVISIBLE, View.VISIBLE);
            }
        } else if (view.getId() == R.id.lv_week) {
            // The week list shows no hints.
            if (b) {
                setIconsVisibility(View.INVISIBLE, View.INVISIBLE);
            }
        }
    }

    private void setIconsVisibility(int receptInVisible, int tvVisible) {
        // On the standard platform the hints stay hidden.
        if (autoLoginEnabled) {
            arrowRightIcon.setVisibility(View.INVISIBLE);
            arrowLeftIcon.setVisibility(View.INVISIBLE);
            focusIcon.setVisibility(View.INVISIBLE);
            filterIcon.setVisibility(View.INVISIBLE);
            epgSubscribeText.setVisibility(View.INVISIBLE);
            epgRecIcon.setVisibility(View.INVISIBLE);
            epgRemindIcon.setVisibility(View.INVISIBLE);
        } else {
            arrowRightIcon.setVisibility(receptInVisible);
            arrowLeftIcon.setVisibility(receptInVisible);
            focusIcon.setVisibility(receptInVisible);
            filterIcon.setVisibility(receptInVisible);
            epgSubscribeText.setVisibility(tvVisible);
            epgRecIcon.setVisibility(tvVisible);
            epgRemindIcon.setVisibility(tvVisible);
        }
    }

    // Toggles a subscription or recording for the selected, not yet started programme
    private void handleProgramAction(String action, boolean recordingConfirmed) {
        // The first adapter item is the list of EpgBeans, as in showEpgDetail.
        ArrayList<EpgBean> list = (ArrayList<EpgBean>) epgAdapter.getItem(0);
        if (list != null && list.size() > 0 && list.get(0) != null) {
            ArrayList<ProgrammesBean> programs = list.get(0).getProgrammes();
            // currentProgramIndex comes from the last EPG selection.
            if (programs != null && programs.size() > 0 && currentProgramIndex < programs.size()) {
                ProgrammesBean bean = programs.get(currentProgramIndex);
                if (bean != null) {
                    String startUtc = bean.getStart();
                    String endUtc = bean.getEnd();
                    // Programmes without a start are ignored.
                    if (startUtc == null || startUtc.equals("")) return;
                    long now = System.currentTimeMillis();
                    // Only programmes not yet started can be saved; others get the not_subscribe
                    // notice.
                    if (now < Long.parseLong(startUtc)) {
                        // The day comes from the week adapter at the selected slot.
                        String date = weekAdapter.getWeek(epgSelectedIndex);
                        // Key is start + end + title + channel id.
                        String subscribeId = bean.getStart() + bean.getEnd() + bean.getTitle() + list.get(0).getChannelId();
                        if (bean != null) {
                            String timeStr = date + bean.getStart();
                            // An entry with this action is removed; one with the other action is
                            // rewritten to this one.
                            if (action.equals("REC")) {
                                // Looks up the saved entry by subscribeId.
                                DBLiveVideoSubscribe local = LiveVideoSubscribeDBUtil.querySubscribe(subscribeId);
                                if (local != null && local.getSavaState() != null && !local.getSavaState().equals("")) {
                                    if (local.getSavaState().equals("REC")) {
                                        LiveVideoSubscribeDBUtil.removeSubscribe(subscribeId);
                                        epgAdapter.notifyDataSetChanged();
                                    } else {
                                        saveSubscribeWithId(list.get(0).getChannel(), local.getId(), date, bean.getTitle(), bean.getStart(), bean.getEnd(), categoryId, channelId, timeStr, subscribeId, bean.getDescription(), true, "REC");
                                    }
                                } else {
                                    // Without an entry, a confirmed recording opens the recording
                                    // setup dialog or closes it if already open.
                                    if (recordingConfirmed) {
                                        String startTime = startUtc != null ? DateUtil.formatHourMinute(Long.parseLong(startUtc)) : "";
                                        String endTime = endUtc != null ? DateUtil.formatHourMinute(Long.parseLong(endUtc)) : "";
                                        RecordingBean recording = new RecordingBean();
                                        recording.setTime(startTime + "-" + endTime);
                                        recording.setChannelName(channelNameView.getText().toString().trim());
                                        recording.setPath("null");
                                        recording.setFilename(bean.getTitle());
                                        if (recordingSetupView == null) {
                                            recordingSetupView = new RecordingSetupView(mContext);
                                        }
                                        if (recordingSetupView.isShowing()) {
                                            recordingSetupView.dismiss();
                                        } else {
                                            recordingSetupView.showRecordingInfo(recording);
                                        }
                                    } else {
                                        // Unconfirmed recording saves a new REC entry.
                                        saveSubscribe(list.get(0).getChannel(), date, bean.getTitle(), bean.getStart(), bean.getEnd(), categoryId, channelId, timeStr, subscribeId, bean.getDescription(), true, "REC");
                                    }
                                }
                            } else {
                                // Subscriptions work the same way with "SUBSCRIBE".
                                DBLiveVideoSubscribe local = LiveVideoSubscribeDBUtil.querySubscribe(subscribeId);
                                if (local != null && local.getSavaState() != null && !local.getSavaState().equals("")) {
                                    if (local.getSavaState().equals("SUBSCRIBE")) {
                                        LiveVideoSubscribeDBUtil.removeSubscribe(subscribeId);
                                        epgAdapter.notifyDataSetChanged();
                                    } else {
                                        saveSubscribeWithId(list.get(0).getChannel(), local.getId(), date, bean.getTitle(), bean.getStart(), bean.getEnd(), categoryId, channelId, timeStr, subscribeId, bean.getDescription(), true, "SUBSCRIBE");
                                    }
                                } else {
                                    saveSubscribe(list.get(0).getChannel(), date, bean.getTitle(), bean.getStart(), bean.getEnd(), categoryId, channelId, timeStr, subscribeId, bean.getDescription(), true, "SUBSCRIBE");
                                }
                            }
                            epgAdapter.notifyDataSetChanged();
                        } else {
                            SLog.log("OkListView", "当前点击的无订阅数据");
                        }
                        // 1046 reloads slot 7's reminders so new ones are checked.
                        handlerHolder.sendEmptyMessage(1046);
                    } else {
                        // Started programmes cannot be subscribed.
                        RxBusManager.getInstance().post(new RemindTextEvent(mContext.getString(R.string.not_subscribe)));
                    }
                }
            }
        }
    }

    private void playSubscribedChannel() {
        // Plays the reminder's channel from its cached category; a locked channel prompts instead.
        // The reminder is removed on every path.
        if (subscribeList != null && subscribeList.size() > 0 && subscribeIndex < subscribeList.size()) {
            DBLiveVideoSubscribe bean = subscribeList.get(subscribeIndex);
            if (bean != null) {
                // Reminders without a category id are just removed.
                String cateId = bean.getColumnId();
                if (cateId != null && !cateId.equals("")) {
                    categoryId = cateId;
                    // playIndex is the reminder channel's row in its category.
                    playIndex = LiveIndexUtil.indexOfChannelInBean(categoryMap.get(cateId), bean.getChannelId());
                    // A locked channel opens the dialog and replays by row after unlock.
                    if (LiveLockDBUtil.hasLock(bean.getChannelId())) {
                        removeCurrentSubscribe();
                        changeDirection = "lock_onItemClick";
                        showChildLock("");
                        return;
                    } else if (categoryMap.get(cateId) != null && categoryMap.get(cateId).getChannelListBeen() != null && categoryMap.get(cateId).getChannelListBeen().size() > 0) {
                        // The reminder is removed before playback.
                        removeCurrentSubscribe();
                        playChannel(playIndex, categoryMap.get(cateId).getChannelListBeen(), null, "tag_play_oklist");
                        return;
                    } else {
                        SLog.log("OkListView", "订阅加锁节目查询map失败");
                    }
                }
            } else {
                SLog.log("OkListView", "订阅播放是空的数据");
            }
        }
        // Other cases still remove the reminder.
        removeCurrentSubscribe();
    }

    /**
     * Message 1048: redraws the EPG rows' subscription icons and reloads the selected day's
     * subscription list (1043).
     */
    private void updateSubscribeState() {
        epgAdapter.notifyDataSetChanged();
        handlerHolder.sendEmptyMessage(1043);
    }

    private void removeCurrentSubscribe() {
        // The dialog closes first.
        subscribeView.dismiss();
        if (subscribeList != null && subscribeList.size() > 0 && subscribeIndex < subscribeList.size()) {
            // The entry is marked not playing and saved asynchronously.
            subscribeList.get(subscribeIndex).setPlayState(false);
            LiveVideoSubscribeDBUtil.updateSubscribeAsync(subscribeList.get(subscribeIndex));
            // Removed so message 1044 does not raise it again.
            subscribeList.remove(subscribeIndex);
        }
        // The countdown stops.
        handlerHolder.removeMessages(1045);
        SLog.log("OkListView", "removeSubscribeIndex...");

    }

    private void saveSubscribeWithId(String channel, Long id, String date, String title, String start, String end, String cid, String chid, String timeStr, String subscribeId, String desc, boolean recordEnable, String action) {
        // Updates the stored entry by id and redraws the EPG rows.
        LiveVideoSubscribeDBUtil.updateSubscribe(channel, id, date, title, start, end, cid, chid, timeStr, subscribeId, desc, recordEnable, action);
        epgAdapter.notifyDataSetChanged();
    }

    private void saveSubscribe(String channel, String date, String title, String start, String end, String cid, String chid, String timeStr, String subscribeId, String desc, boolean recordEnable, String action) {
        // Adds a new entry and redraws the EPG rows.
        LiveVideoSubscribeDBUtil.addSubscribe(channel, date, title, start, end, cid, chid, timeStr, subscribeId, desc, recordEnable, action);
        epgAdapter.notifyDataSetChanged();
    }

    private void playBack() {
        // Only channels with a PLAYBACK link can play back.
        if (mediaType != null && !mediaType.equals("") && mediaType.equals("PLAYBACK")) {
            ChannelEpgBean bean = epgAdapter.getmChannelEpgBean();
            if (bean != null) {
                ArrayList<EpgBean> epg = bean.getEpg();
                if (epg != null && epg.size() > 0) {
                    EpgBean epgBean = epg.get(0);
                    if (epgBean != null) {
                        ArrayList<ProgrammesBean> programs = epgBean.getProgrammes();
                        // Uses the programme last selected in the EPG.
                        if (programs != null && programs.size() > 0 && currentProgramIndex < programs.size()) {
                            String startTime = programs.get(currentProgramIndex).getStart();
                            String endTime = programs.get(currentProgramIndex).getEnd();
                            if (startTime == null || startTime.equals("") || endTime == null || endTime.equals("")) {
                                RxBusManager.getInstance().post(new RemindTextEvent(mContext.getString(R.string.not_playback)));
                            } else {
                                long now = System.currentTimeMillis();
                                // Programmes not yet started cannot play back.
                                if (now < Long.parseLong(programs.get(currentProgramIndex).getStart())) {
                                    RxBusManager.getInstance().post(new RemindTextEvent(mContext.getString(R.string.epg_no_play)));
                                } else {
                                    // The url is the base plus start, end and type 3, e.g.
                                    // "<base>&start=1000&end=2000&type=3".
                                    String backUrl = playbackUrl + "&start=" + startTime + "&end=" + endTime + "&type=3";
                                    SLog.log("OkListView", "PlayBack url=>" + backUrl);
                                    // A url not starting with http is refused.
                                    if (!backUrl.startsWith("http")) {
                                        RxBusManager.getInstance().post(new RemindTextEvent(mContext.getString(R.string.not_play_back)));
                                    } else {
                                        PlayBackBean playBackBean = new PlayBackBean();
                                        // The play key comes from LoginManager.
                                        playBackBean.setPlaykey(LoginManager.getInstance().getLinkProtect());
                                        playBackBean.setPlayUrl(backUrl);
                                        playBackBean.setTitle(programs.get(currentProgramIndex).getTitle());
                                        Intent intent = new Intent(mContext, PlayBackActivity.class);
                                        intent.putExtra("backplay_bean", playBackBean);
                                        mContext.startActivity(intent);
                                        // Live playback and timers stop before the playback
                                        // activity runs.
                                        stopLivePlay();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } else {
            // Channels without a playback link show a notice.
            RxBusManager.getInstance().post(new RemindTextEvent(mContext.getString(R.string.not_play_back)));
        }
    }

    // Picks the channel's playback link, if it has one, and builds its base url
    private void loadPlaybackLinks(int itemIndex, ArrayList<ChannelListBean> channelList) {
        // mediaType is reset first, so a channel without a playback link disables playBack.
        mediaType = "";
        // An out-of-range index leaves channelId unchanged.
        if (channelList == null || channelList.size() <= 0 || itemIndex >= channelList.size())
            return;
        // channelId follows the highlighted row.
        if (channelList.get(itemIndex) != null) {
            // The channel id is read at itemIndex, the row whose links are read below.
            channelId = channelList.get(itemIndex).getId();
            SLog.log("OkListView", "mChannelId " + channelId);
            SLog.log("OkListView", "onItemSelected lv_channel==>" + channelList.get(itemIndex).toString());
        }

        if (channelList.get(itemIndex) == null || channelList.get(itemIndex).getLinks() == null)
            return;
        ArrayList<LinksBean> linksBeen = channelList.get(itemIndex).getLinks();
        // The first PLAYBACK link wins.
        if (linksBeen != null && linksBeen.size() > 0) {
            for (int i = 0; i < linksBeen.size(); i++) {
                String type = linksBeen.get(i).getMediaType();
                if (type != null && type.equals("PLAYBACK")) {
                    mediaType = type;
                    // The playback link's codec sets the player.
                    applyCodecSettings(linksBeen.get(i).getCodec());
                    // Base url with mode 1 and the stored play params.
                    playbackUrl = linksBeen.get(i).getHttpurl() + "?mode=1&params=" + (String) SharedPreferencesUtil.getParam(mContext, "live_play_params", "");
                    SLog.log("OkListView", "onItemSelected=》mChannelUrl" + playbackUrl);
                    return;
                }
            }
        }
    }

    private void stopLivePlay() {
        SLog.log("OkListView", "stopLivePlay.........");
        // Stops the player before playback starts.
        playerView.stop();
        // Reminder ticks, reminder checks and P2P polling stop while the playback activity runs.
        handlerHolder.removeMessages(1045);
        handlerHolder.removeMessages(1044);
        handlerHolder.removeMessages(64);
        P2PHelper.getInstance().cancelTimeouts();

    }

    public void recoveryLivePlay() {
        SLog.log("OkListView", "recoveryLivePlay.........");
        // Restarts only the reminder check; playback resumes elsewhere.
        handlerHolder.removeMessages(1044);
        handlerHolder.sendEmptyMessage(1044);

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Only the week list uses this listener.
        if (parent.getId() == R.id.lv_week) {
            if (position == 0) {
                atTop = true;
            } else if (position == weekAdapter.getCount() - 1) {
                atBottom = true;
            } else {
                atTop = false;
                atBottom = false;
            }
            // The selected slot is loaded only while the week list has focus.
            epgSelectedIndex = position;
            // 在星期列表上移动时加载所选日期的节目单
            if (weekListView.hasFocus()) {
                loadEpg(channelId, DateUtil.getMillisecondsOfDate(epgTimeSlots.get(position)));
            }
            SLog.log("OkListView", "lv_week.setOnItemSelectedListener\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01" + epgSelectedIndex);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
