/*
 * Follows up a trailer-number save. It warns when the number passed in is blank. It then fades in
 * the content layout if the fragment's stored trailer number is blank, and cancels the fade-in
 * otherwise.
 */
package app.ui;

import app.config.AppUtils;

public final class TrailerSaveRunnable implements Runnable {
    public final DutyStatusFragment.LoadCompleteListener parent;
    public final String trailerNumber;

    public TrailerSaveRunnable(DutyStatusFragment.LoadCompleteListener parent, String trailerNumber) {
        this.parent = parent;
        this.trailerNumber = trailerNumber;
    }

    @Override
    public final void run() {
        if (trailerNumber.trim().isEmpty()) {
            AppUtils.showNotice(parent.fragment.messageLayout, "Trailer number not saved.");
        }
        // This checks the fragment's own field, not the number passed in, so the two checks can
        // disagree.
        if (parent.fragment.trailerNumber.trim().isEmpty()) {
            parent.fragment.contentLayout.startAnimation(parent.fragment.fadeInAnimation);
        } else {
            parent.fragment.fadeInAnimation.cancel();
        }
    }
}
