package tasks;

/** Stand-in for a Play services internal (R8-renamed or renamed in this copy; no served artifact exposes it under this name): a task listener and the lock it is read and cleared under. */
public class ListenerHolder {
    public final Object lock = new Object();
    public Object listener;
}
