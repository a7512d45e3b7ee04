/*
 * When the dialog's button is pressed, puts the settings fragment into its reset state, shows
 * progress, sends a fixed command string and clears the old response text.
 */
package app.ui;

import android.content.DialogInterface;
import android.view.View;

public class DialogOkListener implements DialogInterface.OnClickListener {
    private SettingsFragment owner;
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        owner.currentState = owner.resetState;
        owner.progressView.setVisibility(View.VISIBLE);
        owner.commandSender.send("123456,rst");
        owner.responseText.setText("");
    }

    public DialogOkListener(SettingsFragment owner) {
        this.owner = owner;
    }
}
