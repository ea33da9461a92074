package com.brivetor.stv.colortv.poplive.listenin;

/**
 * Holder for the callback interface through which the channel list and the EPG view ask for CMS
 * requests and show the channel name.
 */
public class ServerMonitor {

    public interface CmsDatraListener {
        void onSearch(String keyword);
        void onChannelName(String name, String number);
        void onSwitchEpg(String type, String channelId, String date, String clientTime, boolean autoPlay);
        void onSwitchArea(String categoryId);
    }

}
