/*
 * Stand-in for the vendor BLE SDK (not served): its entry point, a singleton. init() makes the
 * connection object (com.ble.ble.BleService) and the SDK's preferences (ListUtils.sp, which keep
 * the chosen device's name and MAC); the rest acts on the chosen device's link.
 */
package app.blesdk;

import android.content.Context;

import app.ble.BleGattCallback;
import app.blecomm.BleCommander;
import app.listener.SessionListener;
import support.ListUtils;
import com.ble.ble.BleService;
import kotlin.Lazy;
import kotlin.LazyKt;
import scanner.ScanController;

public final class BleManager {
    /** The MTU asked for before the handshake, which does not fit the default 23-byte MTU. */
    public static final int MTU = 247;

    public static final Lazy<BleManager> instanceDelegate = LazyKt.lazy(BleManager::new);
    public static final Companion Companion = new Companion();

    public Context context;
    public BleService connection;

    public static final class Companion {
        public BleManager getInstance() {
            return instanceDelegate.getValue();
        }
    }

    /** Sets the SDK up once for this application; later calls with the same application keep the link. */
    public void init(Context context) {
        if (this.context == context.getApplicationContext()) return;
        this.context = context.getApplicationContext();
        ListUtils.sp = this.context.getSharedPreferences("ble_sdk", Context.MODE_PRIVATE);
        connection = new BleService(this.context);
        BleCommander.instance.service = connection;
    }

    /** Link events go to this listener from now on. */
    public void setListener(SessionListener listener) {
        if (connection != null) connection.callback = new BleGattCallback(listener);
    }

    /** The MAC of the device chosen last, or null. */
    public String getMacAddress() {
        return ListUtils.sp == null ? null : ListUtils.sp.getString("key_device_mac", null);
    }

    public boolean isConnected() {
        String mac = getMacAddress();
        return connection != null && mac != null && connection.isConnected(mac);
    }

    /** A link to some device exists, connected or still connecting. */
    public boolean hasConnection() {
        return connection != null && connection.hasGatt();
    }

    public void disconnect() {
        String mac = getMacAddress();
        if (connection != null && mac != null) connection.disconnect(mac);
    }

    public void release() {
        if (connection != null) connection.closeAll();
    }

    public void startScan() {
        if (ScanController.instance == null) ScanController.instance = new ScanController();
        ScanController.instance.setScanning(true);
    }

    public void stopScan() {
        if (ScanController.instance != null) ScanController.instance.setScanning(false);
    }

    /** Asks for the larger MTU; the SDK callback's i() follows when the device answers. */
    public void prepareDevice(String address) {
        if (connection != null) connection.requestMtu(address, MTU);
    }
}
