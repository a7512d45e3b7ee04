package com.als.standin;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in endpoints of the sync area: the 18-day downloads (driver log, inspections, CT-PAT inspections), the fleet's
 * data on the drivers (edit permissions from each account, the state list, the inspection issue catalogues), the
 * queued-record uploads (offline statuses, log edits, certifications, intermediate logs, unidentified records), the
 * failed-call reports and the multipart log-file uploads. Uploaded records are kept once each, by their key; a
 * record or file of a driver the server doesn't know is refused. The server keeps one log per driver (driverLogs):
 * an uploaded duty status joins it, an uploaded edit and an accepted suggested edit (ScreensBEndpoints) change it, and
 * the day's log detail (DayLogEndpoints) and the 18-day download answer from it.
 */
public final class SyncEndpoints {
    private static final Map<FleetServer, SyncEndpoints> BY_SERVER = Collections.synchronizedMap(new WeakHashMap<>());

    /** What the server holds per driver id for the 18-day downloads. */
    public final Map<String, JSONArray> driverLogs = new LinkedHashMap<>();
    public final Map<String, JSONArray> inspections = new LinkedHashMap<>();
    public final Map<String, JSONArray> ctPatInspections = new LinkedHashMap<>();
    /**
     * The fleet's state list (code, name, country) and inspection issue catalogues (type id -> name): the truck's 50 issues
     * (ids 1-50) and the trailer's 12 (51-62), each closed by the "Others" the app gives a free text (63 trailer, 64 truck).
     */
    public final List<String[]> states = new ArrayList<>(List.of(new String[]{"NJ", "New Jersey", "USA"}, new String[]{"NY", "New York", "USA"},
            new String[]{"PA", "Pennsylvania", "USA"}, new String[]{"ON", "Ontario", "Canada"}));
    public final Map<String, String> truckIssues = new LinkedHashMap<>(), trailerIssues = new LinkedHashMap<>();
    {
        String[] truck = ("Air compressor,Air lines,Battery,Belts and hoses,Body,Brake accessories,Brakes (parking),Brakes (service),Clutch,"
                + "Coupling devices,Defroster/heater,Drive line,Engine,Exhaust,Fifth wheel,Fluid levels,Frame and assembly,Front axle,Fuel tanks,"
                + "Horn,Lights (head),Lights (stop),Lights (tail),Lights (dash),Lights (turn indicators),Lights (clearance/marker),Mirrors,Muffler,"
                + "Oil pressure,Radiator,Rear end,Reflectors,Fire extinguisher,Flags/flares/fusees,Spare bulbs and fuses,Spare seal beam,Springs,"
                + "Starter,Steering,Suspension,Tachograph,Tires,Tire chains,Transmission,Trip recorder,Wheels and rims,Windows,Windshield wipers,"
                + "Seat belts,Emergency equipment").split(",");
        String[] trailer = ("Brake connections,Brakes,Coupling devices,Coupling (king) pin,Doors,Hitch,Landing gear,Lights (all),"
                + "Reflectors/reflective tape,Roof,Suspension system,Tires").split(",");
        for (int i = 0; i < truck.length; i++) truckIssues.put(String.valueOf(i + 1), truck[i]);
        for (int i = 0; i < trailer.length; i++) trailerIssues.put(String.valueOf(51 + i), trailer[i]);
        trailerIssues.put("63", "Others");
        truckIssues.put("64", "Others");
    }
    /** Uploaded records per endpoint, keyed by the record's own key. */
    public final Map<String, Map<String, JSONObject>> records = new LinkedHashMap<>();
    /** Uploaded files: form fields and file parts (file name and text) of each multipart call. */
    public final List<Map<String, String[]>> files = Collections.synchronizedList(new ArrayList<>());
    private int nextId = 1;
    /** The ids the server gives the log entries it makes. */
    private int nextLogId = 1;

    public static SyncEndpoints of(FleetServer server) {
        return BY_SERVER.get(server);
    }

