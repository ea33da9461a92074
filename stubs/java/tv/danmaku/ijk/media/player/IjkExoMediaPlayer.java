// Stand-in for the modified ijkplayer's IjkExoMediaPlayer (ExoPlayer behind IMediaPlayer; the fork keeps it in
// tv.danmaku.ijk.media.player). It plays as AbstractMediaPlayer describes.
package tv.danmaku.ijk.media.player;

import android.content.Context;

public class IjkExoMediaPlayer extends AbstractMediaPlayer {
    /**
     * The context is ignored here; the real constructor keeps it to build its ExoPlayer.
     */
    public IjkExoMediaPlayer(Context context) {
    }
}
