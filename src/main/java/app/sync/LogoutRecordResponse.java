/*
 * Handles the server's string reply to an upload sent through DriverApiSender, using the record
 * id, request type, event code and sent records it was built with. It reads the reply's Status
 * twice. The first read reports the record's API status to DataSyncManager when Status is exactly
 * "true". The second runs inside the LogoutService result handler and changes that service's
 * fields: on success, type 40 clears the stored unidentified records, while other types store the
 * returned IntermediateLogId. For type 30 it then finds the stored unidentified record matching
 * the first sent record, tags it with the server's UnAssignedVehicleMilesId and passes the array
 * to LogoutService.saveUnidentifiedRecords.
 */
package app.sync;

import com.android.volley.Response;

import android.content.Context;

import com.valtelor.service.LogoutService;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.config.AppUtils;
import datasync.DataSyncManager;
import app.driverlog.DriverLogDatabase;
import app.driverlog.EventRecord;

public final class LogoutRecordResponse implements Response.Listener<String> {
    /**
     * Supplies apiHelper, storage, timeHelper, context and serviceHandle; serviceHandle must be a
     * LogoutService.ResultHandler, or the cast in onResponse throws ClassCastException.
     */
    public final DriverApiSender holder;
    /**
     * Used only in the DataSyncManager.checkApiStatus call, which runs only when Status is exactly
     * "true".
     */
    public final String recordId;
    /**
     * On success, 40 clears the stored unidentified records and every other value, 30 included,
     * stores IntermediateLogId; only 30 runs the record-matching pass.
     */
    public final int requestType;
    /**
     * 1003 and 1005 choose the rule that also checks the first master event's date; any other code
     * matches on start and end times alone.
     */
    public final int eventCode;
    /**
     * Only element 0 is read, and only for request type 30; an empty array skips the matching
     * pass.
     */
    public final JSONArray records;

    public LogoutRecordResponse(DriverApiSender holder, String recordId, int requestType, int eventCode, JSONArray records) {
        this.holder = holder;
        this.recordId = recordId;
        this.requestType = requestType;
        this.eventCode = eventCode;
        this.records = records;
    }

