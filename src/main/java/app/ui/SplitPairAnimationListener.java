/*
 * Animation listener that, each time the blink animation on the split-pair warning ends, restarts
 * it while the "IsSplitPairTempViolation" preference is true and cancels it otherwise, so the
 * warning blinks until the flag clears.
 */
package app.ui;

import android.view.animation.Animation;

import prefs.PrefsHelper;

public final class SplitPairAnimationListener implements Animation.AnimationListener {

    public final DashboardFragment screen;

    public SplitPairAnimationListener(DashboardFragment screen) {
        this.screen = screen;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        try {
            // The activity check skips the work once the fragment is detached, where
            // requireContext would throw.
            if (screen.getActivity() != null) {
                // Keep blinking while the split-pair violation flag is set
                if (PrefsHelper.getPreferences(screen.requireContext()).getBoolean("IsSplitPairTempViolation", false)) {
                    screen.splitPairWarning.startAnimation(screen.blinkAnimation);
                } else {
                    screen.blinkAnimation.cancel();
                }
            }
        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {}

    @Override
    public final void onAnimationStart(Animation animation) {}
}
