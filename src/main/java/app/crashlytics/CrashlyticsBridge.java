/*
 * Holds one untyped delegate and, depending on how it was built, acts as a cursor callback, a
 * breadcrumb receiver for Firebase Analytics events, a connection-callback forwarder, a settings
 * parser, a set of accessors, or a calculator of rest, driving and on-duty time for a
 * ViolationCase. The calculators copy violation.records, group and sort them through ListUtils and
 * ComplianceUtil, and classify each record by comparing its status with the case's offDutyStatus,
 * sleeperStatus, drivingStatus and onDutyStatus codes. They write their results back onto the
 * case. computeMetricsPrimary, computeMetricsSecondary, applyAlgorithm, applyBasicRules and
 * computeSimpleScores also copy results into the delegate, which must then be a SessionSettings.
 * That comes from constructor code 12, from the Object constructor given one, or from an earlier
 * computeRestBlock call on a non-null case. Breadcrumbs reach their target only after
 * registerHandler has stored a receiver whose own delegate is an e0_2.
 */
package app.crashlytics;

import org.joda.time.DateTime;
import org.joda.time.Period;
import org.joda.time.PeriodType;
import a3.r1_2;
import a3.x0_2;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.collection.ArrayMap;
import androidx.lifecycle.ListFragment;

import app.cycle.DriverDataStore;
import app.session.SimpleStateHolder;

import crash.BreadcrumbSource;

import h5.e0_2;

import app.eld.util.ComplianceUtil;
import app.eld.util.HoursBreakdown;
import app.eld.util.RouteUtils;
import support.ListUtils;
import app.hos.HosRules;
import app.obd.ChargeRecord;
import app.obd.ContactInfo;
import app.obd.FeatureFlags;
import app.obd.SessionSettings;
import app.obd.ViolationCase;
import app.timelimit.rules.AlternateComplianceRuleChecker;
import app.timelimit.rules.ComplianceRuleChecker;
import shift.ShiftCalculator;

import java.io.File;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import n3.u1_2;

import org.json.JSONException;
import org.json.JSONObject;

import r3.c4_2;
import r3.d3_2;
import r3.f3_2;
import r3.f4_2;
import r3.j7_2;
import r3.q3_2;
import r3.s4_2;
import r3.x4_2;
import r3.x6_2;
import r3.z6_2;

/**
 * Implements several callback interfaces at once. Which of them works depends on what the delegate
 * holds, because each interface method casts the delegate itself instead of checking its type
 * first.
 */
public class CrashlyticsBridge implements q2.EventStore.DatabaseFunction, x0_2, s4_2, z6_2, BreadcrumbSource, g5.a_2 {
   /**
    * Holds a different kind of object depending on the constructor used and on later calls to
    * registerHandler or computeRestBlock, which replace it. Each method casts it to the type it
    * needs, such as f4_2, u1_2, Map, Context, r1_2, ListFragment, CrashlyticsBridge or
    * SessionSettings. A method called on a bridge that was built for another role throws
    * ClassCastException.
    */
   public Object delegate;

   /**
    * The accessors f, g, i, k, l and the get methods below expect a bridge built by this
    * constructor, since each of them casts the delegate to f4_2.
    */
   public CrashlyticsBridge(f4_2 service) {
      b3.m_2.i(service);
      this.delegate = service;
   }

   /**
    * Accepts any object. The caller must pass the type expected by the methods it will call, for
    * example a Map for apply, a Context for getCrashlyticsDir, a ListFragment for parseSettings or
    * a SessionSettings for the compute methods.
    */
   public CrashlyticsBridge(Object o) {
      this.delegate = o;
   }

   /**
    * Chooses the delegate from a code. Code 1 gives an empty ArrayList, 12 a new SessionSettings,
    * and 7 leaves the delegate null. Every other value gives an empty ArrayDeque. Only code 12
    * prepares the bridge for the methods that cast the delegate to SessionSettings.
    */
   public CrashlyticsBridge(int i) {
      if (i != 1) {
         if (i != 7) {
            if (i != 12) {
               this.delegate = new ArrayDeque();
            } else {
               this.delegate = new SessionSettings();
            }
         }
      } else {
         this.delegate = new ArrayList();
      }
   }

   // When the records span at most two days, a synthetic record is put before the first one.
   public static void addPrecedingEvent(ViolationCase violation) {
      // Both calendars only carry millisecond instants here, so the local time zone has no effect
      // on the day count below.
      Calendar calendar1 = Calendar.getInstance();
      Calendar calendar2 = Calendar.getInstance();
      if (violation != null) {
         List<ChargeRecord> payments = violation.records;
         // A null case, a null record list or an empty record list returns without changing
         // anything.
         if (payments != null && payments.size() > 0) {
            DateTime firstStart = violation.records.get(0).startDateTime;
            calendar1.setTime(new Date(firstStart.getMillis()));
            List<ChargeRecord> allPayments = violation.records;
            // The span runs from the start of the first record to the start of the last one, in
            // list order, not after sorting.
            DateTime lastStart = allPayments.get(allPayments.size() - 1).startDateTime;
            calendar2.setTime(new Date(lastStart.getMillis()));
            // toDays truncates, so a span of 2 days and 23 hours counts as 2 and still qualifies,
            // while exactly 3 days does not. Math.abs makes the test work whether the last record
            // is earlier or later than the first. The new record is appended, so a second call on
            // the same case compares the first record with the earlier synthetic one. Those two
            // are one day apart, so that call appends another record.
            if (TimeUnit.MILLISECONDS.toDays(Math.abs(calendar2.getTimeInMillis() - calendar1.getTimeInMillis())) <= 2L) {
               ChargeRecord first = violation.records.get(0);
               // The synthetic record copies the driver, location, cycle and cycle-change values
               // from the first record. It takes status 1, clears both exception flags, is flagged
               // as deleted, and gets an id one below the first record's id.
               ChargeRecord record = new ChargeRecord();
               record.recordId = first.recordId - 1L;
               record.driverId = first.driverId;
               record.status = 1;
               // The local times cover the full day before the first record's start and end
               // exactly where it starts. The UTC times cover the three days before its UTC start
               // and end one second earlier. The duration is the fixed value 259208, not derived
               // from either range.
               record.startDateTime = first.startDateTime.minusDays(1);
               record.endDateTime = first.startDateTime;
               record.utcStartDateTime = first.utcStartDateTime.minusDays(3);
               record.utcEndDateTime = first.utcStartDateTime.minusSeconds(1);
               record.duration = 259208;
               record.latitude = first.latitude;
               record.longitude = first.longitude;
               record.isPersonal = false;
               record.cycleId = first.cycleId;
               record.isAdverseException = false;
               record.isShortHaulException = false;
               record.isCycleChanged = first.isCycleChanged;
               record.isDeleted = true;
               // The record goes to the end of the list, not to index 0. Its times are earlier
               // than the first record's, but its position in the list is last.
               violation.records.add(record);
            }
         }
      }
   }

   /**
    * Sums rest, driving and other time over the records that lie fully inside a one- or two-day
    * window anchored on the first sorted record, and stores the sums on the case. The case and its
    * record list must be non-null. An empty list leaves offDutyTotal, onDutyTotal, drivingTotal
    * and elapsedTotal as they were.
    */
   public static void computeTotals(ViolationCase violation) {
      ArrayList list = new ArrayList();
      list.addAll(violation.records);
      int type = violation.offDutyStatus;
      int version = violation.sleeperStatus;
      int priority = violation.drivingStatus;
      if (list.size() > 0) {
         ComplianceUtil.sortRecords(list);
         // With rangeType 2 the window starts at midnight of the day before the first record's end
         // day. Any other rangeType starts it at midnight of that end day. The window always ends
         // at midnight after the end day, so it spans either two days or one.
         DateTime rangeStart = (violation.rangeType == 2 ? ((ChargeRecord) list.get(0)).endDateTime.minusDays(1) : ((ChargeRecord) list.get(0)).endDateTime).withTimeAtStartOfDay();
         DateTime rangeEnd = ((ChargeRecord) list.get(0)).endDateTime.plusDays(1).withTimeAtStartOfDay();
         ArrayList inRange = new ArrayList();
         for (ChargeRecord record : (ArrayList<ChargeRecord>) list) {
            // Only records wholly inside the window count. A record that starts before rangeStart
            // or ends after rangeEnd is dropped entirely, not clipped.
            if (record.startDateTime.compareTo(rangeStart) >= 0 && record.endDateTime.compareTo(rangeEnd) <= 0) {
               inRange.add(record);
            }
         }

         // Grouping runs on the filtered records only, so records outside the window cannot join a
         // group.
         ArrayList grouped = ListUtils.groupEvents(inRange);
         ComplianceUtil.sortRecords(grouped);
         double otherTotal = 0.0D;
         double priorityTotal = 0.0D;
         double restTotal = 0.0D;
         double longRestTotal = 0.0D;
         for (ChargeRecord record : (ArrayList<ChargeRecord>) grouped) {
            int recordType = record.status;
            // A status matching either offDutyStatus or sleeperStatus counts as rest. The driving
            // check is reached only for other statuses, so a code shared by rest and driving
            // counts as rest.
            if (recordType != type && recordType != version) {
               if (recordType == priority) {
                  priorityTotal += (double) record.duration;
               } else {
                  otherTotal += (double) record.duration;
               }
            } else {
               long duration = record.duration;
               double seconds = duration;
               restTotal += seconds;
               // Rests of 1800 or more also feed the longer-rest sum. Shorter rests still count
               // toward elapsed time.
               if (duration >= 1800L) {
                  longRestTotal += seconds;
               }
            }
         }

         // offDutyTotal receives only the rests of 1800 or more, while elapsedTotal includes every
         // rest. Example: rests of 1200 and 3600, driving of 5000 and other time of 2000 give
         // offDutyTotal 3600, drivingTotal 5000, onDutyTotal 2000 and elapsedTotal 11800.
         violation.offDutyTotal = longRestTotal;
         violation.onDutyTotal = otherTotal;
         violation.drivingTotal = priorityTotal;
         violation.elapsedTotal = otherTotal + priorityTotal + restTotal;
      }
   }

