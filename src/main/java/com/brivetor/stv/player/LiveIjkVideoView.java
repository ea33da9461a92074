/*
 * A RelativeLayout wraps an IjkVideoView from its inflated layout, registers itself as every
 * player listener, and turns player events into an int status that drives the host's loading
 * prompt and error display. An error arms a 15-second delayed check that reloads the stored url if
 * playback has not recovered by then. changeLiveUrl is the full switch path: it stops recording,
 * cancels the pending check, stops any P2P channel, then sets the new path and starts. Recording
 * events pass straight to the RecState callback. The host supplies LoadPrompt, PlayError and
 * RecState through setters, and each call to them is skipped while they are null.
 */
package com.brivetor.stv.player;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.brivetor.stv.application.BaseApplication;
import com.brivetor.stv.proxy.P2PHelper;
import com.brivetor.stv.utils.SLog;
import com.lib_base.R;

import tv.danmaku.ijk.media.player.IjkRecorderManager;
import tv.danmaku.ijk.media.widget.media.IMediaPlayer;
import tv.danmaku.ijk.media.widget.media.IjkVideoView;

public class LiveIjkVideoView extends RelativeLayout implements IMediaPlayer.OnBufferingUpdateListener, IMediaPlayer.OnCompletionListener, IMediaPlayer.OnErrorListener, IMediaPlayer.OnInfoListener, IMediaPlayer.OnPreparedListener, IMediaPlayer.OnPullStreamListener, IMediaPlayer.OnRecordingProgressListener, IMediaPlayer.OnRecordingStatusListener, IMediaPlayer.OnSeekCompleteListener, IMediaPlayer.OnVideoSizeChangedListener {
    private IjkVideoView videoView;
    private View rootView;
    private Context mContext;
    /**
     * Values written here are -1, 1, 2, 4, 5 and 6; the replay check treats 1, 2 and 6 as healthy
     * and anything else as a reason to restart.
     */
    private int playerStatus = 0;
    /**
     * Created lazily by scheduleReplayCheck, so it stays null until the first error or status -1,
     * and the removeMessages calls guard against that.
     */
    private Handler replayHandler = null;
    private LoadPrompt loadPrompt;
    private PlayError playError;
    /**
     * Wall-clock milliseconds of the last restart that got past the throttle in restartVideo.
     */
    private long lastRestartTime;
    //录屏开始与结束接口
    private RecState recState;
    private boolean recording = false;
    private String url = "";
    /**
     * When non-empty, changeLiveUrl stops this P2P channel and clears it before switching; message
     * 54 retries starting it.
     */
    private String p2pUrl = "";

    private String recordPath;
    private String recordName;
    private String recordTag;


    public interface LoadPrompt {
        /**
         * Receives View.VISIBLE or View.GONE from setPlayerStatus.
         */
        void setPromptVisibility(int visibility);

        void showPrompt();

        void onPlayCompleted();
    }

    public interface PlayError {
        /**
         * Called with true and the player's extra code from onError, with true and 0 for status
         * -1, and with false and 0 when loading, playing or buffering.
         */
        void showError(boolean visibility, int event);
    }

    public interface RecState {
        void onRecordStatus(int recCall, int recStatus);

        void onRecordProgress(int recProgress);

        void onRecordStop();
    }

    public LiveIjkVideoView(Context context) {
        this(context, null);
    }

