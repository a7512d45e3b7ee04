/*
 * Opens a detail screen when an item in the owner's list is tapped. The item's text, its position,
 * the inspection type and the date go into one bundle shared by two new fragments. The inspection
 * type picks which fragment is added to the job container, and the transaction is pushed onto the
 * back stack under that type name.
 */
package app.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import androidx.fragment.app.FragmentManager;

import com.als.logistic.R;

public final class ItemClickListener implements AdapterView.OnItemClickListener {
    public final CtPatStore owner;

    public ItemClickListener(CtPatStore ctPatStore) {
        this.owner = ctPatStore;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
        Button button = CtPatStore.defaultButton;
        InspectionDetailFragment inspectionDetailFragment = new InspectionDetailFragment();
        CtPatFragment ctPatFragment = new CtPatFragment();
        Bundle bundle = new Bundle();
        try {
            // If the item lookup or its toString fails, selectedObj is left out of the bundle and
            // the screen still opens.
            bundle.putString("selectedObj", owner.items.get(i).toString());
        } catch (Exception e) {
            e.fillInStackTrace();
        }
        bundle.putInt("position", i);
        bundle.putString("inspectionType", owner.inspectionType);
        bundle.putString("date", owner.date);
        inspectionDetailFragment.setArguments(bundle);
        ctPatFragment.setArguments(bundle);
        FragmentManager fragmentManager = owner.getActivity().getSupportFragmentManager();
        androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
        // pti and pti_dot open the inspection detail, and any other type opens the CtPatFragment.
        if (owner.inspectionType.equals("pti") || owner.inspectionType.equals("pti_dot")) {
            transaction.add(R.id.job_fragment, inspectionDetailFragment, null);
        } else {
            transaction.add(R.id.job_fragment, ctPatFragment, null);
        }
        transaction.addToBackStack(owner.inspectionType);
        transaction.commit();
    }
}
