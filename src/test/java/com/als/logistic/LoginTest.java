/*
 * Drives the login screen against a FleetServer holding two accounts, ids 11 and 12. The tests
 * cover a single login, a team login, an account already logged in on another device and a wrong
 * password. A fresh server is started before each test and stopped after it. The assertions read
 * the driver values the app kept in PreferenceStore and the parameters the server recorded for its
 * UserLogin calls.
 */
package com.als.logistic;

import static org.junit.Assert.*;

import android.content.Context;
import android.widget.TextView;

import com.als.standin.FleetServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import prefs.PreferenceStore;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * New for every test, so recorded calls and account flags never carry over from one test to
     * the next.
     */
    private FleetServer server;

    @Before
    public void startServer() throws Exception {
        server = new FleetServer();
        server.addAccount("11", "alex", "secret", "Alex Morgan");
        server.addAccount("12", "sam", "secret2", "Sam Lee");
        server.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void singleLoginReachesMainScreenWithDriverStored() throws Exception {
        AppDriver app = AppDriver.start().login("alex", "secret", null, null);
        assertTrue(app.current instanceof TabAct);
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("11", PreferenceStore.getString(context, "driver_id"));
        assertEquals("Alex Morgan", PreferenceStore.getString(context, "driver_name"));
        assertEquals("", PreferenceStore.getString(context, "co_driver_id"));
        // Only the first recorded UserLogin is checked: a driver without a co-driver sends
        // TeamDriverType "1".
        assertEquals("1", server.calls("UserLogin").get(0).param("TeamDriverType"));
    }

    @Test
    public void teamLoginStoresBothDrivers() throws Exception {
        AppDriver app = AppDriver.start().login("alex", "secret", "sam", "secret2");
        assertTrue(app.current instanceof TabAct);
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("11", PreferenceStore.getString(context, "driver_id"));
        assertEquals("12", PreferenceStore.getString(context, "co_driver_id"));
        assertEquals("Sam Lee", PreferenceStore.getString(context, "co_driver_name"));
    }

    @Test
    public void loggedInElsewhereAsksAndContinueLogsIn() throws Exception {
        // Marking the account as logged in on another device stops the login on LoginActivity
        // instead of reaching TabAct, as the next assert requires.
        server.accounts.get("alex").loggedInDevice = "another-phone";
        AppDriver app = AppDriver.start().login("alex", "secret", null, null);
        assertTrue(app.current instanceof LoginActivity);
        app.click("btnContinue").await(() -> app.current instanceof TabAct, 15000);
        assertTrue(app.current instanceof TabAct);
        // get(1) needs two UserLogin calls: the second one, sent by Continue, carries
        // NeedToCheckPreviousLogin "false".
        assertEquals("false", server.calls("UserLogin").get(1).param("NeedToCheckPreviousLogin"));
    }

    @Test
    public void wrongPasswordShowsServerMessageAndStays() throws Exception {
        AppDriver app = AppDriver.start().login("alex", "wrong", null, null);
        assertTrue(app.current instanceof LoginActivity);
        // The driver id stays empty, so a rejected login stores nothing.
        assertEquals("", PreferenceStore.getString(RuntimeEnvironment.getApplication(), "driver_id"));
        // The snackbar's id is looked up by name at run time. The wait then polls for up to 5 s
        // until that view is in the tree before its text is read.
        int bar = app.current.getResources().getIdentifier("snackbar_text", "id", app.current.getPackageName());
        app.await(() -> app.current.findViewById(bar) != null, 5000);
        assertEquals("Invalid user name or password", ((TextView) app.find("snackbar_text")).getText().toString());
    }
}
