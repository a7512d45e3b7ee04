/*
 * Lists the objects of a JSONArray as one TextView row each. Every key and its value go on their
 * own line, in the order in which the object's keys iterate.
 */
package ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Iterator;

/** The wired OBD data log: one row per record, each field as "name: value" on its own line. */
public final class ObdAdapter extends BaseAdapter {
    private final Context context;
    private final JSONArray records;

    public ObdAdapter(Context context, JSONArray records) {
        this.context = context;
        this.records = records;
    }

    @Override
    public int getCount() {
        return records.length();
    }

    @Override
    public Object getItem(int position) {
        // optJSONObject gives null for a slot that does not hold an object.
        return records.optJSONObject(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false));
        // Every element must be a JSON object: for any other value optJSONObject gives null, and
        // the keys() call below needs an object.
        JSONObject record = records.optJSONObject(position);
        StringBuilder text = new StringBuilder();
        for (Iterator<String> keys = record.keys(); keys.hasNext(); ) {
            String key = keys.next();
            // The newline goes before every field except the first, so {"a":1,"b":2} reads "a: 1"
            // and then "b: 2", with no trailing line break.
            if (text.length() > 0) text.append('\n');
            // opt returns the stored value, and a JSON null shows as "null".
            text.append(key).append(": ").append(record.opt(key));
        }
        row.setText(text);
        return row;
    }
}
