/*
 * Holds a single state string set by its constructor.
 */
package com.brivetor.stv.events;

public class LockStateEvent {
    public String state;

    public LockStateEvent(String state) {
        this.state = state;
    }
}