   /**
    * This returns true when a primary record of a rest type lasts at least HosRules.minConsecutiveOffDutyHours
    * times 3600. It also returns true when the leading run of primary records started more than
    * 57600 after the first record's end, as measured by t_2.b(). It returns false for null or
    * empty input.
    */
   public static boolean hasLongSleepM(ViolationCase violation) {
      // The result starts false, so a null case, an empty record list or an empty grouped list all
      // return false.
      boolean result = false;
      if (violation != null) {
         boolean customLimits = HosRules.enableHalfTimeLeftConsecOnDutyNotifications;
         ArrayList list = new ArrayList();
         list.addAll(violation.records);
         int type = violation.offDutyStatus;
         int version = violation.sleeperStatus;
         if (list.size() > 0) {
            ArrayList grouped = ListUtils.groupEvents(list);
            int size = grouped.size();
            DateTime restStart = null;
            DateTime lastEnd;
            if (size > 0) {
               ComplianceUtil.sortRecords(grouped);
               // The reference end comes from the first grouped record after sorting. When that
               // record's end is null, its start is used instead.
               lastEnd = ((ChargeRecord) grouped.get(0)).endDateTime;
               if (((ChargeRecord) grouped.get(0)).endDateTime == null) {
                  lastEnd = ((ChargeRecord) grouped.get(0)).startDateTime;
               }

               boolean inRun = false;
               for (ChargeRecord record : (ArrayList<ChargeRecord>) grouped) {
                  // A rest-status record that reaches minConsecutiveOffDutyHours times 3600
                  // returns true at once only if it also has isAdverseException set. The duration
                  // test alone is not enough.
                  if (record.duration >= HosRules.minConsecutiveOffDutyHours * 60.0D * 60.0D) {
                     int recordType = record.status;
                     if ((recordType == version || recordType == type) && record.isAdverseException) {
                        result = true;
                        break;
                     }
                  }

                  // Records before the first isAdverseException record are skipped. Each flagged
                  // record in the run moves restStart to its own start, so after the run restStart
                  // is the start of the run's last flagged record.
                  if (record.isAdverseException) {
                     restStart = record.startDateTime;
                     inRun = true;
                     continue;
                  }

                  // The first unflagged record after a flagged run ends the scan, and later
                  // flagged runs are ignored.
                  if (inRun) {
                     break;
                  }
               }
            } else {
               lastEnd = null;
            }

            // Period measures the seconds from restStart to lastEnd, so the value is positive only
            // when lastEnd is later. Example: a restStart of 10:00 and a lastEnd of 02:00 the next
            // day give 57600, which is not more than 57600, so the result stays false; one more
            // second makes it true. This test also runs after an early true, where it cannot
            // change the outcome.
            if (restStart != null && lastEnd != null && new Period(restStart, lastEnd, PeriodType.seconds()).getSeconds() > 57600) {
               result = true;
            }
         }
      }

      return result;
   }

   /**
    * Runs the same scan as hasLongSleepM, but the duration threshold is fixed at 28800 instead of
    * coming from HosRules.minConsecutiveOffDutyHours. Null or empty input returns false.
    */
   public static boolean hasLongSleep(ViolationCase violation) {
      boolean result = false;
      if (violation != null) {
         boolean customLimits = HosRules.enableHalfTimeLeftConsecOnDutyNotifications;
         ArrayList list = new ArrayList();
         list.addAll(violation.records);
         int type = violation.offDutyStatus;
         int version = violation.sleeperStatus;
         if (list.size() > 0) {
            ArrayList grouped = ListUtils.groupEvents(list);
            int size = grouped.size();
            DateTime restStart = null;
            DateTime lastEnd;
            if (size > 0) {
               ComplianceUtil.sortRecords(grouped);
               lastEnd = ((ChargeRecord) grouped.get(0)).endDateTime;
               if (((ChargeRecord) grouped.get(0)).endDateTime == null) {
                  lastEnd = ((ChargeRecord) grouped.get(0)).startDateTime;
               }

               boolean inRun = false;
               for (ChargeRecord record : (ArrayList<ChargeRecord>) grouped) {
                  if (record.duration >= 28800L) {
                     int recordType = record.status;
                     if ((recordType == version || recordType == type) && record.isAdverseException) {
                        result = true;
                        break;
                     }
                  }

                  // isAdverseException both qualifies the long rest above and marks the run whose
                  // start is checked against 57600 below.
                  if (record.isAdverseException) {
                     restStart = record.startDateTime;
                     inRun = true;
                     continue;
                  }

                  if (inRun) {
                     break;
                  }
               }
            } else {
               lastEnd = null;
            }

            if (restStart != null && lastEnd != null && new Period(restStart, lastEnd, PeriodType.seconds()).getSeconds() > 57600) {
               result = true;
            }
         }
      }

      return result;
   }

   /**
    * Runs the same scan as hasLongSleepM with the same HosRules threshold. Both the long-rest test
    * and the run are keyed on isShortHaulException instead of isAdverseException.
    */
   public static boolean hasLongSleepN(ViolationCase violation) {
      boolean result = false;
      if (violation != null) {
         boolean customLimits = HosRules.enableHalfTimeLeftConsecOnDutyNotifications;
         ArrayList list = new ArrayList();
         list.addAll(violation.records);
         int type = violation.offDutyStatus;
         int version = violation.sleeperStatus;
         if (list.size() > 0) {
            ArrayList grouped = ListUtils.groupEvents(list);
            int size = grouped.size();
            DateTime restStart = null;
            DateTime lastEnd;
            if (size > 0) {
               ComplianceUtil.sortRecords(grouped);
               lastEnd = ((ChargeRecord) grouped.get(0)).endDateTime;
               if (((ChargeRecord) grouped.get(0)).endDateTime == null) {
                  lastEnd = ((ChargeRecord) grouped.get(0)).startDateTime;
               }

               boolean inRun = false;
               for (ChargeRecord record : (ArrayList<ChargeRecord>) grouped) {
                  if (record.duration >= HosRules.minConsecutiveOffDutyHours * 60.0D * 60.0D) {
                     int recordType = record.status;
                     if ((recordType == version || recordType == type) && record.isShortHaulException) {
                        result = true;
                        break;
                     }
                  }

                  // A record that has only isAdverseException set does not join the run here.
                  if (record.isShortHaulException) {
                     restStart = record.startDateTime;
                     inRun = true;
                     continue;
                  }

                  if (inRun) {
                     break;
                  }
               }
            } else {
               lastEnd = null;
            }

            if (restStart != null && lastEnd != null && new Period(restStart, lastEnd, PeriodType.seconds()).getSeconds() > 57600) {
               result = true;
            }
         }
      }

      return result;
   }

   /**
    * Builds sessionSettings.violationReason from the comma-separated numeric codes in
    * violation.violationCodes. For each code it appends the name of the first parsed notification
    * whose rank matches, followed by a semicolon. Example: codes "3,7" with ranks 3 "A" and 7 "B"
    * give "A;B;". A repeated code appends its name twice, and a code with no matching rank adds
    * nothing.
    */
   public static void resolveNames(ViolationCase violation, SessionSettings sessionSettings) {
      // The reason is reset first, so it never carries names from an earlier call, even when
      // parsing stops early.
      sessionSettings.violationReason = "";
      String[] parts = violation.violationCodes.split(",");
      RouteUtils routeUtils;
      // Creates the shared RouteUtils instance under the class lock if none exists yet. The lookup
      // below reads the static violationMessages field, not that instance.
      synchronized (RouteUtils.class) {
         if (RouteUtils.instance == null) {
            RouteUtils.instance = new RouteUtils();
         }

         routeUtils = RouteUtils.instance;
      }

      // The notification list is parsed once per call and reused for every code.
      ArrayList contacts = RouteUtils.parseNotifications(RouteUtils.violationMessages);

      // A NumberFormatException from any part, including a part with spaces around its digits,
      // keeps the names gathered so far and skips the remaining parts.
      try {
         for (String part : parts) {
            for (ContactInfo contact : (ArrayList<ContactInfo>) contacts) {
               // The code is parsed inside the inner loop, once per contact checked. With an empty
               // contact list no parsing happens, so no code can fail.
               if (contact.rank == Integer.parseInt(part)) {
                  String entry = contact.name + ";";
                  sessionSettings.violationReason = sessionSettings.violationReason + entry;
                  break;
               }
            }
         }
      } catch (NumberFormatException e) {
         // a non-numeric entry ends the lookup
         return;
      }

   }

   /**
    * Reads every row of a query on the u1_2 delegate into a map from column 0 to column 1, and
    * closes the cursor on every path after it is obtained.
    */
   public final Object readAllPairs() {
      u1_2 loader = (u1_2) this.delegate;
      Cursor cursor = loader.a.query(loader.b, u1_2.h, (String) null, (String[]) null, (String) null);
      // A null cursor or zero rows give Collections.emptyMap(), which callers cannot modify. A
      // filled result is a mutable map.
      if (cursor == null) {
         return Collections.emptyMap();
      }

      Map map;
      try {
         int count = cursor.getCount();
         if (count == 0) {
            return Collections.emptyMap();
         }

         // Up to 256 rows use a compact ArrayMap sized to the row count. Larger results use a
         // HashMap with capacity equal to the count and load factor 1.0, so all rows fit without
         // resizing.
         if (count <= 256) {
            map = new ArrayMap(count);
         } else {
            map = new HashMap(count, 1.0F);
         }

         while (cursor.moveToNext()) {
            // A key that appears in several rows keeps the value from the last of those rows.
            map.put(cursor.getString(0), cursor.getString(1));
         }
      } finally {
         // The finally block also runs for the zero-row return above, so the cursor is closed
         // there too.
         cursor.close();
      }

      return map;
   }

   /**
    * Serializes a Bundle into a JSON string with a "name" field for the event name and a
    * "parameters" object holding one entry per Bundle key, using the values returned by
    * Bundle.get. Example: event "login" with key "method" set to "email" gives
    * {"name":"login","parameters":{"method":"email"}}. A JSONException from JSONObject.put reaches
    * the caller.
    */
   public static String bundleToJson(Bundle bundle, String eventName) throws JSONException {
      JSONObject event = new JSONObject();
      JSONObject parameters = new JSONObject();
      Iterator keys = bundle.keySet().iterator();

      while (keys.hasNext()) {
         String key = (String) keys.next();
         parameters.put(key, bundle.get(key));
      }

      event.put("name", eventName);
      event.put("parameters", parameters);
      return event.toString();
   }

   /**
    * Groups the cursor's rows by the id in column 0. Each id gets a HashSet in the delegate Map,
    * created the first time the id appears, and every row adds an EventStore.Metadata built from
    * columns 1 and 2. The result lives in the delegate; the return value is always null.
    */
   @Override
   public final Object apply(Object o) {
      Map eventsById = (Map) this.delegate;
      // Reading starts at the cursor's current position, and the cursor is left open, so the
      // caller remains responsible for closing it.
      Cursor cursor = (Cursor) o;
      j2.PayloadFormat encoding = q2.EventStore.defaultFormat;

      while (cursor.moveToNext()) {
         long id = cursor.getLong(0);
         // The long id is boxed to Long for both the lookup and the put, so a caller reading the
         // map must also use Long keys.
         Set set = (Set) eventsById.get(id);
         if (set == null) {
            set = new HashSet();
            eventsById.put(id, set);
         }

         set.add(new q2.EventStore.Metadata(cursor.getString(1), cursor.getString(2)));
      }

      return null;
   }

