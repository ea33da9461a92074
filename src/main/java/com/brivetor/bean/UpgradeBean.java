/*
 * Serializable holder of upgrade data: status, download url, version name, md5 and change text. It
 * has getters only, so its private fields are filled by deserialization or reflection.
 */
package com.brivetor.bean;

import java.io.Serializable;

public class UpgradeBean implements Serializable {

    private String status;
    private String url;
    private String versionname;
    private String md5;
    private String updatecontent;

    public String getStatus() {
        return status;
    }

    public String getUrl() {
        return url;
    }

    public String getVersionname() {
        return versionname;
    }

    public String getMd5() {
        return md5;
    }

    public String getUpdatecontent() {
        return updatecontent;
    }
}
