package tasks;

/** Stand-in for a Play services internal (R8-renamed or renamed in this copy; no served artifact exposes it under this name): a step of a connection attempt, run on a worker thread. */
public abstract class ApiTask implements Runnable {
    public final Object owner;
    public final int kind;

    protected ApiTask(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    public abstract void runTask();

    @Override
    public void run() {
        runTask();
    }
}