   /**
    * Replaces the delegate with the receiver that b later forwards breadcrumbs to, and drops any
    * earlier delegate. The debug message is written only when the FirebaseCrashlytics tag is
    * loggable at level 3, which is Log.DEBUG.
    */
   @Override
   public final void registerHandler(CrashlyticsBridge receiver) {
      this.delegate = receiver;
      if (Log.isLoggable("FirebaseCrashlytics", 3)) {
         Log.d("FirebaseCrashlytics", "Registered Firebase Analytics event receiver for breadcrumbs", (Throwable) null);
      }

   }

   /**
    * Accepts only a null or empty origin. Any non-empty origin throws IllegalStateException before
    * the delegate is touched. Otherwise the bundle is passed to the x4_2 delegate's V together
    * with the strings "auto" and "_err".
    */
   @Override
   public final void a(Bundle bundle, String origin) {
      if (!TextUtils.isEmpty(origin)) {
         throw new IllegalStateException("Unexpected call on client side");
      } else {
         ((x4_2) this.delegate).V("auto", "_err", bundle);
      }
   }

   /**
    * Turns an analytics event into a breadcrumb string, "$A$:" followed by the bundleToJson
    * output, and passes it with a timestamp to the object held by the registered receiver. Before
    * registerHandler runs, or after it is given null, events are dropped without any message.
    */
   @Override
   public final void b(Bundle bundle, String eventName) {
      CrashlyticsBridge receiver = (CrashlyticsBridge) this.delegate;
      if (receiver != null) {
         try {
            // The breadcrumb string is built in full before anything is handed on, so later
            // changes to the bundle cannot alter it.
            String breadcrumb = "$A$:" + bundleToJson(bundle, eventName);
            // The registered receiver must itself be a bridge whose delegate is an e0_2. The
            // timestamp is the current time minus that object's d field.
            e0_2 core = (e0_2) receiver.delegate;
            long timestamp = System.currentTimeMillis() - core.d;
            h5.r_2 controller = core.g;
            controller.e.a(new h5.k_2(controller, timestamp, breadcrumb));
         } catch (JSONException e) {
            Log.w("FirebaseCrashlytics", "Unable to serialize Firebase Analytics event to breadcrumb.", (Throwable) null);
         }
      }

   }

   /**
    * Returns the hidden ".com.google.firebase.crashlytics" directory under the Context delegate's
    * files directory, creating it and any missing parents the first time. A failed mkdirs logs a
    * warning and returns null, so callers must handle null. An existing entry of that name is
    * returned without checking that it is a directory.
    */
   public final File getCrashlyticsDir() {
      File dir = new File(((Context) this.delegate).getFilesDir(), ".com.google.firebase.crashlytics");
      if (!dir.exists() && !dir.mkdirs()) {
         Log.w("FirebaseCrashlytics", "Couldn't create file", (Throwable) null);
         return null;
      } else {
         return dir;
      }
   }

   /**
    * This accessor and the ones after it, through l, read fields or call methods of the f4_2
    * delegate. With any other delegate they throw ClassCastException.
    */
   @Override
   public final c4_2 f() {
      return ((f4_2) this.delegate).f();
   }

   @Override
   public final e3.a_2 g() {
      return ((f4_2) this.delegate).o;
   }

   public final d3_2 getSettingsProvider() {
      return ((f4_2) this.delegate).p();
   }

   public final x6_2 getDataStore() {
      return ((f4_2) this.delegate).o();
   }

   public final q3_2 getFileStore() {
      return ((f4_2) this.delegate).h();
   }

   public final r3.b_2 getEventHandler() {
      return ((f4_2) this.delegate).h;
   }

   /**
    * Calls C on the same object that f() returns.
    */
   public void flushAll() {
      ((f4_2) this.delegate).f().C();
   }

   @Override
   public final f3_2 i() {
      return ((f4_2) this.delegate).i();
   }

   @Override
   public final Context k() {
      return ((f4_2) this.delegate).b;
   }

   @Override
   public final j7_2 l() {
      return ((f4_2) this.delegate).g;
   }

   /**
    * Under the r1_2 delegate's lock m, merges the connection hint into the pending Bundle i, sets
    * j, and then calls r1_2.f on the delegate. The unlock is in finally, so an exception from f
    * still releases the lock.
    */
   @Override
   public final void onConnected(Bundle connectionHint) {
      ((r1_2) this.delegate).m.lock();

      try {
         r1_2 manager = (r1_2) this.delegate;
         Bundle pending = manager.i;
         if (pending == null) {
            // With no pending Bundle the hint itself is stored by reference, so later hints are
            // merged into that same Bundle object. When a Bundle is already pending, a null hint
            // leaves it unchanged.
            manager.i = connectionHint;
         } else if (connectionHint != null) {
            pending.putAll(connectionHint);
         }

         r1_2 current = (r1_2) this.delegate;
         current.j = y2.b_2.f;
         r1_2.f(current);
      } finally {
         ((r1_2) this.delegate).m.unlock();
      }

   }

   /**
    * Under the same lock, records the failure result in j and calls r1_2.f. Unlike onConnected, no
    * Bundle is merged. The lock is taken before the try block, so finally only releases a lock
    * that was actually acquired.
    */
   @Override
   public final void onConnectionFailed(y2.b_2 result) {
      ((r1_2) this.delegate).m.lock();

      try {
         Object manager = this.delegate;
         ((r1_2) manager).j = result;
         r1_2.f((r1_2) manager);
      } finally {
         ((r1_2) this.delegate).m.unlock();
      }

   }

   /**
    * Under the same lock, takes one of two paths depending on the delegate's fields l and k.
    */
   @Override
   public final void onConnectionSuspended(int cause) {
      ((r1_2) this.delegate).m.lock();

      try {
         r1_2 manager = (r1_2) this.delegate;
         // When l is still false and k is non-null with k.f() true, l is set and the cause goes to
         // e.h. This path can be taken only once until the other path clears l. Otherwise l is
         // cleared, the cause goes to c.d, and k and j are set to null, so the next suspension
         // also takes this second path.
         if (!manager.l && manager.k != null && manager.k.f()) {
            r1_2 current = (r1_2) this.delegate;
            current.l = true;
            current.e.h(cause);
         } else {
            r1_2 current = (r1_2) this.delegate;
            current.l = false;
            current.c.d(cause);
            current.k = null;
            current.j = null;
         }
      } finally {
         ((r1_2) this.delegate).m.unlock();
      }

   }

   /**
    * The chosen builder receives the delegate as a ListFragment, so this bridge must hold one. The
    * whole JSON object is passed on, not only its version field.
    */
   public final SimpleStateHolder parseSettings(JSONObject jsonObject) throws JSONException {
      // Only settings_version 3 uses b5.a_2. Every other version, including a missing value, falls
      // back to DriverDataStore(5), although getInt throws on a missing key.
      return (jsonObject.getInt("settings_version") != 3 ? new DriverDataStore(5) : new b5.a_2()).buildFromJson((ListFragment) this.delegate, jsonObject);
   }

   /**
    * This returns a SessionSettings saying whether a rest block is incomplete ("locked") and how
    * much rest is missing ("deferrableSeconds"). It runs only when the first grouped record has code 1 or 2 and
    * the case is not closed. A null violation returns the current delegate unchanged. A non-null
    * one replaces the delegate.
    */
   public final SessionSettings computeRestBlock(ViolationCase violation) {
      // A non-null case always leaves a new SessionSettings as the delegate, even on the paths
      // that find nothing, so later compute methods can cast it.
      if (violation != null) {
         SessionSettings sessionSettings = new SessionSettings();
         ArrayList list = new ArrayList();
         list.addAll(violation.records);
         int stage = violation.offDutyStatus;
         int version = violation.sleeperStatus;
         boolean closed = violation.isNorthCanada;
         if (list.size() > 0) {
            ArrayList grouped = ListUtils.groupEvents(list);
            ComplianceUtil.sortRecords(grouped);
            // Only the first grouped record's cycleId and the case's isNorthCanada flag open the
            // split search. Any other combination gives a result that is not deferrable, with 0
            // seconds.
            if ((((ChargeRecord) grouped.get(0)).cycleId == 1 || ((ChargeRecord) grouped.get(0)).cycleId == 2) && !closed) {
               boolean active = violation.isActive;
               FeatureFlags flags = new FeatureFlags();
               // The two rests of a split must add up to pairLimit: 600 minutes (36000 s) when
               // active, 28800 otherwise.
               double pairLimit = active ? 36000.0D : 28800.0D;
               // The labelled block lets the scan leave early. A rest of 28800 or more sets
               // isBanned and skips evaluateSplit. Running out of records also skips it, leaving
               // flags as a new FeatureFlags left them.
               search: {
                  if (grouped.size() > 0) {
                     Iterator iterator = grouped.iterator();
                     boolean firstFound = false;
                     boolean secondFound = false;
                     double firstRest = 0.0D;
                     double secondRest = 0.0D;
                     do {
                        if (!iterator.hasNext()) {
                           break search;
                        }

                        ChargeRecord record = (ChargeRecord) iterator.next();
                        int recordType = record.status;
                        // Only statuses equal to sleeperStatus or offDutyStatus are examined, and
                        // other records pass through without effect. An off-duty rest can set
                        // isBanned but never becomes a split part.
                        if (recordType == version || recordType == stage) {
                           long duration = record.duration;
                           if (duration >= 28800L) {
                              flags.isBanned = true;
                              break search;
                           }

                           // The second-part check comes before the first-part check, so the
                           // record that has just become the first part is not also taken as the
                           // second.
                           if (firstFound && recordType == version && duration >= 7200L) {
                              secondRest = duration;
                              secondFound = true;
                           }

                           if (!firstFound && recordType == version && duration >= 7200L) {
                              firstRest = duration;
                              firstFound = true;
                           }

                           // a pair that is too short keeps only its longer rest
                           if (firstFound && secondFound && firstRest + secondRest < pairLimit) {
                              // Example with isActive set: parts of 7200 and 20000 sum to 27200,
                              // which is below 36000, so 20000 stays as the first part and the
                              // search for a second part resumes.
                              if (!(secondRest > firstRest)) {
                                 secondRest = firstRest;
                              }

                              firstRest = secondRest;
                              secondFound = false;
                              secondRest = 0.0D;
                           }
                        }
                     } while (!firstFound || !secondFound || !(firstRest + secondRest >= 36000.0D));

                     // Reached only with a qualifying pair. Whether this leaves flags.isBanned set
                     // decides whether the day totals below are computed.
                     ComplianceUtil.evaluateSplit(active, firstRest, secondRest, flags);
                  }
               }

               if (flags.isBanned) {
                  // The day window is anchored on the first grouped record's end, running from
                  // midnight of the day before it to midnight after that end day. The records
                  // filtered are the ungrouped copies, which are then grouped again.
                  DateTime dayStart = ((ChargeRecord) grouped.get(0)).endDateTime.withTimeAtStartOfDay();
                  DateTime rangeStart = dayStart.minusDays(1).withTimeAtStartOfDay();
                  DateTime rangeEnd = ((ChargeRecord) grouped.get(0)).endDateTime.plusDays(1).withTimeAtStartOfDay();
                  ArrayList inRange = new ArrayList();
                  for (ChargeRecord record : (ArrayList<ChargeRecord>) list) {
                     if (record.startDateTime.compareTo(rangeStart) >= 0 && record.endDateTime.compareTo(rangeEnd) <= 0) {
                        inRange.add(record);
                     }
                  }

                  ArrayList regrouped = ListUtils.groupEvents(inRange);
                  ComplianceUtil.sortRecords(regrouped);
                  double restTotal = 0.0D;
                  double shortRestTotal = 0.0D;
                  for (ChargeRecord record : (ArrayList<ChargeRecord>) regrouped) {
                     int recordType = record.status;
                     // Within the window, only rest-status records that start strictly after
                     // midnight of the anchor day count. Rests from the previous day are excluded
                     // even though the window includes them.
                     if (recordType != version && recordType != stage || !record.startDateTime.isAfter(dayStart)) {
                        continue;
                     }

                     long duration = record.duration;
                     if (duration >= 1800L) {
                        restTotal += (double) duration;
                     }

                     // shortRestTotal leaves out rests of 28800 or more, so the cap below
                     // subtracts only the shorter rests.
                     if (duration >= 1800L && duration < 28800L) {
                        shortRestTotal += (double) duration;
                     }
                  }

                  double missing;
                  // The missing amount is 36000 minus the rests of 1800 or more. When more than
                  // 7200 is missing, it is capped at 7200 less the rests shorter than 28800.
                  // Example: rests of 3600 and 7200 give 25200 missing, so deferrableSeconds = 7200 - 10800 =
                  // -3600.
                  if (restTotal < 36000.0D && (missing = 36000.0D - restTotal) > 0.0D) {
                     sessionSettings.deferrableSeconds = missing > 7200.0D ? 7200.0D - shortRestTotal : missing;
                     sessionSettings.isDeferrable = true;
                  } else {
                     // With 36000 or more of counted rest nothing is deferrable, and the same
                     // holds whenever isBanned was not set.
                     sessionSettings.isDeferrable = false;
                     sessionSettings.deferrableSeconds = 0.0D;
                  }
               } else {
                  sessionSettings.isDeferrable = false;
                  sessionSettings.deferrableSeconds = 0.0D;
               }
            } else {
               sessionSettings.isDeferrable = false;
               sessionSettings.deferrableSeconds = 0.0D;
            }
         } else {
            sessionSettings.isDeferrable = false;
            sessionSettings.deferrableSeconds = 0.0D;
         }

         this.delegate = sessionSettings;
      }

      // For a null case this returns whatever the delegate already holds, and throws
      // ClassCastException if that is not a SessionSettings.
      return (SessionSettings) this.delegate;
   }

