/*
 * Drives the app through login against a local FleetServer on a fixed Joda clock and checks the
 * hours-of-service clocks, the cycle usage and the violations they raise. Each test sets the
 * account's cycle id, logs in, then alternates `at` (move the frozen clock) with duty-status
 * clicks, so every status change is stamped with the time last set. `clocks().reload(true)`
 * recomputes the clocks at the current fixed time before the text views are read. Violations are
 * checked in three places: the open log entry in the local database, the notification history, and
 * the status records the server received.
 */
package com.als.logistic;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.als.standin.FleetServer;
import com.als.standin.SyncEndpoints;

import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.joda.time.DateTimeZone;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;

import app.config.AppUtils;
import app.cycle.DriverDataStore;
import app.driverlog.DriverLogDatabase;
import app.driverlog.DriverLogHelper;
import app.obd.SessionSettings;
import app.sync.AppSettings;
import app.ui.DashboardFragment;
import app.ui.DriverLogFragment;
import app.ui.DriverLogFragment2;
import app.ui.DutyStatusFragment;
import app.ui.NotificationFragment;
import prefs.PreferenceStore;

/** The HOS clocks of the duty-status tab and the summary's cycle switch, from the login on. */
@RunWith(RobolectricTestRunner.class)
public class HosClocksTest {
    /**
     * Started fresh before each test and stopped after it, so server state such as calls, records
     * and cycle ids never carries over between tests.
     */
    private FleetServer server;
    private AppDriver app;
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void login() throws Exception {
        server = new FleetServer();
        // Account id "11" is the driver id the helpers below pass to the database (11) and the
        // server maps.
        server.addAccount("11", "alex", "secret", "Alex Morgan");
        server.start();
        // A device id, as every phone has (the login sends it as IMEINumber).
        android.provider.Settings.Secure.putString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "device-7");
        // Default start time, 05:30 UTC (00:30 at UTC-5); tests that need an earlier history move
        // the clock back before calling login.
        at("2026-03-02T05:30:00");
    }

    /**
     * The cycle id is written to the server account before login so the app receives that cycle in
     * the login answer; "4" shows as USA 70/8 and "1" as C 70/7 in the assertions below.
     */
    private void login(String cycleId) throws Exception {
        server.accountById("11").cycleId = cycleId;
        app = AppDriver.start().login("alex", "secret", null, null);
    }

    @After
    public void stop() {
        // Without restoring the system clock, the frozen time would leak into every later test in
        // the same JVM.
        DateTimeUtils.setCurrentMillisSystem();
        server.stop();
    }

    /**
     * The argument is parsed as UTC, so "14:30" here is 09:30 for the driver at UTC-5.
     */
    private void at(String utc) {
        DateTimeUtils.setCurrentMillisFixed(new DateTime(utc, DateTimeZone.UTC).getMillis());
    }

    @Test
    public void clocksShowTheEnginesRemainingDriveAndShiftTime() throws Exception {
        login("4");
        // USA 70/8, driver at UTC-5: off duty from 00:30, driving 09:30-13:30, on duty since then; now 15:00.
        app.click("offDutyBtn");
        // Off duty from 05:30 UTC to 14:30 UTC, then driving until 18:30: four hours of driving.
        at("2026-03-02T14:30:00");
        app.click("drivingBtn");
        at("2026-03-02T18:30:00");
        app.click("onDutyBtn");
        at("2026-03-02T20:00:00");
        DriverLogFragment2 clocks = null;
        // Same search as clocks(), but keeps the last match rather than the first.
        for (Fragment f : ((TabAct) app.current).getSupportFragmentManager().getFragments()) {
            for (Fragment child : f.getChildFragmentManager().getFragments()) {
                if (child instanceof DriverLogFragment2) clocks = (DriverLogFragment2) child;
            }
        }
        clocks.reload(true);
        DateTime utcNow = AppUtils.now();
        // Recomputes the limits with the same helper the screen uses, so the screen is checked
        // against the engine and not only against fixed strings.
        SessionSettings engine = DriverLogHelper.buildLogReport(utcNow.minusHours(5), utcNow, -5, 4, AppUtils.hasRestBreak(app.current),
                11, 4, false, false, false, AppSettings.getCycleType(context), new DriverLogDatabase(context), (TabAct) app.current);
        assertEquals(AppUtils.formatMinutes((int) engine.drivingRemaining / 60), text("driveTimeTV"));
        assertEquals(AppUtils.formatMinutes((int) engine.windowRemaining / 60), text("shiftTimeTV"));
        // Eleven-hour driving limit minus four hours driven gives 07:00.
        assertEquals("07:00", text("driveTimeTV"));
        assertEquals("USA 70/8", text("cycleNameTV"));
    }

    @Test
    public void clocksShowTheServersLogRightAfterLogin() throws Exception {
        // The server holds the driver's log (UTC-5): on duty from 12:00 to now, 15:00; the phone has none before login.
        at("2026-03-02T20:00:00");
        // Noon at UTC-5 is 17:00 UTC, and the frozen clock reads 20:00 UTC, so the entry spans
        // exactly the three hours up to now.
        DateTime noon = new DateTime("2026-03-02T12:00:00", DateTimeZone.forOffsetHours(-5));
        com.als.standin.SyncEndpoints.of(server).driverLogs.put("11", new org.json.JSONArray().put(DayLogTest.entry(1, 4, noon, noon.plusHours(3))));
        login("4");
        // 70-hour cycle minus the three on-duty hours gives R 67:00; the 14-hour shift minus the
        // same three hours gives the 11:00 below.
        assertEquals("U 03:00 R 67:00", text("usageTV"));
        assertEquals("11:00", text("shiftTimeTV"));
    }

    @Test
    public void cycleSwitchIsRefusedWhileMovingAndOfferedWhenStopped() throws Exception {
        login("4");
        app.click("menuBtn");
        app.menu(R.string.summary);
        // The fragment transaction waits for the next frame (the clock moves in await).
        app.await(() -> app.current.findViewById(R.id.EldTitleTV) != null && text("EldTitleTV").length() > 0, 5000);
        CompoundButton cycleSwitch = (CompoundButton) app.find("cycleSwitch");
        assertEquals(context.getString(R.string.summary), text("EldTitleTV"));

        // With motion set, pressing the switch must not open a popup; it shows a snackbar instead.
        AppSettings.setVehicleInMotion(context, true);
        press(cycleSwitch);
        assertNull(ShadowPopupMenu.getLatestPopupMenu());
        String bar = "";
        // Polls up to 800 steps of 10 ms on the main looper (8 s of looper time) until the
        // snackbar text appears; text(int) returns "" while the snackbar view is missing.
        for (int i = 0; i < 800 && !bar.startsWith("Vehicle speed is"); i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
            bar = text(com.google.android.material.R.id.snackbar_text);
        }
        assertTrue(bar.startsWith("Vehicle speed is"));

        AppSettings.setVehicleInMotion(context, false);
        press(cycleSwitch);
        android.widget.PopupMenu offered = ShadowPopupMenu.getLatestPopupMenu();
        // Menu item id 3 is the one titled USA 60/7, and choosing it sends ChangeDriverCycle.
        assertEquals("USA 60/7", offered.getMenu().findItem(3).getTitle().toString());
        shadowOf(offered).getOnMenuItemClickListener().onMenuItemClick(offered.getMenu().findItem(3));
        app.await(() -> !server.calls("ChangeDriverCycle").isEmpty(), 10000);
        // The server account, the local preference and the marquee must all show cycle "3" after
        // the change is answered.
        assertEquals("3", server.accountById("11").cycleId);
        assertEquals("3", PreferenceStore.getCycleId(context, 0));
        assertEquals("USA 60/7", text("marqueeCycleTV"));
    }

    @Test
    public void fourWorkingDaysCountInTheCycleAndTheBreakClockRunsDown() throws Exception {
        login("4");
        // USA 70/8, UTC-5: 10.5, 8.5 and 8.5 hours on duty on three days, then 3 hours of driving and 3 on duty.
        for (String[] day : new String[][]{{"02", "22:30"}, {"03", "20:30"}, {"04", "20:30"}}) {
            // On duty 12:00–22:30 UTC on the first day (10.5 h), then 12:00–20:30 on the next two
            // (8.5 h each): 27.5 h before the working day that follows.
            at("2026-03-" + day[0] + "T12:00:00");
            app.click("onDutyBtn");
            at("2026-03-" + day[0] + "T" + day[1] + ":00");
            app.click("offDutyBtn");
        }
        at("2026-03-05T12:00:00");
        app.click("drivingBtn");
        at("2026-03-05T15:00:00");
        clocks().reload(true);
        // Three hours of driving leave 8 − 3 = 05:00 on the break clock.
        assertEquals("05:00", text("breakTimeTV"));
        app.click("onDutyBtn");
        at("2026-03-05T18:00:00");
        clocks().reload(true);
        // 27.5 + 3 + 3 = 33.5 h used, and 70 − 33.5 = 36.5 remaining; the break clock keeps
        // running through the on-duty hours (8 − 6 = 02:00), while drive is 11 − 3 and shift is 14
        // − 6, both 08:00.
        assertEquals("U 33:30 R 36:30", text("usageTV"));
        assertEquals("02:00", text("breakTimeTV"));
        assertEquals("08:00", text("driveTimeTV"));
        assertEquals("08:00", text("shiftTimeTV"));
        // No limit has been reached yet, so no notification is stored.
        assertEquals("[]", notified());
        // The summary screen must show the same remaining cycle, break and drive figures as the
        // clocks.
        app.menu(R.string.summary);
        app.await(() -> app.current.findViewById(R.id.cycleTV) != null, 5000);
        assertEquals("36:30", text("cycleTV"));
        assertEquals("02:00", text("breakTV"));
        assertEquals("08:00", text("driveTV"));
    }

    @Test
    public void canadaClocksOnBothCyclesFollowTheSwitch() throws Exception {
        login("1");
        // C 70/7: off duty, then 5 hours of driving.
        app.click("offDutyBtn");
        // Off duty 05:30–09:00 UTC, then five hours of driving to 14:00.
        at("2026-03-02T09:00:00");
        app.click("drivingBtn");
        at("2026-03-02T14:00:00");
        clocks().reload(true);
        SessionSettings engine = clocks().hosLimits;
        // The Canadian 13-hour daily driving limit minus five hours is 8 h, allowed to differ by
        // up to a minute.
        assertEquals(8 * 3600.0, engine.drivingRemaining, 60.0);
        assertEquals(AppUtils.formatMinutes((int) engine.drivingRemaining / 60), text("driveTimeTV"));
        assertEquals(AppUtils.formatMinutes((int) engine.windowRemaining / 60), text("shiftTimeTV"));
        assertEquals("C 70/7", text("cycleRuleTV"));
        assertEquals("U 05:00 R 65:00", text("cycleUsageTV"));

        app.menu(R.string.summary);
        app.await(() -> app.current.findViewById(R.id.cycleSwitch) != null, 5000);
        press((CompoundButton) app.find("cycleSwitch"));
        android.widget.PopupMenu offered = ShadowPopupMenu.getLatestPopupMenu();
        // Item id 2 switches to C 120/14; the summary reflects it at once, with 120 − 5 = 115:00
        // left.
        shadowOf(offered).getOnMenuItemClickListener().onMenuItemClick(offered.getMenu().findItem(2));
        assertEquals("C 120/14", text("marqueeCycleTV"));
        assertEquals("115:00", text("cycleTV"));
        assertEquals(text("driveTimeTV"), text("driveTV"));
        // The duty-status clocks only show the new cycle after a reload.
        clocks().reload(true);
        assertEquals("C 120/14", text("cycleRuleTV"));
        assertEquals("U 05:00 R 115:00", text("cycleUsageTV"));
    }

    @Test
    public void usViolationsAreRecordedOnTheLogAndNotified() throws Exception {
        // 18 hours off, then driving from 07:00 local with no break.
        at("2026-03-01T18:00:00");
        login("4");
        app.click("offDutyBtn");
        at("2026-03-02T12:00:00");
        app.click("drivingBtn");
        at("2026-03-02T20:45:00");
        clocks().reload(true);
        // At 20:45, 8 h 45 min of driving with no break exhausts the 8-hour break clock; the
        // violation began at 12:00 + 8 h = 20:00.
        assertEquals("00:00", text("breakTimeTV"));
        assertEquals("30-minute break;", openEntry().getString("ViolationReason"));
        assertTrue(openEntry().getBoolean("IsViolation"));
        assertEquals("[30-minute break]", notified());
        // The open entry is split where the violation began (8 h of driving) and that part is sent as a status record;
        // the daily log, drawn from the server's day, shows it as a violation.
        assertEquals("2026-03-02T20:00:00", openEntry().getString("UTCStartDateTime"));
        app.await(() -> sentViolations().length() > 0, 10000);
        assertEquals("2026-03-02T20:00:00 30-minute break;", sentViolations());
        assertTrue(dayLogShowsAViolation());
        // The Alerts tab lists the notification history as it is each time it is shown.
        TabAct.tabHost.setCurrentTab(4);
        assertEquals(1, screen(NotificationFragment.class).notifications.size());
        TabAct.tabHost.setCurrentTab(0);
        // The notification's UTC send date holds the UTC time (20:45), not the driver's 15:45.
        assertTrue(DriverDataStore.loadNotificationHistory(11, new DriverLogDatabase(context)).getJSONObject(0).getString("UTCSendDate").startsWith("2026-03-02T20:45:00"));

        // By 00:00 UTC, twelve hours of driving exceed the 11-hour limit, so the open entry's
        // reason now also names it.
        at("2026-03-03T00:00:00");
        clocks().reload(true);
        assertEquals("00:00", text("driveTimeTV"));
        assertTrue(openEntry().getString("ViolationReason"), openEntry().getString("ViolationReason").contains("11-hour driving limit;"));
        app.await(() -> sentViolations().contains("11-hour driving limit;"), 10000);
        assertTrue(sentViolations(), sentViolations().endsWith("2026-03-03T00:00:00 " + openEntry().getString("ViolationReason")));
        // Each violation is notified once.
        assertTrue(notified(), notified().contains("11-hour driving limit") && notified().split(",").length == 2);
        TabAct.tabHost.setCurrentTab(4);
        assertEquals(2, screen(NotificationFragment.class).notifications.size());
        // The history is newest first: the Alerts tab lists the 11-hour limit above the earlier break.
        assertTrue(notified(), notified().startsWith("[11-hour driving limit"));
        assertTrue(screen(NotificationFragment.class).notifications.get(0).title.startsWith("11-hour driving limit"));
    }

    /** A violation from the open entry's start (12 h on duty, then driving: the 30-minute break) is sent too. */
    @Test
    public void violationFromTheOpenEntrysStartIsSent() throws Exception {
        // Off duty until 10:00 UTC, on duty 10:00–22:00, then driving from 22:00; the break clock
        // has already run out when driving starts, so the violation starts at the open entry's own
        // start.
        at("2026-03-01T18:00:00");
        login("4");
        app.click("offDutyBtn");
        at("2026-03-02T10:00:00");
        app.click("onDutyBtn");
        at("2026-03-02T22:00:00");
        app.click("drivingBtn");
        at("2026-03-02T23:00:00");
        clocks().reload(true);
        assertEquals("00:00", text("breakTimeTV"));
        // The entry is not split here, because the violation starts exactly at its start time.
        assertEquals("2026-03-02T22:00:00 30-minute break;", openEntry().getString("UTCStartDateTime") + " " + openEntry().getString("ViolationReason"));
        app.await(() -> sentViolations().length() > 0, 10000);
        assertEquals("2026-03-02T22:00:00 30-minute break;", sentViolations());
        assertTrue(dayLogShowsAViolation());
    }

    /** With adverse driving on (Canada, 2 h more), 13.5 h of driving is no violation; past 15 h it is. */
    @Test
    public void canadaAdverseDrivingViolationComesTwoHoursLater() throws Exception {
        // Login on cycle "1", then on duty from 06:00 UTC, and at 06:10 a remark and the secondary
        // exception checkbox are confirmed, which starts the adverse driving allowance.
        at("2026-03-01T18:00:00");
        login("1");
        app.click("offDutyBtn");
        at("2026-03-02T06:00:00");
        app.click("onDutyBtn");
        at("2026-03-02T06:10:00");
        app.type("remarksEditText", "Snow storm");
        press(((DutyStatusFragment) clocks().getParentFragment()).secondaryExceptionCheck);
        app.click("confirmPopupButton");
        at("2026-03-02T06:30:00");
        app.click("drivingBtn");
        at("2026-03-02T20:00:00");
        clocks().reload(true);
        // Driving from 06:30 to 20:00 is 13.5 h; a 13-hour limit plus 2 hours is 15 h, leaving
        // 01:30.
        assertEquals("01:30", text("driveTimeTV"));
        assertFalse(openEntry().optBoolean("IsViolation"));
        assertEquals("[]", notified());
        at("2026-03-02T21:45:00");
        clocks().reload(true);
        assertTrue(notified(), notified().contains("Daily driving limit"));
        app.await(() -> sentViolations().contains("Daily driving limit;"), 10000);
        // Driving passes 15 hours at 06:30 + 15 h = 21:30, where the sent record starts.
        assertTrue(sentViolations(), sentViolations().startsWith("2026-03-02T21:30:00 " + openEntry().getString("ViolationReason")));
    }

    /** The daily log tab, drawn from the server's day, shows a violation. */
    private boolean dayLogShowsAViolation() throws Exception {
        TabAct.tabHost.setCurrentTab(2);
        // Tab 2's daily log draws from the server's GetDriverLogDetail answer; the wait also needs
        // app.answered() so the page has been rendered from that answer.
        app.await(() -> !server.calls("GetDriverLogDetail").isEmpty() && app.answered(), 20000);
        // Violation time is drawn in the log's HTML with the "event line-red" class.
        boolean shown = shadowOf(screen(DriverLogFragment.class).logWebView).getLastLoadDataWithBaseURL().data.contains("class=\"event line-red\"");
        TabAct.tabHost.setCurrentTab(0);
        return shown;
    }

    private <T extends Fragment> T screen(Class<T> type) {
        // Searches only the top-level fragments; get() throws if none of the requested type is
        // attached.
        return type.cast(((TabAct) app.current).getSupportFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().get());
    }

    @Test
    public void canadaDailyDrivingViolationIsRecordedAndNotified() throws Exception {
        at("2026-03-01T18:00:00");
        login("1");
        app.click("offDutyBtn");
        at("2026-03-02T06:00:00");
        app.click("drivingBtn");
        // Driving 06:00–19:30 UTC is 13.5 h, past the 13-hour daily limit reached at 19:00, where
        // the sent record starts.
        at("2026-03-02T19:30:00");
        clocks().reload(true);
        assertEquals("00:00", text("driveTimeTV"));
        assertTrue(openEntry().getString("ViolationReason"), openEntry().getString("ViolationReason").contains("Daily driving limit;"));
        assertTrue(notified(), notified().contains("Daily driving limit"));
        app.await(() -> sentViolations().contains("Daily driving limit;"), 10000);
        assertTrue(sentViolations(), sentViolations().startsWith("2026-03-02T19:00:00 "));
    }

    /** The status records the server received that carry a violation, as "UTC start reason". */
    private String sentViolations() {
        StringBuilder sent = new StringBuilder();
        for (org.json.JSONObject record : SyncEndpoints.of(server).records("UpdateOfflineDriverLog_Updated")) {
            // Records are joined with no separator, so with several violations the string runs
            // them together; tests use contains, startsWith or endsWith for that case.
            if (record.optString("IsViolation").equals("true")) sent.append(record.optString("UTCDateTime")).append(' ').append(record.optString("ViolationReason"));
        }
        return sent.toString();
    }

    private org.json.JSONObject openEntry() throws Exception {
        // The last element is taken as the open (most recent) entry; an empty log would throw
        // here.
        org.json.JSONArray logs = DriverLogHelper.getDriverLogDetails(11, new DriverLogDatabase(context));
        return logs.getJSONObject(logs.length() - 1);
    }

    /** The titles in the notification history (the notifications tab's list), newest first. */
    private String notified() {
        org.json.JSONArray history = DriverDataStore.loadNotificationHistory(11, new DriverLogDatabase(context));
        java.util.List<String> titles = new java.util.ArrayList<>();
        // A JSON list such as "[11-hour driving limit, 30-minute break]"; the order is the stored
        // one, newest first.
        for (int i = 0; i < history.length(); i++) titles.add(history.optJSONObject(i).optString("Title"));
        return titles.toString();
    }

    private DriverLogFragment2 clocks() {
        // The clocks sit as a child of a top-level fragment, so both levels are searched, and the
        // first match is returned.
        for (Fragment f : ((TabAct) app.current).getSupportFragmentManager().getFragments()) {
            for (Fragment child : f.getChildFragmentManager().getFragments()) {
                if (child instanceof DriverLogFragment2) return (DriverLogFragment2) child;
            }
        }
        throw new AssertionError("no clocks");
    }

    private static void press(CompoundButton button) {
        // The button reads as pressed while its click runs, as with a finger tap.
        button.setPressed(true);
        button.performClick();
        button.setPressed(false);
    }

    private String text(String idName) {
        // Throws if the id's view is missing or is not a TextView.
        return ((TextView) app.find(idName)).getText().toString();
    }

    private String text(int id) {
        // Returns "" for a missing view, so it can be polled while a view such as a snackbar is
        // still being created.
        View view = app.current.findViewById(id);
        return view == null ? "" : ((TextView) view).getText().toString();
    }
}
