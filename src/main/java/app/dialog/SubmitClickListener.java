/*
 * Handles the shipping dialog's submit button. It checks connectivity and the driver id, then
 * sends a request to the logout URL carrying driver, company, time and location values. Replies go
 * to the fragment's response and error listeners.
 */
package app.dialog;

import android.content.DialogInterface;
import android.view.View;

import com.als.logistic.R;

import java.util.HashMap;

import app.config.AppUtils;
import app.eld.util.EldUtils;
import prefs.PreferenceStore;
import app.sync.AppSettings;

public final class SubmitClickListener implements DialogInterface.OnClickListener {
     public final ShippingInfoDialog fragment;


    public SubmitClickListener(ShippingInfoDialog fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (AppUtils.isNetworkAvailable(fragment.getContext())) {
            // An empty id or "0" counts as no driver, so nothing is sent.
            if (fragment.driverId.isEmpty() || fragment.driverId.equals("0")) {
                AppUtils.showMessage(fragment.getContext().getResources().getColor(R.color.colorSleeper), fragment.truckNoTitle, "Driver info is invalid");
            } else {
                // Shows progress before the request goes out, since the reply arrives later
                // through the fragment's listeners.
                fragment.progressBar.setVisibility(View.VISIBLE);
                String currentDateTime = AppUtils.getCurrentDateTime(fragment.uiUtils, fragment.getContext());
                // Replaces the fragment's map on every submit, so each request starts from fresh
                // values.
                fragment.requestParams = new HashMap<>();
                fragment.requestParams.put("DriverId", fragment.driverId);
                fragment.requestParams.put("MobileDeviceCurrentDateTime", currentDateTime);
                fragment.requestParams.put("CompanyId", PreferenceStore.getString(fragment.getContext(), "driver_company_id"));
                fragment.requestParams.put("LocationType", AppSettings.getLocationType(fragment.getContext()));
                fragment.requestParams.put("Latitude", AppUtils.latitude);
                fragment.requestParams.put("Longitude", AppUtils.longitude);
                fragment.shippingRequest.sendRequest(1, EldUtils.driverLogoutUrl, fragment.requestParams,
                        4005,
                        20000, fragment.driverId, fragment.shippingResponseListener, fragment.shippingErrorListener);

            }
        } else {
            AppUtils.showMessage(fragment.getResources().getColor(R.color.colorVoilation), fragment.truckLayout, "Not connected to Internet");
        }
        // Dismisses in every branch, including the offline and invalid-driver paths, so a rejected
        // submit still closes the dialog.
        dialog.dismiss();
    }
}
