/*
 * When run, passes the owner's stored signature data to its showSignature method.
 */
package app.ui;

public final class SignatureRunnable implements Runnable {

    public final DriverLogFragment owner;

    public SignatureRunnable(DriverLogFragment opt2Monitor) {
        this.owner = opt2Monitor;
    }

    @Override
    public final void run() {
        owner.showSignature(owner.signatureData);
    }
}
