/*
 * Chains animations on a driver log screen: whenever an animation it listens to ends, it starts
 * the owner's slide animation on the malfunction layout, and it ignores start and repeat events.
 */
package app.ui;

import android.view.animation.Animation;

public final class AnimationEndListener implements Animation.AnimationListener {
    public final DriverLogFragment owner;

    public AnimationEndListener(DriverLogFragment opt2Monitor) {
        this.owner = opt2Monitor;
    }


    @Override
    public final void onAnimationEnd(Animation animation) {

        owner.malfunctionLay.startAnimation(owner.slideAnimation);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {

    }

    @Override
    public final void onAnimationStart(Animation animation) {


    }
}
