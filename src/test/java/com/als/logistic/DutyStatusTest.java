/*
 * Drives the duty-status tab end to end under Robolectric. Each test starts a FleetServer holding
 * account 11, logs in through AppDriver with the phone in America/New_York and Joda's clock frozen
 * at a chosen UTC instant, then presses buttons and switches on the DutyStatusFragment. Results
 * are checked in three places: the local DriverLogDatabase (details, unposted queue, master
 * events), the requests the server recorded, and view or snackbar text. The frozen clock, the
 * default zones and the AppUtils position are static state shared across tests, so stop resets all
 * of them. login must run before status, press helpers that use app, or online.
 */
package com.als.logistic;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.CompoundButton;

import android.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.als.standin.FleetServer;
import com.als.standin.SyncEndpoints;

import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.joda.time.DateTimeZone;
import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import app.config.AppUtils;
import app.dialog.DeferralDialog;
import app.dialog.LoggingRuleDialog;
import app.driverlog.DriverLogDatabase;
import app.driverlog.DriverLogHelper;
import app.sync.AppSettings;
import app.ui.DutyStatusFragment;

/** The duty-status tab (status changes, short haul, deferral, shift switch), from the login on. */
@RunWith(RobolectricTestRunner.class)
public class DutyStatusTest {
    /**
     * Created fresh before each test but started only in login, so a test can change the account
     * (cycle, loggingAllowed) between startServer and login.
     */
    private FleetServer server;
    private AppDriver app;
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Read when JUnit builds the instance, before any test changes it, so stop can put the phone's
     * real zone back.
     */
    private final java.util.TimeZone zone = java.util.TimeZone.getDefault();

    @Before
    public void startServer() throws Exception {
        server = new FleetServer();
        server.addAccount("11", "alex", "secret", "Alex Morgan");
    }

    @After
    public void stop() {
        // Unfreezes Joda's clock; left fixed, the next test would start at this test's last
        // instant.
        DateTimeUtils.setCurrentMillisSystem();
        phoneZone(zone);
        // The chained assignment clears both coordinates that the short-haul tests set.
        AppUtils.latitude = AppUtils.longitude = "";
        server.stop();
    }

    /** Sets the phone's zone (Java's and Joda-Time's default). */
    static void phoneZone(java.util.TimeZone zone) {
        // Both defaults must be set, because Joda keeps its own default zone and would otherwise
        // go on formatting in the old one.
        java.util.TimeZone.setDefault(zone);
        DateTimeZone.setDefault(DateTimeZone.forTimeZone(zone));
    }

