/*
 * Holds a single playkey string set by its constructor.
 */
package com.brivetor.stv.events;

public class UpdateKeyEvent {
    public String playkey;
    public UpdateKeyEvent(String playKey){
        this.playkey = playKey;
    }
}
