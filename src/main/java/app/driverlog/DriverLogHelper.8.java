package app.driverlog;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.fragment.app.q_2;
import androidx.lifecycle.c0_2;

import app.cloud.CloudSyncHelper;
import app.ble.ToastHelper;
import app.config.AppUtils;
import app.model.DriverLogRecord;
import app.model.FuelEntry;
import app.settings.PrefsHelper;
import app.store.PreferenceStore;
import app.sync.AppSettings;
import app.sync.ValidationHelper;
import app.text.HtmlFormatter;
import app.obd.ViolationCase;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import x9.b_2;
import x9.i_2;

import y9.c_2;
import y9.e_2;

public final class DriverLogHelper {

    public static JSONArray filterRecords(DriverLogDatabase database, JSONArray driverLogs) {
        JSONArray array = new JSONArray();
        try {
            // Only the first group of events is used. Each event's category (101 to 106) decides
            // which timestamp field of the logs it is compared against.
            List uniqueEventLists = getUniqueEvents(database);
            if (!uniqueEventLists.isEmpty()) {
                // Only the first group of events is matched against the logs
                Iterator iterator = uniqueEventLists.iterator();
                if (iterator.hasNext()) {
                    List eventList = (List) iterator.next();
                    array = new JSONArray();
                    for (Object o : eventList) {
                        EventRecord event = (EventRecord) o;
                        int category = event.category;
                        int i2 = 0;
                        if (category == 101) {
                            int i3 = 0;
                            while (i3 < driverLogs.length()) {
                                JSONObject jsonObject = driverLogs.getJSONObject(i3);
                                // Category 101 matches on an exact string match of UTCDateTime.
                                // Category 106 likewise matches on an exact string match of
                                // IntermediateTimeUTC.
                                if (jsonObject.getString("UTCDateTime").equals(event.eventTime)) {
                                    array.put(jsonObject);
                                }
                                i3++;
                            }
                        } else if (category == 102) {
                            int i4 = 0;
                            while (i4 < driverLogs.length()) {
                                JSONObject obj2 = driverLogs.getJSONObject(i4);
                                b_2 timestamped = AppUtils.parseDateTime(obj2.getString("EditedTime"), false);

                                if (timestamped.m(AppUtils.parseDateTime(event.eventTime, false))) {
                                    array.put(obj2);
                                }
                                i4++;
                            }
                        } else if (category == 104) {
                            int i5 = 0;
                            while (i5 < driverLogs.length()) {
                                JSONObject obj3 = driverLogs.getJSONObject(i5);
                                b_2 certTime = AppUtils.parseDateTime(obj3.getString("MobileUTCDateTimeCert"), false);
                                if (certTime.m(AppUtils.parseDateTime(event.eventTime, false))) {
                                    array.put(obj3);
                                }
                                i5++;
                            }
                        } else if (category == 103) {
                            String diagType = event.typeCode;
                            c_2 timestamp = AppUtils.parseDateTime(event.eventTime, false);
                            int eventType = Integer.parseInt(event.subType);
                            for (int index = 0; index < driverLogs.length(); index++) {
                                JSONObject diagObj = (JSONObject) driverLogs.get(index);
                                String diagEventTime = diagObj.getString("EventDateTime");
                                String diagTypeName = diagObj.getString("DiagnosticType");
                                b_2 diagTimestamp = new b_2();
                                if (eventType == 1001) {
                                    b_2 eventTimestamp = AppUtils.parseDateTime(diagEventTime, false);
                                    diagTimestamp = eventTimestamp;
                                } else if (diagObj.has("ClearEventDateTime") && diagObj.getString("ClearEventDateTime").length() > 10) {
                                    final String clearDateTime = diagObj.getString("ClearEventDateTime");
                                    diagEventTime = clearDateTime;
                                    b_2 clearTimestamp = AppUtils.parseDateTime(diagEventTime, false);
                                    diagTimestamp = clearTimestamp;
                                }
                                // Only objects that carry a ClearEventDateTime key are considered.
                                // With event subtype 1001 the comparison uses EventDateTime.
                                // Otherwise it uses ClearEventDateTime when that value is longer
                                // than 10 characters, and if not, it uses an empty b_2.
                                if (diagObj.has("ClearEventDateTime")) {
                                    boolean isClearEvent = diagObj.getBoolean("IsClearEvent");
                                    if (diagTypeName.equals(diagType)) {
                                        if (timestamp.m(diagTimestamp)) {
                                            // For subtype 1001 a non-clear diagnostic is added
                                            // with its clear fields removed. For subtype 1002 only
                                            // clear events are added. Every other case is skipped
                                            // by the continue.
                                            if (eventType == 1001 && !isClearEvent) {
                                                // These removals change the caller's driverLogs
                                                // object in place, not a copy.
                                                diagObj.remove("ClearEventDateTime");
                                                diagObj.remove("ClearOdometer");
                                                diagObj.remove("ClearEngineHours");
                                            } else if (eventType != 1002 || !isClearEvent) {
                                                continue;
                                            }
                                            array.put(diagObj);
                                        }
                                    }
                                }
                            }
                            // Duplicates are removed after every category 103 event. Matches from
                            // earlier events in the same group therefore go through this pass too.
                            array = removeDuplicateDiagnostics(array);
                        } else if (category == 105) {
                            int intermediateType = Integer.parseInt(event.typeCode);
                            int index = 0;
                            while (index < driverLogs.length()) {
                                JSONObject intermediateObj = (JSONObject) driverLogs.get(index);
                                String intermediateUTCStartDT = intermediateObj.getString("UTCStartDateTime");
                                String utcEndDateTime = intermediateObj.getString("UTCEndDateTime");
                                String endTimeUtc = event.endTime;
                                b_2 timestamp = AppUtils.parseDateTime(event.eventTime, false);
                                String entryDate = event.subType;
                                if (intermediateType != 1003 && intermediateType != 1005) {
                                    // An end time longer than 10 characters is parsed and compared
                                    // with the event time. A shorter one is compared as plain
                                    // text.
                                    if (utcEndDateTime.length() > 10
                                            ? AppUtils.parseDateTime(utcEndDateTime, false).m(timestamp)
                                            : utcEndDateTime.equals(event.eventTime)) {
                                        array.put(intermediateObj);
                                    }
                                } else {
                                    c_2 startTimestamp = AppUtils.parseDateTime(intermediateUTCStartDT, false);
                                    // A subtype of "INT" also requires the end time to match the
                                    // event's endTime exactly.
                                    if (entryDate.equals("INT")) {
                                        if (startTimestamp.m(timestamp) && utcEndDateTime.equals(endTimeUtc)) {
                                            array.put(intermediateObj);
                                        }
                                    } else if (startTimestamp.m(timestamp)) {
                                        array.put(intermediateObj);
                                    }
                                }
                                // For categories 1003 and 1005 and the rest of category 105, the
                                // scan stops as soon as the result holds exactly one object. The
                                // check counts everything already in the array, so one match from
                                // an earlier event in the group also ends this scan.
                                if (array.length() == 1) {
                                    break;
                                }
                                index++;
                            }
                        } else if (category == 106) {
                            while (i2 < driverLogs.length()) {
                                JSONObject obj4 = driverLogs.getJSONObject(i2);
                                if (obj4.getString("IntermediateTimeUTC").equals(event.eventTime)) {
                                    array.put(obj4);
                                }
                                i2++;
                            }
                        }
                    }
                }
            }
            // This final pass runs even when no events exist, so an empty array comes back as it
            // went in.
            array = uniqueObjects(array);
        } catch (Exception e) {
            e.fillInStackTrace();
        }
        return array;
    }

