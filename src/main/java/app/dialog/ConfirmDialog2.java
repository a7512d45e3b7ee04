/*
 * Shows a signature confirmation popup whose title, texts and preview image depend on the type
 * string given at construction, and reports the driver's choice through SignCallback. The
 * constructor only stores its arguments. onCreate builds the view, picks up to two signatures to
 * pass back, and wires the two buttons. Each button calls the callback first and then dismisses
 * the dialog, so the callback runs while the dialog is still showing.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.als.logistic.R;
import com.als.logistic.UILApplication;

import java.util.ArrayList;

import org.json.JSONArray;

import app.config.AppUtils;
import app.sync.ValidationHelper;

public final class ConfirmDialog2 extends Dialog {
    public SignCallback callback;
    public String fallbackText;
    public String signType;
    public ValidationHelper helper;
    public JSONArray signatures;
    /**
     * Both signatures start empty and stay empty unless onCreate fills them, so onConfirm can
     * receive empty strings, for example for the suggestedLog type or a pti list with fewer than
     * two entries.
     */
    public String firstSignature = "";
    public String secondSignature = "";

    public interface SignCallback {
        void onCancel();

        /**
         * Receives the two signature fields as onCreate left them; only the pti type ever sets the
         * second one.
         */
        void onConfirm(String firstSign, String secondSign);
    }

    public ConfirmDialog2(Context context, String type, String inspectDetails, JSONArray previousSign, SignCallback signCallback) {
        super(context);
        this.signType = type;
        this.fallbackText = inspectDetails;
        this.signatures = previousSign;
        this.callback = signCallback;
        this.helper = new ValidationHelper();
    }

    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Colour 0 is fully transparent, so only the layout's own background is drawn.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // Feature 1 is the no-title feature; it has to be requested before setContentView or the
        // framework throws.
        requestWindowFeature(1);
        setContentView(R.layout.popup_sign_lay);
        // Width is 730 dp on tablets and 550 dp otherwise, converted to pixels by the helper;
        // height -2 wraps the content.
        if (AppUtils.isTablet(getContext())) {
            getWindow().setLayout(this.helper.dpToPx(getContext(), 730), -2);
        } else {
            getWindow().setLayout(this.helper.dpToPx(getContext(), 550), -2);
        }
        TextView titleView = (TextView) findViewById(R.id.changeTitleView);
        TextView descView = (TextView) findViewById(R.id.titleDescView);
        Button confirmBtn = (Button) findViewById(R.id.confirmPopupButton);
        Button cancelBtn = (Button) findViewById(R.id.cancelPopupButton);
        ImageView previousSport = (ImageView) findViewById(R.id.showPreviousSign);
        descView.setText(getContext().getString(R.string.continue_sign_desc));
        // signType is compared without a null check, so it must be non-null; pti, suggestedLog and
        // any other value give three different setups.
        if (this.signType.equals("pti")) {
            ArrayList<String> signatures2 = this.helper.getSignatureList(this.signatures);
            // Both signatures are taken only when the list has at least two entries; with zero or
            // one, both keep their empty values and no preview image is loaded.
            if (signatures2.size() > 1) {
                this.firstSignature = signatures2.get(0);
                this.secondSignature = signatures2.get(1);
                this.helper.loadSignImage(previousSport, this.firstSignature);
            }
            titleView.setText(getContext().getString(R.string.Inspection_sign));
        } else if (this.signType.equals("suggestedLog")) {
            descView.setText(getContext().getString(R.string.current_day_certify_alert));
            cancelBtn.setText(getContext().getString(R.string.disagree));
            confirmBtn.setText(getContext().getString(R.string.agree));
            titleView.setText(getContext().getString(R.string.certify_log_disclaimer));
            // The certify disclaimer shows no previous signature, so the preview is removed from
            // the layout and both signatures stay empty.
            previousSport.setVisibility(View.GONE);
        } else {
            // Any other type treats the details text passed to the constructor as the signature to
            // preview and return.
            this.firstSignature = this.fallbackText;
            this.helper.loadSignImage(previousSport, this.firstSignature);
            String message = "Certify log alert !!";
            // Matching ignores case, so re-certify and RE-CERTIFY also get the re-certify title.
            if (this.signType.equalsIgnoreCase("Re-Certify")) {
                message = "Re-Certify !!";
            }
            titleView.setText(message);
        }
        // In light mode the description and cancel texts are switched to gray; in dark mode the
        // layout's colours are kept.
        if (!UILApplication.getInstance().isDarkMode) {
            descView.setTextColor(getContext().getResources().getColor(R.color.gray_text1));
            cancelBtn.setTextColor(getContext().getResources().getColor(R.color.gray_text1));
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
        // Margins here are raw pixels, not dp, giving a 20 px gap to the right of the cancel
        // button.
        params.setMargins(0, 0, 20, 0);
        cancelBtn.setLayoutParams(params);
        cancelBtn.setOnClickListener(new CancelClickListener());
        confirmBtn.setOnClickListener(new ConfirmClickListener());
    }

    public final class ConfirmClickListener implements View.OnClickListener {
        public final void onClick(View v) {
            ConfirmDialog2.this.callback.onConfirm(ConfirmDialog2.this.firstSignature, ConfirmDialog2.this.secondSignature);
            ConfirmDialog2.this.dismiss();
        }
    }

    public final class CancelClickListener implements View.OnClickListener {
        public final void onClick(View v) {
            ConfirmDialog2.this.callback.onCancel();
            ConfirmDialog2.this.dismiss();
        }
    }
}
