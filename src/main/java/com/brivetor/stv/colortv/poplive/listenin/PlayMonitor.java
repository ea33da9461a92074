package com.brivetor.stv.colortv.poplive.listenin;

/**
 * Holder for the playback callback interface; each callback gets the event plus two integer codes.
 */
public class PlayMonitor {
    public interface PlayMonitorListener {
        void onPlayStopped(String event, int what, int extra);
        void onPlayStarted(String event, int what, int extra);
    }
}
