/*
 * State task that, when executed, reports a connection suspension with cause 1 through its owning
 * ApiCallbackHandler.
 */
package app.client.api;

public final class SuspendCallback extends StateTask {
    public final ApiCallbackHandler owner;

    @Override
    public final void execute() {
        owner.onConnectionSuspended(1);
    }

    public SuspendCallback(ApiCallbackHandler handler, ClientState state) {
        super(state);
        this.owner = handler;
    }
}
