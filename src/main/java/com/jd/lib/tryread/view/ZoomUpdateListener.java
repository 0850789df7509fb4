/*
 * Runs each frame of a zoom animation on the view's shared fields. It takes the animated scale and
 * shifts the translation so the focus point stays in place. Once the scale is at or above the base
 * scale, it clamps panning to the view's edges, then redraws.
 */
package com.jd.lib.tryread.view;

import android.animation.ValueAnimator;

final class ZoomUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final ZoomListView view;

    ZoomUpdateListener(ZoomListView view) {
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        view.scale = (Float) valueAnimator.getAnimatedValue();

        // Example: with translate 0, focusX 100 and scale going from 1 to 2, dx is -100, which
        // keeps the focus at screen x 100.
        float dx = view.focusX * (view.lastScale - view.scale);
        float dy = view.focusY * (view.lastScale - view.scale);
        view.translateX += dx;
        view.translateY += dy;
        view.minTranslateX = view.viewWidth - view.viewWidth * view.scale;
        view.minTranslateY = view.viewHeight - view.viewHeight * view.scale;
        if(view.translateX > 0) {
            if(view.scale >= view.baseScale) {
                view.translateX = 0;
            }
        } else if(view.translateX < view.minTranslateX) {
            if(view.scale >= view.baseScale) {
                view.translateX = view.minTranslateX;
            }
        }
        if(view.translateY > 0) {
            if(view.scale >= view.baseScale) {
                view.translateY = 0;
            }
        } else if(view.translateY < view.minTranslateY) {
            if(view.scale >= view.baseScale) {
                view.translateY = view.minTranslateY;
            }
        }
        view.invalidate();
        // Saved so that the next frame's shift uses only the change since this frame.
        view.lastScale = view.scale;
    }
}
