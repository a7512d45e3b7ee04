/*
 * Either shows the suggestion handed in the intent or first fetches one, then loads it into the
 * static DutyLog fields and adds LogPreviewFragment. The Accept and Reject buttons post the answer
 * with the stored SuggestedEditId and close the screen on any successful reply. Both requests go
 * through send, which posts form parameters on TabAct's queue and shows network errors on the
 * message view.
 */
package com.als.logistic;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.config.AppUtils;
import app.driverlog.DriverLogHelper;
import app.eld.util.EldUtils;
import app.sync.AppSettings;
import app.sync.ValidationHelper;
import app.ui.DutyLog;
import app.ui.LogPreviewFragment;

/**
 * Review of a log edit the office suggested (extras suggested_data, Date, IsSuggestedAutoCall): the suggested day
 * in the edited-log preview, accepted or rejected through ChangeStatusSuggestedEdit. Without suggested_data the
 * first pending suggestion is fetched (GetSuggestedRecords).
 */
public class SuggestedFragmentActivity extends AppCompatActivity {
    /** The co-driver key of the suggested log, when the suggestion concerns a team log. */
    public static String coDriverKey = "";

    /**
     * Stays empty until show reads a suggestion, so an answer sent before that carries an empty
     * id.
     */
    private String suggestedEditId = "";
    private TextView messageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggested);
        messageView = findViewById(R.id.suggestedMessageTV);
        findViewById(R.id.acceptSuggestedBtn).setOnClickListener(v -> answer("Accepted"));
        findViewById(R.id.rejectSuggestedBtn).setOnClickListener(v -> answer("Rejected"));
        String data = getIntent().getStringExtra("suggested_data");
        if (data != null && !data.isEmpty()) {
            show(data);
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("DriverId", AppSettings.getDriverId(this));
        // String.valueOf turns a missing Date extra into the text "null".
        params.put("Date", String.valueOf(getIntent().getStringExtra("Date")));
        send(EldUtils.getSuggestedRecordsUrl, params, response -> {
            JSONArray list = new JSONObject(response).optJSONArray("Data");
            // Only the first pending suggestion is shown. An empty or missing Data list gives the
            // no-suggestions text.
            if (list != null && list.length() > 0) show(list.getJSONObject(0).toString());
            else messageView.setText(R.string.no_suggested_edits);
        });
    }

    /** Shows one suggestion: {SuggestedEditId, Remarks, DriverLogModel: [log entries]}. */
    private void show(String data) {
        try {
            JSONObject suggestion = new JSONObject(data);
            suggestedEditId = suggestion.optString("SuggestedEditId");
            // getJSONArray throws when DriverLogModel is missing, and that lands in the catch
            // below.
            DutyLog.logEntries = suggestion.getJSONArray("DriverLogModel");
            DutyLog.logSummary = suggestion.optString("Remarks");
            // Cleared first so rows from an earlier suggestion do not stay in the list.
            DutyLog.editedLogs.clear();
            for (int i = 0; i < DutyLog.logEntries.length(); i++) {
                DutyLog.editedLogs.add(DriverLogHelper.parseLogDetail(DutyLog.logEntries.getJSONObject(i), null, null, false, false, 0));
            }
            messageView.setText(DutyLog.logSummary);
            // The answer buttons are shown only after the whole suggestion has parsed; on failure
            // they are not made visible.
            findViewById(R.id.suggestedButtons).setVisibility(View.VISIBLE);
            getSupportFragmentManager().beginTransaction().replace(R.id.suggestedContainer, new LogPreviewFragment()).commit();
        } catch (Exception e) {
            messageView.setText(R.string.no_suggested_edits);
        }
    }

    private void answer(String status) {
        Map<String, String> params = new HashMap<>();
        params.put("DriverId", AppSettings.getDriverId(this));
        params.put("SuggestedEditId", suggestedEditId);
        params.put("Status", status);
        params.put("CoDriverKey", coDriverKey);
        // Any successful reply closes the screen; its content is not read.
        send(EldUtils.changeStatusSuggestedEditUrl, params, response -> finish());
    }

    /**
     * Lets a reply handler throw checked JSON exceptions, which send then catches.
     */
    private interface Reply {
        void handle(String response) throws Exception;
    }

    private void send(String url, Map<String, String> params, Reply reply) {
        TabAct.requestQueue.add(new StringRequest(Request.Method.POST, url, response -> {
            try {
                reply.handle(response);
            } catch (Exception e) {
                // A handler exception stops here: nothing is shown and the screen stays as it is.
                e.fillInStackTrace();
            }
        }, error -> AppUtils.showMessage(getResources().getColor(R.color.colorVoilation), messageView,
                ValidationHelper.parseErrorMessage(error.toString()))) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        });
    }
}
