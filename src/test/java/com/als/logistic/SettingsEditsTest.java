/*
 * Starts every test on the main screen as driver 11 against a FleetServer, with the phone zone set
 * to America/New_York and restored afterwards. The tests cover the settings pages and the choices
 * they store, the vehicle and suggested-edit broadcasts, and recreating the main activity. They
 * also cover the alert shown without network time, log-list edits and accepting a suggested edit.
 * A log edit must reach the stored log, the edit queue and the server's SaveDriverEditELDStatusNew
 * call. entry() and eastern() build the driver-log JSON rows that tests save locally or hand to
 * the server.
 */
package com.als.logistic;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Instrumentation;
import android.content.Context;
import android.os.Bundle;
import android.os.Process;
import android.provider.Settings;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.als.standin.FleetServer;
import com.als.standin.ScreensBEndpoints;
import com.android.volley.RequestQueue;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.LocalDate;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.driverlog.DriverLogDatabase;
import app.driverlog.DriverLogHelper;
import app.ui.BrightnessFragment;
import app.ui.DriverLogFragment;
import app.ui.DutyFragment;
import app.ui.DutyLog;
import app.ui.DutyStatusFragment;
import app.ui.ListFragment;
import app.ui.LogPreviewFragment;
import app.ui.NotificationFragment;
import app.ui.ParentFragment;
import app.ui.SettingsFragment;
import app.ui.UnitsFragment;
import prefs.PrefsHelper;

/** Settings, the edit-time picker on the trip/log list and suggested edits, from the start. */
@RunWith(RobolectricTestRunner.class)
public class SettingsEditsTest {
    private FleetServer server;
    private AppDriver app;
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Read when the instance is built, before start() changes the zone, so stop() can put the
     * original back.
     */
    private final java.util.TimeZone zone = java.util.TimeZone.getDefault();

    /** The phone in the driver's zone (UTC-5) from the start. */
    @Before
    public void start() throws Exception {
        DutyStatusTest.phoneZone(java.util.TimeZone.getTimeZone("America/New_York"));
        server = new FleetServer();
        server.addAccount("11", "alex", "secret", "Alex Morgan");
        server.start();
        // Logging in here means every test begins on TabAct, with the login's calls already made.
        app = OtherScreensTest.start("alex", "secret");
    }

    @After
    public void stop() {
        server.stop();
        DutyStatusTest.phoneZone(zone);
    }

    static JSONObject entry(long id, int status, String start, String end) throws Exception {
        // A complete row for driver 11 with equal local and UTC times, zero coordinates and every
        // flag false. Callers override only what they need, as eastern() does with the UTC times.
        return new JSONObject().put("DriverLogId", id).put("DriverId", 11).put("ProjectId", 1).put("DriverStatusId", status)
                .put("StartDateTime", start).put("EndDateTime", end).put("UTCStartDateTime", start).put("UTCEndDateTime", end)
                .put("CurrentCycleId", 4).put("StartLatitude", "0").put("StartLongitude", "0").put("EndLatitude", "0").put("EndLongitude", "0")
                .put("YardMove", false).put("Personal", false).put("IsViolation", false).put("ViolationReason", "null").put("DriverName", "Alex Morgan")
                .put("Remarks", "").put("Trailor", "").put("StartLocation", "").put("EndLocation", "").put("Truck", "").put("IsStatusAutomatic", false);
    }

