/*
 * Checks a deferral case by summing its sorted duty records over one or two calendar days,
 * comparing the totals against fixed limits, noting each breach on the case and returning whether
 * any was found. Limits and warning thresholds are read from Settings2 once, when the class loads,
 * with numeric defaults when a key is missing. checkDistance and checkDuration both skip northern
 * Canada cases and cases without a deferral; otherwise they call applyDeferralRules. That method
 * overwrites the case's notify2ndDue and notify3rdDue flags as it goes and may call
 * ComplianceUtil.notifyRemaining from several of its blocks.
 */
package app.timelimit.rules;

import org.joda.time.DateTime;
import app.ble.BleUtils;
import app.rules.DistanceRule;
import app.rules.DurationRule;
import java.util.ArrayList;
import app.obd.ChargeRecord;
import app.obd.ViolationCase;
import support.ListUtils;
import app.eld.util.ComplianceUtil;
import app.eld.util.EldUtils;
import app.eld.util.Settings2;

public final class CanadaDeferralChecker implements DistanceRule, DurationRule {
    /**
     * Read as minutes: every use multiplies it by 60, so the default 10 gives a 600 s window for
     * isWithinWarning.
     */
    public static final double rulesApiHitInterval;
    public static final int drivingViolationType;
    public static final int offDutyViolationType;
    public static final int onDutyViolationType;
    public static final int restPeriodViolationType;
    /**
     * Minutes left at which the second warning applies; the default 30 becomes 1800 s where used.
     */
    public static final int secondNotificationLeftMinutes;
    /**
     * Boolean.parseBoolean returns false for null, so a missing key turns this warning off.
     */
    public static final boolean enable2ndNotification = Boolean.parseBoolean(Settings2.getInstance().getValue("Enable2ndNotification"));
    public static final boolean enable3rdNotification = Boolean.parseBoolean(Settings2.getInstance().getValue("Enable3rdNotification"));
    public static final int thirdNotificationLeftMinutes = Integer.parseInt(Settings2.getInstance().getValue("3rdNotificationOnLeftTime") != null ? Settings2.getInstance().getValue("3rdNotificationOnLeftTime") : "20");
    public static final int shiftViolationType = Integer.parseInt(Settings2.getInstance().getValue("Canada.Deferral.Shift.ViolationType") != null ? Settings2.getInstance().getValue("Canada.Deferral.Shift.ViolationType") : "237");

    static {
        // Each value is read once at class initialization; a non-numeric setting makes parseInt or
        // parseDouble throw, and the class fails to load.
        String string = "30";
        secondNotificationLeftMinutes = Integer.parseInt(Settings2.getInstance().getValue("2ndNotificationOnLeftTime") != null ? Settings2.getInstance().getValue("2ndNotificationOnLeftTime") : string);
        String string2 = "10";
        rulesApiHitInterval = Double.parseDouble(Settings2.getInstance().getValue("RulesAPIHitInterval") != null ? Settings2.getInstance().getValue("RulesAPIHitInterval") : string2);
        onDutyViolationType = Integer.parseInt(Settings2.getInstance().getValue("Canada.Deferral.OnDuty.ViolationType") != null ? Settings2.getInstance().getValue("Canada.Deferral.OnDuty.ViolationType") : "234");
        drivingViolationType = Integer.parseInt(Settings2.getInstance().getValue("Canada.Deferral.Driving.ViolationType") != null ? Settings2.getInstance().getValue("Canada.Deferral.Driving.ViolationType") : "235");
        offDutyViolationType = Integer.parseInt(Settings2.getInstance().getValue("Canada.Deferral.OffDuty.ViolationType") != null ? Settings2.getInstance().getValue("Canada.Deferral.OffDuty.ViolationType") : "236");
        restPeriodViolationType = Integer.parseInt(Settings2.getInstance().getValue("Canada.Deferral.RestPeriod.ViolationType") != null ? Settings2.getInstance().getValue("Canada.Deferral.RestPeriod.ViolationType") : "238");
    }

