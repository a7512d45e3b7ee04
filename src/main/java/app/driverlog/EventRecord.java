/*
 * Holds one tbl_master row's values in public mutable fields and has no behavior of its own;
 * project_id and RetryCount have no field.
 */
package app.driverlog;

/** One tbl_master row: a pending upload (master event) of the offline queue. */
public final class EventRecord {
    public String driverId;
    public String eventType, subEventType, apiName, eventDate, createdDate, malEventDate;
    public int eventName, isRecordValid, isRecordConfirmed;

    /**
     * The parameter order differs from the field order, with eventName third and subEventType
     * fourth, so positional calls must follow this signature.
     */
    public EventRecord(String driverId, String eventType, int eventName, String subEventType, String apiName, String eventDate, String createdDate, String malEventDate, int isRecordValid, int isRecordConfirmed) {
        this.eventType = eventType;
        this.eventName = eventName;
        this.apiName = apiName;
        this.eventDate = eventDate;
        this.driverId = driverId;
        this.createdDate = createdDate;
        this.subEventType = subEventType;
        this.malEventDate = malEventDate;
        this.isRecordValid = isRecordValid;
        this.isRecordConfirmed = isRecordConfirmed;
    }
}
