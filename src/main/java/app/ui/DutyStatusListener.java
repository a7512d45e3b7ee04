/*
 * Radio-group listener that highlights the label of the selected duty status on the duty fragment
 * and resets the other two labels to the semi-black color; only label colors change.
 */
package app.ui;

import android.widget.RadioGroup;

import com.als.logistic.R;

public final class DutyStatusListener implements RadioGroup.OnCheckedChangeListener {

    public final DutyFragment fragment;

    public DutyStatusListener(DutyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        if (checkedId == R.id.drivingRadBtn) {
            fragment.drivingLabel.setTextColor(fragment.getResources().getColor(R.color.hos_location));
            fragment.onDutyLabel.setTextColor(fragment.getResources().getColor(R.color.black_semi));
        } else if (checkedId == R.id.onDutyRadBtn) {
            fragment.drivingLabel.setTextColor(fragment.getResources().getColor(R.color.black_semi));
            fragment.onDutyLabel.setTextColor(fragment.getResources().getColor(R.color.hos_location));
        } else {
            fragment.drivingLabel.setTextColor(fragment.getResources().getColor(R.color.black_semi));
            fragment.onDutyLabel.setTextColor(fragment.getResources().getColor(R.color.black_semi));
            fragment.otherStatusLabel.setTextColor(fragment.getResources().getColor(R.color.hos_location));
            return;
        }
        // Reached only for driving or on-duty, to un-highlight the other-status label.
        fragment.otherStatusLabel.setTextColor(fragment.getResources().getColor(R.color.black_semi));
    }
}