   /**
    * addPrecedingEvent runs first and can append a record to violation.records before the copy is
    * taken. Codes 3 and 4 use ShiftCalculator, codes 1 and 2 are computed here, and any other code
    * leaves the totals as they were.
    */
   public final SessionSettings computeMetricsPrimary(ViolationCase violation) {
      // The case must be non-null, because its records are copied right after this call.
      addPrecedingEvent(violation);
      ArrayList list = new ArrayList();
      list.addAll(violation.records);
      int stage = violation.offDutyStatus;
      int version = violation.sleeperStatus;
      int priority = violation.drivingStatus;
      int sequence = violation.onDutyStatus;
      boolean escalated = violation.notify2ndDue;
      boolean refunded = violation.extendedShift;
      boolean active = violation.isActive;
      if (list.size() > 0) {
         // ShiftCalculator.selectEvents picks the records for the case's cycleType. The branch is
         // then chosen by the cycleId of the first selected record after sorting.
         ArrayList events = ShiftCalculator.selectEvents(violation.cycleType, list);
         ComplianceUtil.sortRecords(events);
         // cycleId 3 or 4 hands the whole breakdown to ShiftCalculator.computeBreakdown. That path
         // does not update hasQualifyingBreak or qualifyingBreakTotal, so both keep their earlier
         // values.
         if (((ChargeRecord) events.get(0)).cycleId != 1 && ((ChargeRecord) events.get(0)).cycleId != 2) {
            if ((((ChargeRecord) events.get(0)).cycleId == 3 || ((ChargeRecord) events.get(0)).cycleId == 4) && events.size() > 0) {
               HoursBreakdown breakdown = ShiftCalculator.computeBreakdown(events, stage, version, priority, sequence, escalated, refunded, violation.cycleType);
               violation.drivingTotal = breakdown.driving;
               violation.drivingRemaining = breakdown.drivingRemaining;
               violation.onDutyTotal = breakdown.onDuty;
               violation.onDutyRemaining = breakdown.onDutyRemaining;
               violation.elapsedTotal = breakdown.elapsed;
               violation.windowRemaining = breakdown.windowRemaining;
               violation.sleeperTotal = breakdown.sleeper;
               violation.offDutyTotal = breakdown.offDuty;
            }
         } else if (events.size() > 0) {
            // isNorthCanada, held as closed, switches the set of limits used below. isFlagged,
            // held as verified, adds 7200 to each limit, but only when closed is false.
            boolean closed = violation.isNorthCanada;
            boolean verified = violation.isFlagged;
            FeatureFlags flags = new FeatureFlags();
            double longLimit = 36000.0D;
            double shortLimit = 28800.0D;
            // pairLimit is 36000 only when the case is active and not closed. Inactive cases, and
            // cases that are both active and closed, use 28800.
            double pairLimit = active ? 36000.0D : 28800.0D;
            if (active && closed) {
               pairLimit = 28800.0D;
            }

            double remaining = 0.0D;
            if (events.size() > 0) {
               int size = events.size();
               int index = 0;
               boolean firstFound = false;
               boolean secondFound = false;
               double secondRest = 0.0D;
               double firstRest = 0.0D;
               // This first pass looks for a split made of two sleeper rests of at least 7200 and
               // below 28800. It sets flags.isBanned whenever no usable split is found.
               for (ChargeRecord record : (ArrayList<ChargeRecord>) events) {
                  index++;
                  int recordType = record.status;
                  check: {
                     double candidate;
                     if (recordType == version || recordType == stage) {
                        // The last record is never used as a split part. If a pair is already
                        // complete the pass stops; otherwise isBanned is set.
                        if (index == size) {
                           if (firstFound && secondFound) {
                              break;
                           }

                           break check;
                        }

                        long duration = record.duration;
                        // A single rest of 28800 or more sets isBanned and ends the pass, so the
                        // records after it are not examined.
                        if (duration >= 28800L) {
                           break check;
                        }

                        if (firstFound && recordType == version && duration >= 7200L) {
                           secondFound = true;
                           secondRest = duration;
                        }

                        if (!firstFound && recordType == version && duration >= 7200L) {
                           firstFound = true;
                           firstRest = duration;
                        }

                        // A pair that is too short keeps its longer part as firstRest and drops
                        // the second. The candidate of 0 then clears secondRest through the
                        // incomplete-pair path below.
                        if (firstFound && secondFound && firstRest + secondRest < pairLimit) {
                           if (!(secondRest > firstRest)) {
                              secondRest = firstRest;
                           }

                           candidate = 0.0D;
                           firstRest = secondRest;
                           secondFound = false;
                        } else {
                           candidate = secondRest;
                        }
                     } else {
                        candidate = secondRest;
                     }

                     if (!firstFound || !secondFound) {
                        secondRest = candidate;
                        continue;
                     }

                     // A complete pair goes to evaluateClosedSplit when closed is set and the sum
                     // is at least 28800, or to evaluateSplit when closed is not set and the sum
                     // is at least 36000; the pass then stops without setting isBanned. Example,
                     // inactive and not closed: 12000 plus 20000 is 32000, above pairLimit 28800
                     // so the pair is kept, but below 36000, so control falls through and isBanned
                     // is set.
                     if (firstRest + candidate >= (closed ? 480 : 600) * 60) {
                        if (closed) {
                           ComplianceUtil.evaluateClosedSplit(firstRest, candidate, flags);
                           secondRest = candidate;
                           break;
                        }

                        ComplianceUtil.evaluateSplit(active, firstRest, candidate, flags);
                        secondRest = candidate;
                        break;
                     }

                     secondRest = candidate;
                  }

                  // Reached when the check block is left by its label or falls through: a long
                  // rest, an unfinished pair at the last rest, or a complete pair below the
                  // threshold above.
                  flags.isBanned = true;
                  break;
               }

               // After the pass, a pair summing below pairLimit with no flag set at all also sets
               // isBanned. This covers a pass that ended without finding two parts, where the sum
               // is 0.
               if (firstRest + secondRest < pairLimit && !flags.isBanned && !flags.isGuest && !flags.isOwner && !flags.isStaff && !flags.isAdmin && !flags.isPremium && !flags.isTrial) {
                  flags.isBanned = true;
               }
            }

            HoursBreakdown breakdown;
            // When none of isAdmin, isOwner, isGuest, isStaff, isPremium or isTrial is set, the
            // standard totals are computed; otherwise the split-based totals in the else branch
            // are used. isBanned on its own does not change which branch runs.
            if (!flags.isAdmin && !flags.isOwner && !flags.isGuest && !flags.isStaff && !flags.isPremium && !flags.isTrial) {
               int size = events.size();
               long firstStartTime = ((ChargeRecord) events.get(0)).recordId;
               boolean longRestFound = false;
               int index = 0;
               double offDutyTotal = 0.0D;
               double sleeperTotal = 0.0D;
               double restCounted = 0.0D;
               double longestRest = 0.0D;
               double onDutyTotal = 0.0D;
               double drivingTotal = 0.0D;
               double breakTotal = 0.0D;
               // Records are taken in order until the pass stops at the last record, at a rest of
               // 36000 or more, or at a rest from 28800 up to 36000, which is first added to its
               // total. Driving and on-duty records are summed until that stop.
               for (int position = 0; position < size; position++) {
                  ChargeRecord record = (ChargeRecord) events.get(position);
                  index++;
                  int recordType = record.status;
                  // A record can count both as driving and as on-duty when drivingStatus equals
                  // onDutyStatus, because the two checks are independent.
                  if (recordType != version && recordType != stage) {
                     if (recordType == priority) {
                        drivingTotal += (double) record.duration;
                     }

                     if (recordType == sequence) {
                        onDutyTotal += (double) record.duration;
                     }
                  } else {
                     if (index == size) {
                        break;
                     }

                     long duration = record.duration;
                     if (duration >= 36000L) {
                        break;
                     }

                     // The start and end of this rest are printed to standard output, not to the
                     // Android log.
                     if (duration >= 28800L && duration <= 36000L) {
                        if (recordType == version) {
                           StringBuilder message = new StringBuilder();
                           message.append("StartTime: ");
                           message.append(record.startDateTime);
                           System.out.println(message.toString());
                           message = new StringBuilder();
                           message.append("EndTime: ");
                           message.append(record.endDateTime);
                           System.out.println(message.toString());
                           sleeperTotal += (double) record.duration;
                           break;
                        }

                        offDutyTotal += (double) duration;
                        break;
                     }

                     // A sleeper rest of at least 7200 when active, or 14400 when inactive, and
                     // below 28800 is a long-rest candidate. Only the longest candidate is held
                     // out of restCounted; each one it displaces is added back, and no candidate
                     // enters sleeperTotal. Example: sleepers of 9000 and then 12000 leave
                     // longestRest at 12000 and add 9000 to restCounted.
                     if (duration < 28800L && (duration >= (active ? 120 : 240) * 60 && recordType == version)) {
                        double seconds = duration;
                        if (longRestFound) {
                           if (longestRest < seconds) {
                              restCounted += longestRest;
                              longestRest = seconds;
                              continue;
                           }

                           restCounted += seconds;
                           continue;
                        }

                        longestRest = seconds;
                        longRestFound = true;
                        continue;
                     }

                     // Every other rest counts toward restCounted and toward its sleeper or
                     // off-duty total. Rests of 1800 or more also build breakTotal.
                     double seconds = duration;
                     if (seconds >= 1800.0D) {
                        breakTotal += seconds;
                     }

                     restCounted += seconds;
                     if (recordType == version) {
                        sleeperTotal += seconds;
                     } else {
                        offDutyTotal += seconds;
                     }
                  }
               }

               // hasBreak needs more than 7200 of counted breaks; exactly 7200 is not enough.
               boolean hasBreak = breakTotal > 7200.0D;
               double windowLimit = 57600.0D;
               // When closed is set, the window is 64800 if a long-rest candidate was held out and
               // 72000 otherwise. When closed is not set, it stays 57600.
               if (closed) {
                  windowLimit = (longRestFound ? 1080 : 1200) * 60;
               }

               double drivingLimit = (closed ? 900 : 780) * 60;
               double onDutyLimit = (closed ? 1080 : 840) * 60;
               double onDutyAllowance = (closed ? 180 : 60) * 60;
               double drivingLeft = drivingLimit - drivingTotal;
               // The verified extension applies only when closed is not set. drivingLeft gets the
               // extra 7200 directly, and the limits are raised after drivingLeft is set, so the
               // recomputation below uses the raised drivingLimit.
               if (verified && !closed) {
                  if (onDutyTotal + drivingTotal >= onDutyLimit) {
                     drivingLeft = drivingLimit + 7200.0D - drivingTotal;
                  } else {
                     drivingLeft += 7200.0D;
                  }

                  windowLimit += 7200.0D;
                  onDutyLimit += 7200.0D;
                  drivingLimit += 7200.0D;
               }

               double workTotal = onDutyTotal + drivingTotal;
               double elapsed = workTotal + restCounted;
               // Elapsed time includes the counted rests but not the held-out long rest, so
               // windowLeft is larger by that rest. Example, neither closed nor verified: driving
               // of 30000, on-duty of 6000 and counted rest of 4000 give an elapsed time of 40000
               // and a windowLeft of 17600.
               double windowLeft = windowLimit - elapsed;
               if (windowLeft < 0.0D) {
                  windowLeft = 0.0D;
               }

               double onDutyLeft;
               double drivingAvailable;
               // Continuing the example: onDutyLeft is 50400 minus 36000, which is 14400. On-duty
               // time of 6000 exceeds the 3600 allowance, so drivingLeft is 46800 minus (2400 plus
               // 30000), which is 14400, and drivingAvailable is the smaller of 17600 and 14400.
               if (workTotal >= onDutyLimit) {
                  onDutyLeft = 0.0D;
                  drivingAvailable = 0.0D;
               } else {
                  onDutyLeft = onDutyLimit - workTotal;
                  if (onDutyLeft < 0.0D) {
                     onDutyLeft = 0.0D;
                  }

                  if (windowLeft < onDutyLeft) {
                     onDutyLeft = windowLeft;
                  }

                  if (onDutyTotal > onDutyAllowance) {
                     drivingLeft = drivingLimit - (onDutyTotal - onDutyAllowance + drivingTotal);
                  }

                  // A negative drivingLeft leaves remaining at its starting value of 0, so no
                  // negative driving value is reported.
                  if (!(drivingLeft < 0.0D)) {
                     remaining = drivingLeft;
                  }

                  drivingAvailable = windowLeft < remaining ? windowLeft : remaining;
               }

               breakdown = new HoursBreakdown(onDutyTotal, onDutyLeft, elapsed, windowLeft, drivingTotal, drivingAvailable, offDutyTotal, sleeperTotal, breakTotal, hasBreak);
            } else {
               // longLimit becomes 28800 when the case is inactive. shortLimit takes the value of
               // longLimit unless the case is both active and closed, in which case it stays
               // 28800, so it always ends equal to pairLimit.
               if (!active) {
                  longLimit = 28800.0D;
               }

               if (!active || !closed) {
                  shortLimit = longLimit;
               }

               double windowLeft;
               double onDutyLeft;
               double drivingTotal;
               double onDutyTotal;
               double elapsed;
               double sleeperTotal;
               double offDutyTotal;
               if (events.size() > 0) {
                  int size = events.size();
                  boolean firstFound = false;
                  boolean secondFound = false;
                  int index = 0;
                  drivingTotal = 0.0D;
                  onDutyTotal = 0.0D;
                  double restCounted = 0.0D;
                  offDutyTotal = 0.0D;
                  sleeperTotal = 0.0D;
                  double firstRest = 0.0D;
                  double secondRest = 0.0D;
                  // This pass stops at the last record, at the first rest of 28800 or more, or as
                  // soon as two sleeper parts of at least 7200 are held. Sleeper rests below 7200
                  // and every off-duty rest go into restCounted, while the parts still held at the
                  // end do not.
                  for (ChargeRecord record : (ArrayList<ChargeRecord>) events) {
                     index++;
                     int recordType = record.status;
                     if (recordType == version || recordType == stage) {
                        if (index == size) {
                           break;
                        }

                        long duration = record.duration;
                        if (duration >= 28800L) {
                           break;
                        }

                        if (firstFound && recordType == version) {
                           double seconds = duration;
                           if (duration >= 7200L) {
                              secondRest = seconds;
                              secondFound = true;
                           } else {
                              restCounted += seconds;
                           }
                        }

                        if (!firstFound && recordType == version) {
                           double seconds = duration;
                           if (duration >= 7200L) {
                              firstFound = true;
                              firstRest = seconds;
                           } else {
                              restCounted += seconds;
                           }
                        }

                        if (recordType == stage) {
                           restCounted += (double) duration;
                        }

                        double seconds = duration;
                        if (recordType == version) {
                           sleeperTotal += seconds;
                        } else {
                           offDutyTotal += seconds;
                        }

                        // A pair that is too short adds its shorter part to restCounted and keeps
                        // the longer part as the first, so only a pair summing to shortLimit or
                        // more ends the pass early.
                        if (firstFound && secondFound && firstRest + secondRest < shortLimit) {
                           if (secondRest > firstRest) {
                              restCounted += firstRest;
                              firstRest = secondRest;
                           } else {
                              restCounted += secondRest;
                           }

                           secondFound = false;
                           secondRest = 0.0D;
                        }
                     } else {
                        if (recordType == priority) {
                           drivingTotal += (double) record.duration;
                        }

                        if (recordType == sequence) {
                           onDutyTotal += (double) record.duration;
                        }
                     }

                     if (firstFound && secondFound) {
                        break;
                     }
                  }

                  // The window here is 57600 when closed is not set and 64800 when it is. The
                  // driving, on-duty and allowance values match the standard branch.
                  double windowLimit = (closed ? 1080 : 960) * 60;
                  double drivingLimit = (closed ? 900 : 780) * 60;
                  double onDutyLimit = (closed ? 1080 : 840) * 60;
                  double onDutyAllowance = (closed ? 180 : 60) * 60;
                  double drivingLeft = drivingLimit - drivingTotal;
                  if (verified && !closed) {
                     double workTotal = onDutyTotal + drivingTotal;
                     if (workTotal >= onDutyLimit) {
                        // In this branch, a verified case whose work time has reached the on-duty
                        // limit derives drivingLeft from onDutyLimit and the combined work time,
                        // not from drivingLimit and driving time alone.
                        drivingLeft = onDutyLimit + 7200.0D - workTotal;
                     } else {
                        drivingLeft += 7200.0D;
                     }

                     windowLimit += 7200.0D;
                     onDutyLimit += 7200.0D;
                     drivingLimit += 7200.0D;
                  }

                  double workTotal = drivingTotal + onDutyTotal;
                  elapsed = workTotal + restCounted;
                  windowLeft = windowLimit - elapsed;
                  if (windowLeft < 0.0D) {
                     windowLeft = 0.0D;
                  }

                  if (workTotal >= onDutyLimit) {
                     onDutyLeft = 0.0D;
                  } else {
                     onDutyLeft = onDutyLimit - workTotal;
                     if (onDutyLeft < 0.0D) {
                        onDutyLeft = 0.0D;
                     }

                     if (windowLeft < onDutyLeft) {
                        onDutyLeft = windowLeft;
                     }

                     if (onDutyTotal > onDutyAllowance) {
                        drivingLeft = drivingLimit - (onDutyTotal - onDutyAllowance + drivingTotal);
                     }

                     if (!(drivingLeft < 0.0D)) {
                        remaining = drivingLeft;
                     }

                     // remaining, which is reported as driving remaining, is capped by windowLeft.
                     // It stays 0 when work time reaches the on-duty limit.
                     if (windowLeft < remaining) {
                        remaining = windowLeft;
                     }
                  }
               } else {
                  onDutyTotal = 0.0D;
                  onDutyLeft = 0.0D;
                  elapsed = 0.0D;
                  windowLeft = 0.0D;
                  drivingTotal = 0.0D;
                  remaining = 0.0D;
                  offDutyTotal = 0.0D;
                  sleeperTotal = 0.0D;
               }

               breakdown = new HoursBreakdown(onDutyTotal, onDutyLeft, elapsed, windowLeft, drivingTotal, remaining, offDutyTotal, sleeperTotal);
            }

            // For cycleId 1 and 2 these copies overwrite every total on the case, including
            // hasQualifyingBreak and qualifyingBreakTotal.
            violation.drivingTotal = breakdown.driving;
            violation.drivingRemaining = breakdown.drivingRemaining;
            violation.onDutyTotal = breakdown.onDuty;
            violation.onDutyRemaining = breakdown.onDutyRemaining;
            violation.elapsedTotal = breakdown.elapsed;
            violation.windowRemaining = breakdown.windowRemaining;
            violation.sleeperTotal = breakdown.sleeper;
            violation.offDutyTotal = breakdown.offDuty;
            violation.hasQualifyingBreak = breakdown.hasBreak;
            violation.qualifyingBreakTotal = breakdown.qualifyingBreak;
         }
      }

      // From here the delegate must be a SessionSettings. It first receives the case totals, then
      // the violation fields as they stand after ComplianceRuleChecker(3).checkDistance and
      // ListUtils.evaluateViolations, then the cycle and break values from computeSummary. A
      // cycleId outside 1 to 4 reaches this point with the case totals unchanged.
      SessionSettings settings = (SessionSettings) this.delegate;
      settings.drivingTotal = violation.drivingTotal;
      settings.drivingRemaining = violation.drivingRemaining;
      settings.onDutyTotal = violation.onDutyTotal;
      settings.onDutyRemaining = violation.onDutyRemaining;
      settings.elapsedTotal = violation.elapsedTotal;
      settings.windowRemaining = violation.windowRemaining;
      settings.offDutyTotal = violation.offDutyTotal;
      settings.sleeperTotal = violation.sleeperTotal;
      settings.hasQualifyingBreak = violation.hasQualifyingBreak;
      settings.qualifyingBreakTotal = violation.qualifyingBreakTotal;
      (new ComplianceRuleChecker(3)).checkDistance(violation);
      ListUtils.evaluateViolations(violation);
      settings = (SessionSettings) this.delegate;
      settings.drivingTimeViolation = violation.drivingTimeViolation;
      settings.shiftTimeViolation = violation.shiftTimeViolation;
      settings.cycleTimeViolation = violation.cycleTimeViolation;
      settings.breakTimeViolation = violation.breakTimeViolation;
      settings.sleepViolation = violation.sleepViolation;
      settings.restBreakViolation = violation.restBreakViolation;
      SessionSettings summary = ShiftCalculator.computeSummary(violation, violation.cycleType);
      settings = (SessionSettings) this.delegate;
      settings.cycleTotal = summary.cycleTotal;
      settings.cycleRemaining = summary.cycleRemaining;
      settings.consecutiveDriving = summary.consecutiveDriving;
      settings.breakRemaining = summary.breakRemaining;
      if (violation.notify2ndDue) {
         hasLongSleepM(violation);
      }

      if (violation.extendedShift) {
         hasLongSleepM(violation);
      }

      return (SessionSettings) this.delegate;
   }

