/*
 * Drives the inspection screens from a fresh login: a new inspection with defects and a state, the
 * day's list and its HTML report, and location edits sent to the server and written to the local
 * 18-day cache. Every test first runs the sync round the main screen starts, so the fleet's issue
 * catalogues and state list are stored before any form opens. With the Choreographer paused,
 * nothing draws until step() advances the main looper, and waitFor repeats step() in real time
 * until a condition holds or the time runs out. Posted inspections are read back from
 * ScreensAEndpoints, and server calls from FleetServer.
 */
package com.als.logistic;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ListFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.als.standin.FleetServer;
import com.als.standin.ScreensAEndpoints;
import com.als.standin.SyncEndpoints;
import com.valtelor.service.LoginService;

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
import org.robolectric.shadows.ShadowChoreographer;

import app.dialog.DefectsDialogFragment;
import app.driverlog.DriverLogDatabase;
import app.sync.AppSettings;
import app.sync.ValidationHelper;
import app.ui.CtPatStore;
import app.ui.DriverLogFragment;
import app.ui.InspectionDetailFragment;
import app.ui.ReportFragment;
import prefs.PreferenceStore;

/**
 * From the start (launcher, login against the stand-in, TabAct's menu or the daily log): a new inspection
 * with defects, the day's list, the DVIR report and its location edit. The screens animate without end, so frames
 * run only as the test moves the clock (step).
 */
@RunWith(RobolectricTestRunner.class)
public class InspectionTest {
    private FleetServer server;
    /**
     * Holds the inspections the server received, keyed by driver id ("11").
     */
    private ScreensAEndpoints data;
    private AppDriver app;
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void start() throws Exception {
        // Paused so that idling the looper does not chase frames forever; frames only run as
        // step() moves the clock.
        ShadowChoreographer.setPaused(true);
        server = new FleetServer();
        server.addAccount("11", "alex", "secret", "Alex Morgan");
        server.start();
        data = ScreensAEndpoints.of(server);
    }

    @After
    public void stop() {
        server.stop();
    }

