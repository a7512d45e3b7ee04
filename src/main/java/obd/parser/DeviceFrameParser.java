/*
 * Decodes the comma-separated text frames a tracker device sends, prints every decoded field to
 * standard output, and keeps position and time in StatusRecord objects. parseTxtFrames scans the
 * input for frames that run from a "*TS01" header to a '#', checks each one, and then passes every
 * NAME:value field to a decoder picked by its three-letter prefix. The GPS decoder is the only one
 * that writes into the record; the OBD-II and J1939 decoders turn hex text into byte arrays and
 * walk length-prefixed sub-records. matchNearest runs the frame parser and then steps through the
 * decoded records in order, working out a spherical cosine between each pair of consecutive
 * positions. Each method is static, and the class keeps no state between calls. Failures are
 * caught and printed at the frame level and in matchNearest.
 */
package obd.parser;

import app.ble.BleUtils;
import app.records.StatusRecord;
import text.HtmlFormatter;

import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

/**
 * Decodes the text frames sent by the tracker device and prints the decoded fields.
 */
public final class DeviceFrameParser {

    public static Integer zeroValue = 0;

    // -------------------------------------------------------------------------
    // matchNearest
    // -------------------------------------------------------------------------
    public static StatusRecord matchNearest(String fileStream, StatusRecord statusRecord) {
        // nearestCP starts as the caller's own object, so the field writes made before the loop
        // change the passed-in record. Inside the loop the variable is pointed at the decoded
        // items instead.
        StatusRecord nearestCP = statusRecord;
        try {
            String APN = "";
            String CID = "";
            String WFS = "";
            // Each key is looked up only when its text occurs somewhere in the stream.
            // extractField returns the fourth comma field of the first '#'-delimited chunk that
            // holds the key. If that chunk has fewer fields it throws, and the catch below handles
            // it.
            if (fileStream.contains("APN")) APN = extractField(fileStream, "APN:");
            if (fileStream.contains("CID")) CID = extractField(fileStream, "CID:");
            if (fileStream.contains("WFS")) WFS = extractField(fileStream, "WFS:");
            // The list holds one StatusRecord per frame that passed validation. Frames whose
            // decoding threw part-way are still included, with whatever fields were filled before
            // the failure.
            ArrayList devices = parseTxtFrames(fileStream);
            // If no frame was decoded, the caller's record comes back untouched, because nothing
            // has been written to it yet.
            if (devices.size() == 0) return statusRecord;
            if (devices.size() > 0) {
                // The first decoded frame seeds the caller's record. status carries the signed
                // latitude text and title the signed longitude text, as parseGps writes them. A
                // missing longitude becomes "0".
                nearestCP.status = ((StatusRecord) devices.get(0)).status;
                nearestCP.title = ((StatusRecord) devices.get(0)).title != null ? ((StatusRecord) devices.get(0)).title : "0";
            } else {
                nearestCP.status = "0";
                nearestCP.title = "0";
            }
            // previousCP trails one step behind the loop. The time check below runs only while its
            // status is not the literal "0".
            StatusRecord previousCP = new StatusRecord();
            // Each pass measures from the current nearestCP to item and then moves nearestCP on to
            // item. The result is the last decoded record, whose detail holds the longitude text
            // of the record before it, or its own if it is the only one.
            for (StatusRecord item : (ArrayList<StatusRecord>) devices) {
                // Null coordinates are replaced by "0" so that the parseDouble calls below get
                // text to parse. Coordinate text that is not a number throws NumberFormatException
                // into the catch.
                if (item.status == null) item.status = "0";
                if (item.title == null) item.title = "0";
                String lat1Text = nearestCP.status;
                // detail is overwritten with the earlier point's longitude, and that is the value
                // lon1 parses on the next line.
                item.detail = nearestCP.title != null ? nearestCP.title : "0.0";
                double lat1 = Double.parseDouble(lat1Text);
                double lon1 = Double.parseDouble(item.detail);
                double lat2 = Double.parseDouble(item.status);
                // theta is the longitude difference in degrees between the earlier point and item.
                // For example, 10.0 and 4.0 give 6.0.
                double theta = lon1 - Double.parseDouble(item.title != null ? item.title : "0.0");
                // Spherical law of cosines: sin φ1·sin φ2 + cos φ1·cos φ2·cos Δλ gives the cosine
                // of the central angle. Two equal points give 1 (angle 0). Two points on the
                // equator that differ by 90° of longitude give 0, an angle of π/2.
                double dist = Math.sin(deg2rad(lat1)) * Math.sin(deg2rad(lat2))
                        + Math.cos(deg2rad(lat1)) * Math.cos(deg2rad(lat2)) * Math.cos(deg2rad(theta));
                Math.acos(dist);
                // retryCount holds the speed that parseGps read. It is defaulted to 0 when a frame
                // had no GPS field.
                item.retryCount = item.retryCount != null ? item.retryCount : 0;
                if (!"0".equals(previousCP.status)) {
                    // The threshold is in hours and is compared with the hour gap worked out
                    // below.
                    int subdur = Integer.parseInt("2");
                    // Both timestamps must exist. A frame with an unknown or all-zero stamp never
                    // gets createdAt, so it skips the comparison.
                    if (previousCP.createdAt != null && item.createdAt != null) {
                        long MS_IN_HOUR = 60 * 60 * 1000;
                        // Integer division truncates to whole hours before the remainder is taken.
                        // A 90-minute gap gives 1, a 26-hour gap gives 26 % 24 = 2, and an item
                        // older than the previous one gives a negative value.
                        long diffDur = (item.createdAt.getTime() - previousCP.createdAt.getTime()) / MS_IN_HOUR % 24;
                        int compared = Long.compare(diffDur, subdur);
                    }
                }
                // After this pair of assignments, both references point to item, which the next
                // pass compares against.
                nearestCP = item;
                previousCP = nearestCP;
            }
            return nearestCP;
        } catch (Exception ex) {
            // Any failure in the block above is only printed. The name built next goes to
            // logIgnoredWrite, which just prints it.
            System.out.println(ex);
            // The name is made of the working directory and the current epoch milliseconds, so
            // each failure prints a different name.
            String fileName = System.getProperty("user.dir") + "\\DummyData\\JSON_"
                    + new Date().getTime() + ".txt";
            new Date().toString();
            ex.getMessage();
            ex.getLocalizedMessage();
            ex.getStackTrace().toString();
            logIgnoredWrite(fileName);
            // The returned value depends on where the failure happened. It is either the caller's
            // record, possibly half-updated, or the last item the loop reached.
            return nearestCP;
        }
    }

    /**
     * Converts degrees to radians by multiplying by π/180: 180 gives π and 90 gives π/2.
     */
    public static double deg2rad(double deg) {
        return deg * Math.PI / 180;
    }

