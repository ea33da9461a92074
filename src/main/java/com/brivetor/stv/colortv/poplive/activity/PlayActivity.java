/*
 * Runs the live stream playback screen: a video player with a channel list panel on the left, a
 * menu panel on the right, and an info bar and an EPG view above it. Remote keys, touches and
 * flings decide which panel is open, and most keys are passed on to the channel list or the menu.
 * Presenter results arrive through the IPlayView methods and are mostly reposted on the RxBus for
 * the panels, while bus events from other screens are handled in registerRxEvents. Timed work such
 * as hints, error dialogs, the speed readout, the stream watchdog and the network check runs as
 * messages on handlerHolder and is handled in onReceiveMessage. Playback waits for a play key, and
 * isFirstPlay makes the first start happen once.
 */
package com.brivetor.stv.colortv.poplive.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.TrafficStats;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivetor.LogcatFileManager;
import com.brivetor.login.LoginManager;
import com.brivetor.server.UpgradeServer;
import com.brivetor.stv.application.BaseApplication;
import com.brivetor.stv.bean.ChannelBean;
import com.brivetor.stv.bean.ChannelEpgBean;
import com.brivetor.stv.bean.ChannelListBean;
import com.brivetor.stv.bean.ColumnBean;
import com.brivetor.stv.bean.DevciesManager;
import com.brivetor.stv.bean.DevicesBean;
import com.brivetor.stv.bean.FccsAddressManager;
import com.brivetor.stv.bean.NowSelectChannelManager;
import com.brivetor.stv.bean.PlayEpgManager;
import com.brivetor.stv.bean.TagTypesBean;
import com.brivetor.stv.colortv.poplive.R;
import com.brivetor.stv.colortv.poplive.dialog.DeviceManagementView;
import com.brivetor.stv.colortv.poplive.dialog.EpgView;
import com.brivetor.stv.colortv.poplive.dialog.ExitAppView;
import com.brivetor.stv.colortv.poplive.dialog.InforbarView;
import com.brivetor.stv.colortv.poplive.dialog.LivePlayRetryView;
import com.brivetor.stv.colortv.poplive.dialog.MenuView;
import com.brivetor.stv.colortv.poplive.dialog.NetWorkChangeView;
import com.brivetor.stv.colortv.poplive.dialog.OkListView;
import com.brivetor.stv.colortv.poplive.listenin.PlayMonitor;
import com.brivetor.stv.colortv.poplive.listenin.ServerMonitor;
import com.brivetor.stv.colortv.poplive.login.activity.LoginActivity;
import com.brivetor.stv.colortv.poplive.mvp.PlayContact;
import com.brivetor.stv.colortv.poplive.mvp.PlayPresenterIml;
import com.brivetor.stv.colortv.poplive.receivers.HomeWatcherReceiver;
import com.brivetor.stv.colortv.poplive.receivers.NetworkrReceiver;
import com.brivetor.stv.colortv.poplive.util.LivePlayUtil;
import com.brivetor.stv.colortv.poplive.util.LivehUtil;
import com.brivetor.stv.dialog.StreamChangeView;
import com.brivetor.stv.events.AccountEvent;
import com.brivetor.stv.events.ActivityEvents;
import com.brivetor.stv.events.AllHideViewEvent;
import com.brivetor.stv.events.CacheChannelEvent;
import com.brivetor.stv.events.ChannelBeanEvent;
import com.brivetor.stv.events.ColumnBeanEvent;
import com.brivetor.stv.events.DecoderEvent;
import com.brivetor.stv.events.DevicesBindEvent;
import com.brivetor.stv.events.DevicesEvent;
import com.brivetor.stv.events.DispatchTouchEvents;
import com.brivetor.stv.events.ExitAppEvent;
import com.brivetor.stv.events.GuestLoginEvent;
import com.brivetor.stv.events.KeyDownEvent;
import com.brivetor.stv.events.MenuDateEvent;
import com.brivetor.stv.events.NetWorkEvent;
import com.brivetor.stv.events.PlayKeyEvent;
import com.brivetor.stv.events.PlayLiveEvent;
import com.brivetor.stv.events.RemindTextEvent;
import com.brivetor.stv.events.ResetUrlEvent;
import com.brivetor.stv.events.SearchInputEvent;
import com.brivetor.stv.events.SearchsEvent;
import com.brivetor.stv.events.SetEpgEvent;
import com.brivetor.stv.events.ShowEpgEvent;
import com.brivetor.stv.events.TagTypesBeanEvent;
import com.brivetor.stv.events.UploadlogEvent;
import com.brivetor.stv.feedback.FeedbackManager;
import com.brivetor.stv.listener.FocusMoveListener;
import com.brivetor.stv.mvp.BaseMvpActivity;
import com.brivetor.stv.mvp.BasePresenter;
import com.brivetor.stv.player.IjkRecorderVideoView;
import com.brivetor.stv.playline.DownloadManager;
import com.brivetor.stv.rxbus.RxBusManager;
import com.brivetor.stv.utils.DataBuilder;
import com.brivetor.stv.utils.HandlerUtils;
import com.brivetor.stv.utils.Logger;
import com.brivetor.stv.utils.NetworkUtil;
import com.brivetor.stv.utils.SLog;
import com.brivetor.stv.utils.Tools;
import com.brivetor.stv.view.MarqueeTextView;
import com.utils.LiveVideoSubscribeDBUtil;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import tv.danmaku.ijk.media.widget.media.IMediaPlayer;

