package com.brivetor.stv.colortv.poplive.listenin;

/**
 * Holder for the playback callback interface; each callback gets the URL, player type and decode
 * type.
 */
public class PlayMonitor {
    public interface PlayMonitorListener {
        void onPlayProxy(String url, int playerType, int decodeType);
        void onPlayDirect(String url, int playerType, int decodeType);
    }
}
