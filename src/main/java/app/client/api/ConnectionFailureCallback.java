package app.client.api;

/**
 * Notified with the result when a connection fails.
 */
public interface ConnectionFailureCallback {
    void onFailure(y2.b_2 result);
}
