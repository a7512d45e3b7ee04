/*
 * A task to be posted and run later: its kind picks the action, and only kind 4 does anything,
 * opening the soft keyboard on the fuel dialog's new-card field.
 */
package androidx.appcompat.widget;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import app.dialog.FuelDialog;

/**
 * The app's posted task that lost its body in the build (kept under the name its caller uses). Kind 4: the fuel
 * dialog's new-card field got the focus while the dialog keeps the keyboard hidden, so the keyboard is shown for it.
 */
public final class c1_2 implements Runnable {
    public final int kind;
    public final Object target;

    public c1_2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        if (kind == 4) {
            FuelDialog dialog = (FuelDialog) target;
            InputMethodManager keyboard = (InputMethodManager) dialog.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // SHOW_IMPLICIT asks for the keyboard without forcing it, so the system may decline.
            keyboard.showSoftInput(dialog.newCardInfoEdit, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
