/*
 * Receives the engine's login or reconnect reply. The JSON parser fills each field through its
 * snake_case setter, and callers read flag first to tell an error reply from a success. On success
 * the other fields carry the session details: cekey, the content server address and type, the
 * account and days. Any key missing from the JSON leaves its field null, so each value must be
 * checked before use.
 */
package com.brivetor.login;

/**
 * Login and reconnect reply from the engine. flag "e" marks an error reply whose result is the
 * refusal code. The property names are the wire names.
 */
public class VanillaInfo extends CmdBase {

    /**
     * Kept as text, so an error test compares strings rather than characters.
     */
    private String flag;
    private String result;
    private String cekey;
    private String cms_url;
    private String cms_type;
    private String account;
    private String days;
    private String phone_code;
    private String user_agent;

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getCekey() {
        return cekey;
    }

    public void setCekey(String cekey) {
        this.cekey = cekey;
    }

    public String getCms_url() {
        return cms_url;
    }

    public void setCms_url(String cms_url) {
        this.cms_url = cms_url;
    }

    public String getCms_type() {
        return cms_type;
    }

    public void setCms_type(String cms_type) {
        this.cms_type = cms_type;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public String getPhone_code() {
        return phone_code;
    }

    public void setPhone_code(String phone_code) {
        this.phone_code = phone_code;
    }

    public String getUser_agent() {
        return user_agent;
    }

    public void setUser_agent(String user_agent) {
        this.user_agent = user_agent;
    }

    @Override
    public String toString() {
        // Prints unset fields as null and reads cmd through getCmd, since that field is private to
        // CmdBase.
        return "VanillaInfo{cmd=" + getCmd() + ", flag='" + flag + "', result='" + result + "', cekey='" + cekey
                + "', cms_url='" + cms_url + "', cms_type='" + cms_type + "', account='" + account + "', days='"
                + days + "', phone_code='" + phone_code + "', user_agent='" + user_agent + "'}";
    }
}
