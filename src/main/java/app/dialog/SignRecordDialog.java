/*
 * Shows the given SignRecordItem list in a borderless dialog, one plain text row per day, built
 * once when the dialog is first created, with a close button.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.als.logistic.R;

import org.json.JSONArray;

import java.util.ArrayList;

import app.driverlog.DriverLogDatabase;
import app.odometer.ReportLogStore;
import app.sync.ValidationHelper;
import models.SignRecordItem;

/** The recap of the certify window: each day and whether the driver has certified it. */
public final class SignRecordDialog extends Dialog {
    /** The dialog's owner; the dialog reports nothing back. */
    public interface SignRecordCallback {
    }

    public final boolean hasSavedSign;
    public final JSONArray recapLogs;
    public final ArrayList<SignRecordItem> items;
    public final SignRecordCallback callback;
    public final ValidationHelper helper;
    public final ReportLogStore recapStore;
    public final ReportLogStore signatureStore;
    public final DriverLogDatabase database;

    /**
     * items is a raw ArrayList kept by reference; every element has to be a SignRecordItem, or the
     * loop in onCreate fails with a ClassCastException.
     */
    public SignRecordDialog(Context context, boolean hasSavedSign, JSONArray recapLogs, ArrayList items, SignRecordCallback callback,
                            ValidationHelper helper, ReportLogStore recapStore, ReportLogStore signatureStore, DriverLogDatabase database) {
        super(context);
        this.hasSavedSign = hasSavedSign;
        this.recapLogs = recapLogs;
        this.items = items;
        this.callback = callback;
        this.helper = helper;
        this.recapStore = recapStore;
        this.signatureStore = signatureStore;
        this.database = database;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature must be requested before setContentView; ColorDrawable(0) makes the
        // window background transparent.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setContentView(R.layout.popup_sign_record);
        // Rows are built only here, so changes made to items after the dialog was first shown do
        // not reach the list; an empty items list shows an empty list.
        ArrayList<String> rows = new ArrayList<>();
        for (SignRecordItem item : items) {
            // Each row is the date, two spaces, then the certified or not_certified string; e.g. a
            // certified day with date d shows as d followed by that string.
            rows.add(item.date + "  " + getContext().getString(item.certified ? R.string.certified : R.string.not_certified));
        }
        ((ListView) findViewById(R.id.signRecordListView)).setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, rows));
        findViewById(R.id.signRecordCloseBtn).setOnClickListener(v -> dismiss());
    }
}
