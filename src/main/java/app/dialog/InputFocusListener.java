/*
 * When a view gains focus, this posts a c1_2 runnable built with 4 and the owning FuelDialog onto
 * newCardInfoEdit's queue; losing focus is ignored.
 */
package app.dialog;

import android.view.View;

public final class InputFocusListener implements View.OnFocusChangeListener {
	public final FuelDialog owner;

	public InputFocusListener(FuelDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void onFocusChange(View view, boolean hasFocus) {
		if (hasFocus) {
			owner.newCardInfoEdit.post(new androidx.appcompat.widget.c1_2(4, owner));
		}
	}
}
