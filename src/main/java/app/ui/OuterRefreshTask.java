package app.ui;

/**
 * Runnable that calls n().N() on the outer fragment held by the given holder; it keeps no state of
 * its own.
 */
public final class OuterRefreshTask implements Runnable {
    public final ListFragment.InnerRefreshHolder owner;

    public OuterRefreshTask(ListFragment.InnerRefreshHolder holder) {
        this.owner = holder;
    }

    @Override
    public final void run() {
        owner.outer.n().N();
    }
}
