/*
 * Holds a single state string set by its constructor.
 */
package com.brivetor.stv.events;

public class FullScreenEvent {
    public String mState;

    public FullScreenEvent(String state) {
        this.mState = state;
    }
}
