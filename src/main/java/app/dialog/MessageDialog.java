/*
 * Shows a one-button message dialog in the shared popup layout. The HTML message from the
 * constructor fills the description, and the title and cancel button are hidden. Tapping Ok
 * dismisses the fragment's exceptionDialog and then calls onConfirm on the host.
 */
package app.dialog;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.als.logistic.R;

import app.config.AppUtils;
import app.sync.ValidationHelper;
import app.ui.DutyStatusFragment;

public final class MessageDialog extends Dialog {

    public ValidationHelper helper;
    public MessageCallback callback;
    public String message;

    /**
     * popupHost is stored as the MessageCallback and cast back to PopupHost in the Ok listener to
     * reach its fragment.
     */
    public MessageDialog(FragmentActivity activity, String message2, DutyStatusFragment.PopupHost popupHost) {
        super(activity);
        this.message = message2;
        this.callback = popupHost;
    }



    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A color value of 0 has zero alpha, so the window background is fully transparent.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setContentView(R.layout.popup_edit_delete_lay);

        this.helper = new ValidationHelper();

        WindowManager.LayoutParams trueParams = new WindowManager.LayoutParams();
        trueParams.copyFrom(getWindow().getAttributes());

        if (AppUtils.isTablet(getContext())) {
            // These widths, 680dp on tablets and 560dp on phones, are a little wider than those
            // LoggingRuleDialog uses.
            trueParams.width = ValidationHelper.dpToPx(getContext(), 680);
        } else {
            trueParams.width = ValidationHelper.dpToPx(getContext(), 560);
        }

        // -2 is WRAP_CONTENT and 17 is Gravity.CENTER.
        trueParams.height = -2;
        trueParams.gravity = 17;
        getWindow().setAttributes(trueParams);

        TextView changeTitleVw = (TextView) findViewById(R.id.changeTitleView);
        TextView titleDescVw = (TextView) findViewById(R.id.titleDescView);
        Button confirmPopupBtn = (Button) findViewById(R.id.confirmPopupButton);
        Button cancelPopupBtn = (Button) findViewById(R.id.cancelPopupButton);

        // 8 is View.GONE, so the cancel button and title take no space in the layout.
        cancelPopupBtn.setVisibility(8);
        changeTitleVw.setVisibility(8);
        // The message is parsed as HTML, so any tags in it are rendered rather than shown as text.
        titleDescVw.setText(Html.fromHtml(this.message));
        confirmPopupBtn.setText("Ok");
        confirmPopupBtn.setOnClickListener(new OkClickListener());
    }

    public final class OkClickListener implements android.view.View.OnClickListener {
        public OkClickListener() {
        }

        @Override
        public final void onClick(View view) {
            ((DutyStatusFragment.PopupHost) MessageDialog.this.callback).fragment.exceptionDialog.dismiss();
            // Closing goes through the fragment's exceptionDialog field, not MessageDialog.this,
            // and onConfirm runs only after that dismiss.
            MessageDialog.this.callback.onConfirm();
        }
    }

    public interface MessageCallback {
        /** Ok was tapped. */
        void onConfirm();
    }
}
