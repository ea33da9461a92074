/*
 * Marker annotation tagging handleMessage's RESPONSE_TYPE_* return codes.
 */
package com.brivetor.login;

public @interface RESPONSE_TYPE {
}
