package app.driverlog;

import androidx.fragment.app.q_2;

import app.sync.AppSettings;

import app.timelimit.rules.LimitRuleStandard;

import app.crashlytics.CrashlyticsBridge;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.config.AppUtils;

import x9.i_2;

import app.sync.ValidationHelper;

import app.eld.util.ComplianceUtil;

import app.eld.util.EldUtils;

import app.obd.ChargeRecord;

import app.obd.ContactInfo;

import app.obd.SessionSettings;

import app.obd.ViolationCase;

import app.timelimit.rules.ComplianceRuleChecker;

import app.timelimit.rules.AlternateComplianceRuleChecker;

import app.timelimit.rules.OffDutyRestChecker;

import app.timelimit.rules.LimitRuleSelector;

import limits.DistanceRule;

import limits.DurationRule;

import util.ListUtils;

import x9.b_2;

public final class DriverLogHelper {


    /**
     * Splits the newest log entry across calendar days when it ends on a later day than today, or
     * later in the day. The newest entry is closed at 23:59:59 on its start date, each following
     * day gets a midnight-to-23:59:59 entry, and the last day ends at the current local time. Any
     * failure is swallowed, which can leave logs_ partly modified.
     */
    public static void splitDailyLogs(JSONArray logs_,
                                      int gmtOffset,
                                      b_2 today,
                                      ValidationHelper helper, q_2 activity) {
        try {
            if (logs_.length() <= 0)
                return;

            JSONObject logObject = getLastObject(logs_);

            // Start / End DateTime
            String h1 = logObject.getString("StartDateTime");
            String h2 = logObject.getString("EndDateTime");

            b_2 oDateTimeEnd = AppUtils.parseDateTime(h2, false);
            // The day count between the entry's end and today. When it is 0 (same day), the time
            // comparison decides the result instead.
            int result = x9.h_2.o(oDateTimeEnd.A(), today.A()).b;

            if (result == 0) // same day
            {
                result = helper.compareTimes(h1, h2);
            }

            // If result less than 0 then into the future
            if (result < 0) {
                // A negative result counts entries that lie in the future, and that many entries
                // are dropped from the end. The day difference is then recomputed against an
                // adjusted clock only if the clock is not synced.
                int checkTimePeriods = Math.abs(result);
                for (int i = 0; i < checkTimePeriods; i++) {
                    logs_.remove(logs_.length() - 1);
                }
                logs_.toString();

                if (!AppUtils.isTimeSynced(activity)) {
                    b_2 updatedDateTime1 = AppUtils.adjustDateTime(AppUtils.now().toString(), new AppUtils(), activity);
                    today = updatedDateTime1;
                    result = x9.h_2.o(oDateTimeEnd.A(), updatedDateTime1.A()).b;
                }
            }

            // If result 0 --> same day
            if (result <= 0) {
                return;
            }

            // get odometer
            String odometer = AppSettings.getOdometer(activity);

            // Process the first day
            String firstDateTimeEnd = h1.substring(0, 10) + "T23:59:59";

            logObject.put("EndDateTime", firstDateTimeEnd);
            logObject.put("UTCEndDateTime", AppUtils.toUtc(gmtOffset, firstDateTimeEnd));
            String startDateTime = logObject.getString("StartDateTime");
            String endDateTime = firstDateTimeEnd;
            logObject.put("TotalHours", helper.getTotalHours(startDateTime, endDateTime));
            // The end odometer is stamped here only for a personal entry that spans exactly one
            // day boundary; longer spans take their odometer on the last new day instead.
            if (result == 1 && logObject.getBoolean("Personal")) {
                logObject.put("EndOdometerInKm", helper.toOdometer(odometer));
            }

            // Writes the trimmed entry back in place, so each new day built from the last entry
            // starts from it.
            logs_.put(logs_.length() - 1, logObject);
            int journal = 0;
            while (journal < result) {
                try {
                    // Day journal+1 after the original end. The last pass, journal == result-1,
                    // ends at the current local time instead of at 23:59:59.
                    y9.a_2 newObjectStartDate = oDateTimeEnd.w(journal + 1);
                    if (journal == result - 1) {
                        startDateTime = newObjectStartDate.toString().substring(0, 10) + "T00:00:00";
                        endDateTime = AppUtils.getLocalDateTimeString(new AppUtils(), activity);
                    } else {
                        startDateTime = newObjectStartDate.toString().substring(0, 10) + "T00:00:00";
                        endDateTime = newObjectStartDate.toString().substring(0, 10) + "T23:59:59";
                    }
                    String StartDateTimeUtc = AppUtils.toUtc(gmtOffset, startDateTime);
                    String EndDateTimeUtc = AppUtils.toUtc(gmtOffset, endDateTime);

                    JSONObject object = buildDriverLogFromLast(logs_, startDateTime, StartDateTimeUtc, endDateTime, EndDateTimeUtc, today, activity);

                    if (journal == result - 1) {
                        b_2 dt = AppUtils.parseDateTime(object.getString("StartDateTime"), false);
                        // If the new last day starts more than one day before today, the stored
                        // last odometer is used. Otherwise the current odometer is used, and the
                        // odometer state is set to "PU" for personal use or reset to "-1".
                        int d = helper.daysBetween(dt, today);
                        if (d > 1) {
                            object.put("StartOdometerInKm", AppSettings.getLastOdometer(activity));
                            object.put("EndOdometerInKm", AppSettings.getLastOdometer(activity));
                            object.put("Odometer", AppSettings.getLastOdometer(activity));
                        } else {
                            object.put("StartOdometerInKm", helper.toOdometer(odometer));
                            object.put("EndOdometerInKm", helper.toOdometer(odometer));
                            object.put("Odometer", helper.toOdometer(odometer));
                            if (object.getBoolean("Personal")) {
                                AppSettings.setOdometerState(activity, odometer, "PU");
                            } else {
                                AppSettings.setOdometerState(activity, "-1", "");
                            }
                        }
                    }
                    logs_.put(object);
                } catch (Exception e) {
                    e.fillInStackTrace();
                }
                journal++;
            }
        } catch (Exception exp) {
            exp.fillInStackTrace();
        }
    }


