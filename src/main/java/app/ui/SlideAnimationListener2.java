/*
 * Keeps the slide animation looping. When it ends and isLooping is set, it starts again on both
 * the left and right layouts. Otherwise the animation is cancelled, cleared from the target view,
 * and the hidden view is set to GONE.
 */
package app.ui;

import android.view.View;
import android.view.animation.Animation;

public final class SlideAnimationListener2 implements Animation.AnimationListener {
    public final DutyStatusFragment owner;

    public SlideAnimationListener2(DutyStatusFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        if (owner.isLooping) {
            owner.leftLayout.startAnimation(owner.slideAnimation);
            owner.rightLayout.startAnimation(owner.slideAnimation);
        } else {
            owner.slideAnimation.cancel();
            owner.targetView.clearAnimation();
            owner.hiddenView.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