    @Test
    public void settingsPagesStoreTheDriversChoices() throws Exception {
        ParentFragment settings = (ParentFragment) app.menu(R.string.settings);
        // Two pages are listed at first. The all-settings switch adds two more and stores
        // ShowAllSettings, giving the four pages opened below at positions 0 to 3.
        assertEquals(2, settings.listView.getAdapter().getCount());
        settings.allSwitch.performClick();
        assertEquals(4, settings.listView.getAdapter().getCount());
        assertTrue(PrefsHelper.getPreferences(context).getBoolean("ShowAllSettings", false));

        settings.listView.performItemClick(null, 0, 0);
        OtherScreensTest.idle();
        UnitsFragment units = (UnitsFragment) ((TabAct) app.current).getSupportFragmentManager().findFragmentById(R.id.job_fragment);
        // Each radio button reads its own label, so the label taps as the button.
        assertEquals(context.getString(R.string.miles), ((TextView) units.requireView().findViewById(R.id.milesRadioBtn)).getText().toString());
        units.requireView().findViewById(R.id.milesRadioBtn).performClick();
        // Choosing miles tints its label in the theme colour; DistanceType is checked only after
        // the page has left the back stack.
        assertEquals(context.getColor(R.color.color_eld_theme), units.milesLabel.getCurrentTextColor());
        units.getParentFragmentManager().popBackStackImmediate();
        assertEquals("miles", PrefsHelper.getPreferences(context).getString("DistanceType", ""));

        settings.listView.performItemClick(null, 1, 1);
        OtherScreensTest.idle();
        DutyFragment duty = (DutyFragment) ((TabAct) app.current).getSupportFragmentManager().findFragmentById(R.id.job_fragment);
        assertEquals(context.getString(R.string.driving), ((TextView) duty.requireView().findViewById(R.id.drivingRadBtn)).getText().toString());
        duty.requireView().findViewById(R.id.drivingRadBtn).performClick();
        assertEquals(context.getColor(R.color.hos_location), duty.drivingLabel.getCurrentTextColor());
        assertEquals(context.getColor(R.color.black_semi), duty.otherStatusLabel.getCurrentTextColor());
        duty.getParentFragmentManager().popBackStackImmediate();
        // The driving choice turns its label to the location colour, greys the other label, and is
        // read back as DefaultDutyStatus 3 once the page is gone.
        assertEquals(3, PrefsHelper.getPreferences(context).getInt("DefaultDutyStatus", 0));

        settings.listView.performItemClick(null, 2, 2);
        OtherScreensTest.idle();
        BrightnessFragment brightness = (BrightnessFragment) ((TabAct) app.current).getSupportFragmentManager().findFragmentById(R.id.job_fragment);
        SeekBar bar = brightness.requireView().findViewById(R.id.brightnessSeekBar);
        AppOpsManager ops = context.getSystemService(AppOpsManager.class);
        // Registers this package for the app's uid so the app-op modes set below apply to the app
        // itself.
        shadowOf(context.getPackageManager()).setPackagesForUid(Process.myUid(), context.getPackageName());
        shadowOf(ops).setMode(23, Process.myUid(), context.getPackageName(), AppOpsManager.MODE_ERRORED);  // 23: OP_WRITE_SETTINGS
        bar.setProgress(10);
        // setProgress(10) leaves the fragment's brightness field at 20, not 10; with the op
        // denied, ending the drag shows the no-permission snackbar.
        assertEquals(20, brightness.brightness);
        // The listener is called directly because setProgress alone does not report that a drag
        // has ended.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        OtherScreensTest.idle();
        assertEquals(context.getString(R.string.no_per_bright_settings),
                ((TextView) app.current.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());
        shadowOf(ops).setMode(23, Process.myUid(), context.getPackageName(), AppOpsManager.MODE_ALLOWED);
        bar.setProgress(200);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        // With the op allowed, progress 200 reaches the system SCREEN_BRIGHTNESS setting as 200.
        assertEquals(200, Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));
        brightness.getParentFragmentManager().popBackStackImmediate();

        settings.listView.performItemClick(null, 3, 3);
        OtherScreensTest.idle();
        SettingsFragment device = (SettingsFragment) ((TabAct) app.current).getSupportFragmentManager().findFragmentById(R.id.job_fragment);
        // The reset is confirmed through the dialog. Since no ELD device was started for this
        // test, it ends with the not-connected text and the progress view gone.
        device.requireView().findViewById(R.id.resetDeviceBtn).performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        OtherScreensTest.idle();
        assertEquals(context.getString(R.string.device_not_connected), device.responseText.getText().toString());
        assertEquals(android.view.View.GONE, device.progressView.getVisibility());
    }

