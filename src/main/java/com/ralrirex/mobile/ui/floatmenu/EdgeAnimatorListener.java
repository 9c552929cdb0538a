/*
 * Applies each frame of the edge-snap animation by writing the animated int into the manager's
 * layoutParams.x and updating the window.
 */
package com.ralrirex.mobile.ui.floatmenu;

import android.animation.ValueAnimator;

final class EdgeAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    final FloatWindowManager owner;

    EdgeAnimatorListener(FloatWindowManager owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation)  {
        owner.layoutParams.x = (Integer) animation.getAnimatedValue();
        try {
            // Errors, such as the view being detached mid-animation, are caught per frame.
            owner.windowManager.updateViewLayout(owner.floatView, owner.layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
