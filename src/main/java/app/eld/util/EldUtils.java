package app.eld.util;

import org.joda.time.DateTime;
import android.content.Context;
import android.view.View;
import android.view.ViewParent;

import app.ble.BleUtils;

import support.ListUtils;

import com.als.logistic.R;

import app.config.AppUtils;

import app.cycle.DriverDataStore;

import app.driverlog.DriverLogDatabase;

import h5.k0_2;
import h5.l0_2;
import coroutines.DecisionType;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import androidx.core.view.ViewCompat;

import n3.l3_2;
import n3.n3_2;

import app.obd.ChargeRecord;
import app.obd.GeoPoint;
import app.obd.ContactInfo;
import app.obd.SessionSettings;
import app.obd.ViolationCase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import prefs.PreferenceStore;

import r3.j7_2;

import app.storage.NotificationStore;

import app.sync.AppSettings;
import app.sync.ValidationHelper;

import com.google.android.material.shape.CornerTreatment;
import com.google.android.material.shape.CutCornerTreatment;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.RoundedCornerTreatment;

import kotlin.Result;
import kotlin.jvm.internal.ClassReference;
import kotlin.reflect.KClass;


public class EldUtils implements n3_2 {
    /**
     * Endpoint strings are public and non-final, so any code can reassign one at run time and
     * every later reader sees the new value. The list mixes two different hosts, so entries that
     * look alike can still differ in their host part.
     */
    public static String getCycleChangeRequestsUrl = "https://fleet.example/api/LogisticsApi/GetCycleChangeRequests";
    public static String malfunctionAndDiagnosticEventsUrl = "https://eld.fleet.example/api/ELDAPI/MalfunctionAndDiagnosticEvents";
    public static String changeDriverCycleUrl = "https://fleet.example/api/LogisticsApi/ChangeDriverCycle";
    public static String getNotificationsUrl = "https://eld.fleet.example/api/ELDAPI/GetNotifications";
    public static String saveOperatingZoneUrl = "https://fleet.example/api/LogisticsApi/SaveOperatingZone";
    public static String getRecertifyPendingRecordsUrl = "https://eld.fleet.example/api/ELDAPI/GetRecertifyPendingRecords";
    public static String addMalfunctionAndDiagnosticEventUrl = "https://fleet.example/api/LogisticsApi/AddMalfunctionAndDiagnosticEvent";
    public static String getSuggestedRecordsUrl = "https://eld.fleet.example/api/ELDAPI/GetSuggestedRecords";
    public static String saveDeferralEventUrl = "https://fleet.example/api/LogisticsApi/SaveDefferalEvent";
    public static String saveCertifySignRejectedAuditUrl = "https://eld.fleet.example/api/ELDAPI/SaveCertifySignRejectedAudit";
    public static String getMalfunctionListByTruckUrl = "https://fleet.example/api/LogisticsApi/GetMalfunctionListByTruck";
    public static String updateDriverEldSettingNotificationsUrl = "https://eld.fleet.example/api/ELDAPI/UpdateDriverELDSettingNotifications";
    public static String addUnidentifiedRecordUrl = "https://fleet.example/api/LogisticsApi/AddUnIdentifiedRecord";
    public static String saveEngineOnOffEventsUrl = "https://eld.fleet.example/api/ELDAPI/SaveEngineOnOffEvents";
    public static String getOdometerDetailInPersonalUseUrl = "https://fleet.example/api/LogisticsApi/GetOdometerDetailInPersonalUSE";
    public static String saveAppPermissionsUrl = "https://eld.fleet.example/api/ELDAPI/SaveAppPermissions";
    public static String downloadPdfCanadaLogUrl = "https://fleet.example/api/LogisticsApi/DownloadPdfCanadaLog";
    public static String checkIsUnassignedRequiredUrl = "https://eld.fleet.example/api/ELDAPI/CheckIsUnassignedRequired";
    public static String getListOfPdfCanadaLogsUrl = "https://fleet.example/api/LogisticsApi/GetListOfPdfCanadaLogs";
    public static String addDeviceGpsSettingsUrl = "https://eld.fleet.example/api/DriverSettingsApi/AddDeviceGpsSettings";
    public static String generateLinkUrl = "https://fleet.example/api/LogisticsApi/GenerateLink";
    public static String addDeviceBluetoothSettingsUrl = "https://eld.fleet.example/api/DriverSettingsApi/AddDeviceBluetoothSettings";
    public static String addAgricultureExceptionUrl = "https://fleet.example/api/LogisticsApi/AddAgricultureException";
    public static String addFailedApiRecordsUrl = "https://eld.fleet.example/api/FailedAPITrack/AddFailedAPIRecords";
    public static String getLatLongFromAddressUrl = "https://fleet.example/api/LogisticsApi/GetLatLongFromAddress";
    public static String insertFuelTrackerRecordUrl = "https://eld.fleet.example/api/DriverStatus/InsertFuelTrackerRecord";
    public static String swapDrivingUrl = "https://fleet.example/api/LogisticsApi/SwapDriving";
    public static String getFuelCardDetailsUrl = "https://eld.fleet.example/api/DriverStatus/GetFuelCardDetails";
    public static String saveDriverLoggingEventUrl = "https://fleet.example/api/LogisticsApi/SaveDriverLoggingEvent";
    public static String getFuelHistoryDataUrl = "https://eld.fleet.example/api/DriverStatus/GetFuelHistoryData";
    public static String saveEldDriverStatusUrl = "https://eld.fleet.example/api/ELDAPI/SaveELDDriverStatus";
    public static String driverIntermediateUrl = "https://eld.fleet.example/api/DriverStatus/DriverIntermediate";
    public static String saveDriverEditEldStatusNewUrl = "https://eld.fleet.example/api/ELDAPI/SaveDriverEditELDStatusNew";
    public static String getOnDutyRemarksUrl = "https://eld.fleet.example/api/ELDAPI/GetOnDutyRemarks";
    public static String getNotificationLogNewUrl = "https://eld.fleet.example/api/ELDAPI/GetNotificationLogNew";
    public static String getObdAssignedVehiclesUrl = "https://eld.fleet.example/api/ELDAPI/GetOBDAssignedVehicles";
    public static String updateObdAssignedVehicleUrl = "https://eld.fleet.example/api/ELDAPI/UpdateOBDAssignedVehicle";
    public static String saveTrailerUrl = "https://eld.fleet.example/api/ELDAPI/SaveTrailor";
    public static String getInspectionDetailUrl = "https://eld.fleet.example/api/ELDAPI/GetInspectionDetail";
    public static String saveInspectionOfflineNewApiUrl = "https://eld.fleet.example/api/ELDAPI/SaveInspectionOfflineNewAPI";
    public static String certifyLogOfflineNewApiUrl = "https://eld.fleet.example/api/ELDAPI/CertifyLogOfflineNewAPI";
    public static String getSavedInspectionUrl = "https://eld.fleet.example/api/ELDAPI/GetSavedInspection";
    public static String getOdometerUrl = "https://eld.fleet.example/api/ELDAPI/GetOdometer";
    public static String getAddressFromLatLongUrl = "https://eld.fleet.example/api/ELDAPI/GetAddressFromLatLong";
    public static String saveOdometerUrl = "https://eld.fleet.example/api/ELDAPI/SaveOdometer";
    public static String saveOdometerOfflineUrl = "https://eld.fleet.example/api/ELDAPI/SaveOdometerOffLine";
    public static String getShippingDocNumberUrl = "https://eld.fleet.example/api/ELDAPI/GetShippingDocNumber";
    public static String saveShippingDocInfoListUrl = "https://eld.fleet.example/api/ELDAPI/SaveShippingDocInfoList";
    public static String updateOfflineDriverLogUrl = "https://eld.fleet.example/api/ELDAPI/UpdateOfflineDriverLog_Updated";
    public static String getDriverLogEighteenDaysDetailUrl = "https://eld.fleet.example/api/ELDAPI/GetDriverLogEighteenDaysDetail";
    public static String apiProcessStatusUrl = "https://eld.fleet.example/api/DriverStatus/APIProcessStatus";
    public static String getDriverLogEighteenDaysPastDetailUrl = "https://eld.fleet.example/api/ELDAPI/GetDriverLogEighteenDaysPastDetailVersion2";
    public static String userLoginUrl = "https://fleet.example/api/LogisticsApi/UserLogin";
    public static String getShippingInfoOfflineUrl = "https://eld.fleet.example/api/ELDAPI/GetShippingInfoOffline";
    public static String getStateListUrl = "https://fleet.example/api/LogisticsApi/GetStateList";
    public static String getOdometerOfflineUrl = "https://eld.fleet.example/api/ELDAPI/GetOdometerOffline";
    public static String driverLogoutUrl = "https://fleet.example/api/LogisticsApi/DriverLogout";
    public static String saveLogTextFileUrl = "https://eld.fleet.example/api/ELDAPI/SaveLogTextFile";
    public static String eldInceptionUrl = "https://fleet.example/api/LogisticsApi/EldInseption";
    public static String saveDriverLogTextFileUrl = "https://eld.fleet.example/api/ELDAPI/SaveDriverLogTextFile";
    public static String getDriverLogDetailUrl = "https://fleet.example/api/LogisticsApi/GetDriverLogDetail";
    public static String saveLogRecordsTextFileUrl = "https://eld.fleet.example/api/ELDAPI/SaveLogRecordsTextFile";
    public static String getDriverStatusPermissionUrl = "https://fleet.example/api/LogisticsApi/GetDriverStatusPermission";
    public static String connectionUrl = "https://eld.fleet.example/api/ELDAPI/Connection";
    public static String getAndroidAppDetailUrl = "https://fleet.example/api/LogisticsApi/GetAndroidAppDetail";
    public static String connectionUtcDateUrl = "https://eld.fleet.example/api/ELDAPI/ConnectionUTCDate";
    public static String getEldHelpDocUrl = "https://fleet.example/api/LogisticsApi/GetEldHelpDoc";
    public static String driverViolationTestPermissionUrl = "https://eld.fleet.example/api/ELDAPI/DriverViolationTestPermission";
    public static String getDriverMilesFromLogDateUrl = "https://fleet.example/api/LogisticsApi/GetDriverMilesFromLogDate";
    public static String getOfflineInspectionListUrl = "https://eld.fleet.example/api/ELDAPI/GetOfflineInspectionList";
    public static String getUnidentifiedRecordListByVinUrl = "https://fleet.example/api/LogisticsApi/GetUnidentifiedRecordListByVIN";
    public static String saveNotificationNewLogUrl = "https://eld.fleet.example/api/ELDAPI/SaveNotificationNewLog";
    public static String claimUnidentifiedRecordUrl = "https://fleet.example/api/LogisticsApi/ClaimUnidentifiedRecord";
    public static String clearNotificationLogNewUrl = "https://eld.fleet.example/api/ELDAPI/ClearNotificationLogNew";
    public static String rejectUnidentifiedRecordUrl = "https://fleet.example/api/LogisticsApi/RejectUnidentifiedRecord";
    public static String saveSeventeenPointInspectionOfflineUrl = "https://eld.fleet.example/api/ELDAPI/SaveSeventeenPointInspectionOffline";
    public static String rejectCompanyAssignedRecordUrl = "https://fleet.example/api/LogisticsApi/RejectCompanyAssignedRecord";
    public static String getOfflineSeventeenPointInspectionListUrl = "https://eld.fleet.example/api/ELDAPI/GetOfflineSeventeenPointInspectionList";
    public static String clearMalfunctionAndDiagnosticEventUrl = "https://fleet.example/api/LogisticsApi/ClearMalfunctionAndDiagnosticEvent";
    public static String updateDriverInspectionLocationUrl = "https://eld.fleet.example/api/ELDAPI/UpdateDriverInspectionLocation";
    public static String clearMalfunctionAndDiagnosticEventByDateUrl = "https://fleet.example/api/LogisticsApi/ClearMalfunctionAndDiagnosticEventByDate";
    public static String updateDriverLogRecordFromAppUrl = "https://eld.fleet.example/api/ELDAPI/UpdateDriverLogRecordFromApp";
    public static String changeStatusSuggestedEditUrl = "https://fleet.example/api/LogisticsApi/ChangeStatusSuggestedEdit";
    public static String getManualAndroidObdAppDetailUrl = "https://eld.fleet.example/api/ELDAPI/GetManualAndroidOBDAppDetail";
    /**
     * Public and mutable; nothing in this class assigns it, so it holds null until some other code
     * stores a value.
     */
    public static j7_2 sharedInstance;
    /**
     * Both are created once when the class loads and are static final, so every reader shares the
     * same two objects and reference comparisons against them stay consistent.
     */
    public static final DecisionType noDecision = new DecisionType("NO_DECISION");
    public static final DecisionType conditionFalse = new DecisionType("CONDITION_FALSE");
    /**
     * When an array like this is passed to Context.obtainStyledAttributes, each value in the
     * returned TypedArray sits at the same index as its attribute here. Inserting or reordering
     * entries therefore shifts every index a reader relies on, and the same holds for each
     * attribute array below.
     */
    public static final int[] actionBarAttrs = {R.attr.background, R.attr.backgroundSplit, R.attr.backgroundStacked, R.attr.contentInsetEnd, R.attr.contentInsetEndWithActions, R.attr.contentInsetLeft, R.attr.contentInsetRight, R.attr.contentInsetStart, R.attr.contentInsetStartWithNavigation, R.attr.customNavigationLayout, R.attr.displayOptions, R.attr.divider, R.attr.elevation, R.attr.height, R.attr.hideOnContentScroll, R.attr.homeAsUpIndicator, R.attr.homeLayout, R.attr.icon, R.attr.indeterminateProgressStyle, R.attr.itemPadding, R.attr.logo, R.attr.navigationMode, R.attr.popupTheme, R.attr.progressBarPadding, R.attr.progressBarStyle, R.attr.subtitle, R.attr.subtitleTextStyle, R.attr.title, R.attr.titleTextStyle};
    public static final int[] actionModeAttrs = {R.attr.background, R.attr.backgroundSplit, R.attr.closeItemLayout, R.attr.height, R.attr.subtitleTextStyle, R.attr.titleTextStyle};
    /**
     * Framework attributes from android.R.attr and app attributes from R.attr share one array, and
     * the position rule above applies across both kinds.
     */
    public static final int[] alertDialogAttrs = {android.R.attr.layout, R.attr.buttonIconDimen, R.attr.buttonPanelSideLayout, R.attr.listItemLayout, R.attr.listLayout, R.attr.multiChoiceItemLayout, R.attr.showTitle, R.attr.singleChoiceItemLayout};
    public static final int[] alertDialogLayoutAttrs = {R.attr.paddingBottomNoButtons, R.attr.paddingTopNoTitle};
    public static final int[] appCompatImageViewAttrs = {android.R.attr.src, R.attr.srcCompat, R.attr.tint, R.attr.tintMode};
    public static final int[] appCompatSeekBarAttrs = {android.R.attr.thumb, R.attr.tickMark, R.attr.tickMarkTint, R.attr.tickMarkTintMode};
    public static final int[] appCompatTextHelperAttrs = {android.R.attr.textAppearance, android.R.attr.drawableTop, android.R.attr.drawableBottom, android.R.attr.drawableLeft, android.R.attr.drawableRight, android.R.attr.drawableStart, android.R.attr.drawableEnd};
    public static final int[] appCompatTextViewAttrs = {android.R.attr.textAppearance, R.attr.autoSizeMaxTextSize, R.attr.autoSizeMinTextSize, R.attr.autoSizePresetSizes, R.attr.autoSizeStepGranularity, R.attr.autoSizeTextType, R.attr.drawableBottomCompat, R.attr.drawableEndCompat, R.attr.drawableLeftCompat, R.attr.drawableRightCompat, R.attr.drawableStartCompat, R.attr.drawableTint, R.attr.drawableTintMode, R.attr.drawableTopCompat, R.attr.emojiCompatEnabled, R.attr.firstBaselineToTopHeight, R.attr.fontFamily, R.attr.fontVariationSettings, R.attr.lastBaselineToBottomHeight, R.attr.lineHeight, R.attr.textAllCaps, R.attr.textLocale};
    public static final int[] appThemeAttrs = {android.R.attr.windowIsFloating, android.R.attr.windowAnimationStyle, R.attr.actionBarDivider, R.attr.actionBarItemBackground, R.attr.actionBarPopupTheme, R.attr.actionBarSize, R.attr.actionBarSplitStyle, R.attr.actionBarStyle, R.attr.actionBarTabBarStyle, R.attr.actionBarTabStyle, R.attr.actionBarTabTextStyle, R.attr.actionBarTheme, R.attr.actionBarWidgetTheme, R.attr.actionButtonStyle, R.attr.actionDropDownStyle, R.attr.actionMenuTextAppearance, R.attr.actionMenuTextColor, R.attr.actionModeBackground, R.attr.actionModeCloseButtonStyle, R.attr.actionModeCloseContentDescription, R.attr.actionModeCloseDrawable, R.attr.actionModeCopyDrawable, R.attr.actionModeCutDrawable, R.attr.actionModeFindDrawable, R.attr.actionModePasteDrawable, R.attr.actionModePopupWindowStyle, R.attr.actionModeSelectAllDrawable, R.attr.actionModeShareDrawable, R.attr.actionModeSplitBackground, R.attr.actionModeStyle, R.attr.actionModeTheme, R.attr.actionModeWebSearchDrawable, R.attr.actionOverflowButtonStyle, R.attr.actionOverflowMenuStyle, R.attr.activityChooserViewStyle, R.attr.alertDialogButtonGroupStyle, R.attr.alertDialogCenterButtons, R.attr.alertDialogStyle, R.attr.alertDialogTheme, R.attr.autoCompleteTextViewStyle, R.attr.borderlessButtonStyle, R.attr.buttonBarButtonStyle, R.attr.buttonBarNegativeButtonStyle, R.attr.buttonBarNeutralButtonStyle, R.attr.buttonBarPositiveButtonStyle, R.attr.buttonBarStyle, R.attr.buttonStyle, R.attr.buttonStyleSmall, R.attr.checkboxStyle, R.attr.checkedTextViewStyle, R.attr.colorAccent, R.attr.colorBackgroundFloating, R.attr.colorButtonNormal, R.attr.colorControlActivated, R.attr.colorControlHighlight, R.attr.colorControlNormal, R.attr.colorError, R.attr.colorPrimary, R.attr.colorPrimaryDark, R.attr.colorSwitchThumbNormal, R.attr.controlBackground, R.attr.dialogCornerRadius, R.attr.dialogPreferredPadding, R.attr.dialogTheme, R.attr.dividerHorizontal, R.attr.dividerVertical, R.attr.dropDownListViewStyle, R.attr.dropdownListPreferredItemHeight, R.attr.editTextBackground, R.attr.editTextColor, R.attr.editTextStyle, R.attr.homeAsUpIndicator, R.attr.imageButtonStyle, R.attr.listChoiceBackgroundIndicator, R.attr.listChoiceIndicatorMultipleAnimated, R.attr.listChoiceIndicatorSingleAnimated, R.attr.listDividerAlertDialog, R.attr.listMenuViewStyle, R.attr.listPopupWindowStyle, R.attr.listPreferredItemHeight, R.attr.listPreferredItemHeightLarge, R.attr.listPreferredItemHeightSmall, R.attr.listPreferredItemPaddingEnd, R.attr.listPreferredItemPaddingLeft, R.attr.listPreferredItemPaddingRight, R.attr.listPreferredItemPaddingStart, R.attr.panelBackground, R.attr.panelMenuListTheme, R.attr.panelMenuListWidth, R.attr.popupMenuStyle, R.attr.popupWindowStyle, R.attr.radioButtonStyle, R.attr.ratingBarStyle, R.attr.ratingBarStyleIndicator, R.attr.ratingBarStyleSmall, R.attr.searchViewStyle, R.attr.seekBarStyle, R.attr.selectableItemBackground, R.attr.selectableItemBackgroundBorderless, R.attr.spinnerDropDownItemStyle, R.attr.spinnerStyle, R.attr.switchStyle, R.attr.textAppearanceLargePopupMenu, R.attr.textAppearanceListItem, R.attr.textAppearanceListItemSecondary, R.attr.textAppearanceListItemSmall, R.attr.textAppearancePopupMenuHeader, R.attr.textAppearanceSearchResultSubtitle, R.attr.textAppearanceSearchResultTitle, R.attr.textAppearanceSmallPopupMenu, R.attr.textColorAlertDialogListItem, R.attr.textColorSearchUrl, R.attr.toolbarNavigationButtonStyle, R.attr.toolbarStyle, R.attr.tooltipForegroundColor, R.attr.tooltipFrameBackground, R.attr.viewInflaterClass, R.attr.windowActionBar, R.attr.windowActionBarOverlay, R.attr.windowActionModeOverlay, R.attr.windowFixedHeightMajor, R.attr.windowFixedHeightMinor, R.attr.windowFixedWidthMajor, R.attr.windowFixedWidthMinor, R.attr.windowMinWidthMajor, R.attr.windowMinWidthMinor, R.attr.windowNoTitle};
    public static final int[] backgroundTintAttrs = {android.R.attr.background, R.attr.backgroundTint, R.attr.backgroundTintMode};
    public static final byte[] base64Alphabet = {65, 66, 67, 68, 69, 70, 71, 72, 73, 74, 75, 76, 77, 78, 79, 80, 81, 82, 83, 84, 85, 86, 87, 88, 89, 90, 97, 98, 99, 100, 101, 102, 103, 104, 105, 106, 107, 108, 109, 110, 111, 112, 113, 114, 115, 116, 117, 118, 119, 120, 121, 122, 48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 43, 47};
    /**
     * Written by getInstance under the class lock, but the field is public, so a direct assignment
     * elsewhere would bypass that lock and replace the shared instance.
     */
    public static EldUtils instance = null;
    /**
     * Holds the array parsed by the no-argument constructor. It stays null until one such
     * construction reads and parses the resource, and each later successful construction replaces
     * it with a freshly parsed array.
     */
    public static JSONArray complianceMessages = null;
    public static final int[] checkBoxAttrs = {android.R.attr.checkMark, R.attr.checkMarkCompat, R.attr.checkMarkTint, R.attr.checkMarkTintMode};
    /**
     * Reference white scaled so its middle value is 100, the same 0 to 100 scale that
     * linearizeChannel returns.
     */
    public static final float[] d65WhitePoint = {95.047f, 100.0f, 108.883f};
    public static final int[] themeAttrs = {android.R.attr.theme, android.R.attr.focusable, R.attr.paddingEnd, R.attr.paddingStart, R.attr.theme};
    /**
     * Row-major 3x3 matrices, and inverseCat02Matrix undoes cat02Matrix. Row 0 of the first times
     * column 0 of the second is 0.401288*1.8620678 + 0.650173*0.38752654 + 0.051461*0.0158415,
     * about 0.74722 + 0.25196 + 0.00082 = 1.0000, and off-diagonal products come out near 0.
     * Changing one matrix without recomputing the other breaks that round trip.
     */
    public static final float[][] cat02Matrix = {new float[]{0.401288f, 0.650173f, -0.051461f}, new float[]{-0.250268f, 1.204414f, 0.045854f}, new float[]{-0.002079f, 0.048952f, 0.953127f}};
    public static final float[][] inverseCat02Matrix = {new float[]{1.8620678f, -1.0112547f, 0.14918678f}, new float[]{0.38752654f, 0.62144744f, -0.00897398f}, new float[]{-0.0158415f, -0.03412294f, 1.0499644f}};
    /**
     * The row sums fix how white maps: 0.41233894+0.35762063+0.18051042 = 0.95047,
     * 0.2126+0.7152+0.0722 = 1.0 and 0.01932141+0.11916382+0.9503448 = 1.08883. Three linearized
     * channels of 100 therefore map to 95.047, 100 and 108.883, exactly d65WhitePoint.
     */
    public static final float[][] srgbToXyzMatrix = {new float[]{0.41233894f, 0.35762063f, 0.18051042f}, new float[]{0.2126f, 0.7152f, 0.0722f}, new float[]{0.01932141f, 0.11916382f, 0.9503448f}};
    public static final int[] compoundButtonAttrs = {android.R.attr.button, R.attr.buttonCompat, R.attr.buttonTint, R.attr.buttonTintMode};
    public static final int[] contentFrameLayoutAttrs = {R.attr.allowStacking};
    public static final int[] dropDownItemAttrs = {android.R.attr.dropDownHorizontalOffset, android.R.attr.dropDownVerticalOffset};
    public static final int[] includeAttrs = {android.R.attr.id, android.R.attr.layout, android.R.attr.inflatedId};
    public static final int[] layerAttrs = {android.R.attr.dither, android.R.attr.visible, android.R.attr.variablePadding, android.R.attr.constantSize, android.R.attr.enterFadeDuration, android.R.attr.exitFadeDuration};
    public static final int[] layoutGravityAttrs = {android.R.attr.layout_gravity};
    public static final int[] linearLayoutAttrs = {android.R.attr.gravity, android.R.attr.orientation, android.R.attr.baselineAligned, android.R.attr.baselineAlignedChildIndex, android.R.attr.weightSum, R.attr.divider, R.attr.dividerPadding, R.attr.measureWithLargestChild, R.attr.showDividers};
    public static final int[] menuGroupAttrs = {android.R.attr.enabled, android.R.attr.id, android.R.attr.visible, android.R.attr.menuCategory, android.R.attr.orderInCategory, android.R.attr.checkableBehavior};
    public static final int[] menuItemAttrs = {android.R.attr.icon, android.R.attr.enabled, android.R.attr.id, android.R.attr.checked, android.R.attr.visible, android.R.attr.menuCategory, android.R.attr.orderInCategory, android.R.attr.title, android.R.attr.titleCondensed, android.R.attr.alphabeticShortcut, android.R.attr.numericShortcut, android.R.attr.checkable, android.R.attr.onClick, R.attr.actionLayout, R.attr.actionProviderClass, R.attr.actionViewClass, R.attr.alphabeticModifiers, R.attr.contentDescription, R.attr.iconTint, R.attr.iconTintMode, R.attr.numericModifiers, R.attr.showAsAction, R.attr.tooltipText};
    public static final int[] menuViewAttrs = {android.R.attr.windowAnimationStyle, android.R.attr.itemTextAppearance, android.R.attr.horizontalDivider, android.R.attr.verticalDivider, android.R.attr.headerBackground, android.R.attr.itemBackground, android.R.attr.itemIconDisabledAlpha, R.attr.preserveIconSpacing, R.attr.subMenuArrow};
    public static final int[] minWidthAttrs = {android.R.attr.minWidth};
    public static final int[] popupWindowAttrs = {android.R.attr.popupBackground, android.R.attr.popupAnimationStyle, R.attr.overlapAnchor};
    public static final int[] searchViewAttrs = {android.R.attr.focusable, android.R.attr.maxWidth, android.R.attr.inputType, android.R.attr.imeOptions, R.attr.closeIcon, R.attr.commitIcon, R.attr.defaultQueryHint, R.attr.goIcon, R.attr.iconifiedByDefault, R.attr.layout, R.attr.queryBackground, R.attr.queryHint, R.attr.searchHintIcon, R.attr.searchIcon, R.attr.submitBackground, R.attr.suggestionRowLayout, R.attr.voiceIcon};
    public static final int[] spinnerAttrs = {android.R.attr.entries, android.R.attr.popupBackground, android.R.attr.prompt, android.R.attr.dropDownWidth, R.attr.popupTheme};
    public static final int[] switchCompatAttrs = {android.R.attr.textOn, android.R.attr.textOff, android.R.attr.thumb, R.attr.showText, R.attr.splitTrack, R.attr.switchMinWidth, R.attr.switchPadding, R.attr.switchTextAppearance, R.attr.thumbTextPadding, R.attr.thumbTint, R.attr.thumbTintMode, R.attr.track, R.attr.trackTint, R.attr.trackTintMode};
    public static final int[] textAppearanceAttrs = {android.R.attr.textSize, android.R.attr.typeface, android.R.attr.textStyle, android.R.attr.textColor, android.R.attr.textColorHint, android.R.attr.textColorLink, android.R.attr.shadowColor, android.R.attr.shadowDx, android.R.attr.shadowDy, android.R.attr.shadowRadius, android.R.attr.fontFamily, android.R.attr.textFontWeight, R.attr.fontFamily, R.attr.fontVariationSettings, R.attr.textAllCaps, R.attr.textLocale};
    public static final int[] toolbarAttrs = {android.R.attr.gravity, android.R.attr.minHeight, R.attr.buttonGravity, R.attr.collapseContentDescription, R.attr.collapseIcon, R.attr.contentInsetEnd, R.attr.contentInsetEndWithActions, R.attr.contentInsetLeft, R.attr.contentInsetRight, R.attr.contentInsetStart, R.attr.contentInsetStartWithNavigation, R.attr.logo, R.attr.logoDescription, R.attr.maxButtonHeight, R.attr.menu, R.attr.navigationContentDescription, R.attr.navigationIcon, R.attr.popupTheme, R.attr.subtitle, R.attr.subtitleTextAppearance, R.attr.subtitleTextColor, R.attr.title, R.attr.titleMargin, R.attr.titleMarginBottom, R.attr.titleMarginEnd, R.attr.titleMarginStart, R.attr.titleMarginTop, R.attr.titleMargins, R.attr.titleTextAppearance, R.attr.titleTextColor};
    public static final int[] stateItemAttrs = {android.R.attr.id, android.R.attr.drawable};
    public static final int[] stateTransitionAttrs = {android.R.attr.drawable, android.R.attr.toId, android.R.attr.fromId, android.R.attr.reversible};
    public static final int[] pdfViewAttrs = {R.attr.pdfView_divider, R.attr.pdfView_engine, R.attr.pdfView_quality, R.attr.pdfView_showDivider};
    /**
     * Public and non-final, so a change from any caller affects every later reader; it starts at
     * 1000.
     */
    public static int defaultInterval = 1000;
    public static final int[] seekBarRotationAttr = {R.attr.seekBarRotation};

