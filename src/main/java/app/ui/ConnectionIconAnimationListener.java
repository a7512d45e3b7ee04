/*
 * Sets the connection icon each time a blink animation on the fragment's icon ends, using the
 * stored status code and connection mode. Three mode and code pairs show a fixed drawable and stop
 * the fragment's sync animation. Any other state either leaves a solid icon in the theme colour or
 * starts blinkAnimation2 again, so the icon keeps blinking until one of these states is read.
 */
package app.ui;

import android.view.animation.Animation;

import com.als.logistic.R;
import com.als.logistic.UILApplication;

import app.config.AppUtils;
import app.sync.AppSettings;

public final class ConnectionIconAnimationListener implements Animation.AnimationListener {
    public final DutyStatusFragment host;

    public ConnectionIconAnimationListener(DutyStatusFragment dutyStatusFragment2) {
        this.host = dutyStatusFragment2;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        try {
            // A detached or finishing fragment has no activity to read settings from, so nothing
            // is changed.
            if (this.host.getActivity() != null && !this.host.getActivity().isFinishing()) {
                int type = AppSettings.getStatusCode(this.host.getActivity());
                int connectionType = AppSettings.getConnectionMode(this.host.getActivity());
                if (connectionType == 3 && type == 1009) {
                    this.host.bleIcon.setImageResource(R.drawable.ble_ic);
                } else if (connectionType == 2 && type == 1001) {
                    this.host.bleIcon.setImageResource(R.drawable.obd_active);
                } else if (connectionType != 1 || type != 1003) {
                    // Mode 1 with a network but without code 1003 stops the blinking and shows a
                    // solid tinted icon instead of swapping the image.
                    if (AppSettings.getConnectionMode(this.host.getActivity()) == 1 && AppUtils.isNetworkAvailable(this.host.getActivity())) {
                        this.host.blinkAnimation2.cancel();
                        this.host.bleIcon.setAlpha(1.0f);
                        this.host.bleIcon.setColorFilter(UILApplication.getInstance().getThemeColor());
                        return;
                    }
                    this.host.bleIcon.startAnimation(this.host.blinkAnimation2);
                    return;
                } else {
                    this.host.bleIcon.setImageResource(R.drawable.wifi_obd_active);
                }
                // Only the three matched branches reach this line, because both unmatched paths
                // return first.
                DutyStatusFragment.stopSyncAnimation(this.host);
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
