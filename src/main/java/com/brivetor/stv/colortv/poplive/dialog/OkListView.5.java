package com.brivetor.stv.colortv.poplive.dialog;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.brivetor.stv.bean.CategoryListBean;
import com.brivetor.stv.bean.CategorysBean;
import com.brivetor.stv.bean.ChannelEpgBean;
import com.brivetor.stv.colortv.poplive.adapter.AreaAdapter;
import com.brivetor.stv.colortv.poplive.adapter.EpgAdapter;
import com.brivetor.stv.colortv.poplive.adapter.ProgramAdapter;
import com.brivetor.stv.colortv.poplive.adapter.SearchAdapter;
import com.brivetor.stv.colortv.poplive.listenin.ServerMonitor;
import com.brivetor.stv.colortv.poplive.mvp.LoadqueryContact;
import com.brivetor.stv.colortv.poplive.util.LiveIndexUtil;
import com.brivetor.stv.playline.TrainingListener;
import com.brivetor.stv.utils.HandlerUtils;
import com.brivetor.stv.utils.LiveSetFocus;
import com.brivetor.stv.utils.SLog;
import com.brivetor.stv.utils.SharedPreferencesUtil;
import com.brivetor.stv.view.MyListView;
import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.utils.LiveFavDBUtil;
import com.utils.LiveHisDBUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import java.util.HashMap;

/**
 * Controls the channel overlay. Its panels slide by animating the leftMargin of bgLayout (area,
 * channel and search panels) or epgLayout2 (the EPG panels). Fades between areaLayout2,
 * leftPanelLayout and epgOverlay hide the hand-over.
 */
public class OkListView implements View.OnClickListener, View.OnFocusChangeListener, View.OnKeyListener, AdapterView.OnItemSelectedListener, LoadqueryContact.ILoadqueryView, TrainingListener, HandlerUtils.OnReceiveMessageListener {

    private static final String TAG = "OkListView";
    private static final String OKLIST = "OKLIST";
    private static final int MSG_SHOW_MAINMENU_DELAY = 1;
    private static final int MSG_SHOW_CATEGORY_DELAY = 2;
    private static final int MSG_HIDE_OKLIST = 1001;
    private static final int MSG_IPTV_GET_CHANNELS = 1006;
    private static final int MSG_IPTV_STOP_LOADING = 1007;
    private static final int MSG_IPTV_SHOW_EPGLIST = 1012;
    private static final int MSG_IPTV_SHOW_EPG_POSITION = 1040;

    /**
     * Used as the auto-hide delay in milliseconds, so MSG_HIDE_OKLIST fires 1000 ms after the last
     * switchArea with a category.
     */
    private int channelLimit = 1000;
    private int selectedAreaIndex = 3;//标记当前选中的地区列表项
    private String categoryId = "";
    /**
     * Keyed by category id for loaded areas, and also by "fav" and "his" for the favourites and
     * history lists.
     */
    private HashMap<String, CategorysBean> categoryMap = new HashMap<>();
    private String playChannelId = "";

    private CategorysBean currentCategory;
    private String searchKeyword = "";//搜索关键字
    private Context mContext;
    private View contentView;
    private ServerMonitor.CmsDatraListener cmsDataListener;
    /**
     * Keyed by channel id concatenated with clientTime, e.g. "ch7" + "d2" gives "ch7d2".
     */
    private HashMap<String, ChannelEpgBean> epgCache = new HashMap<>();
    private HandlerUtils.HandlerHolder handlerHolder;
    private MyListView areaListView;
    private RelativeLayout areaLayout2;
    private RelativeLayout leftPanelLayout;
    private RelativeLayout bottomLayout;
    private RelativeLayout searchLayout;
    private RelativeLayout dateLayout;
    //栏目列表
    private RelativeLayout categoryPanel;
    private TextView areaNameView;
    private RelativeLayout hintLayout;
    private MyListView programListView;
    private TvRecyclerView channelRecyclerView;
    private RelativeLayout bgLayout;
    private TextView epgEmptyText;
    private ProgramAdapter programAdapter;
    private EditText searchEditText;//搜索输入框
    private SearchAdapter searchAdapter;
    /**
     * Slide distance in pixels for bgLayout. Going forward subtracts it and going back adds it, so
     * it must not change between the two or the panel will not return to its starting margin.
     */
    private int areaIndex;

