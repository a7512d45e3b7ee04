package app.driverlog;

import checks.AlternatePrimaryCycleCheck;
import checks.AlternateSecondaryCycleCheck;
import checks.PrimaryCycleCheck;
import checks.SecondaryCycleCheck;

import cyclechecks.FinalCheck;
import cyclechecks.IndexedLimitCheck;
import cyclechecks.LimitCheck;
import cyclechecks.PrimaryOnlyCheck;
import cyclechecks.SecondaryOnlyCheck;
import cyclechecks.WindowCheck;

import evaluation.ViolationProcessor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import model.DutyRecord;
import model.EvaluationResult;
import model.LogData;
import model.RuleCode;

import rules.RuleCatalog;

import strings.StringBuilders;

import app.eld.util.RecordComparator;
import util.RecordSorter;
import util.RuleCodeStore;

import violations.ViolationCalculator;

public final class DriverLogHelper {

    /**
     * Picks the evaluation path from ruleSet and cycle. Rule sets 1 and 2 use the fixed check
     * lists built here, and rule sets 3 and 4 use the checks from RuleCatalog. Only cycles 3 and 4
     * are evaluated; any other ruleSet or cycle returns processor.defaultResult(logData). A null
     * logData on an evaluated path returns the processor result with descriptions set to "Failed".
     */
    public static EvaluationResult evaluateLog(int ruleSet, int cycle, LogData logData) {
        ViolationProcessor processor = new ViolationProcessor(12);
        boolean shouldRecord = true;
        // Stored as violationOffset when the first shift step already violates, so that offset
        // never goes below zero.
        int noOffset = -1;
        String names = "";
        // Rule sets 3 and 4 are handled in this branch; 1 and 2 fall through to the fixed check
        // lists further down.
        if (ruleSet != 1 && ruleSet != 2) {
            if (ruleSet != 3 && ruleSet != 4) {
                return processor.defaultResult(logData);
            }
            if (cycle == 3) {
                EvaluationResult result;
                if (logData != null) {
                    ViolationProcessor.reset(logData);
                    boolean violation;
                    // Leaving violationFound (a violation was located while shifting) sets
                    // violation to true. Leaving evaluated keeps the value computed inside.
                    evaluated: {
                        violationFound: {
                            if (logData.scanFirstRecord) {
                                ArrayList<DutyRecord> records = new ArrayList<>();
                                records.addAll(logData.records);
                                RecordSorter.sortByTime(records);
                                new DutyRecord();
                                // get(0) throws on an empty record list, so this path needs at
                                // least one record. addAll copies references, so changing first
                                // also changes the record that logData.records holds, and the
                                // checks see the shift.
                                DutyRecord first = records.get(0);
                                int firstDuration = (int) first.duration;
                                ArrayList<AlternatePrimaryCycleCheck> checks = new ArrayList<>();
                                RuleCatalog.addAlternatePrimaryChecks(logData.ruleContext, checks);
                                violation = false;
                                // Only the last check's return value survives in violation. Any
                                // check that writes violationMessage still forces a violation
                                // below.
                                for (AlternatePrimaryCycleCheck check : checks) {
                                    violation = check.checkAlternatePrimaryCycle(logData);
                                }
                                if (logData.violationMessage.isEmpty()) {
                                    ((EvaluationResult) processor.result).hasViolation = violation;
                                } else {
                                    ((EvaluationResult) processor.result).hasViolation = true;
                                    violation = true;
                                }
                                // Only a violation in the unshifted log starts the search.
                                if (violation) {
                                    // Shift the first record step by step until a check reports a violation
                                    int offset = 0;
                                    // Tries offsets 0, 60, 120, ... below the first record's
                                    // duration, clearing the message before each pass. On the
                                    // first offset that produces a message, it steps back 60 and
                                    // stores the last offset that passed. Example: with
                                    // firstDuration 300 and the first message at offset 120,
                                    // violationOffset becomes 60. A message at offset 0 gives -60,
                                    // which is stored as noOffset (-1). If no offset fails, the
                                    // loop ends without setting violationOffset.
                                    while (offset < firstDuration) {
                                        first.shiftedStart = first.startDateTime.offsetBy(offset);
                                        first.shiftedEnd = first.endDateTime.offsetBy(offset);
                                        // The shifted record's duration becomes the offset itself,
                                        // not the original duration minus the offset.
                                        first.duration = offset;
                                        records.set(0, first);
                                        logData.violationMessage = "";
                                        for (AlternatePrimaryCycleCheck check : checks) {
                                            violation = check.checkAlternatePrimaryCycle(logData);
                                        }
                                        if (logData.violationMessage.isEmpty()) {
                                            ((EvaluationResult) processor.result).hasViolation = violation;
                                            offset += 60;
                                            violation = false;
                                            continue;
                                        }
                                        EvaluationResult current = (EvaluationResult) processor.result;
                                        current.hasViolation = true;
                                        offset -= 60;
                                        current.violationOffset = offset >= 0 ? offset : noOffset;
                                        break violationFound;
                                    }
                                }
                                // Reached when the scan found no violation, or when every offset
                                // passed.
                                break evaluated;
                            }
                            // Without scanFirstRecord, the whole log is checked once with no
                            // shifting.
                            logData.fullEvaluation = true;
                            ArrayList<AlternatePrimaryCycleCheck> checks = new ArrayList<>();
                            RuleCatalog.addAlternatePrimaryChecks(logData.ruleContext, checks);
                            System.out.println(StringBuilders.startWith("list size000: ").append(logData.records.size()).toString());
                            violation = false;
                            for (AlternatePrimaryCycleCheck check : checks) {
                                violation = check.checkAlternatePrimaryCycle(logData);
                                System.out.println(StringBuilders.startWith("list size: ").append(logData.records.size()).toString());
                            }
                            if (logData.violationMessage.isEmpty()) {
                                ((EvaluationResult) processor.result).hasViolation = violation;
                                break evaluated;
                            }
                            ((EvaluationResult) processor.result).hasViolation = true;
                        }
                        violation = true;
                    }
                    EvaluationResult current = (EvaluationResult) processor.result;
                    current.logDate = logData.logDate;
                    current.ruleCode = logData.ruleCode;
                    // This value is read here but not used afterwards on this path.
                    boolean calculatorEnabled = ViolationCalculator.enabled;
                    int drivingStatus = logData.drivingStatus;
                    int onDutyStatus = logData.onDutyStatus;
                    int restStatus = logData.restStatus;
                    // Works on a copy, so sorting and dropping statuses here does not reorder
                    // logData.records. The DutyRecord objects themselves are still shared.
                    ArrayList<DutyRecord> sorted = new ArrayList<>();
                    sorted.addAll(logData.records);
                    try {
                        if (sorted.size() > 0) {
                            RecordSorter.sortByTime(sorted);
                            ViolationCalculator.mergeStatuses(drivingStatus, onDutyStatus, sorted);
                            ViolationCalculator.dropOtherStatuses(drivingStatus, onDutyStatus, sorted);
                            Iterator<DutyRecord> iterator = sorted.iterator();
                            float total = 0.0F;
                            int reachedLimit;
                            // Look for an uninterrupted run of counted statuses reaching the limit
                            while (true) {
                                if (!iterator.hasNext()) {
                                    reachedLimit = 0;
                                    break;
                                }
                                DutyRecord record = iterator.next();
                                int status = record.status;
                                if (status != onDutyStatus && status != drivingStatus) {
                                    total = 0.0F;
                                } else {
                                    total += (float) record.duration;
                                }
                                if (total >= 7200.0F) {
                                    reachedLimit = 1;
                                    break;
                                }
                            }
                            int limitAtStart;
                            checked: {
                                // This second scan only runs when some run reached 7200. It ends
                                // with limitAtStart 0 when the first record is not on duty, or
                                // when it meets any record that is not the driving status. So
                                // limitAtStart can become 1 only through the records read before
                                // such an exit.
                                if (reachedLimit != 0 && sorted.size() > 0) {
                                    int index = 0;
                                    limitAtStart = 0;
                                    float runningTotal = 0.0F;
                                    int interrupted = 0;
                                    while (true) {
                                        if (index >= sorted.size()) {
                                            break checked;
                                        }
                                        DutyRecord record = sorted.get(index);
                                        if (index == 0 && record.status != onDutyStatus) {
                                            break checked;
                                        }
                                        int status = record.status;
                                        if (status != drivingStatus) {
                                            break checked;
                                        }
                                        if (status != onDutyStatus && status != drivingStatus) {
                                            runningTotal = 0.0F;
                                            interrupted = 1;
                                        } else {
                                            runningTotal += (float) record.duration;
                                            if (runningTotal >= 7200.0F && interrupted == 0) {
                                                limitAtStart = 1;
                                            } else if (runningTotal >= 7200.0F && interrupted == 1) {
                                                break;
                                            }
                                        }
                                        index++;
                                    }
                                }
                                limitAtStart = 0;
                            }
                            // Shift violations are added whenever the limit was not reached from
                            // the very start of the log.
                            if (limitAtStart == 0) {
                                ViolationCalculator.addShiftViolations(logData, sorted, drivingStatus, onDutyStatus, restStatus);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    int driving = logData.drivingStatus;
                    int onDuty = logData.onDutyStatus;
                    int rest = logData.restStatus;
                    // This is a second independent copy of the records, so the adjustments below
                    // do not affect the shift calculation above.
                    ArrayList<DutyRecord> adjusted = new ArrayList<>();
                    adjusted.addAll(logData.records);
                    ArrayList violations = new ArrayList<>();
                    try {
                        if (adjusted.size() > 0) {
                            System.out.println("ViolationStartDateTime0: " + adjusted.get(0).startDateTime);
                            RecordSorter.sortByTime(adjusted);
                            System.out.println("ViolationStartDateTime1: " + adjusted.get(0).startDateTime);
                            ViolationCalculator.adjustRecords(logData, adjusted);
                            // Statuses are merged only if adjustRecords (or earlier work) has not
                            // already merged them. Merging twice could combine records again.
                            if (!logData.statusesMerged) {
                                ViolationCalculator.mergeStatuses(driving, onDuty, adjusted);
                            }
                            ViolationCalculator.dropOtherStatuses(driving, onDuty, adjusted);
                            if (adjusted.size() > 0) {
                                // Re-sorted with RecordComparator after the adjustments, because
                                // adjustRecords may change start times.
                                Collections.sort(adjusted, new RecordComparator());
                                System.out.println("ViolationStartDateTime2: " + adjusted.get(0).startDateTime);
                                // Leaving through noLimit (no run of driving or on-duty time
                                // reaches 7200) clears shouldRecord. Leaving through limitReached
                                // keeps it true. An exception during the scan is printed and is
                                // also treated as no limit.
                                limitReached: {
                                    noLimit: {
                                        try {
                                            Iterator<DutyRecord> iterator = adjusted.iterator();
                                            double total = 0.0;
                                            do {
                                                if (!iterator.hasNext()) {
                                                    break noLimit;
                                                }
                                                DutyRecord record = iterator.next();
                                                int status = record.status;
                                                if (status != driving && status != onDuty) {
                                                    total = 0.0;
                                                } else {
                                                    total += (double) record.duration;
                                                }
                                            } while (!(total >= 7200.0));
                                            break limitReached;
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    shouldRecord = false;
                                }
                                if (shouldRecord) {
                                    // Violations are collected only when some uninterrupted run
                                    // reached 7200.
                                    violations = ViolationCalculator.collectViolations(adjusted, driving, onDuty, rest);
                                }
                                if (violations.size() > 0) {
                                    ViolationCalculator.finalizeViolations(violations);
                                } else {
                                    // An empty result is turned into null, so logData.violations
                                    // is left unchanged in that case.
                                    violations = null;
                                }
                            } else {
                                violations = null;
                            }
                        } else {
                            violations = null;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        violations = null;
                    }
                    if (violations != null) {
                        logData.violations = violations;
                    } else {
                        new ArrayList<>();
                    }
                    // Takes the first cached rule code whose code and group both match the log. If
                    // none matches, codeNames and descriptions keep their earlier values. A
                    // ruleCode of 0 skips the lookup.
                    codesFound: {
                        if (logData.ruleCode != 0) {
                            RuleCodeStore.getInstance();
                            Iterator iterator = RuleCodeStore.listCodes(RuleCodeStore.cachedCodes).iterator();
                            RuleCode code;
                            do {
                                if (!iterator.hasNext()) {
                                    break codesFound;
                                }
                                code = (RuleCode) iterator.next();
                            } while (code.code != logData.ruleCode || !code.group.equals(logData.ruleGroup));
                            EvaluationResult matched = (EvaluationResult) processor.result;
                            matched.codeNames = code.name;
                            matched.descriptions = code.description;
                        }
                    }
                    // Violations are recorded whenever the check phase found one, independent of
                    // the 7200 scans above.
                    if (violation) {
                        ViolationProcessor.recordViolations(logData, (EvaluationResult) processor.result);
                    }
                    result = (EvaluationResult) processor.result;
                } else {
                    result = (EvaluationResult) processor.result;
                    result.descriptions = "Failed";
                }
                return result;
            }
            if (cycle == 4) {
                EvaluationResult result;
                if (logData != null) {
                    ViolationProcessor.reset(logData);
                    // Same first-record shift search as cycle 3, but using the catalog's
                    // secondary-cycle checks.
                    violationFound: {
                        if (logData.scanFirstRecord) {
                            ArrayList<DutyRecord> records = new ArrayList<>();
                            records.addAll(logData.records);
                            RecordSorter.sortByTime(records);
                            new DutyRecord();
                            DutyRecord first = records.get(0);
                            int firstDuration = (int) first.duration;
                            ArrayList<AlternateSecondaryCycleCheck> checks = new ArrayList<>();
                            RuleCatalog.addAlternateSecondaryChecks(logData.ruleContext, checks);
                            boolean violation = false;
                            for (AlternateSecondaryCycleCheck check : checks) {
                                violation = check.checkAlternateSecondaryCycle(logData);
                            }
                            if (logData.violationMessage.isEmpty()) {
                                ((EvaluationResult) processor.result).hasViolation = violation;
                            } else {
                                ((EvaluationResult) processor.result).hasViolation = true;
                                violation = true;
                            }
                            if (violation) {
                                // Shift the first record step by step until a check reports a violation
                                int offset = 0;
                                while (offset < firstDuration) {
                                    first.shiftedStart = first.startDateTime.offsetBy(offset);
                                    first.shiftedEnd = first.endDateTime.offsetBy(offset);
                                    first.duration = offset;
                                    records.set(0, first);
                                    logData.violationMessage = "";
                                    for (AlternateSecondaryCycleCheck check : checks) {
                                        violation = check.checkAlternateSecondaryCycle(logData);
                                    }
                                    if (logData.violationMessage.isEmpty()) {
                                        ((EvaluationResult) processor.result).hasViolation = violation;
                                        offset += 60;
                                        violation = false;
                                        continue;
                                    }
                                    EvaluationResult current = (EvaluationResult) processor.result;
                                    current.hasViolation = true;
                                    offset -= 60;
                                    current.violationOffset = offset >= 0 ? offset : noOffset;
                                    break violationFound;
                                }
                            }
                            // Here shouldRecord follows the scan result: after the shift loop
                            // exhausts every offset without a message, it is false.
                            shouldRecord = violation;
                        } else {
                            logData.fullEvaluation = true;
                            ArrayList<AlternateSecondaryCycleCheck> checks = new ArrayList<>();
                            RuleCatalog.addAlternateSecondaryChecks(logData.ruleContext, checks);
                            boolean violation = false;
                            for (AlternateSecondaryCycleCheck check : checks) {
                                violation = check.checkAlternateSecondaryCycle(logData);
                            }
                            // When a check left a message, hasViolation is true but shouldRecord
                            // keeps its initial true, so violations are still recorded.
                            if (logData.violationMessage.isEmpty()) {
                                ((EvaluationResult) processor.result).hasViolation = violation;
                                shouldRecord = violation;
                            } else {
                                ((EvaluationResult) processor.result).hasViolation = true;
                            }
                        }
                    }
                    EvaluationResult current = (EvaluationResult) processor.result;
                    current.logDate = logData.logDate;
                    codesFound: {
                        // Copies the rule code into the result and skips the lookup when it is 0.
                        if ((current.ruleCode = logData.ruleCode) != 0) {
                            RuleCodeStore.getInstance();
                            Iterator iterator = RuleCodeStore.listCodes(RuleCodeStore.cachedCodes).iterator();
                            RuleCode code;
                            do {
                                if (!iterator.hasNext()) {
                                    break codesFound;
                                }
                                code = (RuleCode) iterator.next();
                            } while (code.code != logData.ruleCode || !code.group.equals(logData.ruleGroup));
                            EvaluationResult matched = (EvaluationResult) processor.result;
                            matched.codeNames = code.name;
                            matched.descriptions = code.description;
                        }
                    }
                    if (shouldRecord) {
                        ViolationProcessor.recordViolations(logData, (EvaluationResult) processor.result);
                    }
                    result = (EvaluationResult) processor.result;
                } else {
                    result = (EvaluationResult) processor.result;
                    result.descriptions = "Failed";
                }
                return result;
            }
            return processor.defaultResult(logData);
        }
        if (cycle == 3) {
            EvaluationResult result;
            if (logData != null) {
                ViolationProcessor.reset(logData);
                // Tells the shared checks that this is the primary cycle. The cycle-4 path sets it
                // to false.
                logData.primaryCycle = true;
                ArrayList<RuleCode> foundCodes = new ArrayList<>();
                violationFound: {
                    if (logData.scanFirstRecord) {
                        ArrayList<DutyRecord> records = new ArrayList<>();
                        records.addAll(logData.records);
                        RecordSorter.sortByTime(records);
                        new DutyRecord();
                        DutyRecord first = records.get(0);
                        int firstDuration = (int) first.duration;
                        ArrayList<PrimaryCycleCheck> checks = new ArrayList<>();
                        // The order matters: checks write into logData, and only the last return
                        // value is kept. The scan path and the full path must keep this list
                        // identical.
                        checks.add(new LimitCheck(1));
                        checks.add(new PrimaryOnlyCheck());
                        checks.add(new IndexedLimitCheck(1));
                        checks.add(new IndexedLimitCheck(3));
                        checks.add(new WindowCheck(2));
                        boolean violation = false;
                        checks.add(new IndexedLimitCheck(0));
                        checks.add(new FinalCheck());
                        for (PrimaryCycleCheck check : checks) {
                            violation = check.checkPrimaryCycle(logData);
                        }
                        if (logData.violationMessage.isEmpty()) {
                            ((EvaluationResult) processor.result).hasViolation = violation;
                        } else {
                            ((EvaluationResult) processor.result).hasViolation = true;
                            violation = true;
                        }
                        if (violation) {
                            // Shift the first record step by step until a check reports a violation
                            int offset = 0;
                            while (offset < firstDuration) {
                                first.shiftedStart = first.startDateTime.offsetBy(offset);
                                first.shiftedEnd = first.endDateTime.offsetBy(offset);
                                first.duration = offset;
                                records.set(0, first);
                                logData.violationMessage = "";
                                for (PrimaryCycleCheck check : checks) {
                                    violation = check.checkPrimaryCycle(logData);
                                }
                                if (logData.violationMessage.isEmpty()) {
                                    ((EvaluationResult) processor.result).hasViolation = violation;
                                    offset += 60;
                                    violation = false;
                                    continue;
                                }
                                EvaluationResult current = (EvaluationResult) processor.result;
                                current.hasViolation = true;
                                offset -= 60;
                                current.violationOffset = offset >= 0 ? offset : noOffset;
                                break violationFound;
                            }
                        }
                        // False after every shift offset passes; true when the unshifted log was
                        // clean but returned true, or when a violation was located.
                        shouldRecord = violation;
                    } else {
                        logData.fullEvaluation = true;
                        ArrayList<PrimaryCycleCheck> checks = new ArrayList<>();
                        checks.add(new LimitCheck(1));
                        checks.add(new PrimaryOnlyCheck());
                        checks.add(new IndexedLimitCheck(1));
                        checks.add(new IndexedLimitCheck(3));
                        checks.add(new WindowCheck(2));
                        checks.add(new IndexedLimitCheck(0));
                        checks.add(new FinalCheck());
                        boolean violation = false;
                        for (PrimaryCycleCheck check : checks) {
                            // Cleared before each check, so a positive value afterwards identifies
                            // a code set by that check alone. Codes of 0 or below are not
                            // collected.
                            logData.ruleCode = 0;
                            violation = check.checkPrimaryCycle(logData);
                            // Remember every rule code raised by a check
                            if (logData.ruleCode > 0) {
                                RuleCode code = new RuleCode();
                                code.code = logData.ruleCode;
                                code.group = logData.ruleGroup;
                                foundCodes.add(code);
                            }
                        }
                        if (logData.violationMessage.isEmpty()) {
                            ((EvaluationResult) processor.result).hasViolation = violation;
                            shouldRecord = violation;
                        } else {
                            ((EvaluationResult) processor.result).hasViolation = true;
                        }
                    }
                }
                EvaluationResult current = (EvaluationResult) processor.result;
                current.logDate = logData.logDate;
                // The remaining-time values are copied from logData as the checks left them.
                current.drivingLeft = logData.drivingLeft;
                current.onDutyLeft = logData.onDutyLeft;
                current.cycleLeft = logData.cycleLeft;
                current.breakLeft = logData.breakLeft;
                current.restLeft = logData.restLeft;
                current.shiftLeft = logData.shiftLeft;
                String descriptions;
                // The result's ruleCode is the first collected code. The names and descriptions
                // list every cached code that matches any collected code.
                if (foundCodes.size() > 0) {
                    ((EvaluationResult) processor.result).ruleCode = foundCodes.get(0).code;
                    RuleCodeStore.getInstance();
                    names = "";
                    descriptions = "";
                    // Join the names and descriptions of all matching known codes
                    for (RuleCode known : (ArrayList<RuleCode>) RuleCodeStore.listCodes(RuleCodeStore.cachedCodes)) {
                        for (RuleCode found : foundCodes) {
                            if (found.code == known.code && found.group.equals(known.group)) {
                                if (names != "") {
                                    names = StringBuilders.startWithBoth(names, ";").append(known.name).toString();
                                } else {
                                    names = known.name;
                                }
                                if (descriptions != "") {
                                    descriptions = StringBuilders.startWithBoth(descriptions, ";").append(known.description).toString();
                                    continue;
                                }
                                descriptions = known.description;
                            }
                        }
                    }
                } else {
                    descriptions = "";
                }
                EvaluationResult named = (EvaluationResult) processor.result;
                named.codeNames = names;
                named.descriptions = descriptions;
                if (shouldRecord) {
                    ViolationProcessor.recordViolations(logData, named);
                }
                result = (EvaluationResult) processor.result;
            } else {
                result = (EvaluationResult) processor.result;
                result.descriptions = "Failed";
            }
            return result;
        }
        if (cycle == 4) {
            EvaluationResult result;
            if (logData != null) {
                ViolationProcessor.reset(logData);
                logData.primaryCycle = false;
                // Only here does the scan path leave foundCodes empty, so codeNames and
                // descriptions come out empty.
                ArrayList<RuleCode> foundCodes = new ArrayList<>();
                violationFound: {
                    if (logData.scanFirstRecord) {
                        ArrayList<DutyRecord> records = new ArrayList<>();
                        records.addAll(logData.records);
                        RecordSorter.sortByTime(records);
                        new DutyRecord();
                        DutyRecord first = records.get(0);
                        int firstDuration = (int) first.duration;
                        ArrayList<SecondaryCycleCheck> checks = new ArrayList<>();
                        checks.add(new LimitCheck(1));
                        checks.add(new IndexedLimitCheck(1));
                        checks.add(new IndexedLimitCheck(3));
                        checks.add(new WindowCheck(2));
                        // The secondary list has no PrimaryOnlyCheck and places SecondaryOnlyCheck
                        // before FinalCheck. The scan path and the full path must match.
                        checks.add(new SecondaryOnlyCheck());
                        checks.add(new FinalCheck());
                        boolean violation = false;
                        for (SecondaryCycleCheck check : checks) {
                            violation = check.checkSecondaryCycle(logData);
                        }
                        if (logData.violationMessage.isEmpty()) {
                            ((EvaluationResult) processor.result).hasViolation = violation;
                        } else {
                            ((EvaluationResult) processor.result).hasViolation = true;
                            violation = true;
                        }
                        if (violation) {
                            // Shift the first record step by step until a check reports a violation
                            int offset = 0;
                            while (offset < firstDuration) {
                                first.shiftedStart = first.startDateTime.offsetBy(offset);
                                first.shiftedEnd = first.endDateTime.offsetBy(offset);
                                first.duration = offset;
                                records.set(0, first);
                                logData.violationMessage = "";
                                for (SecondaryCycleCheck check : checks) {
                                    violation = check.checkSecondaryCycle(logData);
                                }
                                if (logData.violationMessage.isEmpty()) {
                                    ((EvaluationResult) processor.result).hasViolation = violation;
                                    offset += 60;
                                    violation = false;
                                    continue;
                                }
                                EvaluationResult current = (EvaluationResult) processor.result;
                                current.hasViolation = true;
                                offset -= 60;
                                current.violationOffset = offset >= 0 ? offset : noOffset;
                                break violationFound;
                            }
                        }
                        shouldRecord = violation;
                    } else {
                        logData.fullEvaluation = true;
                        ArrayList<SecondaryCycleCheck> checks = new ArrayList<>();
                        checks.add(new LimitCheck(1));
                        checks.add(new IndexedLimitCheck(1));
                        checks.add(new IndexedLimitCheck(3));
                        checks.add(new WindowCheck(2));
                        checks.add(new SecondaryOnlyCheck());
                        checks.add(new FinalCheck());
                        boolean violation = false;
                        for (SecondaryCycleCheck check : checks) {
                            // Reset per check for the same reason as in the primary cycle.
                            logData.ruleCode = 0;
                            violation = check.checkSecondaryCycle(logData);
                            // Remember every rule code raised by a check
                            if (logData.ruleCode > 0) {
                                RuleCode code = new RuleCode();
                                code.group = logData.ruleGroup;
                                code.code = logData.ruleCode;
                                foundCodes.add(code);
                            }
                        }
                        if (logData.violationMessage.isEmpty()) {
                            ((EvaluationResult) processor.result).hasViolation = violation;
                            shouldRecord = violation;
                        } else {
                            ((EvaluationResult) processor.result).hasViolation = true;
                        }
                    }
                }
                EvaluationResult current = (EvaluationResult) processor.result;
                current.logDate = logData.logDate;
                current.drivingLeft = logData.drivingLeft;
                current.onDutyLeft = logData.onDutyLeft;
                current.cycleLeft = logData.cycleLeft;
                current.breakLeft = logData.breakLeft;
                current.restLeft = logData.restLeft;
                current.shiftLeft = logData.shiftLeft;
                String descriptions;
                if (foundCodes.size() > 0) {
                    ((EvaluationResult) processor.result).ruleCode = foundCodes.get(0).code;
                    RuleCodeStore.getInstance();
                    names = "";
                    descriptions = "";
                    // Join the names and descriptions of all matching known codes
                    for (RuleCode known : (ArrayList<RuleCode>) RuleCodeStore.listCodes(RuleCodeStore.cachedCodes)) {
                        for (RuleCode found : foundCodes) {
                            if (found.code == known.code && found.group.equals(known.group)) {
                                if (names != "") {
                                    names = StringBuilders.startWithBoth(names, ";").append(known.name).toString();
                                } else {
                                    names = known.name;
                                }
                                if (descriptions != "") {
                                    descriptions = StringBuilders.startWithBoth(descriptions, ";").append(known.description).toString();
                                    continue;
                                }
                                descriptions = known.description;
                            }
                        }
                    }
                } else {
                    descriptions = "";
                }
                EvaluationResult named = (EvaluationResult) processor.result;
                named.codeNames = names;
                named.descriptions = descriptions;
                if (shouldRecord) {
                    ViolationProcessor.recordViolations(logData, named);
                }
                result = (EvaluationResult) processor.result;
            } else {
                result = (EvaluationResult) processor.result;
                result.descriptions = "Failed";
            }
            // Only this path overwrites summary and logDate with the values from defaultResult.
            // This also happens when logData is null.
            EvaluationResult defaults = processor.defaultResult(logData);
            result.summary = defaults.summary;
            result.logDate = defaults.logDate;
            return result;
        }
        return processor.defaultResult(logData);
    }
}
