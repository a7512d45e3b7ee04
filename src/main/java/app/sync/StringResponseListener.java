/*
 * Outcome callbacks for StringApiClient; type echoes the integer given to postJson.
 */
package app.sync;

public interface StringResponseListener {
    void onSuccess(int type, String response);
    void onError(int type);
}
