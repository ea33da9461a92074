// Stand-in for the modified ijkplayer's AndroidMediaPlayer (the platform MediaPlayer behind IMediaPlayer).
// It plays as AbstractMediaPlayer describes.
package tv.danmaku.ijk.media.player;

public class AndroidMediaPlayer extends AbstractMediaPlayer {
}
