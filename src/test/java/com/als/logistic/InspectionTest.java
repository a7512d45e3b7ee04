package com.als.logistic;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ListFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.als.standin.FleetServer;
import com.als.standin.ScreensAEndpoints;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.dialog.DefectsDialogFragment;
import app.driverlog.DriverLogDatabase;
import app.ui.CtPatStore;
import app.ui.InspectionDetailFragment;
import app.ui.ReportFragment;
import model.ItemRecord;
import prefs.PrefsHelper;

/** Issue 10: a new inspection with defects, the day's list, the DVIR report and its location edit, from the start. */
@RunWith(RobolectricTestRunner.class)
public class InspectionTest {
    private FleetServer server;
    private ScreensAEndpoints data;
    private AppDriver app;
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void start() throws Exception {
        server = new FleetServer();
        server.addAccount("11", "alex", "secret", "Alex Morgan");
        server.start();
        data = ScreensAEndpoints.of(server);
    }

    @After
    public void stop() {
        server.stop();
    }

    /** Logs in (the issue catalogues and state list stored as the fleet gives them) and opens the inspection list. */
    private CtPatStore list() throws Exception {
        app = FuelTest.loggedIn();
        PrefsHelper.getPreferences(context).edit()
                .putString("TruckIssues", new JSONArray().put(issue("10", "Brakes")).put(issue("11", "Lights")).toString())
                .putString("TrailerIssues", new JSONArray().put(issue("30", "Tires")).toString()).apply();
        context.getSharedPreferences("state_name", 0).edit().putString("state_loc",
                new Gson().toJson(new ItemRecord[]{new ItemRecord("NJ", "New Jersey", "USA")})).apply();
        return (CtPatStore) FuelTest.openFromMenu(app, R.string.inspections);
    }

    private static JSONObject issue(String id, String name) throws Exception {
        return new JSONObject().put("InspectionIssueTypeId", id).put("IssueName", name);
    }

    private Fragment top() {
        return ((TabAct) app.current).getSupportFragmentManager().findFragmentById(R.id.job_fragment);
    }

    /** Opens the list's first row; the report page's HTML. */
    private String openReport(CtPatStore store) throws Exception {
        ListView rows = store.listView;
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        app.idle();
        WebView page = ((InspectionDetailFragment) top()).webView;
        return shadowOf(page).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void savedInspectionShowsInListAndReportHoldsDefectsAndRemarks() throws Exception {
        CtPatStore store = list();
        app.click("dateActionBarTV");
        ReportFragment report = (ReportFragment) top();
        app.click("inspectionDefectsBtn");
        DefectsDialogFragment defects = (DefectsDialogFragment) report.getChildFragmentManager().findFragmentByTag("DefectsDialog");
        RecyclerView truckRows = defects.truckRecycler;
        truckRows.measure(0, 0);
        truckRows.layout(0, 0, 1000, 1000);
        ((CheckBox) truckRows.getLayoutManager().findViewByPosition(1)).setChecked(true);
        app.click("tvDone").type("inspectionRemarksEditText", "Left rear light out").click("inspectionSubmitBtn");
        app.await(() -> data.inspections.containsKey("11"), 10000);
        assertEquals("11", data.inspections.get("11").getJSONObject(0).getJSONObject("Inspection").getString("TruckIssueType"));
        assertEquals(1, store.inspectionList.size());
        String html = openReport(store);
        assertTrue(html.contains("Left rear light out"));
        assertTrue(html.contains("Defects Not corrected"));
        assertTrue(html.contains("<td><input type=\"checkbox\" checked readonly onclick=\"return false;\" style=\"pointer-events: none;\"></td>\n<td>Lights</td>"));
    }

    @Test
    public void locationEditIsPostedAndCacheUpdated() throws Exception {
        CtPatStore store = list();
        app.click("dateActionBarTV").type("inspectionCityEditText", "Newark").click("inspectionSubmitBtn");
        app.await(() -> data.inspections.containsKey("11"), 10000);
        openReport(store);
        InspectionDetailFragment detail = (InspectionDetailFragment) top();
        detail.new JsBridge().openDialog();
        app.idle();
        app.type("cityEditText", "Trenton");
        detail.cityDialog.spinner.setSelection(1);
        app.click("locationOkBtn").await(() -> !server.calls("UpdateDriverInspectionLocation").isEmpty(), 10000).await(() -> false, 300);
        assertEquals("Trenton, NJ", server.calls("UpdateDriverInspectionLocation").get(0).param("Location"));
        JSONObject cached = new JSONObject(ListFragment.loadInspection18DaysJson(11, new DriverLogDatabase(context)).getJSONObject(0).getString("Inspection"));
        assertEquals("Trenton, NJ", cached.getString("Location"));
        assertEquals("Trenton, NJ", data.inspections.get("11").getJSONObject(0).getJSONObject("Inspection").getString("Location"));
    }

    @Test
    public void submittingWithNoDefectAndNoRemarkIsSatisfactory() throws Exception {
        CtPatStore store = list();
        app.click("dateActionBarTV").click("inspectionSubmitBtn");
        JSONObject saved = new JSONObject(ListFragment.loadInspection18DaysJson(11, new DriverLogDatabase(context)).getJSONObject(0).getString("Inspection"));
        assertEquals("true", saved.getString("PreTripInspectionSatisfactory"));
        assertEquals("", saved.getString("TruckIssueType"));
        String html = openReport(store);
        assertTrue(html.contains("No Defects"));
    }
}
