/*
 * Backs a list view with the trip rows it was given, reading that list on every call, so rows
 * added later appear once the view is refreshed; each row fills four text columns of one layout.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.als.logistic.R;

import java.util.ArrayList;

import model.TripRow;

/** The odometer readings of the day, one row per vehicle: number, start, end and distance. */
public final class TripAdapter extends BaseAdapter {
    public final Context context;
    public final ArrayList<TripRow> rows;

    public TripAdapter(Context context, ArrayList rows) {
        this.context = context;
        this.rows = rows;
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is refilled rather than inflated again, and every column is set on each
        // call, so no text from an earlier position stays behind.
        View row = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.item_certify_row, parent, false);
        // A personal trip gets " (PC)" after its number, e.g. "T12" shows as "T12 (PC)"; the last
        // column joins both units, e.g. "16 km / 10 mi".
        TripRow trip = rows.get(position);
        ((TextView) row.findViewById(R.id.rowCol1)).setText(trip.isPersonal ? trip.vehicleNumber + " (PC)" : trip.vehicleNumber);
        ((TextView) row.findViewById(R.id.rowCol2)).setText(trip.startOdometer);
        ((TextView) row.findViewById(R.id.rowCol3)).setText(trip.endOdometer);
        ((TextView) row.findViewById(R.id.rowCol4)).setText(trip.totalKm + " km / " + trip.totalMiles + " mi");
        return row;
    }
}
