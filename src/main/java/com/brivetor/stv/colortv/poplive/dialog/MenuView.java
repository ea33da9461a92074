/*
 * Builds a slide-in settings menu inside one root layout. The setup list is always shown, and
 * beside it either the details list (clear options or box info) or the embedded MenuSetPwdView.
 * The root's leftMargin controls how much of the menu is on screen: the screen width minus
 * leftPanelWidth shows only the setup list, and subtracting rightPanelWidth as well makes room for
 * a second panel. Setup rows are filled once, from the first MenuDateEvent. Highlighting a row
 * previews its panel, and clicking it runs its action, mostly by posting RxBus events. The host
 * passes key-down events to handleKeyDown, which moves focus between the lists and sends other
 * keys to the password page while that page is visible.
 */
package com.brivetor.stv.colortv.poplive.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.brivetor.LogFeedbackManager;
import com.brivetor.stv.autologin.AutoLogin;
import com.brivetor.stv.colortv.poplive.R;
import com.brivetor.stv.colortv.poplive.activity.FeedbackActivity;
import com.brivetor.stv.colortv.poplive.adapter.MenuDetailsAdapter;
import com.brivetor.stv.colortv.poplive.adapter.MenuSetupAdapter;
import com.brivetor.stv.colortv.poplive.util.LiveIndexUtil;
import com.brivetor.stv.colortv.poplive.util.LivePlayUtil;
import com.brivetor.stv.events.AccountEvent;
import com.brivetor.stv.events.ActivityEvents;
import com.brivetor.stv.events.DevicesEvent;
import com.brivetor.stv.events.MenuDateEvent;
import com.brivetor.stv.events.RemindTextEvent;
import com.brivetor.stv.events.UpgradeEvent;
import com.brivetor.stv.rxbus.RxBusManager;
import com.brivetor.stv.utils.HandlerUtils;
import com.brivetor.stv.utils.SLog;
import com.utils.LiveFavDBUtil;
import com.utils.LiveHisDBUtil;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;

/**
 * des： 这里是菜单功能。
 */

public class MenuView implements HandlerUtils.OnReceiveMessageListener {
    private View parentView;
    private Context mContext;
    private View view;
    private View.OnClickListener clickListener;
    private RelativeLayout rootView;
    private FrameLayout setPwdContainer;
    private ListView detailsList;
    private ListView setupList;
    private MenuDetailsAdapter detailsAdapter;
    private MenuSetupAdapter setupAdapter;
    private MenuSetPwdView setPwdView;
    private HandlerUtils.HandlerHolder handlerHolder;
    /**
     * Remembers the last highlighted setup row, so a right key press can return focus to it.
     */
    private int selectedSetupIndex = 0;
    private int leftPanelWidth = 0;
    private int rightPanelWidth = 0;
    /**
     * Stays 0 until initData runs. Only layout callbacks read it, and the constructor runs
     * initData before any of those can fire.
     */
    private int screenWidth = 0;
    /**
     * Filled in initData in a fixed order: history, favorites, everything. Detail-click positions
     * 0, 1 and 2 rely on this order.
     */
    private ArrayList<String> clearOptions = new ArrayList<>();

    public MenuView(View parentView, View.OnClickListener clickListener) {
        this.parentView = parentView;
        mContext = parentView.getContext();
        view = LayoutInflater.from(mContext).inflate(R.layout.menu_view, null);
        this.clickListener = clickListener;
        // The order matters: views must exist before listeners and subscriptions use them, and
        // initData then sets screenWidth and the clear labels.
        initViews();
        bindListeners();
        registerEvents();
        initData();
    }

    public View getView() {
        return view;
    }

    private void initViews() {
        // Delivers handler messages to onReceiveMessage on this instance.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        leftPanelWidth = (int) mContext.getResources().getDimension(R.dimen._266px_in720p);
        rightPanelWidth = (int) mContext.getResources().getDimension(R.dimen._286px_in720p);
        detailsList = (ListView) view.findViewById(R.id.rv_left_detail); //详情
        setupList = (ListView) view.findViewById(R.id.rv_right_menu); //二级菜单
        rootView = (RelativeLayout) view.findViewById(R.id.rl_rootView);
        rootView.setAlpha(0.95f);

        setPwdContainer = (FrameLayout) view.findViewById(R.id.fl_set_pwd);
        detailsAdapter = new MenuDetailsAdapter(mContext);
        detailsList.setAdapter(detailsAdapter);
        // The password view is created with its container as parent view and inserted at child
        // index 0 of that container.
        setPwdView = new MenuSetPwdView(setPwdContainer);
        setPwdContainer.addView(setPwdView.getView(), 0);
    }

    /**
     * These flags record whether the details selection is on its first or last row, so the key
     * listener can wrap around.
     */
    private boolean atDetailTop = false;
    private boolean atDetailBottom = false;

