/*
 * Collects nearby BLE devices for BleService during a scan and decides what to do when the scan
 * stops. onScanResult keeps only devices whose name contains SMBLE, adds each new name once to the
 * service's devices list and marks the service paused with responseCount reset. stopScan then
 * reports completion if already connected, connects when exactly one device was found, reports not
 * found and may restart scanning or stop the service when none was found, or sends the joined
 * names when several were found. Afterwards a status code of 1009 is moved to 1010 and logged,
 * unless the device type is 3.
 */
package app.ble;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.ListFragment;

import com.als.logistic.R;
import com.valtelor.service.BleService;
import com.valtelor.service.LoginService;

import app.blesdk.BleManager;
import app.config.AppUtils;
import app.driverlog.DriverLogDatabase;
import app.listener.ScanListener;
import app.model.BleDevice;
import app.sync.AppSettings;
import app.transport.CloudSyncHelper;
import app.sync.ValidationHelper;

import bus.DataHolder;
import kotlin.Lazy;
import kotlin.text.StringsKt;
import org.greenrobot.eventbus.EventBus;

public final class BleScanCallback {
    /**
     * Set from a BleService.ScanCallback by the constructor; both methods cast it back to that
     * type to reach its service.
     */
    public ScanListener callback;

    public BleScanCallback(BleService.ScanCallback callback2) {
        this.callback = callback2;
    }

