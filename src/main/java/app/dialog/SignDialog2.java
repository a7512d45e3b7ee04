/*
 * A borderless dialog with a title, a message and up to three buttons that reports the driver's
 * choice through Callback: the saved-signature button, the new-signature button (relabelled OK for
 * a swap) and cancel. Each button dismisses the dialog before calling back, and the flags given to
 * the constructor pass through unchanged to onResult.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.als.logistic.R;

/**
 * Asks how to certify a day (with the saved signature, when there is one, or with a new one), or, for a swap,
 * asks to confirm the swap message.
 */
public final class SignDialog2 extends Dialog {
    public interface Callback {
        void onResult(boolean isSwap, boolean useSavedSignature, boolean otherOption);

        void onDismiss();
    }

    public final boolean isSwap;
    public final boolean hasSavedSign;
    public final boolean otherOption;
    public final String message;
    public final String title;
    public final Callback callback;

    public SignDialog2(Context context, boolean isSwap, boolean hasSavedSign, boolean otherOption, String message, String title, Callback callback) {
        super(context);
        this.isSwap = isSwap;
        this.hasSavedSign = hasSavedSign;
        this.otherOption = otherOption;
        this.message = message;
        this.title = title;
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, or Android throws;
        // ColorDrawable(0) makes the window background transparent.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setContentView(R.layout.popup_certify_option);
        TextView titleView = findViewById(R.id.certifyOptionTitle);
        Button savedSign = findViewById(R.id.savedSignBtn);
        Button newSign = findViewById(R.id.newSignBtn);
        // An empty title falls back to swap_driving or certify, depending on isSwap.
        titleView.setText(!title.isEmpty() ? title : getContext().getString(isSwap ? R.string.swap_driving : R.string.certify));
        ((TextView) findViewById(R.id.certifyOptionMessage)).setText(message);
        // The saved-signature button shows only when a signature is saved and this is not a swap,
        // which is why its result always passes false for isSwap.
        savedSign.setVisibility(hasSavedSign && !isSwap ? View.VISIBLE : View.GONE);
        if (isSwap) newSign.setText(R.string.ok);
        savedSign.setOnClickListener(v -> {
            dismiss();
            callback.onResult(false, true, otherOption);
        });
        newSign.setOnClickListener(v -> {
            dismiss();
            callback.onResult(isSwap, false, otherOption);
        });
        findViewById(R.id.certifyOptionCancelBtn).setOnClickListener(v -> {
            dismiss();
            callback.onDismiss();
        });
    }
}
