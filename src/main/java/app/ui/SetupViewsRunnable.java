/*
 * Runnable that sets up the dashboard fragment's views once: header texts, marquee texts, gauges,
 * timer bindings, cycle layout and break-gauge color, then calls finishSetup. Every step runs
 * inside one try block, so an exception stops all remaining steps, finishSetup included.
 */
package app.ui;

import android.text.TextUtils;
import android.view.View;

import app.sync.ValidationHelper;

import com.als.logistic.R;

public final class SetupViewsRunnable implements Runnable {

    public final DashboardFragment screen;

    public SetupViewsRunnable(DashboardFragment screen) {
        this.screen = screen;
    }

    @Override
    public final void run() {
        try {
            screen.backImage.setImageResource(R.drawable.back_btn);
            screen.titleText.setText(screen.getResources().getString(R.string.summary));

            screen.marqueeTextPrimary.setHorizontallyScrolling(true);
            screen.marqueeTextPrimary.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            screen.marqueeTextPrimary.setSingleLine(true);
            screen.marqueeTextPrimary.setMarqueeRepeatLimit(-1);
            // Marquee text scrolls only while the view is selected; a repeat limit of -1 makes it
            // repeat without end.
            screen.marqueeTextPrimary.setSelected(true);

            screen.marqueeTextSecondary.setHorizontallyScrolling(true);
            screen.marqueeTextSecondary.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            screen.marqueeTextSecondary.setSingleLine(true);
            screen.marqueeTextSecondary.setMarqueeRepeatLimit(-1);
            screen.marqueeTextSecondary.setSelected(true);

            screen.totalGauge.setSeekModeEnabled(false);
            screen.breakGauge.setSeekModeEnabled(false);
            screen.driveGauge.setSeekModeEnabled(false);
            screen.cycleGauge.setSeekModeEnabled(false);
            screen.splitGauge.setSeekModeEnabled(false);
            screen.sleeperGauge.setSeekModeEnabled(false);
            screen.recapGauge.setSeekModeEnabled(false);
            screen.shiftGauge.setSeekModeEnabled(false);

            screen.refreshViews();
            screen.showOptionsMenu(false);

            DashboardFragment dateFragment = screen;
            DashboardFragment.bindHeader(dateFragment, dateFragment.headerData);
            DashboardFragment.bindSummary(screen);

            screen.bindTimer(screen.breakGauge, screen.breakText, screen.breakUsed, screen.breakRemaining);
            screen.bindTimer(screen.driveGauge, screen.driveText, screen.driveUsed, screen.driveRemaining);
            screen.bindTimer(screen.shiftGauge, screen.shiftText, screen.shiftUsed, screen.shiftRemaining);
            // Split and sleeper use the mode variant of the binding, with the flag false for split
            // and true for sleeper.
            screen.bindTimerWithMode(screen.splitGauge, screen.splitText, screen.splitUsed, screen.splitRemaining, false);
            screen.bindTimerWithMode(screen.sleeperGauge, screen.sleeperText, screen.sleeperUsed, screen.sleeperRemaining, true);

            // Only the "C 70/7" and "C 120/14" cycle rules get a bound cycle gauge and the cycle
            // layout handling; any other rule falls back to applyDefaultCycle. cycleRule must be
            // non-null here because equals is called on it.
            if (screen.cycleRule.equals("C 70/7") || screen.cycleRule.equals("C 120/14")) {
                screen.bindTimerWithMode(screen.cycleGauge, screen.cycleText, screen.cycleUsed, screen.cycleRemaining, false);
                if (screen.showAlternateCycle) {
                    screen.cycleLayout.setVisibility(View.INVISIBLE);
                    screen.cycleInfoLayout.setVisibility(View.INVISIBLE);
                    screen.alternateCycleLayout.setVisibility(View.VISIBLE);
                    screen.cycleDivider.setVisibility(View.GONE);
                }
                // Checked after the alternate-cycle step, so when both flags are set cycleLayout
                // ends GONE rather than INVISIBLE.
                if (screen.hideCycleDetails) {
                    screen.cycleLayout.setVisibility(View.GONE);
                    screen.cycleDetailLayout.setVisibility(View.GONE);
                }
                screen.updateCycleViews();
            } else {
                screen.applyDefaultCycle();
            }

            // Break-gauge color by remaining value: exactly 0 gives the violation color, negative
            // or above 30 the background color, and above 0 up to 30 the sleeper color; for
            // example 15 gives sleeper and 45 gives background.
            if (screen.breakRemaining <= 0 || screen.breakRemaining > 30) {
                if (screen.breakRemaining == 0) {
                    screen.breakGauge.setBarColor(screen.getResources().getColor(R.color.colorVoilation));
                } else {
                    screen.breakGauge.setBarColor(screen.getResources().getColor(R.color.hos_progress_newbg));
                }
            } else {
                screen.breakGauge.setBarColor(screen.getResources().getColor(R.color.colorSleeper));
            }

            // The status card turns silver when ValidationHelper reports the status inactive; it
            // is not reset to another color here.
            if (!ValidationHelper.isActive(screen.statusKey, screen.statusData, screen.statusSettings)) {
                screen.statusCard.setCardBackgroundColor(screen.getResources().getColor(R.color.silver));
            }

            screen.finishSetup();
        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }
}
