/*
 * Stand-in for the framework's hidden interface com.android.internal.util.Predicate: Fresco 1.5.0 uses it,
 * and the Android 15 framework of the host here (Robolectric) no longer has it.
 */
package com.android.internal.util;

public interface Predicate<T> {
    boolean apply(T t);
}
