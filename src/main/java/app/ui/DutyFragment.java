/*
 * Lets the driver choose the duty status applied once the vehicle stops after driving, stored as
 * the integer preference DefaultDutyStatus. onCreateView checks the radio button for the stored
 * value, which is 4 (on duty) when absent. onPause writes the checked button back, so the choice
 * is saved whenever the page is left.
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

/**
 * Settings page: the duty status the app falls back to when the vehicle stops after driving — driving (stay),
 * on duty, or another status — kept in the preferences under DefaultDutyStatus (3, 4 or 1).
 */
public class DutyFragment extends Fragment {
    public TextView drivingLabel, onDutyLabel, otherStatusLabel;
    public RadioGroup statusGroup;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_duty, container, false);
        ((TextView) view.findViewById(R.id.EldTitleTV)).setText(R.string.default_duty_status);
        // A tap on the header's menu area pops this page off the back stack.
        view.findViewById(R.id.eldMenuLay).setOnClickListener(v -> getParentFragmentManager().popBackStack());
        drivingLabel = view.findViewById(R.id.drivingRadBtn);
        onDutyLabel = view.findViewById(R.id.onDutyRadBtn);
        otherStatusLabel = view.findViewById(R.id.otherRadBtn);
        statusGroup = view.findViewById(R.id.dutyRadioGroup);
        statusGroup.setOnCheckedChangeListener(new DutyStatusListener(this));
        int status = PrefsHelper.getPreferences(requireContext()).getInt("DefaultDutyStatus", 4);
        // Values 3 and 4 have their own buttons; any other stored value selects the third button.
        statusGroup.check(status == 3 ? R.id.drivingRadBtn : status == 4 ? R.id.onDutyRadBtn : R.id.otherRadBtn);
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // With no button checked the id is -1, which falls through to the value 1.
        int checked = statusGroup.getCheckedRadioButtonId();
        PrefsHelper.getPreferences(requireContext()).edit()
                .putInt("DefaultDutyStatus", checked == R.id.drivingRadBtn ? 3 : checked == R.id.onDutyRadBtn ? 4 : 1).apply();
    }
}
