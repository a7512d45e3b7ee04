/*
 * Reacts to a click by acting on the dialog it was built with, using the action code fixed at
 * construction. Code 0 fills an event list dialog's search field and spinner from static values on
 * DutyStatusFragment, code 1 dismisses a fuel dialog, and any other code reports true to a login
 * alert dialog's callback and then dismisses it.
 */
package app.dialog;

import android.app.Dialog;
import android.view.View;

import app.callback.BooleanCallback;
import app.ui.DutyStatusFragment;

public final class ActionClickListener implements View.OnClickListener {

    public final int action;
    public final Dialog dialog;

    /**
     * The dialog must be the type that action selects, or the cast in onClick throws.
     */
    public ActionClickListener(Dialog dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // 0 means EventListDialog, 1 means FuelDialog, and any other value means LoginAlertDialog.
        switch (action) {
            case 0:
                final EventListDialog dialog1 = (EventListDialog) this.dialog;
                dialog1.searchInput.setText(DutyStatusFragment.cityName);
                final int cityLength = DutyStatusFragment.cityName.length();
                // Puts the cursor before the last character, so "Dallas" (6) selects at 5; an
                // empty name would give -1, and names of 50 or more characters are skipped.
                if (!DutyStatusFragment.cityName.isEmpty() && cityLength < 50)
                    dialog1.searchInput.setSelection(cityLength - 1);
                for (int i = 0; i < dialog1.items.size(); i++) {
                    if (DutyStatusFragment.lastAddress.equalsIgnoreCase(dialog1.items.get(i))) {
                        dialog1.spinner.setSelection(i);
                        break;
                    }
                }
                break;
            case 1:
                final FuelDialog fuelDialog = (FuelDialog) this.dialog;
                final int type = FuelDialog.DEFAULT_LOG_FLAG;
                fuelDialog.dismiss();
                break;
            default:
                final LoginAlertDialog confirmDialog = (LoginAlertDialog) this.dialog;
                ((BooleanCallback) confirmDialog.callback).onResult(true);
                confirmDialog.dismiss();
        }
    }
}
