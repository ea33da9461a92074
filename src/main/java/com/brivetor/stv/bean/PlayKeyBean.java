/*
 * Both fields are read-only text filled reflectively; check result before using key.
 */
package com.brivetor.stv.bean;

/**
 * Reply of client/cwkey: result "0" = ok, key = the link-protect key added to play URLs.
 */
public class PlayKeyBean {

    private String result;
    private String key;

    public String getResult() {
        return result;
    }

    public String getKey() {
        return key;
    }
}
