/*
 * Shows the shared in-memory OBD data log in a list in reverse order and rebuilds it every ten
 * seconds while the fragment is resumed. onResume replaces any running timer with a new one, and
 * its task posts refreshList to the UI thread; onPause cancels the timer. The clear button swaps
 * in an empty shared log, and the menu area pops the back stack.
 */
package app.ui;

import android.os.Bundle;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.als.logistic.R;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;

import app.config.AppUtils;
import app.cycle.DriverDataStore;
import ui.adapters.ObdAdapter;

public class ObdDataFragment extends Fragment implements View.OnClickListener {

    public View rootView;
    private ImageView clearButton;
    private RelativeLayout rightMenuLayout, menuLayout;
    private ImageView menuButton;
    private TextView titleView;
    private ListView listView;
    private RefreshTask refreshTask;
    private Timer refreshTimer;
    public DriverDataStore obdStore;
    /**
     * Used as both the first delay and the repeat period of the refresh timer, in milliseconds.
     */
    private long refreshIntervalMs = 10000;

    @Override
    public void onPause() {
        super.onPause();
        try {
            // The timer and task are cancelled and nulled together, because a cancelled Timer
            // cannot be scheduled again and onResume needs to start a new one.
            if (this.refreshTimer != null) {
                this.refreshTimer.cancel();
                this.refreshTask.cancel();
                this.refreshTimer = null;
                this.refreshTask = null;
            }
        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Any leftover timer is stopped first so that repeated resumes do not leave two timers
            // refreshing the list.
            if (this.refreshTimer != null) {
                this.refreshTimer.cancel();
                this.refreshTask.cancel();
                this.refreshTimer = null;
                this.refreshTask = null;
            }
        } catch (Exception e2) {
            e2.fillInStackTrace();
        }
        try {
            this.refreshTimer = new Timer();
            this.refreshTask = new RefreshTask();
            this.refreshTimer.schedule(this.refreshTask, this.refreshIntervalMs, this.refreshIntervalMs);
        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // If an earlier root view is still attached, it is removed from its parent before a newly
        // inflated view takes its place.
        if (this.rootView != null) {
            ViewGroup parent = (ViewGroup) this.rootView.getParent();
            if (parent != null) {
                parent.removeView(this.rootView);
            }
        }
        try {
            this.rootView = inflater.inflate(R.layout.fragment_wired_obd, viewGroup, false);
            this.rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } catch (InflateException e) {
            e.fillInStackTrace();
        }
        this.obdStore = new DriverDataStore(9);
        this.listView = (ListView) this.rootView.findViewById(R.id.obdDataListView);
        this.clearButton = (ImageView) this.rootView.findViewById(R.id.clearDataBtn);
        this.rightMenuLayout = (RelativeLayout) this.rootView.findViewById(R.id.rightMenuBtn);
        this.menuLayout = (RelativeLayout) this.rootView.findViewById(R.id.eldMenuLay);
        this.menuButton = (ImageView) this.rootView.findViewById(R.id.eldMenuBtn);
        this.titleView = (TextView) this.rootView.findViewById(R.id.EldTitleTV);
        this.rightMenuLayout.setVisibility(View.INVISIBLE);
        this.menuButton.setImageResource(R.drawable.back_white);
        this.titleView.setText(getResources().getString(R.string.wired_obd_details));
        this.clearButton.setOnClickListener(this);
        this.menuLayout.setOnClickListener(this);
        refreshList();
        return this.rootView;
    }

    public void refreshList() {
        try {
            // A new adapter is built from the reversed shared log on each refresh; any failure,
            // such as a detached fragment, is silently ignored.
            this.listView.setAdapter(new ObdAdapter(getActivity(), this.obdStore.reverseArray(AppUtils.obdDataLog)));
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.clearDataBtn:
                // The shared static log is replaced rather than emptied, so code still holding the
                // old array keeps its entries.
                AppUtils.obdDataLog = new JSONArray();
                refreshList();
                // A duration of 0 is Toast.LENGTH_SHORT.
                Toast.makeText(getActivity(), "Data is cleared in list but still saved in acme_obd_log.txt file inside storage.", 0).show();
                return;
            case R.id.eldMenuLay:
                getParentFragmentManager().popBackStack();
                return;
            default:
                return;
        }
    }

    class RefreshTask extends TimerTask {
        RefreshTask() {
        }

        public final void run() {
            try {
                // TimerTask runs on the timer's background thread, so the list update is posted to
                // the UI thread. If the fragment has detached, getActivity returns null and the
                // exception is caught.
                ObdDataFragment.this.getActivity().runOnUiThread(new Runnable() {
                    public final void run() {
                        ObdDataFragment.this.refreshList();
                    }
                });
            } catch (Exception e) {
                e.fillInStackTrace();
            }
        }
    }
}
