/*
 * Checks US hours-of-service limits over a ViolationCase's duty records, and also holds unrelated
 * static helpers: SQLite schema checks, permission and app-op checks, Parcel field writers,
 * redirect following, logging, sizing, colour and Bluetooth conversions. Each duty check copies
 * and sorts the records, sums durations by status, writes totals and remaining seconds back into
 * the case, appends comma-terminated codes through appendNote and may call
 * ComplianceUtil.notifyRemaining. applyRuleSetThree and applyRuleSetFour set cycleId before
 * applyRuleSet runs the rule objects, and computeRemainingTime reads that cycleId. Shared static
 * state is the lazily built instance, the message array its constructor loads and the debugEnabled
 * flag that gates logDebug.
 */
package app.eld.util;

import org.joda.time.DateTime;
import android.app.Activity;
import android.app.AppOpsManager;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Color;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.ParcelUuid;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.Toast;

import androidx.appcompat.widget.WithHint;
import androidx.core.app.AppOpsManagerCompat;
import androidx.core.graphics.ColorUtils;
import androidx.core.util.ObjectsCompat;

import com.als.logistic.R;

import app.sync.AppSettings;

import app.ble.BleUtils;
import app.config.AppUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.google.android.material.resources.MaterialAttributes;
import app.hos.HosRules;
import app.obd.ChargeRecord;
import app.routing.FlatRule;
import app.routing.TransportModeRule;
import app.obd.ContactInfo;
import app.obd.SessionSettings;
import app.obd.ViolationCase;
import support.ListUtils;
import transport.Backend;

import functions.RequestFunction;

import coroutines.DecisionType;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import measurement.MeasurementLog;

import jobs.EmptyState;

public final class RouteUtils {
  /**
   * Set once by getInstance; building another RouteUtils directly reloads violationMessages as
   * well.
   */
  public static RouteUtils instance ;
  /**
   * Filled by the constructor from a classpath resource; null until a constructor call parses it,
   * and left at its old value when reading or parsing fails.
   */
  public static JSONArray violationMessages ;
  public static Toast toast;
  /**
   * Volatile, so a change made on one thread is seen by logDebug on other threads without locking.
   */
  public static volatile boolean debugEnabled = false;
  public static final String[] knownPackages = new String[]{"com.messaging.logistic", "com.htstart.htbledemo", "com.als.logistic", "gbmf.release.hgrs"};
  /**
   * Shared zero-length arrays; having no elements, they can be handed out without copying.
   */
  public static final int[] emptyInts = new int[0];
  public static final Object[] emptyObjects = new Object[0];
  public static final int[] searchSpinnerAttrs = {R.attr.AnimDuration, R.attr.BoarderColor, R.attr.BordersSize, R.attr.DividerHeight,
      R.attr.DoneSearchTintColor, R.attr.ItemsDivider, R.attr.KeepLastSearch, R.attr.NoItemsFoundText,
      R.attr.RevealEmptyText, R.attr.RevealViewBackgroundColor, R.attr.SearchHintText,
      R.attr.SearchViewBackgroundColor, R.attr.SearchViewTextColor, R.attr.ShowBorders,
      R.attr.SpinnerExpandHeight, R.attr.StartSearchTintColor};
  public static final int[] coordinatorLayoutAttrs = {R.attr.keylines, R.attr.statusBarBackground};
  public static final int[] coordinatorLayoutParamsAttrs = {android.R.attr.layout_gravity, R.attr.layout_anchor, R.attr.layout_anchorGravity,
      R.attr.layout_behavior, R.attr.layout_dodgeInsetEdges, R.attr.layout_insetEdge, R.attr.layout_keyline};
  /**
   * One shared DecisionType per name, created when the class is initialized.
   */
  public static final DecisionType completingAlready = new DecisionType("COMPLETING_ALREADY");
  public static final DecisionType completingWaitingChildren = new DecisionType("COMPLETING_WAITING_CHILDREN");
  public static final DecisionType completingRetry = new DecisionType("COMPLETING_RETRY");
  public static final DecisionType tooLateToCancel = new DecisionType("TOO_LATE_TO_CANCEL");
  public static final DecisionType sealed = new DecisionType("SEALED");
  /**
   * Two shared EmptyState values, built with false and true.
   */
  public static final EmptyState emptyInactive = new EmptyState(false);
  public static final EmptyState emptyActive = new EmptyState(true);

  public RouteUtils(){
    try {
      // The resource is looked up through the current thread's context class loader, so it must be
      // packaged where that loader can see it.
      Reader inputStreamReader = new BufferedReader(new InputStreamReader(Thread.currentThread().getContextClassLoader().getResourceAsStream("ComplianceViolationMessages.txt")));
      StringBuilder sb = new StringBuilder();
      int read;
      // Reads one char at a time until read returns -1 at end of stream; the BufferedReader keeps
      // this from reaching the underlying stream for every char.
      while ((read = inputStreamReader.read())!=-1)
      {
        sb.append((char) read);
      }
      String data = sb.toString();
      // The whole text must be a single JSON array; an object or trailing text fails with
      // JSONException.
      violationMessages = new JSONArray(data);

      // Used to load violation messages
    }catch (IOException | JSONException ignored){

    }
  }

