/*
 * Reloads the shipping dialog's fields when its spinner selection changes, setting pendingCount
 * and shippingDetails to match.
 */
package app.dialog;

import android.view.View;
import android.widget.AdapterView;

import app.config.AppUtils;

public final class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
    public final ShippingInfoDialog fragment;


    public SpinnerSelectionListener(ShippingInfoDialog fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 always means the truck, with pendingCount 0 and details normalized from
        // truckRecords.
        if (position == 0) {
            fragment.pendingCount = 0; /// truck
            fragment.shippingDetails = fragment.recordStore.normalizeShippingDoc(0, fragment.truckRecords);
            ShippingInfoDialog.showShippingInfo(fragment, fragment.shippingDetails);

        } else {
            // Position 1 means the trailer only when the driver is not single; for a single
            // driver, position 1 falls through to the branch below.
            if (!AppUtils.isSingleDriver(fragment.getActivity()) && position == 1) {
                fragment.pendingCount = fragment.nextStep; /// trailers
                fragment.shippingDetails = fragment.recordStore.normalizeShippingDoc(0, fragment.trailerRecords);
                ShippingInfoDialog.showShippingInfo(fragment, fragment.shippingDetails);

            } else {
                // Any other choice sets the details to null and blanks all six shipping fields.
                fragment.pendingCount = fragment.doneStep;
                fragment.shippingDetails = null;
                fragment.setShippingFields("", "", "", "", "", "");
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent)
    {
    }
}