    static void register(FleetServer server) {
        SyncEndpoints data = new SyncEndpoints();
        BY_SERVER.put(server, data);
        Map<String, FleetServer.Endpoint> e = server.endpoints;
        e.put("GetDriverLogEighteenDaysDetail", r -> FleetServer.reply(true, "", data.driverLogs.getOrDefault(r.param("DriverId"), new JSONArray())));
        e.put("GetOfflineInspectionList", r -> FleetServer.reply(true, "", data.inspections.getOrDefault(r.param("DriverId"), new JSONArray())));
        e.put("GetOfflineSeventeenPointInspectionList", r -> FleetServer.reply(true, "", data.ctPatInspections.getOrDefault(r.param("DriverId"), new JSONArray())));
        e.put("GetDriverStatusPermission", r -> {
            FleetServer.Account a = server.accountById(r.param("DriverId"));
            if (a == null) return FleetServer.reply(false, "Unknown driver", null);
            boolean edit = a.editAllowed;
            return FleetServer.reply(true, "", new JSONObject().put("OffDuty", edit).put("Sleeper", edit).put("Driving", edit).put("OnDuty", edit)
                    .put("Location", edit).put("EditDays", 1));
        });
        e.put("GetStateList", r -> {
            JSONArray list = new JSONArray();
            for (String[] s : data.states) list.put(new JSONObject().put("StateCode", s[0]).put("StateName", s[1]).put("Country", s[2]));
            return FleetServer.reply(true, "", list);
        });
        e.put("GetInspectionDetail", r -> FleetServer.reply(true, "", new JSONObject().put("TruckIssues", issues(data.truckIssues))
                .put("TrailerIssues", issues(data.trailerIssues))));
        e.put("UpdateOfflineDriverLog_Updated", r -> data.store(server, r, "UTCDateTime,IsViolation", null, data::logStatus));
        e.put("SaveDriverEditELDStatusNew", r -> data.store(server, r, "EditedTime,UTCStartDateTime", null, edit -> data.replaceEntries(edit.getString("DriverId"), new JSONArray().put(edit), false)));
        e.put("CertifyLogOfflineNewAPI", r -> data.store(server, r, "MobileUTCDateTimeCert", null));
        e.put("DriverIntermediate", r -> data.store(server, r, "IntermediateTimeUTC", null));
        e.put("AddUnIdentifiedRecord", r -> data.store(server, r, "UTCStartDateTime", "UnAssignedVehicleMilesId"));
        e.put("AddFailedAPIRecords", r -> {
            JSONObject report = new JSONObject(r.body);
            data.put("AddFailedAPIRecords", report.getString("APIName") + " " + report.getString("IssueDateTime"), report);
            return FleetServer.reply(true, "Saved", null);
        });
        for (String name : new String[]{"SaveLogTextFile", "SaveLogRecordsTextFile", "SaveDriverLogTextFile"}) {
            e.put(name, r -> {
                Map<String, String[]> parts = multipart(r);
                String[] driver = parts.get("DriverId");
                if (driver == null || server.accountById(driver[1]) == null) return FleetServer.reply(false, "Unknown driver", null);
                data.files.add(parts);
                return FleetServer.reply(true, "Saved Successfully", null);
            });
        }
    }

    private static JSONArray issues(Map<String, String> catalogue) throws Exception {
        JSONArray list = new JSONArray();
        for (Map.Entry<String, String> issue : catalogue.entrySet()) {
            list.put(new JSONObject().put("InspectionIssueTypeId", issue.getKey()).put("IssueName", issue.getValue()));
        }
        return list;
    }

    /** The records uploaded to an endpoint, in the order first received. */
    public List<JSONObject> records(String endpoint) {
        synchronized (records) {
            return new ArrayList<>(records.getOrDefault(endpoint, new LinkedHashMap<>()).values());
        }
    }

    /** Keeps the record unless one with the key is kept already; true when it was new. */
    private boolean put(String endpoint, String key, JSONObject record) {
        synchronized (records) {
            return records.computeIfAbsent(endpoint, k -> new LinkedHashMap<>()).putIfAbsent(key, record) == null;
        }
    }

    /** What a newly kept record does to the driver's log. */
    interface LogChange {
        void apply(JSONObject record) throws Exception;
    }

    private String store(FleetServer server, FleetServer.Request r, String key, String idName) throws Exception {
        return store(server, r, key, idName, null);
    }