    // -------------------------------------------------------------------------
    // parseTxtFrames
    // -------------------------------------------------------------------------
    public static ArrayList parseTxtFrames(String fileStream) {
        // The scan below uses one index for both bytes and the String rebuilt from them. That only
        // holds while every character takes one byte in the platform charset, as printable ASCII
        // does.
        byte[] bytes = fileStream.getBytes();
        ArrayList SavedDevices = new ArrayList();
        // Only this list is returned. It gets one entry for each frame whose header check passed.
        ArrayList itmepack = new ArrayList();
        // Empty input returns an empty list at once.
        if (bytes.length == 0) {
            return itmepack;
        }
        // s is the scan position. The loop only looks for a frame while at least 23 bytes remain
        // from s, so a shorter tail of the input is never examined.
        int s = 0;
        while (s + 22 < bytes.length) {
            // Bytes are skipped one by one until a '*' that could start a frame.
            if (bytes[s] != '*') {
                s++;
                continue;
            }
            String text = new String(bytes);
            // end is the first '#' after the '*'. A candidate needs at least 20 characters between
            // the two: "*TS01,123#" has end − s = 9 and is passed over.
            int end = text.indexOf('#', s + 1);
            if (end == -1 || end - s < 20) {
                s++;
                continue;
            }
            // "%02d" of 1 gives "01", so the header compared below is "*TS01".
            String h1 = String.format("*TS%1$s", String.format("%02d", 1));
            // the frame must start with the header and hold only printable characters up to '#'
            boolean frameFound = true;
            // The header bytes are compared one at a time. Bounds are not a concern, since the
            // loop condition guarantees more than 22 bytes from s.
            for (int j = 0; j < h1.length(); j++) {
                if (bytes[s + j] != h1.toCharArray()[j]) {
                    frameFound = false;
                    break;
                }
            }
            if (frameFound && bytes[end] == '#') {
                // Every byte after the header up to '#' must be printable. Java bytes are signed,
                // so non-ASCII bytes are negative and fail the < 0x20 test. A '*' inside the body
                // means another frame starts there, and the candidate is dropped.
                for (int err = s + h1.length(); err < end; err++) {
                    if (bytes[err] < 0x20 || bytes[err] > 0x7f || bytes[err] == '*') {
                        frameFound = false;
                        break;
                    }
                }
            } else {
                frameFound = false;
            }
            // A rejected candidate moves on by one byte only, so a '*' nested inside it is still
            // reached and tried as a frame start.
            if (!frameFound) {
                s++;
                continue;
            }
            // txt holds the whole frame, from '*' up to and including '#'.
            String txt = text.substring(s, end + 1);
            // A new record is made for each frame. It is set to null below when the header fields
            // fail, which keeps it out of the result list.
            StatusRecord dvc = new StatusRecord();
            try {
                // The array position of each name is the case number in the switch below: GPS is
                // 0, OBD 6, EGT 16. Names from index 13 on, other than EGT, fall into default.
                String[] typeNames = {
                        "GPS", "LBS", "STT", "MGR", "ADC", "GFS", "OBD", "OAL", "FUL",
                        "HDB", "CAN", "HVD", "VIN", "RFI", "EVT", "BCN", "EGT", "TRP",
                        "SAT"
                };
                log(String.format("TXT frame: %1$s\r\n", txt));
                // The trailing '#' is dropped before splitting. fields[0] is the header, [1] the
                // device id, [2] the timestamp, and the fields after that are NAME:value pairs.
                String[] fields = txt.substring(0, txt.length() - 1).split(",");
                String hFrame = String.format("*TS%1$s", String.format("%02d", 1));
                // A frame needs at least four fields and a header that matches "*TS01" ignoring
                // case.
                if (fields.length < 4 || !fields[0].equalsIgnoreCase(hFrame)) {
                    log(String.format("%1$sFrame error!\r\n", "    "));
                    dvc = null;
                } else {
                    log(String.format("%1$sDevice ID: %2$s\r\n", "    ", fields[1]));
                    // Only a 12-character stamp that is not the all-zero one is parsed. Otherwise
                    // createdAt stays unset and "Unknown" is logged.
                    if (fields[2].length() == 12 && !fields[2].equals("000000000000")) {
                        dvc.createdAt = parseTimestamp(fields[2]);
                        String ptDate = dvc.createdAt.toString();
                    } else {
                        log(String.format("%1$sTime stamp: %2$s\r\n", "    ", "Unknown"));
                    }
                    for (int i = 3; i < fields.length; i++) {
                        // A field must split into exactly a name and a non-empty value. "GPS:"
                        // gives one part because split drops trailing empties, and a value holding
                        // ':' gives three parts; both are skipped.
                        String[] nv = fields[i].split(":");
                        if (nv.length != 2 || nv[1].equals("")) continue;
                        int type = 0;
                        // Linear search by prefix, where the first name that matches wins. A field
                        // with no matching name ends with type 19 and is ignored by the switch.
                        while (type < 19 && !nv[0].startsWith(typeNames[type])) {
                            type++;
                        }
                        // num is the number after the three-letter name: "FUL2" gives 2, and "GPS"
                        // gives 0. A suffix that is not numeric throws, and the catch below
                        // handles it.
                        int num = type < 19 && nv[0].length() > 3 ? Integer.parseInt(nv[0].substring(3)) : 0;
                        // Of the decoders given dvc, only parseGps writes to it. The others only
                        // log.
                        switch (type) {
                            case 0: parseGps(nv[1], dvc); break;
                            case 1: parseLbs(nv[1]); break;
                            case 2: parseStatus(nv[1], dvc); break;
                            case 3: log(String.format("    Mileage: %1$s(meters)\r\n", nv[1])); break;
                            case 4: parseAnalog(nv[1], dvc); break;
                            case 5: parseGeoFence(nv[1]); break;
                            case 6: parseObd(nv[1], dvc); break;
                            case 7: {
                                // Hex text of odd length cannot form whole bytes, so the field is
                                // skipped without output.
                                if (nv[1].length() % 2 != 0) break;
                                log("    OBDII Alarm:\r\n");
                                // Each pair of hex digits (00 to FF) becomes one byte.
                                byte[] obd = new byte[nv[1].length() / 2];
                                for (int j = 0; j < nv[1].length() / 2; j++) {
                                    // Integer.parseInt with radix 16 turns a pair such as "1F"
                                    // into 31. The cast to byte turns "FF" into -1.
                                    obd[j] = (byte) Integer.parseInt(nv[1].substring(j * 2, j * 2 + 2), 16);
                                }
                                break;
                            }
                            case 8: {
                                String obd = nv[1];
                                // num tells which fuel algorithm the reading belongs to, and is
                                // printed next to the raw value.
                                log(String.format("    Fuel consumption: Algorithm[%1$s]%2$s\r\n", num, obd));
                                break;
                            }
                            case 9: parseDriverBehavior(nv[1]); break;
                            case 10: parseJ1939(nv[1], dvc); break;
                            case 11: {
                                if (nv[1].length() % 2 != 0) break;
                                log("    J1708:\r\n");
                                // Same hex-pair decoding as the OBDII alarm case above.
                                byte[] obd = new byte[nv[1].length() / 2];
                                for (int j = 0; j < nv[1].length() / 2; j++) {
                                    obd[j] = (byte) Integer.parseInt(nv[1].substring(j * 2, j * 2 + 2), 16);
                                }
                                break;
                            }
                            case 12: log(String.format("    VIN: %1$s\r\n", nv[1])); break;
                            // Index 16 in typeNames is EGT.
                            case 16:
                                log(String.format("    Engine seconds: %1$s(seconds)\r\n", nv[1])); break;
                            default: break;
                        }
                    }
                    log("\r\n");
                }
            } catch (Exception e1) {
                // One bad field ends decoding of that frame only. dvc keeps what was already
                // filled and is still added below.
                System.out.println("Exception:" + e1.getMessage());
                String fileName = String.format("%1$s_%2$s_problen.txt", "E:\\Dev-Projects\\OBD_Tracker\\DeviceJsonFinalPro", new Random().longs().toString().substring(0, 8));
                logIgnoredWrite(fileName);
            }
            // A null record comes only from a failed header check.
            if (dvc != null) itmepack.add(dvc);
            // Scanning resumes after the '#', so accepted frames never overlap.
            s = end + 1;
        }
        return itmepack;
    }

