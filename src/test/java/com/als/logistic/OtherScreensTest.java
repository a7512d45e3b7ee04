/*
 * Logs in from the launcher against a FleetServer with one account (id 11), then checks the
 * notification, document, help and DOT screens. ScreensBEndpoints.of(server) exposes the server's
 * data for these screens: tests fill it before logging in and read it back afterwards. await()
 * polls until an endpoint has a given number of calls, then keeps the looper running 300 ms more.
 * idle() advances the main looper in short clock steps. Tests may change the JVM and Joda default
 * zones, and stop() restores both after each test.
 */
package com.als.logistic;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.als.standin.FleetServer;
import com.als.standin.ScreensBEndpoints;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.TimeZone;

import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.config.AppUtils;
import app.cycle.DriverDataStore;
import app.dialog.NotificationDialog;
import app.driverlog.DriverLogDatabase;
import app.ui.CtPatStore;
import app.ui.DocumentFragment;
import app.ui.DocumentListFragment;
import app.ui.NotificationFragment;
import app.ui.ReportListAdapter;
import app.ui.ScrollHost;

/** Notifications, documents, help documents and the DOT view, from the start against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {
    private FleetServer server;
    private ScreensBEndpoints data;
    private AppDriver app;
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Both defaults are captured when the test instance is built, before any test changes them, so
     * stop() can restore them.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private final DateTimeZone jodaZone = DateTimeZone.getDefault();

    @Before
    public void start() throws Exception {
        server = new FleetServer();
        server.addAccount("11", "alex", "secret", "Alex Morgan");
        server.start();
        data = ScreensBEndpoints.of(server);
    }

    @After
    public void stop() {
        server.stop();
        TimeZone.setDefault(zone);
        DateTimeZone.setDefault(jodaZone);
    }

    private TabAct login() throws Exception {
        // Keeps the driver in the app field for later steps; the cast throws ClassCastException if
        // the login did not reach the main screen.
        app = start("alex", "secret");
        return (TabAct) app.current;
    }

    /** From the launcher through the login to the main screen. */
    static AppDriver start(String user, String password) throws Exception {
        // Package-visible and static so SettingsEditsTest starts its tests the same way.
        return AppDriver.start().login(user, password, null, null);
    }

    /** Runs the main looper, the clock moving on so that the paused frames (and what waits for them) run. */
    static void idle() {
        // Three 20 ms steps move the looper clock on by 60 ms in total, running whatever falls due
        // at each step.
        for (int i = 0; i < 3; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** Runs the main looper until the stand-in got the calls and their answers were handled (started activities stay queued). */
    private void await(AppDriver app, String endpoint, int calls) throws Exception {
        // end caps the whole wait at 10 s of wall time. settle stays at Long.MAX_VALUE until the
        // wanted number of calls is recorded, then is set 300 ms ahead so their answers get
        // handled. The method never fails by itself: with too few calls it returns after 10 s and
        // the asserts that follow decide.
        long end = System.currentTimeMillis() + 10000, settle = Long.MAX_VALUE;
        while (System.currentTimeMillis() < Math.min(end, settle)) {
            if (settle == Long.MAX_VALUE && server.calls(endpoint).size() >= calls) settle = System.currentTimeMillis() + 300;
            idle();
            // Real time has to pass between looper runs because both deadlines are measured with
            // System.currentTimeMillis.
            Thread.sleep(10);
        }
    }

    /** With the phone at the driver's zone (UTC-5), a row shows its UTC send time as the driver's time. */
    @Test
    public void notificationsAreShownSavedAndCleared() throws Exception {
        // Both zone defaults are set because the row time may be formatted through java.util or
        // through Joda; stop() puts them back.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        DateTimeZone.setDefault(DateTimeZone.forID("America/New_York"));
        data.notifications.put("11", new java.util.ArrayList<>(List.of(
                new JSONObject().put("NotificationLogId", 7).put("Title", "Inspection").put("Message", "Do a pre-trip").put("UTCSendDate", "2024-05-02T08:00:00"),
                new JSONObject().put("NotificationLogId", 8).put("Title", "Cycle").put("Message", "Cycle changed").put("UTCSendDate", "2024-05-02T09:00:00"))));
        TabAct tabs = login();
        // Opening tab 4 makes the app fetch the notifications; they arrive in a NotificationDialog
        // whose pager has one page for each notification.
        TabAct.tabHost.setCurrentTab(4);
        await(app, "GetNotificationLogNew", 1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof NotificationDialog && dialog.isShowing());
        assertEquals(2, ((ViewPager) dialog.findViewById(R.id.viewpager)).getAdapter().getCount());
        dialog.dismiss();
        DriverLogDatabase db = new DriverLogDatabase(context);
        // Both fetched rows were also saved to the local history of driver 11.
        assertEquals(2, DriverDataStore.loadNotificationHistory(11, db).length());

        NotificationFragment screen = (NotificationFragment) tabs.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof NotificationFragment).findFirst().get();
        RecyclerView list = screen.listView;
        // A RecyclerView creates its view holders only during layout, so it is measured and laid
        // out by hand before row 0 can be found.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        // The row's send time of 08:00 UTC is expected as 03:00 AM, five hours earlier, in the
        // MM/dd/yyyy hh:mm a form.
        assertEquals("05/02/2024 03:00 AM", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.notiDateTV)).getText().toString());
        // Clearing row 0 sends its NotificationLogId, 7. Afterwards only id 8 is left, both on the
        // server and in the saved history.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.notiClearBtn).performClick();
        await(app, "ClearNotificationLogNew", 1);
        assertEquals("7", server.calls("ClearNotificationLogNew").get(0).param("NotificationLogIds"));
        assertEquals(1, data.notifications.get("11").size());
        JSONArray saved = DriverDataStore.loadNotificationHistory(11, db);
        assertEquals(1, saved.length());
        assertEquals(8, saved.getJSONObject(0).getInt("NotificationLogId"));
    }

    @Test
    public void savedLogsAreRemovedBySwipeWithUndoAndByClear() throws Exception {
        login();
        File dir = AppUtils.getLogDirectory(context);
        // The files follow the id_title.pdf naming, as the help document below does, and must
        // exist before the documents screen is opened so that it lists both.
        File first = new File(dir, "1_Log May 1.pdf"), second = new File(dir, "2_Log May 2.pdf");
        Files.writeString(first.toPath(), "%PDF one");
        Files.writeString(second.toPath(), "%PDF two");
        DocumentFragment screen = (DocumentFragment) app.menu(R.string.documents);
        assertEquals(2, screen.itemList.getItemCount());
        RecyclerView list = screen.documentList;
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        // A ReportListAdapter for the same screen is built only to deliver a left swipe on row 0
        // directly, without touch events.
        ReportListAdapter swipe = new ReportListAdapter(screen, screen.requireActivity());
        swipe.onSwiped(list.findViewHolderForAdapterPosition(0), ItemTouchHelper.LEFT);
        idle();
        assertEquals(1, screen.itemList.getItemCount());
        // The snackbar's undo puts the row back at once; no looper run is needed before the count
        // is checked.
        app.current.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        assertEquals(2, screen.itemList.getItemCount());

        // The action-bar text opens the clear dialog. Confirming empties the list, yet the files
        // stay on disk until the screen leaves the back stack, as the next asserts check.
        screen.requireView().findViewById(R.id.dateActionBarTV).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, screen.itemList.getItemCount());
        assertTrue(first.exists());
        screen.getParentFragmentManager().popBackStackImmediate();
        assertFalse(first.exists() || second.exists());
    }

    @Test
    public void helpDocumentOpensAndIsFetchedAgainWhenChanged() throws Exception {
        // One help document with id 3; once opened it is saved as "3_ELD user manual.pdf", which
        // the test reads below.
        data.helpDocs.add(new ScreensBEndpoints.Document(3, "ELD user manual", "2024-01-01", "Manual", "%PDF manual v1"));
        login();
        DocumentListFragment screen = (DocumentListFragment) app.menu(R.string.help_docs_menu);
        await(app, "GetEldHelpDoc", 1);
        ListView list = screen.listView;
        assertEquals("ELD user manual", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.helpDocTitleTV)).getText().toString());
        // Tapping the row makes the second GetEldHelpDoc call, saves the PDF and starts a viewer
        // intent. That intent stays queued, so getNextStartedActivity can read it.
        list.performItemClick(null, 0, 0);
        await(app, "GetEldHelpDoc", 2);
        File saved = new File(AppUtils.getLogDirectory(context), "3_ELD user manual.pdf");
        assertEquals("%PDF manual v1", Files.readString(saved.toPath()));
        Intent view = shadowOf(app.current).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());

        // Same id, later date, new content. Reopening the list makes the third call and tapping
        // the row the fourth, after which the saved file must hold v2.
        data.helpDocs.set(0, new ScreensBEndpoints.Document(3, "ELD user manual", "2024-02-01", "Manual", "%PDF manual v2"));
        screen.getParentFragmentManager().popBackStackImmediate();
        screen = (DocumentListFragment) app.menu(R.string.help_docs_menu);
        await(app, "GetEldHelpDoc", 3);
        screen.listView.performItemClick(null, 0, 0);
        await(app, "GetEldHelpDoc", 4);
        assertEquals("%PDF manual v2", Files.readString(saved.toPath()));
    }

    @Test
    public void helpWithNoDocumentsShowsItsEmptyState() throws Exception {
        login();
        DocumentListFragment screen = (DocumentListFragment) app.menu(R.string.help_docs_menu);
        await(app, "GetEldHelpDoc", 1);
        // With the server's help list empty, the empty-state view is shown and the list has no
        // rows.
        assertEquals(View.VISIBLE, screen.noDataView.getVisibility());
        assertEquals(0, screen.listView.getCount());
    }

    @Test
    public void dotViewShowsEventsAndSendsOutputFiles() throws Exception {
        // Today is taken at a fixed UTC-5 offset, so the key "11/<date>" names the day for driver
        // 11 even when the JVM's own date differs.
        String today = LocalDate.now(DateTimeZone.forOffsetHours(-5)).toString();
        // Stores two login/logout events, with sequence numbers 1 and 9, and one remark for driver
        // 11 on that day.
        data.dotEvents.put("11/" + today, new JSONObject()
                .put("LoginLogout", new JSONArray()
                        .put(new JSONObject().put("EventDateTime", today + " 06:00:00").put("EventType", 5).put("EventCode", 1).put("SequenceNumber", 1))
                        .put(new JSONObject().put("EventDateTime", today + " 18:30:00").put("EventType", 5).put("EventCode", 2).put("SequenceNumber", 9)))
                .put("Remarks", new JSONArray()
                        .put(new JSONObject().put("EventDateTime", today + " 07:15:00").put("UserName", "alex").put("Comment", "Fueling").put("EditDateTime", today + " 07:20:00"))));
        login();
        ScrollHost dot = (ScrollHost) app.menu(R.string.DOT);
        app.await(() -> dot.loginLogoutList.getAdapter() != null, 10000);
        assertEquals(2, dot.loginLogoutList.getAdapter().getItemCount());
        assertEquals(1, dot.remarksList.getAdapter().getItemCount());
        // A row is created and bound by hand at position 1, the 18:30 event, which reads "Logout"
        // and shows only its time part.
        RecyclerView.ViewHolder row = dot.loginLogoutList.getAdapter().createViewHolder(dot.loginLogoutList, 0);
        ((RecyclerView.Adapter) dot.loginLogoutList.getAdapter()).bindViewHolder(row, 1);
        assertEquals("Logout", ((TextView) row.itemView.findViewById(R.id.eventLoginDotTV)).getText().toString());
        assertEquals("18:30:00", ((TextView) row.itemView.findViewById(R.id.dateDotTV)).getText().toString());

        // The output range runs from seven days back through today, both taken at UTC-5.
        String week = LocalDate.now(DateTimeZone.forOffsetHours(-5)).minusDays(7).toString();
        // Option 1 sends GenerateLink with FromDate a week back and ToDate today, and option 2
        // calls DownloadPdfCanadaLog. Option 3 opens a list of generated logs whose first entry is
        // named "RODS <from> to <to>".
        option(dot, 1);
        await(app, "GenerateLink", 1);
        FleetServer.Request sent = server.calls("GenerateLink").get(0);
        assertEquals(week, sent.param("FromDate"));
        assertEquals(today, sent.param("ToDate"));
        option(dot, 2);
        await(app, "DownloadPdfCanadaLog", 1);
        option(dot, 3);
        DocumentListFragment logs = (DocumentListFragment) ((TabAct) app.current).getSupportFragmentManager().findFragmentById(R.id.job_fragment);
        app.await(() -> !logs.entries.isEmpty(), 10000);
        assertEquals("RODS " + week + " to " + today, logs.entries.get(0).name);

        logs.getParentFragmentManager().popBackStackImmediate();
        // After the back step the DOT view is taken again from the container, so option 0 works on
        // the fragment now shown. That option switches to tab 3.
        option((ScrollHost) ((TabAct) app.current).getSupportFragmentManager().findFragmentById(R.id.job_fragment), 0);
        assertEquals(3, TabAct.tabHost.getCurrentTab());
        // "View Inspections": tab 3 shows the day's inspections alone; a switch to tab 5, which does not exist, changes nothing.
        CtPatStore inspections = (CtPatStore) ((TabAct) app.current).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof CtPatStore).findFirst().get();
        View home = app.current.findViewById(R.id.dutyMessageLay);
        assertTrue(inspections.requireView().isShown());
        assertFalse(home.isShown());
        TabAct.tabHost.setCurrentTab(5);
        assertTrue(inspections.requireView().isShown());
    }

    /** Opens the "Others" menu, picks the option and confirms the request it asks about. */
    private void option(ScrollHost dot, int position) {
        // The action-bar text opens the "Others" dialog whose list holds the options by position.
        dot.requireView().findViewById(R.id.dateActionBarTV).performClick();
        ListView options = ShadowDialog.getLatestDialog().findViewById(R.id.otherFeatureListView);
        options.performItemClick(null, position, 0);
        idle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Only positions 1 and 2 ask for confirmation, so only they press the positive button; the
        // other positions act directly.
        if (position == 1 || position == 2) ((AlertDialog) confirm).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }
}
