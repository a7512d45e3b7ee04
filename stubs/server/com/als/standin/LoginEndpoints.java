package com.als.standin;

import org.json.JSONObject;

/** Stand-in endpoints of the login area: UserLogin (checks accounts) and Connection (reachability). */
final class LoginEndpoints {
    static void register(FleetServer server) {
        server.endpoints.put("Connection", request -> "true");
        server.endpoints.put("UserLogin", request -> {
            FleetServer.Account main = server.accounts.get(request.param("Username"));
            if (main == null || !main.password.equals(request.param("Password"))) {
                return FleetServer.reply(false, "Invalid user name or password", null);
            }
            String coName = request.param("CoDriverUsername");
            FleetServer.Account co = null;
            if (coName != null && !coName.isEmpty()) {
                co = server.accounts.get(coName);
                if (co == null || !co.password.equals(request.param("CoDriverPassword"))) {
                    return FleetServer.reply(false, "Invalid co-driver user name or password", null);
                }
            }
            String device = request.param("DeviceId");
            for (FleetServer.Account a : co == null ? new FleetServer.Account[]{main} : new FleetServer.Account[]{main, co}) {
                if ("true".equals(request.param("NeedToCheckPreviousLogin")) && a.loggedInDevice != null && !a.loggedInDevice.equals(device)) {
                    JSONObject data = new JSONObject().put("IsAlreadyLoggedIn", "true");
                    return FleetServer.reply(false, a.name + " is logged in on another device. Log in here anyway?", data);
                }
            }
            main.loggedInDevice = device;
            JSONObject data = driverJson(main);
            if (co != null) {
                co.loggedInDevice = device;
                data.put("CoDriver", driverJson(co));
            }
            return FleetServer.reply(true, "Login successful", data);
        });
    }

    static JSONObject driverJson(FleetServer.Account a) throws Exception {
        return new JSONObject().put("DriverId", a.id).put("DriverName", a.name).put("UserName", a.userName)
                .put("CompanyId", a.companyId).put("CarrierName", a.carrier).put("CarrierAddress", a.carrierAddress)
                .put("HomeTerminal", a.homeTerminal).put("DriverTimeZone", a.timeZone).put("OffsetHours", a.offsetHours)
                .put("CycleId", a.cycleId).put("IsLoggingAllowed", a.loggingAllowed).put("IsCertifyEnabled", a.certifyEnabled);
    }
}
