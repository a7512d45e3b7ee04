/*
 * Reacts to the country radio group in FuelDialog. While both coordinate strings are shorter than
 * five characters, choosing Canada or USA switches the currency, the highlighted flag, the fuel
 * unit label and the stored country code together.
 */
package app.dialog;

import android.widget.RadioGroup;

import com.als.logistic.R;

public final class CountryRadioListener implements RadioGroup.OnCheckedChangeListener {
	public final FuelDialog owner;

	public CountryRadioListener(FuelDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void onCheckedChanged(RadioGroup group, int checkedId) {
		FuelDialog dialog = owner;
		// Once either coordinate reaches five characters, a radio change leaves every dialog field
		// as it was.
		if (dialog.latitude.length() < 5 && dialog.longitude.length() < 5) {
			if (checkedId == R.id.canadaButton) {
				dialog.updateCurrencyForCountry(true);
				dialog.canadaButton.setBackgroundResource(R.drawable.icon_can_flag_fuel);
				dialog.usaButton.setBackgroundResource(R.drawable.icon_us_flag_fuel_dull);
				dialog.fuelUnitTitle.setText(dialog.getContext().getString(R.string.lbl_liters));
				dialog.country = "CAN";
			} else if (checkedId == R.id.usaButton) {
				dialog.updateCurrencyForCountry(false);
				dialog.canadaButton.setBackgroundResource(R.drawable.icon_can_flag_fuel_dull);
				dialog.usaButton.setBackgroundResource(R.drawable.icon_us_flag_fuel);
				dialog.fuelUnitTitle.setText(dialog.getContext().getString(R.string.lbl_gallons));
				dialog.country = "USA";
			}
		}
	}
}
