/*
 * Both fields are read-only text filled reflectively.
 */
package com.brivetor.stv.bean;

import java.io.Serializable;

/**
 * Reply of client/fccs: result "0" = ok. servers is one string such as ["h:p","h:p"], which the
 * presenter splits itself. Cached by ACache.
 */
public class FccsBean implements Serializable {

    private static final long serialVersionUID = 1L;
    private String result;
    private String servers;

    public String getResult() {
        return result;
    }

    /**
     * Null when the reply omits servers, so check it before splitting.
     */
    public String getServers() {
        return servers;
    }
}
