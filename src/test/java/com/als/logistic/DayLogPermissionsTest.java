package com.als.logistic;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ListFragment;

import com.als.standin.FleetServer;
import com.als.standin.SyncEndpoints;
import com.valtelor.service.LoginService;

import java.util.TimeZone;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.driverlog.DriverLogDatabase;
import app.driverlog.DriverLogHelper;
import app.driverlog.EventRecord;
import app.odometer.ReportLogStore;
import app.ui.DriverLogFragment;
import app.ui.EditLogFragment;
import model.LogEntry2;

/**
 * From the start: the daily log with what the fleet server stand-in sends per driver and carrier, the edit
 * permissions (kept by LoginService's sync round, which the main screen starts) and the carrier's
 * certify setting that shows the team's swap of a DRIVING row, and the saved edit's upload.
 */
@RunWith(RobolectricTestRunner.class)
public class DayLogPermissionsTest {
    private FleetServer server;
    private AppDriver app;
    private DriverLogFragment log;
    private final Context context = RuntimeEnvironment.getApplication();
    private DateTime midnight;
    private final TimeZone zone = TimeZone.getDefault();
    private final DateTimeZone jodaZone = DateTimeZone.getDefault();

    @Before
    public void start() throws Exception {
        int offset = DayLogTest.noonZone();
        server = new FleetServer();
        server.addAccount("11", "alex", "secret", "Alex Morgan").offsetHours = String.valueOf(offset);
        server.addAccount("12", "sam", "pw2", "Sam Lee").offsetHours = String.valueOf(offset);
        midnight = DateTime.now().withTimeAtStartOfDay();
    }

    @After
    public void stop() {
        server.stop();
        TimeZone.setDefault(zone);
        DateTimeZone.setDefault(jodaZone);
    }

    /**
     * Logs in (with the co-driver when given), keeps the log on the device and the server, runs the sync round the main
     * screen starts until the driver's permissions are kept, and opens the log tab.
     */
    private void open(String coUser, String coPassword, JSONArray logs) throws Exception {
        server.start();
        app = AppDriver.start().login("alex", "secret", coUser, coPassword);
        DriverLogDatabase db = new DriverLogDatabase(context);
        DriverLogHelper.saveDriverLog(11, db, logs);
        // The device holds the 18-day recap of an earlier session (the server's answer comes only after the screen is built).
        JSONArray recap = new JSONArray();
        for (DateTime day = midnight.minusDays(17); !day.isAfter(midnight); day = day.plusDays(1)) {
            recap.put(new JSONObject().put("Date", day.toString("MM/dd/yyyy")).put("CycleDaysDriverLogModel", new JSONArray()).put("LogSignImage", "")
                    .put("LogSignImageInByte", "").put("CoDriverName", "").put("EngineMileage", "0").put("Trailor", "").put("Truck", ""));
        }
        ReportLogStore.saveRecap18Days(11, db, recap);
        SyncEndpoints.of(server).driverLogs.put("11", logs);
        app.await(() -> ListFragment.loadDriverPermission(11, "11", db).length() > 0, 20000);
        assertTrue("the sync round keeps the driver's permissions", ListFragment.loadDriverPermission(11, "11", db).length() > 0);
        TabAct.tabHost.setCurrentTab(2);
        app.idle();
        for (Fragment f : ((TabAct) app.current).getSupportFragmentManager().getFragments()) {
            if (f instanceof DriverLogFragment) log = (DriverLogFragment) f;
        }
        app.await(() -> !server.calls("GetDriverLogDetail").isEmpty() && app.answered(), 20000);
    }

    private void openToday() throws Exception {
        open(null, null, new JSONArray().put(DayLogTest.entry(1, 1, midnight, midnight.plusHours(3))).put(DayLogTest.entry(2, 4, midnight.plusHours(3), DateTime.now())));
    }

    private void doubleTapGraph() {
        long t = SystemClock.uptimeMillis();
        int[][] taps = {{0, MotionEvent.ACTION_DOWN}, {50, MotionEvent.ACTION_UP}, {150, MotionEvent.ACTION_DOWN}, {200, MotionEvent.ACTION_UP}};
        for (int[] tap : taps) {
            log.logWebView.dispatchTouchEvent(MotionEvent.obtain(tap[1] == MotionEvent.ACTION_DOWN ? t + tap[0] : t + tap[0] - 50, t + tap[0], tap[1], 40, 40, 0));
        }
        app.idle();
    }

