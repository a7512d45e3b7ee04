/*
 * Uploads one log file with the driver id as a multipart POST to the fixed log-records URL on a
 * background thread, then hands the raw reply text to the callback on the main thread. Any
 * exception leaves the reply as the initial empty string, so the callback receives "" on error
 * instead of an exception.
 */
package app.sync;

import android.os.AsyncTask;

import app.eld.util.EldUtils;
import com.valtelor.service.LoginService.SyncCallback;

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

public final class MalfunctionLogUploadTask extends AsyncTask<String, String, String> {
    public String logFieldName;
    public String driverId;
    public String apiName;
    public File logFile;
    public ResultListener callback;
    public JSONArray extraData;
    public String response = "";
    public int timeoutMillis;
    /**
     * Used for both the connect and the read timeout.
     */
    public int timeoutSeconds = 50;

    public MalfunctionLogUploadTask(String driverId, File file, SyncCallback callback, JSONArray extraArray, String apiName) {
        this.driverId = driverId;
        this.logFile = file;
        this.logFieldName = "MalfunctionLogRecordFile";
        this.callback = callback;
        this.extraData = extraArray;
        // Not used as a timeout; it is only passed back as the first argument of onResult.
        this.timeoutMillis = 7000;
        this.apiName = apiName;
    }

    @Override
    public String doInBackground(String... params) {
        try {
            MultipartBody.Builder formBuilder = new MultipartBody.Builder();
            formBuilder.setType(MultipartBody.FORM);
            formBuilder.addFormDataPart("DriverId", driverId);

            // A null or nonexistent file still sends the request, with only the DriverId field.
            if (logFile != null && logFile.exists()) {
                // The test matches "zip" anywhere in the path, so /data/zipped/log.txt goes as
                // RecordZipFile typed application/zip; other paths use MalfunctionLogRecordFile as
                // both field and file name.
                if(this.logFile.toString().contains("zip")){
                    formBuilder.addFormDataPart("RecordZipFile", "RecordZipFile", RequestBody.create(MediaType.parse("application/zip"), logFile));

                    }else{
                    formBuilder.addFormDataPart(this.logFieldName, this.logFieldName, RequestBody.create(MediaType.parse("application/txt"), logFile));

                    }

            }

            MultipartBody body = formBuilder.build();

            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(EldUtils.saveLogRecordsTextFileUrl);
            requestBuilder.method("POST", body);
            Request requestBody = requestBuilder.build();

            OkHttpClient.Builder client = new OkHttpClient.Builder();
            client.protocols(Arrays.asList(Protocol.HTTP_1_1));
            client.connectTimeout(timeoutSeconds, TimeUnit.SECONDS);
            client.readTimeout(timeoutSeconds, TimeUnit.SECONDS);

            // A new client is built for each task, and OkHttp does not throw on a non-2xx status,
            // so such a reply's body is returned like any other.
            response = client.build().newCall(requestBody).execute().body().string();

        } catch (Exception e) {
            e.fillInStackTrace();
        }

        return response;
    }

    @Override
    public void onPostExecute(String result) {
        callback.onResult(timeoutMillis, result, apiName, extraData);
    }
}