   /**
    * Follows computeMetricsPrimary step for step, with longer limits and different checkers. In
    * the standard pass, rests of 32400 or more end the pass and long-rest candidates run up to
    * 32400. When not closed, both windows are 54000 and the on-duty limit is 54000. Violations
    * come from AlternateComplianceRuleChecker(3) followed by ComplianceRuleChecker(2), without
    * ListUtils.evaluateViolations. The case must be non-null and the delegate a SessionSettings.
    */
   public final SessionSettings computeMetricsSecondary(ViolationCase violation) {
      addPrecedingEvent(violation);
      ArrayList list = new ArrayList();
      list.addAll(violation.records);
      int stage = violation.offDutyStatus;
      int version = violation.sleeperStatus;
      int priority = violation.drivingStatus;
      int sequence = violation.onDutyStatus;
      boolean escalated = violation.notify2ndDue;
      boolean refunded = violation.extendedShift;
      boolean active = violation.isActive;
      if (list.size() > 0) {
         ArrayList events = ShiftCalculator.selectEvents(violation.cycleType, list);
         ComplianceUtil.sortRecords(events);
         if (((ChargeRecord) events.get(0)).cycleId != 1 && ((ChargeRecord) events.get(0)).cycleId != 2) {
            if ((((ChargeRecord) events.get(0)).cycleId == 3 || ((ChargeRecord) events.get(0)).cycleId == 4) && events.size() > 0) {
               HoursBreakdown breakdown = ShiftCalculator.computeBreakdown(events, stage, version, priority, sequence, escalated, refunded, violation.cycleType);
               violation.drivingTotal = breakdown.driving;
               violation.drivingRemaining = breakdown.drivingRemaining;
               violation.onDutyTotal = breakdown.onDuty;
               violation.onDutyRemaining = breakdown.onDutyRemaining;
               violation.elapsedTotal = breakdown.elapsed;
               violation.windowRemaining = breakdown.windowRemaining;
               violation.sleeperTotal = breakdown.sleeper;
               violation.offDutyTotal = breakdown.offDuty;
            }
         } else if (events.size() > 0) {
            boolean closed = violation.isNorthCanada;
            boolean verified = violation.isFlagged;
            FeatureFlags flags = new FeatureFlags();
            double longLimit = 36000.0D;
            double shortLimit = 28800.0D;
            double pairLimit;
            // pairLimit follows the same rule as in computeMetricsPrimary: 36000 only when the
            // case is active and not closed.
            if (active) {
               pairLimit = 36000.0D;
            } else {
               pairLimit = 28800.0D;
            }

            if (active && closed) {
               pairLimit = 28800.0D;
            }

            double remaining = 0.0D;
            if (events.size() > 0) {
               int size = events.size();
               double secondRest = 0.0D;
               double firstRest = 0.0D;
               int index = 0;
               boolean firstFound = false;
               boolean secondFound = false;
               for (ChargeRecord record : (ArrayList<ChargeRecord>) events) {
                  index++;
                  int recordType = record.status;
                  check: {
                     double candidate;
                     if (recordType == version || recordType == stage) {
                        if (index == size) {
                           if (firstFound && secondFound) {
                              break;
                           }

                           break check;
                        }

                        long duration = record.duration;
                        if (duration >= 28800L) {
                           break check;
                        }

                        if (firstFound && recordType == version && duration >= 7200L) {
                           secondRest = duration;
                           secondFound = true;
                        }

                        if (!firstFound && recordType == version && duration >= 7200L) {
                           firstRest = duration;
                           firstFound = true;
                        }

                        if (firstFound && secondFound && firstRest + secondRest < pairLimit) {
                           if (!(secondRest > firstRest)) {
                              secondRest = firstRest;
                           }

                           candidate = 0.0D;
                           firstRest = secondRest;
                           secondFound = false;
                        } else {
                           candidate = secondRest;
                        }
                     } else {
                        candidate = secondRest;
                     }

                     if (!firstFound || !secondFound) {
                        secondRest = candidate;
                        continue;
                     }

                     if (firstRest + candidate >= (closed ? 480 : 600) * 60) {
                        if (closed) {
                           ComplianceUtil.evaluateClosedSplit(firstRest, candidate, flags);
                           secondRest = candidate;
                           break;
                        }

                        ComplianceUtil.evaluateSplit(active, firstRest, candidate, flags);
                        secondRest = candidate;
                        break;
                     }

                     secondRest = candidate;
                  }

                  flags.isBanned = true;
                  break;
               }

               if (firstRest + secondRest < pairLimit && !flags.isBanned && !flags.isGuest && !flags.isOwner && !flags.isStaff && !flags.isAdmin && !flags.isPremium && !flags.isTrial) {
                  flags.isBanned = true;
               }
            }

            HoursBreakdown breakdown;
            if (!flags.isAdmin && !flags.isOwner && !flags.isGuest && !flags.isStaff && !flags.isPremium && !flags.isTrial) {
               int size = events.size();
               long firstStartTime = ((ChargeRecord) events.get(0)).recordId;
               double offDutyTotal = 0.0D;
               double sleeperTotal = 0.0D;
               double restCounted = 0.0D;
               double longestRest = 0.0D;
               double onDutyTotal = 0.0D;
               double drivingTotal = 0.0D;
               double breakTotal = 0.0D;
               boolean longRestFound = false;
               int index = 0;
               for (int position = 0; position < size; position++) {
                  ChargeRecord record = (ChargeRecord) events.get(position);
                  index++;
                  int recordType = record.status;
                  if (recordType != version && recordType != stage) {
                     if (recordType == priority) {
                        drivingTotal += (double) record.duration;
                     }

                     if (recordType == sequence) {
                        onDutyTotal += (double) record.duration;
                     }
                  } else {
                     if (index == size) {
                        break;
                     }

                     long duration = record.duration;
                     // Any rest of 32400 or more ends the standard pass without being added to any
                     // total.
                     if (duration >= 32400L) {
                        break;
                     }

                     if (duration >= 32400L && duration <= 32400L) {
                        double seconds = duration;
                        if (recordType == version) {
                           sleeperTotal += seconds;
                           break;
                        }

                        offDutyTotal += seconds;
                        break;
                     }

                     // Long-rest candidates run from 7200 or 14400 up to 32400 here, so a sleeper
                     // of 30000 is held out instead of ending the pass as it would in
                     // computeMetricsPrimary.
                     if (duration < 32400L && (duration >= (active ? 120 : 240) * 60 && recordType == version)) {
                        double seconds = duration;
                        if (longRestFound) {
                           if (longestRest < seconds) {
                              restCounted += longestRest;
                              longestRest = seconds;
                              continue;
                           }

                           restCounted += seconds;
                           continue;
                        }

                        longestRest = seconds;
                        longRestFound = true;
                        continue;
                     }

                     double seconds = duration;
                     if (seconds >= 1800.0D) {
                        breakTotal += seconds;
                     }

                     restCounted += seconds;
                     if (recordType == version) {
                        sleeperTotal += seconds;
                     } else {
                        offDutyTotal += seconds;
                     }
                  }
               }

               boolean hasBreak = breakTotal > 7200.0D;
               // The window is 54000 when closed is not set, and the on-duty limit below is 54000
               // instead of 50400. The closed values match computeMetricsPrimary.
               double windowLimit = 54000.0D;
               if (closed) {
                  windowLimit = (longRestFound ? 1080 : 1200) * 60;
               }

               double drivingLimit = (closed ? 900 : 780) * 60;
               double onDutyLimit = (!closed ? 900 : 1080) * 60;
               double onDutyAllowance = (closed ? 180 : 60) * 60;
               double drivingLeft = drivingLimit - drivingTotal;
               if (verified && !closed) {
                  if (onDutyTotal + drivingTotal >= onDutyLimit) {
                     drivingLeft = drivingLimit + 7200.0D - drivingTotal;
                  } else {
                     drivingLeft += 7200.0D;
                  }

                  windowLimit += 7200.0D;
                  onDutyLimit += 7200.0D;
                  drivingLimit += 7200.0D;
               }

               double workTotal = onDutyTotal + drivingTotal;
               double elapsed = workTotal + restCounted;
               double windowLeft = windowLimit - elapsed;
               if (windowLeft < 0.0D) {
                  windowLeft = 0.0D;
               }

               double onDutyLeft;
               double drivingAvailable;
               if (workTotal >= onDutyLimit) {
                  onDutyLeft = 0.0D;
                  drivingAvailable = 0.0D;
               } else {
                  onDutyLeft = onDutyLimit - workTotal;
                  if (onDutyLeft < 0.0D) {
                     onDutyLeft = 0.0D;
                  }

                  if (windowLeft < onDutyLeft) {
                     onDutyLeft = windowLeft;
                  }

                  if (onDutyTotal > onDutyAllowance) {
                     drivingLeft = drivingLimit - (onDutyTotal - onDutyAllowance + drivingTotal);
                  }

                  if (!(drivingLeft < 0.0D)) {
                     remaining = drivingLeft;
                  }

                  drivingAvailable = windowLeft < remaining ? windowLeft : remaining;
               }

               breakdown = new HoursBreakdown(onDutyTotal, onDutyLeft, elapsed, windowLeft, drivingTotal, drivingAvailable, offDutyTotal, sleeperTotal, breakTotal, hasBreak);
            } else {
               if (!active) {
                  longLimit = 28800.0D;
               }

               if (!active || !closed) {
                  shortLimit = longLimit;
               }

               double windowLeft;
               double drivingAvailable;
               double drivingTotal;
               double onDutyTotal;
               double elapsed;
               double offDutyTotal;
               double sleeperTotal;
               if (events.size() > 0) {
                  int size = events.size();
                  drivingTotal = 0.0D;
                  onDutyTotal = 0.0D;
                  double restCounted = 0.0D;
                  offDutyTotal = 0.0D;
                  sleeperTotal = 0.0D;
                  double firstRest = 0.0D;
                  double secondRest = 0.0D;
                  boolean firstFound = false;
                  int index = 0;
                  boolean secondFound = false;
                  for (ChargeRecord record : (ArrayList<ChargeRecord>) events) {
                     index++;
                     int recordType = record.status;
                     if (recordType != version && recordType != stage) {
                        if (recordType == priority) {
                           drivingTotal += (double) record.duration;
                        }

                        if (recordType == sequence) {
                           onDutyTotal += (double) record.duration;
                        }
                     } else {
                        if (index == size) {
                           break;
                        }

                        long duration = record.duration;
                        // This split pass stops only at rests of 32400 or more, so rests from
                        // 28800 up to 32400 can become split parts.
                        if (duration >= 32400L) {
                           break;
                        }

                        if (firstFound && recordType == version) {
                           double seconds = duration;
                           if (duration >= 7200L) {
                              secondRest = seconds;
                              secondFound = true;
                           } else {
                              restCounted += seconds;
                           }
                        }

                        if (!firstFound && recordType == version) {
                           double seconds = duration;
                           if (duration >= 7200L) {
                              firstRest = seconds;
                              firstFound = true;
                           } else {
                              restCounted += seconds;
                           }
                        }

                        if (recordType == stage) {
                           restCounted += (double) duration;
                        }

                        double seconds = duration;
                        if (recordType == version) {
                           sleeperTotal += seconds;
                        } else {
                           offDutyTotal += seconds;
                        }

                        if (firstFound && secondFound && firstRest + secondRest < shortLimit) {
                           if (secondRest > firstRest) {
                              restCounted += firstRest;
                              firstRest = secondRest;
                           } else {
                              restCounted += secondRest;
                           }

                           secondRest = 0.0D;
                           secondFound = false;
                        }
                     }

                     if (firstFound && secondFound) {
                        break;
                     }
                  }

                  // The window in the split branch is 54000 when closed is not set and 64800 when
                  // it is.
                  double windowLimit = (closed ? 1080 : 900) * 60;
                  double drivingLimit = (closed ? 900 : 780) * 60;
                  double onDutyLimit = (!closed ? 900 : 1080) * 60;
                  double onDutyAllowance = (closed ? 180 : 60) * 60;
                  double drivingLeft = drivingLimit - drivingTotal;
                  if (verified && !closed) {
                     double workTotal = onDutyTotal + drivingTotal;
                     if (workTotal >= onDutyLimit) {
                        drivingLeft = onDutyLimit + 7200.0D - workTotal;
                     } else {
                        drivingLeft += 7200.0D;
                     }

                     windowLimit += 7200.0D;
                     onDutyLimit += 7200.0D;
                     drivingLimit += 7200.0D;
                  }

                  double workTotal = drivingTotal + onDutyTotal;
                  elapsed = workTotal + restCounted;
                  windowLeft = windowLimit - elapsed;
                  if (windowLeft < 0.0D) {
                     windowLeft = 0.0D;
                  }

                  // Here remaining ends as the on-duty value left and drivingAvailable as the
                  // driving value, matching the argument order of the HoursBreakdown built below.
                  // When work time reaches the limit, both stay 0.
                  if (workTotal >= onDutyLimit) {
                     drivingAvailable = 0.0D;
                  } else {
                     double onDutyLeft = onDutyLimit - workTotal;
                     if (onDutyLeft < 0.0D) {
                        onDutyLeft = 0.0D;
                     }

                     if (windowLeft < onDutyLeft) {
                        onDutyLeft = windowLeft;
                     }

                     if (onDutyTotal > onDutyAllowance) {
                        drivingLeft = drivingLimit - (onDutyTotal - onDutyAllowance + drivingTotal);
                     }

                     if (!(drivingLeft < 0.0D)) {
                        remaining = drivingLeft;
                     }

                     drivingAvailable = windowLeft < remaining ? windowLeft : remaining;
                     remaining = onDutyLeft;
                  }
               } else {
                  onDutyTotal = 0.0D;
                  remaining = 0.0D;
                  elapsed = 0.0D;
                  windowLeft = 0.0D;
                  drivingTotal = 0.0D;
                  drivingAvailable = 0.0D;
                  offDutyTotal = 0.0D;
                  sleeperTotal = 0.0D;
               }

               breakdown = new HoursBreakdown(onDutyTotal, remaining, elapsed, windowLeft, drivingTotal, drivingAvailable, offDutyTotal, sleeperTotal);
            }

            violation.drivingTotal = breakdown.driving;
            violation.drivingRemaining = breakdown.drivingRemaining;
            violation.onDutyTotal = breakdown.onDuty;
            violation.onDutyRemaining = breakdown.onDutyRemaining;
            violation.elapsedTotal = breakdown.elapsed;
            violation.windowRemaining = breakdown.windowRemaining;
            violation.sleeperTotal = breakdown.sleeper;
            violation.offDutyTotal = breakdown.offDuty;
            violation.hasQualifyingBreak = breakdown.hasBreak;
            violation.qualifyingBreakTotal = breakdown.qualifyingBreak;
         }
      }

      SessionSettings settings = (SessionSettings) this.delegate;
      settings.drivingTotal = violation.drivingTotal;
      settings.drivingRemaining = violation.drivingRemaining;
      settings.onDutyTotal = violation.onDutyTotal;
      settings.onDutyRemaining = violation.onDutyRemaining;
      settings.elapsedTotal = violation.elapsedTotal;
      settings.windowRemaining = violation.windowRemaining;
      settings.offDutyTotal = violation.offDutyTotal;
      settings.sleeperTotal = violation.sleeperTotal;
      settings.hasQualifyingBreak = violation.hasQualifyingBreak;
      settings.qualifyingBreakTotal = violation.qualifyingBreakTotal;
      (new AlternateComplianceRuleChecker(3)).checkDistance(violation);
      (new ComplianceRuleChecker(2)).checkDistance(violation);
      // The two checkers run in the order shown, and the case's violation fields are copied only
      // after both have run.
      settings = (SessionSettings) this.delegate;
      settings.drivingTimeViolation = violation.drivingTimeViolation;
      settings.shiftTimeViolation = violation.shiftTimeViolation;
      settings.cycleTimeViolation = violation.cycleTimeViolation;
      settings.breakTimeViolation = violation.breakTimeViolation;
      settings.sleepViolation = violation.sleepViolation;
      settings.restBreakViolation = violation.restBreakViolation;
      SessionSettings summary = ShiftCalculator.computeSummary(violation, violation.cycleType);
      settings = (SessionSettings) this.delegate;
      settings.cycleTotal = summary.cycleTotal;
      settings.cycleRemaining = summary.cycleRemaining;
      settings.consecutiveDriving = summary.consecutiveDriving;
      settings.breakRemaining = summary.breakRemaining;
      if (violation.notify2ndDue) {
         hasLongSleepM(violation);
      }

      if (violation.extendedShift) {
         hasLongSleepM(violation);
      }

      return (SessionSettings) this.delegate;
   }

