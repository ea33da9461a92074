/*
 * Holds a single state string set by its constructor.
 */
package com.brivetor.stv.events;

public class LoadAdultEvent {

    public String state;

    public LoadAdultEvent(String state) {
        this.state = state;
    }
}