    // -------------------------------------------------------------------------
    // parseJ1939
    // -------------------------------------------------------------------------
    public static void parseJ1939(String block, StatusRecord dvc) {
        // Odd-length hex text cannot form whole bytes, so nothing is printed.
        if (block.length() % 2 != 0) return;
        log("    J1939:\r\n");

        // ffs is the number of decoded bytes. Each pair of hex digits becomes one value from 0 to
        // 255, kept as an int so it is never negative.
        int ffs = block.length() / 2;
        int[] data = new int[ffs];
        for (int i = 0; i < (block.length() / 2); i++) {
            System.out.println(i + " >>>> " + block.substring(i * 2, (i * 2 + 2)));
            // Text that is not hex throws NumberFormatException, which reaches the catch in
            // parseTxtFrames.
            data[i] = Integer.parseInt(block.substring(i * 2, (i * 2 + 2)), 16);
        }
        int len;
        // Each sub-record is a length byte len followed by len bytes: a zero byte, a 2-byte PGN,
        // and len − 3 data bytes. The step i += len + 1 also runs after a continue, so a skipped
        // sub-record is stepped over as a whole.
        for (int i = 0; i < ffs; i += len + 1) {
            len = data[i];
            // A sub-record that would run past the end stops the walk.
            if (i + len + 1 > ffs) break;
            // len below 4 leaves no data byte, and the byte after the length must be zero. For
            // example, 04 00 FE EE 5A passes, with PGN 0xFEEE and one data byte 0x5A.
            if (len < 4 || data[i + 1] != 0) continue;
            // The PGN is read big-endian and is not byte-swapped, unlike the multi-byte values
            // below.
            int pgn = readUInt16(data, i + 2);
            int[] databox = new int[len - 3];
            System.arraycopy(data, i + 4, databox, 0, len - 3);
            String line = "";
            String spn = "";
            // spn first collects a hex dump of the data bytes. Each appendFormat result replaces
            // spn, seeded from its current text.
            for (int j = 0; j < databox.length; j++) {
                spn = BleUtils.appendFormat("{0:X2} ", new Object[]{databox[j]}, new StringBuilder(spn));
            }
            // The PGN goes into the prefix as a decimal Integer, so 0xFEEE appears as 65262.
            spn = String.format("        PGN%1$s: %2$s- ", pgn, spn);
            // Each case adds a title line and then the decoded values. Short data does not throw:
            // the length guards, byteAt and readUInt16/32 give 0 when bytes are missing.
            switch (pgn) {
                case 0xf003:
                    spn += "Electronic Engine Controller 2\r\n";
                    // Byte 1 times 0.4 gives a percentage: 250 gives 100.0.
                    spn = BleUtils.formatAndRelease("{0}{1} Accelerator Pedal Position\r\n",
                            new Object[]{"                    ", (2 > databox.length ? 0 : databox[1]) * 0.4},
                            new StringBuilder(spn), databox, 1);
                    break;
                case 0xf004:
                    spn += "Electronic Engine Controller 1\r\n";
                    // The low nibble of byte 0 is the torque mode, and the next line scales its
                    // high nibble by 0.125.
                    spn = BleUtils.formatAndRelease("{0}{1}-Engine Torque Mode\r\n",
                            new Object[]{"                    ", (1 > databox.length ? 0 : databox[0]) & 0x0f},
                            new StringBuilder(spn), databox, 0);
                    spn = BleUtils.formatAndRelease("{0}{1} ActualEngine - Percent Torque High Resolution\r\n",
                            new Object[]{"                    ", ((1 > databox.length ? 0 : databox[0]) >> 4 & 0x0f) * 0.125},
                            new StringBuilder(spn), databox, 0);
                    spn = BleUtils.formatAndRelease("{0}{1}-Driver's Demand Engine - Percent Torque\r\n",
                            new Object[]{"                    ", 2 > databox.length ? 0 : databox[1]},
                            new StringBuilder(spn), databox, 1);
                    spn = BleUtils.formatAndRelease("{0}{1}-Actual Engine - Percent Torque\r\n",
                            new Object[]{"                    ", 3 > databox.length ? 0 : databox[2]},
                            new StringBuilder(spn), databox, 2);
                    // Bytes 3–4 are little-endian. For 0x40 0x1F, readUInt16 gives 0x401F,
                    // swapBytes16 turns it into 0x1F40 = 8000, and 8000 × 0.125 = 1000 rpm.
                    spn = BleUtils.appendFormat("{0}{1}RPM-Engine speed\r\n",
                            new Object[]{"                    ", swapBytes16(readUInt16(databox, 3)) * 0.125},
                            new StringBuilder(spn));
                    swapBytes16(readUInt16(databox, 3));
                    spn = BleUtils.appendFormat("{0}{1}-Source Address of Controlling Device for Engine Control\r\n",
                            new Object[]{"                    ", 6 > databox.length ? 0 : databox[5]},
                            new StringBuilder(spn));
                    swapBytes16(readUInt16(databox, 5));
                    spn = BleUtils.formatAndRelease("{0}{1}-Engine Starter Mode\r\n",
                            new Object[]{"                    ", (7 > databox.length ? 0 : databox[6]) & 0x0f},
                            new StringBuilder(spn), databox, 6);
                    // Byte 7 has an offset of -125, so a raw 200 prints as 75.
                    spn += String.format("%1$s%2$s Engine Demand – Percent Torque\r\n", "                    ",
                            ((8 > databox.length ? 0 : databox[7]) - 125));
                    byteAt(databox, 7);
                    break;
                case 0xfe6c:
                    spn += "Tachograph\r\n";
                    // Bytes 6–7 are little-endian over 256. For 0x00 0x32 the result is 0x3200 =
                    // 12800, and 12800 / 256 = 50.0 km/h.
                    spn += String.format("%1$s%2$skm/h-Vehicle speed\r\n", "                    ",
                            swapBytes16(readUInt16(databox, 6)) / 256.0);
                    break;
                case 0xfebf:
                    spn += "Wheel Base Speed\r\n";
                    swapBytes16(readUInt16(databox, 0));
                    break;
                case 0xfec1:
                    spn += "High Resolution Vehicle Distance\r\n";
                    String.format("{0}", (swapBytes32(readUInt32(databox, 0)) / 200.0));
                    // Bytes 0–3 are little-endian over 200. For 10 27 00 00, swapBytes32 gives
                    // 0x2710 = 10000, which is 50.0 km.
                    spn = BleUtils.appendFormat("{0}{1}km-High Resolution Total Vehicle Distance\r\n",
                            new Object[]{"                    ", swapBytes32(readUInt32(databox, 0)) / 200.0},
                            new StringBuilder(spn));
                    swapBytes32(readUInt32(databox, 0));
                    break;
                case 0xfeca:
                case 0xfecb:
                    spn += pgn == 0xfeca
                            ? "(DM1)Active DTCs and lamp status information\r\n"
                            : "(DM2)Previously active DTCs and lamp status information\r\n";
                    // The lamp line and the DTC list are built only when at least 7 data bytes are
                    // present. Otherwise line stays empty, and only the title is added below.
                    if (databox.length >= 7) {
                        // Each lamp is a 2-bit field of byte 0, from MIL in bits 7–6 down to PL in
                        // bits 1–0. 0 prints OFF, 1 ON, and 2 or 3 Unknown, so 0x40 shows MIL as
                        // ON.
                        String[] lamp = new String[]{"OFF", "ON", "Unknown", "Unknown"};
                        line = HtmlFormatter.concat(new StringBuilder("              MIL: "),
                                lamp[databox[0] >> 6 & 0x03], "\r\n");
                        line = HtmlFormatter.concat(new StringBuilder(line + "              RSL: "),
                                lamp[databox[0] >> 4 & 0x03], "\r\n");
                        line = HtmlFormatter.concat(new StringBuilder(line + "              AWL: "),
                                lamp[databox[0] >> 2 & 0x03], "\r\n");
                        line = HtmlFormatter.concat(new StringBuilder(line + "              PL: "),
                                lamp[databox[0] & 0x03], "\r\n");
                        // Each DTC takes 4 bytes starting at data offset 2. Seven data bytes hold
                        // one entry and ten hold two; any remaining bytes are ignored.
                        for (int k = 0; k < (databox.length - 2) / 4; k++) {
                            line = BleUtils.appendFormat("              DTC{0}:\r\n", new Object[]{k},
                                    new StringBuilder(line));
                            int base = k * 4 + 2;
                            // The SPN has 19 bits: the top 3 bits of byte base+2 become bits
                            // 16–18, byte base+1 bits 8–15, and byte base bits 0–7. For 0x64 0x00
                            // 0xE0 this gives 7·65536 + 100 = 458852.
                            Integer spc = ((((databox[base + 2] >> 5) << 8) + databox[base + 1]) << 8) + databox[base];
                            // FMI is the low 5 bits of byte base+2, and the occurrence count is
                            // the low 7 bits of byte base+3.
                            Byte fmi = (byte) (databox[base + 2] & 31);
                            Byte oc = (byte) (databox[base + 3] & 127);
                            line = BleUtils.appendFormat("                  SPN: {0}\r\n", new Object[]{spc},
                                    new StringBuilder(line));
                            line = BleUtils.appendFormat("                  FMI: {0}\r\n", new Object[]{fmi},
                                    new StringBuilder(line));
                            line = BleUtils.appendFormat("                  OC: {0}\r\n", new Object[]{oc},
                                    new StringBuilder(line));
                        }
                    }
                    spn += line;
                    break;
                case 0xfee0:
                    spn += "Vehicle Distance\r\n";
                    // Bytes 0–3 are little-endian over 8. For 0x50 00 00 00 the value is 80, so
                    // 10.0 km; bytes 4–7 give the total the same way.
                    spn = BleUtils.appendFormat("{0}{1}km-Trip Distance\r\n",
                            new Object[]{"                    ", swapBytes32(readUInt32(databox, 0)) / 8.0},
                            new StringBuilder(spn));
                    swapBytes32(readUInt32(databox, 0));
                    spn += String.format("%1$s%2$skm-Total Vehicle Distance\r\n",
                            "                    ", (swapBytes32(readUInt32(databox, 4)) / 8.0));
                    swapBytes32(readUInt32(databox, 4));
                    break;
                case 0xfee5:
                    spn += "Engine Hours, Revolutions\r\n";
                    // Hours are the little-endian count times 0.05. Revolutions are the count
                    // times 1000, printed with no decimals.
                    spn = BleUtils.appendFormat("{0}{1}H-Engine Total Hours of Operation\r\n",
                            new Object[]{"                    ", swapBytes32(readUInt32(databox, 0)) * 0.05},
                            new StringBuilder(spn));
                    swapBytes32(readUInt32(databox, 0));
                    spn += String.format("%1$s%2$.0fr-Engine Total Revolutions\r\n",
                            "                    ", swapBytes32(readUInt32(databox, 4)) * 1000.0);
                    swapBytes32(readUInt32(databox, 4));
                    break;
                case 0xfee8:
                    spn += "Vehicle Direction/Speed\r\n";
                    // Each 16-bit value is little-endian. Bearing is raw / 128, so 0x00 0x5A gives
                    // 0x5A00 = 23040, and 23040 / 128 = 180.0°. Pitch subtracts 200 after scaling,
                    // and altitude is raw / 8 − 2500.
                    spn = BleUtils.appendFormat("{0}{1}deg-Compass Bearing\r\n",
                            new Object[]{"                    ", swapBytes16(readUInt16(databox, 0)) / 128.0},
                            new StringBuilder(spn));
                    spn = BleUtils.appendFormat("{0}{1}km/h-Navigation-Based Vehicle Speed\r\n",
                            new Object[]{"                    ", swapBytes16(readUInt16(databox, 2)) / 256.0},
                            new StringBuilder(spn));
                    spn = BleUtils.appendFormat("{0}{1}deg-Pitch\r\n",
                            new Object[]{"                    ", swapBytes16(readUInt16(databox, 4)) / 128.0 - 200.0},
                            new StringBuilder(spn));
                    spn += String.format("%1$s%2$sm-Altitude\r\n", "                    ",
                            swapBytes16(readUInt16(databox, 6)) / 8.0 - 2500.0);
                    break;
                case 0xfee9:
                    spn += "Fuel Consumption (Liquid)\r\n";
                    // Both fuel values are little-endian 32-bit counts times 0.5 litres.
                    spn = BleUtils.appendFormat("{0}{1}L-Engine trip fuel\r\n",
                            new Object[]{"                    ", swapBytes32(readUInt32(databox, 0)) * 0.5},
                            new StringBuilder(spn));
                    swapBytes32(readUInt32(databox, 0));
                    spn += String.format("%1$s%2$sL-Engine total fuel used\r\n", "                    ",
                            (swapBytes32(readUInt32(databox, 4)) * 0.5));
                    swapBytes32(readUInt32(databox, 4));
                    break;
                case 0xfeee:
                    spn += "Engine Temperature 1\r\n";
                    // Coolant temperature is byte 0 minus 40: 0x5A = 90 gives 50.0.
                    spn = BleUtils.appendFormat("{0}{1}deg C-Engine Coolant Temperature\r\n",
                            new Object[]{"                    ", (1 > databox.length ? 0 : databox[0]) - 40.0},
                            new StringBuilder(spn));
                    String.format("{0}", ((1 > databox.length ? 0 : databox[0]) - 40.0));
                    break;
                case 0xfeef:
                    spn += "Engine Fluid Level/Pressure 1\r\n";
                    // Byte 0 times 4 kPa. The levels use 0.4, crankcase is a little-endian 16-bit
                    // value / 128 − 225, and coolant pressure is byte 6 times 2.
                    spn = BleUtils.formatAndRelease("{0}{1}kPa-Engine Fuel Delivery Pressure\r\n",
                            new Object[]{"                    ", (1 > databox.length ? 0 : databox[0]) * 4},
                            new StringBuilder(spn), databox, 0);
                    spn = BleUtils.formatAndRelease("{0}{1}kPa-Engine Extended Crankcase Blow-by Pressure\r\n",
                            new Object[]{"                    ", (2 > databox.length ? 0 : databox[1]) * 0.05},
                            new StringBuilder(spn), databox, 1);
                    spn = BleUtils.formatAndRelease("{0}{1} Engine Oil Level\r\n",
                            new Object[]{"                    ", (3 > databox.length ? 0 : databox[2]) * 0.4},
                            new StringBuilder(spn), databox, 2);
                    spn = BleUtils.formatAndRelease("{0}{1}kPa-Engine Oil Pressure\r\n",
                            new Object[]{"                    ", (4 > databox.length ? 0 : databox[3]) * 4},
                            new StringBuilder(spn), databox, 3);
                    spn = BleUtils.appendFormat("{0}{1}kPa-Engine Crankcase Pressure\r\n",
                            new Object[]{"                    ", swapBytes16(readUInt16(databox, 4)) / 128.0F + -225.0F},
                            new StringBuilder(spn));
                    swapBytes16(readUInt16(databox, 4));
                    spn = BleUtils.formatAndRelease("{0}{1}kPa-Engine Coolant Pressure\r\n",
                            new Object[]{"                    ", (7 > databox.length ? 0 : databox[6]) * 2},
                            new StringBuilder(spn), databox, 6);
                    spn += String.format("%1$s%2$s Engine Coolant Level\r\n", "                    ",
                            (8 > databox.length ? 0 : databox[7]) * 0.4);
                    byteAt(databox, 7);
                    break;
                case 0xfef1:
                    spn += "Cruise Control/Vehicle Speed\r\n";
                    // Byte 0 packs four 2-bit switches in bits 1–0, 3–2, 5–4 and 7–6. Bytes 3, 4
                    // and 7 use the same layout below.
                    spn = BleUtils.formatAndRelease("{0}{1}-Two Speed Axle Switch\r\n",
                            new Object[]{"                    ", (1 > databox.length ? 0 : databox[0]) & 0x03},
                            new StringBuilder(spn), databox, 0);
                    spn = BleUtils.formatAndRelease("{0}{1}-Parking Brake Switch\r\n",
                            new Object[]{"                    ", (1 > databox.length ? 0 : databox[0]) >> 2 & 0x03},
                            new StringBuilder(spn), databox, 0);
                    spn = BleUtils.formatAndRelease("{0}{1}-Cruise Control Pause Switch\r\n",
                            new Object[]{"                    ", (1 > databox.length ? 0 : databox[0]) >> 4 & 0x03},
                            new StringBuilder(spn), databox, 0);
                    spn = BleUtils.formatAndRelease("{0}{1}-Park Brake Release Inhibit Request\r\n",
                            new Object[]{"                    ", (1 > databox.length ? 0 : databox[0]) >> 6 & 0x03},
                            new StringBuilder(spn), databox, 0);
                    // Speed is bytes 1–2, little-endian over 256, worked out in float.
                    spn = BleUtils.appendFormat("{0}{1}km/h-Wheel-Based Vehicle Speed\r\n",
                            new Object[]{"                    ", swapBytes16(readUInt16(databox, 1)) / 256.0F},
                            new StringBuilder(spn));
                    swapBytes16(readUInt16(databox, 1));
                    spn = BleUtils.formatAndRelease("{0}{1}-Cruise Control Active\r\n",
                            new Object[]{"                    ", (4 > databox.length ? 0 : databox[3]) & 0x03},
                            new StringBuilder(spn), databox, 3);
                    spn = BleUtils.formatAndRelease("{0}{1}-Cruise Control Enable Switch\r\n",
                            new Object[]{"                    ", byteAt(databox, 3) >> 2 & 0x03},
                            new StringBuilder(spn), databox, 3);
                    spn = BleUtils.formatAndRelease("{0}{1}-Brake Switch\r\n",
                            new Object[]{"                    ", byteAt(databox, 3) >> 4 & 0x03},
                            new StringBuilder(spn), databox, 3);
                    spn = BleUtils.formatAndRelease("{0}{1}-Clutch Switch\r\n",
                            new Object[]{"                    ", byteAt(databox, 3) >> 6 & 0x03},
                            new StringBuilder(spn), databox, 3);
                    spn = BleUtils.formatAndRelease("{0}{1}-Cruise Control Set Switch\r\n",
                            new Object[]{"                    ", 0x03 & byteAt(databox, 4)},
                            new StringBuilder(spn), databox, 4);
                    spn = BleUtils.formatAndRelease("{0}{1}-Cruise Control Coast (Decelerate) Switch\r\n",
                            new Object[]{"                    ", byteAt(databox, 4) >> 2 & 0x03},
                            new StringBuilder(spn), databox, 4);
                    spn = BleUtils.formatAndRelease("{0}{1}-Cruise Control Resume Switch\r\n",
                            new Object[]{"                    ", byteAt(databox, 4) >> 4 & 0x03},
                            new StringBuilder(spn), databox, 4);
                    spn = BleUtils.formatAndRelease("{0}{1}-Cruise Control Accelerate Switch\r\n",
                            new Object[]{"                    ", byteAt(databox, 4) >> 6 & 0x03},
                            new StringBuilder(spn), databox, 4);
                    spn = BleUtils.formatAndRelease("{0}{1}km/h-Cruise Control Set Speed\r\n",
                            new Object[]{"                    ", byteAt(databox, 5)},
                            new StringBuilder(spn), databox, 5);
                    // Byte 6 has two parts: the low 5 bits are the PTO state and the top 3 bits
                    // the cruise state.
                    spn = BleUtils.formatAndRelease("{0}{1}-PTO Governor State\r\n",
                            new Object[]{"                    ", byteAt(databox, 6) & 0x1f},
                            new StringBuilder(spn), databox, 6);
                    spn = BleUtils.formatAndRelease("{0}{1}-Cruise Control States\r\n",
                            new Object[]{"                    ", byteAt(databox, 6) >> 5 & 0x07},
                            new StringBuilder(spn), databox, 6);
                    spn = BleUtils.formatAndRelease("{0}{1}-Engine Idle Increment Switch\r\n",
                            new Object[]{"                    ", byteAt(databox, 7) & 0x03},
                            new StringBuilder(spn), databox, 7);
                    spn = BleUtils.formatAndRelease("{0}{1}-Engine Idle Decrement Switch\r\n",
                            new Object[]{"                    ", byteAt(databox, 7) >> 2 & 0x03},
                            new StringBuilder(spn), databox, 7);
                    spn = BleUtils.formatAndRelease("{0}{1}-Engine Test Mode Switch\r\n",
                            new Object[]{"                    ", byteAt(databox, 7) >> 4 & 0x03},
                            new StringBuilder(spn), databox, 7);
                    spn += String.format("%1$s%2$s-Engine Shutdown Override Switchh\r\n",
                            "                    ", (byteAt(databox, 7) >> 6 & 0x03));
                    byteAt(databox, 7);
                    break;
                case 0xfef6:
                    spn += "Inlet/Exhaust Conditions 1\r\n";
                    spn = BleUtils.formatAndRelease("{0}{1}kPa-Engine Diesel Particulate Filter Inlet Pressure\r\n",
                            new Object[]{"                    ", byteAt(databox, 0) * 0.5},
                            new StringBuilder(spn), databox, 0);
                    spn = BleUtils.formatAndRelease("{0}{1}kPa-Engine Intake Manifold #1 Pressure\r\n",
                            new Object[]{"                    ", byteAt(databox, 1) * 2},
                            new StringBuilder(spn), databox, 1);
                    spn = BleUtils.formatAndRelease("{0}{1}deg C-Engine Intake Manifold 1 Temperature\r\n",
                            new Object[]{"                    ", byteAt(databox, 2) - 40},
                            new StringBuilder(spn), databox, 2);
                    spn = BleUtils.formatAndRelease("{0}{1}kPa-Engine Air Inlet Pressure\r\n",
                            new Object[]{"                    ", byteAt(databox, 3) * 2},
                            new StringBuilder(spn), databox, 3);
                    spn = BleUtils.formatAndRelease("{0}{1}kPa-Engine Air Filter 1 Differential Pressure\r\n",
                            new Object[]{"                    ", byteAt(databox, 4) * 0.05},
                            new StringBuilder(spn), databox, 4);
                    spn = BleUtils.appendFormat("{0}{1}deg C-Engine Exhaust Gas Temperature\r\n",
                            new Object[]{"                    ", swapBytes16(readUInt16(databox, 5)) * 0.03125 + -273.0},
                            new StringBuilder(spn));
                    swapBytes16(readUInt16(databox, 5));
                    spn += String.format("%1$s%2$skPa-Engine Coolant Filter Differential Pressure\r\n",
                            "                    ", byteAt(databox, 7) * 0.5);
                    byteAt(databox, 7);
                    break;
                case 0xfef7:
                    spn += "Vehicle Electrical Power 1\r\n";
                    // Battery current is byte 0 minus 125, so a raw 125 gives 0 A.
                    spn = BleUtils.formatAndRelease("{0}{1}A-Net Battery Current\r\n",
                            new Object[]{"                    ", byteAt(databox, 0) - 125},
                            new StringBuilder(spn), databox, 0);
                    spn = BleUtils.formatAndRelease("{0}{1}A-Alternator Current\r\n",
                            new Object[]{"                    ", byteAt(databox, 1)},
                            new StringBuilder(spn), databox, 1);
                    // Each voltage is a little-endian 16-bit value times 0.05. For 0x18 0x01 the
                    // value is 0x0118 = 280, which gives 14.0 V.
                    spn = BleUtils.appendFormat("{0}{1}V-Charging System Potential (Voltage)\r\n",
                            new Object[]{"                    ", swapBytes16(readUInt16(databox, 2)) * 0.05},
                            new StringBuilder(spn));
                    swapBytes16(readUInt16(databox, 2));
                    spn = BleUtils.appendFormat("{0}{1}V-Battery Potential / Power Input 1\r\n",
                            new Object[]{"                    ", swapBytes16(readUInt16(databox, 4)) * 0.05},
                            new StringBuilder(spn));
                    swapBytes16(readUInt16(databox, 4));
                    spn = BleUtils.appendFormat("{0}{1}V-Keyswitch Battery Potential\r\n",
                            new Object[]{"                    ", swapBytes16(readUInt16(databox, 6)) * 0.05},
                            new StringBuilder(spn));
                    swapBytes16(readUInt16(databox, 6));
                    break;
                case 0xfefc:
                    spn += "(R)Dash Display\r\n";
                    spn = BleUtils.formatAndRelease("{0}{1} Washer Fluid Level\r\n",
                            new Object[]{"                    ", byteAt(databox, 0) * 0.4},
                            new StringBuilder(spn), databox, 0);
                    spn = BleUtils.formatAndRelease("{0}{1} Fuel Level 1\r\n",
                            new Object[]{"                    ", byteAt(databox, 1) * 0.4},
                            new StringBuilder(spn), databox, 1);
                    spn = BleUtils.formatAndRelease("{0}{1}kPa-Engine Fuel Filter Differential Pressure\r\n",
                            new Object[]{"                    ", byteAt(databox, 2) * 2},
                            new StringBuilder(spn), databox, 2);
                    spn = BleUtils.formatAndRelease("{0}{1}kPa-Engine Oil Filter Differential Pressure\r\n",
                            new Object[]{"                    ", byteAt(databox, 3) * 0.5},
                            new StringBuilder(spn), databox, 3);
                    // Cargo temperature is bytes 4–5, little-endian, times 0.03125 minus 273, the
                    // same scale as the exhaust reading.
                    spn = BleUtils.appendFormat("{0}{1}deg C-Cargo Ambient Temperature\r\n",
                            new Object[]{"                    ", swapBytes16(readUInt16(databox, 4)) * 0.03125 + -273.0},
                            new StringBuilder(spn));
                    swapBytes16(readUInt16(databox, 4));
                    spn += String.format("%1$s%2$s Fuel Level 2\r\n", "                    ", byteAt(databox, 6) * 0.4);
                    byteAt(databox, 6);
                    break;
                default:
                    // An unlisted PGN keeps only the hex dump and a line break.
                    spn += "\r\n";
                    break;
            }
            // One log call per sub-record, holding the prefix, title and values.
            log(spn);
        }
    }

