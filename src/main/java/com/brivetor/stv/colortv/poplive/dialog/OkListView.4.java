package com.brivetor.stv.colortv.poplive.dialog;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.db.DBLiveVideoSubscribe;
import com.brivetor.stv.application.BaseApplication;
import com.brivetor.stv.bean.CategorysBean;
import com.brivetor.stv.bean.ChannelListBean;
import com.brivetor.stv.colortv.poplive.R;
import com.brivetor.stv.colortv.poplive.adapter.EpgAdapter;
import com.brivetor.stv.colortv.poplive.adapter.ProgramAdapter;
import com.brivetor.stv.colortv.poplive.adapter.SearchAdapter;
import com.brivetor.stv.colortv.poplive.adapter.SubscribeAdapter;
import com.brivetor.stv.colortv.poplive.listenin.ServerMonitor;
import com.brivetor.stv.colortv.poplive.mvp.LoadqueryContact;
import com.brivetor.stv.colortv.poplive.util.LiveIndexUtil;
import com.brivetor.stv.events.RemindTextEvent;
import com.brivetor.stv.events.ShowEpgEvent;
import com.brivetor.stv.playline.TrainingListener;
import com.brivetor.stv.rxbus.RxBusManager;
import com.brivetor.stv.utils.DateUtil;
import com.brivetor.stv.utils.HandlerUtils;
import com.brivetor.stv.utils.LiveSetFocus;
import com.brivetor.stv.utils.Logger;
import com.brivetor.stv.utils.SLog;
import com.brivetor.stv.utils.SharedPreferencesUtil;
import com.brivetor.stv.view.MyListView;
import com.utils.LiveFavDBUtil;
import com.utils.LiveLockDBUtil;
import com.utils.LiveVideoSubscribeDBUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class OkListView implements
        View.OnClickListener,
        View.OnFocusChangeListener,
        View.OnKeyListener,
        AdapterView.OnItemSelectedListener,
        LoadqueryContact.ILoadqueryView, TrainingListener, HandlerUtils.OnReceiveMessageListener {

    /**
     * 点击时间间隔标记
     */
    private long lastClickTime2 = 0L;

    private ServerMonitor.CmsDatraListener cmsDataListener;
    private Context mContext;
    /**
     * 主View
     */
    private View contentView;

    private MyListView areaListView;

    private EpgAdapter epgAdapter;
    private RelativeLayout bgLayout;
    private TextView channelNameView;

    /**
     * Default is 3. Value 1 labels new favorites as history, and value 2 makes favorite changes
     * send message 2.
     */
    private int selectedAreaIndex = 3; //当前选中区域

    private int selectedProgramIndex = 0;   //当前选中的program

    /**
     * 已输入的频道号
     */
    private String channelNumberInput = "";// 已经输入遥控器键的值（keyCode 数字类型）

    /**
     * 频道ID
     */
    private String channelId = "";

    private HashMap<String, CategorysBean> categoryMap = new HashMap<>();
    /**
     * 频道列表数据
     */
    private ArrayList<ChannelListBean> channelList = new ArrayList<>();

    /**
     * Zero-based index into the current category's channel list.
     */
    private int playIndex = 0;

    private RelativeLayout leftPanelLayout;
    private RelativeLayout dateLayout;

    private RelativeLayout searchLayout;
    private SearchAdapter searchAdapter;
    private EditText searchEditText;
    private String searchKeyword = "";

    private RelativeLayout categoryPanel;
    private ProgramAdapter programAdapter;
    private MyListView programListView;

    private RelativeLayout epgLayout2;
    private RelativeLayout epgPanel;
    private MyListView leftWeekListView;
    private MyListView subscribeListView;
    private SubscribeAdapter subscribeAdapter;

    private RelativeLayout epgTopLayout;
    private RelativeLayout epgBottomLayout;

    private MyListView weekListView;
    private MyListView epgListView;
    private RelativeLayout epgOverlay;
    private TextView epgEmptyText;

    private RelativeLayout areaLayout2;
    private RelativeLayout epgLayout;

    private RelativeLayout hintLayout;
    private RelativeLayout epgHintLayout;
    /**
     * Pixel distance the hint bar slides between the area panel and the left panel.
     */
    private int areaIndex;
    private int subscribeIndex2 = 0;
    private int epgSelectedIndex = 0;

    private ArrayList<String> epgTimeSlots = new ArrayList<>();
    private int currentProgramIndex = 0;
    /**
     * 频道列表请求完成标记
     */
    private boolean isRequestChannelFinished;

    private HandlerUtils.HandlerHolder handlerHolder;

    private CategorysBean currentCategory;

    private int dayPos;
    private int epgSlideOffset;
    private int baseLeftMargin;
    private FilterView filterView;

    /**
     * 显示区域面板。提示条向右平移，左侧面板淡出，区域面板淡入。
     */
    private void focusAreaPanel() {
        // Slides the hint bar right by areaIndex pixels over 250 ms by rewriting leftMargin on
        // every frame. With left 100 and areaIndex 240, the margin runs from 100 to 340.
        ValueAnimator animator = ValueAnimator.ofInt(hintLayout.getLeft(), hintLayout.getLeft() + areaIndex);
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
                // The left panel fades out over 100 ms, starting together with the slide. The area
                // panel's 250 ms fade-in starts at that same moment, so everything finishes at
                // about 250 ms.
                ObjectAnimator oaleft = ObjectAnimator.ofFloat(leftPanelLayout, "alpha", 1.0f, 0f);
                oaleft.setDuration(100);
                oaleft.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        ObjectAnimator oaright = ObjectAnimator.ofFloat(areaLayout2, "alpha", 0f, 1.0f);
                        oaright.setDuration(250);
                        oaright.addListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                if (contentView.getVisibility() == View.VISIBLE) {
                                    // Rows are repositioned only while the main view is shown. Row
                                    // 3 is scrolled to half the list's height from the top.
                                    LiveIndexUtil.setSelectionFromTop(areaListView, 3, areaListView.getHeight() / 2);
                                }

                                SLog.log("OkListView", "onFocusToAreaView==mSelectedAreaIndex=>" + selectedAreaIndex);
                                lastClickTime2 = 0L;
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

                        // Visibility is swapped only after the 100 ms fade-out, while the area
                        // panel is still fading in.
                        leftPanelLayout.setVisibility(View.GONE);
                        epgPanel.setVisibility(View.GONE);
                        areaLayout2.setVisibility(View.VISIBLE);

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
        // Reverse of focusAreaPanel. The hint bar slides left by areaIndex over 350 ms.
        ValueAnimator animator = ValueAnimator.ofInt(hintLayout.getLeft(), hintLayout.getLeft() - areaIndex);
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
                // focusAreaPanel leaves leftPanelLayout at alpha 0, so making it visible here
                // shows nothing until the fade-in that runs when the slide ends.
                leftPanelLayout.setVisibility(View.VISIBLE);
                ObjectAnimator oaright = ObjectAnimator.ofFloat(areaLayout2, "alpha", 1.0f, 0f);
                oaright.setDuration(150);
                oaright.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        // Row 0 of the week list takes focus as soon as the area panel starts
                        // fading, not after it is gone.
                        LiveSetFocus.selectAndFocus(0, leftWeekListView);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        areaLayout2.setVisibility(View.GONE);
                        leftPanelLayout.setVisibility(View.VISIBLE);
                        epgTopLayout.setVisibility(View.GONE);
                        epgBottomLayout.setVisibility(View.VISIBLE);
                        epgPanel.setVisibility(View.VISIBLE);
                        epgSelectedIndex = 0;
                        // Removing the message before sending it keeps only one 1043 pending, and
                        // each trigger restarts its 300 ms delay.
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
                // This fade-in starts only after the 350 ms slide, so the whole transition takes
                // about 500 ms.
                ObjectAnimator oaleft = ObjectAnimator.ofFloat(leftPanelLayout, "alpha", 0f, 1.0f);
                oaleft.setDuration(150);
                oaleft.start();
                lastClickTime2 = 0L;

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

        epgSelectedIndex = 7;

        // epgTimeSlots must hold at least eight entries here, or get(7) throws.
        String positionItem = epgTimeSlots.get(epgSelectedIndex);

        String time = DateUtil.getMillisecondsOfDate(positionItem);

        loadEpg(channelId, time);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) epgLayout2.getLayoutParams();
        // The EPG panel offset is the sum of three margins. For example, 40 + 200 + 60 gives
        // leftMargin 300.
        params.leftMargin = baseLeftMargin + epgSlideOffset + dayPos;
        epgLayout2.setLayoutParams(params);

        epgLayout2.setVisibility(View.VISIBLE);
        // Disabling the program list keeps D-pad focus from moving back into it while the EPG
        // panel is shown.
        programListView.setFocusable(false);
        programListView.setEnabled(false);
        dateLayout.setVisibility(View.GONE);

        epgOverlay.setAlpha(1.0f);
        epgOverlay.setVisibility(View.VISIBLE);


        ArrayList<ChannelListBean> channelListBeans = programAdapter.getChannels();
        if (channelListBeans != null && channelListBeans.size() > 0) {
            // The index is checked against the adapter's current channels, because
            // selectedProgramIndex may be left over from a longer list.
            if (selectedProgramIndex < channelListBeans.size()) {
                channelNameView.setText(channelListBeans.get(selectedProgramIndex).getName());
            }
        }


        // Row 7 is selected and placed half the week list's height from the top before it takes
        // focus.
        LiveSetFocus.selectFromTopAndFocus(weekListView.getHeight() / 2, epgSelectedIndex, weekListView);

        lastClickTime2 = 0L;

        handlerHolder.removeMessages(1041);
        handlerHolder.sendEmptyMessageDelayed(1041, 100);
        SLog.log("OkListView", "showEpgView！！！！！！！！！！！！！！");
    }

    /**
     * Returns true only from branches that consume the key. Channel up/down, page keys and most
     * other paths fall through to false after acting, so the caller still sees them as unhandled.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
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
                // Digits go to the search box while it is visible and the area panel is gone.
                // Otherwise they switch channels, and only when the main view is hidden.
                if (areaLayout2.getVisibility() == View.GONE && searchLayout.getVisibility() == View.VISIBLE) {
                    // KEYCODE_0 through KEYCODE_9 are consecutive, so subtracting KEYCODE_0 gives
                    // the digit. For example, KEYCODE_5 minus KEYCODE_0 is 5.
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
                    if (contentView.getVisibility() == View.GONE) {
                        selectChannelByDigit(event.getKeyCode() - KeyEvent.KEYCODE_0);
                    }
                }
                break;

            case KeyEvent.KEYCODE_DPAD_UP:
                changeChannel(false);
                break;

            case KeyEvent.KEYCODE_DPAD_DOWN:
                changeChannel(true);
                break;

            // The tests run from the innermost panel (EPG list) outward to the program list, and
            // the first match wins. Reordering them changes which panel a LEFT press closes.
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (epgListView.hasFocus() && epgOverlay.getVisibility() == View.GONE
                        && epgHintLayout.getVisibility() == View.VISIBLE) {
                    slideBackFromEpg();
                    return true;
                }
                if (leftWeekListView.hasFocus() && areaLayout2.getVisibility() == View.GONE
                        && epgBottomLayout.getVisibility() == View.VISIBLE) {
                    focusAreaPanel();
                    return true;
                }
                if (subscribeListView.hasFocus() && leftWeekListView.getVisibility() == View.VISIBLE) {
                    LiveSetFocus.selectAndFocus(epgSelectedIndex, leftWeekListView);
                    Logger.log(2147418112L, "onKeyDown left lv_subscribe_list focus ");
                    return true;
                }
                if (weekListView.hasFocus()) {
                    Logger.log(2147418112L, "onKeyDown left lv_program request focus");
                    epgOverlay.setVisibility(View.GONE);
                    epgLayout2.setVisibility(View.GONE);
                    dateLayout.setVisibility(View.VISIBLE);
                    programListView.requestFocus();
                    programListView.requestFocusFromTouch();
                    programAdapter.setSelectedItem(-1);
                    return true;
                }
                // && binds tighter than ||, so there are two alternatives: the program list has
                // focus, or the adapter is empty and there is nothing to focus. Both need the
                // content and category panels visible and the area panel gone. The key is consumed
                // even when shouldHandleClick refuses it.
                if (contentView.getVisibility() == View.VISIBLE && areaLayout2.getVisibility() == View.GONE
                        && categoryPanel.getVisibility() == View.VISIBLE && programListView.hasFocus()
                        || programAdapter.getCount() <= 0 && contentView.getVisibility() == View.VISIBLE
                        && categoryPanel.getVisibility() == View.VISIBLE && areaLayout2.getVisibility() == View.GONE) {
                    if (shouldHandleClick()) {
                        slideBackToAreas();
                    }
                    return true;
                }
                break;

            // The order matters. The search-visible test must come before the hint-gone test,
            // because both start from area list focus.
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (leftWeekListView.hasFocus() && epgBottomLayout.getVisibility() == View.VISIBLE
                        && subscribeListView.getVisibility() == View.VISIBLE && subscribeAdapter.getCount() > 0) {
                    LiveSetFocus.selectAndFocus(0, subscribeListView);
                    return true;
                }
                if (weekListView.hasFocus() && epgAdapter.getCount() > 0 && epgEmptyText.getVisibility() == View.GONE) {
                    SLog.log("OkListView", "焦点给EPG列表");
                    slideToEpg();
                    return true;
                }
                if (areaListView.hasFocus() && epgLayout.getVisibility() == View.VISIBLE
                        && bgLayout.getVisibility() == View.GONE) {
                    focusCategoryPanel();
                    return true;
                }
                if (programListView.hasFocus() && epgOverlay.getVisibility() == View.GONE
                        && areaLayout2.getVisibility() == View.GONE) {
                    SLog.log("OkListView", "焦点给WEEK列表");
                    showEpgView();
                    return true;
                }
                if (areaListView.hasFocus() && searchLayout.getVisibility() == View.VISIBLE) {
                    if (shouldHandleClick()) {
                        clearSearchAndShowChannels();
                        lastClickTime2 = 0L;
                    }
                    return true;
                }
                SLog.log("OkListView", "mIsRequestChannelFinished: " + isRequestChannelFinished);
                // Once the area list has focus and the hint is gone, RIGHT is always consumed,
                // even with no programs or no laid-out rows. slideToChannels runs only when both
                // counts are non-zero.
                if (areaListView.hasFocus() && hintLayout.getVisibility() == View.GONE) {
                    SLog.log("OkListView", "显示频道信息 当前selectedIndex:  " + selectedAreaIndex
                            + " mProgramAdapter.getCount() " + programAdapter.getCount() + " lv_program.size: "
                            + programListView.getChildCount());
                    if (programAdapter.getCount() != 0 && programListView.getChildCount() != 0) {
                        SLog.log("OkListView", "寻找焦点");
                        if (shouldHandleClick()) {
                            slideToChannels();
                            lastClickTime2 = 0L;
                        }
                        return true;
                    }
                    return true;
                }
                break;

            case KeyEvent.KEYCODE_PAGE_UP:
                changeChannel(false);
                break;
            case KeyEvent.KEYCODE_PAGE_DOWN:
                changeChannel(true);
                break;

            case KeyEvent.KEYCODE_DEL:
                if (contentView.getVisibility() == View.GONE) {
                    SLog.log("OkListView", "全弄狀態....");
                    playRecall();
                    return true;
                }
                if (subscribeListView.hasFocus() && epgLayout.getVisibility() == View.VISIBLE) {

                    ArrayList<DBLiveVideoSubscribe> subscribeList = subscribeAdapter.getItems();
                    if (subscribeList != null && subscribeList.size() > 0) {
                        // subscribeIndex2 is checked against the current list size, because the
                        // list can shrink after deletions.
                        if (subscribeIndex2 < subscribeList.size()) {
                            DBLiveVideoSubscribe subscribeBean = subscribeList.get(subscribeIndex2);
                            if (subscribeBean != null) {
                                // The subscription is removed by the concatenation of start time,
                                // end time, name and channel id.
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


                } else if (areaLayout2.getVisibility() == View.GONE && searchLayout.getVisibility() == View.VISIBLE) {
                    deleteSearchKey();
                }
                break;

            case KeyEvent.KEYCODE_PROG_RED:

                SLog.log("OkListView", "KeyEvent.KEYCODE_PROG_RED=>" + selectedAreaIndex);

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

                } else if ((epgListView.hasFocus() && epgLayout2.getVisibility() == View.VISIBLE) || contentView.getVisibility() == View.GONE) {
                    SLog.log("OkListView", "当前录制的节目是==>" + currentProgramIndex);
                    RxBusManager.getInstance().post(new RemindTextEvent(mContext.getString(R.string.rec_development)));
                }
                break;
            case KeyEvent.KEYCODE_PROG_GREEN:

                SLog.log("OkListView", "KeyEvent.KEYCODE_PROG_GREEN=>" + selectedAreaIndex);
                if (isProgramPanelActive()) {
                    String parentLock = SharedPreferencesUtil.getString(mContext, "lock_switch", "");

                    // isLocked is true when the lock_switch preference is unset or equals the
                    // lock_switch_off text. In that case only a reminder is posted and no channel
                    // lock changes.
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
                                    SharedPreferencesUtil.putString(mContext, "lock_open", "open");
                                    showChildLock("lock_cancel");
                                } else {
                                    //还没有加锁，则进行加锁操作
                                    SLog.log("OkListView", "添加加锁节目LiveLockDBUtil.addLockDB=>" + itemPlayId);
                                    LiveLockDBUtil.addLock(itemPlayId);
                                }
                                programAdapter.refreshPlayingId();
                            }
                        }
                    }

                } else if (epgListView.hasFocus() && epgLayout2.getVisibility() == View.VISIBLE) {

                    SLog.log("OkListView", "当前订阅的节目是==>" + currentProgramIndex);
                    handleProgramAction("Subscribe", false);

                } else if (contentView.getVisibility() == View.GONE) {
                    RxBusManager.getInstance().post(new RemindTextEvent(mContext.getString(R.string.timeshift_development)));
                }
                break;
            case KeyEvent.KEYCODE_PROG_YELLOW:

                SLog.log("OkListView", "KeyEvent.KEYCODE_PROG_YELLOW=>" + selectedAreaIndex);
                if (isProgramPanelActive()) {

                    if (programAdapter != null && selectedProgramIndex < programAdapter.getCount()) {
                        if (programAdapter.getChannels().get(selectedProgramIndex) != null) {
                            String playId = programAdapter.getChannels().get(selectedProgramIndex).getId();
                            SLog.log("FAV", "监听到收藏按键 playId=>" + playId);

                            String proType = programAdapter.getChannels().get(selectedProgramIndex).getProType();
                            // Items with proType "2" are never added to or removed from favorites,
                            // and the key is consumed.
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

                                    // Favorites added from area 1 carry the history label. Other
                                    // areas pass an empty label.
                                    String listNameType = selectedAreaIndex == 1 ? BaseApplication.mContext.getString(R.string.area_history) : "";
                                    LiveFavDBUtil.addFavorite(categoryMap, programAdapter.getChannels(), selectedProgramIndex, true, listNameType);
                                }

                                // In area 2 the list is rebuilt through message 2. Elsewhere only
                                // the playing marks are refreshed.
                                if (selectedAreaIndex == 2) {
                                    handlerHolder.sendEmptyMessage(2);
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

                if (programListView.hasFocus() || contentView.getVisibility() == View.GONE) {
                    RxBusManager.getInstance().post(new ShowEpgEvent());
                }
                break;
            default:
                break;
        }

        return false;
    }

    /**
     * 通过数字输入选择频道（按键数字）。
     */
    private void selectChannelByDigit(int digit) {
        // Each digit is appended, so pressing 1 then 2 builds "12", which selects list index 11.
        // Invalid input clears the buffer, so it never holds more than five digits.
        channelNumberInput += digit;

        if (channelNumberInput.equals("") || currentCategory == null
                || currentCategory.getChannelListBeen() == null
                || currentCategory.getChannelListBeen().size() <= 0) {
            channelNumberInput = "";
            return;
        }

        SLog.log("OkListView", "selectChannel 数字切换Key=>" + channelNumberInput);

        // Rejects all-zero input of up to four digits, input longer than four digits, and numbers
        // past the end of the category. The length test comes before Integer.valueOf, so parsing
        // only ever sees at most four digits and cannot overflow an int. A leading zero still
        // parses: "012" becomes 12.
        boolean isInvalid = channelNumberInput.equals("0")
                || channelNumberInput.equals("00")
                || channelNumberInput.equals("000")
                || channelNumberInput.equals("0000")
                || channelNumberInput.length() > 4
                || (Integer.valueOf(channelNumberInput) - 1) >= currentCategory.getChannelListBeen().size();

        if (isInvalid) {
            // The only way to exceed four digits is appending to a valid four-digit entry. Only
            // the last four digits are shown, so "12345" is reported as "2345".
            if (channelNumberInput.length() > 4) {
                channelNumberInput = channelNumberInput.substring(
                        channelNumberInput.length() - 4, channelNumberInput.length());
            }
            cmsDataListener.onCmsResult(mContext.getString(R.string.invalid_number), "" + channelNumberInput);
            channelNumberInput = "";
            return;
        }

        showChannelName(true);
        // Each valid digit removes the pending message 1003 and sends it again after 1100 ms.
        // Every key press restarts that window.
        handlerHolder.removeMessages(1003);
        handlerHolder.sendEmptyMessageDelayed(1003, 1100);
    }

    /**
     * 通过 CMS 回调显示频道名称。
     *
     * @param isManualInput true 表示用户正在通过数字键输入号码；false 表示
     *                      使用当前 playIndex。
     */
    private void showChannelName(boolean isManualInput) {
        if (cmsDataListener == null || currentCategory == null
                || currentCategory.getChannelListBeen() == null
                || currentCategory.getChannelListBeen().size() <= 0) {
            return;
        }
        if (isManualInput) {
            // A typed number n maps to list index n - 1, so "7" shows the name at index 6 with the
            // label "7".
            if ((Integer.valueOf(channelNumberInput) - 1) < currentCategory.getChannelListBeen().size()) {
                cmsDataListener.onCmsResult(
                        currentCategory.getChannelListBeen().get(Integer.valueOf(channelNumberInput) - 1).getName(),
                        channelNumberInput);
            }
        } else if (playIndex < currentCategory.getChannelListBeen().size()) {
            // playIndex is zero-based and is displayed plus one: index 0 appears as "1".
            cmsDataListener.onCmsResult(
                    currentCategory.getChannelListBeen().get(playIndex).getName(),
                    playIndex + 1 + "");
        } else if (channelList != null && channelList.size() > 0
                && playIndex < currentCategory.getChannelListBeen().size()) {
            cmsDataListener.onCmsResult(channelList.get(playIndex).getName(), playIndex + 1 + "");
        }
    }

    /**
     * 焦点是否在节目列表上，且节目列表和主 View 都可见。
     */
    private boolean isProgramPanelActive() {
        return programListView.hasFocus()
                && programListView.getVisibility() == View.VISIBLE
                && contentView.getVisibility() == View.VISIBLE;
    }

}
