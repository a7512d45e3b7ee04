package com.als.standin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in endpoints of the inspection, fuel, vehicle/trailer/shipping and logout screens. They keep what the app
 * posts (and what a test puts in as the fleet's own data: assigned vehicles, fuel cards, known places) and answer
 * from it.
 */
public final class ScreensAEndpoints {
    private static final Map<FleetServer, ScreensAEndpoints> BY_SERVER = Collections.synchronizedMap(new WeakHashMap<>());

    /** Vehicles assigned to each driver id (the GetOBDAssignedVehicles rows). */
    public final Map<String, List<JSONObject>> vehicles = new LinkedHashMap<>();
    /** The vehicle each driver chose (UpdateOBDAssignedVehicle) and the trailer each driver entered (SaveTrailor). */
    public final Map<String, JSONObject> chosenVehicle = new LinkedHashMap<>();
    public final Map<String, String> trailers = new LinkedHashMap<>();
    /** Shipping documents posted (SaveShippingDocInfoList), oldest first. */
    public final JSONArray shippingDocs = new JSONArray();
    /** Fuel records per driver id, fuel cards per company id, known places (lat, lng, name). */
    public final Map<String, JSONArray> fuelHistory = new LinkedHashMap<>();
    public final Map<String, JSONArray> fuelCards = new LinkedHashMap<>();
    public final List<Object[]> places = new ArrayList<>();
    /** Inspections per driver id: the sync area's store (the 18-day list), to which the app's posts are added. */
    public Map<String, JSONArray> inspections;
    /** CT-PAT inspections as the app posted them. */
    public final JSONArray ctPatInspections = new JSONArray();

    public static ScreensAEndpoints of(FleetServer server) {
        return BY_SERVER.get(server);
    }

    static void register(FleetServer server) {
        ScreensAEndpoints data = new ScreensAEndpoints();
        data.inspections = SyncEndpoints.of(server).inspections;
        BY_SERVER.put(server, data);
        Map<String, FleetServer.Endpoint> e = server.endpoints;
        e.put("GetOBDAssignedVehicles", r -> {
            List<JSONObject> list = data.vehicles.get(r.param("DriverId"));
            if (list == null || list.isEmpty()) return FleetServer.reply(false, "", null);
            return FleetServer.reply(true, "", new JSONArray(list));
        });
        e.put("UpdateOBDAssignedVehicle", r -> {
            for (JSONObject v : data.vehicles.getOrDefault(r.param("DriverId"), List.of())) {
                if (v.getString("VehicleId").equals(r.param("VehicleId"))) {
                    data.chosenVehicle.put(r.param("DriverId"), v);
                    if (!"".equals(r.param("CoDriverId")) && r.param("CoDriverId") != null) data.chosenVehicle.put(r.param("CoDriverId"), v);
                    return FleetServer.reply(true, "Vehicle updated", v);
                }
            }
            return FleetServer.reply(false, "This vehicle is not assigned to the driver", null);
        });
        e.put("SaveTrailor", r -> {
            data.trailers.put(r.param("DriverId"), r.param("VIN"));
            return FleetServer.reply(true, "Trailer saved", null);
        });
        e.put("SaveShippingDocInfoList", r -> {
            JSONArray docs = new JSONArray(r.body);
            for (int i = 0; i < docs.length(); i++) data.shippingDocs.put(docs.getJSONObject(i));
            return FleetServer.reply(true, "Shipping information saved", null);
        });
        e.put("DriverLogout", r -> {
            FleetServer.Account a = server.accountById(r.param("DriverId"));
            if (a == null) return FleetServer.reply(false, "Driver info is invalid", null);
            a.loggedInDevice = null;
            return FleetServer.reply(true, "Logout successful", null);
        });
        e.put("GetFuelHistoryData", r -> FleetServer.reply(true, "", data.fuelHistory.getOrDefault(r.param("DriverId"), new JSONArray())));
        e.put("GetFuelCardDetails", r -> FleetServer.reply(true, "", data.fuelCards.getOrDefault(r.param("CompanyId"), new JSONArray())));
        e.put("InsertFuelTrackerRecord", r -> {
            JSONArray records = new JSONArray(r.body);
            for (int i = 0; i < records.length(); i++) {
                JSONObject record = records.getJSONObject(i);
                data.fuelHistory.computeIfAbsent(record.getString("DriverId"), k -> new JSONArray()).put(record);
            }
            return FleetServer.reply(true, "Fuel records saved", null);
        });
        e.put("GetAddressFromLatLong", r -> {
            double lat = Double.parseDouble(r.param("Latitude")), lng = Double.parseDouble(r.param("Longitude"));
            Object[] best = null;
            double bestDistance = Double.MAX_VALUE;
            for (Object[] p : data.places) {
                double d = Math.hypot((double) p[0] - lat, (double) p[1] - lng);
                if (d < bestDistance) {
                    bestDistance = d;
                    best = p;
                }
            }
            if (best == null || bestDistance > 1.0) return FleetServer.reply(false, "Address not found", null);
            return FleetServer.reply(true, "", new JSONObject().put("Location", best[2]).toString());
        });
        e.put("SaveInspectionOfflineNewAPI", r -> {
            JSONArray posted = new JSONArray(r.body);
            for (int i = 0; i < posted.length(); i++) {
                JSONObject inspection = posted.getJSONObject(i);
                data.inspections.computeIfAbsent(inspection.getString("DriverId"), k -> new JSONArray()).put(new JSONObject().put("Inspection", inspection));
            }
            return FleetServer.reply(true, "Inspection saved", null);
        });
        e.put("SaveSeventeenPointInspectionOffline", r -> {
            JSONArray posted = new JSONArray(r.body);
            for (int i = 0; i < posted.length(); i++) data.ctPatInspections.put(posted.getJSONObject(i));
            return FleetServer.reply(true, "Inspection saved", null);
        });
        e.put("UpdateDriverInspectionLocation", r -> {
            JSONArray held = data.inspections.getOrDefault(r.param("DriverId"), new JSONArray());
            for (int i = 0; i < held.length(); i++) {
                JSONObject inspection = held.getJSONObject(i).getJSONObject("Inspection");
                String id = r.param("InspectionId");
                if (id.isEmpty() ? inspection.optString("InspectionDateTime").equals(r.param("InspectionDateTime")) : inspection.optString("InspectionId").equals(id)) {
                    inspection.put("Location", r.param("Location"));
                    return FleetServer.reply(true, "Sucess", null);
                }
            }
            return FleetServer.reply(false, "Inspection not found", null);
        });
    }
}
