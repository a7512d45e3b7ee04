/*
 * Snackbar action handler that turns a semicolon-separated violation message into an HTML alert
 * with a red title and an Ok button, styled for dark or light mode, and then dismisses the
 * snackbar. The Ok button is an EnableFlagListener, so pressing it stores the acknowledgement in
 * settings. Any exception while building or showing the dialog is swallowed, and the snackbar is
 * dismissed either way.
 */
package app.config;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Html;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.als.logistic.R;
import com.als.logistic.UILApplication;
import com.google.android.material.snackbar.Snackbar;

public final class ViolationDialogListener implements View.OnClickListener {
    public final Context context;
    public final String message;
    public final Snackbar snackbar;

    public ViolationDialogListener(String message, FragmentActivity activity, Snackbar snackbar) {
        this.message = message;
        this.context = activity;
        this.snackbar = snackbar;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        // Each ";" becomes an HTML line break. For example, "A;B" shows A and B on separate lines.
        String html = this.message.replaceAll(";", "<br />");
        Context context = this.context;
        try {
            AlertDialog dialog = new AlertDialog.Builder(context, R.style.AlertDialogStyle).create();
            dialog.setTitle(Html.fromHtml("<font color='red'><b>Violation !!</b></font>"));
            dialog.setMessage(Html.fromHtml(html));
            // White button text in dark mode and a dark blue otherwise keeps the Ok label readable
            // on each background.
            String buttonColor = UILApplication.getInstance().isDarkMode ? "#ffffff" : "#1A3561";
            StringBuilder sb = new StringBuilder("<font color='");
            sb.append(buttonColor);
            sb.append("'><b>Ok</b></font>");
            dialog.setButton(Html.fromHtml(sb.toString()), new EnableFlagListener(context));
            if (context != null) {
                dialog.show();
                if (UILApplication.getInstance().isDarkMode) {
                    // In dark mode the window background is replaced after show, when the dialog's
                    // window is in use.
                    dialog.getWindow().setBackgroundDrawableResource(R.color.layout_color_dot);
                }
            }
        } catch (Exception e) {
            e.fillInStackTrace();
        }
        this.snackbar.dismiss();
    }
}
