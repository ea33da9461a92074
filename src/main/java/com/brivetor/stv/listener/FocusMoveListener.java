/*
 * A single callback interface with no arguments: onFocusMove.
 */
package com.brivetor.stv.listener;

public interface FocusMoveListener {
    void onFocusMove();
}
