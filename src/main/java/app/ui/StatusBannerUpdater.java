/*
 * Shows or hides the fragment's status banner from the stored malfunction and diagnostic flags. A
 * device malfunction or a pending malfunction also counts as a malfunction. The banner shows when
 * either flag is set or a banner is required, and is hidden otherwise.
 */
package app.ui;

import android.view.View;

import app.sync.AppSettings;

import com.als.logistic.R;

/**
 * Shows the malfunction / diagnostic banner
 */
public final class StatusBannerUpdater implements Runnable {
    public final DriverLogFragment2 fragment;

    public StatusBannerUpdater(DriverLogFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        boolean hasMalfunction = AppSettings.isMalfunction(this.fragment.getActivity());
        boolean hasDiagnostic = AppSettings.isDiagnostic(this.fragment.getActivity());

        // Other malfunction sources
        if (fragment.speedMonitor.isDeviceMalfunction(fragment.getActivity()) || AppSettings.isPendingMalfunction(fragment.getActivity())) {
            hasMalfunction = true;
        }

        if (hasMalfunction || hasDiagnostic || AppSettings.isBannerRequired(fragment.getActivity())) {
            fragment.statusBanner.setVisibility(View.VISIBLE);
            fragment.statusBanner.setBackgroundDrawable(fragment.getResources().getDrawable(R.drawable.mal_drawable));

            // Malfunction only gives the mal text. Diagnostic only gives the dia text and swaps in
            // the dia background. Both flags, or neither when the banner shows only because it is
            // required, give the combined text on the mal background.
            if (hasMalfunction && !hasDiagnostic) {
                fragment.statusTextView.setText(fragment.getString(R.string.mal));
            } else if (!hasMalfunction && hasDiagnostic) {
                fragment.statusTextView.setText(fragment.getString(R.string.dia));
                fragment.statusBanner.setBackgroundDrawable(fragment.getResources().getDrawable(R.drawable.dia_drawable));
            } else {
                fragment.statusTextView.setText(fragment.getString(R.string.mal_dia));
            }
        } else {
            fragment.statusBanner.setVisibility(View.GONE);
        }
    }
}
