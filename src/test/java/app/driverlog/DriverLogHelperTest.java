/*
 * Robolectric tests of DriverLogHelper against a real DriverLogDatabase for driver 7. They cover a
 * status change made through submitInspection, splitting a log entry at midnight, the unposted-log
 * upload queue with its master events, and saving and reading back the fuelling history. Before
 * each test, setUp stores the driver id and name in PreferenceStore, so code that reads them from
 * preferences finds them.
 */
package app.driverlog;

import static org.junit.Assert.*;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.als.logistic.R;

import app.config.AppUtils;
import app.model.FuelEntry;
import app.sync.ValidationHelper;
import datasync.DataSyncManager;
import prefs.PreferenceStore;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DriverLogHelperTest {
    private Context context;
    private DriverLogDatabase db;

    @Before
    public void setUp() {
        // Robolectric gives each test its own application context.
        context = RuntimeEnvironment.getApplication();
        PreferenceStore.setString(context, "driver_id", "7");
        PreferenceStore.setString(context, "driver_name", "Ann Lee");
        db = new DriverLogDatabase(context);
    }

    /** A stored log entry of driver 7 (every key the log keeps). */
    private static JSONObject entry(int status, String start, String end) {
        // Only status, start and end vary, and start and end are each passed twice; every other
        // positional argument is fixed, so all entries share the same driver id 7 and the same
        // other values.
        return DriverLogHelper.buildDriverLog(11, 7, status, start, end, start, end, 1, "", "", "", "", false, false, 1,
                false, "", "Ann Lee", "", "TR1", "Yard", "Yard", "T1", "false", "0", "0", "", false, false, "", "false",
                "", "", "", false, "Yard", "100", "100", "", "", "0", "", "100", "2", false, false);
    }

    @Test
    public void statusChangeAppendsEntryAndMasterEventAndReloads() throws Exception {
        // The log starts with a single zero-length status-1 entry at 08:00.
        DriverLogHelper.saveDriverLog(7, db, new JSONArray().put(entry(1, "2026-12-01T08:00:00", "2026-12-01T08:00:00")));

        // The test expects this call, given the agriculture-exception string, to append a status-1
        // entry marked Personal, queue one unposted log and record one master event.
        DriverLogHelper.submitInspection("7", "TR1", "", context.getString(R.string.enable_agriculture_exception), "2026-12-01",
                false, false, 0, new ValidationHelper(), new DataSyncManager(), new AppUtils(), new DriverLogHelper(), db,
                context, "V1", "D1");

        JSONArray log = DriverLogHelper.getDriverLogDetails(7, db);
        assertEquals(2, log.length());
        JSONObject previous = log.getJSONObject(0), added = log.getJSONObject(1);
        assertEquals(1, added.getInt("DriverStatusId"));
        assertTrue(added.getBoolean("Personal"));
        // The new entry must start exactly at the previous entry's UTC end, so the log has no gap.
        assertEquals(added.getString("UTCStartDateTime"), previous.getString("UTCEndDateTime"));

        JSONArray unposted = DriverLogHelper.loadUnpostedLogs(db, "7");
        ArrayList events = DriverLogHelper.getMasterEvents(db);
        assertEquals(1, unposted.length());
        assertEquals(1, events.size());
        EventRecord event = (EventRecord) events.get(0);
        assertEquals(101, event.eventName);
        assertEquals("7", event.driverId);
        // The event carries the driver id and the same UTC time as the queued log, which ties the
        // two together.
        assertEquals(unposted.getJSONObject(0).getString("UTCDateTime"), event.eventDate);
    }

    @Test
    public void entryCrossingMidnightIsSplitAtTheDayBoundary() throws Exception {
        // Dates are taken relative to now, so the split always falls on a real previous day,
        // whatever day the test runs.
        String yesterday = DateTime.now().minusDays(1).toString("yyyy-MM-dd");
        String today = DateTime.now().toString("yyyy-MM-dd");
        JSONArray log = new JSONArray().put(entry(3, yesterday + "T22:00:00", yesterday + "T23:00:00"));
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        // Splits with offset 0 at 09:00 today. The test expects the entry to end at 23:59:59
        // yesterday and a copy with the same status to start at 00:00:00 today, and with offset 0
        // the local and UTC starts are the same.
        DriverLogHelper.splitDailyLogs(log, 0, AppUtils.parseDateTime(today + "T09:00:00", false), new ValidationHelper(), activity);

        assertEquals(2, log.length());
        assertEquals(yesterday + "T23:59:59", log.getJSONObject(0).getString("EndDateTime"));
        // 22:00 to 23:59:59 is just under two hours, so 2.0 within 0.01.
        assertEquals(2.0, log.getJSONObject(0).getDouble("TotalHours"), 0.01);
        JSONObject next = log.getJSONObject(1);
        assertEquals(today + "T00:00:00", next.getString("StartDateTime"));
        assertEquals(today + "T00:00:00", next.getString("UTCStartDateTime"));
        assertEquals(3, next.getInt("DriverStatusId"));
    }

    @Test
    public void uploadQueueGivesFirstGroupAndDropsItOncePosted() throws Exception {
        // Two queued logs and three master events: two with event name 101 at the logs' UTC times,
        // and one with 106 an hour later.
        DriverLogHelper.saveUnpostedLogs(db, "7", new JSONArray()
                .put(new JSONObject().put("UTCDateTime", "2026-12-01T08:00:00").put("DriverStatusId", "1"))
                .put(new JSONObject().put("UTCDateTime", "2026-12-01T09:00:00").put("DriverStatusId", "3")));
        db.insertMasterEvent(7, "2026-12-01T08:00:00", 101, "", "", "", "2026-12-01T08:00:01");
        db.insertMasterEvent(7, "2026-12-01T09:00:00", 101, "", "", "", "2026-12-01T09:00:01");
        db.insertMasterEvent(7, "2026-12-01T10:00:00", 106, "", "", "", "2026-12-01T10:00:01");

        // getUniqueEvents is expected to group the events, with the two 101 events in the first
        // group.
        List group = (List) DriverLogHelper.getUniqueEvents(db).get(0);
        assertEquals(2, group.size());
        // filterRecords is expected to return both queued logs, whose UTC times match that group.
        JSONArray posted = DriverLogHelper.filterRecords(db, DriverLogHelper.loadUnpostedLogs(db, "7"));
        assertEquals(2, posted.length());

        // The posted logs are removed by their UTC times, and then the group's master events are
        // deleted one at a time.
        DriverLogHelper.removeEntriesByUtcTime(db, "7", posted);
        for (Object o : group) {
            EventRecord event = (EventRecord) o;
            db.deleteMasterEventsByDriver(event.eventName, event.driverId, event.eventDate);
        }
        assertEquals(0, DriverLogHelper.loadUnpostedLogs(db, "7").length());
        // With the first group gone, the 106 event heads the next group, and filterRecords finds
        // no queued logs left.
        List next = (List) DriverLogHelper.getUniqueEvents(db).get(0);
        assertEquals(106, ((EventRecord) next.get(0)).eventName);
        assertEquals(0, DriverLogHelper.filterRecords(db, DriverLogHelper.loadUnpostedLogs(db, "7")).length());
    }

    @Test
    public void savedFuelingRecordReadsBackThroughParseFuelRecords() throws Exception {
        // Stores one fuel record as JSON, with numbers for TotalFuelRefill and FuelPrice and
        // strings for the other fields.
        DriverLogHelper.saveFuelingHistory(db, "7", new JSONArray().put(new JSONObject().put("TotalFuelRefill", 40.5)
                .put("FuelPrice", 1.25).put("CardNo", "4111").put("Location", "Yard").put("Odometer", "1200")
                .put("Country", "CA").put("FuelType", "Diesel").put("FuelInfoInsertedDate", "2026-12-01T08:00:00")));

        // The record goes through save, load and parse, so the test covers both the stored JSON
        // keys and how they map to FuelEntry fields.
        ArrayList fuel = DriverLogHelper.parseFuelRecords(DriverLogHelper.loadFuelingHistory(db, "7"));

        assertEquals(1, fuel.size());
        FuelEntry record = (FuelEntry) fuel.get(0);
        // Doubles are compared within a small tolerance.
        assertEquals(40.5, record.totalFuelRefill, 0.001);
        assertEquals(1.25, record.fuelPrice, 0.001);
        assertEquals("4111", record.cardNo);
        assertEquals("Diesel", record.fuelType);
        assertEquals("2026-12-01T08:00:00", record.insertedDate);
    }
}
