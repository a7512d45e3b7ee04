package com.als.logistic;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.als.standin.EldDevice;
import com.valtelor.service.BleService;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import app.sync.ValidationHelper;
import scanner.ScanController;

/**
 * Drives the app from its launcher activity as a user would: follows started activities, types, clicks, waits. It
 * is also the host: a phone with Bluetooth LE on, the ELD devices near it (stand-ins) and the services the app
 * starts, run as Android runs them.
 */
public class AppDriver {
    public Activity current;
    /** The lifecycle of the activity that follow() reached (the main screen after login). */
    public ActivityController<? extends Activity> controller;
    /** The ELD device stand-ins within reach, in the order given to start. */
    public final List<EldDevice> devices = new ArrayList<>();
    /** The running services by class name. */
    public final Map<String, ServiceController<? extends Service>> services = new LinkedHashMap<>();
    private int startId;
    /** The requests out on the app's shared Volley queues (TabAct's), answered or not. */
    private final java.util.Set<Object> requestsOut = java.util.concurrent.ConcurrentHashMap.newKeySet();
    private final java.util.Set<Object> trackedQueues = new java.util.HashSet<>();
    /** The truck wizard shown after login, if one was; it stays up only when keepTruckWizard is set (the start command). */
    public DialogFragment truckWizard;
    public boolean keepTruckWizard;

