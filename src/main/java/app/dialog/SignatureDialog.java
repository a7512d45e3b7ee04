/*
 * Shows a signature pad in a dialog and hands the result back to SignatureFormFragment. A touch
 * flag records whether anything was drawn since the dialog opened or was last cleared. OK renders
 * the pad into a bitmap, shows it on the target image, saves it and reports the saved path. If
 * nothing was drawn, OK reports an empty string instead. Clear resets both the pad and the flag,
 * and Cancel closes the dialog without reporting anything.
 */
package app.dialog;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.als.logistic.R;
import com.als.logistic.UILApplication;
import com.simplify.ink.InkView;

import forms.SignatureFormFragment;
import forms.SignatureFormFragment.SignatureCaller;
import app.config.AppUtils;

public final class SignatureDialog extends Dialog {
    public Button okButton;
    public Button cancelButton;
    public RelativeLayout clearButton;
    public LinearLayout inkContainer;
    public InkView inkView;
    public OnSignedListener listener;
    /**
     * Set to true on any touch of the pad and back to false by Clear. OK uses it to choose between
     * saving an image and reporting an empty signature.
     */
    public boolean touched = false;
    public ImageView targetImage;
    /**
     * This index is passed back to onSignatureSaved and is part of the saved file name.
     */
    public int patternIndex;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // A ColorDrawable of colour 0 is fully transparent, so only the layout's own background
        // shows.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setContentView(R.layout.popup_signature);
        getWindow().setSoftInputMode(3);

        this.okButton = (Button) findViewById(R.id.signOkBtn);
        this.cancelButton = (Button) findViewById(R.id.signCancelBtn);
        this.clearButton = (RelativeLayout) findViewById(R.id.clearSignBtn);
        this.inkContainer = (LinearLayout) findViewById(R.id.inkLinLay);
        InkView inkView = (InkView) findViewById(R.id.inkView);
        this.inkView = inkView;
        inkView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public final boolean onTouch(View view, MotionEvent event) {
                SignatureDialog.this.touched = true;
                return false;
            }
        });
        if (UILApplication.getInstance().isDarkMode) {
            this.inkContainer.setBackgroundColor(getContext().getResources().getColor(R.color.gray_background));
        }
        this.okButton.setOnClickListener(new OkClickListener());
        this.cancelButton.setOnClickListener(new CancelClickListener());
        this.clearButton.setOnClickListener(new ClearClickListener());
    }

    public SignatureDialog(FragmentActivity context, ImageView imageView, int i, SignatureCaller signatureCaller) {
        super(context);
        this.listener = signatureCaller;
        this.targetImage = imageView;
        this.patternIndex = i;
    }

    /**
     * This interface has no methods. OK casts the listener to SignatureCaller to reach its owner
     * fragment.
     */
    public interface OnSignedListener {
    }

    public final class OkClickListener implements View.OnClickListener {
        @Override
        public final void onClick(View view) {
            SignatureDialog signatureDialog = SignatureDialog.this;
            OnSignedListener onSignedListener = signatureDialog.listener;
            InkView inkView = signatureDialog.inkView;
            ImageView imageView = signatureDialog.targetImage;
            int i = signatureDialog.patternIndex;
            boolean z = signatureDialog.touched;
            // The cast succeeds for the listener set by the constructor, because the constructor
            // only accepts a SignatureCaller.
            SignatureCaller signatureCaller = (SignatureCaller) onSignedListener;
            if (z) {
                Fragment fragment = signatureCaller.owner;
                fragment.getClass();
                // The bitmap matches the pad's current size. Bitmap.createBitmap throws
                // IllegalArgumentException if either dimension is 0.
                Bitmap bitmapCreateBitmap = Bitmap.createBitmap(inkView.getWidth(), inkView.getHeight(), Bitmap.Config.ARGB_8888);
                inkView.draw(new Canvas(bitmapCreateBitmap));
                imageView.setBackgroundDrawable(new BitmapDrawable(fragment.getResources(), bitmapCreateBitmap));
                // The file name is "ctPat" followed by the index, so index 2 gives "ctPat2". The
                // returned string is reported as the signature.
                String strSaveBitmap = AppUtils.saveBitmap(bitmapCreateBitmap, "ctPat" + i, fragment.getActivity());
                SignatureFormFragment.onSignatureSaved(signatureCaller.owner, i, strSaveBitmap);
            } else {
                signatureCaller.getClass();
                // With an untouched pad, the target image is cleared and an empty string is
                // reported for this index.
                imageView.setBackgroundDrawable(null);
                SignatureFormFragment.onSignatureSaved(signatureCaller.owner, i, "");
            }
            // The dialog is dismissed through the owner's signatureDialog reference rather than
            // through this instance.
            signatureCaller.owner.signatureDialog.dismiss();
        }
    }

    public final class CancelClickListener implements View.OnClickListener {
        @Override
        public final void onClick(View view) {
            SignatureDialog.this.dismiss();
        }
    }

    public final class ClearClickListener implements View.OnClickListener {
        @Override
        public final void onClick(View view) {
            SignatureDialog signatureDialog = SignatureDialog.this;
            // Resetting the flag means an OK pressed right after Clear reports an empty signature.
            signatureDialog.touched = false;
            InkView inkView = signatureDialog.inkView;
            inkView.clear();
            try {
                // Removing the background sits inside its own try, so a failure here still leaves
                // the pad cleared.
                SignatureDialog.this.inkView.setBackgroundDrawable(null);
            } catch (Exception e1) {
                e1.fillInStackTrace();
            }
        }
    }
}