    public static String summarize(DriverLogDatabase database) {
        int entryType = 0;
        String entryDate = "";
        String creationDate = "";
        String entryCategory = "";
        String recordId = "";
        try {
            List uniqueEventLists = getUniqueEvents(database);
            if (!uniqueEventLists.isEmpty()) {
                // Only the first group is read; the last event in it wins
                List eventList = (List) uniqueEventLists.iterator().next();
                for (Object o : eventList) {
                    EventRecord event = (EventRecord) o;
                    recordId = event.recordId;
                    entryDate = event.subType;
                    entryType = event.category;
                    entryCategory = event.typeCode;
                    creationDate = event.eventTime;
                }
            }
        } catch (Exception e) {
            e.fillInStackTrace();
        }
        // The fields are joined with ">>" in a fixed order: category, record id, subtype, type
        // code, event time.
        return entryType + ">>" + recordId + ">>" + entryDate + ">>" + entryCategory + ">>" + creationDate;
    }

    /**
     * The flags priority, stage, version and sequence are fixed at 3, 1, 2 and 4. The remaining
     * flags start out false or empty before the arguments are applied.
     */
    public static ViolationCase buildRequest(b_2 currentDate, int limitId, int resolutionTier, int statusCode, boolean eligible, int daysOverdue, boolean pendingCertification, boolean futureCert, boolean outstandingCriticalViolations, boolean finalViolations, int reminderCount, List violations, Context context) {
        // The object created here is never used.
        new x9.q_2();
        ViolationCase violationCase = new ViolationCase();
        violationCase.priority = 3;
        violationCase.stage = 1;
        violationCase.version = 2;
        violationCase.sequence = 4;
        violationCase.attemptCount = reminderCount;
        violationCase.severity = statusCode;
        violationCase.isActive = eligible;
        violationCase.tier = resolutionTier;
        violationCase.payments = violations;
        violationCase.summary = "";
        violationCase.isEligible = false;
        violationCase.isReviewed = false;
        violationCase.isNotified = false;
        violationCase.isEscalated = false;
        violationCase.isWaived = false;
        violationCase.isSuspended = false;
        violationCase.isMerged = false;
        violationCase.retries = 0;
        violationCase.appendNote("");
        violationCase.daysOverdue = daysOverdue;
        violationCase.isLocked = pendingCertification;
        violationCase.isRefunded = futureCert;
        violationCase.isDisputed = outstandingCriticalViolations;
        violationCase.isClosed = finalViolations;
        try {
            String driverId = PreferenceStore.getString(context, "driver_id");
            // The same record count is queried twice. If either query throws, isHeld and
            // reminderCount keep their defaults and the case is still returned.
            boolean held = ValidationHelper.countRecords(context, "" + limitId, driverId) != 0;
            int count = ValidationHelper.countRecords(context, "" + limitId, driverId);
            violationCase.isHeld = held;
            violationCase.reminderCount = count;
        } catch (Exception e) {
            e.fillInStackTrace();
        }
        return violationCase;
    }

