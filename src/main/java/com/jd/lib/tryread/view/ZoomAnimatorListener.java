/*
 * Ends the view's busy state for a zoom: when the animator finishes, the view's animating flag is
 * cleared. The start, cancel and repeat callbacks do nothing.
 */
package com.jd.lib.tryread.view;

import android.animation.Animator;

final class ZoomAnimatorListener implements Animator.AnimatorListener {
    final ZoomListView view;

    ZoomAnimatorListener(ZoomListView view) {
        this.view = view;
    }

    @Override
    public final void onAnimationStart(Animator animator) {

    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        // A cancelled ValueAnimator also reports end, so this covers cancellation too.
        view.animating = false;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {

    }

    @Override
    public final void onAnimationRepeat(Animator animator) {

    }
}
