/*
 * Robolectric test that a new DriverLogDatabase creates its tables and that a JSON list stored in
 * a driver's log row reads back. It inserts an empty list for driver 7 with JsonColumnWriter,
 * replaces that list with updateDriverLogs, then reads the column through queryDriverLog and
 * parses it again.
 */
package app.driverlog;

import static org.junit.Assert.*;

import android.content.ContentValues;
import android.database.Cursor;

import app.ble.JsonColumnWriter;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DriverLogDatabaseTest {

    @Test
    public void freshDatabaseHasTablesAndAJsonListReadsBack() throws Exception {
        DriverLogDatabase db = new DriverLogDatabase(RuntimeEnvironment.getApplication());
        // A fresh database must already have both tables, and a name that was never created must
        // report false.
        assertTrue(db.tableExists("tbl_driver_log"));
        assertTrue(db.tableExists("tbl_master"));
        assertFalse(db.tableExists("tbl_no_such_table"));

        ContentValues row = new ContentValues();
        // The row is inserted first so that updateDriverLogs has a row for driver 7 to change.
        JsonColumnWriter.putIdAndList(7, row, "driver_id", new JSONArray(), "oDriver_Log_Detail_List");
        db.getWritableDatabase().insert("tbl_driver_log", null, row);
        db.updateDriverLogs(7, new JSONArray("[{\"DriverStatusId\":3,\"StartDateTime\":\"2026-12-01T08:00:00\"}]"));

        // try-with-resources closes the cursor even when an assertion fails.
        try (Cursor cursor = db.queryDriverLog(7)) {
            assertTrue(cursor.moveToFirst());
            JSONArray back = new JSONArray(cursor.getString(cursor.getColumnIndexOrThrow("oDriver_Log_Detail_List")));
            assertEquals(1, back.length());
            assertEquals(3, back.getJSONObject(0).getInt("DriverStatusId"));
        }
    }
}
