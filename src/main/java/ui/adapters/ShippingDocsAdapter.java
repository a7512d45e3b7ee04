/*
 * Lists a log day's shipping documents in the shared four-column row and opens ShippingDocDialog
 * for a row when it is tapped. A tap stores the row's index in selectedIndex, and the dialog gets
 * a ShippingDocSaveHandler that holds this adapter; refreshList later reads the edited values from
 * the public shipperNo, commodity, shipperName, state, postalCode and sealNo fields. When the
 * StringApiClient call returns, either way, done() dismisses the loading dialog, shows
 * statusMessage on statusView, writes the edit fields into the selected row and redraws the list.
 * The constructor reads the driver, co-driver, team and truck settings once, from preferences and
 * AppSettings.
 */
package ui.adapters;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.als.logistic.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.config.AppUtils;
import app.cycle.DriverDataStore;
import app.dialog.ShippingDocDialog;
import app.driverlog.DriverLogDatabase;
import app.sync.AppSettings;
import app.sync.StringApiClient;
import app.sync.StringResponseListener;
import model.LogEntry;
import prefs.PreferenceStore;

/**
 * The shipping documents of a log day (the daily log's list): number, shipper, commodity, state and postal code.
 * A tap edits the document (ShippingDocDialog); the edit is queued in tbl_shipment and posted when online.
 */
public class ShippingDocsAdapter extends BaseAdapter {
    /** The edit dialog's save handler: the dialog works on its adapter. */
    public static final class ShippingDocSaveHandler implements ShippingDocDialog.ShippingDocCallback {
        /**
         * Gives the dialog access to this adapter's public state.
         */
        public final ShippingDocsAdapter adapter;

        public ShippingDocSaveHandler(ShippingDocsAdapter adapter) {
            this.adapter = adapter;
        }
    }

    public final Context context;
    public final List<LogEntry> logEntries;
    public final DriverLogDatabase driverLogDatabase;
    public final AppUtils appUtils = new AppUtils();
    public final StringApiClient stringApiClient;
    public final Dialog loadingDialog;
    public Dialog progressDialog;
    /** The driver whose log is shown ("1" in teamFlag: a team, whose ids stay as set). */
    public String recordType, teamFlag, driverId, coDriverId, truckNumber;
    /**
     * 0 when the saved driver type is "main_driver", otherwise 1.
     */
    public int driverPosition;
    /**
     * The index of the last tapped row. refreshList replaces the entry at this index, so the index
     * must still be valid when a request finishes.
     */
    public int selectedIndex;
    public LogEntry selectedEntry;
    public JSONArray shipment18Days = new JSONArray();
    public JSONArray shipments = new JSONArray();
    public JSONObject shippingJson;
    /**
     * Edit values, all starting empty. refreshList copies every one of them into the selected row,
     * so a field left unset blanks that field in the row.
     */
    public String savedDate = "", shipperNo = "", commodity = "", shipperName = "", state = "", postalCode = "", sealNo = "";
    /**
     * The colour and text that done() shows; they stay at these defaults unless they are changed
     * before the request completes.
     */
    public String statusColor = "#2E7D32";
    public String statusMessage = "Shipping information updated.";
    /**
     * Set in getView to the list's parent view, so it holds a view only after at least one row has
     * been drawn.
     */
    public View statusView;

    public ShippingDocsAdapter(Context context, ArrayList entries) {
        this.context = context;
        this.logEntries = entries;
        driverLogDatabase = new DriverLogDatabase(context);
        driverId = PreferenceStore.getString(context, "driver_id");
        coDriverId = PreferenceStore.getString(context, "co_driver_id");
        // "0" for a single driver and "1" for a team.
        teamFlag = AppUtils.isSingleDriver(context) ? "0" : "1";
        driverPosition = AppSettings.getDriverType(context).equals("main_driver") ? 0 : 1;
        recordType = AppSettings.getDriverId(context);
        truckNumber = AppSettings.getTruckNumber(context);
        // The loading dialog holds only a progress bar; done() dismisses it.
        loadingDialog = new Dialog(context);
        loadingDialog.setContentView(new ProgressBar(context));
        stringApiClient = new StringApiClient(context, new StringResponseListener() {
            @Override
            public void onSuccess(int type, String response) {
                // A reply that is not JSON, or that has no Status, is caught here, and done()
                // still runs.
                try {
                    // Only a Status equal to "true", ignoring case, clears the stored shipment
                    // queue by saving an empty array through DriverDataStore.saveShipments with 1;
                    // any other reply leaves the queue as it is.
                    if (new JSONObject(response).getString("Status").equalsIgnoreCase("true")) {
                        DriverDataStore.saveShipments(1, driverLogDatabase, new JSONArray());
                    }
                } catch (Exception e) {
                    e.fillInStackTrace();
                }
                // Runs after success and after error alike, so the row shows the edit whether or
                // not the post went through.
                done();
            }

            @Override
            public void onError(int type) {
                done();
            }
        });
    }

    /**
     * Steps in order: close the loading dialog, show the message, rebuild the selected row,
     * redraw. refreshList has to come before notifyDataSetChanged, or the redraw shows the old
     * values.
     */
    private void done() {
        loadingDialog.dismiss();
        AppUtils.showMessage(android.graphics.Color.parseColor(statusColor), statusView, statusMessage);
        refreshList();
        notifyDataSetChanged();
    }

    /** Puts the edited values into the selected row. */
    public void refreshList() {
        // Keeps the old entry's index, ids, date and saved date and takes every shipping field
        // from the edit fields. For example, if only the commodity changed, the other edit fields
        // must still hold the row's old values or they are overwritten.
        LogEntry old = logEntries.get(selectedIndex);
        logEntries.set(selectedIndex, new LogEntry(old.index, old.driverId, old.vehicleId, old.deviceId, old.date, shipperNo, commodity,
                shipperName, state, postalCode, old.savedDate, sealNo));
    }

    @Override
    public int getCount() {
        return logEntries.size();
    }

    @Override
    public Object getItem(int position) {
        return logEntries.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.item_certify_row, parent, false);
        LogEntry entry = logEntries.get(position);
        ((TextView) row.findViewById(R.id.rowCol1)).setText(entry.documentNumber);
        ((TextView) row.findViewById(R.id.rowCol2)).setText(entry.shipperName);
        ((TextView) row.findViewById(R.id.rowCol3)).setText(entry.commodity);
        ((TextView) row.findViewById(R.id.rowCol4)).setText(entry.shipperState + " " + entry.postalCode);
        // Every bind stores the parent, so the status message goes to the list view.
        statusView = parent;
        // The listener captures this bind's position and entry, so rebinding a recycled row
        // replaces them with the new row's.
        row.setOnClickListener(v -> {
            selectedIndex = position;
            // Each tap creates a new save handler, and every one of them wraps this same adapter.
            new ShippingDocDialog(context, entry.documentNumber, entry.shipperName, entry.commodity, entry.shipperState,
                    entry.postalCode, new ShippingDocSaveHandler(this), entry.sealNumber).show();
        });
        return row;
    }
}