   /**
    * For a non-null case, appends the preceding record, marks the case evaluated, and runs the
    * rule set chosen by cycleId 1 to 4. Any other cycleId runs no rule set but still copies
    * ruleSummary and ruleStatus into the SessionSettings delegate. A null case returns the
    * delegate unchanged.
    */
   public final SessionSettings applyAlgorithm(ViolationCase violation) {
      if (violation != null) {
         addPrecedingEvent(violation);
         violation.evaluated = true;
         int ruleSet = violation.cycleId;
         if (ruleSet == 1) {
            ListUtils.applyRuleSetOne(violation);
         } else if (ruleSet == 2) {
            ListUtils.applyRuleSetTwo(violation);
         } else if (ruleSet == 3) {
            RouteUtils.applyRuleSetThree(violation);
         } else if (ruleSet == 4) {
            RouteUtils.applyRuleSetFour(violation);
         }

         SessionSettings settings = (SessionSettings) this.delegate;
         settings.ruleSummary = violation.ruleSummary;
         settings.ruleStatus = violation.ruleStatus;
      }

      return (SessionSettings) this.delegate;
   }

   /**
    * Runs evaluatePrimaryRules only for cycleId 1 or 2, then evaluateCommonRules for every case.
    * It copies the three remaining-time values and the rule results into the SessionSettings
    * delegate. The preceding record is appended first, so both rule methods see it in
    * violation.records.
    */
   public final SessionSettings applyBasicRules(ViolationCase violation) {
      if (violation != null) {
         addPrecedingEvent(violation);
         violation.evaluated = true;
         int ruleSet = violation.cycleId;
         if (ruleSet == 1 || ruleSet == 2) {
            ListUtils.evaluatePrimaryRules(violation);
         }

         ListUtils.evaluateCommonRules(violation);
         SessionSettings settings = (SessionSettings) this.delegate;
         settings.drivingRemaining = violation.drivingRemaining;
         settings.onDutyRemaining = violation.onDutyRemaining;
         settings.windowRemaining = violation.windowRemaining;
         settings = (SessionSettings) this.delegate;
         settings.ruleSummary = violation.ruleSummary;
         settings.ruleStatus = violation.ruleStatus;
      }

      return (SessionSettings) this.delegate;
   }

