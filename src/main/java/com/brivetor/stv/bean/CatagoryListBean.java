/*
 * Wraps one category id. The field has no setter, so it is filled reflectively, and the class is
 * Serializable so it can be stored inside its channel.
 */
package com.brivetor.stv.bean;

import java.io.Serializable;

/**
 * One category a channel belongs to (ChannelListBean.catagoryList). Only the id is read.
 */
public class CatagoryListBean implements Serializable {

    private static final long serialVersionUID = 1L;
    private String id;

    public String getId() {
        return id;
    }

    @Override
    public String toString() {
        return "CatagoryListBean{id='" + id + "'}";
    }
}
