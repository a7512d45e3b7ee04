/*
 * Builds the DOT screen, then posts one request for the current log date and fills two lists from
 * the reply's Data object. onCreateView wires the views and sets logDate before it calls
 * loadEvents, whose request reads that value. The response handler turns each JSON array into
 * DotEvent rows through events, which marks where the day changes. The Others dialog calls back
 * into onOptionSelected, which builds its date range from the same logDate. Parse and network
 * errors appear as a message anchored on the scroll view.
 */
package app.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.als.logistic.R;
import com.als.logistic.TabAct;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;

import org.joda.time.LocalDate;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.config.AppUtils;
import app.config.TabSwitchListener;
import app.dialog.LoginController;
import app.dialog.OtherOptionsDialog;
import app.eld.util.EldUtils;
import app.sync.AppSettings;
import app.sync.ValidationHelper;
import model.DotEvent;
import ui.adapters.LoginLogoutAdapter;
import ui.adapters.RemarksAdapter;

/**
 * The DOT inspection view of today's log: the login/logout events and the remarks/annotations the fleet server
 * holds for the driver (GetDriverLogDetail, Type "DOT"), and the "Others" menu: view inspections, send log,
 * generate RODS, download logs. A long press on a list title scrolls to the top or the end.
 */
public class ScrollHost extends Fragment implements OtherOptionsDialog.OptionListener {
    public NestedScrollView canDotScrollView;
    public RecyclerView loginLogoutList, remarksList;
    public OtherOptionsDialog optionsDialog;
    /**
     * Current date text from AppUtils. The request and the Others date range both depend on it, so
     * it must be set before loadEvents or onOptionSelected runs.
     */
    public String logDate;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dot_view, container, false);
        ((TextView) view.findViewById(R.id.EldTitleTV)).setText(R.string.DOT);
        view.findViewById(R.id.eldMenuLay).setOnClickListener(v -> getParentFragmentManager().popBackStack());
        TextView others = view.findViewById(R.id.dateActionBarTV);
        others.setText(R.string.Others);
        others.setVisibility(View.VISIBLE);
        others.setOnClickListener(v -> {
            // A new dialog is built on every click. The field keeps the latest one because option
            // 0 passes it on to TabSwitchListener.
            optionsDialog = new OtherOptionsDialog(requireActivity(), this);
            optionsDialog.show();
        });
        canDotScrollView = view.findViewById(R.id.canDotScrollView);
        // The login/logout title gets the scroll-to-end listener and the remarks title gets the
        // scroll-to-top one; both receive this fragment.
        view.findViewById(R.id.loginLogoutTitleTV).setOnLongClickListener(new ScrollToEndLongClickListener(this));
        view.findViewById(R.id.remarksTitleTV).setOnLongClickListener(new ScrollToTopListener(this));
        loginLogoutList = view.findViewById(R.id.loginLogoutRecyclerView);
        remarksList = view.findViewById(R.id.remarksRecyclerView);
        loginLogoutList.setLayoutManager(new LinearLayoutManager(requireContext()));
        remarksList.setLayoutManager(new LinearLayoutManager(requireContext()));
        logDate = AppUtils.getCurrentDate(null, requireContext());
        ((TextView) view.findViewById(R.id.dotDateTV)).setText(logDate);
        loadEvents();
        return view;
    }

    private void loadEvents() {
        Map<String, String> params = new HashMap<>();
        params.put("DriverId", AppSettings.getDriverId(requireContext()));
        params.put("LogDate", logDate);
        params.put("Type", "DOT");
        // The request goes on the queue held statically by TabAct. The params map is captured here
        // and returned from getParams when Volley builds the form body.
        TabAct.requestQueue.add(new StringRequest(Request.Method.POST, EldUtils.getDriverLogDetailUrl, response -> {
            // The reply can arrive after the fragment is detached, when requireActivity and
            // getResources would throw, so it is dropped then.
            if (!isAdded()) return;
            try {
                // A reply without a Data object throws here and falls to the catch. A missing list
                // only gives an empty adapter, because events accepts null.
                JSONObject data = new JSONObject(response).getJSONObject("Data");
                loginLogoutList.setAdapter(new LoginLogoutAdapter(requireActivity(), events(data.optJSONArray("LoginLogout"))));
                remarksList.setAdapter(new RemarksAdapter(requireActivity(), events(data.optJSONArray("Remarks"))));
            } catch (Exception e) {
                Log.e("ScrollHost", "DOT log detail could not be read", e);
                AppUtils.showMessage(getResources().getColor(R.color.colorVoilation), canDotScrollView,
                        ValidationHelper.parseErrorMessage(e.toString()));
            }
        }, error -> {
            if (isAdded()) AppUtils.showMessage(getResources().getColor(R.color.colorVoilation), canDotScrollView,
                    ValidationHelper.parseErrorMessage(error.toString()));
        }) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        });
    }

    /** The events in order; the first of each day after the first day shows that day. */
    private static List<DotEvent> events(JSONArray json) {
        List<DotEvent> events = new ArrayList<>();
        String day = null;
        for (int i = 0; json != null && i < json.length(); i++) {
            DotEvent event = DotEvent.fromJson(json.optJSONObject(i));
            // The first ten characters of the time are taken as the day key; a shorter time text
            // gets an empty key.
            String eventDay = event.eventTime.length() >= 10 ? event.eventTime.substring(0, 10) : "";
            // The first event is never marked. For events whose day keys are A, A, B, B the marks
            // are false, false, true, false. A short time text after a dated one also counts as a
            // change.
            event.showDiff = day != null && !eventDay.equals(day);
            // Every event, marked or not, gets its own time copied into diffTime.
            event.diffTime = event.eventTime;
            day = eventDay;
            events.add(event);
        }
        return events;
    }

    @Override
    public void onOptionSelected(int position) {
        // Joda's parse throws if logDate is not in ISO year-month-day form. The range handed to
        // LoginController runs from seven days before the log date to the log date.
        LocalDate today = LocalDate.parse(logDate);
        // The controller is built for every option, although only positions 1 and 2 use it.
        LoginController controller = new LoginController(requireActivity(), AppSettings.getDriverId(requireContext()),
                today.minusDays(7).toString(), today.toString());
        switch (position) {
            case 0:
                getParentFragmentManager().popBackStack();
                new TabSwitchListener().onClick(optionsDialog, 0);
                break;
            case 1:
                controller.confirm(getString(R.string.Send_Log), EldUtils.generateLinkUrl);
                break;
            case 2:
                controller.confirm(getString(R.string.Generate_Rods), EldUtils.downloadPdfCanadaLogUrl);
                break;
            // Any position other than 0 to 2 opens the document list in its logs mode under the
            // tag download_logs.
            default:
                Bundle args = new Bundle();
                args.putString("list", "logs");
                DocumentListFragment logs = new DocumentListFragment();
                logs.setArguments(args);
                ((TabAct) requireActivity()).openScreen(logs, "download_logs");
        }
    }
}
