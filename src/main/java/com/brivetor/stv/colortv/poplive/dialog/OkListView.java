package com.brivetor.stv.colortv.poplive.dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.db.DBLiveVideoSubscribe;
import com.brivetor.stv.bean.CatagoryListBean;
import com.brivetor.stv.bean.CategorysBean;
import com.brivetor.stv.bean.ChannelEpgBean;
import com.brivetor.stv.bean.ChannelListBean;
import com.brivetor.stv.bean.ColumnBean;
import com.brivetor.stv.bean.LinksBean;
import com.brivetor.stv.bean.RecallBean;
import com.brivetor.stv.bean.TagTypesBean;
import com.brivetor.stv.colortv.poplive.R;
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
import com.brivetor.stv.colortv.poplive.util.FilterRequest;
import com.brivetor.stv.colortv.poplive.util.LiveIndexUtil;
import com.brivetor.stv.listener.FocusMoveListener;
import com.brivetor.stv.player.IjkRecorderVideoView;
import com.brivetor.stv.playline.TrainingListener;
import com.brivetor.stv.utils.HandlerUtils;
import com.brivetor.stv.utils.SLog;
import com.brivetor.stv.view.MyListView;
import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.utils.LiveFavDBUtil;
import com.utils.LiveLockDBUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Drives the oklist_view panel: area, channel, EPG, date, search and subscribe lists. A single
 * instance is the key, focus and selection listener for several of them, so each handler must work
 * for every view it is attached to.
 */
