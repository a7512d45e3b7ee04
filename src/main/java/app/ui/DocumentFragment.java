/*
 * Manages the PDF logs stored on the device. refreshList fills the ItemList adapter either from
 * the log directory or from a row list passed by the swipe helper ReportListAdapter or by
 * ConfirmDialogClickListener, and records whether rows were dropped. Files are deleted only in
 * onPause: every .pdf in the directory whose File is no longer among the adapter's rows is
 * removed, so a row restored by Undo before leaving keeps its file.
 */
package app.ui;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.als.logistic.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.config.AppUtils;
import app.model.ListItem;
import ui.adapters.ItemList;

/**
 * The PDF logs saved on this device (AppUtils.getLogDirectory). A swipe removes one (Undo puts it back), "Clear"
 * removes all after a confirmation; the files of removed rows are deleted when the screen is left.
 */
public class DocumentFragment extends Fragment {
    /**
     * Set by refreshList whenever a change is reported, and cleared only after onPause has deleted
     * the removed files.
     */
    public boolean hasPendingChanges;
    public ItemList itemList;
    public RecyclerView documentList;
    public TextView noDataView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_documents, container, false);
        ((TextView) view.findViewById(R.id.EldTitleTV)).setText(R.string.documents);
        view.findViewById(R.id.eldMenuLay).setOnClickListener(v -> getParentFragmentManager().popBackStack());
        noDataView = view.findViewById(R.id.noDataEldTV);
        TextView clear = view.findViewById(R.id.dateActionBarTV);
        clear.setText(R.string.clear);
        clear.setVisibility(View.VISIBLE);
        clear.setOnClickListener(v -> new AlertDialog.Builder(requireContext()).setMessage(R.string.clear_documents)
                .setPositiveButton(R.string.ok, new ConfirmDialogClickListener(this))
                .setNegativeButton(R.string.cancel, null).show());
        documentList = view.findViewById(R.id.documentRecyclerView);
        documentList.setLayoutManager(new LinearLayoutManager(requireContext()));
        itemList = new ItemList(new ArrayList<>());
        documentList.setAdapter(itemList);
        new ItemTouchHelper(new ReportListAdapter(this, requireActivity())).attachToRecyclerView(documentList);
        // The first fill reads the disk and marks nothing as changed.
        refreshList(true, new ArrayList<>(), false);
        return view;
    }

    /** Shows the given rows, or the saved files when reload is set; changed marks rows as removed. */
    public void refreshList(boolean reload, ArrayList<ListItem> items, boolean changed) {
        if (reload) {
            // Only names ending in ".pdf" are taken. listFiles returns null when the directory
            // cannot be listed, and then no rows are added.
            File[] files = AppUtils.getLogDirectory(requireContext()).listFiles((dir, name) -> name.endsWith(".pdf"));
            // Files are appended to the list passed in, so a reload with a non-empty list shows
            // both.
            if (files != null) for (File file : files) items.add(new ListItem(file));
        }
        itemList.items = items;
        itemList.notifyDataSetChanged();
        // Once set, the flag stays set until onPause, so a later refresh without a change cannot
        // cancel a pending deletion.
        hasPendingChanges = hasPendingChanges || changed;
        noDataView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Without reported removals, nothing on disk is touched.
        if (!hasPendingChanges) return;
        List<File> kept = new ArrayList<>();
        for (ListItem item : itemList.items) kept.add(item.file);
        File[] files = AppUtils.getLogDirectory(requireContext()).listFiles((dir, name) -> name.endsWith(".pdf"));
        // contains relies on File.equals, which compares paths, so a row keeps its file only if
        // its path matches the one listFiles returns. Any .pdf absent from the rows, including one
        // written after the list was read, is deleted.
        if (files != null) for (File file : files) if (!kept.contains(file)) file.delete();
        hasPendingChanges = false;
    }
}
