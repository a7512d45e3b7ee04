package app.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import java.util.ArrayList;

import app.config.AppUtils;
import app.driverlog.DriverLogDatabase;
import app.driverlog.DriverLogHelper;
import app.odometer.ReportLogStore;
import app.sync.ApiResponseListener;
import app.sync.AppSettings;
import app.sync.DstTransitionUtil;
import app.sync.ValidationHelper;
import org.json.JSONArray;
import org.json.JSONObject;
import ui.adapters.LogAdapter;
import x9.b_2;
import x9.i_2;

public class DriverLogFragment extends androidx.fragment.app.n_2 implements View.OnClickListener, ApiResponseListener {
    public ReportLogStore logStore2;
    public TextView carrierNameView, carrierText, certifyCoDriverNameTV, certifyTrailerTV, certifyDistanceTV, statusLabel;
    public TextView blNumberTV, certifyEldTV, certifyExcptnTV, certifyRemarksTV, infoLabel;
    public static ArrayList<String> coDriverLogIds = new ArrayList<>();
    public RelativeLayout graphLayout;
    public DriverLogHelper certifyCache;
    public ValidationHelper timeHelper;
    public DriverLogDatabase userSession;
    public AppUtils dateUtils;
    public ListView logList;
    public JSONArray cachedLogArray;
    public ImageView signImage;
    public ImageView iconTwo;
    public RelativeLayout signLayout;
    public ArrayList cycleList;
    public ArrayList driverList2;
    public String logDate2 = "", todayDate = "";
    public b_2 driverLogRepository;
    public b_2 coDriverLogRepository;
    public b_2 certifyInfo;
    public b_2 driverLogSource;
    public ArrayList driverList;
    public String driverId2 = "", driverId3 = "", coDriverName2 = "";
    public e7.c_2 imageOptions;
    public ImageView eldMenuBtn;
    public String companyName = "", carrierCode = "";
    public String remarkCode = "";
    public String driverCertifyText = "";
    public String engineMileageText = "";
    public String driverName;
    public boolean isSigned;
    public boolean teamDriving;
    public String trailerNumber;
    public String  carrierName;
    public String fuelSummary = "";
    public String offDutyTotal = "00:00:00", offDutyTotal2 = "00:00:00", driveTotal = "00:00:00", drivingTime = "00:00:00";

    public int lastIndex = -1;
    public int rowCount = 0;
    public int columnCount = 0;
    public int dayOffset = 0;

    public JSONArray driverLogs;

    public String logDate = "";
    public boolean isCertifyMode = false, hasLocation = false, hasException = false;
    public boolean isInvalidDays = false, hasCoDriverViolation = false;
    public JSONArray cachedLogs = new JSONArray();
    public JSONArray cachedEvents = new JSONArray();
    public int dayIndex = -1;

