/*
 * Adds no behaviour to ShippingDocsAdapter and only passes the context and list on, so it lists
 * and edits shipping documents exactly as that class does.
 */
package ui.adapters;

import android.content.Context;

import java.util.ArrayList;

/** The shipping documents of the day: the same list as ShippingDocsAdapter, the fuller name that the daily log uses. */
public final class LogAdapter3 extends ShippingDocsAdapter {
    public LogAdapter3(Context context, ArrayList entries) {
        super(context, entries);
    }
}
