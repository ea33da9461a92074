/*
 * Holds the app info reply. Both fields have getters only, so they can be filled only
 * reflectively, as a JSON mapper does.
 */
package com.brivetor.stv.bean;

/**
 * Reply of app/api/appinfo: result "0" = ok, img = QR code image path or URL.
 */
public class ApkInfoBean {

    private String result;
    private String img;

    public String getResult() {
        return result;
    }

    public String getImg() {
        return img;
    }
}
