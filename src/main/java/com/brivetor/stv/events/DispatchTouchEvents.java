/*
 * Holds a single state string set by its constructor.
 */
package com.brivetor.stv.events;

public class DispatchTouchEvents {
    public String state;

    public DispatchTouchEvents(String state) {
        this.state = state;
    }
}
