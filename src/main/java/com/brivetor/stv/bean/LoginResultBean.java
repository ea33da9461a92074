/*
 * Serializable login reply holding result, message, token, mesc and epgSystem, all as strings. The
 * fields are public as well as behind accessors, so reading or writing them either way has the
 * same effect.
 */
package com.brivetor.stv.bean;

import java.io.Serializable;

public class LoginResultBean implements Serializable{

    private static final long serialVersionUID = 1L;
    public String epgSystem;
    public  String result;
    public String mesc;
    public String message;
    public String token;
    public String getEpgSystem() {
        return epgSystem;
    }

    public void setEpgSystem(String epgSystem) {
        this.epgSystem = epgSystem;
    }
    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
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
    public String getToken() {
        return token;
    }
    public void setToken(String token) {
        this.token = token;
    }
    /**
     * Labels itself LoginBean in the output rather than with the class name, and prints epgSystem
     * last although it is declared first.
     */
    @Override
    public String toString() {
        return "LoginBean{result='" + result + "', mesc='" + mesc + "', message='"
                + message + "', token='" + token + "', epgSystem='" + epgSystem + "'}";
    }
}
