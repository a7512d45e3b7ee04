/*
 * Background task that uploads a driver's sync files as a multipart form POST with OkHttp, then
 * reports the server reply on the main thread. doInBackground builds the form from the fields set
 * in the constructor, sends it to EldUtils.saveLogTextFileUrl and keeps the reply text in
 * response. onPostExecute passes that text, with status, driverId and the JSON array, to the
 * ResultListener.
 */
package app.sync;

import android.os.AsyncTask;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;

import app.eld.util.EldUtils;

public final class UploadTask extends AsyncTask {

    public ResultListener callback ;
    public String driverId ;
    public File eldFile ;
    public boolean includeExtras ;
    public File logFile ;
    public JSONArray payload ;
    public String response = "" ;
    public int status ;
    public String syncType ;
    /**
     * Used for both the connect and the read timeout; it is public, so it can be changed before
     * execute.
     */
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
        this.status = 0 ;
    }
    @Override
    public String doInBackground(Object[] params) {
        /*  Uploads the text files as a multipart form */
        try {
            MultipartBody.Builder multiPart = new MultipartBody.Builder();
            OkHttpClient.Builder client = new OkHttpClient.Builder();
            multiPart.setType(MultipartBody.FORM) ;
            // DriverId and SyncType are always added, which gives the form at least one part, as
            // MultipartBody.Builder.build requires.
            multiPart.addFormDataPart("DriverId", this.driverId);
            multiPart.addFormDataPart("SyncType", this.syncType) ;
            File file_1 = this.logFile;
            // A missing log file only drops this part; the upload still goes ahead.
            if (file_1 != null && file_1.exists()) {
                /* File field=Key On Server */
                multiPart.addFormDataPart("File",
                        "file",
                        RequestBody.create(MediaType.parse("application/txt"), this.logFile));
            }
            // The violation and ELD files are sent only when includeExtras is true, and each one
            // only if it is present.
            if (this.includeExtras) {
                File file_violation_1 = this.violationFile;
                if (file_violation_1 != null && file_violation_1.exists()) {
                    multiPart.addFormDataPart("File22",
                            "ViolationTest",
                            RequestBody.create(MediaType.parse("application/txt"), this.violationFile));
                }
                File file_09Eld_1 = this.eldFile;
                // Unlike the other two, the ELD file must be a regular file; a directory at that
                // path is skipped.
                if (file_09Eld_1 != null && file_09Eld_1.isFile()) {
                    multiPart.addFormDataPart("File3",
                            "ELDCycleFile",
                            RequestBody.create(MediaType.parse("application/txt"), this.eldFile));
                }
            }
            MultipartBody construct = multiPart.build();
            Request.Builder t_req = new Request.Builder();
            t_req.url(EldUtils.saveLogTextFileUrl);
            t_req.method("POST", construct);
            Request transaction = t_req.build();

            // Offering only HTTP/1.1 keeps OkHttp from negotiating HTTP/2.
            client.protocols(Arrays.asList(new Protocol[]{Protocol.HTTP_1_1}));
            client.connectTimeout(this.timeoutSeconds, TimeUnit.SECONDS) ;
            client.readTimeout(this.timeoutSeconds, TimeUnit.SECONDS) ;
            Call call = client.build().newCall(transaction);
            /* Response body from the server */
            this.response = call.execute().body().string();
        } catch (Exception ex) {
            // Any failure leaves response at its last value, initially the empty string, so the
            // listener gets "" rather than null.
            ex.fillInStackTrace();
        }
        return this.response;
    }
    @Override
    public final void onPostExecute(Object obj) {
        String json = (String) obj;
        // status is only assigned 0 in this class, so the listener receives 0 unless a caller sets
        // the field.
        this.callback.onResult(this.status, json, this.driverId, this.payload);
    }

}
