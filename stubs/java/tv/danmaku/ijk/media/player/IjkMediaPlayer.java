// Stand-in for the modified ijkplayer's IjkMediaPlayer (the FFmpeg-based player). No native library is
// loaded: it plays as AbstractMediaPlayer describes, and the options, which steer FFmpeg and the decoders,
// are accepted and have no effect.
package tv.danmaku.ijk.media.player;

public class IjkMediaPlayer extends AbstractMediaPlayer {
    public static final int OPT_CATEGORY_FORMAT = 1;
    public static final int OPT_CATEGORY_CODEC = 2;
    public static final int OPT_CATEGORY_PLAYER = 4;
    /** The fourcc 'RV32'. */
    public static final int SDL_FCC_RV32 = 0x32335652;

    /**
     * The level is ignored here; the real method sets the native player's log level.
     */
    public static void native_setLogLevel(int level) {
    }

    public void setOption(int category, String name, long value) {
    }

    /** Bytes per second read from the stream. */
    public long getTcpSpeed() {
        // Here this is the rate the loader measures over about each second of a plain stream; it
        // stays 0 for a playlist and is reset to 0 by prepareAsync. The real method reports the
        // native player's measured TCP speed.
        return mTcpSpeed;
    }
}
