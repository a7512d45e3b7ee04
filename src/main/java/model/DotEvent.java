/*
 * Holds one event for the DOT inspection view, built from server JSON by fromJson.
 */
package model;

import org.json.JSONObject;

/**
 * One ELD event of the DOT inspection view (a login/logout or a remark), under the keys the server sends.
 * showDiff marks the first event of another day; diffTime is then that day.
 */
public class DotEvent {
    public String eventTime;
    public String diffTime;
    public boolean showDiff;
    public int eventType;
    public int eventCode;
    public String additionalInfo;
    public String cmv;
    public String totalDistance;
    public String totalHours;
    public int recordStatus;
    public String recordOrigin;
    public int sequenceNumber;
    public String username;
    public String comment;
    public String editTime;

    /**
     * Uses opt getters, so a missing key never throws: text fields become "" and numbers become 0.
     * diffTime and showDiff are not read from the JSON; they stay null and false until the caller
     * sets them.
     */
    public static DotEvent fromJson(JSONObject json) {
        DotEvent event = new DotEvent();
        event.eventTime = json.optString("EventDateTime");
        event.eventType = json.optInt("EventType");
        event.eventCode = json.optInt("EventCode");
        event.additionalInfo = json.optString("AdditionalInfo");
        event.cmv = json.optString("CMV");
        event.totalDistance = json.optString("TotalDistance");
        event.totalHours = json.optString("TotalHours");
        event.recordStatus = json.optInt("RecordStatus");
        event.recordOrigin = json.optString("RecordOrigin");
        event.sequenceNumber = json.optInt("SequenceNumber");
        event.username = json.optString("UserName");
        event.comment = json.optString("Comment");
        event.editTime = json.optString("EditDateTime");
        return event;
    }
}
