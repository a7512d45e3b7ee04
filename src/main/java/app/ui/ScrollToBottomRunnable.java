/*
 * Smoothly scrolls the driver log scroll view to twelve times the bottom edge of the certify log
 * item, reached through the listener's owner.
 */
package app.ui;

public final class ScrollToBottomRunnable implements Runnable {

    public final DriverLogFragment.NoOpDialogListener owner;

    public ScrollToBottomRunnable(DriverLogFragment.NoOpDialogListener noOpDialogListener) {
        this.owner = noOpDialogListener;
    }

    @Override
    public final void run() {
        owner.owner.logScrollView.smoothScrollTo(0, owner.owner.certifyLogItemLay.getBottom() * 12);
    }
}
