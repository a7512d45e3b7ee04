/*
 * Drives the three buttons of ShippingInfoDialog from one click listener, where the action number
 * picks the behaviour and every branch reads and writes the dialog's public fields directly.
 * Action 0 validates the current step. On step 0 it sends the chosen truck's assignment, and on
 * step 1 it sends the trailer number. Action 1 shows a yes/no logout prompt. Any other action
 * moves the dialog to shipping step 2 and loads the last 18 days of shipment records for the
 * driver and, when there is one, the co-driver. Each network call reuses the dialog's
 * requestParams map and its shared response and error listeners.
 */
package app.dialog;

import android.app.AlertDialog;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.als.logistic.R;
import com.als.logistic.TabAct;
import com.als.logistic.UILApplication;

import app.eld.util.EldUtils;
import app.ble.BleUtils;
import app.driverlog.DriverLogDatabase;
import prefs.PrefsHelper;
import app.cycle.DriverDataStore;
import app.config.AppUtils;
import app.model.TruckInfo;
import app.sync.LogoutCancelListener;
import app.sync.LogoutConfirmListener;

import java.util.HashMap;

public final class FormClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick: 0 validates and saves the current truck or trailer step, 1
     * asks to confirm logout, and any other value switches the dialog to the shipping step.
     */
    public final int action;
    public final ShippingInfoDialog fragment;

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0: {
                ShippingInfoDialog form = fragment;
                int step = form.step;
                // step 0 saves the truck, step 1 the trailer
                if (step == 0) {
                    // Keeps the save button visible (0 is View.VISIBLE) while the truck step is
                    // being checked.
                    form.saveTruckTrailerButton.setVisibility(0);
                    if (form.truckNumber.isEmpty()) {
                        AppUtils.showMessage(
                                form.getResources().getColor(R.color.colorVoilation),
                                form.truckNumberText,
                                "Please select truck");
                        // Resets the truck selector to its grey look so the user can see that
                        // nothing is chosen, then sets save button state 0.
                        form.truckNumberText.setBackgroundResource(R.drawable.bg_stroke_grey);
                        form.truckNumberText.setTextColor(form.getResources().getColor(R.color.gray_text1));
                        form.truckNoTitle.setTextColor(form.getResources().getColor(R.color.gray_text1));
                        form.truckNoText.setTextColor(form.getResources().getColor(R.color.gray_text1));
                        form.updateSaveButton(0);
                        // The vehicle list is fetched again only when it is empty and a network is
                        // available; otherwise the user picks from the list already loaded.
                        if (TabAct.truckList.isEmpty() && AppUtils.isNetworkAvailable(form.getContext())) {
                            form.loadVehicles();
                        }
                        return;
                    }
                    // The empty-truck check runs first, so an unselected truck reports "Please
                    // select truck" even when offline.
                    if (!AppUtils.isNetworkAvailable(form.getActivity())) {
                        AppUtils.showMessage(
                                form.getResources().getColor(R.color.colorVoilation),
                                form.truckLayout,
                                "Not connected to Internet");
                        return;
                    }
                    // The progress bar is shown before the request is sent, and these fields are
                    // read from the entry at truckIndex. That index must be valid for
                    // TabAct.truckList, or get() throws and nothing is sent.
                    form.progressBar.setVisibility(0);
                    TruckInfo truck = TabAct.truckList.get(form.truckIndex);
                    // form.equipmentNumber takes the truck's btName, while the request below sends
                    // the truck's truckNumber as EquipmentNumber.
                    form.equipmentNumber = truck.btName;
                    String driverId = form.driverId;
                    String coDriverId = form.coDriverId;
                    String deviceId = form.deviceId;
                    String previousDeviceMappingId = truck.previousDeviceMappingId;
                    String deviceMappingId = truck.deviceMappingId;
                    String vehicleId = truck.vehicleId;
                    String equipmentNumber = truck.truckNumber;
                    String plateNumber = truck.plateNumber;
                    String vin = truck.vin;
                    String companyId = form.companyId;
                    PrefsHelper.getPreferences(form.getActivity()).getString("imei", "");
                    // A new map replaces the parameters of any earlier request, so keys from the
                    // trailer step never mix into this one.
                    form.requestParams = new HashMap<>();
                    form.requestParams.put("DriverId", driverId);
                    form.requestParams.put("CoDriverId", coDriverId);
                    form.requestParams.put("DeviceId", deviceId);
                    form.requestParams.put("PreviousDeviceMappingId", previousDeviceMappingId);
                    form.requestParams.put("DeviceMappingId", deviceMappingId);
                    form.requestParams.put("VehicleId", vehicleId);
                    form.requestParams.put("EquipmentNumber", equipmentNumber);
                    form.requestParams.put("PlateNumber", plateNumber);
                    form.requestParams.put("VIN", vin);
                    form.requestParams.put("CompanyId", companyId);
                    // IMEINumber carries the same deviceId value that is sent as DeviceId.
                    form.requestParams.put("IMEINumber", deviceId);
                    form.requestParams.put("LoginTruckChange", "true");
                    form.requestParams.put("MobileUtcDate", AppUtils.getUtcDate());
                    form.vehicleRequest.sendRequest(1, EldUtils.updateObdAssignedVehicleUrl, form.requestParams,
                            20, 10000, driverId,
                            form.shippingResponseListener, form.shippingErrorListener);
                    return;
                }
                // Any step other than 0 or 1, such as 2 after the shipping branch has run, only
                // sets save button state 2 and hides the button (8 is View.GONE).
                if (step != 1) {
                    form.updateSaveButton(2);
                    form.saveTruckTrailerButton.setVisibility(8);
                    return;
                }
                // The trailer step needs a shipping number already set; without one the click only
                // shows a message and leaves the button state unchanged.
                if (form.shippingNumber.isEmpty()) {
                    AppUtils.showMessage(
                            form.getResources().getColor(R.color.colorVoilation),
                            form.truckNumberText,
                            "Select truck first");
                    return;
                }
                form.saveTruckTrailerButton.setVisibility(0);
                boolean hasTrailer = false;
                // When the chosen trailer is the Others entry, the trimmed text from
                // otherTrailerEdit replaces trailerNumber and hasTrailer switches the error text
                // to ask for typing. For any other choice, trailerNumber keeps the value it
                // already had.
                Object selected = form.selectedTrailer;
                if (selected != null && selected.toString().equals(form.getString(R.string.Others))) {
                    form.otherTrailerEdit.setVisibility(0);
                    form.trailerNumber = BleUtils.getTrimmedText(form.otherTrailerEdit);
                    hasTrailer = true;
                }
                if (form.trailerNumber.isEmpty()) {
                    AppUtils.showMessage(
                            form.getResources().getColor(R.color.colorVoilation),
                            form.truckNumberText,
                            hasTrailer ? "Enter trailer number" : "Please select trailer number");
                    form.trailerNumberText.setBackgroundResource(R.drawable.bg_stroke_grey);
                    form.trailerNumberText.setTextColor(form.getResources().getColor(R.color.gray_text1));
                    form.trailerNoTitle.setTextColor(form.getResources().getColor(R.color.gray_text1));
                    form.trailerNoText.setTextColor(form.getResources().getColor(R.color.gray_text1));
                } else if (!AppUtils.isNetworkAvailable(form.getActivity())) {
                    AppUtils.showMessage(
                            form.getResources().getColor(R.color.colorVoilation),
                            form.truckLayout,
                            "Not connected to Internet");
                } else {
                    String driverId = form.driverId;
                    String deviceId = form.deviceId;
                    String trailerNumber = form.trailerNumber;
                    form.progressBar.setVisibility(0);
                    form.requestParams = new HashMap<>();
                    form.requestParams.put("DriverId", driverId);
                    form.requestParams.put("DeviceId", deviceId);
                    form.requestParams.put("VIN", trailerNumber);
                    form.trailerRequest.sendRequest(1, EldUtils.saveTrailerUrl, form.requestParams,
                            90, 10000, driverId,
                            form.shippingResponseListener, form.shippingErrorListener);
                }
                // This line runs after each of the three branches above, so save button state 1 is
                // set whether the trailer was missing, the device was offline, or the request was
                // sent.
                form.updateSaveButton(1);
                return;
            }
            case 1: {
                ShippingInfoDialog form = fragment;
                int code = ShippingInfoDialog.DEFAULT_CODE;
                // Without an attached activity no dialog can be built, so the click is ignored.
                if (form.getActivity() == null) {
                    return;
                }
                try {
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(form.getActivity(),
                            R.style.AlertDialogStyle);
                    alertDialog.setTitle(form.getResources().getString(R.string.logout_title));
                    alertDialog.setMessage(form.getResources().getString(R.string.logout_confirmation_desc));
                    // "Yes" passes a LogoutCancelListener built on this form into a
                    // LogoutConfirmListener. "No" uses DismissClickListener.
                    alertDialog.setPositiveButton("Yes", new LogoutConfirmListener(new LogoutCancelListener(form)));
                    alertDialog.setNegativeButton("No", new DismissClickListener());
                    // Closes a prompt still showing from an earlier click, so only one logout
                    // dialog is on screen and the field points at the visible one.
                    if (form.alertDialog != null && form.alertDialog.isShowing()) {
                        form.alertDialog.dismiss();
                    }
                    form.alertDialog = alertDialog.create();
                    form.alertDialog.show();
                    // Dark-mode colours are set after show(), because AlertDialog.getButton
                    // returns the buttons only once the dialog has been created.
                    if (UILApplication.getInstance().isDarkMode) {
                        form.alertDialog.getWindow().setBackgroundDrawableResource(R.color.layout_color_dot);
                        form.alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE)
                                .setTextColor(form.getResources().getColor(R.color.white));
                        form.alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
                                .setTextColor(form.getResources().getColor(R.color.white));
                    }
                    return;
                } catch (Exception e) {
                    e.fillInStackTrace();
                    return;
                }
            }
            default: {
                ShippingInfoDialog form = fragment;
                // The shipping step opens only once a shipping number exists; otherwise the click
                // does nothing.
                if (form.shippingNumber.isEmpty()) {
                    return;
                }
                // Step 2 sends later action-0 clicks down the step != 1 path, which only hides the
                // save button.
                form.step = 2;
                form.truckLayout.setVisibility(8);
                form.saveTruckTrailerButton.setVisibility(8);
                form.trailerLayout.setVisibility(8);
                form.shippingLayout.setVisibility(0);
                // Resets both selectors and clears the truck and trailer highlights, then
                // highlights the shipping section with a colour that depends on dark mode.
                form.truckSpinner.reset();
                form.trailerSpinner.reset();
                form.truckLayoutCompat.setBackgroundColor(form.getResources().getColor(R.color.transparent));
                form.trailerLayoutCompat.setBackgroundColor(form.getResources().getColor(R.color.transparent));
                if (UILApplication.getInstance().isDarkMode) {
                    form.shippingLayoutCompat.setBackgroundColor(form.getResources().getColor(R.color.dia_bg_color));
                } else {
                    form.shippingLayoutCompat.setBackgroundColor(form.getResources().getColor(R.color.white_hover));
                }
                try {
                    DriverDataStore recordStore = form.recordStore;
                    // driverId must parse as an int. A non-numeric value throws
                    // NumberFormatException, the catch swallows it, and truckRecords keeps its
                    // earlier value.
                    int parseInt = Integer.parseInt(form.driverId);
                    DriverLogDatabase localStore = form.localStore;
                    // If recordStore is null, getClass() throws NullPointerException. The catch
                    // turns that into an early exit before any load runs.
                    recordStore.getClass();
                    // truckRecords receives the driver's shipment records for the last 18 days,
                    // read from localStore.
                    form.truckRecords = DriverDataStore.loadShipment18Days(parseInt, localStore);
                    AppUtils uiUtils = form.uiUtils;
                    FragmentActivity activity = form.getActivity();
                    uiUtils.getClass();
                    // For a single driver the co-driver load is skipped, and trailerRecords keeps
                    // whatever it held before.
                    boolean offline = AppUtils.isSingleDriver(activity);
                    if (offline) {
                        return;
                    }
                    DriverDataStore recordStore2 = form.recordStore;
                    int parseInt2 = Integer.parseInt(form.coDriverId);
                    DriverLogDatabase localStore2 = form.localStore;
                    recordStore2.getClass();
                    // trailerRecords receives the co-driver's 18-day shipment records. A
                    // non-numeric coDriverId ends in the catch, just as driverId does.
                    form.trailerRecords = DriverDataStore.loadShipment18Days(parseInt2, localStore2);
                    return;
                } catch (Exception e) {
                    e.fillInStackTrace();
                    return;
                }
            }
        }
    }

    public FormClickListener(ShippingInfoDialog fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }
}
