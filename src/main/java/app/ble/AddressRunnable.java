/*
 * Runnable that asks the BleManager singleton to prepare the device at the stored address;
 * BleGattCallback posts it with mode 0 two seconds after service discovery.
 */
package app.ble;

import app.bleconfig.BleConfig;
import app.blesdk.BleManager;
import kotlin.Lazy;

public final class AddressRunnable implements Runnable {

    public final int mode;
    public final String address;

    public AddressRunnable(int mode, String address) {
        this.mode = mode;
        this.address = address;
    }

    @Override
    public final void run() {
        // Any mode other than 0 takes the default branch, which also reads BleConfig.level before
        // making the same prepareDevice call.
        switch (mode) {
            case 0: {
                String str = this.address;
                Lazy instanceDelegate = BleManager.instanceDelegate;
                BleManager manager = BleManager.Companion.getInstance();
                manager.prepareDevice(str);
                return;
            }
            default: {
                String str2 = this.address;
                int level = BleConfig.level;
                Lazy instanceDelegate = BleManager.instanceDelegate;
                BleManager manager2 = BleManager.Companion.getInstance();
                manager2.prepareDevice(str2);
                return;
            }
        }
    }
}
