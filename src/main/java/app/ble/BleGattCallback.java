/*
 * Receives GATT events for a BLE session, keyed by device address, logs them and passes connection
 * changes and parsed data to listener. Notifications arrive as UTF-8 text:
 * response:{results:[{id:code}]} replies become onError calls, and events:[{...}] records of at
 * least 21 comma-separated fields become Event objects for onResult, most first acknowledged back
 * to the device. An MTU change triggers a handshake request to the stored MAC; service discovery
 * enables notifications and schedules BleManager.prepareDevice two seconds later on the main
 * thread. State is shared through ListUtils.sp preferences, the EldUtils.batchSize counter and the
 * BleManager singleton's context.
 */
package app.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.als.logistic.R;
import com.ble.ble.BleService;

import app.blecomm.BleCommander;
import app.blesdk.BleManager;
import app.eld.util.EldUtils;
import app.eld.util.RouteUtils;
import app.listener.SessionListener;
import events.Event;
import app.timeutil.TimeFormats;
import support.ListUtils;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.text.DateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;

import kotlin.Lazy;
import kotlin.text.StringsKt;

public final class BleGattCallback extends x1.a_2 {
    /**
     * Receiver of forwarded results and state changes; it may be null, and each forwarding method
     * checks it first, so a null listener suppresses only the callbacks while logging and
     * acknowledgement sends still happen.
     */
    public SessionListener listener;

    public BleGattCallback(SessionListener listener2) {
        this.listener = listener2;
    }

