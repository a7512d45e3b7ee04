package com.als.logistic;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.als.standin.FleetServer;
import com.als.standin.SyncEndpoints;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.driverlog.DriverLogDatabase;
import app.driverlog.DriverLogHelper;
import app.odometer.ReportLogStore;
import app.ui.DriverLogFragment;

/** Issue 9: the daily log, opened from the log tab after login, on the statuses the driver logged today. */
@RunWith(RobolectricTestRunner.class)
public class DayLogTest {
    private FleetServer server;
    private AppDriver app;
    private DriverLogFragment log;
    private final Context context = RuntimeEnvironment.getApplication();
    private DateTime midnight;
    private final TimeZone zone = TimeZone.getDefault();
    private final DateTimeZone jodaZone = DateTimeZone.getDefault();

    @Before
    public void start() throws Exception {
        // The log screen's banner fades in a loop: frames are drawn only when a test asks (the looper can then go idle).
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        // The device's zone is picked so that it is about noon there: the day's statuses fit before now.
        int offset = 12 - DateTime.now(DateTimeZone.UTC).getHourOfDay();
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", offset)));
        DateTimeZone.setDefault(DateTimeZone.forOffsetHours(offset));
        server = new FleetServer();
        server.addAccount("11", "alex", "secret", "Alex Morgan").offsetHours = String.valueOf(offset);
        server.start();
        midnight = DateTime.now().withTimeAtStartOfDay();
    }

    @After
    public void stop() {
        server.stop();
        TimeZone.setDefault(zone);
        DateTimeZone.setDefault(jodaZone);
    }

    /** A status logged from start to end, as the log store keeps it (DriverLogHelper builds the entry). */
    private static JSONObject entry(long id, int status, DateTime start, DateTime end) throws Exception {
        String local = "yyyy-MM-dd'T'HH:mm:ss";
        return DriverLogHelper.buildNewDriverLog("11", start, start.toDateTime(DateTimeZone.UTC), 4, "4", end.toString(local),
                        end.toDateTime(DateTimeZone.UTC).toString(local), null)
                .put("DriverLogId", id).put("DriverStatusId", status).put("StartDateTime", start.toString(local))
                .put("UTCStartDateTime", start.toDateTime(DateTimeZone.UTC).toString(local));
    }

    /** Logs in, logs off duty 3 h, on duty 1 h, driving 3 h and sleeper until now (kept and uploaded), opens the log tab. */
    private void open() throws Exception {
        JSONArray logs = new JSONArray().put(entry(1, 1, midnight, midnight.plusHours(3))).put(entry(2, 4, midnight.plusHours(3), midnight.plusHours(4)))
                .put(entry(3, 3, midnight.plusHours(4), midnight.plusHours(7))).put(entry(4, 2, midnight.plusHours(7), DateTime.now()));
        app = AppDriver.start().login("alex", "secret", null, null);
        DriverLogHelper.saveDriverLog(11, new DriverLogDatabase(context), logs);
        SyncEndpoints.of(server).driverLogs.put("11", logs);
        TabAct.tabHost.setCurrentTab(2);
        app.idle();
        for (Fragment f : ((TabAct) app.current).getSupportFragmentManager().getFragments()) {
            if (f instanceof DriverLogFragment) log = (DriverLogFragment) f;
        }
        // The day's detail and the 18-day recap come back from the server.
        app.await(() -> log.recapLogs.length() > 0 && !server.calls("GetDriverLogDetail").isEmpty() && !log.loadingBar.isShown(), 20000);
    }

    private String graph() {
        return shadowOf(log.logWebView).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void graphHasOneSegmentPerStatusAndTotalsAddUp() throws Exception {
        open();
        String html = graph();
        assertEquals(4, html.split("<line class=\"horizontal").length - 1);
        Matcher totals = Pattern.compile("class=\"label total\"[^>]*>(\\d+):(\\d+):(\\d+)<").matcher(html);
        int[] seconds = new int[4];
        for (int i = 0; i < 4; i++) {
            assertTrue(totals.find());
            seconds[i] = Integer.parseInt(totals.group(1)) * 3600 + Integer.parseInt(totals.group(2)) * 60 + Integer.parseInt(totals.group(3));
        }
        // Rows: off duty, sleeper, driving, on duty.
        assertEquals(3 * 3600, seconds[0]);
        assertEquals(3 * 3600, seconds[2]);
        assertEquals(3600, seconds[3]);
        long elapsed = (DateTime.now().getMillis() - midnight.getMillis()) / 1000;
        assertEquals(elapsed, seconds[0] + seconds[1] + seconds[2] + seconds[3], 180);
    }

    /** Opens the pad from the certify button ("sign now"). */
    private View pad() throws Exception {
        app.click("saveSignatureBtn").click("newSignBtn");
        return app.find("inkView");
    }

    @Test
    public void certifyWithDrawnSignatureIsStoredAndPosted() throws Exception {
        open();
        View ink = pad();
        long t = SystemClock.uptimeMillis();
        ink.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        ink.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 120, 60, 0));
        ink.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 200, 40, 0));
        app.click("signOkBtn").await(() -> !server.calls("CertifyLogOfflineNewAPI").isEmpty(), 20000);
        String today = midnight.toString("MM/dd/yyyy");
        JSONObject posted = new JSONArray(server.calls("CertifyLogOfflineNewAPI").get(0).body).getJSONObject(0);
        assertEquals(today, posted.getString("LogDate"));
        assertTrue(posted.getString("StringImage").length() > 50);
        DriverLogDatabase db = new DriverLogDatabase(context);
        assertEquals(today, ReportLogStore.loadShippingLog(11, db).getJSONObject(0).getString("LogDate"));
        assertEquals(posted.getString("StringImage"), ReportLogStore.findDayLog(ReportLogStore.loadRecap18Days(11, db), today).getString("LogSignImageInByte"));
    }

    @Test
    public void emptyPadIsRefused() throws Exception {
        open();
        pad();
        app.click("signOkBtn");
        app.await(() -> false, 500);
        assertTrue(server.calls("CertifyLogOfflineNewAPI").isEmpty());
        assertEquals(0, ReportLogStore.loadShippingLog(11, new DriverLogDatabase(context)).length());
        assertEquals("", log.signaturePath);
        // The pad's answer: the "sign here" placeholder is back and the button asks to certify again.
        assertEquals(R.drawable.sign_here, shadowOf(log.signImage.getDrawable()).getCreatedFromResId());
        assertEquals(context.getString(R.string.certify), DriverLogFragment.certifyButton.getText().toString());
    }

    @Test
    public void nextDayIsRefusedPastToday() throws Exception {
        open();
        String title = log.statusLabel.getText().toString();
        int detailCalls = server.calls("GetDriverLogDetail").size();
        app.click("nextDateBtn");
        app.await(() -> false, 500);
        assertEquals(midnight.toString("MM/dd/yyyy"), log.logDate2);
        assertEquals(title, log.statusLabel.getText().toString());
        assertEquals(detailCalls, server.calls("GetDriverLogDetail").size());
    }
}
