/*
 * A mutable holder of one notification, filled from a JSON object by fromJson.
 */
package app.model;

import org.json.JSONObject;

/** One entry of the driver's notification history, under the keys the server and tbl_notification_history use. */
public class NotificationLog {
    public int notificationLogId;
    public String driverId;
    public String driverName;
    public int notificationTypeId;
    public String title;
    public String message;
    public String utcSendDate;
    public String companyId;
    public int notificationTypeLocal;

    public static NotificationLog fromJson(JSONObject json) {
        // optInt and optString never throw on a missing key: a missing number becomes 0 and a
        // missing string becomes an empty string. The key notificationTypeLocal is read in lower
        // case, unlike the others.
        NotificationLog log = new NotificationLog();
        log.notificationLogId = json.optInt("NotificationLogId");
        log.driverId = json.optString("DriverId");
        log.driverName = json.optString("DriverName");
        log.notificationTypeId = json.optInt("NotificationTypeId");
        log.title = json.optString("Title");
        log.message = json.optString("Message");
        log.utcSendDate = json.optString("UTCSendDate");
        log.companyId = json.optString("CompanyId");
        log.notificationTypeLocal = json.optInt("notificationTypeLocal");
        return log;
    }
}
