package task;

import api.ApiFailure;

/** Stand-in for a Firebase / Play-services / datatransport internal (renamed in this copy, not served): the next step after a task completed. */
public interface TaskContinuation {
    Object proceed(TaskResult task) throws ApiFailure;
}
