/*
 * Builds the screen shown after login. onCreate creates the shared Volley queues, starts the sync
 * and BLE services and registers three broadcast receivers. It then builds one FrameLayout
 * container per tab title and fills the side menu. showTab creates each tab's fragment the first
 * time the tab is shown and keeps it afterwards. tabContainers and tabFilled record the container
 * ids and which containers already hold a fragment; they are saved in onSaveInstanceState, so a
 * recreated activity reuses the same ids and does not add the fragments twice. Menu entries and
 * broadcasts open further screens through openScreen, and static fields let other classes reach
 * the tab host, queues and BLE flags.
 */
package com.als.logistic;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The main screen after login: a TabHost with tabs 0 to 4 (tab 0 is home; tab 1 has no screen), the container
 * R.id.job_fragment for the screens pushed over the tabs, and the side menu that the menu button opens.
 */
public class TabAct extends AppCompatActivity {
    /**
     * Static, so other screens can switch tabs. Every onCreate reassigns it, so it refers to the
     * newest activity.
     */
    public static TabHost tabHost;
    /** The intent extra of a fresh login: the truck wizard follows. */
    public static final String SHOW_TRUCK_WIZARD = "ShowTruckWizard";
    /**
     * Set in onCreate to the indicator view of tab 0. It is null when the tab widget draws no
     * indicators.
     */
    public static View tabButton;
    public static View menuButton;
    public static RelativeLayout rootLayout;
    /**
     * Created once per process, only while null, from the application context. The queues
     * therefore outlive this activity and are shared by later instances.
     */
    public static RequestQueue requestQueue;
    public static RequestQueue trackedRequestQueue;

