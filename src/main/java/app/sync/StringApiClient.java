/*
 * Posts a JSON array to a URL and reports the result to a StringResponseListener, tagging both
 * outcomes with the caller's integer i.
 */
package app.sync;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.als.logistic.TabAct;

import org.json.JSONArray;

public final class StringApiClient {
	
	public Context context ;
	public StringResponseListener callback ;
	
	public StringApiClient(Context context,StringResponseListener callback) {
		this.context = context ;
		this.callback = callback;
    }
	
	/**
	 * Each call uses the app's shared queue (TabAct's, as RequestSender does). The policy gives a 10,000 ms timeout and zero
	 * retries.
	 */
	public final void postJson(int i, String str, JSONArray jSONArray) {
        // The queue is read on each call rather than cached, so a replaced TabAct.requestQueue is
        // used.
        if (TabAct.requestQueue == null) TabAct.requestQueue = Volley.newRequestQueue(context.getApplicationContext()) ;
        RequestQueue queue = TabAct.requestQueue ;
        // Both adapters receive i; the success adapter does not keep the array it is given.
        JsonArrayPostRequest jsonBodyRequest = new JsonArrayPostRequest(str, new StringSuccessAdapter(this, i, jSONArray), new StringErrorAdapter(this, i), str, jSONArray);
        jsonBodyRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1f));
        queue.add(jsonBodyRequest);
    }
}
