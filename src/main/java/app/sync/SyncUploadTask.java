package app.sync;

import android.os.AsyncTask;

import app.eld.util.EldUtils;
import com.valtelor.service.LoginService.SyncCallback;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;

/**
 * Posts a multipart form with the driver id, sync type and an optional text file, then hands the
 * raw response to the callback.
 */
public final class SyncUploadTask extends AsyncTask<String, String, String> {
    public String driverId;
    public String syncType;
    public File file;
    public String url;
    public String fileFieldName;
    public JSONArray extraData;
    public ResultListener callback;
    public String response = "";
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
            v7.q_2 formBuilder = new v7.q_2();
            formBuilder.e(v7.q_2.f);
            formBuilder.a("DriverId", driverId);
            formBuilder.a("SyncType", syncType);

            // A null or missing file still sends the form with only the two text fields.
            if (file != null && file.exists()) {
                // The log text file endpoint gets the fixed file name "file"; every other url
                // reuses the field name as the file name.
                if (url.equals(EldUtils.saveLogTextFileUrl)) {
                    formBuilder.b(fileFieldName, "file", v7.w_2.c(v7.p.a("application/txt"), file));
                } else {
                    formBuilder.b(fileFieldName, fileFieldName, v7.w_2.c(v7.p.a("application/txt"), file));
                }
            }

            v7.q_2.a_2 body = formBuilder.d();

            v7.t_2.a_2 requestBuilder = new v7.t_2.a_2();
            requestBuilder.e(url);
            requestBuilder.c("POST", body);
            v7.t_2 requestBody = requestBuilder.a();

            v7.r_2 client = new v7.r_2();
            client.c(Arrays.asList(v7.s.HTTP_1_1));
            // The same 50 second limit is applied through both client timeout setters.
            client.b(timeoutSeconds, TimeUnit.SECONDS);
            client.d(timeoutSeconds, TimeUnit.SECONDS);

            // Any failure leaves response as the empty string, so the callback gets "" rather than
            // an exception.
            response = new v7.d_2(client, requestBody).a().g.p();

        } catch (Exception e) {
            e.fillInStackTrace();
        }

        return response;
    }

    @Override
    public void onPostExecute(String result) {
        callback.onResult(requestCode, result, driverId, extraData);
    }
}