    @SuppressLint("MissingPermission")
    public final void onScanResult(z1.a_2 result) {
        Boolean bool;
        BluetoothDevice bluetoothDevice = (BluetoothDevice) result.c;
        // Results whose device is null or has no name are ignored before any logging.
        if (TextUtils.isEmpty(bluetoothDevice != null ? bluetoothDevice.getName() : null)) {
            return;
        }
        StringBuilder sb = BleUtils.newBuilder("开始扫描设备返回结果=");
        BluetoothDevice bluetoothDevice2 = (BluetoothDevice) result.c;
        sb.append(bluetoothDevice2 != null ? bluetoothDevice2.getName() : null);
        String sb2 = sb.toString();
        if (sb2.length() != 0) {
            BleLog.debug("------>", sb2, "HTBleSdk");
        }
        BluetoothDevice bluetoothDevice3 = (BluetoothDevice) result.c;
        if (bluetoothDevice3 != null) {
            String name = bluetoothDevice3.getName();
            if (name != null) {
                bool = StringsKt.contains(name, "SMBLE", false);
            } else {
                bool = null;
            }
        } else {
            bool = null;
        }
        // Only names containing SMBLE, matched case-sensitively, continue.
        if (!bool) {
            return;
        }
        ScanListener listener = this.callback;
        BleDevice device = new BleDevice();
        device.name = ((BluetoothDevice) result.c).getName();
        device.address = ((BluetoothDevice) result.c).getAddress();
        BleService.ScanCallback callback2 = (BleService.ScanCallback) listener;
        try {
            String str2 = callback2.service.tag;
            // Devices are matched by name only, so a second device reporting an existing name is
            // not added even with a different address.
            boolean flag = false;
            int i = 0;
            while (true) {
                if (i >= callback2.service.devices.size()) {
                    break;
                } else if (callback2.service.devices.get(i).name.equals(device.name)) {
                    flag = true;
                    break;
                } else {
                    i++;
                }
            }
            if (!flag) {
                callback2.service.devices.add(device);
            }
            // Every matching result, new or already listed, resets responseCount and sets paused,
            // which stopScan reads before its retry logic.
            callback2.service.responseCount = 0;
            callback2.service.paused = true;
        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }

    /**
     * Called when scanning ends; marks BLE inactive on the service and picks one outcome from the
     * connection state and the number of collected devices.
     */
    public final void stopScan() {
        Log.d("HTBleSdk", "------>停止扫描");
        BleService.ScanCallback callback2 = (BleService.ScanCallback) this.callback;
        BleService service = callback2.service;
        String str = service.tag;
        service.bleActive = false;
        Lazy instanceDelegate = BleManager.instanceDelegate;
        boolean flag = BleManager.Companion.getInstance().isConnected();
        String str2 = "";
        if (flag) {
            callback2.service.sendDecodedData(callback2.service.getString(R.string.ht_scan_completed), "");
            callback2.service.initialized = true;
        } else if (callback2.service.devices.size() == 1) {
            callback2.service.initialized = true;
            callback2.service.connectDevice(callback2.service.devices.get(0));
            if (AppSettings.isEditEnabled(callback2.service.getApplicationContext())) {
                BleService.sendSuggestedEdit(callback2.service, str2);
            } else {
                BleService.sendEventUpdate(callback2.service, str2);
            }
        } else if (callback2.service.devices.size() <= 1) {
            callback2.service.sendDecodedData(callback2.service.getString(R.string.ht_scan_completed_not_found), "");
            BleService service2 = callback2.service;
            if (service2.initialized) {
                service2.initialized = false;
            }
            // When paused is false, responseCount, which this class only resets, decides: exactly
            // 3 restarts the scan, posts a DataHolder and clears the list, above 5 resets the
            // count and stops the service, and other values do nothing.
            if (!service2.paused) {
                int i = service2.responseCount;
                if (i > 2) {
                    if (i == 3) {
                        EventBus bus = EventBus.getDefault();
                        BleManager.Companion.getInstance().stopScan();
                        bus.post(new DataHolder());
                        BleManager.Companion.getInstance().startScan();
                        callback2.service.devices.clear();
                    } else if (i > 5) {
                        service2.responseCount = 0;
                        service2.stopSelf();
                    }
                }
            }
        } else {
            callback2.service.initialized = true;
            // Several devices: names are joined with @@@ in list order, so SMBLE-A and SMBLE-B
            // become SMBLE-A@@@SMBLE-B, then sent through the same edit or event-update choice.
            for (int i2 = 0; i2 < callback2.service.devices.size(); i2++) {
                if (i2 == 0) {
                    str2 = callback2.service.devices.get(i2).name;
                } else {
                    str2 = BleUtils.newBuilderWith(str2, "@@@").append(callback2.service.devices.get(i2).name).toString();
                }
            }
            if (AppSettings.isEditEnabled(callback2.service.getApplicationContext())) {
                BleService.sendSuggestedEdit(callback2.service, str2);
            } else {
                BleService.sendEventUpdate(callback2.service, str2);
            }
        }
        // Regardless of the outcome above, unless the device type is 3, status 1009 becomes 1010
        // with the status text and current time, event sending stops, a DataHolder is posted,
        // obdStatusCode is cleared and a log entry records the nearby device count.
        if (AppSettings.getDeviceType(callback2.service.getApplicationContext()) != 3) {
            BleService service4 = callback2.service;
            if (AppSettings.getStatusCode(service4.getApplicationContext()) == 1009) {
                BleService service5 = callback2.service;
                String deviceText = AppUtils.getStatusText(service5.deviceInfo, service5.getApplicationContext());
                String time = AppUtils.getCurrentDateTime();
                AppSettings.updateStatus(1010, callback2.service.getApplicationContext(), deviceText, time);
                BleService.sendingEvents = false;
                EventBus.getDefault().post(new DataHolder());
                LoginService.obdStatusCode = 0;
                StringBuilder sb = BleUtils.newBuilder("onScanStop - BleDisconnected: near devices: ");
                sb.append(callback2.service.devices.size());
                String sb2 = sb.toString();
                BleService service6 = callback2.service;
                String deviceText2 = AppUtils.getStatusText(service6.deviceInfo, service6.getApplicationContext());
                Context applicationContext = callback2.service.getApplicationContext();
                BleService service7 = callback2.service;
                DriverLogDatabase roomObject = service7.dataStore;
                ListFragment repo = service7.sessionHolder;
                CloudSyncHelper obdHandler = service7.connector;
                ValidationHelper.logServiceEvent(applicationContext, repo, roomObject, sb2, deviceText2, obdHandler);
            }
        }
    }
}
