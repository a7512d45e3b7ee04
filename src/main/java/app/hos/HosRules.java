/*
 * Applies configurable US hours-of-service limits to lists of duty-status records (ChargeRecord).
 * It pairs split rest periods, works out the time left in a shift, and writes violation notes and
 * notification flags. A static initializer reads each limit, notification lead time and
 * notification type code from Settings2 once, when the class loads, and uses a built-in default
 * when a key is absent. Records are classified by comparing their status with the off-duty,
 * sleeper, driving and on-duty codes that the caller passes or that the ViolationCase carries.
 * Runs of back-to-back off-duty and sleeper records form rest periods, and their summed durations
 * are tested against 7200, 10800, 25200, 28800 and 36000. Those periods are kept as LineItem
 * "berths": itemName holds the label, price holds the summed duration and quantity holds the index
 * where the run began. Several methods sort or cut the caller's list in place, and many print and
 * swallow exceptions instead of throwing them.
 */
package app.hos;

import org.joda.time.DateTime;
import app.ble.BleUtils;
import app.eld.util.ComplianceUtil;
import app.eld.util.HoursBreakdown;
import app.eld.util.RouteUtils;
import app.eld.util.Settings2;

import app.obd.ChargeRecord;
import app.obd.ContactInfo;
import app.obd.LineItem;
import app.obd.SessionSettings;
import app.obd.UsaSplitViolation;
import app.obd.ViolationCase;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Optional;

import datasync.DataSyncManager;
import support.ListUtils;

/**
 * Every member is static and set at class load or per call, so no state is kept between calls
 * apart from the configuration constants.
 */
public final class HosRules {
    /**
     * Each constant is assigned exactly once in the static initializer. Hour limits are doubles,
     * while lead times and notification type codes are ints.
     */
    public static final double cycleRestartHours;
    /**
     * Limit on driving between 30-minute breaks in calculateConsecutiveDriving, converted to
     * seconds there: 28800 at the default of 8.
     */
    public static final double consecutiveOnDutyHours;
    public static final boolean enable2ndNotification;
    public static final boolean enable3rdNotification;
    public static final boolean enable4thNotification;
    public static final boolean enable5thNotification;
    public static final boolean enableHalfTimeLeftConsecOnDutyNotifications;
    public static final boolean enableHalfTimeLeftDrivingNotifications;
    public static final double maxDrivingHours;
    /**
     * Added as whole hours to record start times to get driving-window thresholds, and multiplied
     * into minutes or seconds for window limits.
     */
    public static final int maxDrivingWindowHours;
    public static final double maxOnDutyHours;
    public static final double minAccountableOffDutySplitHours;
    /**
     * Hours that one rest period must reach to end a shift. Each use multiplies it by 60 twice
     * before comparing it with summed durations, giving 36000 at the default of 10.
     */
    public static final double minConsecutiveOffDutyHours;
    /**
     * Lead times for the 2nd to 5th notifications, defaulting to 30, 10, 5 and 60.
     * checkShiftViolation passes them with the remaining window seconds to
     * ComplianceUtil.isNotificationDue.
     */
    public static final int notification2ndLeftTime;
    public static final int notification3rdLeftTime;
    public static final int notification4thLeftTime;
    public static final int notification5thLeftTime;
    /**
     * Notification type codes. They are either appended to a ViolationCase note followed by a
     * comma, or set as violationNotificationType on a UsaSplitViolation.
     */
    public static final int onDutyNotificationType;
    /**
     * Passed with every lead time to ComplianceUtil.isNotificationDue; the default is 10.
     */
    public static final double rulesApiHitInterval;
    public static final int drivingNotificationType;
    public static final int extendedDrivingNotificationType;
    public static final int drivingWindowNotificationType;
    public static final int extendedOnDutyNotificationType;
    public static final int extendedDrivingWindowNotificationType;
    public static final int consecutiveOnDutyNotificationType;
    public static final int breakProvisionNotificationType;

    static {
        String secondLeftTime;
        String thirdLeftTime;
        String fourthLeftTime;
        String fifthLeftTime;
        String drivingWindowHours;
        // Holds the default unless the USACycleRestartHours key is present.
        String restartHours = "34";
        // Each lookup calls getValue twice, once for the null test and once for the value. A value
        // that is present but malformed makes parseDouble or parseInt throw NumberFormatException,
        // which fails class initialization with ExceptionInInitializerError, and every later use
        // of HosRules then fails with NoClassDefFoundError.
        maxOnDutyHours = Double.parseDouble(Settings2.getInstance().getValue("USAMaxOnDutyHours") != null ? Settings2.getInstance().getValue("USAMaxOnDutyHours") : "14");
        maxDrivingHours = Double.parseDouble(Settings2.getInstance().getValue("USAMaxDrivingHours") != null ? Settings2.getInstance().getValue("USAMaxDrivingHours") : "11");
        consecutiveOnDutyHours = Double.parseDouble(Settings2.getInstance().getValue("USAConsecutiveOnDutyHours") != null ? Settings2.getInstance().getValue("USAConsecutiveOnDutyHours") : "8");
        minConsecutiveOffDutyHours = Double.parseDouble(Settings2.getInstance().getValue("USAMinConsecutiveOffDutyHours") != null ? Settings2.getInstance().getValue("USAMinConsecutiveOffDutyHours") : "10");
        if (Settings2.getInstance().getValue("USACycleRestartHours") != null) {
            restartHours = Settings2.getInstance().getValue("USACycleRestartHours");
        }
        cycleRestartHours = Double.parseDouble(restartHours);
        Double.parseDouble(Settings2.getInstance().getValue("USA7DayMaxOnDutyHours") != null ? Settings2.getInstance().getValue("USA7DayMaxOnDutyHours") : "60");
        Double.parseDouble(Settings2.getInstance().getValue("USA8DayMaxOnDutyHours") != null ? Settings2.getInstance().getValue("USA8DayMaxOnDutyHours") : "70");
        // Boolean.parseBoolean returns false for null and for any text other than "true" in any
        // case, so a missing Enable key switches that feature off.
        enableHalfTimeLeftConsecOnDutyNotifications = Boolean.parseBoolean(Settings2.getInstance().getValue("EnableHalfTimeLeftConsecOnDutyNotifications"));
        enable2ndNotification = Boolean.parseBoolean(Settings2.getInstance().getValue("Enable2ndNotification"));
        if (Settings2.getInstance().getValue("2ndNotificationOnLeftTime") != null) {
            secondLeftTime = Settings2.getInstance().getValue("2ndNotificationOnLeftTime");
        } else {
            secondLeftTime = "30";
        }
        // Lead times go through Integer.parseInt, so they must be whole numbers; a value such as
        // 7.5 fails class initialization.
        notification2ndLeftTime = Integer.parseInt(secondLeftTime);
        enable3rdNotification = Boolean.parseBoolean(Settings2.getInstance().getValue("Enable3rdNotification"));
        if (Settings2.getInstance().getValue("3rdNotificationOnLeftTime") != null) {
            thirdLeftTime = Settings2.getInstance().getValue("3rdNotificationOnLeftTime");
        } else {
            thirdLeftTime = "10";
        }
        notification3rdLeftTime = Integer.parseInt(thirdLeftTime);
        enable4thNotification = Boolean.parseBoolean(Settings2.getInstance().getValue("Enable4thNotification"));
        if (Settings2.getInstance().getValue("4thNotificationOnLeftTime") != null) {
            fourthLeftTime = Settings2.getInstance().getValue("4thNotificationOnLeftTime");
        } else {
            fourthLeftTime = "5";
        }
        notification4thLeftTime = Integer.parseInt(fourthLeftTime);
        enable5thNotification = Boolean.parseBoolean(Settings2.getInstance().getValue("Enable5thNotification"));
        if (Settings2.getInstance().getValue("5thNotificationLeftTime") != null) {
            fifthLeftTime = Settings2.getInstance().getValue("5thNotificationLeftTime");
        } else {
            fifthLeftTime = "60";
        }
        notification5thLeftTime = Integer.parseInt(fifthLeftTime);
        rulesApiHitInterval = Double.parseDouble(Settings2.getInstance().getValue("RulesAPIHitInterval") != null ? Settings2.getInstance().getValue("RulesAPIHitInterval") : "10");
        // Type codes default to the literal shown when the key is absent. checkShiftViolation and
        // buildNotificationList emit them unchanged.
        drivingNotificationType = Integer.parseInt(Settings2.getInstance().getValue("USA.Driving.NotificationType") != null ? Settings2.getInstance().getValue("USA.Driving.NotificationType") : "201");
        extendedDrivingNotificationType = Integer.parseInt(Settings2.getInstance().getValue("USA.ExtendedDriving.NotificationType") != null ? Settings2.getInstance().getValue("USA.ExtendedDriving.NotificationType") : "226");
        onDutyNotificationType = Integer.parseInt(Settings2.getInstance().getValue("USA.OnDuty.NotificationType") != null ? Settings2.getInstance().getValue("USA.OnDuty.NotificationType") : "202");
        drivingWindowNotificationType = Integer.parseInt(Settings2.getInstance().getValue("USA.DrivingWindow.NotificationType") != null ? Settings2.getInstance().getValue("USA.DrivingWindow.NotificationType") : "203");
        extendedOnDutyNotificationType = Integer.parseInt(Settings2.getInstance().getValue("USA.ExtendedOnDuty.NotificationType") != null ? Settings2.getInstance().getValue("USA.ExtendedOnDuty.NotificationType") : "224");
        extendedDrivingWindowNotificationType = Integer.parseInt(Settings2.getInstance().getValue("USA.ExtendedDrivingWindow.NotificationType") != null ? Settings2.getInstance().getValue("USA.ExtendedDrivingWindow.NotificationType") : "225");
        consecutiveOnDutyNotificationType = Integer.parseInt(Settings2.getInstance().getValue("USA.ConsecutiveOnDuty.NotificationType") != null ? Settings2.getInstance().getValue("USA.ConsecutiveOnDuty.NotificationType") : "204");
        Integer.parseInt(Settings2.getInstance().getValue("USA.MinimumConsecutiveOffDuty.NotificationType") != null ? Settings2.getInstance().getValue("USA.MinimumConsecutiveOffDuty.NotificationType") : "205");
        Integer.parseInt(Settings2.getInstance().getValue("USA.SevenDayWorking.NotificationType") != null ? Settings2.getInstance().getValue("USA.SevenDayWorking.NotificationType") : "206");
        Integer.parseInt(Settings2.getInstance().getValue("USA.EightDayWorking.NotificationType") != null ? Settings2.getInstance().getValue("USA.EightDayWorking.NotificationType") : "207");
        breakProvisionNotificationType = Integer.parseInt(Settings2.getInstance().getValue("USA.30MinBreakProvision.NotificationType") != null ? Settings2.getInstance().getValue("USA.30MinBreakProvision.NotificationType") : "216");
        minAccountableOffDutySplitHours = Double.parseDouble(Settings2.getInstance().getValue("USAMinAccoutableOffDutySplitHours") != null ? Settings2.getInstance().getValue("USAMinAccoutableOffDutySplitHours") : "0.5");
        if (Settings2.getInstance().getValue("USAMaxDrivingWindowHours") != null) {
            drivingWindowHours = Settings2.getInstance().getValue("USAMaxDrivingWindowHours");
        } else {
            drivingWindowHours = "14";
        }
        // Unlike the Double-parsed hour limits, the window must be a whole number of hours,
        // because it is parsed with Integer.parseInt and later multiplied as an int.
        maxDrivingWindowHours = Integer.parseInt(drivingWindowHours);
        enableHalfTimeLeftDrivingNotifications = Boolean.parseBoolean(Settings2.getInstance().getValue("EnableHalfTimeLeftDrivingNotifications"));
    }

