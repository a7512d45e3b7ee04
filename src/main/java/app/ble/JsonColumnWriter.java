/*
 * Fills a table row's id and list columns, and folds text fields into a hash.
 */
package app.ble;

import android.content.ContentValues;

import org.json.JSONArray;

/** Row helpers shared by the JSON-list tables and the BLE event model. */
public final class JsonColumnWriter {

    /** One row of a JSON-list table: the owner's id and the whole list as text. */
    public static void putIdAndList(int id, ContentValues values, String idColumn, JSONArray list, String listColumn) {
        values.put(idColumn, Integer.valueOf(id));
        // The list is stored as its JSON text; a null list is stored as the text "null".
        values.put(listColumn, String.valueOf(list));
    }

    /** One step of a 31-based hash over a text field that the constructor has checked for null. */
    public static int addHash(String value, int hash, int multiplier) {
        // For example, hash 1, a value hashing to 5 and multiplier 31 give (1 + 5) * 31 = 186.
        return (hash + value.hashCode()) * multiplier;
    }
}
