/*
 * Moves the truck wizard between its steps by writing straight into the dialog's public fields:
 * mode 0 ends the wizard, and mode 1 moves on to the trailer step.
 */
package app.dialog;

import android.view.View;

import com.als.logistic.R;
import com.als.logistic.UILApplication;

/**
 * The truck wizard's Done button (mode 0: keeps the chosen truck and closes the wizard) and its trailer row (mode 1:
 * shows the trailer step, once a truck is saved).
 */
public final class DoneClickListener implements View.OnClickListener {
    public final ShippingInfoDialog dialog;
    public final int mode;

    public DoneClickListener(ShippingInfoDialog dialog, int mode) {
        this.dialog = dialog;
        this.mode = mode;
    }

    @Override
    public void onClick(View view) {
        ShippingInfoDialog d = dialog;
        if (mode == 0) {
            // The equipment info is refreshed before the dialog is dismissed, so the screen
            // already shows the choice when the wizard closes.
            d.refreshEquipmentInfo();
            d.dismiss();
            return;
        }
        // With no shipping number there is no saved truck, so the click does nothing.
        if (d.shippingNumber.isEmpty()) {
            return;
        }
        d.step = 1;
        d.truckLayout.setVisibility(View.GONE);
        d.trailerLayout.setVisibility(View.VISIBLE);
        d.shippingLayout.setVisibility(View.GONE);
        d.saveTruckTrailerButton.setVisibility(View.VISIBLE);
        d.truckSpinner.dismiss();
        // Only the trailer tab is highlighted, in the colour for dark or light mode; the other two
        // tabs are cleared.
        d.truckLayoutCompat.setBackgroundColor(d.getResources().getColor(R.color.transparent));
        d.shippingLayoutCompat.setBackgroundColor(d.getResources().getColor(R.color.transparent));
        d.trailerLayoutCompat.setBackgroundColor(d.getResources().getColor(
                UILApplication.getInstance().isDarkMode ? R.color.dia_bg_color : R.color.white_hover));
    }
}
