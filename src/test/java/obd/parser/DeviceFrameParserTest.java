/*
 * Checks DeviceFrameParser on text frames shaped *TS01,id,time,items#. parseTxtFrames returns one
 * StatusRecord per complete frame and prints the decoded items to System.out. The tests therefore
 * swap System.out for a buffer, restore it in finally, and then assert on the printed text.
 * matchNearest fills a given record from the frames.
 */
package obd.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Date;

import org.junit.Test;

import app.records.StatusRecord;

public class DeviceFrameParserTest {
    /**
     * The assertions show how the GPS item is read: hemisphere letters become signs, so W74.006000
     * reads as -74.006000, and the 45 after the longitude lands in retryCount.
     */
    private static final String FRAME = "*TS01,861234567890123,130501150324,GPS:3;N40.712800;W74.006000;45;90;0.9,"
            + "MGR:123456,OBD:410C1A20310D2D,CAN:0B00F004FF7D7D10277DFFFF,VIN:1HGCM82633A004352#";

    @Test
    public void trackerFrameDecodesGpsObdAndCanItems() {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed));
        ArrayList frames;
        try {
            // Text before the first * is skipped. The second frame has an all-zero time, which
            // leaves createdAt null.
            frames = DeviceFrameParser.parseTxtFrames("noise" + FRAME + "*TS01,1,000000000000,GPS:3;S33.900000;E151.200000;7;0;1.0#");
        } finally {
            System.setOut(out);
        }
        assertEquals(2, frames.size());
        StatusRecord first = (StatusRecord) frames.get(0);
        assertEquals("40.712800", first.status);
        assertEquals("-74.006000", first.title);
        assertEquals(Integer.valueOf(45), first.retryCount);
        // The time field 130501150324 reads as hhmmss ddMMyy, 13:05:01 on 15 March 2024, matching
        // Date(124, 2, 15, 13, 5, 1), whose year counts from 1900 and month from 0.
        assertEquals(new Date(124, 2, 15, 13, 5, 1), first.createdAt);
        StatusRecord second = (StatusRecord) frames.get(1);
        assertEquals("-33.900000", second.status);
        assertEquals(null, second.createdAt);
        String text = printed.toString();
        for (String decoded : new String[]{"Device ID: 861234567890123", "Mileage: 123456(meters)", "rpm-Engine RPM",
                "km/h-Vehicle Speed", "Electronic Engine Controller 1", "RPM-Engine speed", "VIN: "}) {
            assertTrue(decoded, text.contains(decoded));
        }
        // the last frame's position is the nearest point
        assertEquals("-33.900000", DeviceFrameParser.matchNearest(FRAME + "*TS01,1,000000000000,GPS:3;S33.900000;E151.200000;7;0;1.0#", new StatusRecord()).status);
    }

    @Test
    public void frameWithoutHashEndIsRejected() {
        String open = FRAME.substring(0, FRAME.length() - 1);
        // Without the closing # no frame is returned, and matchNearest hands back the very record
        // it got, whose status reads "0".
        assertEquals(0, DeviceFrameParser.parseTxtFrames(open).size());
        StatusRecord mine = new StatusRecord();
        assertSame(mine, DeviceFrameParser.matchNearest(open, mine));
        assertEquals("0", mine.status);
    }

    @Test
    public void bytesAbove7FLeaveTheRestOfTheFrameDecoded() {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed));
        try {
            // The OBD byte 1A becomes A0 and an HDB item with 80 is added; the later OBD, driver
            // behaviour and VIN lines must still be printed.
            DeviceFrameParser.parseTxtFrames(FRAME.replace("OBD:410C1A20", "OBD:410CA020").replace("VIN:", "HDB:80,VIN:"));
        } finally {
            System.setOut(out);
        }
        assertTrue(printed.toString().contains("rpm-Engine RPM"));
        assertTrue(printed.toString().contains("Driver Behavior"));
        assertTrue(printed.toString().contains("VIN: "));
    }

    @Test
    public void decodedLinesCarryTheirValuesUpToTheVin() {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed));
        try {
            DeviceFrameParser.parseTxtFrames(FRAME.replace("VIN:", "ADC:0;12.5;1;35;2;4.1;3;12.0;4;1.2,VIN:"));
        } finally {
            System.setOut(out);
        }
        String text = printed.toString();
        // Worked values: 410C1A20 gives (0x1A*256+0x20)/4 = 6688/4 = 1672 rpm, and 410D2D gives
        // 0x2D = 45 km/h. CAN id 0B00F004 carries PGN 0xF004 = 61444. ADC channel;value pairs
        // print channel 0 as battery volts and channel 4 as Unknow.
        for (String decoded : new String[]{"[01][0C]: 1672", "[01][0D]: 45km/h-Vehicle Speed",
                "PGN61444: FF 7D 7D 10 27 7D FF FF - Electronic Engine Controller 1",
                "0: 12.5(V)-Car Battery", "4: 1.2-Unknow", "VIN: 1HGCM82633A004352"}) {
            assertTrue(decoded, text.contains(decoded));
        }
    }
}
