/*
 * Spinner adapter over FlaggedItem that shows each item's name field instead of its toString. Both
 * the closed spinner and the drop-down rows pass through label, which overwrites the text of the
 * framework's single-TextView layouts.
 */
package ui.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import app.model.FlaggedItem;

/** The fuel-card spinner's rows: each card's masked number (and "Others" for a new card). */
public final class CodeSpinnerAdapter extends ArrayAdapter<FlaggedItem> {

    public CodeSpinnerAdapter(Context context, List<FlaggedItem> items) {
        super(context, android.R.layout.simple_spinner_item, items);
        // The closed spinner and its open list use different framework layouts; both consist of
        // one TextView.
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return label(super.getView(position, convertView, parent), position);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return label(super.getDropDownView(position, convertView, parent), position);
    }

    /**
     * The cast holds because both simple_spinner layouts are a single TextView.
     */
    private View label(View view, int position) {
        ((TextView) view).setText(getItem(position).name);
        return view;
    }
}
