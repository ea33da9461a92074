/*
 * Holds the four string fields of a patch-check reply, which can only be read through getters, and
 * toString prints all of them for logging.
 */
package com.zenroza.tinkerlib.bean;

/**
 * Reply of app/api/fixcheck: result "0" = no newer patch, "1" = patch at url, with its md5 and
 * version.
 */
public class CheckPatchBean {

    /**
     * A string, so "0" and "1" arrive as text; a value that was never set stays null.
     */
    private String result;
    private String url;
    private String md5;
    private String patchVersion;

    public String getResult() {
        return result;
    }

    public String getUrl() {
        return url;
    }

    public String getMd5() {
        return md5;
    }

    public String getPatchVersion() {
        return patchVersion;
    }

    @Override
    public String toString() {
        return "CheckPatchBean{result='" + result + "', url='" + url + "', md5='" + md5 + "', patchVersion='"
                + patchVersion + "'}";
    }
}
