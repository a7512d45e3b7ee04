package task;

/** Stand-in for a Firebase / Play-services / datatransport internal (renamed in this copy, not served): makes completed tasks. */
public final class TaskResults {
    public static TaskResult completed(Object result) {
        return new TaskResult(result);
    }
}
