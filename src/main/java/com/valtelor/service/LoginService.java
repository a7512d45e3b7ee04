/*
 * Each start command rereads the driver, co-driver, vehicle and device ids. The first start posts
 * DelayedPostRunner and starts the BLE service; later starts ask LogStore for a network check at
 * once. Every check ends in apiResultListener, which posts DelayedRunnable for the fetches and
 * then drives uploadNextGroup and uploadLogFiles. Answers return to responseListener by request
 * code and to uploadListener by event number. isUploading and fileUploading keep one record post
 * and one file upload in flight at a time, while awaitingAck and engineSyncDiag are cleared when a
 * fetch fails so it can be asked again.
 */
package com.valtelor.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import androidx.lifecycle.ListFragment;

import com.android.volley.VolleyError;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

import app.background.tasks.DelayedPostRunner;
import app.background.tasks.DelayedRunnable;
import app.background.tasks.StartServiceTask;
import app.config.AppUtils;
import app.driverlog.DriverLogDatabase;
import app.driverlog.DriverLogHelper;
import app.driverlog.EventRecord;
import app.eld.util.EldUtils;
import app.odometer.ReportLogStore;
import app.storage.StateStore;
import app.sync.AppSettings;
import app.sync.ArrayApiClient;
import app.sync.ArrayResponseListener;
import app.sync.DstTransitionUtil;
import app.sync.LogStore;
import app.sync.RecordUploadTask;
import app.sync.RequestSender;
import app.sync.ResultListener;
import app.sync.UploadTask;
import app.transport.CloudSyncHelper;
import app.ui.DutyStatusFragment;
import model.ItemRecord;
import prefs.PreferenceStore;

/**
 * The driver's background sync, started after login. On each tick it checks that the server answers
 * (LogStore); then it loads the 18-day log and inspections the database lacks, and the fleet's edit
 * permissions, state list and inspection issue catalogues while none are kept (DelayedRunnable),
 * posts the queued records group by group until tbl_master is empty, and uploads the device log
 * files of past days. A failed post leaves the records queued for the next tick.
 */
public class LoginService extends Service {
    /** The vehicle's speed from the ELD in km/h (0 while no device is linked). */
    public static int obdStatusCode;
    /** Set once the upload queue is empty; a new duty status clears it. */
    public static boolean isPaused;

    /**
     * A main-thread handler for the ticks and posted tasks; onDestroy removes everything queued on
     * it.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /** The waits between the network checks of one round (DelayedPostRunner). */
    public long[] retryDelays = {60000L, 60000L, 60000L};
    public int batchCount;
    public LogStore retryScheduler;
    public String driverId = "";
    public String coDriverId = "";
    public String vehicleId = "";
    public String deviceId = "";
    public DriverLogDatabase database;
    public AppUtils deviceInfo = new AppUtils();
    public ListFragment lifecycleOwner = new ListFragment();
    public CloudSyncHelper cloudSyncHelper;
    /** The 18-day log requests are out (cleared again when one fails). */
    public boolean awaitingAck;
    /** The 18-day CT-PAT inspection requests are out (cleared again when one fails). */
    public boolean engineSyncDiag;
    public boolean telemetryActive;
    public RequestSender requestSender;
    public ArrayApiClient uploadClient;
    public boolean isUploading;
    /**
     * The group currently being posted; uploadListener deletes its events after a successful post.
     */
    public List uploadingGroup;
    public boolean fileUploading;
    /**
     * Separates the first start command of this instance from later ones.
     */
    private boolean started;

