/*
 * Declares the contract for a client that connects and disconnects, reports whether it is
 * connected, runs calls queued or built from an ApiRequest, and dumps its state.
 */
package app.client.api;

import apis.Result;
import requests.ApiRequest;

import java.io.FileDescriptor;
import java.io.PrintWriter;

public interface ClientHandler {

    void connect();

    void disconnect();

    boolean isConnected();

    <A, T extends com.google.android.gms.common.api.internal.a_2<? extends Result, A>> T enqueue(T call);

    com.google.android.gms.common.api.internal.a_2 execute(ApiRequest apiRequest);

    /**
     * Dumps the client state for debugging.
     */
    void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args);
}
