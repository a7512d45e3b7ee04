/*
 * Decides, each time the fragment's blink animation ends, whether to run it again. While any of
 * four exception flags stays set, the view keeps blinking at full alpha; otherwise the animation
 * is cancelled and the view is hidden with zero alpha.
 */
package app.ui;

import android.view.View;
import android.view.animation.Animation;

public final class VisibilityAnimationListener implements Animation.AnimationListener {
    public final DutyStatusFragment owner;

    public VisibilityAnimationListener(DutyStatusFragment dutyStatusFragment2) {
        this.owner = dutyStatusFragment2;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        try {
            // Flags are reloaded before the check, and even when the activity is gone, so the
            // decision uses current values.
            this.owner.loadUnidentifiedFlags();
            if (this.owner.getActivity() != null && !this.owner.getActivity().isFinishing()) {
                if (this.owner.isAdverseException || this.owner.isAdverseEnabled || this.owner.hasPendingDeferral || this.owner.agricultureExempt) {
                    this.owner.animatedView.setAlpha(1.0f);
                    this.owner.animatedView.startAnimation(this.owner.blinkAnimation);
                    return;
                }
                this.owner.blinkAnimation.cancel();
                this.owner.animatedView.setVisibility(View.GONE);
                this.owner.animatedView.setAlpha(0.0f);
            }
        } catch (Exception exception) {
            exception.fillInStackTrace();
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
