/*
 * Gathers one feedback report. The constructor copies the saved MAC and code, and setters fill the
 * remaining fields before Gson serializes the object to JSON.
 */
package com.brivetor.stv.feedback;

import android.content.Context;

import com.brivetor.stv.utils.SharedPreferencesUtil;

/**
 * A user's report about the channel being played. The box MAC and code saved by the last login are
 * taken when it is created; the rest is filled by OkListView and FeedbackActivity.
 */
public class FeedbackInfo {

    /**
     * Read once at construction, so a later login does not change a report that already exists.
     */
    private String mac;
    private String code;
    private String type;
    private String category;
    private String channelName;
    private String videoUrl;
    /**
     * "1" or "0", from the stored "live_decode" setting.
     */
    private String decoder;
    /**
     * "<feedback type><####><text>".
     */
    private String content;

    public FeedbackInfo(Context context) {
        mac = SharedPreferencesUtil.get(context, "live_sava_mac", "");
        code = SharedPreferencesUtil.get(context, "live_sava_code", "");
    }

    /**
     * The class has no getters; Gson reads the fields directly, so the field names become the JSON
     * keys.
     */
    public void setType(String type) {
        this.type = type;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setDecoder(String decoder) {
        this.decoder = decoder;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
