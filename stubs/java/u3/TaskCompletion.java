package u3;

/** Stand-in for a Play-services task completion source: holds the result or the failure once set. */
public final class TaskCompletion {
    public Object result;
    public Exception exception;
    public boolean complete;

    /**
     * A second result or failure silently overwrites the first in this stub, unlike
     * TaskCompletionSource, which throws once the task is complete.
     */
    public void setResult(Object result) {
        this.result = result;
        complete = true;
    }

    public void setException(Exception exception) {
        this.exception = exception;
        complete = true;
    }
}
