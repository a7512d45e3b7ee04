package app.ui;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Base64;
import android.view.View;
import android.view.animation.Animation;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import ui.adapters.LogAdapter;
import app.ble.BleUtils;
import com.constants.ScrollViewExt;
import app.config.AppUtils;
import app.cycle.DriverDataStore;
import datetime.DateTime;
import app.dialog.CoDriverLoginDialog;
import app.dialog.DatePickerDialog;
import dialog.NoDriverDialog;
import app.dialog.SignDialog;
import app.dialog.SignRecordDialog;
import dialog.SignatureDialog;
import app.driverlog.DriverLogDatabase;
import app.driverlog.DriverLogHelper;
import app.imagepost.ImageOptions;
import models.SignRecordItem;
import app.odometer.ReportLogStore;
import prefs.PreferenceStore;
import app.sync.ApiResponseListener;
import app.sync.AppSettings;
import sync.LogTimeHelper;
import app.sync.RequestSender;
import app.sync.ValidationHelper;
import app.transport.CloudSyncHelper;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows one driver's daily log and its graph, recap, shipping details and certification, and keeps
 * the cached driver logs in step with server responses.
 */
public class DriverLogFragment extends androidx.fragment.app.n_2 implements View.OnClickListener, ApiResponseListener {

    public final class DriverSelectHandler implements DatePickerDialog.DriverSelectListener {}

