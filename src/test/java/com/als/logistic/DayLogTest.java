package com.als.logistic;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.als.standin.DayLogEndpoints;
import com.als.standin.FleetServer;
import com.als.standin.ScreensBEndpoints;
import com.als.standin.SyncEndpoints;

import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.joda.time.DateTimeZone;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.driverlog.DriverLogDatabase;
import app.driverlog.DriverLogHelper;
import app.odometer.ReportLogStore;
import app.sync.AppSettings;
import app.ui.DriverLogFragment;
import app.ui.DriverLogFragment2;
import model.LogEntry2;
import model.TripRow;
import models.CycleDay;

/** The daily log, opened from the log tab after login, on the statuses the driver logged. */
@RunWith(RobolectricTestRunner.class)
public class DayLogTest {
    private FleetServer server;
    private AppDriver app;
    private DriverLogFragment log;
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The start of today in the zone noonZone() picked; it is fixed before any test moves the
     * clock.
     */
    private DateTime midnight;
    private final TimeZone zone = TimeZone.getDefault();
    private final DateTimeZone jodaZone = DateTimeZone.getDefault();

    @Before
    public void start() throws Exception {
        int offset = noonZone();
        server = new FleetServer();
        server.addAccount("11", "alex", "secret", "Alex Morgan").offsetHours = String.valueOf(offset);
        // Unlike the permissions test, the server starts here, so account changes must come before
        // this point or affect the live server.
        server.start();
        midnight = DateTime.now().withTimeAtStartOfDay();
    }

    @After
    public void stop() {
        // Undoes setCurrentMillisFixed from tests that froze the clock.
        DateTimeUtils.setCurrentMillisSystem();
        server.stop();
        TimeZone.setDefault(zone);
        DateTimeZone.setDefault(jodaZone);
    }

    /** Picks the device's zone so that it is about noon there (the day's statuses fit before now); gives its offset in hours. */
    static int noonZone() {
        // If it is 15:xx in UTC, the offset is -3 and the device reads 12:xx. The result lies
        // between -11 and +12, and the minutes are unchanged, which is why it is about noon.
        int offset = 12 - DateTime.now(DateTimeZone.UTC).getHourOfDay();
        // Formats as "GMT-3" or "GMT+12", so java.util and Joda agree on the same fixed offset.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", offset)));
        DateTimeZone.setDefault(DateTimeZone.forOffsetHours(offset));
        return offset;
    }

    /** A status logged from start to end, as the log store keeps it (DriverLogHelper builds the entry). */
    static JSONObject entry(long id, int status, DateTime start, DateTime end) throws Exception {
        String local = "yyyy-MM-dd'T'HH:mm:ss";
        // The builder's result is then overwritten with this entry's id, status and start. The
        // local and UTC strings share one pattern, so at offset -3 a 03:00 start gives a UTC start
        // of 06:00.
        return DriverLogHelper.buildNewDriverLog("11", start, start.toDateTime(DateTimeZone.UTC), 4, "4", end.toString(local),
                        end.toDateTime(DateTimeZone.UTC).toString(local), null)
                .put("DriverLogId", id).put("DriverStatusId", status).put("StartDateTime", start.toString(local))
                .put("UTCStartDateTime", start.toDateTime(DateTimeZone.UTC).toString(local));
    }

    /** Off duty 3 h, on duty 1 h, driving 3 h and sleeper until now. */
    private JSONArray today() throws Exception {
        // Since now is about noon, the last sleeper row runs for roughly five hours.
        return new JSONArray().put(entry(1, 1, midnight, midnight.plusHours(3))).put(entry(2, 4, midnight.plusHours(3), midnight.plusHours(4)))
                .put(entry(3, 3, midnight.plusHours(4), midnight.plusHours(7))).put(entry(4, 2, midnight.plusHours(7), DateTime.now()));
    }