    public LiveIjkVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveIjkVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        // Inflating with this as root attaches the layout to this view, so rootView is this view
        // itself.
        rootView = View.inflate(mContext, R.layout.view_ijk_player_live, this);
        videoView = rootView.findViewById(R.id.video_view);
        videoView.setOnCompletionListener(this);
        videoView.setOnErrorListener(this);
        videoView.setOnInfoListener(this);
        videoView.setOnPreparedListener(this);
        videoView.setmOnBufferingUpdateListener(this);
        videoView.setmOnSeekCompleteListener(this);
        videoView.setmOnRecordingStatusListener(this);
        videoView.setmOnRecordingProgressListener(this);
        videoView.setmOnPullStreamListener(this);
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer mp, int percent) {
        Log.i("LiveIjkVideoView_Test", "onBufferingUpdate");
        // Sent all through playback with the buffered percentage; the loading prompt and status 6
        // follow the buffering start and end infos (701, 702) instead.
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        Log.i("LiveIjkVideoView_Test", "onCompletion 去掉重播");
        if (loadPrompt != null) {
            loadPrompt.onPlayCompleted();
        }
    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        Log.i("LiveIjkVideoView_Test", "onError  i:" + what + "   i1:" + extra);
        // The status is set directly rather than through setPlayerStatus(-1), so showError fires
        // once with the player's extra code instead of also firing with 0.
        playerStatus = -1;
        scheduleReplayCheck();
        if (playError != null) {
            playError.showError(true, extra);
        }
        return false;
    }

    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        Log.i("LiveIjkVideoView_Test", "onInfo  i:" + what + "   i1:" + extra);
        switch (what) {
            case 3:
                Log.i("LiveIjkVideoView_Test", "MEDIA_INFO_VIDEO_RENDERING_START");
                break;

            // buffering started
            case 701:
                setPlayerStatus(6);
                break;

            // buffering ended
            case 702:
                setPlayerStatus(2);
                break;

            case 703:
                Log.i("LiveIjkVideoView_Test", "下载速度：" + extra);
                break;

            // Handled like buffering end: status 2 hides the loading prompt.
            case 10008:
                setPlayerStatus(2);
                break;
        }
        return false;
    }

    @Override
    public void onPrepared(IMediaPlayer iMediaPlayer) {
        Log.i("LiveIjkVideoView_Test", "onPrepared");
        // Status 2 hides error and loading prompt first, then playback starts without a separate
        // start call from the host.
        setPlayerStatus(2);
        videoView.start();
    }

    @Override
    public void onSeekComplete(IMediaPlayer mp) {
        Log.i("LiveIjkVideoView_Test", "onSeekComplete");
        // Status 6 keeps the loading prompt visible until a later 702 or 10008 info sets status 2.
        setPlayerStatus(6);
        videoView.start();
    }

    @Override
    public void onVideoSizeChanged(IMediaPlayer iMediaPlayer, int width, int height, int sarNum, int sarDen) {
        Log.i("LiveIjkVideoView_Test", "onVideoSizeChanged");
    }

    public boolean isPlaying() {
        return videoView != null ? videoView.isPlaying() : false;
    }

    public boolean isActivelyPlaying() {
        // Player states 3 and 4 count as active even while isPlaying returns false.
        return (isPlaying() || videoView.getCurrentState() == 3 || videoView.getCurrentState() == 4);
    }

    public void playNextUrl(String nextUrl) {
        if (replayHandler != null) {
            // Cancelling the pending check keeps an earlier error from restarting the stream after
            // the switch.
            replayHandler.removeMessages(1021);
        }
        // No new path is given to the video view here; the url is only stored for restartVideo and
        // the status 4 reload.
        this.url = nextUrl;
        setPlayerStatus(1);
        start();
        SLog.log("LiveIjkVideoView_Test", "playP2P playNextUrl33333==>" + nextUrl);
    }

    public void changeLiveUrl(String videoPath, int videoDecoder, int codecThreadNum) {
        SLog.log("JDOE","当前是直连地址==>"+videoPath);
        // Recording, the pending replay check and the P2P channel are all torn down before the new
        // path is set, so none of them outlives the old stream.
        stopCurrentRecording();
        if (replayHandler != null) {
            replayHandler.removeMessages(1021);
        }
        if (p2pUrl != null && !p2pUrl.equals("")) {
            P2PHelper.getInstance().stopChannel(p2pUrl);
            p2pUrl = "";
        }
        if (videoView != null) {
            long stopStartTime = System.currentTimeMillis();
            videoView.stopPlayback();
            long stopEndTime = System.currentTimeMillis();
            // Integer division by 1000 logs 0S for any stop shorter than one second.
            SLog.log("JDOE","videoView.stopPlayback 执行时间=>"+((stopEndTime-stopStartTime)/1000)+"S");
            videoView.stopBackgroundPlay();
            videoView.setVideoPath(videoPath, videoDecoder, codecThreadNum);
        }

        // Resetting lets the next P2P start on this stream get its full set of retries.
        p2pRetryCount = 0;
        this.url = videoPath;
        setPlayerStatus(1);
        start();

    }

    public String getPlayUrl(){
        if(url != null && !url.equals("")){
            return url;
        }else{
            return "";
        }
    }

    private int p2pRetryCount = 0;

    private static final int GN_JUMP_SCREEN_PLAY_P2P_STREAM = 0x30;
    private static final int GN_RESTART_DETECTED = 0xF111;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the view, so
     * messages run on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == GN_JUMP_SCREEN_PLAY_P2P_STREAM) {
                p2pRetryCount = 0;
                // The retry count is reset before reusing the stored url.
                playNextUrl(url);
            } else if (msg.what == GN_RESTART_DETECTED) {
                handler.removeMessages(GN_RESTART_DETECTED);
                if (videoView != null && !videoView.isPlaying()) {
                    SLog.log("LiveIjkVideoView_Test", "live p2p PLAYER_AGAIN");
                }

            } else if (msg.what == 54) {
                // Counts 0 to 3 each increment and retry, so four retries run; at count 4 only the
                // failure is logged.
                if (p2pRetryCount <= 3) {
                    p2pRetryCount++;
                    P2PHelper.getInstance().startP2P(p2pUrl, handler);
                } else {
                    SLog.log("LiveIjkVideoView_Test", "P2PHelper.getInstance().startP2P fail=>" + p2pUrl);
                }
            } else if (msg.what == 7) {

            }
        }
    };

    /**
     * Schedules a replay check 15 seconds from now.
     */
    private void scheduleReplayCheck() {
        if (replayHandler == null) {
            replayHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case 1021:
                            // A restart needs the player to be stopped, a native player to exist,
                            // and the status to be none of 1, 2 or 6; for example status -1 after
                            // onError passes.
                            if (!isPlaying() && videoView.getIjkMediaPlayer() != null &&
                                    playerStatus != 6 && playerStatus != 1 && playerStatus != 2) {
                                SLog.log("LiveIjkVideoView_Test", "=RLEE= Replay start...");
                                restartVideo();
                                break;
                            }
                            SLog.log("LiveIjkVideoView_Test", "=RLEE= isPlaying: " + isPlaying() + "==gnCallbackMsgType: " + playerStatus);
                            // No new check is queued, so each arming gives exactly one check.
                            replayHandler.removeMessages(1021);
                            break;
                        default:
                            break;
                    }
                }
            };
        }

        // Removing first keeps one pending check; repeated errors push the deadline to 15 seconds
        // after the latest one.
        replayHandler.removeMessages(1021);
        replayHandler.sendEmptyMessageDelayed(1021, 15000);
    }

    // Restart the video player.
    public void restartVideo() {
        // Throttle: a restart within 60 ms of the last one is skipped only while the player is
        // playing or in state 1 or 2.
        if (System.currentTimeMillis() - lastRestartTime < 60
                && (isPlaying() || videoView.getCurrentState() == 1 || videoView.getCurrentState() == 2)) {
            return;
        }
        lastRestartTime = System.currentTimeMillis();

        if (url != null && !url.equals("")) {
            if (videoView != null) {
                videoView.stopPlayback();
                videoView.stopBackgroundPlay();
                // The one-argument setVideoPath passes no decoder or thread settings, so those
                // given to changeLiveUrl are not reapplied here.
                videoView.setVideoPath(url);
                setPlayerStatus(1);
                start();
            }

            SLog.log("LiveIjkVideoView_Test", "=RLEE= Restart to reload video...");
        }
    }

    private void setPlayerStatus(int code) {
        Log.i("LiveIjkVideoView_Test", "setPlayerStatus:" + code);
        // The status is stored before the switch, so case 4's nested call to setPlayerStatus(1)
        // leaves the status at 1.
        playerStatus = code;
        switch (code) {
            case -1:
                scheduleReplayCheck();
                if (playError != null) {
                    playError.showError(true, 0);
                }
                break;

            case 1:
                if (playError != null) {
                    playError.showError(false, 0);
                }
                if (loadPrompt != null) {
                    loadPrompt.setPromptVisibility(View.VISIBLE);
                }
                break;

            case 2:
                if (playError != null) {
                    playError.showError(false, 0);
                }
                if (loadPrompt != null) {
                    loadPrompt.setPromptVisibility(View.GONE);
                }
                // The prompt is hidden first and showPrompt then gives the host a separate notice
                // that playback is showing.
                if (loadPrompt != null) {
                    loadPrompt.showPrompt();
                }
                break;

            // reload the current url
            case 4:
                if (url != null && !url.equals("")) {
                    if (videoView != null) {
                        videoView.stopPlayback();
                        videoView.stopBackgroundPlay();
                        videoView.setVideoPath(url);
                    }
                    // After reloading, status 1 shows the loading prompt and hides the error
                    // before start.
                    setPlayerStatus(1);
                    start();
                }
                break;

            case 5:
                if (playError != null) {
                    playError.showError(false, 0);
                }
                if (loadPrompt != null) {
                    loadPrompt.setPromptVisibility(View.GONE);
                }
                break;

            case 6:
                if (playError != null) {
                    playError.showError(false, 0);
                }
                if (loadPrompt != null) {
                    loadPrompt.setPromptVisibility(View.VISIBLE);
                }
                break;
        }
    }

    public int getDuration() {
        return videoView.getDuration();
    }

    public void start() {
        videoView.start();
    }

    public void release() {
        videoView.release(true);
    }

    public void pause() {
        videoView.pause();
    }

    public void setmLoadPrompt(LoadPrompt loadPrompt) {
        this.loadPrompt = loadPrompt;
    }

    public void setmPlayError(PlayError playError) {
        this.playError = playError;
    }

    public void setmRecState(RecState recState) {
        this.recState = recState;
    }

    @Override
    public void onRecordingStatus(IMediaPlayer mp, int recCall, int recStatus) {
        SLog.log("LiveIjkVideoView_Test", "onRecordingStatus===recCall=>" + recCall + "###==" + recStatus);
        if (recState != null) {
            recState.onRecordStatus(recCall, recStatus);
        }
    }

    @Override
    public void onRecordingProgress(IMediaPlayer mp, int recProgress) {
        SLog.log("LiveIjkVideoView_Test", "OnRecordingProgress===recProgress=>" + recProgress);
        if (recState != null) {
            recState.onRecordProgress(recProgress);
        }
    }

    @Override
    public void onPullStream(IMediaPlayer mp) {
        if (recState != null) {
            recState.onRecordStop();
        }
    }

    public String getDownloadSpeed() {
        String downloadSpeedStr = "0Kb/s";
        if (videoView.getIjkMediaPlayer() != null) {
            long dnSpeed = videoView.getIjkMediaPlayer().getTcpSpeed();
            // Multiplies by 8 and divides by 1024 in long arithmetic, truncating; for example
            // 131072 becomes 1024 and gives "1024Kb/s".
            long speedKb = dnSpeed * 8 / 1024;
            downloadSpeedStr = speedKb + "Kb/s";
        }
        return downloadSpeedStr;
    }

    public void seekToPercent(int currentTime, int videoTotalTime) {
        // currentTime is a percent of videoTotalTime: 25 and 200000 seek to 50000. The product is
        // taken in int before dividing, so a product past Integer.MAX_VALUE wraps.
        videoView.seekTo(currentTime * videoTotalTime / 100);
        SLog.log("GGGGGGGGG", "seekTo==>" + (currentTime * videoTotalTime / 100) + "videoTotalTime==>" + videoTotalTime);
    }

    public int getCurrentPosition() {
        return videoView != null ? videoView.getCurrentPosition() : 0;
    }

    /**
     * Set by the host and returned by getCurrentPositionS; it is kept apart from the player's own
     * position that getCurrentPosition reads.
     */
    private int currentPosition = 0;

    public void setCurrentPosition(int position) {
        currentPosition = position;
    }

    public int getCurrentPositionS() {
        return currentPosition;
    }

    public void stopCurrentRecording() {
        if (videoView != null) {
            // The recording fields are cleared before both the recorder manager and the video view
            // are told to stop; nothing runs while videoView is null.
            recording = false;
            recordPath = "";
            recordName = "";
            recordTag = "";
            IjkRecorderManager.getInstans(BaseApplication.mContext).stopCurrentRecording();
            videoView.stopRecording();
        }
    }
}
