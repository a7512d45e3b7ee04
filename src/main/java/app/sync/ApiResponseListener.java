/*
 * A listener interface with one default no-op method, so implementers override only what they
 * need.
 */
package app.sync;

import com.constants.ScrollViewExt;

/** Told of the scroll changes of a ScrollViewExt; a listener that needs none keeps the default. */
public interface ApiResponseListener {
    default void onScrollChanged(ScrollViewExt scrollView, int x, int y, int oldX, int oldY) {
    }
}
