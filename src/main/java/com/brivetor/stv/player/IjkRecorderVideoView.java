/*
 * A FrameLayout that plays one stream at a time through a replaceable IMediaPlayer (ijk, Android
 * or Exo based) drawn on a texture or surface render view, and reports loading, error and
 * recording events to optional callbacks. Callers use playDirectUrl or playP2p, which tear down
 * the old player and go through openUrl, setVideoSource and openVideo. openVideo waits until both
 * a URI and a surface holder exist, so the render callback's onSurfaceCreated retries it.
 * mCurrentState tracks the player and mTargetState tracks what callers asked for; onPrepared and
 * onSurfaceChanged start playback only when the target is PLAYING. The time-shift counters
 * mRecordSec, mTsDeleteSec and mRecordMaxTime shape getDuration, getBufferPercentage, getStartTime
 * and the seek clamp.
 */
package com.brivetor.stv.player;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brivetor.stv.application.BaseApplication;
import com.brivetor.stv.proxy.P2PHelper;
import com.brivetor.stv.utils.SLog;
import com.brivetor.stv.utils.SharedPreferencesUtil;
import com.lib_base.R;

import java.io.File;
import java.io.IOException;
import java.util.Locale;
import java.util.Map;

import tv.danmaku.ijk.media.player.AndroidMediaPlayer;
import tv.danmaku.ijk.media.player.IjkExoMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaRecorder;
import tv.danmaku.ijk.media.player.IjkRecorderManager;
import tv.danmaku.ijk.media.player.TextureMediaPlayer;
import tv.danmaku.ijk.media.widget.media.FileMediaDataSource;
import tv.danmaku.ijk.media.widget.media.IMediaController;
import tv.danmaku.ijk.media.widget.media.IMediaPlayer;
import tv.danmaku.ijk.media.widget.media.IRenderView;
import tv.danmaku.ijk.media.widget.media.IjkTimedText;
import tv.danmaku.ijk.media.widget.media.InfoHudViewHolder;
import tv.danmaku.ijk.media.widget.media.SurfaceRenderView;
import tv.danmaku.ijk.media.widget.media.TextureRenderView;
import tv.danmaku.ijk.media.widget.preference.Settings;

/**
 * Implements MediaPlayerControl so an attached IMediaController drives it through start, pause,
 * seekTo, getDuration and the other overrides below.
 */
public class IjkRecorderVideoView extends FrameLayout implements IMediaController.MediaPlayerControl {
    /**
     * Every constructor hands the work to init, so all of them give the same default player type,
     * decoder, states and render view.
     */
    public IjkRecorderVideoView(Context context) {
        super(context);
        init(context);
    }

    public IjkRecorderVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public IjkRecorderVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public IjkRecorderVideoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Each use of mLoadPrompt is null-checked, so passing null just silences the loading
     * callbacks.
     */
    public void setmLoadPrompt(LoadPrompt mLoadPrompt) {
        this.mLoadPrompt = mLoadPrompt;
    }

    /**
     * setPlayerStatus drives setLoadingVisibility, onPrepared's path also calls hideLoading, and
     * the completion listener calls onPlaybackCompleted.
     */
    public interface LoadPrompt {
        void setLoadingVisibility(int visibility);

        void hideLoading();

        void onPlaybackCompleted();
    }

    public void setmPlayError(PlayError mPlayError) {
        this.mPlayError = mPlayError;
    }

    /**
     * Gets (false, 0) when preparing, buffering or prepared, (true, impl_err) from the error
     * listener, and (true, 0) on completion or STATE_ERROR.
     */
    public interface PlayError {
        void onPlayError(boolean show, int errorCode);
    }

    public void setmRecState(RecState mRecState) {
        this.mRecState = mRecState;
    }

    /**
     * Receives the player's recording callbacks, the play-icon state set by setKeyDown, and record
     * errors from mRecorderCallback.
     */
    public interface RecState {
        //是否显示播放暂停图标
        void onPlayIconState(boolean show);

        /**
         * recCall and status are passed on exactly as the player's recording status listener gives
         * them.
         */
        void onRecordingStatus(int recCall, int status);

        void onRecordingProgress(int progress);

        void onRecordError(int errorReason);

        void onPullStream();
    }

    private String TAG = "IjkRecorderVideoView";
    private Context mAppContext;
    /**
     * Values accepted by setRender; any other value is only logged there.
     */
    private static final int RENDER_NONE = 0;
    private static final int RENDER_SURFACE_VIEW = 1;
    private static final int RENDER_TEXTURE_VIEW = 2;
    private int mRender = 0;

    /**
     * mCurrentState is where the player is; mTargetState is what was last requested. For example,
     * start() during PREPARING only sets the target, and onPrepared later honours it.
     */
    private int mCurrentState = STATE_IDLE;
    private int mTargetState = STATE_IDLE;

    private IRenderView.ISurfaceHolder mSurfaceHolder = null;
    private IMediaPlayer mMediaPlayer = null;
    private IjkMediaPlayer mIjkPlayer;
    private boolean mIsTimeShift;
    // all possible internal states
    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_PLAYBACK_COMPLETED = 5;
    private static final int STATE_BUFFERING = 6;
    /**
     * Gates setKeyDown and is what isTimeShift returns; it is separate from mIsTimeShift, which
     * only gates getBufferPercentage.
     */
    private boolean mStartTimeShift = false;

    /**
     * The prepare pair feeds the info HUD's load cost in onPrepared, and the seek pair its seek
     * cost in onSeekComplete.
     */
    private long mPrepareStartTime = 0;
    private long mPreparedTime = 0;
    private long mSeekStartTime = 0;
    private long mSeekEndTime = 0;
    private String mRecordTitle;
    private String mRecordStatus;
    private String mRecordId;

