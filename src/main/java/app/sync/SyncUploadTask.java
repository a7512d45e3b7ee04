/*
 * Posts the driver id, a sync type and an optional text file as multipart form data to a URL the
 * caller supplies, on a background thread. It then returns the raw reply with the request code to
 * the callback on the main thread.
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

public final class SyncUploadTask extends AsyncTask<String, String, String> {
    public String driverId;
    public String syncType;
    public File file;
    public String url;
    public String fileFieldName;
    public JSONArray extraData;
    public ResultListener callback;
    public String response = "";
    /**
     * Echoed back as the first argument of onResult so the caller can match the reply to its
     * request.
     */
    public int requestCode;
    public int timeoutSeconds = 50;

    public SyncUploadTask(String driverId, String url, String fieldName, File file, SyncCallback callback, JSONArray extraArray, int requestId, String syncType) {
        this.driverId = driverId;
        this.syncType = syncType;
        this.file = file;
        this.url = url;
        this.fileFieldName = fieldName;
        this.callback = callback;
        this.extraData = extraArray;
        this.requestCode = requestId;
    }
    @Override
    public String doInBackground(String... params) {
        try {
            MultipartBody.Builder formBuilder = new MultipartBody.Builder();
            formBuilder.setType(MultipartBody.FORM);
            formBuilder.addFormDataPart("DriverId", driverId);
            formBuilder.addFormDataPart("SyncType", syncType);

            // A null or nonexistent file leaves only the DriverId and SyncType fields.
            if (file != null && file.exists()) {
                // For the text-log URL the part's file name is "file"; for any other URL it
                // repeats the field name, so a field "LogFile" is sent with the file name
                // "LogFile".
                if (url.equals(EldUtils.saveLogTextFileUrl)) {
                    formBuilder.addFormDataPart(fileFieldName, "file", RequestBody.create(MediaType.parse("application/txt"), file));
                } else {
                    formBuilder.addFormDataPart(fileFieldName, fileFieldName, RequestBody.create(MediaType.parse("application/txt"), file));
                }
            }

            MultipartBody body = formBuilder.build();

            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(url);
            requestBuilder.method("POST", body);
            Request requestBody = requestBuilder.build();

            OkHttpClient.Builder client = new OkHttpClient.Builder();
            client.protocols(Arrays.asList(Protocol.HTTP_1_1));
            client.connectTimeout(timeoutSeconds, TimeUnit.SECONDS);
            client.readTimeout(timeoutSeconds, TimeUnit.SECONDS);

            // A non-2xx status does not throw, so its body is returned too; an exception leaves
            // the initial "".
            response = client.build().newCall(requestBody).execute().body().string();

        } catch (Exception e) {
            e.fillInStackTrace();
        }

        return response;
    }

    @Override
    public void onPostExecute(String result) {
        // onResult gets driverId as its third argument, where MalfunctionLogUploadTask passes its
        // API name.
        callback.onResult(requestCode, result, driverId, extraData);
    }
}
