/*
 * When run, starts the fade-in animation on the owner's content layout if the trailer number is
 * empty or only whitespace, and cancels that animation otherwise.
 */
package app.ui;

public final class AnimationToggleRunnable implements Runnable {

    public final DutyStatusFragment owner;

    public AnimationToggleRunnable(DutyStatusFragment dutyStatusFragment2) {
        this.owner = dutyStatusFragment2;
    }

    @Override
    public final void run() {
        if (owner.trailerNumber.trim().isEmpty()) {
            owner.contentLayout.startAnimation(owner.fadeInAnimation);
        } else {
            owner.fadeInAnimation.cancel();
        }
    }
}
