/*
 * Runs one of several deferred jobs chosen by an integer type, casting the three Object fields
 * differently in each branch. Type 1 fetches an install referrer from a bound service, validates
 * it, logs it as a campaign event at most once per install timestamp, and then unbinds the
 * connection. Type 2 sends an upload event, type 3 fetches and stores an app instance id and
 * always delivers the outcome, and type 4 sends default event parameters. Every other type
 * completes a job; the second constructor fixes type 5 and places its arguments where that branch
 * reads them.
 */
package app.client.api;

import android.app.job.JobParameters;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.RemoteException;

import service.ClientInit;
import service.ExperimentFlag;
import service.ExperimentProvider;
import service.ReferrerService;
import service.ResultCallback;

import measurement.AppInstanceService;
import measurement.ClientCallback;
import measurement.FeatureFlags;
import measurement.InstallReferrerRequest;
import measurement.JobCompleter;
import measurement.JobHost;
import measurement.JobService;
import measurement.MeasurementApp;
import measurement.ReferrerHost;
import measurement.RemoteClient;
import measurement.UploadEvent;
import measurement.UploadTask;

public final class TaskRunnable implements Runnable {
    public final Object target;
    /**
     * Selects the branch in run: values 0 through 4 have their own cases, and every other value,
     * negative ones included, falls to the job-completion branch.
     */
    public final int type;

    /**
     * Their meaning depends on type; in type 1, for instance, payload is the ReferrerService and
     * extra is the ServiceConnection to unbind.
     */
    public final Object payload, extra;

    public TaskRunnable(Object target, Object payload, Object extra, int type) {

        this.type    = type;
        this.target  = target;
        this.payload = payload;
        this.extra   = extra;
    }


    /**
     * Field order differs from the general constructor: parameters go in target, host in payload
     * and service in extra, matching the casts in the default branch.
     */
    public TaskRunnable(JobHost host, JobService service, JobParameters parameters) {

        this.type    = 5;
        this.payload = host;
        this.extra   = service;
        this.target  = parameters;
    }


