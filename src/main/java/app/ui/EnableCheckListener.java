/*
 * Handles the user switching an exception on and off in the duty status screen, and sets the
 * switch back with a message whenever the change is refused. Cycle ids "3" and "4" are refused in
 * both directions. Turning on requires that no other exception or sync is active and that
 * validateStatus passes, and then a confirmation dialog opens. Turning off by hand is refused.
 */
package app.ui;

import android.widget.CompoundButton;

import com.als.logistic.R;

import app.config.AppUtils;
import app.dialog.MessageDialog;

public final class EnableCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final DutyStatusFragment host;

    public EnableCheckListener(DutyStatusFragment dutyStatusFragment) {
        this.host = dutyStatusFragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        // Changes made while the button is not pressed, such as setChecked calls from code, are
        // ignored.
        if (compoundButton.isPressed()) {
            String str = this.host.cycleId;
            // cycleId must not be null; this test comes before the checked state is read, so these
            // cycles cannot turn the switch on or off.
            if (str.equals("3") || this.host.cycleId.equals("4")) {
                AppUtils.showMessage(this.host.getResources().getColor(R.color.colorSleeper), this.host.messageLayout, this.host.getString(R.string.excp_usa_cycle_check));
                compoundButton.setChecked(false);
            } else if (z) {
                // clearPending runs on every attempt to turn on, even one that is then refused by
                // the checks below.
                this.host.clearPending();
                if (this.host.isPersonalUse || this.host.isYardMove || this.host.isAdverse || this.host.isSyncing) {
                    compoundButton.setChecked(false);
                    AppUtils.showMessage(this.host.getResources().getColor(R.color.colorSleeper), this.host.messageLayout, this.host.getString(R.string.already_enable_excp));
                } else if (this.host.validateStatus(this.host.exceptionCode, true)) {
                    try {
                        if (this.host.exceptionDialog != null && this.host.exceptionDialog.isShowing()) {
                            this.host.exceptionDialog.dismiss();
                        }
                        // Any open exception dialog is dismissed first so only one is ever on
                        // screen.
                        this.host.exceptionDialog = new MessageDialog(this.host.getActivity(), this.host.getString(R.string.canada_exception_note), this.host.new PopupHost());
                        // The switch stays checked while the dialog is open; a PopupHost of the
                        // fragment is passed to the dialog as its callback.
                        this.host.exceptionDialog.show();
                    } catch (Exception exception) {
                        exception.fillInStackTrace();
                    }
                } else {
                    compoundButton.setChecked(false);
                    AppUtils.showMessage(this.host.getResources().getColor(R.color.colorSleeper), this.host.messageLayout, this.host.sleeperText);
                }
            } else {
                AppUtils.showMessage(this.host.getResources().getColor(R.color.colorSleeper), this.host.messageLayout, this.host.getString(R.string.excp_reset_auto));
                // The switch is set back to checked, so the exception stays on.
                compoundButton.setChecked(true);
            }
        }
    }
}