  // 252000 s = 70 hours, counted over the last 8 days
  public static boolean checkSeventyHourLimit(ViolationCase violationCase) {
    // Works on a copy, so sorting doesn't reorder the case's own records.
    ArrayList<ChargeRecord> arrayList = new ArrayList<>();
    arrayList.addAll(violationCase.records);
    // sleeperStatus and offDutyStatus are the two rest statuses; every other status counts as duty
    // time below.
    int version = violationCase.sleeperStatus;
    int against = violationCase.offDutyStatus;
    if (arrayList.size() > 0) {
      ComplianceUtil.sortRecords(arrayList);
      long lastEndTime = arrayList.get(arrayList.size() - 1).driverId;
      // The offsetHours is given in hours, so offsetHours 2 gives 7200 s. The window is anchored on the first
      // sorted record's utcEndDateTime, and only records that lie fully inside it are kept.
      long offsetSeconds = violationCase.offsetHours * 60 * 60;
      DateTime windowStart = ComplianceUtil.offsetBy(arrayList.get(0).utcEndDateTime, offsetSeconds).minusDays(7);
      DateTime windowEnd = arrayList.get(0).utcEndDateTime;
      ArrayList<ChargeRecord> inWindow = new ArrayList<>();
      Iterator<ChargeRecord> it = arrayList.iterator();
      while (it.hasNext()) {
        ChargeRecord next = it.next();
        // A record is kept only when both its start and its end fall inside the window; one that
        // straddles either edge is dropped whole, not clipped.
        if (next.utcStartDateTime.compareTo(windowStart) >= 0 && next.utcEndDateTime.compareTo(windowEnd) <= 0) {
          inWindow.add(next);
        }
      }
      boolean exceeded = inWindow.size() != 0;
      Iterator<ChargeRecord> it2 = inWindow.iterator();
      double onDuty = 0.0d;
      double offDuty = 0.0d;
      while (it2.hasNext()) {
        ChargeRecord next2 = it2.next();
        int type = next2.status;
        // offDuty is reset by every duty record, so it measures only the current unbroken run of
        // rest, which is what the 34-hour test needs.
        if (type != against && type != version) {
          onDuty += (double) next2.duration;
          offDuty = 0.0d;
        } else {
          offDuty += (double) next2.duration;
        }
        if (onDuty > 252000.0d) {
          exceeded = true;
          // onDuty never decreases, so once it is over the limit exceeded stays true. With fullEvaluation
          // the scan goes on only so that onDuty keeps growing into the stored totals.
          if (!violationCase.fullEvaluation) {
            break;
          }
        } else {
          exceeded = false;
        }
        // 122400 s = 34 hours
        if (offDuty >= 122400.0d || (next2.isCycleChanged && (next2.cycleId == 3 || next2.cycleId == 4))) {
          break;
        }
      }
      // remaining goes negative once over the limit; e.g. onDuty 252600 gives -600.
      double remaining = 252000.0d - onDuty;
      double used = onDuty;
      // Nudges an exact 59-minute reading up: remaining 3540 s is 59.0 minutes, and 59.0 % 60 is
      // 59, so remaining becomes 3600 and used drops by 60 to match. A value that isn't a whole
      // minute, such as 3570, gives 59.5 and is left alone.
      if ((remaining / 60.0d) % 60.0d == 59.0d) {
        remaining += 60.0d;
        used -= 60.0d;
      }
      // Totals are stored before the exceeded test, so they are written even when a violation is
      // returned.
      violationCase.cycleRemaining = remaining;
      violationCase.cycleTotal = used;
      // On this path the four notify flags keep whatever values they already had.
      if (exceeded) {
        violationCase.appendNote("207,");
        return true;
      }
      // Each flag is isWithinWarning for one mark (1800, 1200, 600 and 3600 s) with 120.0 as the
      // third argument; if any flag is set, one notifyRemaining call with type 105 follows.
      violationCase.notify2ndDue = ComplianceUtil.isWithinWarning(remaining, 1800.0d, 120.0d);
      violationCase.notify3rdDue = ComplianceUtil.isWithinWarning(remaining, 1200.0d, 120.0d);
      violationCase.notify4thDue = ComplianceUtil.isWithinWarning(remaining, 600.0d, 120.0d);
      violationCase.notify5thDue = ComplianceUtil.isWithinWarning(remaining, 3600.0d, 120.0d);
      if (violationCase.notify2ndDue || violationCase.notify3rdDue || violationCase.notify4thDue || violationCase.notify5thDue) {
        ComplianceUtil.notifyRemaining(violationCase, remaining, 105);
      }
      return false;
    }
    return false;
  }

  // 840 min (960 min when disputed) limit on the current shift
  public static boolean checkShiftLimit(ViolationCase violationCase) {
    ArrayList<ChargeRecord> arrayList = new ArrayList<>();
    arrayList.addAll(violationCase.records);
    int version = violationCase.sleeperStatus;
    int against = violationCase.offDutyStatus;
    // Records with onDutyStatus also feed boostTotal, which is tested against the same limit on
    // its own.
    int boost = violationCase.onDutyStatus;
    // adverseConditions raises the limit from 840 to 960 minutes and swaps codes 203 and 202 for
    // 225 and 224.
    boolean disputed = violationCase.adverseConditions;
    if (arrayList.size() > 0) {
      ArrayList records = ListUtils.copyRecords(arrayList);
      ComplianceUtil.sortRecords(records);
      long lastEndTime = ((ChargeRecord) records.get(records.size() - 1)).driverId;
      int size = records.size();
      Iterator it = records.iterator();
      int index = 0;
      double onDuty = 0.0d;
      double boostTotal = 0.0d;
      int longRestCount = 0;
      double offStreak = 0.0d;
      double restStreak = 0.0d;
      boolean splitStarted = false;
      boolean shortRestSeen = false;
      boolean splitDone = false;
      boolean violated = false;
      // Keeps onDuty (shift time, which includes short breaks and some rests), offStreak (the
      // current run of rests under 8 h) and restStreak (the current run of rests of 2 h or more);
      // any duty record resets both streaks.
      while (it.hasNext()) {
        ChargeRecord chargeRecord = (ChargeRecord) it.next();
        index++;
        int type = chargeRecord.status;
        if (type != against && type != version) {
          double duration = (double) chargeRecord.duration;
          onDuty += duration;
          if (type == boost) {
            boostTotal += duration;
          }
          offStreak = 0.0d;
          restStreak = 0.0d;
        } else {
          // A rest record in the last sorted position stops the scan without being counted.
          if (index == size) {
            break;
          }
          long length = chargeRecord.duration;
          double duration = (double) length;
          // A single rest of 10 h (36000 s) or more ends the scan without being added.
          if (duration >= 36000.0d) {
            break;
          }
          // Rests from 2 h up to 8 h feed both streaks, and count toward onDuty only until a split
          // has started.
          if (length >= 7200) {
            if (length >= 7200 && length < 28800) {
              offStreak += duration;
              restStreak += duration;
              if (!splitStarted) {
                onDuty += duration;
              }
            }
            // A sleeper rest of 8 h or more is added to onDuty, while an off-duty rest of 8 h or
            // more goes to restStreak and is counted in longRestCount instead.
            if (type == version && length >= 28800) {
              onDuty += duration;
            }
            if (length >= 28800 && type == against) {
              restStreak += duration;
              longRestCount++;
            }
          } else {
            // Rests under 2 h add to offStreak and also count as shift time; e.g. an 1800 s break
            // after 36000 s of duty makes onDuty 37800.
            offStreak += duration;
            onDuty += duration;
          }
        }
        // offStreak can reach 10 h through several shorter rests in a row.
        if (offStreak >= 36000.0d) {
          break;
        }
        // A rest run of 8 h starts a split; more than one long off-duty rest also marks it done.
        if (restStreak >= 28800.0d) {
          if (longRestCount > 1) {
            splitDone = true;
          }
          splitStarted = true;
        } else if (!(restStreak >= 7200.0d)) {
          if (onDuty > (disputed ? 960 : 840) * 60 && offStreak == 0.0d) {
            violationCase.appendNote(disputed ? "225," : "203,");
            violated = true;
            break;
          }
          // boostTotal uses the same 50400 or 57600 s limit but doesn't need offStreak to be 0.
          if (boostTotal > (disputed ? 960.0d : 840.0d) * 60.0d) {
            violationCase.appendNote(disputed ? "224," : "202,");
            violated = true;
            break;
          }
        } else {
          // A restStreak from 2 h up to 8 h marks the short half of a split.
          shortRestSeen = true;
        }
        // Once both halves are seen the scan stops; if the current run holds at least 2 h of
        // offStreak and 8 h of restStreak, that offStreak is taken back out of onDuty.
        if (splitStarted && shortRestSeen) {
          if (offStreak >= 7200.0d && restStreak >= 28800.0d) {
            onDuty -= offStreak;
          }
          break;
        }
        if (splitStarted && splitDone) {
          break;
        }
      }
      // remaining goes negative after a violation; e.g. onDuty 50460 gives -60 without adverse
      // conditions.
      double remaining = (disputed ? 960 : 840) * 60 - onDuty;
      violationCase.notify2ndDue = ComplianceUtil.isWithinWarning(remaining, 1800.0d, 120.0d);
      violationCase.notify3rdDue = ComplianceUtil.isWithinWarning(remaining, 1200.0d, 120.0d);
      violationCase.notify4thDue = ComplianceUtil.isWithinWarning(remaining, 600.0d, 120.0d);
      violationCase.notify5thDue = ComplianceUtil.isWithinWarning(remaining, 3600.0d, 120.0d);
      // Unlike the weekly checks, notificationDue alone is enough to send the remaining-time notice
      // here.
      if (violationCase.notificationDue || violationCase.notify2ndDue || violationCase.notify3rdDue || violationCase.notify4thDue || violationCase.notify5thDue) {
        ComplianceUtil.notifyRemaining(violationCase, remaining, 112);
      }
      // violated is true only when one of the two limit tests ended the loop.
      return violated;
    }
    return false;
  }

