/*
 * Refreshes the driver log fragment's status and then reloads it with true, skipping both once the
 * fragment has no activity.
 */
package app.ui;

/**
 * Conditional refresh task
 */
public final class ConditionalRefreshTask implements Runnable {
    public final DriverLogFragment2 fragment;

    public ConditionalRefreshTask(DriverLogFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        if (this.fragment.getActivity() != null) {
            this.fragment.refreshStatus();
            this.fragment.reload(true);
        }
    }
}
