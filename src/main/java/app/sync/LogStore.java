/*
 * Checks whether the server can be reached. checkNetwork reports false at once when no network is
 * connected or connecting. Otherwise it sends a request to EldUtils.connectionUrl and reports
 * through the stored callback when the response or error arrives. The target id and callback live
 * in fields shared with the two listeners, so a reply is always reported with the most recent
 * call's id and callback.
 */
package app.sync;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.HashMap;

import app.eld.util.EldUtils;
import com.android.volley.VolleyError;

public final class LogStore {
    public NetworkCallback mCallback;
    public Context mContext;
    public TrackedRequestSender mRequestQueue;
    public int mTargetId;

    public interface NetworkCallback {
        void onResult(int i, boolean z);
    }

    public LogStore(Context context) {
        this.mContext = context;
        this.mRequestQueue = new TrackedRequestSender(context);
    }

    public final void checkNetwork(int i, NetworkCallback networkCallback) {
        this.mTargetId = i;
        this.mCallback = networkCallback;
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) this.mContext.getSystemService("connectivity")).getActiveNetworkInfo();
        if (activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting()) {
            this.mRequestQueue.sendRequest(0, EldUtils.connectionUrl, new HashMap<String, String>(), 1, 5000, this.mResultListener, this.mErrorListener);
        } else {
            this.mCallback.onResult(this.mTargetId, false);
        }
    }

    public RequestSender.ResultCallback mResultListener = new RequestSender.ResultCallback() {
        @Override
        public final void onResponse(int code, String body, String responseMessage) {
            try {
                // Only a body exactly equal to "true" counts as reachable; "TRUE" or " true"
                // report false. A null body throws inside the try and is caught, so no callback is
                // made.
                LogStore.this.mCallback.onResult(LogStore.this.mTargetId, body.equals("true"));
            } catch (Exception exception) {
                exception.fillInStackTrace();
            }
        }
    };

    public RequestSender.ErrorCallback mErrorListener = new RequestSender.ErrorCallback() {
        @Override
        public final void onError(VolleyError error, int targetId) {
            LogStore.this.mCallback.onResult(LogStore.this.mTargetId, false);
        }
    };

}
