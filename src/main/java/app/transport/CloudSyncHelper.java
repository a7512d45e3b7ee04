/*
 * Writes per-driver daily text logs, handles upload results, loads stored events with their
 * metadata, and holds a cross-process file lock, all through two untyped slots, primary and
 * secondary. Each constructor fills the slots for one role. Each instance method casts them back
 * to the types its role needs, so a method used on an instance built for another role hits a
 * ClassCastException. Log writers resolve a dated file under the external files directory and
 * append entries that end in a blank line. The static upload helpers count blank-line-separated
 * blocks in the OBD log to decide whether to start a LogUploadTask. Every instance from
 * acquireLock must later get releaseLock.
 */
package app.transport;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.SystemClock;
import android.util.Log;

import androidx.fragment.app.g0_2;

import app.sync.AppSettings;
import app.sync.LogUploadTask;
import app.sync.ValidationHelper;

import app.crashlytics.CrashlyticsBridge;

import app.config.AppUtils;

import prefs.PrefsHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.ref.ReferenceQueue;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import m2.EventContext;

import q2.EventStore;

import r3.UploadCallback;
import r3.LongPreference;
import r3.UploadManager;

public final class CloudSyncHelper implements EventStore.DatabaseFunction, UploadCallback {
    /**
     * Holds the Context, EventStore, FileChannel, TaskCompletion, a plain string or a
     * ConcurrentHashMap, depending on which constructor filled it.
     */
    public Object primary;
    /**
     * Holds the log path string, UploadManager, EventContext, FileLock, TaskOutcome or a
     * ReferenceQueue, matching the role of primary.
     */
    public Object secondary;

    /**
     * Builds today's path <external files>/Logistic/AlsLog/<name>_<id>/<short
     * month><year>/<day>.txt and creates the folders. It returns new File("") when the driver id
     * or active name is empty or an exception is thrown, and null when the folder cannot be
     * created, so callers must handle both.
     */
    public static File getLogFile(Context context) {
        String driverId = AppSettings.getDriverId(context);
        String driverName = PrefsHelper.getPreferences(context).getString("DriverNameActive", "");
        if (driverId.length() <= 0 || driverName.length() <= 0) {
            return new File("");
        }
        File file = new File("");
        Date date = new Date();
        Calendar instance = Calendar.getInstance();
        instance.setTime(date);
        // Field 2 is MONTH and style 1 is SHORT, giving an English abbreviation such as Mar.
        // Together with field 1 (YEAR) this names the folder, and field 5 (DAY_OF_MONTH) names the
        // file, so the seventh of the month gives 7.txt.
        String monthName = String.valueOf(instance.getDisplayName(2, 1, Locale.ENGLISH));
        int year = instance.get(1);
        int day = instance.get(5);
        String yearText = String.valueOf(year);
        try {
            File dir = new File(context.getExternalFilesDir(null), "Logistic/AlsLog/" + driverName + "_" + driverId + "/" + monthName + yearText);
            // mkdirs is tried only when the folder is missing, and a failure returns null rather
            // than the placeholder.
            if (!dir.exists() && !dir.mkdirs()) {
                return null;
            }
            file = new File(dir + "/" + day + ".txt");
        } catch (Exception e) {
            e.fillInStackTrace();
        }
        return file;
    }

    /**
     * Returns true when the caller may append to the log at str, and false only when the last line
     * reports a recently stamped network failure. A file of only newlines splits to zero elements
     * and returns true at once. A missing file leaves the text empty, "".split gives one empty
     * element, and the result is also true.
     */
    public static boolean shouldSkipUpload(Context context, String str) {
        StringBuilder sb = new StringBuilder();
        try (Scanner scanner = new Scanner(new File(str))) {
            while (scanner.hasNextLine()) {
                sb.append(scanner.nextLine());
                // Re-adding the newline keeps line boundaries, and split drops trailing empty
                // strings, so the last element is the last non-blank line even after a \n\n entry
                // terminator.
                sb.append("\n");
            }
        } catch (FileNotFoundException e) {
            e.fillInStackTrace();
        }
        String[] split = sb.toString().split("\n");
        if (split.length <= 0) {
            return true;
        }
        String lastLine = split[split.length - 1];
        if (lastLine.contains("Network API failed")) {
            // For a line such as "Network API failed, <time>", the last ", " field is the
            // timestamp compared with the current time. A line without that separator yields one
            // part and counts as not recent.
            String[] parts = lastLine.split(", ");
            // Suppress the entry when the previous network failure is recent
            if (parts.length > 1 && ValidationHelper.timeDifference(parts[parts.length - 1], AppUtils.getCurrentDateTime(new AppUtils(), context)) < 6) {
                return false;
            }
        }
        return true;
    }