    @Override
    public final void onResponse(String response) {
        String result = (String) response;
        this.holder.apiHelper.getClass();
        boolean isSuccess;
        // A malformed body or missing Status counts as failure here instead of leaving the method.
        try {
            JSONObject jsonResult = new JSONObject(result);
            String status = jsonResult.getString("Status");
            // This check is case-sensitive, so a Status of "True" fails here but passes the
            // equalsIgnoreCase checks in the handler below.
            isSuccess = status.equals("true");
        } catch (Exception e) {
            e.fillInStackTrace();
            isSuccess = false;
        }
        if (isSuccess) {
            DataSyncManager manager = this.holder.apiHelper;
            DriverLogDatabase driverLogDatabase = this.holder.storage;
            String str = this.recordId;
            AppUtils appUtils = this.holder.timeHelper;
            Context context = this.holder.context;
            manager.getClass();
            DataSyncManager.checkApiStatus(context, appUtils, driverLogDatabase, str, true);
        }
        // The handler part runs whatever the Status was; only the checkApiStatus call depends on
        // success.
        DriverApiSender.ResultCallback resultCallback = this.holder.serviceHandle;
        int type = this.requestType;
        int code = this.eventCode;
        JSONArray sentRecords = this.records;
{
            LogoutService.ResultHandler handler = (LogoutService.ResultHandler) resultCallback;
            String status;
            // The reply is parsed again, so a body that failed above now fails into the
            // JSONException handler and none of the service fields change.
            try {
                JSONObject jsonResult = new JSONObject(result);
                status = jsonResult.getString("Status");
                // With sync disabled this whole block is skipped, but the upload flag and retry
                // count are still reset after it.
                if (!AppSettings.isSyncDisabled(handler.this$0.getApplicationContext())) {
                    // This starts empty and is filled only for a successful non-40 request. On any
                    // other path, it stays empty and is not read.
                    JSONObject dataObject = new JSONObject();
                    if (status.equalsIgnoreCase("true")) {
                        handler.this$0.retryCount = 0;
                        if (type == 40) {
                            // driverId must parse as an int; a NumberFormatException is not a
                            // JSONException and passes out of this method.
                            handler.this$0.logHelper.saveUnidentifiedRecords(Integer.parseInt(handler.this$0.driverId), handler.this$0.database, new JSONArray());
                            handler.this$0.isUploading = false;
                        } else {
                            // A successful reply for any type other than 40 must carry a Data
                            // object holding IntermediateLogId.
                            dataObject = jsonResult.getJSONObject("Data");
                            handler.this$0.intermediateLogId = dataObject.getString("IntermediateLogId");
                            AppSettings.saveIntermediateLogId(handler.this$0.getApplicationContext(), handler.this$0.intermediateLogId);
                        }
                    }
                    // Also runs when Status is not true; dataObject then stays empty, no new id is
                    // read, and records are tagged with the unassignedVehicleMilesId the service
                    // already holds.
                    if (type == 30) {
                        ArrayList eventRecords = handler.this$0.logHelper.getMasterEvents(handler.this$0.database);
                        JSONArray savedRecords = handler.this$0.logHelper.getUnidentifiedRecords(Integer.parseInt(handler.this$0.driverId), handler.this$0.database);
                        if (sentRecords.length() > 0) {
                            JSONObject firstRecord = sentRecords.getJSONObject(0);
                            String startDate = firstRecord.getString("UTCStartDateTime");
                            String originalStartDate = firstRecord.getString("UTCStartDateTime");
                            String endDate = firstRecord.getString("UTCEndDateTime");
                            // A sent record marked IntermediateUpdate keeps the previously stored
                            // id instead of taking the reply's.
                            if (status.equalsIgnoreCase("true") && !firstRecord.getBoolean("IntermediateUpdate")) {
                                handler.this$0.unassignedVehicleMilesId = dataObject.getString("UnAssignedVehicleMilesId");
                                AppSettings.saveUnassignedVehicleMilesId(handler.this$0.getApplicationContext(), handler.this$0.unassignedVehicleMilesId);
                            }
                            // Find the stored record matching the uploaded one and tag it with the server id
                            int i=0;
                            while (true) {
                                if (i >= savedRecords.length()){ break;}
                                JSONObject record = savedRecords.getJSONObject(i);
                                String recordStart =record.getString("UTCStartDateTime");
                                String recordEnd = record.getString("UTCEndDateTime");
                                // With no master events, every record is scanned but none is
                                // tagged.
                                if (!eventRecords.isEmpty()) {
                                    String firstEventDate = ((EventRecord) eventRecords.get(0)).eventDate;
                                    if (code == 1003 || code == 1005) {
                                        // Example: a sent start A and end B, a first master event
                                        // dated A, and a stored record running from A to B match;
                                        // a stored record from A to a different end does not.
                                        if (firstEventDate.equals(startDate) && startDate.equals(recordStart) && endDate.equals(recordEnd)) {
                                            record.put("UnAssignedVehicleMilesId", handler.this$0.unassignedVehicleMilesId);
                                            record.put("IsUploadedUnIdenRecord", true);
                                            String dutyStatus = record.getString("DutyStatus");
                                            boolean isIntermediate = record.getBoolean("Intermediate");
                                            // A following record, when present, gets the same id
                                            // so a continuing segment shares it.
                                            if (i < savedRecords.length() - 1) {
                                                JSONObject nextRecord = savedRecords.getJSONObject(i + 1);
                                                nextRecord.put("UnAssignedVehicleMilesId", handler.this$0.unassignedVehicleMilesId);
                                                boolean nextIsIntermediate = nextRecord.getBoolean("Intermediate");
                                                String nextDutyStatus = nextRecord.getString("DutyStatus");
                                                String nextEndDate = nextRecord.getString("UTCEndDateTime");
                                                // A duty-status change, or a following
                                                // non-intermediate record with an empty end time,
                                                // ends the shared segment: the id becomes "0" in the
                                                // service, in settings and on both records.
                                                if (!nextDutyStatus.equals(dutyStatus) || (!nextIsIntermediate && nextEndDate.isEmpty())) {
                                                    handler.this$0.unassignedVehicleMilesId = "0";
                                                    AppSettings.saveUnassignedVehicleMilesId(handler.this$0.getApplicationContext(), "0");
                                                    record.put("UnAssignedVehicleMilesId", handler.this$0.unassignedVehicleMilesId);
                                                    nextRecord.put("UnAssignedVehicleMilesId", handler.this$0.unassignedVehicleMilesId);
                                                }
                                                if (isIntermediate == nextIsIntermediate && nextDutyStatus.equals(dutyStatus) && endDate.isEmpty()) {
                                                    savedRecords.put(i + 1, nextRecord);
                                                }
                                                // For 1003, when the second master event's eventName
                                                // is not 105, the next record starts at startDate
                                                // and the sent end is empty, the master row is
                                                // deleted and the matched record removed instead of
                                                // passed on.
                                                if (code == 1003 && eventRecords.size() > 1 && ((EventRecord) eventRecords.get(1)).eventName != 105) {
                                                    savedRecords.put(i + 1, nextRecord);
                                                    if (startDate.equals(nextRecord.getString("UTCStartDateTime")) && endDate.isEmpty()) {
                                                        handler.this$0.database.deleteMasterByMalEventDate(code, startDate, endDate);
                                                        savedRecords.remove(i);
                                                        handler.this$0.logHelper.saveUnidentifiedRecords(Integer.parseInt(handler.this$0.driverId), handler.this$0.database, savedRecords);
                                                        break;
                                                    }
                                                }
                                                // Passes the matched index with the record's own
                                                // Intermediate flag; for the last record in the
                                                // array the flag is always false.
                                                LogoutService.saveUnidentifiedRecords(handler.this$0, savedRecords, i, record, code, startDate, endDate, isIntermediate);
                                            } else {
                                                LogoutService.saveUnidentifiedRecords(handler.this$0, savedRecords, i, record, code, startDate, endDate, false);
                                            }
                                            // Only the first matching record is processed.
                                            break;
                                        }
                                    } else {
                                        // startDate is overwritten with each scanned record's end,
                                        // so the startDate passed on below is the matched record's
                                        // UTCEndDateTime; originalStartDate keeps the sent start
                                        // for the comparison.
                                        startDate = record.getString("UTCEndDateTime");
                                        if (originalStartDate.equals(recordStart) && endDate.equals(recordEnd)) {
                                            record.put("UnAssignedVehicleMilesId", handler.this$0.unassignedVehicleMilesId);
                                            record.put("IsUploadedUnIdenRecord", true);
                                            LogoutService.saveUnidentifiedRecords(handler.this$0, savedRecords, i, record, code, startDate, endDate, false);
                                            break;
                                        }
                                    }
                                }
                                i++;
                            }
                        }
                        // Clears the upload flag and calls onUploadFinished for every type 30
                        // reply, even if no record matched.
                        handler.this$0.isUploading = false;
                        handler.this$0.onUploadFinished();
                    }
                }
                // Reached on every path that threw no JSONException, including a rejected status
                // or disabled sync, so retryCount resets even after a failed upload.
                handler.this$0.isUploading = false;
                handler.this$0.retryCount = 0;
            } catch (JSONException e) {
                // A JSON error here skips the two resets above, leaving isUploading unchanged.
                e.fillInStackTrace();
            }
        }
    }
}
