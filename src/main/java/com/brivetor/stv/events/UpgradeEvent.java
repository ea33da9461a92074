/*
 * Empty class whose only information is its type.
 */
package com.brivetor.stv.events;

public class UpgradeEvent {
}
