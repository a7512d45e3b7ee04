/*
 * Dialog button handler that passes the stored fragment activity to its owner's performAction on
 * any click; the button index is not used.
 */
package app.config;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.fragment.app.FragmentActivity;

public final class ActivityActionListener implements DialogInterface.OnClickListener {
    public final Activity activity;
    public final AppUtils owner;

    public ActivityActionListener(AppUtils appUtils, FragmentActivity fragmentActivity) {
        this.owner = appUtils;
        this.activity = fragmentActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.owner.performAction(this.activity);
    }
}
