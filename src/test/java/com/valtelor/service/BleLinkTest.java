/*
 * Exercises BleService and the app's link to EldDevice objects under Robolectric. Some tests reach
 * the link through the full login path (linkedFromTheStart, startLinkFromLogin), and others start
 * the service directly (startLink). Results are watched three ways: DataHolder objects posted on
 * the EventBus and collected by onLink, broadcasts of three actions collected by a receiver, and
 * AppSettings and FleetServer calls. setUp clears static state and the bus so each test begins as
 * a new process would. tearDown unregisters this test from the bus and stops any server a test
 * opened.
 */
package com.valtelor.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.als.logistic.AppDriver;
import com.als.logistic.LoginActivity;
import com.als.logistic.R;
import com.als.logistic.TabAct;
import com.als.standin.EldDevice;
import com.als.standin.FleetServer;
import com.als.standin.SyncEndpoints;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.json.JSONArray;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import app.dialog.ShippingInfoDialog;
import app.driverlog.DriverLogDatabase;
import app.driverlog.DriverLogHelper;
import app.sync.AppSettings;
import app.sync.ValidationHelper;
import app.ui.DutyStatusFragment;
import app.ui.ParentFragment;
import app.ui.SettingsFragment;
import bus.DataHolder;
import events.Event;
import prefs.PreferenceStore;
import scanner.ScanController;

@RunWith(RobolectricTestRunner.class)
public class BleLinkTest {
    /**
     * The VIN the device reports in its events; it must come back unchanged in the parsed Event
     * and in the live broadcast record.
     */
    static final String VIN = "1HGCM82633A004352";

