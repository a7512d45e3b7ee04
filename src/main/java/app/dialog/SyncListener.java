/*
 * A borderless one-button dialog that shows the odometer prompt layout; its OK button closes it
 * and then calls the owner's onConfirm.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;

import com.als.logistic.R;

/** The odometer prompt of the daily log: the day needs its odometer readings before it is certified. */
public final class SyncListener extends Dialog {
    /** The prompt's owner, told when the driver has read the prompt. */
    public interface NoOpDialogCallback {
        void onConfirm();
    }

    public final NoOpDialogCallback callback;

    public SyncListener(Context context, NoOpDialogCallback callback) {
        super(context);
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView; ColorDrawable(0) gives a
        // transparent window background.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setContentView(R.layout.popup_odometer_prompt);
        findViewById(R.id.odometerPromptOkBtn).setOnClickListener(v -> {
            // Only the OK button reaches onConfirm; the dialog is dismissed first, so it is
            // already closing when the owner reacts.
            dismiss();
            callback.onConfirm();
        });
    }
}
