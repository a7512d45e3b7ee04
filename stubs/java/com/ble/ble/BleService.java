/*
 * Stand-in for the vendor BLE SDK (not served): the GATT connections, built on android.bluetooth.
 * It connects by MAC address, discovers services, requests the MTU and writes text to the
 * device's write characteristic, and reports every GATT event to the SDK callback (x1.a_2).
 */
package com.ble.ble;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps one GATT client and one connected flag per MAC in two maps: a() fills them, the GATT
 * callback updates them, and close() clears them. A new a() for the same MAC closes the old client
 * first. Its timeout, posted on the main looper, acts only if that same client is still stored and
 * not yet connected, so a stale timer cannot close a newer link. Events reach the SDK callback
 * only while callback is set, but the map updates and service discovery happen either way.
 */
@SuppressLint("MissingPermission")
public final class BleService {
    public static long connectTimeoutMs = 10000;

    public final Context context;
    public x1.a_2 callback;
    private final Map<String, BluetoothGatt> gatts = new HashMap<>();
    private final Map<String, Boolean> connected = new HashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public BleService(Context context) {
        this.context = context;
    }

    /** Connects to the device with this MAC; d() reports it when no link comes up in time. */
    public boolean a(String mac, boolean autoConnect) {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = manager.getAdapter();
        if (adapter == null || !BluetoothAdapter.checkBluetoothAddress(mac)) return false;
        BluetoothDevice device = adapter.getRemoteDevice(mac);
        BluetoothGatt old = gatts.remove(mac);
        if (old != null) old.close();
        BluetoothGatt gatt = device.connectGatt(context, autoConnect, gattCallback);
        gatts.put(mac, gatt);
        connected.put(mac, false);
        handler.postDelayed(() -> {
            if (gatts.get(mac) == gatt && !isConnected(mac)) {
                close(mac);
                if (callback != null) callback.d(mac);
            }
        }, connectTimeoutMs);
        return true;
    }

    /** The GATT client of this address, or null. */
    public BluetoothGatt d(String address) {
        return gatts.get(address);
    }

    public boolean isConnected(String address) {
        return Boolean.TRUE.equals(connected.get(address));
    }

    public boolean hasGatt() {
        return !gatts.isEmpty();
    }

    public void disconnect(String address) {
        BluetoothGatt gatt = gatts.get(address);
        if (gatt != null) gatt.disconnect();
    }

    public void close(String address) {
        BluetoothGatt gatt = gatts.remove(address);
        connected.remove(address);
        if (gatt != null) gatt.close();
    }

    public void closeAll() {
        for (String address : new java.util.ArrayList<>(gatts.keySet())) close(address);
    }

    public boolean requestMtu(String address, int mtu) {
        BluetoothGatt gatt = gatts.get(address);
        return gatt != null && gatt.requestMtu(mtu);
    }

    /** Writes the bytes to the device's write characteristic (y1.a_2.c[0]). */
    public boolean write(String address, byte[] value) {
        BluetoothGatt gatt = gatts.get(address);
        if (gatt == null) return false;
        BluetoothGattService service = gatt.getService(y1.a_2.a);
        BluetoothGattCharacteristic characteristic = service == null ? null : service.getCharacteristic(y1.a_2.c[0]);
        if (characteristic == null) return false;
        characteristic.setValue(value);
        return gatt.writeCharacteristic(characteristic);
    }

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            String address = gatt.getDevice().getAddress();
            if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
                connected.put(address, true);
                if (callback != null) callback.e(address);
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                close(address);
                if (callback == null) return;
                if (status == BluetoothGatt.GATT_SUCCESS) callback.h(address);
                else callback.f(address, status, newState);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            String address = gatt.getDevice().getAddress();
            if (callback == null) return;
            if (status == BluetoothGatt.GATT_SUCCESS) callback.j(address);
            else callback.k(status, address);
        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            if (callback != null) callback.i(gatt.getDevice().getAddress(), mtu, status);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            if (callback != null) callback.a(gatt.getDevice().getAddress(), characteristic);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            if (callback != null) callback.b(gatt.getDevice().getAddress(), characteristic, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            if (callback != null) callback.c(gatt.getDevice().getAddress(), characteristic, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            if (callback != null) callback.g(gatt.getDevice().getAddress(), descriptor, status);
        }
    };
}
