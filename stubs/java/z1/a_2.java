/* Stand-in for the vendor BLE SDK (not served): one scan result; c is the BluetoothDevice found. */
package z1;

import android.bluetooth.BluetoothDevice;

public final class a_2 {
    public final Object c;

    public a_2(BluetoothDevice device) {
        this.c = device;
    }
}
