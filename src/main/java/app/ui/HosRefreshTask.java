/*
 * Recomputes the hours-of-service summary of a DriverLogFragment2 and writes it into that
 * fragment's views. All the work happens in run, which reads the duty log given to the constructor
 * and the fragment's remaining-time fields. It builds a rest message for the "C 70/7" or "C
 * 120/14" rules, clamps the break, drive and shift remaining values against the cycle remaining
 * value, and sets the cycle limit, usage text and progress bars. It then asks the fragment to
 * redraw its status rows. The task writes the fragment's public fields directly and touches
 * Android views, so it must run on the UI thread.
 */
package app.ui;

import android.text.Html;

import com.als.logistic.R;

import app.ble.BleUtils;
import app.ble.ToastHelper;
import app.config.AppUtils;
import app.eld.util.ComplianceUtil;
import app.obd.ChargeRecord;
import app.obd.ViolationCase;
import app.sync.AppSettings;
import org.joda.time.DateTime;


import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;

public final class HosRefreshTask implements Runnable {
    /**
     * Fragment whose remaining-time fields this task reads and overwrites, and whose views it
     * updates.
     */
    public final DriverLogFragment2 hosFragment;
    /**
     * When true, the duty status and cycle name labels are forced to fixed texts, and drive time
     * is capped by the fragment's minimum limit rather than simply following the cycle time.
     */
    public final boolean logging;
    /**
     * Holds the records and status codes for the rest calculation; when null the break detail
     * stays empty.
     */
    public final ViolationCase dutyLog;
    /**
     * Subtracted from cycleLimit * 60 before dividing by 60 to get the used figure shown in the
     * cycle or usage bar.
     */
    public final int elapsedMinutes;

    public HosRefreshTask(DriverLogFragment2 hosFragment, boolean logging, ViolationCase dutyLog, int elapsedMinutes) {
        this.hosFragment = hosFragment;
        this.logging = logging;
        this.dutyLog = dutyLog;
        this.elapsedMinutes = elapsedMinutes;
    }

