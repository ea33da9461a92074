/*
 * Carries one heartbeat message: the inherited cmd selects its meaning, and cekey or message holds
 * the payload that goes with it.
 */
package com.brivetor.login;

/**
 * Heartbeat message from the engine. cmd 4 carries a new cekey, 5 asks the app to exit, 7 a
 * server message.
 */
public class HeartBeatInfo extends CmdBase {

    private String cekey;
    private String message;

    public String getCekey() {
        return cekey;
    }

    public void setCekey(String cekey) {
        this.cekey = cekey;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        // Reads cmd through getCmd because the field is private to CmdBase.
        return "HeartBeatInfo{cmd=" + getCmd() + ", cekey='" + cekey + "', message='" + message + "'}";
    }
}
