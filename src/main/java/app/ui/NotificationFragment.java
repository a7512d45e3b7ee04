/*
 * Shows the driver's notification history and keeps it in step with the server. showHistory
 * rebuilds notifications from the local table, then updateNotifications refreshes the list and can
 * send a clear request or a fetch. A fetch reply goes to addNew, which puts unseen notifications
 * on top, runs NotificationUploader at once and opens them in a dialog. Single clears post an
 * uploader for later, while clearAll clears locally and then tells the server. The notifications
 * list is the adapter's only data, so every change to it must be followed by a refresh of the
 * view.
 */
package app.ui;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.als.logistic.R;
import com.als.logistic.TabAct;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import app.config.AppSettingsListener;
import app.config.AppUtils;
import app.config.CancelListener;
import app.cycle.DriverDataStore;
import app.dialog.NotificationDialog;
import app.driverlog.DriverLogDatabase;
import app.eld.util.EldUtils;
import app.model.NotificationLog;
import app.sync.AppSettings;
import app.sync.NotificationPermission;
import app.sync.ValidationHelper;
import model.Notification;

/**
 * The notification history (tab 4): the driver's notifications from tbl_notification_history and the fleet
 * server (GetNotificationLogNew); new ones are shown in the paged notification dialog. A row's clear button
 * or "Clear" (all) removes them here and on the server (ClearNotificationLogNew). When the app may not post
 * notifications, it offers the system's notification settings.
 */
