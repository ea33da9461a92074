/*
 * Holds a single boolean set once by the constructor.
 */
package com.brivetor.stv.events;

public class ExitAppEvent {

    public boolean mExit;

    public ExitAppEvent(boolean isExit) {
        mExit = isExit;
    }
}
