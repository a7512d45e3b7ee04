package app.sync;

import android.os.AsyncTask;

import app.eld.util.EldUtils;
import com.valtelor.service.LoginService.SyncCallback;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;

/**
 * Uploads one malfunction log file for the driver and returns the raw response through the
 * callback.
 */
public final class MalfunctionLogUploadTask extends AsyncTask<String, String, String> {
    public String logFieldName;
    public String driverId;
    public String apiName;
    public File logFile;
    public ResultListener callback;
    public JSONArray extraData;
    public String response = "";
    public int timeoutMillis;
    public int timeoutSeconds = 50;

    public MalfunctionLogUploadTask(String driverId, File file, SyncCallback callback, JSONArray extraArray, String apiName) {
        this.driverId = driverId;
        this.logFile = file;
        this.logFieldName = "MalfunctionLogRecordFile";
        this.callback = callback;
        this.extraData = extraArray;
        // This value is sent as the first callback argument, not used as a request timeout; the
        // client uses timeoutSeconds.
        this.timeoutMillis = 7000;
        this.apiName = apiName;
    }

    @Override
    public String doInBackground(String... params) {
        try {
            v7.q_2 formBuilder = new v7.q_2();
            formBuilder.e(v7.q_2.f);
            formBuilder.a("DriverId", driverId);

            if (logFile != null && logFile.exists()) {
                // Any path containing "zip" anywhere, not just as the extension, is sent as a zip
                // under RecordZipFile.
                if(this.logFile.toString().contains("zip")){
                    formBuilder.b("RecordZipFile", "RecordZipFile", v7.w_2.c(v7.p.a("application/zip"), logFile));

                    }else{
                    formBuilder.b(this.logFieldName, this.logFieldName, v7.w_2.c(v7.p.a("application/txt"), logFile));

                    }

            }

            v7.q_2.a_2 body = formBuilder.d();

            v7.t_2.a_2 requestBuilder = new v7.t_2.a_2();
            requestBuilder.e(EldUtils.saveLogRecordsTextFileUrl);
            requestBuilder.c("POST", body);
            v7.t_2 requestBody = requestBuilder.a();

            v7.r_2 client = new v7.r_2();
            client.c(Arrays.asList(v7.s.HTTP_1_1));
            client.b(timeoutSeconds, TimeUnit.SECONDS);
            client.d(timeoutSeconds, TimeUnit.SECONDS);

            // A failed request leaves response as "", which is what onPostExecute passes on.
            response = new v7.d_2(client, requestBody).a().g.p();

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
