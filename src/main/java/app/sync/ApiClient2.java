/*
 * Sends a JSON POST for a named API through Volley or, when DataSyncManager's status check returns
 * false, reports the failure to the caller and may post a failed-API record instead. The status
 * check, the saveApiCall bookkeeping and the status read all share the one DataSyncManager and
 * DriverLogDatabase this client creates. Results come back through errorCallback: onSuccess
 * through StatusResponseListener, and onError through RequestErrorListener or directly from
 * postRequest.
 */
package app.sync;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import app.config.AppUtils;
import app.driverlog.DriverLogDatabase;
import app.eld.util.EldUtils;
import datasync.DataSyncManager;

import org.json.JSONObject;

public final class ApiClient2 {
    public Context context;
    public ArrayResponseListener errorCallback;
    /**
     * Created on the first postRequest call and reused for every later call on this client.
     */
    public RequestQueue requestQueue;
    public DriverLogDatabase dbHelper;
    public AppUtils deviceInfo;
    public DataSyncManager sessionHelper;
    public ApiClient2(Context context, ArrayResponseListener errorCallback) {
        this.context = context;
        this.errorCallback = errorCallback;
        this.sessionHelper = new DataSyncManager();
        this.dbHelper = new DriverLogDatabase(context);
        this.deviceInfo = new AppUtils();
    }
    public void postRequest(
            JSONObject payload,
            String apiName,
            int timeoutMillis,
            boolean stopBoolean,
            int requestId,
            int requestType
    ) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context);
        }

        // The last argument here is false; StatusResponseListener calls the same method with true
        // after a reply whose Status is "true".
        boolean isInternetAvailable = sessionHelper.checkApiStatus(context, deviceInfo, dbHelper, apiName, false);

        StringRequest request;
        if (isInternetAvailable) {
            sessionHelper.saveApiCall(context, deviceInfo, dbHelper, apiName);
            StatusResponseListener networkResponseListener = new StatusResponseListener(this, apiName, payload, stopBoolean, requestId, requestType);
            RequestErrorListener errorListener = new RequestErrorListener(this, stopBoolean, requestId, requestType);

            request = new JsonBodyRequest2(apiName, networkResponseListener, errorListener, apiName, payload);
            // Volley reads the first argument as the timeout in milliseconds, and 0 retries means
            // a timeout or error reaches RequestErrorListener after one attempt.
            request.setRetryPolicy(new DefaultRetryPolicy(timeoutMillis, 0, 1f));
        } else {
            // The caller hears of the failure before any failed-API report below is built, and
            // whether or not one is sent.
            errorCallback.onError(requestType, "Error");
            String driverId = AppSettings.getDriverId(context);

            // An empty id or the id "0" ends the call with nothing queued.
            if (driverId.length() > 0 && !driverId.equals("0")) {
                int status = sessionHelper.getApiStatus(dbHelper, apiName);

                // Report the failed call to the server only for these statuses
                if (status == 4 || status == 5) {
                    sessionHelper.saveApiCall(context, deviceInfo, dbHelper, apiName);
                    String url = EldUtils.addFailedApiRecordsUrl;

                    // If a put throws, the record is still sent with whatever fields were added
                    // before it.
                    JSONObject failedApiRecord = new JSONObject();
                    try {
                        failedApiRecord.put("DriverId", driverId);
                        failedApiRecord.put("APIName", apiName);
                        failedApiRecord.put("IssueDateTime", AppUtils.getCurrentDateTime(deviceInfo, context));
                    } catch (Exception e) {
                        e.fillInStackTrace();
                    }
                    String payloadString = failedApiRecord.toString();

                    StringResponseListener3 networkResponseListener = new StringResponseListener3();
                    NoOpErrorListener errorListener = new NoOpErrorListener();

                    // The outcome of this report goes to StringResponseListener3 and
                    // NoOpErrorListener, not to errorCallback.
                    request = new JsonStringRequest(url, networkResponseListener, errorListener, payloadString, apiName);
                    request.setRetryPolicy(new DefaultRetryPolicy(timeoutMillis, 0, 1f));
                } else {
                    return;
                }
            } else {
                return;
            }
        }

        // Reached only when one of the two branches above built a request; every other path has
        // already returned.
        requestQueue.add(request);
    }
}
