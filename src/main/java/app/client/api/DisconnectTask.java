/*
 * Runnable that calls the client's q method when run, so the call can be posted or scheduled.
 */
package app.client.api;

public final class DisconnectTask
        implements Runnable {
    public final a3.e_2.a_2 client;

    public DisconnectTask(a3.e_2.a_2 client) {
        this.client = client;
    }

    @Override
    public final void run() {
        this.client.q();
    }
}
