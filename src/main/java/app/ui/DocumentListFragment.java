/*
 * Fetches a list of PDF documents from the fleet server, shows it, and opens a tapped document
 * from local storage, downloading it first when no saved copy exists. onCreateView reads the
 * per-list cache and posts the list request. selectRow looks for a saved copy by id and name and
 * otherwise calls openDocument, which downloads the bytes, writes the file, updates the cache and
 * hands the file to a PDF viewer through FileProvider. The downloading flag allows only one fetch
 * at a time.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.als.logistic.R;
import com.als.logistic.TabAct;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.config.AppUtils;
import app.eld.util.EldUtils;
import app.sync.AppSettings;
import app.sync.ValidationHelper;
import model.DocumentEntry;
import prefs.PrefsHelper;
import ui.adapters.HelpDocAdapter;

/**
 * A list of PDF documents on the fleet server, opened by tapping: the ELD help documents (argument "list" =
 * "help", GetEldHelpDoc) or the driver's PDF logs ("logs", GetListOfPdfCanadaLogs). A document is saved in
 * AppUtils.getLogDirectory as "<id>_<name>.pdf" and opened from there; a copy whose server date changed is fetched
 * again. cachedEntries holds the date of each saved copy.
 */
public class DocumentListFragment extends Fragment {
    /**
     * Replaced by each list reply and kept in server order, so row i of the ListView is
     * entries.get(i).
     */
    public List<DocumentEntry> entries = new ArrayList<>();
    /**
     * Loaded from the preference key "document_cache_" plus the list kind, so help and log caches
     * stay separate.
     */
    public List<DocumentEntry> cachedEntries = new ArrayList<>();
    /**
     * Names of everything in the log directory, read again after each list load and after each
     * saved download.
     */
    public List<String> fileNames = new ArrayList<>();
    public ValidationHelper helper = new ValidationHelper();
    public ListView listView;
    public TextView noDataView;
    /**
     * True from the start of a fetch until its reply or error arrives; taps on rows do nothing
     * while it is set.
     */
    public boolean downloading;
    private String list;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_document_list, container, false);
        // With no arguments, or no "list" key, the help list is shown. Any value other than "logs"
        // uses the help URLs.
        list = getArguments() != null ? getArguments().getString("list", "help") : "help";
        ((TextView) view.findViewById(R.id.EldTitleTV)).setText(list.equals("logs") ? R.string.download_logs : R.string.help_documents);
        view.findViewById(R.id.eldMenuLay).setOnClickListener(v -> getParentFragmentManager().popBackStack());
        noDataView = view.findViewById(R.id.noDataEldTV);
        listView = view.findViewById(R.id.documentListView);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setOnItemClickListener(new DocumentItemClickListener(this));
        // The cache is read before the list request, so it is ready when rows arrive.
        cachedEntries = readCache();
        loadList();
        return view;
    }

    public Context getHostContext() {
        return requireContext();
    }

    private void loadList() {
        Map<String, String> params = new HashMap<>();
        params.put("DriverId", AppSettings.getDriverId(requireContext()));
        // The driver id goes as a POST form parameter through the getParams override, and the
        // request joins the shared TabAct.requestQueue.
        TabAct.requestQueue.add(new StringRequest(Request.Method.POST, list.equals("logs") ? EldUtils.getListOfPdfCanadaLogsUrl : EldUtils.getEldHelpDocUrl, response -> {
            // The reply can arrive after the fragment has left its activity. Without this check,
            // requireContext and requireActivity below would throw.
            if (!isAdded()) return;
            try {
                JSONObject reply = new JSONObject(response);
                JSONArray data = reply.optJSONArray("Data");
                // A missing "Data" array yields an empty list. Id, Name and Date are required,
                // while Type defaults to "". If parsing fails partway, the entries read so far
                // remain.
                entries = new ArrayList<>();
                for (int i = 0; data != null && i < data.length(); i++) {
                    JSONObject doc = data.getJSONObject(i);
                    entries.add(new DocumentEntry(doc.getInt("Id"), doc.getString("Name"), doc.getString("Date"), doc.optString("Type")));
                }
            } catch (Exception e) {
                e.fillInStackTrace();
            }
            refreshFileNames();
            // With no rows the list has no adapter and shows the empty state alone.
            listView.setAdapter(entries.isEmpty() ? null : new HelpDocAdapter(requireActivity(), entries));
            noDataView.setVisibility(entries.isEmpty() ? View.VISIBLE : View.GONE);
        }, error -> {
            // An error is shown only while the fragment is still attached.
            if (isAdded()) AppUtils.showMessage(getResources().getColor(R.color.colorVoilation), listView,
                    ValidationHelper.parseErrorMessage(error.toString()));
        }) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        });
    }

    private void refreshFileNames() {
        fileNames = new ArrayList<>();
        String[] names = AppUtils.getLogDirectory(requireContext()).list();
        if (names != null) for (String name : names) fileNames.add(name);
    }

    private File fileOf(int id, String name) {
        // For id 7 and name "Guide" the file is "7_Guide.pdf", so the same id and name always map
        // to the same saved copy.
        return new File(AppUtils.getLogDirectory(requireContext()), id + "_" + name + ".pdf");
    }

    /** Marks the row and opens its document: from the saved copy, or fetched first. */
    public void selectRow(int index) {
        // The row is marked before the guards, so a tap during a download still highlights it.
        listView.setItemChecked(index, true);
        // A stale index beyond the entries, or a fetch already running, leaves the tap with no
        // further effect.
        if (index >= entries.size() || downloading) return;
        DocumentEntry entry = entries.get(index);
        File file = fileOf(entry.id, entry.name);
        // An existing file opens without any network request.
        if (file.exists()) view(file);
        else openDocument(entry.id, entry.type, entry.date, entry.name);
    }

    /** Fetches document id from the server (the list's URL, or DownloadPdfCanadaLog for logs), saves it and opens it. */
    public void openDocument(int fileId, String type, String date, String name) {
        downloading = true;
        // Only the id and the URI-encoded driver id go into the query; the document name is used
        // only for the local file.
        String url = (list.equals("logs") ? EldUtils.downloadPdfCanadaLogUrl : EldUtils.getEldHelpDocUrl) + "?Id=" + fileId + "&DriverId=" + Uri.encode(AppSettings.getDriverId(requireContext()));
        TabAct.requestQueue.add(new Request<byte[]>(Request.Method.GET, url, error -> {
            downloading = false;
            if (isAdded()) AppUtils.showMessage(getResources().getColor(R.color.colorVoilation), listView, ValidationHelper.parseErrorMessage(error.toString()));
        }) {
            @Override
            protected Response<byte[]> parseNetworkResponse(NetworkResponse response) {
                // The raw body bytes become the result, with no character decoding, and the cache
                // headers are parsed from the response.
                return Response.success(response.data, HttpHeaderParser.parseCacheHeaders(response));
            }

            @Override
            protected void deliverResponse(byte[] pdf) {
                // The flag is cleared on success here and on error above, so a finished fetch
                // never blocks later taps.
                downloading = false;
                if (!isAdded()) return;
                File file = fileOf(fileId, name);
                // try-with-resources closes the stream. If writing fails, the method returns
                // without updating the cache or opening anything.
                try (FileOutputStream out = new FileOutputStream(file)) {
                    out.write(pdf);
                } catch (Exception e) {
                    e.fillInStackTrace();
                    return;
                }
                saveCache(new DocumentEntry(fileId, name, date, type));
                refreshFileNames();
                view(file);
            }
        });
    }

    private void view(File file) {
        // The authority must equal the package name plus ".files", matching the FileProvider
        // declared for the app, or getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(requireContext(), requireContext().getPackageName() + ".files", file);
        // The read grant lets the receiving viewer open the content URI without storage access of
        // its own.
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/pdf").addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivity(intent);
        } catch (Exception e) {
            AppUtils.showMessage(getResources().getColor(R.color.colorVoilation), listView, getString(R.string.no_pdf_viewer));
        }
    }

    private List<DocumentEntry> readCache() {
        List<DocumentEntry> cache = new ArrayList<>();
        try {
            // A missing key gives "[]", so the first visit starts with an empty cache.
            JSONArray saved = new JSONArray(PrefsHelper.getPreferences(requireContext()).getString("document_cache_" + list, "[]"));
            for (int i = 0; i < saved.length(); i++) {
                JSONObject doc = saved.getJSONObject(i);
                cache.add(new DocumentEntry(doc.getInt("Id"), doc.getString("Name"), doc.getString("Date"), doc.optString("Type")));
                cache.get(i).name = cache.get(i).fileName;
            }
        } catch (Exception e) {
            e.fillInStackTrace();
        }
        return cache;
    }

    /** Records the date of a saved copy; the cache keeps the server list's order. */
    private void saveCache(DocumentEntry saved) {
        saved.name = saved.fileName;
        List<DocumentEntry> cache = new ArrayList<>();
        // The cache is rebuilt in server order: for each listed entry it takes the new record if
        // the ids match, otherwise the old cached one with that id. With entries 1, 2, 3, a cache
        // holding 3, and 1 just saved, the result is [1, 3]. Ids no longer listed by the server
        // drop out.
        for (DocumentEntry entry : entries) {
            DocumentEntry kept = entry.id == saved.id ? saved : null;
            for (DocumentEntry old : cachedEntries) if (kept == null && old.id == entry.id) kept = old;
            if (kept != null) cache.add(kept);
        }
        cachedEntries = cache;
        JSONArray json = new JSONArray();
        try {
            for (DocumentEntry entry : cache) {
                // A trailing ".pdf" is stripped from the name before it is stored.
                json.put(new JSONObject().put("Id", entry.id).put("Name", entry.name.replaceAll("\\.pdf$", "")).put("Date", entry.date).put("Type", entry.type));
            }
        } catch (Exception e) {
            e.fillInStackTrace();
        }
        SharedPreferences.Editor editor = PrefsHelper.getPreferences(requireContext()).edit();
        // apply writes the preferences asynchronously, while cachedEntries in memory is already
        // updated.
        editor.putString("document_cache_" + list, json.toString()).apply();
    }
}
