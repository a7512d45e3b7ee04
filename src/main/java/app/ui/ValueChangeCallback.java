/*
 * On a positive answer from the confirm dialog, clears the report fragment's data and then reloads
 * it for fragment.currentSelection, in that order.
 */
package app.ui;

import app.sync.ConfirmDialog;

/**
 * Value change callback implementation
 */
public final class ValueChangeCallback implements ConfirmDialog.ValueListener {
    public final ReportFragment fragment;

    public ValueChangeCallback(ReportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPositive(int value) {
        this.fragment.clearData();
        this.fragment.loadData(fragment.currentSelection);
    }
}