    private void bindListeners() {
        detailsList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Row 0 takes the first branch, so a one-row list only ever sets atDetailTop. A
                // middle row clears both flags.
                if (position == 0) {
                    atDetailTop = true;
                } else if (position == detailsAdapter.getCount() - 1) {
                    atDetailBottom = true;
                } else {
                    atDetailTop = false;
                    atDetailBottom = false;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        setupList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Highlighting alone previews a panel. The lock, clear and about rows open a
                // second panel and use the wide margin; every other row hides both side panels.
                // For example, with a 1280px screen and panel widths of 266 and 286, the margin is
                // 728 with a second panel and 1014 without.
                selectedSetupIndex = position;
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) rootView.getLayoutParams();
                String menuName = setupAdapter.getMenuTitle(position);
                if (menuName.equals(mContext.getString(R.string.setup_lock)) || menuName.equals(mContext.getString(R.string.setup_clear)) || menuName.equals(mContext.getString(R.string.setup_about_us))) {

                    if (menuName.equals(mContext.getString(R.string.setup_lock))) {
                        showSetPwdPage();
                    } else {
                        // Index 3 loads the clear options and index 7 loads box info.
                        showDetailPage(menuName.equals(mContext.getString(R.string.setup_clear)) ? 3 : 7);
                    }
                    params.leftMargin = screenWidth - rightPanelWidth - leftPanelWidth;
                } else { //二级菜单隐藏
                    setPwdContainer.setVisibility(View.GONE);
                    detailsList.setVisibility(View.GONE);
                    params.leftMargin = screenWidth - leftPanelWidth;
                }
                rootView.setLayoutParams(params);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        setupList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String menuName = setupAdapter.getMenuTitle(position);
                SLog.log(TAG, "rv_left_detail onItemClick=>" + menuName);
                 // Rows are matched by their display title against string resources, so a title
                 // that matches none of these does nothing when clicked.
                 if (menuName.equals(mContext.getString(R.string.setup_update))) { // 更新软件
                    RxBusManager.getInstance().post(new UpgradeEvent());
                } else if (menuName.equals(mContext.getString(R.string.setup_lock))) { // 设置密码
                    // Despite its name, hideDetailPanel moves the root to the wide, two-panel
                    // margin before the page is shown.
                    hideDetailPanel();
                    showSetPwdPage();
                } else if (menuName.equals(mContext.getString(R.string.setup_clear))) {
                    hideDetailPanel();
                    showDetailPage(3);
                } else if (menuName.equals(mContext.getString(R.string.setup_qr_code))) {
                    // The QR dialog is created on first use and reused afterwards; it is shown
                    // only if it is not already showing.
                    if (qrCodeView == null) {
                        qrCodeView = new QrCodeView(mContext);
                    }
                    if (!qrCodeView.isShowing()) qrCodeView.show();
                } else if (menuName.equals(mContext.getString(R.string.setup_upload))) { //   上传日志
                    // Upload errors are caught and logged, so a failing upload does not end the
                    // click handler with an exception.
                    try {
                        SLog.log("LogFeedbackManager", "点击一次！！！");
                        if (feedbackManager == null)
                            feedbackManager = LogFeedbackManager.getInstance();
                        feedbackManager.startLogUpload();
                    } catch (Exception e) {
                        e.printStackTrace();
                        SLog.log("LogFeedbackManager", "XXXXX=》" + e.getMessage());
                    }
                } else if (menuName.equals(mContext.getString(R.string.setup_feedback))) {  // 反馈
                    RxBusManager.getInstance().post(new ActivityEvents(false));
                    Intent intent = new Intent(mContext, FeedbackActivity.class);
                    mContext.startActivity(intent);

                } else if (menuName.equals(mContext.getString(R.string.setup_about_us))) {  // 关于我们
                    hideDetailPanel();
                    showDetailPage(7);
                } else if (menuName.equals(mContext.getString(R.string.setup_device))) {  // 设备管理
                    // Hides the parent view before asking for device management through
                    // DevicesEvent.
                    parentView.setVisibility(View.GONE);
                    RxBusManager.getInstance().post(new DevicesEvent());
                } else if (menuName.equals(mContext.getString(R.string.setup_account))) {  // 账户管理
                    RxBusManager.getInstance().post(new AccountEvent());
                }
            }
        });

        detailsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String type = detailsAdapter.getmType();
                // Box-info rows do nothing when clicked. In clear mode, each position triggers one
                // cleanup and then posts its confirmation text.
                if (type.equals("boxinfo")) {
                    return;
                }
                String message = "";
                if (position == 0) {
                    LiveHisDBUtil.clearHistory();
                    message = mContext.getString(R.string.vod_clear_watch_history_ok);
                } else if (position == 1) {
                    LiveFavDBUtil.clearFavorites();
                    message = mContext.getString(R.string.vod_clear_favorite_ok);
                } else if (position == 2) {
                    LivePlayUtil.clearLocalData();
                    message = mContext.getString(R.string.clear_all_cache);
                }
                RxBusManager.getInstance().post(new RemindTextEvent(message));
            }
        });
        detailsList.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acts only on ACTION_DOWN and always returns false, so the list still handles the
                // key normally after the wrap check. Pressing up on the top row jumps to the last
                // row.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_UP:
                            if (MenuView.this.atDetailTop) {
                                detailsList.setSelection(detailsAdapter.getCount() - 1);
                            }
                            break;
                        case KeyEvent.KEYCODE_PAGE_DOWN:
                            if (MenuView.this.atDetailBottom) {
                                detailsList.setSelection(0);
                            }
                            break;
                    }
                }
                return false;
            }
        });
    }

    //左移面板，为详情区域留出位置
    private void hideDetailPanel() {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) rootView.getLayoutParams();
        params.leftMargin = screenWidth - rightPanelWidth - leftPanelWidth;
        rootView.setLayoutParams(params);
    }

    private void showDetailPage(int index) {
        // Any index other than 3 or 7 keeps the adapter's current contents and just shows the
        // list.
        if (index == 3) {
            detailsAdapter.setTexts(clearOptions);
        } else if (index == 7) {
            detailsAdapter.setBoxInfos(AutoLogin.getBoxInfoList());
        }
        SLog.log(TAG, "显示清除密码和显示盒子信息页面");
        setPwdContainer.setVisibility(View.GONE);
        detailsList.setVisibility(View.VISIBLE);
    }

    //显示设置密码页面
    private void showSetPwdPage() {
        SLog.log(TAG, "显示设置锁密码页面");
        // Resets the password page before showing it, so it always opens at the old-password
        // stage.
        setPwdView.resetState();
        setPwdContainer.setVisibility(View.VISIBLE);
        detailsList.setVisibility(View.GONE);
    }

    public void showSetupList() {
        // Returns to the one-panel state: second panels hidden, focus and selection on the first
        // setup row, and the narrow margin.
        detailsList.setVisibility(View.GONE);
        setPwdContainer.setVisibility(View.GONE);

        setupList.setVisibility(View.VISIBLE);
        setupList.requestFocus();
        setupList.requestFocusFromTouch();
        setupList.setSelection(0);

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) rootView.getLayoutParams();
        params.leftMargin = screenWidth - leftPanelWidth;
        rootView.setLayoutParams(params);
    }

    private static final String TAG = "MenuView";

    private LogFeedbackManager feedbackManager;

    private void initData() {
        screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
        clearOptions.add(mContext.getString(R.string.clear_his));
        clearOptions.add(mContext.getString(R.string.clear_fav));
        clearOptions.add(mContext.getString(R.string.clear_all));
    }

    //根据方向键切换焦点
    public void handleKeyDown(int keyCode, KeyEvent event) {
        // Left from the setup list moves focus to row 0 of the details list, but only while that
        // list is visible. Right from the details list, or whenever the password page is visible,
        // returns focus to the setup row stored in selectedSetupIndex. Left and right are never
        // passed on to the password page.
        SLog.log(TAG, "keyCode:" + keyCode);
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT: //左
                if (setupList.hasFocus() && detailsList.getVisibility() == View.VISIBLE) {
                    LiveIndexUtil.focusAndScrollTo(detailsList, 0, 0);
                } else if (setupList.hasFocus()) {
                }
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT: //右
                if ((detailsList.getVisibility() == View.VISIBLE && detailsList.hasFocus()) || setPwdContainer.getVisibility() == View.VISIBLE) {
                        SLog.log(TAG, "onKeyDown setSelection=>" + selectedSetupIndex);
                        LiveIndexUtil.focusAndScrollTo(setupList, selectedSetupIndex, 0);

                }
                break;
            default:
                // All other keys, including digits and DEL, reach the password page only while its
                // container is visible.
                if (setPwdContainer.getVisibility() == View.VISIBLE) {//密码页可见时交给它处理
                    setPwdView.handleKeyDown(keyCode, event);
                }
                break;
        }
    }

    @Override
    public void onReceiveMessage(Message msg) {
        switch (msg.what) {
            // Message what 0x00 reloads the three clear options into the details adapter.
            case 0x00:
                detailsAdapter.setTexts(clearOptions);
                break;
        }
    }

    // 设置菜单列表数据
    private void registerEvents() {
        RxBusManager.getInstance().subscribe2(MenuDateEvent.class, new Consumer<MenuDateEvent>() {
            @Override
            public void accept(MenuDateEvent obj) throws Exception {
                handleMenuData(obj);
            }

            public void handleMenuData(MenuDateEvent obj) throws Exception {
                SLog.log(TAG, "设置 MenuDateEvent:");
                // The adapter is created on the first non-null event only; later events are
                // ignored, so the menu keeps its first contents. Until that first event,
                // setupAdapter is null and the setup list has no rows to select or click.
                if (obj != null && setupAdapter == null) {
                    setupAdapter = new MenuSetupAdapter(mContext);
                    setupList.setAdapter(setupAdapter);
                    setupAdapter.setMenus(obj.arrayList);
                }
            }
        }, new Consumer<Throwable>() {
            // Errors from the event stream are discarded.
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        });
    }

    /**
     * Created on the first QR-code click and kept for later clicks.
     */
    private QrCodeView qrCodeView;

}
