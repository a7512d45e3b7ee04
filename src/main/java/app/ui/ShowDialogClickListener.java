/*
 * On a dialog button press, opens a FuelDialog with the duty status fragment's context and a new
 * FuelDialogCallback from that fragment, then dismisses the pressed dialog.
 */
package app.ui;

import android.content.DialogInterface;

import app.dialog.FuelDialog;

/**
 * Show dialog click listener
 */
public final class ShowDialogClickListener implements DialogInterface.OnClickListener {
    public final DutyStatusFragment fragment;

    public ShowDialogClickListener(DutyStatusFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        new FuelDialog(this.fragment.getContext(), this.fragment.new FuelDialogCallback()).show();
        dialog.dismiss();
    }
}
