/*
 * Pushes a compound button's new check state into the owning fragment and reloads its list, unless
 * the shared static flag says to skip this one change.
 */
package app.ui;

import android.os.Parcelable;
import android.widget.CompoundButton;

public class CheckedChangeListener2 implements CompoundButton.OnCheckedChangeListener {

    private ParentFragment owner;

    public CheckedChangeListener2(ParentFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // while the flag is set, one change is skipped and the flag is cleared
        if (!ParentFragment.skipCheckedChange) {
            boolean isChecked = compoundButton.isChecked();
            owner.applyCheckedState(isChecked);
            // The list view's state is saved and restored around the reload so its position
            // survives the refresh.
            Parcelable onSaveInstanceState = owner.listView.onSaveInstanceState();
            owner.listView.onRestoreInstanceState(onSaveInstanceState);
            owner.reloadList(isChecked, true);
        }
        ParentFragment.skipCheckedChange = false;
    }
}
