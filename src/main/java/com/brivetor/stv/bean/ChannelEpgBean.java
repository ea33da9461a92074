/*
 * Serializable response record for a channel's programme guide: a result string, a message, a
 * content version and the list of EpgBean entries. PlayEpgManager keeps one of these as the guide
 * currently in use.
 */
package com.brivetor.stv.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ChannelEpgBean implements Serializable {

    private static final long serialVersionUID = 1L;
    private String result;
     private String message;
     private ArrayList<EpgBean> epg;
     private String contentVersion;
    public String getResult() {
        return result;
    }
    public void setResult(String result) {
        this.result = result;
    }
    public String getMessage() {
        return message;
    }
    public void setMessage(String message) {
        this.message = message;
    }
    public ArrayList <EpgBean> getEpg() {
        return epg;
    }
    public void setEpg(ArrayList <EpgBean> epg) {
        this.epg = epg;
    }
    public String getContentVersion() {
        return contentVersion;
    }
    public void setContentVersion(String contentVersion) {
        this.contentVersion = contentVersion;
    }
    
    
    /**
     * Static accessor for the class's serialVersionUID, which always returns the constant 1.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }
    /**
     * Prints the whole epg list through each EpgBean's own toString, so long guides give long
     * output.
     */
    @Override
    public String toString() {
        return "ChannelEpgBean{result='" + result + "', message='" + message + "', epg=" + epg + ", contentVersion='"
                + contentVersion + "'}";
    }
     
}
