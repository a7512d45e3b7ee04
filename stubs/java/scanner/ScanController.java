/*
 * Stand-in for the vendor BLE SDK (not served): a timed LE scan. Each device found goes to the
 * callback's onScanResult; when the scan ends (after scanPeriodMs, or on request) the callback's
 * stopScan runs once.
 */
package scanner;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.ble.BleScanCallback;
import app.blesdk.BleManager;

@SuppressLint("MissingPermission")
public final class ScanController {
    public static ScanController instance;
    public static long scanPeriodMs = 10000;

    public BleScanCallback callback;
    private boolean scanning;
    private BluetoothLeScanner scanner;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable timeout = () -> setScanning(false);

    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            if (callback != null) callback.onScanResult(new z1.a_2(result.getDevice()));
        }
    };

    public void setScanning(boolean on) {
        if (on == scanning) return;
        if (on) {
            Context context = BleManager.Companion.getInstance().context;
            BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
            scanner = manager.getAdapter().getBluetoothLeScanner();
            if (scanner == null) return;
            scanning = true;
            handler.postDelayed(timeout, scanPeriodMs);
            scanner.startScan(scanCallback);
        } else {
            scanning = false;
            handler.removeCallbacks(timeout);
            scanner.stopScan(scanCallback);
            if (callback != null) callback.stopScan();
        }
    }
}
