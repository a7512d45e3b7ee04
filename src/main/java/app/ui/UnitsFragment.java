/*
 * Reads the stored unit when the view is created and checks the matching radio button.
 * DistanceUnitListener keeps distanceUnit current, and onPause writes it back, so a change is
 * saved whenever the page is left.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.als.logistic.R;

import prefs.PrefsHelper;

/** Settings page: the distance unit, "km" or "miles", kept in the preferences under DistanceType. */
public class UnitsFragment extends Fragment {
    public String distanceUnit;
    public TextView kmLabel, milesLabel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_units, container, false);
        ((TextView) view.findViewById(R.id.EldTitleTV)).setText(R.string.units);
        view.findViewById(R.id.eldMenuLay).setOnClickListener(v -> getParentFragmentManager().popBackStack());
        kmLabel = view.findViewById(R.id.kmRadionBtn);
        milesLabel = view.findViewById(R.id.milesRadioBtn);
        RadioGroup group = view.findViewById(R.id.unitRadioGroup);
        // The listener is attached before check is called, so the initial selection also reaches
        // DistanceUnitListener.
        group.setOnCheckedChangeListener(new DistanceUnitListener(this));
        distanceUnit = PrefsHelper.getPreferences(requireContext()).getString("DistanceType", "km");
        // Any stored value other than "km" selects the miles button.
        group.check(distanceUnit.equals("km") ? R.id.kmRadionBtn : R.id.milesRadioBtn);
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        PrefsHelper.getPreferences(requireContext()).edit().putString("DistanceType", distanceUnit).apply();
    }
}
