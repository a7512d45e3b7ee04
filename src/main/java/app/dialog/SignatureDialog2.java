/*
 * Shows a signature pad and reports the InkView and a drawn flag to a SignatureListener. Any touch
 * on the ink view sets hasDrawn, and the clear button resets it and wipes the ink. OK hands both
 * values to the listener without closing the dialog, while Cancel only dismisses it.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.als.logistic.R;
import com.als.logistic.UILApplication;
import com.simplify.ink.InkView;

public final class SignatureDialog2 extends Dialog {
	public SignatureListener listener;
	public InkView inkView;
	public LinearLayout inkContainer;
	public RelativeLayout clearButton;
	public Button okButton;
	public Button cancelButton;
	public boolean hasDrawn = false;

	public SignatureDialog2(Context context, SignatureListener listener) {
		super(context);
		this.listener = listener;
	}

	@Override
	public final void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// A fully transparent background drawable lets the layout's own shapes show in place of
		// the default dialog frame.
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		setContentView(R.layout.popup_signature);
		// 3 is SOFT_INPUT_STATE_ALWAYS_HIDDEN, which keeps the keyboard hidden while signing.
		getWindow().setSoftInputMode(3);

		okButton = findViewById(R.id.signOkBtn);
		cancelButton = findViewById(R.id.signCancelBtn);
		clearButton = findViewById(R.id.clearSignBtn);
		inkContainer = findViewById(R.id.inkLinLay);

		inkView = findViewById(R.id.inkView);
		inkView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public final boolean onTouch(View view, MotionEvent event) {
				// Drawing stays in InkView; any touch marks the signature as drawn.
				hasDrawn = true;
				return false;
			}
		});

		okButton.setOnClickListener(new SignOkClickListener());
		cancelButton.setOnClickListener(new SignCancelClickListener());
		clearButton.setOnClickListener(new ClearSignClickListener());

		// Dark mode only changes the ink container background; otherwise the layout's own
		// background stays.
		if (UILApplication.getInstance().isDarkMode) {
			inkContainer.setBackgroundColor(getContext().getResources().getColor(R.color.gray_background));
		}
	}

	public final class ClearSignClickListener implements View.OnClickListener {
		@Override
		public final void onClick(View view) {
			hasDrawn = false;
			inkView.clear();
		}
	}

	public final class SignCancelClickListener implements View.OnClickListener {
		@Override
		public final void onClick(View view) {
			dismiss();
		}
	}

	public final class SignOkClickListener implements View.OnClickListener {
		@Override
		public final void onClick(View view) {
			// The listener gets hasDrawn as false if the pad was not touched since the dialog
			// opened or since the last clear.
			listener.onSignatureDone(inkView, hasDrawn);
		}
	}

	public interface SignatureListener {
		void onSignatureDone(InkView view, boolean hasDrawn);
	}
}