public class NotificationFragment extends Fragment {
    public ArrayList<NotificationLog> notifications = new ArrayList<>();
    public DriverDataStore dataStore = new DriverDataStore(0);
    /**
     * The driver id as text; it is sent as DriverId and parsed to an int for the local table.
     */
    public String idText;
    public DriverLogDatabase listener;
    /**
     * True only while NotificationUploader runs synchronously in addNew or clearAll; the uploader
     * posted by clearNotification runs with it false.
     */
    public boolean suppressUpdate;
    public RecyclerView listView;
    public TextView noDataView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.noti_history_fragment, container, false);
        ((TextView) view.findViewById(R.id.EldTitleTV)).setText(R.string.notifications);
        view.findViewById(R.id.eldMenuLay).setOnClickListener(v -> TabAct.menuButton.performClick());
        TextView clearAll = view.findViewById(R.id.dateActionBarTV);
        clearAll.setText(R.string.clear);
        clearAll.setVisibility(View.VISIBLE);
        clearAll.setOnClickListener(v -> clearAll());
        noDataView = view.findViewById(R.id.noDataEldTV);
        listView = view.findViewById(R.id.notiHistoryRecyclerView);
        listView.setLayoutManager(new LinearLayoutManager(requireContext()));
        listView.setAdapter(new RowAdapter());
        idText = AppSettings.getDriverId(requireContext());
        listener = new DriverLogDatabase(requireContext());
        // The first display also fetches from the server; the permission prompt below is
        // independent of that request.
        showHistory(true);
        if (!NotificationPermission.areNotificationsEnabled2(requireContext())) {
            new AlertDialog.Builder(requireContext()).setMessage(R.string.notifications_off)
                    .setPositiveButton(R.string.settings, new AppSettingsListener(requireContext()))
                    .setNegativeButton(R.string.cancel, new CancelListener()).show();
        }
        return view;
    }

    /** Lists the notification history as it is now (each time the tab is shown); with reload, as updateNotifications. */
    public void showHistory(boolean reload) {
        notifications.clear();
        // The list is rebuilt entirely from the local table, so rows added in memory but not
        // stored would vanish here.
        JSONArray history = DriverDataStore.loadNotificationHistory(Integer.parseInt(idText), listener);
        for (int i = 0; i < history.length(); i++) notifications.add(NotificationLog.fromJson(history.optJSONObject(i)));
        updateNotifications(false, new ArrayList<>(), reload);
    }

    /**
     * Shows the list; with clear, tells the server the given notifications are cleared; with reload, fetches the
     * server's notifications and adds the new ones.
     */
    public void updateNotifications(boolean clear, ArrayList<Integer> ids, boolean reload) {
        listView.getAdapter().notifyDataSetChanged();
        noDataView.setVisibility(notifications.isEmpty() ? View.VISIBLE : View.GONE);
        if (clear && !ids.isEmpty()) {
            StringBuilder joined = new StringBuilder();
            // Ids are joined with commas and no spaces, e.g. 7, 12 and 30 become "7,12,30"; an
            // empty id list sends no request at all.
            for (Integer id : ids) joined.append(joined.length() == 0 ? "" : ",").append(id);
            post(EldUtils.clearNotificationLogNewUrl, "NotificationLogIds", joined.toString(), false);
        }
        if (reload) post(EldUtils.getNotificationLogNewUrl, null, null, true);
    }

    private void post(String url, String key, String value, boolean isFetch) {
        Map<String, String> params = new HashMap<>();
        params.put("DriverId", idText);
        if (key != null) params.put(key, value);
        // Each request carries DriverId plus at most one extra field; a null key sends DriverId
        // alone.
        TabAct.requestQueue.add(new StringRequest(Request.Method.POST, url, response -> {
            // A clear reply is ignored on success; only fetch replies are read. isAdded is checked
            // because the reply can arrive after the fragment left, when it has no activity or
            // resources.
            if (isFetch && isAdded()) addNew(response);
        }, error -> {
            if (isAdded()) AppUtils.showMessage(getResources().getColor(R.color.colorVoilation), listView,
                    ValidationHelper.parseErrorMessage(error.toString()));
        }) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        });
    }

    private void addNew(String response) {
        Set<Integer> known = new HashSet<>();
        for (NotificationLog log : notifications) known.add(log.notificationLogId);
        ArrayList<Notification> pages = new ArrayList<>();
        try {
            JSONArray data = new JSONObject(response).optJSONArray("Data");
            // Data is walked from last to first and each new entry is inserted at index 0, so
            // server order is kept on top: for Data A, B, C, all new, the list starts A, B, C
            // before the older rows. An empty Data array runs no iteration.
            for (int i = data == null ? 0 : data.length() - 1; i >= 0; i--) {
                NotificationLog log = NotificationLog.fromJson(data.getJSONObject(i));
                // Set.add is false for an id already listed or repeated in the response, so
                // duplicates are never added twice.
                if (known.add(log.notificationLogId)) {
                    notifications.add(0, log);
                    pages.add(0, new Notification("<b>" + log.title + "</b><br/>" + log.message));
                }
            }
        } catch (Exception e) {
            e.fillInStackTrace();
        }
        // With nothing new, the list is left as it was and no dialog opens.
        if (pages.isEmpty()) return;
        suppressUpdate = true;
        new NotificationUploader(this, 0).run();
        suppressUpdate = false;
        // Called with neither clear nor reload, so refreshing the view sends no further request.
        updateNotifications(false, new ArrayList<>(), false);
        new NotificationDialog(requireActivity(), pages).show();
    }

    /** Removes one notification; the history is saved and the server told afterwards. */
    public void clearNotification(int position) {
        // The position comes from the row's adapter position at click time, so it still points at
        // the right entry after earlier rows were removed.
        NotificationLog log = notifications.remove(position);
        new Handler(Looper.getMainLooper()).post(new NotificationUploader(this, log.notificationLogId));
    }

    public void clearAll() {
        ArrayList<Integer> ids = new ArrayList<>();
        // The ids are collected before the list is cleared; they are the only record of what to
        // tell the server.
        for (NotificationLog log : notifications) ids.add(log.notificationLogId);
        notifications.clear();
        suppressUpdate = true;
        new NotificationUploader(this, 0).run();
        suppressUpdate = false;
        // When the list was already empty, ids is empty and no clear request is sent.
        updateNotifications(true, ids, false);
    }

    private final class RowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the
            // inflated row.
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notification, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            NotificationLog log = notifications.get(position);
            ((TextView) holder.itemView.findViewById(R.id.notiTitleTV)).setText(log.title);
            ((TextView) holder.itemView.findViewById(R.id.notiMessageTV)).setText(log.message);
            ((TextView) holder.itemView.findViewById(R.id.notiDateTV)).setText(AppUtils.formatDateTime(AppUtils.convertToLocal(log.utcSendDate, null, requireContext()).toString()));
            holder.itemView.findViewById(R.id.notiClearBtn).setOnClickListener(v -> clearNotification(holder.getAdapterPosition()));
            // Tapping a row reopens only that notification, using the same bold title and
            // line-break format as addNew.
            holder.itemView.setOnClickListener(v -> {
                ArrayList<Notification> page = new ArrayList<>();
                page.add(new Notification("<b>" + log.title + "</b><br/>" + log.message));
                new NotificationDialog(requireActivity(), page).show();
            });
        }

        @Override
        public int getItemCount() {
            return notifications.size();
        }
    }
}
