/*
 * Negative-button listener for the confirm dialog that takes no action when called.
 */
package app.ui;

import app.sync.ConfirmDialog;

public final class EmptyCallback implements ConfirmDialog.OnNegativeListener {

    @Override
    public final void onNegative() {
    }
}