    /**
     * Returns false at once for an empty record list; otherwise returns true if any limit is
     * broken, appending each broken type to the case's note.
     */
    public static boolean applyDeferralRules(ViolationCase violationCase) {
        ArrayList records = new ArrayList<>();
        // violationCase.records must not be null, since ArrayList.addAll throws
        // NullPointerException on a null argument.
        records.addAll(violationCase.records);
        // The four status codes come from the case, so records are classified by comparing their
        // status to these values, not to constants.
        int stage = violationCase.offDutyStatus;
        int version = violationCase.sleeperStatus;
        int priority = violationCase.drivingStatus;
        int sequence = violationCase.onDutyStatus;
        ArrayList violationTypes = new ArrayList<>();
        if (records.size() > 0) {
            ComplianceUtil.sortRecords(records);
            int reminderCount = violationCase.deferralCount;
            ChargeRecord first = (ChargeRecord) records.get(0);
            DateTime startDate;
            DateTime endDate;
            double deferredSeconds;
            // With deferral count 2 the window spans two days. A first record ending on day D
            // gives midnight of D-1 to midnight of D+1, and deferredSeconds is the deferrable time
            // plus 28800 s (8 h); for example, 3600 s deferrable gives 32400 s.
            if (reminderCount == 2) {
                startDate = first.endDateTime.minusDays(1).withTimeAtStartOfDay();
                endDate = ((ChargeRecord) records.get(0)).endDateTime.plusDays(1).withTimeAtStartOfDay();
                deferredSeconds = EldUtils.calculateCycleRemaining(violationCase).deferrableSeconds + 28800.0;
            } else {
                // Any other count evaluates only the day of the first record's end; the per-record
                // rest-period check never runs, since it requires count 2.
                startDate = first.endDateTime.withTimeAtStartOfDay();
                endDate = ((ChargeRecord) records.get(0)).endDateTime.plusDays(1).withTimeAtStartOfDay();
                deferredSeconds = 0.0;
            }
            System.out.println("StartDate: " + startDate);
            System.out.println("EndDate: " + endDate);
            // Keep only the records inside the evaluated day range
            ArrayList dayRecords = new ArrayList<>();
            for (ChargeRecord record : (ArrayList<ChargeRecord>) records) {
                // Both ends must lie inside the window, so a record crossing either midnight
                // boundary is left out of every total.
                if (record.startDateTime.compareTo(startDate) >= 0 && record.endDateTime.compareTo(endDate) <= 0) {
                    dayRecords.add(record);
                }
            }
            ArrayList sortedRecords = ListUtils.copyRecords(dayRecords);
            ComplianceUtil.sortRecords(sortedRecords);
            int deferralUsed = 0;
            double onDuty = 0.0;
            double driving = 0.0;
            double offDuty = 0.0;
            double longOffDuty = 0.0;
            boolean violated = false;
            for (ChargeRecord record : (ArrayList<ChargeRecord>) sortedRecords) {
                System.out.println(BleUtils.newBuilder("StartDate: ").append(record.startDateTime).append(", EndDate: ").append(record.endDateTime)
                        .append(", Status: ").append(record.status).toString());
                int type = record.status;
                // Off-duty and sleeper records count as off, the driving status counts as driving,
                // and any other status counts as on duty.
                if (type != stage && type != version) {
                    if (type == priority) {
                        driving += (double) record.duration;
                    } else {
                        onDuty += (double) record.duration;
                    }
                } else {
                    long duration = record.duration;
                    double offSeconds = duration;
                    offDuty += offSeconds;
                    // Once an off period reaches deferredSeconds, deferralUsed stays 1 for the
                    // rest of the loop and the per-record rest check below stops running.
                    deferralUsed = reminderCount == 2 && offSeconds >= deferredSeconds ? 1 : deferralUsed;
                    // Only off periods of 1800 s (30 min) or more count toward the 20 h off-duty
                    // requirement checked after the loop.
                    if (duration >= 1800L) {
                        longOffDuty += offSeconds;
                    }
                }
                // Runs after each driving or on-duty record, on running totals that already
                // include that record.
                if ((type == priority || type == sequence) && deferralUsed == 0 && reminderCount == 2) {
                    // Example: 30000 s on duty, 40000 s driving and 60000 s off leave 172800 -
                    // 130000 = 42800 s. With deferredSeconds 32400 that is no violation, and 10400
                    // s remain for the warnings.
                    double left = 172800.0 - (onDuty + driving + offDuty);
                    if (left < deferredSeconds) {
                        int restPeriodType = restPeriodViolationType;
                        // The rest-period type can be appended once for each qualifying record
                        // that falls short.
                        violationCase.appendNote(restPeriodType + ",");
                        violationTypes.add(Integer.valueOf(restPeriodType));
                        violated = true;
                    } else {
                        double leftBeforeDeferral = left - deferredSeconds;
                        // With the defaults, the thresholds are 1800 s and 1200 s and the window
                        // is 600 s.
                        boolean secondDue = enable2ndNotification ? ComplianceUtil.isWithinWarning(leftBeforeDeferral, (double) (secondNotificationLeftMinutes * 60), rulesApiHitInterval * 60.0) : false;
                        violationCase.notify2ndDue = secondDue;
                        boolean thirdDue = enable3rdNotification ? ComplianceUtil.isWithinWarning(leftBeforeDeferral, (double) (thirdNotificationLeftMinutes * 60), rulesApiHitInterval * 60.0) : false;
                        violationCase.notify3rdDue = thirdDue;
                        if (violationCase.notificationDue || violationCase.notify2ndDue || thirdDue || violationCase.notify4thDue || violationCase.notify5thDue) {
                            ComplianceUtil.notifyRemaining(violationCase, 0.0, 117);
                        }
                    }
                }
            }
            double onDutyAndDriving = onDuty + driving;
            double total = onDutyAndDriving + offDuty;
            // 93600 s is 26 h of driving. Exceeding it counts as a violation only while the case's
            // current status is driving; otherwise nothing is noted and no warning is checked.
            if (driving > 93600.0) {
                if (violationCase.currentStatus == violationCase.drivingStatus) {
                    int drivingType = drivingViolationType;
                    violationCase.appendNote(drivingType + ",");
                    violationTypes.add(Integer.valueOf(drivingType));
                    violated = true;
                }
            } else {
                double drivingLeft = 93600.0 - driving;
                // Each limit block below overwrites notify2ndDue and notify3rdDue, so the flags left at
                // the end come from the last block that ran.
                violationCase.notify2ndDue = enable2ndNotification ? ComplianceUtil.isWithinWarning(drivingLeft, (double) (secondNotificationLeftMinutes * 60), rulesApiHitInterval * 60.0) : false;
                boolean thirdDue = enable3rdNotification ? ComplianceUtil.isWithinWarning(drivingLeft, (double) (thirdNotificationLeftMinutes * 60), rulesApiHitInterval * 60.0) : false;
                violationCase.notify3rdDue = thirdDue;
                if (violationCase.notificationDue || violationCase.notify2ndDue || thirdDue || violationCase.notify4thDue || violationCase.notify5thDue) {
                    ComplianceUtil.notifyRemaining(violationCase, 0.0, 119);
                }
            }
            // 100800 s is 28 h of on-duty and driving time combined.
            if (onDutyAndDriving > 100800.0) {
                int onDutyType = onDutyViolationType;
                violationCase.appendNote(onDutyType + ",");
                violationTypes.add(Integer.valueOf(onDutyType));
                violated = true;
            } else {
                double onDutyLeft = 100800.0 - onDutyAndDriving;
                violationCase.notify2ndDue = enable2ndNotification ? ComplianceUtil.isWithinWarning(onDutyLeft, (double) (secondNotificationLeftMinutes * 60), rulesApiHitInterval * 60.0) : false;
                boolean thirdDue = enable3rdNotification ? ComplianceUtil.isWithinWarning(onDutyLeft, (double) (thirdNotificationLeftMinutes * 60), rulesApiHitInterval * 60.0) : false;
                violationCase.notify3rdDue = thirdDue;
                if (violationCase.notificationDue || violationCase.notify2ndDue || thirdDue || violationCase.notify4thDue || violationCase.notify5thDue) {
                    ComplianceUtil.notifyRemaining(violationCase, 0.0, 120);
                }
            }
            double totalLeft = 172800.0 - total;
            // 72000 s is 20 h. For example, 54000 s of long off periods leave 18000 s needed. Then
            // 30000 s left in the window gives 12000 s of slack for the warnings, while 15000 s
            // left is an off-duty violation.
            Double offDutyNeeded = 72000.0 - longOffDuty;
            if (offDutyNeeded > 0.0) {
                if (totalLeft > offDutyNeeded) {
                    double spare = totalLeft - offDutyNeeded;
                    violationCase.notify2ndDue = enable2ndNotification ? ComplianceUtil.isWithinWarning(spare, (double) (secondNotificationLeftMinutes * 60), rulesApiHitInterval * 60.0) : false;
                    boolean thirdDue = enable3rdNotification ? ComplianceUtil.isWithinWarning(spare, (double) (thirdNotificationLeftMinutes * 60), rulesApiHitInterval * 60.0) : false;
                    violationCase.notify3rdDue = thirdDue;
                    if (violationCase.notificationDue || violationCase.notify2ndDue || thirdDue || violationCase.notify4thDue || violationCase.notify5thDue) {
                        ComplianceUtil.notifyRemaining(violationCase, 0.0, 118);
                    }
                } else {
                    int offDutyType = offDutyViolationType;
                    violationCase.appendNote(offDutyType + ",");
                    violationTypes.add(Integer.valueOf(offDutyType));
                    violated = true;
                }
            }
            // Over 48 h in the window, the shift type goes only into the note, while the off-duty
            // type is added to the list if it is not already there.
            if (total > 172800.0) {
                violationCase.appendNote(shiftViolationType + ",");
                int offDutyType = offDutyViolationType;
                if (!violationTypes.contains(offDutyType)) {
                    violationTypes.add(Integer.valueOf(offDutyType));
                }
                violated = true;
            }
            // Each collected type is appended to the note again here, after the notes written when
            // it was found.
            if (violationTypes.size() > 0) {
                for (int index = 0; index < violationTypes.size(); index++) {
                    violationCase.appendNote(violationTypes.get(index) + ",");
                }
                violated = true;
            }
            return violated;
        }
        return false;
    }

    @Override // checks.DistanceRule
    public final boolean checkDistance(ViolationCase violationCase) {
        // Northern Canada cases and cases without a deferral are never evaluated and report no
        // violation.
        if (violationCase.isNorthCanada || !violationCase.hasDeferral) {
            return false;
        }
        return applyDeferralRules(violationCase);
    }

    @Override // checks.DurationRule
    public final boolean checkDuration(ViolationCase violationCase) {
        if (violationCase.isNorthCanada || !violationCase.hasDeferral) {
            return false;
        }
        return applyDeferralRules(violationCase);
    }
}
