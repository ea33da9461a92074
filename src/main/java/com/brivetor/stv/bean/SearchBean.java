/*
 * Holds a search reply with read-only fields filled reflectively. getChannelList returns null, not
 * an empty list, when the reply had no channels.
 */
package com.brivetor.stv.bean;

import java.util.ArrayList;

/**
 * Reply of client/search: result "0" = ok, channelList = the channels found.
 */
public class SearchBean {

    private String result;
    private String message;
    private ArrayList<ChannelListBean> channelList;

    public String getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<ChannelListBean> getChannelList() {
        return channelList;
    }
}