   /**
    * Works out restRemaining, the rest still needed, from the first sorted grouped record. Driving
    * time from the records after it is summed until a driving limit is reached or a qualifying
    * later rest stops the scan. The case must be non-null and the delegate a SessionSettings,
    * which receives the three results and status "ok".
    */
   public final SessionSettings computeSimpleScores(ViolationCase violation) {
      int attemptCount = violation.cycleType;
      double limit = 28800.0D;
      // The test is true for every cycleType except 1 and 2. Those two use the HosRules-based
      // ranges in the else branch.
      if (attemptCount == 0 || attemptCount != 1 && attemptCount != 2) {
         ArrayList list = new ArrayList();
         list.addAll(violation.records);
         int stage = violation.offDutyStatus;
         int version = violation.sleeperStatus;
         int priority = violation.drivingStatus;
         double drivingTotal;
         double restDuration;
         double restRemaining;
         if (list.size() > 0) {
            ArrayList grouped = ListUtils.groupEvents(list);
            ComplianceUtil.sortRecords(grouped);
            // The first record is taken out of the list and serves only as the rest whose duration
            // is judged. The scan covers the records after it.
            ChargeRecord first = (ChargeRecord) grouped.get(0);
            grouped.remove(0);
            drivingTotal = 0.0D;
            restDuration = 0.0D;
            restRemaining = 0.0D;
            for (ChargeRecord record : (ArrayList<ChargeRecord>) grouped) {
               shortRest: {
                  // The 39600 driving limit is checked before each record, so the record that
                  // crosses it is counted in full and the over-limit handling runs on the next
                  // record. If no record follows, restRemaining stays 0.
                  if (drivingTotal < 39600.0D) {
                     int recordType = record.status;
                     if (recordType != version && recordType != stage) {
                        if (recordType == priority) {
                           drivingTotal += (double) record.duration;
                        }
                     } else {
                        long duration = record.duration;
                        if (duration >= 7200L) {
                           // A later rest from 7200 to below 28800 judges the first record against
                           // 28800. A shorter first record goes to the shared tail, which sets
                           // restRemaining to 28800 minus its duration. A longer one ends the scan
                           // with restRemaining unchanged.
                           if (duration >= 7200L && duration < 28800L) {
                              restDuration = first.duration;
                              if (28800.0D > restDuration) {
                                 break shortRest;
                              }

                              break;
                           }

                           // A later sleeper of 28800 or more judges the first record against 7200
                           // instead. Off-duty rests of that length fall through to the
                           // first-record check.
                           if (duration >= 28800L && recordType == version) {
                              restDuration = first.duration;
                              if (7200.0D > restDuration) {
                                 restRemaining = 7200.0D - restDuration;
                              }

                              break;
                           }
                        }
                     }

                     // When the first record is itself a rest of 36000 or more, its duration
                     // becomes restDuration and scanning continues; this step does not change
                     // restRemaining.
                     int firstType = first.status;
                     if (firstType != version && firstType != stage) {
                        continue;
                     }

                     double firstDuration = first.duration;
                     if (firstDuration >= 36000.0D) {
                        if (36000.0D > firstDuration) {
                           restRemaining = 36000.0D - firstDuration;
                        }

                        restDuration = firstDuration;
                     }

                     continue;
                  }

                  // Over the driving limit, the first record's duration alone picks the target.
                  // Below 7200 it needs 7200 minus the duration. From 7200 to below 28800 it needs
                  // 28800 minus the duration, through the shared tail. Above 28800 and below 36000
                  // it needs 36000 minus the duration. Exactly 28800 changes nothing. Example: a
                  // first rest of 10000 gives 18800.
                  restDuration = first.duration;
                  if (restDuration < 7200.0D || !(restDuration < 28800.0D)) {
                     if (restDuration < 7200.0D) {
                        if (7200.0D > restDuration) {
                           restRemaining = 7200.0D - restDuration;
                        }

                        break;
                     }

                     if (restDuration > 28800.0D && 36000.0D > restDuration) {
                        restRemaining = 36000.0D - restDuration;
                     }

                     break;
                  }

                  if (!(28800.0D > restDuration)) {
                     break;
                  }
               }

               // This shared tail is reached by the two short-rest cases and always ends the scan.
               restRemaining = 28800.0D - restDuration;
               break;
            }
         } else {
            restDuration = 0.0D;
            restRemaining = 0.0D;
            drivingTotal = 0.0D;
         }

         // Results are written to the case even when the record list was empty, in which case they
         // are zeros.
         violation.restRemaining = restRemaining;
         violation.sleeperTotal = restDuration;
         violation.drivingTotal = drivingTotal;
      } else {
         boolean customLimits = HosRules.enableHalfTimeLeftConsecOnDutyNotifications;
         ArrayList list = new ArrayList();
         list.addAll(violation.records);
         int stage = violation.offDutyStatus;
         int version = violation.sleeperStatus;
         int priority = violation.drivingStatus;
         double restDuration;
         double restRemaining;
         double drivingTotal;
         if (list.size() > 0) {
            ArrayList grouped = ListUtils.groupEvents(list);
            ComplianceUtil.sortRecords(grouped);
            ChargeRecord first = (ChargeRecord) grouped.get(0);
            grouped.remove(0);
            restDuration = 0.0D;
            drivingTotal = 0.0D;
            restRemaining = 0.0D;
            // Same scan shape as the branch above, but driving is limited by
            // HosRules.maxDrivingHours times 3600, and four ranges of later rest each judge the
            // first record against their own target.
            for (ChargeRecord record : (ArrayList<ChargeRecord>) grouped) {
               remainder: {
                  double target;
                  if (drivingTotal < HosRules.maxDrivingHours * 60.0D * 60.0D) {
                     int recordType = record.status;
                     if (recordType != version && recordType != stage) {
                        if (recordType == priority) {
                           drivingTotal += (double) record.duration;
                        }
                     } else {
                        long duration = record.duration;
                        if (duration >= 7200L) {
                           // A later rest from 7200 to below 10800 uses the shared tail with limit
                           // still at 28800, so a first record below 28800 needs 28800 minus its
                           // duration.
                           if (duration >= 7200L && duration < 10800L) {
                              restDuration = first.duration;
                              if (28800.0D > restDuration) {
                                 break remainder;
                              }

                              break;
                           }

                           // For a later rest from 10800 to below 25200 the target is 25200. A
                           // sleeper from 25200 to 28800 inclusive uses 10800, and a sleeper above
                           // 28800 uses 7200. Off-duty rests of 25200 or more match none of these
                           // ranges.
                           if (duration >= 10800L && duration < 25200L) {
                              restDuration = first.duration;
                              if (25200.0D > restDuration) {
                                 restRemaining = 25200.0D - restDuration;
                              }

                              break;
                           }

                           if (duration >= 25200L && duration <= 28800L && recordType == version) {
                              restDuration = first.duration;
                              if (10800.0D > restDuration) {
                                 target = 10800.0D;
                                 restRemaining = target - restDuration;
                              }

                              break;
                           }

                           if (duration >= 28800L && recordType == version) {
                              restDuration = first.duration;
                              if (7200.0D > restDuration) {
                                 restRemaining = 7200.0D - restDuration;
                              }

                              break;
                           }
                        }
                     }

                     int firstType = first.status;
                     if (firstType != version && firstType != stage) {
                        continue;
                     }

                     double firstDuration = first.duration;
                     // A first rest that reaches HosRules.minConsecutiveOffDutyHours times 3600
                     // becomes restDuration without changing restRemaining, and the scan goes on.
                     double restLimit = HosRules.minConsecutiveOffDutyHours * 60.0D * 60.0D;
                     if (firstDuration >= restLimit) {
                        if (restLimit > firstDuration) {
                           restRemaining = restLimit - firstDuration;
                        }

                        restDuration = firstDuration;
                     }

                     continue;
                  }

                  // Over the driving limit, the first record's duration picks the target from open
                  // ranges: below 7200 gives 7200, 7200 to 10800 gives 10800, 10800 to 25200 gives
                  // 25200, 25200 to 28800 gives 28800 through the shared tail, and above 28800
                  // gives the HosRules minimum rest when that is larger. The values 7200, 10800,
                  // 25200 and 28800 match no range and leave restRemaining as it was. Example: a
                  // first rest of 20000 gives 5200.
                  restDuration = first.duration;
                  if (restDuration < 7200.0D) {
                     if (!(7200.0D > restDuration)) {
                        break;
                     }

                     target = 7200.0D;
                     restRemaining = target - restDuration;
                     break;
                  }

                  if (restDuration > 7200.0D && restDuration < 10800.0D) {
                     if (!(10800.0D > restDuration)) {
                        break;
                     }

                     target = 10800.0D;
                     restRemaining = target - restDuration;
                     break;
                  }

                  if (restDuration > 10800.0D && restDuration < 25200.0D) {
                     if (!(25200.0D > restDuration)) {
                        break;
                     }

                     restRemaining = 25200.0D - restDuration;
                     break;
                  }

                  if (restDuration > 25200.0D && restDuration < 28800.0D) {
                     if (!(28800.0D > restDuration)) {
                        break;
                     }
                  } else if (!(restDuration > 28800.0D) || !((limit = HosRules.minConsecutiveOffDutyHours * 60.0D * 60.0D) > restDuration)) {
                     break;
                  }
               }

               // In this shared tail, limit is 28800 unless the over-28800 case above replaced it.
               restRemaining = limit - restDuration;
               break;
            }
         } else {
            restDuration = 0.0D;
            drivingTotal = 0.0D;
            restRemaining = 0.0D;
         }

         violation.restRemaining = restRemaining;
         violation.sleeperTotal = restDuration;
         violation.drivingTotal = drivingTotal;
      }

      // The returned object is the delegate itself, so fields that other compute methods set on it
      // earlier remain in place.
      SessionSettings settings = (SessionSettings) this.delegate;
      settings.restRemaining = violation.restRemaining;
      settings.sleeperTotal = violation.sleeperTotal;
      settings.drivingTotal = violation.drivingTotal;
      settings.status = "ok";
      return settings;
   }
}