    // -------------------------------------------------------------------------
    // parseObd
    // -------------------------------------------------------------------------
    public static void parseObd(String block, StatusRecord status) {
        // Odd-length hex text is skipped with no output.
        if (block.length() % 2 != 0) return;
        log("    OBDII:\r\n");

        byte[] data = new byte[block.length() / 2];
        for (int t = 0; t < block.length() / 2; t++) {
            // Java bytes are signed, so hex pairs 80 to FF are stored as -128 to -1, and the
            // arithmetic below sees those values.
            data[t] = (byte) Integer.parseInt(block.substring(t * 2, t * 2 + 2), 16);
        }
        int next;
        for (int i = 0; i < data.length; i = next) {
            // the high nibble holds the frame length, the low nibble the mode
            int len = data[i] >> 4 & 0xF;
            // The length in the high nibble counts the header byte too, so the next sub-record
            // starts len bytes on. For example, 0x31 means length 3 and mode 1.
            next = len + i;
            if (next > data.length) break;
            // A zero length has to stop the walk, because next would equal i and the loop would
            // never advance.
            if (len == 0) break;
            // Lengths outside 3–8 are skipped. The loop's update i = next still runs after
            // continue.
            if (len < 3 || len > 8) continue;
            int mode = data[i] & 0xf;
            String line = "";
            // Modes 1 and 2 carry a PID byte and then len − 2 data bytes. For 31 0D 3C, the PID is
            // 0x0D and the single data byte 0x3C gives 60 km/h.
            if (mode == 0x01 || mode == 0x02) {
                byte command = data[i + 1];
                len -= 2;
                byte[] datax = new byte[len];
                System.arraycopy(data, i + 2, datax, 0, len);
                String result;
                switch (command) {
                    case 0x01: {
                        // continue here leaves both the switch and the loop body. A PID whose data
                        // length is wrong is skipped with nothing logged.
                        if (len != 4) continue;
                        result = String.format("        [%1$02X][%2$02X]: DTC_CNT: %3$s, MIL: %4$s\r\n",
                                mode, (int) command, (datax[0] & 0x7f), ((datax[0] & 0x80) != 0 ? "ON" : "OFF"));
                        byte b1 = datax[1];
                        // Each flag comes from one bit of the byte. For this byte bit 3 is not
                        // read, so it shows six flags; the next two bytes show eight each.
                        result = BleUtils.appendFormat("                  MIS_SUP:{0}, FUEL_SUP: {1}, CCM_SUP: {2}, MIS_RDY: {3}, FUEL_RDY: {4}, CCM_RDY: {5}\r\n",
                                new Object[]{(b1 & 0x01) != 0 ? "YES" : "NO", (b1 & 0x02) != 0 ? "YES" : "NO",
                                        (b1 & 0x04) != 0 ? "YES" : "NO", (b1 & 0x10) != 0 ? "YES" : "NO",
                                        (b1 & 0x20) != 0 ? "YES" : "NO", (b1 & 0x40) != 0 ? "YES" : "NO"},
                                new StringBuilder(result));
                        byte b2 = datax[2];
                        result = BleUtils.appendFormat("                  CAT_SUP: {0}, HCAT_SUP: {1}, EVAP_SUP: {2}, AIR_SUP: {3}, ACRF_SUP: {4}, O2S_SUP: {5}, HTR_SUP: {6}, EGR_SUP: {7}\r\n",
                                new Object[]{(b2 & 0x01) != 0 ? "YES" : "NO", (b2 & 0x02) != 0 ? "YES" : "NO",
                                        (b2 & 0x04) != 0 ? "YES" : "NO", (b2 & 0x08) != 0 ? "YES" : "NO",
                                        (b2 & 0x10) != 0 ? "YES" : "NO", (b2 & 0x20) != 0 ? "YES" : "NO",
                                        (b2 & 0x40) != 0 ? "YES" : "NO", (b2 & 0x80) != 0 ? "YES" : "NO"},
                                new StringBuilder(result));
                        byte b3 = datax[3];
                        result = BleUtils.appendFormat("                  CAT_RDY: {0}, HCAT_RDY: {1}, EVAP_RDY: {2}, AIR_RDY: {3}, ACRF_RDY: {4}, O2S_RDY: {5}, HTR_RDY: {6}, EGR_RDY: {7}\r\n",
                                new Object[]{(b3 & 0x01) != 0 ? "YES" : "NO", (b3 & 0x02) != 0 ? "YES" : "NO",
                                        (b3 & 0x04) != 0 ? "YES" : "NO", (b3 & 0x08) != 0 ? "YES" : "NO",
                                        (b3 & 0x10) != 0 ? "YES" : "NO", (b3 & 0x20) != 0 ? "YES" : "NO",
                                        (b3 & 0x40) != 0 ? "YES" : "NO", (b3 & 0x80) != 0 ? "YES" : "NO"},
                                new StringBuilder(result));
                        break;
                    }
                    case 0x04:
                        if (len != 1) continue;
                        // The raw byte scaled to a percentage: raw × 100 / 255.
                        result = String.format("        [%1$02X][%2$02X]: %3$.2f Calculated LOAD Value\r\n",
                                mode, (int) command, datax[0] * 100.0 / 255.0);
                        break;
                    case 0x05:
                        if (len != 1) continue;
                        result = String.format("        [%1$02X][%2$02X]: %3$sCelsius-Engine Coolant Temperature\r\n",
                                mode, (int) command, datax[0] - 40);
                        break;
                    case 0x06:
                        if (len == 1) {
                            // Fuel trim is (raw − 128) / 128 × 100. 0x80 gives 0.00%, and 0x40
                            // gives -50.00%. A second data byte adds the other bank's value.
                            result = String.format("        [%1$02X][%2$02X]: Bank1:%3$.2f%% Short Term Fuel Trim\r\n",
                                    mode, (int) command, (datax[0] - 128.0) / 128.0 * 100.0);
                            break;
                        }
                        if (len == 2) {
                            result = String.format("        [%1$02X][%2$02X]: Bank1:%3$.2f%%,Bank3:%4$.2f Short Term Fuel Trim\r\n",
                                    mode, (int) command, (datax[0] - 128.0) / 128.0 * 100.0, (datax[1] - 128.0) / 128.0 * 100.0);
                            break;
                        }
                        continue;
                    case 0x07:
                        if (len == 1) {
                            result = String.format("        [%1$02X][%2$02X]: Bank1:%3$.2f%% Long Term Fuel Trim\r\n",
                                    mode, (int) command, (datax[0] - 128.0) / 128.0 * 100.0);
                            break;
                        }
                        if (len == 2) {
                            result = String.format("        [%1$02X][%2$02X]: Bank1:%3$.2f%%,Bank3:%4$.2f Long Term Fuel Trim\r\n",
                                    mode, (int) command, (datax[0] - 128.0) / 128.0 * 100.0, (datax[1] - 128.0) / 128.0 * 100.0);
                            break;
                        }
                        continue;
                    case 0x08:
                        if (len == 1) {
                            result = String.format("        [%1$02X][%2$02X]: Bank2:%3$.2f%% Short Term Fuel Trim\r\n",
                                    mode, (int) command, (datax[0] - 128.0) / 128.0 * 100.0);
                            break;
                        }
                        if (len == 2) {
                            result = String.format("        [%1$02X][%2$02X]: Bank2:%3$.2f%%,Bank4:%4$.2f Short Term Fuel Trim\r\n",
                                    mode, (int) command, (datax[0] - 128.0) / 128.0 * 100.0, (datax[1] - 128.0) / 128.0 * 100.0);
                            break;
                        }
                        continue;
                    case 0x09:
                        if (len == 1) {
                            result = String.format("        [%1$02X][%2$02X]: Bank2:%3$.2f%% Long Term Fuel Trim\r\n",
                                    mode, (int) command, (datax[0] - 128.0) / 128.0 * 100.0);
                            break;
                        }
                        if (len == 2) {
                            result = String.format("        [%1$02X][%2$02X]: Bank2:%3$.2f%%,Bank4:%4$.2f Long Term Fuel Trim\r\n",
                                    mode, (int) command, (datax[0] - 128.0) / 128.0 * 100.0, (datax[1] - 128.0) / 128.0 * 100.0);
                            break;
                        }
                        continue;
                    case 0x0a:
                        if (len != 1) continue;
                        result = String.format("        [%1$02X][%2$02X]: %3$skPa-Fuel Rail Pressure\r\n",
                                mode, (int) command, datax[0] * 3);
                        break;
                    case 0x0b:
                        if (len != 1) continue;
                        result = String.format("        [%1$02X][%2$02X]: %3$skPa-Intake Manifold Absolute Pressure\r\n",
                                mode, (int) command, datax[0]);
                        break;
                    case 0x0c:
                        if (len != 2) continue;
                        result = String.format("        [%1$02X][%2$02X]: %3$.2frpm-Engine RPM\r\n",
                                mode, (int) command, (datax[0] * 256 + datax[1]) / 4.0);
                        break;
                    case 0x0d:
                        if (len != 1) continue;
                        result = String.format("        [%1$02X][%2$02X]: %3$skm/h-Vehicle Speed\r\n",
                                mode, (int) command, (int) datax[0]);
                        break;
                    case 0x0e:
                        if (len != 1) continue;
                        result = String.format("        [%1$02X][%2$02X]: %3$.2fdegree-Ignition Timing Advance for #1 Cylinder\r\n",
                                mode, (int) command, (datax[0] - 128.0) / 2.0);
                        break;
                    case 0x0f:
                        if (len != 1) continue;
                        result = String.format("        [%1$02X][%2$02X]: %3$sCelsius-Intake Air Temperature\r\n",
                                mode, (int) command, datax[0] - 40);
                        break;
                    case 0x10:
                        if (len != 2) continue;
                        result = String.format("        [%1$02X][%2$02X]: %3$.2fg/s-Air Flow Rate from Mass Air Flow Sensor\r\n",
                                mode, (int) command, (datax[0] * 256 + datax[1]) / 100.0);
                        break;
                    case 0x11:
                        if (len != 1) continue;
                        result = String.format("        [%1$02X][%2$02X]: %3$.2f Absolute Throttle Position\r\n",
                                mode, (int) command, datax[0] * 100.0 / 255.0);
                        break;
                    case 0x21:
                        if (len != 2) continue;
                        // The distance is the two data bytes read as a big-endian count of km.
                        result = String.format("        [%1$02X][%2$02X]: %3$skm-Distance Travelled While MIL is Activated\r\n",
                                mode, (int) command, datax[0] * 256 + datax[1]);
                        break;
                    case 0x2f:
                        if (len != 1) continue;
                        result = String.format("        [%1$02X][%2$02X]: %3$.2f Fuel level\r\n",
                                mode, (int) command, datax[0] * 100.0 / 255.0);
                        break;
                    case 0x31:
                        if (len != 2) continue;
                        result = String.format("        [%1$02X][%2$02X]: %3$skm-Distance traveled since codes cleared\r\n",
                                mode, (int) command, datax[0] * 256 + datax[1]);
                        break;
                    default:
                        // For PIDs not listed above, the data bytes are printed as a hex dump.
                        for (int t = 0; t < len; t++) {
                            line = BleUtils.appendFormat("{0:X2} ", new Object[]{datax[t]}, new StringBuilder(line));
                        }
                        result = String.format("        [%1$02X][%2$02X]: %3$s\r\n", mode, (int) command, line);
                        break;
                }
                log(result);
            } else if (mode == 0x03) {
                int dtcLen = len - 1;
                byte[] dtc = new byte[dtcLen];
                System.arraycopy(data, i + 1, dtc, 0, dtcLen);
                int offset = (dtcLen % 2) != 0 ? 1 : 0;
                String[] prefix = new String[]{"P", "C", "B", "U"};
                for (int t = 0; t < (dtcLen / 2); t++) {
                    // The top two bits of hb pick the letter: P, C, B or U. hb 0x41 gives index 1,
                    // so "C", followed by the low 6 bits (1) and lb. Signed bytes still work,
                    // because of the & 0x03 mask.
                    byte hb = dtc[t * 2 + offset];
                    byte lb = dtc[t * 2 + offset + 1];
                    // Pairs that are both zero are left out. Each code kept is followed by a '/'
                    // separator.
                    if (hb != 0 || lb != 0) {
                        line = BleUtils.appendFormat("{0}{1:X2}{2:X2}/",
                                new Object[]{prefix[(hb >> 6) & 0x03], hb & 0x3f, lb}, new StringBuilder(line));
                    }
                }
                // The trailing '/' is cut off. If no code was kept, the line shows nothing after
                // "[03]:".
                log(String.format("        [03]: %1$s\r\n", line.isEmpty() ? line : line.substring(0, line.length() - 1)));
            }
        }
    }

