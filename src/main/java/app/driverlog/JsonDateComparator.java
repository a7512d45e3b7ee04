/*
 * Orders JSONObjects by the date text stored under one key. It parses each value's first 19
 * characters with the given SimpleDateFormat and compares the resulting Dates.
 */
package app.driverlog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonDateComparator implements Comparator {
    public final String key;
    /**
     * SimpleDateFormat keeps parse state, so one comparator instance should not be used from
     * several threads at once.
     */
    public final SimpleDateFormat dateFormat;

    public JsonDateComparator(String key, SimpleDateFormat dateFormat) {
        this.key = key;
        this.dateFormat = dateFormat;
    }

    @Override
    public int compare(Object o1, Object o2) {
        JSONObject first = (JSONObject) o1;
        JSONObject second = (JSONObject) o2;
        int compare = 0;
        try {
            String valueOne = first.getString(this.key);
            String valueTwo = second.getString(this.key);

            // Values longer than 19 characters are cut to their first 19, so any trailing part is
            // ignored; shorter values are parsed whole.
            String truncOne = valueOne.length() > 19 ? valueOne.substring(0, 19) : valueOne;
            String truncTwo = valueTwo.length() > 19 ? valueTwo.substring(0, 19) : valueTwo;
            Date dateOne = this.dateFormat.parse(truncOne);
            Date dateTwo = this.dateFormat.parse(truncTwo);
            compare = dateOne.compareTo(dateTwo);
        } catch (ParseException | JSONException e) {
            e.fillInStackTrace();
        }
        return compare;
    }
}