  /**
   * Reads the column names from a LIMIT 0 query, which returns no rows but still describes the
   * columns. The table name is concatenated into the SQL unquoted, so it must be a plain
   * identifier.
   */
  public static HashSet getColumnNames(SQLiteDatabase database, String table) {
    HashSet hashSet = new HashSet();
    Cursor cursor = database.rawQuery("SELECT * FROM " + table + " LIMIT 0", null);
    try {
      Collections.addAll(hashSet, cursor.getColumnNames());
      return hashSet;
    } finally {
      cursor.close();
    }
  }

  /**
   * Clears read and write for everyone first, then grants both to the owner; granting first would
   * let the clearing wipe the owner's rights. A step that fails is only logged, so the method
   * never throws for it.
   */
  public static void setDatabaseFilePermissions(MeasurementLog monitor, SQLiteDatabase db) {
    if (monitor == null) {
      throw new IllegalArgumentException("Monitor must not be null");
    }
    File file = new File(db.getPath());

    if (!file.setReadable(false, false)) {
      monitor.warn.log("Failed to turn off database read permission");
    }
    if (!file.setWritable(false, false)) {
      monitor.warn.log("Failed to turn off database write permission");
    }
    if (!file.setReadable(true, true)) {
      monitor.warn.log("Failed to turn on database read permission for owner");
    }
    if (!file.setWritable(true, true)) {
      monitor.warn.log("Failed to turn on database write permission for owner");
    }
  }

  public static void verifyTable(MeasurementLog monitor, SQLiteDatabase database, String table, String createSql, String requiredColumns, String[] optionalColumns) {
    if (monitor == null) {
      throw new IllegalArgumentException("Monitor must not be null");
    }
    boolean exists;
    Cursor cursorQuery = null;
    try {
      // Looks the name up in SQLITE_MASTER; a query error is logged and treated as a missing
      // table, so createSql runs anyway.
      cursorQuery = database.query("SQLITE_MASTER", new String[]{"name"}, "name=?", new String[]{table}, null, null, null);
      exists = cursorQuery.moveToFirst();
    } catch (SQLiteException e) {
      monitor.warn.logWith(table, e, "Error querying for table");
      exists = false;
    } finally {
      if (cursorQuery != null) {
        cursorQuery.close();
      }
    }
    if (!exists) {
      // createSql must build the table with at least the required columns, or the check below
      // throws.
      database.execSQL(createSql);
    }
    try {
      HashSet columnNames = getColumnNames(database, table);
      // requiredColumns is split on commas with no trimming, so "a,b" works but "a, b" looks for "
      // b". Each match is removed from the set, leaving only unaccounted columns.
      for (String column : requiredColumns.split(",")) {
        if (!columnNames.remove(column)) {
          throw new SQLiteException("Table " + table + " is missing required column: " + column);
        }
      }
      // Pairs of column name and the statement that adds it
      if (optionalColumns != null) {
        // Even indexes hold a column name and odd ones the statement run when it is missing, so
        // the array needs an even length; e.g. {"note", "ALTER TABLE t ADD COLUMN note TEXT"}.
        for (int i = 0; i < optionalColumns.length; i += 2) {
          if (!columnNames.remove(optionalColumns[i])) {
            database.execSQL(optionalColumns[i + 1]);
          }
        }
      }
      // Whatever remains is neither required nor optional; it is only warned about, not dropped.
      if (columnNames.isEmpty()) {
        return;
      }
      monitor.warn.logWith(table, TextUtils.join(", ", columnNames), "Table has extra columns. table, columns");
    } catch (SQLiteException e2) {
      monitor.error.logWith(table, "Failed to verify columns on table that was just created");
      throw e2;
    }
  }