    /**
     * Handles a value from characteristic c: the bytes are decoded as UTF-8 and routed by content,
     * with text containing response: treated as a reply carrying an id and a numeric code and
     * anything else searched for an events:[{ record. Empty values return at once.
     */
    @Override
    public final void a(String address, BluetoothGattCharacteristic c) {
        byte[] value = c.getValue();
        Charset charset = StandardCharsets.UTF_8;
        String str = new String(value, charset);
        if (TextUtils.isEmpty(str)) {
            return;
        }
        // The match is case-sensitive. Stripping the wrapper and splitting on colons turns
        // response:{results:[{0012:3}]} into [0012, 3], so onError receives code 3 with the
        // address and the characteristic UUID.
        if (StringsKt.contains(str, "response:", false)) {
            List list = StringsKt.split(StringsKt.replace(StringsKt.replace(str, "response:{results:[{", "", false), "}]}", "", false), new String[]{":"}, false, 0);
            SessionListener sessionListener = this.listener;
            // A code that is not an integer, or a reply with no colon, produces no onError call,
            // but the reply is still logged below.
            if (sessionListener != null && list.size() >= 2) {
                String uuid = c.getUuid().toString();
                String text = (String) list.get(0);
                Number valueOf;
                try {
                    valueOf = Integer.valueOf((String) list.get(1));
                } catch (NumberFormatException e) {
                    valueOf = null;
                }
                if (valueOf != null) {
                    sessionListener.onError(valueOf.intValue(), address, uuid);
                }
            }
            // Logging goes through a string resource, so it is skipped while the BleManager
            // singleton has no context.
            Lazy instanceDelegate = BleManager.instanceDelegate;
            Context originalText = BleManager.Companion.getInstance().context;
            String strText = null;
            if (originalText != null) {
                strText = originalText.getString(R.string.ht_ble_response, str);
            }
            if (strText != null) {
                BleLog.debug("------>", strText, "HTBleSdk");
            }
        } else {
            // Only the text after the first events:[{ marker is used; text without the marker is
            // ignored.
            List eventParts = StringsKt.split(str, new String[]{"events:[{"}, false, 0);
            if (eventParts.size() < 2) {
                return;
            }
            List originalList = StringsKt.split(StringsKt.replace((String) eventParts.get(1), "}]}", "", false),
                    new String[]{","}, false, 0);
            // Records with fewer than 21 fields are dropped silently because the Event is built
            // from indices 0 through 20; extra fields are ignored.
            if (originalList.size() < 21) {
                return;
            }
            int i3;
            int i2;
            // Fields 1 and 2 hold the record's two type numbers; a non-numeric value in either
            // drops the whole record without an acknowledgement.
            try {
                i3 = Integer.parseInt((String) originalList.get(1));
                i2 = Integer.parseInt((String) originalList.get(2));
            } catch (NumberFormatException e) {
                return;
            }
            // Type 0,1 records are forwarded as they are, with no acknowledgement sent and field 6
            // left untouched.
            if (i3 == 0 && i2 == 1) {
                SessionListener sessionListener = this.listener;
                if (sessionListener != null) {
                    String obj = c.getUuid().toString();
                    SharedPreferences sharedPreferences = ListUtils.sp;
                    // The device name comes from preferences, not from the record, and is null if
                    // none was saved.
                    String string = sharedPreferences.getString("key_device_name", null);
                    String str2 = (String) originalList.get(0);
                    int int1 = Integer.parseInt((String) originalList.get(1));
                    int sec = Integer.parseInt((String) originalList.get(2));
                    String str3 = (String) originalList.get(3);
                    String str4 = (String) originalList.get(4);
                    String str5 = (String) originalList.get(5);
                    String str6 = (String) originalList.get(6);
                    String str7 = (String) originalList.get(7);
                    String str8 = (String) originalList.get(8);
                    String str9 = (String) originalList.get(9);
                    String str10 = (String) originalList.get(10);
                    String str11 = (String) originalList.get(11);
                    String str12 = (String) originalList.get(12);
                    String str13 = (String) originalList.get(13);
                    String str14 = (String) originalList.get(14);
                    // Fields 15 and 16 become booleans: any text other than exactly 0, including
                    // an empty field, counts as true.
                    boolean z1 = !"0".equals(originalList.get(15));
                    boolean z2 = !"0".equals(originalList.get(16));
                    String str15 = (String) originalList.get(17);
                    String str16 = (String) originalList.get(18);
                    String str17 = (String) originalList.get(19);
                    String str18 = (String) originalList.get(20);
                    sessionListener.onResult(address, obj, new Event(string, str2, int1, sec, str3, str4, str5, str6, str7, str8, str9, str10, str11, str12, str13, str14, z1, z2, str15, str16, str17, str18));
                }
            } else {
                // Every other record is acknowledged with its field 0 as the id: a record starting
                // 0012,4,1 is answered with response:{results:[{0012:1}]}.
                String str19 = (String) originalList.get(0);
                String str20 = "response:{results:[{" + str19 + ":1}]}";
                Lazy instanceDelegate = BleManager.instanceDelegate;
                Context context = BleManager.Companion.getInstance().context;
                String strText2 = null;
                if (context != null) {
                    strText2 = context.getString(R.string.ht_ble_answer, str20);
                }
                if (strText2 != null) {
                    BleLog.debug("------>", strText2, "HTBleSdk");
                }
                // The acknowledgement goes to the address that delivered the record and is sent
                // before the listener call, whether or not a listener is set.
                BleCommander.send(address, str20);
                SessionListener sessionListener2 = this.listener;
                if (sessionListener2 != null) {
                    String obj2 = c.getUuid().toString();
                    String sz8 = (String) originalList.get(6);
                    // For type 4,1 every EnginePowerUp- and for 4,2 every EngineShutDown- is
                    // removed from field 6, so EnginePowerUp-123 reaches the Event as 123.
                    if (i3 == 4 && i2 == 1) {
                        sz8 = StringsKt.replace(sz8, "EnginePowerUp-", "", false);
                    } else if (i3 == 4 && i2 == 2) {
                        sz8 = StringsKt.replace(sz8, "EngineShutDown-", "", false);
                    }
                    SharedPreferences sharedPreferences2 = ListUtils.sp;
                    String string2 = sharedPreferences2.getString("key_device_name", null);
                    String str24 = (String) originalList.get(0);
                    int int2 = Integer.parseInt((String) originalList.get(1));
                    int sec2 = Integer.parseInt((String) originalList.get(2));
                    String str25 = (String) originalList.get(3);
                    String str26 = (String) originalList.get(4);
                    String str27 = (String) originalList.get(5);
                    String str28 = (String) originalList.get(7);
                    String str29 = (String) originalList.get(8);
                    String str30 = (String) originalList.get(9);
                    String str31 = (String) originalList.get(10);
                    String str32 = (String) originalList.get(11);
                    String str33 = (String) originalList.get(12);
                    String str34 = (String) originalList.get(13);
                    String str35 = (String) originalList.get(14);
                    boolean z3 = !"0".equals(originalList.get(15));
                    boolean z4 = !"0".equals(originalList.get(16));
                    String str36 = (String) originalList.get(17);
                    String str37 = (String) originalList.get(18);
                    String str38 = (String) originalList.get(19);
                    String str39 = (String) originalList.get(20);
                    sessionListener2.onResult(address, obj2, new Event(string2, str24, int2, sec2, str25, str26, str27, sz8, str28, str29, str30, str31, str32, str33, str34, str35, z3, z4, str36, str37, str38, str39));
                }
            }
        }
    }

