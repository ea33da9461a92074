/*
 * Carries the title, play URL and play key of one catch-up programme between screens. It is
 * Serializable so it can travel as an Intent extra.
 */
package com.brivetor.stv.bean;

import java.io.Serializable;

/**
 * Catch-up programme handed to PlayBackActivity as the "backplay_bean" extra.
 */
public class PlayBackBean implements Serializable {

    private static final long serialVersionUID = 1L;
    private String title;
    private String playUrl;
    private String playkey;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public String getPlaykey() {
        return playkey;
    }

    public void setPlaykey(String playkey) {
        this.playkey = playkey;
    }

    @Override
    public String toString() {
        // Includes playkey, so logging this object also prints the key.
        return "PlayBackBean{title='" + title + "', playUrl='" + playUrl + "', playkey='" + playkey + "'}";
    }
}