  /**
   * Returns 0 when granted, -1 when the permission is denied or no package is found for the uid,
   * and -2 when the permission is held but its app op is not allowed.
   */
  public static int checkAppPermission(Context context, String str) {
    int myPid = android.os.Process.myPid();
    int myUid = android.os.Process.myUid();
    String packageName = context.getPackageName();
    if (context.checkPermission(str, myPid, myUid) == -1) {
      return -1;
    }
    // Below API 23 no op is looked up, so the permission check alone decides.
    String op = Build.VERSION.SDK_INT >= 23 ? AppOpsManagerCompat.permissionToOp(str) : null;
    if (op == null) {
      return 0;
    }
    // Without a package name from the context, the first package listed for the uid is used.
    if (packageName == null) {
      String[] packagesForUid = context.getPackageManager().getPackagesForUid(myUid);
      if (packagesForUid == null || packagesForUid.length <= 0) {
        return -1;
      }
      packageName = packagesForUid[0];
    }
    int mode = 1;
    if (android.os.Process.myUid() == myUid && ObjectsCompat.equals(context.getPackageName(), packageName)) {
      // From API 29 the op is checked for the calling uid and, if allowed, again for this app's
      // uid and op package name; both must give 0 (allowed).
      if (Build.VERSION.SDK_INT >= 29) {
        AppOpsManager appOpsManager = context.getSystemService(AppOpsManager.class);
        int result = appOpsManager.checkOpNoThrow(op, Binder.getCallingUid(), packageName);

        if (result == 0) {
          result = appOpsManager.checkOpNoThrow(op, myUid, context.getOpPackageName());
        }
        mode = result;
      } else if (Build.VERSION.SDK_INT >= 23) {
        // On API 23 to 28, noteProxyOpNoThrow both records the op and returns its mode for the
        // package.
        mode = AppOpsManagerCompat.noteProxyOpNoThrow(context, op, packageName);
      }
    } else if (Build.VERSION.SDK_INT >= 23) {
      mode = AppOpsManagerCompat.noteProxyOpNoThrow(context, op, packageName);
    }
    // Any mode other than 0, such as ignored or errored, maps to -2.
    if (mode == 0) {
      return 0;
    }
    return -2;
  }

  /**
   * Uses the default display's metrics; adding 0.5 before the int cast rounds halves up for
   * positive values, e.g. density 1.5 and 3 dp give 4.5 + 0.5 = 5.
   */
  public static int dpToPx(Context context, float f) {
    DisplayMetrics displayMetrics = new DisplayMetrics();
    ((WindowManager) context.getSystemService("window")).getDefaultDisplay().getMetrics(displayMetrics);
    return (int) (displayMetrics.density * f + 0.5f);
  }

  public static String logTag(String str) {
    return BleUtils.concatStrings("TransportRuntime.", str);
  }

  /**
   * Maps each object in the array to a ContactInfo: title to name, message to email,
   * notificationType to rank, notificationCategory to note. A null array gives an empty list.
   */
  public static ArrayList parseNotifications(JSONArray buildId1) {
    try {
      ArrayList<ContactInfo> arrayList = new ArrayList<>();
      if (buildId1 != null) {
        int i = 0;
        while (true) {
          int index = i;
          if (index >= buildId1.length()) {
            break;
          }
          JSONObject jSONObject = buildId1.getJSONObject(index);
          // isNull is true for a missing key as well as a JSON null, so absent fields become "" or
          // 0 instead of throwing.
          String title = jSONObject.isNull("title") ? "" : jSONObject.getString("title");
          String message = jSONObject.isNull("message") ? "" : jSONObject.getString("message");
          int notificationType = jSONObject.isNull("notificationType") ? 0 : jSONObject.getInt("notificationType");
          String category = jSONObject.isNull("notificationCategory") ? "" : jSONObject.getString("notificationCategory");
          ContactInfo contactInfo = new ContactInfo();
          contactInfo.name = title;
          contactInfo.email = message;
          contactInfo.rank = notificationType;
          contactInfo.note = category;
          arrayList.add(contactInfo);
          i = index + 1;
        }
      }
      return arrayList;
    } catch (Throwable th) {
      throw sneakyThrow(th);
    }
  }

  /**
   * Measures duty since the last break: consecutiveDriving gets the seconds used and
   * breakRemaining the seconds left of the 8-hour limit.
   */
  public static SessionSettings computeRemainingTime(ViolationCase violationCase) {
    SessionSettings settings = new SessionSettings();
    // A null record list is treated as empty, giving 0 used and 0 remaining.
    ArrayList<ChargeRecord> arrayList = violationCase.records != null ? new ArrayList<>(violationCase.records) : new ArrayList<>();
    int version = violationCase.sleeperStatus;
    int against = violationCase.offDutyStatus;
    int boost = violationCase.onDutyStatus;
    int priority = violationCase.drivingStatus;
    double used;
    double remaining;
    if (arrayList.size() > 0) {
      ArrayList records = ListUtils.copyRecords(arrayList);
      ComplianceUtil.sortRecords(records);
      int severity = violationCase.cycleId;
      double limit;
      // Only cycle id 3 or 4 is measured, against 28800 s (8 h). Any other cycle id gives a limit
      // of 0, so remaining is 0.
      if (severity == 3 || severity == 4) {
        used = 0.0d;
        Iterator it = records.iterator();
        while (it.hasNext()) {
          ChargeRecord chargeRecord = (ChargeRecord) it.next();
          int type = chargeRecord.status;
          // The scan stops at the first off-duty record of 1800 s (30 min) or more. Records of 1800 s or
          // more of other types are skipped unless they are priority or boost, and anything shorter
          // always counts.
          if ((type == against || type == version) && chargeRecord.duration >= 1800) {
            break;
          }
          if (type != priority && type != boost && chargeRecord.duration >= 1800) {
            continue;
          }
          // Example with cycle 4: a 3600 s driving record, a 600 s off record, a 7200 s on-duty
          // record and then a 2400 s off record give used 11400 and remaining 17400.
          used += (double) chargeRecord.duration;
        }
        limit = 28800.0d;
      } else {
        limit = 0.0d;
        used = 0.0d;
      }
      // Use at or over the limit yields remaining 0, never a negative value.
      if (used < limit) {
        remaining = limit - used;
      } else {
        remaining = 0.0d;
      }
    } else {
      remaining = 0.0d;
      used = 0.0d;
    }
    if (remaining < 0.0d) {
      settings.consecutiveDriving = 28800.0d;
      settings.breakRemaining = 0.0d;
    } else {
      settings.consecutiveDriving = used;
      settings.breakRemaining = remaining;
    }
    return settings;
  }

