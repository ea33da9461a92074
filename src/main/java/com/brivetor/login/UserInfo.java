/*
 * Collects the box, app and network details of one login request and exposes them through
 * snake_case getters, so a getter-based serializer emits keys such as app_name and wifi_mac
 * unchanged. Only ptl_version is fixed at construction. Every other field starts null until its
 * setter is called, so the caller fills each one before serializing. The command id comes from
 * CmdBase and must be set separately with setCmd.
 */
package com.brivetor.login;

/**
 * Login request sent to the native engine as JSON (fastjson, through the getters). The property
 * names are the wire names.
 */
public class UserInfo extends CmdBase {

    /**
     * Set only by the constructor and with no setter, so it stays the same for the life of the
     * object.
     */
    private String ptl_version;
    private String mac;
    private String code;
    private String app_name;
    private String app_package;
    private String app_version;
    private String app_patch_version;
    private String chipid;
    private String sw_version;
    private String run_data;
    private String wifi_mac;
    private String ethernet_mac;
    /**
     * Stored as given; no date format is checked or applied here.
     */
    private String c_date;

    /**
     * @param ptl_version protocol version reported by the engine
     */
    public UserInfo(String ptl_version) {
        this.ptl_version = ptl_version;
    }

    public String getPtl_version() {
        return ptl_version;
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

    public String getApp_name() {
        return app_name;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public String getApp_package() {
        return app_package;
    }

    public void setApp_package(String app_package) {
        this.app_package = app_package;
    }

    public String getApp_version() {
        return app_version;
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    public String getApp_patch_version() {
        return app_patch_version;
    }

    public void setApp_patch_version(String app_patch_version) {
        this.app_patch_version = app_patch_version;
    }

    public String getChipid() {
        return chipid;
    }

    public void setChipid(String chipid) {
        this.chipid = chipid;
    }

    public String getSw_version() {
        return sw_version;
    }

    public void setSw_version(String sw_version) {
        this.sw_version = sw_version;
    }

    public String getRun_data() {
        return run_data;
    }

    public void setRun_data(String run_data) {
        this.run_data = run_data;
    }

    public String getWifi_mac() {
        return wifi_mac;
    }

    public void setWifi_mac(String wifi_mac) {
        this.wifi_mac = wifi_mac;
    }

    public String getEthernet_mac() {
        return ethernet_mac;
    }

    public void setEthernet_mac(String ethernet_mac) {
        this.ethernet_mac = ethernet_mac;
    }

    public String getC_date() {
        return c_date;
    }

    public void setC_date(String c_date) {
        this.c_date = c_date;
    }

    @Override
    public String toString() {
        // Lists every field, printing unset ones as null, and reads cmd through getCmd since that
        // field is private to CmdBase.
        return "UserInfo{cmd=" + getCmd() + ", ptl_version='" + ptl_version + "', mac='" + mac + "', code='" + code
                + "', app_name='" + app_name + "', app_package='" + app_package + "', app_version='" + app_version
                + "', app_patch_version='" + app_patch_version + "', chipid='" + chipid + "', sw_version='"
                + sw_version + "', run_data='" + run_data + "', wifi_mac='" + wifi_mac + "', ethernet_mac='"
                + ethernet_mac + "', c_date='" + c_date + "'}";
    }
}