    /** After each network check: on success the data jobs run. */
    public LogStore.NetworkCallback apiResultListener = new LogStore.NetworkCallback() {
        @Override
        public void onResult(int step, boolean reachable) {
            // Runs on every check, reachable or not, so the daylight-saving check and the stored
            // driver clock keep up even offline.
            DstTransitionUtil.checkDstTransition(getApplicationContext());
            AppSettings.setDriverClockTime(getApplicationContext(), AppUtils.getUtcDate());
            // An empty driverId means no driver is logged in, so nothing is fetched or posted.
            if (!reachable || driverId.isEmpty()) {
                return;
            }
            // The flag tells DelayedRunnable whether a co-driver is set.
            handler.post(new DelayedRunnable(LoginService.this, !coDriverId.isEmpty()));
            // Once an empty queue has been found, isPaused skips the queue lookup; onStartCommand
            // clears it again.
            if (!isPaused) {
                uploadNextGroup();
            }
            // Log files are uploaded whether or not record posting is paused.
            uploadLogFiles();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // Built once per service instance, before any start command. uploadClient is bound to
        // uploadListener, so every post result comes back there.
        database = new DriverLogDatabase(this);
        retryScheduler = new LogStore(this);
        requestSender = new RequestSender(this);
        uploadClient = new ArrayApiClient(this, uploadListener);
        cloudSyncHelper = new CloudSyncHelper(getApplicationContext());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The ids are reread on every start, so a new login or vehicle is picked up.
        driverId = PreferenceStore.getString(this, "driver_id");
        coDriverId = PreferenceStore.getString(this, "co_driver_id");
        vehicleId = AppSettings.getVehicleId(this);
        deviceId = AppSettings.getDeviceId(this);
        // Each start clears the pause, so the next check looks at the queue again.
        isPaused = false;
        if (!started) {
            started = true;
            // Only the first start posts the periodic runner, so repeated starts do not stack
            // extra ticks.
            handler.post(new DelayedPostRunner(this, 1));
            // The ELD link service runs beside this one.
            handler.post(new StartServiceTask(this, new Intent().setClassName(this, "com.valtelor.service.BleService")));
        } else {
            // Later starts run one network check at once instead.
            retryScheduler.checkNetwork(1, apiResultListener);
        }
        // With START_STICKY the system recreates the service after a kill with a null intent;
        // onStartCommand never reads the intent, so that is fine.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Removes every pending tick and posted task, so nothing runs on a destroyed service.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** Asks for the driver's 18-day log (request 27 for the driver, 28 for the co-driver). */
    public void requestDriverData(int requestCode, String id) {
        HashMap<String, String> params = new HashMap<>();
        params.put("DriverId", id);
        params.put("DeviceId", deviceId);
        params.put("ProjectId", "1");
        params.put("UTCDateTime", AppUtils.getUtcDate());
        params.put("IsAutoCall", "true");
        params.put("IsWithSecondsRrequired", "true");
        // The request code and id go out with the request and come back in responseListener; the
        // code chooses where the answer is stored and the id is parsed as the driver number.
        requestSender.sendRequest(1, EldUtils.getDriverLogEighteenDaysDetailUrl, params, requestCode, 30000, id, responseListener, errorListener);
    }

    /** Asks for the driver's CT-PAT (seventeen-point) inspections of the last 18 days (requests 13 and 14). */
    public void requestDailyLog(int requestCode, String id, String vehicle, String utcDateTime) {
        HashMap<String, String> params = new HashMap<>();
        params.put("DriverId", id);
        params.put("VehicleId", vehicle);
        params.put("UTCDateTime", utcDateTime);
        // Unlike requestDailyLogByDate, this takes the UTC time from the caller instead of using
        // the current time.
        requestSender.sendRequest(1, EldUtils.getOfflineSeventeenPointInspectionListUrl, params, requestCode, 30000, id, responseListener, errorListener);
    }

    /** Asks for the driver's inspections of the last 18 days up to today (requests 170 and 180). */
    public void requestDailyLogByDate(int requestCode, String id, String vehicle) {
        HashMap<String, String> params = new HashMap<>();
        params.put("DriverId", id);
        params.put("VehicleId", vehicle);
        params.put("UTCDateTime", AppUtils.getUtcDate());
        requestSender.sendRequest(1, EldUtils.getOfflineInspectionListUrl, params, requestCode, 30000, id, responseListener, errorListener);
    }

    /** Asks for the fleet's data on the driver: edit permissions (requests 30 and 31), the state list (32), the inspection issue catalogues (33). */
    public void requestFleetData(int requestCode, String url, String id) {
        HashMap<String, String> params = new HashMap<>();
        params.put("DriverId", id);
        // The company id is read from the preferences at the time of each call.
        params.put("CompanyId", PreferenceStore.getString(this, "driver_company_id"));
        params.put("DeviceId", deviceId);
        requestSender.sendRequest(1, url, params, requestCode, 30000, id, responseListener, errorListener);
    }

    /** Keeps the fleet's data: a driver's permissions in tbl_driver_permission, the states and the catalogues in the preferences. */
    private void saveFleetData(int requestCode, JSONObject result, String id) throws Exception {
        if (requestCode == 30 || requestCode == 31) {
            // Codes 30 and 31 both store into tbl_driver_permission under the parsed id. A
            // non-numeric id makes parseInt throw, which responseListener treats as a failure.
            ListFragment.upsertDriverPermission(Integer.parseInt(id), database, result.getJSONObject("Data"));
        } else if (requestCode == 32) {
            JSONArray data = result.getJSONArray("Data");
            ArrayList<ItemRecord> states = new ArrayList<>();
            for (int i = 0; i < data.length(); i++) {
                JSONObject state = data.getJSONObject(i);
                // StateCode and StateName are required, and a missing one throws. Country is
                // optional: optString gives an empty string when it is absent.
                states.add(new ItemRecord(state.getString("StateCode"), state.getString("StateName"), state.optString("Country")));
            }
            StateStore.saveStates(this, states);
        } else {
            // Reached only for code 33, because responseListener calls this method for codes 30 to
            // 33.
            JSONObject data = result.getJSONObject("Data");
            // The issue lists are stored in the preferences as JSON text.
            PreferenceStore.setString(this, "TruckIssues", data.getJSONArray("TruckIssues").toString());
            PreferenceStore.setString(this, "TrailerIssues", data.getJSONArray("TrailerIssues").toString());
        }
    }

    public RequestSender.ResultCallback responseListener = new RequestSender.ResultCallback() {
        @Override
        public void onResponse(int requestCode, String response, String id) {
            try {
                // Any parse error or missing field lands in the catch below and counts as a
                // failure.
                JSONObject result = new JSONObject(response);
                // A Status other than "true" (compared ignoring case) is also a failure; for
                // example, {"Status":"False"} clears the in-flight flag for that request code.
                if (!result.getString("Status").equalsIgnoreCase("true")) {
                    requestFailed(requestCode);
                    return;
                }
                // Fleet data has its own shapes, so it is handled before Data is read as an array.
                if (requestCode >= 30 && requestCode <= 33) {
                    saveFleetData(requestCode, result, id);
                    return;
                }
                JSONArray data = result.getJSONArray("Data");
                // The id that came back with the response tells whose records these are.
                int driver = Integer.parseInt(id);
                if (requestCode == 27 || requestCode == 28) {
                    DriverLogHelper.saveDriverLog(driver, database, data);
                    // The duty-status screen shows the stored log (its clocks), as after the daily log.
                    if (DutyStatusFragment.refreshLogBtn != null) DutyStatusFragment.refreshLogBtn.performClick();
                } else if (requestCode == 13 || requestCode == 14) {
                    // Codes 13 and 14 are the CT-PAT inspections.
                    ListFragment.upsertCtPatInspection18Days(driver, database, data);
                } else {
                    // Any other code, such as 170 or 180, goes to the general inspection table.
                    ListFragment.upsertInspection18Days(driver, database, data);
                }
            } catch (Exception e) {
                e.fillInStackTrace();
                // For fleet codes and codes 170 or 180, requestFailed changes no flag.
                requestFailed(requestCode);
            }
        }
    };

    public RequestSender.ErrorCallback errorListener = new RequestSender.ErrorCallback() {
        @Override
        public void onError(VolleyError error, int requestCode) {
            requestFailed(requestCode);
        }
    };

    /** A failed 18-day request is asked for again on a later tick. */
    private void requestFailed(int requestCode) {
        // Only 27/28 and 13/14 have in-flight flags; other codes are ignored here.
        if (requestCode == 27 || requestCode == 28) {
            awaitingAck = false;
        } else if (requestCode == 13 || requestCode == 14) {
            engineSyncDiag = false;
        }
    }

    /**
     * Posts the records of the first group of queued events (tbl_master): 101 duty statuses, 102 log
     * edits, 104 certifications, 106 intermediate logs. Events whose records are gone are dropped.
     */
    public void uploadNextGroup() {
        // One post at a time: a tick that arrives while a group is still out returns here.
        if (isUploading) {
            return;
        }
        // The groups come from tbl_master, and each call handles only the first one.
        ArrayList groups = DriverLogHelper.getUniqueEvents(database);
        if (groups.isEmpty()) {
            // An empty queue pauses record posting until the next start command.
            isPaused = true;
            return;
        }
        List group = (List) groups.get(0);
        // The group's first event decides the endpoint and whose records are loaded.
        EventRecord first = (EventRecord) group.get(0);
        String url;
        JSONArray records;
        switch (first.eventName) {
            case 101:
                url = EldUtils.updateOfflineDriverLogUrl;
                records = DriverLogHelper.loadUnpostedLogs(database, first.driverId);
                break;
            case 102:
                url = EldUtils.saveDriverEditEldStatusNewUrl;
                records = DriverLogHelper.loadEditedLogs(database, first.driverId);
                break;
            case 104:
                url = EldUtils.certifyLogOfflineNewApiUrl;
                records = ReportLogStore.loadShippingLog(Integer.parseInt(first.driverId), database);
                break;
            case 106:
                url = EldUtils.driverIntermediateUrl;
                records = DriverLogHelper.loadIntermediate(Integer.parseInt(first.driverId), database);
                break;
            default:
                // Any other event number posts nothing and leaves the group queued.
                return;
        }
        // The filtered array is both what gets posted and what uploadListener later removes.
        JSONArray posted = DriverLogHelper.filterRecords(database, records);
        if (posted.length() == 0) {
            // With nothing to post, the group's events are deleted and the next group is tried at
            // once; the recursion ends when the queue is empty or a post goes out.
            deleteEvents(group);
            uploadNextGroup();
            return;
        }
        // The flag is set before the post, so a re-entry returns until the result arrives.
        isUploading = true;
        uploadingGroup = group;
        // The event number travels with the post and comes back to uploadListener to choose the
        // removal step.
        uploadClient.postArray(posted, url, 30000, true, first.eventName, 0);
    }

    public ArrayResponseListener uploadListener = new ArrayResponseListener() {
        @Override
        public void onSuccess(int eventName, int status, String response, JSONArray posted) {
            // Cleared first, so after a rejected or failed post the next tick can try the same
            // group again.
            isUploading = false;
            try {
                if (!new JSONObject(response).getString("Status").equalsIgnoreCase("true")) {
                    // A rejected post leaves both the records and the events in place and stops
                    // the chain until the next tick.
                    return;
                }
                // The driver of the group's first event, the same one whose records were loaded
                // for the post.
                String id = ((EventRecord) uploadingGroup.get(0)).driverId;
                if (eventName == 101) {
                    DriverLogHelper.removeEntriesByUtcTime(database, id, posted);
                } else if (eventName == 102) {
                    DriverLogHelper.removeEditedLogs(database, id, posted);
                } else if (eventName == 104) {
                    ReportLogStore.removeCertifiedLogs(database, id, posted);
                } else {
                    // Code 106, and any other number, lands here.
                    DriverLogHelper.removeIntermediateRecords(Integer.parseInt(id), database, posted);
                }
                // Events are deleted only after their records have been removed.
                deleteEvents(uploadingGroup);
            } catch (Exception e) {
                e.fillInStackTrace();
                return;
            }
            // On success the chain moves straight to the next group; for example, three queued
            // groups are posted one after another within a single tick.
            uploadNextGroup();
        }

        @Override
        public void onError(int eventName, String error) {
            // Records and events stay queued, so a later tick posts the same group again.
            isUploading = false;
        }
    };

    private void deleteEvents(List group) {
        for (Object o : group) {
            EventRecord event = (EventRecord) o;
            // Deletes by event number, driver and date, so events of other drivers or days stay in
            // place.
            database.deleteMasterEventsByDriver(event.eventName, event.driverId, event.eventDate);
        }
    }

    /**
     * Uploads the device log of one past day (UploadTask; the file is deleted once saved), and zips
     * and uploads each folder of a past month (RecordUploadTask).
     */
    public void uploadLogFiles() {
        File today = CloudSyncHelper.getLogFile(getApplicationContext());
        // Needs a real log path longer than four characters, and returns while another file upload
        // is in flight.
        if (fileUploading || today == null || today.getPath().length() <= 4) {
            return;
        }
        // The code treats today's file as sitting in a month folder, whose parent holds all the
        // month folders.
        File month = today.getParentFile();
        File[] folders = month.getParentFile().listFiles();
        if (folders == null) {
            return;
        }
        for (File folder : folders) {
            // Past months come first. The first non-empty other folder is zipped and uploaded, and
            // the method returns, so each call makes at most one upload.
            if (folder.isDirectory() && !folder.equals(month)) {
                // For example, a folder named m1 becomes m1.zip in the cache directory.
                File zip = new File(getCacheDir(), folder.getName() + ".zip");
                // A folder that is empty or cannot be listed zips to false and is skipped.
                if (zipFolder(folder, zip)) {
                    fileUploading = true;
                    ArrayList<String> paths = new ArrayList<>();
                    paths.add(folder.getPath());
                    paths.add(zip.getPath());
                    // Both the folder path and the zip path are handed to the task.
                    new RecordUploadTask(driverId, paths, new LoginCallback()).execute();
                    return;
                }
            }
        }
        // Reached only when no past month was uploaded: a day file of this month other than
        // today's is sent instead.
        File[] days = month.listFiles();
        if (days == null) {
            return;
        }
        for (File day : days) {
            // Today's file is still being written and is left out.
            if (day.isFile() && !day.equals(today)) {
                fileUploading = true;
                // The JSON array carries the file path back to SyncCallback, which deletes that
                // file on success.
                new UploadTask(driverId, day, null, null, false, new SyncCallback(), new JSONArray().put(day.getPath()), "DailyLog").execute();
                return;
            }
        }
    }

    private static boolean zipFolder(File folder, File zip) {
        File[] files = folder.listFiles();
        // A null result from listFiles, for a folder that cannot be read, is handled the same as
        // an empty folder.
        if (files == null || files.length == 0) {
            return false;
        }
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            byte[] buffer = new byte[8192];
            for (File file : files) {
                // Each entry name is prefixed with the folder name, so unzipping recreates the
                // folder.
                out.putNextEntry(new ZipEntry(folder.getName() + "/" + file.getName()));
                try (FileInputStream in = new FileInputStream(file)) {
                    // Copies the file in 8 KB chunks until read signals the end of the file.
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                }
                out.closeEntry();
            }
            // try-with-resources closes the stream, which writes out the zip's central directory,
            // even when a step fails.
            return true;
        } catch (Exception e) {
            e.fillInStackTrace();
            // Any I/O failure makes the caller skip this folder and try the next one.
            return false;
        }
    }

    /** Result of a day's log file upload: the file is deleted once the server has saved it. */
    public class SyncCallback implements ResultListener {
        @Override
        public void onResult(int status, String response, String id, JSONArray files) {
            // Cleared first, so whatever the answer, the next tick can start another upload.
            fileUploading = false;
            try {
                if (new JSONObject(response).getString("Status").equalsIgnoreCase("true")) {
                    // If the server did not save the file, it stays and is picked up again on a
                    // later tick.
                    new File(files.getString(0)).delete();
                }
            } catch (Exception e) {
                e.fillInStackTrace();
            }
        }
    }

    /** Result of a month folder's upload (RecordUploadTask deletes the folder itself). */
    public class LoginCallback implements ResultListener {
        @Override
        public void onResult(int status, String response, String message, JSONArray unused) {
            // The status is not examined; the flag is freed either way.
            fileUploading = false;
        }
    }
}
