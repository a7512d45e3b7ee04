package app.ui;

import android.view.MotionEvent;
import android.view.View;

/**
 * Parent intercept touch listener
 */
public final class ParentInterceptTouchListener implements View.OnTouchListener {

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        /*Disallow the touch request for parent scroll on touch of child view*/
        v.getParent().requestDisallowInterceptTouchEvent(true);
        // Returning false leaves the event unconsumed, so the child view still handles its own
        // touch after blocking parent interception.
        return false;
    }
}
