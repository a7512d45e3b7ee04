/*
 * Runnable that, when run, passes a stored error code to the client's b method, so that call runs
 * on whichever thread runs the task.
 */
package app.client.api;

public final class ConnectionSuspendedTask
        implements Runnable {
    public final a3.e_2.a_2 client;
    public final int errorCode;

    public ConnectionSuspendedTask(a3.e_2.a_2 client, int errorCode) {
        this.client = client;
        this.errorCode = errorCode;
    }

    @Override
    public final void run() {
        this.client.b(this.errorCode);
    }
}
