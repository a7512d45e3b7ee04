/*
 * Uploads the logged-out driver's pending unidentified-driving records, one per request, and stops
 * itself when none are left. onStartCommand finds the driver id, opens the database and the
 * sender, and calls upload, which sends only the first pending record. Replies return through
 * ResultHandler, and onUploadFinished calls upload again for the next record. The isUploading flag
 * keeps a second record from going out while one is in flight. serviceState lets other code see
 * whether the service is running.
 */
package com.valtelor.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.callback.BooleanCallback;
import app.driverlog.DriverLogDatabase;
import app.driverlog.DriverLogHelper;
import app.driverlog.EventRecord;
import app.eld.util.EldUtils;
import app.sync.AppSettings;
import app.sync.DriverApiSender;

/**
 * Started at logout: uploads the driver's unidentified-driving records that are not uploaded yet,
 * one at a time (request 30, AddUnIdentifiedRecord; LogoutRecordResponse stores the server's ids
 * and marks each record), and stops once none is left.
 */
public class LogoutService extends Service {
    /** 1 while the service runs. */
    public static int serviceState;
    public String driverId = "";
    public DriverLogDatabase database;
    public DriverLogHelper logHelper = new DriverLogHelper();
    public DriverApiSender apiSender;
    public boolean isUploading;
    public int retryCount;
    public String intermediateLogId = "0";
    public String unassignedVehicleMilesId = "0";

    /** Hands the upload replies (LogoutRecordResponse) back to the service. */
    public static final class ResultHandler implements DriverApiSender.ResultCallback {
        public final LogoutService this$0;

        public ResultHandler(LogoutService service) {
            this.this$0 = service;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Set first, so the flag reads 1 even when upload stops the service straight away;
        // onDestroy sets it back to 0.
        serviceState = 1;
        // A null intent or a missing extra falls back to the driver id kept in AppSettings.
        String id = intent == null ? null : intent.getStringExtra("driverId");
        driverId = id != null ? id : AppSettings.getDriverId(this);
        database = new DriverLogDatabase(this);
        apiSender = new DriverApiSender(this, new ResultHandler(this), new BooleanCallback(this));
        intermediateLogId = AppSettings.getIntermediateLogId(this);
        unassignedVehicleMilesId = AppSettings.getUnassignedVehicleMilesId(this);
        upload();
        // Not sticky: if the process is killed, the system does not recreate the service, so
        // uploads resume only on the next start.
        return START_NOT_STICKY;
    }

    /** Sends the next record that is not uploaded, or stops when there is none. */
    public void upload() {
        // While a record is in flight this call does nothing, so at most one request is
        // outstanding.
        if (isUploading) {
            return;
        }
        // With no driver id there is nothing to send and the service stops; a non-numeric id makes
        // parseInt throw NumberFormatException.
        JSONArray pending = driverId.isEmpty() ? new JSONArray() : DriverLogHelper.getNotUploadedLogs(Integer.parseInt(driverId), database);
        if (pending.length() == 0) {
            stopSelf();
            return;
        }
        // The code sent with the request comes from the first master event whose eventName is 105,
        // and stays 0 when none matches; a non-numeric eventType throws NumberFormatException.
        int code = 0;
        ArrayList events = DriverLogHelper.getMasterEvents(database);
        for (Object o : events) {
            if (((EventRecord) o).eventName == 105) {
                code = Integer.parseInt(((EventRecord) o).eventType);
                break;
            }
        }
        // Set before the send, so an upload call from a second start arriving meanwhile returns
        // early.
        isUploading = true;
        // Only element 0 of the pending list goes out, wrapped in a one-element array, as request
        // type 30.
        apiSender.sendDriverRequest(new JSONArray().put(pending.optJSONObject(0)), EldUtils.addUnidentifiedRecordUrl, 30, code);
    }

    /** After a record's reply: the next record goes out. */
    public void onUploadFinished() {
        upload();
    }

    /**
     * Stores the record (now carrying the server's id) at index i of the driver's records; a record
     * that is not an intermediate update closes its queued event (EventType code, start, end).
     */
    public static void saveUnidentifiedRecords(LogoutService service, JSONArray savedRecords, int i, JSONObject record, int code,
                                               String startDate, String endDate, boolean isIntermediate) {
        try {
            // put at index i replaces the record there, padding with nulls if i is past the end,
            // and then the whole list is written back.
            savedRecords.put(i, record);
            DriverLogHelper.saveUnidentifiedRecords(Integer.parseInt(service.driverId), service.database, savedRecords);
            // An intermediate update leaves the queued master event in place; otherwise the event
            // matching code, startDate and endDate is deleted after the save.
            if (!isIntermediate) {
                service.database.deleteMasterByMalEventDate(code, startDate, endDate);
            }
        } catch (Exception e) {
            // Exceptions are dropped: a failed save deletes nothing, while a failure in the delete
            // leaves the record saved and the event still queued.
            e.fillInStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        serviceState = 0;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Start-only service: binding returns no interface.
        return null;
    }
}
