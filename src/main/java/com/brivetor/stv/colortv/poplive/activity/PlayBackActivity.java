/*
 * Plays a recording passed in the intent as a PlayBackBean, building an m3u8 URL from the bean's
 * URL and key and feeding it to a LiveIjkVideoView. Most timed work runs through one message
 * handler: a once-per-second speed readout, delayed control-bar hiding, a delayed retry-view
 * check, replay after network recovery and a seek once a replay starts. Player callbacks, remote
 * keys, network and exit bus events, and LoginManager link updates mostly post or cancel these
 * messages or restart playback. needReplay carries a restart through to the seek scheduled in
 * showPrompt.
 */
package com.brivetor.stv.colortv.poplive.activity;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.net.TrafficStats;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivetor.login.LoginManager;
import com.brivetor.stv.bean.PlayBackBean;
import com.brivetor.stv.colortv.poplive.R;
import com.brivetor.stv.colortv.poplive.dialog.ControlbarView;
import com.brivetor.stv.colortv.poplive.dialog.LivePlayRetryView;
import com.brivetor.stv.colortv.poplive.dialog.NetWorkChangeView;
import com.brivetor.stv.colortv.poplive.dialog.StopPlayBackView;
import com.brivetor.stv.colortv.poplive.util.LivehUtil;
import com.brivetor.stv.dialog.StreamChangeView;
import com.brivetor.stv.events.ExitPlayBackEvent;
import com.brivetor.stv.events.NetWorkEvent;
import com.brivetor.stv.mvp.BaseMvpActivity;
import com.brivetor.stv.mvp.BasePresenter;
import com.brivetor.stv.player.LiveIjkVideoView;
import com.brivetor.stv.rxbus.RxBusManager;
import com.brivetor.stv.utils.HandlerUtils;
import com.brivetor.stv.utils.SLog;
import com.brivetor.stv.utils.Tools;
import com.brivetor.stv.view.MarqueeTextView;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

