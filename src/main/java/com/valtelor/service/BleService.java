/*
 * Runs as a foreground Android service that keeps a BLE link to a vehicle data device alive and
 * relays the device's events to the rest of the app. onStartCommand reads static request flags set
 * in TabAct and then either stops the service, connects to the scanned device chosen by name, or
 * checks Bluetooth and rescans or reconnects. setupConnection installs the SDK listener whose
 * callbacks turn device output into EventBus posts and intent broadcasts. The paths share static
 * flags (sendingEvents, connectRequested, lastStatus) and counters (connectAttempts, stallCount):
 * connect paths raise the counters and callbacks reset them. A Bluetooth state receiver registered
 * in onCreate and removed in onDestroy reports adapter on and off changes.
 */
package com.valtelor.service;

import app.ble.BleScanCallback;
import app.ble.BleUtils;
import app.ble.BleLog;
import app.ble.ToastHelper;
import app.config.AppUtils;
import tasks.ServiceTask;
import app.driverlog.DriverLogDatabase;
import driverlog.LogStore;
import app.listener.SessionListener;
import app.sync.AppSettings;
import app.sync.ValidationHelper;

import androidx.core.app.NotificationCompat;

import android.annotation.SuppressLint;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.lifecycle.ListFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.blecomm.BleCommander;
import app.blesdk.BleManager;
import app.listener.ScanListener;
import app.model.BleDevice;
import app.transport.CloudSyncHelper;
import support.ListUtils;
import bus.DataHolder;
import bus.DateFormats;

import com.als.logistic.R;
import com.als.logistic.TabAct;

import jobs.DataSyncer;

import events.Event;

import kotlin.jvm.internal.Intrinsics;

import org.greenrobot.eventbus.EventBus;

import scanner.ScanController;

import java.util.ArrayList;
import java.util.Objects;

public class BleService extends Service {

    /**
     * True from the first result whose eventData is "OnTime" until an error, close or disconnect
     * callback clears it. While it is false, onStartCommand treats the link as not connected
     * without asking the SDK, and the loss callbacks skip their logging.
     */
    public static boolean sendingEvents;
    /**
     * A pending request for a connection status reply. onStartCommand and onMessage each answer it
     * with one broadcast and then reset it to false.
     */
    public static boolean connectRequested;
    public boolean initialized = true;
    /**
     * Holds either the last "@@" record built in onResult or a label plus status text written by
     * the loss and Bluetooth-off paths.
     */
    public static String lastStatus = "";
    public boolean bleActive = false;
    public boolean paused = false;
    public int responseCount = 0;
    public int connectAttempts = 0;
    /**
     * Counts connect attempts in connectDevice that have not been followed by device data or a
     * loss callback; once it passes 5, the next attempt stops the service instead.
     */
    public int stallCount = 0;
    public BluetoothAdapter bluetoothAdapter = null;
    /**
     * Devices found by scanning. onStartCommand searches it by name, and reconnect empties it
     * before a new scan.
     */
    public ArrayList<BleDevice> devices = new ArrayList<>();
    public String tag = "BleService";
    public CloudSyncHelper connector;
    public ValidationHelper bleHelper;
    public ListFragment sessionHolder;
    public DriverLogDatabase dataStore;
    public AppUtils deviceInfo;
    public LogStore uploader;
    public int idleCount = 0;

