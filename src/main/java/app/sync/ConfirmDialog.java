/*
 * Shows one two-button dialog at a time. showDialog first dismisses any still-showing dialog it
 * created earlier. It then builds a non-cancelable AlertDialog: the positive button passes the
 * caller's int to the ValueListener, and the negative button calls the OnNegativeListener.
 */
package app.sync;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

import java.util.Iterator;
import java.util.Vector;

public final class ConfirmDialog {
    public Context mContext;
    /**
     * Every created dialog is appended and never removed; on the next call only the ones still
     * showing are dismissed.
     */
    public Vector<AlertDialog> mDialogs = new Vector<>();

    public interface OnNegativeListener {
        void onNegative();
    }

    public interface ValueListener {
        void onPositive(int i);
    }

    public ConfirmDialog(Context context) {
        this.mContext = context;
    }

    public final void showDialog(String str, String str2, String str3, String str4, int i, ValueListener valueListener, OnNegativeListener onNegativeListener) {
        try {
            Iterator<AlertDialog> it = this.mDialogs.iterator();
            while (it.hasNext()) {
                Dialog alertDialog = it.next();
                if (alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(this.mContext);
            builder.setTitle(str);
            builder.setMessage(str2);
            // Back presses and outside touches do not close it, so one of the two buttons must.
            builder.setCancelable(false);
            builder.setPositiveButton(str3, new PositiveClickListener(valueListener, i));
            builder.setNegativeButton(str4, new NegativeClickListener(onNegativeListener, i));
            AlertDialog alertDialogCreate = builder.create();
            this.mDialogs.add(alertDialogCreate);
            alertDialogCreate.show();
        } catch (Exception e) {
            // Any failure while dismissing, building or showing is swallowed, and no dialog
            // appears.
            e.fillInStackTrace();
        }
    }
}
