/*
 * Reads every choice from system properties and runs the app end to end in a Robolectric test
 * method. It fills a FleetServer with accounts, trucks for each driver and optional held logs, and
 * starts the server only once all of that is in place. It then opens the app through AppDriver
 * with the chosen ELD devices, optionally logs in, and replays the ';'-separated steps one by one.
 * After each step it prints the requests the server received, tracked by a running index into
 * server.received. show() prints the screen, the link state and the stored vehicle data, and saves
 * a numbered screenshot.
 */
package com.als.logistic;

import android.app.Dialog;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import app.sync.AppSettings;

import com.als.standin.EldDevice;
import com.als.standin.FleetServer;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Not a test: the start command. `mvn -q test -Dtest=Launcher [-Dlogin=user:pass[,couser:copass]] [-Dsteps=...]`
 * starts the fleet server stand-in (accounts from -Daccounts=user:pass:Name[:options],..., two demo drivers by default), the
 * ELD device stand-ins (-Ddevices=NAME,..., one SMBLE-0001 by default) and the launcher activity, logs in and waits
 * for the device link (or the device choice), runs the steps (`type:idName=text`, `click:idName`, `tab:N`,
 * `wait:ms`, `choose:text` in the dialog's list (a device, the wizard's truck), `doubletap:idName`, `draw:idName`
 * (a stroke), `spinner:N=position`, `speed:km/h` of the devices' vehicle, `logout` (the truck wizard's),
 * `login:user:pass`, `print`, each separated by
 * ';'), prints every screen reached and the stand-in's calls of each step, and saves screenshots in target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {
    /**
     * Counter for screenshot names: show() pre-increments it, so the first picture is
     * target/screen-1.png and each later call adds one.
     */
    private int shots;

    @Test
    public void launch() throws Exception {
        // -Dzone=America/New_York: the phone's zone (the stand-in's drivers are at UTC-5); the JVM's (UTC here) by default.
        String zone = System.getProperty("zone", "");
        // An empty zone leaves both defaults untouched; java.util and Joda keep separate default
        // zones, so both are set to keep Date-based and Joda-based times in the same zone.
        if (!zone.isEmpty()) {
            java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone(zone));
            org.joda.time.DateTimeZone.setDefault(org.joda.time.DateTimeZone.forID(zone));
        }
        // -Dclock=2026-03-03T02:00:00Z: the phone's clock (and the stand-in's) runs on from that time.
        String clock = System.getProperty("clock", "");
        // Only clocks read through Joda's DateTimeUtils see this offset, measured against the real
        // time now. For example, a clock one hour ahead of now gives an offset of +3,600,000 ms,
        // and Joda time keeps ticking from there.
        if (!clock.isEmpty()) org.joda.time.DateTimeUtils.setCurrentMillisOffset(org.joda.time.DateTime.parse(clock).getMillis() - System.currentTimeMillis());
        FleetServer server = new FleetServer();
        // Ids are handed out in account order from 101, so with the default accounts driver1 is
        // 101 and driver2 is 102.
        int id = 101;
        for (String account : System.getProperty("accounts", "driver1:pass1:Alex Morgan,driver2:pass2:Sam Lee").split(",")) {
            // The limit of 4 keeps every ':' after the third one inside the options part. Each
            // entry needs at least user:pass or a[1] throws, and a missing name falls back to the
            // user name.
            String[] a = account.split(":", 4);
            FleetServer.Account added = server.addAccount(String.valueOf(id++), a[0], a[1], a.length > 2 ? a[2] : a[0]);
            // Options after a fourth ':', joined by '+': noedit (no edit permission), nologging (carrier without the logging rule), cycle=N,
            // onduty=H (the stand-in holds the driver's log: on duty for the last H hours).
            for (String option : a.length > 3 ? a[3].split("\\+") : new String[0]) {
                if (option.equals("noedit")) added.editAllowed = false;
                if (option.equals("nologging")) added.loggingAllowed = false;
                if (option.startsWith("cycle=")) added.cycleId = option.substring(6);
                // Each option is checked on its own, so unknown ones are ignored. onduty= parses
                // its hours as an int and writes the held log into the server's data before the
                // server starts.
                if (option.startsWith("onduty=")) heldLog(server, added.id, Integer.parseInt(option.substring(7)));
            }
            // The fleet's two demo trucks are assigned to each driver (the truck wizard lists them).
            java.util.List<org.json.JSONObject> trucks = new java.util.ArrayList<>();
            // Each row is {VehicleId, EquipmentNumber, VIN}. The Bluetooth name comes from the id,
            // so truck 5 pairs with SMBLE-0001 (the default device) and truck 6 with SMBLE-0002.
            // DeviceMappingId is "9" plus the id, e.g. 95.
            for (String[] t : new String[][]{{"5", "T-10", "1FTFW1EF5BFA00001"}, {"6", "T-20", "3AKJHHDR5JSJ00002"}}) {
                trucks.add(new org.json.JSONObject().put("VehicleId", t[0]).put("EquipmentNumber", t[1]).put("PlateNumber", "P" + t[0])
                        .put("VIN", t[2]).put("PreviousDeviceMappingId", "0").put("DeviceMappingId", "9" + t[0]).put("CompanyId", "1")
                        .put("BTName", "SMBLE-000" + (t[0].equals("5") ? 1 : 2)).put("CarrierName", "ALS Transport"));
            }
            // A new list is built inside the loop, so each account gets its own JSON objects;
            // vehicles is keyed by the account id (101, 102, ...).
            com.als.standin.ScreensAEndpoints.of(server).vehicles.put(added.id, trucks);
        }
        // Started after every account, log and truck is filled in, so the app sees the complete
        // data from its first request.
        server.start();
        try {
            new File("target").mkdirs();
            String devices = System.getProperty("devices", "SMBLE-0001");
            // -Ddevices= with an empty value starts the app with no device at all. That also skips
            // the device wait in login() and the vehicle lines in show().
            AppDriver app = AppDriver.start(devices.isEmpty() ? new String[0] : devices.split(","));
            app.keepTruckWizard = true;
            show(app);
            String login = System.getProperty("login", "");
            if (!login.isEmpty()) login(app, login);
            // Marks how many requests arrived before the first step, so calls made during the
            // login are never listed under a step.
            int heard = server.received.size();
            for (String step : System.getProperty("steps", "").split(";")) {
                step = step.trim();
                if (step.isEmpty()) continue;
                // arg is everything after the first ':', so login:user:pass gives "user:pass" and
                // type:id=a:b keeps "a:b"; logout and print have no ':' and get an empty arg.
                String arg = step.contains(":") ? step.substring(step.indexOf(':') + 1) : "";
                if (step.startsWith("type:")) {
                    // Splits at the first '=', so the typed text may itself contain '='; a type
                    // step without '=' throws.
                    app.type(arg.substring(0, arg.indexOf('=')), arg.substring(arg.indexOf('=') + 1));
                } else if (step.startsWith("click:")) {
                    app.click(arg);
                } else if (step.startsWith("tab:")) {
                    // Switches the static tab host directly rather than tapping a tab, then runs
                    // the looper so the chosen tab's screen gets built.
                    TabAct.tabHost.setCurrentTab(Integer.parseInt(arg));
                    app.idle();
                } else if (step.startsWith("wait:")) {
                    long ms = Long.parseLong(arg);
                    // The condition never becomes true, so the wait only ends at its limit of ms,
                    // while the app's timers and posted work keep running.
                    app.await(() -> false, ms);
                } else if (step.startsWith("choose:")) {
                    // The list of an AlertDialog (the device choice) is preferred. Otherwise the
                    // first ListView anywhere in the top dialog's views is used. With no dialog,
                    // list stays null and the loop below does nothing.
                    ListView list = choice(app) != null ? choice(app) : list(app.topDialog() == null ? null : app.topDialog().getWindow().getDecorView());
                    for (int i = 0; list != null && i < list.getCount(); i++) {
                        // Items are matched by their toString text, and every matching position is
                        // clicked; the view passed in is whatever child sits at index i.
                        if (arg.equals(String.valueOf(list.getItemAtPosition(i)))) list.performItemClick(list.getChildAt(i), i, i);
                    }
                    app.idle();
                    app.follow();
                } else if (step.startsWith("doubletap:") || step.startsWith("draw:")) {
                    // Two taps on the view (the daily log's graph opens the edit so), or a stroke across it (a signature pad).
                    android.view.View view = app.find(arg);
                    long t = android.os.SystemClock.uptimeMillis();
                    // Each row is {offset in ms, action, x}, with y fixed at 40. The stroke goes
                    // down at x 10, moves to x 120 at 50 ms and lifts at x 200 at 100 ms. The
                    // double tap is a down/up pair at 0 and 50 ms, then another at 150 and 200 ms,
                    // all at x 40.
                    int[][] events = step.startsWith("draw:") ? new int[][]{{0, 0, 10}, {50, 2, 120}, {100, 1, 200}} : new int[][]{{0, 0, 40}, {50, 1, 40}, {150, 0, 40}, {200, 1, 40}};
                    long down = t;
                    for (int[] e : events) {
                        // Each ACTION_DOWN starts a new gesture time, so the second tap gets a
                        // down time of t + 150 and not the first tap's t.
                        if (e[1] == android.view.MotionEvent.ACTION_DOWN) down = t + e[0];
                        view.dispatchTouchEvent(android.view.MotionEvent.obtain(down, t + e[0], e[1], e[2], 40, 0));
                    }
                    app.idle();
                } else if (step.startsWith("spinner:")) {
                    // spinner:N=position: the Nth spinner of the screen (from 1) is set to the entry at position (from 0).
                    java.util.List<android.widget.Spinner> spinners = new java.util.ArrayList<>();
                    spinners(app.current.getWindow().getDecorView(), spinners);
                    // The number counts from 1 among the shown spinners in view-tree order. For
                    // example, spinner:2=3 picks the second visible spinner and selects its fourth
                    // entry.
                    android.widget.Spinner spinner = spinners.get(Integer.parseInt(arg.substring(0, arg.indexOf('='))) - 1);
                    spinner.setSelection(Integer.parseInt(arg.substring(arg.indexOf('=') + 1)));
                    // A measure and layout pass follows the selection because AdapterView applies
                    // a new selection and reports the change during layout; 400x60 is just a size
                    // to lay it out at.
                    spinner.measure(0, 0);
                    spinner.layout(0, 0, 400, 60);
                    app.idle();
                } else if (step.startsWith("speed:")) {
                    // Every device gets the same speed, parsed as a double (speed:88.5 is
                    // allowed), and no looper run follows this step.
                    for (EldDevice device : app.devices) device.speed = Double.parseDouble(arg);
                } else if (step.equals("logout")) {
                    // The truck wizard's "logout driver", then Yes on the confirmation.
                    app.click("tvLogoutDriver").click("button1").await(() -> app.current instanceof LoginActivity, 10000);
                } else if (step.startsWith("login:")) {
                    login(app, arg);
                } else if (step.equals("print")) {
                    show(app);
                    // print shows the screen but skips the summary and leaves heard unchanged, so
                    // any requests it caused are listed under the next step.
                    continue;
                }
                System.out.println("-- " + step);
                // What the stand-in got during the step, with the driver each call names.
                StringBuilder got = new StringBuilder("-- stand-in got:");
                // The list is read under its own lock because the server may append while this
                // reads. heard moves to the end inside the lock, so no request is listed twice or
                // skipped.
                synchronized (server.received) {
                    // Each request prints its name plus, when it has a DriverId parameter, that id
                    // in brackets, e.g. "UserLogin(101)".
                    for (FleetServer.Request r : server.received.subList(heard, server.received.size())) got.append(' ').append(r.name).append(r.param("DriverId") == null ? "" : "(" + r.param("DriverId") + ")");
                    heard = server.received.size();
                }
                System.out.println(got);
            }
            show(app);
        } finally {
            // In finally, so the server is stopped even when a step or the login throws.
            server.stop();
        }
    }

    /**
     * Walks the tree depth first and adds only spinners that are shown, so hidden ones do not
     * shift the numbering of spinner steps. It still descends into every ViewGroup, hidden or not.
     */
    private static void spinners(android.view.View view, java.util.List<android.widget.Spinner> found) {
        if (view instanceof android.widget.Spinner && view.isShown()) found.add((android.widget.Spinner) view);
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) spinners(((android.view.ViewGroup) view).getChildAt(i), found);
        }
    }

    /** Logs in on the login screen (user:pass[,couser:copass]) and waits for the device link or the device choice. */
    private void login(AppDriver app, String login) throws Exception {
        // Only the first two comma parts are used. The split limit of 2 keeps any ':' inside a
        // password, and a part without ':' makes main[1] or co[1] throw.
        String[] drivers = login.split(",");
        String[] main = drivers[0].split(":", 2);
        String[] co = drivers.length > 1 ? drivers[1].split(":", 2) : null;
        app.login(main[0], main[1], co == null ? null : co[0], co == null ? null : co[1]);
        show(app);
        // The BLE scan takes 10 s: the clock runs on until a linked device reports the vehicle or the choice shows.
        if (!app.devices.isEmpty()) app.await(() -> app.devices.stream().anyMatch(d -> d.accepted) && !AppSettings.getOdometer(app.current).equals("0")
                || choice(app) != null, 30000, 100);
        show(app);
    }

    /** The stand-in holds the driver's log (which the phone downloads at login): on duty for the last hours, at UTC-5. */
    private static void heldLog(FleetServer server, String driverId, int hours) throws Exception {
        // Times are written in this pattern with no zone part, so the local and the UTC fields are
        // told apart only by their keys.
        String pattern = "yyyy-MM-dd'T'HH:mm:ss";
        // end is now in UTC on Joda's clock, so -Dclock applies; start lies the given hours before
        // it. For example, onduty=3 at 12:00 UTC gives start 09:00 UTC.
        org.joda.time.DateTime end = org.joda.time.DateTime.now(org.joda.time.DateTimeZone.UTC), start = end.minusHours(hours);
        // A single entry is stored under the driver's id, with DriverLogId 1 and status 4. Its
        // local times are the UTC ones minus 5 hours: continuing the example, StartDateTime 04:00
        // and UTCStartDateTime 09:00, ending at 07:00 local and 12:00 UTC.
        com.als.standin.SyncEndpoints.of(server).driverLogs.put(driverId, new org.json.JSONArray().put(app.driverlog.DriverLogHelper
                .buildNewDriverLog(driverId, start, start, 4, "4", end.minusHours(5).toString(pattern), end.toString(pattern), null)
                .put("DriverLogId", 1).put("DriverStatusId", 4).put("StartDateTime", start.minusHours(5).toString(pattern))
                .put("UTCStartDateTime", start.toString(pattern))));
    }

    /** The first list in the view tree (the truck wizard's list of trucks), or null. */
    private static ListView list(android.view.View view) {
        // A ListView is returned as it is, and any other non-group view ends its branch with null.
        // Groups are searched depth first, and the first match wins.
        if (view instanceof ListView || !(view instanceof android.view.ViewGroup)) return view instanceof ListView ? (ListView) view : null;
        for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            ListView found = list(((android.view.ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** The list of the dialog on top (the device choice), or null. */
    private static ListView choice(AppDriver app) {
        Dialog top = app.topDialog();
        // Only an appcompat AlertDialog on top counts; any other dialog, or none, gives null.
        return top instanceof AlertDialog ? ((AlertDialog) top).getListView() : null;
    }

    private void show(AppDriver app) throws Exception {
        // The screen is printed and the next numbered screenshot written first. Then comes each
        // device's link state and, when there are devices, the speed, odometer and engine hours
        // the app stored.
        app.print().screenshot("target/screen-" + (++shots) + ".png");
        for (EldDevice device : app.devices) System.out.println("-- ELD device " + device.name + (device.accepted ? " linked" : " not linked"));
        if (!app.devices.isEmpty()) System.out.println("-- vehicle data stored: speed " + AppSettings.getVehicleSpeed(app.current)
                + ", odometer " + AppSettings.getOdometer(app.current) + ", engine hours " + AppSettings.getEngineHours(app.current));
    }
}
