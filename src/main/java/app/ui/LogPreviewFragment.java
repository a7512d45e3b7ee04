/*
 * Builds the preview screen for edited duty logs. A web view renders the entries and summary held
 * in DutyLog's static fields, and a list below shows DutyLog.editedLogs. onCreateView detaches any
 * earlier rootView from its parent, inflates a new one and binds its views. It then passes a fresh
 * DutyLog, the list and the header layout to the inherited sharedState, listView and headerView. A
 * ListHeightUpdater2 posted one second later sizes the list from the header's height.
 */
package app.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import ui.adapters.LogAdapter2;
import app.sync.AppSettings;

import com.als.logistic.R;
import com.als.logistic.SuggestedFragmentActivity;
import com.als.logistic.UILApplication;

import org.json.JSONObject;

/**
 * Fragment for previewing edited logs
 */
public class LogPreviewFragment extends ListFragment2 {

    public DutyLog logController;
    public ListView logListView;
    public TextView statusTextView, startTimeTextView, endTimeTextView, durationTextView;
    public LinearLayout editedItemLayout;
    public WebView previewWebView;
    public View rootView;


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A rootView kept from an earlier call may still sit in its old container, so it is
        // removed from there before a new one is inflated.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null)
                parent.removeView(rootView);
        }

        // The theme is set on the activity before inflation, so attributes resolved while
        // inflating use the dark or light style.
        if (UILApplication.getInstance().isDarkMode) {
            getActivity().setTheme(R.style.DarkTheme);
        } else {
            getActivity().setTheme(R.style.LightTheme);
        }

        try {
            rootView = inflater.inflate(R.layout.webview_log_preview, container, false);
            rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } catch (InflateException e) {
            e.fillInStackTrace();
        }

        previewWebView = rootView.findViewById(R.id.previewLogWebView);
        logListView = rootView.findViewById(R.id.editLogListView);
        statusTextView = rootView.findViewById(R.id.statusEditedTxtView);
        startTimeTextView = rootView.findViewById(R.id.startTimeEditedTxtView);
        endTimeTextView = rootView.findViewById(R.id.endTimeEditedTxtView);
        durationTextView = rootView.findViewById(R.id.durationEditedTxtView);
        editedItemLayout = rootView.findViewById(R.id.editedItemMainLay);
        final LinearLayout editedLogLayout = rootView.findViewById(R.id.editedLogMainLay);

        statusTextView.setTextAppearance(getActivity(), R.style.edit_text_style_bold);
        startTimeTextView.setTextAppearance(getActivity(), R.style.edit_text_style_bold);
        endTimeTextView.setTextAppearance(getActivity(), R.style.edit_text_style_bold);
        durationTextView.setTextAppearance(getActivity(), R.style.edit_text_style_bold);

        logController = new DutyLog();
        // These inherited fields are filled only after the views are bound, so they point at the
        // views of this inflation.
        sharedState = logController;
        listView = logListView;
        headerView = editedItemLayout;


        AppSettings.initialize(getActivity());

        AppSettings.loadPreferences(getActivity());
        logController.utils.prepare(getActivity());
        // loadPreview reads the static DutyLog.logEntries and DutyLog.logSummary, so these must
        // already hold the log data when this view is created.
        logController.loadPreview(previewWebView, DutyLog.logEntries, DutyLog.logSummary, true, getActivity());


        // The adapter is attached only when there are edited logs. The co-driver key comes from
        // the first log entry and is left unchanged when CoDriverKey is absent or JSON null; any
        // error, such as an empty entry list, is caught.
        if (!DutyLog.editedLogs.isEmpty()) {
            final LogAdapter2 logAdapter = new LogAdapter2(getActivity(), DutyLog.editedLogs);
            logListView.setAdapter(logAdapter);

            try {
                JSONObject dutyObj = (JSONObject) DutyLog.logEntries.get(0);
                if (!dutyObj.isNull("CoDriverKey")) {
                    SuggestedFragmentActivity.coDriverKey = dutyObj.getString("CoDriverKey");
                }
            } catch (Exception e) {
                e.fillInStackTrace();
            }
        }

        // The delay gives layout time to measure the header before its height is read. It is
        // posted even when there are no edited logs.
        new Handler().postDelayed(new ListHeightUpdater2(this), 1000);
        return rootView;
    }

    /**
     * Clears the given bundle
     */
    @Override
    public final void onSaveInstanceState(Bundle outState) {
        outState.clear();
    }
}
