/*
 * Turns one day's log entries into SVG line elements for the duty graph and hands them, with an
 * optional summary label, to DutyGraphLoader. loadPreview fills eventsMarkup and month before it
 * runs the loader, so the loader sees this call's values. The static fields hold the previewed
 * entries, summary and edited rows.
 */
package app.ui;

import android.app.Activity;
import android.webkit.WebView;

import org.joda.time.LocalDateTime;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.config.AppUtils;
import app.model.DriverLogRecord;

/**
 * The log day shown by the edited-log preview: its entries (StartDateTime, EndDateTime, DriverStatusId), a
 * summary line and the edited rows, and the graph markup DutyGraphLoader draws from them.
 */
public final class DutyLog {
    public static JSONArray logEntries = new JSONArray();
    public static String logSummary = "";
    /**
     * This is the same list object as ItemRegistry.items, so a change made through either name is
     * visible through the other.
     */
    public static final List<DriverLogRecord> editedLogs = ItemRegistry.items;

    public final AppUtils utils = new AppUtils();
    public final app.sync.ValidationHelper validationHelper = new app.sync.ValidationHelper();
    /** The month of the log day: March and November get the daylight-saving band. */
    public int month;
    /**
     * Rebuilt completely by each loadPreview call.
     */
    public String eventsMarkup = "";

    /**
     * Draws the entries on the 24-hour grid (60 units an hour, rows of 50 for off duty, sleeper, driving, on
     * duty), with the summary under the grid when withSummary is set.
     */
    public void loadPreview(WebView webView, JSONArray entries, String summary, boolean withSummary, Activity activity) {
        StringBuilder markup = new StringBuilder();
        // -1 marks that there is no previous entry, so the first entry gets no vertical connector.
        int lastY = -1;
        for (int i = 0; i < entries.length(); i++) {
            JSONObject entry = entries.optJSONObject(i);
            // Items that are not objects are skipped and leave lastY unchanged.
            if (entry == null) continue;
            // Only the first 19 characters (date and time to the second) are parsed, which drops
            // any fraction or zone; a shorter string makes substring throw.
            LocalDateTime start = LocalDateTime.parse(entry.optString("StartDateTime").substring(0, 19));
            LocalDateTime end = LocalDateTime.parse(entry.optString("EndDateTime").substring(0, 19));
            if (i == 0) month = start.getMonthOfYear();
            // The position is in minutes since midnight: 06:30 gives 390.
            int x1 = start.getMillisOfDay() / 60000;
            // An entry that ends on a later day is cut at 1440, the right edge of the grid.
            int x2 = end.toLocalDate().isAfter(start.toLocalDate()) ? 1440 : end.getMillisOfDay() / 60000;
            // The status is clamped to 1 to 4, giving rows at 25, 75, 125 and 175: status 3 gives
            // 25 + 100 = 125.
            int y = 25 + 50 * (Math.min(Math.max(entry.optInt("DriverStatusId", 1), 1), 4) - 1);
            markup.append(" <g class=\"event \">\n<line class=\"horizontal\" x1=\"").append(x1).append("\" x2=\"").append(x2)
                    .append("\" y1=\"").append(y).append("\" y2=\"").append(y).append("\"></line>\n");
            // The vertical line joins the previous row to this one at the moment of the change.
            if (lastY >= 0) {
                markup.append("<line class=\"vertical\" x1=\"").append(x1).append("\" x2=\"").append(x1)
                        .append("\" y1=\"").append(lastY).append("\" y2=\"").append(y).append("\"></line>\n");
            }
            markup.append("                  </g>\n");
            lastY = y;
        }
        eventsMarkup = markup.toString();
        // The label sits at y 230, below the last row at 175; it is left out when the summary is
        // off or empty.
        String footer = withSummary && !summary.isEmpty() ? "<text class=\"label\" x=\"0\" y=\"230\">" + summary + "</text>" : "";
        new DutyGraphLoader(this, footer, webView).run();
    }
}