  /**
   * Calls fn up to five times, building each new request from redirectUrl with the original body
   * and key. Returns the first response without a redirect, or the fifth response even if it still
   * redirects.
   */
  public static Backend.Response followRedirects(Backend.Request origin, RequestFunction fn) {
    Backend.Response response;
    int count = 5;
    do {
      response = (Backend.Response) fn.apply(origin);
      URL n = response.redirectUrl;
      if (n != null) {
        logFormat(n, "CctTransportBackend", "Following redirect to: %s");
      }
      origin = n != null ? new Backend.Request(response.redirectUrl, origin.body, origin.key) : null;

      if (origin == null) {
        return response;
      }
      // count starts at 5 and the loop repeats while it is 1 or more after this decrement, so the
      // fifth call is the last.
      count = --count;
    } while (count >= 1);
    return response;
  }

  // 216000 s = 60 hours, counted over the last 7 days
  public static boolean checkSixtyHourLimit(ViolationCase violationCase) {
    ArrayList<ChargeRecord> arrayList = new ArrayList<>();
    arrayList.addAll(violationCase.records);
    int version = violationCase.sleeperStatus;
    int against = violationCase.offDutyStatus;
    if (arrayList.size() > 0) {
      ComplianceUtil.sortRecords(arrayList);
      long lastEndTime = arrayList.get(arrayList.size() - 1).driverId;
      long offsetSeconds = violationCase.offsetHours * 60 * 60;
      // Same windowing as the 70-hour check, but one day shorter.
      DateTime windowStart = ComplianceUtil.offsetBy(arrayList.get(0).utcEndDateTime, offsetSeconds).minusDays(6);
      DateTime windowEnd = arrayList.get(0).utcEndDateTime;
      ArrayList<ChargeRecord> list = new ArrayList<>();
      Iterator<ChargeRecord> it = arrayList.iterator();
      while (it.hasNext()) {
        ChargeRecord chargeRecord = it.next();
        if (chargeRecord.utcStartDateTime.compareTo(windowStart) >= 0 && chargeRecord.utcEndDateTime.compareTo(windowEnd) <= 0) {
          list.add(chargeRecord);
        }
      }
      boolean exceeded = list.size() != 0;
      double onDuty = 0.0d;
      double offDuty = 0.0d;
      Iterator<ChargeRecord> it2 = list.iterator();
      while (it2.hasNext()) {
        ChargeRecord record = it2.next();
        int type = record.status;
        if (type != against && type != version) {
          onDuty += (double) record.duration;
          offDuty = 0.0d;
        } else {
          offDuty += (double) record.duration;
        }
        // As in the 70-hour check, the scan goes on past the limit only with fullEvaluation.
        if (onDuty > 216000.0d) {
          exceeded = true;
          if (!violationCase.fullEvaluation) {
            break;
          }
        } else {
          exceeded = false;
        }
        // 122400 s = 34 hours
        if (offDuty >= 122400.0d || (record.isCycleChanged && (record.cycleId == 3 || record.cycleId == 4))) {
          break;
        }
      }
      double remaining = 216000.0d - onDuty;
      double used = onDuty;
      if (((remaining / 60.0d) % 60.0d) == 59.0d) {
        remaining += 60.0d;
        used -= 60.0d;
      }
      violationCase.cycleRemaining = remaining;
      violationCase.cycleTotal = used;
      // Code 206 here; below the limit the warning flags lead to notifyRemaining with type 104.
      if (exceeded) {
        violationCase.appendNote("206,");
        return true;
      }
      violationCase.notify2ndDue = ComplianceUtil.isWithinWarning(remaining, 1800.0d, 120.0d);
      violationCase.notify3rdDue = ComplianceUtil.isWithinWarning(remaining, 1200.0d, 120.0d);
      violationCase.notify4thDue = ComplianceUtil.isWithinWarning(remaining, 600.0d, 120.0d);
      violationCase.notify5thDue = ComplianceUtil.isWithinWarning(remaining, 3600.0d, 120.0d);
      if (violationCase.notify2ndDue || violationCase.notify3rdDue || violationCase.notify4thDue || violationCase.notify5thDue) {
        ComplianceUtil.notifyRemaining(violationCase, remaining, 104);
      }
      return false;
    }
    return false;
  }

  /**
   * Each writer skips a null value entirely: neither header nor payload is written, so the field
   * is absent from the parcel.
   */
  public static void writeBundle(Parcel parcel, int id, Bundle bundle) {
    if (bundle == null) {
      return;
    }
    int start = writeHeader(parcel, id);
    parcel.writeBundle(bundle);
    finishHeader(parcel, start);
  }

  public static void writeBinder(Parcel parcel, int id, IBinder iBinder) {
    if (iBinder == null) {
      return;
    }
    int start = writeHeader(parcel, id);
    parcel.writeStrongBinder(iBinder);
    finishHeader(parcel, start);
  }

  public static void writeParcelable(Parcel parcel, int id, Parcelable parcelable, int flags) {
    if (parcelable == null) {
      return;
    }
    int start = writeHeader(parcel, id);
    parcelable.writeToParcel(parcel, flags);
    finishHeader(parcel, start);
  }

  public static void writeString(Parcel parcel, int id, String str) {
    if (str == null) {
      return;
    }
    int start = writeHeader(parcel, id);
    parcel.writeString(str);
    finishHeader(parcel, start);
  }

  /**
   * Inside one header, writes the count, then for each element either 0 for null or a
   * length-prefixed payload from writeParcelableWithLength.
   */
  public static void writeParcelableArray(Parcel parcel, int id, Parcelable[] parcelableArr, int flags) {
    if (parcelableArr == null) {
      return;
    }
    int start = writeHeader(parcel, id);
    int length = parcelableArr.length;
    parcel.writeInt(length);
    for (int index = 0; index < length; index++) {
      Parcelable parcelable = parcelableArr[index];
      if (parcelable == null) {
        parcel.writeInt(0);
      } else {
        writeParcelableWithLength(parcel, parcelable, flags);
      }
    }
    finishHeader(parcel, start);
  }

