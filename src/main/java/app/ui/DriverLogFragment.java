/*
 * Shows and certifies one driver's log for a single day: a duty-status graph drawn as SVG in a
 * WebView, the log rows, odometer trips, shipping documents, cycle recap, remaining hours and the
 * signature area. onCreateView first builds the screen from local stores through refreshLogData,
 * reloadLogs and refreshLogViews, then starts server requests. Replies to the RequestSender calls
 * return to responseCallback keyed by a request code, and each case writes the stores and public
 * fields that the drawing methods read, so those fields carry the state between steps. Changing
 * the day goes through changeDate or DateSelectedListener into loadLog, which recomputes the date
 * range, redraws and asks for that day again. Certifying stores a payload locally in
 * submitCertification and posts the queue, and certifyListener reloads the day once the server
 * accepts it; editing first needs the password check in PasswordCheckListener, after which
 * openEditLog opens the edit screen.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Adapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ListFragment;

import com.als.logistic.LoginActivity;
import com.als.logistic.R;
import com.als.logistic.TabAct;
import com.als.logistic.UILApplication;
import com.constants.ScrollViewExt;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.simplify.ink.InkView;
import com.valtelor.service.LoginService;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.joda.time.DateTime;
import org.joda.time.Duration;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import adapters.TripAdapter;
import app.ble.BleUtils;
import app.ble.ToastHelper;
import app.config.AppUtils;
import app.cycle.DriverDataStore;
import app.dialog.CoDriverLoginDialog;
import app.dialog.ConfirmDialog2;
import app.dialog.DatePickerDialog;
import app.dialog.SignDialog2;
import app.dialog.SignRecordDialog;
import app.dialog.SignatureDialog;
import app.dialog.SignatureDialog2;
import app.dialog.SyncListener;
import app.driverlog.DriverLogDatabase;
import app.driverlog.DriverLogHelper;
import app.eld.util.EldUtils;
import app.obd.ChargeRecord;
import app.obd.SessionSettings;
import app.obd.ViolationCase;
import app.odometer.ReportLogStore;
import app.sync.ApiResponseListener;
import app.sync.AppSettings;
import app.sync.ArrayApiClient;
import app.sync.ArrayResponseListener;
import app.sync.DstTransitionUtil;
import app.sync.JsBridge;
import app.sync.LogStore;
import app.sync.RequestSender;
import app.sync.SyncState;
import app.sync.ValidationHelper;
import app.transport.CloudSyncHelper;
import model.ItemRecord;
import model.LogEntry;
import model.LogEntry2;
import model.TripRow;
import models.CycleDay;
import models.SignRecordItem;
import prefs.PreferenceStore;
import prefs.PrefsHelper;
import text.HtmlFormatter;
import ui.adapters.CycleDayAdapter;
import ui.adapters.LogAdapter;
import ui.adapters.LogAdapter3;
import ui.adapters.ShippingDocsAdapter;
import utils.OkClickListener;

/**
 * Listens for clicks on every tappable view in its layout, routed by view id in onClick. Several
 * views and lists are static, so all instances of this class share them, and the newest
 * onCreateView decides which layout they point at.
 */
public class DriverLogFragment extends Fragment implements View.OnClickListener, ApiResponseListener {


    /**
     * Static, so all instances share one button. onCreateView points it at saveSignatureBtn of its
     * own layout, and certifyListener re-enables it when a certify reply arrives.
     */
    public static Button certifyButton;
    /**
     * Static; holds the editLogBtn view, whose tap in onClick leads to the suggested-edit check or
     * the password dialog. changeDate and DateSelectedListener hide it when the day changes.
     */
    public static Button clearSignatureButton;
    /**
     * Static; holds the invisibleRfreshBtn view. SignatureSaveListener calls performClick on it,
     * which through onClick redraws the note icon, the signature and the buttons.
     */
    public static TextView headerText;
    /**
     * Static list of co-driver log ids chosen for swapping DRIVING. refreshLog replaces it with an
     * empty list whenever it builds a new LogAdapter, and CertifyOptionListener joins the entries
     * with commas into DriverLogIds; an empty list makes the swap button show a message instead of
     * the dialog.
     */
    public static ArrayList<String> coDriverLogIds = new ArrayList<>();
    /**
     * Static; CertifyOptionListener sends this value as both CoDriverId and CoDriverKey in the
     * swap request (code 12).
     */
    public static String coDriverId = "";
    public TextView commodityRecapTV;
    public TextView shipperNameTV;
    /**
     * Midnight at the start of the shown day. refreshLog compares it with driverLogSource to set
     * isCertifyMode, openEditLog sends it as selectedDate, and loadEntries passes it to the
     * shipping document lookup.
     */
    public DateTime coDriverLogRepository;
    public TextView blNumberTV;
    public AppUtils dateUtils;
    public String carrierName;
    /**
     * Helper for signature checks, graph segments, totals markup and duration math; most of the
     * screen's calculations go through it.
     */
    public ValidationHelper timeHelper;
    public TextView cycleLimitLabel;
    public String trailerNumber;
    public TextView certifyCycleTV;
    public TextView addressView;
    public TextView certifyDriverNameTV;
    public TextView certifyHomeTV;
    public TextView certifyMessageView;
    /**
     * Signature pad dialog; showDriverDialog dismisses an open one before creating the next, so at
     * most one is kept here.
     */
    public SignatureDialog2 noDriverDialog;
    /**
     * Date picker dialog; a tap on the title replaces it, and DateSelectedListener dismisses it
     * after a pick.
     */
    public DatePickerDialog driverSelectDialog;
    /**
     * Password dialog opened by showCertifyDialog before editing; PasswordCheckListener dismisses
     * it on a match or on cancel.
     */
    public CoDriverLoginDialog certifyDialog;
    public TextView signLogTitle2;
    public CloudSyncHelper cloudSyncHelper;
    /**
     * Sends request code 1, the shown day's log detail, from fetchEldLogs.
     */
    public RequestSender logRequestSender;
    /**
     * Shared by two requests: code 5 from postLogCreate and code 2 from postCertifyLog.
     */
    public RequestSender certifyRequestSender;
    /**
     * Sends request code 3, the shipping document number, from requestShippingDocs.
     */
    public RequestSender odometerRequestSender;
    /**
     * Sends request code 7, the full-cycle log, from requestAutoCallLog.
     */
    public RequestSender eventRequestSender;
    /**
     * Trip rows shown in drivingListView; showTrips fills it from buildTripRows.
     */
    public ArrayList logItems;
    /**
     * Sends request code 6, the recap, from requestRecapManually.
     */
    public RequestSender recapRequestSender;
    public ArrayList eventItems;
    public ArrayList recapItems;
    /**
     * Area holding the signature image; shown once a signature is loaded or drawn, hidden for a
     * certified log without one.
     */
    public RelativeLayout signatureContainer;
    /**
     * Sends request code 12, the swap of DRIVING with the co-driver, from CertifyOptionListener.
     */
    public RequestSender signatureRequestSender;
    public RelativeLayout signLayout;
    /**
     * Parameters of the next request. Each request method assigns a new map before filling it, so
     * no key carries over from an earlier request.
     */
    public HashMap paramMap;
    public ArrayList vehicleItems;
    public RelativeLayout footerLayout2;
    /**
     * How many days back from today the arrows may go. refreshLogData seeds it, updateDayRange
     * narrows it to what the recap holds, and changeDate rejects any day beyond it.
     */
    public int activeTab;
    public WebView logWebView;
    public Animation slideAnimation;
    public Button certifyButton2;
    /**
     * Shared progress dialog that cannot be cancelled by the user; the callbacks dismiss it only
     * when isShowing returns true.
     */
    public ProgressDialog progressDialog;
    public ImageView certifyErrorImgView;
    public RelativeLayout graphLayout;
    /**
     * Local database for this driver's log, recap, odometers and shipments; passed to nearly every
     * store call.
     */
    public DriverLogDatabase userSession;
    /**
     * Shows the signature: the sign_here image while unsigned, the transparent image while a
     * bitmap is pending.
     */
    public ImageView signImage;
    /**
     * Next-day arrow (nextDateBtn).
     */
    public ImageView iconTwo;
    /**
     * Store for recap, signature and certification queue records.
     */
    public ReportLogStore logStore2;
    /**
     * Previous-day arrow (previousDate).
     */
    public ImageView iconThree;
    public ImageView iconFour;
    /**
     * Instance of the log helper whose instance calls read and write the driver's stored log.
     */
    public DriverLogHelper certifyCache;
    public ImageView eldMenuBtn;
    public ListFragment certifyRepo;
    public TextView statusLabel;
    public TextView certifyDateTV;
    public ScrollViewExt logScrollView;
    public TextView certifyFromTV;
    public TextView certifyToTV;
    /**
     * Certify setting of the active role, read in onCreateView; loadDayLogs copies it into the
     * request's isFlagged for cycles "1" and "2".
     */
    public boolean isSigned;
    public TextView driverNameTV2;
    /**
     * The log rows the screen draws: built from cachedLogs by buildLogArray or taken from the
     * server's DriverLogModel. Graph, totals, buttons, truck list and shipment section all read
     * it, so it must not be null when they run.
     */
    public JSONArray driverLogs;
    public TextView certifyCoDriverNameTV;
    public TextView certifyDistanceTV;
    /**
     * Recap of up to 18 days, one object per day with Date, LogSignImage, LogSignImageInByte,
     * CoDriverName, EngineMileage and more. Methods reload it from the store and write it back
     * with saveRecap18Days after each change.
     */
    public JSONArray recapLogs;
    public TextView carrierNameView;
    public TextView certifyTrailerTV;
    /**
     * Set by loadDateRange to the current local time cut to whole seconds; onCreateView later sets
     * it to midnight of the shown day. daysBetween against coDriverLogRepository decides
     * isCertifyMode.
     */
    public DateTime driverLogSource;
    public TextView certifyCarrierTV;
    /**
     * End of the period the day's log is built up to: the current local time for today, 23:59:59
     * of the day otherwise (loadDateRange). changeDate and DateSelectedListener set it to the
     * day's midnight instead, and certify checks pass its text.
     */
    public DateTime certifyInfo;
    /**
     * LogEntry rows of the shipping list, rebuilt by loadEntries for the shown day.
     */
    public ArrayList dataList = new ArrayList<>();
    /**
     * Shown day as MM/dd/yyyy, the form newInstance parses; requests send it as it is, and
     * toIsoDate converts it for date math.
     */
    public String logDate2 = "";
    /**
     * Today's date in the same form as logDate2; comparing the two selects the today-only paths.
     */
    public String todayDate = "";
    /**
     * Day name shown in brackets in the title; loadLog fills it from its second parameter.
     */
    public String dayName = "";
    /**
     * Full month name put before the day in certifyDateTV; loadLog fills it from its third
     * parameter.
     */
    public String monthFullName = "";
    /**
     * Short month name at the start of the title; loadLog fills it from its fourth parameter.
     */
    public String monthShortName = "";
    /**
     * Driver id as text, set by refreshLogData. Many methods pass it through Integer.parseInt, so
     * a non-numeric value throws there.
     */
    public String driverId3 = "";
    public String companyName = "";
    public String companyId = "";
    /**
     * Truck number from settings (refreshLogData); updateTruckAndTrailerLists appends it to the
     * truck list for today.
     */
    public String driverAddress = "";
    /**
     * Trailer number from settings; appended to the trailer list for today unless it is "No
     * Trailer" or "null".
     */
    public String driverCode = "";
    /**
     * Driver name compared in PasswordCheckListener; refreshLogData fills it from driver_name and
     * showCertifyDialog replaces it with driver_username.
     */
    public String driverName2 = "";
    /**
     * Co-driver name compared in PasswordCheckListener; refreshLogData fills it from
     * co_driver_name and showCertifyDialog replaces it with co_driver_username.
     */
    public String coDriverFullName = "N/A";
    public String deviceId = "";
    public static String coDriverName = "";
    /**
     * Sent as TeamDriverType; a value of "1" makes refreshLogData skip the partner lookup, so
     * permissions load with an empty co-driver id.
     */
    public String logVersion = "1";
    /**
     * File path of the signature last drawn on the pad; certify reads that file and clears the
     * path afterwards.
     */
    public String signaturePath = "";
    /**
     * LogSignImage of the shown day from recap or server; a length over 5 counts as signed in
     * onClick.
     */
    public String driverCertifyText = "";
    /**
     * Base64 signature bytes (LogSignImageInByte) of the shown day, or the signature string from
     * the sign dialog; showSignature decodes it.
     */
    public String signatureData = "";
    /**
     * Engine mileage text shown for the day; refreshLog writes it into the recap.
     */
    public String engineMileageText = "";
    public String savedSignatureData = "";
    /**
     * Certification value handed to buildCertPayload: a signature hash from the sign dialog, the
     * stored signature date, or logDate2 as a fallback.
     */
    public String logPayload = "";
    /**
     * Total for status 3, formatted by refreshLog.
     */
    public String offDutyTotal2 = "00:00:00";
    /**
     * Total for status 1.
     */
    public String driveTotal = "00:00:00";
    /**
     * Total for status 2.
     */
    public String drivingTime = "00:00:00";
    /**
     * Certify days from the ViewCertifyDays permission or the cycle default. updateNavButtons
     * shows arrows only while it is above 0, and updateButtons treats 0 as a case of its own.
     */
    public int eventIndex = 0;
    /**
     * Opening tag of an ordinary event group in the graph markup.
     */
    public String eventMarkupOpen = " <g class=\"event \">\n";
    /**
     * Set by the arrow buttons so fetchEldLogs shows the progress dialog; fetchEldLogs clears it
     * on each call.
     */
    public boolean isDateChanged = false;
    /**
     * True while a recap request (code 6) is out, so sendPendingUpdate does not send another
     * meanwhile. The code 6 success reply clears it.
     */
    public boolean isSyncing = false;
    public boolean editRequested = false;
    public boolean isDriverSelectShown = false;
    /**
     * True when signatureData holds a signature from the sign dialog or the stored one; certify
     * then posts that signature instead of the drawn file and clears the flag.
     */
    public boolean hasSignature = false;
    public boolean isAutoCallPending = false;
    /**
     * Odometer report built for the shown day from odometerCache; the code 2 reply compares its
     * length with the server's list.
     */
    public JSONArray cachedEvents = new JSONArray();
    /**
     * From the "shiftUsedMinutes" argument, default "00:00"; passed to syncDayLogs.
     */
    public String shiftUsedTime = "00:00";
    /**
     * Driver password from preferences, loaded by showCertifyDialog for the password check.
     */
    public String driverPassword = "";
    /**
     * Co-driver password from preferences, loaded by showCertifyDialog for the password check.
     */
    public String coDriverPassword = "";
    /**
     * Handles every RequestSender reply, keyed by request code.
     */
    public RequestSender.ResultCallback responseCallback;
    /**
     * Handles transport failures of every RequestSender request.
     */
    public RequestSender.ErrorCallback errorCallback;
    public static Button recapToggleButton;
    public TextView errorView;
    public DateTime referenceDate;
    public DateTime lastSyncDateTime;
    public String driverName;
    public TextView shipFromTV;
    public TextView breakLabel;
    public TextView errorView2;
    public int rowCount;
    public TextView authorisationDescTV;
    public TextView breakView;
    public TextView cycleHoursView;
    public TextView onDutyLabel;
    public TextView onBreakHRTV;
    public TextView eventModifyHRTV;
    /**
     * Confirm dialog that offers the stored signature in onCertifyClicked.
     */
    public ConfirmDialog2 signatureDialog;
    public TextView tripView;
    /**
     * Recap dialog; showRecapDialog replaces an open one.
     */
    public SignRecordDialog signRecordDialog;
    public TextView rowTotalTV;
    public SignatureDialog signaturePadDialog;
    public View rootView;
    public TextView stopView;
    /**
     * Adapter of logList, rebuilt by each refreshLog.
     */
    public LogAdapter logAdapter;
    public TextView commodityView;
    /**
     * Display options for the server's signature image: sign_here shows while loading, on failure
     * and for an empty address, with memory and disk caching.
     */
    public DisplayImageOptions imageOptions;
    public ListView logList;
    public LinearLayout footerLayout;
    /**
     * Cycle day list filled by loadCycleDays.
     */
    public ListView dutyListView;
    public LinearLayout recapLay;
    public ListView certifyListView;
    public LinearLayout dutyPanel;
    public ListView eventListView;
    public LinearLayout certifyLogItemLay;
    public ArrayList recapList;
    public ArrayList certifyList;
    public RelativeLayout certifyRecordsListLay;
    public ArrayList shippingList;
    public RelativeLayout malfunctionLay;
    public int graphWidth;
    public ProgressBar loadingBar;
    public Button editButton;
    public ImageView driverImage;
    public RelativeLayout certifyLayout;
    public DriverDataStore dataSync;
    public ImageView syncImage;
    public TextView certifyEldTV;
    /**
     * Short-haul setting of the active role, read in onCreateView and passed to the hours
     * calculations in loadDayLogs.
     */
    public boolean shortHaul;
    public TextView eventRemarkHRTV;
    public int eventCount;
    public TextView logDateView;
    public boolean hasOdometerIssue;
    public TextView driveTimeView;
    public TextView cycleTimeLabel;
    public TextView footerPageCountTV;
    public JSONArray odometerLogs;
    /**
     * Stored shipment records of up to 18 days; loadEntries drops duplicates and writes the result
     * back.
     */
    public JSONArray eventArray;
    /**
     * Queue of certification payloads. onResume loads it, submitCertification appends to it and
     * saves it, and postDriverLogData posts the whole array.
     */
    public JSONArray shippingLogs;
    public TextView certifyRemarksTV;
    public TextView certifyExcptnTV;
    public ArrayList itemList = new ArrayList<>();
    public int selectedIndex = 0;
    /**
     * Kilometre total text shown in totalDisOdoTV; showTrips and buildTripRows set it.
     */
    public String lastDutyStatus = "--";
    /**
     * Miles total text shown in totalMilesOdoTV; showTrips and buildTripRows set it.
     */
    public String lastEventTime = "--";
    public String lastStatusDate = "";
    public String carrierId = "";
    public String coDriverUserId = "";
    public String driverFullName = "";
    /**
     * Cycle id as text. "3" and "4" get defaultCertifyDays and the other ids cycleDays; "1" and
     * "2" get the split-rule and isFlagged handling in loadDayLogs, which also parses it as an
     * int.
     */
    public String cycleId = "";
    public String vehicleId = "";
    public String carrierAddress = "";
    public String timeZoneCode = "";
    public String remarkCode = "";
    public String fuelSummary = "";
    public String offDutyTotal = "00:00:00";
    public String sleeperTotal = "00:00:00";
    public String onDutyTotal = "00:00:00";
    /**
     * Status id of the entry parseLogEntries handled last; loadDayLogs passes it to the hours
     * calculations.
     */
    public int currentStatusId = 1;
    /**
     * Status of the previous graph entry, -1 before the first; it gives the row the vertical joint
     * starts from.
     */
    public int lastIndex = -1;
    public int rowIndex = 0;
    /**
     * End of the current entry in minutes since midnight, the x end of its graph segment.
     */
    public int columnCount = 0;
    /**
     * Hours from UTC, from the "offset" argument; openEditLog adds it to midnight of the day to
     * get the UTC time it sends.
     */
    public int dayOffset = 0;
    /**
     * 0 for the main driver, any other value for the co-driver; onResume selects the matching role
     * in settings.
     */
    public int activeDriverIndex = 0;
    /**
     * Edit days from the EditDays permission, default 1.
     */
    public int editDays = 1;
    public int dayOfMonth = 0;
    /**
     * Certify days for cycles "3" and "4".
     */
    public int defaultCertifyDays = 8;
    /**
     * Certify days for every other cycle.
     */
    public int cycleDays = 14;
    /**
     * Red circle markup for a split-sleeper violation at the entry's start; parseLogEntries sets
     * it just before the appendEventSvg call that uses it.
     */
    public String eventCloseSvg = "";
    /**
     * Event markup accumulated by appendEventSvg; refreshLog empties it before drawing, and
     * loadGraphHtml places it in the events group.
     */
    public String svgContent = "";
    /**
     * AOBRD setting from refreshLogData, which shows the aobrd label when true; the code 1 reply
     * resets it to false.
     */
    public boolean hasChanges = false;
    public boolean isSynced = false;
    public boolean isNoticeVisible = false;
    /**
     * Setting read in refreshLogData and passed to the hours calculations.
     */
    public boolean isForceSync = false;
    public boolean pendingSubmit = false;
    /**
     * Gate for onCertifyClicked, which does nothing while it is false. The certify options step
     * sets it; showSignature clears it on entry and sets it again when the image cannot be drawn
     * at the view's size.
     */
    public boolean isSignatureRequired = false;
    /**
     * True when the shown day is the day of driverLogSource, as refreshLog decides from
     * daysBetween. It picks the merge path for server logs, the edit checks, the odometer source
     * and how totals treat the last status.
     */
    public boolean isCertifyMode = false;
    public boolean hasLocation = false;
    /**
     * Certified state from timeHelper.isCertified, set by updateButtons and read by
     * onCertifyClicked and the recap dialog.
     */
    public boolean isCertifiedLog = false;
    /**
     * True when any entry has an adverse or short-haul exception; it shows certifyExcptnTV.
     */
    public boolean hasException = false;
    public boolean saveComplete = false;
    /**
     * Result of validateSignature for the server's signature. While true, editing and swapping
     * show the certify-days alert; certify clears it when the day's report log is found.
     */
    public boolean isInvalidDays = false;
    /**
     * Result of needsOdometerPrompt in showOdometerDialog.
     */
    public boolean hasOdometerPrompt = false;
    /**
     * Set by certifyListener before it refetches the day, so the code 1 reply skips its follow-up
     * requests. The code 1 reply, failure replies and errorCallback clear it.
     */
    public boolean isBusy = false;
    public boolean hasEditButton = false;
    /**
     * When true, appendPendingLogs writes nothing.
     */
    public boolean isReadOnly = false;
    /**
     * Lets onResume skip the reload right after onCreateView has drawn everything.
     */
    public boolean isFirstLoad = true;
    /**
     * Measured height of graphLayout, given to both the layout and the WebView.
     */
    public int graphHeight = 0;
    public int cycleType = 0;
    public int totalDuration = 0;
    public int selectedEventIndex = 0;
    /**
     * Permission object from loadDriverPermission with ViewCertifyDays, EditDays, duty status
     * flags and Location; openEditLog forwards it as text.
     */
    public JSONObject logData = new JSONObject();
    /**
     * The driver's whole stored log from getDriverLogDetails, the source driverLogs is built from.
     */
    public JSONArray cachedLogs = new JSONArray();
    public JSONArray certifyLogs = new JSONArray();
    public String onDutyText = "00:00";
    public String headerTitle = "";
    public String overviewText = "";
    public int certifyDutyMatchIndex = -1;
    /**
     * mergeTodayLogs does nothing unless this is true.
     */
    public boolean isMergeEnabled = false;
    /**
     * Odometer prompt dialog; showOdometerDialog replaces an open one, and the code 1 reply may
     * dismiss it.
     */
    public SyncListener confirmDialog;
    /**
     * Receives the result of the suggested-edit check (code 13) started from the edit button.
     */
    public LogStore.NetworkCallback dialogCallback;
    public TextView addressText;
    public TextView totalHrsSinceTV;
    public TextView hrsAvailTV;
    public TextView hrsWorkedTV;
    public TextView leftCycleTV;
    public LogStore logStore;
    public TextView hourAvailableTomoTV;
    public TextView carrierText;
    public ListView drivingListView;
    /**
     * Cycle names from settings with "Select" put first; passed to LogAdapter.
     */
    public ArrayList cycleList;
    /**
     * Stored odometer records of the driver, reloaded after each save.
     */
    public JSONArray odometerCache;
    /**
     * Opening tag of an event group drawn in red, used for entries with a violation.
     */
    public String eventLineSvg = " <g class=\"event line-red\">\n";
    /**
     * Remaining driving time text, set by loadDayLogs.
     */
    public String drivingTimeText = "00:00";
    public String homeTerminal;
    public TextView headerTextView;
    public TextView detailTextView;
    public TextView shipmentTextView;
    /**
     * LogEntry2 rows for logList, rebuilt by parseLogEntries on each refreshLog; loadEntries reads
     * it.
     */
    public ArrayList driverList;
    /**
     * State records from preferences with a "Select" entry first, passed to LogAdapter.
     */
    public ArrayList driverList2;
    public RelativeLayout headerLayout;
    public RelativeLayout contentLayout;
    public boolean isPending;
    public TextView infoTextView;
    public DateTime currentLogDate;
    /**
     * Name of the partner driver, set in refreshLogData when logVersion is not "1"; shown as
     * co-driver for today and for days on or after the stored date.
     */
    public String coDriverName2 = "";
    /**
     * Carrier of the active role; refreshLog uses it as the default carrier name.
     */
    public String carrierCode = "";
    /**
     * Violation flag of the entry parseLogEntries is handling: read only for status 3 or 4, false
     * otherwise. It selects the red group in appendEventSvg.
     */
    public boolean hasViolation = false;
    /**
     * Result of the duty status permissions in refreshLogData; openEditLog opens the edit screen
     * only when true.
     */
    public boolean canEdit = false;
    /**
     * True when a past day has a status 3 entry with a co-driver id; shows the swap button when
     * certify is enabled.
     */
    public boolean hasCoDriverViolation = false;
    /**
     * Start hour of the current entry in minutes (hour × 60).
     */
    public int dutyCount = 0;
    /**
     * End hour of the current entry in minutes, or 1440 for a segment ending at midnight.
     */
    public int endHourMinutes = 0;
    /**
     * End minute within the hour of the current entry.
     */
    public int endMinute = 0;
    public JSONArray pendingLogs = new JSONArray();
    public TextView infoLabel;
    /**
     * True when the driver flag setting is "1"; refreshLog passes its inverse to
     * updateCoDriverNames.
     */
    public boolean teamDriving;
    /**
     * DST transition code of the shown day from DstTransitionUtil, read by loadGraphHtml.
     */
    public int dayIndex = -1;
    /**
     * Color of warning messages.
     */
    public int violationColor;
    public TextView dateRecapTV;
    public TextView hourRecapTV;
    public TextView totalDisOdoTV;
    public TextView totalMilesOdoTV;
    public TextView malfunctionTV;
    public RequestSender shippingRequestSender;
    public LinearLayout itemShippingLay;
    public RelativeLayout rightMenuLay;
    public RequestSender recertifyRequestSender;
    public RelativeLayout eldMenuLay;
    public RelativeLayout viewDetailMainLay;
    public TextView engineHourTitle;
    public TextView engineHourTV;
    /**
     * Local current time at onCreateView; updateDayRange measures the age of the recap from it.
     */
    public DateTime todayDateTime;
    public String vin = "";
    /**
     * Days the recap window reaches back, narrowed by updateDayRange; onCreateView uses it for
     * FromDate.
     */
    public int daysBack = 0;
    public String leftWeekOnDuty = "00:00";
    /**
     * Cycle days shown in dutyListView, rebuilt by loadCycleDays.
     */
    public ArrayList<CycleDay> allTrips;
    /**
     * Signature sent by certify, taken from the file or from the stored signature.
     */
    public String fileData = "";
    /**
     * Set by certify after it posted a signature from hasSignature; reset at the start of each
     * certify.
     */
    public boolean flag = false;
    public boolean entityFlag;
    public JSONArray resultArray = new JSONArray();
    public TextView tvTime;
    public TextView tvLastLat;
    public TextView tvLastLong;
    public TextView tvLogDate;
    public RelativeLayout rlHeader;
    public RelativeLayout rlTime;
    public TextView tvCycle;
    public TextView certifyCheckBox;
    public int normalColor;
    public TextView driveInfoView;
    public RelativeLayout encodedLayout;
    public RelativeLayout coDriverCertifyLayout;
    public RelativeLayout adapterLayout;
    public ImageView iconOne;
    public TextView adapterText;
    public int logPeriodDays = 14;
    public boolean checkPendingEdits = false;
    public boolean isLogLoaded;
    /**
     * Red hex color for password errors and the permission message.
     */
    public String errorColor = "#C92627";
    /**
     * Shipping document list filled by loadEntries.
     */
    public ListView eventList;

    /** Handles the certify post replies (request code 10): kept so postDriverLogData can hand it to the array client. */
    public ArrayResponseListener certifyListener;