    // -------------------------------------------------------------------------
    // parseAnalog
    // -------------------------------------------------------------------------
    public static void parseAnalog(String block, StatusRecord status) {
        // The value is read as index;value pairs, so "0;12.5;1;35" gives two readings. An odd
        // count means a pair is broken, and nothing is printed.
        String[] splt = block.split(";");
        if (splt.length % 2 != 0) return;
        log("    Analog value:\r\n");
        String[] label = new String[]{"Car Battery", "Device Temp.", "Inner Battery", "Input voltage"};
        String[] unit = new String[]{"(V)", "(Celsius)", "(V)", "(V)"};
        for (Integer i = 0; i < (splt.length / 2); i++) {
            // A pair is printed only when its index text equals its position. A "1;..." in the
            // first position is skipped.
            if (i.toString().equals(splt[i * 2])) {
                log(String.format("%1$s%2$s: %3$s%4$s-%5$s\r\n", "        ", i, splt[i * 2 + 1],
                        (i < 4 ? unit[i] : ""), (i < 4 ? label[i] : "Unknow")));
                // The i < 4 guard keeps the label lookup in range. The empty string matches no
                // case.
                switch (i < 4 ? label[i] : "") {
                    case "Car Battery":
                        String vehBattery = splt[i * 2 + 1];
                        break;
                    case "Input voltage":
                        String outVoltage = splt[i * 2 + 1];
                        break;
                    case "Inner Battery":
                        String bckBattery = splt[i * 2 + 1];
                        break;
                    case "Device Temp.":
                        String internalTemperature = splt[i * 2 + 1];
                        break;
                }
            }
        }
    }