    private boolean cacheLoaded;
    private AreaAdapter areaAdapter;
    private String pendingAreaId;

    private RelativeLayout epgLayout2;
    private RelativeLayout epgOverlay;
    private RelativeLayout epgHintLayout;
    private MyListView weekListView;
    private MyListView epgListView;
    private RelativeLayout epgDetailBgLayout;
    /**
     * Slide distance for epgLayout2. slideToEpg and slideBackFromEpg must use the same value, or
     * the panel drifts by the difference on each round trip.
     */
    private int epgSlideOffset;
    private EpgAdapter epgAdapter;
    private int epgSelectedIndex;

    private long lastClickTime2 = 0L;

    /**
     * Slides bgLayout left by areaIndex over 350 ms, e.g. from left 0 with areaIndex 400 the
     * margin runs 0 to -400. The area list fades out in 150 ms, and focus moves to the playing
     * channel in the program list.
     */
    public void slideToChannels() {
        //栏目列表划到直播列表
        ValueAnimator a = ValueAnimator.ofInt(bgLayout.getLeft(), bgLayout.getLeft() - areaIndex);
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
                leftPanelLayout.setVisibility(View.VISIBLE);
                ObjectAnimator animator = ObjectAnimator.ofFloat(areaLayout2, "alpha", 1f, 0f);
                animator.setDuration(150);
                animator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        int index = 0;
                        // History (1) and favourites (2) are cached under "his" and "fav", not
                        // under categoryId, so their index is looked up in the adapter's own list.
                        if (selectedAreaIndex == 1 || selectedAreaIndex == 2) {
                            index = LiveIndexUtil.indexOfChannelInList(programAdapter.getChannels(), playChannelId);
                        } else {
                            index = LiveIndexUtil.indexOfChannelInBean(categoryMap.get(categoryId), playChannelId);
                        }
                        // The offset of half the list height puts the playing channel mid-list.
                        // Focus moves here, at the start of the fade, before areaLayout2 goes
                        // GONE.
                        LiveIndexUtil.focusAndScrollTo(programListView, index, programListView.getHeight() / 2);
                        SLog.log(TAG, "焦点从地区列表传送给直播列表 index=>" + index);
                        // Focus has already moved even when this guard returns; only
                        // loadPlaybackLinks is skipped.
                        if (programAdapter == null || currentCategory == null || programAdapter.getChannels() == null) {
                            return;
                        }
                        loadPlaybackLinks(index, programAdapter.getChannels());


                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        areaLayout2.setVisibility(View.GONE);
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
                // slideBackToAreas leaves leftPanelLayout at alpha 0, so it has to be faded back
                // in here. Setting it VISIBLE alone would leave it transparent.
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
        // Skipped when the panel's left edge is already right of the origin, so repeated calls
        // cannot push it further right.
        if (bgLayout.getLeft() <= 0) {
            //直播列表划回栏目列表
            ValueAnimator a = ValueAnimator.ofInt(bgLayout.getLeft(), bgLayout.getLeft() + areaIndex);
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
                    // areaLayout2 starts its 250 ms fade-in. When it ends, the channel, bottom and
                    // EPG panels are hidden and areaLayout2 is made visible.
                    ObjectAnimator animator = ObjectAnimator.ofFloat(leftPanelLayout, "alpha", 1f, 0f);
                    animator.setDuration(100);
                    animator.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            ObjectAnimator animator = ObjectAnimator.ofFloat(areaLayout2, "alpha", 0f, 1f);
                            animator.setDuration(250);
                            animator.addListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    // The fade ends asynchronously and the overlay may have been
                                    // hidden by then, so panels and focus are restored only while
                                    // contentView is still visible.
                                    if (contentView.getVisibility() == View.VISIBLE) {
                                        // selectedAreaIndex 0 means search, so the search layout
                                        // replaces the category panel.
                                        searchLayout.setVisibility(selectedAreaIndex == 0 ? View.VISIBLE : View.GONE);
                                        categoryPanel.setVisibility(selectedAreaIndex == 0 ? View.GONE : View.VISIBLE);
                                        LiveIndexUtil.focusAndScrollTo(areaListView, selectedAreaIndex, areaListView.getHeight() / 2);
                                    }
                                    SLog.log("OkListView", "onFocusToAreaView==mSelectedAreaIndex=>" + selectedAreaIndex);
                                    // lastClickTime2 is zeroed only once the slide has finished.
                                    lastClickTime2 = 0;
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
                            leftPanelLayout.setVisibility(View.GONE);
                            bottomLayout.setVisibility(View.GONE);
                            epgLayout2.setVisibility(View.GONE);
                            areaLayout2.setVisibility(View.VISIBLE);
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
     * Slides epgLayout2 right by epgSlideOffset, the reverse of slideToEpg, and gives focus back
     * to the week list at epgSelectedIndex.
     */
    private void slideBackFromEpg() {
        programListView.clearFocus();
        // The program list stays unfocusable until the overlay fade ends, so focus cannot land on
        // it while the EPG panel moves.
        programListView.setFocusable(false);
        ValueAnimator a = ValueAnimator.ofInt(epgLayout2.getLeft(), epgLayout2.getLeft() + epgSlideOffset);
        a.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int currentValue = (Integer) animation.getAnimatedValue();
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) epgLayout2.getLayoutParams();
                params.leftMargin = currentValue;
                epgLayout2.setLayoutParams(params);
            }
        });
        a.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                epgHintLayout.setVisibility(View.GONE);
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

                        // Focusability is restored before the week list takes focus.
                        programListView.setFocusable(true);
                        epgLayout2.setVisibility(View.VISIBLE);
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
                lastClickTime2 = 0;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        a.setDuration(350);
        a.setTarget(epgLayout2);
        a.start();
    }

    /**
     * Slides epgLayout2 left by epgSlideOffset over 350 ms and focuses the first entry of the EPG
     * list as the week overlay fades out.
     */
    private void slideToEpg() {
        ValueAnimator a = ValueAnimator.ofInt(epgLayout2.getLeft(), epgLayout2.getLeft() - epgSlideOffset);
        a.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int currentValue = (Integer) animation.getAnimatedValue();
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) epgLayout2.getLayoutParams();
                params.leftMargin = currentValue;
                epgLayout2.setLayoutParams(params);
            }
        });
        a.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                leftPanelLayout.setVisibility(View.VISIBLE);
                ObjectAnimator animator = ObjectAnimator.ofFloat(epgOverlay, "alpha", 1f, 0f);
                animator.setDuration(150);
                animator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        LiveSetFocus.selectAndFocus(0, epgListView);
                        SLog.log(TAG, "焦点从地区列表传送给直播列表 index=>" + 0);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        epgOverlay.setVisibility(View.GONE);
                        // The week list's alpha is reset to 1 here, so it is fully opaque the next
                        // time the overlay is shown.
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
                lastClickTime2 = 0;

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        a.setDuration(350);
        a.setTarget(epgLayout2);
        a.start();
    }

    /**
     * Unlike slideToChannels, this does not show leftPanelLayout; only the area list fades out,
     * and the date row is hidden.
     */
    private void slideToSearch() {
        //清空搜索内容,地区列表划到搜索面板
        searchKeyword = "";
        searchEditText.setText(searchKeyword);
        handlerHolder.sendEmptyMessage(1039);
        ValueAnimator a = ValueAnimator.ofInt(bgLayout.getLeft(), bgLayout.getLeft() - areaIndex);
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
                // selectedAreaIndex is set to 0 (search) so that slideBackToAreas later restores
                // the search layout instead of the category panel.
                selectedAreaIndex = 0;
                channelRecyclerView.requestFocus();
                // The second call also gives focus while the device is in touch mode.
                channelRecyclerView.requestFocusFromTouch();
                dateLayout.setVisibility(View.GONE);
                ObjectAnimator animator = ObjectAnimator.ofFloat(areaLayout2, "alpha", 1f, 0f);
                animator.setDuration(150);
                animator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        areaLayout2.setVisibility(View.GONE);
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
     * otherwise by posting MSG_IPTV_GET_CHANNELS. With no category at that index, only the pending
     * delayed messages are cleared and cacheLoaded is reset.
     */
    private void switchArea() {
        // Cancels the delayed messages queued by resetPanels, so a stale one cannot fire after the
        // area has changed.
        handlerHolder.removeMessages(MSG_SHOW_MAINMENU_DELAY);
        handlerHolder.removeMessages(MSG_SHOW_CATEGORY_DELAY);
        cacheLoaded = false;
        CategoryListBean categoryListBean = areaAdapter.getCategory(selectedAreaIndex);
        SLog.log(TAG, "onSwitchArea categoryListBean " + (categoryListBean == null));
        if (categoryListBean != null) {
            categoryId = categoryListBean.getId();
            String scontentType = categoryListBean.getColumnType();//根据columntype区分频道是否要解锁
            // Only column type "2" stores "false". Every other value, including null, stores
            // "true".
            if (scontentType != null && scontentType.equals("2")) {
                SharedPreferencesUtil.putString(mContext, "lock_channel_unlock", "false");
            } else {
                SharedPreferencesUtil.putString(mContext, "lock_channel_unlock", "true");
            }
            if (categoryMap.size() > 0 && categoryMap.get(categoryId) != null) {
                SLog.log(TAG, "已经获取到了缓存数据222");
                handlerHolder.sendEmptyMessage(MSG_IPTV_STOP_LOADING);
                handlerHolder.sendEmptyMessage(MSG_IPTV_SHOW_EPGLIST);
                programAdapter.setChannels(categoryMap.get(categoryId).getChannelListBeen());
                programListView.setSelectionFromTop(LiveIndexUtil.indexOfChannelInBean(categoryMap.get(categoryId), playChannelId), programListView.getHeight() / 2);
                cacheLoaded = true;
            } else {
                // Records which category the request is for. The list stays hidden until channels
                // arrive.
                pendingAreaId = categoryId;
                programListView.setVisibility(View.GONE);
                handlerHolder.sendEmptyMessage(MSG_IPTV_GET_CHANNELS);
                SLog.log(TAG, "未获取到缓存,发起网络请求数据=>" + categoryId);
            }
            // Restarts the auto-hide timer: any earlier MSG_HIDE_OKLIST is removed first, so only
            // one is ever pending.
            handlerHolder.removeMessages(MSG_HIDE_OKLIST);
            handlerHolder.sendEmptyMessageDelayed(MSG_HIDE_OKLIST, channelLimit);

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
        // Every key cancels the auto-hide timer and empties the channel list, key 3 included.
        handlerHolder.removeMessages(MSG_HIDE_OKLIST);

        programAdapter.setChannels(null);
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
            hintLayout.setVisibility(View.GONE);
            // Only key 0 changes selectedAreaIndex; the other keys leave it as it is.
            selectedAreaIndex = 0;
        } else if (key != 3) {
            //栏目列表
            categoryPanel.setVisibility(View.VISIBLE);
            //搜索面板
            searchLayout.setVisibility(View.GONE);
            hintLayout.setVisibility(View.GONE);
            bgLayout.setVisibility(View.VISIBLE);
        }

        if (key == 1 || key == 2) {
            // Removed before being resent, so repeated calls leave one pending message, posted 300
            // ms later. Key 1 maps to MSG_SHOW_MAINMENU_DELAY and key 2 to
            // MSG_SHOW_CATEGORY_DELAY.
            handlerHolder.removeMessages(key == 1 ? MSG_SHOW_MAINMENU_DELAY : MSG_SHOW_CATEGORY_DELAY);
            handlerHolder.sendEmptyMessageDelayed(key == 1 ? MSG_SHOW_MAINMENU_DELAY : MSG_SHOW_CATEGORY_DELAY, 300);
        }
    }

    /**
     * 缓存栏目,remove为true时从缓存中移除
     */
    private void cacheCategory(CategorysBean categoryBean, boolean remove, String key) {
        // When remove is true, categoryBean is ignored.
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
        // Queries the favourites (type 2) or history database off the main thread and applies the
        // result on the main thread.
        handlerHolder.removeMessages(MSG_HIDE_OKLIST);
        handlerHolder.sendEmptyMessage(MSG_IPTV_STOP_LOADING);

        Observable.create(new ObservableOnSubscribe<CategorysBean>() {
            @Override
            public void subscribe(ObservableEmitter<CategorysBean> e) throws Exception {
                SLog.log("OkListView", "getPlayHisFav 开始请求 mSelectedAreaIndex=>" + type);
                CategorysBean category;
                if (type == 2) {
                    category = LiveFavDBUtil.queryAllFavorites();
                } else {
                    category = LiveHisDBUtil.queryAllHistory();
                }
                // RxJava 2 does not pass a null value to onNext; a null query result arrives in
                // onError instead, and the cache is left unchanged.
                e.onNext(category);

            }
        })
                .subscribeOn(Schedulers.Uv())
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
                        // The user may have moved to another area while the query ran, so the
                        // result is applied only if history or favourites is still selected.
                        if (selectedAreaIndex == 2 || selectedAreaIndex == 1) {
                            if (categoryBean == null || categoryBean.getChannelListBeen() == null || categoryBean.getChannelListBeen().size() <= 0) {
                                SLog.log(TAG, "getPlayHisFav 无数据....");
                                // An empty result drops the cached entry, so older data is not
                                // shown again.
                                cacheCategory(categoryBean, true, (type == 2 ? "fav" : "his"));
                                handlerHolder.sendEmptyMessage(1004);
                                return;
                            }
                            cacheCategory(categoryBean, false, (type == 2 ? "fav" : "his"));
                            SLog.log(TAG, "获取到了播放历史数据=>" + categoryBean.toString());
                            handlerHolder.sendEmptyMessage(1005);
                            programAdapter.setChannels(categoryBean.getChannelListBeen());
                            programListView.setSelectionFromTop(LiveIndexUtil.indexOfChannelInBean(categoryMap.get(categoryId), playChannelId), programListView.getHeight() / 2);
                        }

                    }
                });

    }

    /**
     * 开始搜索请求节目列表
     */
    private void startSearch() {
        // An empty keyword does nothing.
        if (searchKeyword.equals("")) {
            return;
        }
        if (searchAdapter != null) {
            // Earlier results are cleared before the request is sent.
            searchAdapter.setChannels(null);
        }
        // The text sent is the input field's current content, not searchKeyword.
        SLog.log(TAG, "启动搜索接口=>" + searchEditText.getText().toString());
        if (cmsDataListener != null) {
            cmsDataListener.onCmsError(searchEditText.getText().toString());
        }
    }

    /**
     * Shows one day of EPG for playId. On a cache hit it uses the entry under playId + clientTime;
     * otherwise it posts 1008 and asks cmsDataListener, tagged OKLIST, with the current time in
     * milliseconds.
     */
    private void loadEpg(String playId, String clientTime) {
        SLog.log(TAG, "getChannelIdOneDayEpg===playId+clientTime" + playId + "###" + clientTime);
        epgAdapter.clearData();
        // Both the list and the empty text are hidden before either path runs, so no data from the
        // previous channel stays visible.
        epgListView.setVisibility(View.GONE);
        epgEmptyText.setVisibility(View.GONE);
        if (epgCache != null && epgCache.get(playId + clientTime) != null) {
            SLog.log(TAG, "获取到缓存EPG数据playId=>" + playId + clientTime + "#####=>" + epgCache.get(playId + clientTime).toString());
            // The adapter is fed only while the overlay is shown, but MSG_IPTV_SHOW_EPG_POSITION
            // is posted either way.
            if (contentView.getVisibility() == View.VISIBLE) {
                epgAdapter.setChannelId(playId);
                epgAdapter.setmChannelEpgBean(epgCache.get(playId + clientTime));
                findCurrentEpgIndex(epgCache.get(playId + clientTime));
            }
            handlerHolder.sendEmptyMessage(MSG_IPTV_SHOW_EPG_POSITION);
            return;
        }
        handlerHolder.sendEmptyMessage(1008);
        SLog.log(TAG, "未获取到缓存EPG数据,请求网络数据");

        cmsDataListener.onCmsData(OKLIST, playId, clientTime, String.valueOf(System.currentTimeMillis()), false);
    }
}
