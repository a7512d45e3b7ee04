/*
 * Disconnects the held connection's client with a reason made from the bound client's class name
 * followed by a sign-out notice.
 */
package app.client.api;

public final class SignOutLogTask implements Runnable {
    public final ClientHolder holder;

    @Override
    public final void run() {
        ApiManager.ClientConnection connection = holder.client;
        connection.client.disconnect(connection.boundClient.getClass().getName().concat(" disconnecting because it was signed out."));
    }

    public SignOutLogTask(ClientHolder holder) {
        this.holder = holder;
    }
}
