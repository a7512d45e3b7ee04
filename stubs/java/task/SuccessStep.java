package task;

/** Stand-in for a Firebase / Play-services / datatransport internal (renamed in this copy, not served): the next step after a task succeeded. */
public interface SuccessStep {
    TaskResult onSuccess(Object result);
}
