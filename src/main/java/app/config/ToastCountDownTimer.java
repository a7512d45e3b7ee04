/*
 * Keeps a toast visible for a chosen time by showing it again on each tick and cancelling it when
 * the countdown ends.
 */
package app.config;

import android.os.CountDownTimer;
import android.widget.Toast;

public final class ToastCountDownTimer extends CountDownTimer {
    public final Toast toast;

    public ToastCountDownTimer(long millisInFuture, Toast toast) {
        // Ticks come every 1000 ms. For example, a 5000 ms timer re-shows the toast about once a
        // second until onFinish cancels it.
        super(millisInFuture, 1000L);
        this.toast = toast;
    }

    @Override
    public final void onFinish() {
        this.toast.cancel();
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        this.toast.show();
    }
}