    @Override
    public final void run() {
        // In type 1 this holds the referrer response; null marks any failure, which skips
        // processing and leaves only the unbind step.
        BaseBundle bundle;
        JobCompleter complete;

        switch (type) {

            case 0:
                ((FragmentStub) target).getClass();
                ((FragmentStub) target).getClass();
                ((FragmentStub) target).getClass();
                ((FragmentStub) target).getClass();
                ((FragmentStub) target).getClass();
                return;

            case 1:

                var task = (InstallReferrerRequest) target;

                ReferrerHost host = task.host;
                var packageName = task.packageName;
                ReferrerService referrerService = (ReferrerService) payload;
                ServiceConnection connection = (ServiceConnection) extra;

                ((MeasurementApp) host.app).tasks().ensureRunning();

                // A missing service is logged as a warning rather than an error, and the
                // connection below is still unbound.
                if (referrerService == null) {
                    ((MeasurementApp) host.app).logger().warnings.log("Attempting to use Install Referrer Service while it is not initialized");
                    bundle = null;

                } else {

                    Bundle request = new Bundle();
                    request.putString("package_name", packageName);

                    // Any exception from the fetch is caught and logged with its message, so the
                    // runnable still goes on to unbinding.
                    try {
                        bundle = referrerService.fetchReferrer(request);

                        if (bundle == null) {
                            ((MeasurementApp) host.app).logger().errors.log("Install Referrer Service returned a null response");
                            bundle = null;
                        }

                    } catch (Exception ex) {
                        ((MeasurementApp) host.app).logger().errors.logValue(ex.getMessage(), "Exception occurred while retrieving the Install Referrer");
                        bundle = null;
                    }
                }

                ((MeasurementApp) host.app).tasks().ensureRunning();

                // The labeled block lets each validation failure break straight out to the unbind
                // step instead of returning early.
                referrerBlock:
                if (bundle != null) {

                    // Seconds become milliseconds, e.g. 1,000 s gives 1,000,000 ms; an absent key
                    // yields 0, which stops processing after a warning.
                    long installTimestamp = bundle.getLong("install_begin_timestamp_seconds", 0L) * 1000L;

                    if (installTimestamp == 0) {
                        ((MeasurementApp) host.app).logger().warnings.log("Service response is missing Install Referrer install timestamp");

                    } else {

                        String string = bundle.getString("install_referrer");

                        if (string == null || string.isEmpty()) {
                            ((MeasurementApp) host.app).logger().errors.log("No referrer defined in Install Referrer response");

                        } else {

                            ((MeasurementApp) host.app).logger().infos.logValue(string, "InstallReferrer API result");
                            // The referrer string gets a leading question mark so Uri.parse reads
                            // it as a query, e.g. utm_medium=cpc becomes ?utm_medium=cpc.
                            String referrerQuery = string.length() != 0 ? "?".concat(string) : new String("?");
                            Bundle campaign = ((MeasurementApp) host.app).utils().parseCampaign(Uri.parse(referrerQuery));

                            if (campaign == null) {
                                ((MeasurementApp) host.app).logger().errors.log("No campaign params defined in Install Referrer result");

                            } else {

                                // Any medium other than null, "(not set)" or "organic", compared
                                // case-insensitively, counts as an ad campaign and then requires a
                                // click timestamp.
                                boolean isAdCampaign = true;

                                String medium = campaign.getString("medium");

                                if (medium == null || "(not set)".equalsIgnoreCase(medium) || "organic".equalsIgnoreCase(medium)) {
                                    isAdCampaign = false;
                                }

                                if (isAdCampaign) {
                                    // Converted from seconds to milliseconds like the install
                                    // time; a zero here drops the campaign without storing
                                    // anything.
                                    long clickTimestamp = bundle.getLong("referrer_click_timestamp_seconds", 0L) * 1000L;

                                    if (clickTimestamp == 0) {
                                        ((MeasurementApp) host.app).logger().errors.log("Install Referrer is missing click timestamp for ad campaign");
                                        break referrerBlock;
                                    }

                                    campaign.putLong("click_timestamp", clickTimestamp);
                                }

                                // An install timestamp equal to the stored one means this campaign
                                // was already logged, so it is not logged twice.
                                if (installTimestamp == ((MeasurementApp) host.app).prefs().referrerTimestamp.get()) {
                                    ((MeasurementApp) host.app).logger().infos.log("Install Referrer campaign has already been logged");
                                    break referrerBlock;
                                }

                                ((ExperimentFlag) ExperimentProvider
                                        .instance
                                        .get())
                                        .sync();

                                // With this flag on and the app disabled, the campaign is dropped
                                // before the timestamp is stored, so a later run can still log it.
                                if (((MeasurementApp) host.app).settings.getFlag(null, FeatureFlags.REFERRER_CAMPAIGN_LOGGING) && !((MeasurementApp) host.app).isEnabled()) {
                                    break referrerBlock;
                                }

                                ((MeasurementApp) host.app).prefs().referrerTimestamp.set(installTimestamp);

                                ((MeasurementApp) host.app).logger().infos.logValue("referrer API", "Logging Install Referrer campaign from sdk with ");

                                // Tags the campaign's source before it is logged as a _cmp event
                                // with origin auto; the timestamp was stored just before.
                                campaign.putString("_cis", "referrer API");

                                ((MeasurementApp) host.app).events().logEvent("auto", "_cmp", campaign);
                            }
                        }
                    }
                }

                // Reached after every outcome above, breaks included, so a supplied connection is
                // released on each path that does not throw.
                if (connection != null) {
                    binding.ServiceRegistry.get().unbind(((MeasurementApp) host.app).context, connection);
                }

                return;

            case 2:

                ((UploadTask) target).uploader.prepareUpload();

                // prepareUpload always runs first; an event whose data value is null goes to
                // uploadFirst, otherwise to uploadNext.
                if (((UploadEvent) payload).data.getValue() == null) {
                    ((UploadTask) target).uploader.uploadFirst((UploadEvent) payload, (ClientCallback) extra);

                } else {
                    ((UploadTask) target).uploader.uploadNext((UploadEvent) payload, (ClientCallback) extra);
                }

                return;

            case 3:

                // Declared outside the try so the finally block can deliver it; it stays null when
                // consent is denied, the client is missing, the fetch returns null or a
                // RemoteException occurs.
                String instanceId = null;

                try {
                    ClientInit.initialize();

                    // With the consent flag on and consent not granted, both stored copies of the
                    // id are cleared instead of fetched.
                    if (((AppInstanceService) this.target).flags().getFlag(null, FeatureFlags.APP_INSTANCE_ID_CONSENT) && !((AppInstanceService) this.target).prefs().consent().isGranted()) {
                        ((AppInstanceService) this.target).logger().debugs.log("Analytics storage consent denied; will not get app instance id");
                        ((AppInstanceService) this.target).storage().setAppInstanceId(null);
                        ((AppInstanceService) this.target).prefs().appInstanceId.set(null);

                    } else {

                        RemoteClient client = ((AppInstanceService) this.target).client;

                        if (client == null) {
                            ((AppInstanceService) this.target).logger().errors.log("Failed to get app instance id");

                        } else {

                            // A null id leaves the stored values untouched, but resetClient still
                            // runs afterwards.
                            instanceId = client.fetchAppInstanceId((ClientCallback) this.payload);

                            if (instanceId != null) {
                                ((AppInstanceService) this.target).storage().setAppInstanceId(instanceId);
                                ((AppInstanceService) this.target).prefs().appInstanceId.set(instanceId);
                            }

                            ((AppInstanceService) this.target).resetClient();
                        }
                    }

                } catch (RemoteException ex) {
                    ((AppInstanceService) this.target).logger().errors.logValue(ex, "Failed to get app instance id");
                } finally {

                    ((AppInstanceService) this.target).sync().deliver(instanceId, (ResultCallback) this.extra);
                }

                return;

            case 4:
                AppInstanceService instanceService = (AppInstanceService) this.target;
                RemoteClient realClient = instanceService.client;

                // Without a client the defaults are dropped after an error log; a RemoteException
                // from sending is logged and not rethrown.
                if (realClient == null) {
                    instanceService.logger().errors.log("Failed to send default event parameters to service");

                } else {

                    try {
                        realClient.sendDefaults((Bundle) this.payload, (ClientCallback) this.extra);

                    } catch (RemoteException remoteEx) {
                        ((AppInstanceService) this.target).logger().errors.logValue(remoteEx, "Failed to send default event parameters to service");
                    }
                }

                return;

            default:

                ((JobHost) this.payload).getClass();
                ((JobService) this.extra).logger.log("AppMeasurementJobService processed last upload request.");

                // After the log line, the host's service is cast to JobCompleter and told that the
                // job in the stored parameters is finished.
                complete = (JobCompleter) ((JobHost) this.payload).service;

                complete.complete((JobParameters) this.target);
        }
    }
}
