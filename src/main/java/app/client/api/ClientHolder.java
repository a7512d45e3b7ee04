/*
 * Wraps one client connection so that SignOutLogTask can reach it.
 */
package app.client.api;

public final class ClientHolder {
    public final ApiManager.ClientConnection client;

    public ClientHolder(ApiManager.ClientConnection connection) {
        this.client = connection;
    }
}
