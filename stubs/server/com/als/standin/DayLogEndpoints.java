package com.als.standin;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in endpoints of the daily log screen: a day's log detail, the 18-day recap, the days to re-certify, the
 * shipping documents and odometer readings of a day, and the driving swap. They answer from what the server holds:
 * the driver logs and the uploaded certifications and edits (SyncEndpoints), the posted shipping documents
 * (ScreensAEndpoints), and the odometer readings kept here.
 */
public final class DayLogEndpoints {
    private static final Map<FleetServer, DayLogEndpoints> BY_SERVER = Collections.synchronizedMap(new WeakHashMap<>());
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("MM/dd/yyyy");

    /**
     * Odometer readings per driver id (VehicleNumber, StartOdometer, EndOdometer, TotalKM, TotalMiles, CreatedDate ...);
     * answered with the other columns of a reading at their defaults.
     */
    public final Map<String, JSONArray> odometers = new LinkedHashMap<>();

    public static DayLogEndpoints of(FleetServer server) {
        return BY_SERVER.get(server);
    }

    static void register(FleetServer server) {
        DayLogEndpoints data = new DayLogEndpoints();
        BY_SERVER.put(server, data);
        Map<String, FleetServer.Endpoint> e = server.endpoints;
        FleetServer.Endpoint dotDetail = e.get("GetDriverLogDetail"); // the DOT view's events (ScreensB, Type "DOT")
        e.put("GetDriverLogDetail", r -> {
            if (dotDetail != null && "DOT".equals(r.param("Type"))) return dotDetail.handle(r);
            LocalDate day = LocalDate.parse(r.param("ELDSearchDate"), DAY);
            JSONObject cert = certification(server, r.param("DriverId"), day);
            JSONArray logs = dayLogs(server, r.param("DriverId"), day);
            JSONObject truck = new JSONObject().put("Truck", "").put("PlateNumber", "").put("Trailer", "");
            JSONObject detail = new JSONObject().put("DriverLogModel", logs.toString()).put("oDriverTripTruckTrailorDetail_SP", truck.toString())
                    .put("LogSignImage", cert == null ? "" : "byteImage").put("LogSignImageInByte", cert == null ? "" : signature(server, cert))
                    .put("CoDriverName", "").put("EngineMileage", "0").put("Remarks", "").put("TotalDistance", "0");
            return FleetServer.reply(true, "", detail);
        });
        e.put("GetDriverLogEighteenDaysPastDetailVersion2", r -> {
            String driverId = r.param("DriverId");
            LocalDate last = LocalDate.parse(r.param("DriverLogDate"), DAY);
            JSONArray days = new JSONArray();
            for (LocalDate day = last.minusDays(17); !day.isAfter(last); day = day.plusDays(1)) {
                JSONArray cycle = new JSONArray();
                for (LocalDate d = day.minusDays(7); !d.isAfter(day); d = d.plusDays(1)) {
                    cycle.put(new JSONObject().put("Day", d.format(DateTimeFormatter.ofPattern("EEE", Locale.US)))
                            .put("Date", d.format(DateTimeFormatter.ofPattern("MMM dd", Locale.US))).put("HoursWorked", hoursWorked(server, driverId, d)));
                }
                JSONObject cert = certification(server, driverId, day);
                days.put(new JSONObject().put("Date", day.format(DAY)).put("CycleDaysDriverLogModel", cycle)
                        .put("LogSignImage", cert == null ? "" : "byteImage").put("LogSignImageInByte", cert == null ? "" : signature(server, cert))
                        .put("CoDriverName", "").put("EngineMileage", "0").put("Trailor", "").put("Truck", ""));
            }
            return FleetServer.reply(true, "", days);
        });
        e.put("GetRecertifyPendingRecords", r -> {
            // A certified day whose log was edited after the certification must be certified again.
            JSONArray pending = new JSONArray();
            for (JSONObject cert : records(server, "CertifyLogOfflineNewAPI").values()) {
                if (!cert.optString("DriverId").equals(r.param("DriverId"))) continue;
                LocalDate day = LocalDate.parse(cert.getString("LogDate"), DAY);
                for (JSONObject edit : records(server, "SaveDriverEditELDStatusNew").values()) {
                    if (edit.optString("DriverId").equals(r.param("DriverId")) && edit.optString("StartDateTime").startsWith(day.toString())
                            && edit.optString("EditedTime").compareTo(cert.optString("MobileUTCDateTimeCert")) > 0) {
                        pending.put(new JSONObject().put("LogDate", day.toString()).put("IsRecertifyRequied", true));
                        break;
                    }
                }
            }
            return FleetServer.reply(true, "", pending);
        });
        e.put("GetShippingInfoOffline", r -> FleetServer.reply(true, "", shippingDocs(server, r.param("DriverId"), null)));
        e.put("GetShippingDocNumber", r -> {
            JSONArray docs = shippingDocs(server, r.param("DriverId"), LocalDate.parse(r.param("ShippingDocDate"), DAY));
            return FleetServer.reply(true, "", docs.length() == 0 ? null : docs.getJSONObject(docs.length() - 1));
        });
        e.put("GetOdometerOffline", r -> {
            JSONArray list = new JSONArray();
            JSONArray readings = data.odometers.getOrDefault(r.param("DriverId"), new JSONArray());
            for (int i = 0; i < readings.length(); i++) list.put(reading(readings.getJSONObject(i), r.param("DriverId")));
            return FleetServer.reply(true, "", list);
        });
        e.put("GetOdometer", r -> {
            String day = LocalDate.parse(r.param("CreatedDate"), DAY).toString();
            JSONArray list = new JSONArray();
            double km = 0;
            JSONArray readings = data.odometers.getOrDefault(r.param("DriverId"), new JSONArray());
            for (int i = 0; i < readings.length(); i++) {
                JSONObject reading = readings.getJSONObject(i);
                if (reading.optString("CreatedDate").startsWith(day)) {
                    list.put(reading(reading, r.param("DriverId")));
                    km += reading.optDouble("TotalKM", 0);
                }
            }
            return FleetServer.reply(true, "", new JSONObject().put("ListTruckOdometer", list.toString())
                    .put("TotalKM", String.format(Locale.US, "%.2f", km)).put("TotalMiles", String.format(Locale.US, "%.2f", km * 0.621371)));
        });
        e.put("SwapDriving", r -> {
            // The chosen DRIVING entries of the driver's log (rows that name the co-driver) become the co-driver's, and the
            // driver is on duty then.
            JSONArray driverLogs = logsOf(server, r.param("DriverId"));
            JSONArray coDriverLogs = logsOf(server, r.param("CoDriverId"));
            int moved = 0;
            for (String id : r.param("DriverLogIds").split(",")) {
                for (int i = 0; i < driverLogs.length(); i++) {
                    JSONObject entry = driverLogs.getJSONObject(i);
                    if (entry.optString("DriverLogId").equals(id) && entry.optInt("DriverStatusId") == 3) {
                        coDriverLogs.put(new JSONObject(entry.toString()).put("DriverId", r.param("CoDriverId")));
                        entry.put("DriverStatusId", 4);
                        moved++;
                    }
                }
            }
            return moved == 0 ? FleetServer.reply(false, "No DRIVING records to swap", null) : FleetServer.reply(true, "Driving swapped with co-driver", null);
        });
    }

