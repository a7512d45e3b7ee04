/*
 * Maps the fuel type radio group in FuelDialog to a numeric fuelType. It restyles both buttons so
 * the checked one gets the fuel_type_drawable background with whiteee text, while the other
 * becomes transparent with black text.
 */
package app.dialog;

import android.widget.RadioGroup;

import com.als.logistic.R;

public final class FuelTypeRadioListener implements RadioGroup.OnCheckedChangeListener {
	public final FuelDialog owner;

	public FuelTypeRadioListener(FuelDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void onCheckedChanged(RadioGroup group, int checkedId) {
		FuelDialog dialog = owner;
		if (checkedId == R.id.dieselTypeBtn) {
			// fuelType is 1 for dieselTypeBtn and 2 for defTypeBtn; any other checked id keeps the
			// previous value and styling.
			dialog.fuelType = 1;
			dialog.dieselTypeButton.setBackgroundResource(R.drawable.fuel_type_drawable);
			dialog.defaultTypeButton.setBackgroundResource(R.drawable.transparent);
			dialog.dieselTypeButton.setTextColor(dialog.getContext().getResources().getColor(R.color.whiteee));
			dialog.defaultTypeButton.setTextColor(dialog.getContext().getResources().getColor(R.color.black));
		} else if (checkedId == R.id.defTypeBtn) {
			dialog.fuelType = 2;
			dialog.dieselTypeButton.setBackgroundResource(R.drawable.transparent);
			dialog.defaultTypeButton.setBackgroundResource(R.drawable.fuel_type_drawable);
			dialog.dieselTypeButton.setTextColor(dialog.getContext().getResources().getColor(R.color.black));
			dialog.defaultTypeButton.setTextColor(dialog.getContext().getResources().getColor(R.color.whiteee));
		}
	}
}