    @Test
    public void vehicleAndOfficeNewsLeadToTheirTabs() throws Exception {
        // A device record is 13 fields joined by "@@", all "0" except index 9, which is "40". Sent
        // as a connected BleDataService broadcast, it makes the app show a WarningDialog.
        String[] record = new String[13];
        java.util.Arrays.fill(record, "0");
        record[9] = "40";
        app.current.sendBroadcast(new android.content.Intent("BleDataService").setPackage(context.getPackageName())
                .putExtra("IsConnected", true).putExtra("Data", String.join("@@", record)));
        OtherScreensTest.idle();
        android.app.Dialog warning = ShadowDialog.getLatestDialog();
        assertTrue(warning instanceof app.dialog.WarningDialog && warning.isShowing());
        // The tab is moved to 1 first, so finding tab 0 afterwards proves that the warning's
        // status button switched tabs and closed the dialog.
        TabAct.tabHost.setCurrentTab(1);
        warning.findViewById(R.id.warningStatusBtn).performClick();
        assertEquals(0, TabAct.tabHost.getCurrentTab());
        assertFalse(warning.isShowing());

        // An ELD-notification SuggestedEdit broadcast asks through an AlertDialog, and its
        // positive button leads to tab 4.
        app.current.sendBroadcast(new android.content.Intent("SuggestedEdit").setPackage(context.getPackageName()).putExtra("IsELDNotification", true));
        OtherScreensTest.idle();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        OtherScreensTest.idle();
        assertEquals(4, TabAct.tabHost.getCurrentTab());
    }

    @Test
    public void recreatedMainScreenKeepsOneScreenPerTab() throws Exception {
        TabAct.tabHost.setCurrentTab(4);
        TabAct.tabHost.setCurrentTab(2);
        // Visiting tabs 4 and 2 creates their screens; the wait lasts until app.answered() holds,
        // so their requests are done before the activity is torn down.
        app.await(app::answered, 10000);
        RequestQueue queue = TabAct.requestQueue;
        // As Android recreates it (a rotation): paused, stopped, its state saved, destroyed, then created from that state.
        Instrumentation system = InstrumentationRegistry.getInstrumentation();
        Bundle state = new Bundle();
        system.callActivityOnPause(app.current);
        system.callActivityOnStop(app.current);
        system.callActivityOnSaveInstanceState(app.current, state);
        system.callActivityOnDestroy(app.current);
        // A new TabAct is built from the old intent, restored from the saved state and made the
        // current activity.
        app.current = Robolectric.buildActivity(TabAct.class, app.current.getIntent()).setup(state).get();
        app.follow();
        List<Fragment> screens = ((TabAct) app.current).getSupportFragmentManager().getFragments();
        // Each of these tab screens must exist exactly once after the restore, e.g. one
        // NotificationFragment, not a restored one plus a new one.
        for (Class<?> tab : new Class<?>[]{DutyStatusFragment.class, DriverLogFragment.class, NotificationFragment.class}) {
            assertEquals(tab.getSimpleName(), 1, screens.stream().filter(tab::isInstance).count());
        }
        // The static request queue survives the recreation as the very same object.
        assertSame(queue, TabAct.requestQueue);
        Fragment alerts = screens.stream().filter(f -> f instanceof NotificationFragment).findFirst().get();
        TabAct.tabHost.setCurrentTab(4);
        assertTrue(alerts.requireView().isShown());
        TabAct.tabHost.setCurrentTab(0);
        assertFalse(alerts.requireView().isShown());
        // The duty buttons still act on the new activity: On duty updates the status text.
        app.click("onDutyBtn");
        assertEquals("On duty", ((TextView) app.find("dutyStatusTV")).getText().toString());
    }

