/*
 * Forwards every scroll change of this ScrollView, after the superclass has handled it, to the
 * single listener set through setScrollViewListener.
 */
package com.constants;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import app.sync.ApiResponseListener;

/** A ScrollView that reports its scroll changes to one listener (the daily log screen). */
public class ScrollViewExt extends ScrollView {
    public ApiResponseListener scrollViewListener;

    public ScrollViewExt(Context context) {
        super(context);
    }

    public ScrollViewExt(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewListener(ApiResponseListener listener) {
        this.scrollViewListener = listener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        super.onScrollChanged(x, y, oldX, oldY);
        // With no listener set, scrolling works as usual and nothing is reported; setting a new
        // listener replaces the old one.
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, x, y, oldX, oldY);
        }
    }
}
