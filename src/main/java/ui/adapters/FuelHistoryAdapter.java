/*
 * Binds a list of fuel purchase records to RecyclerView rows. onCreateViewHolder inflates a row
 * and caches its views in a FuelHistoryViewHolder, and onBindViewHolder fills those views from the
 * entry at the given position. Amounts default to litres, Canadian dollars and kilometres, and
 * switch to gallons, US dollars and miles when the entry's country is "USA". The card number is
 * shown masked, and the stored inserted date is shifted by the driver's offset from AppSettings
 * before it is formatted.
 */
package ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.config.AppUtils;
import app.sync.AppSettings;
import app.sync.ValidationHelper;
import com.als.logistic.R;
import app.model.FuelEntry;
import java.util.List;
import org.joda.time.DateTime;

public final class FuelHistoryAdapter extends RecyclerView.Adapter<FuelHistoryAdapter.FuelHistoryViewHolder> {

    public final Context context;
    /**
     * The list is kept as passed, and getItemCount and onBindViewHolder read it directly, so the
     * caller's changes to it appear on the next bind.
     */
    public final List<FuelEntry> items;
    public LayoutInflater inflater;
    public AppUtils helper;

    public FuelHistoryAdapter(@Nullable FragmentActivity contex, List<FuelEntry> items) {
        this.context = contex;
        this.items = items;
        this.inflater = LayoutInflater.from(contex);
        ValidationHelper conversionHelper = new ValidationHelper();
        helper = new AppUtils();
    }

    @NonNull
    @Override
    public FuelHistoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.item_fuel_history_layout, parent, false);
        return new FuelHistoryViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull FuelHistoryViewHolder holder, int position) {
        // An exception anywhere below is caught and the rest of the row is skipped, so views after
        // the failing step keep whatever the recycled holder showed before.
        try {
            // Only the code "1" maps to DIESEL, and every other value, including unknown codes,
            // shows DEF.
            if (items.get(position).fuelType.equals("1"))
                holder.fuelType.setText("DIESEL");
            else
                holder.fuelType.setText("DEF");
            // Only the exact text "USA" gets the US flag, and any other country shows the Canadian
            // flag.
            if (items.get(position).country.equals("USA")) {
                holder.flagImage.setImageResource(R.drawable.icon_us_flag_fuel);
            } else {
                holder.flagImage.setImageResource(R.drawable.icon_can_flag_fuel);
            }
            // Pad the location with spaces to a width of 26 characters
            String fuelLocation = items.get(position).location;
            // A short location is padded to a fixed width, e.g. "Depot" (5 characters) gets 21
            // spaces. Text of 26 or more characters is left unchanged.
            if (fuelLocation.length() < 26) {
                int append = 26 - fuelLocation.length();
                StringBuilder sb = new StringBuilder(fuelLocation);
                for (int id = 0; id < append; id++) {
                    sb.append(" ");
                }
                fuelLocation = sb.toString();
            }
            holder.location.setText(fuelLocation);
            holder.remarks.setText(items.get(position).remarks);

            // These Canadian-format strings are the defaults, and a USA entry replaces all three
            // of them just below.
            String total_fuel = ValidationHelper.formatNumber(items.get(position).totalFuelRefill) + " Ltr";
            String total_cost = "$" + ValidationHelper.formatNumber(items.get(position).fuelPrice) + " CAD";
            String miles = ValidationHelper.formatKilometers(items.get(position).odometer) + " km";
            if (items.get(position).country.equals("USA")) {
                // For USA entries the fuel amount and price are used as raw values without passing
                // through ValidationHelper.formatNumber.
                total_fuel = items.get(position).totalFuelRefill + " Gln";
                total_cost = "$" + items.get(position).fuelPrice + " USD";
                String temp = "" + items.get(position).odometer;
                // The odometer is divided by 1609.344, so 160934.4 becomes 100 before
                // formatDecimal. If parsing fails, the unconverted text is kept and still labelled
                // "Miles".
                try {
                    // Meters to miles
                    if (!temp.isEmpty() && !temp.equals("null"))
                        temp = ValidationHelper.formatDecimal(Double.parseDouble(temp) / 1609.344);
                } catch (Exception e) {
                    e.fillInStackTrace();
                }
                miles = temp + " Miles";
            }
            holder.totalFuel.setText(total_fuel);
            String tempData;
            String cardPrefix = context.getResources().getString(R.string.card_pre_masked_dummy_txt);
            String card = items.get(position).cardNo;

            // Only the last six digits are shown, e.g. "1234567890" gives the prefix followed by
            // "56 7890".
            if (items.get(position).cardNo.length() >= 6) {
                tempData = cardPrefix + card.substring(card.length() - 6, card.length() - 4) + " " + card.substring(card.length() - 4);
            } else {
                // A card number shorter than six characters is shown whole after the alternate
                // masked prefix.
                tempData = context.getResources().getString(R.string.card_pre_masked_dummy_txt4) + " " + items.get(position).cardNo;
            }

            holder.cardNo.setText(tempData);
            holder.totalCost.setText(total_cost);
            holder.odometer.setText(miles);
            String dateTime = "";
            // The UTC time shifted by the driver's signed offset: the driver's local time.
            int timeOffSet = AppSettings.getTimeOffset(context);
            // The offset is added in whole hours, e.g. 14:00 with an offset of -5 becomes 09:00.
            DateTime date = AppUtils.parseDateTime(items.get(position).insertedDate, false).plusHours(timeOffSet);
            dateTime = date.toString();
            holder.dateTime.setText(AppUtils.formatDateTime(dateTime));

        } catch (Exception e) {
            e.fillInStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Each view is looked up once per inflated row, so binding only sets values on the cached
     * references.
     */
    public static final class FuelHistoryViewHolder extends RecyclerView.ViewHolder {
        public TextView dateTime, location, remarks, fuelType, totalFuel, cardNo, totalCost, odometer;
        public ImageView flagImage;

        public FuelHistoryViewHolder(View view) {
            super(view);
            dateTime = view.findViewById(R.id.tvFuelingDateTime);
            location = view.findViewById(R.id.tvFuelingLocation);
            remarks = view.findViewById(R.id.tvFuelingRemarks);
            fuelType = view.findViewById(R.id.tvFuelType);
            totalFuel = view.findViewById(R.id.tvTotalFuel);
            cardNo = view.findViewById(R.id.tvCardNo);
            totalCost = view.findViewById(R.id.tvTotalFuelCost);
            odometer = view.findViewById(R.id.tvFuelingOdometer);
            flagImage = view.findViewById(R.id.countryFlagImgVw);

        }
    }
}