  /**
   * Same layout as writeParcelableArray, with flags fixed at 0; an element that isn't Parcelable
   * throws ClassCastException.
   */
  public static void writeParcelableList(Parcel parcel, int id, List list) {
    if (list == null) {
      return;
    }
    int start = writeHeader(parcel, id);
    int size = list.size();
    parcel.writeInt(size);
    for (int index = 0; index < size; index++) {
      Parcelable parcelable = (Parcelable) list.get(index);
      if (parcelable == null) {
        parcel.writeInt(0);
      } else {
        writeParcelableWithLength(parcel, parcelable, 0);
      }
    }
    finishHeader(parcel, start);
  }

  /**
   * Adds every file under dirObj, recursing into subdirectories; empty directories add no entry.
   * Entry names drop pathForHack plus one separator from the absolute path, so pathForHack must be
   * an ancestor's absolute path with no trailing separator; e.g. /base and /base/logs/a.txt give
   * logs/a.txt.
   */
  public static void addDirToZip(ZipOutputStream targetZipOutputStream, File dirObj, String pathForHack) throws IOException {
    if(dirObj.exists()) {
      File[] files = dirObj.listFiles();
      if (files != null) {
        for(File file : files) {
          if(!file.isDirectory()) {
            FileInputStream fis = new FileInputStream(file);
            BufferedInputStream bis = new BufferedInputStream(fis, 1024);
            // putNextEntry closes the previous entry, so no closeEntry call is needed between
            // files.
            targetZipOutputStream.putNextEntry(new ZipEntry(file.getAbsolutePath().substring(pathForHack.length() + 1)));
            byte data[] = new byte[1024];
            int count;
            while((count = bis.read(data, 0, 1024)) != -1) {
              targetZipOutputStream.write(data, 0, count);
            }
            bis.close();
          } else {
            addDirToZip(targetZipOutputStream, file, pathForHack);
          }
        }
      }
    }
  }

  // Writes the field header with a placeholder size and returns the start of the payload
  public static int writeHeader(Parcel parcel, int id) {
    // All 16 high bits set mark that the size follows as a separate int instead of being packed
    // into the header.
    parcel.writeInt(id | 0xffff0000);
    parcel.writeInt(0);
    // The returned position is just past the placeholder; finishHeader steps back 4 bytes from it.
    return parcel.dataPosition();
  }

  /**
   * Alternates characters, starting with tfa, which must be as long as tfa2 or one longer; e.g.
   * "ace" and "bd" give "abcde". Any other length difference throws IllegalArgumentException.
   */
  public static String interleave(String tfa, String tfa2) {
    int ssidLength = tfa.length() -  tfa2.length();
    if (ssidLength < 0 || (tfa.length() - tfa2.length()) > 1) {
      throw new IllegalArgumentException("Invalid input received");
    } else {
      StringBuilder tfb = new StringBuilder(tfa.length() + tfa2.length());
      for (int i = 0; i < tfa.length(); i++) {
        tfb.append(tfa.charAt(i));
        if (tfa2.length() > i) {
          tfb.append(tfa2.charAt(i));
        }
      }
      return tfb.toString();
    }
  }

  /**
   * Packs a size below 65535 into the high 16 bits, e.g. id 3 and size 8 give 0x00080003; larger
   * sizes use the 0xffff marker and a separate int, the form writeHeader uses.
   */
  public static void writeSize(Parcel parcel, int id, int size) {
    if (size >= 65535) {
      parcel.writeInt(id | 0xffff0000);
      parcel.writeInt(size);
      return;
    }
    parcel.writeInt(id | (size << 16));
  }

  /**
   * Writes 1 as a placeholder, then the payload, then goes back and overwrites the placeholder
   * with the payload's byte length before returning to the end.
   */
  public static void writeParcelableWithLength(Parcel parcel, Parcelable parcelable, int flags) {
    int lengthPosition = parcel.dataPosition();
    parcel.writeInt(1);
    int startPosition = parcel.dataPosition();
    parcelable.writeToParcel(parcel, flags);
    int endPosition = parcel.dataPosition();
    parcel.setDataPosition(lengthPosition);
    parcel.writeInt(endPosition - startPosition);
    parcel.setDataPosition(endPosition);
  }

  // Fills in the size left open by writeHeader
  public static void finishHeader(Parcel parcel, int start) {
    // start - 4 is the placeholder writeHeader wrote; the value stored is the payload byte count,
    // excluding the two header ints.
    int endPosition = parcel.dataPosition();
    parcel.setDataPosition(start - 4);
    parcel.writeInt(endPosition - start);
    parcel.setDataPosition(endPosition);
  }

  /**
   * Searches the first size entries, which must be sorted ascending; returns the index on a match
   * or ~insertion point, e.g. 4 in {1, 3, 5} ends with low 2 and returns -3.
   */
  public static int binarySearch(int size, int value, int[] iArr) {
    int high = size - 1;
    int low = 0;
    while (low <= high) {
      // The unsigned shift keeps the midpoint right even if low + high overflows int.
      int mid = (low + high) >>> 1;
      int midValue = iArr[mid];
      if (midValue < value) {
        low = mid + 1;
      } else if (midValue <= value) {
        return mid;
      } else {
        high = mid - 1;
      }
    }
    return ~low;
  }

  /**
   * Same as binarySearch but for longs, with the array as the first argument.
   */
  public static int binarySearchLong(long[] jArr, int size, long value) {
    int high = size - 1;
    int low = 0;
    while (low <= high) {
      int mid = (low + high) >>> 1;
      long midValue = jArr[mid];
      if (midValue < value) {
        low = mid + 1;
      } else if (midValue <= value) {
        return mid;
      } else {
        high = mid - 1;
      }
    }
    return ~low;
  }

  /**
   * Appends the simple class name, an opening brace and the identity hash in hex, leaving the
   * brace open for the caller. Anonymous classes have an empty simple name, so the part of the
   * full name after the last dot is used, e.g. Outer$1.
   */
  public static void appendIdentity(Object obj, StringBuilder sb) {
    if (obj == null) {
      sb.append("null");
      return;
    }
    String simpleName = obj.getClass().getSimpleName();
    if (simpleName.length() <= 0) {
      simpleName = obj.getClass().getName();
      int iLastIndexOf = simpleName.lastIndexOf('.');
      if (iLastIndexOf > 0) {
        simpleName = simpleName.substring(iLastIndexOf + 1);
      }
    }
    sb.append(simpleName);
    sb.append('{');
    sb.append(Integer.toHexString(System.identityHashCode(obj)));
  }

