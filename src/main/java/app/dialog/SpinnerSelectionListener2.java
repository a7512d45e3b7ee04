/*
 * Copies the chosen FlaggedItem's position, id and name into the FuelDialog that owns it, and
 * shows that dialog's newCardLayout only while the card with id 0 is chosen.
 */
package app.dialog;

import android.view.View;
import android.widget.AdapterView;

import app.model.FlaggedItem;

/** FuelDialog's card spinner: remembers the chosen card; "Others" (id 0) opens the new-card field. */
public final class SpinnerSelectionListener2 implements AdapterView.OnItemSelectedListener {
    public final FuelDialog owner;

    public SpinnerSelectionListener2(FuelDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The spinner's adapter must hold FlaggedItem objects, or this cast throws.
        FlaggedItem card = (FlaggedItem) parent.getItemAtPosition(position);
        owner.selectedCardPosition = position;
        owner.selectedCardIndex = card.id;
        owner.cardNumber = card.name;
        owner.newCardLayout.setVisibility(card.id == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
