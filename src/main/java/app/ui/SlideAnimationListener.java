/*
 * Restarts owner.fadeInAnimation on contentLayout each time it ends, looping while
 * owner.trailerNumber is blank and cancelling it once a value is present.
 */
package app.ui;

import android.view.animation.Animation;

public final class SlideAnimationListener implements Animation.AnimationListener {
   public final DutyStatusFragment owner;

   public SlideAnimationListener(DutyStatusFragment owner) {
      this.owner = owner;
   }

   @Override
   public final void onAnimationEnd(Animation animation) {
      try {
         // Nothing happens once the fragment has no activity, and any exception raised here is
         // swallowed.
         if (this.owner.getActivity() != null) {
            // Keep repeating the animation while the value is still empty
            if (this.owner.trailerNumber.trim().isEmpty()) {
               this.owner.contentLayout.startAnimation(this.owner.fadeInAnimation);
            } else {
               this.owner.fadeInAnimation.cancel();
            }
         }
      } catch (Exception e) {
         e.fillInStackTrace();
      }

   }

   @Override
   public final void onAnimationRepeat(Animation animation) {
   }

   @Override
   public final void onAnimationStart(Animation animation) {
   }
}