    Application app;
    /**
     * Filled by onLink in the order the bus delivers; events() filters it, and the error-code test
     * scans it for codes.
     */
    final List<DataHolder> posted = new ArrayList<>();
    /**
     * Every matching broadcast is kept in arrival order, so the tests that read it keep the last
     * match.
     */
    final List<Intent> broadcasts = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // These statics outlive a test in the same JVM, so each is reset here. sendingEvents must
        // start false because one test asserts it turned true.
        ValidationHelper.lastCheckTime = 0;
        ScanController.instance = null;
        BleService.sendingEvents = false;
        // A fresh process's bus: the screens of earlier tests, never stopped, would still get the link's news.
        java.lang.reflect.Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        // With the static instance cleared, EventBus.getDefault() builds a new bus on its next
        // call, which is the one this test registers on.
        bus.set(null, null);
        EventBus.getDefault().register(this);
        IntentFilter filter = new IntentFilter("ble_changed_data");
        filter.addAction("BleDataService");
        filter.addAction("IsEventUpdate");
        // Not exported, yet the app's own broadcasts still reach it, since they come from the same
        // app.
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent);
            }
        }, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        // Null for tests that only use startLink; startLinkFromLogin stops its own server.
        if (server != null) server.stop();
    }

    FleetServer server;

    /** From the start with a device stand-in near (the splash asks for the BLE permissions): login, the link comes up. */
    AppDriver linkedFromTheStart(boolean keepTruckWizard) throws Exception {
        server = new FleetServer();
        server.addAccount("11", "alex", "secret", "Alex Morgan");
        server.start();
        // Starts the app with one device named SMBLE-0001 in range.
        AppDriver driver = AppDriver.start("SMBLE-0001");
        // Set true only by the logout test, which reaches the wizard through driver.truckWizard.
        driver.keepTruckWizard = keepTruckWizard;
        driver.login("alex", "secret", null, null);
        // Polls every 100 ms for up to 30 s until the device has accepted the link.
        driver.await(() -> driver.devices.get(0).accepted, 30000, 100);
        assertTrue("linked", driver.devices.get(0).accepted);
        return driver;
    }

    static DutyStatusFragment home(AppDriver driver) {
        for (Fragment f : ((TabAct) driver.current).getSupportFragmentManager().getFragments()) {
            if (f instanceof DutyStatusFragment) return (DutyStatusFragment) f;
        }
        // Fails the test when the main screen holds no duty-status fragment.
        throw new AssertionError("no duty-status tab");
    }

    @Test
    public void theReportingDeviceCountsAsConnectedAndStatusRecordsCarryIt() throws Exception {
        AppDriver driver = linkedFromTheStart(false);
        // Right after linking, the flag is still false; it turns true only once the device has
        // reported, within 5 s.
        assertFalse(AppSettings.isDeviceConnected(app));
        driver.await(() -> AppSettings.isDeviceConnected(app), 5000, 100);
        assertTrue(AppSettings.isDeviceConnected(app));
        driver.click("onDutyBtn");
        driver.await(() -> !SyncEndpoints.of(server).records("UpdateOfflineDriverLog_Updated").isEmpty(), 10000);
        assertEquals(2, SyncEndpoints.of(server).records("UpdateOfflineDriverLog_Updated").get(0).getInt("DriverVehicleTypeId"));
    }

    @Test
    public void eachVehicleReportIsStoredAndAMovingVehicleOffDutyIsWarned() throws Exception {
        AppDriver driver = linkedFromTheStart(false);
        EldDevice device = driver.devices.get(0);
        // A nonzero speed makes the odometer move between reports.
        device.speed = 50;
        driver.await(() -> !AppSettings.getOdometer(app).equals("0"), 5000, 100);
        String odometer = AppSettings.getOdometer(app);
        // Two readings that differ show that each report is stored, not just the first.
        driver.await(() -> !AppSettings.getOdometer(app).equals(odometer), 5000, 100);
        assertEquals("50", AppSettings.getVehicleSpeed(app));
        assertTrue(Double.parseDouble(AppSettings.getOdometer(app)) > Double.parseDouble(odometer));
        assertNotEquals("0", AppSettings.getEngineHours(app));
        // The driver never went on duty in this test, so moving at 50 counts as moving while off
        // duty.
        assertTrue(((TabAct) driver.current).warningDialog.isShowing());
    }

    @Test
    public void aLinkChangeBlinksTheIconUntilTheDeviceIsConnected() throws Exception {
        AppDriver driver = linkedFromTheStart(false);
        DutyStatusFragment home = home(driver);
        // A link change starts blinkAnimation2 on the icon; the wait below requires it to be
        // cleared.
        assertSame(home.blinkAnimation2, home.bleIcon.getAnimation());
        driver.await(() -> home.bleIcon.getAnimation() == null, 5000, 100);
        assertEquals(1009, AppSettings.getStatusCode(app));
        assertNull(home.bleIcon.getAnimation());
    }

    @Test
    public void theDeviceResetIsAnswered() throws Exception {
        AppDriver driver = linkedFromTheStart(false);
        ParentFragment settings = (ParentFragment) driver.menu(R.string.settings);
        // The all-items switch and then list position 3 open SettingsFragment in job_fragment; the
        // wait gives this up to 3 s.
        settings.allSwitch.performClick();
        settings.listView.performItemClick(null, 3, 3);
        driver.await(() -> ((TabAct) driver.current).getSupportFragmentManager().findFragmentById(R.id.job_fragment) instanceof SettingsFragment, 3000);
        SettingsFragment device = (SettingsFragment) ((TabAct) driver.current).getSupportFragmentManager().findFragmentById(R.id.job_fragment);
        device.requireView().findViewById(R.id.resetDeviceBtn).performClick();
        ((AlertDialog) driver.topDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        driver.await(() -> device.responseText.getText().length() > 0, 3000);
        // The device records every text written to it, and the reset command must be among them.
        assertTrue(driver.devices.get(0).written.contains("123456,rst"));
        assertEquals(app.getString(R.string.ht_ble_response1), device.responseText.getText().toString());
    }

    @Test
    public void withNoDeviceTheIconBlinksFromTheStart() throws Exception {
        server = new FleetServer();
        server.addAccount("11", "alex", "secret", "Alex Morgan");
        server.start();
        // No device name and no wait, so the icon is checked straight after login.
        DutyStatusFragment home = home(AppDriver.start().login("alex", "secret", null, null));
        assertSame(home.blinkAnimation2, home.bleIcon.getAnimation());
    }

    @Test
    public void logoutWithTheDeviceConnectedEndsTheSessionAndTheNextDriverGetsHisLog() throws Exception {
        AppDriver driver = linkedFromTheStart(true);
        driver.await(() -> AppSettings.isDeviceConnected(app), 5000, 100);
        // The server holds the next driver's log: on duty for the last hour.
        server.addAccount("12", "sam", "pw", "Sam Lee");
        // A format without a zone, fed with UTC times on both sides.
        String f = "yyyy-MM-dd'T'HH:mm:ss";
        DateTime end = DateTime.now(DateTimeZone.UTC), start = end.minusHours(1);
        // The built log is then overridden to id 7, status 4 and a start one hour before end.
        SyncEndpoints.of(server).driverLogs.put("12", new JSONArray().put(DriverLogHelper.buildNewDriverLog("12", start, start, 4, "4",
                end.toString(f), end.toString(f), null).put("DriverLogId", 7).put("DriverStatusId", 4).put("StartDateTime", start.toString(f))
                .put("UTCStartDateTime", start.toString(f))));
        ShippingInfoDialog wizard = (ShippingInfoDialog) driver.truckWizard;
        wizard.logoutDriverText.performClick();
        ((android.app.AlertDialog) driver.topDialog()).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        driver.await(() -> driver.current instanceof LoginActivity, 10000);
        assertTrue(driver.current instanceof LoginActivity);
        assertEquals("11", server.calls("DriverLogout").get(0).param("DriverId"));
        // Logout empties the stored driver id.
        assertEquals("", PreferenceStore.getString(app, "driver_id"));
        // The session's sync and link end: for more than a round (60 s) the server hears nothing, the device is let go.
        int heard = server.received.size();
        long until = android.os.SystemClock.uptimeMillis() + 65000;
        driver.await(() -> android.os.SystemClock.uptimeMillis() > until, 30000, 1000);
        assertEquals(heard, server.received.size());
        assertFalse(driver.devices.get(0).accepted);
        driver.login("sam", "pw", null, null);
        // Index 1 is driver 12's request; index 0 came from driver 11's login.
        assertEquals("12", server.calls("GetDriverLogEighteenDaysDetail").get(1).param("DriverId"));
        // Exactly the one log row seeded for driver 12 is stored locally.
        assertEquals(1, DriverLogHelper.getDriverLogDetails(12, new DriverLogDatabase(app)).length());
    }

    @Subscribe
    public void onLink(DataHolder data) {
        posted.add(data);
    }

    void idle(long ms) {
        // Advances the main looper's clock by ms and runs every task that falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** From the start: login; the main screen starts the link service (LoginService starts it again); a device is linked. */
    void startLinkFromLogin(EldDevice device) throws Exception {
        FleetServer server = new FleetServer();
        server.addAccount("11", "alex", "secret", "Alex Morgan");
        server.start();
        try {
            // This local app is the AppDriver and hides the Application field of the same name.
            AppDriver app = AppDriver.start().login("alex", "secret", null, null);
            assertTrue("the main screen starts BleService", app.services.containsKey(BleService.class.getName()));
            // The link counts as up only when the device has both accepted it and enabled
            // notifications.
            app.await(() -> device.accepted && device.notifying, 30000, 100);
        } finally {
            // tearDown only stops the field server, so this local one is stopped here.
            server.stop();
        }
    }

    /** Starts the service as the main screen does; the scan (10 s) ends and a single device found is connected. */
    ServiceController<BleService> startLink() {
        // Granted before the service is created, so the scan and the connect are not refused.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.ACCESS_FINE_LOCATION);
        ServiceController<BleService> service = Robolectric.buildService(BleService.class).create().startCommand(0, 1);
        // 10 s lets the scan end, and 2 s more lets the single device found be connected.
        idle(10_000);
        idle(2_000);
        return service;
    }

    List<Event> events() {
        List<Event> events = new ArrayList<>();
        // Keeps only holders carrying an event; holders carrying a code are skipped.
        for (DataHolder data : posted) if (data.event != null) events.add(data.event);
        return events;
    }

    @Test
    public void deviceEventsReachTheAppParsedAndEachIsAcknowledged() throws Exception {
        EldDevice device = new EldDevice(app, "SMBLE-0001", "00:11:22:33:44:55", "1111");
        startLinkFromLogin(device);
        assertTrue(device.accepted);

        // Each call returns the value the acknowledged list is compared against below.
        device.sendEvent(0, 1, "OnTime", "55", "123456.7", "4321.5", VIN);
        String powerUp = device.sendEvent(4, 1, "EnginePowerUp-ON", "0", "123456.9", "4321.6", VIN);
        String stop = device.sendEvent(1, 3, "Stop", "0", "123457.0", "4321.6", VIN);
        // 100 ms lets the service parse and post all three events.
        idle(100);

        List<Event> events = events();
        assertEquals(3, events.size());
        Event onTime = events.get(0);
        assertEquals("55", onTime.vehicleSpeed);
        assertEquals("123456.7", onTime.odoMeter);
        assertEquals("4321.5", onTime.engineHours);
        assertEquals(VIN, onTime.vinNumber);
        assertEquals("SMBLE-0001", onTime.sourceId);
        assertEquals("ON", events.get(1).eventData);
        // the periodic OnTime event needs no answer; every other one is acknowledged with its number
        assertEquals(List.of(powerUp, stop), device.acknowledged);
        assertTrue(BleService.sendingEvents);

        Intent live = null;
        // Keeps the last connected broadcast whose Data holds "@@"; if there is none, live stays
        // null and the split fails.
        for (Intent intent : broadcasts) if (intent.getBooleanExtra("IsConnected", false) && intent.getStringExtra("Data").contains("@@")) live = intent;
        // Fields split on "@@": index 9 holds the speed, 11 the odometer and 13 the VIN, per the
        // assertions.
        String[] record = live.getStringExtra("Data").split("@@");
        assertEquals("55", record[9]);
        assertEquals("123456.7", record[11]);
        assertEquals(VIN, record[13]);
    }

    @Test
    public void twoDevicesFoundAreOfferedAndThePickedOneIsConnected() {
        EldDevice first = new EldDevice(app, "SMBLE-A", "00:11:22:33:44:0A", "1111");
        EldDevice second = new EldDevice(app, "SMBLE-B", "00:11:22:33:44:0B", "1111");
        ServiceController<BleService> service = startLink();

        // With two devices found, the scan connects neither.
        assertFalse(first.accepted || second.accepted);
        String offered = null;
        for (Intent intent : broadcasts) if ("IsEventUpdate".equals(intent.getAction())) offered = intent.getStringExtra("BleDevices");
        // The names are joined by "@@@" in the last IsEventUpdate broadcast.
        assertEquals("SMBLE-A@@@SMBLE-B", offered);
        // the driver's pick, as the main screen's list hands it on
        TabAct.selectedDeviceName = "SMBLE-B";
        TabAct.deviceSelected = true;
        // A second start command, id 2, makes the service read the pick from TabAct's statics and
        // connect only that device.
        service.startCommand(0, 2);
        idle(2_000);
        assertTrue(second.accepted);
        assertFalse(first.accepted);
    }

    @Test
    public void handshakeErrorCodeFromTheDeviceIsReported() {
        // The only device here is built with "2222" rather than "1111", and its handshake is
        // refused.
        EldDevice device = new EldDevice(app, "SMBLE-0002", "00:11:22:33:44:66", "2222");
        startLink();

        assertFalse(device.accepted);
        Integer code = null;
        // The last posted code is kept and must equal EldDevice.WRONG_PASSWORD.
        for (DataHolder data : posted) if (data.code != null) code = data.code;
        assertEquals(Integer.valueOf(EldDevice.WRONG_PASSWORD), code);
        boolean shown = false;
        // Passes if any broadcast's decoded_data equals ht_ble_response1, the same text the reset
        // test reads from its response.
        for (Intent intent : broadcasts) shown |= app.getString(R.string.ht_ble_response1).equals(intent.getStringExtra("decoded_data"));
        assertTrue(shown);
    }
}