    /**
     * Builds the four callbacks once. They use views and dialogs such as loadingBar,
     * progressDialog and certifyButton, which only onCreateView creates, so a reply must not
     * arrive before the view exists.
     */
    public DriverLogFragment() {
        certifyListener = new ArrayResponseListener() {
            // Runs for each certify post reply. Indicators are cleared and certifyButton
            // re-enabled before the body is read, so a malformed reply still leaves the button
            // usable.
            @Override
            public final void onSuccess(int flag, int requestCode, String response, JSONArray array) {
                loadingBar.setVisibility(View.GONE);
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                certifyButton.setEnabled(true);
                try {
                    // A body that is not JSON, or lacks Status or Message, throws into the catch
                    // below.
                    JSONObject result = new JSONObject(response);
                    // Request code 10 is the certify request
                    if (result.getString("Status").equals("true") && requestCode == 10) {
                        // refreshLogs first rewrites the stored log from cachedLogs and redraws;
                        // the fetch below then asks the server for the same day.
                        refreshLogs(DriverLogFragment.this);
                        // Set before fetchEldLogs so that the case 1 response for this reload skips
                        // requestShippingDocs and postCertifyLog.
                        isBusy = true;
                        String statusMessage = AppUtils.statusMessage;
                        fetchEldLogs(driverId3, logDate2);
                    }
                    // For request 10 the server's Message is shown whatever the status, in the
                    // primary color.
                    if (requestCode == 10) {
                        RelativeLayout layout = TabAct.rootLayout;
                        String message = result.getString("Message");
                        AppUtils.showMessage(getResources().getColor(R.color.colorPrimary), layout, message);
                    }
                } catch (Exception e) {
                    certifyButton.setEnabled(true);
                    // A failed parse retries certify once when a submission was waiting;
                    // pendingSubmit is cleared first, so a second failure does not retry again.
                    if (pendingSubmit) {
                        pendingSubmit = false;
                        certify();
                    }
                    e.fillInStackTrace();
                }
            }

            // Transport failure of a certify post. Nothing is touched once the activity is gone or
            // finishing; for request 10 the parsed error text is shown in the sleeper color.
            @Override
            public final void onError(int requestCode, String error) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    try {
                        certifyButton.setEnabled(true);
                        loadingBar.setVisibility(View.GONE);
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        if (requestCode == 10) {
                            RelativeLayout layout = TabAct.rootLayout;
                            String message = ValidationHelper.parseErrorMessage(error);
                            AppUtils.showMessage(getResources().getColor(R.color.colorSleeper), layout, message);
                        }
                    } catch (Exception e) {
                        e.fillInStackTrace();
                    }
                }
            }
        };
        responseCallback = new RequestSender.ResultCallback() {
            // Replies to the RequestSender calls of this screen arrive here with their request
            // code. A reply that arrives after the activity has gone or while it is finishing is
            // dropped.
            @Override
            public final void onResponse(int requestCode, String response, String tag) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                try {
                    JSONObject result = null;
                    String status = "";
                    JSONObject data = null;
                    try {
                        // If the body is not JSON, result stays null and status empty; the failure
                        // branch then throws on result.has, and the outer catch ends the call with
                        // the indicators already hidden.
                        result = new JSONObject(response);
                        status = result.getString("Status");
                        if (!result.isNull("Data")) {
                            data = new JSONObject(result.getString("Data"));
                        }
                    } catch (JSONException e) {
                        // status and data stay as read so far
                    }
                    // Only a Status of "true", in any letter case, reaches the request cases; any
                    // other value goes to the failure branch.
                    if (status.equalsIgnoreCase("true")) {
                        // Settings
                        if (requestCode == 11) {
                            // Request 11 is the recertify-pending query from onCreateView: its
                            // Data is saved as report logs, the reports are synced, and the
                            // buttons are redrawn from driverLogs. A null Data saves nothing.
                            if (!result.isNull("Data")) {
                                String settings = result.getString("Data");
                                AppSettings.saveReportLogs(getActivity(), settings);
                                ValidationHelper.syncReports(logStore2, driverId3, userSession, getActivity());
                                updateButtons(driverLogs);
                            }
                            return;
                        }
                        // Request 12 is the swap of DRIVING with the co-driver: the message is
                        // shown and this screen leaves by popping the back stack.
                        if (requestCode == 12) {
                            ImageView anchor = signImage;
                            String message = result.getString("Message");
                            AppUtils.showMessage(UILApplication.getInstance().getThemeColor(), anchor, message);
                            getParentFragmentManager().popBackStack();
                            return;
                        }
                        // Each case returns without reaching finishLoading, except case 4, which
                        // breaks.
                        switch (requestCode) {
                            case 1: {
                                // Driver log of the selected day
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                // isBusy is set when certifyListener refetches after a
                                // certification; the shipping document (code 3) and odometer (code
                                // 2) follow-ups then stay out, and isBusy is cleared at the end of
                                // this case.
                                if (!isBusy) {
                                    logScrollView.getScrollX();
                                    logScrollView.getScrollY();
                                    requestShippingDocs(driverId3, deviceId, logDate2);
                                    postCertifyLog(driverId3, deviceId, vin, logDate2, companyId);
                                }
                                try {
                                    hasChanges = false;
                                    signaturePath = "";
                                    if (!result.isNull("Data")) {
                                        // savedLogs is the driver's whole stored log; the
                                        // comparison with the server runs only while it is empty.
                                        JSONArray savedLogs = DriverLogHelper.getDriverLogDetails(Integer.parseInt(driverId3), userSession);
                                        String logModel = data.getString("DriverLogModel");
                                        // A day without a log comes back as the text "null" in
                                        // DriverLogModel.
                                        if (!logModel.equals("null")) {
                                            if (savedLogs.length() == 0) {
                                                JSONArray serverLogs = new JSONArray(logModel);
                                                // A difference in either the count or the checksum
                                                // of local and server entries asks for the full
                                                // cycle (code 7) and records a message with the
                                                // device details.
                                                int localChecksum = DriverLogHelper.getLogChecksum(driverLogs);
                                                int serverChecksum = DriverLogHelper.getLogChecksum(serverLogs);
                                                // Report a mismatch between the local and the server certify logs
                                                if (driverLogs.length() != serverLogs.length()
                                                        || localChecksum != serverChecksum) {
                                                    requestAutoCallLog(driverId3, deviceId, AppUtils.getCurrentDateTime());
                                                    String details = AppSettings.getDeviceInfo(getActivity());
                                                    ValidationHelper.saveLogMessage(getActivity(), certifyRepo, userSession,
                                                            "18 days api- certify array not matched",
                                                            details, cloudSyncHelper);
                                                }
                                            }
                                            // The server's entries replace driverLogs before
                                            // refreshLog, appendPendingLogs or mergeTodayLogs read
                                            // it.
                                            driverLogs = new JSONArray(logModel);
                                            // refreshLog redraws from the server data only when
                                            // neither split-sleeper flag is set; otherwise the
                                            // locally drawn log stays on screen.
                                            if (!PrefsHelper.getPreferences(requireContext()).getBoolean("IsSplitPairTempViolation", false)
                                                    && !AppSettings.hasSplitSleep(requireActivity())) {
                                                refreshLog(data, false);
                                            }
                                            // Outside certify mode appendPendingLogs may write the
                                            // server entries to the store; in certify mode
                                            // mergeTodayLogs places them between the stored
                                            // entries before and after.
                                            if (!isCertifyMode) {
                                                appendPendingLogs(DriverLogFragment.this, driverLogs);
                                            } else {
                                                mergeTodayLogs(DriverLogFragment.this, driverLogs);
                                            }
                                        } else {
                                            // Without a server model, driverLogs is rebuilt from
                                            // cachedLogs when there is any, and refreshLog redraws
                                            // from that local state.
                                            driverLogs = new JSONArray();
                                            if (cachedLogs.length() > 0) {
                                                driverLogs = DriverLogHelper.buildLogArray(cachedLogs, certifyInfo,
                                                        driverLogSource, referenceDate, isCertifyMode, dayOffset, getActivity());
                                            }
                                            refreshLog(data, true);
                                            if (isCertifyMode) {
                                                mergeTodayLogs(DriverLogFragment.this, driverLogs);
                                            }
                                        }
                                        // When edits are pending and the odometer prompt is no
                                        // longer needed, an open prompt is dismissed.
                                        if (checkPendingEdits) {
                                            if (!ValidationHelper.needsOdometerPrompt(certifyInfo, driverLogSource,
                                                    driverLogs, true, certifyCache, dateUtils, getActivity())) {
                                                Dialog dialog = confirmDialog;
                                                if (dialog != null && dialog.isShowing()) {
                                                    confirmDialog.dismiss();
                                                }
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    e.fillInStackTrace();
                                }
                                // Indicators are hidden and isBusy cleared even when the parsing
                                // above failed.
                                loadingBar.setVisibility(View.GONE);
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                isBusy = false;
                                return;
                            }
                            // Reply to postCertifyLog with the truck odometers; showTrips first
                            // draws the server's rows with its TotalKM and TotalMiles.
                            case 2: {
                                // Truck odometers
                                JSONArray odometers = new JSONArray();
                                // data is null when Data was null, and then this line throws into
                                // the outer catch.
                                if (data.has("ListTruckOdometer")) {
                                    odometers = new JSONArray(data.getString("ListTruckOdometer"));
                                }
                                showTrips(odometers, data, true);
                                // For today, stored rows of the same date replace the server's
                                // before the list is saved, and odometerCache is reloaded from the
                                // store.
                                if (logDate2.equals(todayDate)) {
                                    odometerCache = ListFragment.loadOdometer(Integer.parseInt(driverId3), userSession);
                                    if (odometerCache.length() > 0) {
                                        odometers = ListFragment.replaceOdometerForDate(odometers, odometerCache, logDate2);
                                    }
                                    ListFragment.upsertOdometer(Integer.parseInt(driverId3), userSession, odometers);
                                    odometerCache = ListFragment.loadOdometer(Integer.parseInt(driverId3), userSession);
                                    return;
                                }
                                // For another day, a row count different from the locally built
                                // report starts request 5 for the offline odometer list.
                                if (cachedEvents.length() != odometers.length()) {
                                    postLogCreate(driverId3, deviceId, companyId, logDate2);
                                }
                                return;
                            }
                            // Reply to requestShippingDocs: its Data object fills the shipment
                            // views.
                            case 3:
                                if (!result.isNull("Data")) {
                                    JSONObject details = new JSONObject(result.getString("Data"));
                                    bindShipmentDetails(details);
                                }
                                return;
                            // Stores the shipment records; as the one case that breaks out of the
                            // switch, it reaches finishLoading below.
                            case 4: {
                                JSONArray records = new JSONArray(result.getString("Data"));
                                DriverDataStore.saveShipment18Days(Integer.parseInt(driverId3), userSession, records);
                                break;
                            }
                            // Reply to postLogCreate: the offline odometer list is merged into the
                            // store by upsertOdometer.
                            case 5: {
                                JSONArray odometers = new JSONArray(result.getString("Data"));
                                ListFragment.upsertOdometer(Integer.parseInt(driverId3), userSession, odometers);
                                return;
                            }
                            case 6:
                                try {
                                    if (!result.isNull("Data")) {
                                        // The reply passes through copyLogsForUpload before it is
                                        // stored as the recap.
                                        JSONArray reports = ReportLogStore.copyLogsForUpload(result.getJSONArray("Data"));
                                        ReportLogStore.saveRecap18Days(Integer.parseInt(driverId3), userSession, reports);
                                        // The screen's copy follows, so a certification merges into these days.
                                        recapLogs = reports;
                                        // The days the arrows reach and the shown day's recap follow the reply.
                                        updateDayRange();
                                        loadSignatureForLog();
                                    }
                                } catch (JSONException e) {
                                    e.fillInStackTrace();
                                }
                                // isSyncing clears whether or not the recap was stored, so a later
                                // sendPendingUpdate may ask again.
                                isSyncing = false;
                                return;
                            // Reply to requestAutoCallLog with the whole cycle. The log and edit
                            // caches are cleared, the stored log is replaced with the server's,
                            // and cachedLogs and driverLogs are rebuilt from it; nothing is
                            // redrawn here.
                            case 7:
                                // Logs of the whole cycle
                                AppSettings.clearLogCache(requireActivity());
                                AppSettings.clearEditCache(requireActivity());
                                if (getActivity() != null && !getActivity().isFinishing()) {
                                    JSONArray logs = new JSONArray(result.getString("Data"));
                                    DriverLogHelper.saveDriverLog(Integer.parseInt(driverId3), userSession, logs);
                                    cachedLogs = DriverLogHelper.getDriverLogDetails(Integer.parseInt(driverId3), userSession);
                                    driverLogs = DriverLogHelper.buildLogArray(cachedLogs, certifyInfo,
                                            driverLogSource, referenceDate, isCertifyMode, dayOffset, getActivity());
                                    // With both the store and the built array empty,
                                    // mergeDriverLogs is asked to produce the day's entries
                                    // instead.
                                    if (driverLogs.length() == 0 && cachedLogs.length() == 0) {
                                        driverLogs = DriverLogHelper.mergeDriverLogs(cachedLogs, driverLogs, driverId3,
                                                dayOffset, logDate2, dataSync, getActivity());
                                    }
                                }
                                return;
                            // Any other code ends here without further work.
                            default:
                                return;
                        }
                    } else {
                        // Failure reply: busy state and indicators are cleared first, so a failure
                        // without a message just stops loading.
                        isBusy = false;
                        loadingBar.setVisibility(View.GONE);
                        Dialog dialog = progressDialog;
                        if (dialog != null && dialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        if (!result.has("Message")) {
                            return;
                        }
                        String message = ValidationHelper.parseErrorMessage(result.getString("Message"));
                        // parseErrorMessage may return the text "null", which is not shown.
                        if (!message.equals("null")) {
                            ImageView anchor = signImage;
                            AppUtils.showMessage(normalColor, anchor, message);
                        }
                        // After "Device Logout" nothing else follows in this branch; the session
                        // ends only under the condition below.
                        if (message.equals("Device Logout")) {
                            if (getActivity() != null && !getActivity().isFinishing()) {
                                // The two negations cancel, so the session is cleared, services
                                // stopped and the login screen opened only when getMasterEvents
                                // returns an empty list.
                                if (!!DriverLogHelper.getMasterEvents(userSession).isEmpty()) {
                                    AppUtils.clearSession(getActivity());
                                    AppUtils.stopServices(getActivity());
                                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                                    getActivity().startActivity(intent);
                                    getActivity().finish();
                                }
                            }
                            return;
                        }
                    }
                    // Reached by case 4 and by failure replies whose message is not "Device
                    // Logout".
                    finishLoading();
                } catch (Exception e) {
                    e.fillInStackTrace();
                }
            }
        };
        errorCallback = new RequestSender.ErrorCallback() {
            // Transport failure of any request: isBusy is cleared, so the next code 1 reply sends
            // its follow-ups again, and the indicators are hidden; nothing is shown to the user.
            @Override
            public final void onError(com.android.volley.VolleyError error, int requestCode) {
                isBusy = false;
                loadingBar.setVisibility(View.GONE);
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Objects.toString(error);
            }
        };
        dialogCallback = new LogStore.NetworkCallback() {
            // Result of the suggested-edit check (code 13) from the edit button. With suggestions
            // pending, an alert asks to approve or reject them first and sets the static
            // suggestionShown flag; without them, the password dialog opens through
            // showCertifyDialog.
            @Override
            public final void onResult(int requestId, boolean hasSuggestions) {
                progressDialog.dismiss();
                if (hasSuggestions) {
                    ValidationHelper.suggestionShown = true;
                    AppUtils utils = dateUtils;
                    FragmentActivity activity = getActivity();
                    try {
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AlertDialogStyle);
                        builder.setTitle("Suggested Confirmation !!");
                        builder.setMessage("Please Reject or Approve your suggested edit requests first.");
                        builder.setCancelable(true);
                        builder.setPositiveButton("Ok", new OkClickListener(activity));
                        // dateUtils keeps one alert; an open one is dismissed before the new one
                        // takes its place.
                        Dialog previous = utils.alertDialog;
                        if (previous != null && previous.isShowing()) {
                            utils.alertDialog.dismiss();
                        }
                        AlertDialog dialog = utils.alertDialog = builder.create();
                        if (activity != null) {
                            dialog.show();
                            // Dark styling comes after show(), since an AlertDialog creates its
                            // window content and buttons only when shown.
                            if (UILApplication.getInstance().isDarkMode) {
                                utils.alertDialog.getWindow().setBackgroundDrawableResource(R.color.layout_color_dot);
                                utils.alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
                                        .setTextColor(activity.getResources().getColor(R.color.white));
                            }
                        }
                    } catch (Exception e) {
                        e.fillInStackTrace();
                    }
                } else {
                    showCertifyDialog();
                }
            }
        };
    }

    /**
     * The log of one day ("MM/dd/yyyy") of the active driver, with the arguments onCreateView reads (the log tab
     * opens today's).
     */
    public static DriverLogFragment newInstance(Context context, String date) {
        // The date must be MM/dd/yyyy: characters 0-1 give the month, 1 to 12, which indexes the
        // month name arrays at month - 1 (a month of 03 reads index 2), and characters 3-4 give
        // day_of_month. A shorter string throws here.
        int month = Integer.parseInt(date.substring(0, 2));
        String driverId = AppSettings.getDriverId(context);
        Bundle args = new Bundle();
        args.putString("date", date);
        args.putString("day_name", AppUtils.getDayName(date));
        args.putString("month_full_name", AppUtils.monthNames[month - 1]);
        args.putString("month_short_name", AppUtils.shortMonthNames[month - 1]);
        args.putInt("day_of_month", Integer.parseInt(date.substring(3, 5)));
        args.putString("vin", AppSettings.getVin(context));
        args.putInt("offset", AppSettings.getTimeOffset(context));
        args.putString("cycle", PreferenceStore.getCycleId(context, PreferenceStore.getActiveDriverIndex(context)));
        args.putString("VehicleId", AppSettings.getVehicleId(context));
        // The driver's whole stored log travels as JSON text and is parsed back into cachedLogs in
        // onCreateView; the stored driver id must be numeric for parseInt.
        args.putString("driverLogArray", DriverLogHelper.getDriverLogDetails(Integer.parseInt(driverId), new DriverLogDatabase(context)).toString());
        DriverLogFragment fragment = new DriverLogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds the screen in a set order: helpers and views, arguments, refreshLogData for ids,
     * permissions and driverLogs, the recap and its day range, online requests, and last the graph
     * and click listeners. Each step reads fields an earlier one set.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                        Bundle savedInstanceState) {
        // A fragment coming back from the back stack still holds its former rootView; it is
        // detached from its old parent, and a new one is inflated below.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }

        if (UILApplication.getInstance().isDarkMode) {
            getActivity().setTheme(R.style.DarkTheme);
        } else {
            getActivity().setTheme(R.style.LightTheme);
        }
        rootView = inflater.inflate(R.layout.fragment_certify_log, container,
                false);
        rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        View rootView2 = rootView;

        // Helpers and stores take the activity as context, which is available here but not in the
        // constructor.
        timeHelper = new ValidationHelper();
        dateUtils = new AppUtils();
        userSession = new DriverLogDatabase(getActivity());
        certifyCache = new DriverLogHelper();
        new DriverLogDatabase(getActivity());
        certifyRepo = new ListFragment();
        dataSync = new DriverDataStore(9);
        logStore2 = new ReportLogStore();
        certifyRepo = new ListFragment();
        logStore2 = new ReportLogStore();
        logStore = new LogStore(getActivity());
        logScrollView = (ScrollViewExt) rootView2.findViewById(R.id.driverLogScrollView);
        loadingBar = (ProgressBar) rootView2.findViewById(R.id.progressBarDriverLog);
        logWebView = (WebView) rootView2.findViewById(R.id.graphWebView);
        logList = (ListView) rootView2.findViewById(R.id.certifyLogListView);
        dutyListView = (ListView) rootView2.findViewById(R.id.recapHistoryListView);
        drivingListView = (ListView) rootView2.findViewById(R.id.odometerListView);
        eventList = (ListView) rootView2.findViewById(R.id.shippingDetailListView);
        clearSignatureButton = (Button) rootView2.findViewById(R.id.editLogBtn);
        recapToggleButton = (Button) rootView2.findViewById(R.id.showHideRecapBtn);
        certifyButton2 = (Button) rootView2.findViewById(R.id.swapDrivingBtn);
        certifyButton = (Button) rootView2.findViewById(R.id.saveSignatureBtn);
        eldMenuBtn = (ImageView) rootView2.findViewById(R.id.eldMenuBtn);
        signImage = (ImageView) rootView2.findViewById(R.id.signImageView);
        iconThree = (ImageView) rootView2.findViewById(R.id.previousDate);
        iconTwo = (ImageView) rootView2.findViewById(R.id.nextDateBtn);
        iconFour = (ImageView) rootView2.findViewById(R.id.loadingSpinEldIV);
        certifyErrorImgView = (ImageView) rootView2.findViewById(R.id.certifyErrorImgView);
        certifyRecordsListLay = (RelativeLayout) rootView2.findViewById(R.id.certifyRecordsListLay);
        rightMenuLay = (RelativeLayout) rootView2.findViewById(R.id.rightMenuBtn);
        malfunctionLay = (RelativeLayout) rootView2.findViewById(R.id.malfunctionLay);
        graphLayout = (RelativeLayout) rootView2.findViewById(R.id.graphLayout);
        LinearLayout logHistoryLay = (LinearLayout) rootView2.findViewById(R.id.logHistorylay);
        recapLay = (LinearLayout) rootView2.findViewById(R.id.recapLayout);
        LinearLayout rightDrawer = (LinearLayout) rootView2.findViewById(R.id.LogInfoLay);
        certifyLogItemLay = (LinearLayout) rootView2.findViewById(R.id.certifyLogItemLay);
        LinearLayout certifyLocLay = (LinearLayout) rootView2.findViewById(R.id.certifyLocLay);
        footerLayout = (LinearLayout) rootView2.findViewById(R.id.itemOdometerLay);
        itemShippingLay = (LinearLayout) rootView2.findViewById(R.id.itemShippingLay);
        signatureContainer = (RelativeLayout) rootView2.findViewById(R.id.SignatureMainLay);
        signLayout = (RelativeLayout) rootView2.findViewById(R.id.signLay);
        eldMenuLay = (RelativeLayout) rootView2.findViewById(R.id.eldMenuLay);
        RelativeLayout browseLay = (RelativeLayout) rootView2.findViewById(R.id.recapItemLay);
        viewDetailMainLay = (RelativeLayout) rootView2.findViewById(R.id.viewDetailMaiLay);
        totalDisOdoTV = (TextView) rootView2.findViewById(R.id.totalDisOdoTV);
        totalMilesOdoTV = (TextView) rootView2.findViewById(R.id.totalMilesOdoTV);
        certifyEldTV = (TextView) rootView2.findViewById(R.id.certifyEldView);
        TextView locView2 = (TextView) rootView2.findViewById(R.id.certifyLocView);
        statusLabel = (TextView) rootView2.findViewById(R.id.EldTitleTV);
        certifyDateTV = (TextView) rootView2.findViewById(R.id.certifyDateTV);
        certifyCycleTV = (TextView) rootView2.findViewById(R.id.certifyCycleTV);
        engineHourTV = (TextView) rootView2.findViewById(R.id.EngineHourTV);
        engineHourTitle = (TextView) rootView2.findViewById(R.id.EngineHourTitle);
        certifyDriverNameTV = (TextView) rootView2.findViewById(R.id.certifyDriverNameTV);
        TextView certifyDriverNameTV2 = (TextView) rootView2.findViewById(R.id.certifyDriverIDTV);
        certifyCoDriverNameTV = (TextView) rootView2.findViewById(R.id.certifyCoDriverNameTV);
        TextView certifyCoDriverNameTV2 = (TextView) rootView2.findViewById(R.id.certifyCoDriverIDTV);
        headerText = (TextView) rootView2.findViewById(R.id.invisibleRfreshBtn);
        certifyDistanceTV = (TextView) rootView2.findViewById(R.id.certifyDistanceTV);
        carrierText = (TextView) rootView2.findViewById(R.id.certifyCarrierTV);
        carrierNameView = (TextView) rootView2.findViewById(R.id.certifyVehicleTV);
        certifyTrailerTV = (TextView) rootView2.findViewById(R.id.certifyTrailerTV);
        addressView = (TextView) rootView2.findViewById(R.id.certifyMainOfficeTV);
        certifyHomeTV = (TextView) rootView2.findViewById(R.id.certifyHomeTV);
        certifyFromTV = (TextView) rootView2.findViewById(R.id.certifyFromTV);
        certifyToTV = (TextView) rootView2.findViewById(R.id.certifyToTV);
        certifyRemarksTV = (TextView) rootView2.findViewById(R.id.certifyRemarksTV);
        blNumberTV = (TextView) rootView2.findViewById(R.id.blNumberTV);
        shipperNameTV = (TextView) rootView2.findViewById(R.id.shipperNameTV);
        commodityRecapTV = (TextView) rootView2.findViewById(R.id.commodityRecapTV);
        totalHrsSinceTV = (TextView) rootView2.findViewById(R.id.totalHrsSinceTV);
        hrsAvailTV = (TextView) rootView2.findViewById(R.id.HrsAvailTV);
        hrsWorkedTV = (TextView) rootView2.findViewById(R.id.HrsWorkedTV);
        leftCycleTV = (TextView) rootView2.findViewById(R.id.leftCycleTV);
        hourAvailableTomoTV = (TextView) rootView2.findViewById(R.id.hourAvailableTomoTV);
        breakLabel = (TextView) rootView2.findViewById(R.id.dayRecapTV);
        dateRecapTV = (TextView) rootView2.findViewById(R.id.dateRecapTV);
        hourRecapTV = (TextView) rootView2.findViewById(R.id.hourRecapTV);
        stopView = (TextView) rootView2.findViewById(R.id.viewInspectionTV);
        TextView certifyEldTV2 = (TextView) rootView2.findViewById(R.id.plateNoTV);
        certifyMessageView = (TextView) rootView2.findViewById(R.id.vinNumberTV);
        certifyExcptnTV = (TextView) rootView2.findViewById(R.id.certifyExcptnTV);
        signLogTitle2 = (TextView) rootView2.findViewById(R.id.signLogTitle2);
        malfunctionTV = (TextView) rootView2.findViewById(R.id.malfunctionTV);
        footerLayout.measure(0, 0);
        itemShippingLay.measure(0, 0);
        footerLayout.getMeasuredHeight();
        itemShippingLay.getMeasuredHeight();
        itemShippingLay.setBackgroundColor(getResources().getColor(
                R.color.transparent));
        logRequestSender = new RequestSender(getActivity());
        recapRequestSender = new RequestSender(getActivity());
        odometerRequestSender = new RequestSender(getActivity());
        shippingRequestSender = new RequestSender(getActivity());
        eventRequestSender = new RequestSender(getActivity());
        certifyRequestSender = new RequestSender(getActivity());
        signatureRequestSender = new RequestSender(getActivity());
        recertifyRequestSender = new RequestSender(getActivity());
        // Clears the static loading flag of ValidationHelper for this screen.
        ValidationHelper.isLoading = false;

        try {
            // newInstance does not put signStatus, LeftWeekOnDuty or shiftUsedMinutes, so with its
            // arguments those read false or null.
            Bundle bundle = getArguments();
            if(bundle!=null){
                logDate2 = bundle.getString("date");
                dayName = bundle.getString("day_name");
                monthFullName = bundle.getString("month_full_name");
                monthShortName = bundle.getString("month_short_name");
                dayOfMonth = bundle.getInt("day_of_month");
                isSynced = bundle.getBoolean("signStatus");
                vin = bundle.getString("vin");
                dayOffset = bundle.getInt("offset");
                leftWeekOnDuty = bundle.getString("LeftWeekOnDuty");
                bundle.getString("LeftDayOnDuty");
                bundle.getString("LeftDayDriving");
                cycleId = bundle.getString("cycle");
                vehicleId = bundle.getString("VehicleId");
                String odoDetails = bundle.getString("driverLogArray");
                // All arguments share one try block: a missing or invalid driverLogArray throws
                // here, and shiftUsedTime keeps "00:00".
                cachedLogs = new JSONArray(odoDetails);
                shiftUsedTime = bundle.getString("shiftUsedMinutes");
            }

        } catch (Exception ex) {
            ex.fillInStackTrace();
        }
        /*get current date & time*/
        todayDate = AppUtils.getTodayDate(dateUtils, getActivity());

        AppSettings.init(getActivity());
        // Current local time, used by updateDayRange to measure how old the recap is.
        todayDateTime = AppUtils.convertToLocal(AppUtils.getUtcDate(), dateUtils, getActivity());

        violationColor = getResources().getColor(R.color.colorVoilation);
        activeDriverIndex= PreferenceStore.getActiveDriverIndex(getActivity());
        cycleType = AppSettings.getCycleType(getActivity());
        // Team driving is on when the driver flag is "1".
        teamDriving = AppSettings.getDriverFlag(getContext()).equals("1");
        // Only the role "main_driver" reads the main driver's short-haul and certify settings. Any other
        // role value reads the co-driver settings.
        if (AppSettings.getDriverType(getActivity()).equals("main_driver")) {
            shortHaul = AppSettings.isShortHaulEnabled(getActivity());
            isSigned= AppSettings.canCertifyFlag(getActivity());
        }
        else{
            shortHaul= AppSettings.isExtendedEnabled(getActivity());
            isSigned= AppSettings.getCoDriverCertify(getActivity());
        }

        // Cannot be cancelled, so it stays up until a callback dismisses it.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(false);

        // Padding of 3 dp on three sides and 5 dp on the right of the calendar icon.
        int padPx= ValidationHelper.dpToPx(getActivity(),3);
        int padPx2= ValidationHelper.dpToPx(getActivity(),5);
        iconFour.setPadding(padPx,padPx,padPx2,padPx);
        iconFour.setImageResource(R.drawable.certify_calendar);
        if (UILApplication.getInstance().isDarkMode) {
            viewDetailMainLay.setBackgroundColor(getResources().getColor(R.color.gray_background));
        }

        // Sets driverId3, the names, the permissions, the date range and driverLogs; the parse
        // below needs driverId3 from this call.
        refreshLogData();

        // driverId3 must hold a decimal integer by this point. This parse is outside any try
        // block, so a NumberFormatException leaves this method.
        // The recap is also kept in recapLogs, which the day range below reads.
        JSONArray driverLogUserArray=recapLogs=ReportLogStore.loadRecap18Days(Integer.parseInt(driverId3),userSession);
        JSONArray jsonArray=new JSONArray();
        DateTime previousDate=null;
        int a = 0;
        try {
            // keep entries up to the first one whose date repeats the one before it
            while (a < driverLogUserArray.length()) {
                JSONObject jsonObject= (JSONObject) driverLogUserArray.get(a);
                // Each Date is cut to its day and parsed at midnight, so two rows of the same day
                // compare equal whatever their time.
                DateTime dt1=AppUtils.parseDateTime(AppUtils.formatDate(jsonObject.getString("Date"))+"T00:00:00", false);
                if(a!=0 && dt1.isEqual(previousDate)){
                    break;
                }
                jsonArray.put(jsonObject);
                a++;
                previousDate=dt1;
            }
            // The store is rewritten only when entries were dropped. Eighteen rows whose first
            // three share a date leave one saved. An empty array, or one where no row repeats the
            // date before it, is left untouched.
            if(driverLogUserArray.length()!=jsonArray.length()){
                ReportLogStore.saveRecap18Days(Integer.parseInt(driverId3), userSession, jsonArray);
            }
        }catch (Exception ex){
            ex.fillInStackTrace();
        }

        try{
            cloudSyncHelper = new CloudSyncHelper(getActivity());
            cloudSyncHelper.ensureLogFile();
        }catch (Exception ex){
            ex.fillInStackTrace();
        }

        try {

            breakLabel.setTypeface(breakLabel.getTypeface(), Typeface.BOLD);
            dateRecapTV.setTypeface(dateRecapTV.getTypeface(), Typeface.BOLD);
            hourRecapTV.setTypeface(hourRecapTV.getTypeface(), Typeface.BOLD);
            int recapLayHeight = breakLabel.getLayoutParams().height;

            certifyExcptnTV.setVisibility(View.VISIBLE);
            // Title as short month, day and the day name in brackets; a date without "/" is shown
            // as it is.
            if (logDate2.split("/").length > 1) {
                statusLabel.setText(monthShortName + " " + logDate2.split("/")[1] + " ( " + dayName + " )");
            } else {
                statusLabel.setText(logDate2);
            }
            signImage.setBackground(null);
            signImage.setImageResource(R.drawable.transparent);
        }catch(Exception ex){
            ex.fillInStackTrace();
        }
        // isSynced comes from the signStatus argument and shows the error image.
        if(isSynced){
            certifyErrorImgView.setVisibility(View.VISIBLE);
        }
        stopView.setVisibility(View.VISIBLE);
        certifyRecordsListLay.setVisibility(View.VISIBLE);
        certifyDateTV.setVisibility(View.GONE);
        // substring(3) drops "MM/", so certifyDateTV shows the full month name followed by
        // "dd/yyyy".
        if(logDate2.length()>3){
            certifyDateTV.setText(monthFullName+" "+logDate2.substring(3, logDate2.length()));
        }else{
            certifyDateTV.setText(monthFullName+" "+logDate2);
        }

        DateTime dt18=AppUtils.convertToLocal(AppUtils.getUtcDate(), dateUtils,getActivity());
        AppUtils.toIsoDateTime(String.valueOf(dt18.minusDays(15)));
        // Narrows the reachable days to the recap held in recapLogs, which the load above set.
        updateDayRange();

        WebSettings webSettings = logWebView.getSettings();
        // JavaScript runs so the page can call the JsBridge added below; pages loaded from file
        // URLs may not reach other files or origins.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setAllowFileAccess(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);

        logWebView.setWebViewClient(new WebViewClient());
        logWebView.setWebChromeClient(new WebChromeClient());
        // Exposes JsBridge to the page's script under the name "Android".
        logWebView.addJavascriptInterface(new JsBridge(), "Android");
        eldMenuBtn.setImageResource(R.drawable.back_btn);

        // Placeholder and cache setup for the server signature image that refreshLog loads.
        DisplayImageOptions.Builder imageBuilder = new DisplayImageOptions.Builder();
        imageBuilder.showImageOnLoading(R.drawable.sign_here);
        imageBuilder.showImageOnFail(R.drawable.sign_here);
        imageBuilder.showImageForEmptyUri(R.drawable.sign_here);
        imageBuilder.cacheOnDisk(true);
        imageBuilder.cacheInMemory(true);
        imageBuilder.considerExifParams(true);
        imageOptions = imageBuilder.build();

        // The scroll view reports scrolling to this fragment.
        logScrollView.setScrollViewListener(this);
        // Long truck and trailer lists scroll as a marquee on one line without end.
        carrierNameView.setHorizontallyScrolling(true);
        carrierNameView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        carrierNameView.setSingleLine(true);
        carrierNameView.setMarqueeRepeatLimit(-1);
        carrierNameView.setSelected(true);
        certifyTrailerTV.setHorizontallyScrolling(true);
        certifyTrailerTV.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        certifyTrailerTV.setSingleLine(true);
        certifyTrailerTV.setMarqueeRepeatLimit(-1);
        certifyTrailerTV.setSelected(true);

        // driverLogs was built by refreshLogData through reloadLogs.
        updateButtons(driverLogs);

        updateNoteVisibility();

        // 101010 in "day_of_month" asks for the recap view
        if(dayOfMonth == 101010 ){
            showRecapDialog(false);
        }else if(AppUtils.odometerDialogPending){
            showOdometerDialog();
        }
        //---------- API calls to fetch data--------------

        try {
            // Stored shipments and odometers decide below which requests are needed; a failure
            // leaves eventArray empty.
            eventArray=DriverDataStore.loadShipment18Days(Integer.parseInt(driverId3), userSession);
            odometerCache=ListFragment.loadOdometer(Integer.parseInt(driverId3), userSession);
        } catch (Exception e) {
            eventArray=new JSONArray();
            e.fillInStackTrace();
        }

        // Online and not in offline mode: the recertify-pending query is sent every time, and each
        // store that is empty triggers its own request.
        if(!AnimatedFragment.isOffline && AppUtils.isNetworkAvailable(getActivity())){
            DateTime tempDate18 = AppUtils.convertToLocal(AppUtils.getUtcDate(), dateUtils, getActivity());
            // The recap request reaches 14 days back from now.
            String dateRecapEnc = AppUtils.toIsoDateTime(String.valueOf(tempDate18.minusDays(14)));
            String currentDate=AppUtils.getTodayDate(dateUtils,getActivity());
            // FromDate reaches back daysBack days, the window updateDayRange set above.
            String fromDate=AppUtils.toIsoDateTime(tempDate18.minusDays(daysBack).toString());
            String driverId=driverId3;
            String shippingDate=logDate2;
            paramMap = new HashMap<>();
            paramMap.put("DriverId", driverId);
            paramMap.put("FromDate", fromDate);
            paramMap.put("ToDate", shippingDate);
            recertifyRequestSender.sendRequest(1, EldUtils.getRecertifyPendingRecordsUrl, paramMap, 11, 10000, driverId, responseCallback, errorCallback);

            // Request 4 goes out only when no shipment is stored.
            if(eventArray==null||eventArray.length()==0){
                String shippingDriverId=driverId3;
                String keyCode=deviceId;
                String shippingDocDate=logDate2;
                paramMap = new HashMap<>();
                paramMap.put("DriverId", shippingDriverId);
                paramMap.put("DeviceId", keyCode);
                paramMap.put("ShippingDocDate", shippingDocDate);

                shippingRequestSender.sendRequest(1,
                        EldUtils.getShippingInfoOfflineUrl, paramMap,
                        4,
                        20000, shippingDriverId, responseCallback, errorCallback);
            }

            // Request 5 goes out only when no odometer is stored.
            if(odometerCache==null||odometerCache.length()==0){
                postLogCreate(driverId3, deviceId, companyId, logDate2);
            }

            // Request 6 goes out only when the recap is empty; requestRecapManually also records
            // why it was called.
            if(recapLogs==null||recapLogs.length()==0){
                requestRecapManually(driverId3, deviceId, dateRecapEnc, currentDate);
            }
        }
        // driverLogSource becomes midnight of the shown day, replacing the current time
        // loadDateRange set inside refreshLogData; refreshLog compares it with
        // coDriverLogRepository to set isCertifyMode.
        driverLogSource = AppUtils.parseDateTime( AppUtils.toIsoDate(logDate2), false);
        // Draws the day from local data and, when online, asks for it (code 1).
        refreshLogViews();

        // The cycle day list gets its own touch listener inside the scroll view.
        dutyListView.setOnTouchListener(new ParentInterceptTouchListener());
        // The graph takes gestures through a detector with long press enabled; DoubleTapListener
        // receives this fragment and dt18.
        GestureDetector detector = new GestureDetector(new DoubleTapListener(this, dt18));
        detector.setIsLongpressEnabled(true);
        logWebView.setOnTouchListener(new GestureTouchListener(detector));

        // An empty date shows a toast and pops this screen; the remaining setup still runs on it.
        if (logDate2.trim().isEmpty()){
            Toast.makeText(getActivity(),"Date format issue. Please select again.",Toast.LENGTH_LONG).show();
            getParentFragmentManager().popBackStack();
        }
        // A 1500 ms fade-in for the notice layout, which shows the book_not_applicable_govt text
        // while the right menu is hidden.
        slideAnimation = AnimationUtils.loadAnimation(getActivity(),R.anim.fade_in);
        slideAnimation.setDuration(1500);
        rightMenuLay.setVisibility(View.GONE);
        malfunctionLay.setVisibility(View.VISIBLE);
        malfunctionTV.setText(R.string.book_not_applicable_govt);
        malfunctionLay.startAnimation(slideAnimation);
        // The static odometerDialogPending flag read above is cleared once this screen has used
        // it.
        AppUtils.odometerDialogPending =false;

        if (UILApplication.getInstance().isDarkMode) {
            malfunctionLay.setBackgroundColor(getResources().getColor(R.color.green_transparent_background));
        } else {
            malfunctionLay.setBackgroundColor(getResources().getColor(
                    R.color.hos_shift));
        }

        // AnimationEndListener receives this fragment for the end of the fade.
        slideAnimation.setAnimationListener(new AnimationEndListener(this));

        // The view is not laid out yet, so getWidth may be 0; the measured height then gives
        // graphLayout and the WebView one and the same height.
        graphLayout.measure(View.MeasureSpec.makeMeasureSpec(graphLayout.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        graphHeight = graphLayout.getMeasuredHeight();
        graphLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, graphHeight));
        logWebView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, graphHeight));
        // Every tappable view routes to onClick.
        eldMenuLay.setOnClickListener(this);
        signLayout.setOnClickListener(this);
        certifyButton.setOnClickListener(this);
        clearSignatureButton.setOnClickListener(this);
        recapToggleButton.setOnClickListener(this);
        certifyButton2.setOnClickListener(this);
        statusLabel.setOnClickListener(this);
        certifyDateTV.setOnClickListener(this);
        stopView.setOnClickListener(this);
        iconThree.setOnClickListener(this);
        iconTwo.setOnClickListener(this);
        certifyRecordsListLay.setOnClickListener(this);
        headerText.setOnClickListener(this);
        malfunctionLay.setOnClickListener(this);
        return rootView;

    }

    @Override
    public final void onResume() {
        super.onResume();
        // The certification queue is reloaded each time the screen returns, so submitCertification
        // appends to what is stored; the settings role follows activeDriverIndex.
        shippingLogs = logStore2.loadShippingLog(Integer.parseInt(driverId3), userSession);
        if (activeDriverIndex == 0) {
            AppSettings.selectMainDriver(getActivity());
        } else {
            AppSettings.selectCoDriver(getActivity());
        }
        // The first call skips reloading; later calls rebuild driverLogs before the signature,
        // buttons and note icon, all of which read it.
        if (!isFirstLoad) {
            reloadLogs();
            loadSignatureForLog();
            updateButtons(driverLogs);
            updateNoteVisibility();
        }
        isFirstLoad = false;
    }

    /**
     * Sets the static SyncState.callCycleDays, which every user of SyncState sees, not just this
     * fragment. This class never resets the flag.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        SyncState.callCycleDays = true;
    }

    /**
     * Saves nothing: the bundle is emptied and the superclass is not called, so re-creation starts
     * from the arguments alone.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.clear();

    }

    /**
     * Request 101 opens the signature pad when the first permission is granted (a result of 0 is
     * PackageManager.PERMISSION_GRANTED).
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 101 && grantResults.length != 0 && grantResults[0] == 0) {
            showDriverDialog();
        }
    }

    /**
     * Routes each tap by view id. Cases that break leave a dialog in datePickerDialog, which is
     * shown after the switch; cases that return have finished their work.
     */
    @Override
    @SuppressLint("NonConstantResourceId")
    public final void onClick(View v) {
        Dialog datePickerDialog;
        int vId = v.getId();

        switch (vId) {
            // Title tap: a new date picker for the cycle and current date replaces any open one;
            // DateSelectedListener loads the picked day.
            case R.id.EldTitleTV: {
                if (driverSelectDialog != null && driverSelectDialog.isShowing()) {
                    driverSelectDialog.dismiss();
                }
                DatePickerDialog obj = new DatePickerDialog(getActivity(), cycleId, logDate2, new DateSelectedListener(), false);
                datePickerDialog = obj;
                driverSelectDialog = obj;
                break;
            }
            // Recap row tap: opens the recap, with a message when there is none.
            case R.id.certifyRecordsListLay:
                showRecapDialog(true);
                return;
            case R.id.editLogBtn:
                // For today the suggested-edit check runs only when the role's
                // IsCurrentDaySuggestedEdit preference is set; without it the password dialog
                // opens directly.
                if (isCertifyMode) {
                    FragmentActivity activity = getActivity();
                    boolean canEdit = false;
                    if (AppSettings.getDriverType(activity).equals("main_driver")) {
                        if (activity != null) {
                            canEdit = PrefsHelper.getPreferences(activity).getBoolean("IsCurrentDaySuggestedEdit", false);
                        }
                    } else if (activity != null) {
                        canEdit = PrefsHelper.getPreferences(activity).getBoolean("IsCurrentDaySuggestedEditCo", false);
                    }
                    if (canEdit) {
                        progressDialog.show();
                        logStore.checkNetwork(13, dialogCallback);
                        return;
                    }
                } else {
                    // For a past day a signature text or bytes of more than 5 characters are
                    // needed and isInvalidDays must be false; otherwise the certify-days alert
                    // shows and nothing opens.
                    if ((driverCertifyText.length() <= 5 && signatureData.length() <= 5) || isInvalidDays) {
                        AppUtils.showMessage(violationColor, certifyButton, getString(R.string.certify_days_alert));
                        return;
                    }
                    // When edit requests are required and the device is online, check 13 runs
                    // first, and dialogCallback chooses between the suggestion alert and the
                    // password dialog.
                    if (AppSettings.isEditRequestRequired(getActivity()) && AppUtils.isNetworkAvailable(getActivity())) {
                        progressDialog.show();
                        logStore.checkNetwork(13, dialogCallback);
                        return;
                    }
                }
                showCertifyDialog();
                return;
            // Back: marks DutyStatusFragment for a refresh, disables the sign layout, pops this
            // screen and clicks that screen's static refresh button.
            case R.id.eldMenuLay:
                DutyStatusFragment.pendingRefresh = true;
                signLayout.setEnabled(false);
                getParentFragmentManager().popBackStack();
                DutyStatusFragment.refreshLogBtn.performClick();
                return;
            // Hidden refresh button: redraws the note icon, reloads the day's signature and
            // updates the buttons, in that order.
            case R.id.invisibleRfreshBtn:
                updateNoteVisibility();
                loadSignatureForLog();
                updateButtons(driverLogs);
                return;
            // Next day; isDateChanged makes the following fetch show the progress dialog.
            case R.id.nextDateBtn:
                isDateChanged = true;
                changeDate(true);
                return;
            case R.id.previousDate:
                isDateChanged = true;
                changeDate(false);
                return;
            // Certify button: allowed only while isVehicleStopped returns true; otherwise the
            // message shows the speed from LoginService.obdStatusCode.
            case R.id.saveSignatureBtn: {
                FragmentActivity activity = getActivity();
                AppUtils utils = dateUtils;
                String driverIdVal = driverId3;
                DriverLogDatabase db = userSession;
                boolean certifyEnabled = ValidationHelper.isVehicleStopped(activity);
                if (certifyEnabled) {
                    isSignatureRequired = true;
                    // certifyInfo must be set, as loadDateRange does; its text tells
                    // isLogCertified which day is meant, and the result is passed to the options
                    // dialog.
                    boolean signedOffset = ValidationHelper.isLogCertified(getActivity(), null, certifyInfo.toString());
                    datePickerDialog = new SignDialog2(requireActivity(), false, signedOffset, false, "", "", new CertifyOptionListener());
                    break;
                } else {
                    AppUtils.showMessage(violationColor, certifyButton, new StringBuilder().append("Vehicle speed is ").append(LoginService.obdStatusCode).append(" km/h. ").append(getString(R.string.stop_vehicle_alert)).toString());
                    return;
                }
            }
            // The button text is the state: when it reads show_recap, the recap opens and
            // MeasureRunnable is posted 500 ms later; otherwise the recap closes and logList's
            // height is recomputed.
            case R.id.showHideRecapBtn:
                if (recapToggleButton.getText().toString().equals(getString(R.string.show_recap))) {
                    recapToggleButton.setText(getString(R.string.hide_recap));
                    recapLay.setVisibility(View.VISIBLE);
                    new Handler().postDelayed(new MeasureRunnable(DriverLogFragment.this), 500L);
                } else {
                    recapToggleButton.setText(getString(R.string.show_recap));
                    recapLay.setVisibility(View.GONE);
                    fixListHeight(logList);
                }
                return;
            // The sign area opens the pad only when no signature bytes are loaded;
            // showDriverDialog further needs an empty LogSignImage.
            case R.id.signLay:
                if (signatureData.length() == 0) {
                    showDriverDialog();
                }
                return;
            case R.id.swapDrivingBtn:
                // Swapping needs the same signature rule as editing, a connection and at least one
                // selected DRIVING record; the dialog asks to confirm the swap with coDriverName.
                if ((driverCertifyText.length() > 5 || signatureData.length() > 5) && !isInvalidDays) {
                    if (AppUtils.isNetworkAvailable(getActivity())) {
                        if (!coDriverLogIds.isEmpty()) {
                            datePickerDialog = new SignDialog2(requireActivity(), true, false, false,
                                    new StringBuilder().append("Do you want to swap DRIVING with ").append(coDriverName).append(" ?").toString(), "", new CertifyOptionListener());
                            break;
                        } else {
                            AppUtils.showMessage(violationColor, signLayout, "Please select DRIVING records for swapping with Co-Driver.");
                        }
                    } else {
                        AppUtils.showMessage(violationColor, signLayout, "Not connected to Internet");
                    }
                } else {
                    AppUtils.showMessage(violationColor, certifyButton, getString(R.string.certify_days_alert));
                    return;
                }
                return;
            // Opens the inspection screen for this date with type "pti" on top of this one, with
            // "inspection" on the back stack.
            case R.id.viewInspectionTV: {
                String date = logDate2;
                Fragment fragment = new CtPatStore();
                Bundle args = new Bundle();
                args.putString("date", date);
                args.putString("inspection_type", "pti");
                fragment.setArguments(args);
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.add(R.id.job_fragment, fragment);
                transaction.addToBackStack("inspection");
                transaction.commit();
                return;
            }
            default:
                return;
        }
        // Reached only by the cases that break, each of which set datePickerDialog.
        datePickerDialog.show();
    }

    /**
     * The days the arrows may go back (activeTab): the cycle's certify days, no more than the 18-day recap holds; and
     * the arrows for the shown day. Run when the screen is built and again when the recap arrives (request 6).
     */
    public final void updateDayRange() {
        String tempcycleID=cycleId;
        // Cycles "3" and "4" allow defaultCertifyDays (8), any other cycle cycleDays (14).
        activeTab=(!tempcycleID.equals("3") && !cycleId.equals("4"))? cycleDays : defaultCertifyDays;
        // The days back start at the whole window; the recap can only narrow them.
        daysBack=activeTab;

        // recapLogs is dereferenced here without a null check, so it must already be set when
        // this line runs.
        int jsonArraySize = recapLogs.length();
        // When the recap holds fewer rows than the window, daysBack becomes diff, the days between
        // todayDateTime and the first row, if that fits, otherwise one less than the row count; an
        // empty recap gives 0. With a window of 14 and 10 rows, a diff of 6 gives 6 and a diff of
        // 20 gives 9.
        if (daysBack>jsonArraySize){
            if(jsonArraySize>0){
                try{
                    DateTime dt10 = AppUtils.parseDateTime(AppUtils.toIsoDate(((JSONObject) recapLogs.get(0)).getString("Date")), false);
                    int diff = DriverLogHelper.daysBetween(todayDateTime, dt10);
                    if (diff<=daysBack) {
                        daysBack=diff;
                    } else {
                        daysBack = jsonArraySize-1;
                    }
                }catch (Exception ex){
                    ex.fillInStackTrace();
                }
            }else{
                daysBack = 0;
            }
        }
        // After these clamps daysBack never exceeds activeTab, so the else branch runs and
        // activeTab takes the narrowed value as well.
        if (daysBack<0) {
            daysBack=0;
        }
        if(daysBack>activeTab){
            daysBack=activeTab;
        }else {
            activeTab = daysBack;
        }
        try {
            String dateString2=AppUtils.toIsoDate(logDate2);
            String dateString3=AppUtils.toIsoDate(todayDate);
            DateTime dt11=AppUtils.parseDateTime(dateString2, false);
            // Position is the days between today and the shown day; an unparsable date leaves the
            // arrows as they are.
            updateNavButtons(DriverLogHelper.daysBetween(AppUtils.parseDateTime(dateString3, false), dt11), activeTab);
        }catch (Exception ex){
            ex.fillInStackTrace();
        }
    }

    /**
     * Resets the recap fields to their placeholder values
     */
    public final void resetRecapFields() {
        certifyCycleTV.setText("N/A");
        cycleLimitLabel.setText("--");
        shipperNameTV.setText("--");
        blNumberTV.setText("--");
        addressView.setText("--");
    }

    /**
     * position counts days back from today: 0 is today and totalItems the oldest reachable day. At
     * either end the arrow pointing out of range hides and the other shows only while eventIndex
     * is above 0; in between, both show or both hide by eventIndex.
     */
    public final void updateNavButtons(int position, int totalItems) {
        if (position == 0) {
            // First element: show next arrow
            iconTwo.setVisibility(View.GONE);
            if(eventIndex>0) {
            iconThree.setVisibility(View.VISIBLE);
            }
        } else if (position == totalItems) {
            // Last element: show previous arrow
            iconThree.setVisibility(View.GONE);
            if(eventIndex>0) {
            iconTwo.setVisibility(View.VISIBLE);
            }
        } else {
            if(eventIndex<=0){
            iconTwo.setVisibility(View.GONE);
            iconThree.setVisibility(View.GONE);
            }else{
                iconTwo.setVisibility(View.VISIBLE);
                iconThree.setVisibility(View.VISIBLE);

            }
        }
    }

    public final void fetchEldLogs(String driverId, String logDate) {
        // The progress dialog shows only after a day change with the arrows; the flag is cleared
        // either way.
        if (isDateChanged) {
            progressDialog.show();
        }
        isDateChanged = false;

        // Parameters of request 1: driver, device, the day searched and logVersion as
        // TeamDriverType, with ProjectId "1".
        paramMap = new HashMap();
        paramMap.put("DriverId", driverId);

        paramMap.put("ProjectId", "1");
        paramMap.put("DeviceId", deviceId);
        paramMap.put("ELDSearchDate", logDate);
        paramMap.put("TeamDriverType", logVersion);

        RequestSender requestSender =  logRequestSender;
        int requestCode =  1;


        // The reply comes to responseCallback as code 1, with a 20000 ms timeout.
        requestSender.sendRequest(1, EldUtils.getDriverLogDetailUrl, paramMap, requestCode, 20000, driverId, responseCallback, errorCallback);

    }

    /**
     * Sets the total of each status found in the array to a full day when the two ids differ.
     *
     * @param statusArray status entries of the day
     * @param coDriverId  co-driver ID to compare
     * @param driverId    driver ID to compare
     */
    public final void applyDriverStatusHours(JSONArray statusArray,String coDriverId,String driverId){
        try {

            // refreshLog passes todayDate and logDate2 as the two ids, so the full-day values
            // apply to a single-entry day other than today. Status 1 sets driveTotal, 2
            // drivingTime and 3 offDutyTotal2; other statuses keep their computed totals.
            if (!coDriverId.equals(driverId)) {
                for (int i = 0; i < statusArray.length(); i++) {
                    JSONObject entry = (JSONObject) statusArray.get(i);
                    int statusId = entry.getInt("DriverStatusId");

                    switch (statusId) {
                        case 1:
                            driveTotal = "24:00:00";
                            break;

                        case 2:
                            drivingTime = "24:00:00";
                            break;

                        case 3:
                            offDutyTotal2 = "24:00:00";
                            break;

                        default:
                            // Ignore unknown status types
                            break;
                    }
                }
            }
        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }

    public final void requestAutoCallLog(String driverId, String deviceId, String cycleLimitTime) {


        // Only request when nothing is stored locally for this driver yet
        if ((!DriverLogHelper.hasViolationEntry(userSession))&& DriverLogHelper.loadUnpostedLogs( userSession,driverId).length() == 0) {


            // Request 7 asks for the full cycle up to cycleLimitTime with seconds; its reply
            // replaces the stored log and rebuilds cachedLogs and driverLogs.
            isAutoCallPending=true;
            paramMap = new HashMap();
            paramMap.put("DriverId", driverId);
            paramMap.put("DeviceId", deviceId);
            paramMap.put("ProjectId", "1");
            paramMap.put("UTCDateTime", cycleLimitTime);
            paramMap.put("IsAutoCall", "true");
            paramMap.put("IsWithSecondsRrequired", "true");

            eventRequestSender.sendRequest(1, EldUtils.getDriverLogEighteenDaysDetailUrl, paramMap, 7, 30000, driverId, responseCallback, errorCallback);


        }
    }

    /**
     * Loads driver log for previous/next/selected date
     */
    public final void loadLog(String logDate, String driverId, String vehicleId, String companyName) {

        // Both arrows stay disabled until the task posted at the end re-enables them 500 ms later.
        iconTwo.setEnabled(false);
        iconThree.setEnabled(false);
        // Whatever the parameter names say, callers pass date, day name, full month and short
        // month in that order, which fill the title fields.
        this.logDate2 = logDate;
        this.dayName = driverId;
        this.monthFullName = vehicleId;
        this.monthShortName = companyName;

        String[] dateParts = logDate.split("/");
        if (dateParts.length > 1) {
            statusLabel.setText(monthShortName + " " + logDate2.split("/")[1] + " ( " + dayName + " )");
        }


        // Show date based on current duty status
        certifyDateTV.setText(logDate2.length()>3?monthFullName + " " + logDate2.substring(3, logDate2.length()):monthFullName + " " + logDate2);
// The previous day's signature is dropped, so the new day counts as unsigned until
// loadSignatureForLog finds its recap row.
driverCertifyText="";
signatureData="";
        // Recomputes certifyInfo, referenceDate and coDriverLogRepository for the new date before
        // anything is drawn.
        loadDateRange();

        // Redraws and, online, fetches the new day; the buttons then follow driverLogs.
        refreshLogViews();
        updateButtons(driverLogs);

        // Re-enable buttons after short delay
        new Handler().postDelayed(() -> {

            iconTwo.setEnabled(true);
            iconThree.setEnabled(true);
        }, 500);
    }

    public final void postLogCreate(String driverId, String deviceId, String companyId, String createdDate) {
        // Build request params for odometer API
        paramMap = new HashMap();
        // The reply comes as code 5 and is merged into the stored odometers.
        paramMap.put("DriverId", driverId);
        paramMap.put("DeviceId", deviceId);
        paramMap.put("CompanyId", companyId);
        paramMap.put("CreatedDate", createdDate);

        // Send request to post odometer log
        certifyRequestSender.sendRequest(1, EldUtils.getOdometerOfflineUrl, paramMap, 5, 20000, driverId, responseCallback, errorCallback);
    }

    /** Send certification request to server */
    public final void postCertifyLog(String driverId, String deviceId, String vin, String createdDate, String companyId) {
        // Build request params for certification API
        paramMap = new HashMap();
        // Request 2 with IsCertifyLog "true"; its reply carries ListTruckOdometer, handled in case
        // 2.
        paramMap.put("DriverId", driverId);
        paramMap.put("DeviceId", deviceId);
        paramMap.put("VIN", vin);
        paramMap.put("CreatedDate", createdDate);
        paramMap.put("IsCertifyLog", "true");
        paramMap.put("CompanyId", companyId);

        // Send request to certify log
        certifyRequestSender.sendRequest(1, EldUtils.getOdometerUrl, paramMap, 2, 10000, driverId, responseCallback, errorCallback);
    }

    /**
     * Requests the recap history manually and records that call
     */
    public final void requestRecapManually(String driverId, String deviceId, String startTime, String logDate) {
        // isSyncing stays true until the code 6 reply succeeds, which keeps sendPendingUpdate from
        // sending a second request.
        this.isSyncing = true;
        this.paramMap = new HashMap();
        this.paramMap.put("DriverId", driverId);
        this.paramMap.put("DeviceId", deviceId);
        String projectId = AppUtils.projectId;
        this.paramMap.put("ProjectId", "1");
        // startTime is the start of the recap window and logDate its last day; the reply has a
        // 50000 ms timeout.
        this.paramMap.put("DrivingStartTime", startTime);
        this.paramMap.put("DriverLogDate", logDate);

        // Make api call
        recapRequestSender.sendRequest(1, EldUtils.getDriverLogEighteenDaysPastDetailUrl, this.paramMap, 6, 50000, driverId, responseCallback, errorCallback);
        ValidationHelper validationHelper = timeHelper;
        String globalTime =AppUtils.getCurrentDateTime(dateUtils,getActivity());
        FragmentActivity activity = getActivity();
        DriverLogDatabase userSession = this.userSession;
        ListFragment repository = certifyRepo;
        CloudSyncHelper cloudSyncHelper = this.cloudSyncHelper;
        // Records the call and its reason among the log messages, stamped with the local current
        // time.
        ValidationHelper.saveLogMessage(activity, repository, userSession, "Certify - Recap api called manually. Reason: array size 0", globalTime,  cloudSyncHelper);
    }

    /**
     * Loads saved signature for log and updates the certification info
     */
    public final void loadSignatureForLog() {
        try {
            // Load recap logs from local DB
            int driverIdValue = Integer.parseInt(driverId3);
            // The recap is reloaded from the store on each call, so replies saved since the last
            // call are seen.
            if ((recapLogs = ReportLogStore.loadRecap18Days(driverIdValue, userSession)).length() > 0) {
                try {
                    // Try to find signature & log info for given date from recap list
                    JSONObject jSONObject = ReportLogStore.findDayLog(recapLogs, logDate2);
                    // A row missing one of the keys read below throws into the inner catch,
                    // leaving the later fields as they were.
                    if (jSONObject != null) {
                        new JSONArray().put(jSONObject);
                        driverCertifyText = jSONObject.getString("LogSignImage");
                        signatureData = jSONObject.getString("LogSignImageInByte");
                        // Take the stored image bytes when the recap has none
                        if (driverCertifyText.equals("byteImage") && (signatureData.equals("null") || signatureData.equals(""))) {
                            signatureData = ValidationHelper.loadDriverSignature(logStore2, userSession, driverId3);
                        }
                        // Copy of the loaded signature kept apart from signatureData.
                        savedSignatureData = signatureData;
                        // Load cycle/hours data for this log date
                        loadCycleDays(jSONObject);

                        // An empty CoDriverName leaves the label as it was.
                        if (!jSONObject.getString("CoDriverName").isEmpty()) {
                            setFieldFromJson(jSONObject, certifyCoDriverNameTV, "CoDriverName", "N/A");
                        }

                        // Update distance for non-today date
                        if (!logDate2.equals(todayDate)) {
                            // Past days take the recap's EngineMileage, "0" when null; today's
                            // mileage comes from the live odometer in refreshLog.
                            setFieldFromJson(jSONObject, certifyDistanceTV, "EngineMileage", "0");
                            engineMileageText = certifyDistanceTV.getText().toString();
                        }

                        // The decoded bytes replace the image; an empty string leaves the
                        // transparent placeholder.
                        showSignature(signatureData);

                    } else {
                        // No recap found for the date & sync manually
                        JSONArray dayLogs = this.recapLogs;
                        // Without a row for the day, syncDayLogs works on the recap with the shift
                        // time and today's date.
                        ReportLogStore.syncDayLogs(dayLogs, shiftUsedTime, todayDate, driverId3, userSession, getActivity());
                        this.recapLogs = dayLogs;
                    }
                } catch (Exception e) {
                    e.fillInStackTrace();
                }
            } else {
                // An empty recap asks the server again through sendPendingUpdate, which sends only
                // online and while no recap request is out.
                sendPendingUpdate();
            }

        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }

    /**
     * Fetches shipping documents for a date and driver
     */
    public final void requestShippingDocs(String driverId, String deviceId, String startDate) {

        // Build request parameters
        paramMap = new HashMap();
        // The reply comes as code 3, with a 10000 ms timeout.
        paramMap.put("DriverId", driverId);
        paramMap.put("DeviceId", deviceId);
        paramMap.put("ShippingDocDate", startDate);

        // Send request to fetch shipping documents
        odometerRequestSender.sendRequest(1, EldUtils.getShippingDocNumberUrl, paramMap, 3, 10000, driverId, responseCallback, errorCallback);
    }

    /**
     * Update all vehicle/trailer fields based on selected date and cached data
     */
    public final void updateTruckAndTrailerLists(JSONArray vehicleTrailerLogArray) {
        carrierName = "";
        trailerNumber = "";

        // Rows are read from the last one backward, so the newest truck comes first and a repeated
        // truck keeps the plate of its newest row. Rows T1/P1, T2/P2, T1/P3 give "T1/P3, T2/P2".
        ArrayList<String> vehicleList = new ArrayList<>();
        ArrayList<String> vehiclePlateList = new ArrayList<>();
        ArrayList<String> trailerList = new ArrayList<>();

        // Loop through logs in reverse order to extract vehicles & trailers
        for (int i = vehicleTrailerLogArray.length() - 1; i >= 0; i--) {
            try {
                JSONObject log = (JSONObject) vehicleTrailerLogArray.get(i);
                String vehicle = log.getString("Truck");
                String plate = log.getString("PlateNumber");
                String trailer = log.getString("Trailor");

                // Track if vehicle already exists
                boolean vehicleExists = false;
                // Add vehicle/plate if it doesn't already exist
                for (int j = 0; j < vehicleList.size(); j++) {
                    if (vehicleList.get(j).equals(vehicle)) {
                        vehicleExists = true;
                        break;
                    }
                }
                if (vehicle.length() > 0 && !vehicleExists) {

                    vehicleList.add(vehicle);
                    vehiclePlateList.add(plate);
                }
                // Track if trailer already exists
                boolean trailerExists = false;
                // Add trailer if it doesn't already exist
                for (int j2 = 0; j2 < trailerList.size(); j2++) {
                    if (trailerList.get(j2).equals(trailer)) {
                        trailerExists = true;
                        break;
                    }
                }
                // "No Trailer", "null", empty and repeated trailers are skipped; a row missing
                // Truck, PlateNumber or Trailor throws and is skipped whole.
                if (trailer.equals("No Trailer") || trailer.equals("null") ||
                        trailer.length() <= 0 || trailerExists) {
                    continue;

                }
                trailerList.add(trailer);
            } catch (Exception e) {
                e.fillInStackTrace();

            }
        }

        // Build comma-separated vehicle string with license plates

        carrierName = "";
        for (int i2 = 0; i2 < vehicleList.size(); i2++) {
            carrierName = (i2 == 0 ? carrierName +
                    vehicleList.get(i2) + "/"
                    + vehiclePlateList.get(i2) : carrierName + ", "
                    + vehicleList.get(i2) + "/"
                    + vehiclePlateList.get(i2));
        }

        // The view is set before today's truck is appended below, so only carrierName carries that
        // addition.
        carrierNameView.setText(carrierName);

        // Build comma-separated trailer string

        trailerNumber = "";
        for (int i3 = 0; i3 < trailerList.size(); i3++) {
            trailerNumber = (i3 == 0 ? trailerList.get(i3) : trailerNumber + ", "
                    + trailerList.get(i3));
        }

        // Append default vehicle/trailer if selected date is today
        if (logDate2.equals(todayDate)) {

            // For today the current truck and trailer from settings are added with "," and no
            // space, unless the text already contains them as a substring.
            if (!driverAddress.isEmpty()) {
                if (!carrierName.contains(driverAddress)) {
                    carrierName = (!carrierName.isEmpty() ?
                            carrierName + "," + driverAddress
                            : driverAddress);
                }
            }

            if (!driverCode.equals("No Trailer") && !driverCode.equals("null")) {

                if (!driverCode.isEmpty() && !trailerNumber.contains(driverCode)) {
                    trailerNumber = (!trailerNumber.isEmpty() ?
                            trailerNumber
                                    + "," + driverCode : driverCode);
                }
            }
        }


        // Removes any "No Trailer" left inside the text before it is shown.
        trailerNumber = trailerNumber.replaceAll("No Trailer", "");
        certifyTrailerTV.setText(trailerNumber);
    }

    /**
     * Updates TextView fields from JSON object with a default value if key is missing
     */
    public final void setFieldFromJson(JSONObject json, TextView textView, String key, String defaultValue) {
        try {
            // isNull is true for a missing key as well as for JSON null, so both show the default;
            // getString turns a number into its text.
            if (!json.isNull(key)) {
                // Special case: also update carrierName var for Truck
                if (key.equals("Truck")) {
                    carrierName = json.getString(key);
                }

                // Set the text in TextView
                textView.setText(json.getString(key));
            } else {
                // Fallback to default if null

                textView.setText(defaultValue);
            }
        } catch (JSONException je) {
            je.fillInStackTrace();
        }
    }

    /**
     * Writes the server entries into the stored log when the last one is still unposted; nothing
     * happens while isReadOnly is set.
     */
    public static void appendPendingLogs(DriverLogFragment fragment, JSONArray array) {
        try {
            if (!fragment.isReadOnly) {
                FragmentActivity activity = fragment.getActivity();
                int compareResult = -1;
                try {
                    for (int i = 0; i < array.length(); i++) {
                        // Each pass reads the last entry, so that entry alone decides: a nonzero
                        // DriverLogId leaves compareResult at -1, and an id of 0 sets it to 0 when
                        // compareDates finds its StartDateTime equal to now, 1 otherwise. An empty
                        // array leaves -1.
                        JSONObject log = (JSONObject) array.get(array.length() - 1);
                        if (log.getLong("DriverLogId") != 0L) {
                            continue;
                        }
                        compareResult = ValidationHelper.compareDates(log.getString("StartDateTime"), AppUtils.getCurrentDateTime(new AppUtils(), activity)) == 0 ? 0 : 1;
                        break;
                    }
                } catch (Exception e) {
                    e.fillInStackTrace();
                }
                // On 0, the stored entries before today's start are kept, all of array follows
                // them, and the result replaces the driver's stored log; cachedLogs is not
                // reloaded here.
                if (compareResult == 0) {
                    DateTime dayStart = AppUtils.parseDate(AppUtils.getCurrentDate(fragment.dateUtils, fragment.getActivity()));
                    JSONArray logs = fragment.certifyCache.takeEventsWhile(fragment.cachedLogs, dayStart);
                    for (int i = 0; i < array.length(); i++) {
                        logs.put((JSONObject) array.get(i));
                    }
                    fragment.certifyCache.saveDriverLog(Integer.parseInt(fragment.driverId3), fragment.userSession, logs);
                }
            }
        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }

    public static void mergeTodayLogs(DriverLogFragment fragment, JSONArray array) {
        if (fragment.isMergeEnabled) {
            try {
                // now is the UTC time and localNow the same instant in local time; laterLogs is
                // what buildLogArray returns for driverLogSource, localNow and now with certify
                // mode on.
                DateTime now = AppUtils.parseDateTime(AppUtils.getUtcDate(), true);
                DateTime localNow = AppUtils.convertToLocal(now.toString(), fragment.dateUtils, fragment.getActivity());
                JSONArray logs = fragment.certifyCache.takeEventsWhile(fragment.cachedLogs, fragment.certifyInfo);
                JSONArray laterLogs = fragment.certifyCache.buildLogArray(fragment.cachedLogs, fragment.driverLogSource, localNow, now, true, fragment.dayOffset, fragment.getActivity());
                // Keep the earlier logs, then the new ones, then the logs that follow them
                for (int i = 0; i < array.length(); i++) {
                    logs.put((JSONObject) array.get(i));
                }
                for (int i = 0; i < laterLogs.length(); i++) {
                    logs.put((JSONObject) laterLogs.get(i));
                }
                fragment.certifyCache.saveDriverLog(Integer.parseInt(fragment.driverId3), fragment.userSession, logs);
                // cachedLogs is reloaded so later builds see the merged log.
                fragment.cachedLogs = fragment.certifyCache.getDriverLogDetails(Integer.parseInt(fragment.driverId3), fragment.userSession);
            } catch (Exception e) {
                e.fillInStackTrace();
            }
        }
    }

    /** Shows the day's co-drivers; updateETA is true when no partner is logged in to list first (a single driver). */
    public final void updateCoDriverNames(JSONArray array, boolean updateETA) {
        ArrayList displayList = new ArrayList();
        ArrayList idList = new ArrayList();
        // When a partner is logged in (updateETA false) and the day is today, the current partner
        // comes first: the co-driver for the main driver, the main driver for a co-driver.
        if (!updateETA && logDate2.equals(todayDate)) {
            String currentCoDriverName;
            String currentCoDriverId;
            if (AppSettings.getDriverType(getActivity()).equals("main_driver")) {
                currentCoDriverName = PreferenceStore.getString(getActivity(), "co_driver_name");
                currentCoDriverId = PreferenceStore.getString(getActivity(), "co_driver_id");
            } else {
                currentCoDriverName = PreferenceStore.getString(getActivity(), "driver_name");
                currentCoDriverId = PreferenceStore.getString(getActivity(), "driver_id");
            }
            displayList.add(currentCoDriverName);
            idList.add(currentCoDriverId);
        }
        // Entries are read newest first; ids that are empty, "null" or "0" are skipped, and an id
        // already listed, compared ignoring case, is not added again.
        for (int i = array.length() - 1; i >= 0; i--) {
            try {
                JSONObject log = (JSONObject) array.get(i);
                String newName = log.getString("CoDriverName").trim();
                String newId = log.getString("CoDriverId").trim();
                // Each pair of spaces becomes one, in a single pass, so three spaces in a row
                // leave two.
                newName = newName.replaceAll("  ", " ");
                if (newId.length() > 0 && !newId.equals("null") && !newId.equals("0")) {
                    boolean isDuplicate = false;
                    for (int j = 0; j < idList.size(); j++) {
                        if (((String) idList.get(j)).equalsIgnoreCase(newId)) {
                            isDuplicate = true;
                            break;
                        }
                    }
                    if (newId.length() > 0 && !isDuplicate) {
                        displayList.add(newName);
                        idList.add(newId);
                    }
                }
            } catch (Exception e) {
                e.fillInStackTrace();
            }
        }
        // Names are joined with "; ", for example "A; B" for two partners.
        String driverNames = "";
        for (int i = 0; i < displayList.size(); i++) {
            if (i == 0) {
                driverNames = (String) displayList.get(i);
            } else {
                driverNames = BleUtils.newBuilderWith(driverNames, "; ").append((String) displayList.get(i)).toString();
            }
        }
        certifyCoDriverNameTV.setText(driverNames);
    }

    public final void reloadLogs() {
        try {
            // The chained assignment also refreshes the cachedLogs field, which other methods read
            // after this call.
            JSONArray logs = cachedLogs = certifyCache.getDriverLogDetails(Integer.parseInt(driverId3), userSession);
            driverLogs = certifyCache.buildLogArray(logs, certifyInfo, driverLogSource, referenceDate, isCertifyMode, dayOffset, getActivity());
            // The recap is reloaded, and syncDayLogs runs on it only when it has rows.
            if ((recapLogs = logStore2.loadRecap18Days(Integer.parseInt(driverId3), userSession)).length() > 0) {
                logStore2.syncDayLogs(recapLogs, shiftUsedTime, todayDate, driverId3, userSession, getActivity());
            }
            // Trailer of the most recent recap entry for the selected date
            String trailer = "";
            try {
                for (int i = recapLogs.length() - 1; i >= 0; i--) {
                    JSONObject recap = (JSONObject) recapLogs.get(i);
                    if (logDate2.equals(recap.getString("Date"))) {
                        trailer = recap.getString("Trailor").replaceAll("No Trailer", "");
                        break;
                    }
                }
            } catch (JSONException e) {
                e.fillInStackTrace();
            }
            trailerNumber = trailer;
            // With both arrays empty, mergeDriverLogs is asked for the day's entries.
            if (driverLogs.length() == 0 && cachedLogs.length() == 0) {
                driverLogs = DriverLogHelper.mergeDriverLogs(cachedLogs, driverLogs, driverId3, dayOffset, logDate2, dataSync, getActivity());
            }
            // A true result means logs were written to the store, so both cachedLogs and driverLogs
            // are rebuilt from it; otherwise the arrays built above stay current.
            boolean hadStartLog = certifyCache.insertStartOfDayLog(cachedLogs, driverLogs, driverId3, dayOffset, dataSync, userSession, getActivity());
            if (hadStartLog) {
                JSONArray refreshedLogs = cachedLogs = certifyCache.getDriverLogDetails(Integer.parseInt(driverId3), userSession);
                driverLogs = certifyCache.buildLogArray(refreshedLogs, certifyInfo, driverLogSource, referenceDate, isCertifyMode, dayOffset, getActivity());
                Objects.toString(driverLogs);
            }
        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }

    public final void showSignature(final String signatureData) {
        // Cleared on entry; set again below only when the image is drawn at 400 by 180 or decoding
        // fails.
        isSignatureRequired = false;
        try {
            if (signImage != null) {
                final int width = signImage.getWidth();
                final int height = signImage.getHeight();
                signImage.setBackground(null);
                signImage.setImageResource(com.als.logistic.R.drawable.transparent);
                try {
                    // An empty string leaves the transparent image; invalid Base64 throws into the
                    // catch, which sets isSignatureRequired.
                    if (!signatureData.isEmpty()) {
                        String timeFormat = AppUtils.timeFormat;
                        byte[] imageBytes = Base64.decode(signatureData, Base64.DEFAULT);
                        // decodeByteArray returns null for bytes that are not an image, and then
                        // nothing is drawn.
                        final Bitmap bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
                        // A measured view gets the bitmap scaled to its size 250 ms later; an
                        // unmeasured one gets 400 by 180 at once, and isSignatureRequired is set.
                        if (width > 0 && height > 0) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public final void run() {
                                    if (bitmap != null) {
                                        signImage.setImageBitmap(Bitmap.createScaledBitmap(bitmap, width, height, false));
                                    }
                                }
                            }, 250L);
                        } else {
                            if (bitmap != null) {
                                signImage.setImageBitmap(Bitmap.createScaledBitmap(bitmap, 400, 180, false));
                            }
                            isSignatureRequired = true;
                        }
                    }
                } catch (Exception e) {
                    isSignatureRequired = true;
                    e.fillInStackTrace();
                }
            }
        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }

    public final void updateNoteVisibility() {
        // The icon shows when the log is editable or any sign record item is selected, and hides
        // only when both are false.
        boolean editable = timeHelper.isLogEditable(
                logStore2, driverId3, userSession,
                AppUtils.getCurrentDate(dateUtils, getActivity()),
                driverPassword, logData);
        ArrayList items = timeHelper.buildSignRecordItems(
                logStore2, driverId3, certifyCache, userSession,
                AppUtils.getCurrentDate(dateUtils, getActivity()),
                driverPassword,
                logData, dateUtils, getActivity());
        boolean noteVisible = false;
        for (int i = 0; i < items.size(); i++) {
            if (((SignRecordItem) items.get(i)).selected) {
                noteVisible = true;
                break;
            }
        }
        if (!editable && noteVisible == false) {
            certifyErrorImgView.setVisibility(View.GONE);
        } else {
            certifyErrorImgView.setVisibility(View.VISIBLE);
        }
    }

    public final void bindShipmentDetails(JSONObject shipmentLog) {
        // Fields are cleared first, so a null shipmentLog leaves placeholders.
        clearSummaryFields();
        if (shipmentLog != null) {
            try {
                setFieldFromJson(shipmentLog, blNumberTV, "ShippingDocumentNumber", "N/A");
                setFieldFromJson(shipmentLog, shipperNameTV, "ShipperName", "--");
                setFieldFromJson(shipmentLog, certifyFromTV, "ShipperState", "--");
                setFieldFromJson(shipmentLog, certifyToTV, "ShipperPostalCode", "--");
                setFieldFromJson(shipmentLog, commodityRecapTV, "Commodity", "--");
                // A blank document number shows "N/A".
                if (blNumberTV.getText().toString().trim().isEmpty()) {
                    blNumberTV.setText("N/A");
                }
            } catch (Exception e) {
                e.fillInStackTrace();
            }
        }
        boolean isTrucking = false;
        // Requires driverLogs to be set, for example by reloadLogs; a null array throws here, outside
        // the try block.
        JSONArray logs = driverLogs;
        for (int i = 0; i < logs.length(); i++) {
            try {
                JSONObject log = (JSONObject) logs.get(i);
                int statusId = log.getInt("DriverStatusId");
                // An entry of status 3 or 4 keeps the fields; outside certify mode a day without
                // one is cleared again after filling.
                if (statusId == 3 || statusId == 4) {
                    isTrucking = true;
                    break;
                }
            } catch (JSONException e) {
                e.fillInStackTrace();
            }
        }
        if (isTrucking == false && !isCertifyMode) {
            clearSummaryFields();
        }
    }

    /**
     * Empties the five shipment views that bindShipmentDetails fills.
     */
    public final void clearSummaryFields() {
        blNumberTV.setText("--");
        shipperNameTV.setText("--");
        certifyFromTV.setText("--");
        certifyToTV.setText("--");
        commodityRecapTV.setText("--");
    }

    /**
     * Fills the four remaining-hours views. With useHelper the helper loads entries from local now
     * to UTC now; otherwise the stored entries before logDate are read here and the period runs
     * from logDate to startDate. refreshLog passes true for today and false for other days;
     * skipReload is not read.
     */
    public final void loadDayLogs(DateTime logDate, DateTime startDate, boolean skipReload, boolean useHelper) {
        ArrayList<ChargeRecord> logEntries;
        DateTime endDate;
        DateTime startDateTime;

        if (useHelper) {
            startDateTime = AppUtils.convertToLocal(AppUtils.getUtcDate(), dateUtils, getActivity());
            endDate = AppUtils.parseDateTime(AppUtils.getUtcDate(), true);
            int driverId = Integer.parseInt(driverId3);
            DriverLogDatabase database = userSession;
            logEntries = DriverLogHelper.loadDriverLogs(driverId, startDateTime, endDate, database);
        } else {
            int driverId = Integer.parseInt(driverId3);
            DriverLogDatabase database = userSession;

            // Read the stored log entries of the driver, stopping at the first one past the log date
            logEntries = new ArrayList<>();
            // Reads the driver's stored log, kept as a JSON list in one column.
            Cursor cursor = database.queryDriverLog(driverId);

            if (cursor != null && cursor.getCount() > 0) {
                JSONArray logsArray;
                String jsonOrNull = ToastHelper.readColumn(cursor, "oDriver_Log_Detail_List");
                try {
                    logsArray = new JSONArray(jsonOrNull);
                    for (int i = 0; i < logsArray.length(); i++) {
                        JSONObject entry = (JSONObject) logsArray.get(i);
                        DateTime localStart = AppUtils.parseDateTime(entry.getString("StartDateTime"), false);
                        DateTime localEnd = AppUtils.parseDateTime(entry.getString("EndDateTime"), false);
                        DateTime utcStart = AppUtils.parseDateTime(entry.getString("UTCStartDateTime"), true);
                        DateTime utcEnd = AppUtils.parseDateTime(entry.getString("UTCEndDateTime"), true);
                        // Reading stops at the first entry that does not start before logDate, so
                        // only the stored entries before it, in stored order, are used.
                        if (!localStart.isBefore(logDate)) {
                            break;
                        }
                        // The text "null" as cycle counts as cycle 1.
                        int cycle = (!entry.getString("CurrentCycleId").equals("null")) ? entry.getInt("CurrentCycleId") : 1;
                        ChargeRecord record = new ChargeRecord();
                        record.recordId = entry.getLong("DriverLogId");
                        record.driverId = entry.getLong("DriverId");
                        entry.getInt("ProjectId");
                        record.status = entry.getInt("DriverStatusId");
                        record.startDateTime = localStart;
                        record.utcStartDateTime = utcStart;
                        record.endDateTime = localEnd;
                        record.utcEndDateTime = utcEnd;
                        // Duration in seconds from the UTC span: 08:00 to 09:30 gives 5400.
                        record.duration = (int) (new Duration(utcStart, utcEnd).getMillis() / 1000L);
                        record.latitude = entry.getString("StartLatitude");
                        record.longitude = entry.getString("StartLongitude");
                        entry.getString("EndLatitude");
                        entry.getString("EndLongitude");
                        entry.getBoolean("YardMove");
                        record.isPersonal = entry.getBoolean("Personal");
                        record.cycleId = cycle;
                        if (!entry.getString("IsViolation").equals("null")) {
                            entry.getBoolean("IsViolation");
                        }
                        if (!entry.getString("ViolationReason").equals("null")) {
                            entry.getString("ViolationReason");
                        }
                        // A missing flag or the text "null" counts as false.
                        if (entry.has("IsShortHaulException") && !entry.getString("IsShortHaulException").equals("null")) {
                            record.isShortHaulException = entry.getBoolean("IsShortHaulException");
                        } else {
                            record.isShortHaulException = false;
                        }
                        if (entry.has("IsAdverseException") && !entry.getString("IsAdverseException").equals("null")) {
                            record.isAdverseException = entry.getBoolean("IsAdverseException");
                        } else {
                            record.isAdverseException = false;
                        }
                        logEntries.add(record);
                    }
                } catch (JSONException e) {
                    e.fillInStackTrace();
                }
            }
            // Closes the cursor whether or not parsing worked.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }

            // With stored entries the period runs from logDate (certifyInfo) to startDate
            // (referenceDate).
            startDateTime = logDate;
            endDate = startDate;
        }

        int driverId = Integer.parseInt(driverId3);
        int dayOffset = this.dayOffset;
        int cycleNumber = Integer.parseInt(cycleId);
        int statusId = currentStatusId;
        boolean shortHaul = this.shortHaul;
        boolean isSigned = this.isSigned;
        boolean isForceSync = this.isForceSync;
        int cycleType = this.cycleType;
        FragmentActivity activity = getActivity();
        // The request for the cycle rules is built at endDate from the read entries and the
        // screen's settings.
        ViolationCase dayConstraint = DriverLogHelper.buildRequest(endDate, driverId, dayOffset, cycleNumber, AppUtils.hasRestBreak(activity), statusId, false, shortHaul, isSigned, isForceSync, cycleType, logEntries, activity);
        String defaultText = AppUtils.defaultText;
        // Cycles "1" and "2" carry the certify setting in isFlagged.
        if (cycleId.equals("1") || cycleId.equals("2")) {
            dayConstraint.isFlagged = this.isSigned;
        }
        // The split rule applies only to cycles "1" and "2" with the setting on, and then evaluate
        // and buildLogReportAlt are used instead of evaluateLog and buildLogReport.
        boolean isCycleTwo = AppSettings.isSplitRuleEnabled(getActivity()) && (cycleId.equals("1") || cycleId.equals("2"));
        int cycleNumber2 = Integer.parseInt(cycleId);
        SessionSettings initialSettings = (isCycleTwo)
                ? DriverLogHelper.evaluate(cycleNumber2, 2, dayConstraint)
                : DriverLogHelper.evaluateLog(cycleNumber2, 2, dayConstraint);
        dayOffset = this.dayOffset;
        int cycleNumber3 = Integer.parseInt(cycleId);
        int driverId2 = Integer.parseInt(driverId3);
        statusId = currentStatusId;
        shortHaul = this.shortHaul;
        isSigned = this.isSigned;
        isForceSync = this.isForceSync;
        cycleType = this.cycleType;
        DriverLogDatabase db = userSession;
        FragmentActivity activity2 = getActivity();
        // The adverse-driving place takes the last entry's exception, as the clocks give it (DriverLogFragment2.reload).
        boolean adverse = DriverLogHelper.getLastObject(DriverLogHelper.getDriverLogDetails(driverId2, db)).optBoolean("IsAdverseException");
        SessionSettings finalSettings = (isCycleTwo)
                ? DriverLogHelper.buildLogReportAlt(startDateTime, endDate, dayOffset, cycleNumber3, AppUtils.hasRestBreak(activity2), driverId2, statusId, shortHaul, adverse, isForceSync, cycleType, db, activity2)
                : DriverLogHelper.buildLogReport(startDateTime, endDate, dayOffset, cycleNumber3, AppUtils.hasRestBreak(activity2), driverId2, statusId, shortHaul, adverse, isForceSync, cycleType, db, activity2);
        String cycleHoursText = "00:00";
        String cycleLimitText;
        try {
            // Negative remaining times count as zero; values are seconds, shown as minutes
            int noBreakSeconds = (int) finalSettings.onDutyRemaining;
            // An onDutyRemaining of 3725 s gives 62 min, and -30 s gives 0.
            int cycleMin = (noBreakSeconds < 0 ? 0 : noBreakSeconds) / 60;
            int driveSeconds = (int) finalSettings.drivingRemaining;
            int driveMin = (driveSeconds < 0 ? 0 : driveSeconds) / 60;
            int dutySeconds = (int) finalSettings.windowRemaining;
            int dutyMin = (dutySeconds < 0 ? 0 : dutySeconds) / 60;
            int recoverySeconds = (int) finalSettings.cycleRemaining;
            int cycleLimitMin = (recoverySeconds < 0 ? 0 : recoverySeconds) / 60;
            // hrsWorkedTV shows the smaller of the break and duty minutes.
            int smallestMin = (cycleMin < dutyMin) ? cycleMin : dutyMin;
            drivingTimeText = AppUtils.formatMinutes(driveMin);
            onDutyText = AppUtils.formatMinutes(cycleMin);
            cycleHoursText = AppUtils.formatMinutes(smallestMin);
            cycleLimitText = AppUtils.formatMinutes(cycleLimitMin);
        } catch (Exception e) {
            e.fillInStackTrace();
            cycleLimitText = "00:00";
        }
        totalHrsSinceTV.setText(drivingTimeText);
        hrsAvailTV.setText(onDutyText);
        hrsWorkedTV.setText(cycleHoursText);
        leftCycleTV.setText(cycleLimitText);
        // Tomorrow's hours are shown as the constant text "14:00".
        hourAvailableTomoTV.setText("14:00");
    }

    public final void sendPendingUpdate() {
        // Skipped offline or while a recap request is out; the window starts 15 days before now
        // and ends today.
        if (AppUtils.isNetworkAvailable(getActivity()) && !isSyncing) {
            String encoded = AppUtils.formatDateTime(String.valueOf(AppUtils.convertToLocal(AppUtils.getUtcDate(), dateUtils, getActivity()).minusDays(15)));
            String compamny = AppUtils.getTodayDate(dateUtils, getActivity());
            requestRecapManually(driverId3, deviceId, encoded, compamny);
        }
    }

    public final void showCertifyDialog() {
        FragmentActivity activity = getActivity();
        AppUtils utils = dateUtils;
        String driverIdVal = driverId3;
        DriverLogDatabase db = userSession;
        // Editing is allowed only while the vehicle is stopped; otherwise the speed message shows.
        boolean certifyEnabled = ValidationHelper.isVehicleStopped(activity);
        if (certifyEnabled) {
            // The role follows activeDriverIndex, 0 being the main driver.
            String loginType = (activeDriverIndex == 0) ? "main_driver" : "co_driver";
            // Names and passwords are read from preferences on each open and kept for
            // PasswordCheckListener.
            driverName2 = PreferenceStore.getString(getActivity(), "driver_username");
            driverPassword = PreferenceStore.getString(getActivity(), "driver_pass");
            coDriverFullName = PreferenceStore.getString(getActivity(), "co_driver_username");
            coDriverPassword = PreferenceStore.getString(getActivity(), "co_driver_pass");
            // An open dialog is dismissed before a new one replaces it.
            if (certifyDialog != null && certifyDialog.isShowing()) {
                certifyDialog.dismiss();
            }
            certifyDialog = new CoDriverLoginDialog(getActivity(), loginType, "certify", driverName2, coDriverFullName,
                    new PasswordCheckListener());
            certifyDialog.show();
        } else {
            AppUtils.showMessage(violationColor, certifyButton, new StringBuilder().append("Vehicle speed is ").append(LoginService.obdStatusCode).append(" km/h. ").append(getString(R.string.stop_vehicle_alert)).toString());
        }
    }

    // Appends one event group of the log graph to the accumulated SVG markup
    public final void appendEventSvg(int type, int x, int y, int z, boolean isDraft, boolean isDriving, boolean isCertify) {
        // Markup builds up in svgContent across calls; nothing here clears it. isDraft takes
        // precedence over isDriving, and isCertify affects only the last branch.
        StringBuilder sb = new StringBuilder();
        // Callers pass the start minute as type, the end minute as x, the previous status row as y
        // and the current row as z, so the vertical line at the start joins the two rows. isDraft
        // carries the violation flag and isDriving the yard-move-or-personal flag from
        // parseLogEntries.
        if (isDraft) {
            sb.append(svgContent);
            sb.append(eventLineSvg);
            sb.append(ValidationHelper.eventSegment(type, x, z));
            // In a red group the joint uses the no-color class, which the stylesheet draws in
            // #64c5b1 instead of red.
            sb.append(new StringBuilder().append("<line class=\"vertical no-color\" x1=\"").append(type).append("\" x2=\"").append(type).append("\" y1=\"").append(y).append("\" y2=\"").append(z).append("\"></line>\n").toString());
            sb.append("                  </g>\n");
        } else if (isDriving) {
            sb.append(svgContent);
            sb.append(eventMarkupOpen);
            sb.append(ValidationHelper.drivingSegment(type, x, z));
            sb.append(ValidationHelper.verticalSegment(type, y, z));
            sb.append("                  </g>\n");
        } else {
            sb.append(svgContent);
            sb.append(eventMarkupOpen);
            sb.append(ValidationHelper.eventSegment(type, x, z));
            sb.append(ValidationHelper.verticalSegment(type, y, z));
            // A split-sleeper entry adds its red circle before the group closes.
            if (isCertify) {
                sb.append(eventCloseSvg);
                sb.append(" </g>\n");
            } else {
                sb.append("                  </g>\n");
            }
        }

        svgContent = sb.toString();
    }

    public final void refreshLogViews() {
        loadingBar.setVisibility(View.GONE);
        // driverLogs is rebuilt first because updateTruckAndTrailerLists below reads it.
        driverLogs = DriverLogHelper.buildLogArray(cachedLogs, certifyInfo, driverLogSource, referenceDate, isCertifyMode, dayOffset, getActivity());
        JSONObject object = new JSONObject();
        // An empty object with saved state makes refreshLog draw from driverLogs, and
        // loadCycleDays with it shows an empty cycle list.
        refreshLog(object, true);
        loadCycleDays(object);
        try {
            // The day's odometer report comes from the store; showTrips draws it without server
            // totals, so buildTripRows sums them.
            cachedEvents = ListFragment.buildOdometerReport(odometerCache, logDate2, getActivity());
            JSONObject eventsObject = new JSONObject();
            showTrips(cachedEvents, eventsObject, false);
        } catch (Exception e) {
            e.fillInStackTrace();
        }
        // Signature, shipments and truck list follow, each reading state set above.
        loadSignatureForLog();
        loadEntries();
        updateTruckAndTrailerLists(driverLogs);
        // The server is asked for the day only when online and while DutyStatusFragment is not
        // syncing.
        if (AppUtils.isNetworkAvailable(getActivity()) && !DutyStatusFragment.syncInProgress) {
            fetchEldLogs(driverId3, logDate2);
        }
    }

    public final void refreshLogData() {
        try {
            AppUtils.prepare(getActivity());
            // In offline mode the date and title fields come from the values openEditLog stored in
            // ValidationHelper, and the cached log is emptied.
            if (AnimatedFragment.isOffline) {
                logDate2 = ValidationHelper.savedLogDate;
                dayName = ValidationHelper.savedDriverId;
                monthFullName = ValidationHelper.savedStatus;
                monthShortName = ValidationHelper.savedCarrierName;
                cachedLogs = new JSONArray();
                todayDate = AppUtils.getCurrentDate(this.dateUtils, getActivity());

            } else {
                // Online, those values are restored once when refreshPending is set, and the flag
                // is cleared.
                if (ValidationHelper.refreshPending) {
                    ValidationHelper.refreshPending = false;
                    logDate2 = ValidationHelper.savedLogDate;
                    dayName = ValidationHelper.savedDriverId;
                    monthFullName = ValidationHelper.savedStatus;
                    monthShortName = ValidationHelper.savedCarrierName;
                    cachedLogs = new JSONArray();
                }
            }
            String[] strArray = logDate2.split("/");
            if (strArray.length > 1) {
                statusLabel.setText(monthShortName + " " + strArray[1] + " ( " + dayName + " )");
            }
            if (logDate2.length() > 3) {
                certifyDateTV.setText(monthFullName + " " + logDate2.substring(3, logDate2.length()));
            } else {
                certifyDateTV.setText(monthFullName + " " + logDate2);
            }

            // driverId3 is set here; every later parse of it depends on this call.
            deviceId = AppSettings.getDeviceId(getActivity());
            driverId3 = AppSettings.getDriverId(getActivity());
            driverName2 = PreferenceStore.getString(getActivity(), "driver_name");
            coDriverFullName = PreferenceStore.getString(getActivity(), "co_driver_name");
            logVersion = AppSettings.getLogVersion(getActivity());
            // hasChanges holds the AOBRD setting and shows the aobrd label below when true.
            hasChanges = AppSettings.isAobrd(getActivity());
            carrierName = AppSettings.getTruckNumber(getActivity());
            driverCode = AppSettings.getTrailerNumber(getActivity());
            // driverAddress also holds the truck number, appended for today by
            // updateTruckAndTrailerLists.
            driverAddress = AppSettings.getTruckNumber(getActivity());
            isForceSync = AppSettings.isForceSync(getActivity());
            companyId = PreferenceStore.getString(getActivity(), "driver_company_id");

            // Cycle name for the active driver, shown in certifyCycleTV.
            int companyIndex = PreferenceStore.getActiveDriverIndex(getActivity());
            companyName = PreferenceStore.getCycleName(getActivity(), companyIndex);
            cycleId = PreferenceStore.getCycleId(getActivity(), activeDriverIndex);

            // The role picks which name, home terminal, carrier address and carrier are shown.
            if (AppSettings.getDriverType(getActivity()).equals("main_driver")) {
                certifyDriverNameTV.setText(driverName2);
                homeTerminal = PreferenceStore.getString(getActivity(), "driver_home_terminal");
                carrierAddress = PreferenceStore.getString(getActivity(), "driver_carrier_add");
                carrierCode = PreferenceStore.getString(getActivity(), "driver_carrier");
            } else {
                certifyDriverNameTV.setText(coDriverFullName);
                homeTerminal = PreferenceStore.getString(getActivity(), "co_driver_home_terminal");
                carrierAddress = PreferenceStore.getString(getActivity(), "co_driver_carrier_add");
                carrierCode = PreferenceStore.getString(getActivity(), "co_driver_carrier");
            }

            if (hasChanges) {
                certifyEldTV.setText(getString(R.string.aobrd));
            }
            DisplayMetrics displaymetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

            // The date range must be set before reloadLogs, whose buildLogArray reads certifyInfo,
            // driverLogSource and referenceDate.
            loadDateRange();

            // Both arrays are emptied before reloadLogs rebuilds driverLogs.
            driverLogs = new JSONArray();
            eventArray = new JSONArray();

            reloadLogs();

            certifyCycleTV.setText(companyName);
            carrierText.setText(carrierCode);
            carrierNameView.setText(carrierName);
            certifyTrailerTV.setText(trailerNumber);
            addressView.setText(carrierAddress);
            certifyHomeTV.setText(homeTerminal);

            String message = AppSettings.getResponseMessage(getActivity());

            int response = AppSettings.getResponseCode(getActivity());
            // One of three response codes with a message longer than one character shows the
            // formatted message; otherwise the view is hidden.
            if ((response == 1001 || response == 1003 || response == 1009) && message.length() > 1) {
                try {
                    certifyMessageView.setText(ValidationHelper.formatMessage(message));
                } catch (Exception e) {
                    e.fillInStackTrace();
                    certifyMessageView.setText(message);
                }
            } else {
                certifyMessageView.setVisibility(View.GONE);
            }
            try {
                String coDriverId = "";
                // The partner is the co-driver when the shown driver is the main driver, otherwise
                // the main driver; logVersion "1" leaves the partner id empty.
                if (!AppSettings.getLogVersion(getActivity()).equals("1")) {
                    if (driverId3.equals(PreferenceStore.getString(getActivity(), "driver_id"))) {
                        coDriverId = PreferenceStore.getString(getActivity(), "co_driver_id");
                        coDriverName2 = PreferenceStore.getString(getActivity(), "co_driver_name");
                    } else {
                        coDriverId = PreferenceStore.getString(getActivity(), "driver_id");
                        coDriverName2 = PreferenceStore.getString(getActivity(), "driver_name");
                    }
                }
                coDriverLogRepository = AppUtils.parseDateTime(AppUtils.toIsoDate(logDate2), false);

                logData = ListFragment.loadDriverPermission(Integer.parseInt(driverId3), coDriverId, userSession);

                // ViewCertifyDays sets eventIndex and activeTab; updateDayRange, run later in
                // onCreateView, recomputes activeTab from the cycle, so there only eventIndex
                // keeps this value.
                if (logData.has("ViewCertifyDays")) {
                    eventIndex = logData.getInt("ViewCertifyDays");
                    activeTab = eventIndex;
                } else {
                    if (cycleId.equals("3") || cycleId.equals("4")) {
                        eventIndex = defaultCertifyDays;
                        activeTab = eventIndex;
                    } else {
                        eventIndex = cycleDays;
                        activeTab = eventIndex;
                    }
                }
                if (logData.has("EditDays")) {
                    editDays = logData.getInt("EditDays");
                }

                // Editing is allowed when any duty status permission is granted
                boolean editable = true;
                try {
                    if (!ListFragment.getBooleanOrFalse("OffDuty", logData) && !ListFragment.getBooleanOrFalse("Sleeper", logData)
                            && !ListFragment.getBooleanOrFalse("Driving", logData) && !ListFragment.getBooleanOrFalse("OnDuty", logData)) {
                        editable = false;
                    }
                } catch (Exception e) {
                    e.fillInStackTrace();
                    editable = false;
                }
                canEdit = editable;

                // Location permission, passed to LogAdapter.
                hasLocation = ListFragment.getBooleanOrFalse("Location", logData);
            } catch (Exception e) {
                e.fillInStackTrace();
            }

            try {
                Context context = getActivity();
                ArrayList states = new ArrayList<>();
                // States are read as JSON from the "state_name" preferences and "Select" is put
                // first; a failure before the assignment leaves driverList2 as it was.
                SharedPreferences sharedPreferences = context.getSharedPreferences("state_name", 0);
                if (sharedPreferences.contains("state_loc")) {
                    String json = sharedPreferences.getString("state_loc", null);
                    List stateItems = Arrays.asList(new Gson().fromJson(json, ItemRecord[].class));
                    states = new ArrayList<>(stateItems);
                }
                driverList2 = states;
                states.add(0, new ItemRecord("", "Select", ""));
            } catch (Exception e) {
            }
            // The cycle list from settings gets "Select" first.
            cycleList = AppSettings.getCycleList(getActivity());
            cycleList.add(0, "Select");
        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }

    public final void loadEntries() {
        JSONObject cachedEntries = null;
        try {
            // Duplicate shipments are removed, and the store is rewritten only when some were
            // dropped.
            JSONArray validEvents = DriverLogHelper.removeDuplicateShipments(eventArray);
            if (validEvents.length() != eventArray.length()) {
                DriverDataStore.saveShipment18Days(Integer.parseInt(driverId3), userSession, validEvents);
                eventArray = validEvents;
            }
            // For today with stored shipments, normalizeShippingDoc is called with index 0 on
            // them; otherwise the shipping document is looked up for the day.
            if (logDate2.equals(todayDate)) {
                if (eventArray.length() > 0) {
                    cachedEntries = dataSync.normalizeShippingDoc(0, eventArray);
                } else {
                    cachedEntries = DriverDataStore.findShippingDoc(driverId3, logDate2, coDriverLogRepository, userSession);
                }
            } else {
                cachedEntries = DriverDataStore.findShippingDoc(driverId3, logDate2, coDriverLogRepository, userSession);
            }
        } catch (Exception e) {
            e.fillInStackTrace();
        }
        bindShipmentDetails(cachedEntries);
        try {
            dataList = new ArrayList<>();
            for (int i = 0; i < eventArray.length(); i++) {
                JSONObject shippingRecord = (JSONObject) eventArray.get(i);

                // Only records whose ShippingDocDate, up to the first space, equals logDate2
                // become rows, so the stored date must use the same form.
                String[] zx = shippingRecord.getString("ShippingDocDate").split(" ");
                String dt = "";
                if (zx.length > 0) {
                    dt = zx[0];
                }
                if (dt.equals(logDate2)) {
                    LogEntry rec = parseShippingRecord(shippingRecord, i, dt);
                    if (rec != null) {
                        dataList.add(rec);
                    }

                }
            }
        } catch (Exception e) {
            e.fillInStackTrace();
        }
        // Without rows for the day, the looked-up document becomes the only row when its postal
        // code is not blank.
        if (dataList.isEmpty() && cachedEntries != null) {
            LogEntry rec2 = parseShippingRecord(cachedEntries, 0, logDate2);
            if (rec2 != null) {
                dataList.add(rec2);
            }

        }
        if (!isCertifyMode) {
            // Outside certify mode, one shipping row with a single log entry of status 1 or 2
            // shows no shipping rows; driverList must already be built by refreshLog.
            if (dataList.size() == 1 && driverList.size() == 1) {
                int ll2 = ((LogEntry2) driverList.get(0)).getStatusId();

                if (ll2 == 1 || ll2 == 2) {
                    dataList = new ArrayList<>();
                }
            }
        }
        try {
            eventList.setAdapter(new ShippingDocsAdapter(getActivity(), dataList));
        } catch (Exception e) {
            e.fillInStackTrace();
        }
        // The list height is recomputed for the new rows.
        fixListHeight(eventList);
    }

    /**
     * Stores the current date, driver and status in ValidationHelper's static fields so refreshLogData
     * can restore them when this screen returns.
     */
    public final void openEditLog() {
        // Without the permission only the message shows.
        if (canEdit) {
            editRequested = false;
            ValidationHelper.savedLogDate = logDate2;
            ValidationHelper.savedDriverId = dayName;
            ValidationHelper.savedStatus = monthFullName;
            ValidationHelper.savedCarrierName = monthShortName;
            FragmentManager fm = getActivity().getSupportFragmentManager();
            Fragment fragment = new EditLogFragment();
            Bundle args = new Bundle();
            args.putString("screen_type", "edit_log");
            args.putString("link", "");
            args.putString("device_id", deviceId);
            args.putString("vehicle_id", vehicleId);
            args.putString("cycleId", cycleId);
            args.putInt("driver_type", activeDriverIndex);
            args.putString("selectedDate", coDriverLogRepository.toString());
            // selectedUtcDate is midnight of the day plus dayOffset hours: an offset of 5 gives
            // 05:00 of the same day.
            args.putString("selectedUtcDate", AppUtils.parseDateTime(coDriverLogRepository.plusHours(dayOffset).toString(), false).toString());
            args.putInt("offsetFromUTC", dayOffset);
            args.putString("permissions", logData.toString());
            args.putBoolean("permission_response", false);
            args.putBoolean("isCurrentDate", isCertifyMode);
            fragment.setArguments(args);

            FragmentTransaction ft = fm.beginTransaction();
            // Replaces this screen, with "eld_certify_log" on the back stack so back returns here.
            ft.replace(R.id.job_fragment, fragment);
            ft.addToBackStack("eld_certify_log");
            ft.commit();
        } else {
            AppUtils.showMessage(Color.parseColor(errorColor), eldMenuBtn, "You don't have edit permission to edit your log. Please contact to your company.");
        }
    }

    public final void parseLogEntries(JSONArray logEntries) {
        try {
            // Builds driverList and the graph markup from logEntries. Both exception flags reset
            // first; any JSON error ends the loop and keeps what was built.
            hasException = false;
            hasCoDriverViolation = false;
            for (int i = 0; i < logEntries.length(); i++) {
                JSONObject entry = (JSONObject) logEntries.get(i);
                // currentStatusId ends as the last entry's status.
                currentStatusId = entry.getInt("DriverStatusId");
                String endTime;
                String startTime = entry.getString("StartDateTime");
                boolean isViolation = false;
                endTime = entry.getString("EndDateTime");
                String totalHours = entry.getString("TotalHours");
                entry.getString("CurrentCycleId");
                String startTimeUtc = entry.getString("UTCStartDateTime");
                String endTimeUtc = entry.getString("UTCEndDateTime");
                String logId = entry.getString("DriverLogId");
                boolean isPersonal = !entry.isNull("Personal") && entry.getBoolean("Personal");
                boolean isYardMove = !entry.isNull("YardMove") && entry.getBoolean("YardMove");
                // These keys must exist; the text "null" counts as false.
                boolean isAdverse = !entry.getString("IsAdverseException").equals("null") && entry.getBoolean("IsAdverseException");
                boolean isShortHaul = !entry.getString("IsShortHaulException").equals("null") && entry.getBoolean("IsShortHaulException");
                if (isAdverse || isShortHaul) {
                    hasException = true;
                }
                boolean isSplitSleeperViolation = false;
                // The split-sleeper violation is read only while the IsSplitPairTempViolation
                // preference is on.
                if (PrefsHelper.getPreferences(requireActivity()).getBoolean("IsSplitPairTempViolation", false)) {
                    if (entry.has("IsSplitSleeperViolation")) {
                        isSplitSleeperViolation = entry.getBoolean("IsSplitSleeperViolation");
                    }
                }
                if (currentStatusId == 3 || currentStatusId == 4) {
                    if (!entry.isNull("IsViolation")) {
                        hasViolation = entry.getBoolean("IsViolation");
                    } else {
                        hasViolation = isViolation;
                    }
                    // Only past days look for a co-driver, and only status 3 with a real co-driver
                    // id sets hasCoDriverViolation.
                    if (!hasCoDriverViolation && !logDate2.equals(todayDate)) {
                        String coDriverId = "";
                        if (entry.has("CoDriverId")) {
                            coDriverId = entry.getString("CoDriverId");
                        }
                        if (currentStatusId == 3 && !coDriverId.isEmpty() && !coDriverId.equals("0") && !coDriverId.equals("null")) {
                            hasCoDriverViolation = true;
                        }
                    }
                } else {
                    hasViolation = false;
                }
                String duration;
                if (entry.has("Duration")) {
                    duration = entry.getString("Duration");
                } else {
                    // Without Duration, the row shows its span from the UTC start to the UTC end
                    // (TotalHours counts hours, and whole ones where the log store rounds them).
                    duration = totalHours;
                    if (duration.contains(".")) {
                        duration = duration.split("\\.")[0];
                    }
                    duration = AppUtils.formatMinutes(ValidationHelper.durationMinutes(startTimeUtc, endTimeUtc, false));
                }
                String startAddress = entry.getString("StartLocation");
                // Location text made only of separators shows "No Location Found"; endAddress
                // reads StartLocationKm.
                if (startAddress.equals(", , ") || startAddress.equals(" , ")) {
                    startAddress = "No Location Found";
                }
                String endAddress = entry.getString("StartLocationKm");
                if (endAddress.equals(", , ") || endAddress.equals(" , ")) {
                    endAddress = "No Location Found";
                }
                String remarks = entry.getString("Remarks");
                // The last entry of today runs to now; for a past day an end of 00:00 is replaced
                // by that midnight minus one day as text, and the minutes come from the UTC span
                // either way.
                if (i == (logEntries.length() - 1)) {
                    int minutes;
                    if (logDate2.equals(todayDate)) {
                        endTime = AppUtils.getCurrentDateTime(dateUtils, getActivity());
                        endTimeUtc = AppUtils.getUtcDate();
                        minutes = ValidationHelper.durationMinutes(startTimeUtc, endTimeUtc, false);

                    } else {
                        DateTime dateTime = AppUtils.parseDateTime(endTime, false);
                        if (endTime.length() > 16 && endTime.substring(11, 16).equals("00:00")) {

                            endTime = dateTime.minusDays(1).toString();
                        }
                        minutes = ValidationHelper.durationMinutes(startTimeUtc, endTimeUtc, true);
                    }

                    duration = AppUtils.formatMinutes(minutes);
                }

                String coDriverId2 = "";
                if (entry.has("CoDriverId")) {
                    if (!entry.getString("CoDriverId").equals("null")) {
                        coDriverId2 = entry.getString("CoDriverId");
                    }
                }
                String coDriverName = "";
                if (entry.has("CoDriverName")) {
                    if (!entry.getString("CoDriverName").equals("null")) {
                        coDriverName = entry.getString("CoDriverName");
                    }
                }
                // Status 4 carries the yard-move flag, other statuses the personal flag.
                boolean specialMove = currentStatusId == 4 ? isYardMove : isPersonal;
                entry.getInt("DriverId");
                String startLatitude = entry.getString("StartLatitude");
                String startLongitude = entry.getString("StartLongitude");

                LogEntry2 logEntry = new LogEntry2(currentStatusId, logId, startTime, endTime, startTimeUtc, duration, startAddress, endAddress, remarks, specialMove, isAdverse, isShortHaul,
                        startLatitude, startLongitude, coDriverId2, coDriverName);
                driverList.add(logEntry);

                String pattern = AppUtils.dateTimePattern;
                // Parsed without a zone; a failed parse keeps the current time in that Date.
                DateFormat df = new SimpleDateFormat("yyyy'-'MM'-'dd'T'HH':'mm':'ss");
                Date startDate = new Date();
                Date endDate = new Date();
                dutyCount = 0;
                eventCount = 0;
                endHourMinutes = 0;
                endMinute = 0;
                try {
                    startDate = df.parse(startTime);
                    endDate = df.parse(endTime);
                } catch (ParseException e) {
                    e.fillInStackTrace();
                }
                // Start in minutes since midnight: 08:30 gives 480 + 30 = 510.
                dutyCount = startDate.getHours() * 60;
                eventCount = startDate.getMinutes();
                endHourMinutes = endDate.getHours() * 60;
                endMinute = endDate.getMinutes();
                // An entry ending at midnight is drawn to the end of the day
                if (logEntries.length() > 0) {
                    // A 22:00 to 00:00 entry gives a start of 1320 and an end of 1440 instead of
                    // 0.
                    if (ValidationHelper.spanMinutes(startTimeUtc, endTimeUtc) > 0L && endDate.getHours() == 0) {
                        endHourMinutes = 24 * 60;
                    }
                }

                rowCount = dutyCount + eventCount;
                columnCount = endHourMinutes + endMinute;
                // statusToY gives the row of a status; lastIndex is -1 for the first entry.
                int statusY = ValidationHelper.statusToY(lastIndex);
                int currentY = ValidationHelper.statusToY(currentStatusId);
                if (isSplitSleeperViolation) {
                    eventCloseSvg = "<circle r=\"10\" cx=\"" + rowCount + "\" cy=\" " + currentY + "\" fill=\"red\" stroke-width=\"3\"></circle>\n";
                }
                // Only entries with positive width are drawn; the first uses its own row for both
                // ends, so it has no joint.
                if (columnCount > rowCount) {
                    boolean isSleep = isYardMove || isPersonal;
                    if (lastIndex != -1) {
                        appendEventSvg(rowCount, columnCount, statusY, currentY, hasViolation, isSleep, isSplitSleeperViolation);
                    } else {
                        appendEventSvg(rowCount, columnCount, currentY, currentY, hasViolation, isSleep, isSplitSleeperViolation);
                    }
                }
                lastIndex = currentStatusId;
            }

            // The swap button shows only when a co-driver entry was found above and certify is
            // enabled.
            boolean certifyEnabled = AppSettings.isCertifyEnabled(getActivity());
            if (hasCoDriverViolation && certifyEnabled) {
                certifyButton2.setVisibility(View.VISIBLE);
            } else {
                certifyButton2.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }

    public final void refreshLog(JSONObject dayInfo, boolean useSavedState) {
        // Totals reset to zero and dayIndex is set for the graph before drawing.
        offDutyTotal2 = "00:00:00";
        offDutyTotal = "00:00:00";
        driveTotal = "00:00:00";
        drivingTime = "00:00:00";
        dayIndex = DstTransitionUtil.getDstTransitionCode(logDate2);
        try {
            // driverList, lastIndex and svgContent start empty, so parseLogEntries draws the day
            // from scratch.
            driverList = new ArrayList<>();
            lastIndex = -1;
            svgContent = "";
            rowCount = columnCount = 0;
            // useSavedState draws driverLogs as it stands; otherwise dayInfo is a server reply
            // whose DriverLogModel replaces it.
            if (useSavedState) {
                parseLogEntries(driverLogs);
                try {
                    // Status codes map to totals as 4 to offDutyTotal, 3 to offDutyTotal2, 1 to
                    // driveTotal and 2 to drivingTime. buildTotalsHtml takes them in the order 1,
                    // 2, 3, 4.
                    // Only today's last status runs until now: the shown day decides it before the totals.
                    isCertifyMode = DriverLogHelper.daysBetween(driverLogSource, coDriverLogRepository) == 0;
                    offDutyTotal = AppUtils.formatDuration(certifyCache.calculateStatusMinutes(driverLogs, timeHelper, 4, dayIndex, true, isCertifyMode, requireActivity()));
                    offDutyTotal2 = AppUtils.formatDuration(certifyCache.calculateStatusMinutes(driverLogs, timeHelper, 3, dayIndex, true, isCertifyMode, requireActivity()));
                    driveTotal = AppUtils.formatDuration(certifyCache.calculateStatusMinutes(driverLogs, timeHelper, 1, dayIndex, true, isCertifyMode, requireActivity()));
                    drivingTime = AppUtils.formatDuration(certifyCache.calculateStatusMinutes(driverLogs, timeHelper, 2, dayIndex, true, isCertifyMode, requireActivity()));
                    // A single-entry day other than today gets full-day values through
                    // applyDriverStatusHours.
                    if (driverLogs.length() == 1) {
                        applyDriverStatusHours(driverLogs, todayDate, logDate2);
                    }
                    // A result of 0 turns on certify mode and hides iconTwo.
                    if ((DriverLogHelper.daysBetween(driverLogSource, coDriverLogRepository) == 0)) {
                        isCertifyMode = true;
                        iconTwo.setVisibility(View.GONE);
                    } else {
                        isCertifyMode = false;
                    } if(logDate2.equals(todayDate)){
                        //  Do following in case of today date
                        loadDayLogs(certifyInfo, referenceDate, teamDriving, true);
                        // Today shows the live odometer and the partner's name.
                        engineMileageText = AppSettings.getOdometer(getActivity());
                        certifyDistanceTV.setText(engineMileageText);
                        certifyCoDriverNameTV.setText(coDriverName2);

                    } else {
                        // Other days compute hours from stored entries and show "--" as distance.
                        loadDayLogs(certifyInfo, referenceDate, teamDriving, false);
                        certifyDistanceTV.setText("--");
                        // The partner's name shows only when the shown day is not before the
                        // stored date.
                        String dateTimeString = AppSettings.getStoredDateTime(getActivity());
                        if (dateTimeString.length() > 10) {
                            // Add UTC offset dynamically
                            int offsetHours = (int) AppSettings.getTimeOffset(getActivity());
                            // The offset's absolute value is added, so -5 and 5 both add 5 hours.
                            int absOffsetHours = (offsetHours < 0) ? Math.abs(offsetHours) : offsetHours;

                            // Parse stored datetime and shift it by the offset
                            DateTime savedDateTime = AppUtils.parseDateTime(dateTimeString, false).plusHours(absOffsetHours);

                            String cleanedWeekDay = AppUtils.toIsoDate(logDate2);
                            DateTime weekDay = AppUtils.parseDateTime(cleanedWeekDay, false);

                            // Calculate date difference in days
                            Duration timeDiff = new Duration(savedDateTime, weekDay);
                            // Integer division truncates toward zero, so a gap of minus ten hours
                            // gives 0 and still passes the check.
                            long daysDifference = timeDiff.getMillis() / (1000 * 24 * 60 * 60);   // will get day difference in days

                            // If the difference is not negative, set co-driver name
                            if (daysDifference >= 0) {
                                certifyCoDriverNameTV.setText(coDriverName2);
                            }
                        }
                    }
                    if (hasException) {
                        certifyExcptnTV.setVisibility(View.VISIBLE);
                    } else {
                        certifyExcptnTV.setVisibility(View.GONE);
                    }
                } catch (Exception ex) {
                    ex.fillInStackTrace();
                }
                try {
                    // Selections reset with each new adapter; certifyInfo fills two of its
                    // parameters.
                    coDriverLogIds = new ArrayList<>();
                    logAdapter = new LogAdapter(getActivity(), driverList, cycleList, driverList2, hasLocation, Integer.parseInt(driverId3), isCertifyMode, hasException, cachedLogs, certifyInfo, certifyInfo, dayOffset, hasCoDriverViolation, userSession, certifyCache );
                    logList.setAdapter(logAdapter);
                    logAdapter.notifyDataSetChanged();
                } catch (Exception ex) {
                    ex.fillInStackTrace();
                }
                fixListHeight(logList);
                String html = timeHelper.buildTotalsHtml(driveTotal, drivingTime, offDutyTotal2, offDutyTotal);
                loadGraphHtml(html);
                // Partner names, with the current partner first when team driving.
                updateCoDriverNames(driverLogs, !teamDriving);
            } else {
                if (!dayInfo.isNull("DriverLogModel")) {
                    driverLogs = new JSONArray(dayInfo.getString("DriverLogModel"));
                    parseLogEntries(driverLogs);
                    boolean useServerSignature = false;
                    // The reply must carry oDriverTripTruckTrailorDetail_SP as JSON text; without
                    // it the outer catch draws zero totals.
                    JSONObject truckInfo = new JSONObject(dayInfo.getString("oDriverTripTruckTrailorDetail_SP"));
                    // A server signature is checked only when fuelSummary is empty and bytes came
                    // with it: when validateSignature returns false the reply is merged into the
                    // recap, saved and its image loaded from LogSignImage; when true,
                    // isInvalidDays is set and the local signature reloaded.
                    if (!dayInfo.isNull("LogSignImage") && !dayInfo.getString("LogSignImage").isEmpty()) {
                        driverCertifyText = dayInfo.getString("LogSignImage");
                        if (fuelSummary.isEmpty() && !dayInfo.getString("LogSignImageInByte").isEmpty()) {
                            if (!(isInvalidDays = timeHelper.validateSignature(getActivity(), dayInfo, ""))) {
                                logStore2.mergeLogSignature(recapLogs, logDate2, dayInfo, logStore2, driverId3, false, 0, "", userSession);
                                logStore2.saveRecap18Days(Integer.parseInt(driverId3), userSession, recapLogs);
                                ImageLoader.getInstance().displayImage(driverCertifyText, signImage, imageOptions);
                                updateButtons(driverLogs);
                                useServerSignature = true;
                            } else {
                                loadSignatureForLog();
                            }
                        }
                    }
                    // Any other case merges the reply with the flag set to true and saves the
                    // recap.
                    if (!useServerSignature) {

                        logStore2.mergeLogSignature(recapLogs, logDate2, dayInfo, logStore2, driverId3, true, 0, "", userSession);
                        logStore2.saveRecap18Days(Integer.parseInt(driverId3), userSession, recapLogs);
                    }
                    setFieldFromJson(dayInfo, certifyCoDriverNameTV, "CoDriverName", "N/A");
                    setFieldFromJson(dayInfo, carrierText, "CarrierName", carrierCode);
                    setFieldFromJson(dayInfo, certifyDistanceTV, "EngineMileage", "0");
                    // The truck view falls back to carrierName, and a Truck value updates
                    // carrierName as well.
                    setFieldFromJson(truckInfo, carrierNameView, "Truck", carrierName);
                    truckInfo.getString("PlateNumber");
                    updateTruckAndTrailerLists(driverLogs);

                    // A Trailer in the reply replaces the list built just above.
                    if (!truckInfo.isNull("Trailer")) {
                        trailerNumber = truckInfo.getString("Trailer");
                        trailerNumber = trailerNumber.replaceAll("No Trailer", "");
                    }
                    certifyTrailerTV.setText(trailerNumber);
                    engineMileageText = certifyDistanceTV.getText().toString().trim();

                    if (!dayInfo.isNull("Remarks")) {
                        remarkCode = dayInfo.getString("Remarks");
                    }
                    // TotalDistance is cut to two decimals with " km" only when it has more:
                    // "123.4567" gives "123.45 km", while "123.4" stays as it is.
                    driverName = dayInfo.getString("TotalDistance");
                    String distanceTV[] = driverName.split("\\.");
                    if (distanceTV.length > 1) {
                        if (distanceTV[1].length() > 2) {
                            driverName = distanceTV[0] + "." + distanceTV[1].substring(0, 2) + " " + "km";
                        }
                        if (logDate2.equals(todayDate)) {
                            // For today, a whole part of "0" shows the live odometer instead.
                            if (distanceTV[0].equals("0")) {
                                certifyDistanceTV.setText(AppSettings.getOdometer(getActivity()));
                            }
                        }
                    }

                    if (engineMileageText.contains("Data Malfunction") && engineMileageText.equals("0")) {
                        certifyDistanceTV.setText(driverName);
                    } else {
                        // Each save writes the whole recapLogs through saveRecap18Days, after
                        // the field is set.
                        logStore2.setEngineMileage(recapLogs, logDate2, engineMileageText);
                        logStore2.saveRecap18Days(Integer.parseInt(driverId3), userSession, recapLogs);
                    }
                    certifyRemarksTV.setText(remarkCode);
                }
                if (hasException) {
                    certifyExcptnTV.setVisibility(View.VISIBLE);
                } else {
                    certifyExcptnTV.setVisibility(View.GONE);
                }
                try {
                    coDriverLogIds = new ArrayList<>();
                    DriverLogHelper.daysBetween(driverLogSource, coDriverLogRepository);
                    logAdapter = new LogAdapter(getActivity(), driverList, cycleList, driverList2, hasLocation, Integer.parseInt(driverId3), isCertifyMode, hasException, cachedLogs, certifyInfo, certifyInfo, dayOffset, hasCoDriverViolation, userSession, certifyCache );

                    logList.setAdapter(logAdapter);
                    logAdapter.notifyDataSetChanged();
                } catch (Exception ex) {
                    ex.fillInStackTrace();
                }
                fixListHeight(logList);
                // Allcodriver from the reply takes the place of the computed co-driver list.
                if(dayInfo.has("Allcodriver") && !dayInfo.isNull("Allcodriver"))
                    certifyCoDriverNameTV.setText(dayInfo.getString("Allcodriver"));
                else
                updateCoDriverNames(driverLogs, !teamDriving);

                // Totals use the current isCertifyMode, which this branch does not recompute.
                offDutyTotal = AppUtils.formatDuration(certifyCache.calculateStatusMinutes(driverLogs, timeHelper, 4, dayIndex, true, isCertifyMode, requireActivity()));
                offDutyTotal2 = AppUtils.formatDuration(certifyCache.calculateStatusMinutes(driverLogs, timeHelper, 3, dayIndex, true, isCertifyMode, requireActivity()));
                driveTotal = AppUtils.formatDuration(certifyCache.calculateStatusMinutes(driverLogs, timeHelper, 1, dayIndex, true, isCertifyMode, requireActivity()));
                drivingTime = AppUtils.formatDuration(certifyCache.calculateStatusMinutes(driverLogs, timeHelper, 2, dayIndex, true, isCertifyMode, requireActivity()));

                String html = timeHelper.buildTotalsHtml(driveTotal, drivingTime, offDutyTotal2, offDutyTotal);
                loadGraphHtml(html);
            }
        } catch (Exception ex) {
            ex.fillInStackTrace();
            // Any failure draws an empty graph with zero totals.
            String html = timeHelper.buildTotalsHtml("00:00", "00:00", "00:00", "00:00");
            loadGraphHtml(html);
        }
    }

    public final void loadCycleDays(JSONObject jsonResponse) {
        Handler handler = new Handler();
        // MeasureRunnable is posted 500 ms later whether or not rows are found.
        handler.postDelayed(new MeasureRunnable(this), 500);
        try {
            allTrips = new ArrayList<>();
            // Without CycleDaysDriverLogModel the list is set empty; a row missing Day, Date or
            // HoursWorked stops parsing and leaves the adapter unchanged.
            if (!jsonResponse.isNull("CycleDaysDriverLogModel")) {
                JSONArray cycleResult = new JSONArray(jsonResponse.getString("CycleDaysDriverLogModel"));
                try {
                    for (int i = 0; i < cycleResult.length(); i++) {
                        JSONObject cycleDaysDriverLogModelObj = (JSONObject) cycleResult.get(i);
                        String day = cycleDaysDriverLogModelObj.getString("Day");
                        String date = cycleDaysDriverLogModelObj.getString("Date");
                        String hoursWorked = cycleDaysDriverLogModelObj.getString("HoursWorked");
                        CycleDay cycleDay = new CycleDay(day, date, hoursWorked);
                        allTrips.add(cycleDay);
                    }
                    CycleDayAdapter adapter = new CycleDayAdapter(getActivity(), allTrips);
                    dutyListView.setAdapter(adapter);
                } catch (Exception err) {
                    err.fillInStackTrace();
                }
            } else {
                CycleDayAdapter adapter = new CycleDayAdapter(getActivity(), allTrips);
                dutyListView.setAdapter(adapter);
            }
        } catch (Exception parserException) {
        }

    }

    public final void loadGraphHtml(String graphData) {
        String html = "";
        StringBuilder s = new StringBuilder();
        // The constant page: stylesheet, then a 1440 by 200 grid moved by (50, 40), one 60-wide
        // column per hour with quarter-hour ticks, four 50-high rows labelled OFF, SB, D and ON,
        // and hour labels M to 24. One x unit is one minute, matching the minute values
        // parseLogEntries passes. The text ends inside the events group that svgContent fills.
        s.append("   <style type=\"text/css\">\n" +
                "      .container, .container-fluid {\n" +
                "         margin-left: auto;\n" +
                "         margin-right: auto;\n" +
                "         padding-left: 12px;\n" +
                "         padding-right: 13px;\n" +
                "         width: 1170px;\n" +
                "         content: \" \";\n" +
                "         display: table;\n" +
                "      }\n" +
                "  line.horizontal.dotted-line {\n" +
                "      stroke-dasharray: 3;\n" +
                "      stroke: #64c5b1 !important;\n" +
                "   }" +
                "      [_nghost-nbo-38] {\n" +
                "         display: block\n" +
                "      }\n" +
                "      [_nghost-nbo-38] svg {\n" +
                "         width: 100%\n" +
                "      }\n" +
                "      [_nghost-nbo-38] g.grid rect.border {\n" +
                "         stroke: #000;\n" +
                "         fill: transparent\n" +
                "      }\n" +
                "      [_nghost-nbo-38] g.grid line {\n" +
                "         stroke: #000\n" +
                "      }\n" +
                "      [_nghost-nbo-38] text.label {\n" +
                "         stroke: #000;\n" +
                "         font-size: 19px;\n" +
                "         font-weight: 300;\n" +
                "         text-rendering: optimizeLegibility\n" +
                "      }\n" +
                "      [_nghost-nbo-38] g.events line,\n" +
                "      [_nghost-nbo-38] g.edited-events line {\n" +
                "         stroke: #64c5b1;\n" +
                "      }\n" +
                "      [_nghost-nbo-38] g.event.line-red line {\n" +
                "         stroke: red;\n" +
                "      }\n" +
                "      [_nghost-nbo-38] g.event.line-red line.vertical.no-color {\n" +
                "         stroke: #64c5b1 !important;\n" +
                "      }\n" +
                "      [_nghost-nbo-38] g.events line.horizontal,\n" +
                "      [_nghost-nbo-38] g.edited-events line.horizontal {\n" +
                "         stroke-width: 10\n" +
                "      }\n" +
                "      [_nghost-nbo-38] g.events line.vertical,\n" +
                "      [_nghost-nbo-38] g.edited-events line.vertical {\n" +
                "         stroke-width: 2\n" +
                "      }\n" +
                "      [_nghost-nbo-38] g.events line.fixed-marker,\n" +
                "      [_nghost-nbo-38] g.edited-events line.fixed-marker {\n" +
                "         stroke-width: 5;\n" +
                "         stroke: #4a88c3\n" +
                "      }\n" +
                "      [_nghost-nbo-38] g.events line.faded,\n" +
                "      [_nghost-nbo-38] g.edited-events line.faded {\n" +
                "         opacity: 0.30\n" +
                "      }\n" +
                "      [_nghost-nbo-38] g.events line.eld-driving,\n" +
                "      [_nghost-nbo-38] g.edited-events line.eld-driving {\n" +
                "         stroke: #64B01A\n" +
                "      }\n" +
                "      [_nghost-nbo-38] g.events rect.hit-area.highlighted,\n" +
                "      [_nghost-nbo-38] g.edited-events rect.hit-area.highlighted {\n" +
                "         fill: rgba(74, 136, 195, 0.1)\n" +
                "      }\n" +
                "      [_nghost-nbo-38] g.events rect.overlay,\n" +
                "      [_nghost-nbo-38] g.edited-events rect.overlay {\n" +
                "         fill: rgba(74, 136, 195, 0.1)\n" +
                "      }\n" +
                "      [_nghost-nbo-38] g.edited-events g.control,\n" +
                "      [_nghost-nbo-38] g.edited-remark g.control {\n" +
                "         cursor: ew-resize\n" +
                "      }\n" +
                "      [_nghost-nbo-38] g.edited-events g.control line.bar,\n" +
                "      [_nghost-nbo-38] g.edited-remark g.control line.bar {\n" +
                "         stroke: #4a88c3;\n" +
                "         stroke-width: 5\n" +
                "      }\n" +
                "      [_nghost-nbo-38] g.edited-events g.control rect.grip-padding,\n" +
                "      [_nghost-nbo-38] g.edited-remark g.control rect.grip-padding {\n" +
                "         stroke-width: 0;\n" +
                "         fill: transparent\n" +
                "      }\n" +
                "      [_nghost-nbo-38] g.edited-events g.control polygon.handle,\n" +
                "      [_nghost-nbo-38] g.edited-remark g.control polygon.handle {\n" +
                "         stroke-width: 0;\n" +
                "         fill: #4a88c3\n" +
                "      }\n" +
                "      [_nghost-nbo-38] g.edited-events g.control g.time rect,\n" +
                "      [_nghost-nbo-38] g.edited-remark g.control g.time rect {\n" +
                "         stroke-width: 0;\n" +
                "         fill: #4a88c3\n" +
                "      }\n" +
                "      [_nghost-nbo-38] g.edited-events g.control g.time text,\n" +
                "      [_nghost-nbo-38] g.edited-remark g.control g.time text {\n" +
                "         stroke-width: 0;\n" +
                "         fill: white;\n" +
                "         font-size: 18px\n" +
                "      }\n" +
                "      [_nghost-nbo-38] g.edited-events g.control.invalid line.bar,\n" +
                "      [_nghost-nbo-38] g.edited-remark g.control.invalid line.bar {\n" +
                "         stroke: #ea4a4a\n" +
                "      }\n" +
                "      [_nghost-nbo-38] g.edited-events g.control.invalid polygon.handle,\n" +
                "      [_nghost-nbo-38] g.edited-remark g.control.invalid polygon.handle {\n" +
                "         fill: #ea4a4a\n" +
                "      }\n" +
                "      [_nghost-nbo-38] g.edited-events g.control.invalid g.time rect,\n" +
                "      [_nghost-nbo-38] g.edited-remark g.control.invalid g.time rect {\n" +
                "         fill: #ea4a4a\n" +
                "      }\n" +
                "      [_nghost-nbo-38] g.remarks line {\n" +
                "         stroke: #606060;\n" +
                "         stroke-width: 5px\n" +
                "      }\n" +
                "      [_nghost-nbo-38] g.remarks line.highlighted {\n" +
                "         stroke: #4a88c3\n" +
                "      }\n" +
                "      [_nghost-nbo-38] g.remarks rect.hit-area {\n" +
                "         stroke-width: 0;\n" +
                "         fill: transparent\n" +
                "      }\n" +
                "      [_nghost-nbo-38] g.resets g.reset {\n" +
                "         cursor: pointer\n" +
                "      }\n" +
                "      [_nghost-nbo-38] g.resets g.reset line {\n" +
                "         stroke: #64B01A;\n" +
                "         stroke-width: 5px\n" +
                "      }\n" +
                "      [_nghost-nbo-38] g.resets g.reset circle {\n" +
                "         fill: #64B01A\n" +
                "      }\n" +
                "      [_nghost-nbo-38] g.resets g.reset text {\n" +
                "         fill: white;\n" +
                "         font-size: 18px\n" +
                "      }\n" +
                "      [_nghost-nbo-38] g.resets g.reset.highlighted line {\n" +
                "         stroke: #4a88c3\n" +
                "      }\n" +
                "      [_nghost-nbo-38] g.resets g.reset.highlighted circle {\n" +
                "         fill: #4a88c3\n" +
                "      }\n" +
                "      [_nghost-nbo-38] g.violations line {\n" +
                "         stroke: #ea4a4a;\n" +
                "         stroke-width: 10\n" +
                "      }\n" +
                "      [_nghost-nbo-38] g.violations rect.hit-area.highlighted,\n" +
                "      [_nghost-nbo-38] g.violations rect.hit-area-whole-day.highlighted {\n" +
                "         fill: rgba(234, 74, 74, 0.1)\n" +
                "      }\n" +
                "      [_nghost-nbo-38] g.violations rect.hit-area-whole-day {\n" +
                "         visibility: hidden\n" +
                "      }\n" +
                "      [_nghost-nbo-38] g.violations rect.hit-area-whole-day.highlighted {\n" +
                "         visibility: visible\n" +
                "      }\n" +
                "      [_nghost-nbo-38] rect.hit-area,\n" +
                "      [_nghost-nbo-38] rect.hit-area-whole-day {\n" +
                "         stroke-width: 0;\n" +
                "         fill: transparent;\n" +
                "         cursor: pointer;\n" +
                "         -webkit-transition: fill 300ms ease;\n" +
                "         transition: fill 300ms ease\n" +
                "      }\n" +
                "      [_nghost-nbo-38] g.selected-event-overlay rect {\n" +
                "         fill: rgba(74, 136, 195, 0.1)\n" +
                "      }\n" +
                "      [_nghost-nbo-38] g.selected-event-overlay line {\n" +
                "         stroke-width: 5;\n" +
                "         stroke: #4a88c3\n" +
                "      }\n" +
                "      [_nghost-nbo-38] g.dst-overlay rect {\n" +
                "         fill: white\n" +
                "      }\n" +
                "      [_nghost-nbo-38] g.dst-overlay text {\n" +
                "         font-size: 20px;\n" +
                "         stroke-width: 1;\n" +
                "         stroke: #788c99;\n" +
                "         fill: #788c99\n" +
                "      }\n" +
                "      body {\n" +
                "         color: #000;\n" +
                "         font-family: \"Open Sans\",sans-serif;\n" +
                "         font-size: 14px;\n" +
                "      }\n" +
                "      .h1, .h2, .h3, .h4, .h5, .h6, h1, h2, h3, h4, h5, h6 {\n" +
                "         color: #666f7b;\n" +
                "         font-family: \"Nunito Sans\",sans-serif;\n" +
                "         font-weight: 700;\n" +
                "         margin: 10px 0;\n" +
                "      }\n" +
                "      code, kbd, pre, samp {\n" +
                "         font-family: Menlo,Monaco,Consolas,\"Courier New\",monospace;\n" +
                "      }\n" +
                "      p {\n" +
                "         line-height: 1.6;\n" +
                "      }\n" +
                "      p {\n" +
                "         margin: 0 0 10px;\n" +
                "      }\n" +
                "      .pd-top-20 {\n" +
                "         padding-top: 20px;\n" +
                "      }\n" +
                "      .pd-top-40 {\n" +
                "         padding-top: 40px;\n" +
                "      }\n" +
                "      .pd-bottom-30 {\n" +
                "         padding-bottom: 30px;\n" +
                "      }\n" +
                "      .pull-left {\n" +
                "         float: left;\n" +
                "      }\n" +
                "      .pull-right {\n" +
                "         float: right;\n" +
                "      }\n" +
                "      .width-25 {\n" +
                "         width: 24%;\n" +
                "\n" +
                "      }\n" +
                "      .width-75 {\n" +
                "         width: 75%;\n" +
                "         margin-right: 1%;\n" +
                "      }\n" +
                "      b, strong {\n" +
                "         font-family: \"Nunito Sans\",sans-serif;\n" +
                "      }\n" +
                "      address {\n" +
                "         font-style: normal;\n" +
                "         line-height: 1.42857;\n" +
                "         margin-bottom: 20px;\n" +
                "      }\n" +
                "      .table {\n" +
                "         margin-bottom: 20px;\n" +
                "         max-width: 100%;\n" +
                "         width: 100%;\n" +
                "      }\n" +
                "      table {\n" +
                "         border-collapse: collapse;\n" +
                "         border-spacing: 0;\n" +
                "      }\n" +
                "      .table-colored-bordered.table-bordered-custom {\n" +
                "         border: 2px solid #000;\n" +
                "      }\n" +
                "      .table-colored-bordered.table-bordered-custom thead th {\n" +
                "         background-color: #000;\n" +
                "      }\n" +
                "      .table > tbody > tr > td, .table > tbody > tr > th, .table > tfoot > tr > td, .table > tfoot > tr > th, .table > thead > tr > td, .table > thead > tr > th {\n" +
                "         padding: 12px 10px;\n" +
                "      }\n" +
                "      .table-colored-bordered thead th {\n" +
                "         border-bottom: 0 none;\n" +
                "         color: #ffffff;\n" +
                "      }\n" +
                "      th {\n" +
                "         text-align: left;\n" +
                "      }\n" +
                "      .table-bordered > tbody > tr > td, .table-bordered > tbody > tr > th, .table-bordered > tfoot > tr > td, .table-bordered > tfoot > tr > th, .table-bordered > thead > tr > td, .table-bordered > thead > tr > th {\n" +
                "         border: 1.5px solid #ddd;\n" +
                "      }\n" +
                "   </style>\n" +
                "\n" +
                "<div _ngcontent-nbo-37=\"\" class=\"graph-container clearfix\">\n" +
                "         <log-graph _ngcontent-nbo-37=\"\" _nghost-nbo-38=\"\">\n" +
                "            <svg _ngcontent-nbo-38=\"\" preserveAspectRatio=\"xMinYMin\" viewBox=\"0 0 1570 245\">\n" +
                "               <defs _ngcontent-nbo-38=\"\">\n" +
                "                  <path _ngcontent-nbo-38=\"\" d=\"M7,13h4V9H7v4Zm8-4v4h4V9H15ZM7,21h4V17H7v4Zm8,0h4V17H15v4Z\" fill=\"#ffffff\" fill-rule=\"evenodd\" id=\"handle-grip-icon\" opacity=\"0.4\" transform=\"translate(-13 -12)\"></path>\n" +
                "                  <clipPath id=\"gridClipPath\">\n" +
                "                     <rect x=\"0\" y=\"0\" width=\"1440\" height=\"200\" rx=\"8\" ry=\"8\"></rect>\n" +
                "                  </clipPath>\n" +
                "               </defs>\n" +
                "               <g class=\"grid\" transform=\"translate(50, 40)\">\n" +
                "                  <rect class=\"border\" x=\"0\" y=\"0\" width=\"1440\" height=\"200\" rx=\"8\" ry=\"8\"></rect>\n" +
                "                  <g class=\"column\" transform=\"translate(0, 0)\">\n" +
                "                     <line x1=\"0\" x2=\"0\" y1=\"0\" y2=\"200\" style=\"display: none;\"></line>\n" +
                "                     <g class=\"cell top\" transform=\"translate(0, 0)\">\n" +
                "                        <line x1=\"15\" x2=\"15\" y1=\"0\" y2=\"17.5\"></line>\n" +
                "                        <line x1=\"30\" x2=\"30\" y1=\"0\" y2=\"35\"></line>\n" +
                "                        <line x1=\"45\" x2=\"45\" y1=\"0\" y2=\"17.5\"></line>\n" +
                "                     </g>\n" +
                "                     <g class=\"cell top\" transform=\"translate(0, 50)\">\n" +
                "                        <line x1=\"15\" x2=\"15\" y1=\"0\" y2=\"17.5\"></line>\n" +
                "                        <line x1=\"30\" x2=\"30\" y1=\"0\" y2=\"35\"></line>\n" +
                "                        <line x1=\"45\" x2=\"45\" y1=\"0\" y2=\"17.5\"></line>\n" +
                "                     </g>\n" +
                "                     <g class=\"cell bottom\" transform=\"translate(0, 100)\">\n" +
                "                        <line x1=\"15\" x2=\"15\" y1=\"50\" y2=\"32.5\"></line>\n" +
                "                        <line x1=\"30\" x2=\"30\" y1=\"50\" y2=\"15\"></line>\n" +
                "                        <line x1=\"45\" x2=\"45\" y1=\"50\" y2=\"32.5\"></line>\n" +
                "                     </g>\n" +
                "                     <g class=\"cell bottom\" transform=\"translate(0, 150)\">\n" +
                "                        <line x1=\"15\" x2=\"15\" y1=\"50\" y2=\"32.5\"></line>\n" +
                "                        <line x1=\"30\" x2=\"30\" y1=\"50\" y2=\"15\"></line>\n" +
                "                        <line x1=\"45\" x2=\"45\" y1=\"50\" y2=\"32.5\"></line>\n" +
                "                     </g>\n" +
                "                  </g>\n" +
                "                  <g class=\"column\" transform=\"translate(60, 0)\">\n" +
                "                     <line x1=\"0\" x2=\"0\" y1=\"0\" y2=\"200\"></line>\n" +
                "                     <g class=\"cell top\" transform=\"translate(0, 0)\">\n" +
                "                        <line x1=\"15\" x2=\"15\" y1=\"0\" y2=\"17.5\"></line>\n" +
                "                        <line x1=\"30\" x2=\"30\" y1=\"0\" y2=\"35\"></line>\n" +
                "                        <line x1=\"45\" x2=\"45\" y1=\"0\" y2=\"17.5\"></line>\n" +
                "                     </g>\n" +
                "                     <g class=\"cell top\" transform=\"translate(0, 50)\">\n" +
                "                        <line x1=\"15\" x2=\"15\" y1=\"0\" y2=\"17.5\"></line>\n" +
                "                        <line x1=\"30\" x2=\"30\" y1=\"0\" y2=\"35\"></line>\n" +
                "                        <line x1=\"45\" x2=\"45\" y1=\"0\" y2=\"17.5\"></line>\n" +
                "                     </g>\n" +
                "                     <g class=\"cell bottom\" transform=\"translate(0, 100)\">\n" +
                "                        <line x1=\"15\" x2=\"15\" y1=\"50\" y2=\"32.5\"></line>\n" +
                "                        <line x1=\"30\" x2=\"30\" y1=\"50\" y2=\"15\"></line>\n" +
                "                        <line x1=\"45\" x2=\"45\" y1=\"50\" y2=\"32.5\"></line>\n" +
                "                     </g>\n" +
                "                     <g class=\"cell bottom\" transform=\"translate(0, 150)\">\n" +
                "                        <line x1=\"15\" x2=\"15\" y1=\"50\" y2=\"32.5\"></line>\n" +
                "                        <line x1=\"30\" x2=\"30\" y1=\"50\" y2=\"15\"></line>\n" +
                "                        <line x1=\"45\" x2=\"45\" y1=\"50\" y2=\"32.5\"></line>\n" +
                "                     </g>\n" +
                "                  </g>\n" +
                "                  <g class=\"column\" transform=\"translate(120, 0)\">\n" +
                "                     <line x1=\"0\" x2=\"0\" y1=\"0\" y2=\"200\"></line>\n" +
                "                     <g class=\"cell top\" transform=\"translate(0, 0)\">\n" +
                "                        <line x1=\"15\" x2=\"15\" y1=\"0\" y2=\"17.5\"></line>\n" +
                "                        <line x1=\"30\" x2=\"30\" y1=\"0\" y2=\"35\"></line>\n" +
                "                        <line x1=\"45\" x2=\"45\" y1=\"0\" y2=\"17.5\"></line>\n" +
                "                     </g>\n" +
                "                     <g class=\"cell top\" transform=\"translate(0, 50)\">\n" +
                "                        <line x1=\"15\" x2=\"15\" y1=\"0\" y2=\"17.5\"></line>\n" +
                "                        <line x1=\"30\" x2=\"30\" y1=\"0\" y2=\"35\"></line>\n" +
                "                        <line x1=\"45\" x2=\"45\" y1=\"0\" y2=\"17.5\"></line>\n" +
                "                     </g>\n" +
                "                     <g class=\"cell bottom\" transform=\"translate(0, 100)\">\n" +
                "                        <line x1=\"15\" x2=\"15\" y1=\"50\" y2=\"32.5\"></line>\n" +
                "                        <line x1=\"30\" x2=\"30\" y1=\"50\" y2=\"15\"></line>\n" +
                "                        <line x1=\"45\" x2=\"45\" y1=\"50\" y2=\"32.5\"></line>\n" +
                "                     </g>\n" +
                "                     <g class=\"cell bottom\" transform=\"translate(0, 150)\">\n" +
                "                        <line x1=\"15\" x2=\"15\" y1=\"50\" y2=\"32.5\"></line>\n" +
                "                        <line x1=\"30\" x2=\"30\" y1=\"50\" y2=\"15\"></line>\n" +
                "                        <line x1=\"45\" x2=\"45\" y1=\"50\" y2=\"32.5\"></line>\n" +
                "                     </g>\n" +
                "                  </g>\n" +
                "                  <g class=\"column\" transform=\"translate(180, 0)\">\n" +
                "                     <line x1=\"0\" x2=\"0\" y1=\"0\" y2=\"200\"></line>\n" +
                "                     <g class=\"cell top\" transform=\"translate(0, 0)\">\n" +
                "                        <line x1=\"15\" x2=\"15\" y1=\"0\" y2=\"17.5\"></line>\n" +
                "                        <line x1=\"30\" x2=\"30\" y1=\"0\" y2=\"35\"></line>\n" +
                "                        <line x1=\"45\" x2=\"45\" y1=\"0\" y2=\"17.5\"></line>\n" +
                "                     </g>\n" +
                "                     <g class=\"cell top\" transform=\"translate(0, 50)\">\n" +
                "                        <line x1=\"15\" x2=\"15\" y1=\"0\" y2=\"17.5\"></line>\n" +
                "                        <line x1=\"30\" x2=\"30\" y1=\"0\" y2=\"35\"></line>\n" +
                "                        <line x1=\"45\" x2=\"45\" y1=\"0\" y2=\"17.5\"></line>\n" +
                "                     </g>\n" +
                "                     <g class=\"cell bottom\" transform=\"translate(0, 100)\">\n" +
                "                        <line x1=\"15\" x2=\"15\" y1=\"50\" y2=\"32.5\"></line>\n" +
                "                        <line x1=\"30\" x2=\"30\" y1=\"50\" y2=\"15\"></line>\n" +
                "                        <line x1=\"45\" x2=\"45\" y1=\"50\" y2=\"32.5\"></line>\n" +
                "                     </g>\n" +
                "                     <g class=\"cell bottom\" transform=\"translate(0, 150)\">\n" +
                "                        <line x1=\"15\" x2=\"15\" y1=\"50\" y2=\"32.5\"></line>\n" +
                "                        <line x1=\"30\" x2=\"30\" y1=\"50\" y2=\"15\"></line>\n" +
                "                        <line x1=\"45\" x2=\"45\" y1=\"50\" y2=\"32.5\"></line>\n" +
                "                     </g>\n" +
                "                  </g>\n" +
                "                  <g class=\"column\" transform=\"translate(240, 0)\">\n" +
                "                     <line x1=\"0\" x2=\"0\" y1=\"0\" y2=\"200\"></line>\n" +
                "                     <g class=\"cell top\" transform=\"translate(0, 0)\">\n" +
                "                        <line x1=\"15\" x2=\"15\" y1=\"0\" y2=\"17.5\"></line>\n" +
                "                        <line x1=\"30\" x2=\"30\" y1=\"0\" y2=\"35\"></line>\n" +
                "                        <line x1=\"45\" x2=\"45\" y1=\"0\" y2=\"17.5\"></line>\n" +
                "                     </g>\n" +
                "                     <g class=\"cell top\" transform=\"translate(0, 50)\">\n" +
                "                        <line x1=\"15\" x2=\"15\" y1=\"0\" y2=\"17.5\"></line>\n" +
                "                        <line x1=\"30\" x2=\"30\" y1=\"0\" y2=\"35\"></line>\n" +
                "                        <line x1=\"45\" x2=\"45\" y1=\"0\" y2=\"17.5\"></line>\n" +
                "                     </g>\n" +
                "                     <g class=\"cell bottom\" transform=\"translate(0, 100)\">\n" +
                "                        <line x1=\"15\" x2=\"15\" y1=\"50\" y2=\"32.5\"></line>\n" +
                "                        <line x1=\"30\" x2=\"30\" y1=\"50\" y2=\"15\"></line>\n" +
                "                        <line x1=\"45\" x2=\"45\" y1=\"50\" y2=\"32.5\"></line>\n" +
                "                     </g>\n" +
                "                     <g class=\"cell bottom\" transform=\"translate(0, 150)\">\n" +
                "                        <line x1=\"15\" x2=\"15\" y1=\"50\" y2=\"32.5\"></line>\n" +
                "                        <line x1=\"30\" x2=\"30\" y1=\"50\" y2=\"15\"></line>\n" +
                "                        <line x1=\"45\" x2=\"45\" y1=\"50\" y2=\"32.5\"></line>\n" +
                "                     </g>\n" +
                "                  </g>\n" +
                "                  <g class=\"column\" transform=\"translate(300, 0)\">\n" +
                "                     <line x1=\"0\" x2=\"0\" y1=\"0\" y2=\"200\"></line>\n" +
                "                     <g class=\"cell top\" transform=\"translate(0, 0)\">\n" +
                "                        <line x1=\"15\" x2=\"15\" y1=\"0\" y2=\"17.5\"></line>\n" +
                "                        <line x1=\"30\" x2=\"30\" y1=\"0\" y2=\"35\"></line>\n" +
                "                        <line x1=\"45\" x2=\"45\" y1=\"0\" y2=\"17.5\"></line>\n" +
                "                     </g>\n" +
                "                     <g class=\"cell top\" transform=\"translate(0, 50)\">\n" +
                "                        <line x1=\"15\" x2=\"15\" y1=\"0\" y2=\"17.5\"></line>\n" +
                "                        <line x1=\"30\" x2=\"30\" y1=\"0\" y2=\"35\"></line>\n" +
                "                        <line x1=\"45\" x2=\"45\" y1=\"0\" y2=\"17.5\"></line>\n" +
                "                     </g>\n" +
                "                     <g class=\"cell bottom\" transform=\"translate(0, 100)\">\n" +
                "                        <line x1=\"15\" x2=\"15\" y1=\"50\" y2=\"32.5\"></line>\n" +
                "                        <line x1=\"30\" x2=\"30\" y1=\"50\" y2=\"15\"></line>\n" +
                "                        <line x1=\"45\" x2=\"45\" y1=\"50\" y2=\"32.5\"></line>\n" +
                "                     </g>\n" +
                "                     <g class=\"cell bottom\" transform=\"translate(0, 150)\">\n" +
                "                        <line x1=\"15\" x2=\"15\" y1=\"50\" y2=\"32.5\"></line>\n" +
                "                        <line x1=\"30\" x2=\"30\" y1=\"50\" y2=\"15\"></line>\n" +
                "                        <line x1=\"45\" x2=\"45\" y1=\"50\" y2=\"32.5\"></line>\n" +
                "                     </g>\n" +
                "                  </g>\n" +
                "                  <g class=\"column\" transform=\"translate(360, 0)\">\n" +
                "                     <line x1=\"0\" x2=\"0\" y1=\"0\" y2=\"200\"></line>\n" +
                "                     <g class=\"cell top\" transform=\"translate(0, 0)\">\n" +
                "                        <line x1=\"15\" x2=\"15\" y1=\"0\" y2=\"17.5\"></line>\n" +
                "                        <line x1=\"30\" x2=\"30\" y1=\"0\" y2=\"35\"></line>\n" +
                "                        <line x1=\"45\" x2=\"45\" y1=\"0\" y2=\"17.5\"></line>\n" +
                "                     </g>\n" +
                "                     <g class=\"cell top\" transform=\"translate(0, 50)\">\n" +
                "                        <line x1=\"15\" x2=\"15\" y1=\"0\" y2=\"17.5\"></line>\n" +
                "                        <line x1=\"30\" x2=\"30\" y1=\"0\" y2=\"35\"></line>\n" +
                "                        <line x1=\"45\" x2=\"45\" y1=\"0\" y2=\"17.5\"></line>\n" +
                "                     </g>\n" +
                "                     <g class=\"cell bottom\" transform=\"translate(0, 100)\">\n" +
                "                        <line x1=\"15\" x2=\"15\" y1=\"50\" y2=\"32.5\"></line>\n" +
                "                        <line x1=\"30\" x2=\"30\" y1=\"50\" y2=\"15\"></line>\n" +
                "                        <line x1=\"45\" x2=\"45\" y1=\"50\" y2=\"32.5\"></line>\n" +
                "                     </g>\n" +
                "                     <g class=\"cell bottom\" transform=\"translate(0, 150)\">\n" +
                "                        <line x1=\"15\" x2=\"15\" y1=\"50\" y2=\"32.5\"></line>\n" +
                "                        <line x1=\"30\" x2=\"30\" y1=\"50\" y2=\"15\"></line>\n" +
                "                        <line x1=\"45\" x2=\"45\" y1=\"50\" y2=\"32.5\"></line>\n" +
                "                     </g>\n" +
                "                  </g>\n" +
                "                  <g class=\"column\" transform=\"translate(420, 0)\">\n" +
                "                     <line x1=\"0\" x2=\"0\" y1=\"0\" y2=\"200\"></line>\n" +
                "                     <g class=\"cell top\" transform=\"translate(0, 0)\">\n" +
                "                        <line x1=\"15\" x2=\"15\" y1=\"0\" y2=\"17.5\"></line>\n" +
                "                        <line x1=\"30\" x2=\"30\" y1=\"0\" y2=\"35\"></line>\n" +
                "                        <line x1=\"45\" x2=\"45\" y1=\"0\" y2=\"17.5\"></line>\n" +
                "                     </g>\n" +
                "                     <g class=\"cell top\" transform=\"translate(0, 50)\">\n" +
                "                        <line x1=\"15\" x2=\"15\" y1=\"0\" y2=\"17.5\"></line>\n" +
                "                        <line x1=\"30\" x2=\"30\" y1=\"0\" y2=\"35\"></line>\n" +
                "                        <line x1=\"45\" x2=\"45\" y1=\"0\" y2=\"17.5\"></line>\n" +
                "                     </g>\n" +
                "                     <g class=\"cell bottom\" transform=\"translate(0, 100)\">\n" +
                "                        <line x1=\"15\" x2=\"15\" y1=\"50\" y2=\"32.5\"></line>\n" +
                "                        <line x1=\"30\" x2=\"30\" y1=\"50\" y2=\"15\"></line>\n" +
                "                        <line x1=\"45\" x2=\"45\" y1=\"50\" y2=\"32.5\"></line>\n" +
                "                     </g>\n" +
                "                     <g class=\"cell bottom\" transform=\"translate(0, 150)\">\n" +
                "                        <line x1=\"15\" x2=\"15\" y1=\"50\" y2=\"32.5\"></line>\n" +
                "                        <line x1=\"30\" x2=\"30\" y1=\"50\" y2=\"15\"></line>\n" +
                "                        <line x1=\"45\" x2=\"45\" y1=\"50\" y2=\"32.5\"></line>\n" +
                "                     </g>\n" +
                "                  </g>\n" +
                "                  <g class=\"column\" transform=\"translate(480, 0)\">\n" +
                "                     <line x1=\"0\" x2=\"0\" y1=\"0\" y2=\"200\"></line>\n" +
                "                     <g class=\"cell top\" transform=\"translate(0, 0)\">\n" +
                "                        <line x1=\"15\" x2=\"15\" y1=\"0\" y2=\"17.5\"></line>\n" +
                "                        <line x1=\"30\" x2=\"30\" y1=\"0\" y2=\"35\"></line>\n" +
                "                        <line x1=\"45\" x2=\"45\" y1=\"0\" y2=\"17.5\"></line>\n" +
                "                     </g>\n" +
                "                     <g class=\"cell top\" transform=\"translate(0, 50)\">\n" +
                "                        <line x1=\"15\" x2=\"15\" y1=\"0\" y2=\"17.5\"></line>\n" +
                "                        <line x1=\"30\" x2=\"30\" y1=\"0\" y2=\"35\"></line>\n" +
                "                        <line x1=\"45\" x2=\"45\" y1=\"0\" y2=\"17.5\"></line>\n" +
                "                     </g>\n" +
                "                     <g class=\"cell bottom\" transform=\"translate(0, 100)\">\n" +
                "                        <line x1=\"15\" x2=\"15\" y1=\"50\" y2=\"32.5\"></line>\n" +
                "                        <line x1=\"30\" x2=\"30\" y1=\"50\" y2=\"15\"></line>\n" +
                "                        <line x1=\"45\" x2=\"45\" y1=\"50\" y2=\"32.5\"></line>\n" +
                "                     </g>\n" +
                "                     <g class=\"cell bottom\" transform=\"translate(0, 150)\">\n" +
                "                        <line x1=\"15\" x2=\"15\" y1=\"50\" y2=\"32.5\"></line>\n" +
                "                        <line x1=\"30\" x2=\"30\" y1=\"50\" y2=\"15\"></line>\n" +
                "                        <line x1=\"45\" x2=\"45\" y1=\"50\" y2=\"32.5\"></line>\n" +
                "                     </g>\n" +
                "                  </g>\n" +
                "                  <g class=\"column\" transform=\"translate(540, 0)\">\n" +
                "                     <line x1=\"0\" x2=\"0\" y1=\"0\" y2=\"200\"></line>\n" +
                "                     <g class=\"cell top\" transform=\"translate(0, 0)\">\n" +
                "                        <line x1=\"15\" x2=\"15\" y1=\"0\" y2=\"17.5\"></line>\n" +
                "                        <line x1=\"30\" x2=\"30\" y1=\"0\" y2=\"35\"></line>\n" +
                "                        <line x1=\"45\" x2=\"45\" y1=\"0\" y2=\"17.5\"></line>\n" +
                "                     </g>\n" +
                "                     <g class=\"cell top\" transform=\"translate(0, 50)\">\n" +
                "                        <line x1=\"15\" x2=\"15\" y1=\"0\" y2=\"17.5\"></line>\n" +
                "                        <line x1=\"30\" x2=\"30\" y1=\"0\" y2=\"35\"></line>\n" +
                "                        <line x1=\"45\" x2=\"45\" y1=\"0\" y2=\"17.5\"></line>\n" +
                "                     </g>\n" +
                "                     <g class=\"cell bottom\" transform=\"translate(0, 100)\">\n" +
                "                        <line x1=\"15\" x2=\"15\" y1=\"50\" y2=\"32.5\"></line>\n" +
                "                        <line x1=\"30\" x2=\"30\" y1=\"50\" y2=\"15\"></line>\n" +
                "                        <line x1=\"45\" x2=\"45\" y1=\"50\" y2=\"32.5\"></line>\n" +
                "                     </g>\n" +
                "                     <g class=\"cell bottom\" transform=\"translate(0, 150)\">\n" +
                "                        <line x1=\"15\" x2=\"15\" y1=\"50\" y2=\"32.5\"></line>\n" +
                "                        <line x1=\"30\" x2=\"30\" y1=\"50\" y2=\"15\"></line>\n" +
                "                        <line x1=\"45\" x2=\"45\" y1=\"50\" y2=\"32.5\"></line>\n" +
                "                     </g>\n" +
                "                  </g>\n" +
                "                  <g class=\"column\" transform=\"translate(600, 0)\">\n" +
                "                     <line x1=\"0\" x2=\"0\" y1=\"0\" y2=\"200\"></line>\n" +
                "                     <g class=\"cell top\" transform=\"translate(0, 0)\">\n" +
                "                        <line x1=\"15\" x2=\"15\" y1=\"0\" y2=\"17.5\"></line>\n" +
                "                        <line x1=\"30\" x2=\"30\" y1=\"0\" y2=\"35\"></line>\n" +
                "                        <line x1=\"45\" x2=\"45\" y1=\"0\" y2=\"17.5\"></line>\n" +
                "                     </g>\n" +
                "                     <g class=\"cell top\" transform=\"translate(0, 50)\">\n" +
                "                        <line x1=\"15\" x2=\"15\" y1=\"0\" y2=\"17.5\"></line>\n" +
                "                        <line x1=\"30\" x2=\"30\" y1=\"0\" y2=\"35\"></line>\n" +
                "                        <line x1=\"45\" x2=\"45\" y1=\"0\" y2=\"17.5\"></line>\n" +
                "                     </g>\n" +
                "                     <g class=\"cell bottom\" transform=\"translate(0, 100)\">\n" +
                "                        <line x1=\"15\" x2=\"15\" y1=\"50\" y2=\"32.5\"></line>\n" +
                "                        <line x1=\"30\" x2=\"30\" y1=\"50\" y2=\"15\"></line>\n" +
                "                        <line x1=\"45\" x2=\"45\" y1=\"50\" y2=\"32.5\"></line>\n" +
                "                     </g>\n" +
                "                     <g class=\"cell bottom\" transform=\"translate(0, 150)\">\n" +
                "                        <line x1=\"15\" x2=\"15\" y1=\"50\" y2=\"32.5\"></line>\n" +
                "                        <line x1=\"30\" x2=\"30\" y1=\"50\" y2=\"15\"></line>\n" +
                "                        <line x1=\"45\" x2=\"45\" y1=\"50\" y2=\"32.5\"></line>\n" +
                "                     </g>\n" +
                "                  </g>\n" +
                "                  <g class=\"column\" transform=\"translate(660, 0)\">\n" +
                "                     <line x1=\"0\" x2=\"0\" y1=\"0\" y2=\"200\"></line>\n" +
                "                     <g class=\"cell top\" transform=\"translate(0, 0)\">\n" +
                "                        <line x1=\"15\" x2=\"15\" y1=\"0\" y2=\"17.5\"></line>\n" +
                "                        <line x1=\"30\" x2=\"30\" y1=\"0\" y2=\"35\"></line>\n" +
                "                        <line x1=\"45\" x2=\"45\" y1=\"0\" y2=\"17.5\"></line>\n" +
                "                     </g>\n" +
                "                     <g class=\"cell top\" transform=\"translate(0, 50)\">\n" +
                "                        <line x1=\"15\" x2=\"15\" y1=\"0\" y2=\"17.5\"></line>\n" +
                "                        <line x1=\"30\" x2=\"30\" y1=\"0\" y2=\"35\"></line>\n" +
                "                        <line x1=\"45\" x2=\"45\" y1=\"0\" y2=\"17.5\"></line>\n" +
                "                     </g>\n" +
                "                     <g class=\"cell bottom\" transform=\"translate(0, 100)\">\n" +
                "                        <line x1=\"15\" x2=\"15\" y1=\"50\" y2=\"32.5\"></line>\n" +
                "                        <line x1=\"30\" x2=\"30\" y1=\"50\" y2=\"15\"></line>\n" +
                "                        <line x1=\"45\" x2=\"45\" y1=\"50\" y2=\"32.5\"></line>\n" +
                "                     </g>\n" +
                "                     <g class=\"cell bottom\" transform=\"translate(0, 150)\">\n" +
                "                        <line x1=\"15\" x2=\"15\" y1=\"50\" y2=\"32.5\"></line>\n" +
                "                        <line x1=\"30\" x2=\"30\" y1=\"50\" y2=\"15\"></line>\n" +
                "                        <line x1=\"45\" x2=\"45\" y1=\"50\" y2=\"32.5\"></line>\n" +
                "                     </g>\n" +
                "                  </g>\n" +
                "                  <g class=\"column\" transform=\"translate(720, 0)\">\n" +
                "                     <line x1=\"0\" x2=\"0\" y1=\"0\" y2=\"200\"></line>\n" +
                "                     <g class=\"cell top\" transform=\"translate(0, 0)\">\n" +
                "                        <line x1=\"15\" x2=\"15\" y1=\"0\" y2=\"17.5\"></line>\n" +
                "                        <line x1=\"30\" x2=\"30\" y1=\"0\" y2=\"35\"></line>\n" +
                "                        <line x1=\"45\" x2=\"45\" y1=\"0\" y2=\"17.5\"></line>\n" +
                "                     </g>\n" +
                "                     <g class=\"cell top\" transform=\"translate(0, 50)\">\n" +
                "                        <line x1=\"15\" x2=\"15\" y1=\"0\" y2=\"17.5\"></line>\n" +
                "                        <line x1=\"30\" x2=\"30\" y1=\"0\" y2=\"35\"></line>\n" +
                "                        <line x1=\"45\" x2=\"45\" y1=\"0\" y2=\"17.5\"></line>\n" +
                "                     </g>\n" +
                "                     <g class=\"cell bottom\" transform=\"translate(0, 100)\">\n" +
                "                        <line x1=\"15\" x2=\"15\" y1=\"50\" y2=\"32.5\"></line>\n" +
                "                        <line x1=\"30\" x2=\"30\" y1=\"50\" y2=\"15\"></line>\n" +
                "                        <line x1=\"45\" x2=\"45\" y1=\"50\" y2=\"32.5\"></line>\n" +
                "                     </g>\n" +
                "                     <g class=\"cell bottom\" transform=\"translate(0, 150)\">\n" +
                "                        <line x1=\"15\" x2=\"15\" y1=\"50\" y2=\"32.5\"></line>\n" +
                "                        <line x1=\"30\" x2=\"30\" y1=\"50\" y2=\"15\"></line>\n" +
                "                        <line x1=\"45\" x2=\"45\" y1=\"50\" y2=\"32.5\"></line>\n" +
                "                     </g>\n" +
                "                  </g>\n" +
                "                  <g class=\"column\" transform=\"translate(780, 0)\">\n" +
                "                     <line x1=\"0\" x2=\"0\" y1=\"0\" y2=\"200\"></line>\n" +
                "                     <g class=\"cell top\" transform=\"translate(0, 0)\">\n" +
                "                        <line x1=\"15\" x2=\"15\" y1=\"0\" y2=\"17.5\"></line>\n" +
                "                        <line x1=\"30\" x2=\"30\" y1=\"0\" y2=\"35\"></line>\n" +
                "                        <line x1=\"45\" x2=\"45\" y1=\"0\" y2=\"17.5\"></line>\n" +
                "                     </g>\n" +
                "                     <g class=\"cell top\" transform=\"translate(0, 50)\">\n" +
                "                        <line x1=\"15\" x2=\"15\" y1=\"0\" y2=\"17.5\"></line>\n" +
                "                        <line x1=\"30\" x2=\"30\" y1=\"0\" y2=\"35\"></line>\n" +
                "                        <line x1=\"45\" x2=\"45\" y1=\"0\" y2=\"17.5\"></line>\n" +
                "                     </g>\n" +
                "                     <g class=\"cell bottom\" transform=\"translate(0, 100)\">\n" +
                "                        <line x1=\"15\" x2=\"15\" y1=\"50\" y2=\"32.5\"></line>\n" +
                "                        <line x1=\"30\" x2=\"30\" y1=\"50\" y2=\"15\"></line>\n" +
                "                        <line x1=\"45\" x2=\"45\" y1=\"50\" y2=\"32.5\"></line>\n" +
                "                     </g>\n" +
                "                     <g class=\"cell bottom\" transform=\"translate(0, 150)\">\n" +
                "                        <line x1=\"15\" x2=\"15\" y1=\"50\" y2=\"32.5\"></line>\n" +
                "                        <line x1=\"30\" x2=\"30\" y1=\"50\" y2=\"15\"></line>\n" +
                "                        <line x1=\"45\" x2=\"45\" y1=\"50\" y2=\"32.5\"></line>\n" +
                "                     </g>\n" +
                "                  </g>\n" +
                "                  <g class=\"column\" transform=\"translate(840, 0)\">\n" +
                "                     <line x1=\"0\" x2=\"0\" y1=\"0\" y2=\"200\"></line>\n" +
                "                     <g class=\"cell top\" transform=\"translate(0, 0)\">\n" +
                "                        <line x1=\"15\" x2=\"15\" y1=\"0\" y2=\"17.5\"></line>\n" +
                "                        <line x1=\"30\" x2=\"30\" y1=\"0\" y2=\"35\"></line>\n" +
                "                        <line x1=\"45\" x2=\"45\" y1=\"0\" y2=\"17.5\"></line>\n" +
                "                     </g>\n" +
                "                     <g class=\"cell top\" transform=\"translate(0, 50)\">\n" +
                "                        <line x1=\"15\" x2=\"15\" y1=\"0\" y2=\"17.5\"></line>\n" +
                "                        <line x1=\"30\" x2=\"30\" y1=\"0\" y2=\"35\"></line>\n" +
                "                        <line x1=\"45\" x2=\"45\" y1=\"0\" y2=\"17.5\"></line>\n" +
                "                     </g>\n" +
                "                     <g class=\"cell bottom\" transform=\"translate(0, 100)\">\n" +
                "                        <line x1=\"15\" x2=\"15\" y1=\"50\" y2=\"32.5\"></line>\n" +
                "                        <line x1=\"30\" x2=\"30\" y1=\"50\" y2=\"15\"></line>\n" +
                "                        <line x1=\"45\" x2=\"45\" y1=\"50\" y2=\"32.5\"></line>\n" +
                "                     </g>\n" +
                "                     <g class=\"cell bottom\" transform=\"translate(0, 150)\">\n" +
                "                        <line x1=\"15\" x2=\"15\" y1=\"50\" y2=\"32.5\"></line>\n" +
                "                        <line x1=\"30\" x2=\"30\" y1=\"50\" y2=\"15\"></line>\n" +
                "                        <line x1=\"45\" x2=\"45\" y1=\"50\" y2=\"32.5\"></line>\n" +
                "                     </g>\n" +
                "                  </g>\n" +
                "                  <g class=\"column\" transform=\"translate(900, 0)\">\n" +
                "                     <line x1=\"0\" x2=\"0\" y1=\"0\" y2=\"200\"></line>\n" +
                "                     <g class=\"cell top\" transform=\"translate(0, 0)\">\n" +
                "                        <line x1=\"15\" x2=\"15\" y1=\"0\" y2=\"17.5\"></line>\n" +
                "                        <line x1=\"30\" x2=\"30\" y1=\"0\" y2=\"35\"></line>\n" +
                "                        <line x1=\"45\" x2=\"45\" y1=\"0\" y2=\"17.5\"></line>\n" +
                "                     </g>\n" +
                "                     <g class=\"cell top\" transform=\"translate(0, 50)\">\n" +
                "                        <line x1=\"15\" x2=\"15\" y1=\"0\" y2=\"17.5\"></line>\n" +
                "                        <line x1=\"30\" x2=\"30\" y1=\"0\" y2=\"35\"></line>\n" +
                "                        <line x1=\"45\" x2=\"45\" y1=\"0\" y2=\"17.5\"></line>\n" +
                "                     </g>\n" +
                "                     <g class=\"cell bottom\" transform=\"translate(0, 100)\">\n" +
                "                        <line x1=\"15\" x2=\"15\" y1=\"50\" y2=\"32.5\"></line>\n" +
                "                        <line x1=\"30\" x2=\"30\" y1=\"50\" y2=\"15\"></line>\n" +
                "                        <line x1=\"45\" x2=\"45\" y1=\"50\" y2=\"32.5\"></line>\n" +
                "                     </g>\n" +
                "                     <g class=\"cell bottom\" transform=\"translate(0, 150)\">\n" +
                "                        <line x1=\"15\" x2=\"15\" y1=\"50\" y2=\"32.5\"></line>\n" +
                "                        <line x1=\"30\" x2=\"30\" y1=\"50\" y2=\"15\"></line>\n" +
                "                        <line x1=\"45\" x2=\"45\" y1=\"50\" y2=\"32.5\"></line>\n" +
                "                     </g>\n" +
                "                  </g>\n" +
                "                  <g class=\"column\" transform=\"translate(960, 0)\">\n" +
                "                     <line x1=\"0\" x2=\"0\" y1=\"0\" y2=\"200\"></line>\n" +
                "                     <g class=\"cell top\" transform=\"translate(0, 0)\">\n" +
                "                        <line x1=\"15\" x2=\"15\" y1=\"0\" y2=\"17.5\"></line>\n" +
                "                        <line x1=\"30\" x2=\"30\" y1=\"0\" y2=\"35\"></line>\n" +
                "                        <line x1=\"45\" x2=\"45\" y1=\"0\" y2=\"17.5\"></line>\n" +
                "                     </g>\n" +
                "                     <g class=\"cell top\" transform=\"translate(0, 50)\">\n" +
                "                        <line x1=\"15\" x2=\"15\" y1=\"0\" y2=\"17.5\"></line>\n" +
                "                        <line x1=\"30\" x2=\"30\" y1=\"0\" y2=\"35\"></line>\n" +
                "                        <line x1=\"45\" x2=\"45\" y1=\"0\" y2=\"17.5\"></line>\n" +
                "                     </g>\n" +
                "                     <g class=\"cell bottom\" transform=\"translate(0, 100)\">\n" +
                "                        <line x1=\"15\" x2=\"15\" y1=\"50\" y2=\"32.5\"></line>\n" +
                "                        <line x1=\"30\" x2=\"30\" y1=\"50\" y2=\"15\"></line>\n" +
                "                        <line x1=\"45\" x2=\"45\" y1=\"50\" y2=\"32.5\"></line>\n" +
                "                     </g>\n" +
                "                     <g class=\"cell bottom\" transform=\"translate(0, 150)\">\n" +
                "                        <line x1=\"15\" x2=\"15\" y1=\"50\" y2=\"32.5\"></line>\n" +
                "                        <line x1=\"30\" x2=\"30\" y1=\"50\" y2=\"15\"></line>\n" +
                "                        <line x1=\"45\" x2=\"45\" y1=\"50\" y2=\"32.5\"></line>\n" +
                "                     </g>\n" +
                "                  </g>\n" +
                "                  <g class=\"column\" transform=\"translate(1020, 0)\">\n" +
                "                     <line x1=\"0\" x2=\"0\" y1=\"0\" y2=\"200\"></line>\n" +
                "                     <g class=\"cell top\" transform=\"translate(0, 0)\">\n" +
                "                        <line x1=\"15\" x2=\"15\" y1=\"0\" y2=\"17.5\"></line>\n" +
                "                        <line x1=\"30\" x2=\"30\" y1=\"0\" y2=\"35\"></line>\n" +
                "                        <line x1=\"45\" x2=\"45\" y1=\"0\" y2=\"17.5\"></line>\n" +
                "                     </g>\n" +
                "                     <g class=\"cell top\" transform=\"translate(0, 50)\">\n" +
                "                        <line x1=\"15\" x2=\"15\" y1=\"0\" y2=\"17.5\"></line>\n" +
                "                        <line x1=\"30\" x2=\"30\" y1=\"0\" y2=\"35\"></line>\n" +
                "                        <line x1=\"45\" x2=\"45\" y1=\"0\" y2=\"17.5\"></line>\n" +
                "                     </g>\n" +
                "                     <g class=\"cell bottom\" transform=\"translate(0, 100)\">\n" +
                "                        <line x1=\"15\" x2=\"15\" y1=\"50\" y2=\"32.5\"></line>\n" +
                "                        <line x1=\"30\" x2=\"30\" y1=\"50\" y2=\"15\"></line>\n" +
                "                        <line x1=\"45\" x2=\"45\" y1=\"50\" y2=\"32.5\"></line>\n" +
                "                     </g>\n" +
                "                     <g class=\"cell bottom\" transform=\"translate(0, 150)\">\n" +
                "                        <line x1=\"15\" x2=\"15\" y1=\"50\" y2=\"32.5\"></line>\n" +
                "                        <line x1=\"30\" x2=\"30\" y1=\"50\" y2=\"15\"></line>\n" +
                "                        <line x1=\"45\" x2=\"45\" y1=\"50\" y2=\"32.5\"></line>\n" +
                "                     </g>\n" +
                "                  </g>\n" +
                "                  <g class=\"column\" transform=\"translate(1080, 0)\">\n" +
                "                     <line x1=\"0\" x2=\"0\" y1=\"0\" y2=\"200\"></line>\n" +
                "                     <g class=\"cell top\" transform=\"translate(0, 0)\">\n" +
                "                        <line x1=\"15\" x2=\"15\" y1=\"0\" y2=\"17.5\"></line>\n" +
                "                        <line x1=\"30\" x2=\"30\" y1=\"0\" y2=\"35\"></line>\n" +
                "                        <line x1=\"45\" x2=\"45\" y1=\"0\" y2=\"17.5\"></line>\n" +
                "                     </g>\n" +
                "                     <g class=\"cell top\" transform=\"translate(0, 50)\">\n" +
                "                        <line x1=\"15\" x2=\"15\" y1=\"0\" y2=\"17.5\"></line>\n" +
                "                        <line x1=\"30\" x2=\"30\" y1=\"0\" y2=\"35\"></line>\n" +
                "                        <line x1=\"45\" x2=\"45\" y1=\"0\" y2=\"17.5\"></line>\n" +
                "                     </g>\n" +
                "                     <g class=\"cell bottom\" transform=\"translate(0, 100)\">\n" +
                "                        <line x1=\"15\" x2=\"15\" y1=\"50\" y2=\"32.5\"></line>\n" +
                "                        <line x1=\"30\" x2=\"30\" y1=\"50\" y2=\"15\"></line>\n" +
                "                        <line x1=\"45\" x2=\"45\" y1=\"50\" y2=\"32.5\"></line>\n" +
                "                     </g>\n" +
                "                     <g class=\"cell bottom\" transform=\"translate(0, 150)\">\n" +
                "                        <line x1=\"15\" x2=\"15\" y1=\"50\" y2=\"32.5\"></line>\n" +
                "                        <line x1=\"30\" x2=\"30\" y1=\"50\" y2=\"15\"></line>\n" +
                "                        <line x1=\"45\" x2=\"45\" y1=\"50\" y2=\"32.5\"></line>\n" +
                "                     </g>\n" +
                "                  </g>\n" +
                "                  <g class=\"column\" transform=\"translate(1140, 0)\">\n" +
                "                     <line x1=\"0\" x2=\"0\" y1=\"0\" y2=\"200\"></line>\n" +
                "                     <g class=\"cell top\" transform=\"translate(0, 0)\">\n" +
                "                        <line x1=\"15\" x2=\"15\" y1=\"0\" y2=\"17.5\"></line>\n" +
                "                        <line x1=\"30\" x2=\"30\" y1=\"0\" y2=\"35\"></line>\n" +
                "                        <line x1=\"45\" x2=\"45\" y1=\"0\" y2=\"17.5\"></line>\n" +
                "                     </g>\n" +
                "                     <g class=\"cell top\" transform=\"translate(0, 50)\">\n" +
                "                        <line x1=\"15\" x2=\"15\" y1=\"0\" y2=\"17.5\"></line>\n" +
                "                        <line x1=\"30\" x2=\"30\" y1=\"0\" y2=\"35\"></line>\n" +
                "                        <line x1=\"45\" x2=\"45\" y1=\"0\" y2=\"17.5\"></line>\n" +
                "                     </g>\n" +
                "                     <g class=\"cell bottom\" transform=\"translate(0, 100)\">\n" +
                "                        <line x1=\"15\" x2=\"15\" y1=\"50\" y2=\"32.5\"></line>\n" +
                "                        <line x1=\"30\" x2=\"30\" y1=\"50\" y2=\"15\"></line>\n" +
                "                        <line x1=\"45\" x2=\"45\" y1=\"50\" y2=\"32.5\"></line>\n" +
                "                     </g>\n" +
                "                     <g class=\"cell bottom\" transform=\"translate(0, 150)\">\n" +
                "                        <line x1=\"15\" x2=\"15\" y1=\"50\" y2=\"32.5\"></line>\n" +
                "                        <line x1=\"30\" x2=\"30\" y1=\"50\" y2=\"15\"></line>\n" +
                "                        <line x1=\"45\" x2=\"45\" y1=\"50\" y2=\"32.5\"></line>\n" +
                "                     </g>\n" +
                "                  </g>\n" +
                "                  <g class=\"column\" transform=\"translate(1200, 0)\">\n" +
                "                     <line x1=\"0\" x2=\"0\" y1=\"0\" y2=\"200\"></line>\n" +
                "                     <g class=\"cell top\" transform=\"translate(0, 0)\">\n" +
                "                        <line x1=\"15\" x2=\"15\" y1=\"0\" y2=\"17.5\"></line>\n" +
                "                        <line x1=\"30\" x2=\"30\" y1=\"0\" y2=\"35\"></line>\n" +
                "                        <line x1=\"45\" x2=\"45\" y1=\"0\" y2=\"17.5\"></line>\n" +
                "                     </g>\n" +
                "                     <g class=\"cell top\" transform=\"translate(0, 50)\">\n" +
                "                        <line x1=\"15\" x2=\"15\" y1=\"0\" y2=\"17.5\"></line>\n" +
                "                        <line x1=\"30\" x2=\"30\" y1=\"0\" y2=\"35\"></line>\n" +
                "                        <line x1=\"45\" x2=\"45\" y1=\"0\" y2=\"17.5\"></line>\n" +
                "                     </g>\n" +
                "                     <g class=\"cell bottom\" transform=\"translate(0, 100)\">\n" +
                "                        <line x1=\"15\" x2=\"15\" y1=\"50\" y2=\"32.5\"></line>\n" +
                "                        <line x1=\"30\" x2=\"30\" y1=\"50\" y2=\"15\"></line>\n" +
                "                        <line x1=\"45\" x2=\"45\" y1=\"50\" y2=\"32.5\"></line>\n" +
                "                     </g>\n" +
                "                     <g class=\"cell bottom\" transform=\"translate(0, 150)\">\n" +
                "                        <line x1=\"15\" x2=\"15\" y1=\"50\" y2=\"32.5\"></line>\n" +
                "                        <line x1=\"30\" x2=\"30\" y1=\"50\" y2=\"15\"></line>\n" +
                "                        <line x1=\"45\" x2=\"45\" y1=\"50\" y2=\"32.5\"></line>\n" +
                "                     </g>\n" +
                "                  </g>\n" +
                "                  <g class=\"column\" transform=\"translate(1260, 0)\">\n" +
                "                     <line x1=\"0\" x2=\"0\" y1=\"0\" y2=\"200\"></line>\n" +
                "                     <g class=\"cell top\" transform=\"translate(0, 0)\">\n" +
                "                        <line x1=\"15\" x2=\"15\" y1=\"0\" y2=\"17.5\"></line>\n" +
                "                        <line x1=\"30\" x2=\"30\" y1=\"0\" y2=\"35\"></line>\n" +
                "                        <line x1=\"45\" x2=\"45\" y1=\"0\" y2=\"17.5\"></line>\n" +
                "                     </g>\n" +
                "                     <g class=\"cell top\" transform=\"translate(0, 50)\">\n" +
                "                        <line x1=\"15\" x2=\"15\" y1=\"0\" y2=\"17.5\"></line>\n" +
                "                        <line x1=\"30\" x2=\"30\" y1=\"0\" y2=\"35\"></line>\n" +
                "                        <line x1=\"45\" x2=\"45\" y1=\"0\" y2=\"17.5\"></line>\n" +
                "                     </g>\n" +
                "                     <g class=\"cell bottom\" transform=\"translate(0, 100)\">\n" +
                "                        <line x1=\"15\" x2=\"15\" y1=\"50\" y2=\"32.5\"></line>\n" +
                "                        <line x1=\"30\" x2=\"30\" y1=\"50\" y2=\"15\"></line>\n" +
                "                        <line x1=\"45\" x2=\"45\" y1=\"50\" y2=\"32.5\"></line>\n" +
                "                     </g>\n" +
                "                     <g class=\"cell bottom\" transform=\"translate(0, 150)\">\n" +
                "                        <line x1=\"15\" x2=\"15\" y1=\"50\" y2=\"32.5\"></line>\n" +
                "                        <line x1=\"30\" x2=\"30\" y1=\"50\" y2=\"15\"></line>\n" +
                "                        <line x1=\"45\" x2=\"45\" y1=\"50\" y2=\"32.5\"></line>\n" +
                "                     </g>\n" +
                "                  </g>\n" +
                "                  <g class=\"column\" transform=\"translate(1320, 0)\">\n" +
                "                     <line x1=\"0\" x2=\"0\" y1=\"0\" y2=\"200\"></line>\n" +
                "                     <g class=\"cell top\" transform=\"translate(0, 0)\">\n" +
                "                        <line x1=\"15\" x2=\"15\" y1=\"0\" y2=\"17.5\"></line>\n" +
                "                        <line x1=\"30\" x2=\"30\" y1=\"0\" y2=\"35\"></line>\n" +
                "                        <line x1=\"45\" x2=\"45\" y1=\"0\" y2=\"17.5\"></line>\n" +
                "                     </g>\n" +
                "                     <g class=\"cell top\" transform=\"translate(0, 50)\">\n" +
                "                        <line x1=\"15\" x2=\"15\" y1=\"0\" y2=\"17.5\"></line>\n" +
                "                        <line x1=\"30\" x2=\"30\" y1=\"0\" y2=\"35\"></line>\n" +
                "                        <line x1=\"45\" x2=\"45\" y1=\"0\" y2=\"17.5\"></line>\n" +
                "                     </g>\n" +
                "                     <g class=\"cell bottom\" transform=\"translate(0, 100)\">\n" +
                "                        <line x1=\"15\" x2=\"15\" y1=\"50\" y2=\"32.5\"></line>\n" +
                "                        <line x1=\"30\" x2=\"30\" y1=\"50\" y2=\"15\"></line>\n" +
                "                        <line x1=\"45\" x2=\"45\" y1=\"50\" y2=\"32.5\"></line>\n" +
                "                     </g>\n" +
                "                     <g class=\"cell bottom\" transform=\"translate(0, 150)\">\n" +
                "                        <line x1=\"15\" x2=\"15\" y1=\"50\" y2=\"32.5\"></line>\n" +
                "                        <line x1=\"30\" x2=\"30\" y1=\"50\" y2=\"15\"></line>\n" +
                "                        <line x1=\"45\" x2=\"45\" y1=\"50\" y2=\"32.5\"></line>\n" +
                "                     </g>\n" +
                "                  </g>\n" +
                "                  <g class=\"column\" transform=\"translate(1380, 0)\">\n" +
                "                     <line x1=\"0\" x2=\"0\" y1=\"0\" y2=\"200\"></line>\n" +
                "                     <g class=\"cell top\" transform=\"translate(0, 0)\">\n" +
                "                        <line x1=\"15\" x2=\"15\" y1=\"0\" y2=\"17.5\"></line>\n" +
                "                        <line x1=\"30\" x2=\"30\" y1=\"0\" y2=\"35\"></line>\n" +
                "                        <line x1=\"45\" x2=\"45\" y1=\"0\" y2=\"17.5\"></line>\n" +
                "                     </g>\n" +
                "                     <g class=\"cell top\" transform=\"translate(0, 50)\">\n" +
                "                        <line x1=\"15\" x2=\"15\" y1=\"0\" y2=\"17.5\"></line>\n" +
                "                        <line x1=\"30\" x2=\"30\" y1=\"0\" y2=\"35\"></line>\n" +
                "                        <line x1=\"45\" x2=\"45\" y1=\"0\" y2=\"17.5\"></line>\n" +
                "                     </g>\n" +
                "                     <g class=\"cell bottom\" transform=\"translate(0, 100)\">\n" +
                "                        <line x1=\"15\" x2=\"15\" y1=\"50\" y2=\"32.5\"></line>\n" +
                "                        <line x1=\"30\" x2=\"30\" y1=\"50\" y2=\"15\"></line>\n" +
                "                        <line x1=\"45\" x2=\"45\" y1=\"50\" y2=\"32.5\"></line>\n" +
                "                     </g>\n" +
                "                     <g class=\"cell bottom\" transform=\"translate(0, 150)\">\n" +
                "                        <line x1=\"15\" x2=\"15\" y1=\"50\" y2=\"32.5\"></line>\n" +
                "                        <line x1=\"30\" x2=\"30\" y1=\"50\" y2=\"15\"></line>\n" +
                "                        <line x1=\"45\" x2=\"45\" y1=\"50\" y2=\"32.5\"></line>\n" +
                "                     </g>\n" +
                "                  </g>\n" +
                "                  <line class=\"row\" x1=\"0\" x2=\"1440\" y1=\"50\" y2=\"50\"></line>\n" +
                "                  <line class=\"row\" x1=\"0\" x2=\"1440\" y1=\"100\" y2=\"100\"></line>\n" +
                "                  <line class=\"row\" x1=\"0\" x2=\"1440\" y1=\"150\" y2=\"150\"></line>\n" +
                "               </g>\n" +
                "               <g class=\"duty-status-labels\" transform=\"translate(35, 40)\">\n" +
                "                  <text class=\"label\" transform=\"translate(0, 25)\" text-anchor=\"end\" dy=\"0.35em\">OFF</text>\n" +
                "                  <text class=\"label\" transform=\"translate(0, 75)\" text-anchor=\"end\" dy=\"0.35em\">SB</text>\n" +
                "                  <text class=\"label\" transform=\"translate(0, 125)\" text-anchor=\"end\" dy=\"0.35em\">D</text>\n" +
                "                  <text class=\"label\" transform=\"translate(0, 175)\" text-anchor=\"end\" dy=\"0.35em\">ON</text>\n" +
                "               </g>\n" +
                "               <g class=\"hour-labels\" transform=\"translate(50, 40)\">\n" +
                "                  <text class=\"label\" transform=\"translate(0, 5)\" text-anchor=\"middle\" dy=\"-1em\">M</text>\n" +
                "                  <text class=\"label\" transform=\"translate(60, 5)\" text-anchor=\"middle\" dy=\"-1em\">1</text>\n" +
                "                  <text class=\"label\" transform=\"translate(120, 5)\" text-anchor=\"middle\" dy=\"-1em\">2</text>\n" +
                "                  <text class=\"label\" transform=\"translate(180, 5)\" text-anchor=\"middle\" dy=\"-1em\">3</text>\n" +
                "                  <text class=\"label\" transform=\"translate(240, 5)\" text-anchor=\"middle\" dy=\"-1em\">4</text>\n" +
                "                  <text class=\"label\" transform=\"translate(300, 5)\" text-anchor=\"middle\" dy=\"-1em\">5</text>\n" +
                "                  <text class=\"label\" transform=\"translate(360, 5)\" text-anchor=\"middle\" dy=\"-1em\">6</text>\n" +
                "                  <text class=\"label\" transform=\"translate(420, 5)\" text-anchor=\"middle\" dy=\"-1em\">7</text>\n" +
                "                  <text class=\"label\" transform=\"translate(480, 5)\" text-anchor=\"middle\" dy=\"-1em\">8</text>\n" +
                "                  <text class=\"label\" transform=\"translate(540, 5)\" text-anchor=\"middle\" dy=\"-1em\">9</text>\n" +
                "                  <text class=\"label\" transform=\"translate(600, 5)\" text-anchor=\"middle\" dy=\"-1em\">10</text>\n" +
                "                  <text class=\"label\" transform=\"translate(660, 5)\" text-anchor=\"middle\" dy=\"-1em\">11</text>\n" +
                "                  <text class=\"label\" transform=\"translate(720, 5)\" text-anchor=\"middle\" dy=\"-1em\">12</text>\n" +
                "                  <text class=\"label\" transform=\"translate(780, 5)\" text-anchor=\"middle\" dy=\"-1em\">13</text>\n" +
                "                  <text class=\"label\" transform=\"translate(840, 5)\" text-anchor=\"middle\" dy=\"-1em\">14</text>\n" +
                "                  <text class=\"label\" transform=\"translate(900, 5)\" text-anchor=\"middle\" dy=\"-1em\">15</text>\n" +
                "                  <text class=\"label\" transform=\"translate(960, 5)\" text-anchor=\"middle\" dy=\"-1em\">16</text>\n" +
                "                  <text class=\"label\" transform=\"translate(1020, 5)\" text-anchor=\"middle\" dy=\"-1em\">17</text>\n" +
                "                  <text class=\"label\" transform=\"translate(1080, 5)\" text-anchor=\"middle\" dy=\"-1em\">18</text>\n" +
                "                  <text class=\"label\" transform=\"translate(1140, 5)\" text-anchor=\"middle\" dy=\"-1em\">19</text>\n" +
                "                  <text class=\"label\" transform=\"translate(1200, 5)\" text-anchor=\"middle\" dy=\"-1em\">20</text>\n" +
                "                  <text class=\"label\" transform=\"translate(1260, 5)\" text-anchor=\"middle\" dy=\"-1em\">21</text>\n" +
                "                  <text class=\"label\" transform=\"translate(1320, 5)\" text-anchor=\"middle\" dy=\"-1em\">22</text>\n" +
                "                  <text class=\"label\" transform=\"translate(1380, 5)\" text-anchor=\"middle\" dy=\"-1em\">23</text>\n" +
                "                  <text class=\"label\" transform=\"translate(1440, 5)\" text-anchor=\"middle\" dy=\"-1em\">24</text>\n" +
                "               </g>\n" +
                "               <g class=\"events\" clip-path=\"url(#gridClipPath)\" transform=\"translate(50, 40)\">\n" +
                "\t\t\t   \n" +
                "                  ");

        // Values 3 and 11 add a daylight-saving band to the graph
        if (dayIndex == 3) {
            // Band over x 120 to 180, the 02:00 to 03:00 column.
            s.append("<g>\n" +
                    "                                <rect x=\"120\" y=\"0\" width=\"60\" height=\"100%\" rx=\"8\" ry=\"8\" fill=\"lightgreen\" id=\"rectDaylight\" style=\"display:block\"></rect>\n" +
                    "                                <text x=\"100\" y=\"0\" transform=\"rotate(90 75 75)\" text-anchor=\"middle\" font-size=\"large\" id=\"textDaylight\" style=\"display:block\">Daylight Saving</text>\n" +
                    "\n" +
                    "                            </g>");

        } else if (dayIndex == 11) {
            // Band over x 60 to 120, the 01:00 to 02:00 column.
            s.append("<g>\n" +
                    "                                <rect x=\"60\" y=\"0\" width=\"60\" height=\"100%\" rx=\"8\" ry=\"8\" fill=\"lightgreen\" id=\"rectDaylightNov\" style=\"display:block\"></rect>\n" +
                    "                                <text x=\"100\" y=\"0\" transform=\"rotate(90 45 45)\" text-anchor=\"middle\" font-size=\"large\" id=\"textDaylightNov\" style=\"display:block\">Daylight Saving</text>\n" +
                    "\n" +
                    "                            </g>");

        }
        // The builder already holds the grid and any band when it is handed over. svgContent and
        // graphData are passed through unchanged, and the result replaces the initial value of
        // html.
        html = HtmlFormatter.concat(s, svgContent, graphData);
        // Loaded as UTF-8 HTML with an empty base URL and an empty history URL.
        logWebView.loadDataWithBaseURL("", html, "text/html", "UTF-8", "");
    }

    /**
     * Marks this log date as no longer needing recertification in the stored report logs, then
     * posts either the new signature (hasSignature) or the one saved at signaturePath. With neither, it
     * resets the prompt and shows a validation message.
     */
    public final void certify() {

        flag = false;

        // Whether the day is already certified decides the button text later: certify or
        // recertify.
        boolean message = timeHelper.isLogCertified(getActivity(), null, certifyInfo.toString());

        try {
            String dateFormat = logDate2;
            // Stored LogDate values are compared with the formatted logDate2, not the raw one.
            String date = AppUtils.toIsoDate(dateFormat);

            // Report logs are stored as JSON text; invalid text skips this block, and certifying
            // goes on.
            JSONArray reportlogs = new JSONArray(AppSettings.getReportLogs(getActivity()));
            JSONObject object;

            // The log of this date no longer needs to be recertified
            for (int k = 0; k < reportlogs.length(); k++) {
                object = (JSONObject) reportlogs.get(k);

                String reportDate = object.getString("LogDate");
                // Only the first matching row is updated, and isInvalidDays clears only when one
                // matches.
                if (reportDate.equals(date)) {
                    object.put("IsRecertifyRequied", false);
                    reportlogs.put(k, object);
                    isInvalidDays = false;
                    break;
                }
            }

            String r = reportlogs.toString();
            AppSettings.saveReportLogs(getActivity(), r);

        } catch (Exception e) {
            e.fillInStackTrace();
        }

        try {
            // With hasSignature the stored signature is posted and shown, and the flag is cleared.
            if (hasSignature) {

                // pathUrl is the stored signature itself, not a file path; it is posted, shown and
                // kept in fileData.
                String pathUrl = ValidationHelper.loadDriverSignature(logStore2, userSession, driverId3);
                logPayload = ValidationHelper.getSignatureDate(logStore2, userSession, driverId3);
                postDriverLogData(pathUrl);
                showSignature(pathUrl);
                fileData = pathUrl;

                flag = true;
                if (AppUtils.isNetworkAvailable(requireContext())) {
                    AppUtils.showMessage(getResources().getColor(R.color.color_eld_theme), TabAct.rootLayout,
                            getResources().getString(R.string.data_saved_successfully));
                } else {
                    AppUtils.showMessage(getResources().getColor(R.color.colorSleeper), TabAct.rootLayout,
                            getResources().getString(R.string.certify_log_offline_saved));
                }

                // After posting, the button hides and the signature area shows.
                certifyButton.setVisibility(View.GONE);
                signatureContainer.setVisibility(View.VISIBLE);
                signLogTitle2.setVisibility(View.GONE);

                if (pendingSubmit) {
                    pendingSubmit = false;
                    loadSignatureForLog();
                    new Handler().postDelayed(new SignatureRunnable(this), 400);
                }
                hasSignature = false;
                if (!message) {
                    certifyButton.setText(getString(R.string.certify));
                } else {
                    certifyButton.setText(getString(R.string.recertify));
                }
            } else {
                // Otherwise the drawn signature file is read; the text "null" means it could not
                // be read, and the stored signature is used.
                File file = new File(signaturePath);
                if (file.exists()) {

                    String pathUrl;
                    fileData = AppUtils.readSignatureFile(signaturePath);
                    if (fileData.equals("null")) {
                        pathUrl = ValidationHelper.loadDriverSignature(logStore2, userSession, driverId3);
                    } else {
                        pathUrl = fileData;
                    }

                    postDriverLogData(pathUrl);

                    certifyButton.setVisibility(View.GONE);
                    signatureContainer.setVisibility(View.VISIBLE);
                    signLogTitle2.setVisibility(View.GONE);

                    if (AppUtils.isNetworkAvailable(requireContext())) {
                        AppUtils.showMessage(getResources().getColor(R.color.color_eld_theme), TabAct.rootLayout,
                                getResources().getString(R.string.data_saved_successfully));
                    } else {
                        AppUtils.showMessage(getResources().getColor(R.color.colorSleeper), TabAct.rootLayout,
                                getResources().getString(R.string.certify_log_offline_saved));
                    }

                    signaturePath = "";
                    if (!message) {
                        certifyButton.setText(getString(R.string.certify));
                    } else {
                        certifyButton.setText(getString(R.string.recertify));
                    }

                } else {
                    // Without a file the sign placeholder returns and a sign_not_valid message
                    // shows.
                    signImage.setBackground(null);
                    signImage.setImageResource(R.drawable.sign_here);
                    signaturePath = "";
                    AppUtils.showMessage(violationColor, eldMenuBtn,
                            getResources().getString(R.string.sign_not_valid));
                }
            }
            // The note icon is updated after either path.
            updateNoteVisibility();

        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }

    public static void refreshLogs(final DriverLogFragment driverLogFragment) {

        // Copies every cached entry after parsing its StartDateTime; an entry that throws stops
        // the copy, and nothing is saved.
        JSONArray filtered = new JSONArray();
        try{

            for(int i=0; i<driverLogFragment.cachedLogs.length(); i++) {
                JSONObject obj = (JSONObject) driverLogFragment.cachedLogs.get(i);
                DateTime objDate = AppUtils.parseDateTime(obj.getString("StartDateTime"), false);
                if(objDate.equals(null)) {
                    Math.abs(driverLogFragment.dayOffset);
                    throw new NullPointerException();
                }

                filtered.put(obj);

            }

            Objects.toString(filtered);
            // The copy replaces the stored log, then cachedLogs and driverLogs are rebuilt from
            // the store.
            driverLogFragment.certifyCache.saveDriverLog(Integer.parseInt(driverLogFragment.driverId3), driverLogFragment.userSession, filtered);
            driverLogFragment.cachedLogs = driverLogFragment.certifyCache.getDriverLogDetails(Integer.parseInt(driverLogFragment.driverId3), driverLogFragment.userSession);
            driverLogFragment.driverLogs = driverLogFragment.certifyCache.buildLogArray(driverLogFragment.cachedLogs, driverLogFragment.certifyInfo,  driverLogFragment.driverLogSource, driverLogFragment.referenceDate, driverLogFragment.isCertifyMode, driverLogFragment.dayOffset,  driverLogFragment.getActivity());
            // dayInfo is null here, which the saved-state branch of refreshLog does not read.
            driverLogFragment.refreshLog(null, true);

        } catch (Exception e1) {
            e1.fillInStackTrace();
        }
    }

    public void showTrips(JSONArray jsonArray, JSONObject jsonObject, boolean isTruckwise) {
        try {

            // Totals reset to "--"; buildTripRows sets them for a non-truckwise list.
            lastDutyStatus = "--";
            lastEventTime = "--";
            logItems = new ArrayList();

            logItems = buildTripRows(jsonArray, isTruckwise);
            try {
                TripAdapter adapter = new TripAdapter(getActivity(), logItems);
                drivingListView.setAdapter(adapter);
            } catch (Exception e) {
            }
            fixListHeight(drivingListView);
            if (isTruckwise) {

                // Truckwise lists take TotalKM and TotalMiles from the reply, with units appended.
                if (jsonObject.has("TotalKM") && !jsonObject.isNull("TotalKM"))
                    lastDutyStatus = jsonObject.getString("TotalKM")+" km";

                if (jsonObject.has("TotalMiles") && !jsonObject.isNull("TotalMiles"))
                    lastEventTime = jsonObject.getString("TotalMiles")+" miles";
            }
            totalDisOdoTV.setText(lastDutyStatus);
            totalMilesOdoTV.setText(lastEventTime);

        } catch (Exception e) {e.fillInStackTrace();}
    }

    public ArrayList<TripRow> buildTripRows(final JSONArray jsonArray, final boolean isTruckwise) {

        ArrayList<TripRow> list = new ArrayList<TripRow>();
        try{

            float totalDistance = 0;
            String vhNum = "";
            for(int i=0; i<jsonArray.length(); i++)
            {
                JSONObject o =(JSONObject) jsonArray.get(i);
                String startOdom = o.getString("StartOdometer");
                String endOdom = o.getString("EndOdometer");
                String totalMiles = o.getString("TotalMiles");
                String totalKM = o.getString("TotalKM");

                // Non-truckwise rows come from the stored report, and each adds its distance to
                // the total.
                if(!isTruckwise) {

                    vhNum = o.getString("VehicleNumber");
                    // The last row's distance is recomputed: in certify mode with the odometer
                    // enabled the end is the live odometer, and an empty end equals the start,
                    // giving 0. Start 1000 and end 1120.5 give 120.5 km and about 74.9 miles.
                    if(i == (jsonArray.length()-1)){

                        if(!startOdom.isEmpty() && !startOdom.equalsIgnoreCase("null")){
                            try{

                                if(timeHelper.isOdometerEnabled(getActivity()) && isCertifyMode) {
                                    endOdom = AppSettings.getOdometer(getActivity());
                                }

                                if(endOdom.isEmpty() || endOdom.equalsIgnoreCase("null"))
                                    endOdom = startOdom;
                                float km = Float.parseFloat(endOdom) - Float.parseFloat(startOdom);
                                totalDistance += km;
                                totalMiles = ListFragment.formatTwoDecimals((float) (km * 0.621371));
                                totalKM = ListFragment.formatTwoDecimals(km);
                            }
                            catch (Exception e){
                                e.fillInStackTrace();
                            }
                        }
                    }else{

                        // Other rows add end minus start to the total; an end of "null" throws and
                        // ends the whole loop, keeping the rows built so far.
                        if (!startOdom.isEmpty()) {

                            if(timeHelper.isOdometerEnabled(getActivity()) && isCertifyMode) {
                                endOdom = AppSettings.getOdometer(getActivity());
                            }
                            float km = Float.parseFloat(endOdom) - Float.parseFloat(startOdom);
                            totalDistance += km;

                        }
                    }
                }
                else {
                    vhNum = o.getString("TruckEquipmentNumber");
                }
                String ten = "";
                if(!o.isNull("TruckEquipmentNumber"))
                    ten = o.getString("TruckEquipmentNumber");

                boolean isPersonal = false;
                if(o.has("IsPersonal") && !o.isNull("IsPersonal"))
                    isPersonal = o.getBoolean("IsPersonal");

                // These keys must be present; a missing one ends the loop.
                String driversId = o.getString("DriverId");
                String VIN = o.getString("VIN");
                String distanceType = o.getString("DistanceType");
                String crDate  = o.getString("CreatedDate");
                String lincNum   = o.getString("DriverStatusID");

                list.add(new TripRow(vhNum, startOdom, endOdom, totalMiles, totalKM, lincNum, isPersonal));
            }

            // Totals keep only the whole part: 120.5 km gives "120 km" and 74.87 miles gives "74
            // miles".
            if(!isTruckwise) {
                lastEventTime =  ListFragment.formatTwoDecimals((float) (totalDistance * 0.621371));
                lastDutyStatus =  ListFragment.formatTwoDecimals(totalDistance);

                if(lastEventTime.contains("."))
                    lastEventTime = lastEventTime.split("\\.")[0]+" miles";

                if(lastDutyStatus.contains("."))
                    lastDutyStatus = lastDutyStatus.split("\\.")[0]+" km";
            }
        }
        catch(Exception e){e.fillInStackTrace();}

        return list;
    }

    public LogEntry parseShippingRecord(final JSONObject shipping, final int certStatus, final String eventCode) {
        try {
            String shippingDate = "";

            // The saved date comes from ShippingSavedDate, else from shippingdate; commodity and
            // seal number may be missing.
            if(shipping.has("ShippingSavedDate"))
                shippingDate = shipping.getString("ShippingSavedDate");
            else if(shipping.has("shippingdate"))
                shippingDate = shipping.getString("shippingdate");

            String cmd = "";
            if(shipping.has("Commodity"))
                cmd = shipping.getString("Commodity");

            String shipId = shipping.getString("ShippingDocumentNumber");
            String shipName = shipping.getString("ShipperName");
            String shipperState = shipping.getString("ShipperState");
            String cmdType = shipping.getString("ShipperPostalCode");
            String sealNum= "";
            if(shipping.has("SealNumber"))
                sealNum = shipping.getString("SealNumber");

            // A blank postal code returns null and the record is left out; loadEntries passes the
            // index as certStatus and the day as eventCode.
            if(!cmdType.trim().isEmpty())
                return new LogEntry(certStatus, driverId3,"", deviceId, eventCode, shipId, cmd, shipName, shipperState, cmdType, shippingDate,sealNum);
        }
        catch (Exception e){e.fillInStackTrace();}
        return null;
    }

    public void showOdometerDialog() {

        try {

            // Reloads the stored log, then shows the prompt only when needsOdometerPrompt returns
            // true, replacing an open one.
            cachedLogs = certifyCache.getDriverLogDetails(Integer.parseInt(driverId3), userSession);
            hasOdometerPrompt  = timeHelper.needsOdometerPrompt( certifyInfo, driverLogSource, cachedLogs, false, certifyCache, dateUtils, getActivity());
            if(hasOdometerPrompt) {
                if (confirmDialog != null && confirmDialog.isShowing()) {
                    confirmDialog.dismiss();
                }
                confirmDialog = new SyncListener(getActivity(), new NoOpDialogListener());
                confirmDialog.show();
            }

        } catch (Exception e) {e.fillInStackTrace();}
    }

    public void showDriverDialog(){
        // Opens the pad only when there is no LogSignImage text and the fragment is attached.
        if(driverCertifyText.trim().length()==0 && getActivity() != null) {

            if (noDriverDialog != null && noDriverDialog.isShowing()) {
                noDriverDialog.dismiss();
            }
            noDriverDialog = new SignatureDialog2(getActivity(), new SignatureSaveListener());
            noDriverDialog.show();
        }
    }

    public void showRecapDialog(boolean showMessage) {

        if (signRecordDialog != null && signRecordDialog.isShowing()) {
            signRecordDialog.dismiss();
        }
        // Items come from buildSignRecordItems; with none, a message shows only when showMessage
        // is true, which onCreateView passes as false.
        ArrayList recaps = timeHelper.buildSignRecordItems(logStore2,  driverId3, certifyCache, userSession, AppUtils.getTimeZone(dateUtils, getActivity()), cycleId, logData, dateUtils, getActivity());
        if (!recaps.isEmpty()) {
            signRecordDialog = new SignRecordDialog(getActivity(), isCertifiedLog, recapLogs, recaps, new NoOpCallback(), timeHelper, logStore2, logStore2, userSession);
            signRecordDialog.show();
        }else if(showMessage){
            String message = getString(R.string.no_recap_data);
            AppUtils.showMessage( violationColor, eldMenuBtn, message);
        }

    }

    /**
     * Order matters. The payload is appended and the whole remark array is saved, then the master
     * event takes its time from the payload, and last the signature is merged into recapLogs
     * before the recap is stored.
     */
    public void submitCertification(final String certSign)throws JSONException{

        // When the static start date is shorter than 5 characters and the end date longer than 5,
        // the end date and time serve for both.
        if(AppUtils.startDate.length()<5 && AppUtils.endDate.length()>5){
            AppUtils.startDate = AppUtils.endDate;
            AppUtils.startTime = AppUtils.endTime;
        }

        String currentUTC = AppUtils.getUtcDate();
        // The payload holds driver, device, day, signature, flags and logPayload, stamped with the
        // current UTC time.
        JSONObject certPayload = logStore2.buildCertPayload(
                driverId3, deviceId, logDate2, certSign,
                hasSignature, isInvalidDays, companyId,
                AppSettings.getLocationType(getActivity()),
                logPayload, currentUTC);
        shippingLogs.put(certPayload);
        logStore2.saveShippingLog(Integer.parseInt(driverId3), userSession, shippingLogs);
        // Records a master event at the payload's MobileUTCDateTimeCert time.
        userSession.insertMasterEvent(Integer.parseInt(
                driverId3), certPayload.getString("MobileUTCDateTimeCert"), 104,
                "501", "", "", AppUtils.getUtcDate());
        logStore2.mergeLogSignature(recapLogs, logDate2, certPayload, logStore2, driverId3, false, 0, "", userSession);
        logStore2.saveRecap18Days(Integer.parseInt(
                driverId3), userSession, recapLogs);

    }

    /**
     * Stores the certification (submitCertification), then posts the queued certifications with request code 10,
     * whose reply certifyListener handles. Offline, the queue waits for the next upload.
     */
    public final void postDriverLogData(String certSign) throws JSONException {
        submitCertification(certSign);
        if (AppUtils.isNetworkAvailable(getActivity())) {
            // The whole queue is posted as request 10 with a 20000 ms timeout.
            new ArrayApiClient(getActivity(), certifyListener).postArray(shippingLogs, EldUtils.certifyLogOfflineNewApiUrl, 20000, true, Integer.parseInt(driverId3), 10);
        }
    }

    public void onCertifyClicked() {
        // Does nothing unless isSignatureRequired is set.
        if(isSignatureRequired) {
            File signFile = new File(signaturePath);

            // For a certified log, a drawn file with a save-and-certify or save-and-recertify
            // button goes straight to certify; otherwise a dialog offers the stored signature and
            // SignCallback handles the answer.
            if (isCertifiedLog) {
                String buttonText = certifyButton.getText().toString();
                if (signFile.exists() && (buttonText.equals(getString(R.string.save_and_certify)) || buttonText.equals(getString(R.string.save_and_recertify)))) {

                } else {
                    if (signatureDialog != null && signatureDialog.isShowing())
                        signatureDialog.dismiss();

                    String message = ValidationHelper.loadDriverSignature(logStore2, userSession, driverId3);
                    logPayload  = ValidationHelper.getSignatureDate(logStore2, userSession, driverId3);
                    signatureDialog = new ConfirmDialog2(requireActivity(), "Certify", message, null, new SignCallback());
                    signatureDialog.show();
                    return;
                }
            } else if (!signFile.exists()) {
                // An uncertified log without a drawn file opens the pad instead.
                showDriverDialog();
                return;
            }

            certify();
        }
    }

    /**
     * Moves one day forward or back. The target must be 0 to activeTab days from today, inclusive.
     * Outside that range logDate2, certifyInfo and coDriverLogRepository stay unchanged.
     */
    public void changeDate(boolean nextDate){

        clearSignatureButton.setVisibility(View.GONE);
        editRequested = false;

        String logDate =  AppUtils.toIsoDate(logDate2);
        String odayString = AppUtils.toIsoDate(todayDate);
        DateTime day = AppUtils.parseDateTime(logDate, false);
        DateTime todayDateT = AppUtils.parseDateTime(odayString, false);

        day = nextDate ? day.plusDays(1) : day.minusDays(1);
        int elapsedDays = DriverLogHelper.daysBetween(todayDateT, day);
        // elapsedDays counts from today to the target day; with activeTab 8, values 0 to 8 move
        // the day, while 9 or -1 do not.
        if(!(elapsedDays>=0 && elapsedDays<=activeTab)) {

            // Past the window, the next arrow shows and the previous one hides; the odometer check
            // still runs.
            if(elapsedDays>activeTab){

                iconTwo.setVisibility(View.VISIBLE);
                iconThree.setVisibility(View.GONE);
            }
            showOdometerDialog();
            return;
        }
        certifyInfo = day;
        coDriverLogRepository = certifyInfo;

        updateNavButtons(elapsedDays, activeTab);
        // logDate2 takes the MM/dd/yyyy form of the new day.
        logDate2 = AppUtils.formatDate(certifyInfo.toString());

        if(logDate2.length()> 2){
            String monthName = AppUtils.getDayName(logDate2);
            // The first two characters are the month, so dayNumber indexes the month name arrays:
            // "11" gives index 10.
            String dayDate = logDate2.substring(0, 2);
            int dayNumber = Integer.parseInt(dayDate);
            dayDate = AppUtils.monthNames[dayNumber-1];

            String selectedDate = AppUtils.shortMonthNames[dayNumber-1];
            // Arguments go in the order loadLog expects: date, day name, full month, short month.
            loadLog(logDate2,  monthName, dayDate, selectedDate);

        }

        showOdometerDialog();
    }

    public void loadDateRange() {
        try {

            // driverLogSource is now in local time, cut to whole seconds.
            driverLogSource = AppUtils.convertToLocal(AppUtils.getUtcDate(), dateUtils, getActivity());
            driverLogSource = driverLogSource.withMillisOfSecond(0);
            if(logDate2.equals(todayDate)){
                // Today's log is built up to now, with referenceDate the current UTC time.
                certifyInfo = driverLogSource;
                referenceDate = AppUtils.parseDateTime(AppUtils.getUtcDate(), true);
            }
            else {
                try{

                    certifyInfo = AppUtils.parseDateTime(AppUtils.toIsoDate(logDate2) + "T23:59:59", false);
                    String logDate =  AppUtils.toIsoDate(logDate2);
                    logDate = AppUtils.getDayKey(dayOffset, logDate);
                    referenceDate = AppUtils.parseDateTime(logDate, true);

                }catch (Exception c){c.fillInStackTrace();}
            }

            String logDate =  AppUtils.toIsoDate(logDate2);
            coDriverLogRepository = AppUtils.parseDateTime(logDate, false);

        } catch (Exception e) {e.fillInStackTrace();}
    }

    public void fixListHeight(final ListView lvActiveEvents) {

        Adapter adapter = lvActiveEvents.getAdapter();
        int totalHeight = 0;
        if(adapter ==  null)return;

        for (int i = 0; i < adapter.getCount(); i++) {

            View listItem = adapter.getView(i, null, lvActiveEvents);
            if(listItem != null){

                try {
                    listItem.measure(
                            View.MeasureSpec.makeMeasureSpec(lvActiveEvents.getWidth(), View.MeasureSpec.EXACTLY),
                            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                    );
                    totalHeight += listItem.getMeasuredHeight();
                }
                catch(Exception e){
                    e.fillInStackTrace();
                    totalHeight = ValidationHelper.dpToPx(getActivity(), 50);
                }
            }
        }

        ViewGroup.LayoutParams params = lvActiveEvents.getLayoutParams();
        int dividerHeight = lvActiveEvents.getDividerHeight();
        int totalDividersHeight = dividerHeight * (adapter.getCount() - 1);
        params.height = totalHeight + totalDividersHeight;
        lvActiveEvents.setLayoutParams(params);
        lvActiveEvents.requestLayout();
    }

    /**
     * Hides the loading indicators once a reply has been handled.
     */
    public final void finishLoading() {
        loadingBar.setVisibility(View.GONE);
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void updateButtons(final JSONArray cachedLogs ){
        try {

            if(getActivity() == null || getActivity().isFinishing())
                return;
            isCertifiedLog = timeHelper.isCertified(logStore2, userSession, driverId3);
            boolean isRecertify =  timeHelper.isLogCertified(getActivity(),  null,  certifyInfo.toString());
            if(cachedLogs.length()>0) {
                if (isCertifiedLog) {
                    signatureContainer.setVisibility(View.GONE);
                    signLogTitle2.setVisibility(View.GONE);
                    if(isRecertify)
                        certifyButton.setText(getString(R.string.recertify));
                    else
                        certifyButton.setText(getString(R.string.certify));

                    certifyButton.setVisibility(View.VISIBLE);

                } else {

                    signLogTitle2.setVisibility(View.GONE);
                    if(isRecertify)
                        certifyButton.setText(getString(R.string.save_and_recertify));
                    else
                        certifyButton.setText(getString(R.string.save_and_certify));

                }
                if ( !(driverCertifyText.isEmpty() && signatureData.isEmpty()) ) {
                    certifyButton.setVisibility(View.GONE);
                    signLogTitle2.setVisibility(View.GONE);
                    signatureContainer.setVisibility(View.VISIBLE);
                } else {
                    signImage.setBackground(null);
                    signImage.setImageResource(R.drawable.sign_here);
                    certifyButton.setVisibility(View.VISIBLE);
                    if (isCertifiedLog)
                        signatureContainer.setVisibility(View.GONE);
                }
            }else if(eventIndex==0){

                if (isCertifiedLog) {
                    signatureContainer.setVisibility(View.GONE);
                    signLogTitle2.setVisibility(View.GONE);
                    if(isRecertify)
                        certifyButton.setText(getString(R.string.recertify));
                    else
                        certifyButton.setText(getString(R.string.certify));

                } else {

                    signLogTitle2.setVisibility(View.GONE);
                    if(isRecertify)
                        certifyButton.setText(getString(R.string.save_and_recertify));
                    else
                        certifyButton.setText(getString(R.string.save_and_certify));

                }
                if (logDate2.equals(todayDate)) {
                    certifyButton.setVisibility(View.GONE);
                } else {
                    certifyButton.setVisibility(View.VISIBLE);
                }
                if ( driverCertifyText.isEmpty() && signatureData.isEmpty() ) {
                    signImage.setBackground(null);
                    signImage.setImageResource(R.drawable.sign_here);
                }

            }else {

                signatureContainer.setVisibility(View.GONE);
                certifyButton.setVisibility(View.GONE);

            }

            if(driverLogs.length()==0)
                certifyButton.setVisibility(View.GONE);


        } catch (Exception e) {e.fillInStackTrace();}
    }

    /**
     * Receives the result of the sign dialog
     */
    public final class SignCallback implements ConfirmDialog2.SignCallback {
        @Override
        public final void onCancel() {
            hasSignature = false;
            showDriverDialog();
        }

        @Override
        public final void onConfirm(String signature, String certSignatureHash) {

            if (!certSignatureHash.isEmpty()) {

                logPayload = certSignatureHash;
            } else if (logPayload.isEmpty()) {

                logPayload = logDate2;
            }

            signatureData = signature;
            hasSignature = true;
            certify();
        }
    }

    public final class DateSelectedListener implements DatePickerDialog.DateSelectionListener {
        @Override
        public final void onDateSelected(String logDate, String driverId, String vehicleId, String companyName, int queryType) {
            isDriverSelectShown = false;
            driverSelectDialog.dismiss();

            clearSignatureButton.setVisibility(View.GONE);
            editRequested=false;
            // Convert the selected date and parse it
            String convertedDate = AppUtils.toIsoDate(logDate);
            certifyInfo = AppUtils.parseDateTime(convertedDate, false);

            // Store the new current log date for comparison
            coDriverLogRepository = certifyInfo;

            // Compare with driver log date
            int comparisonResult = DriverLogHelper.daysBetween(driverLogSource, coDriverLogRepository);

            // Update nav button visibility
            updateNavButtons(comparisonResult, activeTab);

            loadLog(logDate, driverId, vehicleId, companyName);

            showOdometerDialog();
        }
    }

    public final class CertifyOptionListener implements SignDialog2.Callback {
        @Override
        public final void onResult(boolean sendCoDriverLogs, boolean useSavedSignature, boolean otherOption) {
            if (sendCoDriverLogs) {
                String driverId = driverId3;
                String coDriver = DriverLogFragment.coDriverId;
                String logDate = AppUtils.toIsoDate(logDate2);
                // Join the selected co-driver log ids with commas
                String logIds = "";
                for (int i = 0; i < DriverLogFragment.coDriverLogIds.size(); i++) {
                    if (i == 0) {
                        logIds = DriverLogFragment.coDriverLogIds.get(i);
                    } else {
                        logIds = BleUtils.newBuilderWith(logIds, ",").append(DriverLogFragment.coDriverLogIds.get(i)).toString();
                    }
                }
                paramMap = new HashMap();
                paramMap.put("DriverId", driverId);
                paramMap.put("CoDriverId", coDriver);
                paramMap.put("CoDriverKey", coDriver);
                paramMap.put("DeviceId", deviceId);
                paramMap.put("CompanyId", companyId);
                paramMap.put("DriverLogDate", logDate);
                paramMap.put("DriverLogIds", logIds);
                signatureRequestSender.sendRequest(1, EldUtils.swapDrivingUrl, paramMap, 12, 20000, driverId, responseCallback, errorCallback);
            } else {
                if (useSavedSignature) {
                    logPayload = ValidationHelper.getSignatureDate(logStore2, userSession, driverId3);
                    signatureData = ValidationHelper.loadDriverSignature(logStore2, userSession, driverId3);
                    hasSignature = true;
                    certify();
                } else {
                    onCertifyClicked();
                }
            }
        }

        @Override
        public final void onDismiss() {}
    }

    public final class NoOpCallback implements SignRecordDialog.SignRecordCallback {}

    public final class SignatureSaveListener implements SignatureDialog2.SignatureListener {

        @Override
        public final void onSignatureDone(InkView inkView, boolean hasDrawnSignature) {
            ValidationHelper validationHelper;
            boolean isRecertified;
            ImageView imageView2;
            Drawable drawable;
            int i;
            TextView textView;
            TextView textView2;

            try {
                if ( DriverLogFragment.this.noDriverDialog != null) {
                    validationHelper =  DriverLogFragment.this.timeHelper;
                    FragmentActivity currentActivity = DriverLogFragment.this.getActivity();
                    isRecertified = validationHelper.isLogCertified(currentActivity,null,certifyInfo.toString());


                    if (hasDrawnSignature) {

                        DriverLogFragment.this.signatureContainer.setVisibility(View.VISIBLE);
                        DriverLogFragment.this.signLogTitle2.setVisibility(View.GONE);
                        DriverLogFragment.this.signImage.setBackground(null);
                        DriverLogFragment.this.signImage.setImageResource(com.als.logistic.R.drawable.transparent);

                        ValidationHelper validationHelper2 =  DriverLogFragment.this.timeHelper;
                        ImageView imageView = DriverLogFragment.this.signImage;
                        FragmentActivity activity = DriverLogFragment.this.requireActivity();
                        DriverLogFragment.this.signaturePath = validationHelper2.saveSignatureImage(inkView, imageView, activity);
                        DriverLogFragment.this.logPayload = logDate2;

                        if (isRecertified) {
                            textView = DriverLogFragment.certifyButton;
                            i = com.als.logistic.R.string.save_and_recertify;
                        } else {
                            textView = DriverLogFragment.certifyButton;
                            i = com.als.logistic.R.string.save_and_certify;
                        }
                        textView.setText(getString(i));
                        DriverLogFragment.this.logScrollView.post(new Runnable() {
                            @Override
                            public final void run() {
                                DriverLogFragment.this.logScrollView.fullScroll(View.FOCUS_DOWN);
                            }


                        });

                        onCertifyClicked();

                        DriverLogFragment.headerText.performClick();

                    } else {
                        DriverLogFragment.this.signaturePath = "";


                        imageView2 = DriverLogFragment.this.signImage;
                        drawable = null;

                        imageView2.setBackground(drawable);
                        DriverLogFragment.this.signImage.setImageResource(com.als.logistic.R.drawable.sign_here);



                        if (isRecertified) {
                            textView2 = DriverLogFragment.certifyButton;
                            i = com.als.logistic.R.string.recertify;
                        } else {
                            textView2 = DriverLogFragment.certifyButton;
                            i = com.als.logistic.R.string.certify;
                        }
                        textView2.setText(getString(i));


                        DriverLogFragment.this.signLogTitle2.setVisibility(View.GONE);


                        DriverLogFragment.this.signatureContainer.setVisibility(View.GONE);
                    }

                    DriverLogFragment.this.noDriverDialog.dismiss();
                }
            } catch (Exception e) {
                e.fillInStackTrace();
            }
        }
    }

    /**
     * Checks the entered password of the main driver or the co-driver
     */
    public final class PasswordCheckListener implements CoDriverLoginDialog.LoginListener {
        @Override
        public final void onCancel() {
            Dialog dialog = DriverLogFragment.this.certifyDialog;
            if (dialog != null) {
                dialog.dismiss();
            }
        }

        @Override
        public final void onConfirm(String driverType, String userName, String password, EditText focusField, EditText passwordField) {
            if (!password.isEmpty()) {
                Dialog dialog;
                if (driverType.equals("main_driver")) {
                    if (userName.equals(driverName2) && password.equals(driverPassword)) {
                        AppUtils.hideKeyboard(requireActivity(), focusField);
                        dialog = certifyDialog;
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        openEditLog();
                        return;
                    }
                } else if (userName.equals(coDriverFullName) && password.equals(coDriverPassword)) {
                    AppUtils.hideKeyboard(requireActivity(), focusField);
                    dialog = certifyDialog;
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    openEditLog();
                    return;
                }
                AppUtils.showInputError(Color.parseColor(errorColor), passwordField, "Incorrect Password");
            } else {
                AppUtils.showInputError(Color.parseColor(errorColor), passwordField, "Please enter password");
            }
        }
    }

    public final class NoOpDialogListener implements SyncListener.NoOpDialogCallback {
        /** The screen the odometer prompt belongs to (ScrollToBottomRunnable scrolls it). */
        public final DriverLogFragment owner = DriverLogFragment.this;

        /** Scrolls the log down to the odometer readings the prompt asks for. */
        @Override
        public final void onConfirm() {
            owner.logScrollView.post(new ScrollToBottomRunnable(this));
        }
    }
}
