/*
 * Routes one View click to one of several screens, chosen by the integer mode given at
 * construction, and casts the stored target to the type that mode expects. Mode 0 forwards to a
 * tab activity. Mode 1 disables a menu layout and pops the back stack. Mode 2 opens the defects
 * picker with the report's current lists. Mode 3 collects the picker's checked items and reports
 * them to its listener. Mode 4 confirms an event list dialog, and any other mode answers a login
 * alert with false. If the target type does not match the mode, a ClassCastException is thrown at
 * click time.
 */
package app.config;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.als.logistic.TabAct;

import app.ble.BleUtils;
import app.dialog.DefectsDialogFragment;
import app.dialog.EventListDialog;
import app.dialog.LoginAlertDialog;
import app.ui.CtPatFragment;
import app.ui.ReportFragment;

import app.callback.BooleanCallback;

import model.DefectItem;

import java.util.ArrayList;
import java.util.List;

public final class ClickDispatcher implements View.OnClickListener {
    /**
     * Selects the branch in onClick. Values 0 to 4 have their own cases; every other value,
     * negatives included, falls to the login alert branch.
     */
    public final int mode;
    /**
     * Held under a shared supertype so one class can serve fragments, dialogs and an activity;
     * each case downcasts it to its own type.
     */
    public final View.OnCreateContextMenuListener target;

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                // Mode 0 requires a TabAct target.
                TabAct activity = (TabAct) target;
                activity.handleClick();
                return;
            case 1:
                CtPatFragment fragment = (CtPatFragment) target;
                // The layout is disabled before the pop, so it takes no further clicks while this
                // screen leaves.
                fragment.eldMenuLayout.setEnabled(false);
                fragment.getParentFragmentManager().popBackStack();
                return;
            case 2:
                ReportFragment reportFragment = (ReportFragment) target;
                ArrayList truckList = reportFragment.truckList;
                ArrayList trailerList = reportFragment.trailerList;
                String truckOtherDefects = reportFragment.truckOtherDefects;
                String trailerOtherDefects = reportFragment.trailerOtherDefects;
                // The four argument keys set below are the names the defects dialog must read
                // back; the lists go in as Serializable values.
                DefectsDialogFragment defectsDialog = new DefectsDialogFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("TruckList", truckList);
                bundle.putSerializable("TrailerList", trailerList);
                bundle.putSerializable("TruckOtherDefects", truckOtherDefects);
                bundle.putSerializable("TrailerOtherDefects", trailerOtherDefects);
                defectsDialog.setArguments(bundle);
                defectsDialog.show(reportFragment.getChildFragmentManager(), "DefectsDialog");
                return;
            case 3:
                DefectsDialogFragment defectsFragment = (DefectsDialogFragment) target;
                // defectItems is rebuilt on each confirm, so earlier selections do not pile up.
                // Truck items come first, then trailer items.
                defectsFragment.defectItems.clear();
                ArrayList checkedTruckDefects = new ArrayList();
                ArrayList checkedTrailerDefects = new ArrayList();
                for (int i = 0; i < defectsFragment.truckDefects.size(); i++) {
                    if (((DefectItem) defectsFragment.truckDefects.get(i)).checked) {
                        checkedTruckDefects.add((DefectItem) defectsFragment.truckDefects.get(i));
                        defectsFragment.defectItems.add((DefectItem) defectsFragment.truckDefects.get(i));
                    }
                }
                for (int i = 0; i < defectsFragment.trailerDefects.size(); i++) {
                    if (((DefectItem) defectsFragment.trailerDefects.get(i)).checked) {
                        checkedTrailerDefects.add((DefectItem) defectsFragment.trailerDefects.get(i));
                        defectsFragment.defectItems.add((DefectItem) defectsFragment.trailerDefects.get(i));
                    }
                }
                // Free text is kept only when the last entry of a list is checked, so the last
                // item acts as the "other" option. Example: with three truck defects and only the
                // third checked, truckOtherText becomes the trimmed edit text; otherwise it stays
                // empty. An empty list throws here, because index size() - 1 is -1.
                defectsFragment.truckOtherText = "";
                defectsFragment.trailerOtherText = "";
                List<DefectItem> truckDefects = defectsFragment.truckDefects;
                if (truckDefects.get(truckDefects.size() - 1).checked) {
                    defectsFragment.truckOtherText = BleUtils.getTrimmedText(defectsFragment.truckOtherEdit);
                }
                List<DefectItem> trailerDefects = defectsFragment.trailerDefects;
                if (trailerDefects.get(trailerDefects.size() - 1).checked) {
                    defectsFragment.trailerOtherText = BleUtils.getTrimmedText(defectsFragment.trailerOtherEdit);
                }
                DefectsDialogFragment.DefectsListener defectsListener = defectsFragment.listener;
                // The listener is optional. Without one, the selection is only stored on the
                // fragment and the dialog still closes.
                if (defectsListener != null) {
                    defectsListener.onDefectsSelected(checkedTruckDefects, checkedTrailerDefects, defectsFragment.truckOtherText, defectsFragment.trailerOtherText, defectsFragment.defectItems);
                }
                defectsFragment.dismiss();
                return;
            case 4:
                EventListDialog eventListDialog = (EventListDialog) this.target;
                TextView textView = EventListDialog.statusTextView;
                eventListDialog.confirm();
                eventListDialog.dismiss();
                return;
            default:
                LoginAlertDialog loginAlertDialog = (LoginAlertDialog) target;
                ((BooleanCallback) loginAlertDialog.callback).onResult(Boolean.FALSE);
                loginAlertDialog.dismiss();
                return;
        }
    }

    public ClickDispatcher(View.OnCreateContextMenuListener target, int mode) {
        this.mode = mode;
        this.target = target;
    }
}
