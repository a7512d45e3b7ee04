/*
 * Posts the driver id and, when present, a record zip as multipart form data to the log-records
 * URL, then reports the parsed server reply to the callback. filePaths holds a folder at index 0
 * and the zip at index 1. The zip is deleted after each attempt, while the folder is deleted only
 * when the reply's Status is "true".
 */
package app.sync;

import android.os.AsyncTask;

import app.eld.util.EldUtils;
import com.valtelor.service.LoginService.LoginCallback;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public final class RecordUploadTask extends AsyncTask<String, String, String> {
    public String driverId;
    /**
     * Index 0 is the folder removed on success; index 1, if present, is the zip to upload.
     */
    public ArrayList<String> filePaths;
    public ResultListener callback;
    public String response = "";
    public int timeoutSeconds = 90;
    public File recordZip=null;

    public RecordUploadTask(String driverId, ArrayList<String> filePaths, LoginCallback callback) {
        this.driverId = driverId;
        this.filePaths =  filePaths;
        this.callback = callback;
        // With one path or none, no zip is sent and only DriverId is posted.
        if(this.filePaths.size()>1){
            recordZip = new File(this.filePaths.get(1));
        }

    }
    @Override
    public String doInBackground(String... params) {
        try {
            MultipartBody.Builder formBuilder = new MultipartBody.Builder();
            formBuilder.setType(MultipartBody.FORM);
            formBuilder.addFormDataPart("DriverId", driverId);
            if(recordZip!=null) {
                if(recordZip.exists()) {
                    formBuilder.addFormDataPart("RecordZipFile", "RecordZipFile", RequestBody.create(MediaType.parse("application/zip"), recordZip));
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

            // On any exception, response keeps its initial "", which onPostExecute treats as a
            // failure.
            response = client.build().newCall(requestBody).execute().body().string();
        } catch (Exception e) {
            e.fillInStackTrace();
        }
        return response;
    }
    /**
     * Deletes a directory tree depth first: files are deleted, subfolders are recursed into, then
     * the folder itself goes. For a plain file listFiles returns null, so only that file is
     * deleted. The booleans returned by delete are ignored, and the printed message does not
     * depend on them.
     */
    public static void deleteFolder(File folder) {
        if (folder.exists()) {
            File[] files = folder.listFiles();
            if (files != null) {
                for (File file : files) {
                    if (file.isDirectory()) {
                        deleteFolder(file);
                    } else {
                        file.delete();
                    }
                }
            }
            folder.delete();
            System.out.println("Folder deleted successfully.");
        } else {
            System.out.println("Folder does not exist.");
        }
    }

    @Override
    public void onPostExecute(String result) {

        try {
            // The zip is removed whether or not the upload succeeded, so a retry needs a newly
            // built zip.
            if (recordZip != null) {
                if (recordZip.exists()) {
                    recordZip.delete();
                }
            }
        }catch (Exception e){
            e.fillInStackTrace();
        }
        try {
            // An empty result means the request failed; it is reported with code 0 and
            // the message "Error".
            if (!result.isEmpty()) {
                JSONObject jsonObject = new JSONObject(result);
              String isSave = jsonObject.getString("Status");
              String msg = jsonObject.getString("Message");
              // Status is compared ignoring case, so "True" counts as success; the folder is
              // deleted before the callback runs.
              if (isSave.equalsIgnoreCase("true")){
                  if(!filePaths.isEmpty()) {
                      File deleteFolder = new File(filePaths.get(0));
                      deleteFolder(deleteFolder);
                  }
                  // Success reports code 1 with a fixed message instead of the server's Message.
                  callback.onResult(1, result, "Saved Successfully",new JSONArray());
              }else {
                  // A missing Status or Message field throws and is reported with code 0 below.
                  callback.onResult(0, result, msg,new JSONArray());

              }


            } else {
                callback.onResult(0,result,"Error",new JSONArray());

            }
        }catch (Exception e){
            e.fillInStackTrace();
            // Also catches a reply that is not JSON, such as an HTML error page, and reports it
            // with code 0 and "Error".
            callback.onResult(0, result, "Error", new JSONArray());
        }
    }
}