    /**
     * Truncates a berth's price, its summed rest duration, toward zero into an int; for example,
     * 25200.9 becomes 25200. buildNotificationList uses it to push a threshold back by a
     * 7HourBerth's length. A null lineItem throws NullPointerException, because nothing here
     * catches it.
     */
    public static int berthSeconds(LineItem lineItem) {
        return ((Integer) Optional.ofNullable((int) lineItem.price).orElse(0)).intValue();
    }

    /**
     * Returns true as soon as any berth is labelled 8HourBerth or 7HourBerth; truncateAtBerth uses
     * this so that only the first long sleeper run gets a long label. A null list or element
     * throws inside the try, which prints the trace and returns false, the same answer as finding
     * no match.
     */
    public static boolean hasLongBerth(ArrayList<LineItem> berths) {
        try {
            Iterator<LineItem> it = berths.iterator();
            while (it.hasNext()) {
                LineItem next = it.next();
                if ("8HourBerth".equals(next.itemName) || "7HourBerth".equals(next.itemName)) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Exact, case-sensitive match on itemName. A null berthName or list is caught, printed and
     * reported as false.
     */
    public static boolean hasBerthNamed(String berthName, ArrayList<LineItem> berths) {
        try {
            Iterator<LineItem> it = berths.iterator();
            while (it.hasNext()) {
                if (berthName.equals(it.next().itemName)) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Keeps the records up to and including the first run of back-to-back off-duty and sleeper
     * records whose durations reach minConsecutiveOffDutyHours, and clears everything after it
     * from the caller's list. With the 10-hour default, [driving, sleeper 36000, driving, off]
     * ends with cutIndex 2 and leaves [driving, sleeper]. If no run qualifies, or the qualifying
     * run is last, cutIndex ends equal to the size and only a message is printed. An empty list is
     * left as it is.
     */
    public static void removeTrailingSegments(int offDutyStatus, int sleeperStatus, ArrayList<ChargeRecord> records) {
        if (records.size() > 0) {
            // cutIndex always points at the first record of the current rest run; restCount and
            // restSeconds describe that run only.
            int cutIndex = 0;
            float restSeconds = 0.0f;
            int restCount = 0;
            for (ChargeRecord chargeRecord : records) {
                int type = chargeRecord.status;
                if (type == sleeperStatus || type == offDutyStatus) {
                    restCount++;
                    restSeconds += (float) chargeRecord.duration;
                } else {
                    // A work record ends the run, so the index jumps past both the run and this
                    // record, and the run totals start over.
                    cutIndex = cutIndex + restCount + 1;
                    restCount = 0;
                    restSeconds = 0.0f;
                }
                // Durations are summed as they are stored in duration, but they are compared
                // against a limit given in seconds.
                if (restSeconds >= minConsecutiveOffDutyHours * 60.0d * 60.0d) {
                    // Moves the cut just past the qualifying run, so that run itself is kept.
                    cutIndex += restCount;
                    break;
                }
            }
            // When no run qualifies, the trailing rest run is skipped over too, which leaves
            // cutIndex equal to records.size().
            if (restSeconds < minConsecutiveOffDutyHours * 60.0d * 60.0d) {
                cutIndex += restCount;
            }
            int size = records.size();
            // subList(cutIndex, size).clear() removes the tail from the caller's ArrayList in
            // place. A cut equal to the size falls to the else branch and removes nothing.
            if (cutIndex >= 0 && size <= records.size() && cutIndex < size) {
                records.subList(cutIndex, size).clear();
                return;
            } else {
                System.out.println("Invalid range for removal.");
                return;
            }
        }
    }

    /**
     * The test is strictly greater, so a berth whose price equals seconds does not count, and a
     * new candidate as long as an existing berth can still be added. A null list or element prints
     * the trace and returns false.
     */
    public static boolean hasBerthLongerThan(ArrayList<LineItem> berths, float seconds) {
        try {
            Iterator<LineItem> it = berths.iterator();
            while (it.hasNext()) {
                if (((float) it.next().price) > seconds) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Sorts the caller's list in place with ComplianceUtil.sortRecords. It then measures the
     * longest run of uninterrupted sleeper time and the longest rest run, derives a driving-window
     * threshold time and prints these values to standard output. It returns the SessionSettings
     * created at entry without setting its fields. An empty list, or an exception such as one from
     * a record with a null start time, returns that same object.
     */
    public static SessionSettings calculateViolationResult(ViolationCase violationCase, ArrayList<ChargeRecord> records, int offDutyStatus, int sleeperStatus, int drivingStatus) {
        SessionSettings sessionSettings = new SessionSettings();
        try {
            if (records.size() > 0) {
                ComplianceUtil.sortRecords(records);
                Iterator<ChargeRecord> it = records.iterator();
                // restSeconds restarts at every work record, and sleeperSeconds also restarts at
                // off-duty records. For example, sleeper 10800, off 3600, sleeper 18000 gives a
                // longest sleeper run of 18000 and a longest rest run of 32400.
                float restSeconds = 0.0f;
                float sleeperSeconds = 0.0f;
                float maxSleeperSeconds = 0.0f;
                float maxRestSeconds = 0.0f;
                while (it.hasNext()) {
                    ChargeRecord next = it.next();
                    int type = next.status;
                    if (type == sleeperStatus || type == offDutyStatus) {
                        restSeconds += (float) next.duration;
                        if (type == sleeperStatus) {
                            sleeperSeconds += (float) next.duration;
                        } else {
                            sleeperSeconds = 0.0f;
                        }
                    } else {
                        restSeconds = 0.0f;
                        sleeperSeconds = 0.0f;
                    }
                    if (sleeperSeconds > maxSleeperSeconds) {
                        maxSleeperSeconds = sleeperSeconds;
                    }
                    if (restSeconds > maxRestSeconds) {
                        maxRestSeconds = restSeconds;
                    }
                }
                // The threshold is the start of the last record in sorted order plus
                // maxDrivingWindowHours; a last record starting at 06:00 UTC gives 20:00 with the
                // 14-hour default.
                DateTime thresholdTime = records.get(records.size() - 1).utcStartDateTime.plusHours(maxDrivingWindowHours);
                System.out.println("---thresholdTime: " + thresholdTime);
                DateTime filterTime = null;
                DateTime candidateTime = null;
                // The first pass looks for a driving record that covers the threshold, inclusive
                // at both ends. When one exists, the threshold keeps its value, because
                // candidateTime is then set to it.
                Iterator<ChargeRecord> it2 = records.iterator();
                while (it2.hasNext()) {
                    ChargeRecord next2 = it2.next();
                    DateTime startTime = next2.utcStartDateTime;
                    DateTime endTime = next2.utcEndDateTime;
                    // driving record that spans the threshold time
                    if (next2.status == drivingStatus && (startTime.isBefore(thresholdTime) || startTime.isEqual(thresholdTime)) && (endTime.isAfter(thresholdTime) || endTime.isEqual(thresholdTime))) {
                        filterTime = next2.utcStartDateTime;
                        System.out.println("---FilterListTime: " + filterTime);
                        break;
                    }
                }
                // Otherwise the threshold moves forward to the start of the first driving record
                // beginning at or after it, such as 20:30 for a drive starting then. With neither
                // kind of driving record, the threshold stays as computed.
                if (filterTime == null) {
                    Iterator<ChargeRecord> it3 = records.iterator();
                    while (it3.hasNext()) {
                        ChargeRecord next3 = it3.next();
                        DateTime startTime = next3.utcStartDateTime;
                        // first driving record starting at or after the threshold time
                        if (next3.status == drivingStatus && (startTime.isAfter(thresholdTime) || startTime.isEqual(thresholdTime))) {
                            candidateTime = next3.utcStartDateTime;
                            System.out.println("---FilterListTime2: " + candidateTime);
                            filterTime = candidateTime;
                            break;
                        }
                    }
                } else {
                    candidateTime = thresholdTime;
                }
                if (filterTime != null && candidateTime != null) {
                    thresholdTime = candidateTime;
                }
                System.out.println("---TempViolationTime: " + thresholdTime);
                System.out.println("---MaxConsecutiveSleepSeconds: " + maxSleeperSeconds);
                (maxSleeperSeconds >= 25200.0f
                        ? records.get(records.size() - 1).utcStartDateTime.plusHours(maxDrivingWindowHours).plusSeconds((int) maxSleeperSeconds)
                        : records.get(records.size() - 1).utcStartDateTime.plusHours(maxDrivingWindowHours).plusSeconds((int) maxRestSeconds)).minusHours(Math.abs(violationCase.offsetHours)).toString();
                if ((!(maxSleeperSeconds >= 28800.0f) || !(maxSleeperSeconds < 36000.0f)) && (!(maxSleeperSeconds >= 25200.0f) || !(maxSleeperSeconds < 28800.0f))
                        && (!(maxRestSeconds >= 7200.0f) || !(maxRestSeconds < 10800.0f)) && maxRestSeconds >= 10800.0f) {
                    // the comparison result is not used
                    int restComparison = maxRestSeconds < 36000.0f ? -1 : maxRestSeconds == 36000.0f ? 0 : 1;
                }
                System.out.println("---TempViolationTime: " + thresholdTime);
                thresholdTime.minusHours(Math.abs(violationCase.offsetHours)).toString();
                return sessionSettings;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sessionSettings;
    }

    /**
     * Builds berth candidates from the rest runs that end at each non-rest record, then cuts the
     * records at a berth's stored index once a valid pair is present: 2 hours with 8, 3 with 8, or
     * 3 with 7. Each berth's quantity holds the index where its rest run began. Exceptions are
     * printed and swallowed, which can leave the list partly processed.
     */
    public static void truncateAtBerth(int offDutyStatus, int sleeperStatus, ArrayList<ChargeRecord> records) {
        // berths is local, so candidates never carry over between calls.
        ArrayList<LineItem> berths = new ArrayList<>();
        try {
            if (records.size() > 0) {
                float sleeperSeconds = 0.0f;
                float restSeconds = 0.0f;
                // cutIndex starts at 0 and is only ever raised, to the largest quantity among the
                // matching pair's berths, and it carries over between checks and iterations. If
                // every matching berth has quantity 0, the whole list is cleared.
                int cutIndex = 0;
                int index = 0;
                // runStart is the index just after the latest work record, which is where the
                // current rest run begins; a berth's quantity is copied from it.
                int runStart = 0;
                for (ChargeRecord chargeRecord : records) {
                    int type = chargeRecord.status;
                    if (type != sleeperStatus && type != offDutyStatus) {
                        // A run is classified only when a work record closes it, so a rest run at
                        // the end of the list never becomes a berth here. Sleeper time counts
                        // every sleeper record in the run, even with off-duty records between
                        // them, and is tested before the total rest time.
                        if (sleeperSeconds >= 28800.0f) {
                            LineItem lineItem = new LineItem();
                            lineItem.quantity = runStart;
                            lineItem.price = sleeperSeconds;
                            // Only the first long sleeper run gets a long label. A later run of
                            // 25200 or more is stored as 3HourBerth, so it can pair with the
                            // earlier long one.
                            if (!hasLongBerth(berths)) {
                                lineItem.itemName = "8HourBerth";
                            } else {
                                lineItem.itemName = "3HourBerth";
                            }
                            berths.add(lineItem);
                        } else if (sleeperSeconds >= 25200.0f) {
                            LineItem lineItem2 = new LineItem();
                            lineItem2.quantity = runStart;
                            lineItem2.price = sleeperSeconds;
                            if (!hasLongBerth(berths)) {
                                lineItem2.itemName = "7HourBerth";
                            } else {
                                lineItem2.itemName = "3HourBerth";
                            }
                            berths.add(lineItem2);
                        } else if (restSeconds >= 10800.0f) {
                            // A run of at least 10800 becomes the 3HourBerth only when none exists
                            // yet and no berth has a greater price. Before the add, removeIf drops
                            // the berths matched by BerthPredicate("2HourBerth").
                            if (!hasBerthNamed("3HourBerth", berths) && !hasBerthLongerThan(berths, restSeconds)) {
                                berths.removeIf(new BerthPredicate("2HourBerth"));
                                int min = runStart;
                                LineItem lineItem3 = new LineItem();
                                lineItem3.quantity = min;
                                lineItem3.price = restSeconds;
                                lineItem3.itemName = "3HourBerth";
                                berths.add(lineItem3);
                            }
                        } else if (restSeconds >= 7200.0f && !hasBerthNamed("2HourBerth", berths) && !hasBerthLongerThan(berths, restSeconds)) {
                            berths.removeIf(new BerthPredicate("2HourBerth"));
                            int min2 = runStart;
                            LineItem lineItem4 = new LineItem();
                            lineItem4.quantity = min2;
                            lineItem4.price = restSeconds;
                            lineItem4.itemName = "2HourBerth";
                            berths.add(lineItem4);
                        }
                        // A run over 36000 removes the berths matched by the predicates built for
                        // all four labels, so pairing starts over after that rest.
                        if (restSeconds > 36000.0f) {
                            berths.removeIf(new BerthPredicate("7HourBerth", "8HourBerth"));
                            berths.removeIf(new BerthPredicate("2HourBerth", "3HourBerth"));
                        }
                        sleeperSeconds = 0.0f;
                        restSeconds = 0.0f;
                        // The next run begins at the record after this one.
                        runStart = index + 1;
                    } else {
                        if (type == sleeperStatus) {
                            sleeperSeconds += (float) chargeRecord.duration;
                        }
                        restSeconds += (float) chargeRecord.duration;
                    }
                    // The pair checks run after every record, rest or work, in the order 2+8, 3+8,
                    // 3+7, and the first one whose cut lies inside the list clears the tail and
                    // returns. For example, an 8HourBerth at quantity 1 and a 2HourBerth at 4 cut
                    // at 4, leaving records 0 to 3, so the later berth's run and everything after
                    // it are removed.
                    boolean hasTwoHour = hasBerthNamed("2HourBerth", berths);
                    boolean hasThreeHour = hasBerthNamed("3HourBerth", berths);
                    boolean hasSevenHour = hasBerthNamed("7HourBerth", berths);
                    boolean hasEightHour = hasBerthNamed("8HourBerth", berths);
                    if (hasTwoHour && hasEightHour) {
                        for (LineItem lineItem6 : berths) {
                            if (("2HourBerth".equals(lineItem6.itemName) || "8HourBerth".equals(lineItem6.itemName))
                                    && (cutIndex == -1 || lineItem6.quantity > cutIndex)) {
                                cutIndex = lineItem6.quantity;
                            }
                        }
                        // A cut equal to the size would clear an empty range; the guard skips it,
                        // and the walk goes on with the next check.
                        if (cutIndex != -1 && cutIndex < records.size()) {
                            records.subList(cutIndex, records.size()).clear();
                            return;
                        }
                    }
                    if (hasThreeHour && hasEightHour) {
                        for (LineItem lineItem7 : berths) {
                            if (("3HourBerth".equals(lineItem7.itemName) || "8HourBerth".equals(lineItem7.itemName))
                                    && (cutIndex == -1 || lineItem7.quantity > cutIndex)) {
                                cutIndex = lineItem7.quantity;
                            }
                        }
                        if (cutIndex != -1 && cutIndex < records.size()) {
                            records.subList(cutIndex, records.size()).clear();
                            return;
                        }
                    }
                    if (hasThreeHour && hasSevenHour) {
                        for (LineItem lineItem8 : berths) {
                            if (("3HourBerth".equals(lineItem8.itemName) || "7HourBerth".equals(lineItem8.itemName))
                                    && (cutIndex == -1 || lineItem8.quantity > cutIndex)) {
                                cutIndex = lineItem8.quantity;
                            }
                        }
                        if (cutIndex != -1 && cutIndex < records.size()) {
                            records.subList(cutIndex, records.size()).clear();
                            return;
                        }
                    }
                    // index is raised only at the end of each pass, so within the body it is the
                    // current record's position.
                    index++;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Collects split-rest berths from the records, decides whether a long rest was reached, and
     * emits drivingWindowNotificationType violations around the driving-window threshold when a
     * 2HourBerth or 3HourBerth exists and a long rest was found. The records are taken in list
     * order and are not sorted here. On an exception the trace is printed, and whatever was
     * gathered before the throw is returned without the duplicate removal at the end.
     */
    public static ArrayList<UsaSplitViolation> buildNotificationList(ArrayList<ChargeRecord> records, int offDutyStatus, int sleeperStatus, int drivingStatus) {
        ArrayList<UsaSplitViolation> violations = new ArrayList<>();
        ArrayList<LineItem> berths = new ArrayList<>();
        try {
            if (records.size() > 0) {
                Iterator<ChargeRecord> iterator = records.iterator();
                // 0 doubles as "not set" for both start indexes. A sleeper at index 0 stores 0,
                // and the next sleeper record in the same run then overwrites it with its own
                // index; off-duty behaves the same way.
                double sleeperSeconds = 0.0d;
                double restSeconds = 0.0d;
                int offDutyStartIndex = 0;
                int sleeperStartIndex = 0;
                int index = 0;
                boolean longRestFound;
                // The loop ends only through a break. longRestFound is true when a rest total of
                // 36000 or more passes the checks below, and false when the records run out or
                // those checks fail.
                while (true) {
                    if (iterator.hasNext()) {
                        ChargeRecord record = iterator.next();
                        int type = record.status;
                        if (type != offDutyStatus && type != sleeperStatus) {
                            // A run with 28800 or more sleeper seconds becomes the single
                            // 8HourBerth after removeIf with BerthPredicate("7HourBerth"). It is
                            // skipped when an 8HourBerth already exists or any berth has a greater
                            // price.
                            if (sleeperSeconds >= 28800.0d) {
                                if (!hasBerthNamed("8HourBerth", berths)) {
                                    float seconds = (float) sleeperSeconds;
                                    if (!hasBerthLongerThan(berths, seconds)) {
                                        berths.removeIf(new BerthPredicate("7HourBerth"));
                                        LineItem berth = new LineItem();
                                        berth.quantity = sleeperStartIndex;
                                        berth.price = seconds;
                                        berth.itemName = "8HourBerth";
                                        berths.add(berth);
                                    }
                                }
                            } else if (!(sleeperSeconds >= 25200.0d)) {
                                if (restSeconds >= 10800.0d) {
                                    if (!hasBerthNamed("3HourBerth", berths)) {
                                        float seconds = (float) restSeconds;
                                        if (!hasBerthLongerThan(berths, seconds)) {
                                            berths.removeIf(new BerthPredicate("2HourBerth"));
                                            // The berth index is the earlier of the run's first
                                            // off-duty and first sleeper record. For example,
                                            // off-duty from 4 and sleeper from 5 gives 4; when
                                            // only one kind is set, it is that kind's start.
                                            int firstIndex = offDutyStartIndex > 0 ? offDutyStartIndex : sleeperStartIndex;
                                            if (sleeperStartIndex > 0) {
                                                offDutyStartIndex = sleeperStartIndex;
                                            }
                                            int min = Math.min(firstIndex, offDutyStartIndex);
                                            LineItem berth = new LineItem();
                                            berth.quantity = min;
                                            berth.price = seconds;
                                            berth.itemName = "3HourBerth";
                                            berths.add(berth);
                                        }
                                    }
                                } else if (restSeconds >= 7200.0d && !hasBerthNamed("2HourBerth", berths)) {
                                    float seconds = (float) restSeconds;
                                    if (!hasBerthLongerThan(berths, seconds)) {
                                        berths.removeIf(new BerthPredicate("2HourBerth"));
                                        int firstIndex = offDutyStartIndex > 0 ? offDutyStartIndex : sleeperStartIndex;
                                        if (sleeperStartIndex > 0) {
                                            offDutyStartIndex = sleeperStartIndex;
                                        }
                                        int min = Math.min(firstIndex, offDutyStartIndex);
                                        LineItem berth = new LineItem();
                                        berth.quantity = min;
                                        berth.price = seconds;
                                        berth.itemName = "2HourBerth";
                                        berths.add(berth);
                                    }
                                }
                            } else if (!hasBerthNamed("7HourBerth", berths)) {
                                float seconds = (float) sleeperSeconds;
                                if (!hasBerthLongerThan(berths, seconds)) {
                                    berths.removeIf(new BerthPredicate("7HourBerth"));
                                    LineItem berth = new LineItem();
                                    berth.quantity = sleeperStartIndex;
                                    berth.price = seconds;
                                    berth.itemName = "7HourBerth";
                                    berths.add(berth);
                                }
                            }
                            // All four run values restart, so the next rest record opens a new
                            // run.
                            sleeperSeconds = 0.0d;
                            restSeconds = 0.0d;
                            offDutyStartIndex = 0;
                            sleeperStartIndex = 0;
                        } else if (type == sleeperStatus) {
                            double seconds = record.duration;
                            sleeperSeconds += seconds;
                            restSeconds += seconds;
                            if (sleeperStartIndex == 0) {
                                sleeperStartIndex = index;
                            }
                        } else {
                            restSeconds += (double) record.duration;
                            if (offDutyStartIndex == 0) {
                                offDutyStartIndex = index;
                            }
                        }
                        int size = records.size();
                        // the last record closes a still open rest period
                        if (index == size - 1 && record.status != sleeperStatus) {
                            // A trailing rest total of 36000 or more ends the walk at once with
                            // longRestFound true, before any berth is made from it.
                            if (restSeconds >= 36000.0d) {
                                longRestFound = true;
                                break;
                            }
                            // Otherwise the trailing run gets the same berth rules as a run closed
                            // by a work record, except that 25200 to 28800 sleeper seconds is
                            // tested before the rest totals. When the last record is itself a work
                            // record, the run was already closed above with zero totals, so
                            // nothing is added.
                            if (sleeperSeconds >= 28800.0d) {
                                if (!hasBerthNamed("8HourBerth", berths)) {
                                    float seconds = (float) sleeperSeconds;
                                    if (!hasBerthLongerThan(berths, seconds)) {
                                        berths.removeIf(new BerthPredicate("7HourBerth"));
                                        LineItem berth = new LineItem();
                                        berth.quantity = sleeperStartIndex;
                                        berth.price = seconds;
                                        berth.itemName = "8HourBerth";
                                        berths.add(berth);
                                    }
                                }
                            } else if (sleeperSeconds >= 25200.0d) {
                                if (!hasBerthNamed("7HourBerth", berths)) {
                                    float seconds = (float) sleeperSeconds;
                                    if (!hasBerthLongerThan(berths, seconds)) {
                                        berths.removeIf(new BerthPredicate("7HourBerth"));
                                        LineItem berth = new LineItem();
                                        berth.quantity = sleeperStartIndex;
                                        berth.price = seconds;
                                        berth.itemName = "7HourBerth";
                                        berths.add(berth);
                                    }
                                }
                            } else {
                                if (restSeconds >= 10800.0d) {
                                    if (!hasBerthNamed("3HourBerth", berths)) {
                                        float seconds = (float) restSeconds;
                                        if (!hasBerthLongerThan(berths, seconds)) {
                                            berths.removeIf(new BerthPredicate("2HourBerth"));
                                            int firstIndex = offDutyStartIndex > 0 ? offDutyStartIndex : sleeperStartIndex;
                                            if (sleeperStartIndex > 0) {
                                                offDutyStartIndex = sleeperStartIndex;
                                            }
                                            int min = Math.min(firstIndex, offDutyStartIndex);
                                            LineItem berth = new LineItem();
                                            berth.quantity = min;
                                            berth.price = seconds;
                                            berth.itemName = "3HourBerth";
                                            berths.add(berth);
                                        }
                                    }
                                } else if (restSeconds >= 7200.0d && !hasBerthNamed("2HourBerth", berths)) {
                                    float seconds = (float) restSeconds;
                                    if (!hasBerthLongerThan(berths, seconds)) {
                                        berths.removeIf(new BerthPredicate("2HourBerth"));
                                        int firstIndex = offDutyStartIndex > 0 ? offDutyStartIndex : sleeperStartIndex;
                                        if (sleeperStartIndex > 0) {
                                            offDutyStartIndex = sleeperStartIndex;
                                        }
                                        int min = Math.min(firstIndex, offDutyStartIndex);
                                        LineItem berth = new LineItem();
                                        berth.quantity = min;
                                        berth.price = seconds;
                                        berth.itemName = "2HourBerth";
                                        berths.add(berth);
                                    }
                                }
                            }
                            sleeperSeconds = 0.0d;
                            restSeconds = 0.0d;
                            offDutyStartIndex = 0;
                            sleeperStartIndex = 0;
                        }
                        // While the run's rest stays below 36000 the walk continues. Reaching it
                        // ends the walk, with longRestFound true when the record isn't a sleeper
                        // or RecordMatch finds a record, and false otherwise.
                        if (!(restSeconds >= 36000.0d)) {
                            index++;
                            continue;
                        }
                        if (record.status != sleeperStatus || records.stream().anyMatch(new RecordMatch(record, sleeperStatus))) {
                            longRestFound = true;
                            break;
                        }
                    }
                    longRestFound = false;
                    break;
                }
                boolean hasTwoHour = hasBerthNamed("2HourBerth", berths);
                boolean hasThreeHour = hasBerthNamed("3HourBerth", berths);
                boolean hasSevenHour = hasBerthNamed("7HourBerth", berths);
                // The list is non-empty here, so findFirst yields a record. The threshold is its
                // start plus maxDrivingWindowHours; for example, 06:00 plus 14 gives 20:00.
                DateTime thresholdTime = records.stream().findFirst().orElse(null).utcStartDateTime.plusHours(maxDrivingWindowHours);
                System.out.println("thresholdTime: " + thresholdTime);
                // With both a 2HourBerth and a 7HourBerth, the threshold pushed back by the
                // 7HourBerth's length is tested; 20:00 plus a 25200-second berth gives 03:00 the
                // next day. Any record starting at or after that instant, or starting before it
                // and ending after it, sets longRestFound.
                if (hasTwoHour && hasSevenHour) {
                    DateTime berthTime = thresholdTime.plusSeconds(berths.stream().filter(new BerthPredicate("7HourBerth")).mapToInt(HosRules::berthSeconds).findFirst().orElse(0));
                    if (!berthTime.isEqual(new DateTime(0))) {
                        for (ChargeRecord record : records) {
                            if (!record.utcStartDateTime.isAfter(berthTime) && !record.utcStartDateTime.isEqual(berthTime)) {
                                if (!record.utcStartDateTime.isBefore(berthTime)) {
                                    continue;
                                }
                                if (!record.utcEndDateTime.isAfter(berthTime)) {
                                    continue;
                                }
                            }
                            longRestFound = true;
                        }
                    }
                }
                // A driving record that starts before the threshold and ends at or after it yields
                // a violation at the threshold. A driving record starting after the threshold, or
                // any record starting exactly at it, yields one at its own start. Other records
                // yield none.
                if ((hasTwoHour || hasThreeHour) && longRestFound) {
                    for (ChargeRecord record : records) {
                        System.out.println("item.StartTime: " + record.utcStartDateTime);
                        if ((record.status != drivingStatus || !record.utcStartDateTime.isAfter(thresholdTime)) && !record.utcStartDateTime.isEqual(thresholdTime)) {
                            if (record.status == drivingStatus) {
                                if (!record.utcStartDateTime.isBefore(thresholdTime) && !record.utcStartDateTime.isEqual(thresholdTime)) {
                                    continue;
                                }
                                if (!record.utcEndDateTime.isAfter(thresholdTime) && !record.utcEndDateTime.isEqual(thresholdTime)) {
                                    continue;
                                }
                                UsaSplitViolation violation = new UsaSplitViolation();
                                violation.violationDatetime = thresholdTime.toString();
                                violation.violationNotificationType = drivingWindowNotificationType;
                                violations.add(violation);
                            }
                            continue;
                        }
                        UsaSplitViolation violation = new UsaSplitViolation();
                        violation.violationDatetime = record.utcStartDateTime.toString();
                        violation.violationNotificationType = drivingWindowNotificationType;
                        violations.add(violation);
                    }
                }
            }
            // Duplicates collapse through UsaSplitViolation's equals and hashCode, and the
            // returned order follows HashSet iteration, not record order.
            HashSet<UsaSplitViolation> unique = new HashSet<>(violations);
            violations = new ArrayList<>(unique);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return violations;
    }

    /**
     * If the leading rest block reaches the minimum off-duty hours, this marks the case exempt and
     * trims the records to the rest-bounded span. The first record may be dropped first. The
     * result is stored in violationCase.records, which keeps the trimmed list even when no trim
     * happened.
     */
    public static void trimSegments(ViolationCase violationCase, ArrayList<ChargeRecord> records) {
        int offDutyStatus = violationCase.offDutyStatus;
        int sleeperStatus = violationCase.sleeperStatus;
        try {
            // Lists of two or fewer records skip the trim and leave isExempt untouched, but are
            // still stored on the case.
            if (records.size() > 2) {
                Iterator<ChargeRecord> iterator = records.iterator();
                int index = 0;
                double restSeconds = 0.0d;
                boolean skipFirst = false;
                boolean restReached;
                // only the leading rest block (after an optional first non-rest record) is counted
                while (true) {
                    if (iterator.hasNext()) {
                        ChargeRecord chargeRecord = iterator.next();
                        int type = chargeRecord.status;
                        // For example, with the 10-hour default, [driving, off 20000, sleeper
                        // 16000, driving] reaches 36000 at the sleeper record. The case is then
                        // exempt, and the first driving record is dropped.
                        if (index == 0 && type != offDutyStatus && type != sleeperStatus) {
                            skipFirst = true;
                            index++;
                            continue;
                        }
                        if (type == offDutyStatus || type == sleeperStatus) {
                            restSeconds += (double) chargeRecord.duration;
                            if (restSeconds >= minConsecutiveOffDutyHours * 60.0d * 60.0d) {
                                restReached = true;
                                break;
                            }
                            index++;
                            continue;
                        }
                    }
                    restReached = false;
                    break;
                }
                // isExempt is overwritten on each call with more than two records, including with
                // false.
                violationCase.isExempt = restReached;
                if (restReached && skipFirst) {
                    records.remove(0);
                }
                // After the drop, start counts the leading rest records, so the scan below begins
                // at the first work record after them.
                if (restReached) {
                    int start = 0;
                    Iterator<ChargeRecord> it = records.iterator();
                    while (it.hasNext()) {
                        int type = it.next().status;
                        if (type != offDutyStatus && type != sleeperStatus) {
                            break;
                        }
                        start++;
                    }
                    // cutIndex tracks the start of the current rest run. Unlike
                    // removeTrailingSegments, reaching the minimum stops without moving past the
                    // run, so the qualifying later run and everything after it are removed: [off
                    // 36000, driving, off 36000, driving] keeps only [off 36000, driving]. With no
                    // later qualifying run, cutIndex ends at the size and clear() removes nothing.
                    int cutIndex = start;
                    int restCount = 0;
                    double blockSeconds = 0.0d;
                    for (int i = start; i < records.size(); i++) {
                        if (records.get(i).status != offDutyStatus && records.get(i).status != sleeperStatus) {
                            cutIndex = cutIndex + restCount + 1;
                            restCount = 0;
                            blockSeconds = 0.0d;
                        } else {
                            restCount++;
                            blockSeconds += (double) records.get(i).duration;
                        }
                        if (blockSeconds >= minConsecutiveOffDutyHours * 60.0d * 60.0d) {
                            break;
                        }
                    }
                    if (blockSeconds < minConsecutiveOffDutyHours * 60.0d * 60.0d) {
                        cutIndex += restCount;
                    }
                    records.subList(cutIndex, records.size()).clear();
                }
            }
            // Stores the very list object passed in, now possibly trimmed, so the caller's
            // reference and violationCase.records are the same ArrayList.
            violationCase.records = records;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For each violation with a positive type, sets violationMessage to the name of the first
     * parsed ContactInfo whose rank equals that type, followed by a semicolon. Violations with no
     * matching rank keep their message, and the list's elements are changed in place.
     */
    public static void applyNotificationCodes(ArrayList<UsaSplitViolation> violations) {
        try {
            RouteUtils.getInstance();
            // The message table is parsed again from RouteUtils.violationMessages on every call.
            ArrayList<ContactInfo> contacts = RouteUtils.parseNotifications(RouteUtils.violationMessages);
            // index follows the for-each position, so set targets the element being visited.
            int index = 0;
            for (UsaSplitViolation usaSplitViolation : violations) {
                int notificationType = usaSplitViolation.violationNotificationType;
                if (notificationType > 0) {
                    Iterator<ContactInfo> it = contacts.iterator();
                    while (true) {
                        if (!it.hasNext()) {
                            break;
                        }
                        ContactInfo next = it.next();
                        if (next.rank == notificationType) {
                            usaSplitViolation.violationMessage = next.name + ";";
                            // set replaces the element with the same object and is not a
                            // structural change, so the ArrayList's for-each iterator does not
                            // throw ConcurrentModificationException.
                            violations.set(index, usaSplitViolation);
                            break;
                        }
                    }
                }
                index++;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Walks the records in the given order, splitting the current shift into driving, on-duty,
     * rest, sleeper and off-duty seconds while it tracks split-sleeper pairs, then turns those
     * totals into remaining-time figures. The walk stops at the first single rest record that
     * reaches minConsecutiveOffDutyHours, or when a short split period is followed by a long one
     * and the two together reach that minimum. Nothing is caught, so a null list or record throws.
     */
    public static final HoursBreakdown computeHoursSummary(ArrayList<ChargeRecord> records, int offDutyStatus, int sleeperStatus, int drivingStatus, int onDutyStatus, boolean adverseConditions, boolean extendedShift) {
        boolean shortSplitFound = false;
        boolean longSplitFound = false;
        double drivingSeconds = 0.0d;
        double pendingRestSeconds = 0.0d;
        double restSeconds = 0.0d;
        double sleeperSeconds = 0.0d;
        double offDutySeconds = 0.0d;
        double onDutySeconds = 0.0d;
        int shortRestCount = 0;
        int longSleeperCount = 0;
        double pendingDrivingSeconds = 0.0d;
        double pendingOffDutySeconds = 0.0d;
        double pendingSleeperSeconds = 0.0d;
        double pendingOnDutySeconds = 0.0d;
        double pendingSplitSeconds = 0.0d;
        double splitSeconds = 0.0d;
        double shortPeriodSeconds = 0.0d;
        boolean longOffDuty = false;
        double longPeriodSeconds = 0.0d;
        boolean pairResolved = false;
        // values after a completed split-sleeper pair are kept pending until the next split period
        for (ChargeRecord record : records) {
            int type = record.status;
            // Work records reset the open split period, so split time adds up only across
            // back-to-back rest records. While a pair is held, work time goes to the pending
            // totals instead.
            if (type != sleeperStatus && type != offDutyStatus) {
                if (shortSplitFound && longSplitFound) {
                    if (type == drivingStatus) {
                        pendingDrivingSeconds += (double) record.duration;
                    }
                    if (type == onDutyStatus) {
                        pendingOnDutySeconds += (double) record.duration;
                    }
                    pendingSplitSeconds = 0.0d;
                } else {
                    if (type == drivingStatus) {
                        drivingSeconds += (double) record.duration;
                    }
                    if (type == onDutyStatus) {
                        onDutySeconds += (double) record.duration;
                    }
                    splitSeconds = 0.0d;
                }
            } else {
                long duration = record.duration;
                double seconds = duration;
                // One rest record reaching the minimum, 36000 at the default, ends the walk. It
                // sets, rather than adds to, the sleeper or off-duty total and becomes
                // longPeriodSeconds, which stops the fold after the loop.
                if (seconds >= minConsecutiveOffDutyHours * 60.0d * 60.0d) {
                    if (type == sleeperStatus) {
                        sleeperSeconds = seconds;
                    } else {
                        offDutySeconds = seconds;
                    }
                    longPeriodSeconds = seconds;
                    break;
                }
                // 7200 and 25200 here are compared against the raw duration values, so a
                // split period counts when it lasts 2 to 7 units of 3600, and a long one when it
                // lasts 7 or more.
                if (duration >= 7200L) {
                    // Periods from 7200 up to 25200 of either status are short split candidates,
                    // and each is counted in shortRestCount.
                    if (duration >= 7200L && duration < 25200L) {
                        if (shortSplitFound && longSplitFound) {
                            pendingSplitSeconds += seconds;
                            if (type == sleeperStatus) {
                                pendingSleeperSeconds += seconds;
                            } else {
                                pendingOffDutySeconds += seconds;
                            }
                        } else {
                            splitSeconds += seconds;
                            if (type == sleeperStatus) {
                                sleeperSeconds += seconds;
                            } else {
                                offDutySeconds += seconds;
                            }
                            shortRestCount++;
                        }
                    }
                    // An off-duty record of 25200 or more counts as rest and raises longOffDuty;
                    // it is not added to splitSeconds.
                    if (type == offDutyStatus && duration >= 25200L) {
                        if (shortSplitFound && longSplitFound) {
                            pendingRestSeconds += seconds;
                            pendingOffDutySeconds += seconds;
                        } else {
                            restSeconds += seconds;
                            offDutySeconds += seconds;
                            longOffDuty = true;
                        }
                    }
                    // A sleeper record of 25200 or more adds to splitSeconds and longSleeperCount,
                    // not to sleeperSeconds or restSeconds.
                    if (duration >= 25200L && type == sleeperStatus) {
                        if (shortSplitFound && longSplitFound) {
                            pendingSplitSeconds += seconds;
                        } else {
                            splitSeconds += seconds;
                            longSleeperCount++;
                        }
                    }
                } else if (shortSplitFound && longSplitFound) {
                    pendingRestSeconds += seconds;
                    if (type == sleeperStatus) {
                        pendingSleeperSeconds += seconds;
                    } else {
                        pendingOffDutySeconds += seconds;
                    }
                } else {
                    restSeconds += seconds;
                    if (type == sleeperStatus) {
                        sleeperSeconds += seconds;
                    } else {
                        offDutySeconds += seconds;
                    }
                }
            }
            // Once a pair is held, a later pending split of 25200 or more clears pairResolved. One
            // of 7200 up to 25200 folds the pending totals and the current short period into the
            // main totals and becomes the new short period.
            if (shortSplitFound && longSplitFound) {
                if (pendingSplitSeconds >= 25200.0d) {
                    pairResolved = false;
                } else if (pendingSplitSeconds >= 7200.0d) {
                    restSeconds = restSeconds + shortPeriodSeconds + pendingRestSeconds;
                    onDutySeconds += pendingOnDutySeconds;
                    drivingSeconds += pendingDrivingSeconds;
                    sleeperSeconds += pendingSleeperSeconds;
                    offDutySeconds += pendingOffDutySeconds;
                    shortPeriodSeconds = pendingSplitSeconds;
                    pendingRestSeconds = 0.0d;
                    pendingDrivingSeconds = 0.0d;
                    pendingOffDutySeconds = 0.0d;
                    pendingSleeperSeconds = 0.0d;
                    pendingOnDutySeconds = 0.0d;
                }
            } else {
                // splitSeconds of 25200 or more marks the long period, but with a second long
                // sleeper the later one is held as the short period, so two long sleepers form a
                // pair. From 7200 up to 25200 marks the short period, and when an earlier short
                // period was already seen, its time moves into rest first.
                if (splitSeconds >= 25200.0d) {
                    if (longSleeperCount <= 1) {
                        longPeriodSeconds = splitSeconds;
                        longSplitFound = true;
                    } else {
                        longSplitFound = true;
                        pairResolved = false;
                        shortPeriodSeconds = splitSeconds;
                        shortSplitFound = true;
                    }
                } else if (splitSeconds >= 7200.0d) {
                    if (shortRestCount > 1) {
                        restSeconds += shortPeriodSeconds;
                    }
                    shortPeriodSeconds = splitSeconds;
                    shortSplitFound = true;
                }
                // A long off-duty period together with a split of 7200 or more is not treated as a
                // sleeper pair: the long and short periods both fold into rest, and all pair state
                // clears.
                if (longOffDuty && splitSeconds >= 7200.0d) {
                    restSeconds = restSeconds + longPeriodSeconds + shortPeriodSeconds;
                    shortSplitFound = false;
                    longSplitFound = false;
                    shortPeriodSeconds = 0.0d;
                    longOffDuty = false;
                    longPeriodSeconds = 0.0d;
                }
                // A pair that sums below the minimum is not kept: its short period becomes rest,
                // while the long one waits for another partner. With the 10-hour default, 25200
                // plus 7200 is 32400, so the 7200 goes to rest, whereas 28800 plus 7200 reaches
                // 36000 and the pair stands.
                if (shortSplitFound && longSplitFound && !pairResolved && longPeriodSeconds + shortPeriodSeconds < minConsecutiveOffDutyHours * 60.0d * 60.0d) {
                    restSeconds += shortPeriodSeconds;
                    shortSplitFound = false;
                    shortPeriodSeconds = 0.0d;
                    pairResolved = true;
                }
            }
            // A lone long period is marked resolved, so a short period found after it does not
            // stop the walk; only short-then-long with pairResolved still false reaches the break
            // below.
            if (!shortSplitFound && longSplitFound && !pairResolved) {
                pairResolved = true;
            }
            if (longSplitFound && shortSplitFound && !pairResolved) {
                break;
            }
        }
        // Unless the held long and short periods reach the minimum, they and all pending totals
        // fold into the main totals, so a completed pair or a single long rest leaves the pending
        // time out.
        if (longPeriodSeconds + shortPeriodSeconds < minConsecutiveOffDutyHours * 60.0d * 60.0d) {
            restSeconds = restSeconds + longPeriodSeconds + shortPeriodSeconds + pendingRestSeconds;
            onDutySeconds += pendingOnDutySeconds;
            drivingSeconds += pendingDrivingSeconds;
            sleeperSeconds += pendingSleeperSeconds;
            offDutySeconds += pendingOffDutySeconds;
        }
        // Limits in seconds at the defaults: driving is 39600, or 46800 with adverseConditions.
        // On-duty is 50400, or 57600 with adverseConditions or extendedShift, and the window is
        // 840 minutes, or 960 under either flag.
        double drivingMinutes = maxDrivingHours * 60.0d;
        double drivingLimit = (adverseConditions ? drivingMinutes + 120.0d : drivingMinutes) * 60.0d;
        double onDutyLimit = (!adverseConditions && !extendedShift ? maxOnDutyHours * 60.0d : 120.0d + maxOnDutyHours * 60.0d) * 60.0d;
        int windowMinutes = !adverseConditions && !extendedShift ? maxDrivingWindowHours * 60 : maxDrivingWindowHours * 60 + 120;
        double drivingLeft = drivingLimit - drivingSeconds;
        double onDutyLeft = onDutyLimit - onDutySeconds;
        // Window use adds on-duty, driving and rest seconds. For example, driving 30000, on-duty
        // 10000 and rest 3600 with no flags give used 43600, window left 6800, on-duty left 40400
        // capped to 6800 as shift left, driving left 9600, and available driving 6800.
        double usedSeconds = onDutySeconds + drivingSeconds + restSeconds;
        double windowLeft = windowMinutes * 60 - usedSeconds;
        double shiftLeft = 0.0d;
        if (windowLeft < 0.0d) {
            windowLeft = 0.0d;
        }
        if (drivingLeft < 0.0d) {
            drivingLeft = 0.0d;
        }
        // A negative on-duty remainder leaves shiftLeft at 0. shiftLeft is then capped by the
        // window remainder, and availableDriving is the smaller of shiftLeft and the clamped
        // driving remainder.
        if (!(onDutyLeft < 0.0d)) {
            shiftLeft = onDutyLeft;
        }
        if (windowLeft < shiftLeft) {
            shiftLeft = windowLeft;
        }
        double availableDriving = shiftLeft < drivingLeft ? shiftLeft : drivingLeft;
        // Arguments are positional: on-duty, shift left, used, window left, driving, available
        // driving, off-duty and sleeper seconds.
        return new HoursBreakdown(onDutySeconds, shiftLeft, usedSeconds, windowLeft, drivingSeconds, availableDriving, offDutySeconds, sleeperSeconds);
    }

    /**
     * For cases whose cycleId is 3 or 4, counts the driving seconds since the last break of at
     * least 1800 and the time left before consecutiveOnDutyHours is reached. Any other cycleId, or
     * an empty record list, yields zeros. Sorting works on the list returned by
     * ListUtils.copyRecords from a new ArrayList, so violationCase.records itself is not
     * reordered.
     */
    public static SessionSettings calculateConsecutiveDriving(ViolationCase violationCase) {
        SessionSettings sessionSettings = new SessionSettings();
        ArrayList<ChargeRecord> records = new ArrayList<>(violationCase.records);
        int drivingStatus = violationCase.drivingStatus;
        double drivingSeconds;
        double remainingSeconds;
        if (records.size() > 0) {
            ArrayList<ChargeRecord> sorted = ListUtils.copyRecords(records);
            ComplianceUtil.sortRecords(sorted);
            int currentStatus = violationCase.cycleId;
            if (currentStatus == 3 || currentStatus == 4) {
                double limitSeconds = consecutiveOnDutyHours * 60.0d * 60.0d;
                double breakSeconds = 0.0d;
                drivingSeconds = 0.0d;
                // driving counts until a break of 30 minutes is found
                for (ChargeRecord record : sorted) {
                    // The break test runs before each record, so a 1800-second break ends the
                    // count only when another record follows it, and a driving record in between
                    // resets the break total. For example, drive 10800, off 1200, drive 7200, off
                    // 1800, drive 3600 counts 18000 and leaves 10800 of the default 28800.
                    if (breakSeconds >= 1800.0d) {
                        break;
                    }
                    if (record.status == drivingStatus) {
                        drivingSeconds += (double) record.duration;
                        breakSeconds = 0.0d;
                        continue;
                    }
                    breakSeconds += (double) record.duration;
                }
                if (drivingSeconds < limitSeconds) {
                    remainingSeconds = limitSeconds - drivingSeconds;
                } else {
                    remainingSeconds = 0.0d;
                }
            } else {
                remainingSeconds = 0.0d;
                drivingSeconds = 0.0d;
            }
        } else {
            remainingSeconds = 0.0d;
            drivingSeconds = 0.0d;
        }
        if (remainingSeconds < 0.0d) {
            sessionSettings.consecutiveDriving = consecutiveOnDutyHours * 60.0d * 60.0d;
            sessionSettings.breakRemaining = 0.0d;
        } else {
            // Both values are in seconds.
            sessionSettings.consecutiveDriving = drivingSeconds;
            sessionSettings.breakRemaining = remainingSeconds;
        }
        return sessionSettings;
    }

    /**
     * Runs the split-period walk of computeHoursSummary, without sleeper and off-duty totals, over
     * the case's records filtered to its logDate. It appends at most one note to the case,
     * checking the window before on-duty, then sets the 2nd to 5th notification flags from the
     * remaining window time and calls ComplianceUtil.notifyRemaining when any flag is due. It
     * returns true only when a window or on-duty limit is exceeded.
     */
    public static final boolean checkShiftViolation(ViolationCase violationCase) {
        ArrayList<ChargeRecord> records = new ArrayList<>();
        records.addAll(violationCase.records);
        int offDutyStatus = violationCase.offDutyStatus;
        int sleeperStatus = violationCase.sleeperStatus;
        int onDutyStatus = violationCase.onDutyStatus;
        int drivingStatus = violationCase.drivingStatus;
        boolean adverseConditions = violationCase.adverseConditions;
        boolean extendedShift = violationCase.extendedShift;
        // An empty case list, or an empty filtered list, returns false without touching notes or
        // flags.
        if (records.size() > 0) {
            ArrayList<ChargeRecord> filtered = DataSyncManager.filterRecords(violationCase.logDate, records);
            ComplianceUtil.sortRecords(filtered);
            // filterRecords could return an empty list, in which case there is nothing to check.
            if (filtered.isEmpty()) {
                return false;
            }
            long lastRecordId = filtered.get(filtered.size() - 1).recordId;
            boolean shortSplitFound = false;
            boolean longSplitFound = false;
            double drivingSeconds = 0.0d;
            double pendingRestSeconds = 0.0d;
            double restSeconds = 0.0d;
            double onDutySeconds = 0.0d;
            int shortRestCount = 0;
            int longSleeperCount = 0;
            double pendingDrivingSeconds = 0.0d;
            double pendingOnDutySeconds = 0.0d;
            double pendingSplitSeconds = 0.0d;
            double splitSeconds = 0.0d;
            boolean longOffDuty = false;
            double shortPeriodSeconds = 0.0d;
            double longPeriodSeconds = 0.0d;
            boolean pairResolved = false;
            // The split rules mirror computeHoursSummary's, so a change to either walk needs the
            // same change in the other to keep their totals in agreement.
            for (ChargeRecord record : filtered) {
                System.out.println(BleUtils.newBuilder("StartDateTime11: ").append(record.utcStartDateTime).toString());
                System.out.println(BleUtils.newBuilder("getTotalSeconds: ").append(record.duration).toString());
                int type = record.status;
                if (type != sleeperStatus && type != offDutyStatus) {
                    if (shortSplitFound && longSplitFound) {
                        if (type == drivingStatus) {
                            pendingDrivingSeconds += (double) record.duration;
                        }
                        if (type == onDutyStatus) {
                            pendingOnDutySeconds += (double) record.duration;
                        }
                        pendingSplitSeconds = 0.0d;
                    } else {
                        if (type == drivingStatus) {
                            drivingSeconds += (double) record.duration;
                        }
                        if (type == onDutyStatus) {
                            onDutySeconds += (double) record.duration;
                        }
                        splitSeconds = 0.0d;
                    }
                } else {
                    long duration = record.duration;
                    double seconds = duration;
                    // A single rest record that reaches the minimum ends the walk. Its end time is
                    // only printed, and its length, held as longPeriodSeconds, stops the fold
                    // after the loop.
                    if (seconds >= minConsecutiveOffDutyHours * 60.0d * 60.0d) {
                        DateTime endTime = record.utcEndDateTime;
                        System.out.println("ShiftStartDate" + endTime);
                        longPeriodSeconds = seconds;
                        break;
                    }
                    if (duration >= 7200L) {
                        if (duration >= 7200L && duration < 25200L) {
                            if (shortSplitFound && longSplitFound) {
                                pendingSplitSeconds += seconds;
                            } else {
                                splitSeconds += seconds;
                                shortRestCount++;
                            }
                        }
                        if (type == offDutyStatus && duration >= 25200L) {
                            if (shortSplitFound && longSplitFound) {
                                pendingRestSeconds += seconds;
                            } else {
                                restSeconds += seconds;
                                longOffDuty = true;
                            }
                        }
                        if (duration >= 25200L && type == sleeperStatus) {
                            if (shortSplitFound && longSplitFound) {
                                pendingSplitSeconds += seconds;
                            } else {
                                splitSeconds += seconds;
                                longSleeperCount++;
                            }
                        }
                    } else if (shortSplitFound && longSplitFound) {
                        pendingRestSeconds += seconds;
                    } else {
                        restSeconds += seconds;
                    }
                }
                if (shortSplitFound && longSplitFound) {
                    if (pendingSplitSeconds >= 25200.0d) {
                        pairResolved = false;
                    } else if (pendingSplitSeconds >= 7200.0d) {
                        restSeconds = restSeconds + shortPeriodSeconds + pendingRestSeconds;
                        onDutySeconds += pendingOnDutySeconds;
                        drivingSeconds += pendingDrivingSeconds;
                        pendingDrivingSeconds = 0.0d;
                        pendingOnDutySeconds = 0.0d;
                        shortPeriodSeconds = pendingSplitSeconds;
                        pendingRestSeconds = 0.0d;
                    }
                } else {
                    if (splitSeconds >= 25200.0d) {
                        if (longSleeperCount <= 1) {
                            longSplitFound = true;
                            longPeriodSeconds = splitSeconds;
                        } else {
                            shortSplitFound = true;
                            longSplitFound = true;
                            pairResolved = false;
                            shortPeriodSeconds = splitSeconds;
                        }
                    } else if (splitSeconds >= 7200.0d) {
                        if (shortRestCount > 1) {
                            restSeconds += shortPeriodSeconds;
                        }
                        shortSplitFound = true;
                        shortPeriodSeconds = splitSeconds;
                    }
                    if (longOffDuty && splitSeconds >= 7200.0d) {
                        restSeconds = restSeconds + longPeriodSeconds + shortPeriodSeconds;
                        shortSplitFound = false;
                        longSplitFound = false;
                        longOffDuty = false;
                        shortPeriodSeconds = 0.0d;
                        longPeriodSeconds = 0.0d;
                    }
                    if (shortSplitFound && longSplitFound && !pairResolved && longPeriodSeconds + shortPeriodSeconds < minConsecutiveOffDutyHours * 60.0d * 60.0d) {
                        restSeconds += shortPeriodSeconds;
                        pairResolved = true;
                        shortPeriodSeconds = 0.0d;
                        shortSplitFound = false;
                    }
                }
                if (!shortSplitFound && longSplitFound && !pairResolved) {
                    pairResolved = true;
                }
                if (longSplitFound && shortSplitFound && !pairResolved) {
                    break;
                }
            }
            if (longPeriodSeconds + shortPeriodSeconds < minConsecutiveOffDutyHours * 60.0d * 60.0d) {
                restSeconds = restSeconds + longPeriodSeconds + shortPeriodSeconds + pendingRestSeconds;
                onDutySeconds += pendingOnDutySeconds;
                drivingSeconds += pendingDrivingSeconds;
            }
            // The window is maxDrivingWindowHours, plus 2 with adverseConditions or extendedShift,
            // and remainingSeconds may go negative and is passed on that way. For example, 14
            // hours gives 50400, so a used total of 51000 is a violation with -600 remaining.
            int windowHours = !adverseConditions && !extendedShift ? maxDrivingWindowHours : maxDrivingWindowHours + 2;
            double usedSeconds = onDutySeconds + drivingSeconds + restSeconds;
            double remainingSeconds = windowHours * 60 * 60 - usedSeconds;
            StringBuilder builder;
            int notificationType;
            boolean violated;
            // The window test comes first; when it trips, the on-duty test is not made and only
            // the window note is appended, as the type code followed by a comma, such as "203,"
            // with the default code.
            if (usedSeconds > (!adverseConditions && !extendedShift ? maxDrivingWindowHours : maxDrivingWindowHours + 2) * 60 * 60) {
                if (!adverseConditions && !extendedShift) {
                    builder = new StringBuilder();
                    notificationType = drivingWindowNotificationType;
                } else {
                    builder = new StringBuilder();
                    notificationType = extendedDrivingWindowNotificationType;
                }
                violationCase.appendNote(builder.append(notificationType).append(",").toString());
                violated = true;
            } else if (!(onDutySeconds > (!adverseConditions && !extendedShift ? maxOnDutyHours : maxOnDutyHours + 2.0d) * 60.0d * 60.0d)) {
                violated = false;
            } else {
                if (!adverseConditions && !extendedShift) {
                    builder = new StringBuilder();
                    notificationType = onDutyNotificationType;
                } else {
                    builder = new StringBuilder();
                    notificationType = extendedOnDutyNotificationType;
                }
                violationCase.appendNote(builder.append(notificationType).append(",").toString());
                violated = true;
            }
            // The four flags are overwritten on every call, and a disabled notification is always
            // false. Lead times and rulesApiHitInterval are passed on as configured, with no unit
            // conversion here.
            violationCase.notify2ndDue = enable2ndNotification ? ComplianceUtil.isNotificationDue(remainingSeconds, notification2ndLeftTime, rulesApiHitInterval) : false;
            violationCase.notify3rdDue = enable3rdNotification ? ComplianceUtil.isNotificationDue(remainingSeconds, notification3rdLeftTime, rulesApiHitInterval) : false;
            violationCase.notify4thDue = enable4thNotification ? ComplianceUtil.isNotificationDue(remainingSeconds, notification4thLeftTime, rulesApiHitInterval) : false;
            boolean fifthDue;
            if (enable5thNotification) {
                fifthDue = ComplianceUtil.isNotificationDue(remainingSeconds, notification5thLeftTime, rulesApiHitInterval);
            } else {
                fifthDue = false;
            }
            violationCase.notify5thDue = fifthDue;
            // notificationDue is read as the case already holds it, so a flag set before this call
            // also triggers the remaining-time notification.
            if (violationCase.notificationDue || violationCase.notify2ndDue || violationCase.notify3rdDue || violationCase.notify4thDue || fifthDue) {
                ComplianceUtil.notifyRemaining(violationCase, remainingSeconds, 112);
            }
            return violated;
        }
        return false;
    }
}
