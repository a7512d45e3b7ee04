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
 * Stand-in endpoints of the duty-status screen and the HOS summary: the logging-rule, agriculture
 * exemption and off-duty deferral events (JSON arrays) and the driver's cycle change (form). The
 * server keeps what it is sent per endpoint and the cycle each driver is on; a driver it doesn't
 * know is refused. (Duty statuses themselves go to the sync area's UpdateOfflineDriverLog_Updated.)
 */
public final class DutyEndpoints {
    private static final Map<FleetServer, DutyEndpoints> BY_SERVER = Collections.synchronizedMap(new WeakHashMap<>());

    /** The events posted to each endpoint, in order. */
    public final Map<String, List<JSONObject>> events = Collections.synchronizedMap(new LinkedHashMap<>());

    public static DutyEndpoints of(FleetServer server) {
        return BY_SERVER.get(server);
    }

    static void register(FleetServer server) {
        DutyEndpoints data = new DutyEndpoints();
        BY_SERVER.put(server, data);
        for (String name : new String[]{"SaveDriverLoggingEvent", "AddAgricultureException", "SaveDefferalEvent"}) {
            server.endpoints.put(name, r -> {
                JSONArray posted = new JSONArray(r.body);
                for (int i = 0; i < posted.length(); i++) {
                    if (server.accountById(posted.getJSONObject(i).optString("DriverId")) == null) {
                        return FleetServer.reply(false, "Unknown driver", null);
                    }
                }
                for (int i = 0; i < posted.length(); i++) data.list(name).add(posted.getJSONObject(i));
                return FleetServer.reply(true, "Saved", null);
            });
        }
        server.endpoints.put("ChangeDriverCycle", r -> {
            FleetServer.Account account = server.accountById(r.param("DriverId"));
            if (account == null) return FleetServer.reply(false, "Unknown driver", null);
            account.cycleId = r.param("CycleId");
            data.list("ChangeDriverCycle").add(new JSONObject(r.form));
            return FleetServer.reply(true, "Cycle changed", null);
        });
    }

    public List<JSONObject> list(String endpoint) {
        return events.computeIfAbsent(endpoint, k -> Collections.synchronizedList(new ArrayList<>()));
    }
}
