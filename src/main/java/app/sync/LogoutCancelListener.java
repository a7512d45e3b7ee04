/*
 * Built from the shipping-info dialog while it is attached, since requireContext throws otherwise;
 * it opens the driver log database and holds the helpers the logout checks read. A logout try
 * calls resetState first. It then calls either completeLogout, which runs SubmitClickListener's
 * onClick with the dialog's alertDialog and which 0, or showLogoutBlocked, which shows the ELD
 * alert in the violation colour.
 */
package app.sync;

import android.content.Context;
import android.view.View;

import com.als.logistic.R;

import app.config.AppUtils;
import app.dialog.ShippingInfoDialog;
import app.dialog.SubmitClickListener;
import app.driverlog.DriverLogDatabase;
import app.driverlog.DriverLogHelper;

/**
 * The logout checks' owner (LogoutConfirmListener's host) for the truck wizard's "logout driver": it holds what
 * the checks read, sends DriverLogout when they pass (SubmitClickListener) and shows why a logout is refused.
 */
public final class LogoutCancelListener {
    /** The anchor of the refusal messages. */
    public static View alertButton;
    /** Set while the records that wait for upload are being sent, before a new logout try. */
    public static boolean syncPending;

    public final ShippingInfoDialog form;
    public final Context context;
    public final DriverLogHelper driverLogHelper = new DriverLogHelper();
    public final DriverLogDatabase driverLogDatabase;
    public final ValidationHelper validationHelper = new ValidationHelper();
    public final AppUtils appUtils = new AppUtils();

    public LogoutCancelListener(ShippingInfoDialog form) {
        this.form = form;
        this.context = form.requireContext();
        this.driverLogDatabase = new DriverLogDatabase(context);
        // Static, so each new instance repoints it to its own dialog's logoutDriverText; messages
        // anchor to the newest dialog.
        alertButton = form.logoutDriverText;
    }

    /** A new logout try starts with no sync pending. */
    public void resetState() {
        // syncPending is static, so this reset is seen by every instance.
        syncPending = false;
    }

    /** Sends DriverLogout; its answer (request 4005) ends the session and opens the login screen. */
    public void completeLogout() {
        new SubmitClickListener(form).onClick(form.alertDialog, 0);
    }

    public void showLogoutBlocked() {
        AppUtils.showMessage(context.getResources().getColor(R.color.colorVoilation), alertButton,
                context.getResources().getString(R.string.logout_eld_alert));
    }
}
