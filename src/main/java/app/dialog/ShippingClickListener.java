/*
 * Handles clicks in a shipping dialog: mode 0 validates and stores a shipping entry, and any other
 * mode returns the dialog to the truck-selection step. In mode 0 the edit-text values are trimmed,
 * sanitized and written into the dialog's fields, then compared with the saved values and, for
 * team driving, with the newest stored record to decide whether anything changed. A changed entry
 * is appended both to a shipment list in localStore that is posted to the server and to per-driver
 * record arrays saved under each driver id. Offline, a toast is shown and the dialog closes;
 * online, a post with code 111 is sent and the dialog stays open with its progress bar visible.
 */
package app.dialog;

import android.view.View;
import android.widget.Toast;

import com.als.logistic.R;
import com.als.logistic.TabAct;
import com.als.logistic.UILApplication;

import app.config.AppUtils;
import app.cycle.DriverDataStore;
import prefs.PreferenceStore;
import app.text.StringHelper;
import org.joda.time.DateTime;
import app.eld.util.EldUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Both fields are final and set once, so every click on a given listener runs the same branch of
 * onClick against the same dialog.
 */
public final class ShippingClickListener implements View.OnClickListener {
    /**
     * A value of 0 selects the save branch; every other value selects the reset branch.
     */
    public final int mode;
    public final ShippingInfoDialog fragment;

