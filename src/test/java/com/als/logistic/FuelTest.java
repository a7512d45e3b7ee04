/*
 * Tests the fueling history screen and the FuelDialog against a FleetServer whose
 * ScreensAEndpoints data holds fuel histories and posted purchases. history() logs in, stores the
 * FuelingInfo preference as the on-duty fueling context, opens the screen from the menu and waits
 * until the server's history has been stored locally, so later rows are not mixed with that first
 * answer. A purchase opens the dialog from dateActionBarTV and fills its fields. Checks read the
 * laid-out RecyclerView rows, the local fueling tables and what the server received. stop restores
 * the clock and both default zones.
 */
package com.als.logistic;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.als.standin.FleetServer;
import com.als.standin.ScreensAEndpoints;

import java.util.TimeZone;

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
import org.robolectric.shadows.ShadowDialog;

import app.dialog.FuelDialog;
import app.driverlog.DriverLogDatabase;
import app.driverlog.DriverLogHelper;
import app.ui.FuelingHistoryFragment;
import prefs.PrefsHelper;

/** The fueling history and a new fuel purchase, from the start against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FuelTest {
    private FleetServer server;
    private ScreensAEndpoints data;
    private AppDriver app;
    private final Context context = RuntimeEnvironment.getApplication();
    private final TimeZone zone = TimeZone.getDefault();
    /**
     * Joda's default is captured separately because a test sets it independently of Java's.
     */
    private final DateTimeZone jodaZone = DateTimeZone.getDefault();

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
        DateTimeUtils.setCurrentMillisSystem();
        TimeZone.setDefault(zone);
        DateTimeZone.setDefault(jodaZone);
    }

    /** Logs driver 11 (Alex, company 1) in from the launcher; the main screen. */
    static AppDriver loggedIn() throws Exception {
        return AppDriver.start().login("alex", "secret", null, null);
    }

    private FuelingHistoryFragment history() throws Exception {
        app = loggedIn();
        // The on-duty "fueling" entry left its context (VIN, truck, position, place, cycle 4 = USA, odometer, time).
        PrefsHelper.getPreferences(context).edit().putString("FuelingInfo", "1HGCM,T-7,40.71,-74.00,Newark NJ,4,120000,2024-05-02T08:00:00").apply();
        FuelingHistoryFragment screen = (FuelingHistoryFragment) app.menu(R.string.FuelingHistory);
        // The screen asks the server for the history (none stored yet); its answer, stored even when empty, comes first.
        app.await(() -> {
            // The cursor is closed on each poll by try-with-resources.
            try (android.database.Cursor rows = new DriverLogDatabase(context).getReadableDatabase()
                    .rawQuery("SELECT * FROM tbl_fueling_history WHERE driver_id=?", new String[]{"11"})) {
                return rows.getCount() > 0;
            }
        }, 10000);
        return screen;
    }

    private FuelDialog purchase(String card, String quantity, String cost) throws Exception {
        // The "Add" view opens a new dialog, which fill then finds as the latest dialog shown.
        app.click("dateActionBarTV");
        return fill(card, quantity, cost);
    }

    private FuelDialog fill(String card, String quantity, String cost) throws Exception {
        // The cast fails if the latest dialog is not a FuelDialog.
        FuelDialog dialog = (FuelDialog) ShadowDialog.getLatestDialog();
        app.type("newCardInfoEdtTxt", card).type("fuelInGlnLtrEdtTxt", quantity).type("totalCostEdtTxt", cost).click("btnOkFuelDialog");
        return dialog;
    }

    private String row(FuelingHistoryFragment screen, int position, String idName) {
        RecyclerView list = screen.getView().findViewById(R.id.notiHistoryRecyclerView);
        // Measuring and laying out at 1000 by 4000 makes the layout manager place the rows;
        // findViewByPosition returns only rows that have been laid out.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        View item = list.getLayoutManager().findViewByPosition(position);
        // The row's TextView id is resolved by name at run time.
        return ((TextView) item.findViewById(context.getResources().getIdentifier(idName, "id", context.getPackageName()))).getText().toString();
    }

    @Test
    public void purchaseInGallonsShowsInHistoryAndIsPosted() throws Exception {
        FuelingHistoryFragment screen = history();
        Dialog dialog = purchase("998877", "50", "200");
        assertFalse(dialog.isShowing());
        // Context cycle 4 is USA, so the quantity is shown in gallons and the cost in USD.
        assertEquals("50.0 Gln", row(screen, 0, "tvTotalFuel"));
        assertEquals("$200.0 USD", row(screen, 0, "tvTotalFuelCost"));
        app.await(() -> data.fuelHistory.containsKey("11"), 10000);
        JSONObject posted = data.fuelHistory.get("11").getJSONObject(0);
        assertEquals("998877", posted.getString("CardNo"));
        assertEquals("USA", posted.getString("Country"));
        // The purchase waits in the local fueling queue until it is posted; the await confirms the
        // queue empties.
        app.await(() -> DriverLogHelper.loadFueling(new DriverLogDatabase(context), "11").length() == 0, 5000);
        assertEquals(0, DriverLogHelper.loadFueling(new DriverLogDatabase(context), "11").length());
    }

    /** With the phone at the driver's zone (UTC-5), a purchase made at 08:13 there is listed at 08:13 AM. */
    @Test
    public void purchaseIsListedAtTheDriversTime() throws Exception {
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        DateTimeZone.setDefault(DateTimeZone.forID("America/New_York"));
        // 13:13Z in December is 08:13 in New York (UTC-5).
        DateTimeUtils.setCurrentMillisFixed(new DateTime("2026-12-14T13:13:00Z").getMillis());
        FuelingHistoryFragment screen = history();
        purchase("998877", "50", "200");
        assertEquals("12/14/2026 08:13 AM", row(screen, 0, "tvFuelingDateTime"));
    }

    @Test
    public void purchaseIsRecordedWhenTheOnDutyFuelingTimeIsMissing() throws Exception {
        history();
        // The stored context ends with an empty start time, so it splits into seven fields.
        PrefsHelper.getPreferences(context).edit().putString("FuelingInfo", "1HGCM,T-7,40.71,-74.00,Newark NJ,4,120000,").apply();
        assertFalse(purchase("998877", "50", "200").isShowing());
        JSONObject stored = DriverLogHelper.loadFuelingHistory(new DriverLogDatabase(context), "11").getJSONObject(0);
        assertEquals("120000", stored.getString("Odometer"));
        // The missing start time is stored as an empty OnDutyFuelingDate; the purchase is still
        // saved and posted.
        assertEquals("", stored.getString("OnDutyFuelingDate"));
        app.await(() -> data.fuelHistory.containsKey("11"), 10000);
        assertEquals("998877", data.fuelHistory.get("11").getJSONObject(0).getString("CardNo"));
    }

    @Test
    public void purchaseWithoutQuantityOrWithShortCardIsNotSaved() throws Exception {
        history();
        // A five-digit card is refused and the dialog stays open, as it does when the quantity is
        // empty.
        Dialog shortCard = purchase("12345", "50", "200");
        assertTrue(shortCard.isShowing());
        shortCard.dismiss();
        Dialog noQuantity = purchase("998877", "", "200");
        assertTrue(noQuantity.isShowing());
        assertEquals(0, DriverLogHelper.loadFuelingHistory(new DriverLogDatabase(context), "11").length());
    }

    @Test
    public void historyFetchedFromServerIsNewestFirst() throws Exception {
        // Filled before history() runs, so the screen's fetch returns these two purchases, April 1
        // and April 3.
        data.fuelHistory.put("11", new JSONArray()
                .put(new JSONObject().put("DriverId", "11").put("TotalFuelRefill", 40).put("FuelPrice", 90).put("CardNo", "111111")
                        .put("Location", "Albany NY").put("Country", "USA").put("FuelType", "1").put("FuelInfoInsertedDate", "2024-04-01T10:00:00"))
                .put(new JSONObject().put("DriverId", "11").put("TotalFuelRefill", 60).put("FuelPrice", 150).put("CardNo", "222222")
                        .put("Location", "Toronto ON").put("Country", "CAN").put("FuelType", "1").put("FuelInfoInsertedDate", "2024-04-03T10:00:00")));
        FuelingHistoryFragment screen = history();
        app.await(() -> DriverLogHelper.loadFuelingHistory(new DriverLogDatabase(context), "11").length() == 2, 10000);
        // April 3 is newer, so Toronto comes first. Its CAN country shows the quantity in litres,
        // with two decimals.
        assertTrue(row(screen, 0, "tvFuelingLocation").startsWith("Toronto ON"));
        assertEquals("60.00 Ltr", row(screen, 0, "tvTotalFuel"));
        // The driver is 5 hours behind UTC (the stand-in's default): 10:00 UTC shows as 05:00 AM.
        assertEquals("04/03/2024 05:00 AM", row(screen, 0, "tvFuelingDateTime"));
        assertTrue(row(screen, 1, "tvFuelingLocation").startsWith("Albany NY"));
        // "Add" stands at the bar's end, clear of the title.
        View title = screen.getView().findViewById(R.id.EldTitleTV), add = screen.getView().findViewById(R.id.dateActionBarTV);
        View bar = (View) title.getParent();
        // The bar is measured at exactly 1080 by 144, so "Add" can be checked to end flush at the
        // right edge.
        bar.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(144, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 1080, 144);
        assertEquals(1080, add.getRight());
        assertTrue(add.getLeft() >= title.getRight());
    }

    @Test
    public void onDutyFuelingEntryPromptsForThePurchase() throws Exception {
        app = loggedIn();
        // The count before the click lets the await detect a newly shown dialog.
        int shown = ShadowDialog.getShownDialogs().size();
        // A "Fueling" remark on an on-duty change brings up a prompt; its positive button opens
        // the FuelDialog.
        app.type("remarksEditText", "Fueling").click("onDutyBtn").await(() -> ShadowDialog.getShownDialogs().size() > shown, 5000);
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        app.await(() -> ShadowDialog.getLatestDialog() instanceof FuelDialog, 5000);
        assertFalse(fill("998877", "30", "90").isShowing());
        DriverLogDatabase db = new DriverLogDatabase(context);
        JSONObject onDuty = DriverLogHelper.getLastObject(DriverLogHelper.getDriverLogDetails(11, db));
        // The purchase records the on-duty entry's UTC start as its OnDutyFuelingDate.
        assertEquals(onDuty.getString("UTCStartDateTime"), DriverLogHelper.loadFuelingHistory(db, "11").getJSONObject(0).getString("OnDutyFuelingDate"));
    }
}
