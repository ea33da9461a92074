/*
 * Carries one login outcome over the event bus. The sender fills it through setters, or writes
 * type and error directly, before posting it.
 */
package com.brivetor.stv.events;

/**
 * Login result posted by LoginManager. type is "login_succeed" or "login_error"; error is the
 * refusal code or reason. loginType is 1 for an auto login, 0 for a manual one. type and error
 * are public and also have accessors, so both routes reach the same data.
 */
public class GuestLoginEvent {

    public String type;
    public String error;
    private int loginType;
    /**
     * validityPeriod and autoCode have setters but no getters, so subscribers cannot read them
     * through this class.
     */
    private int validityPeriod;
    private String autoCode;

    /**
     * type has a setter but no getter; subscribers read the public field directly.
     */
    public void setType(String type) {
        this.type = type;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public void setValidityPeriod(int validityPeriod) {
        this.validityPeriod = validityPeriod;
    }

    public void setAutoCode(String autoCode) {
        this.autoCode = autoCode;
    }
}
