package api;

import com.google.android.gms.common.api.Status;

/** Stand-in for a Firebase / Play-services / datatransport internal (renamed in this copy, not served): a failed API call carrying its status. */
public class ApiFailure extends Exception {
    public final Status status;

    public ApiFailure(Status status) {
        super(status.getStatusCode() + ": " + status.getStatusMessage());
        this.status = status;
    }
}
