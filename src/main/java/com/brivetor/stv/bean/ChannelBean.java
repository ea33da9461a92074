/*
 * Wraps one channel-list reply. All fields are read-only and filled reflectively.
 */
package com.brivetor.stv.bean;

import java.io.Serializable;

/**
 * Reply of client/channel/{categoryId}: result, message, content version and the category with its
 * channels. Cached whole by ACache.
 */
public class ChannelBean implements Serializable {

    private static final long serialVersionUID = 1L;
    private String result;
    private String message;
    private String contentVersion;
    private CategorysBean categorys;

    public String getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public String getContentVersion() {
        return contentVersion;
    }

    /**
     * Named getCategorysBean although the field is categorys; it returns null when the reply
     * carried no categorys.
     */
    public CategorysBean getCategorysBean() {
        return categorys;
    }
}
