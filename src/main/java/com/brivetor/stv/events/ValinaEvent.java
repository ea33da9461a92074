/*
 * Holds one public message string with no constructor, starting as null.
 */
package com.brivetor.stv.events;

public class ValinaEvent {

    public String msg ;
}
