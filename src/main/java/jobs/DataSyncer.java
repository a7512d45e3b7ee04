/*
 * Schedules a job that runs once any network is available and then starts LoginService to do the
 * upload.
 */
package jobs;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.valtelor.service.LoginService;

/** A deferred data sync: once a network is up, it starts LoginService, which uploads what waits. */
public final class DataSyncer extends JobService {

    public static void schedule(Context context, int jobId) {
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // Scheduling again with the same jobId replaces the pending job rather than adding a
        // second one.
        scheduler.schedule(new JobInfo.Builder(jobId, new ComponentName(context, DataSyncer.class))
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY).build());
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        startService(new Intent(this, LoginService.class));
        // false: the job's work is done once startService returns, so there is nothing left to
        // finish.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // false: a stopped job is not rescheduled.
        return false;
    }
}