    /**
     * Scans entries from newest to oldest and returns "false" for a duplicate status, "future" if
     * an entry starts after now in UTC, and "true" otherwise. Status 1 counts as a duplicate only
     * when its personal flag also matches; status 4 is a duplicate of itself only when it is the
     * newest entry. Parse errors end the scan and return "true".
     */
    public static String checkStatusInsert(int status, JSONArray jsonArray, boolean PU) {
        b_2 currDate = AppUtils.now();

        try {
            int size = jsonArray.length();

            for (int i = size; --i >= 0; ) {
                JSONObject jsResult = (JSONObject) jsonArray.get(i);
                b_2 lastDate = AppUtils.parseDateTime(jsResult.getString("UTCStartDateTime"), false);
                int lastStatus = jsResult.getInt("DriverStatusId");
                boolean lastPU = jsResult.getBoolean("Personal");

                b_2 a = lastDate;
                b_2 b = currDate;
                i_2 s = new i_2(a, b);

                int diffMinutes = (int) s.k();

                // This applies only to the newest entry. For an older entry, only a future start
                // or a start in the same minute is examined.
                if (lastStatus == status && i == jsonArray.length() - 1) {
                    if (lastStatus == Integer.parseInt("1"))
                    {
                        if ((PU == lastPU))
                        {
                            return "false";
                        }
                        else if (diffMinutes < 0)
                        {
                            return "future";
                        }
                    }
                    else if (lastStatus == Integer.parseInt("4"))
                    {
                        if (diffMinutes < 0)
                        {
                            return "future";
                        }
                    }
                    else
                    {
                        return "false";
                    }

                } else if (diffMinutes < 0) {
                    return "future";
                } else if (diffMinutes == 0) {
                    // Check if past time if different than past driver status
                    if (lastStatus == status) {
                        if (lastStatus == Integer.parseInt("1")) {
                            if ((PU == lastPU))
                                return "false";
                        } else if (lastStatus == Integer.parseInt("4")) {
                            break;
                        } else {
                            return "false";
                        }
                    } else {
                        break;
                    }
                }
            }
        } catch (Exception exp) {
            exp.fillInStackTrace();
        }

        return "true";
    }