    /**
     * Keeps each posted record (a JSON array body) once by driver and key (its fields named, joined by commas: an edit
     * is one entry's at one time), a new one changing the driver's log when a change is given; answers with the ids it gave.
     */
    private String store(FleetServer server, FleetServer.Request r, String key, String idName, LogChange change) throws Exception {
        JSONArray posted = new JSONArray(r.body);
        for (int i = 0; i < posted.length(); i++) {
            JSONObject record = posted.getJSONObject(i);
            if (record.has("DriverId") && server.accountById(record.getString("DriverId")) == null) {
                return FleetServer.reply(false, "Unknown driver", null);
            }
        }
        JSONObject ids = new JSONObject();
        for (int i = 0; i < posted.length(); i++) {
            JSONObject record = posted.getJSONObject(i);
            String id = record.optString("DriverId");
            for (String name : key.split(",")) id += "/" + record.optString(name);
            if (put(r.name, id, record) && change != null) change.apply(record);
            if (idName != null) {
                synchronized (records) {
                    JSONObject kept = records.get(r.name).get(id);
                    if (!kept.has("ServerId")) kept.put("ServerId", String.valueOf(nextId++));
                    ids.put(idName, kept.getString("ServerId")).put("IntermediateLogId", kept.getString("ServerId"));
                }
            }
        }
        return FleetServer.reply(true, "Saved", ids);
    }

    /**
     * An uploaded duty status (UTCDateTime, LocalDateTime, DriverStatusId ...) joins the driver's log as a new open
     * entry with an id of the server's: the entry open before it ends where it starts. A driver's first status opens
     * the log as the app opens an empty one, off duty from the start of the day. A status sent again for the open entry,
     * marked as a violation from its start, takes its place.
     */
    synchronized void logStatus(JSONObject status) throws Exception {
        JSONArray log = driverLogs.computeIfAbsent(status.getString("DriverId"), k -> new JSONArray());
        String utc = status.getString("UTCDateTime").substring(0, 19), local = status.optString("LocalDateTime", utc).substring(0, 19);
        if (log.length() > 0 && startOf(log.getJSONObject(log.length() - 1)).equals(utc)) log.remove(log.length() - 1);
        if (log.length() == 0) {
            LocalDateTime at = LocalDateTime.parse(local);
            LocalDateTime dayStart = at.toLocalDate().atStartOfDay();
            log.put(entry(status, 1, dayStart.format(TIME), LocalDateTime.parse(utc).minus(Duration.between(dayStart, at)).format(TIME))
                    .put("Personal", false).put("YardMove", false).put("Remarks", ""));
        }
        JSONObject open = log.getJSONObject(log.length() - 1);
        open.put("EndDateTime", local).put("UTCEndDateTime", utc).put("EndLatitude", status.optString("Latitude"))
                .put("EndLongitude", status.optString("Longitude")).put("EndLocation", status.optString("Address"))
                .put("TotalHours", Duration.between(LocalDateTime.parse(open.getString("UTCStartDateTime").substring(0, 19)),
                        LocalDateTime.parse(utc)).getSeconds() / 3600.0);
        log.put(entry(status, Integer.parseInt(status.getString("DriverStatusId")), local, utc));
    }

    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");

