// Stand-in for the ijkplayer sample widgets' InfoHudViewHolder (a debug overlay of player figures).
// There is no overlay: the figures are dropped.
package tv.danmaku.ijk.media.widget.media;

public class InfoHudViewHolder {
    public void setMediaPlayer(IMediaPlayer mp) {
    }

    public void updateLoadCost(long time) {
    }

    public void updateSeekCost(long time) {
    }
}