    // -------------------------------------------------------------------------
    // parseGps
    // -------------------------------------------------------------------------
    public static void parseGps(String block, StatusRecord status) {
        // A GPS value must have exactly six fields: fix, latitude, longitude, speed, course and
        // HDOP. An empty last field is dropped by split and fails this check.
        String[] splt = block.split(";");
        if (splt.length != 6) return;
        log("    GPS:\r\n");
        log(String.format("%1$sStatus: %2$s\r\n", "        ",
                (splt[0].equals("3") ? "3D" : (splt[0].equals("2") ? "2D" : "No fixed"))));
        log(String.format("%1$sLatitude: %2$s%3$s\r\n", "        ",
                (splt[1].substring(0, 1).equals("S") ? "-" : ""), splt[1].substring(1)));
        log(String.format("%1$sLongitude: %2$s%3$s\r\n", "        ",
                (splt[2].substring(0, 1).equals("W") ? "-" : ""), splt[2].substring(1)));
        log(String.format("%1$sSpeed: %2$s\r\n", "        ", splt[3]));
        log(String.format("%1$sCourse: %2$s\r\n", "        ", splt[4]));
        log(String.format("%1$sHDOP: %2$s\r\n", "        ", splt[5]));
        String devGPSModeType = splt[0];
        // These signed coordinate strings are what matchNearest later parses as latitude (status)
        // and longitude (title). For longitude, W becomes the minus sign.
        status.status = (splt[1].substring(0, 1).equals("S") ? "-" : "") + splt[1].substring(1);
        status.title = (splt[2].substring(0, 1).equals("W") ? "-" : "") + splt[2].substring(1);
        // Speed must be integer text: "12.5" throws NumberFormatException into the frame's catch,
        // while an empty speed gives 0.
        status.retryCount = !splt[3].isEmpty() ? Integer.parseInt(splt[3]) : 0;
        String devCourse = splt[4];
        String devHDOP = splt[5];
    }

