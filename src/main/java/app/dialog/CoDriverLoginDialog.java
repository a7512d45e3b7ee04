/*
 * Shows a login confirmation dialog for either the main driver or the co-driver, asking only for a
 * password while the user name is prefilled from the role passed in. onCreate inflates the layout,
 * fills and possibly locks the name field, applies dark or light colours from the application's
 * isDarkMode flag, and retitles the dialog when the login type matches the DOT string resource.
 * The two button handlers read the current field text at click time and forward it, with the
 * EditText views themselves, to the LoginListener given to the constructor. Neither click handler
 * dismisses the dialog itself.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.als.logistic.R;
import com.als.logistic.UILApplication;

public final class CoDriverLoginDialog extends Dialog {

	/**
	 * Compared against "main_driver" in onCreate; any other value, including an unexpected one,
	 * selects the co-driver name.
	 */
	public String loginRole;

	/**
	 * Receives every button click result; it is called without a null check, so it must be
	 * non-null before either button is pressed.
	 */
	public LoginListener listener;

	/**
	 * Compared with the DOT string resource in onCreate; a null value throws there.
	 */
	public String loginType;
	public String mainDriverName;
	public String coDriverName;
	public EditText userNameField;
	public EditText confirmPasswordField;
	public Button loginButton, cancelButton;
	public LinearLayout passLayout;
	public LinearLayout confirmPassLayout;
	public RelativeLayout layout;
	public TextView titleView;
	public TextView descriptionView;
	public View userUnderline;
	public View passUnderline;

	public CoDriverLoginDialog(Context context, String loginRole, String loginType, String mainDriverName, String coDriverName, LoginListener listener) {
		super(context);
		this.loginRole = loginRole;
		this.loginType = loginType;
		this.mainDriverName = mainDriverName;
		this.coDriverName = coDriverName;
		this.listener = listener;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
		setContentView(R.layout.include_login_codriver);
		// Full width but only as tall as the content, on the transparent background set above.
		getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		userNameField = (EditText) findViewById(R.id.coDriverUserNameText);
		confirmPasswordField = (EditText) findViewById(R.id.coDriverConfirmPassText);
		loginButton = (Button) findViewById(R.id.coDriverLoginBtn);
		cancelButton = (Button) findViewById(R.id.coDriverCancelBtn);
		ImageView userImage = (ImageView) findViewById(R.id.driverUserImg);
		ImageView passImage = (ImageView) findViewById(R.id.driverPassImg);
		titleView = (TextView) findViewById(R.id.driverTitleTV);
		descriptionView = (TextView) findViewById(R.id.driverDescTV);
		userUnderline = findViewById(R.id.userUnderLineView);
		passUnderline = findViewById(R.id.passUnderLineView);
		passLayout = (LinearLayout) findViewById(R.id.passLay);
		confirmPassLayout = (LinearLayout) findViewById(R.id.confirmPassLay);
		layout = (RelativeLayout) findViewById(R.id.loginCoDriverLay);
		// A null loginRole throws here. For example, role "co_driver" with coDriverName "Sam" puts
		// "Sam" in the field.
		if (loginRole.equals("main_driver")) {
			userNameField.setText(mainDriverName);
		} else {
			userNameField.setText(coDriverName);
		}
		// The trimmed length is checked, so a name of only spaces leaves the field editable, while
		// any real name is locked against editing.
		if (userNameField.getText().toString().trim().length() > 0) userNameField.setEnabled(false);

		// One colour shared by the description, the input text and both underlines so they match
		// the title in each theme.
		int textColor;
		if (UILApplication.getInstance().isDarkMode) {
			textColor = Color.WHITE;
			titleView.setTextColor(Color.WHITE);
		} else {
			textColor = Color.BLACK;
			titleView.setTextColor(Color.BLACK);
		}
		descriptionView.setTextColor(textColor);
		userNameField.setTextColor(textColor);
		confirmPasswordField.setTextColor(textColor);
		userUnderline.setBackgroundColor(textColor);
		passUnderline.setBackgroundColor(textColor);

		// INVISIBLE, not GONE, so the password row still takes its layout space while the
		// confirm-password row is shown.
		passLayout.setVisibility(View.INVISIBLE);
		confirmPassLayout.setVisibility(View.VISIBLE);
		descriptionView.setVisibility(View.VISIBLE);
		confirmPasswordField.requestFocus();
		// Default title; the DOT branch below replaces it with a resource string.
		titleView.setText("Confirm Login");
		cancelButton.setVisibility(View.VISIBLE);

		layout.setBackgroundResource(R.drawable.white_full_border);

		// In DOT mode the title, description and button label all come from resources; otherwise
		// only the button background changes and the default texts stay.
		if (loginType.equals(getContext().getResources().getString(R.string.DOT))) {
			titleView.setText(getContext().getResources().getString(R.string.confirm_password_title));
			descriptionView.setText(getContext().getResources().getString(R.string.confirm_password_to_exit_dot));
			loginButton.setText(getContext().getResources().getString(R.string.Confirm));
		} else {
			loginButton.setBackgroundResource(R.drawable.green_selector);
		}

		loginButton.setOnClickListener(new ConfirmButtonListener());
		cancelButton.setOnClickListener(new CancelButtonListener());

		// getCurrentFocus can return null, which would throw here; the empty catch ignores any
		// such failure so dialog setup still finishes.
		try {
			((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {
		}

	}

	/**
	 * Callback contract for the two buttons; onConfirm also receives the EditText views so the
	 * caller can work with them directly.
	 */
	public interface LoginListener {

		void onCancel();

		void onConfirm(String loginRole, String userNameString, String confirmPassString, EditText userNameField,
					   EditText confirmPasswordField);
	}

	public final class ConfirmButtonListener implements View.OnClickListener {

		@Override
		public final void onClick(View v) {
			// Reads both fields at click time, so the text passed is whatever the user typed,
			// untrimmed and possibly empty.
			listener.onConfirm(loginRole, userNameField.getText().toString(),
					confirmPasswordField.getText().toString(), userNameField, confirmPasswordField);
		}
	}

	public final class CancelButtonListener implements View.OnClickListener {

		@Override
		public final void onClick(View v) {
			// Hides the keyboard before the cancel callback; as in onCreate, a null focus or other
			// failure is ignored so onCancel still runs.
			try {
				((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			} catch (Exception e) {
			}
			listener.onCancel();
		}
	}
}
