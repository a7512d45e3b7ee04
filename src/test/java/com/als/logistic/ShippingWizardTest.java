/*
 * Exercises the truck, trailer and shipping-document wizard, and the logout it offers, end to end
 * with Robolectric against a local FleetServer whose endpoint data is seeded before each test.
 * Each test logs in through AppDriver, opens the wizard from the menu and drives its widgets by
 * id. It then checks both the calls the server recorded and what the app kept in settings or in
 * the driver log database. The helpers wizard and chooseTruck run in that order where used: the
 * wizard must finish loading the trucks before one is chosen, and choosing one yields the shipping
 * number that later steps wait on.
 */
package com.als.logistic;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import com.als.standin.FleetServer;
import com.als.standin.ScreensAEndpoints;
import com.als.standin.SyncEndpoints;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.config.AppUtils;
import app.cycle.DriverDataStore;
import app.dialog.ShippingInfoDialog;
import app.driverlog.DriverLogDatabase;
import app.sync.AppSettings;

/** The truck, trailer and shipping-document wizard and the logout, from the start against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ShippingWizardTest {
    /**
     * Built anew in start for every test, so recorded calls and seeded data never carry over
     * between tests.
     */
    private FleetServer server;
    private ScreensAEndpoints data;
    /**
     * Set by wizard() or by a test's own login; chooseTruck and logoutYes read it, so one of those
     * must run first.
     */
    private AppDriver app;
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void start() throws Exception {
        server = new FleetServer();
        // The account must exist before start so the login in each test succeeds against it.
        server.addAccount("11", "alex", "secret", "Alex Morgan");
        server.start();
        data = ScreensAEndpoints.of(server);
        List<JSONObject> trucks = new ArrayList<>();
        // Two trucks, ids 5 and 6; the other fields derive from the id, e.g. truck 6 gets plate
        // P6, DeviceMappingId 96 and BTName ELD-6.
        for (String[] t : new String[][]{{"5", "T-10", "1FTFW1"}, {"6", "T-20", "3AKJH2"}}) {
            trucks.add(new JSONObject().put("VehicleId", t[0]).put("EquipmentNumber", t[1]).put("PlateNumber", "P" + t[0]).put("VIN", t[2])
                    .put("PreviousDeviceMappingId", "0").put("DeviceMappingId", "9" + t[0]).put("CompanyId", "1").put("BTName", "ELD-" + t[0])
                    .put("CarrierName", "ALS Transport"));
        }
        // Keyed by driver id "11", the account added above, so the wizard receives both trucks.
        data.vehicles.put("11", trucks);
    }

    @After
    public void stop() {
        server.stop();
    }

    /** Logs in, opens the wizard from the menu and waits for the assigned vehicles. */
    private ShippingInfoDialog wizard() throws Exception {
        app = FuelTest.loggedIn();
        app.menu(R.string.truck_trailer);
        ShippingInfoDialog wizard = (ShippingInfoDialog) ((TabAct) app.current).getSupportFragmentManager().findFragmentByTag("ShippingInfo");
        // Waits up to 10000 ms until loading has ended and both seeded trucks are in
        // TabAct.truckList.
        app.await(() -> wizard.progressBar.getVisibility() == View.GONE && TabAct.truckList.size() == 2, 10000);
        return wizard;
    }

    private void chooseTruck(ShippingInfoDialog wizard) throws Exception {
        // The tests below expect position 2 to be truck T-20, VehicleId 6, VIN 3AKJH2.
        wizard.truckSpinner.setSelectedItem(2);
        // The save is complete once the wizard holds a non-empty shipping number, which the
        // shipping steps rely on.
        app.click("btnSaveTruckTrailer").await(() -> !wizard.shippingNumber.isEmpty(), 10000);
    }

    @Test
    public void choosingTruckPostsMappingAndStoresTruckAndVin() throws Exception {
        ShippingInfoDialog wizard = wizard();
        assertTrue("the login goes on to the wizard", app.truckWizard instanceof ShippingInfoDialog);
        chooseTruck(wizard);
        // The first recorded mapping call must carry the chosen truck's id.
        assertEquals("6", server.calls("UpdateOBDAssignedVehicle").get(0).param("VehicleId"));
        assertEquals("6", data.chosenVehicle.get("11").getString("VehicleId"));
        app.click("doneBtn");
        assertEquals("T-20", AppSettings.getTruckNumber(context));
        assertEquals("3AKJH2", AppSettings.getVin(context));
        // The chosen truck's id goes with the status records (and the inspections).
        app.click("onDutyBtn").await(() -> !SyncEndpoints.of(server).records("UpdateOfflineDriverLog_Updated").isEmpty(), 10000);
        assertEquals("6", SyncEndpoints.of(server).records("UpdateOfflineDriverLog_Updated").get(0).getString("VehicleId"));
    }

    @Test
    public void trailerSavedInTheWizardShowsOnTheDutyStatusTab() throws Exception {
        ShippingInfoDialog wizard = wizard();
        chooseTruck(wizard);
        wizard.trailerSpinner.setSelectedItem(2);
        app.type("otherTrailerEditText", "TR-501").click("btnSaveTruckTrailer").await(() -> data.trailers.containsKey("11"), 10000);
        // The condition is never true, so this only lets 100 ms of pending UI work run before the
        // duty status tab's text is read.
        app.await(() -> false, 100);
        assertEquals("TR-501", data.trailers.get("11"));
        assertEquals("TR-501", ((TextView) app.current.findViewById(R.id.trailerNumberTV)).getText().toString());
    }

    @Test
    public void shippingDocumentIsSavedPostedAndReadBackForTheDay() throws Exception {
        ShippingInfoDialog wizard = wizard();
        chooseTruck(wizard);
        app.click("shippingLayoutCompat");
        app.type("shipperNoEditText", "BL-4471").type("sealNoEditText", "S-9").type("shipperNameEditText", "Acme Foods")
                .type("commodityEditText", "Produce").type("fromAddressEditText", "Newark NJ").type("toAddressEditText", "Albany NY")
                .click("btnSaveShipping").await(() -> data.shippingDocs.length() > 0 && !wizard.isAdded(), 10000);
        assertEquals("BL-4471", data.shippingDocs.getJSONObject(0).getString("ShippingDocumentNumber"));
        DriverLogDatabase db = new DriverLogDatabase(context);
        // The first saved 18-day entry gives the date under which the day's document is looked up
        // again.
        JSONObject stored = DriverDataStore.loadShipment18Days(11, db).getJSONObject(0);
        JSONObject day = DriverDataStore.findShippingDoc("11", stored.getString("ShippingDocDate"), DateTime.now(), db);
        assertEquals("BL-4471", day.getString("ShippingDocumentNumber"));
        // The to-address typed above comes back under ShipperPostalCode.
        assertEquals("Albany NY", day.getString("ShipperPostalCode"));
        // Once posted, nothing is left among the stored shipments.
        assertEquals(0, DriverDataStore.loadShipments(db).length());
    }

    @Test
    public void refusedShippingDocumentKeepsTheWizardOpenWithTheServersMessage() throws Exception {
        // Every shipping save now gets a failure reply carrying the message "Rejected".
        server.endpoints.put("SaveShippingDocInfoList", r -> FleetServer.reply(false, "Rejected", null));
        ShippingInfoDialog wizard = wizard();
        chooseTruck(wizard);
        app.click("shippingLayoutCompat");
        app.type("shipperNoEditText", "BL-4471").type("fromAddressEditText", "Newark NJ").type("toAddressEditText", "Albany NY")
                .click("btnSaveShipping").await(() -> "Rejected".equals(ShadowToast.getTextOfLatestToast()) || !wizard.isAdded(), 10000);
        assertEquals("Rejected", ShadowToast.getTextOfLatestToast());
        assertTrue(wizard.isAdded());
    }

    @Test
    public void unchangedTeamSaveStampsTheCoDriversEntryWithTheCoDriversOffset() throws Exception {
        // The co-driver's offset of -7 hours is what the posted timestamp is expected to reflect.
        server.addAccount("12", "sam", "secret2", "Sam Lee").offsetHours = "-7";
        app = AppDriver.start().login("alex", "secret", "sam", "secret2");
        DriverLogDatabase db = new DriverLogDatabase(context);
        String now = AppUtils.getCurrentDateTime();
        // Both drivers get a stored entry for now, so the wizard finds an existing document to
        // save unchanged.
        DriverDataStore.saveShipment18Days(11, db, new JSONArray().put(DriverDataStore.buildShippingJson("11", "12", "", AppUtils.formatDateTime(now),
                "BL-4471", "Acme Foods", "Newark NJ", "Albany NY", now, "Produce", "S-9", false)));
        DriverDataStore.saveShipment18Days(12, db, new JSONArray().put(DriverDataStore.buildShippingJson("12", "11", "", AppUtils.formatDateTime(now),
                "BL-2000", "Old Co", "Trenton NJ", "Albany NY", now, "Steel", "", false)));
        app.menu(R.string.truck_trailer);
        ShippingInfoDialog wizard = (ShippingInfoDialog) ((TabAct) app.current).getSupportFragmentManager().findFragmentByTag("ShippingInfo");
        app.await(() -> wizard.progressBar.getVisibility() == View.GONE && TabAct.truckList.size() == 2, 10000);
        chooseTruck(wizard);
        wizard.trailerSpinner.setSelectedItem(2);
        // Waits until the wizard has read back the driver's stored document number.
        app.type("otherTrailerEditText", "TR-501").click("btnSaveTruckTrailer").await(() -> "BL-4471".equals(wizard.savedShippingNumber), 10000);
        assertEquals("the driver is selected", 0, wizard.driverTypeSpinner.getSelectedItemPosition());
        app.click("btnSaveShipping").await(() -> data.shippingDocs.length() > 0, 10000);
        // The last posted document is the one from this save.
        JSONObject posted = data.shippingDocs.getJSONObject(data.shippingDocs.length() - 1);
        assertEquals("the co-driver's entry", "12", posted.getString("DriverId"));
        // The posted time, parsed with true, minus the current time, parsed with false, must round
        // to 7 hours; e.g. 25200000 ms / 3600000 gives 7.
        long shift = AppUtils.parseDateTime(posted.getString("ShippingSavedDate"), true).getMillis()
                - AppUtils.parseDateTime(AppUtils.getCurrentDateTime(), false).getMillis();
        assertEquals("shifted by the co-driver's offset", 7, Math.round(shift / 3600000.0));
    }

    /** "logout driver", then Yes on the confirmation. */
    private void logoutYes(ShippingInfoDialog wizard) {
        wizard.logoutDriverText.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs pending tasks so the logout attempt finishes before the caller checks.
        app.idle();
    }

    @Test
    public void logoutRefusedWhileRecordWaitsAcceptedAfterItIsPosted() throws Exception {
        ShippingInfoDialog wizard = wizard();
        DriverLogDatabase db = new DriverLogDatabase(context);
        String now = AppUtils.getCurrentDateTime();
        // A stored record for driver 11 that is still waiting; with it present the logout must not
        // reach the server.
        db.insertMasterEvent(11, now, 101, "1", "0", now, now);
        // Marks a device as connected and Bluetooth LE as present, the setup under which this test
        // expects the waiting record to block logout.
        AppSettings.setDeviceConnected(context, true);
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        logoutYes(wizard);
        // Gives a logout call 300 ms to appear before asserting that none was made.
        app.await(() -> false, 300);
        assertTrue(server.calls("DriverLogout").isEmpty());

        // With the record removed, the same confirmation must now log out.
        db.deleteMasterEventsByDriver(101, "11", now);
        logoutYes(wizard);
        // Stops once the login screen is current or an activity start is queued.
        app.await(() -> app.current instanceof LoginActivity || shadowOf(app.current).peekNextStartedActivity() != null, 10000);
        assertEquals("11", server.calls("DriverLogout").get(0).param("DriverId"));
        assertTrue(app.current instanceof LoginActivity);
    }
}
