/*
 * Holds two strings; the constructor takes type first, then state.
 */
package com.brivetor.stv.events;

public class ChildrenLockEvent {
    public String mState;
    public String mType;

    public ChildrenLockEvent(String mType, String mState) {
        this.mState = mState;
        this.mType = mType;
    }
}
