/*
 * Sends a JSON array of driver data to an endpoint through Volley, gated by DataSyncManager's
 * per-endpoint status kept in the local database. When the gate allows it, the call is recorded
 * and posted. When it doesn't, the call may instead be reported as a small JSON object to the
 * failed-API URL. The request queue is built lazily on the first send, so the constructor only
 * wires up the context, callbacks and helpers.
 */
package app.sync;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.valtelor.service.LogoutService;

import org.json.JSONArray;
import org.json.JSONObject;

import app.config.AppUtils;
import app.driverlog.DriverLogDatabase;
import app.eld.util.EldUtils;
import app.callback.BooleanCallback;
import datasync.DataSyncManager;

public final class DriverApiSender {
	public Context context;
	public ResultCallback serviceHandle;
	public ServiceRef serviceHolder;
	public RequestQueue requestQueue;
	public DataSyncManager apiHelper;
	public DriverLogDatabase storage;
	public AppUtils timeHelper;


	public final void sendDriverRequest(JSONArray params, String endpoint, int userId, int role) {
		// The queue is created on first use rather than in the constructor, and every later call
		// reuses it.
		if (requestQueue == null) {
			requestQueue = Volley.newRequestQueue(context);
		}

		if (DataSyncManager.checkApiStatus(context, timeHelper, storage, endpoint, false)) {
			DataSyncManager.saveApiCall(context, timeHelper, storage, endpoint);
			JsonArrayPostRequest request = new JsonArrayPostRequest(
					endpoint,
					new LogoutRecordResponse(this, endpoint, userId, role, params),
					new LogoutResponseListener(this, userId),
					endpoint,
					params
			);
			// 20-second timeout, zero retries and a backoff multiplier of 1, so Volley does not
			// resend a failed post.
			request.setRetryPolicy(new DefaultRetryPolicy(20000, 0, 1f));
			requestQueue.add(request);
		} else {
			// Requires serviceHolder to be a BooleanCallback whose owner is a LogoutService, or
			// this cast throws ClassCastException.
			LogoutService service = (LogoutService) ((BooleanCallback) serviceHolder).owner;

			if (userId == 30) {
				service.isUploading = false;
			}
			String cachedDeviceId = AppSettings.getDriverId(context);
			// An empty driver id or "0" skips the failure report entirely.
			if (cachedDeviceId.length() > 0 && !cachedDeviceId.equals("0")) {
				int priority = DataSyncManager.getApiStatus(storage, endpoint);
				if (priority == 4 || priority == 5) {
					DataSyncManager.saveApiCall(context, timeHelper, storage, endpoint);
					String driverId = AppSettings.getDriverId(context);
					// report the API call that could not be sent
					JSONObject payload = new JSONObject();
					// If a put throws, the remaining fields are left out and the partial object is
					// still sent.
					try {
						payload.put("DriverId", driverId);
						payload.put("APIName", endpoint);
						payload.put("IssueDateTime", AppUtils.getCurrentDateTime(timeHelper, context));
					} catch (Exception e) {
						e.fillInStackTrace();
					}
					String jsonPayload = payload.toString();

					JsonStringRequest request = new JsonStringRequest(
							EldUtils.addFailedApiRecordsUrl,
							new StringResponseListener3(),
							new NoOpErrorListener(),
							jsonPayload,
							endpoint
					);
					request.setRetryPolicy(new DefaultRetryPolicy(20000, 0, 1f));
					requestQueue.add(request);
				}
			}
		}
	}
	public DriverApiSender(Context context, LogoutService.ResultHandler serviceHandle, BooleanCallback serviceHolder) {
		this.context = context;
		this.serviceHandle = serviceHandle;
		this.serviceHolder = serviceHolder;
		this.apiHelper = new DataSyncManager();
		this.storage = new DriverLogDatabase(context);
		this.timeHelper = new AppUtils();
	}

	public interface ServiceRef {
	}

	public interface ResultCallback {
	}
}
