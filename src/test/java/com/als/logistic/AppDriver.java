package com.als.logistic;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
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
import androidx.test.platform.app.InstrumentationRegistry;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

/** Drives the app from its launcher activity as a user would: follows started activities, types, clicks, waits. */
public class AppDriver {
    public Activity current;
    /** The truck wizard shown after login, if one was; it stays up only when keepTruckWizard is set (the start command). */
    public DialogFragment truckWizard;
    public boolean keepTruckWizard;

    /** Starts the LAUNCHER activity of the manifest; a location-permission prompt is answered "allow". */
    public static AppDriver start() throws Exception {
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
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
        AppDriver app = new AppDriver();
        app.current = Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), main).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof AlertDialog && dialog.isShowing()) {
            ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            String[] asked = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
            app.current.onRequestPermissionsResult(SplashActivity.permissionRequestCode, asked,
                    new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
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
            current = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
        return this;
    }

    /** The view with this id name: in the top showing dialog first, else in the current activity. */
    public View find(String idName) {
        int id = current.getResources().getIdentifier(idName, "id", current.getPackageName());
        if (id == 0) id = current.getResources().getIdentifier(idName, "id", "android");
        Dialog dialog = ShadowDialog.getLatestDialog();
        View view = dialog != null && dialog.isShowing() ? dialog.findViewById(id) : null;
        if (view == null) view = current.findViewById(id);
        if (view == null) throw new AssertionError("no view " + idName + " on " + current.getClass().getSimpleName());
        return view;
    }

    public AppDriver type(String idName, String text) {
        ((EditText) find(idName)).setText(text);
        return this;
    }

    public AppDriver click(String idName) throws Exception {
        find(idName).performClick();
        idle();
        return follow();
    }

    /** Runs the main looper until the condition holds (Volley answers arrive there) or the time is up. */
    public AppDriver await(BooleanSupplier condition, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            idle();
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
        type("userNameEditText", user).type("passwordEditText", password).click("loginBtn");
        await(() -> !login.isLoginInProgress, 15000);
        if (current instanceof TabAct) {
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
        print(current.getWindow().getDecorView().findViewById(android.R.id.content), "  ");
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog on top:");
            print(dialog.getWindow().getDecorView(), "  ");
        }
        return this;
    }

    public AppDriver screenshot(String file) throws Exception {
        Bitmap screen = InstrumentationRegistry.getInstrumentation().getUiAutomation().takeScreenshot();
        try (FileOutputStream out = new FileOutputStream(file)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot " + screen.getWidth() + "x" + screen.getHeight() + ": " + file);
        return this;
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
