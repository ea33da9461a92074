package com.brivetor.stv.colortv.poplive.dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import com.brivetor.stv.application.BaseApplication;
import com.brivetor.stv.bean.CategoryListBean;
import com.brivetor.stv.bean.CategorysBean;
import com.brivetor.stv.bean.ChannelListBean;
import com.brivetor.stv.bean.ColumnBean;
import com.brivetor.stv.bean.TagTypesBean;
import com.brivetor.stv.colortv.poplive.R;
import com.brivetor.stv.colortv.poplive.adapter.AreaAdapter;
import com.brivetor.stv.colortv.poplive.adapter.ProgramAdapter;
import com.brivetor.stv.colortv.poplive.adapter.SearchAdapter;
import com.brivetor.stv.colortv.poplive.adapter.SearchInputAdapter;
import com.brivetor.stv.colortv.poplive.mvp.LoadqueryContact;
import com.brivetor.stv.colortv.poplive.util.LivehUtil;
import com.brivetor.stv.events.AccountSwitchingEvent;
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
import com.brivetor.stv.events.StartRecordingEvent;
import com.brivetor.stv.events.TagTypesBeanEvent;
import com.brivetor.stv.playline.TrainingListener;
import com.brivetor.stv.rxbus.RxBusManager;
import com.brivetor.stv.utils.HandlerUtils;
import com.brivetor.stv.utils.Logger;
import com.brivetor.stv.utils.SLog;
import com.brivetor.stv.utils.SharedPreferencesUtil;
import com.brivetor.stv.utils.cache.ACache;
import com.brivetor.stv.view.MyListView;
import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.utils.LiveLockDBUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import java.util.HashMap;

/**
 * List overlay for the live player, driven mostly by bus events. Indices 0 to 3 of the area list
 * are always the search, history, favourites and subscription entries inserted on the client;
 * server categories start at index 4.
 */
