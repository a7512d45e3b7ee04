package com.als.standin;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

import support.ListUtils;

/**
 * Stand-in for the vehicle's ELD device (a device can't be had here), reached through Robolectric's Bluetooth
 * shadows. It advertises under its name, accepts the phone's GATT connection (the service and characteristics of
 * y1.a_2), checks the handshake the phone writes (its password and the session token made with it) and answers
 * it: "response:{results:[{seq:code}]}" with 1 accepted, 2 bad token, 3 wrong password; a command such as the
 * reset "123456,rst" is answered the same way, "response:{results:[{123456:1}]}". Once accepted and
 * notifications are on, sendEvent() notifies an event of 21 comma fields; with reportEveryMs set, the device
 * reports the vehicle (an "OnTime" event: speed, odometer and engine hours moving on with the clock) at that
 * period while the link is open. It keeps every text the phone wrote and the event numbers the phone acknowledged.
 */
public final class EldDevice {
    public static final int ACCEPTED = 1, BAD_TOKEN = 2, WRONG_PASSWORD = 3;

    public final String name, mac, password;
    public final BluetoothDevice device;
    public final List<String> written = new ArrayList<>();
    public final List<String> acknowledged = new ArrayList<>();
    public boolean accepted, notifying;
    public String lat = "40.712800", lon = "-74.006000", rpm = "1200";
    /** The vehicle: km/h, km and hours, as the periodic report gives them. */
    public double speed, odometer = 123456.7, engineHours = 4321.5;
    public String vin = "1HGCM82633A004352";
    /** The period of the vehicle report once the link is open; 0 sends none. */
    public long reportEveryMs;

    private final Handler radio = new Handler(Looper.getMainLooper());
    private final ScanResult advert;
    private final ShadowBluetoothLeScanner scanner;
    private BluetoothGatt gatt;
    private BluetoothGattCallback phone;
    private BluetoothGattCharacteristic notify;
    private int sequence = 0x100;

    public EldDevice(Context context, String name, String mac, String password) {
        this.name = name;
        this.mac = mac;
        this.password = password;
        BluetoothAdapter adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        device = adapter.getRemoteDevice(mac);
        ShadowBluetoothDevice shadow = shadowOf(device);
        shadow.setName(name);
        shadow.setGattConnectionInterceptor(this::onConnect);
        advert = new ScanResult(device, null, -60, SystemClock.elapsedRealtimeNanos());
        scanner = shadowOf(adapter.getBluetoothLeScanner());
        scanner.addScanResult(advert);
        radio.postDelayed(this::advertise, 1000);
    }

    /** Until the phone has opened the link, the device advertises each second: a running scan hears it again. */
    private void advertise() {
        if (accepted) return;
        for (ScanCallback scan : scanner.getScanCallbacks()) scan.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, advert);
        radio.postDelayed(this::advertise, 1000);
    }

    private void onConnect(BluetoothGatt newGatt) {
        gatt = newGatt;
        ShadowBluetoothGatt shadow = shadowOf(gatt);
        BluetoothGattService service = new BluetoothGattService(y1.a_2.a, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(y1.a_2.c[0],
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        notify = new BluetoothGattCharacteristic(y1.a_2.c[1],
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        notify.addDescriptor(new BluetoothGattDescriptor(y1.a_2.b, BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(write);
        service.addCharacteristic(notify);
        shadow.addDiscoverableService(service);
        shadow.allowCharacteristicNotification(notify);
        phone = shadow.getGattCallback();
        shadow.setGattCallback(new Link());
        radio.post(() -> shadow.notifyConnection(mac));
    }

    /** What the phone wrote: a handshake request or an acknowledgement. */
    private void onWritten(String text) {
        written.add(text);
        if (text.startsWith("response:{results:[{")) {
            acknowledged.add(text.substring(20, text.indexOf(':', 20)));
        } else if (text.startsWith("request:")) {
            String[] f = fields(text);
            int code = !f[6].equals(password) ? WRONG_PASSWORD : tokenMatches(f) ? ACCEPTED : BAD_TOKEN;
            accepted = code == ACCEPTED;
            notifyText("response:{results:[{" + f[0] + ":" + code + "}]}");
            if (accepted && reportEveryMs > 0) radio.postDelayed(this::report, reportEveryMs);
        } else if (text.matches("\\d+,\\w+")) {
            // A command ("123456,rst": the reset) is done and answered as a request is: its number with 1.
            notifyText("response:{results:[{" + text.substring(0, text.indexOf(',')) + ":1}]}");
        }
    }

    /** The periodic vehicle report; the vehicle moved on at its speed since the last one. */
    private void report() {
        if (!accepted || !notifying) return;
        odometer += speed * reportEveryMs / 3_600_000d;
        engineHours += reportEveryMs / 3_600_000d;
        sendEvent(0, 1, "OnTime", String.format(Locale.US, "%.0f", speed), String.format(Locale.US, "%.1f", odometer),
                String.format(Locale.US, "%.2f", engineHours), vin);
        radio.postDelayed(this::report, reportEveryMs);
    }

    private boolean tokenMatches(String[] f) {
        try {
            String token = ListUtils.encode(String.valueOf(Integer.parseInt(f[3]) + Integer.parseInt(f[4])), password);
            return token.equals(f[19]) && ListUtils.hash(token).equals(f[20]);
        } catch (Exception e) {
            return false;
        }
    }

    private static String[] fields(String text) {
        String body = text.substring(text.indexOf("events:[{") + 9);
        return body.substring(0, body.lastIndexOf("}]}")).split(",", -1);
    }

    /** Sends one event (after an accepted handshake); returns its event number. */
    public String sendEvent(int type, int code, String eventData, String speed, String odometer, String engineHours, String vin) {
        if (!accepted || !notifying) throw new IllegalStateException("the phone has not opened the link");
        Date now = new Date();
        String seq = String.format("%04x", sequence++);
        String[] f = {seq, "" + type, "" + code, format("MMddyy", now), format("HHmmss", now), format("MMddyyHHmmss", now),
                eventData, speed, rpm, odometer, engineHours, vin, lat, lon, "0", "1", "0", "", "1.0", "00", "00"};
        notifyText("data:{source_id:" + name + ",events:[{" + String.join(",", f) + "}]}");
        return seq;
    }

    private static String format(String pattern, Date date) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(date);
    }

    /** A notification, delivered as the radio would: after the current call returns. */
    private void notifyText(String text) {
        byte[] value = text.getBytes(StandardCharsets.UTF_8);
        radio.post(() -> {
            notify.setValue(value);
            phone.onCharacteristicChanged(gatt, notify, value);
        });
    }

    /** The phone's GATT callback with the device listening in on what the phone writes. */
    private final class Link extends BluetoothGattCallback {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (newState == BluetoothProfile.STATE_DISCONNECTED && accepted) {
                accepted = notifying = false;
                radio.postDelayed(EldDevice.this::advertise, 1000);
            }
            phone.onConnectionStateChange(g, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            phone.onServicesDiscovered(g, status);
        }

        @Override
        public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
            phone.onMtuChanged(g, mtu, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            notifying = Arrays.equals(d.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            phone.onDescriptorWrite(g, d, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            onWritten(new String(c.getValue(), StandardCharsets.UTF_8));
            phone.onCharacteristicWrite(g, c, status);
        }
    }
}
