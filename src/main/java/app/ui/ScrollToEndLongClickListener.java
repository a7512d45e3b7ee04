/*
 * On a long press, animates the scroll view over one second to a scrollY equal to its first
 * child's height, which reaches the bottom; returning false leaves the press unconsumed.
 */
package app.ui;

import android.animation.ObjectAnimator;
import android.view.View;

public class ScrollToEndLongClickListener implements View.OnLongClickListener{
    private final ScrollHost owner;

    public ScrollToEndLongClickListener(ScrollHost owner) {
        this.owner = owner;
    }

    @Override
    public boolean onLongClick(View view) {
        int height = owner.canDotScrollView.getChildAt(0).getHeight();
        ObjectAnimator.ofInt(owner.canDotScrollView, "scrollY", height).setDuration(1000L).start();
        return false;
    }
}