public class PlayActivity extends BaseMvpActivity
        implements LoginManager.OnPlayLinkChangedListener,
        PlayMonitor.PlayMonitorListener, ServerMonitor.CmsDatraListener,
        PlayContact.IPlayView,
        FocusMoveListener, IjkRecorderVideoView.LoadPrompt,
        IjkRecorderVideoView.PlayError, IjkRecorderVideoView.RecState, HandlerUtils.OnReceiveMessageListener, IMediaPlayer.OnPreparedListener {
    /**
     * Message codes for handlerHolder, all handled in onReceiveMessage. Only their distinctness
     * matters, because removeMessages and sendEmptyMessage match on these values.
     */
    private static final int MSG_SHOW_HINT = 0;
    private static final int MSG_HIDE_HINT = 1;
    private static final int MSG_SHOW_PASSWORD = 2;
    private static final int MSG_HIDE_PASSWORD = 3;
    private static final int MSG_SHOW_FILTER = 4;
    private static final int MSG_HIDE_FILTER = 5;
    private static final int MSG_RESET = 6;
    private static final int MSG_SHOW_PLAY_ERROR = 7;
    private static final int MSG_HIDE_PLAY_ERROR = 8;
    private static final int MSG_CHECK_NET_FOREVER = 9;
    private static final int MSG_CHANGE_STREAM = 10;
    private static final int MSG_NET_ERROR = 11;
    private static final int MSG_GET_PLAY_KEY = 12;
    private static final int MSG_SPEED = 13;
    private static final int MSG_OTHER_DEVICE_LOGIN = 1024;
    /**
     * Also a message code. It drives the one-second stream watchdog that onPullStream starts.
     */
    private static final int PULL_STREAM_TIME = 1804;
    private static final int MSG_GET_COLUMN_DATA = 2000;

    /**
     * Created in initViews before any message is sent, and cleared of all pending messages in
     * onDestroy. That clearing is what ends the self-rescheduling loops.
     */
    private HandlerUtils.HandlerHolder handlerHolder;
    private final String TAG = "PlayAcitivty";
    private RelativeLayout rootLayout;
    private FrameLayout leftLayout;
    private FrameLayout rightLayout;
    private FrameLayout bottomLayout;
    private IjkRecorderVideoView playerView;

    private OkListView okListView;
    private MenuView menuView;

    private InforbarView infoBarView;
    private RelativeLayout uploadLogLayout;
    private TextView uploadLogText;
    private EpgView epgView;
    private ImageView loadingImage;
    private MarqueeTextView hintText;
    private TextView speedText;
    RelativeLayout speedLayout;

    /**
     * Taken from loadingImage's background in initViews and set to null in onDestroy. showLoading
     * and hideLoadingView check it, so later loading calls do nothing.
     */
    private AnimationDrawable loadingAnimation;
    private int playIndex = 0;
    /**
     * Built at field initialization with this view. createPresenter returns this same instance, so
     * the base class and this activity share one presenter. It is set to null in onDestroy, and
     * the presenter null checks drop calls that arrive after that.
     */
    private PlayContact.IPlayPresenter presenter = new PlayPresenterIml(this);

    /**
     * The last play key seen. It starts empty, so the first onPlayLinkChanged cannot count as a
     * key change and start a second replay. onPlayDirect and onPlayProxy overwrite it with the key
     * read from LoginManager.
     */
    private String playKey = "";
    private boolean isNetError = false;
    private long netErrorTime = 0;

    /**
     * Starts true and is cleared by whichever of showPlayKey, onPlayLinkChanged, onPlayDirect or
     * onPlayProxy runs first with a key. After that, no initial playM3u8Video is triggered again.
     */
    private boolean isFirstPlay = true;
    private ExitAppView exitAppView;
    private LivePlayRetryView retryView;

    /**
     * While true, onPause stops the player and onResume replays it. ResetUrlEvent and
     * ActivityEvents set it false, and gotoLogin sets it back to true.
     */
    private boolean mReplay = true;
    private DeviceManagementView deviceManagementView;


    private HomeWatcherReceiver homeWatcherReceiver;
    private NetworkrReceiver networkReceiver;

    /**
     * Device-wide received byte count at the last speed sample. Zero means no baseline yet, so the
     * next MSG_SPEED tick only records one.
     */
    private long lastRxBytes;

    DataBuilder.SocketData socketData;
    /**
     * Set in onResume and cleared in onPause. onPrepared reads it to stop a stream that finishes
     * preparing while the screen is paused.
     */
    private boolean isResumed;
    private GestureDetector gestureDetector;
    /**
     * Read once in initViews and used by the touch listener to split the screen into a left zone
     * and a right zone.
     */
    private int screenWidth;

    private long columnRequestTime = 0;
    /**
     * Time of the back press that showed the exit hint. It starts at 0, so the first qualifying
     * back press always shows the hint instead of exiting.
     */
    private long lastBackTime;

    @Override
    public int getLayoutId() {
        return R.layout.activity_play;
    }

    private void initScreenWidth() {
        screenWidth = getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Builds the panels and wires the callbacks. The order matters: handlerHolder must exist
     * before the first MSG_SPEED is sent, and playerView must be found before its listeners and
     * the touch listener are attached.
     */
    @Override
    public void initViews() {
        SLog.log(TAG, "initView()............");

        initScreenWidth();

        // Registered first and unregistered in onDestroy.
        registerReceivers();

        // 注册心跳监听
        LoginManager.getInstance().registerLinkChangedListener(this);
        DownloadManager.getInstance().init(mContext);
        uploadLogText = (TextView) findViewById(R.id.tv_upload);
        uploadLogLayout = (RelativeLayout) findViewById(R.id.rl_upload_log);
        uploadLogLayout.setAlpha(0.95f);
        loadingImage = (ImageView) findViewById(R.id.iv_play_loading);

        speedText = (TextView) findViewById(R.id.tv_kbs);
        speedLayout = (RelativeLayout) findViewById(R.id.rl_kbs);

        // The holder sends messages back to onReceiveMessage.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        hintText = (MarqueeTextView) findViewById(R.id.mv_hint);
        rootLayout = (RelativeLayout) findViewById(R.id.rl_rootView);
        leftLayout = (FrameLayout) findViewById(R.id.fl_left);
        rightLayout = (FrameLayout) findViewById(R.id.fl_right);
        bottomLayout = (FrameLayout) findViewById(R.id.fl_bottom);
        playerView = (IjkRecorderVideoView) findViewById(R.id.ijk_player);
        // The player reports buffering, errors, recording state and prepare back to this activity.
        // The click listener routes taps to onClick, which toggles the left panel.
        playerView.setmLoadPrompt(this);
        playerView.setmPlayError(this);
        playerView.setOnClickListener(this);
        playerView.setmRecState(this);
        playerView.setOnPreparedListener(this);

        //初始化左侧栏
        okListView = new OkListView(leftLayout, playerView, this, this, this);
        // Index 0 places the channel list first among leftLayout's children, so it is drawn
        // beneath any other children.
        leftLayout.addView(okListView.getView(), 0);

        //初始化右侧栏
        menuView = new MenuView(rightLayout, this);
        rightLayout.addView(menuView.getView(), 0);

        infoBarView = new InforbarView(mContext);
        epgView = new EpgView(mContext, this, this);

        // The loading image's background must be an AnimationDrawable, or this cast fails.
        loadingAnimation = (AnimationDrawable) loadingImage.getBackground();

        retryView = new LivePlayRetryView(mContext, this);
        // Starts loading the categories. The result arrives in showColumn, which then requests the
        // cached channels for each category.
        presenter.loadCategories();

        // Starts the one-second speed readout loop right away. Later MSG_SPEED messages merge into
        // this chain, as noted in onReceiveMessage.
        handlerHolder.sendEmptyMessage(MSG_SPEED);

        initTouchListener();
        initGestureDetector();
        // Registered last, because the handlers use panels, views and handlerHolder that are
        // created above.
        registerRxEvents();
    }


    /**
     * Starts the upgrade service and issues the network loads. The PlayLiveEvent handler calls it
     * again, which repeats each of these steps, including a second start of the service.
     */
    @Override
    public void initData() {
        startUpgradeService();
        SLog.log(TAG, "initData()............");
        // Loads the addresses, tag types, app info, IP address and subdevices, and adds nothing to
        // the play key, menu and search loads that follow.
        delayInitRequests();
        presenter.loadPlayKey();
        presenter.loadMenuItems();
        presenter.loadSearchKeys();

        String spanString = uploadLogText.getText().toString().trim();

        // Precondition: the layout text must contain '[' and then ']'. If either is missing,
        // indexOf returns -1 and setSpan gets a range that is out of bounds.
        int end = spanString.indexOf("]");
        int start = spanString.indexOf("[");

        SpannableStringBuilder style = new SpannableStringBuilder(spanString);

        // end + 1 because the span end is exclusive. For example, "Press [OK] now" has '[' at 6
        // and ']' at 9, so characters 6 to 9, "[OK]", are colored.
        style.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.color_00D9FF)), start, end + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        uploadLogText.setText(style);

        LiveVideoSubscribeDBUtil.removeExpiredSubscribe();

    }

    @Override
    protected BasePresenter createPresenter() {
        return presenter;
    }


    /**
     * The service is started here and stopped in onDestroy through a matching intent.
     */
    private void startUpgradeService() {
        Intent mIntent = new Intent();
        mIntent.setClass(mContext, UpgradeServer.class);
        startService(mIntent);

    }


    /**
     * Only the player view is routed here. Any other view id is ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ijk_player:
                toggleLeftMenu();
                break;
            default:
                break;
        }
    }

    /**
     * Runs for key-down events and dispatches by which panel is open. super.onKeyDown is never
     * called. Keys that break out of the switch return false, so only the early returns hand back
     * the child view's own result.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        SLog.log(TAG, "onKeyDown..........new =>" + keyCode);
        boolean state = false;
        // Key-up events that reach this method are reported as handled and skip the dispatch
        // below.
        if (event.getAction() == KeyEvent.ACTION_UP)
            return true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                handleBackPress();
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_PAGE_UP:
            case KeyEvent.KEYCODE_PAGE_DOWN:
                // With both side panels closed, up, down and the page keys go to the channel list.
                // With the left panel open and the right closed, they are not forwarded and fall
                // through to return false.
                if (leftLayout.getVisibility() == View.GONE && rightLayout.getVisibility() == View.GONE) {
                    SLog.log(TAG, "监听到上下切换");
                    return okListView.onKeyDown(keyCode, event);
                } else {
                    if (rightLayout.getVisibility() == View.VISIBLE)
                        menuView.handleKeyDown(keyCode, event);
                }
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_DPAD_LEFT:
                // Left and right go to the channel list when it is open, and otherwise to the
                // right menu if that is open. With neither open, they are ignored.
                if (leftLayout.getVisibility() == View.VISIBLE && okListView != null) {
                    return okListView.onKeyDown(keyCode, event);
                } else {
                    if (rightLayout.getVisibility() == View.VISIBLE && menuView != null)
                        menuView.handleKeyDown(keyCode, event);
                }
                break;
            // KEYCODE_INFO and 2036 share this branch. If a side panel is open, both panels close
            // and the info bar is shown. Otherwise the info bar toggles.
            case KeyEvent.KEYCODE_INFO:
            case 2036:
                if (leftLayout.getVisibility() == View.VISIBLE || rightLayout.getVisibility() == View.VISIBLE) {
                    leftLayout.setVisibility(View.GONE);
                    rightLayout.setVisibility(View.GONE);
                    okListView.setIsShow(true);
                    infoBarView.showInfobar();
                    SLog.log("DEVLOG", "1111111");
                } else {
                    if (infoBarView.isShowing()) {
                        infoBarView.dismiss();
                    } else {
                        SLog.log("DEVLOG", "22222");
                        okListView.setIsShow(true);
                        infoBarView.showInfobar();
                    }
                }
                break;
            case KeyEvent.KEYCODE_0:
            case KeyEvent.KEYCODE_DEL:
            case KeyEvent.KEYCODE_1:
            case KeyEvent.KEYCODE_2:
            case KeyEvent.KEYCODE_3:
            case KeyEvent.KEYCODE_4:
            case KeyEvent.KEYCODE_5:
            case KeyEvent.KEYCODE_6:
            case KeyEvent.KEYCODE_7:
            case KeyEvent.KEYCODE_8:
            case KeyEvent.KEYCODE_9:
            case KeyEvent.KEYCODE_PROG_RED:
            case KeyEvent.KEYCODE_PROG_GREEN:
            case KeyEvent.KEYCODE_PROG_YELLOW:
            case KeyEvent.KEYCODE_PROG_BLUE:
                // Digit, DEL and color keys go to the channel list unless the right menu is open,
                // in which case they go to the menu.
                if (okListView != null && rightLayout.getVisibility() == View.GONE)
                    return okListView.onKeyDown(keyCode, event);
                if (rightLayout.getVisibility() == View.VISIBLE)
                    menuView.handleKeyDown(keyCode, event);
                break;
            default:
                break;
        }
        return state;
    }

    /**
     * The first back press closes every open panel and the info bar. Only with all of them closed
     * does the double-press exit rule apply.
     */
    private void handleBackPress() {
        if (leftLayout.getVisibility() == View.VISIBLE
                || rightLayout.getVisibility() == View.VISIBLE || infoBarView.isShowing()) {
            leftLayout.setVisibility(View.GONE);
            rightLayout.setVisibility(View.GONE);
            okListView.setIsShow(true);
            infoBarView.dismiss();
            okListView.setIsShow(true);
        } else {
            // Exits only when two presses fall within 2000 ms. For example, a press at t=10000
            // shows the hint, and a press at t=11500 gives a difference of 1500 and finishes. A
            // press at t=12500 gives 2500, so it shows the hint again and becomes the new
            // reference.
            long curBackTime = System.currentTimeMillis();
            if ((curBackTime - lastBackTime) > 2000) {
                lastBackTime = curBackTime;
                showHint(getString(R.string.press_again_to_exit));
            } else {
                finish();
            }
        }
    }

    /**
     * The OK keys toggle the left panel and MENU toggles the right. These act on key-up, while
     * onKeyDown answers key-up events with true.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_DPAD_CENTER:
                toggleLeftMenu();
                break;
            case KeyEvent.KEYCODE_MENU:
                toggleRightMenu();
            default:
                break;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Keeps at most one side panel open by closing the right one first. okListView.setIsShow
     * receives true whenever the list is closed and false when it opens.
     */
    private void toggleLeftMenu() {

        SLog.log("PlayAcitivty", "KeyCodeCenter。。。。");
        okListView.setIsShow(true);
        if (rightLayout.getVisibility() == View.VISIBLE) {
            rightLayout.setVisibility(View.GONE);
        }
        // Closing the list brings the info bar back. Opening it hides the info bar and resets the
        // list view.
        if (leftLayout.getVisibility() == View.VISIBLE) {
            leftLayout.setVisibility(View.GONE);
            infoBarView.showInfobar();
        } else {
            infoBarView.dismiss();
            leftLayout.setVisibility(View.VISIBLE);
            okListView.setIsShow(false);
            okListView.resetView();
        }
    }


    /**
     * Mirror of toggleLeftMenu for the right panel. On close, the info bar is shown only if it is
     * not already showing. On open, the setup list is shown before the panel is made visible.
     */
    private void toggleRightMenu() {
        if (leftLayout.getVisibility() == View.VISIBLE) {
            leftLayout.setVisibility(View.GONE);
        }
        if (rightLayout.getVisibility() == View.VISIBLE) {
            rightLayout.setVisibility(View.GONE);
            if (infoBarView != null && !infoBarView.isShowing()) {
                okListView.setIsShow(true);
                infoBarView.showInfobar();
            }
        } else {
            if (infoBarView != null && infoBarView.isShowing()) {
                infoBarView.dismiss();
            }
            if (menuView != null) {
                menuView.showSetupList();
            }
            okListView.setIsShow(false);
            rightLayout.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Presenter results like this one are not drawn here. Each is reposted on the RxBus as an
     * event for the subscribed panels.
     */
    @Override
    public void showSearchInput(ArrayList<String> result) {
        RxBusManager.getInstance().post(new SearchInputEvent(result));
    }

    @Override
    public void showMenuItems(ArrayList<String> items) {
        RxBusManager.getInstance().post(new MenuDateEvent(items));
    }

    @Override
    public void showColumn(ColumnBean body) {

        SLog.log(TAG, "onColumnSuccess=>" + body.toString());

        // The cached channels are loaded for each category id in the response.
        for (int j = 0; j < body.getCategory().getCategoryListBean().size(); j++) {
            presenter.loadCachedChannels(body.getCategory()
                    .getCategoryListBean().get(j).getId());
        }
        // The cached channel loads above are requested before subscribers receive the column data.
        RxBusManager.getInstance().post(new ColumnBeanEvent(body));
    }

    @Override
    public void showCachedLiveList(ChannelBean body, String columnCode) {
        RxBusManager.getInstance().post(new CacheChannelEvent(body, columnCode));
    }

    /**
     * Only the error text "exit_app" has an effect. It hides the info bar, stops playback and
     * shows the exit dialog. Any other error is only logged.
     */
    @Override
    public void showColumnError(String error) {

        SLog.log(TAG, "onColumnError==>" + error);
        if (error.equals("exit_app")) {
            if (infoBarView != null && infoBarView.isShowing()) {
                infoBarView.dismiss();
            }
            if (playerView != null) {
                playerView.stop();
            }
            // The dialog is created once and reused. The isShowing check keeps a repeated error
            // from showing it twice.
            if (exitAppView == null) {
                exitAppView = new ExitAppView(mContext);
            }
            if (!exitAppView.isShowing()) {
                exitAppView.showWithMessage(getString(R.string.apk_exit_server_no_data));
            }
        }
    }

    /**
     * The fourth argument of ChannelBeanEvent carries whether the left panel is visible. The third
     * is false here and true in showLiveListError, which passes null instead of the list.
     */
    @Override
    public void showLiveList(ChannelBean body, String categoryId) {
        if (leftLayout.getVisibility() == View.VISIBLE)
            RxBusManager.getInstance().post(new ChannelBeanEvent(body
                    .getCategorysBean(), categoryId, false, true, true));
        else
            RxBusManager.getInstance().post(new ChannelBeanEvent(body
                    .getCategorysBean(), categoryId, false, false, true));
    }

    /**
     * The last flag is passed through from the presenter as isClear, while showLiveList always
     * sends true.
     */
    @Override
    public void showLiveListError(String error, String categoryId, boolean isClear) {
        SLog.log(TAG, "onLiveListError==>" + error);

        if (leftLayout.getVisibility() == View.VISIBLE) {
            RxBusManager.getInstance().post(new ChannelBeanEvent(null, categoryId, true, true, isClear));
        } else
            RxBusManager.getInstance().post(new ChannelBeanEvent(null, categoryId, true, false, isClear));
    }

    /**
     * "OKLIST" results go to the channel list along with whether the list is visible. Results of
     * any other type reach the EPG view only when isPlay is true, and are otherwise only logged.
     */
    @Override
    public void showEpg(String type, ChannelEpgBean epgBean, String channelId, String date, boolean isPlay) {
        if (type.equals("OKLIST")) {
            if (leftLayout.getVisibility() == View.VISIBLE)
                okListView.onEpgListSuccess(epgBean, channelId, date, true);
            else
                okListView.onEpgListSuccess(epgBean, channelId, date, false);
        } else {
            if (isPlay)
                epgView.showEpg(epgBean, channelId, date, isPlay);
            if (epgBean != null)
                SLog.log(TAG, "onEpgListSuccess=>" + epgBean.toString());
        }
    }

    /**
     * Routes errors the same way as showEpg. "OKLIST" errors always go to the list, while any
     * other type reaches the EPG view only when autoPlay is true.
     */
    @Override
    public void showEpgError(String type, String error, String channelId, String date, boolean autoPlay) {
        SLog.log(TAG, "onEpgListError==>" + error);
        if (type.equals("OKLIST"))
            okListView.onEpgListError(error, channelId, date);
        else {
            if (autoPlay)
                epgView.onEpgListError(error, channelId, date, true);
        }
    }

    /**
     * Failure and success share SearchsEvent. A failure sends a null list with true, and
     * showChannelList below sends the list with false.
     */
    @Override
    public void showSearchError(String content) {
        SLog.log(TAG, "onSearchFail=>" + content);
        RxBusManager.getInstance().post(new SearchsEvent(null, true));
    }

    @Override
    public void showChannelList(ArrayList<ChannelListBean> resultList) {
        RxBusManager.getInstance().post(new SearchsEvent(resultList, false));
    }

    /**
     * A null or empty token is ignored. A real token is handed to LoginManager before the
     * first-play check.
     */
    @Override
    public void showPlayKey(String token) {
        if (token != null && !token.equals("")) {
            LoginManager.getInstance().updatePlayLink(token);

            SLog.log(TAG, "成功获取到播放onPlayKeySuccess=>" + token);

            // isFirstPlay is shared with onPlayLinkChanged, onPlayDirect and onPlayProxy.
            // Whichever sees a key first triggers the initial playM3u8Video, and only once.
            if (isFirstPlay) {
                isFirstPlay = false;
                okListView.playM3u8Video();
            }
        }
    }

    /**
     * Stores the server address list in the shared manager for other code to read.
     */
    @Override
    public void showFccsAddress(ArrayList<String> servers) {
        FccsAddressManager.getInstance().setArrayList(servers);
    }

    /**
     * Acts only while this activity is on top. When connected with nothing playing, it shows the
     * play-failed text and retries. When disconnected with nothing playing, it shows the
     * no-network text and records the time.
     */
    @Override
    public void showNetState(boolean isConnected) {
        SLog.log(TAG, "onGetNetStatus:" + isConnected);
        String playTopActivity = LivehUtil.getTopActivityClassName();
        if (!TextUtils.isEmpty(playTopActivity) &&
                (playTopActivity.equals("com.brivetor.stv.colortv.poplive.activity.PlayActivity"))) {
            if (retryView != null) {
                if (isConnected) {
                    if (!NetWorkChangeView.getInstance().isShowing() && !isFinishing()) {
                        // The retry runs only while the network-change dialog is not showing and
                        // the activity is not finishing.
                        if (!playerView.isPlaying()) {
                            retryView.setText(getString(R.string.play_failed));
                            retryView.show();
                            if (okListView != null) {
                                okListView.playM3u8Video();
                            }
                        } else {
                            if (playerView.isPlaying()) {
                                retryView.dismiss();
                            }
                        }
                    }
                    isNetError = false;
                } else {
                    if (!playerView.isPlaying() && !isFinishing()) {
                        retryView.setText(getString(R.string.play_failed_no_net));
                        retryView.show();
                        isNetError = true;
                        netErrorTime = System.currentTimeMillis();
                    }
                }
            }

        }
    }

    @Override
    public void showTagTypes(TagTypesBean body) {
        RxBusManager.getInstance().post(new TagTypesBeanEvent(body));
    }


    /**
     * An empty list leaves the devices already stored in DevciesManager unchanged.
     */
    @Override
    public void showDevices(ArrayList<DevicesBean> devicesBeans) {

        SLog.log(TAG, "设备列表获取成功=onQuerySubdeviceRequestSuccess" + devicesBeans.size());

        if (devicesBeans != null && devicesBeans.size() > 0) {
            DevciesManager.getInstance().setmDevicesBean(devicesBeans);
        }

    }

    @Override
    public void showDevicesError(String error) {
        SLog.log(TAG, "设备列表获取失败=onQuerySubdeviceRequestError" + error);
    }



    /**
     * Removes the unbound device from the shared list by the index that was sent with the unbind
     * request, then refreshes the device view and shows a hint.
     */
    @Override
    public void showUnbindSuccess(int index) {
        SLog.log(TAG, "设备解绑成功onUnError=>" + index);

        // The index must be in range. For example, with 3 devices, index 2 removes the last one,
        // while index 3 removes nothing but still refreshes the view and shows the hint.
        if (DevciesManager.getInstance().getmDevicesBean() != null && DevciesManager.getInstance().getmDevicesBean().size() > 0 && index < DevciesManager.getInstance().getmDevicesBean().size()) {
            DevciesManager.getInstance().getmDevicesBean().remove(index);
        }
        if (deviceManagementView != null) {
            deviceManagementView.showDevices();
        }
        showHint(getString(R.string.unbundled_ok));
    }

    @Override
    public void showUnbindError(String message) {
        SLog.log(TAG, "设备解绑失败onUnError=>" + message);
        showHint(message);
    }


    /**
     * Releases what initViews and initData set up. Several fields are set to null along the way,
     * so the guarded callbacks that arrive later do nothing.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        SLog.log("PlayAcitivty", "onDestroy!!!!");
        if (playerView != null)
            playerView.release();
        unregisterReceiver(homeWatcherReceiver);
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
        }
        if (infoBarView.isShowing()) {
            infoBarView.dismiss();
        }
        // Once presenter is null, onSwitchArea, onSwitchEpg and onSearch stop forwarding requests.
        if (presenter != null) {
            presenter.onDestroy();
            presenter = null;
        }
        if (okListView != null) {
            okListView.onDestroy();
            okListView = null;
        }

        // Stops the upgrade service started by startUpgradeService.
        Intent intent = new Intent(mContext, UpgradeServer.class);
        mContext.stopService(intent);

        // Removing every pending message ends the MSG_SPEED, PULL_STREAM_TIME and
        // MSG_CHECK_NET_FOREVER loops, which would otherwise keep rescheduling themselves.
        handlerHolder.removeCallbacksAndMessages(null);
        LoginManager.getInstance().unregisterLinkChangedListener();
        loadingAnimation = null;
        LogcatFileManager.getInstance().stop();
        // Clears the shared singletons that hold the selected channel, feedback and EPG state, so
        // they do not carry over to a later instance.
        NowSelectChannelManager.getInstance().delChannelListBean();
        FeedbackManager.getInstance().clearFeedbackInfo();
        PlayEpgManager.getInstance().delChannelEpgBean();
        BaseApplication.getAppComponent().onDestroy();
    }


    @Override
    public void onSwitchArea(String categoryId) {
        // presenter is nulled in onDestroy, so callbacks arriving later are dropped here.
        if (presenter != null) {
            SLog.log(TAG, "onSwitvhArea=>" + categoryId);
            presenter.loadLiveList(categoryId);
        }
    }


    @Override
    public void onSwitchEpg(String type, String channelId, String date,
                            String clientTime, boolean autoPlay) {
        if (presenter != null) {
            SLog.log(TAG, "onSwitchEpg=>" + channelId + "#clientTime" + date + "#millisecond" + clientTime);
            presenter.loadEpgList(type, channelId, date, clientTime, autoPlay);
        }

    }

    @Override
    public void onSearch(String keyword) {
        if (presenter != null) {
            presenter.searchChannels(keyword);
        }
    }

    /**
     * The info bar always gets the new number and name. It is shown only when the left list is
     * closed and the full EPG is not open.
     */
    @Override
    public void onChannelName(String name, String number) {

        if (infoBarView != null) {
            infoBarView.showPlayInfo(number, name);
            if (leftLayout.getVisibility() == View.GONE && !epgView.isShowing()) {
                infoBarView.showInfobar();
            }
        }

        // The channel list reports an unknown channel number by passing the invalid_number string
        // as the name, and that string is then also shown as a hint.
        if (name.equals(getString(R.string.invalid_number))) {
            showHint(name);
        }
    }

    /**
     * Only GONE and VISIBLE have an effect. Any other value, such as INVISIBLE, is ignored.
     */
    @Override
    public void setLoadingVisibility(int visibility) {
        SLog.log(TAG, "buffer=============>" + visibility);
        if (visibility == View.GONE) {
            hideLoadingView();
        } else if (visibility == View.VISIBLE) {
            showLoading();
        }
    }

    @Override
    public void hideLoading() {

    }


    @Override
    public void onPlaybackCompleted() {

    }

    /**
     * MSG_SPEED is sent on each call, so the speed readout runs for as long as loading is shown.
     */
    private void showLoading() {
        handlerHolder.sendEmptyMessage(MSG_SPEED);
        // The GONE check keeps repeated VISIBLE calls from restarting the animation.
        if (loadingAnimation != null && loadingImage.getVisibility() == View.GONE) {
            loadingImage.setVisibility(View.VISIBLE);
            speedText.setVisibility(View.VISIBLE);
            loadingAnimation.start();
            speedLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Removing MSG_SPEED ends the speed loop until showLoading or initViews sends it again.
     */
    private void hideLoadingView() {
        if (loadingAnimation != null) {
            loadingImage.setVisibility(View.GONE);
            speedText.setVisibility(View.GONE);
            loadingAnimation.stop();
            speedLayout.setVisibility(View.GONE);
        }
        handlerHolder.removeMessages(MSG_SPEED);
    }

    /**
     * 超过8S判定播放失败,但8S以内未播放成功则显示播放失败
     */
    @Override
    public void onPlayError(boolean gone, int type) {
        // Starts the 8000 ms failure timer again. For example, reports at t=0 and t=5000 leave a
        // single dialog check, at t=13000.
        if (gone) {
            handlerHolder.removeMessages(MSG_SHOW_PLAY_ERROR);
            handlerHolder.sendEmptyMessageDelayed(MSG_SHOW_PLAY_ERROR, 8000);
            SLog.log(TAG, "error(boolean gone)==>MSG_SHOW_PLAY_ERROR");
        } else {
            // Playback recovered: any pending failure check is cancelled and the retry dialog is
            // hidden at once. The 90-second network check loop then starts again from this moment.
            isNetError = false;
            handlerHolder.removeMessages(MSG_SHOW_PLAY_ERROR);

            handlerHolder.removeMessages(MSG_HIDE_PLAY_ERROR);
            handlerHolder.sendEmptyMessage(MSG_HIDE_PLAY_ERROR);


            SLog.log(TAG, "error(boolean gone)==>MSG_HIDE_PLAY_ERROR");

            handlerHolder.removeMessages(MSG_CHECK_NET_FOREVER);
            handlerHolder.sendEmptyMessageDelayed(MSG_CHECK_NET_FOREVER, 90000);
        }
    }

    /**
     * The text is set directly. Showing and hiding go through the handler, with the hide scheduled
     * 3000 ms after the show.
     */
    private void showHint(String text) {
        hintText.setText(text);
        handlerHolder.sendEmptyMessage(MSG_SHOW_HINT);
        handlerHolder.sendEmptyMessageDelayed(MSG_HIDE_HINT, 3000);
    }

    /**
     * Handles every message code, some of them self-rescheduling, on the handler's thread.
     */
    @Override
    public void onReceiveMessage(Message msg) {
        switch (msg.what) {
            case MSG_SHOW_HINT:
                hintText.setVisibility(View.VISIBLE);
                break;
            case MSG_HIDE_HINT:
                hintText.setVisibility(View.GONE);
                break;
            case MSG_SHOW_PASSWORD:
                okListView.setIsShow(false);
                leftLayout.setVisibility(View.VISIBLE);
                break;
            case MSG_HIDE_PASSWORD:
                // The left panel is closed here only while the channel list's area panel is shown.
                if (okListView.isAreaPanelShown()) {
                    okListView.setIsShow(true);
                    leftLayout.setVisibility(View.GONE);
                }
                break;
            case MSG_SHOW_FILTER:
                rightLayout.setVisibility(View.VISIBLE);
                break;
            case MSG_HIDE_FILTER:
                rightLayout.setVisibility(View.GONE);
                break;
            // Closes both side panels and the info bar in one step.
            case MSG_RESET:
                okListView.setIsShow(true);
                rightLayout.setVisibility(View.GONE);
                leftLayout.setVisibility(View.GONE);
                infoBarView.dismiss();
                break;
            case MSG_SHOW_PLAY_ERROR:
                // This is the delayed check from onPlayError. The failure dialog appears only if
                // the player still is not playing after 8 seconds and no network-change dialog
                // covers it.
                if (!NetWorkChangeView.getInstance().isShowing() && !isFinishing()) {

                    if (!playerView.isPlaying()) {
                        retryView.setText(getString(R.string.play_failed));
                        retryView.show();
                    } else {
                        if (playerView.isPlaying()) {
                            retryView.dismiss();
                        }
                    }

                }

                break;
            case MSG_HIDE_PLAY_ERROR:
                // The retryView null check also covers the case where this message is handled
                // before initViews creates the dialog.
                if (retryView != null && !isFinishing()) {
                    retryView.dismiss();
                }
                break;
            // Rescheduling happens before the work, so the 90-second loop continues whatever the
            // network state is. The net state is checked only when getNetworkState returns
            // non-zero.
            case MSG_CHECK_NET_FOREVER:
                handlerHolder.sendEmptyMessageDelayed(MSG_CHECK_NET_FOREVER, 90000);
                int netWorkStatus = NetworkUtil.getNetworkState(mContext);
                if (netWorkStatus != 0) {
                    presenter.checkNetState();
                }
                SLog.log(TAG, "MSG_CHECK_NET_FOREVER=>checkNetStatus");
                break;
            // Sent when the network comes back. It replays only if the network-change dialog was
            // actually shown, and does nothing otherwise.
            case MSG_CHANGE_STREAM:
                if (NetWorkChangeView.getInstance().isShowing()) {
                    NetWorkChangeView.getInstance().dismiss();
                    SLog.log(TAG, "网络恢复,嘗試重播");
                    if (okListView != null) {
                        okListView.playM3u8Video();
                    }
                }
                break;
            // Sent 20000 ms after a network-down event. It swaps the stream-change dialog for the
            // network-change dialog.
            case MSG_NET_ERROR:
                if (StreamChangeView.getInstance().isShowing()) {
                    StreamChangeView.getInstance().dismiss();
                }
                if (!NetWorkChangeView.getInstance().isShowing())
                    NetWorkChangeView.getInstance().show();
                break;
            case MSG_GET_PLAY_KEY:
                presenter.loadPlayKey();
                break;
            case MSG_SPEED:
                // The speed tick also hides the retry dialog once playback is running, so a dialog
                // that was shown earlier clears within about a second.
                if (playerView != null && retryView != null && playerView.isPlaying()) {
                    retryView.dismiss();
                }
                // The first tick after lastRxBytes is zero only records the baseline and shows the
                // literal "OKB/S".
                if (lastRxBytes == 0) {
                    speedText.setText("OKB/S");
                    lastRxBytes = TrafficStats.getTotalRxBytes();
                } else {
                    // The delta is the device-wide byte count received since the last baseline.
                    // For example, a baseline of 5,000,000 and a current count of 5,250,000 show
                    // Tools.formatSize(250000) followed by "/S". With a delta of zero, the text
                    // and the baseline stay as they are.
                    long currentRxBytes = TrafficStats.getTotalRxBytes() - lastRxBytes;
                    if (currentRxBytes > 0) {
                        speedText.setText(Tools.formatSize(currentRxBytes) + "/S");
                        lastRxBytes = TrafficStats.getTotalRxBytes();
                    }
                }
                // Removing the pending tick before rescheduling collapses any extra MSG_SPEED sent
                // by showLoading or initViews into one chain. hideLoadingView ends the chain by
                // removing it.
                handlerHolder.removeMessages(MSG_SPEED);
                handlerHolder.sendEmptyMessageDelayed(MSG_SPEED, 1000);
                break;
            // Sent by the ExitAppEvent handler when mExit is true. It stops playback and shows the
            // other-device-login message in the shared exit dialog.
            case MSG_OTHER_DEVICE_LOGIN:
                if (playerView != null)
                    playerView.stop();
                if (exitAppView == null) {
                    exitAppView = new ExitAppView(mContext);
                }
                exitAppView.showWithMessage(getString(R.string.id_other_device_login));
                break;
            case PULL_STREAM_TIME:
                // The interval is in seconds since the last onPullStream or the last forced
                // replay. For example, 16500 ms gives 16.5.
                float intervalTime = (System.currentTimeMillis() - streamPullTime) / 1000f;
                SLog.log(TAG, "MSG_PULL_STREAM_拉流的间隔时间：" + intervalTime
                        + "s###=>" + (playerView.isPlaying() ? "isPlaying" : "noIsPlaying"));
                // The replay happens only above 15 s with nothing playing. Resetting
                // streamPullTime keeps the next forced replay at least another 15 s away.
                if (intervalTime > 15 && !playerView.isPlaying()) {
                    SLog.log("playFirstIndex", "二次拉流的间隔时间已经超过20S，重新拉流playM3u8Video()");
                    if (okListView != null)
                        okListView.playM3u8Video();
                    streamPullTime = System.currentTimeMillis();
                }
                // The tick repeats every 1000 ms until onDestroy clears the handler. Removing
                // first keeps a single chain even when onPullStream sent its own message.
                handlerHolder.removeMessages(PULL_STREAM_TIME);
                handlerHolder.sendEmptyMessageDelayed(PULL_STREAM_TIME, 1000);
                break;
            // Sent after a guest login that succeeds with login type 1. It records the request
            // time and reloads the categories.
            case MSG_GET_COLUMN_DATA:
                SLog.log(TAG, "MSG_GET_COLUMN_DATA...........");
                columnRequestTime = System.currentTimeMillis();
                presenter.loadCategories();
                break;
            default:
                break;
        }
    }

    /**
     * A focus move reported by the list toggles the left panel, the same as the OK key.
     */
    @Override
    public void onFocusMove() {
        toggleLeftMenu();
    }

    /**
     * The link callback is marshalled onto the UI thread, because its body touches the channel
     * list and the shared flags.
     */
    @Override
    public void onPlayLinkChanged(final String token) {

        SLog.log(TAG, "接受到心跳数据onPlayLinkChanged=>" + token);

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String playTopActivity = LivehUtil.getTopActivityClassName();
                //token改变才重新调用
                if (playTopActivity.equals("com.brivetor.stv.colortv.poplive.activity.PlayActivity")) {
                    // A replay happens only when this activity is on top and a non-empty earlier
                    // key differs from the new one. playKey is updated either way, so the next
                    // comparison uses this token.
                    if (playKey != null && !playKey.equals("") && !playKey.equals(token)) {
                        okListView.playM3u8Video();
                    }
                }
                playKey = token;

                if (isFirstPlay) {
                    isFirstPlay = false;
                    okListView.playM3u8Video();
                }
            }
        });
    }

    /**
     * Closing system dialogs, which includes the Home key, and connectivity changes are watched
     * for the life of the activity.
     */
    private void registerReceivers() {
        // 监听按下Home键
        homeWatcherReceiver = new HomeWatcherReceiver();
        registerReceiver(homeWatcherReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));

        // 监听网络变化
        networkReceiver = new NetworkrReceiver();
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }


    /**
     * Every touch on the player posts KeyDownEvent("OkListView"). On ACTION_DOWN, a closed panel
     * on the touched side is opened.
     */
    private void initTouchListener() {
        playerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent ev) {

                RxBusManager.getInstance().post(new KeyDownEvent("OkListView"));

                if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                    SLog.log("dispatchTouchEvent", "ev.getX()=>" + ev.getX() + "$$$$$ev.getY()" + ev.getY());
                    // The left zone covers the left five eighths of the screen. For example, with
                    // screenWidth 1920, taps at x <= 960 + 240 = 1200 open the left panel and taps
                    // further right open the right one.
                    if (ev.getX() <= (screenWidth / 2 + screenWidth / 8)) {
                        if (leftLayout.getVisibility() == View.GONE) {
                            toggleLeftMenu();
                            SLog.log("dispatchTouchEvent", "显示左侧列表");
                        }
                    } else {
                        if (rightLayout.getVisibility() == View.GONE) {
                            toggleRightMenu();
                            SLog.log("dispatchTouchEvent", "显示右侧列表");
                        }
                    }
                }
                // Every event, not only ACTION_DOWN, is fed to the gesture detector, and its
                // result is returned as the touch result.
                return gestureDetector.onTouchEvent(ev);
            }
        });
    }

    /**
     * 手势监听
     */
    private void initGestureDetector() {
        // Only onFling acts. Every other callback returns false or does nothing.
        gestureDetector = new GestureDetector(this, new GestureDetector.OnGestureListener() {
            @Override
            public boolean onDown(MotionEvent ev) {
                return false;
            }

            @Override
            public void onShowPress(MotionEvent ev) {

            }


            @Override
            public boolean onSingleTapUp(MotionEvent ev) {
                return false;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return false;
            }

            @Override
            public void onLongPress(MotionEvent ev) {

            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

                // Swipes act only while the left panel is open. Horizontal movement is tested
                // first, so a diagonal swipe past 50 px on both axes counts as horizontal.
                if (e1.getAction() == MotionEvent.ACTION_DOWN) {
                    if (leftLayout.getVisibility() == View.VISIBLE) {
                        // A swipe of more than 50 px to the left moves from areas to channels, and
                        // one to the right moves back. For example, e1.x=600 and e2.x=500 gives
                        // 100 and calls slideToChannels if the area list is showing.
                        if (e1.getX() - e2.getX() > 50) {
                            if (okListView != null && okListView.isAreaShowing()) {
                                okListView.slideToChannels();
                            }
                            return true;
                        } else if (e2.getX() - e1.getX() > 50) {
                            if (okListView != null && !okListView.isAreaShowing()) {
                                okListView.slideBackToAreas();
                            }
                            return true;
                        } else if (e1.getY() - e2.getY() > 50) {
                            return true;
                        } else if (e2.getY() - e1.getY() > 50) {
                            return true;
                        }
                        Log.d("TAG", e2.getX() + " " + e2.getY());
                    }
                }

                return false;
            }


        });
    }

    /**
     * The five presenter loads are issued from onSubscribe. The later callbacks of the timer only
     * write log lines.
     */
    private void delayInitRequests() {
        Observable.timer(15, TimeUnit.SECONDS)
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        SLog.log(TAG, "requestInit onSubscribe startFccsAddress。。。。");
                        presenter.loadFccsAddress();
                        presenter.loadTagTypes();
                        presenter.loadApkInfo();
                        presenter.loadIpAddress();
                        presenter.loadSubdevices();

                    }

                    @Override
                    public void onNext(Long value) {
                        SLog.log(TAG, "requestInit onNext");

                    }

                    @Override
                    public void onError(Throwable e) {
                        SLog.log(TAG, "requestInit onError");

                    }

                    @Override
                    public void onComplete() {
                        SLog.log(TAG, "requestInit onComplete");

                    }

                });
    }

    @Override
    protected void onResume() {
        SLog.log(TAG, "onResume()............");
        super.onResume();
        isResumed = true;
        // The engine keeps one link listener, and catch-up takes it while it is open; it comes
        // back here when this screen returns.
        LoginManager.getInstance().registerLinkChangedListener(this);
        // Resumes only if something has been played before, meaning the player holds a URL. The
        // stream is replayed only while mReplay is true, matching onPause, which stops it under
        // the same flag.
        if (okListView != null && !TextUtils.isEmpty(playerView.getPlayUrl())) {
            okListView.recoveryLivePlay();
            if (mReplay) {
                okListView.playM3u8Video();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        SLog.log(TAG, "onPause()............");
        isResumed = false;
        // With mReplay false, the player keeps running through the pause, and onResume does not
        // replay it.
        if (mReplay) {
            if (playerView != null) {
                playerView.stop();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        SLog.log(TAG, "onConfigurationChanged");
    }

    @Override
    public void onRecordingStatus(int code, int what) {
    }

    @Override
    public void onRecordingProgress(int progress) {
    }

    private long streamPullTime = 0;

    /**
     * The player calls this each time it reports on the pull state. Each call resets the interval
     * and restarts the watchdog tick at once.
     */
    @Override
    public void onPullStream() {
        SLog.log(TAG, "onPullStream 拉流的状态返回,正常状态下，五秒返回一次," +
                "超过20S未返回则重新拉流!!!!!");
        streamPullTime = System.currentTimeMillis();
        handlerHolder.removeMessages(PULL_STREAM_TIME);
        handlerHolder.sendEmptyMessage(PULL_STREAM_TIME);
    }

    @Override
    public void onPlayIconState(boolean isPlay) {
    }

    @Override
    public void onRecordError(int type) {
    }

    /**
     * A stream that finishes preparing while the screen is paused is stopped, so it does not start
     * playing behind another screen.
     */
    @Override
    public void onPrepared(IMediaPlayer iMediaPlayer) {
        if (!isResumed) {
            iMediaPlayer.stop();
        }
    }

    @Override
    public int getCurrentPlayChannelId() {
        return okListView.getChannelIndex();
    }

    /**
     * Plays the URL with the current link key appended to it. Without a key nothing plays and only
     * a log line is written.
     */
    @Override
    public void onPlayDirect(String url, int playerType, int decodeType) {

        playKey = LoginManager.getInstance().getLinkProtect();

        if (playKey != null && !playKey.equals("")) {
            // Clearing isFirstPlay here stops showPlayKey and onPlayLinkChanged from starting a
            // second initial playback.
            isFirstPlay = false;
            playerView.playDirectUrl(url + playKey,  2, decodeType);
        } else {
            SLog.log(TAG, "platyDirectCnnection 播放key是null的");
        }
        SLog.log(TAG, "platyDirectCnnection=>" + url + playKey + "###playerType=>" + playerType + "##decodeType"
                + decodeType + "####mPlaykey=>" + playKey);
    }

    /**
     * Follows the same key rule as onPlayDirect, but plays through playP2p.
     */
    @Override
    public void onPlayProxy(String url, int playerType, int decodeType) {

        playKey = LoginManager.getInstance().getLinkProtect();

        if (playKey != null && !playKey.equals("")) {
            isFirstPlay = false;
            playerView.playP2p(url + playKey, 2,decodeType);
        } else {
            SLog.log(TAG, "playProxy 播放key是null的");
        }
        SLog.log(TAG, "playProxy=>" + url + playKey + "###playerType=>" + playerType + "##decodeType"
                + decodeType + "####mPlaykey=>" + playKey);
    }


    /**
     * Each subscription casts the bus's raw Object to its event type and delegates to a named
     * handler. Most error consumers are empty, and only the DispatchTouchEvents one logs.
     */
    private void registerRxEvents() {
        // 默认登陆事件
        RxBusManager.getInstance().subscribe2(GuestLoginEvent.class, new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                handleGuestLoginEvent((GuestLoginEvent) o);
            }

            public void handleGuestLoginEvent(GuestLoginEvent accountEvent) throws Exception {
                SLog.log(TAG, "LivePlay_接受到默认消息");
                // Guest login results are ignored unless this activity is on top.
                if (accountEvent != null
                        && LivehUtil.getTopActivityClassName().equals("com.brivetor.stv.colortv.poplive.activity.PlayActivity")) {
                    // A success with login type 1 reloads the columns through the handler, and a
                    // success with any other type does nothing. Every other event type opens the
                    // login screen.
                    if (accountEvent.type.equals("login_succeed")) {
                        SLog.log(TAG, "登录成功====>" + accountEvent.getLoginType());
                        if (accountEvent.getLoginType() == 1) {
                            SLog.log(TAG, "获取column列表");
                            handlerHolder.sendEmptyMessage(MSG_GET_COLUMN_DATA);
                        }
                    } else {
                        SLog.log(TAG, "默认登录失败...>" + accountEvent.getLoginType());
                        gotoLogin();
                    }
                } else {
                    SLog.log(TAG, "GuesLogin==NULL");
                }

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
            }
        });

        RxBusManager.getInstance().subscribe2(ResetUrlEvent.class, new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                handleResetUrlEvent((ResetUrlEvent) o);
            }

            // Clears mReplay first, so the following pause neither stops nor replays the stream.
            // It then stops playback, clears the local data and tears down the channel list.
            public void handleResetUrlEvent(ResetUrlEvent linkType) throws Exception {
                mReplay = false;
                playerView.stop();
                LivePlayUtil.clearLocalData();
                okListView.onDestroy();
                SLog.log(TAG, "重置url");
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        });

        RxBusManager.getInstance().subscribe2(PlayLiveEvent.class, new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                handlePlayLiveEvent((PlayLiveEvent) o);
            }

            // Reloads the categories and reruns initData, so every initial request, including the
            // delayed batch, is issued again.
            public void handlePlayLiveEvent(PlayLiveEvent event) throws Exception {
                presenter.loadCategories();
                initData();
                SLog.log(TAG, "重新登录后,清除缓存数据");

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        });


        RxBusManager.getInstance().subscribe2(DispatchTouchEvents.class, new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                handleDispatchTouchEvents((DispatchTouchEvents) o);
            }

            public void handleDispatchTouchEvents(DispatchTouchEvents touchEvents) throws Exception {

                // The state "left" opens the left panel. Any other state opens the right panel.
                // The opposite panel is always closed.
                if (touchEvents.state.equals("left")) {
                    leftLayout.setVisibility(View.VISIBLE);
                    rightLayout.setVisibility(View.GONE);
                } else {
                    leftLayout.setVisibility(View.GONE);
                    rightLayout.setVisibility(View.VISIBLE);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Logger.d("playActivity failed " + throwable.getMessage());
            }
        });


        //设置解绑参数
        RxBusManager.getInstance().subscribe2(DevicesBindEvent.class, new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                handleDevicesBindEvent((DevicesBindEvent) o);
            }

            // Forwards the unbind request to the presenter. The same index comes back in
            // showUnbindSuccess to remove the device from the shared list.
            public void handleDevicesBindEvent(DevicesBindEvent devicesBindEvent) throws Exception {
                if (devicesBindEvent != null) {
                    SLog.log(TAG, "接受到请求解绑的指令..");
                    presenter.unbindDevice(devicesBindEvent.mMac, devicesBindEvent.mCode, devicesBindEvent.mIndex);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        });

        //接受设备列表消息
        RxBusManager.getInstance().subscribe2(DevicesEvent.class, new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                handleDevicesEvent((DevicesEvent) o);
            }

            // The device dialog is created on first use and shown only if it is not already
            // showing.
            public void handleDevicesEvent(DevicesEvent devicesEvent) throws Exception {

                if (deviceManagementView == null) {
                    deviceManagementView = new DeviceManagementView(mContext);
                }
                if (!deviceManagementView.isShowing()) {
                    deviceManagementView.showDevices();
                }

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        });


        RxBusManager.getInstance().subscribe2(KeyDownEvent.class, new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                handleKeyDownEvent((KeyDownEvent) o);
            }

            public void handleKeyDownEvent(KeyDownEvent keyDownEvent) throws Exception {

                if (keyDownEvent != null) {

                    if (keyDownEvent.type.equals("OkListView")) {

                    } else if (keyDownEvent.type.equals("FilterView")) {

                    } else if (keyDownEvent.type.equals("MenuView")) {

                    } else {

                    }
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        });


        //提示用户信息//
        RxBusManager.getInstance().subscribe2(RemindTextEvent.class, new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                handleRemindTextEvent((RemindTextEvent) o);
            }

            public void handleRemindTextEvent(RemindTextEvent event) throws Exception {
                if (event != null) {

                    SLog.log(TAG, "RemindTextEvent msg=>" + event.msg);

                    showHint(event.msg);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        });


        //apk退出事件//
        RxBusManager.getInstance().subscribe2(ExitAppEvent.class, new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                handleExitAppEvent((ExitAppEvent) o);
            }

            // mExit true routes through the handler to MSG_OTHER_DEVICE_LOGIN, which shows the
            // exit dialog. false finishes the activity and destroys the app component at once.
            public void handleExitAppEvent(ExitAppEvent exitApp) throws Exception {
                SLog.log(TAG, "服务器无数据，退出apk");
                if (exitApp.mExit) {
                    SLog.log(TAG, "exit promt");
                    handlerHolder.sendEmptyMessage(MSG_OTHER_DEVICE_LOGIN);
                } else {
                    SLog.log(TAG, "home key exit");
                    PlayActivity.this.finish();
                    BaseApplication.getAppComponent().onDestroy();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        });


        //解码事件//
        RxBusManager.getInstance().subscribe2(DecoderEvent.class, new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                handleDecoderEvent((DecoderEvent) o);
            }

            // Types 1 and 2 set the player's decode type to that value and show their own hint.
            // Any other type only shows the switch_hw_sw hint and leaves the decoder unchanged.
            public void handleDecoderEvent(DecoderEvent decoderEvent) throws Exception {
                if (decoderEvent != null) {
                    switch (decoderEvent.type) {
                        case 1:
                            playerView.setDecodeType(1);
                            showHint(getString(R.string.switching_hardware));
                            break;
                        case 2:
                            playerView.setDecodeType(2);
                            showHint(getString(R.string.switching_software));
                            break;
                        default:
                            showHint(getString(R.string.switch_hw_sw));
                            break;
                    }
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        });


        //日志上传//
        RxBusManager.getInstance().subscribe2(UploadlogEvent.class, new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                handleUploadlogEvent((UploadlogEvent) o);
            }

            public void handleUploadlogEvent(UploadlogEvent uploadlogEvent) throws Exception {

                // A null event hides the log-upload notice, the same as mIsShow being false.
                if (uploadlogEvent != null && uploadlogEvent.mIsShow) {
                    //显示提示信息
                    uploadLogLayout.setVisibility(View.VISIBLE);
                    SLog.log(TAG, "显示日志收集提醒");
                } else {
                    uploadLogLayout.setVisibility(View.GONE);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        });


        //进入登录事件//
        RxBusManager.getInstance().subscribe2(AccountEvent.class, new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                handleAccountEvent((AccountEvent) o);
            }

            public void handleAccountEvent(AccountEvent accountEvent) throws Exception {

                if (accountEvent != null) {
                    SLog.log(TAG, "接受到请求请求进入登录页面指令..");
                    gotoLogin();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        });


        RxBusManager.getInstance().subscribe2(ActivityEvents.class, new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                handleActivityEvents((ActivityEvents) o);
            }

            // After this, onPause leaves the player running and onResume does not replay it, until
            // gotoLogin sets mReplay back to true.
            public void handleActivityEvents(ActivityEvents activityEvents) throws Exception {
                mReplay = false;
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        });


        //网络恢复事件
        RxBusManager.getInstance().subscribe2(NetWorkEvent.class, new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                handleNetWorkEvent((NetWorkEvent) o);
            }

            // Network up cancels the pending error dialog and sends MSG_CHANGE_STREAM. Network
            // down, or a null event, schedules the error dialog 20000 ms later. For example, down
            // at t and up at t+10000 removes the pending message, so no dialog is shown.
            public void handleNetWorkEvent(NetWorkEvent netWorkEvent) throws Exception {
                if (netWorkEvent != null && netWorkEvent.state) {
                    handlerHolder.removeMessages(MSG_NET_ERROR);
                    handlerHolder.sendEmptyMessage(MSG_CHANGE_STREAM);
                } else {
                    handlerHolder.removeMessages(MSG_NET_ERROR);
                    handlerHolder.sendEmptyMessageDelayed(MSG_NET_ERROR, 20000);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        });

        RxBusManager.getInstance().subscribe2(PlayKeyEvent.class, new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                handlePlayKeyEvent((PlayKeyEvent) o);
            }

            public void handlePlayKeyEvent(PlayKeyEvent playKeyEvent) throws Exception {

                // Only "get" events count. While socketData is null and the network state is
                // non-zero, a key reload is set 5000 ms out, replacing any pending one, so a burst
                // causes one request.
                if (playKeyEvent != null && playKeyEvent.mType.equals("get")) {

                    if (socketData == null) {

                        int netWorkStatus = NetworkUtil.getNetworkState(mContext);
                        if (netWorkStatus != 0) {
                            handlerHolder.removeMessages(MSG_GET_PLAY_KEY);
                            handlerHolder.sendEmptyMessageDelayed(MSG_GET_PLAY_KEY, 5000);
                        }

                    }

                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        });


        //显示频道Epg事件//
        RxBusManager.getInstance().subscribe2(SetEpgEvent.class, new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                handleSetEpgEvent((SetEpgEvent) o);
            }

            // The info bar is shown only when no side panel and no full EPG is on screen.
            public void handleSetEpgEvent(SetEpgEvent setEpgEvent) throws Exception {
                if (infoBarView != null && leftLayout.getVisibility() == View.GONE
                        && rightLayout.getVisibility() == View.GONE && !epgView.isShowing()) {
                    infoBarView.showInfobar();
                    okListView.setIsShow(true);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        });


        //显示完整频道Epg事件//
        RxBusManager.getInstance().subscribe2(ShowEpgEvent.class, new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                handleShowEpgEvent((ShowEpgEvent) o);
            }

            // Each event toggles the full EPG view.
            public void handleShowEpgEvent(ShowEpgEvent showEpgEvent) throws Exception {
                if (epgView != null) {
                    if (epgView.isShowing()) {
                        epgView.dismiss();
                    } else {
                        epgView.showWithChannel();
                    }
                }

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        });


        //是否隐藏全部View事件//
        RxBusManager.getInstance().subscribe2(AllHideViewEvent.class, new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                handleAllHideViewEvent((AllHideViewEvent) o);
            }

            // Hides all three panel containers, including bottomLayout, which no other handler
            // here shows again.
            public void handleAllHideViewEvent(AllHideViewEvent allHideViewEvent) throws Exception {
                leftLayout.setVisibility(View.GONE);
                rightLayout.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);
                okListView.setIsShow(true);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        });

    }


    private void gotoLogin() {
        // mReplay is set to true before the login screen starts. The pause this causes then stops
        // the player, and onResume replays the stream on return.
        mReplay = true;
        Intent intent = new Intent(mContext, LoginActivity.class);
        mContext.startActivity(intent);
        rightLayout.setVisibility(View.GONE);
    }
}