public class OkListView implements View.OnClickListener, View.OnFocusChangeListener, View.OnKeyListener,
        AdapterView.OnItemSelectedListener, LoadqueryContact.ILoadqueryView, TrainingListener,
        HandlerUtils.OnReceiveMessageListener {

    private HandlerUtils.HandlerHolder handlerHolder;
    private RelativeLayout contentLayout;
    private TagTypesBean tagType;
    private RelativeLayout areaLayout;
    private ImageView areaArrow;
    private String areaId;
    private RelativeLayout areaListLayout;
    private MyListView areaListView;
    private int areaPosition;
    private AreaAdapter areaAdapter;
    private ColumnBean column;
    private ChildLockView childLockView;
    private int pendingPlayIndex;
    private String livePlayParams;
    private ImageView arrowLeft;
    private ImageView arrowRight;
    private ImageView arrowUp;
    private ImageView arrowDown;
    private boolean autoLoginEnabled;
    private RelativeLayout searchLayout;
    private RelativeLayout searchInputLayout;
    private EditText searchEditText;
    private TvRecyclerView searchKeyboardView;
    private MyListView searchListView;
    private SearchAdapter searchAdapter;
    private SearchInputAdapter searchInputAdapter;
    private RelativeLayout searchResultLayout;
    private TextView searchHintText;
    private TextView searchCountText;
    private TextView searchTitleText;
    private ImageView searchClearIcon;
    private RelativeLayout programLayout;
    private TextView areaNameView;
    private MyListView programListView;
    private ProgramAdapter programAdapter;
    private RelativeLayout programContentLayout;
    private RelativeLayout playLoadingLayout;
    private int programCount;
    private TextView channelEmptyText;
    private ImageView channelLoadingIcon;
    private AnimationDrawable channelLoadingAnim;
    private AnimationDrawable epgLoadingAnim;
    private AnimationDrawable scrollAnim;
    private CategorysBean currentCategory;
    private TextView epgChannelName;
    private TextView epgCurrentName;
    private TextView epgNextName;
    private RelativeLayout epgTopLayout;
    private RelativeLayout epgContentLayout;
    private RelativeLayout weekLayout;
    private MyListView leftWeekListView;
    private ImageView epgLoadingIcon;
    private TextView epgEmptyText;
    private RelativeLayout subscribeLayout;
    private RelativeLayout subscribeContentLayout;
    private TextView subscribeEmptyText;
    private MyListView subscribeListView;
    private SubscribeAdapter subscribeAdapter;
    private int subscribeIndex;
    private String urlStartTime;
    private String urlEndTime;
    private RecordingSetupView recordingSetupView;
    private boolean cacheLoaded;
    private String pendingAreaId;
    private View selectedAreaView;
    private SubscribeView subscribeView;
    private TextView epgDetailTitleText;
    private ImageView epgRecIcon;
    private ImageView delSubscribeIcon;
    private TextView epgDetailTimeText;
    private TextView epgDetailContentText;
    private ImageView epgDetailIcon;
    private MyListView epgListView;
    private EpgAdapter epgAdapter;
    private RelativeLayout epgLayout;
    private FilterView filterView;
    private FilterRequest filterRequest;
    private RelativeLayout dateLayout;
    private MyListView dateListView;
    private int dayPos;
    private RelativeLayout epgBottomLayout;
    private int baseLeftMargin;
    private int screenHeight;
    private int selectedEpgIndex;
    private WeekAdapter weekAdapter;
    private LeftWeekAdapter leftWeekAdapter;
    private RelativeLayout epgDetailLayout;
    private RelativeLayout epgDetailBgLayout;
    private boolean mIsShow = true;
    /**
     * Created in a field initializer, so the presenter receives this before the constructor body
     * has set mContext or any view.
     */
    private LoadqueryContact.ILoadqueryPresenter loadqueryPresenter = new LoadqueryPresenterIml(this);
    private int channelLimit = 1000;
    private boolean isFirstSelect = true;
    private boolean isFirstLoad = true;
    private int selectedAreaIndex = 3;
    private String categoryId = "";
    private ColumnBean defaultColumn = new ColumnBean();
    private int recallIndex = 0;
    private ArrayList<RecallBean> recallList = new ArrayList<>();
    private boolean defaultPlayPending = true;
    private int selectedProgramIndex = 0;
    private boolean filterMode = false;// 过滤数据标志
    private String channelNumberInput = "";
    private String channelId = "";
    private String clickCategoryId = "";
    private HashMap<String, CategorysBean> categoryMap = new HashMap<>();
    private ArrayList<ChannelListBean> channelList = new ArrayList<>();
    private int playIndex = 0;
    private int mPos = 0;
    private String changeDirection = "";
    private String playChannelId = "";
    private String channelGroupName = "";
    private ArrayList<LinksBean> linkBeans = new ArrayList<>();
    private String currentLine = "";
    private long lastClickTime = 0L;
    private String mUrl = "";
    private String channelLogoUrl = "";
    private String channelTypeName = "";
    private int mPlayerType = 0;
    private int mDecodeType = 0;
    private int clickY = 0;
    private String searchKeyword = "";
    private int searchClickPos = 0;
    private boolean isSearchPlaying = false;
    private HashMap<String, ChannelEpgBean> epgCache = new HashMap<>();
    private int currentProgramIndex = 0;
    private ArrayList<String> epgTimeSlots = new ArrayList<>();
    private long lastClickTime2 = 0L;
    /**
     * Starts true so the first left key on the search keyboard's border can close search.
     */
    private boolean isBorderHandled = true;
    /**
     * atTop and atBottom are shared by the week, channel and EPG lists, so they describe whichever
     * list last changed selection.
     */
    private boolean atTop = false;
    private boolean atBottom = false;

    /**
     * Runs when a category is picked in the filter panel. It retitles the channel list and, when
     * both endView and filterView exist, requests that category's channels.
     */
    private BezierAnimListener.BezierAnims bezierAnimCallback = new BezierAnimListener.BezierAnims() {
        @Override
        public void onAnimate(View endView, String categoryId, String categoryName) {

            if (filterView != null) {
                // 隐藏筛选面板
                filterView.dismiss();
            }
            // Read before the title is rewritten below, so the fav and history checks further down
            // test the old title.
            String strValue = areaNameView.getText().toString().trim();
            if (strValue.startsWith(mContext.getString(R.string.area_history))
                    || strValue.startsWith(mContext.getString(R.string.area_fav))) {
                // 当前二级列表为收藏或历史
                String[] key = strValue.split("/");
                if (key.length > 0) {
                    // For "Fav/Old", the title becomes "Fav/" plus the category name, with every
                    // space removed, including spaces inside the category name.
                    areaNameView.setText((key[0] + " / " + categoryName).replace(" ", ""));
                }

            } else {
                // Outside fav and history, the title is rebuilt from the area at
                // selectedAreaIndex, keeping its spaces.
                String titleName = areaAdapter.getCategory(selectedAreaIndex).getName();
                String channelNamer = titleName + " / " + categoryName;
                areaNameView.setText(channelNamer);
            }

            if (endView != null && filterView != null) {
                // Created once and reused; the listener is set again before every request.
                if (filterRequest == null) {
                    filterRequest = new FilterRequest();
                }

                if (strValue.startsWith(mContext.getString(R.string.area_fav))) {//二级菜单：收藏
                    CategorysBean favoritesBean = LiveFavDBUtil.queryAllFavorites();
                    filterRequest.setFilterParams(favoritesBean, categoryId, "", "", "");
                } else if (strValue.startsWith(mContext.getString(R.string.area_history))) {//二级菜单： 播放记录
                    CategorysBean historyBean = LiveFavDBUtil.queryAllFavorites();
                    filterRequest.setFilterParams(historyBean, categoryId, "", "", "");
                } else {
                    // Looks up the panel's current categoryId field, not the categoryId argument,
                    // which is the filter category passed on.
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
     * A non-empty result switches to filter mode and shows those channels. A null or empty result
     * clears the list and shows the empty text.
     */
    private FilterRequest.IFilterRequest filterCallback = new FilterRequest.IFilterRequest() {
        @Override
        public void onResult(CategorysBean categorysBean) {
            if (categorysBean != null && categorysBean.getChannelListBeen() != null && categorysBean.getChannelListBeen().size() > 0) {
                SLog.log("OkListView", "onFilterSuccess=>" + categorysBean.toString());
                channelEmptyText.setVisibility(View.GONE);
                filterMode = true;

                if (programAdapter!=null){
                    currentCategory = categorysBean;
                    programAdapter.setChannels(categorysBean.getChannelListBeen());
                    int indexNew = LiveIndexUtil.indexOfChannelInBean(categorysBean, playChannelId);
                    // Focus moves to the playing channel's position in the filtered list.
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

        // Errors are only logged; the list, filterMode and the empty text keep their previous
        // state.
        @Override
        public void onError(String s) {
            SLog.log("OkListView", "onFilterFail=>" + s);
        }

    };

    private ArrayList<DBLiveVideoSubscribe> subscribeList = new ArrayList<>();
    private int countdownSeconds = 0;
    private int remindIndex = 0;
    private Context mContext;
    private View contentView;
    private View rootView;
    private ServerMonitor.CmsDatraListener cmsDataListener;
    private FocusMoveListener focusMoveListener;
    private PlayMonitor.PlayMonitorListener playMonitorListener;
    private IjkRecorderVideoView playerView;

    public OkListView(View contentView, IjkRecorderVideoView playerView, ServerMonitor.CmsDatraListener cmsDataListener,
            FocusMoveListener focusMoveListener, PlayMonitor.PlayMonitorListener playMonitorListener) {
        mContext = contentView.getContext();
        this.contentView = contentView;
        // Inflated with no parent, so the root's layout params are only applied once the caller
        // adds getView() to a container.
        rootView = LayoutInflater.from(mContext).inflate(R.layout.oklist_view, null);
        this.cmsDataListener = cmsDataListener;
        this.focusMoveListener = focusMoveListener;
        this.playMonitorListener = playMonitorListener;
        this.playerView = playerView;
        // Views must exist before initListeners() attaches to them, so this order must be kept.
        initView();
        initData();
        initListeners();
    }

    public View getView() {
        return rootView;
    }

    private void initListeners() {
        areaListView.setOnKeyListener(this);
        programListView.setOnKeyListener(this);
        epgListView.setOnKeyListener(this);
        dateListView.setOnKeyListener(this);
        programListView.setOnFocusChangeListener(this);
        epgListView.setOnFocusChangeListener(this);
        searchListView.setOnKeyListener(this);
        dateListView.setOnItemSelectedListener(this);
        areaListView.setOnFocusChangeListener(this);
        dateListView.setOnFocusChangeListener(this);
        leftWeekListView.setOnKeyListener(this);
        // Must exist before any listener below fires, since the week list and search keyboard post
        // messages through it.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        handlerHolder.sendEmptyMessage(1046);
        handlerHolder.sendEmptyMessageDelayed(1044, 3000L);
        leftWeekListView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View itemView, int position, long id) {
                // With a single item, position 0 matches first, so only atTop is set.
                if (position == 0) {
                    atTop = true;
                } else if (position == leftWeekAdapter.getCount() - 1) {
                    atBottom = true;
                } else {
                    atTop = false;
                    atBottom = false;
                }
                dayPos = position;
                // 延迟加载所选日期的节目单，快速滑动时只取最后一次
                handlerHolder.removeMessages(1043);
                handlerHolder.sendEmptyMessageDelayed(1043, 300L);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });
        dateListView.setOnItemSelectedListener(this);
        areaListView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View itemView, int position, long id) {
                setIsShow(false);
                selectedAreaView = itemView;
                // The first selection event is skipped. Later selections, and any click, call
                // selectArea.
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
                // While the panel is hidden (full screen), a click hands focus back through
                // focusMoveListener instead of acting on the list.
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
                // Index into the channel's category list; it stops at the first category that is
                // already in categoryMap.
                int index = 0;
                if (contentView.getVisibility() == View.GONE) {
                    SLog.log("OkListView",
                            "onClick=>\u5df2\u7ecf\u8fdb\u5165\u5168\u5c4f\u72b6\u6001,lv_program.setOnItemClickListener()");
                    focusMoveListener.onFocusMove();
                } else {
                    SLog.log("OkListView", "\u5f53\u524d\u7126\u70b9\u5728 lv_program.setOnItemClickListener");
                    // The loading layout is shown before the channel id and lock checks run.
                    playLoadingLayout.setVisibility(View.VISIBLE);
                    channelList = programAdapter.getChannels();
                    String id = channelList.get(position).getId();
                    if (id != null && !id.equals("")) {
                        // Exact match on the fav or history title; any other title takes the
                        // category lookup path.
                        if (!areaNameView.getText().toString().equals(mContext.getString(R.string.area_fav))
                                && !areaNameView.getText().toString().equals(mContext.getString(R.string.area_history))) {
                            // 取频道所属分类中第一个已加载的分类
                            ArrayList<CatagoryListBean> catagoryList = channelList.get(position).getCatagoryList();
                            if (catagoryList != null) {
                                // If no listed category is in categoryMap, categoryId keeps its
                                // previous value.
                                for (; index < catagoryList.size(); index++) {
                                    String channelCategoryId = catagoryList.get(index).getId();
                                    if (categoryMap != null && categoryMap.get(channelCategoryId) != null) {
                                        categoryId = catagoryList.get(index).getId();
                                        break;
                                    }
                                }
                            }
                        } else if (channelList != null && channelList.size() > 0) {
                            // In fav and history, the category comes from the channel's own
                            // categoryId field.
                            categoryId = programAdapter.getChannels().get(position).getCategoryId();
                        }
                        playIndex = position;
                        // Set before the lock check, so it is in place on both the child-lock path
                        // and the play path.
                        changeDirection = "lock_onItemClick";
                        if (LiveLockDBUtil.isLocked(id)) {
                            showChildLock("");
                        } else {
                            clickY = (int) itemView.getY();
                            ArrayList<ChannelListBean> channels = programAdapter.getChannels();
                            // Guards against an empty list and an out-of-range playIndex before
                            // playChannel.
                            if (channels != null && channels.size() > 0 && playIndex < channels.size()) {
                                String ftype = channels.get(playIndex).getFtype();
                                // A null ftype plays nothing. "History" and "Fav" pick their own
                                // play tag; any other value plays as an ordinary list item.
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
                if (position == 0) {
                    atTop = true;
                } else if (position == programAdapter.getCount() - 1) {
                    atBottom = true;
                } else {
                    atTop = false;
                    atBottom = false;
                }
                setIsShow(false);
                // Each channel move marks a fresh load and hides the EPG detail before the new
                // channel's EPG is shown.
                isFirstLoad = true;
                selectedProgramIndex = position;
                if (epgDetailBgLayout.getVisibility() == View.VISIBLE) {
                    epgDetailBgLayout.setVisibility(View.GONE);
                }
                // EPG is only shown once both the adapter's channels and currentCategory are set.
                if (programAdapter != null && currentCategory != null && programAdapter.getChannels() != null) {
                    showProgramEpg(programAdapter.getChannels(), position);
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
                // and both the EPG layout and list are showing. Otherwise focus is handed back.
                if (!isFullScreen() && contentView.getVisibility() != View.GONE) {
                    if (epgLayout.getVisibility() == View.VISIBLE && epgListView.getVisibility() == View.VISIBLE) {
                        showEpgAction();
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
                    // The detail background is only shown when the EPG list actually holds focus,
                    // not on selection changes made from code.
                    if (epgDetailBgLayout.getVisibility() == View.GONE && epgListView.hasFocus()) {
                        epgDetailBgLayout.setVisibility(View.VISIBLE);
                    }
                    showEpgDetail(position, itemView, epgDetailLayout, (ArrayList) epgAdapter.getItem(position));
                } else {
                    // In full screen the EPG list gives up focus instead of updating the detail.
                    epgListView.clearFocus();
                    SLog.log("OkListView",
                            "\u5f53\u524d\u7126\u70b9\u5728lv_epg.setOnItemSelectedListener==>lv_epg.clearFocus");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });
        searchKeyboardView.setOnItemListener(new TvRecyclerView.OnItemListener() {
            @Override
            public void onItemPreSelected(TvRecyclerView parent, View itemView, int position) {
                // The item passed here gets the focus-style background and black text, and the
                // selected item below gets white text, so the two states stay visually distinct.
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
                // Each key press appends that key's text to the keyword and shows it in the edit
                // box.
                searchKeyword = searchKeyword + (String) searchInputAdapter.getKeys().get(position);
                searchEditText.setText(searchKeyword);
                // An empty keyword posts messages 1011 and 1017 instead of running a search.
                if (searchKeyword.equals("") && searchAdapter != null) {
                    handlerHolder.sendEmptyMessage(1011);
                    handlerHolder.sendEmptyMessage(1017);
                } else {
                    searchChannels();
                }
            }
        });
        searchKeyboardView.setOnInBorderKeyEventListener(new TvRecyclerView.OnInBorderKeyEventListener() {
            @Override
            public boolean onInBorderKeyEvent(int direction, int keyCode, KeyEvent event) {
                boolean handled = true;
                SLog.log("OkListView", "setOnInBorderKeyEventListener---keyCode=>" + keyCode + "###direction=>" + direction);
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        // 左移只处理一次，1.3 秒后才允许再次处理
                        if (isBorderHandled && canLeaveSearch()) {
                            // The flag and the delayed 1038 message are reset together; any
                            // pending 1038 is removed first, so only one is ever queued.
                            isBorderHandled = false;
                            handlerHolder.removeMessages(1038);
                            handlerHolder.sendEmptyMessageDelayed(1038, 1300L);
                            closeSearch();
                        }
                        // A left key is consumed even when search is not closed, so focus does not
                        // leave the keyboard.
                        break;
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        // Right moves focus into the search results and is always consumed.
                        focusSearchResults(searchAdapter.getChannels());
                        break;
                    default:
                        // Other keys return false so TvRecyclerView handles them normally.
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
                    // Guards against an empty or shorter result list before the position is used.
                    if (channels != null && channels.size() > 0 && position < channels.size()) {
                        searchClickPos = position;
                        // The click position and search-playing flag are recorded before
                        // playChannel, with the search list passed in place of the channel list.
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
                // Any move in the search results calls setIsShow(false), as the other lists do.
                setIsShow(false);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });
        subscribeListView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View itemView, int position, long id) {
                // Only records the selected subscription; nothing is loaded or shown here.
                subscribeIndex = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });
    }
}
