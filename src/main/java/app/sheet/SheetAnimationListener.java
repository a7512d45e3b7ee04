/*
 * Copies each animated float into field j of the state of the behavior's MaterialShapeDrawable,
 * sets f_3 and invalidates the drawable so it redraws; without a drawable, updates are ignored.
 */
package app.sheet;

import android.animation.ValueAnimator;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import r4.MaterialShapeDrawable;

public final class SheetAnimationListener implements ValueAnimator.AnimatorUpdateListener {
	public final BottomSheetBehavior behavior;

	public SheetAnimationListener(BottomSheetBehavior bottomSheetBehavior) {
		this.behavior = bottomSheetBehavior;
	}

	@Override
	public final void onAnimationUpdate(ValueAnimator valueAnimator) {
		// The animator must produce Float values; otherwise this cast throws ClassCastException.
		float floatValue = (Float) valueAnimator.getAnimatedValue();
		MaterialShapeDrawable materialShapeDrawable = behavior.i;
		if (materialShapeDrawable != null) {
			MaterialShapeDrawable.MaterialShapeDrawableState materialShapeDrawableState = materialShapeDrawable.b;
			// An unchanged value skips the invalidate, so repeated frames cause no redraw.
			if (materialShapeDrawableState.j != floatValue) {
				materialShapeDrawableState.j = floatValue;
				materialShapeDrawable.f_3 = true;
				materialShapeDrawable.invalidateSelf();
			}
		}
	}
}