  public static void checkArgument(String str, boolean z) {
    if (!z) {
      throw new IllegalArgumentException(str);
    }
  }

  public static void checkNonNegative(int i) {
    if (i < 0) {
      throw new IllegalArgumentException();
    }
  }

  public static void checkNotNull(Object obj, String str) {
    if (obj == null) {
      throw new NullPointerException(str);
    }
  }

  /**
   * min is tested first, so when min exceeds max a value below min still returns min.
   */
  public static int clamp(int value, int min, int max) {
    if (value < min) {
      return min;
    }
    return value > max ? max : value;
  }

  public static void logFormat(Object value, String tag, String format) {
    Log.d(logTag(tag), String.format(format, value));
  }

  /**
   * Priority 3 is Log.DEBUG; nothing is formatted while debugEnabled is false.
   */
  public static void logDebug(String str, Object... rtVarArr) {
    if (debugEnabled) {
      logPrint(3, null, str, rtVarArr);
    }
  }

  /**
   * Uses the resources' metrics and Math.round, so it can differ from dpToPx, which reads the
   * default display's metrics and adds 0.5.
   */
  public static int dpToPxRounded(Context context, float dp) {
    return Math.round(context.getResources().getDisplayMetrics().density * dp);
  }

  /**
   * Priority 6 is Log.ERROR; with no message, the throwable's own message heads the output.
   */
  public static void logError(Throwable th) {
    logPrint(6, th, null);
  }

  /**
   * Resolves attr from the view's theme; resolveOrThrow throws when it is unset, naming the view's
   * class.
   */
  public static int resolveViewStyle(View view, int attr) {
    return MaterialAttributes.resolveOrThrow(view.getContext(), attr, view.getClass().getCanonicalName());
  }

  /**
   * Returns null when any argument is null or the service is not found.
   */
  public static BluetoothGattCharacteristic getCharacteristic(BluetoothGatt bluetoothGatt, UUID serviceUuid, UUID characteristicUuid) {
    BluetoothGattService bluetoothGattService;
    if (bluetoothGatt == null || serviceUuid == null || characteristicUuid == null || (bluetoothGattService = bluetoothGatt.getService(serviceUuid)) == null) {
      return null;
    }
    return bluetoothGattService.getCharacteristic(characteristicUuid);
  }

  /**
   * Removes every hyphen, then allows only digits and dots, e.g. "12-3.4" passes but "1e3" fails;
   * how many dots there are, or where, is not checked.
   */
  public static boolean isNumeric(String ssid) {
    return ssid.replace("-","").matches("[0-9.]*");
  }

  /**
   * Scales the colour's own alpha by ghostAlpha and composites it over surfaceColor; e.g. alpha
   * 255 and factor 0.5 give Math.round(127.5) = 128.
   */
  public static int withAlphaFactor(float ghostAlpha, int surfaceColor, int color) {
    return ColorUtils.compositeColors(ColorUtils.setAlphaComponent(color, Math.round(Color.alpha(color) * ghostAlpha)), surfaceColor);

  }

  /**
   * Formats str only when arguments are given, so a message containing % with no arguments is
   * printed as is. A throwable adds its stack trace on a new line, and all output goes to the log
   * under tag "d".
   */
  public static void logPrint(int priority, Throwable th, String str, Object... rtVarArr) {
    if (rtVarArr.length > 0) {
      str = String.format(str, rtVarArr);
    }
    if (th != null) {
      if (str == null) {
        str = th.getMessage();
      }
      str = String.format("%1$s\n%2$s", str, Log.getStackTraceString(th));
    }
    ImageLoader loader = ImageLoader.getInstance();
    Log.println(priority, "d", str);
  }

  /**
   * Acts only when an input connection exists and no hint is set yet; climbs the parents while
   * they are Views and takes the hint of the first WithHint ancestor.
   */
  public static void setHintFromParent(View view, EditorInfo outAttrs, InputConnection ic) {
    if (ic == null || outAttrs.hintText != null) {
      return;
    }

    ViewParent parent = view.getParent();
    while (parent instanceof View) {
      if (parent instanceof WithHint) {
        outAttrs.hintText = ((WithHint) parent).getHint();
        return;
      }
      parent = parent.getParent();
    }
  }

  /**
   * 2- and 4-byte values fill the first group ahead of the fixed suffix with their bytes reversed,
   * e.g. {0x01, 0x02} gives 00000201 as that group; 16 bytes are reversed as a whole. Any other
   * length returns the default string.
   */
  public static ParcelUuid bytesToParcelUuid(byte[] bytes) {
    String str = "00000000-0000-1000-8000-00805f9b34fb";
    switch (bytes.length) {
      case 2:
        str = String.format(Locale.US, "0000%02x%02x-0000-1000-8000-00805f9b34fb", bytes[1], bytes[0]);
        break;
      case 4:
        str = String.format(Locale.US, "%02x%02x%02x%02x-0000-1000-8000-00805f9b34fb", bytes[3], bytes[2], bytes[1], bytes[0]);
        break;
      case 16:
        StringBuilder hex = new StringBuilder();
        for (int i = bytes.length - 1; i >= 0; i--) {
          // %02x on a byte prints its unsigned value, so a negative byte still gives two hex
          // digits.
          hex.append(String.format(Locale.US, "%02x", bytes[i]));
        }
        // Dashes are inserted from the rightmost position leftward, so earlier inserts don't shift
        // later positions, giving the 8-4-4-4-12 layout.
        hex.insert(20, '-').insert(16, '-').insert(12, '-').insert(8, '-');
        str = hex.toString();
        break;
    }
    return ParcelUuid.fromString(str);

  }

