package app.ui.animation;

import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import easing.FastOutLinearInCurve;
import easing.FastOutSlowInCurve;
import easing.LinearOutSlowInCurve;

/**
 * Single shared interpolator instances. Any number of animations may use one at once, so none may
 * hold per-animation state.
 */
public final class AnimationConstants {
    public static final LinearInterpolator linearInterpolator = new LinearInterpolator();
    public static final FastOutSlowInCurve fastOutSlowInInterpolator = new FastOutSlowInCurve();
    public static final LinearOutSlowInCurve linearOutSlowInInterpolator = new LinearOutSlowInCurve();
    public static final FastOutLinearInCurve fastOutLinearInInterpolator = new FastOutLinearInCurve();
    public static final DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator();
}
