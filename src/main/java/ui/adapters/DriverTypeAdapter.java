/*
 * Shows a list of HTML strings in a spinner. The ArrayAdapter base class builds both the closed
 * view and each drop-down row, and then each one's text is replaced with the parsed HTML of the
 * item at that position.
 */
package ui.adapters;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/** The wizard's driver-type spinner: each entry is HTML (the driver's name in bold and the document number). */
public final class DriverTypeAdapter extends ArrayAdapter<String> {

    public DriverTypeAdapter(Context context, List<String> items) {
        super(context, android.R.layout.simple_spinner_item, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return html(super.getView(position, convertView, parent), position);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return html(super.getDropDownView(position, convertView, parent), position);
    }

    /**
     * Casts the base class's view to TextView, which the simple_spinner_item layout passed to
     * super provides; Html.fromHtml turns the tags into styled text.
     */
    private View html(View view, int position) {
        ((TextView) view).setText(Html.fromHtml(getItem(position)));
        return view;
    }
}