    // -------------------------------------------------------------------------
    // parseGeoFence
    // -------------------------------------------------------------------------
    public static void parseGeoFence(String block) {
        // A geo-fence value is two hex words: one for status and one for alarm.
        String[] splt = block.split(";");
        if (splt.length != 2) return;
        log("    Geo-fence:\r\n");
        // parseInt with radix 16 accepts at most 7FFFFFFF. A larger word throws
        // NumberFormatException, which the frame loop catches.
        Integer stat = Integer.parseInt(splt[0], 16);
        Integer alarm = Integer.parseInt(splt[1], 16);
        log("        " + "Status:\r\n");
        log("            ");
        for (int i = 0; i < 16; i++) {
            Integer bit = 1 << i;
            log(String.format("%1$s:%2$s, ", String.format("%02d", i),
                    (bit & stat) != 0 ? "I" : "O"));
        }
        log("\r\n");
        log("            ");
        for (int i = 16; i < 32; i++) {
            Integer bit = 1 << i;
            log(String.format("%1$s:%2$s, ", String.format("%02d", i),
                    (bit & stat) != 0 ? "I" : "O"));
        }
        log("\r\n");
        log("        " + "Alarm:\r\n");
        log("            ");
        // Alarm bits use the same two lines, with Y for a set bit and N for a clear one.
        for (int i = 0; i < 16; i++) {
            Integer bit = 1 << i;
            log(String.format("%1$s:%2$s, ", String.format("%02d", i),
                    (bit & alarm) != 0 ? "Y" : "N"));
        }
        log("\r\n");
        log("            ");
        for (int i = 16; i < 32; i++) {
            Integer bit = 1 << i;
            log(String.format("%1$s:%2$s, ", String.format("%02d", i),
                    (bit & alarm) != 0 ? "Y" : "N"));
        }
        log("\r\n");
    }