    /**
     * Opens or creates generatefid.lock in internal storage and blocks until it holds an exclusive
     * lock on the whole file. It returns an instance with the channel as primary and the lock as
     * secondary. On IOException or Error it logs, releases whatever was obtained and returns null,
     * so callers must check for null.
     */
    public static CloudSyncHelper acquireLock(Context context) {
        FileChannel fileChannel = null;
        FileLock lock = null;
        try {
            File file = new File(context.getFilesDir(), "generatefid.lock");
            fileChannel = new RandomAccessFile(file, "rw").getChannel();
            lock = fileChannel.lock();
            return new CloudSyncHelper(fileChannel, lock);
        } catch (Error | IOException e) {
            Log.e("CrossProcessLock", "encountered error while creating and acquiring the lock, ignoring", e);
            if (lock != null) {
                try {
                    lock.release();
                } catch (IOException ignored) {
                }
            }
            if (fileChannel != null) {
                try {
                    fileChannel.close();
                } catch (IOException ignored) {
                }
            }
            return null;
        }
    }

    /**
     * Reads the als_obd_log file and starts a LogUploadTask with str, str2 and the file when the
     * network is up and the log either has more than two blank-line-separated blocks or contains
     * the scan-failure marker. For example, "a\n\nb\n\nc\n\n" splits into three blocks and
     * qualifies, while a single entry gives one block and needs the marker.
     */
    public static void uploadScanLogs(Context context, String str, String str2) {
        File logFile = AppUtils.getFile(context, "als_obd_log");
        if (logFile != null && logFile.isFile()) {
            StringBuilder sb = new StringBuilder();
            try {
                BufferedReader bufferedReader = new BufferedReader(new FileReader(logFile));
                while (true) {
                    String readLine = bufferedReader.readLine();
                    if (readLine == null) {
                        break;
                    }
                    // Appending '\n' after each readLine restores the line breaks, so the blank
                    // line after each entry shows up again as \n\n.
                    sb.append(readLine);
                    sb.append('\n');
                }
                bufferedReader.close();
            } catch (IOException e) {
                e.fillInStackTrace();
            }
            int length = sb.toString().split("\n\n").length;
            if (AppUtils.isNetworkAvailable(context) && (length > 2 || sb.toString().contains("Scan Complete, Device not found"))) {
                new LogUploadTask(str, str2, logFile).execute(new String[0]);
            }
        }
    }

    /**
     * Reads the file the same way as uploadScanLogs, but uploads only when there are more than ten
     * blocks and the network is available; the scan marker plays no part.
     */
    public static void uploadLargeLogs(Context context, String str, String str2) {
        File logFile = AppUtils.getFile(context, "als_obd_log");
        if (logFile != null && logFile.isFile()) {
            StringBuilder sb = new StringBuilder();
            try {
                BufferedReader bufferedReader = new BufferedReader(new FileReader(logFile));
                while (true) {
                    String readLine = bufferedReader.readLine();
                    if (readLine == null) {
                        break;
                    }
                    sb.append(readLine);
                    sb.append('\n');
                }
                bufferedReader.close();
            } catch (IOException e) {
                e.fillInStackTrace();
            }
            if (sb.toString().split("\n\n").length > 10 && AppUtils.isNetworkAvailable(context)) {
                new LogUploadTask(str, str2, logFile).execute(new String[0]);
            }
        }
    }

