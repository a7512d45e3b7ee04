/*
 * On a long press, smooth-scrolls the host's NestedScrollView by the negative of its current
 * offsets, then animates scrollY to 0 over one second.
 */
package app.ui;

import android.animation.ObjectAnimator;
import android.view.View;

import androidx.core.widget.NestedScrollView;

// Rola até o topo com um toque longo
public final class ScrollToTopListener implements View.OnLongClickListener {
    public final ScrollHost host;

    public ScrollToTopListener(ScrollHost host) {
        this.host = host;
    }

    @Override
    public final boolean onLongClick(View view) {
        NestedScrollView scrollView = host.canDotScrollView;
        scrollView.smoothScrollBy(
                0 - scrollView.getScrollX(),
                0 - scrollView.getScrollY()
        );
        ObjectAnimator anim = ObjectAnimator.ofInt(host.canDotScrollView, "scrollY", 0);
        anim.setDuration(1000L);
        anim.start();
        // Returning false reports the long press as not consumed.
        return false;
    }
}