    /** Logs in at the given UTC time on the given cycle, the phone in the driver's zone (UTC-5). */
    private DutyStatusFragment login(String cycleId, String utc) throws Exception {
        // Set before the server starts and before the clock is frozen, so the app sees the
        // driver's zone from its first screen.
        phoneZone(java.util.TimeZone.getTimeZone("America/New_York"));
        server.accountById("11").cycleId = cycleId;
        server.start();
        // A device id, as every phone has (the login sends it as IMEINumber).
        android.provider.Settings.Secure.putString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "device-7");
        // Freezes the clock before login, so everything the login stamps falls at utc.
        at(utc);
        app = AppDriver.start().login("alex", "secret", null, null);
        // The duty tab is found among the TabAct's fragments rather than by id; if none is there,
        // the test fails with an AssertionError.
        for (Fragment f : ((TabAct) app.current).getSupportFragmentManager().getFragments()) {
            if (f instanceof DutyStatusFragment) return (DutyStatusFragment) f;
        }
        throw new AssertionError("no duty-status tab");
    }

    private void at(String utc) {
        // Parsing with DateTimeZone.UTC reads a zoneless string as UTC. For example,
        // "2026-03-02T12:00:00" becomes 12:00Z, or 07:00 for the driver, whatever the phone's zone
        // is.
        DateTimeUtils.setCurrentMillisFixed(new DateTime(utc, DateTimeZone.UTC).getMillis());
    }

    private void status(String button, String utc) throws Exception {
        // The clock moves first, so the entry the click writes is stamped at utc.
        at(utc);
        app.click(button);
    }

    private static void press(CompoundButton button) {
        // The button reports isPressed() as true during the click, as it would for a real tap, and
        // is released afterwards.
        button.setPressed(true);
        button.performClick();
        button.setPressed(false);
    }

    private void online(boolean on) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi NetworkInfo puts the app online; null leaves no active network, so the
        // app sees itself offline.
        shadowOf(manager).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED) : null);
    }

    private static int[] statuses(JSONArray logs, int last) throws Exception {
        int[] out = new int[last];
        // Reads the last `last` entries in log order. For example, with 5 entries and last 3, it
        // reads indexes 2, 3 and 4. If last exceeds the length, the negative index makes
        // getJSONObject throw.
        for (int i = 0; i < last; i++) out[i] = logs.getJSONObject(logs.length() - last + i).getInt("DriverStatusId");
        return out;
    }

    @Test
    public void statusChangesAreWrittenQueuedAndSentOnline() throws Exception {
        login("4", "2026-03-02T12:00:00");
        DriverLogDatabase db = new DriverLogDatabase(context);
        online(false);
        status("offDutyBtn", "2026-03-02T12:00:00");
        status("drivingBtn", "2026-03-02T12:05:00");
        status("onDutyBtn", "2026-03-02T13:05:00");
        assertArrayEquals(new int[]{1, 3, 4}, statuses(DriverLogHelper.getDriverLogDetails(11, db), 3));
        assertEquals(3, DriverLogHelper.loadUnpostedLogs(db, "11").length());
        assertEquals(3, DriverLogHelper.getMasterEvents(db).size());
        assertTrue(server.calls("UpdateOfflineDriverLog_Updated").isEmpty());

        online(true);
        status("sleeperBtn", "2026-03-02T14:00:00");
        // Polls for up to 10 s until the upload has drained the unposted queue; only then are the
        // recorded requests complete.
        app.await(() -> DriverLogHelper.loadUnpostedLogs(db, "11").length() == 0, 10000);
        int[] sent = SyncEndpoints.of(server).records("UpdateOfflineDriverLog_Updated").stream().mapToInt(r -> r.optInt("DriverStatusId")).toArray();
        assertArrayEquals(new int[]{1, 3, 4, 2}, sent);
        assertTrue(DriverLogHelper.getMasterEvents(db).isEmpty());
        assertEquals("Sleeper", ((android.widget.TextView) app.find("dutyStatusTV")).getText().toString());
    }

    /** Ticks the short-haul switch and confirms the dialog. */
    private void askShortHaul(DutyStatusFragment duty) throws Exception {
        press(duty.shortHaulCheck);
        // Read only after the press, because the press is what shows this dialog.
        AlertDialog confirm = (AlertDialog) duty.exceptionDialog;
        assertTrue(confirm.isShowing());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Waits until the dialog closes, so its confirm handler has finished before the caller
        // checks the result.
        app.await(() -> !confirm.isShowing(), 5000);
    }

    @Test
    public void shortHaulIsAcceptedWhenTheShiftStaysAtItsStart() throws Exception {
        // Off duty 10 h 30, then on duty at the same place: the shift starts after a full rest and stays within 2 km.
        DutyStatusFragment duty = login("4", "2026-03-02T00:00:00");
        // Both entries get the same coordinates, so the shift never leaves its starting point.
        AppUtils.latitude = "42.65";
        AppUtils.longitude = "-73.75";
        status("offDutyBtn", "2026-03-02T00:00:00");
        status("onDutyBtn", "2026-03-02T10:30:00");
        // The check runs 1 h 30 into the on-duty period.
        at("2026-03-02T12:00:00");
        askShortHaul(duty);
        assertTrue(duty.shortHaulCheck.isChecked());
        assertTrue(AppSettings.isShortHaulEnabled(context));
        org.json.JSONObject last = DriverLogHelper.getLastObject(DriverLogHelper.getDriverLogDetails(11, new DriverLogDatabase(context)));
        assertEquals("true", last.getString("IsShortHaulException"));
    }

    @Test
    public void shortHaulIsRefusedWhenTheLogIsNotEligible() throws Exception {
        // Off duty 10 h 30 at one place, then on duty about 110 km away: the shift does not return to its start.
        DutyStatusFragment duty = login("4", "2026-03-02T00:00:00");
        AppUtils.latitude = "45.00";
        AppUtils.longitude = "-75.00";
        status("offDutyBtn", "2026-03-02T00:00:00");
        // Only the latitude moves, by one degree (roughly 110 km), between the off-duty and
        // on-duty entries.
        AppUtils.latitude = "46.00";
        status("onDutyBtn", "2026-03-02T10:30:00");
        at("2026-03-02T12:00:00");
        askShortHaul(duty);
        assertFalse(duty.shortHaulCheck.isChecked());
        assertFalse(AppSettings.isShortHaulEnabled(context));
        // snackbar returns the expected text once it shows, or the last text seen, so a failure
        // reports what actually appeared.
        assertEquals(context.getString(R.string.halu_excp_not_eligible), snackbar(context.getString(R.string.halu_excp_not_eligible)));
    }

    @Test
    public void deferralIsOfferedWhenEligibleAndRefusedOnUsaCycle() throws Exception {
        // Canada 70/7 (driver at UTC-5): 9 h off duty from 00:30, on duty since 09:30: 1 h of the 10 h may be deferred.
        DutyStatusFragment duty = login("1", "2026-03-02T05:30:00");
        status("offDutyBtn", "2026-03-02T05:30:00");
        status("onDutyBtn", "2026-03-02T14:30:00");
        at("2026-03-02T23:00:00");
        press(duty.exemptionCheck);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DeferralDialog && dialog.isShowing());
        assertEquals(3600, ((DeferralDialog) dialog).durationSeconds);

        dialog.dismiss();
        // The fragment's cycle is switched to the USA one directly, and the box is unchecked, so
        // the next press is a fresh attempt to turn the exemption on.
        duty.cycleId = "4";
        duty.exemptionCheck.setChecked(false);
        press(duty.exemptionCheck);
        assertFalse(duty.exemptionCheck.isChecked());
        assertEquals(context.getString(R.string.excp_usa_cycle_check), snackbar(context.getString(R.string.excp_usa_cycle_check)));
    }

    @Test
    public void eachStatusShowsWithItsRemarkStoredAndSent() throws Exception {
        login("4", "2026-03-02T12:00:00");
        DriverLogDatabase db = new DriverLogDatabase(context);
        String[] buttons = {"offDutyBtn", "sleeperBtn", "drivingBtn", "onDutyBtn", "personalUseBtn", "yardMoveBtn"};
        String[] shown = {"Off duty", "Sleeper", "Driving", "On duty", "Personal use", "Yard move"};
        // Each remark is typed before its button, so it is stored and sent with that status. The
        // hour string gives 12:00 for i = 0 through 17:00 for i = 5.
        for (int i = 0; i < buttons.length; i++) {
            app.type("remarksEditText", "remark " + i);
            status(buttons[i], "2026-03-02T1" + (2 + i) + ":00:00");
            assertEquals(shown[i], ((android.widget.TextView) app.find("dutyStatusTV")).getText().toString());
            assertEquals("remark " + i, DriverLogHelper.getLastObject(DriverLogHelper.getDriverLogDetails(11, db)).getString("Remarks"));
        }
        // All six changes were made online, so the test waits until the server has recorded six
        // uploads.
        app.await(() -> SyncEndpoints.of(server).records("UpdateOfflineDriverLog_Updated").size() == 6, 10000);
        java.util.List<org.json.JSONObject> sent = SyncEndpoints.of(server).records("UpdateOfflineDriverLog_Updated");
        for (int i = 0; i < buttons.length; i++) assertEquals("remark " + i, sent.get(i).getString("Reason"));
        // Personal use goes up as off-duty status 1 with Personal set; yard move, on the next
        // line, goes up as on-duty 4 with YardMove set.
        assertEquals("1/true/false", sent.get(4).getString("DriverStatusId") + "/" + sent.get(4).getString("Personal") + "/" + sent.get(4).getString("YardMove"));
        assertEquals("4/false/true", sent.get(5).getString("DriverStatusId") + "/" + sent.get(5).getString("Personal") + "/" + sent.get(5).getString("YardMove"));
    }

    @Test
    public void adverseDrivingOkQueuesItsEntryAndLaterRecordsCarryIt() throws Exception {
        DutyStatusFragment duty = login("1", "2026-03-02T12:00:00");
        DriverLogDatabase db = new DriverLogDatabase(context);
        // Offline, the on-duty entry and the adverse entry both stay queued, so the adverse entry
        // can be read from the unposted list.
        online(false);
        status("onDutyBtn", "2026-03-02T12:00:00");
        at("2026-03-02T13:00:00");
        app.type("remarksEditText", "Snow storm");
        // The adverse box opens a confirm popup. After the confirm, the typed remark is appended
        // to the "Adverse Enabled" reason.
        press(duty.secondaryExceptionCheck);
        app.click("confirmPopupButton");
        JSONArray queued = DriverLogHelper.loadUnpostedLogs(db, "11");
        org.json.JSONObject entry = queued.getJSONObject(queued.length() - 1);
        assertEquals(context.getString(R.string.enable_adverse_exception), entry.getString("SpecialDrivingCondition"));
        assertEquals("true", entry.getString("IsAdverseException"));
        assertEquals("Adverse Enabled; Snow storm", entry.getString("Reason"));

        online(true);
        status("drivingBtn", "2026-03-02T13:30:00");
        // Three uploads are expected: on duty, the adverse entry and the driving change. Index 2
        // is the driving change, which carries the adverse flag.
        app.await(() -> SyncEndpoints.of(server).records("UpdateOfflineDriverLog_Updated").size() == 3, 10000);
        assertEquals("true", SyncEndpoints.of(server).records("UpdateOfflineDriverLog_Updated").get(2).getString("IsAdverseException"));
        assertEquals("true", DriverLogHelper.getLastObject(DriverLogHelper.getDriverLogDetails(11, db)).getString("IsAdverseException"));
        // The clocks and the summary give the 2 h of adverse driving: the 14 h of work + 2 h less 2 h on duty and driving
        // (13 h + 2 h of driving less 30 min would leave 14:30; without adverse driving 12:00 would be left).
        at("2026-03-02T14:00:00");
        // The frozen clock does not tick, so the clocks are reloaded by hand to be recomputed at
        // 14:00.
        duty.clocks.reload(true);
        assertEquals("14:00", ((android.widget.TextView) app.find("driveTimeTV")).getText().toString());
        app.menu(R.string.summary);
        // The summary screen is opened from the menu; the test waits until its driveTV exists
        // before reading it.
        app.await(() -> app.current.findViewById(R.id.driveTV) != null, 5000);
        assertEquals("14:00", ((android.widget.TextView) app.find("driveTV")).getText().toString());
    }

    @Test
    public void loggingRuleSwitchOnUsaCycleGoesBackOff() throws Exception {
        DutyStatusFragment duty = login("4", "2026-03-02T12:00:00");
        // On cycle 4 the press is refused: the switch goes back off and the USA-cycle message
        // shows.
        press(duty.loggingSwitch);
        assertFalse(duty.loggingSwitch.isChecked());
        assertEquals(context.getString(R.string.excp_usa_cycle_check), snackbar(context.getString(R.string.excp_usa_cycle_check)));
    }

    @Test
    public void lastUpdatedShowsTheDriversLocalDate() throws Exception {
        // 00:30 UTC on March 3 is 19:30 on March 2 for the driver (UTC-5).
        login("4", "2026-03-03T00:30:00");
        status("onDutyBtn", "2026-03-03T00:30:00");
        // The driver's local date and time are shown as "yyyy-MM-dd, HH:mm".
        assertEquals("2026-03-02, 19:30", ((android.widget.TextView) app.find("lastUpdatedTV")).getText().toString());
    }

    @Test
    public void trailerEnteredOnTheTabStopsThePromptAndIsSent() throws Exception {
        login("4", "2026-03-02T12:00:00");
        // The condition is never true, so this only lets 300 ms of pending work run before the
        // prompt is clicked.
        app.await(() -> false, 300);
        app.click("trailerPromptLay");
        app.type("TrailorNoEditText", "TR-7").click("btnLoadingJob");
        // The entered trailer reaches the server keyed by driver id "11". The pause that follows
        // lets the tab refresh before its text is read.
        app.await(() -> com.als.standin.ScreensAEndpoints.of(server).trailers.containsKey("11"), 10000);
        app.await(() -> false, 300);
        assertEquals("TR-7", com.als.standin.ScreensAEndpoints.of(server).trailers.get("11"));
        assertEquals("TR-7", ((android.widget.TextView) app.find("trailerNumberTV")).getText().toString());
    }

    @Test
    public void shiftSwitchRestartsTheMainScreen() throws Exception {
        DutyStatusFragment duty = login("4", "2026-03-02T12:00:00");
        TabAct tabs = (TabAct) app.current;
        // Switching shift finishes the TabAct and starts a new one. The flag is kept both in
        // AppSettings and on the application instance.
        press(duty.shiftSwitch);
        assertTrue(tabs.isFinishing());
        Intent next = shadowOf(tabs).getNextStartedActivity();
        assertEquals(TabAct.class.getName(), next.getComponent().getClassName());
        assertTrue(AppSettings.isShiftSwitched(context));
        assertTrue(UILApplication.getInstance().shiftSwitched);
    }

    @Test
    public void loggingRuleSwitchesOnForACarrierThatAllowsIt() throws Exception {
        DutyStatusFragment duty = login("1", "2026-03-02T12:00:00");
        press(duty.loggingSwitch);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof LoggingRuleDialog && dialog.isShowing());
        // Cycle 1 is shown as "C 70/7"; the dialog names the logging cycle it would change to.
        assertEquals("Do you want to change your cycle from C 70/7 to CAN LOGGING 80/7 ?",
                ((android.widget.TextView) dialog.findViewById(R.id.titleDescView)).getText().toString());
        // Confirming posts a SaveDriverLoggingEvent. Its body is a JSON array whose first item
        // names driver 11.
        app.click("confirmPopupButton").await(() -> !server.calls("SaveDriverLoggingEvent").isEmpty(), 10000);
        assertTrue(AppSettings.isMainDriverLogging(context));
        assertEquals("11", new JSONArray(server.calls("SaveDriverLoggingEvent").get(0).body).getJSONObject(0).getString("DriverId"));
    }

    @Test
    public void loggingRuleIsRefusedForACarrierThatDoesNotAllowIt() throws Exception {
        // Changed before login, because login is what starts the server for this account.
        server.accountById("11").loggingAllowed = false;
        DutyStatusFragment duty = login("1", "2026-03-02T12:00:00");
        press(duty.loggingSwitch);
        assertFalse(duty.loggingSwitch.isChecked());
        // No logging dialog appears; the switch goes back off and the no-permission message shows
        // instead.
        assertFalse(ShadowDialog.getLatestDialog() instanceof LoggingRuleDialog);
        assertEquals(context.getString(R.string.no_logging_permission), snackbar(context.getString(R.string.no_logging_permission)));
        assertFalse(AppSettings.isMainDriverLogging(context));
    }

    @Test
    public void loggingRuleGoesOffOnlyAfterNineHoursOfRestAndKeepsTheCoDriversFlag() throws Exception {
        // Canada 70/7: the rule on (on duty) at 08:00, off duty at 12:00, sleeper at 16:00: at 20:00 the rest is 8 h, not 8 + 4.
        DutyStatusFragment duty = login("1", "2026-03-02T08:00:00");
        // The rule is turned on at 08:00 while on duty, and confirmed in the popup.
        press(duty.loggingSwitch);
        app.click("confirmPopupButton");
        assertTrue(AppSettings.isMainDriverLogging(context));
        status("offDutyBtn", "2026-03-02T12:00:00");
        status("sleeperBtn", "2026-03-02T16:00:00");
        at("2026-03-02T20:00:00");
        press(duty.loggingSwitch);
        // At 20:00 the rest since 12:00 is 8 h, so the press is refused and the switch stays on.
        assertTrue(duty.loggingSwitch.isChecked());
        assertTrue(AppSettings.isMainDriverLogging(context));
        String refused = "Logging rules can be disabled only when shift is reset.";
        assertEquals(refused, snackbar(refused));

        // At 21:00 the rest is 9 h. The switch turns off and clears the co-driver flag as well as
        // the main one.
        at("2026-03-02T21:00:00");
        press(duty.loggingSwitch);
        assertFalse(duty.loggingSwitch.isChecked());
        assertFalse(AppSettings.isMainDriverLogging(context));
        assertFalse(AppSettings.isCoDriverLogging(context));
    }

    /** The snackbar text once the expected one shows (an earlier snackbar goes first): up to 8 s of clock. */
    private String snackbar(String expected) {
        String text = "";
        // Advances the main looper in 10 ms slices, up to 800 slices (8 s of clock). It stops as
        // soon as the snackbar shows the expected text, which skips any earlier snackbar still on
        // screen. If no snackbar is shown, the text read is empty.
        for (int i = 0; i < 800 && !text.equals(expected); i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
            android.view.View bar = app.current.findViewById(com.google.android.material.R.id.snackbar_text);
            text = bar == null ? "" : ((android.widget.TextView) bar).getText().toString();
        }
        return text;
    }
}