    /**
     * Runs when a bundle upload ends; secondary must be the UploadManager from the (UploadManager,
     * String) constructor. On success it deletes the uploaded queue rows and may start the next
     * upload at once. On failure it keeps the rows for retry. In both cases the finally block
     * clears uploading and calls onUploadFinished.
     */
    @Override // r3.UploadCallback
    public final void onUploadComplete(String source, int status, Throwable error, byte[] response, Map headers) {
        UploadManager manager = (UploadManager) this.secondary;
        manager.checkThread();
        manager.checkInitialized();
        try {
            // A null response body counts as empty, so its length is logged as 0.
            byte[] body = response == null ? new byte[0] : response;
            ArrayList<Long> rowIds = manager.pendingUploadRowIds;
            int retryLater = 1;
            // The batch ids are taken and the field is cleared before either outcome, so the next
            // upload starts without this batch.
            manager.pendingUploadRowIds = null;
            // Only 200 or 204 without a Throwable counts as success; a 200 that arrives with an
            // error goes to the failure branch.
            if ((status == 200 || status == 204) && error == null) {
                try {
                    LongPreference successTime = manager.host.prefs().lastUploadSuccessTime;
                    manager.host.clock.getClass();
                    successTime.set(System.currentTimeMillis());
                    // Success resets the failure time to 0 before the next upload is scheduled.
                    manager.host.prefs().lastUploadFailureTime.set(0L);
                    manager.scheduleNextUpload();
                    manager.host.logger().verbose.logPair(status, body.length, "Successful upload. Got network response. code, size");
                    // All deletes share one transaction. If any non-ignorable delete fails, the
                    // exception skips setTransactionSuccessful before endTransaction runs.
                    manager.database().beginTransaction();
                    try {
                        for (Long l : rowIds) {
                            try {
                                r3.MeasurementStore store = manager.database();
                                long longValue = l.longValue();
                                store.assertOnWorkerThread();
                                store.assertInitialized();
                                SQLiteDatabase db = store.getWritableDatabase();
                                String[] args = {String.valueOf(longValue)};
                                try {
                                    // Each row id must delete exactly one row, so zero rows, as
                                    // for an id already gone, becomes an SQLiteException.
                                    if (db.delete("queue", "rowid=?", args) != 1) {
                                        throw new SQLiteException("Deleted fewer rows from queue than expected");
                                    }
                                } catch (SQLiteException e) {
                                    store.logger().error.logValue(e, "Failed to delete a bundle in a queue table");
                                    throw e;
                                }
                            } catch (SQLiteException e) {
                                // A failed delete is tolerated only for rows listed as ignorable
                                ArrayList ignorable = manager.ignorableRowIds;
                                if (ignorable == null || !ignorable.contains(l)) {
                                    throw e;
                                }
                            }
                        }
                        manager.database().setTransactionSuccessful();
                    } finally {
                        manager.database().endTransaction();
                    }
                    // Cleared after a successful batch so its exemptions do not carry over to the
                    // next one.
                    manager.ignorableRowIds = null;
                    // With a connection and more queued data, the next upload starts immediately.
                    // Otherwise the pending time is reset to -1 and a later upload is scheduled.
                    if (manager.network().isConnected() && manager.hasMoreToUpload()) {
                        manager.startUpload();
                    } else {
                        manager.pendingUploadTime = -1L;
                        manager.scheduleNextUpload();
                    }
                    // A completed delete pass lifts any earlier upload disable.
                    manager.uploadDisabledSince = 0L;
                } catch (SQLiteException e2) {
                    // A database failure here disables uploads from the current elapsed-realtime
                    // instant.
                    manager.host.logger().error.logValue(e2, "Database error while trying to delete uploaded bundles");
                    manager.host.clock.getClass();
                    manager.uploadDisabledSince = SystemClock.elapsedRealtime();
                    manager.host.logger().verbose.logValue(manager.uploadDisabledSince, "Disable upload, time");
                }
            } else {
                manager.host.logger().verbose.logPair(status, error, "Network upload failed. Will retry later. code, error");
                LongPreference failureTime = manager.host.prefs().lastUploadFailureTime;
                manager.host.clock.getClass();
                failureTime.set(System.currentTimeMillis());
                // Only 503 or 429 keeps retryLater at 1 and also records the server backoff time.
                // A 500, for example, sets it to 0, so only the failure time is stored.
                if (!(status == 503 || status == 429)) {
                    retryLater = 0;
                }
                if (retryLater != 0) {
                    LongPreference backoffTime = manager.host.prefs().lastServerBackoffTime;
                    manager.host.clock.getClass();
                    backoffTime.set(System.currentTimeMillis());
                }
                // Failed rows are handed back through markForRetry instead of being deleted.
                manager.database().markForRetry(rowIds);
                manager.scheduleNextUpload();
            }
        } finally {
            manager.uploading = false;
            manager.onUploadFinished();
        }
    }

