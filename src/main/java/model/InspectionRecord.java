/*
 * Reads one DVIR's fields from its JSON. It derives the list title from the inspection type and
 * splits the comma-separated issue-id strings into lists.
 */
package model;

import java.util.ArrayList;

import org.json.JSONObject;

/** One driver vehicle inspection (DVIR) of the inspection list, read from its stored "Inspection" JSON. */
public class InspectionRecord {
    public String title;
    public String carrier;
    public String odometer;
    public String remarks;
    /** InspectionTypeId: 1 pre-trip, 2 post-trip, 3 trailer only (no truck table). */
    public int category;
    public boolean defectsCorrected;
    public boolean defectsNotCorrected;
    public String driverSignature;
    public String supervisorSignature;
    public ArrayList<String> truckIssueIds = new ArrayList<>();
    public ArrayList<String> trailerIssueIds = new ArrayList<>();

    public InspectionRecord(JSONObject inspection) {
        // A missing InspectionTypeId reads as 1, and any value other than 2 or 3 gets the pre-trip
        // title.
        category = inspection.optInt("InspectionTypeId", 1);
        title = category == 3 ? "Trailer Inspection" : category == 2 ? "Post-Trip Inspection" : "Pre-Trip Inspection";
        carrier = inspection.optString("CarrierName");
        odometer = inspection.optString("OdometerInMeters");
        // A missing Remarks key gives the text "null", not an empty string.
        remarks = inspection.optString("Remarks", "null");
        defectsCorrected = inspection.optBoolean("AboveDefectsCorrected");
        defectsNotCorrected = inspection.optBoolean("AboveDefectsNotCorrected");
        driverSignature = inspection.optString("ByteDriverSign");
        supervisorSignature = inspection.optString("ByteSupervisorSign");
        // Empty pieces are skipped: a missing or empty key splits to [""] and adds no ids, and
        // "4,,7" adds 4 and 7. The trailer ids are read from the key TraiorIssueType.
        for (String id : inspection.optString("TruckIssueType").split(",")) if (!id.isEmpty()) truckIssueIds.add(id);
        for (String id : inspection.optString("TraiorIssueType").split(",")) if (!id.isEmpty()) trailerIssueIds.add(id);
    }
}