    /**
     * Starts the LAUNCHER activity of the manifest, with an ELD device stand-in of each name near the phone (each
     * reports the vehicle every 2 s once linked); the splash's permission prompt is answered "allow".
     */
    public static AppDriver start(String... deviceNames) throws Exception {
        // Frames run only as the clock moves (await moves it): a blink that restarts itself can't spin forever.
        ShadowChoreographer.setPaused(true);
        // Material's snackbar queue is static: a bar left showing by an earlier test would hold back this test's bars.
        Class<?> snackbars = Class.forName("com.google.android.material.snackbar.SnackbarManager");
        for (java.lang.reflect.Field field : snackbars.getDeclaredFields()) {
            if (field.getType() == snackbars) {
                field.setAccessible(true);
                field.set(null, null);
            }
        }
        // A fresh process: the BLE statics that an earlier test's link left behind are reset.
        ScanController.instance = null;
        ValidationHelper.lastCheckTime = 0;
        BleService.sendingEvents = false;
        // TabAct's request queues are kept for the process: this test's are made again. A status post that an earlier
        // test left unanswered no longer holds back the daily log's fetch.
        TabAct.requestQueue = null;
        TabAct.trackedRequestQueue = null;
        app.ui.DutyStatusFragment.syncInProgress = false;
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        AppDriver app = new AppDriver();
        for (int i = 0; i < deviceNames.length; i++) {
            EldDevice device = new EldDevice(context, deviceNames[i], String.format("00:11:22:33:44:%02X", i + 1), "1111");
            device.reportEveryMs = 2000;
            app.devices.add(device);
        }
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        ResolveInfo info = context.getPackageManager().queryIntentActivities(main, 0).get(0);
        Activity splash = Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), main).setup().get();
        app.current = splash;
        if (!splash.isFinishing()) {
            Dialog prompt = app.topDialog();
            if (!(prompt instanceof AlertDialog)) throw new AssertionError("the splash shows no permission prompt");
            ((AlertDialog) prompt).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // The system's permission screen (reached as frames run), where the user allows what the app asks for.
            ShadowActivity.PermissionsRequest asked = null;
            for (int i = 0; i < 100 && asked == null; i++) {
                app.idle();
                asked = shadowOf(splash).getLastRequestedPermission();
            }
            if (asked == null) throw new AssertionError("the splash's prompt asked for no permission");
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
            int[] granted = new int[asked.requestedPermissions.length];
            java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
            splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
        }
        app.follow();
        return app;
    }

    /** Moves to the activity the current one started, if any (repeatedly). */
    public AppDriver follow() throws Exception {
        Intent next;
        while ((next = shadowOf(current).getNextStartedActivity()) != null) {
            if (next.getComponent() == null) {
                System.out.println("-- outside the app: " + next);
                continue;
            }
            controller = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
            current = controller.get();
        }
        track(TabAct.requestQueue);
        track(TabAct.trackedRequestQueue);
        return serve();
    }

    /** Whether every request on TabAct's queues has been answered and its answer handled. */
    public boolean answered() {
        return requestsOut.isEmpty();
    }

    private void track(com.android.volley.RequestQueue queue) {
        if (queue == null || !trackedQueues.add(queue)) return;
        queue.addRequestEventListener((request, event) -> {
            if (event == com.android.volley.RequestQueue.RequestEvent.REQUEST_QUEUED) requestsOut.add(request);
            else if (event == com.android.volley.RequestQueue.RequestEvent.REQUEST_FINISHED) requestsOut.remove(request);
        });
    }

    /**
     * Runs the services as Android does: a started service is created once and gets each start's intent through
     * onStartCommand; stopService and stopSelf destroy it.
     */
    public AppDriver serve() throws Exception {
        ShadowApplication host = shadowOf(RuntimeEnvironment.getApplication());
        for (String name : new ArrayList<>(services.keySet())) {
            if (shadowOf(services.get(name).get()).isStoppedBySelf()) services.remove(name).destroy();
        }
        Intent intent;
        while ((intent = host.getNextStoppedService()) != null) {
            ServiceController<? extends Service> service = services.remove(intent.getComponent().getClassName());
            if (service != null) service.destroy();
        }
        while ((intent = host.getNextStartedService()) != null) {
            String name = intent.getComponent().getClassName();
            ServiceController<? extends Service> service = services.get(name);
            if (service == null) {
                service = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create();
                services.put(name, service);
            }
            service.withIntent(intent).startCommand(0, ++startId);
        }
        return this;
    }

    /** The top showing dialog of the current activity, or null. */
    public Dialog topDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Context owner = shown.get(i).getContext();
            while (owner instanceof ContextWrapper && !(owner instanceof Activity)) owner = ((ContextWrapper) owner).getBaseContext();
            if (owner == current && shown.get(i).isShowing()) return shown.get(i);
        }
        return null;
    }

    /** The view with this id name: in the top showing dialog first, else in the current activity. */
    public View find(String idName) {
        int id = current.getResources().getIdentifier(idName, "id", current.getPackageName());
        if (id == 0) id = current.getResources().getIdentifier(idName, "id", "android");
        Dialog dialog = topDialog();
        View view = dialog != null ? dialog.findViewById(id) : null;
        if (view == null) view = current.findViewById(id);
        if (view == null) throw new AssertionError("no view " + idName + " on " + current.getClass().getSimpleName());
        return view;
    }

    public AppDriver type(String idName, String text) {
        ((EditText) find(idName)).setText(text);
        return this;
    }

    /** Taps the view: it is pressed while its click runs, as under a finger (switches act only on a press). */
    public AppDriver click(String idName) throws Exception {
        View view = find(idName);
        view.setPressed(true);
        view.performClick();
        view.setPressed(false);
        idle();
        return follow();
    }

    /** Runs the main looper until the condition holds (Volley answers arrive there) or the time is up. */
    public AppDriver await(BooleanSupplier condition, long millis) throws Exception {
        return await(condition, millis, 10);
    }

    /** As await, the clock moving clockStepMs at each turn (more than a frame's worth lets timers of seconds pass). */
    public AppDriver await(BooleanSupplier condition, long millis, long clockStepMs) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(clockStepMs));
            follow();
            if (condition.getAsBoolean()) break;
            Thread.sleep(10);
        }
        return this;
    }

    /** Runs what is due, moving the clock a frame's worth so that a frame (and what waits behind it) runs too. */
    public void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
    }

    /** Logs in through the login screen (coUser null: single driver) and waits for the server's answer. */
    public AppDriver login(String user, String password, String coUser, String coPassword) throws Exception {
        LoginActivity login = (LoginActivity) current;
        if (coUser != null) {
            login.driverTypeGroup.check(R.id.teamDriverRadio);
            type("coDriverUserNameEditText", coUser).type("coDriverPasswordEditText", coPassword);
        }
        // A login after a logout waits for its own first round, not the last driver's.
        app.sync.AppSettings.setDriverClockTime(login, "");
        type("userNameEditText", user).type("passwordEditText", password).click("loginBtn");
        await(() -> !login.isLoginInProgress, 15000);
        if (current instanceof TabAct) {
            // As a driver waits for the app to load: the sync service's first round (the network check, then the
            // 18-day log and inspections) is answered and stored before anything else is done.
            await(() -> !app.sync.AppSettings.getDriverClockTime(current).isEmpty(), 15000);
            // The round's data requests go out a moment after the network check's answer.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            await(requestsOut::isEmpty, 15000);
            // The truck wizard that a fresh login opens is noted and put aside, so tests of other jobs start on the tabs.
            FragmentManager screens = ((TabAct) current).getSupportFragmentManager();
            truckWizard = (DialogFragment) screens.findFragmentByTag("ShippingInfo");
            if (truckWizard != null && !keepTruckWizard) {
                truckWizard.dismissAllowingStateLoss();
                screens.executePendingTransactions();
            }
        }
        return this;
    }

    /** Taps the side-menu entry with this label; the screen it shows over the tabs. */
    public Fragment menu(int label) throws Exception {
        Activity tabs = current;
        FragmentManager screens = ((TabAct) tabs).getSupportFragmentManager();
        int shown = screens.getFragments().size();
        ViewGroup items = tabs.findViewById(R.id.sideMenuItems);
        for (int i = 0; i < items.getChildCount(); i++) {
            Button item = (Button) items.getChildAt(i);
            if (item.getText().toString().equals(tabs.getString(label))) item.performClick();
        }
        await(() -> screens.getFragments().size() > shown || current != tabs, 3000);
        return screens.findFragmentById(R.id.job_fragment);
    }

    /** Prints the current screen (and a showing dialog): each visible view with its id and text. */
    public AppDriver print() {
        System.out.println("== " + current.getClass().getSimpleName());
        laidOut(current.getWindow().getDecorView(), View.MeasureSpec.EXACTLY);
        print(current.getWindow().getDecorView().findViewById(android.R.id.content), "  ");
        Dialog dialog = topDialog();
        if (dialog != null) {
            laidOut(dialog.getWindow().getDecorView(), View.MeasureSpec.AT_MOST);
            System.out.println("== dialog on top:");
            print(dialog.getWindow().getDecorView(), "  ");
        }
        return this;
    }

    /** Saves what the screen shows: the current activity's window with its top dialog, if one shows. */
    public AppDriver screenshot(String file) throws Exception {
        View window = current.getWindow().getDecorView();
        laidOut(window, View.MeasureSpec.EXACTLY);
        // The frame's time, as the screen's next frame has it: a running view animation (a blink) draws at its point.
        java.lang.reflect.Field attached = View.class.getDeclaredField("mAttachInfo");
        attached.setAccessible(true);
        Object info = attached.get(window);
        if (info != null) {
            java.lang.reflect.Field time = info.getClass().getDeclaredField("mDrawingTime");
            time.setAccessible(true);
            time.setLong(info, android.os.SystemClock.uptimeMillis());
        }
        Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(screen);
        window.draw(canvas);
        Dialog dialog = topDialog();
        if (dialog != null) {
            View top = dialog.getWindow().getDecorView();
            laidOut(top, View.MeasureSpec.AT_MOST);
            canvas.translate((screen.getWidth() - top.getWidth()) / 2f, (screen.getHeight() - top.getHeight()) / 2f);
            top.draw(canvas);
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot " + screen.getWidth() + "x" + screen.getHeight() + ": " + file);
        return this;
    }

    /** Lays the window out on the screen's size (as its next frame would) when no frame has yet. */
    private static void laidOut(View window, int mode) {
        if (window.getWidth() > 0 && !window.isLayoutRequested()) return;
        android.util.DisplayMetrics screen = window.getResources().getDisplayMetrics();
        window.measure(View.MeasureSpec.makeMeasureSpec(screen.widthPixels, mode), View.MeasureSpec.makeMeasureSpec(screen.heightPixels, mode));
        window.layout(0, 0, window.getMeasuredWidth(), window.getMeasuredHeight());
    }

    private static void print(View v, String indent) {
        if (v == null || v.getVisibility() != View.VISIBLE) return;
        String id = "";
        try {
            if (v.getId() > 0) id = " #" + v.getResources().getResourceEntryName(v.getId());
        } catch (Exception ignored) {
        }
        String text = v instanceof TextView && ((TextView) v).getText().length() > 0 ? " \"" + ((TextView) v).getText() + "\"" : "";
        System.out.println(indent + v.getClass().getSimpleName() + id + text);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i), indent + "  ");
        }
    }
}