    /**
     * Set by onRecordBegin and opened by upDataRecordTitleTime while the view is idle.
     */
    private Uri mRecordPatchUri;
    private int mRecordMaxTime;//最大时移的时间
    /**
     * Seconds recorded so far; it caps seekTo, sets getDuration and jumps to live in setKeyDown.
     */
    private int mRecordSec;
    /**
     * Seconds already removed from the start of the recording; getStartTime turns it into
     * milliseconds and getBufferPercentage subtracts it from the window.
     */
    private int mTsDeleteSec;
    /**
     * Updated by onSurfaceChanged and compared with the video size when the render view must wait
     * for a resize.
     */
    private int mSurfaceWidth;
    private int mSurfaceHeight;
    private int mVideoWidth;
    private int mVideoHeight;
    private int mVideoSarNum;
    private int mVideoSarDen;
    /**
     * Set when seekTo arrives outside a playback state, applied on the rendering-start info or in
     * onSurfaceChanged, and reset to 0 by setVideoSource and by each seek that is carried out.
     */
    private int mSeekWhenPrepared;  // recording mSeekWhenPrepared time(msec)
    /**
     * Kept so a render view created later gets the last rotation in setRenderView.
     */
    private int videoRotation;

    /**
     * createPlayer maps 1 to Android, 3 to Exo and anything else to ijk; a decode type of 1 turns
     * on mediacodec.
     */
    private int mPlayerType;
    private int mDecodeType;
    /**
     * Both counters are only incremented and logged.
     */
    private int mErrorCount;
    private int mCompletionCount;
    /**
     * mUri is what openVideo opens and may be switched to the recording's patch URI; mVideoUri
     * keeps the URI last passed to setVideoSource.
     */
    private Uri mVideoUri;
    private Uri mUri;
    private Map<String, String> mHeaders;
    /**
     * 30 * 60 = 1800 seconds, passed as recordMaxTime by playDirectUrl and playP2p, so getDuration
     * there is at least 1,800,000 ms.
     */
    private int mDefaultRecordTime = 30 * 60;

    private Settings mSettings;
    private InfoHudViewHolder mInfoHudViewHolder;
    /**
     * Handles recorder events: the begin event stores the patch URI, title-time updates advance
     * mRecordSec, and TS deletions advance mTsDeleteSec.
     */
    private RecorderCallback mRecorderCallback = new RecorderCallback() {
        @Override
        public boolean onRecordBegin(String patchUrl) {
            Log.i(TAG, "onRecordBegin patchUrl = " + patchUrl);
            mRecordPatchUri = Uri.parse(patchUrl);
            return true;
        }

        @Override
        public boolean onRecordError(int errorType) {
            Log.i(TAG, "onRecordError errorType = " + errorType);
            if (mRecState != null) {
                mRecState.onRecordError(errorType);
            }
            return true;
        }

        @Override
        public boolean onRecordComplete() {
            Log.i(TAG, "onRecordComplete  ???");
            return true;
        }

        @Override
        public void onRecordStop(int sec) {
            Log.i(TAG, "onRecordStop recordSec = " + sec);

        }

        @Override
        public boolean upDataRecordTitleTime(int recordSec) {
            Log.i(TAG, "upDataRecordTitleTime recordSec = " + recordSec);
            if (mCurrentState == STATE_IDLE && recordSec > 0) {
                mUri = mRecordPatchUri;
                openVideo(false);
            }
            // Stored after the open attempt, whether or not the view was idle.
            mRecordSec = recordSec;
            return true;
        }

        @Override
        public void onRecordTsDelete(int sec) {
            Log.i(TAG, "onRecordTsDelete tsSec = " + sec);
            mTsDeleteSec = sec;
        }

        @Override
        public void onRecordResponse(int code) {
            Log.i(TAG, "onRecordResponse response = " + code);
        }
    };