    /**
     * Only logs a characteristic read with address, status, UUID and the value decoded as UTF-8;
     * nothing is forwarded to the listener.
     */
    @Override
    public final void b(String address, BluetoothGattCharacteristic c, int status) {
        String obj = c.getUuid().toString();
        StringBuilder sb = new StringBuilder();
        sb.append("onCharacteristicRead()：");
        sb.append(address);
        sb.append(", status=");
        sb.append(status);
        sb.append(" uuid=");
        sb.append(obj);
        sb.append(" value=");
        sb.append(new String(c.getValue(), StandardCharsets.UTF_8));
        String strText = sb.toString();
        if (strText.length() != 0) {
            BleLog.debug("------>", strText, "HTBleSdk");
        }
    }

    /**
     * Only logs a characteristic write, with the same fields as the read log.
     */
    @Override
    public final void c(String address, BluetoothGattCharacteristic c, int status) {
        String valueOf = String.valueOf(c.getUuid());
        StringBuilder sb = new StringBuilder();
        sb.append("onCharacteristicWrite()：");
        sb.append(address);
        sb.append(", status=");
        sb.append(status);
        sb.append(" uuid=");
        sb.append(valueOf);
        sb.append(" value=");
        sb.append(new String(c.getValue(), StandardCharsets.UTF_8));
        String msg = sb.toString();
        if (msg.length() != 0) {
            BleLog.debug("------>", msg, "HTBleSdk");
        }
    }

    /**
     * Connection timeout: logged, then reported to the listener as onClose for this address.
     */
    @Override
    public final void d(String address) {
        String originalText = "onConnectTimeout()：" + address;
        if (originalText.length() != 0) {
            BleLog.debug("------>", originalText, "HTBleSdk");
        }
        SessionListener sessionListener = this.listener;
        if (sessionListener != null) {
            sessionListener.onClose(address);
        }
    }

    /**
     * Connection established: logged, then reported as onMessage; the handshake request is sent
     * later, from the MTU change handler.
     */
    @Override
    public final void e(String address) {
        String originalText = "onConnected()：" + address;
        if (originalText.length() != 0) {
            BleLog.debug("------>", originalText, "HTBleSdk");
        }
        SessionListener sessionListener = this.listener;
        if (sessionListener != null) {
            sessionListener.onMessage(address);
        }
    }

    /**
     * The log line carries the error code and new state, but the listener's onConnectionError
     * receives only the address.
     */
    @Override
    public final void f(String address, int errorCode, int newState) {
        StringBuilder sb = new StringBuilder();
        sb.append("onConnectionError()：");
        sb.append(address);
        sb.append(" error=");
        sb.append(errorCode);
        sb.append(", newState=");
        sb.append(newState);
        String originalText = sb.toString();
        if (originalText.length() != 0) {
            BleLog.debug("------>", originalText, "HTBleSdk");
        }
        SessionListener sessionListener = this.listener;
        if (sessionListener != null) {
            sessionListener.onConnectionError(address);
        }
    }

