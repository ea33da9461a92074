/*
 * Holds one boolean taken from the constructor's connect argument.
 */
package com.brivetor.stv.events;

public class NetWorkEvent {
    public boolean state;

    public NetWorkEvent(boolean connect) {
        state = connect;
    }
}
