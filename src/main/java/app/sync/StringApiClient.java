package app.sync;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import org.json.JSONArray;

public final class StringApiClient {
	
	public Context context ;
	public StringResponseListener callback ;
	
	public StringApiClient(Context context,StringResponseListener callback) {
		this.context = context ;
		this.callback = callback;
    }
	
	/**
	 * Each call fetches the queue for the context. The policy gives a 10,000 ms timeout and zero
	 * retries.
	 */
	public final void postJson(int i, String str, JSONArray jSONArray) {
        RequestQueue queue = Volley.newRequestQueue(context) ;
        JsonArrayPostRequest jsonBodyRequest = new JsonArrayPostRequest(str, new StringSuccessAdapter(this, i, jSONArray), new StringErrorAdapter(this, i), str, jSONArray);
        jsonBodyRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1f));
        queue.add(jsonBodyRequest);
    }
}
