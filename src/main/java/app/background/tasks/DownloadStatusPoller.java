/*
 * Runs on a Handler as a one-second polling loop over a DownloadManager query owned by
 * AppDownloadService, reading status and byte counts from the first cursor row each time. A
 * running download updates the progress bar and reports bytes, unless the AsyncTaskStatus
 * preference asks for a cancel. Success, failure and other statuses each write a final
 * notification or cancel it, report through sendDownloadStatus and post no further run; success
 * and failure also reset the service's downloadId to -1.
 */
package app.background.tasks;

import android.app.DownloadManager;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Handler;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.PermissionChecker;

import app.ui.DutyStatusFragment;

import com.valtelor.service.AppDownloadService;

import java.io.File;

import prefs.PrefsHelper;

/**
 * Polls one DownloadManager query and mirrors its state into the notification, the service and
 * DutyStatusFragment.dutyStatus. It reposts itself only while the download is running, pending or paused.
 */
public final class DownloadStatusPoller implements Runnable {
    public final AppDownloadService service;
    public final DownloadManager.Query query;
    public final NotificationCompat.Builder notificationBuilder;
    public final NotificationManagerCompat progressUpdater;
    public final Handler handler;

    public DownloadStatusPoller(AppDownloadService service, DownloadManager.Query query, NotificationCompat.Builder notificationBuilder, NotificationManagerCompat progressUpdater, Handler handler) {
        this.service = service;
        this.query = query;
        this.notificationBuilder = notificationBuilder;
        this.progressUpdater = progressUpdater;
        this.handler = handler;
    }

