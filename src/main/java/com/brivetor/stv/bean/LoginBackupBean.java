/*
 * Serializable record of a full login response: the account with its cmsType and cmsUrl, a list of
 * further CMS URLs, wsUrl and fileUrl, session values such as token, mesc, magic and cekey, the
 * device mac and code, and flag, result and message fields. Every field is plain storage behind a
 * getter and setter, with no checks and no defaults beyond Java's own, null for objects and 0 for
 * result. toString prints every field, token and cekey included, so the whole record is visible
 * wherever that output goes.
 */
package com.brivetor.stv.bean;

import java.io.Serializable;
import java.util.List;

public class LoginBackupBean implements Serializable {

    /**
     * Fixed at 1 so saved instances still deserialize after compatible changes to the class.
     */
    private static final long serialVersionUID = 1L;
    /**
     * flag is stored as text; this class gives its values no meaning.
     */
    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    /**
     * result is an int here, unlike LoginResultBean where it is a String, so values cannot be
     * copied between the two without conversion.
     */
    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    /**
     * These fields are declared after the accessors that use them; Java resolves fields regardless
     * of where they appear in the class.
     */
    private String flag;
    private int result;
    private String account;
    private String cmsType;
    private String cmsUrl;
    private String currentTime;
    /**
     * currentTime and days are kept as text and never parsed here.
     */
    private String days;


    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getCmsType() {
        return cmsType;
    }

    public void setCmsType(String cmsType) {
        this.cmsType = cmsType;
    }
    public String getCmsUrl() {
        return cmsUrl;
    }

    public void setCmsUrl(String cmsUrl) {
        this.cmsUrl = cmsUrl;
    }

    public String getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(String currentTime) {
        this.currentTime = currentTime;
    }

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public String getEpgSystem() {
        return epgSystem;
    }

    public void setEpgSystem(String epgSystem) {
        this.epgSystem = epgSystem;
    }

    public String getMagic() {
        return magic;
    }

    public void setMagic(String magic) {
        this.magic = magic;
    }

    public String getMesc() {
        return mesc;
    }

    public void setMesc(String mesc) {
        this.mesc = mesc;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getPhoneCode() {
        return phoneCode;
    }

    public void setPhoneCode(String phoneCode) {
        this.phoneCode = phoneCode;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCekey() {
        return cekey;
    }

    public void setCekey(String cekey) {
        this.cekey = cekey;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made to it affect this bean.
     */
    public List<String> getCmsUrls() {
        return cmsUrls;
    }

    /**
     * Keeps the caller's list by reference; passing null leaves cmsUrls null, and getCmsUrls then
     * returns null.
     */
    public void setCmsUrls(List<String> cmsUrls) {
        this.cmsUrls = cmsUrls;
    }

    public String getWsUrl() {
        return wsUrl;
    }

    public void setWsUrl(String wsUrl) {
        this.wsUrl = wsUrl;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    private String epgSystem;
    private String magic;

    private String mesc;

    private String phoneCode;
    private String token;
    private String userAgent;
    private String message;
    private String code;
    private String cekey;
    private String mac;

    /**
     * Held alongside the single cmsUrl; nothing in this class keeps the list and cmsUrl in step.
     */
    private List<String> cmsUrls;
    private String wsUrl;
    private String fileUrl;

    /**
     * cmsUrls prints through List.toString, so an empty list shows as [] and a null one as null.
     */
    @Override
    public String toString() {
        return "LoginBackupBean{" +
                "flag='" + flag + '\'' + ", result=" + result  +
                ", account='" + account + '\'' +
                ", cmsType='" + cmsType + '\'' +
                ", cmsUrl='" + cmsUrl + '\'' +
                ", currentTime='" + currentTime + '\'' +
                ", days='" + days + '\'' +
                ", epgSystem='" + epgSystem + '\'' +
                ", magic='" + magic + '\'' +
                ", mesc='" + mesc + '\'' +
                ", message='" + message + '\'' +
                ", phoneCode='" + phoneCode + '\'' +
                ", token='" + token + '\'' +
                ", userAgent='" + userAgent + '\'' +
                ", mac='" + mac + '\'' +
                ", code='" + code + '\'' +
                ", cekey='" + cekey + '\'' +
                ", cmsUrls=" + cmsUrls +
                ", wsUrl='" + wsUrl + '\'' +
                ", fileUrl='" + fileUrl + '\'' +
                '}';
    }
}
