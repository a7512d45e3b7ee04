/*
 * Shows a message with cancel and continue buttons, centred at a width tied to the screen.
 * onCreate sets the text and attaches the two click handlers, then setupDialogSize resizes the
 * window once the content view is in place.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import app.callback.BooleanCallback;
import app.config.AppUtils;
import app.config.ClickDispatcher;
import app.sync.ValidationHelper;

import com.als.logistic.LoginActivity;
import com.als.logistic.R;

public final class LoginAlertDialog extends Dialog {

	public final AlertCallback callback;
	public TextView messageView;
	public String message;
	public Button cancelButton;
	public Button continueButton;
	public ValidationHelper dimensionHelper;

	public LoginAlertDialog(LoginActivity context, String message, BooleanCallback callback2) {
		super(context);
		this.callback = callback2;
		this.message = message;
	}

	public interface AlertCallback {
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.dialog_login_alert);

		this.dimensionHelper = new ValidationHelper();

		messageView = (TextView) findViewById(R.id.tv_message);
		cancelButton = (Button) findViewById(R.id.btnCancel);
		continueButton = (Button) findViewById(R.id.btnContinue);

		// The message comes straight from the constructor argument, so a null message shows empty
		// text.
		messageView.setText(message);

		cancelButton.setOnClickListener(new ActionClickListener(this, 2));
		continueButton.setOnClickListener(new ClickDispatcher(this, 5));
		setupDialogSize();
	}

	/**
	 * Computes the width and writes the window attributes; it needs setContentView to have run
	 * already, so onCreate calls it last.
	 */
	private void setupDialogSize() {
		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		// Starts from the current attributes so only width, height and gravity are changed below.
		params.copyFrom(getWindow().getAttributes());
		if (windowManager != null) {
			Display defaultDisplay = windowManager.getDefaultDisplay();
			defaultDisplay.getMetrics(metrics);
			int windowWidth = metrics.widthPixels;
			// The cast truncates, so a screen 1080 pixels wide gives a dialog 756 pixels wide.
			params.width = (int) (windowWidth * 0.7);
		} else {
			// Without a window service, fall back to fixed widths in dp
			if (AppUtils.isTablet(getContext())) {
				// Tablets get 680 dp, other devices 560 dp, turned into pixels for the current
				// screen density.
				params.width = ValidationHelper.dpToPx(getContext(), 680);
			} else {
				params.width = ValidationHelper.dpToPx(getContext(), 560);
			}
		}
		// Height always wraps the content, whichever width branch ran.
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		params.gravity = Gravity.CENTER;
		getWindow().setAttributes(params);
	}
}
