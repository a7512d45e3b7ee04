/*
 * Stores the seek bar value in the fragment's brightness field while it moves, and writes it out
 * only when the user lets go. On release it sets it as the system screen brightness and applies it
 * to the fragment's window. If the app may not write system settings, a no-permission message
 * appears instead. A release with the fragment's brightnessMode equal to 1 still applies the value
 * and adds a notice.
 */
package app.ui;

import android.view.WindowManager;
import android.widget.SeekBar;

import app.config.AppUtils;

import com.als.logistic.R;

/**
 * Brightness seek bar listener
 */
public final class BrightnessSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final BrightnessFragment brightnessFragment;

    public BrightnessSeekListener(BrightnessFragment brightnessFragment) {
        this.brightnessFragment = brightnessFragment;
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        boolean canModify = false;
        // canWrite exists only from API 23 (M). Below that canModify stays false, so older devices
        // always take the no-permission branch.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            canModify = android.provider.Settings.System.canWrite(this.brightnessFragment.getActivity());
        }

        if (canModify) {
            android.provider.Settings.System.putInt(this.brightnessFragment.contentResolver,
                    android.provider.Settings.System.SCREEN_BRIGHTNESS,
                    this.brightnessFragment.brightness);
            WindowManager.LayoutParams layoutParams = this.brightnessFragment.window.getAttributes();
            // Window brightness is a 0–1 fraction, so the 0–255 value is scaled down; for example,
            // 128 becomes about 0.502.
            layoutParams.screenBrightness = this.brightnessFragment.brightness / 255.0f;
            this.brightnessFragment.window.setAttributes(layoutParams);
            if (this.brightnessFragment.brightnessMode == 1) {
                AppUtils.showNotice(this.brightnessFragment.rootLayout, "Please turn off auto brightness for this setting");
            }
        } else {
            String noPermissionMsg = this.brightnessFragment.getResources().getString(R.string.no_per_bright_settings);
            AppUtils.showMessage(this.brightnessFragment.getResources().getColor(R.color.colorVoilation),
                    this.brightnessFragment.rootLayout,
                    noPermissionMsg);
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        // no-op
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Values up to 20 are raised to 20, so the stored brightness is never below 20: progress 5
        // stores 20, progress 150 stores 150. fromUser is not checked, so changes made by code are
        // clamped too.
        if (progress <= 20) {
            this.brightnessFragment.brightness = 20;
        } else {
            this.brightnessFragment.brightness = progress;
        }
        int currentBrightness = this.brightnessFragment.brightness;
    }
}
