/*
 * Holds a single message string set by its constructor.
 */
package com.brivetor.stv.events;

public class RemindTextEvent {
    public String msg ;
    public RemindTextEvent(String msg){
        this.msg = msg ;
    }
}
