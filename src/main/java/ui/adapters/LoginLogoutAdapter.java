/*
 * Binds DOT login and logout event records to RecyclerView rows. onBindViewHolder sets the row
 * background for dark or light mode, then fills each TextView from the record at the given
 * position, turning event type and code into a description through a shared ValidationHelper. It
 * then applies that helper's text size and colour to every text view. LoginLogoutViewHolder caches
 * the views once per inflated row.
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
import model.DotEvent;

public final class LoginLogoutAdapter extends RecyclerView.Adapter<LoginLogoutAdapter.LoginLogoutViewHolder> {
    public final List<DotEvent> items;
    public Context context;
    public LayoutInflater inflater;
    public ValidationHelper helper;

    public LoginLogoutAdapter(@Nullable FragmentActivity contex, List<DotEvent> items) {
        this.context = contex;
        this.items = items;
        this.inflater = LayoutInflater.from(contex);
        // One helper per adapter is used for every bind, both to build text and to style each
        // view.
        helper = new ValidationHelper();
    }

    @NonNull
    @Override
    public LoginLogoutViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.item_login_logout_dot, parent, false);
        return new LoginLogoutViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull LoginLogoutViewHolder holder, int position) {

        // The background is set on every bind in both branches, so a recycled row follows the
        // current dark mode setting.
        if(UILApplication.getInstance().isDarkMode){
            holder.dotLayout.setBackgroundColor(context.getResources().getColor(R.color.trailer_dialog_background));
        }
        else {
            holder.dotLayout.setBackgroundColor(context.getResources().getColor(R.color.whiteee));
        }

        String timeInString = items.get(position).eventTime;
        String timeOfDiff = items.get(position).diffTime;
        try {
            // The visibility is reset to hidden when the flag is off, so a recycled row that once
            // showed the difference date does not keep it visible.
            if (items.get(position).showDiff) {
                holder.dateTimeDiff.setVisibility(View.VISIBLE);
                holder.dateTimeDiff.setText(app.config.AppUtils.formatDate(timeOfDiff, "MM-dd-yy"));
            } else {
                holder.dateTimeDiff.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.fillInStackTrace();
        }
        // For text laid out as yyyy-MM-dd'T'HH:mm:ss, characters 11 to 18 are HH:mm:ss. Shorter
        // text leaves the time view with its recycled value.
        if (timeInString.length() >= 19)
            holder.date.setText(timeInString.substring(11, 19));

        // The description is derived from both the event type and the event code of the record.
        holder.eventLogin.setText(helper.getEventDescription(items.get(position).eventType, items.get(position).eventCode));
        BleUtils.setLocalizedText(helper, items.get(position).additionalInfo,holder.addInfo);
        BleUtils.setLocalizedText(helper, items.get(position).cmv,holder.cmvLogin);

        BleUtils.setLocalizedText(helper,items.get(position).totalDistance,holder.distanceTotal);
        BleUtils.setLocalizedText(helper,items.get(position).totalHours,holder.hrsTotal);

        // A fresh empty builder is passed for each field, so no text carries over between fields
        // or rows.
        ToastHelper.appendText(BleUtils.newBuilder(""),items.get(position).recordStatus, holder.recStatus);
        holder.recOrigin.setText(items.get(position).recordOrigin);
        ToastHelper.appendText(BleUtils.newBuilder(""),items.get(position).sequenceNumber, holder.seqNo);

        // Size and colour are reapplied on every bind, after the text is set, so recycled views
        // pick up the helper's current settings.
        helper.applyTextSize(holder.date);
        helper.applyTextSize(holder.eventLogin);
        helper.applyTextSize(holder.addInfo);
        helper.applyTextSize(holder.cmvLogin);
        helper.applyTextSize(holder.distanceTotal);
        helper.applyTextSize(holder.hrsTotal);
        helper.applyTextSize(holder.recStatus);
        helper.applyTextSize(holder.recOrigin);
        helper.applyTextSize(holder.seqNo);

        helper.applyTextColor(holder.date);
        helper.applyTextColor(holder.eventLogin);
        helper.applyTextColor(holder.addInfo);
        helper.applyTextColor(holder.cmvLogin);
        helper.applyTextColor(holder.distanceTotal);
        helper.applyTextColor(holder.hrsTotal);
        helper.applyTextColor(holder.recStatus);
        helper.applyTextColor(holder.recOrigin);
        helper.applyTextColor(holder.seqNo);


    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Views are looked up once per inflated row, and the explicit casts match the widget types the
     * layout is expected to provide.
     */
    public final class LoginLogoutViewHolder extends RecyclerView.ViewHolder {
        public TextView date, dateTimeDiff, eventLogin, addInfo, cmvLogin, distanceTotal, hrsTotal, recStatus, recOrigin, seqNo;
        public LinearLayout dotLayout;

        public LoginLogoutViewHolder(@NonNull View view) {
            super(view);
            dotLayout=(LinearLayout)view.findViewById(R.id.logInOutDotLay);
            dateTimeDiff = (TextView) view.findViewById(R.id.dateTimeDiffLogInTV);
            date = (TextView) view.findViewById(R.id.dateDotTV);
            eventLogin = (TextView) view.findViewById(R.id.eventLoginDotTV);
            addInfo = (TextView) view.findViewById(R.id.addInfoDotTV);
            cmvLogin = (TextView) view.findViewById(R.id.cmvLoginDotTV);
            distanceTotal = (TextView) view.findViewById(R.id.diatanceTotalLoginDotTV);
            hrsTotal = (TextView) view.findViewById(R.id.hrsTotalLoginDotTV);
            recStatus = (TextView) view.findViewById(R.id.recStatusLoginDotTV);
            recOrigin = (TextView) view.findViewById(R.id.recOriginLoginDotTV);
            seqNo = (TextView) view.findViewById(R.id.seqNoDotTV);

        }
    }
}
