/*
 * Shows truck and trailer defect checklists in a cancelable dialog sized just under the screen.
 * The argument bundle supplies both lists and their free-text notes. onCreateView reads them and
 * appends an "Others" row to the truck list. onViewCreated binds two-column grids whose adapters
 * share one click listener type. The last row of each list controls that list's free-text field,
 * and shared settings decide whether the trailer and truck sections appear at all. The listener
 * found in onAttach is held until onDetach.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.als.logistic.R;

import app.adapter.DefectAdapter;
import app.config.AppUtils;
import app.config.ClickDispatcher;
import app.driverlog.DriverLogDatabase;
import app.driverlog.DriverLogHelper;
import model.DefectItem;
import app.sync.AppSettings;
import app.sync.ValidationHelper;

import androidx.lifecycle.ListFragment;

import java.util.ArrayList;

public class DefectsDialogFragment extends androidx.fragment.app.DialogFragment {
    public TextView doneButton;
    /**
     * Raw lists holding DefectItem rows; onCreateView replaces them with the lists passed in the
     * arguments, so these empty defaults never reach the adapters.
     */
    public ArrayList truckDefects = new ArrayList();
    public ArrayList trailerDefects = new ArrayList();
    public TextView truckDefectText;
    public RecyclerView trailerRecycler;
    public RecyclerView truckRecycler;
    public EditText truckOtherEdit;
    public EditText trailerOtherEdit;
    public DefectAdapter truckAdapter;
    public DefectAdapter trailerAdapter;
    public ArrayList<DefectItem> defectItems = new ArrayList<>();
    public DefectsListener listener;
    public DriverLogDatabase defectLoader;
    public DriverLogHelper defectRepository;
    public String truckOtherText = "";
    public String trailerOtherText = "";
    public NestedScrollView defectsScroll;

    public ListFragment viewModel;
    public AppUtils appUtils ;
    /**
     * Tags handed to each DefectAdapter and echoed back in clicks, so one listener class can tell
     * the truck list (1) from the trailer list (2).
     */
    public int truckAdapterType = 1;
    public int trailerAdapterType = 2;
    public LinearLayout trailerLayout;


    /**
     * Prefers a parent fragment that implements DefectsListener, then the host context; if neither
     * does, listener stays null.
     */
    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        final androidx.fragment.app.Fragment parent = getParentFragment();
        if (parent instanceof DefectsListener) {
            this.listener = (DefectsListener) parent;
        } else if (context instanceof DefectsListener) {
            this.listener = (DefectsListener) context;
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        // The arguments must carry both lists; a missing TruckList leaves truckDefects null, and
        // the size check below would throw.
        truckDefects = (ArrayList) getArguments().getSerializable("TruckList");
        trailerDefects = (ArrayList) getArguments().getSerializable("TrailerList");
        truckOtherText = (String) getArguments().getSerializable("TruckOtherDefects");
        trailerOtherText = (String) getArguments().getSerializable("TrailerOtherDefects");


        // The free-text "Others" entry is appended to the truck list
        final DefectItem truckDefectItem = new DefectItem("64", "Others");
        // Appends the Others row only while the truck list holds fewer than 51 items; a 50-item
        // list gains it at index 50, making it the last row that onViewCreated and
        // DefectItemListener inspect.
        if (truckDefects.size() < 51) {
            truckDefects.add(truckDefectItem);
        }

        final View view = inflater.inflate(R.layout.dialog_defects_layout, container, false);
        return view;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        // A transparent window background lets the white bordered view set below act as the
        // dialog's only frame.
        requireDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        requireDialog().getWindow().setSoftInputMode(3);
        setCancelable(true);
        final Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setCancelable(true);
        }

        view.setBackgroundResource(R.drawable.white_full_border);


        this.truckDefectText = (TextView) view.findViewById(R.id.truckDefectTv);
        this.trailerRecycler = (RecyclerView) view.findViewById(R.id.trailerRv);
        this.truckRecycler = (RecyclerView) view.findViewById(R.id.truckRv);
        this.doneButton = (TextView) view.findViewById(R.id.tvDone);
        this.trailerLayout = (LinearLayout) view.findViewById(R.id.trailerLay);
        this.truckOtherEdit = (EditText) view.findViewById(R.id.truckOtherEdtTxt);
        this.trailerOtherEdit = (EditText) view.findViewById(R.id.trailerOtherEdtTxt);
        this.defectsScroll = (NestedScrollView) view.findViewById(R.id.defectsScrollView);

        final androidx.fragment.app.FragmentActivity activity = getActivity();
        this.defectLoader = new DriverLogDatabase(activity);
        this.defectRepository = new DriverLogHelper();
        this.viewModel = new ListFragment();

        this.appUtils = new AppUtils();

        this.truckRecycler.setLayoutManager(new GridLayoutManager(requireContext(), 2));
        this.trailerRecycler.setLayoutManager(new GridLayoutManager(requireContext(), 2));

        this.truckAdapter = new DefectAdapter(this.truckAdapterType, this.truckDefects, new DefectItemListener());
        this.trailerAdapter = new DefectAdapter(this.trailerAdapterType, this.trailerDefects, new DefectItemListener());

        this.truckRecycler.setAdapter(this.truckAdapter);
        this.trailerRecycler.setAdapter(this.trailerAdapter);
        // Each list must be non-empty here, since its last row is read directly; a checked last
        // row reopens with its free-text field visible.
        if (((DefectItem) this.trailerDefects.get(this.trailerDefects.size() - 1)).checked) {
            this.trailerOtherEdit.setVisibility(View.VISIBLE);
        }
        if (((DefectItem) this.truckDefects.get(this.truckDefects.size() - 1)).checked) {
            this.truckOtherEdit.setVisibility(View.VISIBLE);
        }

        this.truckOtherEdit.setText(this.truckOtherText);
        this.trailerOtherEdit.setText(this.trailerOtherText);

        // Trailer defects are only shown when a trailer is assigned
        String trailerNo = AppSettings.getTrailerNumber(getActivity());
        // A trailer number of "No Trailer" or only whitespace hides the whole trailer section.
        if (trailerNo.equals("No Trailer")||trailerNo.trim().isEmpty()){
            trailerLayout.setVisibility(View.GONE);
        }else {
            trailerLayout.setVisibility(View.VISIBLE);
        }

        // A trailer inspection hides the truck defect list
        String currentScreen = DriverLogHelper.getInspectionType(AppSettings.getDriverId(getActivity()), AppUtils.getCurrentDateTime(appUtils, getActivity()), viewModel, defectLoader, getActivity());
        // The truck list shows only when the static trailer-only flag is false and the inspection
        // type looked up for this driver and the current time is not "TrailerInspection".
        if (!ValidationHelper.trailerOnlyInspection && !currentScreen.equals("TrailerInspection")) {
            truckDefectText.setVisibility(View.VISIBLE);
            truckRecycler.setVisibility(View.VISIBLE);
        } else {
            // Sets the shared static flag, and nothing in this class clears it, so later openings
            // keep the truck list hidden even if the inspection type changes.
            ValidationHelper.trailerOnlyInspection = true;
            truckDefectText.setVisibility(View.GONE);
            truckRecycler.setVisibility(View.GONE);
        }
        doneButton.setOnClickListener(new ClickDispatcher(this,3));

    }

    @Override
    public void onStart() {
        super.onStart();
        final Dialog dialog = getDialog();
        if (dialog != null) {
            final DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            final float scale = this.getResources().getDisplayMetrics().density;
            // Leaves an 80 dp margin on each axis: on a 1080 px wide screen at density 2.75, 80 ×
            // 2.75 = 220, so the dialog is 860 px wide.
            final int dialogWidth = metrics.widthPixels - (int) (80.0f * scale);
            final int dialogHeight = metrics.heightPixels - (int) (80.0f * scale);
            dialog.getWindow().setLayout(dialogWidth, dialogHeight);
        }
    }

    /** A box of a list's last row ("Others") shows or hides that list's free-text field. */
    public final class DefectItemListener implements DefectAdapter.DefectClickListener {
        @Override
        public void onDefectClicked(int type, int position) {
            // Picks the list by the adapter tag. Only a click on the last row, the "Others" entry,
            // changes anything, and the field's visibility then follows that row's checked flag as
            // it stands when the adapter calls back.
            ArrayList list = type == truckAdapterType ? truckDefects : trailerDefects;
            if (position == list.size() - 1) {
                EditText other = type == truckAdapterType ? truckOtherEdit : trailerOtherEdit;
                other.setVisibility(((DefectItem) list.get(position)).checked ? View.VISIBLE : View.GONE);
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the attached parent so the dialog keeps no reference to it after detaching.
        this.listener = null;
    }

    /**
     * Implemented by the parent fragment or host activity to receive the chosen truck and trailer
     * defects, both free-text notes and a combined defect list.
     */
    public interface DefectsListener {
        void onDefectsSelected(final ArrayList<DefectItem> truckDefects, final ArrayList<DefectItem> trailerDefects, final String truckOtherDefect, final String trailerOtherDefect, ArrayList<DefectItem> defectList);

    }
}
