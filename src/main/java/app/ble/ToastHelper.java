/*
 * Reads a cursor column, interpolates floats and builds label text; each helper stands alone.
 */
package app.ble;

import android.database.Cursor;

/** Small helpers shared by the stores and the screens. */
public final class ToastHelper {

    /** The named text column of the cursor's first row (the JSON-list tables keep one row per owner). */
    public static String readColumn(Cursor cursor, String column) {
        // The cursor must hold at least one row; on an empty cursor there is no first row for the
        // read below.
        cursor.moveToFirst();
        return cursor.getString(cursor.getColumnIndexOrThrow(column));
    }

    /** (a - b) * fraction + c: with b = c = start and a = end, the value a fraction of the way from start to end. */
    public static float lerp(float a, float b, float fraction, float c) {
        // For example, start 2, end 10 and fraction 0.25 give (10 - 2) * 0.25 + 2 = 4; a fraction
        // above 1 goes past the end.
        return (a - b) * fraction + c;
    }

    /** A builder holding the three texts in order. */
    public static StringBuilder concatToBuilder(String first, String second, String third) {
        return new StringBuilder().append(first).append(second).append(third);
    }

    /** Appends a number to the builder and shows the builder's text. */
    public static void appendText(StringBuilder builder, int value, android.widget.TextView textView) {
        // The builder keeps what is appended, so repeated calls on the same builder add to the
        // shown text rather than replacing it.
        builder.append(value);
        textView.setText(builder.toString());
    }

    /** Appends a text to the builder and shows the builder's text. */
    public static void appendText(StringBuilder builder, String value, android.widget.TextView textView) {
        builder.append(value);
        textView.setText(builder.toString());
    }
}
