/*
 * Posts event notifications on one channel with a warning icon, expanded long text and dismissal
 * on tap. On API 26 and later the channel is registered before each post. A PendingIntent keyed by
 * the notification id opens the given activity, and the same id decides which earlier notification
 * is replaced.
 */
package notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

/** Shows the app's event notices (such as the daylight-saving switch) that open a screen when tapped. */
public final class DataSyncer {
    public static final String CHANNEL_ID = "ELD-Events";
    public final Context context;

    public DataSyncer(Context context) {
        this.context = context;
    }

    /** Shows (or replaces) notification id with the title and text; a tap starts the intent's activity. */
    public void showNotification(String title, String text, int id, Intent intent) {
        // Channels exist only from API 26 on; registering an existing id again leaves that channel
        // in place, so this can run on every call.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager manager = context.getSystemService(NotificationManager.class);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Events", NotificationManager.IMPORTANCE_DEFAULT));
        }
        // Using id as the request code keeps one PendingIntent per notification;
        // FLAG_UPDATE_CURRENT swaps in the new intent's extras, and FLAG_IMMUTABLE is required
        // from Android 12.
        PendingIntent tap = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_sys_warning)
                .setContentTitle(title)
                .setContentText(text)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(text))
                .setContentIntent(tap)
                .setAutoCancel(true);
        // Posting again with an id already shown replaces that notification rather than adding a
        // second one.
        NotificationManagerCompat.from(context).notify(id, builder.build());
    }
}