    /**
     * Static members are shared by every instance of this fragment and outlive any single one.
     */
    public static Button certifyButton;
    public static Button clearSignatureButton;
    public static Button recapToggleButton;
    public static TextView headerText;
    /**
     * Static, so it carries over between fragment instances until it is cleared.
     */
    public static ArrayList<String> coDriverLogIds = new ArrayList<>();
    public static String coDriverId = "";
    public static String coDriverName = "";
    public TextView errorView;
    public DateTime currentDateTime;
    public TextView certifyFromTV;
    public String carrierName;
    public DateTime lastSyncDateTime;
    public TextView certifyToTV;
    public String driverName;
    public AppUtils dateUtils;
    public TextView shipFromTV;
    public String coDriverPassword;
    public LogTimeHelper timeHelper;
    public TextView shipperNameTV;
    public String trailerNumber;
    public TextView blNumberTV;
    public TextView commodityRecapTV;
    public TextView hintView;
    public TextView breakLabel;
    public TextView errorView2;
    public int rowCount;
    public TextView authorisationDescTV;
    public ValidationHelper validationHelper;
    public TextView breakView;
    public TextView cycleHoursView;
    public TextView onDutyLabel;
    public TextView onBreakHRTV;
    public TextView eventModifyHRTV;
    public SignDialog signatureDialog;
    public TextView tripView;
    public CoDriverLoginDialog certifyDialog;
    public TextView distanceView2;
    public SignRecordDialog signRecordDialog;
    public TextView rowTotalTV;
    public SignatureDialog signaturePadDialog;
    public View rootView;
    public TextView stopView;
    public NoDriverDialog noDriverDialog;
    public ArrayList dataList;
    public TextView driveTimeLabel;
    public DatePickerDialog driverSelectDialog;
    public LogAdapter logAdapter;
    public TextView commodityView;
    public ImageOptions imageOptions;
    public CloudSyncHelper cloudSyncHelper;
    public RequestSender mainRequest;
    public ListView logListView;
    public LinearLayout footerLayout;
    public RequestSender driverLogRequest;
    public ListView recapListView;
    public LinearLayout recapLay;
    public RequestSender historyRequest;
    public ListView certifyListView;
    public LinearLayout dutyPanel;
    public RequestSender odometerRequest;
    public ListView eventListView;
    public LinearLayout certifyLogItemLay;
    public RequestSender certifyLogRequest;
    public ArrayList eventList;
    public RelativeLayout signLayout;
    public RequestSender recapRequest;
    public ArrayList recapList;
    public RelativeLayout footerLayout2;
    public RequestSender shippingRequest;
    public ArrayList certifyList;
    public RelativeLayout signatureContainer;
    public RequestSender signatureRequest;
    public RelativeLayout certifyRecordsListLay;
    public HashMap paramMap;
    public ArrayList shippingList;
    public RelativeLayout malfunctionLay;
    public int graphWidth;
    public WebView logWebView;
    public Animation blinkAnimation;
    public RelativeLayout graphLayout;
    public ProgressBar loadingBar;
    public Button editButton;
    public RelativeLayout recapLayout;
    public ProgressDialog progressDialog;
    public ImageView driverImage;
    public RelativeLayout certifyLayout;
    public DriverLogDatabase userSession;
    public ImageView signatureView;
    public androidx.lifecycle.c0_2 statusLiveData;
    public DriverLogHelper certifyCache;
    public ImageView previousDayImage;
    public DriverDataStore dataSync;
    public ImageView nextDayImage;
    public ReportLogStore recapStore;
    public ImageView syncImage;
    public androidx.lifecycle.c0_2 recapLiveData;
    public ImageView noteView;
    public ReportLogStore shippingStore;
    public TextView certifyEldTV;
    public boolean isEditable;
    public ScrollViewExt logScrollView;
    public TextView eventRemarkHRTV;
    public int eventCount;
    public TextView logDateView;
    public boolean hasOdometerIssue;
    public TextView driveTimeView;
    public boolean isSigned;
    public TextView cycleTimeLabel;
    public JSONArray dayLogs;
    public TextView footerPageCountTV;
    public JSONArray odometerLogs;
    public TextView coDriverNameView;
    public JSONArray eventArray;
    public TextView distanceView;
    public JSONArray recapLogs;
    public TextView certifyHomeTV;
    public JSONArray shippingLogs;
    public TextView certifyRemarksTV;
    public DateTime selectedDayEnd;
    public TextView certifyExcptnTV;
    public DateTime selectedDayStart;
    public TextView cycleLimitLabel;
    public ArrayList itemList = new ArrayList<>();
    public int selectedIndex = 0;
    public String lastDutyStatus = "--";
    public String lastEventTime = "--";
    public String selectedDate = "";
    public String todayDate = "";
    public String lastStatusDate = "";
    public String currentStatus = "";
    public String carrierId = "";
    public String driverId = "";
    public String coDriverUserId = "";
    public String companyName = "";
    public String companyId = "";
    public String driverAddress = "";
    public String driverCode = "";
    public String driverFullName = "";
    public String coDriverFullName = "N/A";
    public String deviceId = "";
    public String driverPassword = "";
    public String cycleId = "";
    public String vehicleId = "";
    public String carrierAddress = "";
    public String dutyCode = "";
    public String timeZoneCode = "";
    public String logVersion = "1";
    public String remarkCode = "";
    public String signaturePath = "";
    public String driverCertifyText = "";
    public String signatureData = "";
    public String engineMileageText = "";
    public String fuelSummary = "";
    public String offDutyTotal = "00:00:00";
    public String sleeperTotal = "00:00:00";
    public String driveTotal = "00:00:00";
    public String onDutyTotal = "00:00:00";
    public int currentStatusId = 1;
    public int lastIndex = -1;
    public int rowIndex = 0;
    public int columnCount = 0;
    public int dayOffset = 0;
    public int activeDriverIndex = 0;
    public int editDays = 1;
    public int eventIndex = 0;
    public int dayOfMonth = 0;
    public int defaultCertifyDays = 8;
    public int cycleDays = 14;
    /**
     * SVG group openings used when building event markup for the log graph.
     */
    public String eventGroupOpen = " <g class=\"event \">\n";
    public String eventGroupRedOpen = " <g class=\"event line-red\">\n";
    public String eventCloseSvg = "";
    public String svgContent = "";
    public String errorColor = "#C92627";
    public boolean hasChanges = false;
    public boolean isSynced = false;
    public boolean isNoticeVisible = false;
    public boolean isForceSync = false;
    public boolean pendingSubmit = false;
    public boolean isSignatureRequired = false;
    public boolean isSyncing = false;
    public boolean editRequested = false;
    public boolean isCertifyMode = false;
    public boolean hasLocation = false;
    public boolean isDriverSelectShown = false;
    public boolean hasSignature = false;
    public boolean isCertifiedLog = false;
    public boolean hasException = false;
    public boolean saveComplete = false;
    public boolean isInvalidDays = false;
    public boolean hasOdometerPrompt = false;
    public boolean isBusy = false;
    public boolean isDateChanged = false;
    public boolean hasEditButton = false;
    public boolean isReadOnly = false;
    public boolean isFirstLoad = true;
    public int graphHeight = 0;
    public int cycleType = 0;
    public int totalDuration = 0;
    public int selectedEventIndex = 0;
    public JSONObject logData = new JSONObject();
    public JSONArray driverLogs = new JSONArray();
    public JSONArray certifyLogs = new JSONArray();
    public String onDutyText = "00:00";
    public String driveTimeText = "00:00";
    public String shiftUsedTime = "00:00";
    public String headerTitle = "";
    public String overviewText = "";
    public int certifyDutyMatchIndex = -1;
    public boolean isMergeEnabled = false;
    public NoOpDialogListener confirmDialog;
    public ListenerTask dialogCallback;
    public ErrorCallback errorCallback;

