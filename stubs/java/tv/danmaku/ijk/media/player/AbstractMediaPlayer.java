// Stand-in for the body shared by the modified ijkplayer's players (AndroidMediaPlayer, IjkMediaPlayer,
// IjkExoMediaPlayer). A plain player that decodes nothing: it opens the URL over HTTP on its own thread
// and reports to the listeners on the main thread:
// - prepared once the URL answers; rendering start (3) on the first start();
// - an HLS playlist (#EXTM3U) gives the duration, the sum of its #EXTINF (a master playlist is followed to
//   its first variant); with #EXT-X-ENDLIST it completes when the position reaches that duration, without
//   it it is live: reloaded every 5 s (a pull each time) and never complete;
// - any other answer is a live stream, read and dropped: a pull every 5 s while bytes flow, buffering
//   start/end (701/702) when they stop for a second and resume, completion when it ends;
// - an error (1, -1004) when the URL cannot be read or stays silent for 15 s.
// The position advances with the clock while playing and not buffering; start, pause and seekTo act on it.
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.SurfaceHolder;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import tv.danmaku.ijk.media.player.misc.IMediaDataSource;
import tv.danmaku.ijk.media.widget.media.IMediaPlayer;

public abstract class AbstractMediaPlayer implements IMediaPlayer {
    private static final String TAG = "IjkStandIn";
    private static final int MEDIA_INFO_VIDEO_RENDERING_START = 3;
    private static final int MEDIA_INFO_BUFFERING_START = 701;
    private static final int MEDIA_INFO_BUFFERING_END = 702;
    private static final int MEDIA_ERROR_UNKNOWN = 1;
    private static final int MEDIA_ERROR_IO = -1004;
    private static final long STALL_MS = 1000;
    private static final int TIMEOUT_MS = 15000;
    private static final long PULL_MS = 5000;
    private static final long TICK_MS = 500;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private OnPreparedListener mOnPreparedListener;
    private OnCompletionListener mOnCompletionListener;
    private OnErrorListener mOnErrorListener;
    private OnInfoListener mOnInfoListener;
    private OnSeekCompleteListener mOnSeekCompleteListener;
    private OnPullStreamListener mOnPullStreamListener;

    private String mUrl;
    private Map<String, String> mHeaders;
    /** Raised by every prepare and stop; what an older loader posts is dropped. */
    private volatile int mSession;
    /** When the stream last gave bytes (SystemClock.elapsedRealtime). */
    private volatile long mLastDataAt;
    /** Bytes per second read from the stream. */
    protected volatile long mTcpSpeed;

