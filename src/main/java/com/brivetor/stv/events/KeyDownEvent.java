/*
 * Holds a single type string set by its constructor.
 */
package com.brivetor.stv.events;

public class KeyDownEvent {
    public String type;
    public KeyDownEvent(String keyevent){
        this.type = keyevent ;
    }
}
