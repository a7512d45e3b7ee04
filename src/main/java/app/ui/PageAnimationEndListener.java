/*
 * Animation listener that has the duty status screen refresh its alert each time the watched
 * animation ends. Start and repeat events do nothing.
 */
package app.ui;

import android.view.animation.Animation;

public final class PageAnimationEndListener implements Animation.AnimationListener {
    public final DutyStatusFragment owner;

    public PageAnimationEndListener(DutyStatusFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        owner.updateAlert();
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