    /**
     * Loads the compliance text resource through the current thread's context class loader. It
     * reads one character at a time through a BufferedReader, so most reads are served from the
     * buffer rather than the stream. The bytes are decoded with the platform default charset
     * because no charset is passed to InputStreamReader. IOException and JSONException are
     * swallowed, and since the static field is assigned only after the whole text parses, a
     * failure leaves complianceMessages with its previous value.
     */
    public EldUtils() {
        try {
            InputStream resourceAsStream = Thread.currentThread().getContextClassLoader().getResourceAsStream("ComplianceNotificationMessages.txt");
            Reader bufferedReader = new BufferedReader(new InputStreamReader(resourceAsStream));
            StringBuilder stringBuilder = new StringBuilder();
            while (true) {
                int read = bufferedReader.read();
                // Reader.read returns -1 only at end of stream and otherwise a value from 0 to
                // 65535, so the char cast below keeps each character intact.
                if (read == -1) {
                    break;
                }
                stringBuilder.append((char) read);
            }
            String content = stringBuilder.toString();

            complianceMessages = new JSONArray(content);
        } catch (IOException | JSONException ignored) {
        }
    }

    /**
     * Skips the resource load and ignores value, so complianceMessages is left exactly as it was.
     */
    public EldUtils(int value) {
    }

