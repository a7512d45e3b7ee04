/*
 * Long-press handler that puts a fixed download address on the system clipboard as plain text
 * labelled "Copied".
 */
package app.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

public final class CopyAppLinkLongClickListener implements View.OnLongClickListener {
    public final DutyStatusFragment owner;

    public CopyAppLinkLongClickListener(DutyStatusFragment owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onLongClick(View v) {
        ClipboardManager clipboard = (ClipboardManager) owner.requireActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Copied", "https://downloads.example/app/app.apk");
        clipboard.setPrimaryClip(clip);
        // Returning true marks the long press as consumed, so no click handling follows it.
        return true;
    }
}