    @Override
    public final void run() {
        Cursor cursor = this.service.downloadManager.query(this.query);
        // No cursor or no row means the query matched nothing; the run returns without reposting,
        // which ends polling.
        if (cursor == null || !cursor.moveToFirst()) {
            if (cursor != null) {
                cursor.close();
            }
            return;
        }
        // These are the DownloadManager column names for status, downloaded bytes and total size.
        int status = cursor.getInt(cursor.getColumnIndex("status"));
        int bytesSoFar = cursor.getInt(cursor.getColumnIndex("bytes_so_far"));
        int totalSize = cursor.getInt(cursor.getColumnIndex("total_size"));
        // checkSelfPermission returns 0 when granted; without POST_NOTIFICATIONS the run returns
        // without reposting, so polling stops.
        if (PermissionChecker.checkSelfPermission(this.service.getApplicationContext(), "android.permission.POST_NOTIFICATIONS") != 0) {
            return;
        }
        // Polling continues while the download is pending or paused.
        if (status == DownloadManager.STATUS_RUNNING) {
            // dutyStatus takes the DownloadManager status constants: 2 running, 8 successful, 16
            // failed.
            DutyStatusFragment.dutyStatus = 2;
            NotificationCompat.Builder progressNotification = this.notificationBuilder;
            // Indeterminate is false, so the bar shows a fraction: 512 of 2048 bytes draws a
            // quarter.
            progressNotification.setProgress(totalSize, bytesSoFar, false);
            // Every branch uses notification id 1, so each update replaces the same notification.
            this.progressUpdater.notify(1, progressNotification.build());
            // The next poll is already queued before the cancel check, so it still runs once after
            // a cancel.
            this.handler.postDelayed(this, 1000L);
            this.service.sendDownloadStatus(bytesSoFar, "", false, false);
            // A pending cancel request is stored in the preferences
            if (PrefsHelper.getPreferences(this.service.getApplicationContext()).getBoolean("AsyncTaskStatus", false)) {
                AppDownloadService appDownloadService = this.service;
                long downloadId = appDownloadService.downloadId;
                if (appDownloadService.downloadManager != null) {
                    // The flag is cleared before removing the download so the cancel acts only
                    // once; when downloadManager is null the flag stays set, yet the file is still
                    // deleted and the notification marked cancelled.
                    SharedPreferences.Editor editor = PrefsHelper.getPreferences(appDownloadService.getApplicationContext()).edit();
                    editor.putBoolean("AsyncTaskStatus", false);
                    editor.apply();
                    appDownloadService.downloadManager.remove(downloadId);
                    appDownloadService.stopSelf();
                }
                String filePath = this.service.filePath;
                try {
                    File file = new File(filePath);
                    if (file.isFile()) {
                        file.delete();
                    }
                }
                catch (Exception exception) {
                    exception.fillInStackTrace();
                }
                // Ongoing false with auto-cancel lets the user swipe the finished notification
                // away or dismiss it with a tap.
                NotificationCompat.Builder cancelledNotification = this.notificationBuilder;
                cancelledNotification.setContentTitle("---------Downloading cancelled");
                cancelledNotification.setProgress(0, 0, false);
                cancelledNotification.setOngoing(false);
                cancelledNotification.setAutoCancel(true);
                this.progressUpdater.notify(1, this.notificationBuilder.build());
                appDownloadService.downloadId = -1L;
                appDownloadService.sendDownloadStatus(bytesSoFar, "", false, true);
            }
        } else if (status == DownloadManager.STATUS_SUCCESSFUL) {
            DutyStatusFragment.dutyStatus = 8;
            NotificationCompat.Builder completeNotification = this.notificationBuilder;
            completeNotification.setContentTitle("Download complete");
            completeNotification.setProgress(0, bytesSoFar, false);
            completeNotification.setOngoing(false);
            completeNotification.setAutoCancel(true);
            this.progressUpdater.notify(1, this.notificationBuilder.build());
            AppDownloadService appDownloadService = this.service;
            // Success passes the file path with the third flag true; failure and cancel pass an
            // empty path with the fourth flag true.
            this.service.sendDownloadStatus(bytesSoFar, appDownloadService.filePath, true, false);
            appDownloadService = this.service;
            appDownloadService.downloadId = -1L;
            String downloadUrl = appDownloadService.downloadUrl;
        } else if (status == DownloadManager.STATUS_FAILED) {
            DutyStatusFragment.dutyStatus = 16;
            NotificationCompat.Builder failedNotification = this.notificationBuilder;
            failedNotification.setContentTitle("Download failed");
            failedNotification.setProgress(0, 0, false);
            failedNotification.setOngoing(false);
            failedNotification.setAutoCancel(true);
            this.progressUpdater.notify(1, this.notificationBuilder.build());
            // Failure reports 0 bytes and then deletes any partial file at filePath.
            this.service.sendDownloadStatus(0, "", false, true);
            AppDownloadService appDownloadService = this.service;
            appDownloadService.downloadId = -1L;
            String filePath = appDownloadService.filePath;
            try {
                File file = new File(filePath);
                if (file.isFile()) {
                    file.delete();
                }
            }
            catch (Exception exception) {
                exception.fillInStackTrace();
            }
            appDownloadService = this.service;
            String downloadUrl = appDownloadService.downloadUrl;
        } else if (status == DownloadManager.STATUS_PENDING || status == DownloadManager.STATUS_PAUSED) {
            // Pending and paused keep polling every second without touching the notification or
            // dutyStatus.
            this.handler.postDelayed(this, 1000L);
        } else {
            AppDownloadService appDownloadService = this.service;
            String downloadUrl = appDownloadService.downloadUrl;
            // Any other status resets dutyStatus to 0, removes the
            // download and stops the service.
            DutyStatusFragment.dutyStatus = 0;
            long downloadId = appDownloadService.downloadId;
            if (appDownloadService.downloadManager != null) {
                SharedPreferences.Editor editor = PrefsHelper.getPreferences(appDownloadService.getApplicationContext()).edit();
                editor.putBoolean("AsyncTaskStatus", false);
                editor.apply();
                // remove drops the download from DownloadManager, along with its file, before
                // stopSelf ends the service.
                appDownloadService.downloadManager.remove(downloadId);
                appDownloadService.stopSelf();
            }
            // Other statuses report -1 bytes, and cancel(null, 1) removes notification 1 instead
            // of showing a final state.
            this.service.sendDownloadStatus(-1, this.service.filePath, false, false);
            this.progressUpdater.cancel(null, 1);
        }
        cursor.close();
    }
}