    // -------------------------------------------------------------------------
    // parseDriverBehavior
    // -------------------------------------------------------------------------
    public static void parseDriverBehavior(String block) {
        // The cast keeps the low 8 bits, so "1FF" is read as 0xFF. A zero byte prints nothing.
        byte bh = (byte) Integer.parseInt(block, 16);
        if (bh == 0) return;
        log("    Driver Behavior:\r\n");
        String[] bev = new String[]{
                "Rapid acceleration", "Rough braking", "Harsh course",
                "No warmup", "Long idle", "Fatigue driving", "Rough terrain", "High RPM"
        };
        // Each set bit i prints the label at index i. 0x03 lists the first two, and 0x80 still
        // matches bit 7 even though the byte is negative.
        for (int i = 0; i < 8; i++) {
            Integer bit = 1 << i;
            if ((bit & bh) != 0) log(String.format("            [Bit%1$s]-%2$s\r\n", i, bev[i]));
        }
    }

    // -------------------------------------------------------------------------
    // parseLbs
    // -------------------------------------------------------------------------
    public static void parseLbs(String block) {
        String[] splt = block.split(";");
        // At least five fields are needed: MCC, MNC, and one LAC;CID;dBm triple.
        if (splt.length < 5) return;
        log("    LBS:\r\n");
        log(String.format("%1$sMCC: %2$s(dec), MNC: %3$s(dec)\r\n", "        ",
                splt[0], splt[1]));
        // (n − 2) / 3 complete triples are printed, and an incomplete trailing triple is ignored.
        // The i > 6 check caps the output at seven cells, so eight fields give two cells.
        for (int i = 0; i < (splt.length - 2) / 3; i++) {
            if (i > 6) break;
            // The dBm field is printed with a minus sign in front.
            log(String.format("%1$sCell%2$s: LAC: %3$s(hex), CID: %4$s(hex), dbm: -%5$s\r\n",
                    "        ", i, splt[i * 3 + 2], splt[i * 3 + 3], splt[i * 3 + 4]));
        }
    }

    // -------------------------------------------------------------------------
    // parseStatus
    // -------------------------------------------------------------------------
    public static void parseStatus(String block, StatusRecord status) {
        String[] splt = block.split(";");
        // Exactly two hex words are needed. Only their low 16 bits are printed, one labelled line
        // per bit.
        if (splt.length != 2) return;
        log("    STT:\r\n");
        Integer stat = Integer.parseInt(splt[0], 16);
        Integer alarm = Integer.parseInt(splt[1], 16);
        String[] stts = new String[]{
                "Power cut", "Moving", "Over speed", "Jamming", "Geo-fence alarming",
                "Immobolizer", "ACC", "Input high level", "Input mid level", "Engine",
                "Panic", "OBD alarm", "Course rapid change", "Speed rapid change", "Roaming", "Inter roaming"
        };
        String[] alts = new String[]{
                "Power cut", "Moved", "Over speed", "Jamming", "Geo-fence", "Towing",
                "Reserved", "Input low", "Input high", "Reserved", "Panic", "OBD",
                "Reserved", "Reserved", "Accident", "Battery low"
        };
        log("        Status:\r\n");
        for (int i = 0; i < 16; i++) {
            Integer bit = 1 << i;
            // 1 marks a set bit and 0 a clear one, followed by its label.
            log(String.format("            [Bit%1$s]:%2$s-%3$s\r\n", String.format("%02d", i),
                    (bit & stat) != 0 ? 1 : 0, stts[i]));
        }
        log("        Alarm:\r\n");
        for (int i = 0; i < 16; i++) {
            Integer bit = 1 << i;
            log(String.format("            [Bit%1$s]:%2$s-%3$s\r\n", String.format("%02d", i),
                    (bit & alarm) != 0 ? 1 : 0, alts[i]));
        }
    }

    /**
     * Reads two values big-endian: {0x12, 0x34} gives 0x1234 = 4660. If the bytes run past the end
     * it returns 0, which looks the same as a real zero.
     */
    public static Integer readUInt16(int[] cmd, int offset) {
        if (offset + 2 > cmd.length) return 0;
        Integer res = 0;
        for (int i = 0; i < 2; i++) {
            res = (res << 8) + cmd[offset + i];
        }
        return res;
    }

    /**
     * Reads four values big-endian. When the top value is 0x80 or more, the int wraps negative;
     * swapBytes32 masks each byte back out. It returns 0 when out of range.
     */
    public static Integer readUInt32(int[] cmd, int offset) {
        if (offset + 4 > cmd.length) return 0;
        Integer res = 0;
        for (int i = 0; i < 4; i++) {
            res = (res << 8) + cmd[offset + i];
        }
        return res;
    }

    /**
     * Returns the value at offset, or 0 when offset is past the end, so short J1939 data decodes
     * as zeros.
     */
    public static int byteAt(int[] cmd, int offset) {
        if (offset + 1 > cmd.length) return 0;
        return cmd[offset];
    }

    /**
     * Swaps the two low bytes: 0x1234 becomes 0x3412. Bits above 16 are dropped.
     */
    public static Integer swapBytes16(Integer value) {
        return ((value & 0x00FF) << 8) | ((value & 0xFF00) >> 8);
    }

    /**
     * The long masks widen a negative int and recover all four bytes. The result is the
     * byte-reversed, non-negative value: 0x12345678 becomes 0x78563412.
     */
    public static Long swapBytes32(Integer value) {
        return ((value & 0x000000FFL) << 24) |
                ((value & 0x0000FF00L) << 8) |
                ((value & 0x00FF0000L) >> 8) |
                ((value & 0xFF000000L) >> 24);
    }

    // -------------------------------------------------------------------------
    // Debug helpers
    // -------------------------------------------------------------------------

    /**
     * Files are not written; only the name of the file is printed.
     */
    public static void logIgnoredWrite(String fileName) {
        System.out.println("writing ignored!! " + fileName);
    }

    /**
     * Uses the first '#'-separated chunk that contains key, removes every copy of key from it, and
     * returns the fourth comma field. "*TS01,ID,TIME,APN:x" gives "x". With no matching chunk it
     * returns "NoSIM".
     */
    public static String extractField(String fileStream, String key) {
        for (String line : fileStream.split("#")) {
            if (line.contains(key)) {
                String[] split = line.replace(key, "").split(",");
                return split[3];
            }
        }
        return "NoSIM";
    }

    public static Date parseTimestamp(String ts) {
        // layout: hhmmssDDMMYY
        Date result = new Date();
        try {
            // Date counts years from 1900 and months from 0.
            result = new Date(Integer.parseInt(ts.substring(10, 12)) + 100,
                    Integer.parseInt(ts.substring(8, 10)) - 1,
                    Integer.parseInt(ts.substring(6, 8)),
                    Integer.parseInt(ts.substring(0, 2)),
                    Integer.parseInt(ts.substring(2, 4)),
                    Integer.parseInt(ts.substring(4, 6)));
        } catch (Exception e) {
            // Only substring or parseInt failures reach this line. They give a fixed moment rather
            // than the current time.
            result = new Date(100, 0, 1, 0, 0, 0);
        }
        return result;
    }

    public static void log(String message) {
        // println adds its own line break, so messages that already end in \r\n leave a blank line
        // after them.
        System.out.println(message);
    }
}