    /**
     * Appends str plus a blank line to the log path in secondary, using primary as the Context to
     * resolve the path on first use. Paths of four characters or fewer, such as the "" placeholder
     * from getLogFile, skip the write. A null from getLogFile makes toString throw, the outer
     * catch absorbs it, and nothing is written. All I/O errors are swallowed.
     */
    public final void appendLogEntry(String str) {
        try {
            if (((String) this.secondary) == null || ((String) this.secondary).length() == 0) {
                this.secondary = getLogFile((Context) this.primary).toString();
            }
            FileOutputStream fileOutputStream = null;
            if (((String) this.secondary).length() <= 4) {
                return;
            }
            File file = new File((String) this.secondary);
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (Exception e) {
                    e.fillInStackTrace();
                }
            }
            try {
                fileOutputStream = new FileOutputStream(file, true);
                // The trailing \n\n leaves a blank line after each entry; getBytes uses the
                // platform default charset.
                fileOutputStream.write((str + "\n\n").getBytes());
                fileOutputStream.close();
            } catch (FileNotFoundException e1) {
                e1.fillInStackTrace();
            } catch (Exception e2) {
                e2.fillInStackTrace();
            }
        } catch (Exception e3) {
            e3.fillInStackTrace();
        }
    }

    /**
     * Loads the events of the EventContext in secondary from the EventStore in primary and
     * attaches each event's metadata. The events query runs first, limited to the store's load
     * batch size. Its ids then build the metadata query, and events with metadata are rebuilt in
     * place.
     */
    @Override // q2.EventStore.DatabaseFunction
    public final Object apply(Object obj) {
        EventStore store = (EventStore) this.primary;
        EventContext eventContext = (EventContext) this.secondary;
        SQLiteDatabase database = (SQLiteDatabase) obj;
        j2.PayloadFormat format = EventStore.defaultFormat;
        store.getClass();
        ArrayList arrayList = new ArrayList();
        // Without a stored context id no events are read, and the metadata query below runs with
        // an empty id list.
        Long contextId = EventStore.getContextId(database, eventContext);
        if (contextId != null) {
            EventStore.tryWithCursor(database.query("events", new String[]{"_id", "transport_name", "timestamp_ms", "uptime_ms", "payload_encoding", "payload", "code", "inline"}, "context_id = ?", new String[]{contextId.toString()}, null, null, null, String.valueOf(store.config.getLoadBatchSize())), new g0_2(store, arrayList, eventContext));
        }
        HashMap hashMap = new HashMap();
        // Builds the IN list from the loaded ids; for example, ids 4 and 7 give event_id IN (4,7),
        // with commas only between ids.
        StringBuilder sb = new StringBuilder("event_id IN (");
        for (int i = 0; i < arrayList.size(); i++) {
            sb.append(((q2.StoredEvent) arrayList.get(i)).getId());
            if (i < arrayList.size() - 1) {
                sb.append(',');
            }
        }
        sb.append(')');
        // CrashlyticsBridge fills hashMap from the rows; the cast below reads it as event id
        // mapped to a set of Metadata.
        EventStore.tryWithCursor(database.query("event_metadata", new String[]{"event_id", "name", "value"}, sb.toString(), null, null, null, null), new CrashlyticsBridge(hashMap));
        ListIterator listIterator = arrayList.listIterator();
        while (listIterator.hasNext()) {
            q2.StoredEvent storedEvent = (q2.StoredEvent) listIterator.next();
            if (hashMap.containsKey(storedEvent.getId())) {
                m2.Event.Builder builder = storedEvent.getEvent().toBuilder();
                for (EventStore.Metadata metadata : (Set<EventStore.Metadata>) hashMap.get(storedEvent.getId())) {
                    builder.addMetadata(metadata.key, metadata.value);
                }
                // set replaces the current list element, keeping its id and context but using the
                // rebuilt event with the added metadata.
                listIterator.set(new q2.StoredEventImpl(storedEvent.getId(), storedEvent.getContext(), builder.build()));
            }
        }
        return arrayList;
    }

    /**
     * Works like appendLogEntry, but resolves the path from the given context and writes only when
     * shouldSkipUpload returns true, so no entry follows a recent network-failure line. The length
     * check runs first, so the placeholder path is never scanned.
     */
    public final void appendLogWithContext(Context context, String str) {
        try {
            if (((String) this.secondary) == null || ((String) this.secondary).length() == 0) {
                this.secondary = getLogFile(context).toString();
            }
            FileOutputStream fileOutputStream = null;
            if (((String) this.secondary).length() > 4 && shouldSkipUpload(context, (String) this.secondary)) {
                File file = new File((String) this.secondary);
                if (!file.exists()) {
                    try {
                        file.createNewFile();
                    } catch (Exception e) {
                        e.fillInStackTrace();
                    }
                }
                try {
                    fileOutputStream = new FileOutputStream(file, true);
                    fileOutputStream.write((str + "\n\n").getBytes());
                    fileOutputStream.close();
                } catch (FileNotFoundException e1) {
                    e1.fillInStackTrace();
                } catch (Exception e2) {
                    e2.fillInStackTrace();
                }
            }
        } catch (Exception e3) {
            e3.fillInStackTrace();
        }
    }

    /**
     * Creates today's log file for the Context in primary if it does not exist yet, without
     * storing the path in secondary. The null check covers getLogFile failing to create the
     * folder, and creation errors are swallowed.
     */
    public final void ensureLogFile() {
        File file = new File("");
        try {
            file = getLogFile((Context) this.primary);
            if (file != null && !file.exists()) {
                try {
                    file.createNewFile();
                } catch (Exception e) {
                    e.fillInStackTrace();
                }
            }
        } catch (Exception e2) {
            e2.fillInStackTrace();
        }
        if (file != null) {
            file.getPath();
        }
    }

    /**
     * Completes the TaskCompletion in primary with exc when it is non-null, and otherwise with the
     * TaskOutcome held in secondary.
     */
    public final void notifyResult(Exception exc) {
        u3.TaskCompletion completion = (u3.TaskCompletion) this.primary;
        h5.TaskOutcome outcome = (h5.TaskOutcome) this.secondary;
        k5.Dispatcher dispatcher = r5.Dispatchers.defaultDispatcher;
        if (exc != null) {
            completion.setException(exc);
        } else {
            completion.setResult(outcome);
        }
    }

    /**
     * Releases the lock and then closes its channel; it only works on an instance from
     * acquireLock. An IOException is logged and ignored.
     */
    public final void releaseLock() {
        try {
            ((FileLock) this.secondary).release();
            ((FileChannel) this.primary).close();
        } catch (IOException e) {
            Log.e("CrossProcessLock", "encountered error while releasing, ignoring", e);
        }
    }

    /**
     * Upload role: secondary holds the manager that onUploadComplete reads, and primary holds the
     * string.
     */
    public CloudSyncHelper(UploadManager manager, String str) {
        this.secondary = manager;
        this.primary = str;
    }

    /**
     * Log role: secondary starts as "" and becomes today's log path when getLogFile returns
     * non-null, which calls getLogFile twice.
     */
    public CloudSyncHelper(Context context) {
        this.secondary = "";
        this.primary = context;
        if (getLogFile(context) != null) {
            this.secondary = getLogFile(context).toString();
        }
    }

    /**
     * Generic two-slot constructor; acquireLock passes the channel and the lock through it.
     */
    public CloudSyncHelper(Object primary, Object secondary) {
        this.primary = primary;
        this.secondary = secondary;
    }

    /**
     * Fills primary with a ConcurrentHashMap of initial capacity 16, load factor 0.75 and
     * concurrency level 10, and secondary with a ReferenceQueue.
     */
    public CloudSyncHelper() {
        this.primary = new ConcurrentHashMap(16, 0.75f, 10);
        this.secondary = new ReferenceQueue();
    }
}