    /**
     * Copies size and sample aspect ratio from the player rather than the arguments, then sizes
     * the render view and relayouts.
     */
    IMediaPlayer.OnVideoSizeChangedListener mVideoSizeChangedListener = new IMediaPlayer.OnVideoSizeChangedListener() {
        public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sar_num, int sar_den) {
            Log.i("IjkVideoView", "onVideoSizeChanged  width= " + width + "  height = " + height + "  sarNum = " + sar_num + "  sarDen = " + sar_den);
            mVideoWidth = mp.getVideoWidth();
            mVideoHeight = mp.getVideoHeight();
            mVideoSarNum = mp.getVideoSarNum();
            mVideoSarDen = mp.getVideoSarDen();
            // A zero width or height is skipped, so the render view keeps its last good size.
            if (mVideoWidth != 0 && mVideoHeight != 0) {
                if (mRenderView != null) {
                    mRenderView.setVideoSize(mVideoWidth, mVideoHeight);
                    mRenderView.setVideoSampleAspectRatio(mVideoSarNum, mVideoSarDen);
                }
                requestLayout();
            }
        }
    };

    /**
     * Marks the player prepared, records load time, enables the controller, and starts playback
     * when the target is PLAYING and the surface allows it.
     */
    IMediaPlayer.OnPreparedListener mPreparedListener = new IMediaPlayer.OnPreparedListener() {
        public void onPrepared(IMediaPlayer mp) {
            setPlayerStatus(STATE_PREPARED);
            mPreparedTime = System.currentTimeMillis();
            if (mInfoHudViewHolder != null) {
                mInfoHudViewHolder.updateLoadCost(mPreparedTime - mPrepareStartTime);
            }
            // Must be set before start() below, since start only acts once isInPlaybackState no
            // longer sees PREPARING.
            mCurrentState = STATE_PREPARED;
            if (mOnPreparedListener != null)
                mOnPreparedListener.onPrepared(mMediaPlayer);
            if (mMediaController != null)
                mMediaController.setEnabled(true);
            mVideoWidth = mp.getVideoWidth();
            mVideoHeight = mp.getVideoHeight();

            // Only logged here; a pending seek is carried out later by the rendering-start info or
            // onSurfaceChanged.
            int seekToPosition = mSeekWhenPrepared;
            Log.i(TAG, "mPreparedListener onPrepared duration = " + mp.getDuration() + " seekToPosition = " + seekToPosition);
            if (mVideoWidth != 0 && mVideoHeight != 0) {
                if (mRenderView != null) {
                    mRenderView.setVideoSize(mVideoWidth, mVideoHeight);
                    mRenderView.setVideoSampleAspectRatio(mVideoSarNum, mVideoSarDen);
                    // Start now only if shouldWaitForResize() is false or the surface already matches the video
                    // size. Otherwise the surface-changed callback makes the same check and starts
                    // later. In both places, playback starts only if mTargetState is PLAYING.
                    if (!mRenderView.shouldWaitForResize() || (mSurfaceWidth == mVideoWidth && mSurfaceHeight == mVideoHeight)) {
                        if (mTargetState == STATE_PLAYING) {
                            start();
                        } else if (!isPlaying() && seekToPosition == 0 && getCurrentPosition() > 0) {
                        }
                    }
                }
            } else {
                if (mTargetState == STATE_PLAYING) {
                    start();
                }
            }
        }
    };
    /**
     * Sets both states to completed, so a later prepare does not auto-start; start() still works
     * because completed counts as a playback state.
     */
    private IMediaPlayer.OnCompletionListener mCompletionListener = new IMediaPlayer.OnCompletionListener() {
        public void onCompletion(IMediaPlayer mp) {
            if (mLoadPrompt != null)
                mLoadPrompt.onPlaybackCompleted();
            mCurrentState = STATE_PLAYBACK_COMPLETED;
            mTargetState = STATE_PLAYBACK_COMPLETED;
            if (mOnCompletionListener != null) {
                mOnCompletionListener.onCompletion(mMediaPlayer);
            }
            if (mPlayError != null) mPlayError.onPlayError(true, 0);
            Log.i(TAG, "onCompletion_mCompletionCount = " + (++mCompletionCount));
        }
    };
    /**
     * Passes every info to the external listener first, then updates rotation, pending seeks and
     * the loading prompt.
     */
    private IMediaPlayer.OnInfoListener mInfoListener = new IMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(IMediaPlayer mp, int what, int extra) {
            SLog.log(TAG, "OnInfoListener onInfo==>msg:" + what);
            if (mOnInfoListener != null) {
                mOnInfoListener.onInfo(mp, what, extra);
            }
            switch (what) {
                case 800:
                    Log.d(TAG, "MEDIA_INFO_BAD_INTERLEAVING:");
                    break;
                case 801:
                    Log.d(TAG, "MEDIA_INFO_NOT_SEEKABLE:");
                    break;
                case 802:
                    Log.d(TAG, "MEDIA_INFO_METADATA_UPDATE:");
                    break;
                case 901:
                    Log.d(TAG, "MEDIA_INFO_UNSUPPORTED_SUBTITLE:");
                    break;
                case 902:
                    Log.d(TAG, "MEDIA_INFO_SUBTITLE_TIMED_OUT:");
                    break;
                case 10001:
                    // Stored as well as applied, so a render view created later gets the same
                    // rotation.
                    videoRotation = extra;
                    Log.d(TAG, "MEDIA_INFO_VIDEO_ROTATION_CHANGED: " + extra);
                    if (mRenderView != null)
                        mRenderView.setVideoRotation(extra);
                    break;
                case 10002:
                    Log.i(TAG, "MEDIA_INFO_AUDIO_RENDERING_START");
                    break;
                // Once the first video frame is shown, the seek that arrived too early is carried
                // out; seekTo then clears mSeekWhenPrepared.
                case 3:
                    Log.d(TAG, "MEDIA_INFO_VIDEO_RENDERING_START: seekTo mSeekWhenPrepared = " + mSeekWhenPrepared);
                    if (mSeekWhenPrepared != 0) {
                        seekTo(mSeekWhenPrepared);
                    }
                    break;
                case 701:
                    Log.d(TAG, "MEDIA_INFO_BUFFERING_START:");
                    // Buffering start shows the loading prompt; buffering end (702) hides it again
                    // through the PREPARED branch of setPlayerStatus.
                    setPlayerStatus(STATE_BUFFERING);
                    break;
                case 702:
                    Log.d(TAG, "MEDIA_INFO_BUFFERING_END:");
                    setPlayerStatus(STATE_PREPARED);
                    break;
                case 703:
                    Log.d(TAG, "MEDIA_INFO_NETWORK_BANDWIDTH: " + extra);
                    break;
                case 700:
                    Log.d(TAG, "MEDIA_INFO_VIDEO_TRACK_LAGGING:");
                    break;
                // Code 10008 hides the loading prompt the same way as buffering end.
                case 10008:
                    setPlayerStatus(STATE_PREPARED);
                    break;
            }
            // Returns true for every code, handled or not.
            return true;
        }
    };
    /**
     * Reports impl_err to PlayError, moves both states to ERROR so isInPlaybackState turns false,
     * then lets the external listener run.
     */
    private IMediaPlayer.OnErrorListener mErrorListener = new IMediaPlayer.OnErrorListener() {
        public boolean onError(IMediaPlayer mp, int framework_err, int impl_err) {
            Log.d(TAG, "OnErrorListener Error: " + framework_err + "," + impl_err);
            if (mPlayError != null) mPlayError.onPlayError(true, impl_err);
            mCurrentState = STATE_ERROR;
            mTargetState = STATE_ERROR;
            if (mOnErrorListener != null) {
                if (mOnErrorListener.onError(mMediaPlayer, framework_err, impl_err)) {
                    return true;
                }
            }
            // Returns true whether or not the external listener handled the error.
            Log.i(TAG, "mErrorCount = " + (++mErrorCount));
            return true;
        }
    };
    /**
     * Shows the loading prompt after each seek until a buffering-end or similar info hides it, and
     * reports the seek time to the HUD.
     */
    private IMediaPlayer.OnSeekCompleteListener mSeekCompleteListener = new IMediaPlayer.OnSeekCompleteListener() {
        @Override
        public void onSeekComplete(IMediaPlayer mp) {
            SLog.log(TAG, "onSeekComplete...........");
            setPlayerStatus(STATE_BUFFERING);
            mSeekEndTime = System.currentTimeMillis();
            if (mInfoHudViewHolder != null) {
                mInfoHudViewHolder.updateSeekCost(mSeekEndTime - mSeekStartTime);
            }
        }
    };
    /**
     * Shows subtitle text only when both the text and mSubtitleView are non-null.
     */
    private IMediaPlayer.OnTimedTextListener mOnTimedTextListener = new IMediaPlayer.OnTimedTextListener() {
        @Override
        public void onTimedText(IMediaPlayer mp, IjkTimedText text) {
            if (text != null && mSubtitleView != null) {
                mSubtitleView.setText(text.getText());
            }
        }
    };
    private TextView mSubtitleView;
    private IMediaPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener = new IMediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(IMediaPlayer mp, int percent) {
            // Sent all through playback with the buffered percentage; the loading prompt follows
            // the buffering start and end infos (701, 702) instead.
            Log.i(TAG, "onBufferingUpdate");
        }
    };
    /**
     * Forwards the player's pull-stream event to RecState unchanged.
     */
    private IMediaPlayer.OnPullStreamListener mOnPullStreamListener = new IMediaPlayer.OnPullStreamListener() {
        @Override
        public void onPullStream(IMediaPlayer mp) {
            if (mRecState != null) {
                mRecState.onPullStream();
            }
        }
    };
    /**
     * Recording progress is forwarded unchanged to RecState.
     */
    private IMediaPlayer.OnRecordingProgressListener mOnRecordingProgressListener = new IMediaPlayer.OnRecordingProgressListener() {
        @Override
        public void onRecordingProgress(IMediaPlayer mp, int recProgress) {
            SLog.log(TAG, "OnRecordingProgress===recProgress=>" + recProgress);
            if (mRecState != null) {
                mRecState.onRecordingProgress(recProgress);
            }
        }
    };

    private IMediaPlayer.OnRecordingStatusListener mOnRecordingStatusListener = new IMediaPlayer.OnRecordingStatusListener() {
        @Override
        public void onRecordingStatus(IMediaPlayer mp, int recCall, int status) {
            SLog.log(TAG, "onRecordingStatus===recCall=>" + recCall + "###==" + status);
            if (mRecState != null) {
                mRecState.onRecordingStatus(recCall, status);
            }
        }
    };

    //渲染View创建或销毁的监听
    IRenderView.IRenderCallback mRenderCallback = new IRenderView.IRenderCallback() {
        // Callbacks from a render view that has since been replaced are ignored.
        @Override
        public void onSurfaceChanged(IRenderView.ISurfaceHolder holder, int format, int w, int h) {
            if (holder.getRenderView() != mRenderView) {
                Log.e(TAG, "onSurfaceChanged: unmatched render callback\n");
                return;
            }
            mSurfaceWidth = w;
            mSurfaceHeight = h;
            // Starts only when a player exists, the target is PLAYING and the surface fits; e.g. a
            // 1280x720 surface for 1280x720 video passes even if the view waits for a resize.
            boolean isValidState = (mTargetState == STATE_PLAYING);
            boolean hasValidSize = !mRenderView.shouldWaitForResize() || (mVideoWidth == w && mVideoHeight == h);
            if (mMediaPlayer != null && isValidState && hasValidSize) {
                // Applies the pending seek first; seekTo re-stores it if the player is not yet in
                // a playback state.
                if (mSeekWhenPrepared != 0) {
                    Log.i(TAG, "onSurfaceChanged seekTo");
                    seekTo(mSeekWhenPrepared);
                }
                start();
            }
        }

        @Override
        public void onSurfaceCreated(IRenderView.ISurfaceHolder holder, int width, int height) {
            Log.i(TAG, "onSurfaceCreated mMediaPlayer = " + mMediaPlayer + "  mRecordSec: " + mRecordSec);
            if (holder.getRenderView() != mRenderView) {
                Log.e(TAG, "onSurfaceCreated: unmatched render callback\n");
                return;
            }
            mSurfaceHolder = holder;
            if (mMediaPlayer != null) {
                attachDisplay(mMediaPlayer, holder);
            } else {
                openVideo(false);
            }
        }

        @Override
        public void onSurfaceDestroyed(IRenderView.ISurfaceHolder holder) {
            if (holder.getRenderView() != mRenderView) {
                Log.e(TAG, "onSurfaceDestroyed: unmatched render callback\n");
                return;
            }
            // With the holder cleared, openVideo waits until a new surface is created, and the
            // player's display is detached.
            mSurfaceHolder = null;
            clearSurface();
        }
    };

    /**
     * Applied to each render view in setRenderView and setRender; createRenderView uses 3 instead
     * when a player exists.
     */
    private int mAspectRatio = 0;
    private IRenderView mRenderView;
    private IMediaController mMediaController;

    /**
     * When non-null, message 1021 is removed from it before each new play starts.
     */
    private Handler mProxyHandler = null;

    private IMediaPlayer.OnErrorListener mOnErrorListener;
    private IMediaPlayer.OnCompletionListener mOnCompletionListener;
    private PlayError mPlayError;
    private LoadPrompt mLoadPrompt;
    private IMediaPlayer.OnInfoListener mOnInfoListener;
    private IMediaPlayer.OnPreparedListener mOnPreparedListener;
    /**
     * An empty string means no P2P channel is open; playDirectUrl and playP2p stop the open one.
     */
    private String mP2pChannelId = "";
    /**
     * Reset to 0 by each play call and by message 0x30; the 0x36 branch increments it.
     */
    private int mP2pRetryCount = 0;
    private int mSavedStatus = 0;

    /**
     * Only updates the loading and error callbacks for a state; it does not change mCurrentState
     * or mTargetState.
     */
    private void setPlayerStatus(int state) {
        SLog.log(TAG, "setPlayerStatus:" + state);
        switch (state) {
            case STATE_PREPARED:
                if (mPlayError != null) mPlayError.onPlayError(false, 0);
                if (mLoadPrompt != null) mLoadPrompt.setLoadingVisibility(View.GONE);
                if (mLoadPrompt != null) mLoadPrompt.hideLoading();
                // Once prepared during time shift, the controller is hidden.
                if (mMediaController != null && isTimeShift()) {
                    mMediaController.hide();
                }
                break;
            case STATE_ERROR:
                if (mPlayError != null) mPlayError.onPlayError(true, 0);
                break;
            case STATE_PLAYBACK_COMPLETED:
                if (mPlayError != null) mPlayError.onPlayError(false, 0);
                if (mLoadPrompt != null) mLoadPrompt.setLoadingVisibility(View.GONE);
                break;
            case STATE_PREPARING:
                if (mPlayError != null) mPlayError.onPlayError(false, 0);
                if (mLoadPrompt != null) mLoadPrompt.setLoadingVisibility(View.VISIBLE);
                break;
            case STATE_BUFFERING:
                if (mPlayError != null) mPlayError.onPlayError(false, 0);
                if (mLoadPrompt != null) mLoadPrompt.setLoadingVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Built with no looper argument, so it runs on the looper of the thread that creates the view;
     * it is handed to P2PHelper.startP2P.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 0x30 resets the retry count and goes on to playNextUrl with the current
            // mUrl.
            if (msg.what == 0x30) {
                mP2pRetryCount = 0;
                playNextUrl(mUrl);
            } else if (msg.what == 0xf111) {
                handler.removeMessages(0xf111);
            } else if (msg.what == 0x36) {
                //P2P Error,重新去请求在来跑
                if (mP2pRetryCount <= 3) {
                    mP2pRetryCount++;
                    P2PHelper.getInstance().startP2P(mP2pChannelId, handler);
                } else {
                    SLog.log(TAG, "P2PHelper.getInstance().startP2P fail=>" + mP2pChannelId);
                }
            } else if (msg.what == 7) {
            }
        }
    };

    /**
     * Defaults to the ijk player (type 2 falls to createPlayer's default branch) with mediacodec
     * decoding, and takes focus so key events reach the view.
     */
    private void init(Context context) {
        mDecodeType = 1;
        mPlayerType = 2;
        mAppContext = context.getApplicationContext();
        mSettings = new Settings(mAppContext);
        // The render view is built only when init runs on the main looper thread; otherwise none
        // exists until setRender or createRenderView.
        if (Looper.myLooper() != null && Looper.myLooper() == Looper.getMainLooper()) {
            initRenderer();
        }
        this.mVideoWidth = 0;
        this.mVideoHeight = 0;
        setFocusable(true);
        setClickable(true);
        setFocusableInTouchMode(true);
        requestFocus();
        mCurrentState = STATE_IDLE;
        mTargetState = STATE_IDLE;
        setBackgroundColor(getResources().getColor(R.color.color_000000));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SLog.log("LLLLLLLLLLLLL", "感受到了点击事情 ..");
            }
        });
    }

    /**
     * Detaches the player from the old view and removes its callback before dropping it, then adds
     * the new view centred at wrap-content size and registers mRenderCallback, whose
     * onSurfaceCreated binds or opens the player.
     */
    public void setRenderView(IRenderView renderView) {
        if (mRenderView != null) {
            if (mMediaPlayer != null) {
                mMediaPlayer.setDisplay(null);
            }

            View renderUIView = mRenderView.getView();
            mRenderView.removeRenderCallback(mRenderCallback);
            mRenderView = null;
            removeView(renderUIView);
        }
        // Null leaves the view with no render view at all.
        if (renderView == null) {
            return;
        }
        mRenderView = renderView;
        renderView.setAspectRatio(mAspectRatio);
        // Only positive sizes and ratios are copied, so a view created before any video keeps its
        // own defaults.
        if (mVideoWidth > 0 && mVideoHeight > 0) {
            renderView.setVideoSize(mVideoWidth, mVideoHeight);
        }
        if (mVideoSarNum > 0 && mVideoSarDen > 0) {
            renderView.setVideoSampleAspectRatio(mVideoSarNum, mVideoSarDen);
        }
        View renderUIView = mRenderView.getView();
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        renderUIView.setLayoutParams(lp);
        addView(renderUIView);
        mRenderView.addRenderCallback(mRenderCallback);
        mRenderView.setVideoRotation(videoRotation);
    }

    public void setRender(int render) {
        SLog.log(TAG, "setRender================>" + render);
        switch (render) {
            case RENDER_NONE:
                setRenderView(null);
                break;
            case RENDER_SURFACE_VIEW:
                setRenderView(new SurfaceRenderView(getContext()));
                break;
            case RENDER_TEXTURE_VIEW: {
                TextureRenderView renderView = new TextureRenderView(getContext());
                // With a player already running, the texture view is bound and sized at once so
                // the video keeps drawing on the new view.
                if (mMediaPlayer != null) {
                    renderView.getSurfaceHolder().bindToMediaPlayer(mMediaPlayer);
                    renderView.setVideoSize(mMediaPlayer.getVideoWidth(), mMediaPlayer.getVideoHeight());
                    renderView.setVideoSampleAspectRatio(mMediaPlayer.getVideoSarNum(), mMediaPlayer.getVideoSarDen());
                    renderView.setAspectRatio(mAspectRatio);
                }
                setRenderView(renderView);
                break;
            }
            default:
                Log.e(TAG, String.format(Locale.getDefault(), "invalid render %d\n", render));
                break;
        }
    }

    /**
     * 打开 url
     */
    public void openUrl(String url, boolean isTimeShift, int recordMaxTime) {
        openUri(Uri.parse(url), isTimeShift, recordMaxTime);
    }

    private void openUri(Uri path, boolean isTimeShift, int recordMaxTime) {
        setVideoSource(path, null, isTimeShift, recordMaxTime);
    }

    /**
     * Clears any pending seek, records the time-shift settings, and opens mUri; opening waits if
     * no surface exists yet.
     */
    private void setVideoSource(Uri uri, Map<String, String> headers, boolean isTimeShift, int recordMaxTime) {
        mVideoUri = uri;
        mHeaders = headers;
        mSeekWhenPrepared = 0;
        mIsTimeShift = isTimeShift;
        mRecordMaxTime = recordMaxTime;
        mUri = uri;
        openVideo(false);
        requestLayout();
        invalidate();
    }

    /**
     * Reopens the current URI with the new decoder and a fresh render view; nothing opens if mUri
     * is still null.
     */
    public void setDecodeType(int decodeType) {
        mDecodeType = decodeType;
        openVideo(true);
    }

    /**
     * Stops and releases the player and returns both states to IDLE; unlike releasePlayer it does
     * not rebuild the render view, and without a player it does nothing.
     */
    public void stop() {
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            SLog.log("CCCCCCC", "111111111111");
            mMediaPlayer = null;
            if (mInfoHudViewHolder != null) {
                mInfoHudViewHolder.setMediaPlayer(null);
            }
            mCurrentState = STATE_IDLE;
            mTargetState = STATE_IDLE;
            AudioManager am = (AudioManager) mAppContext.getSystemService(Context.AUDIO_SERVICE);
            am.abandonAudioFocus(null);
        }
    }

    /**
     * Replaces the player with a new one for mUri, wires every listener, sets its data source and
     * display, and starts asynchronous preparation.
     */
    private void openVideo(boolean renewRenderView) {
        long openStartTime = System.currentTimeMillis();
        Log.i(TAG, "openVideo..............................");
        if (mUri == null || mSurfaceHolder == null) {
            SLog.log(TAG, "mUri==>" + mUri + " mSurfaceHolder: " + mSurfaceHolder);
            // not ready for playback just yet, will try again later
            return;
        }
        // keep the target state: start() may have been called before
        releasePlayer(false);
        if (renewRenderView) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                setRender(RENDER_TEXTURE_VIEW);
            } else {
                setRender(RENDER_SURFACE_VIEW);
            }
        }
        // Focus is requested with no listener, so focus changes are not reacted to; stop and
        // releasePlayer abandon it.
        AudioManager mAudioManager = (AudioManager) mAppContext.getSystemService(Context.AUDIO_SERVICE);
        mAudioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        SLog.log(TAG, "openVideo_createPlayer.....................");
        try {
            mMediaPlayer = createPlayer(mPlayerType, mDecodeType);
            mMediaPlayer.setOnPreparedListener(mPreparedListener);
            mMediaPlayer.setOnVideoSizeChangedListener(mVideoSizeChangedListener);
            mMediaPlayer.setOnCompletionListener(mCompletionListener);
            mMediaPlayer.setOnErrorListener(mErrorListener);
            mMediaPlayer.setOnInfoListener(mInfoListener);
            mMediaPlayer.setOnSeekCompleteListener(mSeekCompleteListener);
            mMediaPlayer.setOnTimedTextListener(mOnTimedTextListener);
            mMediaPlayer.setOnBufferingUpdateListener(mOnBufferingUpdateListener);
            mMediaPlayer.setOnPullStreamListener(mOnPullStreamListener);
            mMediaPlayer.setOnRecordingProgressListener(mOnRecordingProgressListener);
            mMediaPlayer.setOnRecordingStatusListener(mOnRecordingStatusListener);

            // On API 23 and up, with the media data source setting on, a URI with no scheme or the
            // file scheme is read through FileMediaDataSource; other URIs go to the player with
            // mHeaders.
            String scheme = mUri.getScheme();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                    mSettings.getUsingMediaDataSource() &&
                    (TextUtils.isEmpty(scheme) || scheme.equalsIgnoreCase("file"))) {
                FileMediaDataSource dataSource = new FileMediaDataSource(new File(mUri.toString()));
                mMediaPlayer.setDataSource(dataSource);
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    mMediaPlayer.setDataSource(mAppContext, mUri, mHeaders);
                } else {
                    mMediaPlayer.setDataSource(mUri.toString());
                }
            }
            // The display is attached before prepareAsync so the first frames have a surface.
            attachDisplay(mMediaPlayer, mSurfaceHolder);
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.setScreenOnWhilePlaying(true);
            mPrepareStartTime = System.currentTimeMillis();
            // prepareAsync returns at once; onPrepared runs later and decides whether to start.
            mMediaPlayer.prepareAsync();
            if (mInfoHudViewHolder != null) {
                mInfoHudViewHolder.setMediaPlayer(mMediaPlayer);
            }

            // Set after prepareAsync, so start() and seekTo here only record the target and
            // pending seek.
            mCurrentState = STATE_PREPARING;
            attachMediaController();
        } catch (IOException ex) {
            Log.w(TAG, "Unable to open content: " + mUri, ex);
            mCurrentState = STATE_ERROR;
            mTargetState = STATE_ERROR;
            mErrorListener.onError(mMediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        } catch (IllegalArgumentException ex) {
            Log.w(TAG, "Unable to open content: " + mUri, ex);
            mCurrentState = STATE_ERROR;
            mTargetState = STATE_ERROR;
            mErrorListener.onError(mMediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
        SLog.log("ZHANGSAN", "playNextUrl_IJK释放时间_10==>" + (System.currentTimeMillis() - openStartTime) + "毫秒");
    }

    public void setMediaController(IMediaController controller) {
        if (mMediaController != null) {
        }
        mMediaController = controller;
        attachMediaController();
    }

    /**
     * The controller is enabled only in a playback state; onPrepared enables it later otherwise.
     */
    private void attachMediaController() {
        if (mMediaPlayer != null && mMediaController != null) {
            mMediaController.setMediaPlayer(this);
            mMediaController.setAnchorView(this);
            mMediaController.setEnabled(isInPlaybackState());
        }
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener l) {
        mOnPreparedListener = l;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener l) {
        mOnCompletionListener = l;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener l) {
        mOnErrorListener = l;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener l) {
        mOnInfoListener = l;
    }

    /**
     * A null holder detaches the display instead of binding.
     */
    private void attachDisplay(IMediaPlayer mp, IRenderView.ISurfaceHolder sh) {
        if (mp == null) {
            return;
        }

        if (sh == null) {
            mp.setDisplay(null);
        } else {
            sh.bindToMediaPlayer(mp);
        }
    }

    /**
     * Multiplies by 8 and divides by 1024 in long arithmetic, truncating; a reading of 128000
     * gives 128000 * 8 / 1024 = 1000, shown as "1000Kb/s".
     */
    public String getDownloadSpeed() {
        return mIjkPlayer != null ? mIjkPlayer.getTcpSpeed() * 8L / 1024L + "Kb/s" : "0Kb/s";
    }

    //清理Surface
    public void clearSurface() {
        if (mMediaPlayer != null) {
            mMediaPlayer.setDisplay(null);
        }
    }

    public void release() {
        releasePlayer(true);
    }

    /**
     * Resets and releases the player; the target state is cleared only when asked.
     */
    private void releasePlayer(boolean cleartargetstate) {
        if (mMediaPlayer != null) {
            mMediaPlayer.reset();
            mMediaPlayer.release();
            SLog.log("CCCCCCC", "222222222");
            mMediaPlayer = null;
            mCurrentState = STATE_IDLE;
            if (cleartargetstate) {
                mTargetState = STATE_IDLE;
            }

            // Because openVideo calls this first, each replaced player gets a fresh render view,
            // and that view's onSurfaceCreated binds it to the new player.
            if (mRenderView != null) {
                initRenderer();
            }
            AudioManager am = (AudioManager) mAppContext.getSystemService(Context.AUDIO_SERVICE);
            am.abandonAudioFocus(null);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        SLog.log(TAG + "_onKeyDown", "onKeyDown===============>" + keyCode);
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Acts only with a player, a controller and time shift started: left and right show the
     * controls, green toggles pause, blue jumps to live.
     */
    public void setKeyDown(int keyCode) {
        SLog.log(TAG, "setKeyDown=>" + keyCode);
        if (mMediaPlayer != null && mMediaController != null && mStartTimeShift) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    if (!mMediaController.isShowing()) {
                        setMediaControlsVisiblity(View.VISIBLE);
                    }
                    setisPlayIcon(false);
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    if (!mMediaController.isShowing()) {
                        setMediaControlsVisiblity(View.VISIBLE);
                    }
                    setisPlayIcon(false);
                    break;
                case KeyEvent.KEYCODE_PROG_GREEN:
                    setMediaControlsVisiblity(View.VISIBLE);
                    if (mMediaPlayer.isPlaying()) {
                        pause();
                        setisPlayIcon(true);
                        SLog.log(TAG, "暂停播放...pause");
                    } else {
                        setisPlayIcon(false);
                        start();
                        SLog.log(TAG, "启动播放...start");
                    }
                    break;
                case KeyEvent.KEYCODE_PROG_BLUE:
                    if (mMediaController != null) {
                        setisPlayIcon(false);
                        // Live is the end of the recording in milliseconds, e.g. 600 recorded
                        // seconds give startLivePlay(600000).
                        mMediaController.startLivePlay(mRecordSec * 1000);
                        SLog.log("UUUUUUU", "mMediaController.startLivePlay().........");
                    }
                    // Also clears the recorder manager's time-shift flag, whether or not the
                    // controller branch ran.
                    IjkRecorderManager.getInstans(BaseApplication.mContext).setmTimeShift(false);
                    break;
            }
        }
    }

    private void setisPlayIcon(boolean show) {
        if (mRecState != null)
            mRecState.onPlayIconState(show);
    }

    /**
     * Only View.VISIBLE has an effect; any other value is ignored.
     */
    public void setMediaControlsVisiblity(int visiblity) {
        if (mMediaController != null && visiblity == View.VISIBLE) {
            mMediaController.show();
            mMediaController.updatePausePlay();
        }
    }

    /**
     * 播放
     */
    public void start() {
        if (isInPlaybackState()) {
            mMediaPlayer.start();
            mCurrentState = STATE_PLAYING;
        }
        mTargetState = STATE_PLAYING;
    }

    /**
     * 暂停
     */
    public void pause() {
        if (isInPlaybackState()) {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.pause();
                mCurrentState = STATE_PAUSED;
            }
        }
        mTargetState = STATE_PAUSED;
    }

    /**
     * 获取开始的时间----有时移回放则会有开始时间
     */
    public int getStartTime() {
        return mTsDeleteSec * 1000;
    }

    @Override
    public int getDuration() {
        if (isInPlaybackState()) {
            int duration = mRecordSec > 2 ? (mRecordSec - 1) * 1000 : 1000;
            duration = duration < (mRecordMaxTime * 1000) ? (mRecordMaxTime * 1000) : duration;
            return duration;
        }
        return -1;
    }

    @Override
    public int getCurrentPosition() {
        // Returns 0 whenever the player is not in a playback state.
        if (isInPlaybackState()) {
            return (int) mMediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    @Override
    public void seekTo(int msec) {
        if (isInPlaybackState()) {
            mSeekStartTime = System.currentTimeMillis();
            msec = msec > (mRecordSec * 1000) ? (mRecordSec * 1000 - 500) : msec;
            SLog.log(TAG, "seekTo..................... = " + msec);
            SLog.log("UUUUUUU", "seekTo..................... = " + msec);
            mMediaPlayer.seekTo(msec);
            if (!isPlaying()) {
                start();
            }
            mSeekWhenPrepared = 0;
        } else {
            mSeekWhenPrepared = msec;
        }
    }

    @Override
    public boolean isPlaying() {
        return isInPlaybackState() && mMediaPlayer.isPlaying();
    }

    @Override
    public int getBufferPercentage() {
        if (this.mIsTimeShift) {
            int timeTotal = mRecordMaxTime;
            if (this.mTsDeleteSec > 0) {
                timeTotal = this.mRecordSec - this.mTsDeleteSec;
            }
            int bufferPercentage = 0;
            if (timeTotal > 0) {
                bufferPercentage = this.mRecordSec * 100 / timeTotal;
                if (bufferPercentage > 100) {
                    bufferPercentage = 100;
                }
            }
            return bufferPercentage;
        }

        return 0;
    }

    //是否在播放过程中
    private boolean isInPlaybackState() {
        return (mMediaPlayer != null && mCurrentState != STATE_ERROR && mCurrentState != STATE_IDLE && mCurrentState != STATE_PREPARING);
    }

    private void selectRender(int render) {
        this.mRender = render;
        setRender(mRender);
    }

    /**
     * Uses a texture view from API 16 up and a surface view below, storing the choice in mRender.
     */
    private void initRenderer() {
        SLog.log(TAG, "initRender.................");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            selectRender(RENDER_TEXTURE_VIEW);
        } else {
            selectRender(RENDER_SURFACE_VIEW);
        }
    }

    //录制窗口的长度
    public int getRecordSec() {
        return mRecordSec > 0 ? mRecordSec : 0;
    }


    /**
     * The ijk branch needs mUri, which openVideo checks before calling; when the detached texture
     * view setting is on, whatever was built is wrapped in TextureMediaPlayer.
     */
    public IMediaPlayer createPlayer(int playerType, int decodeType) {
        IMediaPlayer mediaPlayer = null;
        SLog.log(TAG, "createPlayer playerType：" + playerType + "  encodeType:" + decodeType);
        switch (playerType) {
            case 1:
                mediaPlayer = new AndroidMediaPlayer();
                break;
            case 3:
                mediaPlayer = new IjkExoMediaPlayer(mAppContext);
                break;
            default:
                if (mUri != null) {
                    IjkMediaPlayer ijkMediaPlayer = new IjkMediaPlayer();
                    IjkMediaPlayer.native_setLogLevel(8);
                    // Decode type 1 enables hardware decoding including HEVC; any other value
                    // turns mediacodec off.
                    if (decodeType == 1) {
                        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 1);
                        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-hevc", 1);
                    } else {
                        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 0);
                    }
                    ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-auto-rotate", 1);
                    ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "opensles", 0);
                    ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "overlay-format", IjkMediaPlayer.SDL_FCC_RV32);
                    ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 1);
                    // With start-on-prepared off, the player waits for start(), leaving onPrepared
                    // and the target state in charge of when playback begins.
                    ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 0);
                    ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "http-detect-range-support", 0);
                    ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter", 48);
                    ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "packet-buffering", 0);
                    ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "fflags", 0);
                    ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "probsize", 10240);
                    ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "reconnect", 1);
                    ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "dns_cache_clear", 1);
                    // Kept for getDownloadSpeed and for the recording option set in
                    // stopCurrentRecording.
                    mIjkPlayer = ijkMediaPlayer;
                    // custom option: passes the stored server address to the player
                    mIjkPlayer.setOption(2018003, SharedPreferencesUtil.getString(BaseApplication.mContext, "ip_address", ""), 0);
                    mediaPlayer = ijkMediaPlayer;
                }
                break;
        }

        if (mSettings.getEnableDetachedSurfaceTextureView()) {
            mediaPlayer = new TextureMediaPlayer(mediaPlayer);
        }

        return mediaPlayer;
    }


    /**
     * Returns mStartTimeShift, the flag set by setTimeShiftStart, not the mIsTimeShift passed to
     * openUrl.
     */
    public boolean isTimeShift() {
        return mStartTimeShift;
    }

    public void setTimeShiftStart(boolean mStartTimeShift) {
        this.mStartTimeShift = mStartTimeShift;
    }

    public int getCurrentState() {
        return mCurrentState;
    }

    private String mUrl;
    private RecState mRecState;

    /**
     * 直接播放
     */
    public void playDirectUrl(String playUrl, int playerType, int decodeType) {
        SLog.log("ZHANGSAN", "当前是直连地址==>" + playUrl);
        stopCurrentRecording();
        if (mProxyHandler != null) {
            mProxyHandler.removeMessages(1021);
        }
        if (mP2pChannelId != null && !mP2pChannelId.equals("")) {
            P2PHelper.getInstance().stopChannel(mP2pChannelId);
            mP2pChannelId = "";
        }
        stop();
        createRenderView();
        mPlayerType = playerType;
        mDecodeType = decodeType;
        mP2pRetryCount = 0;
        mUrl = playUrl;
        openUrl(playUrl, false, mDefaultRecordTime);
        setPlayerStatus(STATE_PREPARING);
        start();
    }

    /**
     * A null URL is reported as an empty string.
     */
    public String getPlayUrl() {
        return mUrl != null && !mUrl.equals("") ? mUrl : "";
    }

    public String getP2pChannelId() {
        return mP2pChannelId;
    }


    /**
     * P2P播放
     */
    public void playP2p(String channelId, int playerType, int decodeType) {
        SLog.log("ZHANGSAN", "当前是P2P==>" + channelId);
        stopCurrentRecording();
        if (mProxyHandler != null) {
            mProxyHandler.removeMessages(1021);
        }
        // A different P2P channel playing before is closed, as a direct URL closes it.
        if (mP2pChannelId != null && !mP2pChannelId.equals("") && !mP2pChannelId.equals(channelId)) {
            P2PHelper.getInstance().stopChannel(mP2pChannelId);
        }
        this.mP2pChannelId = channelId;
        mUrl = "http://127.0.0.1:9908/" + mP2pChannelId + ".ts";
        setPlayerStatus(STATE_PREPARING);
        handler.removeMessages(0xf111);
        long stopStartTime = System.currentTimeMillis();
        stop();
        long stopEndTime = System.currentTimeMillis();
        SLog.log(TAG, "playProxy_IJK释放时间==>" + (stopEndTime - stopStartTime) / 1000 + "秒");
        mPlayerType = playerType;
        mDecodeType = decodeType;
        mP2pRetryCount = 0;
        openUrl(mUrl, false, mDefaultRecordTime);
        P2PHelper.getInstance().startP2P(mP2pChannelId, handler);
    }

    /**
     * p2p播放url
     */
    public void playNextUrl(String url) {
        if (mProxyHandler != null) {
            mProxyHandler.removeMessages(1021);
        }
        this.mUrl = url;
        createRenderView();
        start();
        SLog.log(TAG, "playP2P playNextUrl33333==>" + url);
    }

    /**
     * 创建渲染视图
     */
    public void createRenderView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            TextureRenderView renderView = new TextureRenderView(getContext());
            if (mMediaPlayer != null) {
                renderView.getSurfaceHolder().bindToMediaPlayer(mMediaPlayer);
                renderView.setVideoSize(mMediaPlayer.getVideoWidth(), mMediaPlayer.getVideoHeight());
                renderView.setVideoSampleAspectRatio(mMediaPlayer.getVideoSarNum(), mMediaPlayer.getVideoSarDen());
                renderView.setAspectRatio(3);
            }
            setRenderView(renderView);
        } else {
            setRenderView(new SurfaceRenderView(getContext()));
        }
    }

    /**
     * 停止当前录制
     */
    public void stopCurrentRecording() {
        if (mIjkPlayer != null) {
            mRecording = false;
            mRecordTitle = "";
            mRecordStatus = "";
            mRecordId = "";
            IjkRecorderManager.getInstans(BaseApplication.mContext).stopCurrentRecording();
            mIjkPlayer.setOption(2018002, "0", 0);
            SLog.log("onStartRecordingEvent", "stopRecording 停止录制");

        }
    }

    /**
     * Joins the recorder's two callback interfaces so mRecorderCallback can implement both as one
     * object.
     */
    private interface RecorderCallback extends IjkMediaRecorder.OnRecordCallBack, IjkMediaRecorder.OnRecordTsDeleteListener {
    }

    private boolean mRecording = false;


}
