/*
 * Holds a callback for an animation's start and for its end view with a category id and name.
 */
package com.brivetor.stv.colortv.poplive.listenin;

import android.view.View;

public class BezierAnimListener {
    public interface BezierAnims {
        void onAnimate(View endView, String categoryId, String categoryName);
        void onAnimationStart();
    }
}
