/*
 * Holds one driver's export request (driver, start and end date) and shows an AlertDialog that
 * asks to confirm it. The OK button hands this controller, the title and the url to a
 * RuleConfirmListener, and Cancel only closes the dialog.
 */
package app.dialog;

import android.app.AlertDialog;
import android.content.Context;

import com.als.logistic.R;

/** The logged-in driver and date range of an output-file request, confirmed before it is sent. */
public final class LoginController {
    public final Context context;
    public final String selectedDriver;
    public final String fromDate;
    public final String toDate;
    /**
     * Each controller makes its own OutputFilesUtil, which holds no state of its own.
     */
    public final OutputFilesUtil outputFilesUtil = new OutputFilesUtil();

    public LoginController(Context context, String selectedDriver, String fromDate, String toDate) {
        this.context = context;
        this.selectedDriver = selectedDriver;
        this.fromDate = fromDate;
        this.toDate = toDate;
    }

    /** Asks to confirm the request named title, which goes to url. */
    public void confirm(String title, String url) {
        // The message is the export_confirm string formatted with fromDate and then toDate, so the
        // string's first placeholder gets the start date.
        new AlertDialog.Builder(context).setTitle(title)
                .setMessage(context.getString(R.string.export_confirm, fromDate, toDate))
                .setPositiveButton(R.string.ok, new RuleConfirmListener(this, title, url))
                .setNegativeButton(R.string.cancel, null).show();
    }
}
