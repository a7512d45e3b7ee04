package app.driverlog;

public final class EventRecord {
    public String eventDate;
    public String eventType, subEventType, malEventDate, apiName, eventDetail, createdDate;
    public int eventName, retryCount, isRecordValid;

    public EventRecord(String date, String type, int name, String subType, String malDate, String created, String api, String detail, int retry, int valid) {
        eventType = type;
        eventName = name;
        malEventDate = malDate;
        createdDate = created;
        eventDate = date;
        apiName = api;
        subEventType = subType;
        eventDetail = detail;
        retryCount = retry;
        isRecordValid = valid;
    }
}
