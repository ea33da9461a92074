/*
 * Holds a single boolean set once by the constructor.
 */
package com.brivetor.stv.events;

public class ActivityEvents {

    public boolean mReplay;

    public ActivityEvents(boolean isReplay) {
        this.mReplay = isReplay;
    }

}