    public static void appendPendingLogs(DriverLogFragment fragment, JSONArray array) {
        try {
            // Read-only views never write to the log cache.
            if (!fragment.isReadOnly) {
                androidx.fragment.app.q_2 activity = fragment.h();
                int compareResult = -1;
                try {
                    for (int i = 0; i < array.length(); i++) {
                        // Each pass reads the last entry of the array, so the merge decision rests
                        // only on that entry: it must be unsaved (DriverLogId 0) and compare equal
                        // to the current date-time.
                        JSONObject log = (JSONObject) array.get(array.length() - 1);
                        if (log.getLong("DriverLogId") != 0L) {
                            continue;
                        }
                        compareResult = LogTimeHelper.compareDates(log.getString("StartDateTime"), AppUtils.currentDateTime(new AppUtils(), activity)) == 0 ? 0 : 1;
                        break;
                    }
                } catch (Exception e) {
                    e.fillInStackTrace();
                }
                // Stays -1 when the array is empty, the last entry already has an id, or parsing
                // fails; the cache is then left untouched.
                if (compareResult == 0) {
                    DateTime dayStart = AppUtils.parseDateTime(AppUtils.startOfDay(AppUtils.currentDate(fragment.dateUtils, fragment.h())), false);
                    // Cached logs from before the start of today are kept and every entry of the
                    // array is appended after them, so the array replaces today's cached logs.
                    JSONArray logs = fragment.certifyCache.logsBefore(fragment.driverLogs, dayStart);
                    for (int i = 0; i < array.length(); i++) {
                        logs.put((JSONObject) array.get(i));
                    }
                    fragment.certifyCache.saveDriverLogs(Integer.parseInt(fragment.driverId), fragment.userSession, logs);
                }
            }
        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }

    public static void mergeTodayLogs(DriverLogFragment fragment, JSONArray array) {
        // Does nothing unless merging has been enabled for this fragment.
        if (fragment.isMergeEnabled) {
            try {
                DateTime now = AppUtils.parseDateTime(AppUtils.nowUtc(), true);
                DateTime localNow = AppUtils.toLocalDateTime(now.toString(), fragment.dateUtils, fragment.h());
                JSONArray logs = fragment.certifyCache.logsBefore(fragment.driverLogs, fragment.selectedDayStart);
                // Logs from the end of the selected day up to now, built from the same UTC instant
                // as localNow so both halves of the merge agree on the current time.
                JSONArray laterLogs = fragment.certifyCache.buildLogArray(fragment.driverLogs, fragment.selectedDayEnd, localNow, now, true, fragment.dayOffset, fragment.h());
                // Keep the earlier logs, then the new ones, then the logs that follow them
                for (int i = 0; i < array.length(); i++) {
                    logs.put((JSONObject) array.get(i));
                }
                for (int i = 0; i < laterLogs.length(); i++) {
                    logs.put((JSONObject) laterLogs.get(i));
                }
                fragment.certifyCache.saveDriverLogs(Integer.parseInt(fragment.driverId), fragment.userSession, logs);
                // The field is re-read from the store so it holds what was saved rather than the
                // merged array; if saving throws, the field keeps its old contents.
                fragment.driverLogs = fragment.certifyCache.getDriverLogDetails(Integer.parseInt(fragment.driverId), fragment.userSession);
            } catch (Exception e) {
                e.fillInStackTrace();
            }
        }
    }

    @Override
    public final void E() {
        // Shipping logs and the active driver selection are refreshed on every call, including the
        // first.
        E = true;
        shippingLogs = shippingStore.loadShippingLog(Integer.parseInt(driverId), userSession);
        // Index 0 selects the main driver; any other value selects the co-driver.
        if (activeDriverIndex == 0) {
            AppSettings.selectMainDriver(h());
        } else {
            AppSettings.selectCoDriver(h());
        }
        // The first call skips reloading; later calls rebuild dayLogs before the signature,
        // buttons and note icon, all of which read it.
        if (!isFirstLoad) {
            reloadLogs();
            loadSignatureForLog();
            updateButtons(dayLogs);
            updateNoteVisibility();
        }
        isFirstLoad = false;
    }

    public final void updateCoDriverNames(JSONArray array, boolean updateETA) {
        ArrayList displayList = new ArrayList();
        ArrayList idList = new ArrayList();
        // Only for today's log and when not called for an ETA update is the current partner listed
        // first: the co-driver when this user is the main driver, the main driver otherwise.
        if (!updateETA && selectedDate.equals(todayDate)) {
            String currentCoDriverName;
            String currentCoDriverId;
            if (AppSettings.getDriverType(h()).equals("main_driver")) {
                currentCoDriverName = PreferenceStore.getString(h(), "co_driver_name");
                currentCoDriverId = PreferenceStore.getString(h(), "co_driver_id");
            } else {
                currentCoDriverName = PreferenceStore.getSecureString(h(), "driver_name");
                currentCoDriverId = PreferenceStore.getSecureString(h(), "driver_id");
            }
            displayList.add(currentCoDriverName);
            idList.add(currentCoDriverId);
        }
        // Walks from the last log to the first, so later co-drivers are listed before earlier
        // ones.
        for (int i = array.length() - 1; i >= 0; i--) {
            try {
                JSONObject log = (JSONObject) array.get(i);
                String newName = log.getString("CoDriverName").trim();
                String newId = log.getString("CoDriverId").trim();
                // Collapses each pair of spaces once; three spaces become two.
                newName = newName.replaceAll("  ", " ");
                // Ids that are empty, "null" or "0" are skipped, and ids already listed are
                // matched case-insensitively, so each co-driver appears once.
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
        String driverNames = "";
        // Names are joined with "; ", e.g. ["Ann", "Bob"] gives "Ann; Bob"; an empty list sets the
        // view to an empty string.
        for (int i = 0; i < displayList.size(); i++) {
            if (i == 0) {
                driverNames = (String) displayList.get(i);
            } else {
                driverNames = BleUtils.newBuilderWith(driverNames, "; ").append((String) displayList.get(i)).toString();
            }
        }
        coDriverNameView.setText(driverNames);
    }

    public final void reloadLogs() {
        try {
            // The chained assignment also refreshes the driverLogs field, which other methods read
            // after this call.
            JSONArray logs = driverLogs = certifyCache.getDriverLogDetails(Integer.parseInt(driverId), userSession);
            dayLogs = certifyCache.buildLogArray(logs, selectedDayStart, selectedDayEnd, currentDateTime, isCertifyMode, dayOffset, h());
            if ((recapLogs = recapStore.loadRecap18Days(Integer.parseInt(driverId), userSession)).length() > 0) {
                recapStore.syncDayLogs(recapLogs, shiftUsedTime, todayDate, driverId, userSession, h());
            }
            // Trailer of the most recent recap entry for the selected date
            String trailer = "";
            try {
                for (int i = recapLogs.length() - 1; i >= 0; i--) {
                    JSONObject recap = (JSONObject) recapLogs.get(i);
                    if (selectedDate.equals(recap.getString("Date"))) {
                        // The newest recap entry for the selected date wins; the literal "No
                        // Trailer" becomes an empty string so no trailer shows as blank.
                        trailer = recap.getString("Trailor").replaceAll("No Trailer", "");
                        break;
                    }
                }
            } catch (JSONException e) {
                e.fillInStackTrace();
            }
            trailerNumber = trailer;
            if (dayLogs.length() == 0 && driverLogs.length() == 0) {
                // A start-of-day log is created only when the driver has no logs at all, not
                // merely none on the selected day.
                dayLogs = certifyCache.createStartOfDayLog(driverLogs, dayLogs, driverId, dayOffset, selectedDate, dataSync, h());
            }
            // A true result means logs were written to the store, so both driverLogs and dayLogs
            // are rebuilt from it; otherwise the arrays built above stay current.
            boolean hadStartLog = certifyCache.insertMissingLogs(driverLogs, dayLogs, driverId, dayOffset, dataSync, userSession, h());
            if (hadStartLog) {
                JSONArray refreshedLogs = driverLogs = certifyCache.getDriverLogDetails(Integer.parseInt(driverId), userSession);
                dayLogs = certifyCache.buildLogArray(refreshedLogs, selectedDayStart, selectedDayEnd, currentDateTime, isCertifyMode, dayOffset, h());
                // Any exception leaves the fields holding whatever had been assigned before it was
                // thrown.
                Objects.toString(dayLogs);
            }
        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }

    public final void showSignature(final String signatureData) {
        // Cleared first so that an empty signature leaves the flag false and the view showing only
        // the transparent placeholder.
        isSignatureRequired = false;
        try {
            if (signatureView != null) {
                // Size is read now and captured by the delayed task, so a later resize does not
                // affect the scaled bitmap.
                final int width = signatureView.getWidth();
                final int height = signatureView.getHeight();
                signatureView.setBackground(null);
                signatureView.setImageResource(com.als.logistic.R.drawable.transparent);
                try {
                    if (!signatureData.isEmpty()) {
                        String timeFormat = AppUtils.timeFormat;
                        byte[] imageBytes = Base64.decode(signatureData, Base64.DEFAULT);
                        final Bitmap bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
                        if (width > 0 && height > 0) {
                            // The no-argument Handler binds to the calling thread's Looper, so
                            // this must run on a thread that has one, such as the main thread.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public final void run() {
                                    // A null bitmap means the decoded bytes were not an image;
                                    // nothing is shown and the flag stays false.
                                    if (bitmap != null) {
                                        signatureView.setImageBitmap(Bitmap.createScaledBitmap(bitmap, width, height, false));
                                    }
                                }
                            }, 250L);
                        } else {
                            // Before layout the view reports zero size; the bitmap is scaled to a
                            // fixed 400 by 180 and the flag is set.
                            if (bitmap != null) {
                                signatureView.setImageBitmap(Bitmap.createScaledBitmap(bitmap, 400, 180, false));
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
        boolean editable = timeHelper.isLogEditable(
                recapStore, driverId, userSession,
                AppUtils.currentDate(dateUtils, h()),
                driverPassword, logData);
        ArrayList items = timeHelper.buildSignRecordItems(
                recapStore, driverId, certifyCache, userSession,
                AppUtils.currentDate(dateUtils, h()),
                driverPassword,
                logData, dateUtils, h());
        boolean noteVisible = false;
        for (int i = 0; i < items.size(); i++) {
            if (((SignRecordItem) items.get(i)).selected) {
                noteVisible = true;
                break;
            }
        }
        // The note icon is hidden only when the log is not editable and no sign record item is
        // selected.
        if (!editable && noteVisible == false) {
            noteView.setVisibility(View.GONE);
        } else {
            noteView.setVisibility(View.VISIBLE);
        }
    }

    public final void bindShipmentDetails(JSONObject shipmentLog) {
        // Cleared before binding so a null shipment log or a missing key leaves no values from the
        // previous day.
        clearSummaryFields();
        if (shipmentLog != null) {
            try {
                setFieldFromJson(shipmentLog, blNumberTV, "ShippingDocumentNumber", "N/A");
                setFieldFromJson(shipmentLog, shipperNameTV, "ShipperName", "--");
                setFieldFromJson(shipmentLog, certifyFromTV, "ShipperState", "--");
                setFieldFromJson(shipmentLog, certifyToTV, "ShipperPostalCode", "--");
                setFieldFromJson(shipmentLog, commodityRecapTV, "Commodity", "--");
                // A present but blank document number still shows as "N/A".
                if (blNumberTV.getText().toString().trim().isEmpty()) {
                    blNumberTV.setText("N/A");
                }
            } catch (Exception e) {
                e.fillInStackTrace();
            }
        }
        boolean isTrucking = false;
        // Requires dayLogs to be set, for example by reloadLogs; a null array throws here, outside
        // the try block.
        JSONArray logs = dayLogs;
        for (int i = 0; i < logs.length(); i++) {
            try {
                JSONObject log = (JSONObject) logs.get(i);
                int statusId = log.getInt("DriverStatusId");
                if (statusId == 3 || statusId == 4) {
                    isTrucking = true;
                    break;
                }
            } catch (JSONException e) {
                e.fillInStackTrace();
            }
        }
        // Without any log of status 3 or 4 the shipment fields are cleared again, except in
        // certify mode where they stay shown.
        if (isTrucking == false && !isCertifyMode) {
            clearSummaryFields();
        }
    }
}