    public LogAdapter logAdapter;
    /**
     * Rebuilds the day's log view. With useSavedState true it reuses driverLogs already held;
     * otherwise it parses dayInfo first. The four totals are reset up front so a failed run cannot
     * show the previous day's numbers.
     */
    public final void refreshLog(JSONObject dayInfo, boolean useSavedState) {
        offDutyTotal2 = "00:00:00";
        offDutyTotal = "00:00:00";
        driveTotal = "00:00:00";
        drivingTime = "00:00:00";
        // dayIndex comes from logDate2 and is passed to every calculateStatusMinutes call below.
        dayIndex = DstTransitionUtil.getDstTransitionCode(logDate2);
        try {
            // Start from an empty driverList and zeroed counters before parseLogEntries runs for
            // this day.
            driverList = new ArrayList<>();
            lastIndex = -1;
            logDate = "";
            rowCount = columnCount = 0;
            if (useSavedState) {
                parseLogEntries(driverLogs);
                try {
                    // Status codes map to totals as 4 to offDutyTotal, 3 to offDutyTotal2, 1 to
                    // driveTotal and 2 to drivingTime. buildTotalsHtml takes them in the order 1,
                    // 2, 3, 4.
                    offDutyTotal = AppUtils.formatDuration(certifyCache.calculateStatusMinutes(driverLogs, timeHelper, 4, dayIndex, true, isCertifyMode, Q()));
                    offDutyTotal2 = AppUtils.formatDuration(certifyCache.calculateStatusMinutes(driverLogs, timeHelper, 3, dayIndex, true, isCertifyMode, Q()));
                    driveTotal = AppUtils.formatDuration(certifyCache.calculateStatusMinutes(driverLogs, timeHelper, 1, dayIndex, true, isCertifyMode, Q()));
                    drivingTime = AppUtils.formatDuration(certifyCache.calculateStatusMinutes(driverLogs, timeHelper, 2, dayIndex, true, isCertifyMode, Q()));
                    // Only a log with exactly one entry gets applyDriverStatusHours.
                    if (driverLogs.length() == 1) {
                        applyDriverStatusHours(driverLogs, todayDate, logDate2);
                    }
                    // A result of 0 turns on certify mode and hides iconTwo. The totals above were
                    // computed with the isCertifyMode value from before this check.
                    if ((ValidationHelper.checkDriverMatch(driverLogSource, coDriverLogRepository) == 0)) {
                        isCertifyMode = true;
                        iconTwo.setVisibility(View.GONE);
                    } else {
                        isCertifyMode = false;
                    } if(logDate2.equals(todayDate)){
                        //  Do following in case of today date
                        loadDayLogs(certifyInfo, driverLogRepository, teamDriving, true);
                        engineMileageText = timeHelper.getCurrentMileage(h());
                        certifyDistanceTV.setText(engineMileageText);
                        certifyCoDriverNameTV.setText(coDriverName2);

                    } else {
                        loadDayLogs(certifyInfo, driverLogRepository, teamDriving, false);
                        certifyDistanceTV.setText("--");
                        String dateTimeString = AppSettings.getStoredDateTime(h());
                        // A stored value of ten characters or fewer skips the co-driver name
                        // entirely.
                        if (dateTimeString.length() > 10) {
                            // Add UTC offset dynamically
                            int offsetHours = (int) dateUtils.getUtcOffset(h());
                            // The shift is always forward. An offset of -5 shifts by 5, the same
                            // as +5.
                            int absOffsetHours = (offsetHours < 0) ? Math.abs(offsetHours) : offsetHours;

                            // Parse stored datetime and shift it by the offset
                            b_2 savedDateTime = AppUtils.parseDateTime(dateTimeString, false).s(absOffsetHours);

                            String cleanedWeekDay = AppUtils.toLogDateString(logDate2);
                            b_2 weekDay = AppUtils.parseDateTime(cleanedWeekDay, false);

                            // Calculate date difference in days
                            i_2 timeDiff = new i_2(savedDateTime, weekDay);
                            // Integer division by 86,400,000 truncates, so 36 hours gives 1 day
                            // and 23 hours gives 0.
                            long daysDifference = timeDiff.b / (1000 * 24 * 60 * 60);   // will get day difference in days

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
                    // The failure is only recorded and not logged. The adapter and graph steps
                    // below still run.
                    ex.fillInStackTrace();
                }
                try {
                    // coDriverLogIds is static, so this reset clears it for every instance of the
                    // fragment.
                    coDriverLogIds = new ArrayList<>();
                    // parseInt throws on the default empty driverId3. The catch then leaves the
                    // list with its previous adapter.
                    logAdapter = new LogAdapter(h(), driverList, cycleList, driverList2, hasLocation, Integer.parseInt(driverId3), isCertifyMode, hasException, cachedLogs, certifyInfo, certifyInfo, dayOffset, hasCoDriverViolation, userSession, certifyCache );
                    logList.setAdapter(logAdapter);
                    logAdapter.notifyDataSetChanged();
                } catch (Exception ex) {
                    ex.fillInStackTrace();
                }
                fixListHeight(logList);
                String html = timeHelper.buildTotalsHtml(driveTotal, drivingTime, offDutyTotal2, offDutyTotal);
                loadGraphHtml(html);
                updateCoDriverNames(driverLogs, teamDriving);
            } else {
                // When DriverLogModel is null, driverLogs keeps its earlier value, and the totals
                // below use it.
                if (!dayInfo.isNull("DriverLogModel")) {
                    driverLogs = new JSONArray(dayInfo.getString("DriverLogModel"));
                    parseLogEntries(driverLogs);
                    boolean useServerSignature = false;
                    JSONObject truckInfo = new JSONObject(dayInfo.getString("oDriverTripTruckTrailorDetail_SP"));
                    // The server signature is used only when LogSignImage and LogSignImageInByte
                    // are non-empty, fuelSummary is empty, and validateSignature returns false.
                    // Any other path merges with the flag set to true at 176.
                    if (!dayInfo.isNull("LogSignImage") && !dayInfo.getString("LogSignImage").isEmpty()) {
                        driverCertifyText = dayInfo.getString("LogSignImage");
                        if (fuelSummary.isEmpty() && !dayInfo.getString("LogSignImageInByte").isEmpty()) {
                            // isInvalidDays keeps the validateSignature result for later checks.
                            if (!(isInvalidDays = timeHelper.validateSignature(h(), dayInfo, ""))) {
                                logStore2.mergeLogSignature(cachedLogArray, logDate2, dayInfo, logStore2, driverId3, false, 0, "", userSession);
                                logStore2.saveRecap18Days(Integer.parseInt(driverId3), userSession, cachedLogArray);
                                e7.d_2.b().a(driverCertifyText, signImage, imageOptions);
                                updateButtons(driverLogs);
                                useServerSignature = true;
                            } else {
                                loadSignatureForLog();
                            }
                        }
                    }
                    if (!useServerSignature) {

                        logStore2.mergeLogSignature(cachedLogArray, logDate2, dayInfo, logStore2, driverId3, true, 0, "", userSession);
                        logStore2.saveRecap18Days(Integer.parseInt(driverId3), userSession, cachedLogArray);
                    }
                    setFieldFromJson(dayInfo, certifyCoDriverNameTV, "CoDriverName", "N/A");
                    setFieldFromJson(dayInfo, carrierText, "CarrierName", carrierCode);
                    setFieldFromJson(dayInfo, certifyDistanceTV, "EngineMileage", "0");
                    setFieldFromJson(truckInfo, carrierNameView, "Truck", carrierName);
                    truckInfo.getString("PlateNumber");
                    updateTruckAndTrailerLists(driverLogs);

                    if (!truckInfo.isNull("Trailer")) {
                        trailerNumber = truckInfo.getString("Trailer");
                        // The literal "No Trailer" is removed, so the trailer field shows blank
                        // instead.
                        trailerNumber = trailerNumber.replaceAll("No Trailer", "");
                    }
                    certifyTrailerTV.setText(trailerNumber);
                    engineMileageText = certifyDistanceTV.getText().toString().trim();

                    if (!dayInfo.isNull("Remarks")) {
                        remarkCode = dayInfo.getString("Remarks");
                    }
                    // The value is truncated only when it has more than two decimals. "123.4567"
                    // becomes "123.45 km", while "123.4" stays as is, without a unit.
                    driverName = dayInfo.getString("TotalDistance");
                    String distanceTV[] = driverName.split("\\.");
                    if (distanceTV.length > 1) {
                        if (distanceTV[1].length() > 2) {
                            driverName = distanceTV[0] + "." + distanceTV[1].substring(0, 2) + " " + "km";
                        }
                        if (logDate2.equals(todayDate)) {
                            // For today, a whole part of "0" is replaced with the current mileage.
                            if (distanceTV[0].equals("0")) {
                                certifyDistanceTV.setText(timeHelper.getCurrentMileage(h()));
                            }
                        }
                    }

                    if (engineMileageText.contains("Data Malfunction") && engineMileageText.equals("0")) {
                        certifyDistanceTV.setText(driverName);
                    } else {
                        // Each save writes the whole cachedLogArray through saveRecap18Days, after
                        // the field is set.
                        logStore2.setEngineMileage(cachedLogArray, logDate2, engineMileageText);
                        logStore2.saveRecap18Days(Integer.parseInt(driverId3), userSession, cachedLogArray);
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
                    ValidationHelper.checkDriverMatch(driverLogSource, coDriverLogRepository);
                    logAdapter = new LogAdapter(h(), driverList, cycleList, driverList2, hasLocation, Integer.parseInt(driverId3), isCertifyMode, hasException, cachedLogs, certifyInfo, certifyInfo, dayOffset, hasCoDriverViolation, userSession, certifyCache );

                    logList.setAdapter(logAdapter);
                    logAdapter.notifyDataSetChanged();
                } catch (Exception ex) {
                    ex.fillInStackTrace();
                }
                fixListHeight(logList);
                // A non-null Allcodriver value takes precedence over names derived from
                // driverLogs.
                if(dayInfo.has("Allcodriver") && !dayInfo.isNull("Allcodriver"))
                    certifyCoDriverNameTV.setText(dayInfo.getString("Allcodriver"));
                else
                updateCoDriverNames(driverLogs, teamDriving);

                offDutyTotal = AppUtils.formatDuration(certifyCache.calculateStatusMinutes(driverLogs, timeHelper, 4, dayIndex, true, isCertifyMode, Q()));
                offDutyTotal2 = AppUtils.formatDuration(certifyCache.calculateStatusMinutes(driverLogs, timeHelper, 3, dayIndex, true, isCertifyMode, Q()));
                driveTotal = AppUtils.formatDuration(certifyCache.calculateStatusMinutes(driverLogs, timeHelper, 1, dayIndex, true, isCertifyMode, Q()));
                drivingTime = AppUtils.formatDuration(certifyCache.calculateStatusMinutes(driverLogs, timeHelper, 2, dayIndex, true, isCertifyMode, Q()));

                String html = timeHelper.buildTotalsHtml(driveTotal, drivingTime, offDutyTotal2, offDutyTotal);
                loadGraphHtml(html);
            }
        } catch (Exception ex) {
            ex.fillInStackTrace();
            // Any failure in the steps above draws the graph with zero totals. Note these are
            // "00:00" strings, not the "00:00:00" defaults.
            String html = timeHelper.buildTotalsHtml("00:00", "00:00", "00:00", "00:00");
            loadGraphHtml(html);
        }
    }

}
