package app.sync;

import android.os.AsyncTask;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;

import app.eld.util.EldUtils;

/**
 * Uploads log files as a multipart POST off the main thread and reports the raw response text.
 */
public final class UploadTask extends AsyncTask {

    public ResultListener callback ;
    public String driverId ;
    public File eldFile ;
    public boolean includeExtras ;
    public File logFile ;
    public JSONArray payload ;
    /**
     * Stays empty when the upload throws, so the listener gets "" and not null.
     */
    public String response = "" ;
    /**
     * Always 0 here; the listener cannot use it to tell success from failure.
     */
    public int status ;
    public String syncType ;
    public int timeoutSeconds = 50 ;
    public File violationFile ;

    /*
     * UploadTask Params
     * - driverId
     * - logFile
     * - violationFile
     * - eldFile
     * - isMainTask
     * - syncResultListener
     * - vehicleArray
     * - syncType
     * */
    public UploadTask(String driverId , File logFile, File violationFile, File eldFile, boolean isMainTask, ResultListener syncResultListener, JSONArray vehicleArray, String pushType) {
        this.driverId = driverId ;
        this.syncType = pushType ;
        this.logFile = logFile;
        this.violationFile = violationFile ;
        this.eldFile = eldFile;
        this.includeExtras = isMainTask;
        this.callback = syncResultListener;
        this.payload = vehicleArray;
        // includeExtras decides whether the violation and ELD files are attached.
        this.status = 0 ;
    }
    @Override
    public String doInBackground(Object[] params) {
        /*  Uploads the text files as a multipart form */
        try {
            v7.q_2 multiPart = new v7.q_2();
            v7.r_2 client = new v7.r_2();
            // Sets the multipart body type before any parts are added.
            multiPart.e(v7.q_2.f) ;
            multiPart.a("DriverId", this.driverId);
            multiPart.a("SyncType", this.syncType) ;
            File file_1 = this.logFile;
            // A missing log file is left out, not treated as an error; the request still sends the
            // IDs.
            if (file_1 != null && file_1.exists()) {
                /* File field=Key On Server */
                multiPart.b("File",
                        "file",
                        v7.w_2.c(v7.p.a("application/txt"), this.logFile));
            }
            if (this.includeExtras) {
                File file_violation_1 = this.violationFile;
                if (file_violation_1 != null && file_violation_1.exists()) {
                    multiPart.b("File22",
                            "ViolationTest",
                            v7.w_2.c(v7.p.a("application/txt"), this.violationFile));
                }
                File file_09Eld_1 = this.eldFile;
                // This check uses isFile rather than exists, so a directory is skipped.
                if (file_09Eld_1 != null && file_09Eld_1.isFile()) {
                    multiPart.b("File3",
                            "ELDCycleFile",
                            v7.w_2.c(v7.p.a("application/txt"), this.eldFile));
                }
            }
            v7.q_2.a_2 construct = multiPart.d();
            v7.t_2.a_2 t_req = new v7.t_2.a_2();
            t_req.e(EldUtils.saveLogTextFileUrl);
            t_req.c("POST", construct);
            v7.t_2 transaction = t_req.a();

            // Only HTTP/1.1 is allowed. The same timeout in seconds is used for both timeout
            // settings.
            client.c(Arrays.asList(new v7.s[]{v7.s.HTTP_1_1}));
            client.b(this.timeoutSeconds, TimeUnit.SECONDS) ;
            client.d(this.timeoutSeconds, TimeUnit.SECONDS) ;
            v7.d_2 call = new v7.d_2(client, transaction);
            /* Response body from the server */
            this.response = call.a().g.p();
        } catch (Exception ex) {
            ex.fillInStackTrace();
        }
        return this.response;
    }
    @Override
    public final void onPostExecute(Object obj) {
        String json = (String) obj;
        // Runs on the main thread; the callback must not be null.
        this.callback.onResult(this.status, json, this.driverId, this.payload);
    }

}
