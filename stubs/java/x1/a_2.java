/*
 * Stand-in for the vendor BLE SDK (not served): the link events the SDK reports to the app, one
 * method each. com.ble.ble.BleService calls them from android.bluetooth's GATT callback.
 */
package x1;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

public abstract class a_2 {
    /** A notification: the characteristic holds the value the device sent. */
    public abstract void a(String address, BluetoothGattCharacteristic c);

    public abstract void b(String address, BluetoothGattCharacteristic c, int status);

    public abstract void c(String address, BluetoothGattCharacteristic c, int status);

    /** No connection within the connect timeout. */
    public abstract void d(String address);

    public abstract void e(String address);

    /** The link dropped with an error status. */
    public abstract void f(String address, int errorCode, int newState);

    public abstract void g(String address, BluetoothGattDescriptor d, int status);

    public abstract void h(String address);

    public abstract void i(String address, int mtu, int status);

    public abstract void j(String address);

    public abstract void k(int status, String address);
}