public class PlayBackActivity extends BaseMvpActivity implements View.OnFocusChangeListener, LoginManager.OnPlayLinkChangedListener,
        LiveIjkVideoView.LoadPrompt, LiveIjkVideoView.PlayError, HandlerUtils.OnReceiveMessageListener {

    private HandlerUtils.HandlerHolder messageHandler;

    private Context mContext;
    private LiveIjkVideoView videoView;

    private ImageView loadingImage;
    private AnimationDrawable loadingAnimation;

    private LivePlayRetryView retryView;
    private MarqueeTextView hintView;
    private RelativeLayout speedLayout;
    private TextView speedText;
    private RelativeLayout stopPlaybackLayout;
    private TextView cancelPlayView;
    private TextView stopPlayView;
    /**
     * Holds the total received bytes at the previous speed tick; 0 means no baseline has been read
     * yet.
     */
    private long lastTrafficBytes;

    private PlayBackBean playBackBean;
    /**
     * Set when playback restarts after a network recovery or a key change. The next showPrompt
     * consumes it to seek back to the saved position.
     */
    private boolean needReplay;
    private ControlbarView controlBar;
    /**
     * Milliseconds the control bar stays up after a key press or toggle; the first auto-hide in
     * initViews uses 5000 instead.
     */
    private int controlBarHideDelay = 8000;
    private FrameLayout controlBarLayout;

    private StopPlayBackView stopPlayBackView;
    /**
     * The bus subscriptions of this screen, disposed in onDestroy.
     */
    private final CompositeDisposable busSubscriptions = new CompositeDisposable();

    @Override
    public int getLayoutId() {
        return R.layout.activity_playback;
    }

    @Override
    public void initViews() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        playBackBean = (PlayBackBean) getIntent().getSerializableExtra("backplay_bean");

        // Without a bean the activity finishes before any view, handler or listener is set up,
        // which is why onDestroy checks these fields for null.
        if (playBackBean == null) {
            SLog.log("PlayBackActivity", "playBackBean==null=====");
            finish();
        } else {
            SLog.log("PlayBackActivity", "playBackBean...=>" + playBackBean.toString());
            mContext = this;
            stopPlayBackView = new StopPlayBackView(mContext);
            messageHandler = new HandlerUtils.HandlerHolder(this);
            videoView = (LiveIjkVideoView) findViewById(R.id.ijkplayback_live_video);
            videoView.setmLoadPrompt(this);
            videoView.setmPlayError(this);
            videoView.setOnClickListener(this);
            retryView = new LivePlayRetryView(mContext, this);
            speedText = (TextView) findViewById(R.id.tv_kbs);
            speedLayout = (RelativeLayout) findViewById(R.id.rl_kbs);
            hintView = (MarqueeTextView) findViewById(R.id.mv_hint);
            stopPlaybackLayout = (RelativeLayout) findViewById(R.id.rl_stop_playback);
            cancelPlayView = (TextView) findViewById(R.id.bt_cancel_play);
            stopPlayView = (TextView) findViewById(R.id.bt_stop_play);
            loadingImage = (ImageView) findViewById(R.id.iv_play_loading);
            controlBarLayout = (FrameLayout) findViewById(R.id.fl_controlbar);
            // The control bar shares this screen's handler and player and is inserted at index 0,
            // below any other children of its frame.
            controlBar = new ControlbarView(controlBarLayout, videoView, messageHandler);
            controlBarLayout.addView(controlBar.getView(), 0);
            // The loading image's background must be an AnimationDrawable for this cast. Showing
            // and hiding the buffering indicator both depend on this field being non-null.
            loadingAnimation = (AnimationDrawable) loadingImage.getBackground();
            controlBar.setTitle(playBackBean.getTitle());
            // Starts the speed readout loop, which reschedules itself every second until onDestroy
            // clears the handler.
            messageHandler.sendEmptyMessage(MSG_UPDATE_PLAY_SPEED);
            cancelPlayView.setOnFocusChangeListener(this);
            stopPlayView.setOnFocusChangeListener(this);
            cancelPlayView.setOnClickListener(this);
            stopPlayView.setOnClickListener(this);
            // The link and bus listeners are registered before the first start, so a key change or
            // network event during startup already reaches this screen.
            LoginManager.getInstance().registerLinkChangedListener(this);
            registerRxEvents();
            startPlayback();
            // Schedules the first auto-hide of the control bar 5 seconds after opening.
            messageHandler.removeMessages(MSG_HIDE_CONTROL_BAR_DELAY);
            messageHandler.sendEmptyMessageDelayed(MSG_HIDE_CONTROL_BAR_DELAY, 5000);
        }
    }

    private void startPlayback() {
        // Playback starts only for a non-empty URL containing .m3u8; any other URL leaves the
        // player untouched and shows nothing. The key is appended as a query parameter, so
        // "a.m3u8?t=1" with key "k9" becomes "a.m3u8?t=1&key=k9".
        if (playBackBean.getPlayUrl() != null && !playBackBean.getPlayUrl().equals("")
                && playBackBean.getPlayUrl().contains(".m3u8")) {
            String startPlayUrl = playBackBean.getPlayUrl() + "&key=" + playBackBean.getPlaykey();
            SLog.log("PlayBackActivity", "startPlayUrl=>" + startPlayUrl);
            videoView.changeLiveUrl(startPlayUrl, 1, 1);
        }
    }

    @Override
    public void initData() {

    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void onClick(View v) {
        // These are the buttons of the stop-playback layout: cancel only hides it, while stop
        // hides it and closes the screen.
        switch (v.getId()) {
            case R.id.bt_cancel_play:
                stopPlaybackLayout.setVisibility(View.GONE);
                break;
            case R.id.bt_stop_play:
                stopPlaybackLayout.setVisibility(View.GONE);
                finish();
                break;
        }
    }

    @Override
    public void setPromptVisibility(int buffer) {
        SLog.log("PlayBackActivity", "buffer==>" + buffer);
        // Only GONE and VISIBLE are mapped; INVISIBLE or any other value leaves the buffering
        // indicator as it is.
        if (buffer == View.GONE) {
            hideBuffering();
        } else if (buffer == View.VISIBLE) {
            showBuffering();
        }

    }

    @Override
    public void showPrompt() {
        if (controlBar != null) {
            controlBar.startPlay();
        }
        // A pending replay turns into one seek a second later. The flag is cleared so later
        // prompts do not seek again.
        if (needReplay) {
            needReplay = false;
            messageHandler.removeMessages(MSG_SEEKTO_PLAY_TIME);
            messageHandler.sendEmptyMessageDelayed(MSG_SEEKTO_PLAY_TIME, 1000);
        }
    }

    @Override
    public void onPlayCompleted() {

    }

    @Override
    public void showError(boolean flag, int playError) {
        // An error only arms a check 8 seconds later, and each new error restarts that wait. The
        // check looks at the player again, so playback that recovers in time shows no retry view.
        // Clearing the error cancels the pending check and hides the view at once.
        if (flag) {
            messageHandler.removeMessages(MSG_SHOW_PLAY_ERROR);
            messageHandler.sendEmptyMessageDelayed(MSG_SHOW_PLAY_ERROR, 8000);
            SLog.log("PlayBackActivity", "error(boolean gone)==>MSG_SHOW_PLAY_ERROR");
        } else {
            messageHandler.removeMessages(MSG_SHOW_PLAY_ERROR);
            messageHandler.removeMessages(MSG_HIDE_PLAY_ERROR);
            messageHandler.sendEmptyMessage(MSG_HIDE_PLAY_ERROR);
            SLog.log("PlayBackActivity", "error(boolean gone)==>MSG_HIDE_PLAY_ERROR");
        }

    }

    private static final int MSG_UPDATE_PLAY_SPEED = 0;
    private static final int MSG_HIDE_HINTVIEW = 1;
    private static final int MSG_SHOW_HINTVIEW = 3;
    private static final int MSG_SHOW_PLAY_ERROR = 7;
    private static final int MSG_HIDE_PLAY_ERROR = 8;

    private static final int MSG_NETWORK_CHANGED_PLAY = 10;
    private static final int MSG_NETWORK_CHANGED_DIALOG = 11;


    private static final int MSG_SHOW_CONTROL_BAR = 13;

    @Override
    public void onReceiveMessage(Message msg) {
        switch (msg.what) {

            // Speed is the growth of the device-wide received-byte counter since the last tick,
            // about a second earlier. For example, 5,000,000 then 5,250,000 gives 250,000 bytes,
            // shown through Tools.formatSize plus "/S". The first tick only shows the zero text
            // and stores the baseline. A tick with no growth keeps both the old text and the old
            // baseline.
            case MSG_UPDATE_PLAY_SPEED:
                if (lastTrafficBytes == 0) {
                    speedText.setText("OKB/S");
                    lastTrafficBytes = TrafficStats.getTotalRxBytes();
                } else {
                    long trafficBytes = TrafficStats.getTotalRxBytes() - lastTrafficBytes;
                    if (trafficBytes > 0) {
                        speedText.setText(Tools.formatSize(trafficBytes) + "/S");
                        lastTrafficBytes = TrafficStats.getTotalRxBytes();
                    }
                }
                // Removing before re-posting keeps a single pending tick even if this message was
                // also sent from elsewhere.
                messageHandler.removeMessages(MSG_UPDATE_PLAY_SPEED);
                messageHandler.sendEmptyMessageDelayed(MSG_UPDATE_PLAY_SPEED, 1000);
                break;

            case MSG_HIDE_HINTVIEW:
                hintView.setVisibility(View.GONE);
                break;

            case MSG_SHOW_HINTVIEW:
                hintView.setVisibility(View.VISIBLE);
                break;

            case MSG_HIDE_CONTROL_BAR:
                controlBarLayout.setVisibility(View.GONE);
                break;

            case MSG_SHOW_CONTROL_BAR:
                controlBarLayout.setVisibility(View.VISIBLE);
                break;

            case MSG_HIDE_CONTROL_BAR_DELAY:
                controlBarLayout.setVisibility(View.GONE);
                break;

            case MSG_SHOW_PLAY_ERROR:
                // Nothing changes while the network dialog is up or the screen is closing.
                // Otherwise a player that is not actively playing gets the play_failed retry view,
                // and one that is playing has the view dismissed.
                if (!NetWorkChangeView.getInstance().isShowing() && !isFinishing()) {
                    if (!videoView.isActivelyPlaying()) {
                        retryView.setText(getString(R.string.play_failed));
                        retryView.show();
                    } else if (videoView.isPlaying()) {
                        retryView.dismiss();
                    }
                }
                break;

            case MSG_HIDE_PLAY_ERROR:
                if (retryView != null && !isFinishing()) {
                    retryView.dismiss();
                }
                break;

            case MSG_NETWORK_CHANGED_PLAY:
                // Marks the restart so that showPrompt later seeks. The control bar's progress is
                // given to the player as the resume position only when it is positive and
                // controlBar.isTimeEmpty() is true.
                needReplay = true;
                if (controlBar.getProgress() > 0) {
                    if (controlBar.isTimeEmpty()) {
                        videoView.setCurrentPosition(controlBar.getProgress());
                    }
                }
                startPlayback();
                NetWorkChangeView.getInstance().dismiss();
                SLog.log("PlayBackActivity", "网络恢复,嘗試重播");
                break;

            case MSG_NETWORK_CHANGED_DIALOG:

                // Replaces any stream-change dialog with the network dialog, opening it only if it
                // is not already showing.
                if (StreamChangeView.getInstance().isShowing()) {
                    StreamChangeView.getInstance().dismiss();
                }

                if (!NetWorkChangeView.getInstance().isShowing()) {
                    NetWorkChangeView.getInstance().show();
                }

                break;

            case MSG_SEEKTO_PLAY_TIME:
                // Seeks only when the player's position is below the bar's duration, passing
                // getCurrentPositionS and that duration to seekToPercent.
                if (videoView.getCurrentPosition() < controlBar.getDuration()) {
                    videoView.seekToPercent(videoView.getCurrentPositionS(), controlBar.getDuration());
                }
                SLog.log("PlayBackActivity", "设置seekTo===>" + videoView.getCurrentPositionS() + "#####=>" + controlBar.getDuration());
                break;

        }
    }

    /**
     * Works out to 10241, which keeps it apart from the small codes used elsewhere in the switch.
     */
    private static final int MSG_SEEKTO_PLAY_TIME = 1024 * 10 + 1;

    /**
     * Works out to 1037. Both this code and MSG_HIDE_CONTROL_BAR_DELAY hide the bar, but they are
     * queued separately, so removing one does not cancel the other.
     */
    private static final int MSG_HIDE_CONTROL_BAR = 1024 + 13;

    private static final int MSG_HIDE_CONTROL_BAR_DELAY = 12;

    private void showBuffering() {
        // Both buffering helpers do nothing once loadingAnimation is null, which is the state
        // onDestroy leaves it in.
        if (loadingAnimation != null) {
            loadingImage.setVisibility(View.VISIBLE);
            speedLayout.setVisibility(View.VISIBLE);
            loadingAnimation.start();
        }
    }

    private void hideBuffering() {
        if (loadingAnimation != null) {
            loadingImage.setVisibility(View.GONE);
            speedLayout.setVisibility(View.GONE);
            loadingAnimation.stop();
        }
    }

    private void toggleControlBar() {
        // With the bar showing, the key flips the bar's play state. With the bar hidden, the key
        // only shows it and schedules its hide after controlBarHideDelay.
        if (controlBarLayout.getVisibility() == View.VISIBLE) {
            if (controlBar.isPlaying()) {
                controlBar.setPlaying(false);
            } else {
                controlBar.setPlaying(true);
            }
        } else {
            controlBarLayout.setVisibility(View.VISIBLE);
            messageHandler.removeMessages(MSG_HIDE_CONTROL_BAR);
            messageHandler.sendEmptyMessageDelayed(MSG_HIDE_CONTROL_BAR, controlBarHideDelay);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                // Centre and Enter act on key release, and super.onKeyUp still runs for every key.
                toggleControlBar();
                break;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        SLog.log("PlayBackActivity", "onKeyDown=>>>>>>>>>>>>" + keyCode);
        // Returns false without calling super.onKeyDown, so no key reaches the default activity
        // handling from here. Back only hides the bar or, when the bar is hidden, opens the stop
        // dialog.
        switch (keyCode) {
            case KeyEvent.KEYCODE_INFO:
            case 2036:
                // These keys toggle the bar, and showing it re-arms the delayed hide.
                if (controlBarLayout.getVisibility() == View.VISIBLE) {
                    controlBarLayout.setVisibility(View.GONE);
                    break;
                } else {
                    controlBarLayout.setVisibility(View.VISIBLE);
                    messageHandler.removeMessages(MSG_HIDE_CONTROL_BAR_DELAY);
                    messageHandler.sendEmptyMessageDelayed(MSG_HIDE_CONTROL_BAR_DELAY, controlBarHideDelay);
                    break;
                }

            case KeyEvent.KEYCODE_BACK:
                if (controlBarLayout.getVisibility() == View.VISIBLE) {
                    controlBarLayout.setVisibility(View.GONE);
                    break;
                } else {

                    if (!stopPlayBackView.isShowing()) {
                        stopPlayBackView.show();
                    }
                    break;
                }

            default:
                // Any other key shows the bar, forwards the key to it and pushes the auto-hide
                // back another controlBarHideDelay.
                messageHandler.sendEmptyMessage(MSG_SHOW_CONTROL_BAR);
                if (controlBar != null) {
                    controlBar.handleKeyDown(keyCode, event);
                }
                messageHandler.removeMessages(MSG_HIDE_CONTROL_BAR_DELAY);
                messageHandler.sendEmptyMessageDelayed(MSG_HIDE_CONTROL_BAR_DELAY, controlBarHideDelay);
                break;
        }

        return false;
    }

    private void registerRxEvents() {

        // The exit event closes this screen whatever the event holds.
        busSubscriptions.add(RxBusManager.getInstance().subscribe2(ExitPlayBackEvent.class, new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                handleExitEvent((ExitPlayBackEvent) o);
            }

            public void handleExitEvent(ExitPlayBackEvent event) throws Exception {
                SLog.log("PlayBackActivity", "ExitPlayBackEvent...退出");
                finish();
            }
        }, new Consumer<Throwable>() {
            // Both error callbacks are empty, so a bus error produces no log or message here.
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        }));

        busSubscriptions.add(RxBusManager.getInstance().subscribe2(NetWorkEvent.class, new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                handleNetWorkEvent((NetWorkEvent) o);
            }

            public void handleNetWorkEvent(NetWorkEvent event) throws Exception {
                // A null event counts as a disconnect. A reconnect cancels any pending dialog and
                // pending replay, then replays after 500 ms, so quick repeated events give a
                // single replay. A disconnect shows the network dialog only after 20 seconds, and
                // a reconnect before then cancels it.
                if (event != null && event.state) {
                    SLog.log("PlayBackActivity", "NetWorkEvent..网络连接成功......");
                    messageHandler.removeMessages(MSG_NETWORK_CHANGED_DIALOG);
                    messageHandler.removeMessages(MSG_NETWORK_CHANGED_PLAY);
                    messageHandler.sendEmptyMessageDelayed(MSG_NETWORK_CHANGED_PLAY, 500);
                } else {
                    SLog.log("PlayBackActivity", "NetWorkEvent..网络断开......");
                    messageHandler.removeMessages(MSG_NETWORK_CHANGED_DIALOG);
                    messageHandler.sendEmptyMessageDelayed(MSG_NETWORK_CHANGED_DIALOG, 20000);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        }));
    }

    @Override
    public void onDestroy() {
        // The control bar, retry view, bus subscriptions and queued messages are stopped before
        // the player is released, so no queued message runs against the released player.
        super.onDestroy();
        if (controlBar != null) {
            controlBar.onDestroy();
        }

        if (retryView != null) {
            retryView.dismiss();
        }
        // clear disposes every subscription, so bus events stop reaching this finished screen.
        busSubscriptions.clear();
        // Also stops the once-per-second speed loop. Without the bean there is no handler.
        if (messageHandler != null) {
            messageHandler.removeCallbacksAndMessages(null);
        }
        if (videoView != null) {
            videoView.release();
            videoView = null;
        }
        // Hides and stops the loading animation before dropping it; after that the buffering
        // helpers return early.
        if (loadingAnimation != null) {
            hideBuffering();
            loadingAnimation = null;
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only the two stop-playback buttons get a focus highlight, which is removed by clearing
        // the background.
        switch (v.getId()) {
            case R.id.bt_cancel_play:
                if (hasFocus) {
                    cancelPlayView.setBackgroundResource(R.drawable.listview_focus_style);
                } else {
                    cancelPlayView.setBackgroundDrawable(null);
                }
                break;
            case R.id.bt_stop_play:
                if (hasFocus) {
                    stopPlayView.setBackgroundResource(R.drawable.listview_focus_style);
                } else {
                    stopPlayView.setBackgroundDrawable(null);
                }
                break;
        }
    }

    @Override
    public void onPlayLinkChanged(final String url) {
        SLog.log("PlayBackActivity", "接受到心跳数据onPlayLinkChanged=>" + url);
        // The update moves to the UI thread before it touches the bean and the player.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Acts only while this class is the top activity, compared by its full class name
                // as a string. Renaming or moving the class therefore needs this literal changed
                // too.
                if (LivehUtil.getTopActivityClassName().equals("com.brivetor.stv.colortv.poplive.activity.PlayBackActivity")) {

                    // The url argument is stored as the new play key, and only when an existing
                    // non-empty key differs from it. For key "a" and argument "b", the key becomes
                    // "b" and the next URL ends with "&key=b".
                    if (playBackBean.getPlaykey() != null && !playBackBean.getPlaykey().equals("")
                            && !playBackBean.getPlaykey().equals(url)) {
                        needReplay = true;
                        playBackBean.setPlaykey(url);
                        if (videoView != null) {
                            SLog.log("PlayBackActivity", "心跳更新播放.....");
                            // The bar's progress becomes the resume position, and needReplay makes
                            // the following showPrompt seek to it.
                            videoView.setCurrentPosition(controlBar.getProgress());
                            startPlayback();
                        }
                    }
                }
            }
        });
    }

    @Override
    public int getCurrentPlayChannelId() {
        SLog.log("PlayBackActivity", "没有复写这里,感觉没有用到");
        return 0;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        SLog.log("PlayBackActivity", "onConfigurationChanged");
    }


}
