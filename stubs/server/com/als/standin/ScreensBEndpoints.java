package com.als.standin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in endpoints of the notifications, documents, DOT view and suggested-edit screens. They keep the fleet's
 * data a test puts in (notifications, documents, DOT events, suggested edits) and what the app posts, and answer
 * from it. An accepted suggested edit changes the driver's log (SyncEndpoints.driverLogs).
 */
public final class ScreensBEndpoints {
    private static final Map<FleetServer, ScreensBEndpoints> BY_SERVER = Collections.synchronizedMap(new WeakHashMap<>());

    /** A PDF the server holds: its id, name (no ".pdf"), date, type and content. */
    public static final class Document {
        public final int id;
        public final String name, date, type, content;

        public Document(int id, String name, String date, String type, String content) {
            this.id = id;
            this.name = name;
            this.date = date;
            this.type = type;
            this.content = content;
        }

        JSONObject json() throws Exception {
            return new JSONObject().put("Id", id).put("Name", name).put("Date", date).put("Type", type);
        }
    }

    /** Notifications per driver id (NotificationLogId, Title, Message, UTCSendDate ...). */
    public final Map<String, List<JSONObject>> notifications = new LinkedHashMap<>();
    public final List<Document> helpDocs = new ArrayList<>();
    /** PDF logs per driver id. */
    public final Map<String, List<Document>> pdfLogs = new LinkedHashMap<>();
    /** DOT events per driver id and day ("yyyy-MM-dd"): {"LoginLogout": [...], "Remarks": [...]}. */
    public final Map<String, JSONObject> dotEvents = new LinkedHashMap<>();
    /** Pending suggested edits per driver id, and the answers the app gave (SuggestedEditId → Status). */
    public final Map<String, List<JSONObject>> suggestions = new LinkedHashMap<>();
    public final Map<String, String> suggestionAnswers = new LinkedHashMap<>();

    public static ScreensBEndpoints of(FleetServer server) {
        return BY_SERVER.get(server);
    }

    static void register(FleetServer server) {
        ScreensBEndpoints data = new ScreensBEndpoints();
        BY_SERVER.put(server, data);
        Map<String, FleetServer.Endpoint> e = server.endpoints;
        e.put("GetNotificationLogNew", r -> FleetServer.reply(true, "", new JSONArray(data.notifications.getOrDefault(r.param("DriverId"), List.of()))));
        e.put("ClearNotificationLogNew", r -> {
            List<JSONObject> list = data.notifications.getOrDefault(r.param("DriverId"), new ArrayList<>());
            List<String> ids = List.of(r.param("NotificationLogIds").split(","));
            int before = list.size();
            list.removeIf(n -> ids.contains(n.optString("NotificationLogId")));
            return FleetServer.reply(true, (before - list.size()) + " notifications cleared", null);
        });
        e.put("GetEldHelpDoc", r -> r.param("Id") != null ? content(data.helpDocs, r.param("Id")) : list(data.helpDocs));
        e.put("GetListOfPdfCanadaLogs", r -> list(data.pdfLogs.getOrDefault(r.param("DriverId"), List.of())));
        e.put("DownloadPdfCanadaLog", r -> {
            List<Document> logs = data.pdfLogs.computeIfAbsent(r.param("DriverId"), k -> new ArrayList<>());
            if (r.param("Id") != null) return content(logs, r.param("Id"));
            Document rods = new Document(logs.size() + 1, "RODS " + r.param("FromDate") + " to " + r.param("ToDate"), r.param("ToDate"), "RODS",
                    "%PDF-1.4 RODS of driver " + r.param("DriverId") + " from " + r.param("FromDate") + " to " + r.param("ToDate"));
            logs.add(rods);
            return FleetServer.reply(true, rods.name + " generated", rods.json());
        });
        e.put("GenerateLink", r -> FleetServer.reply(true, "Link to the logs of " + r.param("FromDate") + " to " + r.param("ToDate")
                + ": https://fleet.example/logs/" + r.param("DriverId") + "/" + r.param("FromDate") + "_" + r.param("ToDate"), null));
        e.put("GetDriverLogDetail", r -> {
            JSONObject day = data.dotEvents.get(r.param("DriverId") + "/" + r.param("LogDate"));
            return FleetServer.reply(day != null, "", day != null ? day : new JSONObject().put("LoginLogout", new JSONArray()).put("Remarks", new JSONArray()));
        });
        e.put("GetSuggestedRecords", r -> FleetServer.reply(true, "", new JSONArray(data.suggestions.getOrDefault(r.param("DriverId"), List.of()))));
        e.put("ChangeStatusSuggestedEdit", r -> {
            List<JSONObject> list = data.suggestions.getOrDefault(r.param("DriverId"), new ArrayList<>());
            JSONObject answered = null;
            for (JSONObject s : list) if (s.optString("SuggestedEditId").equals(r.param("SuggestedEditId"))) answered = s;
            boolean found = list.remove(answered);
            if (found) data.suggestionAnswers.put(r.param("SuggestedEditId"), r.param("Status"));
            // An accepted suggestion's entries become the driver's log of their days.
            if (found && "Accepted".equals(r.param("Status"))) {
                SyncEndpoints.of(server).replaceEntries(r.param("DriverId"), answered.getJSONArray("DriverLogModel"), true);
            }
            return FleetServer.reply(found, found ? "Suggested edit " + r.param("Status") : "No such suggested edit", null);
        });
    }

    private static String list(List<Document> docs) throws Exception {
        JSONArray list = new JSONArray();
        for (Document doc : docs) list.put(doc.json());
        return FleetServer.reply(true, "", list);
    }

    private static String content(List<Document> docs, String id) {
        for (Document doc : docs) if (String.valueOf(doc.id).equals(id)) return doc.content;
        return FleetServer.reply(false, "No document " + id, null);
    }
}
