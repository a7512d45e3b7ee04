/*
 * Copies the key and label of the chosen spinner entry into the report fragment's selectedKey and
 * selectedLabel.
 */
package app.ui;

import android.view.View;
import android.widget.AdapterView;

/**
 * Spinner selection listener
 */
public final class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
    public final ReportFragment fragment;

    public SpinnerSelectionListener(ReportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // A position at or past spinnerItems.size() leaves the previous key and label unchanged.
        if (position < this.fragment.spinnerItems.size()) {
            this.fragment.selectedKey = this.fragment.spinnerItems.get(position).key;
            this.fragment.selectedLabel = this.fragment.spinnerItems.get(position).label;
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
        // no-op
    }
}
