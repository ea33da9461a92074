/*
 * Holds one channel's programme guide: channelId and channel identify it, and programmes lists its
 * shows in the order they were deserialized.
 */
package com.brivetor.stv.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One channel's EPG inside ChannelEpgBean.
 */
public class EpgBean implements Serializable {

    private static final long serialVersionUID = 1L;
    private String channelId;
    private String channel;
    private ArrayList<ProgrammesBean> programmes;

    public String getChannelId() {
        return channelId;
    }

    public String getChannel() {
        return channel;
    }

    /**
     * Returns the list itself, or null if the reply had no programmes.
     */
    public ArrayList<ProgrammesBean> getProgrammes() {
        return programmes;
    }

    @Override
    public String toString() {
        return "EpgBean{channelId='" + channelId + "', channel='" + channel + "', programmes=" + programmes + "}";
    }
}
