/*
 * A dialog over the TabAct with two buttons: the status button runs a new HomeTabClickListener on
 * the clicked view and then closes, and the OK button only closes.
 */
package app.dialog;

import android.app.Dialog;
import android.os.Bundle;

import com.als.logistic.R;
import com.als.logistic.TabAct;

import app.ui.HomeTabClickListener;

/**
 * The main screen's warning that the saved duty status does not suit the vehicle (ShowWarningDialogTask shows it):
 * "Duty status" goes to the home tab, where the status is changed; "OK" closes it.
 */
public final class WarningDialog extends Dialog {
    public WarningDialog(TabAct activity) {
        super(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_warning);
        findViewById(R.id.warningStatusBtn).setOnClickListener(v -> {
            // The listener runs before dismiss, so it gets the view while the dialog is still
            // showing.
            new HomeTabClickListener().onClick(v);
            dismiss();
        });
        findViewById(R.id.warningOkBtn).setOnClickListener(v -> dismiss());
    }
}
