/*
 * Shows one checkbox per defect and writes each tick straight back into the shared DefectItem, so
 * the list itself holds the checked state; the listener is told afterwards with this adapter's
 * type and the row, so the dialog can react to the change.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.als.logistic.R;

import java.util.ArrayList;

import model.DefectItem;

/** The defects dialog's checklist (type 1 truck, 2 trailer): a box per issue; ticking it marks the defect. */
public final class DefectAdapter extends RecyclerView.Adapter<DefectAdapter.Holder> {
    /** Told after a box changes, with the list's type and the row. */
    public interface DefectClickListener {
        void onDefectClicked(int type, int position);
    }

    public final int type;
    public final ArrayList items;
    public final DefectClickListener listener;

    public DefectAdapter(int type, ArrayList items, DefectClickListener listener) {
        this.type = type;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_defect, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        DefectItem item = (DefectItem) items.get(position);
        // The old listener is removed before setChecked, because a recycled holder still carries
        // the previous row's listener, and setting the box would otherwise mark that row and
        // notify for it.
        holder.box.setOnCheckedChangeListener(null);
        holder.box.setText(item.name);
        holder.box.setChecked(item.checked);
        holder.box.setOnCheckedChangeListener((button, checked) -> {
            item.checked = checked;
            // The position is read when the box changes, not when it is bound, so it follows rows
            // that have moved since binding.
            listener.onDefectClicked(type, holder.getAdapterPosition());
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static final class Holder extends RecyclerView.ViewHolder {
        public final CheckBox box;

        Holder(View view) {
            super(view);
            box = view.findViewById(R.id.defectCheckBox);
        }
    }
}