    /**
     * Only logs the descriptor write status and the descriptor UUID.
     */
    @Override
    public final void g(String address, BluetoothGattDescriptor d, int status) {
        StringBuilder sb = new StringBuilder();
        sb.append("onDescriptorWrite()：");
        sb.append(address);
        sb.append(", status=");
        sb.append(status);
        sb.append(" uuid=");
        sb.append(d.getUuid());
        String originalText = sb.toString();
        if (originalText.length() != 0) {
            BleLog.debug("------>", originalText, "HTBleSdk");
        }
    }

    /**
     * Disconnection: logged, then reported as onDisconnected.
     */
    @Override
    public final void h(String address) {
        String originalText = "onDisconnected()：" + address;
        if (originalText.length() != 0) {
            BleLog.debug("------>", originalText, "HTBleSdk");
        }
        SessionListener sessionListener = this.listener;
        if (sessionListener != null) {
            sessionListener.onDisconnected(address);
        }
    }

    /**
     * After the MTU change the handshake request is built and sent, but only while the BleManager
     * singleton has a context; otherwise only the log line is written.
     */
    @Override
    public final void i(String address, int mtu, int status) {
        StringBuilder sb = new StringBuilder();
        sb.append("onMtuChanged():");
        sb.append(address);
        sb.append(", mtu=");
        sb.append(mtu);
        sb.append(", status=");
        sb.append(status);
        String strText = sb.toString();
        if (strText.length() != 0) {
            BleLog.debug("------>", strText, "HTBleSdk");
        }
        Lazy instanceDelegate = BleManager.instanceDelegate;
        Context context = BleManager.Companion.getInstance().context;
        if (context != null) {
            SharedPreferences sharedPreferences = ListUtils.sp;
            String pass = sharedPreferences.getString("key_device_password", null);
            // A missing or empty stored password falls back to a built-in default, which is then
            // both placed in the request and used as the encoding key.
            if (TextUtils.isEmpty(pass)) {
                pass = "1111";
            }
            // setTimeZone changes the shared TimeFormats instances themselves, so later uses of
            // formatDate and formatTimer elsewhere also format in GMT.
            DateFormat dateFormat = TimeFormats.formatDate;
            dateFormat.setTimeZone(TimeZone.getTimeZone("gmt"));
            String startDate = dateFormat.format(new Date());
            DateFormat timeFormat = TimeFormats.formatTimer;
            timeFormat.setTimeZone(TimeZone.getTimeZone("gmt"));
            String startTime = timeFormat.format(new Date());
            String s_id = null;
            String sourceId;
            try {
                // The date and time strings are added as integers, not concatenated: strings
                // 240101 and 120000 would give 360101. That code is encoded with the password and
                // the result hashed.
                String timeCode = String.valueOf(Integer.parseInt(startDate) + Integer.parseInt(startTime));
                s_id = ListUtils.encode(timeCode, pass);
                sourceId = ListUtils.hash(s_id);
            } catch (Exception e) {
                StringBuilder sb5 = new StringBuilder();
                sb5.append("requestEventData\u9519\u8bef=");
                sb5.append(e.getMessage());
                String errorText = sb5.toString();
                if (errorText != null) {
                    Log.e("HTBleSdk", errorText);
                }
                // If parsing, encoding or hashing throws, sourceId is null and s_id keeps whatever
                // was set before the failure, so the request then carries the text null in those
                // positions.
                sourceId = null;
            }
            SharedPreferences prefB = ListUtils.sp;
            // Layout: source_id is the stored device name, then one event with sequence number,
            // type 0,0, GMT date and time, a zero block, the password, zero and empty
            // placeholders, then s_id and sourceId.
            StringBuilder sb6 = ToastHelper.concatToBuilder("request:{source_id:", prefB.getString("key_device_name", null), ",events:[{");
            // The sequence number is the shared EldUtils.batchSize counter, read then incremented,
            // written as at least four lowercase hex digits: 26 becomes 001a, and values past ffff
            // grow wider.
            Object[] args = {Integer.valueOf(EldUtils.batchSize++)};
            String format = String.format("%04x", Arrays.copyOf(args, 1));
            sb6.append(format);
            sb6.append(',');
            sb6.append(0);
            sb6.append(',');
            sb6.append(0);
            sb6.append(',');
            sb6.append(startDate);
            sb6.append(',');
            sb6.append(startTime);
            sb6.append(",000000000000,");
            sb6.append(pass);
            sb6.append(",0,0,0,0,,0,0,0,0,0,,0,");
            sb6.append(s_id);
            sb6.append(',');
            sb6.append(sourceId);
            sb6.append("}]}");
            String request = sb6.toString();
            // the request carries the device password, so only its sequence number is logged
            StringBuilder sb7 = new StringBuilder();
            sb7.append("事件[0-0]：");
            sb7.append(format);
            String eventText = sb7.toString();
            if (eventText != null) {
                BleLog.debug("------>", eventText, "HTBleSdk");
            }
            Log.d("HTBleSdk", "------>\u53d1\u9001\u63e1\u624b\u6307\u4ee4");
            SharedPreferences preferences = ListUtils.sp;
            // The request goes to the MAC saved under key_device_mac, which need not equal
            // address.
            BleCommander.send(preferences.getString("key_device_mac", null), request);
        }
    }

