package com.valtelor.service;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.als.logistic.AppDriver;
import com.als.logistic.TabAct;
import com.als.standin.FleetServer;
import com.als.standin.SyncEndpoints;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import app.driverlog.DriverLogDatabase;
import app.driverlog.DriverLogHelper;
import app.transport.CloudSyncHelper;
import prefs.PreferenceStore;
import prefs.PrefsHelper;

@RunWith(RobolectricTestRunner.class)
public class LoginServiceTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private FleetServer server;
    private DriverLogDatabase db;

    @Before
    public void setUp() {
        TabAct.requestQueue = null;
        TabAct.trackedRequestQueue = null;
        // The first test expects isPaused to be true after uploading, so every test must begin
        // with it false.
        LoginService.isPaused = false;
        // No screen of an earlier test's app is told of the downloaded log.
        app.ui.DutyStatusFragment.refreshLogBtn = null;
        db = new DriverLogDatabase(context);
    }

    @After
    public void stopServer() {
        // Null when a test failed before it created the server.
        if (server != null) server.stop();
    }

    @Test
    public void statusesAndDayLogsKeptOfflineAreUploadedOnceTheServerAnswers() throws Exception {
        PreferenceStore.setString(context, "driver_id", "101");
        PrefsHelper.getPreferences(context).edit().putString("DriverNameActive", "Kim").apply();
        // A file named 0.txt beside the current log file stands for a past day's log; the test
        // later expects it to be sent unchanged and then deleted.
        File pastDay = new File(CloudSyncHelper.getLogFile(context).getParentFile(), "0.txt");
        Files.write(pastDay.toPath(), "Network API failed, 2026-12-01T06:00:00\n\n".getBytes());
        enqueueStatuses("101");
        // Started while no server runs, so the first upload attempt cannot succeed.
        ServiceController<LoginService> service = Robolectric.buildService(LoginService.class).create().startCommand(0, 1);
        // A non-empty driver clock time is taken as the sign that the service has done its first
        // pass; both type 101 events must still be queued at that point.
        waitFor(() -> !app.sync.AppSettings.getDriverClockTime(context).isEmpty());
        assertEquals(2, DriverLogHelper.getMasterEvents(db).size());

        server = new FleetServer();
        server.addAccount("101", "kim", "pw", "Kim Fox");
        // The account is added before start, so the retry is accepted.
        server.start();
        // Advancing the main looper's clock by 61 seconds runs the service's delayed posts due in
        // that span, which reaches the retry without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        waitFor(() -> DriverLogHelper.getMasterEvents(db).isEmpty());
        assertEquals(2, SyncEndpoints.of(server).records("UpdateOfflineDriverLog_Updated").size());
        assertEquals(0, DriverLogHelper.loadUnpostedLogs(db, "101").length());
        assertTrue(LoginService.isPaused);
        // The past-day file is removed once sent, and element 1 of the first upload's File entry
        // must hold its text exactly.
        waitFor(() -> !pastDay.exists());
        assertEquals("Network API failed, 2026-12-01T06:00:00\n\n", SyncEndpoints.of(server).files.get(0).get("File")[1]);
        service.destroy();
    }

    @Test
    public void refusedUploadStaysQueuedAndIsRetried() throws Exception {
        // Started with no account for 102, so the first upload is refused.
        server = new FleetServer().start();
        PreferenceStore.setString(context, "driver_id", "102");
        enqueueStatuses("102");
        ServiceController<LoginService> service = Robolectric.buildService(LoginService.class).create().startCommand(0, 1);
        // Waiting for isUploading to fall as well as for the call makes sure the refusal is fully
        // handled before the queue is counted.
        waitFor(() -> server.calls("UpdateOfflineDriverLog_Updated").size() == 1 && !service.get().isUploading);
        assertEquals(2, DriverLogHelper.getMasterEvents(db).size());
        assertEquals(2, DriverLogHelper.loadUnpostedLogs(db, "102").length());

        // With the account now present, the next retry, reached by the same 61-second looper jump,
        // is accepted.
        server.addAccount("102", "lee", "pw", "Lee Park");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        waitFor(() -> DriverLogHelper.getMasterEvents(db).isEmpty());
        // Two calls in all, the refused one and one retry, and the retry carried both queued
        // records.
        assertEquals(2, server.calls("UpdateOfflineDriverLog_Updated").size());
        assertEquals(2, SyncEndpoints.of(server).records("UpdateOfflineDriverLog_Updated").size());
        service.destroy();
    }

    @Test
    public void afterLoginAnEmptyDatabaseGetsThe18DayLog() throws Exception {
        server = new FleetServer();
        server.addAccount("11", "alex", "secret", "Alex Morgan");
        JSONArray log = new JSONArray()
                .put(new JSONObject().put("DriverId", "11").put("DriverStatusId", 1).put("StartDateTime", "2026-12-01T00:00:00"))
                .put(new JSONObject().put("DriverId", "11").put("DriverStatusId", 3).put("StartDateTime", "2026-12-01T08:00:00"));
        // The server holds two statuses for driver 11 before login, the second with status 3.
        SyncEndpoints.of(server).driverLogs.put("11", log);
        server.start();
        AppDriver app = AppDriver.start().login("alex", "secret", null, null);
        assertTrue("the main screen starts LoginService", app.services.containsKey(LoginService.class.getName()));
        // Polls up to 20 seconds until both rows are stored; the row at index 1 must be the
        // status-3 one, so the served order is kept.
        app.await(() -> DriverLogHelper.getDriverLogDetails(11, db).length() == 2, 20000);
        assertEquals(3, DriverLogHelper.getDriverLogDetails(11, db).getJSONObject(1).getInt("DriverStatusId"));
    }

    /** Two duty statuses queued as the status screen queues them: unposted records and their 101 events. */
    private void enqueueStatuses(String driverId) throws Exception {
        JSONArray statuses = new JSONArray();
        // statuses grows by one each pass and is saved whole each time, so the last save holds
        // both; each pass also adds one type 101 master event, giving the two events the tests
        // count.
        for (String time : new String[]{"2026-12-01T06:00:00", "2026-12-01T07:30:00"}) {
            statuses.put(new JSONObject().put("DriverId", driverId).put("DriverStatusId", "4").put("UTCDateTime", time));
            DriverLogHelper.saveUnpostedLogs(db, driverId, statuses);
            // driverId must be numeric, since it is parsed for the event's driver.
            db.insertMasterEvent(Integer.parseInt(driverId), time, 101, "", "", "", time);
        }
    }

    /**
     * Polls for up to 20 seconds. Each round advances the main looper by 20 ms of its clock and
     * sleeps 20 ms of real time so work off the looper can progress. It fails with "timed out"
     * once the deadline passes with the condition still false.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }
}
