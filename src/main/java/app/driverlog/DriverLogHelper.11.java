package app.driverlog;

import android.content.Context;

import app.sync.AppSettings;
import app.sync.ValidationHelper;
import app.cycle.DriverDataStore;
import app.model.FlaggedItem;
import app.prefs.PreferenceStore;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.config.AppUtils;

public final class DriverLogHelper {

    // Removes the driver log entries that start at the given driving records, updates the matching events
    // and refreshes the stored driver status.
    public static void removeDrivingRecords(JSONArray drivingRecords, JSONArray events, String driverId, DriverLogDatabase db, Context context) {
        JSONArray driverLog = getDriverLogDetails(Integer.parseInt(driverId), db);
        try {
            for (int i = 0; i < drivingRecords.length(); i++) {
                y9.c_2 startTime = AppUtils.parseDateTime(((JSONObject) drivingRecords.get(i)).getString("DrivingStartTime"), false);
                // Events are paired with driving records by position; a shorter events array
                // throws and aborts the rest, including the refresh below.
                JSONObject event = (JSONObject) events.get(i);
                String createdDate = event.getString("CreatedDate");
                int eventName = event.getInt("EventName");
                int isRecordValid = event.getInt("IsRecordValid");
                // Walks backwards so removing an index does not shift entries still to be checked;
                // only the first match from the end is removed per record.
                for (int idx = driverLog.length() - 1; idx >= 0; idx--) {
                    if (startTime.equals(AppUtils.parseDateTime(((JSONObject) driverLog.get(idx)).getString("StartDateTime"), false))) {
                        driverLog.remove(idx);
                        // The log is saved after each removal, so a failure part way keeps earlier
                        // removals persisted.
                        saveDriverLog(Integer.parseInt(driverId), db, driverLog);
                        db.updateEventStatus(createdDate, eventName, isRecordValid);
                        break;
                    }
                }
            }
            // Runs after the per-record loop so the UTC entries are pruned from the same set of
            // records before the logs are refreshed.
            removeEntriesByUtcTime(db, driverId, drivingRecords);
            refreshDriverLogs(context, new AppUtils(), db, driverId, false);
            // The current status is only stored once no records are pending, and only for the
            // active driver or in single-driver mode.
            if (!hasPendingRecords(db)) {
                // A -1 status from an empty log is saved as "-1".
                String statusId = "" + getStatusIdOf(getDriverLogDetails(Integer.parseInt(driverId), db));
                if (AppUtils.isSingleDriverMode(context) || AppSettings.getActiveDriverId(context).equals(PreferenceStore.getValue(context, "driver_id"))) {
                    AppSettings.saveCurrentStatus(context, statusId);
                }
            }
        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }

    // Removes the driver log entries and the driving events that start at the given driving records.
    public static void removeDrivingEntries(DriverLogDatabase db, String driverId, JSONArray drivingRecords) {
        JSONArray driverLog = getDriverLogDetails(Integer.parseInt(driverId), db);
        JSONArray drivingEvents = getDrivingEvents(db, driverId);
        try {
            for (int i = 0; i < drivingRecords.length(); i++) {
                y9.c_2 startTime = AppUtils.parseDateTime(((JSONObject) drivingRecords.get(i)).getString("DrivingStartTime"), false);
                for (int idx = driverLog.length() - 1; idx >= 0; idx--) {
                    if (startTime.equals(AppUtils.parseDateTime(((JSONObject) driverLog.get(idx)).getString("StartDateTime"), false))) {
                        driverLog.remove(idx);
                        saveDriverLog(Integer.parseInt(driverId), db, driverLog);
                        break;
                    }
                }
                for (int idx = drivingEvents.length() - 1; idx >= 0; idx--) {
                    if (startTime.equals(AppUtils.parseDateTime(((JSONObject) drivingEvents.get(idx)).getString("DrivingStartTime"), false))) {
                        drivingEvents.remove(idx);
                        saveDrivingEvents(db, driverId, drivingEvents);
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }

    public static JSONArray removeDuplicateObjects(JSONArray items) {
        Set<String> seen = new LinkedHashSet<>();
        JSONArray unique = new JSONArray();
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            // Duplicates are detected by the object's full JSON text, so the same data with keys
            // in another order counts as distinct. Non-object items are dropped.
            if (item != null && seen.add(item.toString())) {
                unique.put(item);
            }
        }
        return unique;
    }

    public static void removeEntriesByUtcTime(DriverLogDatabase db, String driverId, JSONArray records) {
        JSONArray entries = getUtcEntries(db, driverId);
        try {
            for (int i = 0; i < records.length(); i++) {
                String utcDateTime = ((JSONObject) records.get(i)).getString("UTCDateTime");
                // Removes at most one entry per record; since it breaks right after removing, the
                // forward index shift is harmless.
                for (int idx = 0; idx < entries.length(); idx++) {
                    if (((JSONObject) entries.get(idx)).getString("UTCDateTime").equals(utcDateTime)) {
                        entries.remove(idx);
                        break;
                    }
                }
            }
            // Saved once after all removals, so an exception part way discards every removal.
            saveUtcEntries(db, driverId, entries);
        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }

    public static JSONArray removeDuplicateDiagnostics(JSONArray diagnostics) {
        JSONArray filtered = new JSONArray();
        try {
            Set set = new HashSet();

            for (int idx = 0; idx < diagnostics.length(); idx++) {
                JSONObject diagnostic = diagnostics.getJSONObject(idx);
                // The key is the plain concatenation of the three fields without a separator. A
                // missing field stops processing and returns what was collected so far.
                String key = diagnostic.getString("DiagnosticType") + diagnostic.getString("EventDateTime") + diagnostic.getBoolean("IsClearEvent");
                if (!set.contains(key)) {
                    set.add(key);
                    filtered.put(diagnostic);
                }
            }
        } catch (Exception e) {
            e.fillInStackTrace();
        }
        return filtered;
    }

    public static JSONArray removeDuplicateShipments(JSONArray shipments) {
        JSONArray unique = new JSONArray();
        Set set = new HashSet();

        for (int i = 0; i < shipments.length(); i++) {
            JSONObject ship = shipments.optJSONObject(i);
            if (ship != null) {
                // Missing fields become empty strings, and the key has no separator, so different
                // field splits can collide.
                String key = ship.optString("ShipperState") + ship.optString("ShipperPostalCode") + ship.optString("ShippingDocumentNumber") + ship.optString("Commodity") + ship.optString("ShippingDocDate");
                if (set.add(key)) {
                    unique.put(ship);
                }
            }
        }
        return unique;
    }

    public static void addDeviceInfoEntry(String entryType, boolean isloc, boolean isStorage, boolean isBT, boolean isAutomaticTimeZone, boolean isPushNotification, DriverLogDatabase db, Context context) {
        JSONArray permissionHistory = getPermissionChanges(db);

        try {
            JSONObject newEntry = new JSONObject();
            newEntry.put("DriverId", PreferenceStore.getValue(context, "driver_id"));
            newEntry.put("CoDriverID", PreferenceStore.getOptionalValue(context, "co_driver_id"));
            newEntry.put("DeviceId", AppSettings.getDeviceId(context));
            newEntry.put("DateTimeUTC", AppUtils.getCurrentUtcDateTime());

            newEntry.put("EntryType", entryType);

            newEntry.put("Location", isloc);
            newEntry.put("Storage", isStorage);
            newEntry.put("Bluetooth", isBT);
            newEntry.put("IsAutomaticTime", isAutomaticTimeZone);
            newEntry.put("PushNotification", isPushNotification);

            newEntry.put("DeviceType", "Android");

            permissionHistory.put(newEntry);
            savePermissionChange(db, permissionHistory);

        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }

    public static String maskCardNumber(String cardNumber) {

        // A null card number throws here; callers such as parseFuelCards trim the value first.
        int len = cardNumber.length();
        StringBuilder maskedCard = new StringBuilder();

        if (len <= 3) {
            // at most 3 digits: pad the last group with X
            maskedCard.append("XXXX XXXX XXXX ");
            // Pads the last group to four characters, e.g. "7" becomes "XXXX XXXX XXXX XXX7". An
            // empty string also lands here and gets a single X.
            maskedCard.append(len == 1 ? "XXX" : len == 2 ? "XX" : "X").append(cardNumber);
        } else if (len == 4) {
            maskedCard.append("XXXX XXXX XXXX ").append(cardNumber);
        } else if (len <= 6) {
            // Five or six digits: the first two finish the third group after two X's and the rest
            // form the last group, e.g. "123456" gives "XXXX XXXX XX12 3456".
            maskedCard.append("XXXX XXXX XX").append(cardNumber.substring(0, 2)).append(" ");
            maskedCard.append(cardNumber.substring(2));
        } else if (len <= 8) {
            maskedCard.append("XXXX XXXX ").append(cardNumber.substring(0, 4)).append(" ");
            maskedCard.append(cardNumber.substring(4));
        } else if (len <= 10) {
            // Nine or ten digits: two X's, then the digits are split 2 + 4 + rest, e.g.
            // "1234567890" gives "XXXX XX12 3456 7890".
            maskedCard.append("XXXX XX").append(cardNumber.substring(0, 2)).append(" ");
            maskedCard.append(cardNumber.substring(2, 6)).append(" ");
            maskedCard.append(cardNumber.substring(6));
        } else if (len <= 12) {
            maskedCard.append("XXXX ").append(cardNumber.substring(0, 4)).append(" ");
            maskedCard.append(cardNumber.substring(4, 8)).append(" ");

            maskedCard.append(cardNumber.substring(8));
        } else if (len <= 20) {
            // Thirteen to twenty digits are shown unmasked in groups of four, the last group
            // possibly shorter. Anything longer than twenty yields an empty string.
            for (int i = 0; i < len; i += 4) {
                if (i > 0) {
                    maskedCard.append(" ");
                }
                maskedCard.append(cardNumber.substring(i, Math.min(i + 4, len)));
            }
        }

        return maskedCard.toString();
    }

    public static JSONArray sortByDate(JSONArray jsonArray, String format, String sortingField) {
        JSONArray sortedJsonArray = new JSONArray();
        try {
            // Works on a copy made by re-parsing the text, so the caller's array is never
            // reordered.
            JSONArray jsonArr = new JSONArray(jsonArray.toString());

            List<JSONObject> jsonList = new ArrayList<>();

            for (int i = 0; i < jsonArr.length(); i++) {
                jsonList.add(jsonArr.getJSONObject(i));
            }

            SimpleDateFormat sdf = new SimpleDateFormat(format);

            Collections.sort(jsonList, new JsonDateComparator(sortingField, sdf));
            sortedJsonArray = new JSONArray(jsonList);
            String languageCode = AppUtils.languageCode;
            // Only this ISO pattern yields newest-first, by reversing the sorted result; other
            // formats stay in comparator order.
            if (format.equals("yyyy'-'MM'-'dd'T'HH':'mm':'ss")) {
                DriverDataStore driverDataStore = new DriverDataStore(9);
                return driverDataStore.reverseArray(sortedJsonArray);
            }
        } catch (Exception e) {
            e.fillInStackTrace();
        }
        return sortedJsonArray;
    }


    public static ArrayList parseFuelCards(String strJsonCard) {
        ArrayList fuelCards = new ArrayList();

        try {
            JSONArray cardNumberArray = new JSONArray(strJsonCard);

            for (int i = 0; i < cardNumberArray.length(); i++) {
                JSONObject jsonObject = cardNumberArray.optJSONObject(i);
                if (jsonObject != null) {
                    // Only IsDefault equal to 1 marks the default card; a missing value reads as
                    // 0.
                    boolean isDefault = jsonObject.optInt("IsDefault") == 1;
                    String maskedNumber = maskCardNumber(jsonObject.optString("CardNo").trim());
                    FlaggedItem flaggedItem = new FlaggedItem(jsonObject.optInt("FuelCardId"), maskedNumber, isDefault);
                    fuelCards.add(flaggedItem);
                }
            }
        } catch (Exception e) {
            e.fillInStackTrace();
        }

        return fuelCards;
    }

    public static JSONObject closeLastRecord(JSONArray driverLog, String UnAssignedVehicleMilesId, String UTCEndDateTime, String EndOdometer, String EndLatitude, String EndLongitude, String EndEngineSeconds) {
        JSONObject lastEvent = null;
        try {
            // Fills end data into the last record in place, which changes the caller's array; an
            // empty log returns null.
            if (driverLog.length() > 0) {
                lastEvent = (JSONObject) driverLog.get(driverLog.length() - 1);
                lastEvent.put("UnAssignedVehicleMilesId", UnAssignedVehicleMilesId);
                lastEvent.put("UTCEndDateTime", UTCEndDateTime);
                lastEvent.put("EndOdometer", EndOdometer);
                lastEvent.put("EndLatitude", EndLatitude);
                lastEvent.put("EndLongitude", EndLongitude);
                lastEvent.put("EndEngineSeconds", EndEngineSeconds);
                lastEvent.put("Intermediate", false);
                lastEvent.put("IsUploadedUnIdenRecord", false);
            }
        } catch (Exception e) {
            e.fillInStackTrace();
        }

        return lastEvent;
    }

    public static int getStatusIdForDriver(Context context, DriverLogDatabase db, String driverId) {
        try {
            String strLocalDriverId = PreferenceStore.getValue(context, "driver_id");
            String strLocalCoDriverId = PreferenceStore.getOptionalValue(context, "co_driver_id");

            // Picks the other driver of the pair: the co-driver when the given id is the local
            // driver, else the local driver.
            String strId = driverId.equals(strLocalDriverId) ? strLocalCoDriverId : strLocalDriverId;

            if (!strId.isEmpty()) {
                ArrayList lastLogs = getLastStatusFields(Integer.parseInt(strId), db);
                // Requires all three fields (status, personal, yard move) to be present; otherwise
                // falls through to the default status 1.
                if (lastLogs.size() > 2) {
                    return Integer.parseInt((String) lastLogs.get(0));
                }

            }

        } catch (Exception ex) {
            ex.fillInStackTrace();
        }

        return 1;
    }

    public static JSONArray applyLocationToRecord(JSONArray currentLogs, String address) {
        JSONArray mClone = new JSONArray();
        try {
            // length() is never negative, so only null returns early; an empty array continues to
            // getLastObject.
            if (currentLogs == null || currentLogs.length() < 0)
                return mClone;


            JSONObject record = getLastObject(currentLogs);
            record.put("StartLocation", address);
            record.put("EndLocation", address);
            record.put("StartLocationKm", address);

            // The same last record is written back after Location, EndLocation and StartLocationKm
            // are all set to the one address.
            addObjectTo(currentLogs, record);

            mClone = currentLogs;
        } catch (Exception e) {
            e.fillInStackTrace();
        }
        return mClone;
    }

    public static String getStatusLabel(Context context, AppUtils utils, DriverLogDatabase db, String driverID) {
        boolean isPersonalUse;

        String locDriverId = PreferenceStore.getValue(context, "driver_id");
        String locCoDriverId = PreferenceStore.getOptionalValue(context, "co_driver_id");
        // In single-driver mode the given id is used; otherwise the other driver of the pair is
        // looked up, as in getStatusIdForDriver.
        String strActivityId =
                utils.isSingleDriverMode(context) ? driverID
                        : (driverID.equals(locDriverId) ? locCoDriverId : locDriverId);

        // An empty id is read as driver 0 instead of failing in parseInt.
        ArrayList lastLogs = getLastStatusFields(strActivityId.length() > 0 ? Integer.parseInt(strActivityId) : 0, db);

        if (lastLogs.size() > 2) {
            int _driverStatusId = Integer.parseInt((String) lastLogs.get(0));
            isPersonalUse = Boolean.parseBoolean((String) lastLogs.get(1));
            boolean isYardMove = Boolean.parseBoolean((String) lastLogs.get(2));

            // Yard move is only reported with status 4; personal use is reported for any status.
            // Both fall back to "Driving".
            if (_driverStatusId == 4 && isYardMove)
                return "Yard Move";
            if (isPersonalUse)
                return "Personal Use";
        }

        return "Driving";
    }

    public static String getSecondPart(DriverLogDatabase database) {
        String summary = summarize(database);
        String[] parts = summary.split(">>");

        // The summary is split on ">>"; fewer parts than needed give an empty string.
        if (parts.length > 1) {
            return parts[1];
        }

        return "";
    }

    public static void copyStringField(JSONObject source, JSONObject target, String key) {
        try {
            // A missing key or the literal text "null" is copied as an empty string, so the target
            // always gets the key.
            String value = source.has(key) && !source.getString(key).equals("null") ? source.getString(key) : "";

            target.put(key, value);

        } catch (Exception ex) {
            ex.fillInStackTrace();
        }

    }

    public static String getFifthPart(DriverLogDatabase database) {
        String summary = summarize(database);
        String[] parts = summary.split(">>");

        if (parts.length > 4) {
            return parts[4];
        }

        return "";
    }

    public static void splitDayBoundaries(String driverId, JSONArray fullLog, JSONArray post29daysLog, int utcOffset, ValidationHelper validation, DriverLogDatabase db) {
        try {
            JSONArray rebuiltLog;

            // An empty full log throws here and nothing is saved.
            String firstItem = fullLog.getJSONObject(0).getString("StartDateTime");
            // Only rebuilds when the first entry does not already start at midnight; a log
            // starting at "T00:00" is left unsaved and untouched.
            if (!firstItem.contains("T00:00")) {
                y9.c_2 startDate = AppUtils.parseDateTime(firstItem, false);

                // Keeps the older entries whose start comes before the first entry of the full
                // log, stopping at the first one that does not.
                rebuiltLog = takeEventsWhile(post29daysLog, startDate);
                JSONObject extraDay = getLastObject(rebuiltLog);

                // Closes the last older entry at the end of its own day, e.g.
                // "2020-01-05T14:30:00" gives "2020-01-05T23:59:59", and recomputes its UTC end
                // and total hours.
                String _startDtTime = extraDay.getString("EndDateTime").substring(0, 10) + "T23:59:59";
                extraDay.put("EndDateTime", _startDtTime);

                extraDay.put("UTCEndDateTime", AppUtils.toUtcDateTime(utcOffset, _startDtTime));
                extraDay.put("TotalHours", validation.calculateTotalHours(extraDay.getString("StartDateTime"), _startDtTime));
                rebuiltLog.put(rebuiltLog.length() - 1, extraDay);

                for (int i = 0; i < fullLog.length(); i++) {
                    JSONObject logItem = (JSONObject) fullLog.get(i);
                    if (i == 0) {
                        // The first entry of the full log is moved back to midnight of its start
                        // day so the two days join without a gap.
                        _startDtTime = logItem.getString("StartDateTime").substring(0, 10) + "T00:00:00";
                        logItem.put("StartDateTime", _startDtTime);

                        logItem.put("UTCStartDateTime", AppUtils.toUtcDateTime(utcOffset, _startDtTime));
                        logItem.put("TotalHours", validation.calculateTotalHours(_startDtTime, logItem.getString("EndDateTime")));

                    }
                    rebuiltLog.put(logItem);
                }

                saveDriverLog(Integer.parseInt(driverId), db, rebuiltLog);
            }

        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }

    public static String getFourthPart(DriverLogDatabase database) {
        String summary = summarize(database);
        String[] parts = summary.split(">>");

        if (parts.length > 3) {
            return parts[3];
        }
        return "";
    }

    public static int getDriverStatusId(DriverLogDatabase db, String driverId) {
        try {
            JSONArray driverDetails = getDriverLogDetails(Integer.parseInt(driverId), db);
            JSONObject lastItem = getLastObject(driverDetails);

            return lastItem.getInt("DriverStatusId");
        } catch (Exception e) {
            // -1 means no log or no status field; getLastStatusId instead defaults to 1.
            return -1;
        }
    }

    public static int getDriverId(JSONArray jArrLogs) {
        try {
            JSONObject jsonObject = getLastObject(jArrLogs);
            return jsonObject.has("DriverId") ? jsonObject.getInt("DriverId") : -1;
        } catch (Exception ex) {
            ex.fillInStackTrace();
        }
        return -1;
    }

    public static int getStatusIdOf(JSONArray jArrLogs) {
        try {
            JSONObject jsonObject = getLastObject(jArrLogs);
            return jsonObject.getInt("DriverStatusId");
        } catch (Exception e) {
            return -1;
        }
    }

    public static JSONArray takeEventsWhile(JSONArray logEntries, x9.b_2 cutoffDate) {
        JSONArray resultSet = new JSONArray();

        for (int i = 0; i < logEntries.length(); i++) {
            try {
                y9.c_2 entryDate = AppUtils.parseDateTime(((JSONObject) logEntries.get(i)).getString("StartDateTime"), false);
                // Stops at the first entry whose start is not before the cutoff, so later entries
                // that are earlier are not taken; the input must be in ascending order.
                if (!entryDate.l(cutoffDate)) {
                    break;
                }
                resultSet.put(logEntries.get(i));
            } catch (JSONException ex) {
                ex.fillInStackTrace();
            }
        }

        return resultSet;
    }

    public static int getLastStatusId(int driverId, DriverLogDatabase db) {
        try {
            JSONArray driverDetails = getDriverLogDetails(driverId, db);
            int size = driverDetails.length();

            return size > 0 ?
                    ((JSONObject) driverDetails.get(size - 1)).getInt("DriverStatusId") : 1;
        } catch (Exception ex) {
            ex.fillInStackTrace();
        }

        return 1;
    }

    public static ArrayList getLastStatusFields(int driverId, DriverLogDatabase db) {
        ArrayList fields = new ArrayList();
        try {
            JSONArray driverDetails = getDriverLogDetails(driverId, db);
            int size = driverDetails.length();

            if (size > 0) {
                JSONObject eventDetails = (JSONObject) driverDetails.get(size - 1);

                String _driverStatusId = eventDetails.getString("DriverStatusId");
                String Personal = eventDetails.getString("Personal");
                String YardMove = eventDetails.getString("YardMove");

                fields.add(_driverStatusId);
                fields.add(Personal);
                fields.add(YardMove);

            }
        } catch (Exception e) {
            e.fillInStackTrace();
        }
        return fields;
    }

    public static ArrayList getUniqueEvents(DriverLogDatabase database) {
        ArrayList masterEventsList = new ArrayList();
        ArrayList uniqueEvents = new ArrayList();
        try {
            masterEventsList = getAllMasterEvents(database);
            uniqueEvents = groupConsecutiveEvents(masterEventsList);
        } catch (Exception e) {
            e.fillInStackTrace();
        }

        return uniqueEvents;
    }
}
