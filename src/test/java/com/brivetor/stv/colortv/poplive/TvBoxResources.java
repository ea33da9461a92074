/*
 * Shadows Resources so that the framework's config_defaultInTouchMode reads false, while every
 * other boolean resource still comes from the real implementation.
 */
package com.brivetor.stv.colortv.poplive;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.res.Resources;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowResources;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * The host's framework configured as a TV box's: no touch screen, so windows start out of touch mode
 * (config_defaultInTouchMode is false) and a view can take focus before its window shows.
 */
@Implements(Resources.class)
public class TvBoxResources extends ShadowResources {
    /**
     * Resolved once, when the class loads. If the name were missing, getIdentifier would give 0,
     * which no real resource id has, so nothing would be overridden.
     */
    private static final int DEFAULT_IN_TOUCH_MODE = Resources.getSystem().getIdentifier("config_defaultInTouchMode", "bool", "android");
    @RealObject
    private Resources real;

    @Implementation
    protected boolean getBoolean(int id) {
        // For the touch-mode id the short-circuit returns false without reading the resource.
        // Other ids go through the @Direct reflector to the real Resources method, which skips
        // this shadow; calling real.getBoolean instead would re-enter this shadow and recurse.
        return id != DEFAULT_IN_TOUCH_MODE && reflector(ResourcesReflector.class, real).getBoolean(id);
    }

    @ForType(Resources.class)
    interface ResourcesReflector {
        @Direct
        boolean getBoolean(int id);
    }
}