    public static void applyStatusChanges(DriverLogDatabase database, Context context) {
        try {
            if (AppUtils.isEnabled(context)) {
                ArrayList masterEvents = getAllMasterEvents(database);
                if (!masterEvents.isEmpty()) {
                    for (int i = 0; i < masterEvents.size(); i++) {
                        EventRecord event = (EventRecord) masterEvents.get(i);
                        String masterCreationDate = event.creationDate;
                        String eventType = event.typeCode;
                        EventRecord nextEvent = null;
                        int lastEntry = masterEvents.size() - 1;
                        String nextMasterCreationDate = "";
                        String nextEventType = "";
                        if (i < lastEntry) {
                            nextEvent = (EventRecord) masterEvents.get(i + 1);
                            String creationDate = nextEvent.creationDate;
                            nextMasterCreationDate = creationDate;
                            String eventType1 = nextEvent.typeCode;
                            nextEventType = eventType1;
                        }
                        if (event.handled == 0) {
                            c_2 masterTimestamp = AppUtils.parseDateTime(masterCreationDate, false);
                            boolean isLast = true;
                            // A next creation date of 15 characters or fewer is treated as absent,
                            // so isLast stays true.
                            if (nextMasterCreationDate.length() > 15) {
                                b_2 nextTimestamp = AppUtils.parseDateTime(nextMasterCreationDate, false);
                                // When the next master event does not pass l against this one, the
                                // next event is marked invalid. Its handled flag is also set, so
                                // the loop skips it on its next turn.
                                isLast = !nextTimestamp.l(masterTimestamp);
                            }
                            b_2 now = AppUtils.parseDateTime(AppSettings.getCurrentDateTime(context), false);
                            // Hours are truncated to int. The sign depends on the order of
                            // masterTimestamp and now passed to i_2.
                            int diffHours = (int) new i_2(masterTimestamp, now).k();
                            ValidationHelper.recordState(AppUtils.currentState(), now);
                            // Validity is 1 unless the master timestamp compares with now through
                            // k and it is also more than 10 hours off in the negative direction.
                            // For example, a diffHours of -12 with k true gives 0, and -5 gives 1.
                            int validity = !masterTimestamp.k(now) || diffHours >= -10 ? 1 : 0;

                            if (isLast) {
                                database.updateRecordValidity(masterCreationDate, eventType, validity);
                            } else {
                                database.updateRecordValidity(masterCreationDate, eventType, validity);
                                database.updateRecordValidity(nextMasterCreationDate, nextEventType, 0);
                                nextEvent.handled = 1;
                                nextEvent.validity = 0;
                                // Writing the changed next event back into the list is what makes
                                // the handled check at the top of the loop skip it.
                                masterEvents.set(i + 1, nextEvent);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }

    public static JSONArray toJsonRecords(q_2 dialogFragment, List records) {
        JSONArray array = new JSONArray();

        for (int i = 0; i < records.size(); ++i) {
            try {
                DriverLogRecord record = (DriverLogRecord) records.get(i);
                boolean statusFlag = record.statusFlag;
                boolean yardMove = record.yardMove;
                String statusText = record.statusText;
                int status = record.status;
                String nullableNoteText = null;

                // Status 5 is written as status 1 with the status flag set.
                if (status == 5) {
                    status = 1;
                    statusFlag = true;
                }

                // An entry with status 4 and the yard move flag gets the search text "Yard Move"
                // instead of its own status text.
                String searchString = status == 4 && yardMove ? "Yard Move" : statusText;

                String dateString = record.d.toString();
                String dateString2 = record.e.toString();
                String dateString3 = record.f.toString();
                String dateString4 = record.g.toString();

                // All four are cut to 19 characters when the first one is longer
                if (dateString.length() > 19 && dateString.length() > 19) {
                    dateString = dateString.substring(0, 19);
                    dateString2 = dateString2.substring(0, 19);
                    dateString3 = dateString3.substring(0, 19);
                    dateString4 = dateString4.substring(0, 19);
                }

                JSONObject record2 = buildDriverLog(record.a, record.b, status, dateString, dateString2,
                        dateString3, dateString4, record.h, record.i, record.j, record.k, record.l,
                        yardMove, statusFlag, record.o, record.p, record.q, record.r, searchString,
                        record.t, record.u, record.v, record.x, record.y, record.z, record.A, record.B,
                        record.C, false, record.D, record.E + "", record.F, record.G, record.H, record.I,
                        record.w, nullableNoteText, nullableNoteText, record.coDriverId, record.coDriverName,
                        record.unassignedVehicleMilesId, record.N, record.O, record.P, record.Q, false);

                record2.put("isNewRecord", record.isNewRecord);
                record2.put("CoDriverId", record.coDriverId);
                record2.put("CoDriverName", record.coDriverName);
                record2.put("UnAssignedVehicleMilesId", record.unassignedVehicleMilesId);
                // Every record gets the same version code, read from dialogFragment.
                record2.put("AppVersionCode", (Object) AppUtils.getAppInfo(dialogFragment, "VersionCode"));
                array.put((Object) record2);
            } catch (Exception exception) {
                exception.fillInStackTrace();
            }
        }
        return array;
    }

    public static ArrayList parseFuelRecords(JSONArray records) {
        ArrayList results = new ArrayList<>();
        int index = 0;

        try {
            while (true) {
                if (index >= records.length()) {
                    break;
                }

                // Entries that are not JSON objects are skipped, so the result can be shorter than
                // the input.
                JSONObject record = records.optJSONObject(index);

                if (record == null) {
                    index++;
                    continue;
                }

                FuelEntry entry = new FuelEntry();
                // These opt calls read values that are thrown away, so they have no effect on the
                // entry.
                record.optInt("DriverId");
                record.optInt("CoDriverID");
                record.optString("TruckNumber");
                record.optString("VIN");
                // Missing numeric fields come out as NaN from optDouble, and missing strings come
                // out empty.
                entry.totalFuelRefill = record.optDouble("TotalFuelRefill");
                entry.fuelPrice = record.optDouble("FuelPrice");
                entry.cardNo = record.optString("CardNo");
                record.optInt("FuelCardId");
                record.optString("Latitude");
                record.optString("Longitude");
                entry.location = record.optString("Location");
                entry.odometer = record.optString("Odometer");
                record.optString("OnDutyFuelingDate");
                entry.remarks = record.optString("Remarks");
                entry.country = record.optString("Country");
                entry.fuelType = record.optString("FuelType");
                entry.insertedDate = record.optString("FuelInfoInsertedDate");

                results.add(entry);
                ++index;
            }
        } catch (Exception exception) {
            exception.fillInStackTrace();
        }

        return results;
    }

    public static int daysBetween(b_2 start, b_2 end) {
        String startString = String.valueOf(start);
        String endString = String.valueOf(end);
        // Both times are cut to their date part at midnight before subtracting, so the time of day
        // is ignored. The result is start minus end in whole days. For example, the 10th minus the
        // 7th gives 3.
        String startDate = HtmlFormatter.concat(new StringBuilder(), startString.split("T")[0], "T00:00:00");
        String endDate = HtmlFormatter.concat(new StringBuilder(), endString.split("T")[0], "T00:00:00");
        e_2 startDay = AppUtils.parseDateTime(startDate, false);
        e_2 endDay = AppUtils.parseDateTime(endDate, false);
        // Dividing by 86400000 milliseconds truncates toward zero, so a gap of 23 hours counts as
        // zero days.
        return (int) ((startDay.b - endDay.b) / 86400000L);
    }

    public static JSONArray loadFuelingHistory(DriverLogDatabase database, String driverId) {
        JSONArray array = new JSONArray();
        int id = Integer.parseInt(driverId);
        android.database.sqlite.SQLiteDatabase db = database.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM tbl_fueling_history WHERE driver_id=?", new String[]{Integer.toString(id)});
        // When no row matches, an empty array is returned. If several rows match, readColumn
        // decides which row is read.
        if (cursor != null && cursor.getCount() > 0) {
            String fuelingHistoryList = ToastHelper.readColumn(cursor, "fueling_list_history");
            try {
                array = new JSONArray(fuelingHistoryList);
            } catch (JSONException e) {
                e.fillInStackTrace();
            }
        }
        // This close has no null guard, so a null cursor would throw here.
        if (!cursor.isClosed()) {
            cursor.close();
        }
        return array;
    }

    public static void saveCanadaLogs(int id, DriverLogDatabase database, JSONArray logs) {
        android.database.sqlite.SQLiteDatabase db = database.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM tbl_downloadedlogs_canada_record WHERE driver_id=?", new String[]{Integer.toString(id)});
        boolean z2 = cursor != null;
        try {
            // The non-short-circuit & still calls getCount on a null cursor, and the catch takes
            // that case. An existing row is updated through the database helper; otherwise a
            // single row is inserted with the logs as JSON text.
            boolean b = z2 & (cursor.getCount() > 0);
            if (b) {
                cursor.moveToFirst();
                database.updateCanadaDownloadedLogs(id, logs);
            } else {
                DriverLogDatabase helper = database;
                android.database.sqlite.SQLiteDatabase writableDb = helper.getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put("driver_id", Integer.valueOf(id));
                values.put("oDriver_downloadlogs_canada_record_list", String.valueOf(logs));
                writableDb.insert("tbl_downloadedlogs_canada_record", (String) null, values);
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }

    public static JSONArray loadFueling(DriverLogDatabase database, String driverId) {
        JSONArray array = new JSONArray();
        int id = Integer.parseInt(driverId);
        android.database.sqlite.SQLiteDatabase db = database.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM tbl_fueling WHERE driver_id=?", new String[]{Integer.toString(id)});
        if (cursor != null && cursor.getCount() > 0) {
            String fuelingList = ToastHelper.readColumn(cursor, "fueling_list");
            try {
                array = new JSONArray(fuelingList);
            } catch (JSONException e) {
                e.fillInStackTrace();
            }
        }
        if (!cursor.isClosed()) {
            cursor.close();
        }
        return array;
    }

    public static void saveUsaLogs(int id, DriverLogDatabase database, JSONArray logs) {
        android.database.sqlite.SQLiteDatabase db = database.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM tbl_downloadedlogs_usa_record WHERE driver_id=?", new String[]{Integer.toString(id)});
        boolean z2 = cursor != null;
        try {
            boolean b = z2 & (cursor.getCount() > 0);
            if (b) {
                cursor.moveToFirst();
                database.updateUsaDownloadedLogs(id, logs);
            } else {
                DriverLogDatabase helper = database;
                android.database.sqlite.SQLiteDatabase writableDb = helper.getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put("driver_id", Integer.valueOf(id));
                values.put("oDriver_downloadlogs_usa_record_list", String.valueOf(logs));
                writableDb.insert("tbl_downloadedlogs_usa_record", (String) null, values);
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }

    public static JSONArray loadIntermediate(int id, DriverLogDatabase database) {
        JSONArray array = new JSONArray();
        try {
            android.database.sqlite.SQLiteDatabase db = database.getReadableDatabase();
            Cursor cursor = db.rawQuery("SELECT * FROM tbl_intermediate WHERE driver_id=?", new String[]{Integer.toString(id)});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                // Reads the first matching row only. Bad JSON or a missing column leaves the array
                // empty.
                String intermediateList = cursor.getString(cursor.getColumnIndex("tbl_intermediate_list"));
                array = new JSONArray(intermediateList);
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
        } catch (Exception e) {
            e.fillInStackTrace();
        }
        return array;
    }

    public static void saveLogEdits(DriverLogDatabase database, String driverId, JSONArray edits) {
        // A non-numeric driverId throws here, before the try block. The caller has to handle that
        // exception.
        int id = Integer.parseInt(driverId);
        android.database.sqlite.SQLiteDatabase db = database.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM tbl_driver_log_edit WHERE driver_id=?", new String[]{Integer.toString(id)});
        boolean z2 = cursor != null;
        try {
            boolean b = z2 & (cursor.getCount() > 0);
            if (b) {
                cursor.moveToFirst();
                database.updateDriverLogEdits(Integer.parseInt(driverId), edits);
            } else {
                int editDriverId = Integer.parseInt(driverId);
                DriverLogDatabase helper = database;
                android.database.sqlite.SQLiteDatabase writableDb = helper.getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put("driver_id", (Integer) Integer.valueOf(editDriverId));
                values.put("oDriver_Log_Detail_edit_List", String.valueOf(edits));
                writableDb.insert("tbl_driver_log_edit", (String) null, values);
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }

    public static void applyIntermediateUpdate(JSONArray logEntries, Context context, DriverLogDatabase database, int driverId, c0_2 repository, ValidationHelper validationHelper, CloudSyncHelper cloudSyncHelper) {
        try {
            SharedPreferences prefs = PrefsHelper.getPreferences(context);
            String intermediateDate = prefs.getString("intermediateDate", "");

            String todayStr = AppSettings.getTodayDate(context);
            b_2 today = AppUtils.parseDateTime(todayStr, false);

            // A stored intermediateDate longer than 10 characters takes priority over the time
            // worked out from the log entries.
            if (intermediateDate.length() > 10) {
                saveIntermediateEvents(driverId, intermediateDate, database, context, repository, validationHelper, cloudSyncHelper);
            } else {
                int recordsLength = logEntries.length();
                int idx = recordsLength - 1;

                // Count the trailing entries with status 3
                int offset = 0;
                // Walks backwards from the end while DriverStatusId is 3. For example, statuses
                // 1,3,3 give an offset of 2, so the start time is taken from index 1, the first of
                // the trailing 3s.
                while (idx >= 0) {
                    JSONObject itemObj = (JSONObject) logEntries.get(idx);
                    int statusId = itemObj.getInt("DriverStatusId");
                    if (statusId != 3) {
                        break;
                    }
                    offset++;
                    idx--;
                }

                String startDateTime;
                if (offset > 0) {
                    int adjIdx = logEntries.length() - offset;
                    JSONObject obj = (JSONObject) logEntries.get(adjIdx);
                    startDateTime = obj.getString("UTCStartDateTime");
                } else {
                    // With no trailing status 3 entries, the start time comes from the last entry.
                    // An empty logEntries throws here, and the catch below swallows it.
                    JSONObject obj = (JSONObject) logEntries.get(logEntries.length() - 1);
                    startDateTime = obj.getString("UTCStartDateTime");
                }

                JSONArray intermediates = loadIntermediate(driverId, database);
                boolean shouldSave = false;

                if (intermediates.length() > 0) {
                    JSONObject lastIntermediate = intermediates.getJSONObject(intermediates.length() - 1);
                    String utcStr = lastIntermediate.getString("IntermediateTimeUTC");
                    // The last intermediate time is moved forward by x(1) and compared with today.
                    // A save happens only when k holds, or when no intermediates are stored at
                    // all.
                    b_2 nextTime = AppUtils.parseDateTime(utcStr, false).x(1);

                    if (nextTime.k(today)) {
                        shouldSave = true;
                    }
                } else {
                    shouldSave = true;
                }

                if (shouldSave) {
                    saveIntermediateEvents(driverId, startDateTime, database, context, repository, validationHelper, cloudSyncHelper);
                }
            }
        } catch (Exception exception) {
            exception.fillInStackTrace();
        }
    }

    public static void saveDriverLog(int driverId, DriverLogDatabase database, JSONArray logRecords) {
        Cursor cursor = database.queryDriverLog(driverId);
        try {
            // Logs are stored only when getDriverId returns -1 or the id passed in. Logs that
            // belong to another driver are dropped without any error.
            int filteredDriverId = getDriverId(logRecords);
            boolean hasCursor = cursor != null;
            boolean hasData = cursor.getCount() > 0;

            if (hasCursor & hasData) {
                cursor.moveToFirst();
                if (filteredDriverId == -1 || driverId == filteredDriverId) {
                    database.updateDriverLogs(driverId, logRecords);
                }
            } else if (filteredDriverId == -1 || driverId == filteredDriverId) {
                SQLiteDatabase writableDb = database.getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put("driver_id", driverId);
                values.put("oDriver_Log_Detail_List", String.valueOf(logRecords));
                // The insert happens only when no row exists yet for this driver, so each driver
                // keeps one row of logs.
                writableDb.insert("tbl_driver_log", null, values);
            }

            if (!cursor.isClosed()) {
                cursor.close();
            }
        } catch (Exception exception) {
            exception.fillInStackTrace();
        }
    }

    public static void saveUnpostedLogs(DriverLogDatabase database, String driverId, JSONArray unpostedLogs) {
        // A non-numeric driverId throws before the try block, and the exception reaches the
        // caller.
        int id = Integer.parseInt(driverId);
        SQLiteDatabase db = database.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM tbl_driver_log_unposted WHERE driver_id=?",
                new String[]{Integer.toString(id)});
        boolean hasCursor = cursor != null;

        try {
            boolean hasRows = cursor.getCount() > 0;
            if (hasCursor & hasRows) {
                cursor.moveToFirst();
                database.updateDriverLogUnposted(Integer.parseInt(driverId), unpostedLogs);
            } else {
                int driverIdInt = Integer.parseInt(driverId);
                DriverLogDatabase driverLog = database;
                SQLiteDatabase writableDb = driverLog.getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put("driver_id", driverIdInt);
                values.put("oDriver_Log_Detail_unposted_List", String.valueOf(unpostedLogs));
                writableDb.insert("tbl_driver_log_unposted", null, values);
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }
}
