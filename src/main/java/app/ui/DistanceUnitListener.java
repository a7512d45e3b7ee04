/*
 * Radio-group listener that records the chosen distance unit on the units fragment as "km" or
 * "miles" and highlights the matching label in the theme color while graying the other.
 */
package app.ui;

import android.widget.RadioGroup;

import com.als.logistic.R;

public final class DistanceUnitListener implements RadioGroup.OnCheckedChangeListener {

    public final UnitsFragment fragment;

    public DistanceUnitListener(UnitsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        if (checkedId == R.id.kmRadionBtn) {
            fragment.distanceUnit = "km";
            fragment.kmLabel.setTextColor(fragment.getResources().getColor(R.color.color_eld_theme));
            fragment.milesLabel.setTextColor(fragment.getResources().getColor(R.color.GrayColor));
        } else {
            fragment.distanceUnit = "miles";
            fragment.kmLabel.setTextColor(fragment.getResources().getColor(R.color.GrayColor));
            fragment.milesLabel.setTextColor(fragment.getResources().getColor(R.color.color_eld_theme));
        }
    }
}