    // Zig-zag decoding of a 32-bit value.
    public static int zigZagDecodeInt(int n) {
        // n = 3 gives -1 ^ 1 = -2 and n = 4 gives 0 ^ 2 = 2, so even inputs map to non-negative
        // results and odd inputs to negative ones. The unsigned shift keeps the top bit clear, so
        // -1 decodes to Integer.MIN_VALUE.
        return -(n & 1) ^ (n >>> 1);
    }

    /**
     * Returns a fresh array of exactly length bytes taken from data starting at offset. A negative
     * length fails first with NegativeArraySizeException at the allocation. A negative offset, or
     * offset plus length past data.length, makes System.arraycopy throw IndexOutOfBoundsException.
     */
    @Override
    public byte[] b(byte[] data, int offset, int length) {
        byte[] copy = new byte[length];
        System.arraycopy(data, offset, copy, 0, length);
        return copy;
    }

    /**
     * Throws IllegalArgumentException with no message, so a stack trace shows only where the check
     * failed, not which condition.
     */
    public static void checkArgument(boolean condition) {
        if (!condition) {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Builds a SessionSettings whose deferrableSeconds holds the remaining amount derived from the case's
     * records, in the same units as duration. With no records, deferrableSeconds is left at whatever
     * SessionSettings starts with.
     */
    public static final SessionSettings calculateCycleRemaining(ViolationCase violationCase) {
        // A fresh settings object is returned even for an empty case, so callers never get null
        // from this method.
        SessionSettings settings = new SessionSettings();
        ArrayList<ChargeRecord> charges = new ArrayList<ChargeRecord>();
        // The records are copied into a new list so the sorting below never reorders
        // violationCase.records itself.
        charges.addAll(violationCase.records);
        // Records count only when their status equals one of these two case fields; every other
        // status is skipped in the loop below.
        int payType = violationCase.offDutyStatus;
        int otherType = violationCase.sleeperStatus;
        if (charges.size() > 0) {
            // The anchor is whichever record sortRecords puts first, so a change to that sort's
            // order moves the whole date window.
            ComplianceUtil.sortRecords(charges);
            // The window is anchored on the first record after sorting. windowStart is the start
            // of the day before that record's end day, and the range starts two days before it.
            DateTime windowStart = charges.get(0).endDateTime.minusDays(1).withTimeAtStartOfDay();
            DateTime startRange = windowStart.minusDays(2).withTimeAtStartOfDay();
            // An anchor ending on day 10 at 15:00 gives windowStart day 9 at 00:00, startRange day
            // 7 at 00:00 and endRange day 10 at 00:00. That anchor then fails the endDateTime <=
            // endRange test below unless it ends exactly at midnight.
            DateTime endRange = charges.get(0).endDateTime.withTimeAtStartOfDay();
            ArrayList<ChargeRecord> inRange = new ArrayList<ChargeRecord>();
            for (ChargeRecord charge : charges) {
                // Both bounds are inclusive, and records are kept or dropped whole. A record that
                // starts before startRange or ends after endRange is not clipped to fit.
                if (charge.startDateTime.compareTo(startRange) >= 0 && charge.endDateTime.compareTo(endRange) <= 0) {
                    inRange.add(charge);
                }
            }
            // The filtered list is copied and sorted again, so the loop below walks records in the
            // order sortRecords defines.
            charges = ListUtils.copyRecords(inRange);
            ComplianceUtil.sortRecords(charges);
            double activeDuration = 0;
            double totalTime = 0;

            for (ChargeRecord latestCharge : charges) {
                // Only records of the case's type or tripCount are counted, and only those for
                // which startDateTime.isAfter(windowStart) holds.
                if ((latestCharge.status != otherType && latestCharge.status != payType) || !latestCharge.startDateTime.isAfter(windowStart)) {
                    continue;
                }
                // Durations below 1800 add to neither sum.
                long chargeDuration = latestCharge.duration;

                // Every counted duration of 1800 or more goes into activeDuration, but totalTime
                // takes only those below 28800. A 30000 record raises activeDuration by 30000 and
                // leaves totalTime unchanged.
                if (chargeDuration >= 1800L) {
                    activeDuration += chargeDuration;
                }
                if (chargeDuration >= 1800L && chargeDuration < 28_800L) {
                    totalTime += chargeDuration;
                }
            }

            // Worked example: activeDuration 64800 gives 72000-64800 = 7200, which is kept.
            // activeDuration 50000 gives 22000, above 7200, so it becomes 7200 minus totalTime:
            // 7200-5000 = 2200 for a totalTime of 5000, or 0 once totalTime exceeds 7200. Any
            // activeDuration of 72000 or more gives 0.
            if (activeDuration < 72_000.0) {
                activeDuration = 72_000.0 - activeDuration;
                if (activeDuration > 7_200.0) {
                    activeDuration = 7_200.0 - totalTime;
                    if (activeDuration < 0.0) {
                        activeDuration = 0.0;
                    }
                }
                if (activeDuration > 7_200.0) {
                    activeDuration = 7_200.0;
                }
            } else {
                activeDuration = 0.0;
            }
            settings.deferrableSeconds = activeDuration;
        }
        return settings;
    }

    /**
     * Creates a single-thread executor and registers a JVM shutdown hook built from the same
     * executor, str and TimeUnit.SECONDS. Each call adds one more hook thread that Runtime keeps
     * until exit. The hook thread's name is a fixed prefix followed by str, so str is what tells
     * hooks apart in thread dumps.
     */
    public static ExecutorService newShutdownExecutor(String str) {
        // The thread factory receives str and a counter starting at 1. The executor has one worker
        // thread, so submitted tasks run one at a time in submission order.
        ExecutorService executor = Executors.newSingleThreadExecutor(new k0_2(str, new AtomicLong(1L)));
        TimeUnit unit = TimeUnit.SECONDS;
        Runtime runtime = Runtime.getRuntime();
        Thread thread = new Thread(new l0_2(str, executor, unit), BleUtils.concatStrings("Crashlytics Shutdown Hook for ", str));
        runtime.addShutdownHook(thread);
        return executor;
    }

    /**
     * Scans records in list order, treating status 1 and 2 as rest and every other status as work
     * time. A nonzero value comes only from the split check, once a first status-2 rest of 7200 or
     * more and a later one are both found and computeBreakAdjustment accepts the pair. A rest of
     * 32400 or more, a rest as the final record, or a running total over its limit returns 0.
     * Example: status 2 for 10800, status 3 for 3600, status 2 for 21600, then one more record,
     * returns 3600.
     */
    public static double calculateCycleHours(ArrayList<ChargeRecord> records) {
        int size = records.size();
        int i = 0;
        int hasRest = 0;
        int shiftType = 0;
        int shortRest1 = 0;
        int shortRest2 = 0;
        double totalDuration = 0.0;
        double longRestDuration = 0.0;
        double driveDuration = 0.0;
        double otherDuration = 0.0;
        double shiftDuration = 0.0;
        double shortRest1Duration = 0.0;

        for (ChargeRecord record : records) {
            i++;
            double currentRest;

            // Work records: status 3 adds to totalDuration, status 3 or 4 adds to otherDuration,
            // and every status other than 1 or 2 adds to driveDuration.
            if (record.status != 2 && record.status != 1) {
                if (record.status == 3) {
                    totalDuration += record.duration;
                }
                if (record.status == 3 || record.status == 4) {
                    otherDuration += record.duration;
                }
                driveDuration += record.duration;
                // currentRest carries the first long rest's length forward, so a later split check
                // still sees it after work records.
                currentRest = shortRest1Duration;
            } else {
                // A rest as the last record ends the scan with 0 because nothing follows it, and
                // this check runs before the duration limit.
                if (i == size) {
                    return 0.0;
                }
                long duration = record.duration;
                // A single rest of 32400 or more returns 0 at once, whatever its status.
                if (duration >= 32_400L) {
                    return 0.0;
                }
                // This block must run before the first-rest block below. While the first rest is
                // processed, hasRest is still 0 here, so that record is not also counted as the
                // second rest. Swapping the blocks would let one record fill both slots.
                if (hasRest != 0 && record.status == 2) {
                    if (duration >= 7_200L) {
                        longRestDuration = duration;
                        shiftDuration += longRestDuration;
                        if (shortRest1 == 0) {
                            shiftType = 2;
                            shortRest1 = 1;
                        }
                        shortRest2 = 1;
                    } else {
                        // Short status-2 rests below 7200 after the first long rest count in
                        // driveDuration, so they weigh against the 54000 limit checked below.
                        driveDuration += duration;
                    }
                }
                if (hasRest == 0 && record.status == 2) {
                    // The first status-2 rest of 7200 or more opens the split: its length goes
                    // into shiftDuration and becomes currentRest. A shorter one counts as work in
                    // driveDuration, and currentRest falls back to the carried value, which stays
                    // 0 until a long rest appears.
                    currentRest = duration;
                    if (duration >= 7_200L) {
                        shiftDuration += currentRest;
                        if (shortRest1 == 0) {
                            shiftType = 1;
                            shortRest1 = 1;
                        }
                        hasRest = 1;
                    } else {
                        driveDuration += currentRest;
                        currentRest = shortRest1Duration;
                    }
                } else {
                    // Status-1 rests, and status-2 rests after the first long one, land here with
                    // currentRest unchanged. A status-1 rest adds to no total at all.
                    currentRest = shortRest1Duration;
                }
            }
            // Both limits are checked after every record, so the scan stops on the first record
            // that pushes either total over.
            if (totalDuration > 46_800.0) {
                return 0.0;
            }
            if (otherDuration > 54_000.0) {
                return 0.0;
            }
            // Once both rests exist, their sum must be no more than 36000. The split result is
            // then used only when computeBreakAdjustment reports unavailable false.
            if (hasRest != 0 && shortRest2 != 0) {
                if (!(shiftDuration <= 36_000.0)) {
                    return 0.0;
                }
                // currentRest is the first rest and longRestDuration the second, matching
                // computeBreakAdjustment's firstRest and secondRest order in split mode.
                GeoPoint rest = computeBreakAdjustment(true, currentRest, longRestDuration, shiftType);
                if (rest.unavailable) {
                    return 0.0;
                }
                if (shiftType == 1) {
                    return rest.firstRemaining;
                }
                if (shiftType == 2) {
                    return rest.secondRemaining;
                }
            } else if (driveDuration > 54_000.0) {
                return 0.0;
            }
            // Saved after the checks, so the next iteration starts from this record's rest value.
            shortRest1Duration = currentRest;
        }
        return 0.0;
    }

    /**
     * Same scan as calculateCycleHours with different limits. A rest of 28800 or more, or a rest
     * as the last record, returns 0. Status-2 rests of 10800 or more become the first and second
     * rest, and shorter ones add to shiftDuration. Example: status 2 for 10800, status 4 for 3600,
     * status 2 for 14400, then another record, returns 14400-10800 = 3600. Rests of 14400 and
     * 14400 reach the call but return 0 as unavailable.
     */
    public static double calculateShiftHours(ArrayList<ChargeRecord> records) {
        int size = records.size();
        int i = 0;
        int hasShortRest = 0;
        int extraRest1 = 0;
        int shiftType = 0;
        int extraRest2 = 0;
        double otherDuration = 0.0;
        double shiftDuration = 0.0;
        double cycleDuration = 0.0;
        double driveDuration = 0.0;
        double firstShortRest = 0.0;
        double secondShortRest = 0.0;

        for (ChargeRecord record : records) {
            i++;

            // Work records: status 3 adds to otherDuration, status 3 or 4 to cycleDuration, and
            // every status other than 1 or 2 to shiftDuration.
            if (record.status != 2 && record.status != 1) {
                if (record.status == 3) {
                    otherDuration += record.duration;
                }
                if (record.status == 3 || record.status == 4) {
                    cycleDuration += record.duration;
                }
                shiftDuration += record.duration;
            } else {
                if (i == size) {
                    return 0.0;
                }
                long duration = record.duration;
                if (duration >= 28_800L) {
                    return 0.0;
                }
                // Runs before the first-rest block for the same reason as in calculateCycleHours:
                // hasShortRest is still 0 while the first rest is handled, so one record cannot
                // fill both slots.
                if (hasShortRest != 0 && record.status == 2) {
                    double rest = duration;
                    if (rest >= 10_800.0) {
                        driveDuration += rest;
                        secondShortRest = rest;
                        if (extraRest2 == 0) {
                            extraRest1 = 1;
                            shiftType = 2;
                            extraRest2 = 1;
                        } else {
                            extraRest1 = 1;
                        }
                    } else {
                        // A status-2 rest below 10800 counts as work time in shiftDuration, here
                        // and in the first-rest block below.
                        shiftDuration += rest;
                    }
                }

                if (hasShortRest == 0 && record.status == 2) {
                    double rest = duration;
                    if (rest >= 10_800.0) {
                        driveDuration += rest;
                        // firstShortRest keeps the first qualifying rest for the split call.
                        // Status-1 rests never reach either block and add to no total.
                        firstShortRest = rest;
                        if (extraRest2 == 0) {
                            hasShortRest = 1;
                            extraRest2 = 1;
                            shiftType = 1;
                        } else {
                            hasShortRest = 1;
                        }
                    } else {
                        shiftDuration += rest;
                    }
                }
            }
            // Limits are checked after each record, and the first one crossed returns 0.
            if (otherDuration > 46_800.0) {
                return 0.0;
            }
            if (cycleDuration > 50_400.0) {
                return 0.0;
            }
            // driveDuration here is the sum of the two rests. A pair over 28800 ends the scan
            // through break, and the method returns 0.
            if (hasShortRest != 0 && extraRest1 != 0) {
                if (driveDuration <= 28_800.0) {
                    GeoPoint rest = computeBreakAdjustment(false, firstShortRest, secondShortRest, shiftType);
                    return !rest.unavailable ? rest.firstRemaining : 0.0;
                }
                break;
            }
            // Checked only while the pair is incomplete, because the branch above always leaves
            // the loop.
            if (shiftDuration > 57_600.0) {
                break;
            }
        }
        return 0.0;
    }

    /**
     * Walks records until a stop condition and returns used and remaining totals as a
     * HoursBreakdown. Status values are passed in rather than fixed: restStatus and sleeperStatus
     * mark rest records, while drivingStatus and onDutyStatus mark work. Unlike the two methods
     * above, it never returns early with 0. Every break falls through to the remaining-time
     * arithmetic after the loop.
     */
    public static final HoursBreakdown computeHoursBreakdown(ArrayList<ChargeRecord> records, int restStatus, int sleeperStatus, int drivingStatus, int onDutyStatus, boolean allowExtension) {
        int size = records.size();
        int index = 0;
        int existShortBreak = 0;
        int overOneLongBreak = 0;
        int existLongBreak = 0;
        int longBreakCount = 0;
        double drivingDuration = 0.0;
        double consecutiveRest = 0.0;
        double countedRest = 0.0;
        double onDutyDuration = 0.0;
        double sleeperDuration = 0.0;
        double offDutyDuration = 0.0;
        double longBreakDuration = 0.0;

        for (ChargeRecord record : records) {
            index++;
            // Any non-rest record resets consecutiveRest and longBreakDuration, so only rests with
            // no work between them combine into one run.
            if (record.status != sleeperStatus && record.status != restStatus) {
                if (record.status == drivingStatus) {
                    drivingDuration += record.duration;
                }
                if (record.status == onDutyStatus) {
                    onDutyDuration += record.duration;
                }
                consecutiveRest = 0.0;
                longBreakDuration = 0.0;
            } else {
                // A rest as the last record stops the walk without being counted, and the totals
                // gathered so far are still returned.
                if (index == size) {
                    break;
                }
                long duration = record.duration;
                // A single rest of 36000 or more stops the walk right after its duration is
                // written to sleeperDuration or offDutyDuration, chosen by its status.
                if (duration >= 36_000L) {
                    if (record.status == sleeperStatus) {
                        sleeperDuration = duration;
                        break;
                    }
                    offDutyDuration = duration;
                    break;
                }
                if (duration >= 7_200L) {
                    // Mid-length rests from 7200 up to 28800 extend the current run and their
                    // status total. They enter countedRest only until the first long break is
                    // seen, so rests after it no longer shrink windowRemaining.
                    if (duration >= 7_200L && duration < 28_800L) {
                        consecutiveRest += duration;
                        longBreakDuration += duration;
                        if (existLongBreak == 0) {
                            countedRest += duration;
                        }
                        if (record.status == sleeperStatus) {
                            sleeperDuration += duration;
                        } else {
                            offDutyDuration += duration;
                        }
                    }
                    // A rest-status record of 28800 or more counts in countedRest and
                    // offDutyDuration but not in the run totals, so by itself it never sets
                    // existLongBreak.
                    if (record.status == restStatus && duration >= 28_800L) {
                        countedRest += duration;
                        offDutyDuration += duration;
                    }
                    // A sleeper record of 28800 or more extends the run and increments
                    // longBreakCount, but adds to neither sleeperDuration nor countedRest.
                    if (duration >= 28_800L && record.status == sleeperStatus) {
                        longBreakDuration += duration;
                        longBreakCount++;
                    }
                } else {
                    // Rests under 7200 join the run and always count in countedRest, even after a
                    // long break.
                    consecutiveRest += duration;
                    countedRest += duration;
                    if (record.status == sleeperStatus) {
                        sleeperDuration += duration;
                    } else {
                        offDutyDuration += duration;
                    }
                }
            }
            // A run of adjacent rests reaching 36000 ends the walk; two adjacent records of 20000
            // each do it on the second.
            if (consecutiveRest >= 36_000.0) {
                break;
            }

            // A run counts as a long break once it reaches 28800, whether from one sleeper record
            // or from adjacent shorter rests such as 14400 and 14400. overOneLongBreak needs two
            // sleeper records of 28800 or more. Otherwise, a run of at least 7200 marks a short
            // break.
            if (longBreakDuration >= 28_800.0) {
                if (longBreakCount > 1) {
                    overOneLongBreak = 1;
                }
                existLongBreak = 1;
            } else if (longBreakDuration >= 7_200.0) {
                existShortBreak = 1;
            }
            // The flags are never cleared, so a short break seen earlier pairs with any later long
            // break. Adjacent rests of 14400 and 14400 set existShortBreak after the first and
            // existLongBreak after the second, which stops the walk at once.
            if ((existLongBreak != 0 && existShortBreak != 0) || (existLongBreak != 0 && overOneLongBreak != 0)) {
                break;
            }
        }
        double drivingRemaining = 39_600.0 - drivingDuration;
        // allowExtension raises the shared limit from 840*60 = 50400 to 960*60 = 57600 for both
        // onDutyRemaining and windowRemaining, while drivingRemaining uses its own fixed 39600.
        double onDutyRemaining = (allowExtension ? 960 : 840) * 60 - onDutyDuration;
        double totalDuration = onDutyDuration + drivingDuration + countedRest;
        double windowRemaining = (allowExtension ? 960 : 840) * 60 - totalDuration;
        // Each remainder is clamped at 0 before the comparisons, so no negative time is reported.
        if (windowRemaining < 0.0) {
            windowRemaining = 0.0;
        }
        if (drivingRemaining < 0.0) {
            drivingRemaining = 0.0;
        }
        if (onDutyRemaining < 0.0) {
            onDutyRemaining = 0.0;
        }
        // Worked example with allowExtension false: driving 18000, on-duty 7200 and countedRest
        // 3600 give drivingRemaining 21600, onDutyRemaining 43200, totalDuration 28800 and
        // windowRemaining 21600. onDutyRemaining is then capped to 21600, and available, the
        // smaller of the two remainders, is 21600.
        if (windowRemaining < onDutyRemaining) {
            onDutyRemaining = windowRemaining;
        }
        double available = onDutyRemaining < drivingRemaining ? onDutyRemaining : drivingRemaining;
        // HoursBreakdown takes its eight values by position, so this order must match its
        // constructor: on-duty used and remaining, total, window remaining, driving used,
        // available, off-duty and sleeper.
        return new HoursBreakdown(onDutyDuration, onDutyRemaining, totalDuration, windowRemaining, drivingDuration, available, offDutyDuration, sleeperDuration);
    }

    /**
     * An unavailable value of true is the marker the callers treat as "no split credit", and they
     * return 0 for it.
     */
    public static GeoPoint unavailableResult() {
        GeoPoint result = new GeoPoint();
        result.firstRemaining = 0.0;
        result.secondRemaining = 0.0;
        result.unavailable = true;
        return result;
    }

    public static CornerTreatment createRenderer(int family) {
        // Family 1 gets a cut corner. Family 0, and every other value, get a rounded one.
        return family != 0 ? family != 1 ? new RoundedCornerTreatment() : new CutCornerTreatment() : new RoundedCornerTreatment();
    }

    /**
     * Only slot 1 or 2 is filled. Any other slot returns a result with neither field set, still
     * marked as usable (unavailable false).
     */
    public static GeoPoint resultWithHours(int slot, double remaining) {
        GeoPoint result = new GeoPoint();
        if (slot == 1) {
            result.firstRemaining = remaining;
        } else if (slot == 2) {
            result.secondRemaining = remaining;
        }
        result.unavailable = false;
        return result;
    }

    /**
     * static synchronized already holds the EldUtils.class monitor, so the inner block re-enters
     * the same lock. The first call runs the resource-loading constructor while holding it, so
     * other threads calling at the same time wait and all receive the one instance.
     */
    public static synchronized EldUtils getInstance() {
        EldUtils serverHelper;
        synchronized (EldUtils.class) {
            if (instance == null) {
                instance = new EldUtils();
            }
            serverHelper = instance;
        }
        return serverHelper;
    }

    /**
     * Maps an 8-bit channel to a linear value from 0 to 100 with the sRGB transfer curve. 255
     * gives 100. 10 gives (10/255)/12.92*100, about 0.30, on the straight segment used at or below
     * 0.04045. Inputs outside 0 to 255 are not clamped and run through the same formula.
     */
    public static float linearizeChannel(int component) {
        float normalized = component / 255.0f;
        return (normalized <= 0.04045f ? normalized / 12.92f : (float) Math.pow((normalized + 0.055f) / 1.055f, 2.4000000953674316d)) * 100.0f;
    }

    /**
     * A null array yields an empty list, and each element must be a JSON object. A missing key and
     * a JSON null both fall back to an empty string or 0, because isNull is true in either case.
     * Values move into ContactInfo as title to name, message to email, notificationType to rank
     * and notificationCategory to note.
     */
    public static ArrayList<ContactInfo> parseNotifications(JSONArray jsonArray) {
        try {
            ArrayList<ContactInfo> notifications = new ArrayList<>();
            if (jsonArray != null) {
                int index = 0;
                while (index < jsonArray.length()) {
                    JSONObject jsonObject = jsonArray.getJSONObject(index);
                    String category = "";
                    String title = !jsonObject.isNull("title") ? jsonObject.getString("title") : "";
                    String message = !jsonObject.isNull("message") ? jsonObject.getString("message") : "";
                    int notificationType = !jsonObject.isNull("notificationType") ? jsonObject.getInt("notificationType") : 0;
                    if (!jsonObject.isNull("notificationCategory")) {
                        category = jsonObject.getString("notificationCategory");
                    }
                    ContactInfo notification = new ContactInfo();
                    notification.name = title;
                    notification.email = message;
                    notification.rank = notificationType;
                    notification.note = category;
                    notifications.add(notification);
                    index++;
                }
            }
            return notifications;
        } catch (Throwable thrown) {
            // Any failure, such as a non-object element, is rethrown unchecked without wrapping,
            // so callers get the original JSONException.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Looks up the template whose id equals type, builds the title and message, then records an
     * event and saves the notification for the current driver. Every failure is caught and
     * dropped, so the caller gets no sign of whether anything was saved.
     */
    public static void sendNotification(int type, Context context, DriverLogDatabase db, String extra) {
        String message;
        JSONObject jsonObject;
        String title, idText, driverName;
        try {
            try {
                // The templates are embedded as one JSON string and parsed again on every call;
                // only id, title and message are read below.
                JSONArray messages = new JSONArray("[\n{\n\"id\":501,\n\"category\":\"other\",\n\"sub_category\":\"VIN Mismatch\",\n\"title\":\"ELD Alert - VIN Mismatched\",\n\"message\":\"VIN received from ECM of Engine is not matched with saved VIN on system. Kindly Contact Support team.\"\n},\n{\n\"id\":502,\n\"category\":\"other\",\n\"sub_category\":\"Auto Drive\",\n\"title\":\"ELD Action - Auto Drive\",\n\"message\":\"Duty status switched to DRIVING due to vehicle moving above threshold speed of 8 km/h\"\n},\n{\n\"id\":503,\n\"category\":\"other\",\n\"sub_category\":\"Auto Drive\",\n\"title\":\"Auto Drive after Engine Restart in Personal Duty Status\",\n\"message\":\"Duty status switched to DRIVING due to no confirmation from Driver after FRestart of Engine in Personal Use\"\n},\n{\n\"id\":504,\n\"category\":\"other\",\n\"sub_category\":\"Auto Drive\",\n\"title\":\"Auto Drive after Engine Restart in Yard Movement Status\",\n\"message\":\"Duty status switched to DRIVING due to no confirmation from Driver after Restart of Engine in Yard Move\"\n},\n{\n\"id\":505,\n\"category\":\"other\",\n\"sub_category\":\"Auto Drive\",\n\"title\":\"Auto Drive in Yard Movement Status\",\n\"message\":\"Duty status switched to Driving due to vehicle moving above threshold speed limit (32 km/h)\"\n},\n{\n\"id\":508,\n\"category\":\"other\",\n\"sub_category\":\"Auto On-Duty\",\n\"title\":\"ELD Alert - Auto On Duty\",\n\"message\":\"Your current status is DRIVING but your vehicle is running below the driving speed limit, please change your status to OnDuty.\"\n},\n{\n\"id\":509,\n\"category\":\"other\",\n\"sub_category\":\"Auto On-Duty\",\n\"title\":\"ELD Action - Auto On Duty\",\n\"message\":\"Your current status is DRIVING but your vehicle is running below the driving speed limit, now your status is going to be OnDuty not Driving.\"\n},\n{\n\"id\":510,\n\"category\":\"other\",\n\"sub_category\":\"Personal Use Alert\",\n\"title\":\"ELD Alert - Personal Use\",\n\"message\":\"Your Personal Use limit (75 kilometer) is exceeded for the day in Canada cycle. Please change your status to Driving.\"\n},\n{\n\"id\":511,\n\"category\":\"other\",\n\"sub_category\":\"Personal Use Alert\",\n\"title\":\"ELD Action - Personal Use\",\n\"message\":\"Your Personal Use limit (75 kilometer) is exceeded for the day in Canada cycle. Now your status is going to be changed to Driving.\"\n},\n{\n\"id\":512,\n\"category\":\"other\",\n\"sub_category\":\"ELD Alert\",\n\"title\":\"Engine Restarted in Personal Conveyance\",\n\"message\":\"Your duty status was Personal Conveyance, Do you want to confirm your duty status? Please Note: If not confirmed, Duty Status will be switched to Driving automatically as per Speed Limit\"\n},\n{\n\"id\":513,\n\"category\":\"other\",\n\"sub_category\":\"ELD Alert\",\n\"title\":\"Engine Restarted in Yard Move\",\n\"message\":\"Your duty status was Yard Move, Do you want to continue your duty status in Yard Movement? Please note: If not confirmed, Duty Status will switched to Driving automatically as per Speed Limit\"\n},\n{\n\"id\":514,\n\"category\":\"other\",\n\"sub_category\":\"ELD Alert\",\n\"title\":\"After Login Confirmation for Personal Conveyance Status\",\n\"message\":\"Your duty status was Personal Conveyance, Please confirm your duty status.\"\n},\n{\n\"id\":515,\n\"category\":\"other\",\n\"sub_category\":\"ELD Alert\",\n\"title\":\"After Login Confirmation for Yard Move Status\",\n\"message\":\"Your duty status was Yard Move, Please confirm your duty status.\"\n},\n{\n\"id\":516,\n\"category\":\"other\",\n\"sub_category\":\"Zone or Cycle Change\",\n\"title\":\"Cycle Change Notification\",\n\"message\":\"Cycle changed successfully.\"\n},\n{\n\"id\":517,\n\"category\":\"other\",\n\"sub_category\":\"Zone or Cycle Change\",\n\"title\":\"Operating Zone Change Notification\",\n\"message\":\"Operating Zone changed Successfully.\"\n}\n]");
                jsonObject = new JSONObject();
                for (int i = 0; i < messages.length(); i++) {
                    // The scan does not stop at a match, so with repeated ids the last one would
                    // win. When no id matches, jsonObject stays an empty object,
                    // getString("title") below throws, and the outer catch absorbs it, so nothing
                    // is saved for an unknown type.
                    if (messages.getJSONObject(i).getInt("id") == type) {
                        jsonObject = messages.getJSONObject(i);
                    }
                }
            } catch (Exception e) {
                e.fillInStackTrace();
                jsonObject = null;
            }
            // Round-tripping through text gives a separate copy. If the lookup above failed,
            // jsonObject is null here, the call throws NullPointerException, and the outer catch
            // ends the method.
            jsonObject = new JSONObject(jsonObject.toString());
            title = jsonObject.getString("title");
            message = jsonObject.getString("message");
            idText = "" + type;
            // Only type 516 uses extra, appended after one space; every other type ignores it.
            if (type == 516) {
                message = message + " " + extra;
            }
            driverName = PreferenceStore.getString(context, "driver_name");
            // createdAt is the current UTC time converted to local with AppUtils.defaultConfig,
            // and the same value goes to both the event and the saved notification.
            DateTime createdAt = AppUtils.convertToLocal(AppUtils.getUtcDate(), AppUtils.defaultConfig, context);
            new ValidationHelper();
            // The event is recorded first; if recordEvent throws, the outer catch skips the save.
            ValidationHelper.recordEvent(0, createdAt.toString(), new NotificationStore(), null, context);
            // The stored driver id must parse as an int; otherwise NumberFormatException reaches
            // the outer catch and nothing is saved. The arguments are positional, and idText
            // carries type as text.
            new DriverDataStore(8).saveNotification(Integer.parseInt(AppSettings.getDriverId(context)), AppSettings.getUserName(context), driverName, title, message, createdAt, PreferenceStore.getString(context, "driver_company_id"), idText, "Others", 2, db);
        } catch (Exception ignored) {
            ignored.fillInStackTrace();
            ignored.getMessage();
        }
    }

    /**
     * Does nothing unless the drawable's elevation overlay is enabled. Otherwise it adds up
     * ViewCompat.getElevation of every ancestor that is a View, stopping at the first parent that
     * is not. For example, parents at 4 and 2 give 6.
     */
    public static void syncParentOffset(View view, MaterialShapeDrawable animationState) {
        if (animationState.isElevationOverlayEnabled()) {
            ViewParent parent = view.getParent();
            float offset = 0.0f;
            while (parent instanceof View) {
                View parentView = (View) parent;
                offset += ViewCompat.getElevation(parentView);
                parent = parent.getParent();
            }
            // The drawable is updated only when the summed offset changes, so unchanged layouts do
            // no extra work.
            if (animationState.getParentAbsoluteElevation() != offset) {
                animationState.setParentAbsoluteElevation(offset);
            }
        }
    }

    // Escapes bytes as the body of a C-style quoted string, using octal for non-printable values.
    public static String escapeBytes(l3_2 bytes) {
        // The builder starts at the loop bound's length and simply grows when escapes add
        // characters.
        StringBuilder builder = new StringBuilder(bytes.j());
        for (int i = 0; i < bytes.j(); i++) {
            int value = bytes.d(i);
            // The switch matches exact values, so only these listed controls and the three quoting
            // characters get letter escapes, and every other control value takes the octal path.
            switch (value) {
                case 7:
                    builder.append("\\a");
                    break;
                case 8:
                    builder.append("\\b");
                    break;
                case 9:
                    builder.append("\\t");
                    break;
                case 10:
                    builder.append("\\n");
                    break;
                case 11:
                    builder.append("\\v");
                    break;
                case 12:
                    builder.append("\\f");
                    break;
                case 13:
                    builder.append("\\r");
                    break;
                case 34:
                    builder.append("\\\"");
                    break;
                case 39:
                    builder.append("\\'");
                    break;
                case 92:
                    builder.append("\\\\");
                    break;
                default:
                    // Other values outside 32 to 126 become a backslash and three octal digits
                    // taken from the low 8 bits. 200 gives 3, 1 and 0, so \310. A negative value
                    // such as -56 masks to the same three digits, and 0 becomes \000, never a
                    // shorter form.
                    if (value < 32 || value > 126) {
                        builder.append('\\');
                        builder.append((char) ((value >>> 6 & 3) + 48));
                        builder.append((char) ((value >>> 3 & 7) + 48));
                        value = (value & 7) + 48;
                    }
                    builder.append((char) value);
                    break;
            }
        }
        return builder.toString();
    }

    /**
     * In split mode both rests must be at least 7200. Pairs that already satisfy a tier, meaning
     * 10800 with 25200, 14400 with 21600, or 18000 with 18000 in either order, return unavailable.
     * Otherwise restType picks which rest is the short one, and the result is how much it lacks
     * for the tier its partner reaches; each tier pair sums to 36000. Anything unmatched falls to
     * a plain new GeoPoint, whose fields are whatever its constructor sets.
     */
    public static GeoPoint computeBreakAdjustment(boolean twoHourSplit, double firstRest, double secondRest, int restType) {
        if (twoHourSplit) {
            if (!(firstRest >= 7_200.0) || !(secondRest >= 7_200.0)) {
                return unavailableResult();
            }
            if ((firstRest >= 10_800.0 && secondRest >= 25_200.0) || (firstRest >= 25_200.0 && secondRest >= 10_800.0)) {
                return unavailableResult();
            }
            if ((firstRest >= 14_400.0 && secondRest >= 21_600.0) || (secondRest >= 14_400.0 && firstRest >= 21_600.0)) {
                return unavailableResult();
            }
            if (firstRest >= 18_000.0 && secondRest >= 18_000.0) {
                return unavailableResult();
            }
            // With restType 1 the tier is chosen by secondRest. firstRest 7200 with secondRest
            // 25200 returns 10800-7200 = 3600 in slot 1, and firstRest 10800 with secondRest 21600
            // returns 14400-10800 = 3600.
            if (restType == 1) {
                if (secondRest >= 25_200.0) {
                    if (firstRest >= 7_200.0) {
                        return resultWithHours(1, 10_800.0 - firstRest);
                    }
                } else if (secondRest >= 21_600.0) {
                    if (firstRest >= 10_800.0) {
                        return resultWithHours(1, 14_400.0 - firstRest);
                    }
                } else if (secondRest >= 18_000.0) {
                    if (firstRest >= 14_400.0) {
                        return resultWithHours(1, 18_000.0 - firstRest);
                    }
                } else if (secondRest >= 14_400.0 && firstRest >= 18_000.0) {
                    return resultWithHours(1, 21_600.0 - firstRest);
                }
            }
            // restType 2 mirrors the tiers above with the roles swapped: firstRest chooses the
            // tier, and the shortfall of secondRest fills secondRemaining.
            if (restType == 2) {
                if (firstRest >= 25_200.0) {
                    if (secondRest >= 7_200.0) {
                        return resultWithHours(2, 10_800.0 - secondRest);
                    }
                } else if (firstRest >= 21_600.0) {
                    if (secondRest >= 10_800.0) {
                        return resultWithHours(2, 14_400.0 - secondRest);
                    }
                } else if (firstRest >= 18_000.0) {
                    if (secondRest >= 14_400.0) {
                        return resultWithHours(2, 18_000.0 - secondRest);
                    }
                } else if (firstRest >= 14_400.0 && secondRest >= 18_000.0) {
                    return resultWithHours(2, 21_600.0 - secondRest);
                }
            }
        } else {
            // Without the split, two rests of 4 hours (240 minutes) or more already make the
            // pair, so they return unavailable before the 10800/14400 pairing is tried.
            if (firstRest >= 14400.0 && secondRest >= 14400.0) {
                return unavailableResult();
            }
            // firstRest 12000 with secondRest 16000 returns 14400-12000 = 2400 in slot 1. restType
            // is ignored in this mode, and a firstRest below 10800 falls through to the default
            // result.
            if (secondRest >= 14_400.0 && firstRest >= 10_800.0) {
                return resultWithHours(1, 14_400.0 - firstRest);
            }
        }
        return new GeoPoint();
    }

    /**
     * Parsing as long lets out-of-range values clamp instead of failing: "99999999999" gives
     * Integer.MAX_VALUE and "-5" gives 0. Text that is null, empty, non-numeric or beyond the long
     * range throws NumberFormatException and returns defaultValue.
     */
    public static int parseIntOrDefault(int defaultValue, String text) {
        try {
            long parseLong = Long.parseLong(text);
            if (parseLong > 2147483647L) {
                return Integer.MAX_VALUE;
            }
            if (parseLong < 0) {
                return 0;
            }
            return (int) parseLong;
        } catch (NumberFormatException ignored) {
            return defaultValue;
        }
    }

    /**
     * The comparison is case-sensitive, so only exact upper-case GET and HEAD return false. "get"
     * and every other string return true, and a null method throws NullPointerException.
     */
    public static boolean requiresBody(String method) {
        return (method.equals("GET") || method.equals("HEAD")) ? false : true;
    }

    /**
     * Returns the index of the first character found in delimiters, or input.length() when none is
     * found. pos 0 in "key=value;x" with delimiters ";=" returns 3, and a pos already at or past
     * the end is returned unchanged.
     */
    public static int skipUntilAny(int pos, String input, String delimiters) {
        while (pos < input.length() && delimiters.indexOf(input.charAt(pos)) == -1) {
            pos++;
        }
        return pos;
    }

    /**
     * Only space and tab are skipped; a newline or any other character stops the scan. From pos 0,
     * two spaces and a tab followed by x return 3.
     */
    public static int skipWhitespace(int pos, String input) {
        while (pos < input.length()) {
            char current = input.charAt(pos);
            if (current != ' ' && current != '\t') {
                break;
            }
            pos++;
        }
        return pos;
    }

    /**
     * Computes ((50+16)/116)^3 * 100, about 0.568966^3 * 100 = 18.42. This is the CIELAB
     * inverse-lightness value for L* of 50, on the same 0 to 100 scale as linearizeChannel.
     */
    public static float cubicLightnessFactor() {
        return (float) Math.pow((50.0f + 16.0d) / 116.0d, 3.0d) * 100.0f;
    }

    /**
     * The cast requires kClass to be a ClassReference and throws ClassCastException for any other
     * KClass implementation. Primitive classes map to their boxed types by name, void included, so
     * int gives Integer. Non-primitive classes, arrays among them, come back unchanged, so String
     * gives String.
     */
    public static final Class toWrapperClass(KClass kClass) {
        ClassReference typeReference = (ClassReference) kClass;

        Class javaClass = typeReference.getJClass();

        if (!javaClass.isPrimitive()) {
            return javaClass;
        }
        switch (javaClass.getName()) {
            case "boolean":
                return Boolean.class;
            case "byte":
                return Byte.class;
            case "char":
                return Character.class;
            case "float":
                return Float.class;
            case "double":
                return Double.class;
            case "int":
                return Integer.class;
            case "long":
                return Long.class;
            case "short":
                return Short.class;
            case "void":
                return Void.class;
        }
        return javaClass;
    }

    public static final Result.Failure toFailure(Throwable exception) {
        // Wraps the exception in Kotlin's Result.Failure, the type throwIfFailed tests for.
        return new Result.Failure(exception);
    }

    public static final void throwIfFailed(Object result) {
        // Any value that is not a Result.Failure, null included, returns quietly. A failure
        // rethrows its stored exception as is, checked exceptions too, because sneakyThrow
        // bypasses the compiler's check.
        if (!(result instanceof Result.Failure)) {
            return;
        }
        Throwable exception = ((Result.Failure) result).exception;

        throw sneakyThrow(exception);
    }

    // Zig-zag decoding of a 64-bit value.
    public static long zigZagDecodeLong(long n) {
        // n = 5 gives -1 ^ 2 = -3 and n = 6 gives 0 ^ 3 = 3. The unsigned shift keeps the top bit
        // clear, so -1L decodes to Long.MIN_VALUE.
        return (-(n & 1)) ^ (n >>> 1);
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so it never fails and the original throwable
        // propagates unchanged. At call sites T is inferred as an unchecked type, so no throws
        // clause is needed. The RuntimeException return type lets callers write throw
        // sneakyThrow(x), so the compiler sees that path end.
        throw (T) thrown;
    }

    /** The BLE handshake's event number; each handshake takes the next one. */
    public static int batchSize;
}
