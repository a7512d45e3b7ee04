/*
 * Sends a JSON array by POST through Volley and reports the outcome to an ArrayResponseListener.
 * postArray gives the request a success adapter holding i2, i3 and the array, and an error adapter
 * holding i3, so the listener gets those values back with the result.
 */
package app.sync;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.als.logistic.TabAct;

import org.json.JSONArray;

import app.config.AppUtils;
import app.driverlog.DriverLogDatabase;

public final class ArrayApiClient {

    public ArrayResponseListener callback ;
    public Context context ;
    public RequestQueue queue ;

    public ArrayApiClient(Context context, ArrayResponseListener callback) {
        this.context = context;
        this.callback = callback;
        new DriverLogDatabase(this.context);
        Object config = AppUtils.defaultConfig ;
    }
    public final void postArray(JSONArray jSONArray, String str, int timeout, boolean z, int i2, int i3) {
        RequestQueue queue2 = this.queue ;
        // The app's shared queue (TabAct's, as RequestSender does) is used.
        if (queue2 == null) {
            if (TabAct.requestQueue == null) TabAct.requestQueue = Volley.newRequestQueue(this.context.getApplicationContext());
            // Only the first call fills the field; later calls reuse that queue even if
            // TabAct.requestQueue is replaced.
            this.queue = TabAct.requestQueue;
        }
        JsonArrayPostRequest jsonArrayBodyRequest = new JsonArrayPostRequest(str, new ArraySuccessAdapter(this, z, i2, i3, jSONArray), new ArrayErrorAdapter(this, z, i2, i3), str, jSONArray);
        // One attempt with timeout ms as the socket timeout and no retries; e.g. 15000 fails the
        // request after 15 s.
        jsonArrayBodyRequest.setRetryPolicy(new DefaultRetryPolicy(timeout, 0, 1f));
        this.queue.add(jsonArrayBodyRequest);
    }
}