    @Test
    public void driverWithEditPermissionOpensTheEditOfTheDay() throws Exception {
        openToday();
        doubleTapGraph();
        assertEquals(View.VISIBLE, app.find("editLogBtn").getVisibility());
        app.click("editLogBtn");
        // A wrong password marks the password field, not the user name's.
        app.type("coDriverConfirmPassText", "wrong").click("coDriverLoginBtn");
        assertEquals("Incorrect Password", String.valueOf(((EditText) app.find("coDriverConfirmPassText")).getError()));
        assertNull(((EditText) app.find("coDriverUserNameText")).getError());
        app.type("coDriverConfirmPassText", "secret").click("coDriverLoginBtn");
        app.await(() -> false, 300);
        assertTrue(((TabAct) app.current).getSupportFragmentManager().findFragmentById(R.id.job_fragment) instanceof EditLogFragment);
    }

    /** Opens the edit of the shown day, sets each row's status (the allowed statuses 1 to 4 in order, null: unchanged) and saves. */
    private void saveEdits(Integer... statuses) throws Exception {
        doubleTapGraph();
        app.click("editLogBtn");
        app.type("coDriverConfirmPassText", "secret").click("coDriverLoginBtn");
        app.await(() -> false, 300);
        ListView rows = app.current.findViewById(R.id.editLogList);
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        for (int i = 0; i < statuses.length; i++) {
            if (statuses[i] == null) continue;
            Spinner status = (Spinner) ((ViewGroup) rows.getChildAt(i)).getChildAt(1);
            status.setSelection(statuses[i] - 1);
            status.measure(0, 0);
            status.layout(0, 0, 400, 60);
        }
        app.click("saveEditBtn");
    }

