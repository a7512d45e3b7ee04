/*
 * Shows a driver's fueling history in a recycler view, reading it from the local database and
 * falling back to a server request when nothing is stored. onCreateView must run first because it
 * creates the database, request and view helpers that the other methods use. onResume reloads the
 * current driver's records and may start the request, whose success callback saves the returned
 * array, parses it and redraws. The Add button opens a fuel dialog, and saving there re-saves
 * preference info and reloads from the database.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.als.logistic.R;
import com.als.logistic.TabAct;
import com.als.logistic.UILApplication;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import app.dialog.FuelDialog;
import app.driverlog.DriverLogDatabase;
import app.driverlog.DriverLogHelper;
import app.eld.util.EldUtils;
import app.config.AppUtils;
import prefs.PrefsHelper;
import app.sync.AppSettings;
import app.sync.RequestSender;
import app.sync.ValidationHelper;
import ui.adapters.FuelHistoryAdapter;

public class FuelingHistoryFragment extends androidx.fragment.app.Fragment implements View.OnClickListener {

    private static final int DEFAULT_FLAG = 0;
    private View rootView;
    private RecyclerView recyclerView;
    private RequestSender apiClient;
    /**
     * Parsed fuel records; each load replaces the whole list, and updateList sorts it in place.
     */
    private ArrayList fuelingItems;
    private TextView noDataView, addButton;
    private String driverId = "";
    private RelativeLayout menuLayout;
    private DriverLogHelper store;
    private ValidationHelper utils;
    private DriverLogDatabase dbHelper;
    private RequestSender.ResultCallback responseListener = new RequestSender.ResultCallback() {
        @Override
        public final void onResponse(int responseCode, String response, String driverId) {
            try {
                JSONObject json = new JSONObject(response);
                if (json.getString("Status").equalsIgnoreCase("true")) {
                    JSONArray array = new JSONArray(json.getString("Data"));
                    DriverLogHelper.saveFuelingHistory(dbHelper, driverId, array);
                    fuelingItems = DriverLogHelper.parseFuelRecords(array);
                    updateList();
                }
            } catch (Exception e) {
                e.fillInStackTrace();
            }
        }
    };
    /**
     * Request errors are ignored, so after a failed fetch the empty-state text stays visible.
     */
    private RequestSender.ErrorCallback errorListener = new NoOpFuelingListener();

    @Override
    public void onResume() {
        super.onResume();
        driverId = AppSettings.getDriverId(getActivity());
        fuelingItems = DriverLogHelper.parseFuelRecords(DriverLogHelper.loadFuelingHistory(dbHelper, driverId));
        // The server is asked only when nothing is stored locally and a network is up, so a
        // non-empty local history is not refreshed here.
        if (fuelingItems.isEmpty() && AppUtils.isNetworkAvailable(requireActivity())) {
            String driverId = this.driverId;
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("DriverId", driverId);
            apiClient.sendRequest(1, EldUtils.getFuelHistoryDataUrl, hashMap, 272, 10000, driverId, responseListener, errorListener);
        }
        // This redraw uses local data right away; the response callback redraws again when server
        // data arrives.
        updateList();
    }

    void updateList() {
        try {
            if (fuelingItems.isEmpty()) {
                noDataView.setVisibility(View.VISIBLE);
            } else {
                noDataView.setVisibility(View.GONE);
            }
            // Timestamps are parsed with the device's default locale and no zone, newest first. A
            // new adapter is set on each call, and any exception, such as requireActivity after
            // the fragment detaches, is swallowed.
            Collections.sort(fuelingItems, new DateDescComparator(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault())));
            recyclerView.setAdapter(new FuelHistoryAdapter(requireActivity(), fuelingItems));
        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // The theme is set before inflation so the inflated views take the dark or light style.
        if (UILApplication.getInstance().isDarkMode) {
            getActivity().setTheme(R.style.DarkTheme);
        } else {
            getActivity().setTheme(R.style.LightTheme);
        }
        rootView = inflater.inflate(R.layout.noti_history_fragment, viewGroup, false);
        rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        View view = rootView;
        store = new DriverLogHelper();
        dbHelper = new DriverLogDatabase(requireActivity());
        utils = new ValidationHelper();
        apiClient = new RequestSender(getActivity());
        recyclerView = (RecyclerView) view.findViewById(R.id.notiHistoryRecyclerView);
        menuLayout = (RelativeLayout) view.findViewById(R.id.eldMenuLay);
        ((RelativeLayout) view.findViewById(R.id.rightMenuBtn)).setVisibility(View.GONE);
        noDataView = (TextView) view.findViewById(R.id.noDataEldTV);
        addButton = (TextView) view.findViewById(R.id.dateActionBarTV);
        // The action bar's date label is reused as a bold, underlined Add button.
        addButton.setText(Html.fromHtml("<b><u>Add</u></b>"));
        addButton.setVisibility(View.VISIBLE);
        addButton.setBackgroundResource(R.drawable.transparent);
        int iconSize = ValidationHelper.dpToPx(requireActivity(), 36);
        Drawable drawable = addButton.getResources().getDrawable(R.drawable.add_fueling);
        // setCompoundDrawables uses the drawable's own bounds, so they are set here to a 36 dp
        // square or the icon would not size correctly.
        drawable.setBounds(0, 0, iconSize, iconSize);
        addButton.setCompoundDrawables(drawable, null, null, null);
        ((TextView) view.findViewById(R.id.EldTitleTV)).setText(getResources().getString(R.string.FuelingHistory));
        menuLayout.setOnClickListener(this);
        addButton.setOnClickListener(this);
        return rootView;
    }

    @Override
    @SuppressLint({"NonConstantResourceId"})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dateActionBarTV:
                new FuelDialog(requireActivity(), new FuelingSavedListener()).show();
                return;
            case R.id.eldMenuLay:
                // Tapping the menu area just triggers the activity's static menu button.
                TabAct.menuButton.performClick();
                return;
            default:
                return;
        }
    }

    final class FuelingSavedListener implements FuelDialog.FuelingSaveListener {
        @Override
        public final void onFuelingSaved() {
            // The driver type decides whether the main or the co-driver fueling preference string
            // is re-saved; the list is then reloaded for the current driverId.
            if (AppSettings.getDriverType(getContext()).equals("main_driver")) {
                AppSettings.saveFuelingInfo(getActivity(), PrefsHelper.getPreferences(requireActivity()).getString("FuelingInfo", ""), false);
            } else {
                AppSettings.saveCoFuelingInfo(getActivity(), PrefsHelper.getPreferences(requireActivity()).getString("FuelingInfoCo", ""), false);
            }
            fuelingItems = DriverLogHelper.parseFuelRecords(DriverLogHelper.loadFuelingHistory(dbHelper, driverId));
            updateList();
        }
    }
}
