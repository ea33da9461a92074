/*
 * Empty Serializable class whose only information is its type.
 */
package com.brivetor.stv.events;

import java.io.Serializable;

public class HeatReconnectFailEvent implements Serializable {
}
