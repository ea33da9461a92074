/*
 * Login result holder with epgSystem, mesc, an int result, token, message, cekey and currentTime;
 * CmsLoginManager keeps one through setLoginResultBean. Unlike the other login beans in this
 * package it does not implement Serializable, so Java serialization rejects it where those beans
 * are accepted.
 */
package com.brivetor.stv.bean;

public class MavisInfo {

    private String epgSystem;
    private String mesc;
    private int result;
    private String token;
    private String message;
    private String cekey;
    /**
     * currentTime is kept as text; nothing in this class parses it.
     */
    private String currentTime;

    public String getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(String currentTime) {
        this.currentTime = currentTime;
    }

    public String getEpgSystem() {
        return epgSystem;
    }
    public void setEpgSystem( String epgSystem ) {
        this.epgSystem = epgSystem;
    }
    public String getMesc() {
        return mesc;
    }
    public void setMesc( String mesc ) {
        this.mesc = mesc;
    }
    /**
     * result is 0 until set, and as an int it cannot be absent, unlike the String result in
     * LoginResultBean.
     */
    public int getResult() {
        return result;
    }
    public void setResult( int result ) {
        this.result = result;
    }
    public String getToken() {
        return token;
    }
    public void setToken( String token ) {
        this.token = token;
    }
    public String getMessage() {
        return message;
    }
    public void setMessage( String message ) {
        this.message = message;
    }
    public String getCekey() {
        return cekey;
    }
    public void setCekey( String cekey ) {
        this.cekey = cekey;
    }


    @Override
    public String toString() {
        return "MavisInfo{" +
                "epgSystem='" + epgSystem + '\'' +
                ", mesc='" + mesc + '\'' +
                ", result=" + result +
                ", token='" + token + '\'' +
                ", message='" + message + '\'' +
                ", cekey='" + cekey + '\'' +
                ", currentTime='" + currentTime + '\'' +
                '}';
    }
}
