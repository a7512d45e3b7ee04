package com.als.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONObject;

/**
 * Stand-in for the fleet server (https://fleet.example and https://eld.fleet.example), which can't be had here.
 * An HTTPS server on this machine (address: system property standin.ip, port 443; the hosts file that surefire's
 * -Djdk.net.hosts.file names points both host names at it). It holds driver accounts and everything the app sends,
 * and answers each endpoint the app calls (keyed by the last path segment, e.g. "UserLogin") with the reply its code
 * reads: {"Status":"true"|"false","Message":...,"Data":...}. The endpoints of each area are registered by the
 * *Endpoints classes beside this one.
 */
public class FleetServer {
    /** One call as the app made it. */
    public static class Request {
        public String method;
        public String host;
        public String name;
        public Map<String, String> query = new HashMap<>();
        public Map<String, String> form = new HashMap<>();
        public String body = "";
        public String contentType = "";
        public byte[] raw = new byte[0];

        public String param(String key) {
            String value = form.get(key);
            return value != null ? value : query.get(key);
        }
    }

    /** Answers one endpoint: returns the whole reply body. */
    public interface Endpoint {
        String handle(Request request) throws Exception;
    }

    /** A driver account the server knows. */
    public static class Account {
        public String id, userName, password, name, companyId = "1", carrier = "ALS Transport", carrierAddress = "1 Depot Road",
                homeTerminal = "Main Terminal", timeZone = "Eastern Standard Time", offsetHours = "-5", cycleId = "4";
        /** The carrier's settings sent at login: the Canadian logging rule allowed, certifying (and swapping) the co-driver's driving. */
        public boolean loggingAllowed = true, certifyEnabled = true;
        /** The driver may edit the log (GetDriverStatusPermission: each duty status and the location). */
        public boolean editAllowed = true;
        /** The device the driver last logged in on (UserLogin's DeviceId). */
        public String loggedInDevice;

        public Account(String id, String userName, String password, String name) {
            this.id = id;
            this.userName = userName;
            this.password = password;
            this.name = name;
        }
    }

    public final Map<String, Account> accounts = new LinkedHashMap<>();
    public final Map<String, Endpoint> endpoints = new HashMap<>();
    public final List<Request> received = Collections.synchronizedList(new ArrayList<>());
    private HttpsServer server;

    /** The areas whose endpoints this server answers: com.als.standin.<Area>Endpoints.register(FleetServer). */
    static final String[] AREAS = {"Login", "Sync", "Ble", "ScreensA", "ScreensB", "DayLog", "Log", "Rules", "Duty", "Dashboard", "Shipping"};

    public FleetServer() {
        for (String area : AREAS) {
            try {
                Class.forName("com.als.standin." + area + "Endpoints").getDeclaredMethod("register", FleetServer.class).invoke(null, this);
            } catch (ClassNotFoundException e) {
                // that area has no endpoints (yet)
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public Account addAccount(String id, String userName, String password, String name) {
        Account account = new Account(id, userName, password, name);
        accounts.put(userName, account);
        return account;
    }

    public Account accountById(String id) {
        for (Account a : accounts.values()) if (a.id.equals(id)) return a;
        return null;
    }

    /** The calls received at an endpoint, oldest first. */
    public List<Request> calls(String name) {
        List<Request> out = new ArrayList<>();
        synchronized (received) {
            for (Request r : received) if (r.name.equals(name)) out.add(r);
        }
        return out;
    }

    public static String reply(boolean ok, String message, Object data) {
        JSONObject json = new JSONObject();
        try {
            json.put("Status", ok ? "true" : "false");
            json.put("Message", message);
            json.put("Data", data == null ? JSONObject.NULL : data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return json.toString();
    }

    public FleetServer start() throws Exception {
        char[] password = "changeit".toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("standin.keystore", "stubs/server/standin.p12"))) {
            keys.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, password);
        SSLContext tls = SSLContext.getInstance("TLS");  // the default provider; never "SunJSSE" under Robolectric
        tls.init(kmf.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress(System.getProperty("standin.ip", "127.0.0.1"), 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", this::serve);
        server.start();
        return this;
    }

    public void stop() {
        if (server != null) server.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        Request request = new Request();
        request.method = exchange.getRequestMethod();
        request.host = exchange.getRequestHeaders().getFirst("Host");
        String path = exchange.getRequestURI().getPath();
        request.name = path.substring(path.lastIndexOf('/') + 1);
        parseForm(exchange.getRequestURI().getRawQuery(), request.query);
        request.raw = exchange.getRequestBody().readAllBytes();
        request.body = new String(request.raw, StandardCharsets.UTF_8);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        request.contentType = type == null ? "" : type;
        if (request.contentType.startsWith("application/x-www-form-urlencoded")) parseForm(request.body, request.form);
        received.add(request);
        int status = 200;
        String body;
        Endpoint endpoint = endpoints.get(request.name);
        try {
            body = endpoint == null ? reply(false, "Unknown endpoint " + request.name, null) : endpoint.handle(request);
            if (endpoint == null) status = 404;
        } catch (Exception e) {
            status = 500;
            body = reply(false, String.valueOf(e), null);
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    private static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            String[] kv = pair.split("=", 2);
            into.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
    }
}
