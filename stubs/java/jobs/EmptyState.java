package jobs;

/**
 * Stand-in for a kotlinx.coroutines internal (the empty state of a job, private in the library): a
 * job with no handlers, active or not.
 */
public final class EmptyState {
    public final boolean isActive;

    public EmptyState(boolean isActive) {
        this.isActive = isActive;
    }

    @Override
    public String toString() {
        return "Empty{" + (isActive ? "Active" : "New") + "}";
    }
}