    /** A log entry of the server's, open from its start, made of an uploaded status's fields. */
    private JSONObject entry(JSONObject status, int statusId, String local, String utc) throws Exception {
        return new JSONObject().put("DriverLogId", 900000 + nextLogId++).put("DriverId", Long.parseLong(status.getString("DriverId")))
                .put("ProjectId", 1).put("DriverStatusId", statusId)
                .put("StartDateTime", local).put("UTCStartDateTime", utc).put("EndDateTime", local).put("UTCEndDateTime", utc)
                .put("TotalHours", 0).put("StartLatitude", status.optString("Latitude")).put("StartLongitude", status.optString("Longitude"))
                .put("EndLatitude", status.optString("Latitude")).put("EndLongitude", status.optString("Longitude"))
                .put("YardMove", Boolean.parseBoolean(status.optString("YardMove"))).put("Personal", Boolean.parseBoolean(status.optString("Personal")))
                .put("CurrentCycleId", status.optString("CurrentCycleId", "1")).put("IsViolation", Boolean.parseBoolean(status.optString("IsViolation")))
                .put("ViolationReason", status.optString("ViolationReason")).put("CreatedDate", utc).put("DriverName", status.optString("DriverName"))
                .put("Remarks", status.optString("Reason")).put("Trailor", status.optString("Trailor")).put("StartLocation", status.optString("Address"))
                .put("EndLocation", status.optString("Address")).put("StartLocationKm", status.optString("Address"))
                .put("Truck", status.optString("VehicleLabel")).put("IsStatusAutomatic", status.optString("IsStatusAutomatic", "false"))
                .put("OBDSpeed", "0").put("GPSSpeed", "0").put("PlateNumber", "").put("IsShortHaulException", status.optString("IsShortHaulException", "false"))
                .put("IsShortHaulUpdate", false).put("DecesionSource", "").put("IsAdverseException", status.optString("IsAdverseException", "false"))
                .put("AdverseExceptionRemarks", status.optString("AdverseExceptionRemarks")).put("LocationType", status.optString("LocationType"))
                .put("MalfunctionDefinition", "").put("IsNorthCanada", false).put("StartOdometerInKm", status.optString("Odometer", "0"))
                .put("EndOdometerInKm", status.optString("Odometer", "0")).put("CoDriverId", "").put("CoDriverName", "")
                .put("IsUnAssignedMileRecord", Boolean.parseBoolean(status.optString("IsUnAssignedMileRecord")))
                .put("UnAssignedVehicleMilesId", status.optString("UnAssignedVehicleMilesId", "0")).put("EngineHours", status.optString("EngineHours"))
                .put("Odometer", status.optString("Odometer", "0")).put("DriverVehicleTypeId", String.valueOf(status.optInt("DriverVehicleTypeId", 1)));
    }

    /**
     * Log entries the driver edited or accepted take the place of the driver's entries that start at the same time
     * (UTCStartDateTime, to the second) or have the same server id (DriverLogId), or with wholeDays of all the driver's
     * entries of their days (StartDateTime); the log stays in start order.
     */
    public synchronized void replaceEntries(String driverId, JSONArray entries, boolean wholeDays) throws Exception {
        JSONArray log = driverLogs.computeIfAbsent(driverId, k -> new JSONArray());
        List<JSONObject> kept = new ArrayList<>();
        for (int i = 0; i < log.length(); i++) kept.add(log.getJSONObject(i));
        List<JSONObject> added = new ArrayList<>();
        for (int i = 0; i < entries.length(); i++) {
            JSONObject entry = new JSONObject(entries.getJSONObject(i).toString()).put("DriverId", Long.parseLong(driverId));
            kept.removeIf(old -> wholeDays ? old.optString("StartDateTime").startsWith(entry.optString("StartDateTime").substring(0, 10))
                    : startOf(old).equals(startOf(entry)) || entry.optLong("DriverLogId") != 0 && entry.optLong("DriverLogId") == old.optLong("DriverLogId"));
            added.add(entry);
        }
        kept.addAll(added);
        kept.sort(java.util.Comparator.comparing(SyncEndpoints::startOf));
        while (log.length() > 0) log.remove(0);
        for (JSONObject entry : kept) log.put(entry);
    }

    /** An entry's UTC start to the second (the app writes some with milliseconds and a zone). */
    private static String startOf(JSONObject entry) {
        String start = entry.optString("UTCStartDateTime");
        return start.length() > 19 ? start.substring(0, 19) : start;
    }

    /** The parts of a multipart/form-data body: name -> {file name or null, text}. */
    static Map<String, String[]> multipart(FleetServer.Request r) {
        Map<String, String[]> parts = new LinkedHashMap<>();
        String boundary = "--" + r.contentType.substring(r.contentType.indexOf("boundary=") + 9).replace("\"", "");
        String body = new String(r.raw, StandardCharsets.ISO_8859_1);
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split);
            String content = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
            String name = attribute(head, "name");
            if (name != null) parts.put(name, new String[]{attribute(head, "filename"),
                    new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8)});
        }
        return parts;
    }

    private static String attribute(String head, String attribute) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + attribute + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }
}
