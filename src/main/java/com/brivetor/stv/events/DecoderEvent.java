/*
 * Holds one public int with no constructor, so it starts at 0.
 */
package com.brivetor.stv.events;

public class DecoderEvent {
    public int type;
}
