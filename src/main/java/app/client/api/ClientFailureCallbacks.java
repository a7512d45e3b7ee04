package app.client.api;

/**
 * Failure callback that also carries the API and whether it is optional.
 */
public interface ClientFailureCallbacks extends z2.c_2.b_2 {
    void onClientFailure(y2.b_2 result, z2.a_2<?> api, boolean optional);
}
