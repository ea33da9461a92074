/*
 * Holds two strings; the constructor takes type first, then state.
 */
package com.brivetor.stv.events;

public class CallLockEvent {
    public String mState;
    public String mType;

    public CallLockEvent(String mType, String mState) {
        this.mState = mState;
        this.mType = mType;
    }
}
