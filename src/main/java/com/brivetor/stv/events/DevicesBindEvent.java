/*
 * Holds four values from its constructor.
 */
package com.brivetor.stv.events;

public class DevicesBindEvent {
    public String mMac;
    public String mCode;
    public String mType;
    public int mIndex;

    /**
     * devname is stored in mType and lineNumb in mIndex.
     */
    public DevicesBindEvent(String mac, String code, String devname, int lineNumb) {
        this.mMac = mac;
        this.mCode = code;
        this.mType = devname;
        this.mIndex = lineNumb;
    }
}