    /**
     * Runs the steps in a fixed order: the rest message, clamping the remaining values, the cycle
     * limit and bars, and then the fragment's own refreshes. The bars read cycleRemaining only
     * after it has been clamped.
     */
    @Override
    public final void run() {
        // The settings checks and colour lookups below need the activity, so a detached fragment
        // gets no update at all.
        if (hosFragment.getActivity() == null)
            return;

        if (logging) {
            hosFragment.dutyStatusText.setText("On Duty");
            hosFragment.cycleNameText.setText("CAN 80/7");
        }

        // Stays empty when dutyLog is null or the rule is neither of the two handled below.
        String breakDetail = "";
        if (dutyLog != null) {
            if (hosFragment.cycleRule.equals("C 70/7")) {
                ViolationCase violationCase = dutyLog;
                ArrayList<ChargeRecord> chargeRecords = new ArrayList<>();
                // Sorting works on a copy, so the order of violationCase.records is left as it is.
                chargeRecords.addAll(violationCase.records);
                int offdutyCode = violationCase.offDutyStatus;
                int dutyCode = violationCase.sleeperStatus;
                boolean charge = violationCase.isNorthCanada;
                int dayChanges = 0;

                if (chargeRecords.size() > 0) {
                    ComplianceUtil.sortRecords(chargeRecords);
                    // offsetHours is turned into seconds, which matches the record durations
                    // compared below, where 86400 is 24 hours.
                    long cycleOfssetDuration = violationCase.offsetHours * 60 * 60;
                    DateTime offSetTime = ComplianceUtil.offsetBy(((ChargeRecord) chargeRecords.get(0)).utcEndDateTime, cycleOfssetDuration);
                    DateTime cycleStartTime = offSetTime.minusDays(13);
                    // After sorting, the first record's end time closes the window, and the start
                    // of the window lies 13 days before its offset time.
                    DateTime cycleEndTime = ((ChargeRecord) chargeRecords.get(0)).utcEndDateTime;

                    ArrayList<ChargeRecord> cycleRecords = new ArrayList<>();
                    Iterator it = chargeRecords.iterator();
                    while (it.hasNext()) {
                        ChargeRecord obdHosLog = (ChargeRecord) it.next();
                        // Only records that lie wholly inside the window are kept; a record that
                        // crosses either edge is dropped.
                        if (obdHosLog.utcStartDateTime.compareTo(cycleStartTime) >= 0 && obdHosLog.utcEndDateTime.compareTo(cycleEndTime) <= 0) {
                            cycleRecords.add(obdHosLog);
                        }
                    }
                    Calendar calendar = Calendar.getInstance();
                    Calendar lastCalendar = Calendar.getInstance();
                    double cycleWorkTimeSpan = 0.0;
                    double cycleRestTimeSpan = 0.0;
                    DateTime lastEndTime = null;

                    Iterator it2 = cycleRecords.iterator();

                    while (it2.hasNext()) {
                        ChargeRecord chargeRecord = (ChargeRecord) it2.next();
                        // The loop stops at the first limit it reaches, so dayChanges counts only
                        // the days passed before that point. The sums are used only to choose when
                        // to stop; the message reads just dayChanges.
                        if (cycleRestTimeSpan >= 129600.0 &&
                                (chargeRecord.cycleId == 1 || chargeRecord.cycleId == 3 || chargeRecord.cycleId == 4))
                            break;
                        if (cycleRestTimeSpan >= 86400.0)
                            break;
                        // count the records that begin on a different day than the previous one
                        if (lastEndTime != null
                                && new Date(chargeRecord.startDateTime.getMillis()).compareTo(new Date(lastEndTime.getMillis())) != 0
                                && lastEndTime.getDayOfWeek()
                                != chargeRecord.startDateTime.getDayOfWeek()) {
                            dayChanges++;
                        }
                        lastEndTime = chargeRecord.startDateTime;
                        // Any status other than sleeper or off duty counts as work and resets the
                        // current run of rest to zero.
                        if (chargeRecord.status != dutyCode && chargeRecord.status != offdutyCode) {
                            cycleWorkTimeSpan += chargeRecord.duration;
                            cycleRestTimeSpan = 0;
                        } else {
                            cycleRestTimeSpan += chargeRecord.duration;
                        }
                        int i = violationCase.cycleId;
                        // Stops after 36 hours of rest when the case's cycleId is 1, or after 72
                        // hours for any cycle.
                        if ((cycleRestTimeSpan >= 129600.0 && i == 1) || cycleRestTimeSpan >= 259200.0)
                            break;

                        if (chargeRecord.isCycleChanged &&
                                (chargeRecord.cycleId == 1 || chargeRecord.cycleId == 2))
                            break;
                        // Work caps: with cycleId 1 it is 80 hours for isNorthCanada and 70 hours
                        // otherwise; for any cycle it is 120 hours.
                        if ((i == 1 && (charge ? (cycleWorkTimeSpan > 288000.0) : (cycleWorkTimeSpan > 252000.0))) || cycleWorkTimeSpan > 432000.0)
                            break;

                    }
                }
                // For example, 5 day changes gives "within 9 days"; with no records it reads
                // "within 14 days".
                breakDetail = "24 hours OffDuty should be taken within " + (14 - dayChanges) + " days";
            }
            else if (hosFragment.cycleRule.equals("C 120/14")) {
                ViolationCase violationCase = dutyLog;
                ArrayList<ChargeRecord> chargeRecords = new ArrayList<>();
                chargeRecords.addAll(violationCase.records);
                int offdutyCode = violationCase.offDutyStatus;
                int dutyCode = violationCase.sleeperStatus;
                double cycleWorkTimeSpan = 0.0;
                boolean charge = violationCase.isNorthCanada;
                // Set when a full rest ends while the work total is still under the limit, which
                // makes the message below report the rest as already done.
                boolean hasVioation = false;
                if (chargeRecords.size() > 0) {
                    ComplianceUtil.sortRecords(chargeRecords);
                    long cycleOfssetDuration = violationCase.offsetHours * 60 * 60;
                    DateTime offSetTime = ComplianceUtil.offsetBy(((ChargeRecord) chargeRecords.get(0)).utcEndDateTime, cycleOfssetDuration);

                    DateTime cycleStartTime = offSetTime.minusDays(13);
                    DateTime cycleEndTime =  ((ChargeRecord) chargeRecords.get(0)).utcEndDateTime;
                    ArrayList<ChargeRecord> cycleRecords = new ArrayList<>();
                    Iterator it = chargeRecords.iterator();
                    while (it.hasNext()) {
                        ChargeRecord obdHosLog = (ChargeRecord) it.next();
                        if (obdHosLog.utcStartDateTime.compareTo(cycleStartTime) >= 0 && obdHosLog.utcEndDateTime.compareTo(cycleEndTime) <= 0) {

                            cycleRecords.add(obdHosLog);
                        }
                    }
                    double cycleRestTimeSpan = 0.0;
                    double cycleQualWorkTimeSpan = 0.0;
                    // Starts at 0, and cycleRestTimeSpan starts at 0.0, so the rest check below
                    // cannot fire on the first record whatever its status is.
                    int lastType = 0;
                    Iterator it2 = cycleRecords.iterator();
                    while (it2.hasNext()) {
                        ChargeRecord chargeRecord = (ChargeRecord) it2.next();

                        if (cycleRestTimeSpan >= 129600.0 && (chargeRecord.cycleId == 1 || chargeRecord.cycleId == 3 || chargeRecord.cycleId == 4))
                            break;

                        // off duty and sleeper records count as the same status
                        boolean sameStatus;
                        if ((lastType == dutyCode || lastType == offdutyCode)
                                && (chargeRecord.status == dutyCode || chargeRecord.status == offdutyCode)) {
                            sameStatus = true;
                        } else {
                            sameStatus = chargeRecord.status == lastType;
                        }
                        // a full 24 hours rest was taken before the work time was used up
                        if (!sameStatus && cycleWorkTimeSpan <= (charge ? 288000.0 : 252000.0) && cycleRestTimeSpan >= 86400.0) {
                            hasVioation = true;
                            break;
                        }

                        // lastType is updated only after the check above, so the check compares
                        // the current record with the previous one.
                        lastType = chargeRecord.status;
                        if (lastType != dutyCode && lastType != offdutyCode) {
                            cycleQualWorkTimeSpan += chargeRecord.duration;
                            cycleWorkTimeSpan += chargeRecord.duration;
                            cycleRestTimeSpan = 0.0;
                        } else {
                            cycleRestTimeSpan += chargeRecord.duration;
                        }
                        // Stops once the current run of rest reaches 36 hours.
                        if (cycleRestTimeSpan >= 129600.0 || cycleRestTimeSpan >= 259200.0)
                            break;
                        if (chargeRecord.isCycleChanged)
                             if (chargeRecord.cycleId == 1 || chargeRecord.cycleId == 2)
                                 break;
                        // Stops after more than 120 hours of work.
                        if (cycleQualWorkTimeSpan > 432000.0)
                            break;

                    }
                }

                // Turns the work total from seconds into minutes; a found rest forces a negative
                // value, which picks the completed message.
                double diff = (hasVioation ? -1.0 : cycleWorkTimeSpan) / 60.0;
                if( diff < 0){
                    breakDetail = "24 hours OffDuty completed within 70 hours.";
                }else{
                    // For example, diff 3000 gives 1200 available, shown as "20:00"; a diff over
                    // 4200 gives zero.
                    int availWorkTimeSpan1 = (int) Math.max(0.0, 4200.0 - diff);
                    // Pads hours and minutes to two digits, so 65 minutes shows as "01:05".
                    String KEY_sHrs = String.valueOf(availWorkTimeSpan1 / 60);
                    String KEY_sMin = String.valueOf(availWorkTimeSpan1 % 60);
                    if (KEY_sHrs.length() == 1) {
                        KEY_sHrs = BleUtils.concatStrings("0", KEY_sHrs);
                    }
                    if (KEY_sMin.length() == 1) {
                        KEY_sMin = BleUtils.concatStrings("0", KEY_sMin);
                    }

                    breakDetail = "24 hours OffDuty should be taken within " + KEY_sHrs + ":" + KEY_sMin + " hours.";
                }
            }
            else{
                breakDetail ="";
            }
        }

        // Negative remaining values are raised to zero first, so the comparisons below work only
        // with values of zero or more.
        hosFragment.breakDetailText.setText((CharSequence) breakDetail);
        if (hosFragment.breakRemaining < 0) {
            hosFragment.breakRemaining = 0;
        }
        if (hosFragment.driveRemaining < 0) {
            hosFragment.driveRemaining = 0;
        }
        if (hosFragment.shiftRemaining < 0) {
            hosFragment.shiftRemaining = 0;
        }
        // A spent cycle leaves no time of any kind, so all four values are set to zero together.
        if (hosFragment.cycleRemaining < 0) {
            hosFragment.shiftRemaining = 0;
            hosFragment.cycleRemaining = 0;
            hosFragment.driveRemaining = 0;
            hosFragment.breakRemaining = 0;
        } else if (hosFragment.cycleRemaining < hosFragment.shiftRemaining || hosFragment.cycleRemaining < hosFragment.driveRemaining) {
            if (hosFragment.cycleRemaining < hosFragment.shiftRemaining) {
                hosFragment.shiftRemaining = hosFragment.cycleRemaining;
            }
            if (hosFragment.cycleRemaining < hosFragment.driveRemaining) {
                hosFragment.driveRemaining = hosFragment.cycleRemaining;
            }
            if (hosFragment.cycleRemaining < hosFragment.breakRemaining) {
                hosFragment.breakRemaining = hosFragment.cycleRemaining;
            }
            // With the logging rule off, drive time follows the cycle time even if that is larger
            // than the drive time it replaced.
            if (!logging) {
                hosFragment.driveRemaining = hosFragment.cycleRemaining;
            } else if ((double) hosFragment.cycleRemaining < hosFragment.hosLimits.minimum / 60.0 || (double) hosFragment.cycleRemaining < hosFragment.hosLimits.opacity / 60.0) {
                hosFragment.driveRemaining = (int) hosFragment.hosLimits.minimum / 60;
            }
        }
        try {
            // A rule without a space makes arr[1] throw, and a first part that is not a number
            // makes parseInt throw. The catch below absorbs either one, leaving the limit, the
            // texts and the bars unchanged.
            if (!(hosFragment.cycleRule.isEmpty() || hosFragment.cycleRule.equals("null"))) {
                String[] arr = hosFragment.cycleRule.split(" ");
                if (arr.length > 0) {
                    String[] split = arr[1].split("/");
                    if (split.length > 0) {
                        // cycleLimit is the hours of the cycle times 60: 4800 when the 80 setting
                        // is on, 3900 when the 65 setting is on, otherwise 4200.
                        if (hosFragment.cycleRule.equals("C 70/7")) {
                            hosFragment.cycleRuleText.setText(hosFragment.cycleRule);

                            if (AppSettings.isCycle80Enabled(hosFragment.getActivity())) {
                                hosFragment.cycleLimit = 4800;
                                hosFragment.cycleRuleText.setText("C (80/7)");
                            } else if(AppSettings.isCycle65Enabled(hosFragment.getActivity())){
                                hosFragment.cycleLimit = 3900;
                                hosFragment.cycleRuleText.setText("65/7 (L)");
                            }else {
                                hosFragment.cycleLimit = 4200;
                                hosFragment.cycleRuleText.setText(hosFragment.cycleRule);
                            }
                        } else if(!(hosFragment.cycleRule.equals("C 120/14"))){
                            hosFragment.cycleRuleText.setText(hosFragment.cycleRule);
                            hosFragment.cycleLimit = Integer.parseInt(split[0]) * 60;
                        }else if(!(AppSettings.isCycle65Enabled(hosFragment.getActivity()))){
                            hosFragment.cycleRuleText.setText(hosFragment.cycleRule);
                            hosFragment.cycleLimit = 7200;
                        }else {
                            hosFragment.cycleLimit = 3900;
                            hosFragment.cycleRuleText.setText("65/7 (L)");
                        }
                        // Integer division, so with cycleLimit 4200 and elapsedMinutes 60000 this
                        // is (252000 - 60000) / 60 = 3200.
                        int duration = (hosFragment.cycleLimit * 60 - elapsedMinutes) / 60;

                        // The two rules handled above use the cycle bar, and every other rule uses
                        // the usage bar, which also gets its colour here.
                        if (hosFragment.cycleRule.equals("C 70/7") ||  hosFragment.cycleRule.equals("C 120/14")) {
                            hosFragment.cycleUsageText.setText(Html.fromHtml(hosFragment.formatUsage("U " + AppUtils.formatMinutes(duration), " R " + AppUtils.formatMinutes(hosFragment.cycleRemaining))));
                            hosFragment.cycleProgress.setMaxValue(hosFragment.cycleLimit);
                            hosFragment.cycleProgress.setValue(duration);
                        } else{
                            hosFragment.usageText.setText(Html.fromHtml(hosFragment.formatUsage("U " + AppUtils.formatMinutes(duration), " R " + AppUtils.formatMinutes(hosFragment.cycleRemaining))));
                            hosFragment.usageProgress.setMaxValue(hosFragment.cycleLimit);
                            hosFragment.usageProgress.setValue(duration);
                            // Colour bands: 1 to 30 remaining uses the sleeper colour, zero or
                            // less uses the violation colour, and anything else uses the normal
                            // colour.
                            if (hosFragment.cycleRemaining > 0 && hosFragment.cycleRemaining <= 30) {
                                hosFragment.usageProgress.setBarColor(hosFragment.getResources().getColor(R.color.colorSleeper));
                            } else if (hosFragment.cycleRemaining <= 0) {
                                hosFragment.usageProgress.setBarColor(hosFragment.getResources().getColor(R.color.colorVoilation));
                            } else {
                                hosFragment.usageProgress.setBarColor(hosFragment.getResources().getColor(R.color.hos_progress_newbg));
                            }
                        }
                        if (hosFragment.cycleRemaining > 0 && hosFragment.cycleRemaining <= 30) {
                            hosFragment.cycleProgress.setBarColor(hosFragment.getResources().getColor(R.color.colorSleeper));
                        } else if (hosFragment.cycleRemaining == 0) {
                            hosFragment.cycleProgress.setBarColor(hosFragment.getResources().getColor(R.color.colorVoilation));
                        } else {
                            hosFragment.cycleProgress.setBarColor(hosFragment.getResources().getColor(R.color.hos_progress_newbg));
                        }
                    }
                }
            }
        } catch (Exception e) {
            // An exception here only skips the cycle views; the status refreshes and the
            // last-update text below still run.
            e.fillInStackTrace();
        }
        // The fixed status codes are refreshed before the current one, so the current status row
        // is drawn last.
        DriverLogFragment2.refreshStatusViews(hosFragment);
        DriverLogFragment2.refreshStatus(hosFragment, 3);
        DriverLogFragment2.refreshStatus(hosFragment, 4);
        DriverLogFragment2.refreshStatus(hosFragment, 1);
        DriverLogFragment2.refreshStatus(hosFragment, hosFragment.currentStatus);
        hosFragment.updateProgress(hosFragment.breakProgress, hosFragment.breakText, hosFragment.breakLimit, hosFragment.breakRemaining);
        // Writes the stored last update date and time, joined by a comma, into the last updated
        // label.
        ToastHelper.appendText(new StringBuilder().append(AppUtils.lastUpdateDate).append(", "), AppUtils.lastUpdateTime, hosFragment.lastUpdatedText);
        hosFragment.refreshViews();
    }
}