    // Main thread only.
    private boolean mPrepared;
    private boolean mPlaying;
    private boolean mBuffering;
    private boolean mRenderingStarted;
    private boolean mCompleted;
    /** A live stream (not a playlist): its stalls are buffering. */
    private boolean mStreaming;
    /** A playlist with #EXT-X-ENDLIST: it completes at mDuration. */
    private boolean mEnded;
    private long mDuration;
    private long mPositionBase;
    private long mClockStart;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            mMainHandler.postDelayed(this, TICK_MS);
            if (mEnded && mPlaying && getCurrentPosition() >= mDuration) {
                complete();
            } else if (mStreaming && (SystemClock.elapsedRealtime() - mLastDataAt > STALL_MS) != mBuffering) {
                setBuffering(!mBuffering);
            }
        }
    };

    /**
     * The holder is ignored, so nothing is ever drawn; the real players render decoded video onto
     * this surface.
     */
    @Override
    public void setDisplay(SurfaceHolder sh) {
    }

    @Override
    public void setDataSource(Context context, Uri uri, Map<String, String> headers) {
        mUrl = uri.toString();
        mHeaders = headers;
    }

    @Override
    public void setDataSource(String path) {
        mUrl = path;
        mHeaders = null;
    }

    /**
     * The data source is never read here: the URL is cleared, so a later prepareAsync fails in the
     * loader (a null URL throws) and reports error (1, -1004), while the real players read the
     * media through this source.
     */
    @Override
    public void setDataSource(IMediaDataSource mediaDataSource) {
        mUrl = null;
        mHeaders = null;
    }

    @Override
    public void prepareAsync() {
        halt();
        final int session = mSession;
        final String url = mUrl;
        final Map<String, String> headers = mHeaders;
        mPrepared = mBuffering = mRenderingStarted = mCompleted = mStreaming = mEnded = false;
        mDuration = mPositionBase = mTcpSpeed = 0;
        new Thread(TAG) {
            @Override
            public void run() {
                load(session, url, headers);
            }
        }.start();
    }

    @Override
    public void start() {
        if (!mPrepared || mPlaying || (mCompleted && !mEnded)) {
            return;
        }
        if (mCompleted) {
            // a finished playlist plays again from its start
            mCompleted = false;
            mPositionBase = 0;
            mMainHandler.post(mTick);
        }
        mClockStart = SystemClock.elapsedRealtime();
        mPlaying = true;
        if (!mRenderingStarted) {
            mRenderingStarted = true;
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    info(MEDIA_INFO_VIDEO_RENDERING_START);
                }
            });
        }
    }

    @Override
    public void stop() {
        halt();
    }

    @Override
    public void pause() {
        if (mPlaying) {
            fold();
            mPlaying = false;
        }
    }

    /**
     * Release only resets here, so the player can be given a source and prepared again, unlike the
     * platform MediaPlayer, which cannot be used after release.
     */
    @Override
    public void release() {
        reset();
    }

    @Override
    public void reset() {
        halt();
        mUrl = null;
        mHeaders = null;
    }

    @Override
    public void seekTo(long msec) {
        if (!mPrepared) {
            return;
        }
        fold();
        mPositionBase = Math.max(0, mEnded ? Math.min(msec, mDuration) : msec);
        if (mCompleted && mEnded) {
            mCompleted = false;
            mMainHandler.post(mTick);
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                info(MEDIA_INFO_BUFFERING_START);
                if (mOnSeekCompleteListener != null) {
                    mOnSeekCompleteListener.onSeekComplete(AbstractMediaPlayer.this);
                }
                info(MEDIA_INFO_BUFFERING_END);
            }
        });
    }

    @Override
    public boolean isPlaying() {
        return mPlaying;
    }

    @Override
    public long getCurrentPosition() {
        long position = mPositionBase + (mPlaying && !mBuffering ? SystemClock.elapsedRealtime() - mClockStart : 0);
        return mEnded ? Math.min(position, mDuration) : position;
    }

    @Override
    public long getDuration() {
        return mDuration;
    }

    /**
     * Width, height and aspect ratio are always 0 here because nothing is decoded; the real
     * players report the values of the decoded video.
     */
    @Override
    public int getVideoWidth() {
        return 0;
    }

    @Override
    public int getVideoHeight() {
        return 0;
    }

    @Override
    public int getVideoSarNum() {
        return 0;
    }

    @Override
    public int getVideoSarDen() {
        return 0;
    }

    @Override
    public void setAudioStreamType(int streamtype) {
    }

    /**
     * This is ignored, so the screen is not kept on; the real players keep it on through the
     * surface holder while playing.
     */
    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        // nothing is decoded, so the video size never becomes known
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        mOnInfoListener = listener;
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        mOnSeekCompleteListener = listener;
    }

    @Override
    public void setOnTimedTextListener(OnTimedTextListener listener) {
        // nothing is decoded, so there is no subtitle text
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        // no media is buffered, so there is no buffered percentage
    }

    @Override
    public void setOnPullStreamListener(OnPullStreamListener listener) {
        mOnPullStreamListener = listener;
    }

    @Override
    public void setOnRecordingProgressListener(OnRecordingProgressListener listener) {
        // nothing is recorded
    }

    @Override
    public void setOnRecordingStatusListener(OnRecordingStatusListener listener) {
        // nothing is recorded
    }

    /** Ends the current session: its loader stops and nothing more is reported. */
    private void halt() {
        mSession++;
        mMainHandler.removeCallbacksAndMessages(null);
        fold();
        mPlaying = false;
        mPrepared = false;
    }

    /** Moves the clock's run so far into mPositionBase. */
    private void fold() {
        mPositionBase = getCurrentPosition();
        mClockStart = SystemClock.elapsedRealtime();
    }

    private void info(int what) {
        if (mOnInfoListener != null) {
            mOnInfoListener.onInfo(this, what, 0);
        }
    }

    private void setBuffering(boolean buffering) {
        fold();
        mBuffering = buffering;
        info(buffering ? MEDIA_INFO_BUFFERING_START : MEDIA_INFO_BUFFERING_END);
    }

    private void pulled() {
        if (mOnPullStreamListener != null) {
            mOnPullStreamListener.onPullStream(this);
        }
    }

    private void complete() {
        fold();
        mPlaying = false;
        mCompleted = true;
        mMainHandler.removeCallbacks(mTick);
        if (mOnCompletionListener != null) {
            mOnCompletionListener.onCompletion(this);
        }
    }

    /** Runs r on the main thread if the session is still the current one. */
    private void post(final int session, final Runnable r) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (session == mSession) {
                    r.run();
                }
            }
        });
    }

    /** The loader thread. */
    private void load(final int session, String url, Map<String, String> headers) {
        HttpURLConnection connection = null;
        try {
            connection = open(new URL(url), headers);
            InputStream in = new BufferedInputStream(connection.getInputStream());
            if (isPlaylist(in)) {
                long[] playlist = readPlaylist(connection.getURL(), in, headers);
                post(session, prepared(playlist, false));
                long okAt = System.currentTimeMillis();
                while (playlist[1] == 0) {
                    Thread.sleep(PULL_MS);
                    if (session != mSession) {
                        return;
                    }
                    try {
                        URL u = new URL(url);
                        final long[] reloaded = playlist = readPlaylist(u, open(u, headers).getInputStream(), headers);
                        okAt = System.currentTimeMillis();
                        post(session, new Runnable() {
                            @Override
                            public void run() {
                                mDuration = reloaded[0];
                                mEnded = reloaded[1] == 1;
                                if (mBuffering) {
                                    setBuffering(false);
                                }
                                pulled();
                            }
                        });
                    } catch (IOException e) {
                        if (System.currentTimeMillis() - okAt > TIMEOUT_MS) {
                            throw e;
                        }
                        post(session, new Runnable() {
                            @Override
                            public void run() {
                                if (!mBuffering) {
                                    setBuffering(true);
                                }
                            }
                        });
                    }
                }
            } else {
                mLastDataAt = SystemClock.elapsedRealtime();
                post(session, prepared(new long[]{0, 0}, true));
                byte[] buffer = new byte[16 * 1024];
                long pullAt = System.currentTimeMillis();
                long speedAt = pullAt;
                long bytes = 0;
                for (int n; session == mSession && (n = in.read(buffer)) >= 0; ) {
                    mLastDataAt = SystemClock.elapsedRealtime();
                    long now = System.currentTimeMillis();
                    bytes += n;
                    if (now - speedAt >= 1000) {
                        mTcpSpeed = bytes * 1000 / (now - speedAt);
                        bytes = 0;
                        speedAt = now;
                    }
                    if (now - pullAt >= PULL_MS) {
                        pullAt = now;
                        post(session, new Runnable() {
                            @Override
                            public void run() {
                                pulled();
                            }
                        });
                    }
                }
                post(session, new Runnable() {
                    @Override
                    public void run() {
                        complete();
                    }
                });
            }
        } catch (Exception e) {
            Log.w(TAG, "cannot play " + url, e);
            post(session, new Runnable() {
                @Override
                public void run() {
                    fold();
                    mPlaying = false;
                    mPrepared = false;
                    mMainHandler.removeCallbacks(mTick);
                    if (mOnErrorListener != null) {
                        mOnErrorListener.onError(AbstractMediaPlayer.this, MEDIA_ERROR_UNKNOWN, MEDIA_ERROR_IO);
                    }
                }
            });
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private Runnable prepared(final long[] playlist, final boolean streaming) {
        return new Runnable() {
            @Override
            public void run() {
                mDuration = playlist[0];
                mEnded = playlist[1] == 1;
                mStreaming = streaming;
                mPrepared = true;
                mMainHandler.post(mTick);
                if (mOnPreparedListener != null) {
                    mOnPreparedListener.onPrepared(AbstractMediaPlayer.this);
                }
            }
        };
    }

    private static HttpURLConnection open(URL url, Map<String, String> headers) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
        }
        int code = connection.getResponseCode();
        if (code / 100 != 2) {
            connection.disconnect();
            throw new IOException("HTTP " + code + " from " + url);
        }
        return connection;
    }

    private static boolean isPlaylist(InputStream in) throws IOException {
        byte[] head = new byte[7];
        int got = 0;
        in.mark(head.length);
        for (int n; got < head.length && (n = in.read(head, got, head.length - got)) > 0; ) {
            got += n;
        }
        in.reset();
        return new String(head, 0, got, "ISO-8859-1").equals("#EXTM3U");
    }

    /** {duration in ms (sum of #EXTINF), 1 if #EXT-X-ENDLIST}; a master playlist is followed to its first variant. */
    private static long[] readPlaylist(URL url, InputStream in, Map<String, String> headers) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
        double seconds = 0;
        boolean ended = false;
        boolean master = false;
        try {
            for (String line; (line = reader.readLine()) != null; ) {
                line = line.trim();
                if (line.startsWith("#EXTINF:")) {
                    seconds += Double.parseDouble(line.substring(8).split(",")[0].trim());
                } else if (line.startsWith("#EXT-X-ENDLIST")) {
                    ended = true;
                } else if (line.startsWith("#EXT-X-STREAM-INF")) {
                    master = true;
                } else if (master && !line.isEmpty() && !line.startsWith("#")) {
                    URL variant = new URL(url, line);
                    return readPlaylist(variant, open(variant, headers).getInputStream(), headers);
                }
            }
        } finally {
            reader.close();
        }
        return new long[]{Math.round(seconds * 1000), ended ? 1 : 0};
    }
}
