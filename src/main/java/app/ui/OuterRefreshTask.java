package app.ui;

/**
 * Runnable that pops the back stack of the outer fragment held by the given holder; it keeps no state of
 * its own.
 */
public final class OuterRefreshTask implements Runnable {
    public final ListFragment.InnerRefreshHolder owner;

    public OuterRefreshTask(ListFragment.InnerRefreshHolder holder) {
        this.owner = holder;
    }

    @Override
    public final void run() {
        owner.outer.getParentFragmentManager().popBackStack();
    }
}
