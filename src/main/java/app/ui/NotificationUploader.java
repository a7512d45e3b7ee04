/*
 * Converts the owning fragment's notification list into a JSON array and passes it to the
 * fragment's data store, together with the parsed id and the fragment's listener. Then, unless
 * suppressUpdate is set, it asks the fragment to refresh notifications for the single resource id
 * given at construction. It reads the fragment's fields directly, so notifications and idText must
 * be set before it runs.
 */
package app.ui;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.model.NotificationLog;

// Converte as notificações em JSON, salva o histórico e atualiza a lista
public final class NotificationUploader implements Runnable {
    public final NotificationFragment owner;
    public final int textResId;

    public NotificationUploader(NotificationFragment fragment, int textResId) {
        this.owner = fragment;
        this.textResId = textResId;
    }

    @Override
    public final void run() {
        NotificationFragment fragment = owner;
        ArrayList notifications = fragment.notifications;
        JSONArray jsonArray = new JSONArray();
        // An exception on any entry ends the loop early, and the entries already added are still
        // saved below.
        try {
            for (int i = 0; i < notifications.size(); i++) {
                NotificationLog notification = (NotificationLog) notifications.get(i);
                JSONObject object = new JSONObject();
                object.put("NotificationLogId", notification.notificationLogId);
                object.put("DriverId", notification.driverId);
                object.put("DriverName", notification.driverName);
                object.put("NotificationTypeId", notification.notificationTypeId);
                object.put("Title", notification.title);
                object.put("Message", notification.message);
                object.put("UTCSendDate", notification.utcSendDate);
                object.put("CompanyId", notification.companyId);
                object.put("notificationTypeLocal", notification.notificationTypeLocal);
                jsonArray.put(object);
            }
        } catch (Exception e) {
            e.fillInStackTrace();
        }
        // idText must hold a decimal integer; otherwise parseInt throws NumberFormatException, and
        // neither the save nor the refresh below runs.
        owner.dataStore.saveNotificationHistory(
                Integer.parseInt(owner.idText),
                owner.listener,
                jsonArray
        );

        if (!owner.suppressUpdate) {
            ArrayList<Integer> ids = new ArrayList<>();
            ids.add(Integer.valueOf(textResId));
            owner.updateNotifications(true, ids, false);
        }
    }
}
