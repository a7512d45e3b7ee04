/*
 * Watches a text field and recolors the shipping dialog's save button on each change: the blue
 * background while text is present, the gray selector once it is empty.
 */
package app.dialog;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.als.logistic.R;

public final class ButtonStateWatcher implements TextWatcher {
    public final ShippingInfoDialog fragment;


    public ButtonStateWatcher(ShippingInfoDialog fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Uses the full new length, so any edit that empties the field turns the button gray.
        if (s.length() != 0) {
            fragment.saveTruckTrailerButton.setBackgroundResource(R.drawable.bg_blue_btn);
        } else {
            fragment.saveTruckTrailerButton.setBackgroundResource(R.drawable.gray_selector);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
