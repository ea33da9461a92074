/*
 * Plain holder for the values that TinkerManager.getPatchUploadInfo reads from the installed
 * package and from shared preferences; every field is a string.
 */
package com.zenroza.tinkerlib.bean;

/**
 * Package name, version code and installed patch version sent with the patch check.
 */
public class PatchUploadInfo {

    private String packageName;
    /**
     * The package's integer version code as text, or "0" when the package lookup failed.
     */
    private String versionCode;
    private String patchVersion;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getPatchVersion() {
        return patchVersion;
    }

    public void setPatchVersion(String patchVersion) {
        this.patchVersion = patchVersion;
    }
}