    /** Yesterday off duty 6 h, driving 5 h, on duty 2 h and off duty to midnight, then today(). */
    private JSONArray yesterdayAndToday() throws Exception {
        DateTime yesterday = midnight.minusDays(1);
        // Yesterday's totals come to 17 h off duty (6 + 11), 5 h driving, 2 h on duty and no
        // sleeper, the figures the arrow tests expect.
        JSONArray logs = new JSONArray().put(entry(11, 1, yesterday, yesterday.plusHours(6))).put(entry(12, 3, yesterday.plusHours(6), yesterday.plusHours(11)))
                .put(entry(13, 4, yesterday.plusHours(11), yesterday.plusHours(13))).put(entry(14, 1, yesterday.plusHours(13), midnight));
        JSONArray today = today();
        // Today's entries follow yesterday's in one array, ids 11 to 14 and then 1 to 4.
        for (int i = 0; i < today.length(); i++) logs.put(today.get(i));
        return logs;
    }

    /** The logs kept and uploaded, opens the log tab (after a login). */
    private void show(JSONArray logs) throws Exception {
        DriverLogHelper.saveDriverLog(11, new DriverLogDatabase(context), logs);
        SyncEndpoints.of(server).driverLogs.put("11", logs);
        logTab();
    }

    private void logTab() {
        // Also re-reads log, since switching tabs can attach a different fragment.
        TabAct.tabHost.setCurrentTab(2);
        app.idle();
        for (Fragment f : ((TabAct) app.current).getSupportFragmentManager().getFragments()) {
            if (f instanceof DriverLogFragment) log = (DriverLogFragment) f;
        }
    }

    /** Logs in on the statuses, opens the log tab and waits for the day's detail and the 18-day recap. */
    private void open(JSONArray logs) throws Exception {
        app = AppDriver.start().login("alex", "secret", null, null);
        show(logs);
        awaitServer();
    }

    private void open() throws Exception {
        open(today());
    }

    private void awaitServer() throws Exception {
        // Ready means the recap is loaded, at least one detail request was made, the loading bar
        // is hidden and every request is answered.
        app.await(() -> log.recapLogs.length() > 0 && !server.calls("GetDriverLogDetail").isEmpty() && !log.loadingBar.isShown() && app.answered(), 20000);
    }

    /** The shown rows as "status start-end duration" (start and end "HH:mm"). */
    private String rows() {
        StringBuilder out = new StringBuilder();
        for (Object row : log.driverList) {
            LogEntry2 entry = (LogEntry2) row;
            // Characters 11 to 16 of a "yyyy-MM-ddTHH:mm:ss" start are its HH:mm, so a row reads
            // like "4 03:00 01:00; ".
            out.append(entry.statusId).append(' ').append(entry.startTime, 11, 16).append(' ').append(entry.duration).append("; ");
        }
        return out.toString();
    }

    /** The graph's four totals in seconds: off duty, sleeper, driving, on duty. */
    private int[] totals() {
        // Each match captures H, M and S of one total label; 03:00:00 becomes 10800. The assert
        // fails if fewer than four labels are present.
        Matcher totals = Pattern.compile("class=\"label total\"[^>]*>(\\d+):(\\d+):(\\d+)<").matcher(graph());
        int[] seconds = new int[4];
        for (int i = 0; i < 4; i++) {
            assertTrue(totals.find());
            seconds[i] = Integer.parseInt(totals.group(1)) * 3600 + Integer.parseInt(totals.group(2)) * 60 + Integer.parseInt(totals.group(3));
        }
        return seconds;
    }

