/*
 * Describes one bound device, with read-only fields filled reflectively. activetime must be parsed
 * as a long before it can be used as a time. Unlike the cached beans, it is not Serializable.
 */
package com.brivetor.stv.bean;

/**
 * One sub-device bound to the account. activetime is an epoch time in ms, as text.
 */
public class DevicesBean {

    private String mac;
    private String code;
    private String activetime;

    public String getMac() {
        return mac;
    }

    public String getCode() {
        return code;
    }

    public String getActivetime() {
        return activetime;
    }

    @Override
    public String toString() {
        return "DevicesBean{mac='" + mac + "', code='" + code + "', activetime='" + activetime + "'}";
    }
}
