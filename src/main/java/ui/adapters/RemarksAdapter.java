/*
 * Binds DOT remark and annotation event records to RecyclerView rows. onBindViewHolder sets a dark
 * or light background, then fills the date, time, user, sequence number, comment and edit date and
 * time from the record at the given position, slicing fixed character positions out of the time
 * strings. Every text view then gets the shared ValidationHelper's text size and colour.
 * RemarksViewHolder caches the views once per inflated row.
 */
package ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.sync.ValidationHelper;
import com.als.logistic.R;
import com.als.logistic.UILApplication;
import java.util.List;
import app.ble.BleUtils;
import app.ble.ToastHelper;
import app.config.AppUtils;
import model.DotEvent;

public final class RemarksAdapter extends RecyclerView.Adapter<RemarksAdapter.RemarksViewHolder> {

    public final List<DotEvent> items;
    public Context context;
    public LayoutInflater inflater;
    public ValidationHelper helper;


    public RemarksAdapter(@Nullable FragmentActivity contex, List<DotEvent> items) {
        this.context = contex;
        this.items = items;
        this.inflater = LayoutInflater.from(contex);
        helper = new ValidationHelper();
    }

    @NonNull
    @Override
    public RemarksViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.item_remarks_ano_dot, parent, false);
        return new RemarksViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RemarksViewHolder holder, int position) {

        // Both branches set the background on every bind, so a recycled row follows the current
        // dark mode flag.
        if(UILApplication.getInstance().isDarkMode){
            holder.dotLayout.setBackgroundColor(context.getResources().getColor(R.color.trailer_dialog_background));
        }
        else {
            holder.dotLayout.setBackgroundColor(context.getResources().getColor(R.color.whiteee));
        }

        String timeInString = items.get(position).eventTime;
        holder.date.setText(AppUtils.formatDate(timeInString, "MM-dd-yy"));
        // Text of 17 or 18 characters shows only HH:mm (characters 11 to 15). Text of 16
        // characters or fewer leaves the time view unchanged.
        if (timeInString.length() > 16) {

            holder.time.setText(timeInString.substring(11, 16));
        }
        // When 19 or more characters are present, this overwrites the HH:mm value just set with
        // HH:mm:ss (characters 11 to 18).
        if (timeInString.length() >= 19)
            holder.time.setText(timeInString.substring(11, 19));

        BleUtils.setLocalizedText(helper,items.get(position).username,holder.username);
        ToastHelper.appendText(BleUtils.newBuilder(""),items.get(position).sequenceNumber, holder.sqNo);

        BleUtils.setLocalizedText(helper,items.get(position).comment,holder.comment);
        String editTimeInString = items.get(position).editTime;
        holder.editDate.setText(AppUtils.extractDate(editTimeInString));
        // Everything from character 11 to the end is taken as the edit time, e.g. the HH:mm:ss
        // part of a yyyy-MM-dd'T'HH:mm:ss value. A shorter value leaves the recycled text in
        // place.
        if (editTimeInString.length() > 11) {

            holder.editTime.setText(editTimeInString.substring(11, editTimeInString.length()));
        }
        // Size and colour are reapplied on every bind, after the text is set, so recycled rows
        // reflect the helper's current settings.
        helper.applyTextSize(holder.date);
        helper.applyTextSize(holder.time);
        helper.applyTextSize(holder.username);
        helper.applyTextSize(holder.sqNo);
        helper.applyTextSize(holder.comment);
        helper.applyTextSize(holder.editDate);
        helper.applyTextSize(holder.editTime);
        helper.applyTextColor(holder.date);
        helper.applyTextColor(holder.time);
        helper.applyTextColor(holder.username);
        helper.applyTextColor(holder.sqNo);
        helper.applyTextColor(holder.comment);
        helper.applyTextColor(holder.editDate);
        helper.applyTextColor(holder.editTime);

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Each view is found once per inflated row, and binding reuses these references.
     */
    public final class RemarksViewHolder extends RecyclerView.ViewHolder {
        public TextView date, time, username, sqNo, comment, editDate, editTime;
        public LinearLayout dotLayout;

        public RemarksViewHolder(@NonNull View view) {
            super(view);
            dotLayout=(LinearLayout)view.findViewById(R.id.remarksAnoDotLay);
            date = (TextView) view.findViewById(R.id.dateRemarksDotTV);
            time = (TextView) view.findViewById(R.id.timeDotTV);
            username = (TextView) view.findViewById(R.id.usernameDotTV);
            sqNo = (TextView) view.findViewById(R.id.sqNoRemDotTV);
            comment = (TextView) view.findViewById(R.id.commAnotnDotTV);
            editDate = (TextView) view.findViewById(R.id.editDateCmntDotTV);
            editTime = (TextView) view.findViewById(R.id.editTimeCmntDotTV);
        }
    }
}
