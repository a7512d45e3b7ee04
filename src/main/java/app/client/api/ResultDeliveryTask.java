package app.client.api;

/**
 * Hands a result to the client with a null second argument.
 */
public final class ResultDeliveryTask
        implements Runnable {
    public final a3.e_2.a_2 client;
    public final y2.b_2 result;

    public ResultDeliveryTask(a3.e_2.a_2 client, y2.b_2 result) {
        this.client = client;
        this.result = result;
    }

    @Override
    public final void run() {
        this.client.f(this.result, null);
    }
}