public class OkListView implements View.OnClickListener, View.OnFocusChangeListener,
        View.OnKeyListener, AdapterView.OnItemSelectedListener,
        LoadqueryContact.ILoadqueryView, TrainingListener, HandlerUtils.OnReceiveMessageListener {
    private Context mContext;
    private String categoryId = "";
    /**
     * 当前列表播放的Program的Index
     */
    private int playIndex = 0;
    /**
     * Index into programAdapter's channels; the lock-cancel branch removes the lock of the channel
     * at this index.
     */
    private int selectedProgramIndex = 0;
    /**
     * Starts at 3, the subscription entry. Channel lists refresh the program list only while this
     * is 3 or more.
     */
    private int selectedAreaIndex = 3;
    private String changeDirection = "";
    private String curAreaName;
    private boolean mIsShow = true;
    /**
     * Lets the default channel play once. Both bus paths that can start it clear this first, and
     * an account switch sets it again.
     */
    private boolean defaultPlayPending = true;
    /**
     * 头布局的左边LIstView
     */
    private MyListView areaListView;
    /**
     * 左边Adapter
     */
    private AreaAdapter areaAdapter;
    /**
     * 中间节目列表
     */
    private MyListView programListView;
    /**
     * 列表Adapter
     */
    private ProgramAdapter programAdapter;
    private TvRecyclerView channelRecyclerView;
    /**
     * 新搜索的Adapter
     */
    private SearchAdapter searchAdapter;

    private CategorysBean currentCategory;


    private boolean cacheLoaded;
    private String pendingAreaId;
    /**
     * While this is the empty string, a new column makes categoryId the first server category, at
     * index 4. Null skips that step.
     */
    private String clickCategoryId = "";

    private SearchInputAdapter searchInputAdapter;

    private TextView countText;
    private ColumnBean column;
    private ColumnBean defaultColumn = new ColumnBean();
    /**
     * Cache of category id to its channel data, filled by both CacheChannelEvent and
     * ChannelBeanEvent. A category with no entry here makes the handler send 1001.
     */
    private HashMap<String, CategorysBean> categoryMap = new HashMap<>();

    //预约
    private SubscribeView subscribeView;
    //筛选
    private FilterView filterView;
    private TagTypesBean tagType;
    private HandlerUtils.HandlerHolder handlerHolder;

    public void setIsShow(boolean mIsShow) {
        this.mIsShow = mIsShow;
    }

    /**
     * Registers every bus handler of this view. Each error consumer is empty, except the
     * ChannelBeanEvent one, which logs.
     */
    private void registerRxEvents() {
        RxBusManager.getInstance().
                subscribe2(ChildrenLockEvent.class, new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        handleChildrenLock((ChildrenLockEvent) o);
                    }

                    public void handleChildrenLock(ChildrenLockEvent event) throws Exception {
                        //接收密码验证状态
                        SLog.log("OkListView", "密码验证正确状态:" + event.mState);
                        // Any successful check stores "lock_channel_unlock" as "true". mState then
                        // picks the action: "" replays the current channel, "lock_cancel" unlocks
                        // the selected channel, and any other value switches the lock off.
                        if (event.mType.equals("pwd_check_ok")) {
                            SharedPreferencesUtil.putString(mContext, "lock_channel_unlock", "true");
                            RxBusManager.getInstance().post(new RemindTextEvent(mContext.getString(R.string.lock_pwd_ok)));
                            //密码正确、播放
                            if (event.mState.equals("")) {
                                SLog.log("OkListView", "密码准确，正在请求重播");
                                playCurrentChannel(true);
                                RxBusManager.getInstance().post(new LoadAdultEvent("lock_open"));
                            } else {
                                //密码正确，调整加锁界面
                                if (event.mState.equals("lock_cancel")) {
                                    SLog.log("OkListView", "密码准确，正在取消加锁");
                                    //移除储存的当前锁频道信息
                                    LiveLockDBUtil.removeLock(((ChannelListBean) programAdapter.getChannels().get(selectedProgramIndex)).getId());
                                    //调整取消加锁界面
                                    SharedPreferencesUtil.putString(mContext, "lock_switch", mContext.getString(R.string.lock_switch_off));
                                    programAdapter.refreshPlayingId();
                                } else {
                                    SLog.log("OkListView", "密码准确，打开锁开关");
                                    SharedPreferencesUtil.putString(mContext, "lock_switch", mContext.getString(R.string.lock_switch_off));
                                    RxBusManager.getInstance().post(new LoadAdultEvent("lock_open"));
                                }
                            }
                        } else {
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
                        // No subscribeOn is set, so the emitter body runs on the thread that
                        // posted the event. observeOn moves only the adapter update to the main
                        // thread.
                        Observable.create(new ObservableOnSubscribe<ColumnBean>() {
                            @Override
                            public void subscribe(ObservableEmitter<ColumnBean> emitter) throws Exception {
                                if (event != null && event.state.equals("lock_open")) {
                                    //存在未拉取到的情况
                                    if (column == null || column.getCategory() == null ||
                                            column.getCategory().getCategoryListBean() == null || column.getCategory().getCategoryListBean().size() <= 0) {
                                        column = (ColumnBean) ACache.get(BaseApplication.mContext).
                                                getAsObject("southamerica_live_column");
                                        CategoryListBean categoryListBean2 = new CategoryListBean();
                                        categoryListBean2.setName(mContext.getString(R.string.area_search));
                                        column.getCategory().getCategoryListBean().add(0, categoryListBean2);

                                        CategoryListBean categoryListBean = new CategoryListBean();
                                        categoryListBean.setName(mContext.getString(R.string.area_history));
                                        column.getCategory().getCategoryListBean().add(1, categoryListBean);

                                        CategoryListBean categoryListBean1 = new CategoryListBean();
                                        categoryListBean1.setName(mContext.getString(R.string.area_fav));
                                        column.getCategory().getCategoryListBean().add(2, categoryListBean1);

                                        CategoryListBean categoryListBean3 = new CategoryListBean();
                                        categoryListBean3.setName(mContext.getString(R.string.area_sub));
                                        column.getCategory().getCategoryListBean().add(3, categoryListBean3);

                                    }
                                    SLog.log("OkListView", "打开儿童锁");
                                    emitter.onNext(column);
                                } else {
                                    SLog.log("OkListView", "关闭儿童锁");
                                    // When the current area name is "2", playback stops before the
                                    // adult categories leave the menu.
                                    if (curAreaName != null && curAreaName.equals("2")) {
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
                // The adapter is created only for the first event. Lists in later events are
                // ignored.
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

                    // Mutates the incoming column in place. The four inserts shift the server
                    // categories up by four, so a first server category at index 0 ends up at
                    // index 4.
                    public void handleColumnBean(ColumnBeanEvent aColumnBean) throws Exception {
                        SLog.log("OkListView", "设置 SearchInputEvent:");
                        CategoryListBean categoryListBean2 = new CategoryListBean();
                        categoryListBean2.setName(mContext.getString(R.string.area_search));
                        aColumnBean.columnBean.getCategory().getCategoryListBean().add(0, categoryListBean2);

                        CategoryListBean categoryListBean = new CategoryListBean();
                        categoryListBean.setName(mContext.getString(R.string.area_history));
                        aColumnBean.columnBean.getCategory().getCategoryListBean().add(1, categoryListBean);

                        CategoryListBean categoryListBean1 = new CategoryListBean();
                        categoryListBean1.setName(mContext.getString(R.string.area_fav));
                        aColumnBean.columnBean.getCategory().getCategoryListBean().add(2, categoryListBean1);

                        CategoryListBean categoryListBean3 = new CategoryListBean();
                        categoryListBean3.setName(mContext.getString(R.string.area_sub));
                        aColumnBean.columnBean.getCategory().getCategoryListBean().add(3, categoryListBean3);
                        // defaultColumn keeps the full list. The adapter shows only the result of
                        // removeAdultCategories.
                        defaultColumn = aColumnBean.columnBean;
                        areaAdapter.setCategories(removeAdultCategories(aColumnBean.columnBean).getCategory().getCategoryListBean());
                        areaListView.setAdapter(areaAdapter);
                        if (clickCategoryId != null && clickCategoryId.equals("")) {
                            categoryId = aColumnBean.columnBean.getCategory().getCategoryListBean().get(4).getId();
                        }
                        // With no cached channels for the chosen category, a 1001 message is sent.
                        // When a cache entry exists, CacheChannelEvent starts the playback.
                        if (categoryMap == null || categoryMap.size() <= 0 || categoryMap.get(categoryId) == null) {
                            SLog.log("OkListView", "无缓存数据，获取默认的第一条数据");
                            handlerHolder.sendEmptyMessage(1001);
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
                tagType = aTagTypesBeanEvent.tagTypesBean;
                SLog.log("OkListView", "onTagSuccess=>" + aTagTypesBeanEvent.tagTypesBean.toString());

                Logger.infoIfFlagged(2147418112L, "accept FilterView == null %s", filterView == null);
                // The filter view is built once, from the first tag types received. Later events
                // update tagType but do not rebuild the view.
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
                if (categoryMap != null) {
                    categoryMap.put(aCacheChannelEvent.categoryId, aCacheChannelEvent.channelBean.getCategorysBean());
                }
                // Default play begins from the cache only once the current category has an entry.
                // Entries for other categories are stored but trigger nothing.
                if (categoryMap != null && categoryMap.size() > 0 && categoryMap.get(categoryId) != null) {
                    if (defaultPlayPending) {
                        SLog.log("OkListView", "已经获取到了缓存数据,请求默认播放=>onCacheSuccess()");
                        programAdapter.setChannels(categoryMap.get(categoryId).getChannelListBeen());
                        SLog.log("checkPlayUrl", "onDefaultPlay PLAY");
                        // Cleared before playing, so a ChannelBeanEvent arriving afterwards does
                        // not start default play a second time.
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
                // Empty or missing results send 1011, 1017 and 1039. Otherwise they send 1011 and
                // 1016, and the list and counter are filled only if searchAdapter already exists.
                if (event.notData || event.bean == null) {
                    handlerHolder.sendEmptyMessage(1011);
                    handlerHolder.sendEmptyMessage(1017);
                    handlerHolder.sendEmptyMessage(1039);
                } else {
                    if (searchAdapter != null) {
                        // Shows the result count, for example "Result(12)" for twelve channels.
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
                // cacheLoaded is set for the pending area whether the request failed or not.
                if (channelBeanEvent.categoryId.equals(pendingAreaId)) {
                    SLog.log("OkListView", "请求channel完成");
                    cacheLoaded = true;
                }
                if (channelBeanEvent.error) {
                    SLog.log("OkListView", "onLiveListError...");
                    // Errors for any category other than the current one are dropped. A null
                    // categoryId drops them too.
                    if (categoryId == null || !(categoryId != null && categoryId.equals(channelBeanEvent.categoryId))) {
                        return;
                    }
                    handlerHolder.sendEmptyMessage(1007);
                    //非点击切换频道时进行播提示
                    if (!channelBeanEvent.isClear) {
                        handlerHolder.sendEmptyMessage(1013);
                    }

                } else {
                    handlerHolder.sendEmptyMessage(1007);
                    SLog.log("OkListView", "RxBusManager.getInstance().registerEvent:ChannelBeanEvent=>" + channelBeanEvent.categoryId + "###mCategoryId:" + categoryId + "###mSelectedAreaIndex>=" + selectedAreaIndex);
                    // The program list is replaced only for the current category, with the
                    // subscription entry or a server category selected, and when isShowView is
                    // set.
                    if (channelBeanEvent.categoryId.equals(categoryId) && selectedAreaIndex >= 3) {
                        //播放刷新列表的判断逻辑条件
                        if (channelBeanEvent.isShowView) {
                            SLog.log("OkListView", "已经获取到了缓存数据=>onLiveListSuccess()");
                            programListView.setVisibility(View.VISIBLE);
                            programAdapter.setChannels(channelBeanEvent.categorysBean.getChannelListBeen());
                        }

                    }

                    handlerHolder.sendEmptyMessage(1012);
                    // Stored even when not shown, so a later switch to this category can read it
                    // from categoryMap.
                    if (categoryMap != null) {
                        categoryMap.put(channelBeanEvent.categoryId, channelBeanEvent.categorysBean);
                    }
                    //直播默认播放
                    if (areaAdapter != null) {
                        // Default play from network data needs only an areaAdapter. The current
                        // category is not checked here, unlike the cache path.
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
                if (aLockBackEvent != null) {
                    // Steps playIndex in the direction of the last channel change and wraps
                    // around. With 10 channels, going up from 0 gives -1, which becomes 9; going
                    // down from 9 gives 10, which becomes 0. Any other direction leaves the index
                    // as it is.
                    if (changeDirection.equals("up")) {
                        playIndex--;
                        // Any index out of range after stepping up is moved to the last channel.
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
                // The subscription view is dismissed before either branch.
                subscribeView.dismiss();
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
                            handlerHolder.removeMessages(1001);
                            //6.切换到第一条数据进行播放
                            handlerHolder.sendEmptyMessage(1001);
                        }
                    }).subscribeOn(Schedulers.Uv())
                            .subscribe();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        });
    }
}
