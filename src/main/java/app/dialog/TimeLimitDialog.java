/*
 * Reuses the trailer-fields popup as a prompt asking whether to continue, given a record's
 * remaining time. onCreate hides the trailer input and title and builds an HTML message from
 * recordName, timeValue and the whole-second remainingSeconds. It wires OK to onContinueClicked
 * with mode and Cancel to cancelDutyStatus on the callback. Neither button dismisses the dialog
 * here.
 */
package app.dialog;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.als.logistic.R;
import com.google.android.material.textfield.TextInputLayout;

import app.ble.BleUtils;
import app.ui.DutyStatusFragment;

public final class TimeLimitDialog extends Dialog {
	public TextView messageView;
	public TextView titleView;
	public Button okButton;
	public Button cancelButton;
	public int mode;
	public String recordName;
	public String timeValue;
	public int remainingSeconds;
	public TimeLimitCallback callback;

	/**
	 * The callback must be a DutyStatusFragment.AmountDialogListener, because both button
	 * listeners cast it back to that type.
	 */
	public TimeLimitDialog(FragmentActivity context, int mode, String recordName, String timeValue, double remainingSeconds, DutyStatusFragment.AmountDialogListener callback) {
		super(context);
		this.mode = mode;
		this.recordName = recordName;
		this.timeValue = timeValue;
		// The double is truncated toward zero, so 59.9 becomes 59 and takes the seconds wording.
		this.remainingSeconds = (int) remainingSeconds;
		this.callback = callback;
	}

	@Override
	public final void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		setContentView(R.layout.popup_trailor_fields);

		messageView = findViewById(R.id.recordTitleTV);
		titleView = findViewById(R.id.TitleTV);

		TextInputLayout trailerInputLayout = findViewById(R.id.trailorNoInputType);
		trailerInputLayout.setVisibility(View.GONE);
		titleView.setVisibility(View.GONE);
		messageView.setVisibility(View.VISIBLE);

		okButton = findViewById(R.id.btnLoadingJob);
		cancelButton = findViewById(R.id.btnCancelLoadingJob);
		okButton.setText("Ok");
		cancelButton.setText("Cancel");

		String message;
		// Below 60 the message is built from remainingSeconds with a seconds suffix; from 60 up,
		// the caller's timeValue text is used instead.
		if (remainingSeconds < 60) {
			message = BleUtils.appendIntAndString(BleUtils.newBuilder("Your <b>")
							.append(recordName)
							.append("</b> time remaining is "), remainingSeconds, " seconds.<br />Do you want to continue ?")
					.toString();
		} else {
			// 60 to 119 seconds gets the singular " minute ", and 120 or more gets " minutes ".
			String minuteText = remainingSeconds < 120 ? " minute " : " minutes ";
			message = BleUtils.newBuilder("Your <b>")
					.append(recordName)
					.append("</b> time remaining is ")
					.append(timeValue)
					.append(minuteText)
					.append(".<br />Do you want to continue ?")
					.toString();
		}

		// Html.fromHtml renders the bold tags around recordName and turns the br tag into a line
		// break.
		messageView.setText(Html.fromHtml(message));
		okButton.setOnClickListener(new OkClickListener());
		cancelButton.setOnClickListener(new CancelClickListener());
	}

	public final class CancelClickListener implements View.OnClickListener {
		@Override
		public final void onClick(View view) {
			((DutyStatusFragment.AmountDialogListener) TimeLimitDialog.this.callback).cancelDutyStatus();
		}
	}

	public final class OkClickListener implements View.OnClickListener {
		@Override
		public final void onClick(View view) {
			((DutyStatusFragment.AmountDialogListener) TimeLimitDialog.this.callback).onContinueClicked(TimeLimitDialog.this.mode);
		}
	}

	/**
	 * Declares no methods. AmountDialogListener values are stored through this type, and each
	 * button casts back to reach its call.
	 */
	public interface TimeLimitCallback {
	}
}