    @Test
    public void withoutNetworkTimeTheMainScreenSendsToTheDateSettings() {
        // Picks the shown AlertDialog whose message is the invalid-time text; if there is none,
        // the test fails with AssertionError.
        android.app.Dialog alert = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof android.app.AlertDialog
                && context.getString(R.string.invalid_time_desc).equals(String.valueOf(shadowOf((android.app.AlertDialog) d).getMessage())))
                .findFirst().orElseThrow(AssertionError::new);
        ((android.app.AlertDialog) alert).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        OtherScreensTest.idle();
        assertEquals("android.settings.DATE_SETTINGS", shadowOf(app.current).getNextStartedActivity().getAction());
        assertFalse(alert.isShowing());
    }

    /** An entry of a driver 5 hours behind UTC (the stand-in's default offset): its UTC times are 5 hours later. */
    static JSONObject eastern(long id, int status, String day, String start, String end) throws Exception {
        // Parsed as local date-times and shifted by 5 hours with the date rolling over, so 21:00
        // on one day becomes 02:00 UTC on the next.
        org.joda.time.LocalDateTime from = org.joda.time.LocalDateTime.parse(day + "T" + start), to = org.joda.time.LocalDateTime.parse(day + "T" + end);
        return entry(id, status, from.toString("yyyy-MM-dd'T'HH:mm:ss"), to.toString("yyyy-MM-dd'T'HH:mm:ss"))
                .put("UTCStartDateTime", from.plusHours(5).toString("yyyy-MM-dd'T'HH:mm:ss")).put("UTCEndDateTime", to.plusHours(5).toString("yyyy-MM-dd'T'HH:mm:ss"));
    }

    @Test
    public void movingARowsEndMovesTheNextStartIsKeptAndSwipeCanBeUndone() throws Exception {
        // Taken in Joda's default zone, which the setup set to America/New_York, so the rows below
        // fall on the phone's today.
        String day = LocalDate.now().toString();
        DriverLogDatabase db = new DriverLogDatabase(context);
        // Three rows for driver 11 (00:30-09:30, 09:30-13:30 and 13:30-14:00 local), each stored
        // with UTC times 5 hours later.
        DriverLogHelper.saveDriverLog(11, db, new JSONArray()
                .put(eastern(1, 1, day, "00:30", "09:30"))
                .put(eastern(2, 3, day, "09:30", "13:30"))
                .put(eastern(3, 4, day, "13:30", "14:00")));
        ListFragment list = (ListFragment) app.menu(R.string.log_entries);
        RecyclerView rows = list.recyclerView;
        assertEquals(3, list.adapter.getItemCount());
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        // Row 0's end time opens the picker, and 10:15 moves both row 0's end and row 1's start.
        // Row 0 then runs 00:30 to 10:15 (9 h 45 min) and row 1 runs 10:15 to 13:30 (3 h 15 min);
        // totalHours holds seconds.
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tripEndTV).performClick();
        TimePicker picker = ShadowDialog.getLatestDialog().findViewById(R.id.timePicker);
        picker.setHour(10);
        picker.setMinute(15);
        ShadowDialog.getLatestDialog().findViewById(R.id.okBtn).performClick();
        assertEquals(10 * 60 + 15, list.adapter.items.get(0).endDateTime.getMinuteOfDay());
        assertEquals(10 * 60 + 15, list.adapter.items.get(1).startDateTime.getMinuteOfDay());
        assertEquals((9 * 60 + 45) * 60, list.adapter.items.get(0).totalHours);
        assertEquals((3 * 60 + 15) * 60, list.adapter.items.get(1).totalHours);

        // RowSwipeCallback is built only to deliver a left swipe on row 2; the snackbar's undo
        // brings the row back.
        new ListFragment.RowSwipeCallback(list, list.requireActivity()).onSwiped(rows.findViewHolderForAdapterPosition(2), ItemTouchHelper.LEFT);
        OtherScreensTest.idle();
        assertEquals(2, list.adapter.getItemCount());
        app.current.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        assertEquals(3, list.adapter.getItemCount());

        // Done opens the log preview over the list. It must fill the container's full height and
        // hold three edited rows, with row 1 starting at 10:15.
        list.requireView().findViewById(R.id.tripDoneBtn).performClick();
        OtherScreensTest.idle();
        LogPreviewFragment preview = (LogPreviewFragment) ((TabAct) app.current).getSupportFragmentManager().findFragmentById(R.id.job_fragment);
        // The preview has a background of its own and covers the screen it opens over.
        assertNotNull(preview.rootView.getBackground());
        int screen = app.current.findViewById(R.id.job_fragment).getHeight();
        assertTrue(screen > 0);
        assertEquals(screen, preview.rootView.getHeight());
        assertEquals(3, DutyLog.editedLogs.size());
        assertEquals(day + "T10:15:00", DutyLog.logEntries.getJSONObject(1).getString("StartDateTime"));
        // The edit is kept: the stored log and the edit queue hold the moved times, local and UTC.
        JSONObject moved = DriverLogHelper.getDriverLogDetails(11, db).getJSONObject(1);
        assertEquals(day + "T10:15:00", moved.getString("StartDateTime"));
        // UTC stays 5 hours after local time: 10:15 local becomes 15:15 UTC for both row 1's start
        // and row 0's end.
        assertEquals(day + "T15:15:00", moved.getString("UTCStartDateTime"));
        assertEquals(day + "T13:30:00", moved.getString("EndDateTime"));
        assertEquals(day + "T15:15:00", DriverLogHelper.getDriverLogDetails(11, db).getJSONObject(0).getString("UTCEndDateTime"));
        // The two rows changed by the move are in the edit queue.
        assertEquals(2, DriverLogHelper.loadEditedLogs(db, "11").length());
        // The main screen's sync service posts the edit at its next round, a minute on.
        app.await(() -> !server.calls("SaveDriverEditELDStatusNew").isEmpty(), 20000, 1000);
        // The posted body is the queued array of two rows, and the second one carries the moved
        // UTC start.
        JSONArray posted = new JSONArray(server.calls("SaveDriverEditELDStatusNew").get(0).body);
        assertEquals(2, posted.length());
        assertEquals(day + "T15:15:00", posted.getJSONObject(1).getString("UTCStartDateTime"));
    }

    @Test
    public void suggestedEditIsReviewedAndAccepted() throws Exception {
        String day = LocalDate.now().toString();
        // The suggestion's model has two rows. The first carries CoDriverKey K-12, which the
        // review screen copies into its static coDriverKey.
        JSONArray model = new JSONArray().put(entry(5, 1, day + "T00:00:00", day + "T06:00:00").put("CoDriverKey", "K-12"))
                .put(entry(6, 4, day + "T06:00:00", day + "T07:00:00"));
        ScreensBEndpoints.of(server).suggestions.put("11", new ArrayList<>(List.of(
                new JSONObject().put("SuggestedEditId", "S1").put("Remarks", "Missing pre-trip").put("DriverLogModel", model))));
        // The menu starts SuggestedFragmentActivity, and after follow() it is app.current, as the
        // cast below needs.
        app.menu(R.string.suggested_edits);
        app.follow();
        SuggestedFragmentActivity review = (SuggestedFragmentActivity) app.current;
        app.await(() -> review.getSupportFragmentManager().findFragmentById(R.id.suggestedContainer) != null, 10000);
        ListView rows = review.findViewById(R.id.editLogListView);
        assertEquals(2, rows.getAdapter().getCount());
        assertEquals("K-12", SuggestedFragmentActivity.coDriverKey);
        // Accepting finishes the activity, and the server records "Accepted" as the answer for S1.
        review.findViewById(R.id.acceptSuggestedBtn).performClick();
        app.await(review::isFinishing, 10000);
        assertEquals("Accepted", ScreensBEndpoints.of(server).suggestionAnswers.get("S1"));
    }
}
