/*
 * After every edit, copies the new-card field's text, without leading and trailing whitespace,
 * into its FuelDialog's defaultCardNumber; the other two watcher calls do nothing.
 */
package app.dialog;

import android.text.Editable;
import android.text.TextWatcher;

/** FuelDialog's new-card field: keeps the typed card number, trimmed, as the dialog's defaultCardNumber. */
public final class TrimmingTextWatcher implements TextWatcher {
    public final FuelDialog owner;

    public TrimmingTextWatcher(FuelDialog owner) {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // A cleared or all-blank field stores an empty string, never null.
        owner.defaultCardNumber = s.toString().trim();
    }
}
