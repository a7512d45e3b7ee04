/*
 * A non-cancelable dialog asks for a reason for clearing a list of malfunction records and passes
 * that reason, with the same list, to a listener supplied by the caller. The constructor only
 * stores the list and the listener. The view fields stay null until onCreate looks them up and
 * sets their texts. The submit button checks the network first and then checks that the input is
 * not empty, showing a message if either check fails. The cancel button hides the keyboard and
 * dismisses the dialog.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.als.logistic.R;
import com.google.android.material.textfield.TextInputLayout;

import java.util.List;

import app.ble.BleUtils;
import app.config.AppUtils;
import app.model.MalfunctionRecord;

public final class TrailerReasonDialog extends Dialog {
    public ReasonListener listener;
    public Button clearButton, cancelButton;
    public EditText reasonInput;
    public TextInputLayout reasonLayout;
    public List<MalfunctionRecord> records;
    public TextView titleText, recordTitleText;

    public final void hideKeyboard() {
        try {
            InputMethodManager inputMethodManager =
                    (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // getCurrentFocus() returns null when no view has focus, and the empty catch absorbs
            // the resulting exception, so hiding the keyboard is only a best effort. The flag 2 is
            // HIDE_NOT_ALWAYS.
            inputMethodManager.hideSoftInputFromWindow(
                    getCurrentFocus().getWindowToken(), 2
            );
        } catch (Exception e) {
        }
    }

    /**
     * Only the references are stored here, and no views are touched, because the content view is
     * not inflated until onCreate runs.
     */
    public TrailerReasonDialog(Context context, List<MalfunctionRecord> records,
                               ReasonListener listener) {
        super(context);
        this.records = records;
        this.listener = listener;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A transparent window background lets the layout's own background show instead of the
        // default dialog frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.popup_trailor_fields);
        // The back key and taps outside the dialog do not close it, so the cancel button is the
        // dialog's own way to close.
        setCancelable(false);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the dialog fills the width and its
        // height fits the content.
        getWindow().setLayout(-1, -2);
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
        );
        clearButton = findViewById(R.id.btnLoadingJob);
        cancelButton = findViewById(R.id.btnCancelLoadingJob);
        titleText = findViewById(R.id.TitleTV);
        recordTitleText = findViewById(R.id.recordTitleTV);
        reasonInput = findViewById(R.id.TrailorNoEditText);
        reasonLayout = findViewById(R.id.trailorNoInputType);
        // The row is forced visible whatever the layout sets by default.
        recordTitleText.setVisibility(View.VISIBLE);
        titleText.setText(getContext().getResources()
                .getString(R.string.malfunction_diagnostic_records));
        reasonInput.setHint(getContext().getString(R.string.reason));
        reasonLayout.setHint(getContext().getResources().getString(R.string.reason));
        recordTitleText.setText(getContext().getResources().getString(R.string.clear_reason));
        clearButton.setText(getContext().getResources().getString(R.string.clear));
        clearButton.setOnClickListener(new SubmitClickListener());
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                hideKeyboard();
                dismiss();
            }
        });
        hideKeyboard();
    }

    /**
     * onSubmit receives the exact list that was passed to the constructor.
     */
    public interface ReasonListener {
        void onSubmit(String reason, List<MalfunctionRecord> records);
    }

    // Requires a working connection and a non-empty reason before notifying the listener.
    public final class SubmitClickListener implements View.OnClickListener {

        @Override
        public final void onClick(View v) {
            hideKeyboard();
            if (AppUtils.isNetworkAvailable(getContext())) {
                String reason = BleUtils.getTrimmedText(reasonInput);
                if (reason.length() > 0) {
                    // The dialog stays open after this call, so the listener must dismiss it if
                    // that is wanted.
                    listener.onSubmit(reason, records);
                } else {
                    // The message is anchored to the input field. The network message below is
                    // anchored to the clicked button instead.
                    AppUtils.showMessage(getContext().getResources().getColor(R.color.colorVoilation),
                            reasonInput,
                            "Enter reason first");
                }
            } else {
                AppUtils.showMessage(getContext().getResources().getColor(R.color.colorVoilation),
                        v,
                        "Your internet connection is not working.");
            }
        }
    }
}
