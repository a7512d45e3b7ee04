package task;

/** Stand-in for a Firebase / Play-services / datatransport internal (renamed in this copy, not served): a completed task and its result. */
public final class TaskResult {
    private final Object result;

    public TaskResult(Object result) {
        this.result = result;
    }

    public Object getResult() {
        return result;
    }
}