    private String graph() {
        return shadowOf(log.logWebView).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void graphHasOneSegmentPerStatusAndTotalsAddUp() throws Exception {
        open();
        String html = graph();
        // Splitting on the horizontal-line marker and subtracting one counts those lines: one per
        // status, four here.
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
        // The four totals must cover midnight to now within 180 s.
        assertEquals(elapsed, seconds[0] + seconds[1] + seconds[2] + seconds[3], 180);
    }

    /** Opens the pad from the certify button ("sign now"). */
    private View pad() throws Exception {
        app.click("saveSignatureBtn").click("newSignBtn");
        return app.find("inkView");
    }

    /** Certifies the shown day with a signature drawn on the pad and waits until it is posted. */
    private void certify() throws Exception {
        View ink = pad();
        long t = SystemClock.uptimeMillis();
        // One stroke of three events 50 ms apart: down at (10,10), move to (120,60), up at
        // (200,40).
        ink.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        ink.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 120, 60, 0));
        ink.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 200, 40, 0));
        app.click("signOkBtn").await(() -> !server.calls("CertifyLogOfflineNewAPI").isEmpty(), 20000);
    }

    @Test
    public void certifyWithDrawnSignatureIsStoredAndPosted() throws Exception {
        open(yesterdayAndToday());
        // Baseline, so the reload after the certify reply can be told apart from earlier loads.
        int detailCalls = server.calls("GetDriverLogDetail").size();
        certify();
        String today = midnight.toString("MM/dd/yyyy");
        JSONObject posted = new JSONArray(server.calls("CertifyLogOfflineNewAPI").get(0).body).getJSONObject(0);
        assertEquals(today, posted.getString("LogDate"));
        assertTrue(posted.getString("StringImage").length() > 50);
        DriverLogDatabase db = new DriverLogDatabase(context);
        assertEquals(today, ReportLogStore.loadShippingLog(11, db).getJSONObject(0).getString("LogDate"));
        // The signature stored in the recap for today must equal the one posted.
        assertEquals(posted.getString("StringImage"), ReportLogStore.findDayLog(ReportLogStore.loadRecap18Days(11, db), today).getString("LogSignImageInByte"));
        // The day reloads after the reply and stays today's, with its totals.
        app.await(() -> server.calls("GetDriverLogDetail").size() > detailCalls && app.answered(), 20000);
        // The last row's duration runs until now, so only its start is checked.
        assertTrue(rows(), rows().startsWith("1 00:00 03:00; 4 03:00 01:00; 3 04:00 03:00; 2 07:00 "));
        assertEquals(4, log.driverList.size());
        assertEquals(3 * 3600, totals()[2]);
    }

    @Test
    public void emptyPadIsRefused() throws Exception {
        open();
        pad();
        app.click("signOkBtn");
        // Lets 500 ms pass to give any post time to happen.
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
        // The title and the request count are kept to show the refused arrow changes neither.
        String title = log.statusLabel.getText().toString();
        int detailCalls = server.calls("GetDriverLogDetail").size();
        app.click("nextDateBtn");
        app.await(() -> false, 500);
        assertEquals(midnight.toString("MM/dd/yyyy"), log.logDate2);
        assertEquals(title, log.statusLabel.getText().toString());
        assertEquals(detailCalls, server.calls("GetDriverLogDetail").size());
        // A certify after it leaves today's totals as they were, the open status running until now.
        certify();
        // Read right after the certify, before the reload, and then again after it.
        assertArrayEquals(new int[]{3 * 3600, 3 * 3600, 3600}, new int[]{totals()[0], totals()[2], totals()[3]});
        app.await(() -> server.calls("GetDriverLogDetail").size() > detailCalls && app.answered(), 20000);
        int[] seconds = totals();
        assertArrayEquals(new int[]{3 * 3600, 3 * 3600, 3600}, new int[]{seconds[0], seconds[2], seconds[3]});
        assertEquals((DateTime.now().getMillis() - midnight.getMillis()) / 1000, seconds[0] + seconds[1] + seconds[2] + seconds[3], 180);
    }

    static void online(boolean on) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Connected Wi-Fi when on; a null active network when off.
        shadowOf(manager).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** With yesterday's statuses kept too, the first view (offline) holds today's rows alone, each with its own span. */
    @Test
    public void firstViewHoldsTodaysRowsAloneWithTheirSpans() throws Exception {
        app = AppDriver.start().login("alex", "secret", null, null);
        // Turned off after login but before the log is shown, so the first view must come from the
        // device alone; the last assert checks that no detail was requested.
        online(false);
        show(yesterdayAndToday());
        assertTrue(rows(), rows().startsWith("1 00:00 03:00; 4 03:00 01:00; 3 04:00 03:00; 2 07:00 "));
        assertEquals(4, log.driverList.size());
        int[] seconds = totals();
        assertEquals(3 * 3600, seconds[0]);
        assertEquals(3 * 3600, seconds[2]);
        assertEquals(3600, seconds[3]);
        assertEquals((DateTime.now().getMillis() - midnight.getMillis()) / 1000, seconds[0] + seconds[1] + seconds[2] + seconds[3], 180);
        assertTrue(server.calls("GetDriverLogDetail").isEmpty());
    }

    /** Once the recap is in, the previous-day arrow shows yesterday and the next-day arrow today again. */
    @Test
    public void arrowsShowThePreviousDayAndTodayAgain() throws Exception {
        open(yesterdayAndToday());
        String yesterday = midnight.minusDays(1).toString("MM/dd/yyyy");
        app.click("previousDate");
        // The last off duty runs 13:00 to midnight, 11 h, not to the current time.
        String yesterdayRows = "1 00:00 06:00; 3 06:00 05:00; 4 11:00 02:00; 1 13:00 11:00; ";
        // The day's reply is in once every request is answered (the kept log draws the day first).
        app.await(() -> rows().equals(yesterdayRows) && searched(yesterday) && app.answered(), 20000);
        assertEquals(yesterday, log.logDate2);
        // Characters 3 to 5 of MM/dd/yyyy are the day of the month, expected in the label before "
        // (".
        assertTrue(log.statusLabel.getText().toString(), log.statusLabel.getText().toString().contains(" " + yesterday.substring(3, 5) + " ("));
        assertEquals(yesterdayRows, rows());
        assertArrayEquals(new int[]{17 * 3600, 0, 5 * 3600, 2 * 3600}, totals());

        // Four rows means today's entries are shown again.
        app.click("nextDateBtn").await(() -> log.driverList.size() == 4 && app.answered(), 20000);
        assertEquals(midnight.toString("MM/dd/yyyy"), log.logDate2);
        assertTrue(rows(), rows().startsWith("1 00:00 03:00; 4 03:00 01:00; 3 04:00 03:00; 2 07:00 "));
    }

    /** Offline the previous-day arrow draws yesterday from the kept log: its last status ends at midnight, not now. */
    @Test
    public void offlinePreviousDayEndsAtMidnight() throws Exception {
        open(yesterdayAndToday());
        // Offline after the first load, so yesterday can only come from the kept log.
        online(false);
        app.click("previousDate").await(() -> false, 500);
        assertEquals("1 00:00 06:00; 3 06:00 05:00; 4 11:00 02:00; 1 13:00 11:00; ", rows());
        assertArrayEquals(new int[]{17 * 3600, 0, 5 * 3600, 2 * 3600}, totals());
    }

    private boolean searched(String day) {
        for (FleetServer.Request r : server.calls("GetDriverLogDetail")) if (day.equals(r.param("ELDSearchDate"))) return true;
        return false;
    }

    /** The recap lists the cycle's days with the hours worked on each (today: on duty 1 h and driving 3 h). */
    @Test
    public void recapListsTheDaysHoursWorked() throws Exception {
        open();
        app.click("showHideRecapBtn");
        assertEquals(View.VISIBLE, log.recapLay.getVisibility());
        Adapter days = log.dutyListView.getAdapter();
        // The adapter lists 8 days, and the last, index 7, is today.
        assertEquals(8, days.getCount());
        CycleDay today = (CycleDay) days.getItem(7);
        assertEquals(midnight.toString("MMM dd", Locale.US), today.date);
        // On duty 1 h plus driving 3 h gives 04:00.
        assertEquals("04:00", today.hoursWorked);
        // The "Hours worked" header stands over its column.
        log.recapLay.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        log.recapLay.layout(0, 0, 1080, log.recapLay.getMeasuredHeight());
        assertEquals(left(log.dutyListView.getChildAt(0).findViewById(R.id.rowCol3)), left(log.hourRecapTV));
    }

    /** A view's left edge within the recap. */
    private int left(View view) {
        // Adds up getLeft() up the parent chain, with recapLay itself counting as 0.
        return view == log.recapLay ? 0 : view.getLeft() + left((View) view.getParent());
    }

    /** With short haul on, the recap's drive, shift and cycle time left are the clocks' (tab 0) at the same moment. */
    @Test
    public void recapFiguresAreTheClocks() throws Exception {
        // Freezing the clock makes both tabs compute their figures at the same instant.
        DateTimeUtils.setCurrentMillisFixed(DateTimeUtils.currentTimeMillis());
        app = AppDriver.start().login("alex", "secret", null, null);
        // Set before the log is shown, so both screens compute with short haul on.
        AppSettings.setShortHaulEnabled(context, true);
        show(today());
        awaitServer();
        app.click("showHideRecapBtn");
        TabAct.tabHost.setCurrentTab(0);
        app.idle();
        // The DriverLogFragment2 sits in a child fragment manager, so the search goes one level
        // down.
        for (Fragment f : ((TabAct) app.current).getSupportFragmentManager().getFragments()) {
            for (Fragment child : f.getChildFragmentManager().getFragments()) {
                if (child instanceof DriverLogFragment2) ((DriverLogFragment2) child).reload(true);
            }
        }
        assertEquals(((TextView) app.find("driveTimeTV")).getText().toString(), log.totalHrsSinceTV.getText().toString());
        assertEquals(((TextView) app.find("shiftTimeTV")).getText().toString(), log.hrsWorkedTV.getText().toString());
        // The usage text ends with " R " followed by the cycle time left shown in the recap.
        assertTrue(((TextView) app.find("usageTV")).getText().toString().endsWith(" R " + log.leftCycleTV.getText()));
    }

    /**
     * At 21:00 of the driver (UTC-5), with the phone in another zone, the log opens on the driver's day from
     * 00:00: the off duty begun the day before, on duty from 08:00, and driving from 20:00 drawn until the driver's now.
     */
    private void driversDayAt21(String phoneZone) throws Exception {
        // Only the phone's zones move; the driver's own offset is set to -5 on the server.
        TimeZone.setDefault(TimeZone.getTimeZone(phoneZone));
        DateTimeZone.setDefault(DateTimeZone.forID(phoneZone));
        server.accountById("11").offsetHours = "-5";
        // The driver's midnight at UTC-5; the clock is then fixed at 21:00 of that day.
        DateTime day = new DateTime(2026, 3, 2, 0, 0, DateTimeZone.forOffsetHours(-5));
        DateTimeUtils.setCurrentMillisFixed(day.plusHours(21).getMillis());
        // The off duty starts the day before, and the driving has equal start and end at 20:00.
        open(new JSONArray().put(entry(1, 1, day.minusDays(1), day.plusHours(8))).put(entry(2, 4, day.plusHours(8), day.plusHours(20)))
                .put(entry(3, 3, day.plusHours(20), day.plusHours(20))));
        // Off duty is clipped to begin at 00:00, and the driving is drawn to the driver's now,
        // 20:00 to 21:00 (01:00).
        app.await(() -> rows().equals("1 00:00 08:00; 4 08:00 12:00; 3 20:00 01:00; ") && app.answered(), 20000);
        assertEquals("03/02/2026", log.logDate2);
        assertEquals("1 00:00 08:00; 4 08:00 12:00; 3 20:00 01:00; ", rows());
        // 8 h off duty, no sleeper, 1 h driving, 12 h on duty.
        assertArrayEquals(new int[]{8 * 3600, 0, 3600, 12 * 3600}, totals());
        // The recap's hours worked count the open driving's part of the day.
        app.click("showHideRecapBtn");
        // 12 h on duty plus 1 h of open driving gives 13:00.
        assertEquals("13:00", ((CycleDay) log.dutyListView.getAdapter().getItem(7)).hoursWorked);
    }

    @Test
    public void phoneAtUtcOpensTheDriversDay() throws Exception {
        driversDayAt21("UTC");
    }

    @Test
    public void phoneAtChicagoDrawsTheOpenEntryToTheDriversNow() throws Exception {
        driversDayAt21("America/Chicago");
    }

    /** The day's odometer readings on the server are listed, one row each, with their total. */
    @Test
    public void odometerReadingsAreListed() throws Exception {
        String time = "yyyy-MM-dd'T'HH:mm:ss";
        // The two readings' TotalKM values, 150 and 80, add up to the "230.00 km" awaited below.
        DayLogEndpoints.of(server).odometers.put("11", new JSONArray()
                .put(new JSONObject().put("VehicleNumber", "T1").put("StartOdometer", "100").put("EndOdometer", "250").put("TotalKM", "150")
                        .put("TotalMiles", "93.21").put("CreatedDate", midnight.plusHours(4).toString(time)))
                .put(new JSONObject().put("VehicleNumber", "T2").put("StartOdometer", "300").put("EndOdometer", "380").put("TotalKM", "80")
                        .put("TotalMiles", "49.71").put("CreatedDate", midnight.plusHours(6).toString(time))));
        open();
        app.await(() -> log.totalDisOdoTV.getText().toString().equals("230.00 km"), 10000);
        Adapter readings = log.drivingListView.getAdapter();
        assertEquals(2, readings.getCount());
        assertEquals("T1", ((TripRow) readings.getItem(0)).vehicleNumber);
        assertEquals("80", ((TripRow) readings.getItem(1)).totalKm);
    }

    /** A team's log names the co-driver. */
    @Test
    public void teamLogNamesTheCoDriver() throws Exception {
        // Same offset as account 11, so both drivers share one day.
        server.addAccount("12", "sam", "pass2", "Sam Lee").offsetHours = server.accountById("11").offsetHours;
        app = AppDriver.start().login("alex", "secret", "sam", "pass2");
        show(today());
        awaitServer();
        assertEquals("Sam Lee", log.certifyCoDriverNameTV.getText().toString());
    }

    /** A status made on the duty-status tab is on the server's log, so it stays once the server answers. */
    @Test
    public void statusFromTheStatusTabStaysAfterTheServersAnswer() throws Exception {
        app = AppDriver.start().login("alex", "secret", null, null);
        TabAct.tabHost.setCurrentTab(0);
        app.idle();
        // The wait lasts until the server holds a record under that name, meaning the new status
        // was uploaded.
        app.click("onDutyBtn").await(() -> !SyncEndpoints.of(server).records("UpdateOfflineDriverLog_Updated").isEmpty(), 10000);
        logTab();
        awaitServer();
        app.await(() -> false, 500);
        // Off duty from 00:00, then an on-duty row only minutes long.
        assertTrue(rows(), rows().matches("1 00:00 \\d\\d:\\d\\d; 4 \\d\\d:\\d\\d 00:0\\d; "));
    }

    /** A suggested edit the driver accepts (side menu) becomes the server's log of its day. */
    @Test
    public void acceptedSuggestedEditIsTheDaysLogOnTheServer() throws Exception {
        app = AppDriver.start().login("alex", "secret", null, null);
        // Kept so app.current can be set back once the review activity finishes.
        Activity tabs = app.current;
        DriverLogHelper.saveDriverLog(11, new DriverLogDatabase(context), today());
        SyncEndpoints.of(server).driverLogs.put("11", today());
        // The suggested day is off duty 00:00 to 05:00 and then on duty until now, ids 21 and 22.
        JSONArray suggested = new JSONArray().put(entry(21, 1, midnight, midnight.plusHours(5))).put(entry(22, 4, midnight.plusHours(5), DateTime.now()));
        ScreensBEndpoints.of(server).suggestions.put("11", new ArrayList<>(List.of(
                new JSONObject().put("SuggestedEditId", "S1").put("Remarks", "Pre-trip on duty").put("DriverLogModel", suggested))));
        app.menu(R.string.suggested_edits);
        // Moves app.current to the activity the menu item started.
        app.follow();
        Activity review = app.current;
        app.await(() -> review.findViewById(R.id.acceptSuggestedBtn).isShown(), 10000);
        review.findViewById(R.id.acceptSuggestedBtn).performClick();
        app.await(review::isFinishing, 10000);
        app.current = tabs;
        logTab();
        awaitServer();
        app.await(() -> false, 500);
        // The shown day must be the suggestion, not the four entries stored at login.
        assertTrue(rows(), rows().startsWith("1 00:00 05:00; 4 05:00 "));
        assertEquals(2, log.driverList.size());
    }
}