    public ShippingClickListener(ShippingInfoDialog fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View target) {
        switch (mode) {
            case 0:
                ShippingInfoDialog f = fragment;
                // An empty shippingNumber skips all saving and only shows "Select truck first" on
                // truckNumberText.
                if (!f.shippingNumber.isEmpty()) {
                    // The fields are overwritten before validation, so even a rejected click
                    // leaves the dialog holding the sanitized input. The From address is stored in
                    // shipperState and the To address in shipperPostalCode, and the checks and
                    // JSON builders below read those fields.
                    f.shippingDocumentNumber = StringHelper.sanitize(f.shipperNoEdit.getText().toString().trim());
                    f.sealNumber = StringHelper.sanitize(f.sealNoEdit.getText().toString().trim());
                    f.shipperName = StringHelper.sanitize(f.shipperNameEdit.getText().toString().trim());
                    f.commodity = StringHelper.sanitize(f.commodityEdit.getText().toString().trim());
                    f.shipperState = StringHelper.sanitize(f.fromAddressEdit.getText().toString().trim());
                    f.shipperPostalCode = StringHelper.sanitize(f.toAddressEdit.getText().toString().trim());

                    // Only the first failing check is reported, in the order document number, From
                    // address, To address, and focus moves to that field.
                    if (f.shippingDocumentNumber.isEmpty()) {
                        f.shipperNoEdit.requestFocus();
                        AppUtils.showMessage(UILApplication.getInstance().getHighlightColor(), f.shipperNoEdit, "Enter B/L or Trip number");
                        return;
                    } else if (f.shipperState.isEmpty()) {
                        f.fromAddressEdit.requestFocus();
                        AppUtils.showMessage(UILApplication.getInstance().getHighlightColor(), f.fromAddressEdit, "Enter (From) address");
                        return;
                    } else if (f.pendingCount == f.doneStep && f.shipperPostalCode.isEmpty()) {
                        f.toAddressEdit.requestFocus();
                        AppUtils.showMessage(UILApplication.getInstance().getHighlightColor(), f.toAddressEdit, "Enter (To) address");
                        return;
                    }

                    // All six values matching the saved ones means nothing changed relative to the
                    // dialog's saved state; any single difference goes to the else branch, which
                    // always writes a new record.
                    if (f.savedShippingNumber.equals(f.shippingDocumentNumber) && f.savedCommodity.equals(f.commodity)
                            && f.savedShipperName.equals(f.shipperName) && f.savedShipperState.equals(f.shipperState)
                            && f.savedPostalCode.equals(f.shipperPostalCode)
                            && f.savedSealNumber.equals(f.sealNumber)) {

                        // For a single driver an unchanged entry only refreshes the equipment info
                        // and closes the dialog.
                        if (!AppUtils.isSingleDriver(f.getActivity())) {
                            JSONArray decodedArray;
                            String utcDateTime = AppUtils.getUtcDateTime(new AppUtils(), f.getContext());
                            String eventDateTime = AppUtils.getCurrentDateTime();
                            String formattedDateTime = AppUtils.formatDateTime(utcDateTime);
                            boolean isEmptyShipment = false;
                            // The check reads the raw edit text, not the sanitized value, matching
                            // R.string.Empty ignoring case; "empty" with From "A" and To "B" gives
                            // true, but the same with a blank To gives false.
                            if (f.shipperNoEdit.getText().toString().equalsIgnoreCase(f.getString(R.string.Empty))
                                    && !f.shipperState.isEmpty() && !f.shipperPostalCode.isEmpty()) {
                                isEmptyShipment = true;
                            }

                            try {
                                // A parse or load failure is swallowed, so whatever was assigned
                                // before the failure stays in truckRecords and trailerRecords.
                                f.truckRecords = DriverDataStore.loadShipment18Days(Integer.parseInt(f.driverId), f.localStore);
                                f.trailerRecords = DriverDataStore.loadShipment18Days(Integer.parseInt(f.coDriverId), f.localStore);
                            } catch (Exception e) {
                                e.fillInStackTrace();
                            }

                            JSONObject shippingObj = null;
                            JSONArray recordArray = null;
                            int offSetHours = 0;
                            String driverId = null;
                            // A pendingCount of 0 selects the co-driver's records, and the else
                            // branch the driver's; each is stamped with its owner's offset.
                            if (f.pendingCount == 0) {
                                driverId = f.coDriverId;
                                shippingObj = f.recordStore.normalizeShippingDoc(0, f.trailerRecords);
                                recordArray = f.recordStore.reverseArray(f.trailerRecords);
                                offSetHours = Integer.parseInt(PreferenceStore.getString(f.getContext(), "co_driver_OffsetHours"));
                            } else {
                                driverId = f.driverId;
                                shippingObj = f.recordStore.normalizeShippingDoc(0, f.truckRecords);
                                recordArray = f.recordStore.reverseArray(f.truckRecords);
                                offSetHours = Integer.parseInt(PreferenceStore.getString(f.getContext(), "driver_OffsetHours"));
                            }

                            // JSONObject.isNull is true for both an absent key and a JSON null, so
                            // each stored field falls back to an empty string before the
                            // comparison.
                            try {
                                String shippingninfo = "";
                                if (!shippingObj.isNull("ShippingDocumentNumber")) {
                                    shippingninfo = shippingObj.getString("ShippingDocumentNumber");
                                }
                                String sealNumber = "";
                                if (shippingObj.has("SealNumber") && !shippingObj.isNull("SealNumber")) {
                                    sealNumber = shippingObj.getString("SealNumber");
                                }

                                String cpdt = "";
                                if (!shippingObj.isNull("Commodity")) {
                                    cpdt = shippingObj.getString("Commodity");
                                }

                                String sphn = "";
                                if (!shippingObj.isNull("ShipperName")) {
                                    sphn = shippingObj.getString("ShipperName");
                                }

                                String statepro = "";
                                if (!shippingObj.isNull("ShipperState")) {
                                    statepro = shippingObj.getString("ShipperState");
                                }

                                String shippostalcode = "";
                                if (!shippingObj.isNull("ShipperPostalCode")) {
                                    shippostalcode = shippingObj.getString("ShipperPostalCode");
                                }

                                // If the newest stored record already holds the same six values,
                                // nothing is written and the dialog simply refreshes and closes.
                                if (shippingninfo.equals(f.shippingDocumentNumber) && cpdt.equals(f.commodity)
                                        && sphn.equals(f.shipperName) && statepro.equals(f.shipperState)
                                        && shippostalcode.equals(f.shipperPostalCode)
                                        && sealNumber.equals(f.sealNumber)) {
                                    f.refreshEquipmentInfo();
                                    f.dismiss();
                                    return;
                                }

                                // The local event time is shifted forward by the absolute offset,
                                // so -5 and +5 both add five hours; 10:00 with an offset of -5
                                // becomes 15:00.
                                DateTime updateTime = AppUtils.parseDateTime(eventDateTime, false);
                                int hours = Math.abs(offSetHours);
                                decodedArray = DriverDataStore.loadShipments(f.localStore);
                                // The posted entry carries only the selected driver's id and an
                                // empty co-driver id, and uses the shifted time for both its
                                // formatted and raw time values.
                                decodedArray.put(DriverDataStore.buildShippingPostedJson(driverId, "", f.deviceId, AppUtils.formatDateTime(updateTime.plusHours(hours).toString()), f.shippingDocumentNumber, f.shipperName, f.shipperState, f.shipperPostalCode, updateTime.plusHours(hours).toString(), f.commodity, false, isEmptyShipment, f.sealNumber));

                                // The whole shipment list, including entries queued earlier, is
                                // written back to localStore before any network step, so it
                                // survives an offline or failed post.
                                DriverDataStore.saveShipments(Integer.parseInt("1"), f.localStore, decodedArray);
                                // Unlike the posted entry, the record entry keeps the unshifted
                                // UTC and formatted times.
                                recordArray.put(DriverDataStore.buildShippingJson(driverId, "", f.deviceId, formattedDateTime, f.shippingDocumentNumber, f.shipperName, f.shipperState, f.shipperPostalCode, utcDateTime, f.commodity, f.sealNumber, false));

                                // The array was passed through reverseArray when loaded and is
                                // passed through it again after the append, then saved under the
                                // owner's id chosen above.
                                recordArray = f.recordStore.reverseArray(recordArray);
                                DriverDataStore.saveShipment18Days(Integer.parseInt(driverId), f.localStore, recordArray);

                                if (AppUtils.isNetworkAvailable(f.getContext())) {
                                    f.progressBar.setVisibility(View.VISIBLE);
                                    // The full shipment list is posted, not only the new entry.
                                    f.deviceClient.postJson(111, EldUtils.saveShippingDocInfoListUrl, decodedArray);
                                } else {
                                    // Offline, the dialog closes at once; the entries already
                                    // saved in localStore stay there.
                                    Toast.makeText(f.getActivity(), "Your internet connection is not working. Shipping information will be automatically saved when the internet connection is resumed.", Toast.LENGTH_LONG).show();
                                    f.refreshEquipmentInfo();
                                    f.dismiss();
                                }
                            } catch (Exception e) {
                                e.fillInStackTrace();
                            }
                        } else {
                            f.refreshEquipmentInfo();
                            f.dismiss();
                        }
                    } else {
                        // Build basic data (shipping number, commodity, shipper name, state, postal code, empty, seal number)
                        String utcDateTime = AppUtils.getUtcDateTime(new AppUtils(), f.getContext());
                        String eventDateTime = AppUtils.getCurrentDateTime();
                        String formattedDateTime = AppUtils.formatDateTime(utcDateTime);
                        boolean isEmptyShipment = false;
                        if (f.shipperNoEdit.getText().toString().equalsIgnoreCase(f.getString(R.string.Empty))
                                && !f.shipperState.isEmpty() && !f.shipperPostalCode.isEmpty()) {
                            isEmptyShipment = true;
                        }

                        // This entry carries both driver and co-driver ids with unshifted times,
                        // and it is saved before the try block, so it persists even if a later
                        // step throws.
                        JSONArray decodedArray = DriverDataStore.loadShipments(f.localStore);
                        decodedArray.put(DriverDataStore.buildShippingPostedJson(f.driverId, f.coDriverId, f.deviceId, formattedDateTime, f.shippingDocumentNumber, f.shipperName, f.shipperState, f.shipperPostalCode, utcDateTime, f.commodity, false, isEmptyShipment, f.sealNumber));

                        DriverDataStore.saveShipments(Integer.parseInt("1"), f.localStore, decodedArray);

                        JSONObject recordObj = DriverDataStore.buildShippingJson(f.driverId, f.coDriverId, f.deviceId, formattedDateTime, f.shippingDocumentNumber, f.shipperName, f.shipperState, f.shipperPostalCode, utcDateTime, f.commodity, f.sealNumber, false);
                        JSONArray recordArray = null;

                        try {
                            // Team driving updates both record arrays; single driving updates only
                            // the driver's.
                            if (!AppUtils.isSingleDriver(f.getActivity())) {
                                int offSetHoursDriver = Integer.parseInt(PreferenceStore.getString(f.getContext(), "driver_OffsetHours"));
                                int offSetHoursCoDriver = Integer.parseInt(PreferenceStore.getString(f.getContext(), "co_driver_OffsetHours"));
                                recordArray = f.recordStore.reverseArray(f.truckRecords);

                                JSONArray trailerRecords = f.recordStore.reverseArray(f.trailerRecords);

                                // With different offsets, each driver gets an entry shifted by
                                // their own absolute offset; driver -5 and co-driver -6 turn 10:00
                                // into 15:00 for the driver and 16:00 for the co-driver. recordObj
                                // is replaced by the co-driver's shifted entry, which is built
                                // with buildShippingPostedJson rather than buildShippingJson.
                                if (offSetHoursDriver != offSetHoursCoDriver) {
                                    DateTime updateTime = AppUtils.parseDateTime(eventDateTime, false);

                                    int hoursDriver = Math.abs(offSetHoursDriver);
                                    int hoursCoDriver = Math.abs(offSetHoursCoDriver);

                                    JSONObject driverRecordObj = DriverDataStore.buildShippingPostedJson(f.driverId, f.coDriverId, f.deviceId, AppUtils.formatDateTime(updateTime.plusHours(hoursDriver).toString()), f.shippingDocumentNumber, f.shipperName, f.shipperState, f.shipperPostalCode, updateTime.plusHours(hoursDriver).toString(), f.commodity, false, isEmptyShipment, f.sealNumber);

                                    recordObj = DriverDataStore.buildShippingPostedJson(f.driverId, f.coDriverId, f.deviceId, AppUtils.formatDateTime(updateTime.plusHours(hoursCoDriver).toString()), f.shippingDocumentNumber, f.shipperName, f.shipperState, f.shipperPostalCode, updateTime.plusHours(hoursCoDriver).toString(), f.commodity, false, isEmptyShipment, f.sealNumber);

                                    recordArray.put(driverRecordObj);
                                } else {
                                    // With equal offsets the same unshifted recordObj is appended
                                    // here and to the co-driver's array below.
                                    recordArray.put(recordObj);
                                }

                                trailerRecords.put(recordObj);

                                // The updated arrays are kept on the dialog as well as saved, so
                                // later clicks compare against them without reloading.
                                f.truckRecords = f.recordStore.reverseArray(recordArray);
                                f.trailerRecords = f.recordStore.reverseArray(trailerRecords);
                                DriverDataStore.saveShipment18Days(Integer.parseInt(f.driverId), f.localStore, f.truckRecords);
                                DriverDataStore.saveShipment18Days(Integer.parseInt(f.coDriverId), f.localStore, f.trailerRecords);
                            } else {
                                // Only the driver's array is updated and saved, under driverId.
                                recordArray = f.recordStore.reverseArray(f.truckRecords);
                                recordArray.put(recordObj);

                                f.truckRecords = new JSONArray();
                                f.truckRecords = f.recordStore.reverseArray(recordArray);

                                DriverDataStore.saveShipment18Days(Integer.parseInt(f.driverId), f.localStore, f.truckRecords);
                            }

                            if (AppUtils.isNetworkAvailable(f.getContext())) {
                                f.progressBar.setVisibility(View.VISIBLE);
                                f.deviceClient.postJson(111, EldUtils.saveShippingDocInfoListUrl, decodedArray);
                            } else {
                                Toast.makeText(f.getActivity(), "Your internet connection is not working. Shipping information will be automatically saved when the internet connection is resumed.", Toast.LENGTH_LONG).show();
                                f.refreshEquipmentInfo();
                                f.dismiss();
                            }
                        } catch (Exception e) {
                            e.fillInStackTrace();
                        }
                    }
                } else {
                    AppUtils.showMessage(f.getResources().getColor(R.color.colorVoilation), f.truckNumberText, "Select truck first");
                }
                break;
            // Every mode other than 0 switches the dialog back to truck selection. It resets
            // the step to 0, shows the truck section with its save button, and hides the
            // trailer and shipping sections.
            default:
                fragment.step = 0;
                fragment.truckLayout.setVisibility(View.VISIBLE);
                fragment.saveTruckTrailerButton.setVisibility(View.VISIBLE);
                fragment.trailerLayout.setVisibility(View.GONE);
                fragment.shippingLayout.setVisibility(View.GONE);
                // The trailer spinner is closed so it does not stay open over the now hidden
                // trailer section.
                fragment.trailerSpinner.dismiss();
                fragment.trailerLayoutCompat.setBackgroundColor(fragment.getResources().getColor(R.color.transparent));
                fragment.shippingLayoutCompat.setBackgroundColor(fragment.getResources().getColor(R.color.transparent));
                // The truck section is highlighted with a theme-dependent color while the other
                // two sections are made transparent.
                if (UILApplication.getInstance().isDarkMode) {
                    fragment.truckLayoutCompat.setBackgroundColor(fragment.getResources().getColor(R.color.dia_bg_color));
                } else {
                    fragment.truckLayoutCompat.setBackgroundColor(fragment.getResources().getColor(R.color.white_hover));
                }

                // Vehicles are loaded only when the shared TabAct.truckList is empty, so a list
                // loaded earlier is reused.
                if (TabAct.truckList.isEmpty()) {
                    fragment.loadVehicles();
                }
                break;
        }

    }
}
