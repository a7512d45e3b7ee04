package com.valtelor.service;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.als.logistic.TabAct;
import com.als.standin.FleetServer;
import com.als.standin.SyncEndpoints;

import java.util.concurrent.atomic.AtomicBoolean;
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

import app.config.AppUtils;
import app.driverlog.DriverLogDatabase;
import app.driverlog.DriverLogHelper;
import app.eld.util.EldUtils;
import datasync.DataSyncManager;
import prefs.PreferenceStore;

@RunWith(RobolectricTestRunner.class)
public class LogoutServiceTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private FleetServer server;
    private DriverLogDatabase db;

    @Before
    public void setUp() throws Exception {
        // Cleared so no static request queue left by an earlier test is reused.
        TabAct.requestQueue = null;
        server = new FleetServer();
        server.addAccount("21", "ana", "pw", "Ana Diaz");
        server.start();
        PreferenceStore.setString(context, "driver_id", "21");
        db = new DriverLogDatabase(context);
        // IsUploadedUnIdenRecord starts false so the record is still to send; the type 105 master
        // event below spans the same 06:00 to 07:00 hour.
        JSONObject record = new JSONObject().put("UTCStartDateTime", "2026-12-01T06:00:00").put("UTCEndDateTime", "2026-12-01T07:00:00")
                .put("IntermediateUpdate", false).put("Intermediate", false).put("DutyStatus", "3").put("IsUploadedUnIdenRecord", false);
        DriverLogHelper.saveUnidentifiedRecords(21, db, new JSONArray().put(record));
        db.insertMasterEvent(21, "2026-12-01T06:00:00", 105, "1005", "INT", "2026-12-01T07:00:00", "2026-12-01T06:00:00");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void uploadsTheUnidentifiedRecordOnceAndKeepsTheServerId() throws Exception {
        ServiceController<LogoutService> service = Robolectric.buildService(LogoutService.class).create().startCommand(0, 1);
        // The service stopping itself marks the end of its work.
        waitFor(() -> shadowOf(service.get()).isStoppedBySelf());
        assertEquals(1, SyncEndpoints.of(server).records("AddUnIdentifiedRecord").size());
        JSONObject stored = DriverLogHelper.getUnidentifiedRecords(21, db).getJSONObject(0);
        assertTrue(stored.getBoolean("IsUploadedUnIdenRecord"));
        assertEquals("1", stored.getString("UnAssignedVehicleMilesId"));
        // After the upload the master event is removed and the API status for the upload URL reads
        // 0.
        assertTrue(DriverLogHelper.getMasterEvents(db).isEmpty());
        assertEquals(0, DataSyncManager.getApiStatus(db, EldUtils.addUnidentifiedRecordUrl));
    }

    @Test
    public void aRefusedRecordDoesNotHoldBackTheNextOne() throws Exception {
        JSONArray records = DriverLogHelper.getUnidentifiedRecords(21, db);
        // The copy goes through a JSON string, so the second record is a separate object, moved
        // one hour later and given its own master event.
        records.put(new JSONObject(records.getJSONObject(0).toString()).put("UTCStartDateTime", "2026-12-01T07:00:00").put("UTCEndDateTime", "2026-12-01T08:00:00"));
        DriverLogHelper.saveUnidentifiedRecords(21, db, records);
        db.insertMasterEvent(21, "2026-12-01T07:00:00", 105, "1005", "INT", "2026-12-01T08:00:00", "2026-12-01T07:00:00");
        FleetServer.Endpoint accept = server.endpoints.get("AddUnIdentifiedRecord");
        AtomicBoolean refused = new AtomicBoolean();
        // getAndSet returns false only on the first call, so only the first record is refused with
        // "Try again later"; every later call goes to the original handler.
        server.endpoints.put("AddUnIdentifiedRecord", r -> refused.getAndSet(true) ? accept.handle(r) : FleetServer.reply(false, "Try again later", null));
        ServiceController<LogoutService> service = Robolectric.buildService(LogoutService.class).create().startCommand(0, 1);
        waitFor(() -> shadowOf(service.get()).isStoppedBySelf());
        assertEquals(2, server.calls("AddUnIdentifiedRecord").size());
        // The second and last call carries the 07:00 record, so the refused one was not resent
        // before the next was tried.
        assertEquals("2026-12-01T07:00:00", new JSONArray(server.calls("AddUnIdentifiedRecord").get(1).body).getJSONObject(0).getString("UTCStartDateTime"));
        assertFalse(service.get().isUploading);
    }

    @Test
    public void aBlockedCallIsReportedInsteadOfSent() throws Exception {
        // Saving the call MAX_UNANSWERED times with no answer is what blocks the upload URL.
        for (int i = 0; i < DataSyncManager.MAX_UNANSWERED; i++) {
            DataSyncManager.saveApiCall(context, new AppUtils(), db, EldUtils.addUnidentifiedRecordUrl);
        }
        Robolectric.buildService(LogoutService.class).create().startCommand(0, 1);
        waitFor(() -> server.calls("AddFailedAPIRecords").size() == 1);
        JSONObject report = new JSONObject(server.calls("AddFailedAPIRecords").get(0).body);
        assertEquals("21", report.getString("DriverId"));
        assertEquals(EldUtils.addUnidentifiedRecordUrl, report.getString("APIName"));
        // The upload itself is never sent, and the record stays among the not-uploaded logs.
        assertTrue(server.calls("AddUnIdentifiedRecord").isEmpty());
        assertEquals(1, DriverLogHelper.getNotUploadedLogs(21, db).length());
    }

    /**
     * Polls for up to 20 seconds, sleeping 20 ms between rounds. idle() runs only tasks already
     * due on the main looper and does not move its clock, unlike the 20 ms step in
     * LoginServiceTest.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
