/*
 * Shows an edit form for a shipping record's BL/trip number, shipper name, commodity, state,
 * postal code and seal number, prefilled from constructor arguments. Saving reads the trimmed
 * fields and, through the handler cast from the stored callback, updates state held by a
 * ShippingDocsAdapter. It picks the driver ids, loads the stored shipments, replaces or appends
 * the entry for the selected log's saved date, and saves the list. With a network it then shows
 * the adapter's loading dialog and posts the whole list; without one it shows a status message and
 * refreshes the adapter's list.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.als.logistic.R;

import org.json.JSONArray;
import org.json.JSONObject;

import ui.adapters.ShippingDocsAdapter;
import app.config.AppUtils;
import app.eld.util.EldUtils;
import prefs.PreferenceStore;
import app.cycle.DriverDataStore;
import app.ble.BleUtils;

public final class ShippingDocDialog extends Dialog {
    public ShippingDocCallback callback;
    public LinearLayout officeAddLayout;
    public LinearLayout terminalAddLayout;
    public EditText sealNoEdit;
    public EditText shipperNameEdit;
    public EditText commodityEdit;
    public EditText stateEdit;
    public EditText postalEdit;
    public Button cancelButton;
    public Button saveButton;
    public EditText shipperNoEdit;
    public TextView titleView;
    public String commodity;
    public String postalCode;
    public String sealNo;
    public String shipperName;
    public String shipperNo;
    public String state;

    /**
     * Declares no methods; the constructor stores a ShippingDocsAdapter.ShippingDocSaveHandler in
     * a field of this type, so that handler must implement this interface, and the save listener
     * casts it back.
     */
    public interface ShippingDocCallback {
    }

    /**
     * Only stores the values; the views do not exist until onCreate, which copies them into the
     * edit texts.
     */
    public ShippingDocDialog(Context context, String shipperNumber, String shipperNameStr, String commodityStr, String stateStr, String postalCodeStr, ShippingDocsAdapter.ShippingDocSaveHandler shippingDocSaveHandler, String sealNumber) {
        super(context);
        this.shipperNo = shipperNumber;
        this.shipperName = shipperNameStr;
        this.commodity = commodityStr;
        this.state = stateStr;
        this.postalCode = postalCodeStr;
        this.callback = shippingDocSaveHandler;
        this.sealNo = sealNumber;
    }

    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setContentView(R.layout.popup_shipping_doc);
        // Mode 3 keeps the soft keyboard hidden when the dialog opens; with setCancelable(false)
        // the back key and outside taps do not close the dialog, so only the two buttons do.
        getWindow().setSoftInputMode(3);
        setCancelable(false);
        this.shipperNoEdit = (EditText) findViewById(R.id.shipperNoEditText);
        this.sealNoEdit = (EditText) findViewById(R.id.sealNoEditText);
        this.shipperNameEdit = (EditText) findViewById(R.id.shipperNameEditText);
        this.commodityEdit = (EditText) findViewById(R.id.commodityEditText);
        this.stateEdit = (EditText) findViewById(R.id.shipperStateEditText);
        this.postalEdit = (EditText) findViewById(R.id.shipperPostalEditText);
        this.titleView = (TextView) findViewById(R.id.shippingInfoTitle);
        this.saveButton = (Button) findViewById(R.id.shippingDocSaveBtn);
        this.cancelButton = (Button) findViewById(R.id.shippingDocCancelBtn);
        this.officeAddLayout = (LinearLayout) findViewById(R.id.officeAddLay);
        this.terminalAddLayout = (LinearLayout) findViewById(R.id.terminalAddLay);
        // Office and terminal address sections are hidden, and the title and save text are set for
        // editing an existing shipping record.
        this.officeAddLayout.setVisibility(View.GONE);
        this.terminalAddLayout.setVisibility(View.GONE);
        this.titleView.setText(getContext().getResources().getString(R.string.EditShippingInfo));
        this.saveButton.setText(getContext().getResources().getString(R.string.update));
        this.shipperNoEdit.setText(this.shipperNo);
        this.sealNoEdit.setText(this.sealNo);
        this.shipperNameEdit.setText(this.shipperName);
        this.commodityEdit.setText(this.commodity);
        this.stateEdit.setText(this.state);
        this.postalEdit.setText(this.postalCode);
        this.sealNoEdit.setText(this.sealNo);
        this.saveButton.setOnClickListener(new SaveClickListener());
        // Cancel closes the dialog without touching the adapter or the stored shipments.
        this.cancelButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                ShippingDocDialog.this.dismiss();
            }
        });
    }

    public final class SaveClickListener implements View.OnClickListener {
        public final void onClick(View v) {
            // Hiding the keyboard can fail, for example when no view has focus and getCurrentFocus
            // returns null; the exception is ignored so the save still runs.
            try {
                ((InputMethodManager) ShippingDocDialog.this.getContext().getSystemService("input_method")).hideSoftInputFromWindow(ShippingDocDialog.this.getCurrentFocus().getWindowToken(), 2);
            } catch (Exception e) {
            }
            ShippingDocCallback shippingDocCallback = ShippingDocDialog.this.callback;
            String shipperNumber = BleUtils.getTrimmedText(ShippingDocDialog.this.shipperNoEdit);
            String shipperName = BleUtils.getTrimmedText(ShippingDocDialog.this.shipperNameEdit);
            String shipperCommodity = BleUtils.getTrimmedText(ShippingDocDialog.this.commodityEdit);
            String shipperState = BleUtils.getTrimmedText(ShippingDocDialog.this.stateEdit);
            String shipperCode = BleUtils.getTrimmedText(ShippingDocDialog.this.postalEdit);
            String shipperSealNo = BleUtils.getTrimmedText(ShippingDocDialog.this.sealNoEdit);
            // The save logic works directly on the adapter reached through this handler, so the
            // stored callback must be that handler type or the cast throws.
            ShippingDocsAdapter.ShippingDocSaveHandler shippingDocSaveHandler = (ShippingDocsAdapter.ShippingDocSaveHandler) shippingDocCallback;
            // An empty BL/trip number after trimming stops the save and only shows a prompt in the
            // adapter's status view.
            if (shipperNumber.length() > 0) {
                try {
                    // Any showing progress dialog of the adapter is closed first; errors from
                    // dismissing it are swallowed so they cannot block the save.
                    if (shippingDocSaveHandler.adapter.progressDialog != null && shippingDocSaveHandler.adapter.progressDialog.isShowing()) {
                        shippingDocSaveHandler.adapter.progressDialog.dismiss();
                    }
                } catch (IllegalArgumentException e) {
                    e.fillInStackTrace();
                } catch (Exception e2) {
                    e2.fillInStackTrace();
                }
                try {
                    String recType = shippingDocSaveHandler.adapter.recordType;
                    // recordType must parse as an integer; a NumberFormatException here lands in
                    // the outer catch and nothing is saved.
                    shippingDocSaveHandler.adapter.shipment18Days = DriverDataStore.loadShipment18Days(Integer.parseInt(recType), shippingDocSaveHandler.adapter.driverLogDatabase);
                    // With teamFlag 1 the existing ids are kept; otherwise position 0 reads driver
                    // then co-driver from preferences, and any other position swaps the two, so
                    // the selected driver's id ends up in driverId.
                    if (!shippingDocSaveHandler.adapter.teamFlag.equals("1")) {
                        if (shippingDocSaveHandler.adapter.driverPosition == 0) {
                            shippingDocSaveHandler.adapter.driverId = PreferenceStore.getString(shippingDocSaveHandler.adapter.context, "driver_id");
                            shippingDocSaveHandler.adapter.coDriverId = PreferenceStore.getString(shippingDocSaveHandler.adapter.context, "co_driver_id");
                        } else {
                            shippingDocSaveHandler.adapter.driverId = PreferenceStore.getString(shippingDocSaveHandler.adapter.context, "co_driver_id");
                            shippingDocSaveHandler.adapter.coDriverId = PreferenceStore.getString(shippingDocSaveHandler.adapter.context, "driver_id");
                        }
                    }
                    // A load failure falls back to an empty list, so the new record is simply
                    // appended.
                    try {
                        shippingDocSaveHandler.adapter.shipments = DriverDataStore.loadShipments(shippingDocSaveHandler.adapter.driverLogDatabase);
                    } catch (Exception e3) {
                        e3.fillInStackTrace();
                        shippingDocSaveHandler.adapter.shipments = new JSONArray();
                    }
                    // The entry at selectedIndex supplies the date and saved date used both to
                    // build the record and to find the entry it replaces.
                    shippingDocSaveHandler.adapter.selectedEntry = shippingDocSaveHandler.adapter.logEntries.get(shippingDocSaveHandler.adapter.selectedIndex);
                    shippingDocSaveHandler.adapter.savedDate = shippingDocSaveHandler.adapter.selectedEntry.savedDate;
                    shippingDocSaveHandler.adapter.shippingJson = DriverDataStore.buildShippingUpdateJson(shippingDocSaveHandler.adapter.driverId, shippingDocSaveHandler.adapter.coDriverId, shippingDocSaveHandler.adapter.truckNumber, shippingDocSaveHandler.adapter.selectedEntry.date, shipperNumber, shipperName, shipperState, shipperCode, shippingDocSaveHandler.adapter.savedDate, shipperCommodity, shipperSealNo);
                    // Replace the entry saved on the same date, otherwise append a new one
                    boolean savedShipping = false;
                    // The first entry whose ShippingSavedDate equals savedDate is overwritten and
                    // the loop stops; entries without that key are skipped. For example, with
                    // entries saved as A and B and savedDate B, index 1 is replaced; with
                    // savedDate C nothing matches and the record is appended as a third entry.
                    if (shippingDocSaveHandler.adapter.shipments.length() > 0) {
                        for (int itemIndex = 0; itemIndex < shippingDocSaveHandler.adapter.shipments.length(); itemIndex++) {
                            JSONObject currentShipping = (JSONObject) shippingDocSaveHandler.adapter.shipments.get(itemIndex);
                            if (currentShipping.has("ShippingSavedDate")) {
                                String existingDate = currentShipping.getString("ShippingSavedDate");
                                if (shippingDocSaveHandler.adapter.savedDate.equals(existingDate)) {
                                    // If the replaced entry had no IsUpdateRecord key, the new
                                    // record gets IsUpdateRecord false; if it had one, the record
                                    // keeps whatever the builder set.
                                    if (!currentShipping.has("IsUpdateRecord")) {
                                        shippingDocSaveHandler.adapter.shippingJson.put("IsUpdateRecord", false);
                                    }
                                    shippingDocSaveHandler.adapter.shipments.put(itemIndex, shippingDocSaveHandler.adapter.shippingJson);
                                    savedShipping = true;
                                }
                            }
                            if (savedShipping) {
                                break;
                            }
                        }
                    }
                    if (!savedShipping) {
                        shippingDocSaveHandler.adapter.shipments.put(shippingDocSaveHandler.adapter.shippingJson);
                    }
                    // The whole list, not just the edited entry, is written back to the store.
                    DriverDataStore.saveShipments(Integer.parseInt("1"), shippingDocSaveHandler.adapter.driverLogDatabase, shippingDocSaveHandler.adapter.shipments);
                    // The adapter keeps the saved values so its later displays show the edited
                    // fields.
                    shippingDocSaveHandler.adapter.shipperNo = shipperNumber;
                    shippingDocSaveHandler.adapter.commodity = shipperCommodity;
                    shippingDocSaveHandler.adapter.shipperName = shipperName;
                    shippingDocSaveHandler.adapter.state = shipperState;
                    shippingDocSaveHandler.adapter.postalCode = shipperCode;
                    shippingDocSaveHandler.adapter.sealNo = shipperSealNo;
                    // With a network the method returns right after posting, so the status message
                    // and list refresh below run only when offline.
                    if (AppUtils.isNetworkAvailable(shippingDocSaveHandler.adapter.context)) {
                        shippingDocSaveHandler.adapter.loadingDialog.show();
                        // The entire shipments array is sent in a single request, not just the
                        // changed record.
                        shippingDocSaveHandler.adapter.stringApiClient.postJson(1, EldUtils.saveShippingDocInfoListUrl, shippingDocSaveHandler.adapter.shipments);
                        return;
                    }
                    AppUtils.showMessage(Color.parseColor(shippingDocSaveHandler.adapter.statusColor), shippingDocSaveHandler.adapter.statusView, shippingDocSaveHandler.adapter.statusMessage);
                    shippingDocSaveHandler.adapter.refreshList();
                    shippingDocSaveHandler.adapter.notifyDataSetChanged();
                } catch (Exception e4) {
                    // Any failure in the steps above is swallowed; changes already made to the
                    // adapter's fields or the store before the failure stay in place.
                    e4.fillInStackTrace();
                }
            } else {
                AppUtils.showMessage(Color.parseColor(shippingDocSaveHandler.adapter.statusColor), shippingDocSaveHandler.adapter.statusView, "Enter BL/Trip Number to update shipping information");
            }
        }
    }

    /**
     * Hides the keyboard before the dialog stops, ignoring the exception thrown when nothing has
     * focus, so the keyboard is not left open after the dialog closes.
     */
    public final void onStop() {
        try {
            ((InputMethodManager) getContext().getSystemService("input_method")).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 2);
        } catch (Exception e) {
        }
        super.onStop();
    }
}
