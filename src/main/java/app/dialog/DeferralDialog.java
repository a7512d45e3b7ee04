/*
 * Shows a non-cancelable deferral notice built from a duration in seconds and a deferral type, and
 * reports the driver's choice back through DeferralListener. onCreate formats the duration, picks
 * the message and title for the type, and wires the two buttons. Each button calls the listener
 * first and then dismisses.
 */
package app.dialog;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.als.logistic.R;

import app.ble.BleUtils;
import app.config.AppUtils;
import app.sync.ValidationHelper;

public class DeferralDialog extends Dialog {

    public DeferralListener listener;
    /**
     * durationSeconds is the time to offer in seconds; deferralType 1 selects the off-duty
     * wording, and any other value selects the second-day wording.
     */
    public int durationSeconds,deferralType;

    public DeferralDialog(androidx.fragment.app.FragmentActivity context, int totalTimeInSeconds, int isOffDutyOrDriving, DeferralListener listener) {
        super(context);
        this.durationSeconds = totalTimeInSeconds;
        this.deferralType = isOffDutyOrDriving;
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setContentView(R.layout.dialog_deferral);
        // Back presses and outside taps cannot close it, so it ends only through the buttons.
        setCancelable(false);
        int flag = WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN;
        getWindow().setSoftInputMode(flag);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        getWindow().setAttributes(lp);

        ValidationHelper validationHelper = new ValidationHelper();
        TextView defTimeTxtView = findViewById(R.id.defTimeTxtView);
        TextView cancelDefTxtView = findViewById(R.id.cancelDefTxtView);
        TextView deferralTitleTV = findViewById(R.id.deferralTitleTV);
        TextView defTimeDurationTV = findViewById(R.id.defTimeDurationTV);
        TextView timeToDefTv = findViewById(R.id.timeToDefTv);
        LinearLayout defConfirmBtn = findViewById(R.id.defConfirmBtn);

        // Splits the seconds into hours, minutes and seconds: 5000 s gives 20 s and 83 total
        // minutes, so the text reads 1 hrs 23 mins 20 sec.
        int seconds = durationSeconds % 60;
        int totalMinutes = durationSeconds / 60;
        int hours = totalMinutes / 60;
        int minutes = totalMinutes % 60;
        String totalTime = " " + hours + " hrs " + minutes + " mins " + seconds + " sec ";

        String message,time;
        if (deferralType == 1) {
            message = getContext().getString(R.string.youCanDefUpTo) + totalTime + getContext().getString(R.string.ofOffdutyTime) + getContext().getString(R.string.YouMustUseTom);
        } else {

            // Adds 8 to the hour part only and reuses the minutes and seconds, so 1 hrs 23 mins 20
            // sec becomes 9 hrs 23 mins 20 sec in the message.
            int finalHours = hours + 8;


            time = BleUtils.newBuilder(" ")
                    .append(finalHours)
                    .append(" hrs ")
                    .append(minutes)
                    .append(" mins ")
                    .append(seconds)
                    .append(" sec ").toString();
            message = getContext().getString(R.string.youRequireUpTo) + time + getContext().getString(R.string.ofOffdutyTime);

            // With cancel hidden, confirm is the only way out of this variant.
            cancelDefTxtView.setVisibility(View.GONE);
            deferralTitleTV.setText(getContext().getString(R.string.Day2ofDeferral));
            timeToDefTv.setText(getContext().getString(R.string.DeferralTime));

        }

        defTimeDurationTV.setText(message);
        // The time field always shows the unadjusted duration, even when the message carries the
        // 8-hour sum.
        defTimeTxtView.setText(totalTime.trim());

        defConfirmBtn.setOnClickListener(new ConfirmClickListener());
        cancelDefTxtView.setOnClickListener(new CancelClickListener());


    }

    /**
     * Notifies the listener before dismissing; listener must be non-null.
     */
    public final class CancelClickListener implements View.OnClickListener {
        @Override
        public final void onClick(final View view) {
            DeferralDialog.this.listener.onCancel();
            DeferralDialog.this.dismiss();
        }
    }

    /**
     * Hands back the raw duration in seconds and the type given to the constructor, not the
     * displayed sum.
     */
    public final class ConfirmClickListener implements View.OnClickListener {
        @Override
        public final void onClick(final View it) {
            DeferralDialog.this.listener.onConfirm(DeferralDialog.this.durationSeconds, DeferralDialog.this.deferralType);
            DeferralDialog.this.dismiss();
        }
    }

    public interface DeferralListener {

        void onConfirm(int defDuration, int defType);

        void onCancel();


    }

}
