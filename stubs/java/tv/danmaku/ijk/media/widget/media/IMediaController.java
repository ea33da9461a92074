// Stand-in for the modified ijkplayer sample widgets' IMediaController (the time-shift control bar).
// Only the members the app calls; the app has no controller of its own to hand over.
package tv.danmaku.ijk.media.widget.media;

import android.view.View;

public interface IMediaController {
    void setMediaPlayer(MediaPlayerControl player);

    void setAnchorView(View view);

    void setEnabled(boolean enabled);

    boolean isShowing();

    void show();

    void hide();

    /** Refreshes the play/pause state shown after show(). */
    void updatePausePlay();

    /** Leaves time-shift for the live edge, given in ms. */
    void startLivePlay(int livePosition);

    /** The fork's own copy of android.widget.MediaController.MediaPlayerControl. */
    interface MediaPlayerControl {
        void start();

        void pause();

        int getDuration();

        int getCurrentPosition();

        void seekTo(int pos);

        boolean isPlaying();

        int getBufferPercentage();
    }
}
