package tasks;

/** Stand-in for a Play services internal (R8-renamed or renamed in this copy; no served artifact exposes it under this name): a listener told when a task completes. */
public interface TaskListener {
    void notifyListener();
}
