/*
 * Handles a user flip of the shift-switch control. Each branch writes the new state to the
 * application object, finishes the current activity, starts TabAct again and saves the same state
 * in settings. Turning the switch on sets the switched state only when the owner is not already
 * switched. Otherwise, and whenever the switch is turned off, the state is cleared.
 */
package app.ui;

import android.content.Intent;
import android.widget.CompoundButton;

import com.als.logistic.TabAct;
import com.als.logistic.UILApplication;

import app.sync.AppSettings;

public final class ShiftSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final DutyStatusFragment owner;

    public ShiftSwitchListener(DutyStatusFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.isPressed()) {
            if (isChecked) {

                if (!owner.isShiftSwitched) {
                    UILApplication.getInstance().setShiftSwitched(true);
                    // The activity is finished and a new TabAct is started, so the tab screen
                    // opens again after the state change.
                    owner.requireActivity().finish();
                    Intent switchIntent = new Intent(owner.requireActivity(), TabAct.class);
                    owner.startActivity(switchIntent);
                    AppSettings.setShiftSwitched(owner.requireActivity(), true);
                } else {
                    // A check while isShiftSwitched is already true clears the state instead of
                    // setting it.
                    buttonView.setChecked(isChecked);
                    UILApplication.getInstance().setShiftSwitched(false);
                    owner.requireActivity().finish();
                    Intent tabIntent = new Intent(owner.requireActivity(), TabAct.class);
                    owner.startActivity(tabIntent);
                    AppSettings.setShiftSwitched(owner.requireActivity(), false);
                }
            } else {
                buttonView.setChecked(isChecked);
                UILApplication.getInstance().setShiftSwitched(false);
                owner.requireActivity().finish();
                Intent tabIntent = new Intent(owner.requireActivity(), TabAct.class);
                owner.startActivity(tabIntent);
                AppSettings.setShiftSwitched(owner.requireActivity(), false);
            }
            // This runs for every user flip, whichever branch was taken.
            AppSettings.setPendingSync(owner.requireActivity(), true);
        }

    }
}
