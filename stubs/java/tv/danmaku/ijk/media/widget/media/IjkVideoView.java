// Stand-in for the modified ijkplayer sample widgets' IjkVideoView, an XML-inflatable FrameLayout around an
// IjkMediaPlayer (the stand-in, which draws nothing). It keeps the player's state (-1 error, 0 idle,
// 1 preparing, 2 prepared, 3 playing, 4 paused, 5 completed), starts playback once prepared if start() was
// asked for, and hands the player's events to the listeners set here. Only the members the app calls.
package tv.danmaku.ijk.media.widget.media;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class IjkVideoView extends FrameLayout {
    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_PLAYBACK_COMPLETED = 5;

    private IjkMediaPlayer mMediaPlayer;
    private int mCurrentState = STATE_IDLE;
    private int mTargetState = STATE_IDLE;

    private IMediaPlayer.OnPreparedListener mOnPreparedListener;
    private IMediaPlayer.OnCompletionListener mOnCompletionListener;
    private IMediaPlayer.OnErrorListener mOnErrorListener;
    private IMediaPlayer.OnInfoListener mOnInfoListener;
    private IMediaPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener;
    private IMediaPlayer.OnSeekCompleteListener mOnSeekCompleteListener;
    private IMediaPlayer.OnRecordingStatusListener mOnRecordingStatusListener;
    private IMediaPlayer.OnRecordingProgressListener mOnRecordingProgressListener;
    private IMediaPlayer.OnPullStreamListener mOnPullStreamListener;

    private final IMediaPlayer.OnPreparedListener mPreparedListener = new IMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(IMediaPlayer mp) {
            mCurrentState = STATE_PREPARED;
            if (mOnPreparedListener != null) {
                mOnPreparedListener.onPrepared(mp);
            }
            if (mTargetState == STATE_PLAYING) {
                start();
            }
        }
    };

    private final IMediaPlayer.OnCompletionListener mCompletionListener = new IMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(IMediaPlayer mp) {
            mCurrentState = STATE_PLAYBACK_COMPLETED;
            mTargetState = STATE_PLAYBACK_COMPLETED;
            if (mOnCompletionListener != null) {
                mOnCompletionListener.onCompletion(mp);
            }
        }
    };

    /**
     * The listener's answer is ignored and true is always returned; the sample IjkVideoView shows
     * an error dialog when no listener is set or it returns false.
     */
    private final IMediaPlayer.OnErrorListener mErrorListener = new IMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra) {
            mCurrentState = STATE_ERROR;
            mTargetState = STATE_ERROR;
            if (mOnErrorListener != null) {
                mOnErrorListener.onError(mp, what, extra);
            }
            return true;
        }
    };

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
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

    public void setmOnBufferingUpdateListener(IMediaPlayer.OnBufferingUpdateListener l) {
        mOnBufferingUpdateListener = l;
    }

    public void setmOnSeekCompleteListener(IMediaPlayer.OnSeekCompleteListener l) {
        mOnSeekCompleteListener = l;
    }

    public void setmOnRecordingStatusListener(IMediaPlayer.OnRecordingStatusListener l) {
        mOnRecordingStatusListener = l;
    }

    public void setmOnRecordingProgressListener(IMediaPlayer.OnRecordingProgressListener l) {
        mOnRecordingProgressListener = l;
    }

    public void setmOnPullStreamListener(IMediaPlayer.OnPullStreamListener l) {
        mOnPullStreamListener = l;
    }

    /** Opens path in a new player; it plays once prepared if start() is (or was) called. */
    public void setVideoPath(String path) {
        // The player is made at once, and it is always an IjkMediaPlayer; the sample IjkVideoView
        // opens it only once its render surface exists and picks the player type from Settings.
        release(false);
        mMediaPlayer = new IjkMediaPlayer();
        mMediaPlayer.setOnPreparedListener(mPreparedListener);
        mMediaPlayer.setOnCompletionListener(mCompletionListener);
        mMediaPlayer.setOnErrorListener(mErrorListener);
        // The field's value is handed over here, so an info listener set after setVideoPath never
        // reaches the current player; the sample IjkVideoView gives the player its own listener,
        // which reads the field on each event.
        mMediaPlayer.setOnInfoListener(mOnInfoListener);
        mMediaPlayer.setOnBufferingUpdateListener(mOnBufferingUpdateListener);
        mMediaPlayer.setOnSeekCompleteListener(mOnSeekCompleteListener);
        mMediaPlayer.setOnRecordingStatusListener(mOnRecordingStatusListener);
        mMediaPlayer.setOnRecordingProgressListener(mOnRecordingProgressListener);
        mMediaPlayer.setOnPullStreamListener(mOnPullStreamListener);
        mMediaPlayer.setDataSource(path);
        mMediaPlayer.prepareAsync();
        mCurrentState = STATE_PREPARING;
    }

    /** The fork's variant with decoder settings; nothing is decoded here, so they change nothing. */
    public void setVideoPath(String path, int decoder, int codecThreadNum) {
        setVideoPath(path);
    }

    public void start() {
        if (isInPlaybackState()) {
            mMediaPlayer.start();
            mCurrentState = STATE_PLAYING;
        }
        mTargetState = STATE_PLAYING;
    }

    public void pause() {
        if (isInPlaybackState() && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            mCurrentState = STATE_PAUSED;
        }
        mTargetState = STATE_PAUSED;
    }

    public boolean isPlaying() {
        return isInPlaybackState() && mMediaPlayer.isPlaying();
    }

    public int getDuration() {
        return isInPlaybackState() ? (int) mMediaPlayer.getDuration() : -1;
    }

    public int getCurrentPosition() {
        return isInPlaybackState() ? (int) mMediaPlayer.getCurrentPosition() : 0;
    }

    /**
     * A seek asked for before the player is prepared is dropped in this stub; the sample
     * IjkVideoView keeps it and seeks once prepared.
     */
    public void seekTo(int msec) {
        if (isInPlaybackState()) {
            mMediaPlayer.seekTo(msec);
        }
    }

    public int getCurrentState() {
        return mCurrentState;
    }

    public IjkMediaPlayer getIjkMediaPlayer() {
        return mMediaPlayer;
    }

    public void stopPlayback() {
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
            mCurrentState = STATE_IDLE;
            mTargetState = STATE_IDLE;
        }
    }

    public void release(boolean cleartargetstate) {
        if (mMediaPlayer != null) {
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
            mCurrentState = STATE_IDLE;
            if (cleartargetstate) {
                mTargetState = STATE_IDLE;
            }
        }
    }

    /** Nothing plays in the background here, so there is nothing to stop. */
    public void stopBackgroundPlay() {
    }

    /** Nothing records here, so there is nothing to stop. */
    public void stopRecording() {
    }

    private boolean isInPlaybackState() {
        return mMediaPlayer != null && mCurrentState != STATE_ERROR && mCurrentState != STATE_IDLE && mCurrentState != STATE_PREPARING;
    }
}