    /** A reading as the server's odometer table answers it: every column, the ones not held at their defaults. */
    static JSONObject reading(JSONObject held, String driverId) throws Exception {
        JSONObject reading = new JSONObject().put("TruckOdometerId", "").put("DriverId", driverId).put("VIN", "").put("DistanceType", "km")
                .put("DriverStatusID", "3").put("IsPersonal", false).put("StartOdometer", "").put("EndOdometer", "").put("TotalKM", "0")
                .put("TotalMiles", "0").put("CreatedDate", "");
        for (java.util.Iterator<String> keys = held.keys(); keys.hasNext(); ) {
            String key = keys.next();
            reading.put(key, held.get(key));
        }
        if (!reading.has("VehicleNumber")) reading.put("VehicleNumber", "");
        if (!reading.has("TruckEquipmentNumber")) reading.put("TruckEquipmentNumber", reading.getString("VehicleNumber"));
        return reading;
    }

    static Map<String, JSONObject> records(FleetServer server, String name) {
        synchronized (SyncEndpoints.of(server).records) {
            return new LinkedHashMap<>(SyncEndpoints.of(server).records.getOrDefault(name, Collections.emptyMap()));
        }
    }

    static JSONArray logsOf(FleetServer server, String driverId) {
        return SyncEndpoints.of(server).driverLogs.computeIfAbsent(driverId, k -> new JSONArray());
    }