    /**
     * Once services are known, enables notifications on the characteristic chosen below, then
     * schedules AddressRunnable mode 0 to run prepareDevice for this address.
     */
    @Override
    public final void j(String address) {
        String originalText = "onServicesDiscovered()：" + address;
        if (originalText.length() != 0) {
            BleLog.debug("------>", originalText, "HTBleSdk");
        }
        BleCommander holder = BleCommander.instance;
        UUID serviceUuid;
        UUID charUuid;
        if ("".equals("") || "".equals("")) {
            serviceUuid = y1.a_2.a;
            charUuid = y1.a_2.c[1];
        } else {
            serviceUuid = UUID.fromString("");
            charUuid = UUID.fromString("");
        }
        // gatt stays null when BleCommander.instance has no service, and the check below then
        // skips the notification setup.
        BluetoothGatt gatt = null;
        BleService service = holder.service;
        if (service != null) {
            gatt = service.d(address);
        }
        BluetoothGattCharacteristic characteristic = RouteUtils.getCharacteristic(gatt, serviceUuid, charUuid);
        // Setup runs only when the service, gatt and characteristic all exist. The descriptor
        // write tells the remote device to notify, and setCharacteristicNotification enables local
        // delivery on Android; both are needed for notifications to arrive.
        if (!(holder.service == null || gatt == null || characteristic == null)) {
            BluetoothGattDescriptor descriptor = characteristic.getDescriptor(y1.a_2.b);
            if (descriptor != null) {
                descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                gatt.writeDescriptor(descriptor);
            }
            gatt.setCharacteristicNotification(characteristic, true);
        }
        // prepareDevice is posted two seconds later on the main looper even when the notification
        // setup above was skipped.
        new Handler(Looper.getMainLooper()).postDelayed(new AddressRunnable(0, address), 2000L);
    }

    /**
     * Only logs a failed service discovery with its status; nothing reaches the listener and no
     * retry is made here.
     */
    @Override
    public final void k(int status, String address) {
        StringBuilder sb = new StringBuilder();
        sb.append("onServicesUndiscovered():");
        sb.append(address);
        sb.append(", status=");
        sb.append(status);
        String msg = sb.toString();
        if (msg.length() != 0) {
            BleLog.debug("------>", msg, "HTBleSdk");
        }
    }
}
