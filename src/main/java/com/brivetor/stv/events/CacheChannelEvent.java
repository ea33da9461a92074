/*
 * Pairs a channel bean with a category id, both public and set once.
 */
package com.brivetor.stv.events;

import com.brivetor.stv.bean.ChannelBean;

public class CacheChannelEvent {

    public ChannelBean channelBean;
    public String categoryId;

    public CacheChannelEvent(ChannelBean channelBean, String categoryId) {
        this.channelBean = channelBean;
        this.categoryId = categoryId;
    }
}
