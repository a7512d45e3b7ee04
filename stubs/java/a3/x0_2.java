package a3;

/** Stand-in for a Play services internal (R8-renamed or renamed in this copy; no served artifact exposes it under this name): the API client's connection listeners. */
public interface x0_2 {
    void onConnectionSuspended(int cause);

    void onConnected(android.os.Bundle connectionHint);

    void onConnectionFailed(y2.b_2 result);
}
