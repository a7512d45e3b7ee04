/*
 * Turns a double tap on the driver log into an edit-mode toggle. If edit mode is already
 * requested, the tap leaves it. Otherwise SpeedMonitor's edit-permission level and the host's
 * canEdit and editDays decide whether edit mode starts or a no-permission message appears. The
 * shared clear-signature button is shown or hidden together with the host's editRequested flag.
 */
package app.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import app.config.AppUtils;
import sync.SpeedMonitor;
import org.joda.time.DateTime;

import com.als.logistic.R;

/**
 * Double tap gesture listener
 */
public final class DoubleTapListener extends GestureDetector.SimpleOnGestureListener {
    public final DriverLogFragment host;
    public final DateTime gestureHelper;

    public DoubleTapListener(DriverLogFragment host, DateTime gestureHelper) {
        this.host = host;
        this.gestureHelper = gestureHelper;
    }

    @Override
    public final boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public final boolean onDoubleTap(MotionEvent e) {
        if (this.host.editRequested) {
            this.host.editRequested = false;
            DriverLogFragment.clearSignatureButton.setVisibility(View.GONE);
        } else {
            int editPermission = SpeedMonitor.getEditPermission(this.gestureHelper, this.host.coDriverLogRepository);
            // Levels below 2 with canEdit set always consume the tap here. Edit mode starts only
            // for level 0 with editDays not -1, or level 1 with editDays exactly 1. For example,
            // level 1 with editDays 3 returns true with no change and no message.
            if (editPermission < 2 && this.host.canEdit) {
                if (editPermission == 0 && this.host.editDays != -1
                        || editPermission == 1 && this.host.editDays == 1) {
                    this.host.editRequested = true;
                    DriverLogFragment.clearSignatureButton.setVisibility(View.VISIBLE);
                }
                return true;
            }

            // Reached when the level is 2 or more, or canEdit is false. The message shows only for
            // levels 0 and 1, so level 2 and above stay silent.
            if (editPermission == 0 || editPermission == 1) {
                String permissionMsg = this.host.getString(R.string.no_edit_permission);
                AppUtils.showMessage(this.host.violationColor, DriverLogFragment.certifyButton, permissionMsg);
            }
        }
        return true;
    }
}
