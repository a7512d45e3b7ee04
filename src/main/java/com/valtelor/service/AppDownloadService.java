/*
 * Runs one download per service instance. onStartCommand enqueues the URL with DownloadManager
 * into the app's external files directory, creates the low-importance channel and a progress
 * notification builder, and hands them to DownloadStatusPoller on the main-thread handler one
 * second later. The poller reports back through sendDownloadStatus, which publishes a local
 * broadcast under ACTION_STATUS.
 */
package com.valtelor.service;

import android.app.DownloadManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.File;

import app.background.tasks.DownloadStatusPoller;

/**
 * Downloads the app update named by the intent's "downloadUrl" with the DownloadManager, shows the
 * progress in notification 1 and reports it (DownloadStatusPoller polls once a second) as the
 * local broadcast ACTION_STATUS.
 */
public class AppDownloadService extends Service {
    public static final String ACTION_STATUS = "AppDownloadStatus";
    public static final String CHANNEL_ID = "App-Update";
    public DownloadManager downloadManager;
    /**
     * -1 means nothing has been enqueued yet; once it is set, later start commands are ignored.
     */
    public long downloadId = -1L;
    public String filePath = "";
    public String downloadUrl = "";
    public final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A start with a null intent yields no URL, so the method returns early.
        downloadUrl = intent == null ? null : intent.getStringExtra("downloadUrl");
        if (downloadUrl == null || downloadId != -1L) {
            return START_NOT_STICKY;
        }
        downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        // The file takes the URL's last path segment as its name; for example, a URL ending in
        // /update.apk is saved as update.apk in the external files directory.
        File file = new File(getExternalFilesDir(null), Uri.parse(downloadUrl).getLastPathSegment());
        filePath = file.getPath();
        downloadId = downloadManager.enqueue(new DownloadManager.Request(Uri.parse(downloadUrl)).setDestinationUri(Uri.fromFile(file)));
        if (Build.VERSION.SDK_INT >= 26) {
            // Notification channels exist from API 26; creating an existing channel again only
            // updates it.
            getSystemService(NotificationManager.class).createNotificationChannel(new NotificationChannel(CHANNEL_ID, "App update", NotificationManager.IMPORTANCE_LOW));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle("Downloading")
                .setOngoing(true)
                .setProgress(0, 0, true);
        // The first poll runs after one second, and the poller receives the handler it was posted
        // on.
        handler.postDelayed(new DownloadStatusPoller(this, new DownloadManager.Query().setFilterById(downloadId), builder, NotificationManagerCompat.from(this), handler), 1000L);
        // With START_NOT_STICKY the service is not recreated after being killed, while the
        // enqueued download stays with DownloadManager.
        return START_NOT_STICKY;
    }

    /** Reports the bytes downloaded (-1 when the download went away), the file once done, and a failure or cancel. */
    public void sendDownloadStatus(int bytes, String path, boolean done, boolean failed) {
        Intent status = new Intent(ACTION_STATUS).putExtra("bytes", bytes).putExtra("path", path).putExtra("done", done).putExtra("failed", failed);
        // A local broadcast, so only receivers inside this process get it.
        LocalBroadcastManager.getInstance(this).sendBroadcast(status);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
