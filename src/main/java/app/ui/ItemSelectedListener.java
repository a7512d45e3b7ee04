/*
 * Keeps the owner's selectedItem in step with the spinner: each selection copies the itemList
 * entry at that position, and clearing the selection leaves the last value in place.
 */
package app.ui;

import android.view.View;
import android.widget.AdapterView;

public final class ItemSelectedListener implements AdapterView.OnItemSelectedListener {
    public final ReportFragment owner;

    public ItemSelectedListener(ReportFragment reportFragment) {
        this.owner = reportFragment;
    }


    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int i, long id) {
        owner.selectedItem = owner.itemList.get(i);
        String selectedItem = owner.selectedItem;
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {
    }
}
