/*
 * Wraps one tag id with a getter and a setter. It is Serializable so it can be stored inside a
 * cached channel.
 */
package com.brivetor.stv.bean;

import java.io.Serializable;

/**
 * One tag of a channel (ChannelListBean.tagList). FilterRequest matches channels by its id.
 */
public class TagListBean implements Serializable {

    private static final long serialVersionUID = 1L;
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        // Prints only the id, the one field the class holds.
        return "TagListBean{id='" + id + "'}";
    }
}