    /**
     * Only status 1 or 2 goes through the rule sets. Every other status, and any rule set other
     * than 3 or 4, returns the basic-rules result. A null log under rule set 3 or 4 returns the
     * shared result with end set to "Failed".
     */
    public static SessionSettings evaluateLog(int status, int selRuleSet, ViolationCase logs) {
        ContactInfo ci;
        ArrayList<ContactInfo> contacts = new ArrayList<>();
        int violationTime, i;
        boolean rc;

        CrashlyticsBridge bridge = new CrashlyticsBridge(12);

        // The companion shares its object with bridge.result, so later basic-rules calls on the
        // same bridge may see or overwrite these fields.
        if (status != 1 && status != 2) {
            return bridge.applyBasicRules(logs);
        }

        SessionSettings companion = (SessionSettings) bridge.result;

        if (selRuleSet == 3) {
            if (logs != null) {
                CrashlyticsBridge.addPrecedingEvent(logs);

                logs.isUrgent = true;

                if (logs.isLocked) {
                    ArrayList<ChargeRecord> timeOfDay = new ArrayList<>();
                    timeOfDay.addAll(logs.payments);
                    ComplianceUtil.sort(timeOfDay);

                    ChargeRecord timeOfDayLoc = new ChargeRecord();
                    // Requires logs.payments to be non-empty; an empty list throws here. The
                    // record is changed in place, so the loop below also changes the object held
                    // in logs.payments.
                    timeOfDayLoc = timeOfDay.get(0);
                    int timeOfDayMinutes = ((int) timeOfDayLoc.durationMillis);

                    ArrayList<DistanceRule> drivingRules = new ArrayList<>();
                    drivingRules.add(new AlternateComplianceRuleChecker(2));
                    drivingRules.add(new LimitRuleStandard());
                    drivingRules.add(new ComplianceRuleChecker(1));
                    drivingRules.add(new ComplianceRuleChecker(3));
                    drivingRules.add(new LimitRuleSelector(0));
                    drivingRules.add(new ComplianceRuleChecker(0));

                    rc = false;
                    // rc ends up holding only the result of the last rule in the list. A failure
                    // by any rule is detected through logs.notes, not through rc.
                    for (DistanceRule drivingRule : drivingRules) {
                        rc = drivingRule.checkDistance(logs);
                    }
                    if (logs.notes.isEmpty() == true)
                    { //All rules was OK
                        companion.driving = rc;
                    }
                    else
                    {
                        companion.driving = true;
                        rc = true;
                    }

                    if (rc == true)
                    {
                        // Re-runs every rule with the first charge record cut to 0, 60, 120 and so
                        // on, up to its length. The first step that produces notes records the
                        // previous step as the violation point, or -1 if it fails at step 0.
                        for(i = 0; i < timeOfDayMinutes; i += 60)
                        {
                            timeOfDayLoc.toLocation = timeOfDayLoc.fromLocation.z(i);
                            timeOfDayLoc.dropLocation = timeOfDayLoc.pickupLocation.z(i);
                            timeOfDayLoc.durationMillis = i;
                            timeOfDay.set(0, timeOfDayLoc);
                            logs.notes = "";

                            for (DistanceRule drivingRule : drivingRules) {
                                rc = drivingRule.checkDistance(logs);
                            }
                            if (logs.notes.isEmpty() == true)
                            { //All rules was OK
                                companion.driving = rc;
                                rc = false;
                            }
                            else
                            {
                                companion.driving = true;
                                violationTime = (i-60);

                                if (violationTime >= 0)
                                    companion.maximum = violationTime;
                                else
                                    companion.maximum = -1;
                                rc = true;
                                break;
                            }
                        }
                    }
                }
                else
                {
                    logs.isPaid = true;

                    ArrayList<DistanceRule> drivingRules = new ArrayList<>();
                    drivingRules.add(new AlternateComplianceRuleChecker(2));
                    drivingRules.add(new LimitRuleStandard());
                    drivingRules.add(new ComplianceRuleChecker(1));
                    drivingRules.add(new ComplianceRuleChecker(3));
                    drivingRules.add(new LimitRuleSelector(0));
                    drivingRules.add(new ComplianceRuleChecker(0));

                    rc = false;
                    // retries is reset before each rule so that every rule that reports retries
                    // adds exactly one contact with its own rank and summary.
                    for (DistanceRule drivingRule : drivingRules) {
                        logs.retries = 0;
                        rc = drivingRule.checkDistance(logs);
                        if (logs.retries > 0) {
                            ci = new ContactInfo();
                            ci.rank = logs.retries;
                            ci.note = logs.summary;
                            contacts.add(ci);
                        }
                    }
                    if (logs.notes.isEmpty() == true)
                    { //All rules was OK
                        companion.driving = rc;
                    }
                    else
                    {
                        companion.driving = true;
                        rc = true;
                    }
                }
                companion.discharging = logs.timeoutSeconds;
                companion.done = logs.totalDue;
                companion.failed = logs.principal;
                companion.broken = logs.discountAmount;
                companion.showing = logs.surcharge;
                companion.hidden = logs.subtotal;
                companion.starYear = logs.balance;
                companion.damping = logs.taxAmount;

                ListUtils.computeTotals(logs);

                companion.value = logs.latitude;
                companion.charging = logs.longitude;
                companion.indeterminate = logs.isVerified;

                // Remaining allowance is 234000 minus the computed longitude. For example, a
                // longitude of 232200 leaves 1800, which the first check below tests within a
                // margin of 120.
                double moved = 234000.0 - logs.longitude;

                // Each flag marks the remaining amount as near one of four thresholds (1800, 1200,
                // 600, 3600), each with a margin of 120. Any flag, or isEligible, adds contact 310
                // to the list.
                logs.isEscalated = ComplianceUtil.isNearLimit(moved, 1800, 120);
                logs.isWaived = ComplianceUtil.isNearLimit(moved, 1200, 120);
                logs.isSuspended = ComplianceUtil.isNearLimit(moved, 600, 120);
                logs.isMerged = ComplianceUtil.isNearLimit(moved, 3600, 120);

                if (logs.isEligible == true || logs.isEscalated == true || logs.isWaived == true || logs.isSuspended == true || logs.isMerged == true) {
                    ci = ComplianceUtil.createContact(logs, 310);
                    contacts.add(ci);
                }
                // The first collected contact supplies the rank. Every known contact whose rank
                // and note both match a collected one has its name and email joined with ";". A
                // known contact can be added more than once if it matches several collected
                // entries.
                if (contacts.size() > 0) {
                    ci = contacts.get(0);
                    companion.paid = ci.rank;
                    EldUtils eldUtils = EldUtils.getInstance();
                    ArrayList<ContactInfo> contactList = (ArrayList<ContactInfo>) eldUtils.getContactList(EldUtils.contactSource);
                    String name_con = "";
                    String email_con = "";
                    // Compare both lists and collect the fields of the matching contacts
                    for (ContactInfo contact : contactList) {
                        for (ContactInfo contactsCom : contacts) {
                            // Compare rank first
                            if (contactsCom.rank == contact.rank && contactsCom.note.equals(contact.note)) {
                                // This compares references, not contents. It works only because
                                // name_con starts as the "" literal; once a contact name has been
                                // assigned, it counts as non-empty even if that name is empty.
                                if (name_con != "") {
                                    StringBuilder sb1 = new StringBuilder();
                                    name_con = sb1.append(name_con).append(";").append(contact.name).toString();
                                } else {
                                    name_con = contact.name;
                                }

                                if (email_con != "") {
                                    StringBuilder sb1 = new StringBuilder();
                                    email_con = sb1.append(email_con).append(";").append(contact.email).toString();
                                } else {
                                    email_con = contact.email;
                                }
                            }
                        }
                    }

                    companion.start = name_con;
                    companion.end = email_con;
                } else {
                    companion.start = "";
                    companion.end = "";
                }

                // If every rule passed, names are resolved only when the verified flag is set, and
                // the result is also marked as driving. A violation always resolves names.
                if (rc == false) {
                    if (companion.indeterminate == true) {
                        companion.driving = true;
                        CrashlyticsBridge.resolveNames(logs, companion);
                    }
                }
                else {
                    CrashlyticsBridge.resolveNames(logs, companion);
                }
            }
            else
            {
                companion.end = "Failed";
            }

            return companion;
        } else if (selRuleSet == 4) {
            if (logs != null) {
                CrashlyticsBridge.addPrecedingEvent(logs);

                logs.isUrgent = false;

                if (logs.isLocked) {
                    ArrayList<ChargeRecord> timeOfDay = new ArrayList<>();
                    timeOfDay.addAll(logs.payments);
                    ComplianceUtil.sort(timeOfDay);

                    ChargeRecord timeOfDayLoc = new ChargeRecord();
                    timeOfDayLoc = timeOfDay.get(0);
                    int timeOfDayMinutes = ((int) timeOfDayLoc.durationMillis);

                    ArrayList<DurationRule> drivingRules = new ArrayList<>();
                    drivingRules.add(new AlternateComplianceRuleChecker(2));
                    drivingRules.add(new ComplianceRuleChecker(1));
                    drivingRules.add(new ComplianceRuleChecker(3));
                    drivingRules.add(new LimitRuleSelector(0));
                    drivingRules.add(new OffDutyRestChecker());

                    rc = false;
                    for (DurationRule drivingRule : drivingRules) {
                        rc = drivingRule.checkDuration(logs);
                    }
                    if (logs.notes.isEmpty() == true)
                    { //All rules was OK
                        companion.driving = rc;
                    }
                    else
                    {
                        companion.driving = true;
                        rc = true;
                    }

                    if (rc == true)
                    {
                        for(i = 0; i < timeOfDayMinutes; i += 60)
                        {
                            timeOfDayLoc.toLocation = timeOfDayLoc.fromLocation.z(i);
                            timeOfDayLoc.dropLocation = timeOfDayLoc.pickupLocation.z(i);
                            timeOfDayLoc.durationMillis = i;
                            timeOfDay.set(0, timeOfDayLoc);
                            logs.notes = "";

                            for (DurationRule drivingRule : drivingRules) {
                                rc = drivingRule.checkDuration(logs);
                            }
                            if (logs.notes.isEmpty() == true)
                            { //All rules was OK
                                companion.driving = rc;
                                rc = false;
                            }
                            else
                            {
                                companion.driving = true;
                                violationTime = (i-60);

                                if (violationTime >= 0)
                                    companion.maximum = violationTime;
                                else
                                    companion.maximum = -1;
                                rc = true;
                                break;
                            }
                        }
                    }
                }
                else
                {
                    logs.isPaid = true;

                    ArrayList<DurationRule> drivingRules = new ArrayList<>();
                    drivingRules.add(new AlternateComplianceRuleChecker(2));
                    drivingRules.add(new ComplianceRuleChecker(1));
                    drivingRules.add(new ComplianceRuleChecker(3));
                    drivingRules.add(new LimitRuleSelector(0));
                    drivingRules.add(new ComplianceRuleChecker(0));
                    drivingRules.add(new OffDutyRestChecker());

                    rc = false;
                    for (DurationRule drivingRule : drivingRules) {
                        logs.retries = 0;
                        rc = drivingRule.checkDuration(logs);
                        if (logs.retries > 0) {
                            ci = new ContactInfo();
                            ci.note = logs.summary;
                            ci.rank = logs.retries;
                            contacts.add(ci);
                        }
                    }
                    if (logs.notes.isEmpty() == true)
                    { //All rules was OK
                        companion.driving = rc;
                    }
                    else
                    {
                        companion.driving = true;
                        rc = true;
                    }
                }
                companion.discharging = logs.timeoutSeconds;
                companion.failed = logs.principal;
                companion.broken = logs.discountAmount;
                companion.showing = logs.surcharge;
                companion.hidden = logs.subtotal;
                companion.starYear = logs.balance;
                companion.damping = logs.taxAmount;

                ListUtils.computeTotals(logs);

                companion.value = logs.latitude;
                companion.charging = logs.longitude;
                companion.indeterminate = logs.isVerified;

                // The remaining allowance is measured from 288000 here, while rule set 3 uses
                // 234000. The indeterminate flag and the near-limit checks below both depend on
                // it.
                double moved = 288000.0 - companion.charging;

                String violationCodes = logs.violationCodes;
                // When allowance remains and the codes contain 412, the verified flag is cleared
                // for this result. The filtered list built in the loop is not written back, so
                // logs.violationCodes keeps 412.
                if (violationCodes != null && moved > 0.0 && violationCodes.contains("412")) {
                    String[] codes = logs.violationCodes.split(",");
                    String remaining = "";
                    for (int j = 0; j < codes.length; j++) {
                        if (!codes[j].equals("412")) {
                            remaining = new StringBuilder().append(remaining).append(codes[j]).append(",").toString();
                        }
                    }
                    companion.indeterminate = false;
                }

                logs.isEscalated = ComplianceUtil.isNearLimit(moved, 1800, 120);
                logs.isWaived = ComplianceUtil.isNearLimit(moved, 1200, 120);
                logs.isSuspended = ComplianceUtil.isNearLimit(moved, 600, 120);
                logs.isMerged = ComplianceUtil.isNearLimit(moved, 3600, 120);

                if (logs.isEligible == true || logs.isEscalated == true || logs.isWaived == true || logs.isSuspended == true || logs.isMerged == true) {
                    ci = ComplianceUtil.createContact(logs, 309);
                    contacts.add(ci);
                }
                if (contacts.size() > 0) {
                    ci = contacts.get(0);
                    companion.paid = ci.rank;
                    EldUtils eldUtils = EldUtils.getInstance();
                    ArrayList<ContactInfo> contactList = (ArrayList<ContactInfo>) eldUtils.getContactList(EldUtils.contactSource);

                    String name_con = "";
                    String email_con = "";
                    // Compare both lists and collect the fields of the matching contacts
                    for (ContactInfo contact : contactList) {
                        for (ContactInfo contactsCom : contacts) {
                            // Compare rank first
                            if (contactsCom.rank == contact.rank && contactsCom.note.equals(contact.note)) {
                                if (name_con != "") {
                                    StringBuilder sb1 = new StringBuilder();
                                    name_con = sb1.append(name_con).append(";").append(contact.name).toString();
                                } else {
                                    name_con = contact.name;
                                }

                                if (email_con != "") {
                                    StringBuilder sb1 = new StringBuilder();
                                    email_con = sb1.append(email_con).append(";").append(contact.email).toString();
                                } else {
                                    email_con = contact.email;
                                }
                            }
                        }
                    }

                    companion.start = name_con;
                    companion.end = email_con;
                } else {
                    companion.start = "";
                    companion.end = "";
                }

                if (rc == false) {
                    if (companion.indeterminate == true) {
                        companion.driving = true;

                        // Swap the 411 / 412 case when no values were recorded
                        if (logs.timeoutSeconds == 0.0
                                && bridge.applyBasicRules(logs).discharging == 0.0) {
                            String violationCaseNumber = logs.notes;
                            if (violationCaseNumber.contains("412"))
                                violationCaseNumber = "411";
                            else if (violationCaseNumber.contains("411"))
                                violationCaseNumber = "412";

                            logs.appendNote(violationCaseNumber);
                        }
                        // This replaces the companion built above with the bridge's shared result
                        // object, so the fields copied from the log earlier in this branch are not
                        // carried over unless they are the same object.
                        companion = (SessionSettings) bridge.result;
                        CrashlyticsBridge.resolveNames(logs, companion);
                    }
                }
                else
                {
                    CrashlyticsBridge.resolveNames(logs, companion);
                }
            }
            else
            {
                companion.end = "Failed";
            }

            // Runs for rule set 4 even when logs is null. The done and discharging values always
            // come from a fresh basic-rules pass, overwriting the values copied from the log
            // above.
            SessionSettings c2 = bridge.applyBasicRules(logs);
            companion.done = c2.done;
            companion.discharging = c2.discharging;

            return companion;
        }

        return bridge.applyBasicRules(logs);
    }


}