    /**
     * The driver's log entries that overlap the day, each as its part within the day: the day's first row starts at 00:00
     * with the status carried over, and an entry that runs on past the day ends at the next day's 00:00. The log's last
     * entry is open until now (the server's clock is Joda-Time's, which the tests fix as they fix the phone's).
     */
    static JSONArray dayLogs(FleetServer server, String driverId, LocalDate day) throws Exception {
        JSONArray out = new JSONArray();
        JSONArray logs = logsOf(server, driverId);
        LocalDateTime dayStart = day.atStartOfDay(), dayEnd = dayStart.plusDays(1);
        for (int i = 0; i < logs.length(); i++) {
            JSONObject entry = logs.getJSONObject(i);
            LocalDateTime start = time(entry, "StartDateTime"), end = time(entry, "EndDateTime");
            java.time.Duration offset = java.time.Duration.between(time(entry, "UTCStartDateTime"), start);
            if (i == logs.length() - 1) {
                LocalDateTime now = LocalDateTime.ofEpochSecond(org.joda.time.DateTimeUtils.currentTimeMillis() / 1000, 0, java.time.ZoneOffset.UTC).plus(offset);
                if (now.isAfter(end)) end = now;
            }
            if (!start.isBefore(dayEnd) || start.isBefore(dayStart) && !end.isAfter(dayStart)) continue;
            JSONObject part = new JSONObject(entry.toString());
            if (start.isBefore(dayStart)) part.put("StartDateTime", dayStart.format(SyncEndpoints.TIME)).put("UTCStartDateTime", dayStart.minus(offset).format(SyncEndpoints.TIME));
            if (end.isAfter(dayEnd)) end = dayEnd;
            out.put(part.put("EndDateTime", end.format(SyncEndpoints.TIME)).put("UTCEndDateTime", end.minus(offset).format(SyncEndpoints.TIME)));
        }
        return out;
    }

    /** An entry's date-time field, to the second. */
    static LocalDateTime time(JSONObject entry, String field) throws Exception {
        return LocalDateTime.parse(entry.getString(field).substring(0, 19));
    }

    /** On-duty and driving time of the day, "HH:mm". */
    static String hoursWorked(FleetServer server, String driverId, LocalDate day) throws Exception {
        long minutes = 0;
        JSONArray logs = dayLogs(server, driverId, day);
        for (int i = 0; i < logs.length(); i++) {
            JSONObject entry = logs.getJSONObject(i);
            if (entry.optInt("DriverStatusId") >= 3) {
                minutes += java.time.Duration.between(time(entry, "StartDateTime"), time(entry, "EndDateTime")).toMinutes();
            }
        }
        return String.format(Locale.US, "%02d:%02d", minutes / 60, minutes % 60);
    }

    /** The driver's latest uploaded certification of the day, or null. */
    static JSONObject certification(FleetServer server, String driverId, LocalDate day) {
        JSONObject found = null;
        for (JSONObject cert : records(server, "CertifyLogOfflineNewAPI").values()) {
            if (cert.optString("DriverId").equals(driverId) && cert.optString("LogDate").equals(day.format(DAY))) found = cert;
        }
        return found;
    }

    /** A certification's signature: its own image, or the one of the certified day it copies. */
    static String signature(FleetServer server, JSONObject cert) throws Exception {
        if (!cert.optBoolean("IsSignCopy")) return cert.optString("StringImage");
        JSONObject copied = certification(server, cert.optString("DriverId"), LocalDate.parse(cert.getString("SignedCopyDate"), DAY));
        return copied == null || copied == cert ? "" : signature(server, copied);
    }

    /** The shipping documents the driver posted (of one day when given). */
    static JSONArray shippingDocs(FleetServer server, String driverId, LocalDate day) throws Exception {
        JSONArray out = new JSONArray();
        ScreensAEndpoints screens = ScreensAEndpoints.of(server);
        if (screens == null) return out;
        for (int i = 0; i < screens.shippingDocs.length(); i++) {
            JSONObject doc = screens.shippingDocs.getJSONObject(i);
            if (doc.optString("DriverId").equals(driverId) && (day == null || doc.optString("ShippingDocDate").startsWith(day.format(DAY))
                    || doc.optString("ShippingDocDate").startsWith(day.toString()))) out.put(doc);
        }
        return out;
    }
}