    /** Runs the main looper a few frames on, and follows a started activity. */
    private void step() throws Exception {
        // Three 20 ms idles let posted work, such as a fragment transaction and the follow-up it
        // posts, finish before the next action.
        for (int i = 0; i < 3; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        // If a click started an activity, the driver moves on to it, so app.current always points
        // at the screen now shown.
        app.follow();
    }

    private void tap(String idName) throws Exception {
        app.find(idName).performClick();
        step();
    }

    private void waitFor(BooleanSupplier done, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        // Always steps at least once, then steps every 10 ms of real time; on timeout it returns
        // quietly and the next assertion reports the failure.
        for (step(); !done.getAsBoolean() && System.currentTimeMillis() < end; step()) Thread.sleep(10);
    }

    /** Logs in from the start, runs the sync round that keeps the fleet's issue catalogues and state list; the menu's inspection list. */
    private CtPatStore list() throws Exception {
        app = AppDriver.start().login("alex", "secret", null, null);
        syncRound();
        return open();
    }

    /** The menu's inspection list. */
    private CtPatStore open() throws Exception {
        app.menu(R.string.inspections);
        step();
        // Resolves to whatever sits in the job_fragment container after the menu's transaction,
        // which must be the inspection list.
        return (CtPatStore) top();
    }

    /** Runs the sync round the main screen starts (LoginService) until the fleet's catalogues and state list are kept. */
    private void syncRound() throws Exception {
        assertNotNull("the main screen starts LoginService", app.services.get(LoginService.class.getName()));
        // Three signs the round is done: the trailer issue catalogue is stored, the state list is
        // kept in its own preferences, and the server saw GetOfflineInspectionList.
        waitFor(() -> !PreferenceStore.getString(context, "TrailerIssues").isEmpty() && context.getSharedPreferences("state_name", 0).contains("state_loc")
                && !server.calls("GetOfflineInspectionList").isEmpty(), 30000);
        // The round's other answers (the empty 18-day inspection lists) land before the driver starts.
        waitFor(() -> false, 500);
    }

    @Test
    public void newInspectionTakesDefectsFromTheFleetCataloguesAndAStateFromItsList() throws Exception {
        list();
        // Saved before the form opens, so the report is built with this trailer number.
        AppSettings.saveTrailerNumber(context, "TR-501");
        tap("dateActionBarTV");
        ReportFragment report = (ReportFragment) top();
        // The spinner holds the state list kept during the sync round; index 2 is the state that
        // appears as "Pennsylvania" in the posted location.
        assertEquals(4, report.stateSpinner.getCount());
        report.stateSpinner.setSelection(2);
        app.type("inspectionCityEditText", "Scranton");
        tap("inspectionDefectsBtn");
        DefectsDialogFragment defects = (DefectsDialogFragment) report.getChildFragmentManager().findFragmentByTag("DefectsDialog");
        for (RecyclerView rows : new RecyclerView[]{defects.truckRecycler, defects.trailerRecycler}) {
            // RecyclerViews get no layout pass while frames are paused, so they are measured and
            // laid out by hand; without it findViewByPosition returns null.
            rows.measure(0, 0);
            rows.layout(0, 0, 1000, 1000);
        }
        ((CheckBox) defects.truckRecycler.getLayoutManager().findViewByPosition(1)).setChecked(true);
        ((CheckBox) defects.trailerRecycler.getLayoutManager().findViewByPosition(0)).setChecked(true);
        tap("tvDone");
        tap("inspectionSubmitBtn");
        waitFor(() -> data.inspections.containsKey("11"), 10000);
        // The first inspection sent for driver 11; issue ids follow the checked rows, and the
        // location joins the city and the chosen state with ", ".
        JSONObject posted = data.inspections.get("11").getJSONObject(0).getJSONObject("Inspection");
        assertEquals("2", posted.getString("TruckIssueType"));
        assertEquals("51", posted.getString("TraiorIssueType"));
        assertEquals("Scranton, Pennsylvania", posted.getString("Location"));
    }

    @Test
    public void newInspectionCarriesTheEldOdometerAndTheDriversSignature() throws Exception {
        // A day the driver certified on the server: the daily log's 18-day recap keeps its signature.
        SyncEndpoints.of(server).records.computeIfAbsent("CertifyLogOfflineNewAPI", k -> new java.util.LinkedHashMap<>()).put("11/cert",
                new JSONObject().put("DriverId", "11").put("LogDate", org.joda.time.LocalDate.now().minusDays(1).toString("MM/dd/yyyy"))
                        .put("StringImage", DayLogPermissionsTest.SIGNATURE));
        app = AppDriver.start("SMBLE-0001").login("alex", "secret", null, null);
        // Polls every 100 ms until the app reports an odometer other than "0".
        app.await(() -> !AppSettings.getOdometer(context).equals("0"), 30000, 100);
        syncRound();
        TabAct.tabHost.setCurrentTab(2);
        DriverLogDatabase db = new DriverLogDatabase(context);
        // Waits until the daily log tab has stored the driver's signature locally.
        waitFor(() -> !ValidationHelper.loadDriverSignature(null, db, "11").isEmpty(), 20000);
        CtPatStore store = open();
        tap("dateActionBarTV");
        tap("inspectionSubmitBtn");
        waitFor(() -> data.inspections.containsKey("11"), 10000);
        JSONObject posted = data.inspections.get("11").getJSONObject(0).getJSONObject("Inspection");
        // 123456700 m is posted as is and shown in the report as 123456.70 km.
        assertEquals("123456700", posted.getString("OdometerInMeters"));
        assertEquals(DayLogPermissionsTest.SIGNATURE, posted.getString("ByteDriverSign"));
        String html = openReport(store);
        assertTrue(html.contains("123456.70 km"));
        assertTrue(html.contains("data:image/png;base64," + DayLogPermissionsTest.SIGNATURE));
    }

    private Fragment top() {
        // Fragment shown in the job_fragment container, which the inspection list, the report form
        // and the detail page replace in turn.
        return ((TabAct) app.current).getSupportFragmentManager().findFragmentById(R.id.job_fragment);
    }

    /** Opens the list's first row; the report page's HTML. */
    private String openReport(CtPatStore store) throws Exception {
        ListView rows = store.listView;
        // Clicks the first visible row; step() then lets the detail fragment load its page.
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        step();
        WebView page = ((InspectionDetailFragment) top()).webView;
        // Returns the HTML last handed to the WebView through loadDataWithBaseURL.
        return shadowOf(page).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void savedInspectionShowsInListAndReportHoldsDefectsAndRemarks() throws Exception {
        CtPatStore store = list();
        tap("dateActionBarTV");
        ReportFragment report = (ReportFragment) top();
        tap("inspectionDefectsBtn");
        DefectsDialogFragment defects = (DefectsDialogFragment) report.getChildFragmentManager().findFragmentByTag("DefectsDialog");
        RecyclerView truckRows = defects.truckRecycler;
        truckRows.measure(0, 0);
        // A 20000-pixel height makes the layout create every row, so position 50 exists for
        // findViewByPosition.
        truckRows.layout(0, 0, 1000, 20000);
        ((CheckBox) truckRows.getLayoutManager().findViewByPosition(1)).setChecked(true);
        // The fleet's truck catalogue closes with the "Others" (64) the dialog would add: it shows once, with its free text.
        assertEquals(51, defects.truckDefects.size());
        ((CheckBox) truckRows.getLayoutManager().findViewByPosition(50)).setChecked(true);
        app.type("truckOtherEdtTxt", "Cracked mirror");
        tap("tvDone");
        app.type("inspectionRemarksEditText", "Left rear light out");
        tap("inspectionSubmitBtn");
        waitFor(() -> data.inspections.containsKey("11"), 10000);
        // Checked ids are joined with commas in row order: "2" for row 1 and "64" for the "Others"
        // row.
        assertEquals("2,64", data.inspections.get("11").getJSONObject(0).getJSONObject("Inspection").getString("TruckIssueType"));
        assertEquals(1, store.inspectionList.size());
        String html = openReport(store);
        assertTrue(html.contains("Left rear light out"));
        assertTrue(html.contains("Defects Not corrected"));
        // Exact markup of a ticked, read-only row in the report table, followed by the defect name
        // cell.
        String ticked = "<td><input type=\"checkbox\" checked readonly onclick=\"return false;\" style=\"pointer-events: none;\"></td>\n<td>";
        assertTrue(html.contains(ticked + "Air lines</td>"));
        assertTrue(html.contains(ticked + "Others (Cracked mirror)</td>"));
    }

    @Test
    public void locationEditIsPostedAndCacheUpdated() throws Exception {
        CtPatStore store = list();
        tap("dateActionBarTV");
        app.type("inspectionCityEditText", "Newark");
        tap("inspectionSubmitBtn");
        waitFor(() -> data.inspections.containsKey("11"), 10000);
        openReport(store);
        InspectionDetailFragment detail = (InspectionDetailFragment) top();
        // Calls the page's JavaScript bridge directly, as the report page would, to open the city
        // dialog.
        detail.new JsBridge().openDialog();
        step();
        app.type("cityEditText", "Trenton");
        // Index 1 of the dialog's state spinner is the state written as "NJ".
        detail.cityDialog.spinner.setSelection(1);
        tap("locationOkBtn");
        waitFor(() -> !server.calls("UpdateDriverInspectionLocation").isEmpty(), 10000);
        // The call is seen as soon as it is sent; the extra 300 ms lets its answer update the
        // local cache before that is read.
        waitFor(() -> false, 300);
        assertEquals("Trenton, NJ", server.calls("UpdateDriverInspectionLocation").get(0).param("Location"));
        // The cache stores each inspection as a JSON string under "Inspection", so it is parsed
        // again here.
        JSONObject cached = new JSONObject(ListFragment.loadInspection18DaysJson(11, new DriverLogDatabase(context)).getJSONObject(0).getString("Inspection"));
        assertEquals("Trenton, NJ", cached.getString("Location"));
        assertEquals("Trenton, NJ", data.inspections.get("11").getJSONObject(0).getJSONObject("Inspection").getString("Location"));
    }

    @Test
    public void serverHeldInspectionTakesALocationEditAndAnEmptyCityKeepsTheDialog() throws Exception {
        // Today's date as the driver sees it at UTC-5, so the held inspection falls within the
        // list's days.
        String today = org.joda.time.LocalDate.now(org.joda.time.DateTimeZone.forOffsetHours(-5)).toString();
        JSONObject held = new JSONObject().put("InspectionId", "77").put("DriverId", "11").put("InspectionDateTime", today + "T07:00:00")
                .put("Location", "Newark, NJ").put("DriverName", "Alex Morgan").put("VehicleEquNumber", "T-7").put("VIN", "1HGCM")
                .put("TrailorEquNumber", "No Trailer").put("TruckOtherDefects", "").put("TrailerOtherDefects", "")
                .put("TruckIssueType", "").put("TraiorIssueType", "").put("Remarks", "");
        SyncEndpoints.of(server).inspections.put("11", new JSONArray().put(new JSONObject().put("Inspection", held)));
        // The main screen's sync service brings the 18-day inspections from the server.
        list();
        DriverLogDatabase db = new DriverLogDatabase(context);
        // The list may have opened before the sync wrote the cache, so the test waits for the
        // cache, pops back and reopens it.
        waitFor(() -> ListFragment.loadInspection18DaysJson(11, db).length() > 0, 20000);
        ((TabAct) app.current).getSupportFragmentManager().popBackStackImmediate();
        openReport(open());
        InspectionDetailFragment detail = (InspectionDetailFragment) top();
        detail.new JsBridge().openDialog();
        step();
        tap("locationOkBtn");
        // Confirming with an empty city keeps the dialog open and shows a snackbar inside it.
        assertTrue(detail.cityDialog.isShowing());
        assertEquals("Please enter city name", ((TextView) detail.cityDialog.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());
        app.type("cityEditText", "Trenton");
        detail.cityDialog.spinner.setSelection(1);
        tap("locationOkBtn");
        assertFalse(detail.cityDialog.isShowing());
        // The server updates the same JSONObject it holds, so the test polls that object until the
        // new location appears.
        waitFor(() -> "Trenton, NJ".equals(held.optString("Location")), 10000);
        waitFor(() -> false, 300);
        assertEquals("Trenton, NJ", new JSONObject(ListFragment.loadInspection18DaysJson(11, db).getJSONObject(0).getString("Inspection")).getString("Location"));
    }

    @Test
    public void submittingWithNoDefectAndNoRemarkIsSatisfactory() throws Exception {
        list();
        tap("dateActionBarTV");
        tap("inspectionSubmitBtn");
        // The local save must have finished within the tap's step, since nothing waits here for
        // the server.
        JSONObject saved = new JSONObject(ListFragment.loadInspection18DaysJson(11, new DriverLogDatabase(context)).getJSONObject(0).getString("Inspection"));
        assertEquals("true", saved.getString("PreTripInspectionSatisfactory"));
        assertEquals("", saved.getString("TruckIssueType"));
        // The daily log's "view inspection" lists the day's inspections too.
        TabAct.tabHost.setCurrentTab(2);
        step();
        for (Fragment f : ((TabAct) app.current).getSupportFragmentManager().getFragments()) {
            // Daily log's stopView opens the day's inspection list in the job_fragment container.
            if (f instanceof DriverLogFragment) ((DriverLogFragment) f).stopView.performClick();
        }
        step();
        String html = openReport((CtPatStore) top());
        assertTrue(html.contains("No Defects"));
    }
}
