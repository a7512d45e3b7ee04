package measurement;

import android.app.job.JobParameters;

/** Stand-in for an app-measurement SDK internal (renamed in this copy; the measurement SDK is not served and not rebuilt): finishes a scheduled job. */
public interface JobCompleter {
    void complete(JobParameters parameters);
}
