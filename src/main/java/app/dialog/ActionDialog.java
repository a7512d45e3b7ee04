/*
 * Holds a login dialog's role, type and listener; the listener gets the entered name and password
 * through onLoginResult, along with both fields and whether the step was accepted.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.EditText;

/**
 * A driver's login step confirmed in an alert: the positive and negative buttons (ConfirmClickListener,
 * DenyClickListener) hand the entered name and password to the listener with true or false; an accepting
 * button (PermissionOrDismissListener) calls onConfirm and closes both dialogs.
 */
public class ActionDialog extends Dialog {
    public interface ActionListener {
        void onLoginResult(String userName, String password, String loginRole, String loginType, EditText userNameField, EditText passwordField, boolean accepted);

        void onConfirm();
    }

    public final ActionListener listener;
    public final String loginRole;
    public final String loginType;
    /**
     * The constructor does not set these fields, so they stay null until assigned, and they are
     * passed to the listener along with their texts.
     */
    public EditText userNameField;
    public EditText passwordField;

    public ActionDialog(Context context, String loginRole, String loginType, ActionListener listener) {
        super(context);
        this.loginRole = loginRole;
        this.loginType = loginType;
        this.listener = listener;
    }
}
