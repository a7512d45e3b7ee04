/*
 * Reads one CT-PAT inspection out of a JSON object into public text fields, one field per key, all
 * in the constructor. Values that may be absent default to the literal word "null", and the three
 * issue lists default to "[]". Readers therefore always get a string they can compare, or parse as
 * a JSON array, instead of a Java null. The date and the truck and trailer numbers fall back to
 * optString's empty string instead.
 */
package models;

import org.json.JSONObject;

/**
 * One CT-PAT (17-point security and agricultural) inspection: container numbers, the four seal/security checks with
 * their signature images (base64 PNG), the issue lists (JSON arrays) and the truck and trailer.
 */
public class CtPatRecord {
    public String dateTime, truckNumber, trailerNumber, arrivalContainerNo, departureContainerNo, containerIdentity, agricultureReason;
    public String conductedSecInspection, conductedSecImage, followSecLayInspection, followSecImage;
    public String affixedSealNo, affixedSealImage, verifiedSealNo, verifiedSealImage;
    public String truckIssues, trailerIssues, agricultureIssues;

    public CtPatRecord(JSONObject json) {
        dateTime = json.optString("InspectionDateTime");
        truckNumber = json.optString("VehicleEquNumber");
        trailerNumber = json.optString("TrailorEquNumber");
        // A missing key yields the four-letter text "null", not a Java null, so code that shows or
        // compares these fields has to test for that word.
        arrivalContainerNo = json.optString("ArrivalContainerNumber", "null");
        departureContainerNo = json.optString("DepartureContainerNumber", "null");
        containerIdentity = json.optString("ContainerIdentification", "null");
        agricultureReason = json.optString("AgricultureReason", "null");
        conductedSecInspection = json.optString("ConductedSecurityInspection", "null");
        conductedSecImage = json.optString("ConductedSecurityInspectionSign", "null");
        followSecLayInspection = json.optString("FollowedSecurityLayout", "null");
        followSecImage = json.optString("FollowedSecurityLayoutSign", "null");
        affixedSealNo = json.optString("AffixedSealNumber", "null");
        affixedSealImage = json.optString("AffixedSealSign", "null");
        verifiedSealNo = json.optString("VerifiedSealNumber", "null");
        verifiedSealImage = json.optString("VerifiedSealSign", "null");
        truckIssues = json.optString("TruckIssues", "[]");
        trailerIssues = json.optString("TrailerIssues", "[]");
        agricultureIssues = json.optString("AgricultureIssues", "[]");
    }
}
