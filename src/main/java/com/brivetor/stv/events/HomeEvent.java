/*
 * Holds one int key type, which defaults to HOME_KEY and is replaced by the constructor's
 * argument.
 */
package com.brivetor.stv.events;

public class HomeEvent {
    public static final int HOME_KEY = 1;
    public static final int RECENT_APPS = 2;
    private int mKeyType = HOME_KEY;

    public HomeEvent(int keyType) {
        setKeyType(keyType);
    }

    public int getKeyType() {
        return mKeyType;
    }


    /**
     * Takes any int; nothing here checks it against HOME_KEY or RECENT_APPS.
     */
    public void setKeyType(int keyType) {
        this.mKeyType = keyType;
    }
}