    /**
     * View ids of the per-tab FrameLayouts, indexed by tab. The array has room for 6, while the
     * length of the titles array sets how many are used (tabCount).
     */
    private final int[] tabContainers = new int[6];
    /**
     * True once a tab's container holds its fragment; showTab then reuses that fragment instead of
     * adding another.
     */
    private final boolean[] tabFilled = new boolean[6];
    private int tabCount;
    private View sideMenu;
    private LinearLayout sideMenuItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab);
        // The null checks keep the same pair of queues across activity recreations.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getApplicationContext());
        if (trackedRequestQueue == null) trackedRequestQueue = Volley.newRequestQueue(getApplicationContext());
        // The driver's background sync (uploads, 18-day log) runs from login on.
        startService(new android.content.Intent(this, com.valtelor.service.LoginService.class));
        rootLayout = findViewById(R.id.rootLayout);
        sideMenu = findViewById(R.id.sideMenu);
        sideMenuItems = findViewById(R.id.sideMenuItems);
        menuButton = findViewById(R.id.menuBtn);
        // Opens or closes the side menu, using the same toggle as handleClick.
        menuButton.setOnClickListener(v -> sideMenu.setVisibility(sideMenu.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE));
        // The ELD link: the device choice, the vehicle data, the wired OBD log in the menu.
        registerBleReceiver(bleDevicesReceiver, "IsEventUpdate", "SuggestedEdit");
        registerBleReceiver(vehicleDataReceiver, "BleDataService");
        registerBleReceiver(officeNewsReceiver, "SuggestedEdit");
        // The OBD screen is created by class name through the fragment factory. Because it is
        // added before the other entries, it is the first item in the menu.
        addMenuItem(R.string.wired_obd_details, () -> openScreen(getSupportFragmentManager().getFragmentFactory()
                .instantiate(getClassLoader(), "app.ui.ObdDataFragment"), "wired_obd"));
        // Started only after the receivers are registered; a broadcast sent before registration
        // would not reach them.
        startBleService();

        tabHost = findViewById(android.R.id.tabhost);
        // setup() must be called before addTab when the TabHost is found by id rather than hosted
        // by a TabActivity.
        tabHost.setup();
        String[] titles = getResources().getStringArray(R.array.tab_titles);
        // Reusing the saved container ids lets the fragments that the FragmentManager restores
        // find their containers again.
        int[] savedContainers = savedInstanceState == null ? null : savedInstanceState.getIntArray("tabContainers");
        boolean[] savedFilled = savedInstanceState == null ? null : savedInstanceState.getBooleanArray("tabFilled");
        for (int i = 0; i < titles.length; i++) {
            FrameLayout container = new FrameLayout(this);
            // When restoring, the saved array needs at least as many entries as there are titles.
            container.setId(savedContainers != null ? savedContainers[i] : View.generateViewId());
            tabContainers[i] = container.getId();
            // A filled container is put into the content view now, so its restored fragment has a
            // parent to attach to. Unfilled containers are added when their tab is first shown.
            if (savedFilled != null && savedFilled[i]) {
                tabFilled[i] = true;
                tabHost.getTabContentView().addView(container);
            }
            // The content factory always returns the same container, so each tab shows the view
            // whose id is stored in tabContainers.
            tabHost.addTab(tabHost.newTabSpec("tab" + i).setIndicator(titles[i]).setContent(tag -> container));
        }
        // Nothing gives tab 1 a screen: it only keeps tabs 3 and 4 at their places, with no button (Robolectric's TabHost
        // draws no buttons).
        tabCount = titles.length;
        View tabOne = tabHost.getTabWidget().getChildTabViewAt(1);
        // getChildTabViewAt returns null when there is no indicator at that index, so the hide
        // step is skipped in that case.
        if (tabOne != null) tabOne.setVisibility(View.GONE);
        tabButton = tabHost.getTabWidget().getChildTabViewAt(0);
        // The listener is set after the tabs are added, so addTab's automatic selection of tab 0
        // does not fire it; showTab(0) below covers that first selection.
        tabHost.setOnTabChangedListener(tag -> {
            // Mirrors the selected tab into HomeTab.currentTab before the screen is shown.
            app.ui.HomeTab.currentTab = tabHost.getCurrentTab();
            showTab(tabHost.getCurrentTab());
        });
        // Fills tab 0 explicitly. Example: on a fresh start savedFilled is null and tabFilled[0]
        // is false, so showTab adds a DutyStatusFragment and sets tabFilled[0] to true.
        showTab(0);
        // These entries come after the OBD entry added above, in the order written here.
        addMenuItem(R.string.DOT, () -> openScreen(new app.ui.ScrollHost(), "dot_view"));
        addMenuItem(R.string.log_entries, () -> openScreen(new app.ui.ListFragment(), "log_entries"));
        addMenuItem(R.string.documents, () -> openScreen(new app.ui.DocumentFragment(), "documents"));
        addMenuItem(R.string.help_docs_menu, () -> openScreen(new app.ui.DocumentListFragment(), "help_documents"));
        // Runs the listener used by the suggested-edit dialog directly, with a null dialog and
        // index 0.
        addMenuItem(R.string.suggested_edits, () -> new app.config.SuggestedActivityListener(this).onClick(null, 0));
        addMenuItem(R.string.settings, () -> openScreen(new app.ui.ParentFragment(), "settings"));
        addMenuItem(R.string.summary, () -> openScreen(new app.ui.DashboardFragment(), "summary"));
        addMenuItem(R.string.FuelingHistory, () -> openScreen(new app.ui.FuelingHistoryFragment(), "fueling"));
        // Each tap builds a new inspection fragment for the date and time at that moment.
        addMenuItem(R.string.inspections, () -> openScreen(app.ui.CtPatStore.forDay(app.config.AppUtils.getCurrentDateTime()), "inspection"));
        addMenuItem(R.string.truck_trailer, () -> new app.dialog.ShippingInfoDialog().show(getSupportFragmentManager(), "ShippingInfo"));
        // A fresh login goes on to the truck, trailer and shipping wizard.
        if (savedInstanceState == null && getIntent().getBooleanExtra(SHOW_TRUCK_WIZARD, false)) new app.dialog.ShippingInfoDialog().show(getSupportFragmentManager(), "ShippingInfo");
        // The logs need the network's clock: without it the driver is sent to the date settings (DateSettingsListener).
        if (!app.sync.ValidationHelper.isTimeAutomatic(this)) new android.app.AlertDialog.Builder(this).setMessage(R.string.invalid_time_desc)
                .setPositiveButton(R.string.settings, new app.config.DateSettingsListener(this)).setNegativeButton(R.string.cancel, null).show();
    }

    /** The screen of each tab; null leaves the tab empty. */
    private Fragment tabFragment(int tab) {
        // Tabs 2 and 3 are built for the current day at the moment each tab is first shown. The
        // default branch covers tab 1 and any other index, which stay empty.
        switch (tab) {
            case 2:
                return app.ui.DriverLogFragment.newInstance(this, app.config.AppUtils.getTodayDate(new app.config.AppUtils(), this));
            case 3:
                return app.ui.CtPatStore.forDay(app.config.AppUtils.getCurrentDateTime());
            case 4:
                return new app.ui.NotificationFragment();
            case 0:
                return new app.ui.DutyStatusFragment();
            default:
                return null;
        }
    }

    private void showTab(int tab) {
        // Only the shown tab's screen is seen: TabHost hides the others (Robolectric's stand-in for it, on which the start
        // command runs, does not); an index with no tab (setCurrentTab(5)) changes nothing.
        if (tab >= tabCount) return;
        // Hides every container except the target's. Containers not yet in the view tree are not
        // found by findViewById and are skipped.
        for (int i = 0; i < tabCount; i++) {
            View container = findViewById(tabContainers[i]);
            if (container != null) container.setVisibility(i == tab ? View.VISIBLE : View.GONE);
        }
        // A filled tab keeps its existing fragment, so its state survives switching tabs.
        if (tabFilled[tab]) {
            // The Alerts tab shown again lists the notification history as it is now.
            if (tab == 4) ((app.ui.NotificationFragment) getSupportFragmentManager().findFragmentById(tabContainers[4])).showHistory(false);
            return;
        }
        // Tab 1 gets null, so nothing is added and tabFilled[1] stays false; every visit to tab 1
        // reaches this point again.
        Fragment fragment = tabFragment(tab);
        if (fragment != null) {
            // The shown tab's container may not be in the TabHost's content yet (the first tab at start).
            View content = tabHost.getCurrentView();
            if (content != null && content.getParent() == null) tabHost.getTabContentView().addView(content);
            // commitNow adds the fragment synchronously, so it exists before tabFilled is set and
            // before a later showTab looks it up by container id.
            getSupportFragmentManager().beginTransaction().add(tabContainers[tab], fragment).commitNow();
            tabFilled[tab] = true;
        }
    }

    /** Adds an entry to the side menu; a tap closes the menu and runs the action. */
    public void addMenuItem(int label, Runnable action) {
        // Entries appear in the menu in the order they are added.
        Button item = new Button(this);
        item.setText(label);
        item.setOnClickListener(v -> {
            sideMenu.setVisibility(View.GONE);
            action.run();
        });
        sideMenuItems.addView(item);
    }

    /** Shows a screen over the tabs in R.id.job_fragment, on the back stack under the given name. */
    public void openScreen(Fragment fragment, String backStackName) {
        // replace removes whatever screen R.id.job_fragment held, and addToBackStack lets Back
        // restore it. commit runs the transaction later on the main thread, not at once.
        getSupportFragmentManager().beginTransaction().replace(R.id.job_fragment, fragment).addToBackStack(backStackName).commit();
    }

    /** The menu button's click (ClickDispatcher mode 0): opens or closes the side menu. */
    public void handleClick() {
        // Works the same way as the menu button's listener set in onCreate.
        sideMenu.setVisibility(sideMenu.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    /** The vehicles assigned to the driver (the truck wizard's list, loaded from GetOBDAssignedVehicles). */
    public static java.util.ArrayList<app.model.TruckInfo> truckList = new java.util.ArrayList<>();

    /** Requests to the BLE service (com.valtelor.service.BleService), read at its next start command. */
    public static boolean stopServiceRequested;
    /**
     * This activity sets these flags before calling startBleService; the service acts on them at
     * the start command that follows.
     */
    public static boolean reconnectRequested;
    /**
     * bleDevicesReceiver sets deviceSelected and selectedDeviceName together when the driver picks
     * a device.
     */
    public static boolean deviceSelected;
    public static String selectedDeviceName = "";

    /** Starts the BLE link service (by class name); at each start it acts on the flags above. */
    public void startBleService() {
        // An explicit intent that names the service class within this app's package.
        android.content.Intent intent = new android.content.Intent().setClassName(this, "com.valtelor.service.BleService");
        // From API 26 a service started while the app may be in the background must be a
        // foreground service, and startForegroundService obliges it to call startForeground soon
        // after.
        if (android.os.Build.VERSION.SDK_INT >= 26) startForegroundService(intent);
        else startService(intent);
    }

    /** The ELD devices the BLE scan found, joined by "@@@": with several, the driver picks the one to connect. */
    public final android.content.BroadcastReceiver bleDevicesReceiver = new android.content.BroadcastReceiver() {
        @Override
        public void onReceive(android.content.Context context, android.content.Intent intent) {
            String names = intent.getStringExtra("BleDevices");
            // A missing extra, or a single name without the separator, shows no dialog. Example:
            // "A@@@B" splits into [A, B] and gives a two-item picker.
            if (names == null || !names.contains("@@@")) return;
            String[] devices = names.split("@@@");
            new androidx.appcompat.app.AlertDialog.Builder(TabAct.this).setTitle(R.string.select_eld_device)
                    .setItems(devices, (dialog, which) -> {
                        // The service reads the picked name and the flag on the restart that
                        // follows.
                        selectedDeviceName = devices[which];
                        deviceSelected = true;
                        startBleService();
                    }).show();
        }
    };

    /** The BLE link's live record ("@@"-joined, from an "OnTime" event): speed, odometer and engine hours are kept. */
    public final android.content.BroadcastReceiver vehicleDataReceiver = new android.content.BroadcastReceiver() {
        @Override
        public void onReceive(android.content.Context context, android.content.Intent intent) {
            // String.valueOf turns a missing extra into the text "null", which splits into one
            // field, so the length check below drops it.
            String[] record = String.valueOf(intent.getStringExtra("Data")).split("@@");
            // At least 13 fields are needed because indexes 9, 11 and 12 are read.
            if (!intent.getBooleanExtra("IsConnected", false) || record.length < 13) return;
            app.config.AppUtils.lastSpeed = record[9];
            app.sync.AppSettings.saveVehicleData(context, record[9], record[11], record[12]);
            // A moving vehicle with a status that does not suit it gets the warning (again).
            runOnUiThread(new app.config.ShowWarningDialogTask(TabAct.this));
        }
    };

    /** BleService broadcasts in the package from Android 13, through the local broadcaster before. */
    private void registerBleReceiver(android.content.BroadcastReceiver receiver, String... actions) {
        android.content.IntentFilter filter = new android.content.IntentFilter();
        for (String action : actions) filter.addAction(action);
        // With RECEIVER_NOT_EXPORTED, the receiver only gets broadcasts sent from this app.
        if (android.os.Build.VERSION.SDK_INT >= 33) registerReceiver(receiver, filter, RECEIVER_NOT_EXPORTED);
        else androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
    }

    private void unregisterBleReceiver(android.content.BroadcastReceiver receiver) {
        // The branches mirror registerBleReceiver, because each registry knows only its own
        // receivers; Context.unregisterReceiver throws for a receiver it does not know.
        if (android.os.Build.VERSION.SDK_INT >= 33) unregisterReceiver(receiver);
        else androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so that onCreate can rebuild the containers with the same ids and skip refilling
        // tabs whose fragments the FragmentManager restores.
        outState.putIntArray("tabContainers", tabContainers);
        outState.putBooleanArray("tabFilled", tabFilled);
    }

    @Override
    protected void onDestroy() {
        // Unregisters all three receivers registered in onCreate, so none outlives the activity.
        unregisterBleReceiver(bleDevicesReceiver);
        unregisterBleReceiver(vehicleDataReceiver);
        unregisterBleReceiver(officeNewsReceiver);
        super.onDestroy();
    }

    /** The duty-status warning on top of the tabs (ShowWarningDialogTask shows one at a time). */
    public app.dialog.WarningDialog warningDialog;

    /** The service's "SuggestedEdit" news: a suggested log edit opens its review, a new notification the Alerts tab. */
    public final android.content.BroadcastReceiver officeNewsReceiver = new android.content.BroadcastReceiver() {
        @Override
        public void onReceive(android.content.Context context, android.content.Intent intent) {
            // When both extras are set, the suggested-edit branch wins.
            if (intent.getBooleanExtra("SuggestedEdit", false)) {
                new android.app.AlertDialog.Builder(TabAct.this).setTitle(R.string.suggested_edits).setMessage(R.string.new_suggested_edit)
                        .setPositiveButton(R.string.yes, new app.config.SuggestedActivityListener(TabAct.this)).setNegativeButton(R.string.no, null).show();
            } else if (intent.getBooleanExtra("IsELDNotification", false)) {
                new android.app.AlertDialog.Builder(TabAct.this).setMessage(R.string.new_eld_notification)
                        .setPositiveButton(R.string.yes, new app.config.TabFourListener()).setNegativeButton(R.string.no, null).show();
            }
        }
    };
}