    /**
     * Returns null, so clients cannot bind; the service only runs through start commands.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onCreate() {
        super.onCreate();
        // This is called before any other setup, so the foreground notification is posted even if
        // a later step fails.
        startForegroundNotification();

        bleHelper = new ValidationHelper();
        sessionHolder = new ListFragment();
        dataStore = new DriverLogDatabase(getApplicationContext());
        AppSettings.init(getApplicationContext());
        deviceInfo = new AppUtils();
        uploader = new LogStore();
        // If CloudSyncHelper fails to build or prepare its log file, the error is swallowed and
        // connector may stay null; it is then passed on as is to every logServiceEvent call.
        try {
            connector = new CloudSyncHelper(getApplicationContext());
            connector.ensureLogFile();
        } catch (Exception e) {
            e.fillInStackTrace();
        }

        // From API 33, receivers registered at runtime must pass an export flag. Below that, the
        // receiver is registered without a flag.
        if (Build.VERSION.SDK_INT >= 33){
            // The flag value 2 is Context.RECEIVER_EXPORTED.
            registerReceiver(stateReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED), 2);
        } else {
            registerReceiver(stateReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
        }
        // The BLE SDK needs the application context before the link listener is installed.
        BleManager.Companion.getInstance().init(getApplicationContext());
        // This installs the SDK listener and counts the first connect attempt.
        setupConnection();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Repeated on each start, because on API 26 and above a service started in the foreground
        // must call startForeground soon after every start.
        startForegroundNotification();

        // With Bluetooth off, a stored connected state is turned into a logged disconnect with
        // event code 4, and then it is cleared. isBluetoothEnabled reports true when the adapter
        // cannot be read, so that case skips this block.
        if (!isBluetoothEnabled()) {
            if(AppSettings.isDeviceConnected(getApplicationContext())){
                LogStore.saveEvent(1, 4, AppUtils.getCurrentDateTime(), dataStore, getApplicationContext());
                AppSettings.logObdEvent(isBluetoothEnabled(), AppSettings.getSessionInfo(getApplicationContext()), 4, getApplicationContext());

            }
            AppSettings.setDeviceConnected(getApplicationContext(), false);
            LoginService.obdStatusCode = 0;
        }

        try {
            // Stop request: drop the selection, disconnect if possible (any error is ignored), and
            // stop the service, which runs onDestroy.
            if (TabAct.stopServiceRequested){
                AppUtils.selectedDevice = "";
                TabAct.stopServiceRequested = false;
                try{
                    devices.clear();
                    BleManager.Companion.getInstance().getMacAddress();
                    EventBus.getDefault().post(new DataHolder());
                    BleManager.Companion.getInstance().disconnect();
                } catch (Exception e) {

                }
                stopSelf();
            } else if (TabAct.deviceSelected) {
                TabAct.deviceSelected = false;
                boolean connctd = false;
                if (sendingEvents) {
                    connctd = BleManager.Companion.getInstance().isConnected();
                }

                if(connctd){
                    // already connected to the device
                } else {
                    boolean found = false;
                    for (BleDevice device : devices) {
                        // The first device whose name exactly equals the selected name is used. A
                        // device with a null name throws here, and the outer catch returns
                        // START_STICKY without connecting.
                        if (device.name.equals(TabAct.selectedDeviceName)){
                            connectDevice(device);
                            sendDecodedData(getString(R.string.ht_connecting), "");
                            found = true;
                            break;
                        }
                    }

                    if (!found) {
                        sendDecodedData(getString(R.string.connection_failed), "");
                    }
                }
            } else {
                // Neither stop nor selection: decide between answering a status request and trying
                // to restore the link.
                boolean isConnected = false;
                if (sendingEvents) {
                    isConnected = BleManager.Companion.getInstance().isConnected();
                }

                // If the link is up, or Bluetooth is off and nothing can be done, a pending
                // reconnect request reinstalls the listener and a pending status request gets a
                // connected or connecting reply.
                if (isConnected || !isBluetoothEnabled()) {
                    if(TabAct.reconnectRequested) {
                        TabAct.reconnectRequested = false;
                        setupConnection();
                    }
                    if (connectRequested) {
                        connectRequested = false;
                        sendDecodedData(isConnected ? getString(R.string.ht_connected) : getString(R.string.ht_connecting), "");
                    }
                } else {
                    String details = BleManager.Companion.getInstance().getMacAddress();
                    // With no pending request, or no usable MAC (null or at most 7 characters), up
                    // to three plain checks run before a full reconnect. For example, after three
                    // setupConnection calls with no callback to reset it, connectAttempts is 3, so
                    // the counter returns to 0 and reconnect runs. A pending request with a MAC of
                    // 8 or more characters reconnects at once.
                    if (!connectRequested || details == null || details.length() <= 7) {
                        if (connectAttempts <= 2) {
                            checkBluetooth();
                        } else {
                            connectAttempts = 0;
                            reconnect();
                        }
                    } else {
                        reconnect();
                    }
                    connectRequested = false;
                    // The link is down here, so a stored connected state is logged once as a
                    // disconnect with event code 7 and then cleared.
                    if (AppSettings.isDeviceConnected(getApplicationContext())) {
                        LoginService.obdStatusCode = 0;
                        AppSettings.setDeviceConnected(getApplicationContext(), false);
                        LogStore.saveEvent(1, 7, AppUtils.getCurrentDateTime(), dataStore, getApplicationContext());
                        AppSettings.logObdEvent(isBluetoothEnabled(), AppSettings.getSessionInfo(getApplicationContext()), 7, getApplicationContext());
                    }
                }
            }
            // START_STICKY asks the system to recreate the service after killing it. The catch
            // path returns the same value.
            return START_STICKY;
        }
        catch (Exception e) {
            e.fillInStackTrace();
            return START_STICKY;
        }
    }

    /**
     * Verifies BLE support and the adapter, then picks a step: report Bluetooth disabled,
     * reinstall the listener if the SDK reports a connection, or reconnect if ValidationHelper
     * allows a scan.
     */
    public final void checkBluetooth() {
        long current = System.currentTimeMillis();
        // Throttle: the time is stored before the check, so every call, even a rejected one,
        // restarts the 1000 ms window. With calls at 0, 600 and 1200 ms, the second is rejected
        // (600 ms) and so is the third (1200 - 600 = 600 ms).
        boolean allow = (current - ValidationHelper.lastCheckTime) >= 1000;
        ValidationHelper.lastCheckTime = current;
        if(!allow) return;

        if (!getPackageManager().hasSystemFeature("android.hardware.bluetooth_le")) {
            sendDecodedData(getString(R.string.ble_not_supported), "");
        } else {
            BluetoothManager manager = (BluetoothManager) getSystemService(BLUETOOTH_SERVICE);
            // The adapter is cached once and reused on later calls.
            if ((manager != null) && (bluetoothAdapter == null)) {
                bluetoothAdapter = manager.getAdapter();
            }

            if (bluetoothAdapter == null) {
                sendDecodedData(getString(R.string.bt_unavailable), "");
            }
        }

        try {
            if (bluetoothAdapter != null) {
                if (!bluetoothAdapter.isEnabled()) {
                    sendDecodedData("BlueTooth is disabled. Turn on it..", "");
                } else if (BleManager.Companion.getInstance().isConnected()) {
                    setupConnection();
                } else {
                    if(ValidationHelper.canScan(getApplicationContext())){
                        reconnect();
                    }
                }
            }
        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }

    /**
     * Starts over: the device list is cleared. An existing connection is closed and a ServiceTask
     * is posted to run after 1000 ms; with no connection, scanning starts at once. If any step
     * throws, scanning starts anyway.
     */
    public final void reconnect() {
        try {
            devices.clear();
            if (BleManager.Companion.getInstance().hasConnection()) {
                BleManager.Companion.getInstance().getMacAddress();
                EventBus.getDefault().post(new DataHolder());
                BleManager.Companion.getInstance().disconnect();
                // Handler() with no arguments uses the calling thread's Looper, so this must run
                // on a thread that has one, such as the main thread.
                new Handler().postDelayed(new ServiceTask(3, BleService.this), 1000);
            } else {
                startListening();
            }
        } catch (Exception e) {
            e.fillInStackTrace();
            startListening();
        }
    }

    /** The receiver of this service's scan results: BleScanCallback adds found devices to its list. */
    public class ScanCallback implements ScanListener {
        /**
         * Gives scan handling code a reference to the enclosing service instance.
         */
        public final BleService service = BleService.this;
    }

    /**
     * Starts a scan only when bleActive is false and the SDK manager has a connection object. It
     * wires a BleScanCallback around a new ScanCallback into the shared ScanController, creating
     * that controller on first use, and turns scanning on. Errors are swallowed.
     */
    public final void startListening() {
        try {
            if (!bleActive) {
                BleManager session = BleManager.Companion.getInstance();
                ScanCallback scanListener = new ScanCallback();
                // start scanning only while the manager holds a connection object
                if (session.connection != null) {
                    // The commander is prepared before scanning begins.
                    BleCommander.instance.prepare();
                    BleScanCallback callback = new BleScanCallback(scanListener);
                    if (ScanController.instance == null) {
                        ScanController.instance = new ScanController();
                    }
                    ScanController controller = ScanController.instance;
                    controller.callback = callback;
                    if (controller == null) {
                        ScanController.instance = new ScanController();
                    }
                    ScanController.instance.setScanning(true);
                }
            }
        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }

    /**
     * Counts one connect attempt and installs a new listener object on the SDK manager.
     * onStartCommand reads the count to decide between a plain check and a full reconnect, and the
     * callbacks reset it to 0.
     */
    public final void setupConnection() {
        connectAttempts++;

        BleManager.Companion.getInstance().setListener(new SessionListener() {
            @Override
            public void onConnectionError(String s) {
                // A connection error resets speed and both counters, then broadcasts the failure.
                // Logging and the second broadcast run only if events were flowing, so a session's
                // loss is logged once.
                AppUtils.lastSpeed = "0.0";

                connectAttempts = 0;
                stallCount = 0;
                try {
                    EventBus.getDefault().post(new DataHolder());
                    sendDecodedData(getString(R.string.ht_connect_error), "");
                    sendConnectionData("onConnectionError",false);
                    LoginService.obdStatusCode = 0;
                    if (sendingEvents) {
                        sendingEvents = false;
                        lastStatus = "onConnectionError : " + AppUtils.getStatusText(deviceInfo, getApplicationContext());
                        ValidationHelper.logServiceEvent(getApplicationContext(), sessionHolder, dataStore, "onConnectionError", AppUtils.getStatusText(deviceInfo, getApplicationContext()), connector);
                        sendConnectionData("Connection Error", false);
                    }
                } catch (Exception e) {
                    e.fillInStackTrace();
                }
            }

            @Override
            public void onClose(String str) {
                // A close is reported as a timeout. It resets the same state as an error and logs
                // only while events were flowing.
                EventBus.getDefault().post(new DataHolder());
                AppUtils.lastSpeed = "0.0";

                connectAttempts = 0;
                stallCount = 0;
                sendConnectionData("onConnectTimeout", false);

                if (sendingEvents) {
                    lastStatus = "onConnectTimeout : " + AppUtils.getStatusText(deviceInfo, getApplicationContext());
                    sendingEvents = false;
                    ValidationHelper.logServiceEvent(getApplicationContext(), sessionHolder, dataStore, "onConnectTimeout", AppUtils.getStatusText(deviceInfo, getApplicationContext()), connector);
                    sendConnectionData("Connection Timeout", false);
                }
            }

            @Override
            public void onResult(String str, String str2, Event event) {
                Objects.toString(event);

                // Every received event is posted to the EventBus wrapped in a DataHolder.
                if(event.eventType == 0 && event.eventCode == 1){
                    EventBus.getDefault().post(new DataHolder(event));
                } else if(event.eventType == 4 && (event.eventCode == 2 || event.eventCode == 1)){
                    EventBus.getDefault().post(new DataHolder(event));
                } else {
                    EventBus.getDefault().post(new DataHolder(event));
                }

                // Only "OnTime" data marks the link as live and produces the record and details
                // broadcasts.
                if (event.eventData.equals("OnTime")) {
                    StringBuilder raw = new StringBuilder();
                    sendingEvents = true;
                    // The handshake was accepted and the device reports: the ELD counts as connected
                    // (status 1009, which the scan's end turns to 1010 once the link is gone).
                    AppSettings.setDeviceConnected(getApplicationContext(), true);
                    AppSettings.updateStatus(1009, getApplicationContext(), AppUtils.getStatusText(deviceInfo, getApplicationContext()), AppUtils.getCurrentDateTime());
                    String mac = str, date = event.rtcDate, time = event.rtcTime;
                    String acc_on_time = event.accOnDate, data = event.eventData;
                    // An '@@'-separated record of 18 fields whose order consumers depend on: MAC,
                    // sequence, type, code, four date and time forms, data, speed, RPM, odometer,
                    // engine hours, VIN, latitude, longitude, distance and hex value. Date and
                    // time are joined, six digits each, into the twelve-digit MMddyyHHmmss form
                    // for the RTC field. A time of "134501" becomes "13:45:01".
                    lastStatus = raw.append(mac).append("@@").append(event.sequenceId)
                            .append("@@").append(event.eventType)
                            .append("@@").append(event.eventCode)
                            .append("@@").append(DateFormats.reformat(date, "MMddyy","MM-dd-yy"))
                            .append("@@").append(DateFormats.reformat(time, "HHmmss","HH:mm:ss"))
                            .append("@@").append(DateFormats.reformat(acc_on_time, "MMddyyHHmmss","MM-dd-yy HH:mm:ss"))
                            .append("@@").append(DateFormats.reformat(date + time, "MMddyyHHmmss","MM-dd-yy HH:mm:ss"))
                            .append("@@").append(data)
                            .append("@@").append(event.vehicleSpeed)
                            .append("@@").append(event.engineSpeed)
                            .append("@@").append(event.odoMeter)
                            .append("@@").append(event.engineHours)
                            .append("@@").append(event.vinNumber)
                            .append("@@").append(event.latitude)
                            .append("@@").append(event.longitude)
                            .append("@@").append(event.distanceSinceLast)
                            .append("@@").append(event.hexDataValue)
                            .toString();
                    // raw holds the same text just stored in lastStatus; it is broadcast as
                    // connected data.
                    sendConnectionData(raw.toString(), true);
                    // An HTML view of the same event for display. Unlike the record, it adds
                    // driver ID and version and leaves out the hex value.
                    String details = ToastHelper.concatToBuilder("<b>MAC Address:</b> ", str, "<br/><br/><b>Sequence Id:</b> ").append(event.sequenceId)
                            .append("<br/><b>Event Type:</b> ").append(event.eventType)
                            .append("<br/><b>Event Code:</b> ").append(event.eventCode)
                            .append("<br/><b>Date:</b> ").append(DateFormats.reformat(date, "MMddyy", "MM-dd-yy"))
                            .append("<br/><b>Time:</b> ").append(DateFormats.reformat(time, "HHmmss", "HH:mm:ss"))
                            .append("<br/><b>Latest ACC ON Time:</b> ")
                            .append(DateFormats.reformat(acc_on_time, "MMddyyHHmmss", "MM-dd-yy HH:mm:ss"))
                            .append("<br/><b>Latest RTC Time:</b> ")
                            .append(DateFormats.reformat(date + time, "MMddyyHHmmss", "MM-dd-yy HH:mm:ss"))
                            .append("<br/><b>Event Data:</b> ").append(event.eventData)
                            .append("<br/><b>Vehicle Speed:</b> ").append(event.vehicleSpeed)
                            .append("<br/><b>Engine RPM:</b> ").append(event.engineSpeed)
                            .append("<br/><b>Odometer:</b> ").append(event.odoMeter)
                            .append("<br/><b>Engine Hours:</b> ").append(event.engineHours)
                            .append("<br/><b>VIN Number:</b> ").append(event.vinNumber)
                            .append("<br/><b>Latitude:</b> ").append(event.latitude)
                            .append("<br/><b>Longitude:</b> ").append(event.longitude)
                            .append("<br/><b>Distance since Last located:</b> ").append(event.distanceSinceLast)
                            .append("<br/><b>Driver ID:</b> ").append(event.driverId)
                            .append("<br/><b>Version:</b>").append(event.version)
                            .append("<br/>").toString();
                    sendDecodedData(details, "");
                    // Device data proves the link works, so the stall count used by connectDevice
                    // starts again from zero.
                    if (stallCount != 0) stallCount = 0;
                }

            }

            @Override
            public void onMessage(String str) {
                // Any message resets the attempt and idle counters, answers a pending status
                // request, and broadcasts the link as connected with the connecting text.
                EventBus.getDefault().post(new DataHolder());
                connectAttempts = 0;
                idleCount = 0;
                if (connectRequested) {
                    connectRequested = false;
                    sendDecodedData(getString(R.string.ht_connecting), "");
                }
                sendConnectionData(getString(R.string.ht_connecting),true);
            }

            @Override
            public void onError(int i, String str, String str2) {
                // An error posts its code to the EventBus and broadcasts a generic BLE response
                // message, without changing the connection state.
                responseCount = 0;
                EventBus.getDefault().post(new DataHolder(i));
                sendDecodedData(getString(R.string.ht_ble_response1), "");
            }

            @Override
            public void onDisconnected(String str) {
                AppUtils.lastSpeed = "0.0";
                connectAttempts = 0;
                stallCount = 0;
                try {
                    // Only a link that was delivering events reports a disconnect; otherwise this
                    // callback only resets the counters. The report runs 800 ms later on a
                    // Handler, or at once if scheduling throws.
                    if (sendingEvents) {
                        sendingEvents = false;
                        lastStatus = "onDisconnected : " + AppUtils.getStatusText(deviceInfo, getApplicationContext());

                        if (getApplicationContext() != null) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    handleDisconnected(BleService.this);
                                }
                            }, 800);
                        }
                    }
                } catch (Exception e) {
                    handleDisconnected(BleService.this);
                }
            }
        });

    }

    /**
     * Static so that the delayed Runnable and the catch path can share it. It logs the disconnect
     * and broadcasts the disconnected state in both forms.
     */
    public static void handleDisconnected(BleService service) {
        EventBus.getDefault().post(new DataHolder());
        ValidationHelper.logServiceEvent(service.getApplicationContext(), service.sessionHolder, service.dataStore, "onDisconnected", AppUtils.getStatusText(service.deviceInfo, service.getApplicationContext()), service.connector);
        if(service.getApplicationContext()!=null){
            LoginService.obdStatusCode = 0;
            service.sendDecodedData(service.getString(R.string.ht_disconnected), "");
            service.sendConnectionData("Disconnected",false);
        }
    }

    /**
     * Stops scanning, then connects only to device names that ValidationHelper accepts; any other
     * name is reported as "WrongObdDevice" with the name in HTML. If a connection already exists,
     * the manager is released and the listener reinstalled. Otherwise the stall limit is checked
     * before a new attempt.
     */
    public final void connectDevice(BleDevice device) {
        try {
            BleManager.Companion.getInstance().stopScan();
        } catch (Exception e) {
            e.fillInStackTrace();
        }

        if (ValidationHelper.isSupportedDevice(getApplicationContext(), device.name)){
            boolean isConnected = BleManager.Companion.getInstance().hasConnection();
            if (isConnected) {
                sendDecodedData(getString(R.string.ht_connect_error_other), "");
                try {
                    boolean isConnected2 = BleManager.Companion.getInstance().hasConnection();
                    if (!isConnected2) {
                        BleManager.Companion.getInstance().getMacAddress();
                        EventBus.getDefault().post(new DataHolder());
                        BleManager.Companion.getInstance().disconnect();
                    }
                    BleManager.Companion.getInstance().release();
                } catch (Exception e) {
                    e.fillInStackTrace();
                }
                setupConnection();
            } else if (stallCount > 5) {
                stallCount = 0;
                ValidationHelper.logServiceEvent(getApplicationContext(), sessionHolder, dataStore, "Stop ble service (receiver callback not calling)", AppUtils.getStatusText(deviceInfo, getApplicationContext()), connector);
                stopSelf();
            } else {
                BleManager manager = BleManager.Companion.getInstance();
                if (manager.connection != null) {
                    BleCommander client = BleCommander.instance;
                    // remember the chosen device, then connect to it
                    if (!TextUtils.isEmpty(device.address) && BluetoothAdapter.getDefaultAdapter().isEnabled()) {
                        SharedPreferences preferences = ListUtils.sp;
                        // If ListUtils.sp was never set, this throws
                        // UninitializedPropertyAccessException. connectDevice does not catch it,
                        // so the caller's catch handles it, and the following throw null is never
                        // reached.
                        if (preferences == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("sp");
                            throw null;
                        }
                        // The name and MAC are stored under fixed preference keys before the SDK
                        // call is made.
                        preferences.edit().putString("key_device_name", device.name).apply();
                        SharedPreferences macPreferences = ListUtils.sp;
                        if (macPreferences == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("sp");
                            throw null;
                        }
                        macPreferences.edit().putString("key_device_mac", device.address).apply();
                        String message = "\u5f00\u59cb\u8fde\u63a5\u8bbe\u5907=" + device.address;
                        if (message != null) {
                            BleLog.debug("------>", message, "HTBleSdk");
                        }
                        com.ble.ble.BleService sdkService = client.service;
                        if (sdkService != null) {
                            sdkService.a(device.address, true);
                        }
                    }
                }
                // Counted on every attempt, even when no connect call was made.
                stallCount++;

                sendDecodedData(getString(R.string.ht_connecting), "");
            }
        } else
            sendDecodedData("WrongObdDevice", BleUtils.newBuilder("<b>").append(getString(R.string.ht_available_obd)).append("</b> ").append(device.name).toString());
    }

    /**
     * Broadcasts display text and optional raw text under the "ble_changed_data" action. On API 33
     * and above it sends a global broadcast limited to this package; below that it uses
     * LocalBroadcastManager, so receivers must register with the matching mechanism.
     */
    public final void sendDecodedData(String decodedData, String rawData) {
        try {
            Intent intent = new Intent("ble_changed_data");
            intent.putExtra("decoded_data", decodedData);
            intent.putExtra("raw_message", rawData);
            if (Build.VERSION.SDK_INT >= 33){
                intent.setPackage(getPackageName());
                sendBroadcast(intent);
            } else {
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            }
        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }

    /**
     * Same delivery as sendDecodedData, under the "BleDataService" action with a connected flag
     * and a data string.
     */
    public final void sendConnectionData(String data, boolean isConnected) {
        try {
            Intent intent = new Intent("BleDataService");
            intent.putExtra("IsConnected", isConnected);
            intent.putExtra("Data", data);
            if (Build.VERSION.SDK_INT >= 33){
                intent.setPackage(getPackageName());
                sendBroadcast(intent);
            } else {
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            }
        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }

    public BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (intent.getExtras() != null && intent.hasExtra("android.bluetooth.adapter.extra.STATE")) {
                    if (intent.getAction().equals("android.bluetooth.adapter.action.STATE_CHANGED")) {
                        int state = intent.getIntExtra("android.bluetooth.adapter.extra.STATE", 0);
                        // 10 and 12 are the BluetoothAdapter STATE_OFF and STATE_ON values; other
                        // states are ignored.
                        switch (state){
                            case 10:
                                // In connection mode 3, the adapter change is recorded through
                                // ValidationHelper.
                                if(AppSettings.getConnectionMode(getApplicationContext()) == 3)
                                    ValidationHelper.updateBluetoothState(getApplicationContext(), deviceInfo, uploader, dataStore, false);

                                AppUtils.lastSpeed = "0.0";
                                // On adapter off, a SuggestedEdit broadcast with null devices and
                                // a Bluetooth-off status are sent, and speed is reset.
                                sendSuggestedEdit(BleService.this, null);
                                sendBluetoothStatus(BleService.this, false);
                                lastStatus = "STATE_TURNING_OFF : " + AppUtils.getStatusText(deviceInfo, getApplicationContext());
                                break;
                            case 12:
                                if(AppSettings.getConnectionMode(getApplicationContext()) == 3) {
                                    ValidationHelper.updateBluetoothState(getApplicationContext(), deviceInfo, uploader, dataStore, true);
                                    DataSyncer.schedule(getApplicationContext(), 2097);
                                }
                                // Bluetooth-on is broadcast only when the SDK still reports a
                                // non-empty MAC address.
                                boolean valid = !TextUtils.isEmpty(BleManager.Companion.getInstance().getMacAddress());
                                if (valid) sendBluetoothStatus(BleService.this, true);
                                break;
                        }
                    }
                }
            } catch (Exception e) {
                e.fillInStackTrace();
            }
        }
    };

    /**
     * Sends an "IsEventUpdate" broadcast with fixed false flags and the given devices string.
     * Errors are dropped silently.
     */
    public static void sendEventUpdate(BleService service, String s) {
        try {
            Intent intent = new Intent("IsEventUpdate");
            intent.putExtra("IsEventUpdate", false);
            intent.putExtra("Status", false);
            intent.putExtra("IsEldEcmALert", "false");
            intent.putExtra("BleDevices", s);
            if (Build.VERSION.SDK_INT >= 33){
                intent.setPackage(service.getPackageName());
                service.sendBroadcast(intent);
            } else {
                LocalBroadcastManager.getInstance(service).sendBroadcast(intent);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Sends a "SuggestedEdit" broadcast whose flags are all false, carrying the given devices
     * string (null from the Bluetooth-off path).
     */
    public static void sendSuggestedEdit(BleService service, String s) {
        try {
            Intent intent = new Intent("SuggestedEdit");
            intent.putExtra("SuggestedEdit", false);
            intent.putExtra("IsCycleRequest", false);
            intent.putExtra("IsELDNotification", false);
            intent.putExtra("DriverELDNotificationList", false);
            intent.putExtra("BleDevices", s);
            if (Build.VERSION.SDK_INT >= 33){
                intent.setPackage(service.getPackageName());
                service.sendBroadcast(intent);
            } else {
                LocalBroadcastManager.getInstance(service).sendBroadcast(intent);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Broadcasts the adapter on or off state under "BluetoothObserver" to listeners in this
     * package.
     */
    public static void sendBluetoothStatus(BleService service, boolean z) {
        try {
            Intent intent = new Intent("BluetoothObserver");
            intent.putExtra("BluetoothStatus", z);
            if (Build.VERSION.SDK_INT >= 33){
                intent.setPackage(service.getPackageName());
                service.sendBroadcast(intent);
            } else {
                LocalBroadcastManager.getInstance(service).sendBroadcast(intent);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Reads the adapter through BluetoothManager and caches it. It returns true whenever the
     * manager is missing or any step throws, so callers treat an unreadable state as enabled.
     */
    public final boolean isBluetoothEnabled() {
        try {
            BluetoothManager manager = (BluetoothManager) getApplicationContext().getSystemService(BLUETOOTH_SERVICE);
            if (manager != null){
                bluetoothAdapter = manager.getAdapter();
                return bluetoothAdapter.isEnabled();
            }
        } catch (Exception e) {
        }

        return true;
    }

    // To startForeground for API level 26+
    public final void startForegroundNotification() {
        // Below API 26 there is no channel or foreground call. The same channel ID is reused on
        // each call, and notification ID 1 replaces the earlier notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = "my_channel_01";
            String channelName = "eld";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, importance);
            NotificationManager notificationManager = (NotificationManager)
                    getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(notificationChannel);

            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channelId);
            notificationBuilder.setContentTitle("Eld");
            notificationBuilder.setContentText("");
            startForeground(1, notificationBuilder.build());
        }
    }

    @Override
    public void onDestroy() {
        try {
            if(stateReceiver != null) {
                // Teardown order: stop scanning, disconnect any open link, then release the SDK
                // manager.
                if (bleActive) BleManager.Companion.getInstance().stopScan();

                if (BleManager.Companion.getInstance().hasConnection()) {
                    BleManager.Companion.getInstance().getMacAddress();
                    EventBus.getDefault().post(new DataHolder());
                    BleManager.Companion.getInstance().disconnect();
                }
                BleManager.Companion.getInstance().release();
                // This undoes the registerReceiver call in onCreate. If unregistering here
                // throws, the catch block skips the rest of this teardown, and devices are
                // still cleared below.
                unregisterReceiver(stateReceiver);
            }
        } catch (Exception e) {
            e.fillInStackTrace();
        }

        devices.clear();
        super.onDestroy();
    }

}
