package app.sync;

import android.content.Context;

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
        r1.o_2 queue = s1.k_2.a(context) ;
        JsonBodyRequest jsonBodyRequest = new JsonBodyRequest(str, new StringSuccessAdapter(this, i, jSONArray), new StringErrorAdapter(this, i), str, jSONArray);
        jsonBodyRequest.l = new r1.f(10000, 0);
        queue.a(jsonBodyRequest);
    }
}
