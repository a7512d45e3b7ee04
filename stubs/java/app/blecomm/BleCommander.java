/* Stand-in for the vendor BLE SDK (not served): sends text to a connected device. */
package app.blecomm;

import java.nio.charset.StandardCharsets;

import app.blesdk.BleManager;
import com.ble.ble.BleService;

public final class BleCommander {
    public static final BleCommander instance = new BleCommander();

    public BleService service;

    /** Takes the connection object of the initialised SDK. */
    public void prepare() {
        if (service == null) service = BleManager.Companion.getInstance().connection;
    }

    /** Writes the text, UTF-8, to the device's write characteristic. */
    public static boolean send(String mac, String text) {
        BleService service = instance.service;
        return service != null && mac != null && service.write(mac, text.getBytes(StandardCharsets.UTF_8));
    }
}
