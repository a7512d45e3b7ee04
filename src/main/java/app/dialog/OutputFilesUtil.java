/*
 * Sends a form POST with DriverId, FromDate, ToDate and Type through the shared Volley queue on
 * TabAct and shows the server's answer as a long toast. A JSON reply shows its Message field, any
 * other reply shows as raw text, and a failure shows the text ValidationHelper parses from the
 * error.
 */
package app.dialog;

import android.content.Context;
import android.widget.Toast;

import com.als.logistic.TabAct;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import app.sync.ValidationHelper;

/** Asks the fleet server for a driver's output file (send log, RODS) over a date range and shows its answer. */
public final class OutputFilesUtil {

    /** Posts the request to url; the reply's message is shown unless silent. */
    public void exportFile(String type, String url, Context context, String driverId, String fromDate, String toDate, boolean silent) {
        Map<String, String> params = new HashMap<>();
        params.put("DriverId", driverId);
        params.put("FromDate", fromDate);
        params.put("ToDate", toDate);
        params.put("Type", type);
        TabAct.requestQueue.add(new StringRequest(Request.Method.POST, url, response -> {
            // Only the success toast is skipped when silent; the error listener below shows its
            // toast either way.
            if (silent) return;
            String message;
            try {
                message = new JSONObject(response).optString("Message");
            } catch (Exception e) {
                // A reply that is not JSON, e.g. plain OK, is shown as it came; JSON without a
                // Message key gives an empty toast, because optString answers an empty string.
                message = response;
            }
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        }, error -> Toast.makeText(context, ValidationHelper.parseErrorMessage(error.toString()), Toast.LENGTH_LONG).show()) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        });
    }
}
