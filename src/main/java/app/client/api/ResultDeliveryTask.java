/*
 * Runnable that, when run, hands a stored ConnectionResult to the client's f method with null as
 * the second argument.
 */
package app.client.api;

import com.google.android.gms.common.ConnectionResult;

public final class ResultDeliveryTask
        implements Runnable {
    public final a3.e_2.a_2 client;
    public final ConnectionResult result;

    public ResultDeliveryTask(a3.e_2.a_2 client, ConnectionResult result) {
        this.client = client;
        this.result = result;
    }

    @Override
    public final void run() {
        this.client.f(this.result, null);
    }
}
