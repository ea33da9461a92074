/*
 * Holds a single type string set by its constructor.
 */
package com.brivetor.stv.events;

public class PlayKeyEvent {
    public String mType;

    public PlayKeyEvent(String keyType) {
        this.mType = keyType;
    }
}