    /** A saved edit is queued (event 102) and posted by LoginService's upload, and the day shows it after the server's answer. */
    @Test
    public void savedEditIsPostedAndStays() throws Exception {
        openToday();
        // The first entry (off duty from midnight) becomes on duty, offline: LoginService's upload posts it once online.
        DayLogTest.online(false);
        saveEdits(4);
        assertEquals(102, ((EventRecord) DriverLogHelper.getMasterEvents(new DriverLogDatabase(context)).get(0)).eventName);
        DayLogTest.online(true);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(61));
        app.await(() -> !server.calls("SaveDriverEditELDStatusNew").isEmpty(), 20000);
        JSONObject posted = new JSONArray(server.calls("SaveDriverEditELDStatusNew").get(0).body).getJSONObject(0);
        assertEquals(4, posted.getInt("DriverStatusId"));
        assertEquals(midnight.toString("yyyy-MM-dd'T'HH:mm:ss"), posted.getString("StartDateTime").substring(0, 19));
        assertFalse(posted.getString("EditedTime").isEmpty());
        // The day shown again (previous day, then today) comes from the server with the edit.
        String today = midnight.toString("MM/dd/yyyy");
        java.util.function.IntSupplier todayCalls = () -> (int) server.calls("GetDriverLogDetail").stream().filter(r -> today.equals(r.param("ELDSearchDate"))).count();
        int calls = todayCalls.getAsInt();
        app.click("previousDate").await(app::answered, 20000).click("nextDateBtn").await(() -> todayCalls.getAsInt() > calls && app.answered(), 20000);
        assertEquals(today, log.logDate2);
        assertEquals(4, ((LogEntry2) log.driverList.get(0)).statusId);
    }

    /** The shown rows' statuses, e.g. "2 1 ". */
    private String statuses() {
        StringBuilder out = new StringBuilder();
        for (Object row : log.driverList) out.append(((LogEntry2) row).statusId).append(' ');
        return out.toString();
    }

    /** A Save of two edited rows shows both on the daily log at once and after the server's answer (it keeps each edit). */
    @Test
    public void savedEditOfTwoRowsShowsAtOnceAndAfterTheServersAnswer() throws Exception {
        openToday();
        int calls = server.calls("GetDriverLogDetail").size();
        // Off duty from midnight becomes sleeper, on duty becomes off duty.
        saveEdits(2, 1);
        app.await(() -> !(((TabAct) app.current).getSupportFragmentManager().findFragmentById(R.id.job_fragment) instanceof EditLogFragment), 20000);
        assertEquals("2 1 ", statuses());
        app.await(() -> server.calls("GetDriverLogDetail").size() > calls && app.answered(), 20000);
        assertEquals(midnight.toString("MM/dd/yyyy"), log.logDate2);
        assertEquals("2 1 ", statuses());
    }

    /** The answer to Save comes while the app is in the background: the edit screen closes once the app is back. */
    @Test
    public void savedEditsAnswerInTheBackgroundClosesTheEditOnReturn() throws Exception {
        openToday();
        java.util.concurrent.CountDownLatch held = new java.util.concurrent.CountDownLatch(1);
        FleetServer.Endpoint save = server.endpoints.get("SaveDriverEditELDStatusNew");
        server.endpoints.put("SaveDriverEditELDStatusNew", r -> held.await(20, java.util.concurrent.TimeUnit.SECONDS) ? save.handle(r) : "");
        saveEdits(2, 1);
        app.controller.pause().stop().saveInstanceState(new android.os.Bundle());
        held.countDown();
        app.await(() -> !server.calls("SaveDriverEditELDStatusNew").isEmpty() && app.answered(), 20000);
        FragmentManager screens = ((TabAct) app.current).getSupportFragmentManager();
        assertTrue("still up in the background", screens.findFragmentById(R.id.job_fragment) instanceof EditLogFragment);
        app.controller.restart().resume();
        app.idle();
        assertFalse("closed on return", screens.findFragmentById(R.id.job_fragment) instanceof EditLogFragment);
        assertEquals("2 1 ", statuses());
    }

    @Test
    public void driverWithoutEditPermissionIsRefused() throws Exception {
        server.accountById("11").editAllowed = false;
        openToday();
        doubleTapGraph();
        assertNotEquals(View.VISIBLE, app.find("editLogBtn").getVisibility());
        assertEquals(context.getString(R.string.no_edit_permission), snackbar(context.getString(R.string.no_edit_permission)));
        // The bar has the refusals' colour, so its white text reads on the white page.
        View bar = (View) app.current.findViewById(com.google.android.material.R.id.snackbar_text).getParent().getParent();
        assertEquals(context.getColor(R.color.colorVoilation), ((android.graphics.drawable.ColorDrawable) bar.getBackground()).getColor());
    }

    @Test
    public void teamDriverSwapsADrivingRowOfACertifiedDay() throws Exception {
        DateTime yesterday = midnight.minusDays(1);
        JSONArray logs = new JSONArray().put(DayLogTest.entry(1, 1, yesterday, yesterday.plusHours(6)))
                .put(DayLogTest.entry(2, 3, yesterday.plusHours(6), yesterday.plusHours(10)).put("CoDriverId", "12").put("CoDriverName", "Sam Lee"))
                .put(DayLogTest.entry(3, 1, yesterday.plusHours(10), midnight)).put(DayLogTest.entry(4, 1, midnight, DateTime.now()));
        // Yesterday was certified on the server.
        SyncEndpoints.of(server).records.computeIfAbsent("CertifyLogOfflineNewAPI", k -> new java.util.LinkedHashMap<>()).put("11/cert",
                new JSONObject().put("DriverId", "11").put("LogDate", yesterday.toString("MM/dd/yyyy")).put("StringImage", SIGNATURE)
                        .put("MobileUTCDateTimeCert", yesterday.plusHours(23).toString("yyyy-MM-dd'T'HH:mm:ss")));
        open("sam", "pw2", logs);
        int calls = server.calls("GetDriverLogDetail").size();
        app.click("previousDate");
        app.await(() -> server.calls("GetDriverLogDetail").size() > calls && app.answered(), 20000);
        assertEquals(View.VISIBLE, app.find("swapDrivingBtn").getVisibility());
        ListView rows = log.logList;
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        CheckBox driving = null;
        for (int i = 0; i < rows.getChildCount(); i++) {
            CheckBox check = rows.getChildAt(i).findViewById(R.id.rowCheck);
            if (check.getVisibility() == View.VISIBLE) driving = check;
        }
        assertNotNull("the co-driver's DRIVING row can be chosen", driving);
        driving.setChecked(true);
        app.click("swapDrivingBtn").click("newSignBtn");
        app.await(() -> !server.calls("SwapDriving").isEmpty(), 10000);
        FleetServer.Request swap = server.calls("SwapDriving").get(0);
        assertEquals("2", swap.param("DriverLogIds"));
        assertEquals("12", swap.param("CoDriverId"));
        assertEquals("11", swap.param("DriverId"));
        assertEquals("Driving swapped with co-driver", snackbar("Driving swapped with co-driver"));
    }

    static final String SIGNATURE = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==";

    /** The snackbar text once the expected one shows: up to 8 s of clock. */
    private String snackbar(String expected) {
        String text = "";
        for (int i = 0; i < 800 && !text.equals(expected); i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
            View bar = app.current.findViewById(com.google.android.material.R.id.snackbar_text);
            text = bar == null ? "" : ((android.widget.TextView) bar).getText().toString();
        }
        return text;
    }
}
