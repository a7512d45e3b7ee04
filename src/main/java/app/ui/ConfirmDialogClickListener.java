/*
 * Dialog button handler that refreshes the owning document screen's list with an empty list and
 * fixed flags. It does the same whichever button was pressed.
 */
package app.ui;

import android.content.DialogInterface;

import java.util.ArrayList;

public final class ConfirmDialogClickListener implements DialogInterface.OnClickListener {

    public final DocumentFragment owner;

    public ConfirmDialogClickListener(DocumentFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        owner.refreshList(false, new ArrayList<>(), true);
    }
}