  /**
   * Picks a width from density (density × 160) and device type. On phones width mode "1" keeps the
   * second value of each pair and any other mode takes the first; tablets do the reverse. E.g. a
   * phone at density 2.0 is 320 dpi, pair 590/530, giving 530 in mode "1".
   */
  public static int getDialogWidth(Context context) {
    ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();

    int width;
    int myWidth;
    DisplayMetrics m = context.getResources().getDisplayMetrics();
    int densityDpi = (int) (m.density * 160f);
    if (!AppUtils.isTablet(context)) {
      if (densityDpi <= 220) {
        myWidth = 500;
        width = 425;
      } else if (densityDpi >= 240 && densityDpi <= 340) {
        myWidth = 590;
        width = 530;
      } else {
        myWidth = 580;
        width = 520;
      }
      if (!AppSettings.getWidthMode(context).equals("1")) {
        width = myWidth;
      }
    } else {
      if (densityDpi <= 320) {
        myWidth = 560;
        width = 600;
      } else if (densityDpi > 320 && densityDpi <= 420) {
        myWidth = 450;
        width = 490;
      } else {
        myWidth = 470;
        width = 540;
      }
      // Screens of exactly 1280 × 800 pixels, or wider than 2200 with 1080 or more rows, override
      // the density choice.
      if (m.widthPixels == 1280 && m.heightPixels == 800) {
        myWidth = 630;
        width = 680;
      } else if (m.widthPixels > 2200 && m.heightPixels >= 1080) {
        myWidth = 980;
        width = 1050;
      }
      if (AppSettings.getWidthMode(context).equals("1")) {
        width = myWidth;
      }
    }
    return width;
  }

  /** The shared instance; creating it loads the violation catalog. */
  public static synchronized RouteUtils getInstance() {
    // The method lock means concurrent first calls build only one instance, so the catalog loads
    // once.
    if (instance == null) {
      instance = new RouteUtils();
    }
    return instance;
  }

  /**
   * US limits that do not depend on the cycle: 11 hours of driving since the last 10-hour rest
   * (13 with adverse conditions or the 16-hour exception), split sleeper counted, and a 30-minute
   * break after 8 hours. Codes: HosRules' driving types (201, or 226 extended) and the 30-minute
   * break provision (216).
   */
  public static boolean checkFlatRule(ViolationCase violationCase) {
    // Null or empty records give no violation and leave the case's fields untouched.
    if (violationCase.records == null || violationCase.records.isEmpty()) {
      return false;
    }
    ArrayList<ChargeRecord> records = ListUtils.copyRecords(violationCase.records);
    ComplianceUtil.sortRecords(records);
    boolean extended = violationCase.adverseConditions || violationCase.extendedShift;
    HoursBreakdown shift = HosRules.computeHoursSummary(records, violationCase.offDutyStatus, violationCase.sleeperStatus, violationCase.drivingStatus, violationCase.onDutyStatus, violationCase.adverseConditions, violationCase.extendedShift);
    // adverseConditions or extendedShift adds 2 hours to the driving limit.
    double drivingLimit = (HosRules.maxDrivingHours + (extended ? 2 : 0)) * 3600.0;
    violationCase.drivingTotal = shift.driving;
    // The smaller of what the driving limit and the window allow, floored at 0; e.g. 3600 s left
    // on driving but 1800 s on the window gives 1800.
    violationCase.drivingRemaining = Math.max(0.0, Math.min(drivingLimit - shift.driving, shift.windowRemaining));
    boolean violated = false;
    if (shift.driving > drivingLimit) {
      violationCase.appendNote((extended ? HosRules.extendedDrivingNotificationType : HosRules.drivingNotificationType) + ",");
      violated = true;
    }
    // computeRemainingTime reads cycleId, so only cycles 3 and 4 give a nonzero
    // consecutiveDriving; with other cycles the break code is never set here.
    SessionSettings sinceBreak = computeRemainingTime(violationCase);
    violationCase.breakRemaining = sinceBreak.breakRemaining;
    // The break code also needs the first sorted record to be a driving record.
    if (sinceBreak.consecutiveDriving > HosRules.consecutiveOnDutyHours * 3600.0 && records.get(0).status == violationCase.drivingStatus) {
      violationCase.appendNote(HosRules.breakProvisionNotificationType + ",");
      violated = true;
    }
    return violated;
  }

  /** US cycle 3: the 60-hour/7-day limit and the 14-hour window (16 h with the exceptions). */
  public static boolean checkModeThree(ViolationCase violationCase) {
    // The cycle check runs first and is kept in a local, so it always runs and stores its totals;
    // placed after ||, a shift violation would skip it.
    boolean cycle = checkSixtyHourLimit(violationCase);
    return HosRules.checkShiftViolation(violationCase) || cycle;
  }

  /** US cycle 4: the 70-hour/8-day limit and the 14-hour window (16 h with the exceptions). */
  public static boolean checkModeFour(ViolationCase violationCase) {
    // Ordered as in checkModeThree, so the 70-hour totals are stored even when the shift check
    // finds a violation.
    boolean cycle = checkSeventyHourLimit(violationCase);
    return HosRules.checkShiftViolation(violationCase) || cycle;
  }

  /** Rule set 3 (US 60 h/7 days): the cycle, window and driving checks; ruleSummary lists the codes. */
  public static void applyRuleSetThree(ViolationCase violationCase) {
    // cycleId is set first so that checks reading it, such as computeRemainingTime, see cycle 3.
    violationCase.cycleId = 3;
    applyRuleSet(violationCase);
  }

  /** Rule set 4 (US 70 h/8 days): as rule set 3 with the 70-hour cycle. */
  public static void applyRuleSetFour(ViolationCase violationCase) {
    violationCase.cycleId = 4;
    applyRuleSet(violationCase);
  }

  static void applyRuleSet(ViolationCase violationCase) {
    // Runs TransportModeRule, then FlatRule, then evaluateViolations, and only afterwards fills
    // ruleSummary and ruleStatus from the codes.
    new TransportModeRule().checkDistance(violationCase);
    new FlatRule().checkDistance(violationCase);
    ListUtils.evaluateViolations(violationCase);
    // Assigns the reference, not a copy.
    violationCase.ruleSummary = violationCase.violationCodes;
    violationCase.ruleStatus = violationCase.violationCodes.isEmpty() ? "ok" : "violation";
  }

  // Rethrows a checked exception without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // T is inferred at the call site and erased at runtime, so the cast never checks and the
    // checked exception passes the compiler unchanged; the RuntimeException return type lets
    // callers write throw sneakyThrow(th).
    throw (T) thrown;
  }

}
