/*
 * Runs as an AsyncTask. doInBackground posts a multipart form with the driver id, sync type and
 * file, and returns the raw reply body. onPostExecute then runs on the main thread and deletes the
 * file only when the reply's Status reads true, so any failure leaves the file for a later run.
 */
package app.sync;

import android.os.AsyncTask;

import app.eld.util.EldUtils;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * Uploads the device's ELD link log (als_obd_log) as a multipart POST to SaveDriverLogTextFile, off
 * the main thread, and empties the file once the server has saved it.
 */
public final class LogUploadTask extends AsyncTask<String, String, String> {
    public final String driverId;
    public final String syncType;
    public final File logFile;
    /**
     * Read when doInBackground builds the client, so a change must come before execute; it sets
     * both the connect and the read timeout.
     */
    public int timeoutSeconds = 50;

    public LogUploadTask(String driverId, String syncType, File logFile) {
        this.driverId = driverId;
        this.syncType = syncType;
        this.logFile = logFile;
    }

    @Override
    public String doInBackground(String... params) {
        try {
            MultipartBody.Builder formBuilder = new MultipartBody.Builder();
            formBuilder.setType(MultipartBody.FORM);
            formBuilder.addFormDataPart("DriverId", driverId);
            formBuilder.addFormDataPart("SyncType", syncType);
            formBuilder.addFormDataPart("File", logFile.getName(), RequestBody.create(MediaType.parse("application/txt"), logFile));
            Request request = new Request.Builder().url(EldUtils.saveDriverLogTextFileUrl).method("POST", formBuilder.build()).build();
            // A fresh client is built on every run, limited to HTTP/1.1.
            OkHttpClient client = new OkHttpClient.Builder().protocols(Arrays.asList(Protocol.HTTP_1_1))
                    .connectTimeout(timeoutSeconds, TimeUnit.SECONDS).readTimeout(timeoutSeconds, TimeUnit.SECONDS).build();
            // Any exception, from the network or the file, returns "", which onPostExecute cannot
            // parse, so the file is kept.
            return client.newCall(request).execute().body().string();
        } catch (Exception e) {
            e.fillInStackTrace();
            return "";
        }
    }

    @Override
    public void onPostExecute(String result) {
        try {
            // Status is compared ignoring case, so "True" also counts.
            if (new JSONObject(result).getString("Status").equalsIgnoreCase("true")) {
                logFile.delete();
            }
        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }
}
