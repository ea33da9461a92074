/*
 * Serializable record for one server: its ip, a flag, and inbound and outbound network figures
 * held as doubles.
 */
package com.brivetor.stv.bean;

import java.io.Serializable;

public class ServerListBean implements Serializable{

    private static final long serialVersionUID = 1L;
    private double netIn;
    private double netOut;
    private String ip;
    private String flag;
    public String getFlag() {
        return flag;
    }
    public void setFlag(String flag) {
        this.flag = flag;
    }
    public double getNetIn() {
        return netIn;
    }
    /**
     * Takes an int and widens it to double, so a fractional value cannot be set through this
     * setter; for example 12 is stored and read back as 12.0.
     */
    public void setNetIn(int netIn) {
        this.netIn = netIn;
    }
    public double getNetOut() {
        return netOut;
    }
    public void setNetOut(int netOut) {
        this.netOut = netOut;
    }
    public String getIp() {
        return ip;
    }
    public void setIp(String ip) {
        this.ip = ip;
    }

    @Override
    public String toString() {
        return "ServerListBean{netIn=" + netIn + ", netOut=" + netOut + ", ip='" + ip + "', flag='" + flag + "'}";
    }
}
