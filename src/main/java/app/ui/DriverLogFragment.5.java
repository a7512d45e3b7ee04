package app.ui;

import android.app.ProgressDialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.als.logistic.R;
import com.als.logistic.UILApplication;
import com.constants.ScrollViewExt;
import app.config.AppUtils;
import app.sync.ValidationHelper;
import app.sync.LogStore;
import app.sync.AppSettings;
import app.sync.RequestSender;
import app.sync.JsBridge;
import app.sync.ApiResponseListener;
import app.imagepost.ImageOptions;
import app.transport.CloudSyncHelper;
import app.driverlog.DriverLogDatabase;
import app.driverlog.DriverLogHelper;
import app.cycle.DriverDataStore;
import app.odometer.ReportLogStore;
import app.eld.util.EldUtils;
import prefs.PreferenceStore;
import datetime.DateTime;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fragment that shows one day's driver log for certifying. It has a graph in a WebView, log,
 * recap, odometer and shipping lists, and a signature area. It also receives request results as an
 * ApiResponseListener.
 */
public class DriverLogFragment extends androidx.fragment.app.n_2 implements View.OnClickListener, ApiResponseListener {

    //region Views
    public static Button certifyButton;
    /**
     * These are static, like certifyButton and headerText. Every creation overwrites them, so they
     * point at the views of the newest instance.
     */
    public static Button clearSignatureButton;
    public static Button recapToggleButton;
    public static TextView headerText;
    public TextView certifyHomeTV;
    public TextView certifyFromTV;
    public DateTime driverLogSource;
    public TextView certifyToTV;
    public AppUtils dateUtils;
    public TextView certifyRemarksTV;
    public ValidationHelper validationHelper;
    public TextView shipperNameTV;
    public TextView blNumberTV;
    public TextView commodityRecapTV;
    public TextView totalHrsSinceTV;
    public TextView leftCycleTV;
    public TextView hrsAvailTV;
    public int violationColor;
    public TextView hrsWorkedTV;
    public LogStore logStore;
    public TextView hourAvailableTomoTV;
    public TextView breakLabel;
    public TextView dateRecapTV;
    public TextView hourRecapTV;
    public TextView certifyEldTV;
    public TextView totalDisOdoTV;
    public TextView totalMilesOdoTV;
    public TextView stopView;
    public View rootView;
    public TextView certifyExcptnTV;
    public TextView signLogTitle2;
    public TextView malfunctionTV;
    public ImageOptions imageOptions;
    public CloudSyncHelper cloudSyncHelper;
    public RequestSender logRequestSender;
    public ListView logList;
    public LinearLayout recapLay;
    public RequestSender recapRequestSender;
    public ListView dutyListView;
    public LinearLayout certifyLogItemLay;
    public RequestSender odometerRequestSender;
    public ListView drivingListView;
    public LinearLayout footerLayout;
    public RequestSender shippingRequestSender;
    public ListView eventList;
    public LinearLayout itemShippingLay;
    public RequestSender signatureRequestSender;
    public RelativeLayout rightMenuLay;
    public RequestSender eventRequestSender;
    public ArrayList cycleList;
    public RelativeLayout signLayout;
    public RequestSender recertifyRequestSender;
    public RelativeLayout signatureContainer;
    public RequestSender certifyRequestSender;
    public RelativeLayout eldMenuLay;
    public HashMap paramMap;
    public RelativeLayout viewDetailMainLay;
    public int activeTab;
    public WebView logWebView;
    public Animation slideAnimation;
    public RelativeLayout certifyRecordsListLay;
    public ProgressBar loadingBar;
    public Button certifyButton2;
    public RelativeLayout malfunctionLay;
    public ProgressDialog progressDialog;
    public ImageView eldMenuBtn;
    public RelativeLayout graphLayout;
    public DriverLogDatabase driverLogDatabase;
    public ImageView signImage;
    public androidx.lifecycle.c0_2 driverLogRepository;
    public ImageView iconTwo;
    public DriverLogHelper driverLogHelper;
    public ImageView iconThree;
    public DriverDataStore driverDataStore;
    public ImageView iconFour;
    public ReportLogStore reportLogStore;
    public ImageView certifyErrorImgView;
    public androidx.lifecycle.c0_2 certifyRepo;
    public TextView statusLabel;
    public ReportLogStore recapLogStore;
    public TextView certifyDateTV;
    public boolean teamDriving;
    public ScrollViewExt logScrollView;
    public TextView certifyCycleTV;
    public int cycleType;
    public TextView engineHourTitle;
    public boolean isEditable;
    public TextView engineHourTV;
    public boolean isSigned;
    public TextView certifyDriverNameTV;
    public JSONArray driverLogs;
    public TextView certifyCoDriverNameTV;
    public JSONArray eventArray;
    public TextView certifyDistanceTV;
    public JSONArray odometerCache;
    public TextView carrierText;
    public JSONArray cachedLogArray;
    public TextView carrierNameView;
    public TextView certifyTrailerTV;
    public DateTime todayDateTime;
    public TextView addressView;
    //endregion

    //region State fields
    public ArrayList dataList = new ArrayList<>();
    public int graphHeight = 0;
    public String logDate2 = "";
    public String todayDate = "";
    public String dayName = "";
    public String monthFullName = "";
    public String monthShortName = "";
    public String driverId3 = "";
    public String driverName = "";
    public String logComment = "";
    public String deviceId = "";
    public String cycleId = "";
    public String vehicleId = "";
    public String vin = "";
    public int dayOffset = 0;
    public int activeDriverIndex = 0;
    public int daysBack = 0;
    public int dayOfMonth = 0;
    /**
     * This is the certify window for cycles 3 and 4. cycleDays is the window for every other
     * cycle.
     */
    public int defaultCertifyDays = 8;
    public int cycleDays = 14;
    public boolean isSynced = false;
    public JSONArray cachedLogs = new JSONArray();
    public JSONArray cachedEvents = new JSONArray();
    public String leftWeekOnDuty = "00:00";
    public String shiftUsedTime = "00:00";
    public ResponseListener responseListener;
    public ErrorListener errorListener;
    //endregion

    @Override
    public final View x(LayoutInflater inflater, ViewGroup container,
                        Bundle savedInstanceState) {
        // Builds the certify screen view. A view kept from an earlier call is first detached from
        // its parent, and then a fresh one is inflated below rather than reused.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }

        // Set before inflating, because a theme change does not restyle views that already exist.
        if (UILApplication.getInstance().isDarkTheme) {
            h().setTheme(R.style.DarkTheme);
        } else {
            h().setTheme(R.style.LightTheme);
        }
        rootView = inflater.inflate(R.layout.fragment_certify_log, container,
                false);
        rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        View rootView2 = rootView;

        validationHelper = new ValidationHelper();
        dateUtils = new AppUtils();
        driverLogDatabase = new DriverLogDatabase(h());
        driverLogHelper = new DriverLogHelper();
        new DriverLogDatabase(h());
        driverLogRepository = new androidx.lifecycle.c0_2();
        driverDataStore = new DriverDataStore(9);
        reportLogStore = new ReportLogStore();
        certifyRepo = new androidx.lifecycle.c0_2();
        recapLogStore = new ReportLogStore();
        logStore = new LogStore(h());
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
        TextView certifyMessageView = (TextView) rootView2.findViewById(R.id.vinNumberTV);
        certifyExcptnTV = (TextView) rootView2.findViewById(R.id.certifyExcptnTV);
        signLogTitle2 = (TextView) rootView2.findViewById(R.id.signLogTitle2);
        malfunctionTV = (TextView) rootView2.findViewById(R.id.malfunctionTV);
        // A spec of 0 means UNSPECIFIED with size 0, so each layout is measured at its natural
        // size.
        footerLayout.measure(0, 0);
        itemShippingLay.measure(0, 0);
        footerLayout.getMeasuredHeight();
        itemShippingLay.getMeasuredHeight();
        itemShippingLay.setBackgroundColor(q().getColor(
                R.color.transparent));
        logRequestSender = new RequestSender(h());
        recapRequestSender = new RequestSender(h());
        odometerRequestSender = new RequestSender(h());
        shippingRequestSender = new RequestSender(h());
        eventRequestSender = new RequestSender(h());
        certifyRequestSender = new RequestSender(h());
        signatureRequestSender = new RequestSender(h());
        recertifyRequestSender = new RequestSender(h());
        // This flag is static and shared with every other user of ValidationHelper. Each creation
        // starts it at false.
        ValidationHelper.isLoading = false;

        // Reads stop at the first throw, and every later key keeps its field's initial value. For
        // example, a driverLogArray that is absent or not a JSON array leaves shiftUsedMinutes
        // unread. getString on an absent key gives null, which replaces the field's initial value.
        try {
            Bundle bundle = this.h_4;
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
                cachedLogs = new JSONArray(odoDetails);
                shiftUsedTime = bundle.getString("shiftUsedMinutes");
            }

        } catch (Exception ex) {
            ex.fillInStackTrace();
        }
        /*get current date & time*/
        todayDate = AppUtils.getTodayDate(dateUtils, h());

        AppSettings.syncSettings(h());
        todayDateTime = AppUtils.buildDateTime(AppUtils.currentDate(), dateUtils, h());

        violationColor = q().getColor(R.color.colorVoilation);
        activeDriverIndex= PreferenceStore.getActiveDriverIndex(h());
        cycleType = AppSettings.getCycleType(h());
        teamDriving = AppSettings.getDriverFlag(k()).equals("1");
        // Only the role "main_driver" reads the main driver's edit and certify settings. Any other
        // role value reads the co-driver settings.
        if (AppSettings.getDriverRole(h()).equals("main_driver")) {
            isEditable = AppSettings.canEditLogs(h());
            isSigned= AppSettings.canCertifyFlag(h());
        }
        else{
            isEditable= AppSettings.getCoDriverEditable(h());
            isSigned= AppSettings.getCoDriverCertify(h());
        }

        progressDialog = new ProgressDialog(h());
        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(false);

        int padPx= ValidationHelper.dpToPx(h(),3);
        int padPx2= ValidationHelper.dpToPx(h(),5);
        iconFour.setPadding(padPx,padPx,padPx2,padPx);
        iconFour.setImageResource(R.drawable.certify_calendar);
        if (UILApplication.getInstance().isDarkTheme) {
            viewDetailMainLay.setBackgroundColor(q().getColor(R.color.gray_background));
        }

        refreshLogData();

        // driverId3 must hold a decimal integer by this point. This parse is outside any try
        // block, so a NumberFormatException leaves this method.
        JSONArray driverLogUserArray=ReportLogStore.loadRecap18Days(Integer.parseInt(driverId3),driverLogDatabase);
        JSONArray jsonArray=new JSONArray();
        DateTime previousDate=null;
        int a = 0;
        try {
            // keep entries up to the first one whose date differs from the one before it
            while (a < driverLogUserArray.length()) {
                JSONObject jsonObject= (JSONObject) driverLogUserArray.get(a);
                // The time of day is cut off before comparing, so rows from the same day at
                // different hours count as one date.
                DateTime dt1=AppUtils.parseDateTime(AppUtils.toDateOnly(jsonObject.getString("Date"))+"T00:00:00", false);
                // previousDate is still null on the first pass, which is why the index is checked
                // first.
                if(a!=0 && !dt1.isEqual(previousDate)){
                    break;
                }
                jsonArray.put(jsonObject);
                a++;
                previousDate=dt1;
            }
            // The store is rewritten only when entries were dropped. Eighteen rows whose first
            // three share a date leave three saved. An empty array, or one where every row has the
            // same date, is left untouched.
            if(driverLogUserArray.length()!=jsonArray.length()){
                ReportLogStore.saveRecap18Days(Integer.parseInt(driverId3), driverLogDatabase, jsonArray);
            }
        }catch (Exception ex){
            ex.fillInStackTrace();
        }

        try{
            cloudSyncHelper = new CloudSyncHelper(h());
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
            // The second slash-separated field is placed after the short month name, and a date
            // with no slash is shown whole. With the MM/dd/yyyy shape, the header reads month, day
            // and day name.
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
        if(isSynced){
            certifyErrorImgView.setVisibility(View.VISIBLE);
        }
        stopView.setVisibility(View.VISIBLE);
        certifyRecordsListLay.setVisibility(View.VISIBLE);
        certifyDateTV.setVisibility(View.GONE);
        // substring(3) drops the first three characters. For MM/dd/yyyy this leaves dd/yyyy after
        // the full month name.
        if(logDate2.length()>3){
            certifyDateTV.setText(monthFullName+" "+logDate2.substring(3, logDate2.length()));
        }else{
            certifyDateTV.setText(monthFullName+" "+logDate2);
        }

        String tempcycleID=cycleId;
        // Cycle ids "3" and "4" get defaultCertifyDays (8), and any other id gets cycleDays (14).
        // cycleId must not be null here.
        activeTab=(!tempcycleID.equals("3") && !cycleId.equals("4"))? cycleDays : defaultCertifyDays;

        // cachedLogArray is dereferenced here without a null check, so it must already be set when
        // this line runs.
        int jsonArraySize = cachedLogArray.length();
        // If more days back are asked for than there are cached rows, the count is taken from the
        // first row's date. Five rows, with the first three days from today, gives 3. If that
        // distance is larger than daysBack, the count falls back to the row count less one, which
        // is 4 here. No rows gives 0.
        if (daysBack>jsonArraySize){
            if(jsonArraySize>0){
                try{
                    DateTime dt10 = AppUtils.parseDateTime(AppUtils.toIsoDate(((JSONObject) cachedLogArray.get(0)).getString("Date")), false);
                    int diff = ValidationHelper.daysBetween(todayDateTime, dt10);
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
        // A negative distance from daysBetween would otherwise carry into activeTab and into the
        // FromDate sent below.
        if (daysBack<0) {
            daysBack=0;
        }
        // After this clamp daysBack and activeTab are always equal, because the larger one is cut
        // down to the smaller. With activeTab 14 and daysBack 3, both become 3. With daysBack 20,
        // both become 14.
        if(daysBack>activeTab){
            daysBack=activeTab;
        }else {
            activeTab = daysBack;
        }
        DateTime dt18=AppUtils.buildDateTime(AppUtils.currentDate(), dateUtils,h());
        AppUtils.encodeParam(String.valueOf(dt18.minusDays(15)));
        try {
            String dateString2=AppUtils.toIsoDate(logDate2);
            String dateString3=AppUtils.toIsoDate(todayDate);
            DateTime dt11=AppUtils.parseDateTime(dateString2, false);
            // This runs after the clamp above, because it takes the settled activeTab together
            // with the day distance from today to the shown date.
            updateNavButtons(ValidationHelper.daysBetween(AppUtils.parseDateTime(dateString3, false), dt11), activeTab);
        }catch (Exception ex){
            ex.fillInStackTrace();
        }

        WebSettings webSettings = logWebView.getSettings();
        // JavaScript is on for the graph page. Pages loaded from file URLs may read local files,
        // but their scripts cannot reach other file or cross-origin content.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setAllowFileAccess(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);

        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
        logWebView.setWebViewClient(new WebViewClient());
        logWebView.setWebChromeClient(new WebChromeClient());
        // Registered before any page loads, because an interface added later is only seen by
        // scripts after the next load. Scripts reach it as window.Android.
        logWebView.addJavascriptInterface(new JsBridge(), "Android");
        eldMenuBtn.setImageResource(R.drawable.back_btn);

        ImageOptions.Builder imageBuilder = new ImageOptions.Builder();
        // The same placeholder shows while loading, on failure and for an empty source.
        imageBuilder.loadingRes = R.drawable.sign_here;
        imageBuilder.errorRes = R.drawable.sign_here;
        imageBuilder.emptyRes = R.drawable.sign_here;
        imageBuilder.cacheOnDisk = true;
        imageBuilder.cacheInMemory = true;
        imageBuilder.crossFade = true;
        imageOptions = new ImageOptions(imageBuilder);

        logScrollView.setScrollViewListener(this);
        carrierNameView.setHorizontallyScrolling(true);
        carrierNameView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        carrierNameView.setSingleLine(true);
        // A limit of -1 repeats the marquee forever. The marquee only scrolls while the view is
        // selected, which is why setSelected is called.
        carrierNameView.setMarqueeRepeatLimit(-1);
        carrierNameView.setSelected(true);
        certifyTrailerTV.setHorizontallyScrolling(true);
        certifyTrailerTV.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        certifyTrailerTV.setSingleLine(true);
        certifyTrailerTV.setMarqueeRepeatLimit(-1);
        certifyTrailerTV.setSelected(true);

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
            // If the shipment load throws, eventArray becomes empty and odometerCache keeps its
            // earlier value, because the second load is then skipped.
            eventArray=DriverDataStore.loadShipment18Days(Integer.parseInt(driverId3), driverLogDatabase);
            odometerCache=androidx.lifecycle.c0_2.R(Integer.parseInt(driverId3), driverLogDatabase);
        } catch (Exception e) {
            eventArray=new JSONArray();
            e.fillInStackTrace();
        }

        // Nothing is requested while offline. The recertify request always goes out. The shipping,
        // odometer and recap requests go out only when their local copy is null or empty.
        if(!AnimatedFragment.isOffline && AppUtils.isOnline(h())){
            DateTime tempDate18 = AppUtils.buildDateTime(AppUtils.currentDate(), dateUtils, h());
            // The recap request runs from 14 days before today up to today's date string.
            String dateRecapEnc = AppUtils.encodeParam(String.valueOf(tempDate18.minusDays(14)));
            String currentDate=AppUtils.getTodayDate(dateUtils,h());
            // FromDate lies daysBack days before today. Since daysBack equals activeTab by now,
            // that is at most 14 days, or 8 for cycles 3 and 4.
            String fromDate=AppUtils.encodeParam(tempDate18.minusDays(daysBack).toString());
            String driverId=driverId3;
            String shippingDate=logDate2;
            // A new map is built for each request, so no request's keys carry into the next one.
            // The field ends up holding the last map built.
            paramMap = new HashMap<>();
            paramMap.put("DriverId", driverId);
            paramMap.put("FromDate", fromDate);
            paramMap.put("ToDate", shippingDate);
            recertifyRequestSender.sendRequest(1, EldUtils.recertifyPendingRecordsUrl, paramMap, 11, 10000, driverId, responseListener, errorListener);

            if(eventArray==null||eventArray.length()==0){
                String shippingDriverId=driverId3;
                String keyCode=deviceId;
                String shippingDocDate=logDate2;
                paramMap = new HashMap<>();
                paramMap.put("DriverId", shippingDriverId);
                paramMap.put("DeviceId", keyCode);
                paramMap.put("ShippingDocDate", shippingDocDate);

                shippingRequestSender.sendRequest(1,
                        EldUtils.shippingInfoOfflineUrl, paramMap,
                        4,
                        20000, shippingDriverId, responseListener, errorListener);
            }

            if(odometerCache==null||odometerCache.length()==0){
                requestOdometerLogs(driverId3, deviceId, logComment, logDate2);
            }

            if(cachedLogArray==null||cachedLogArray.length()==0){
                requestRecapLogs(driverId3, deviceId, dateRecapEnc, currentDate);
            }
        }
        driverLogSource = AppUtils.parseDateTime( AppUtils.toIsoDate(logDate2), false);
        refreshLogView();

        dutyListView.setOnTouchListener(new ParentInterceptTouchListener());
        GestureDetector detector = new GestureDetector(new DoubleTapListener(this, dt18));
        detector.setIsLongpressEnabled(true);
        logWebView.setOnTouchListener(new GestureTouchListener(detector));

        // trim() makes a date made only of spaces count as blank.
        if (logDate2.trim().isEmpty()){
            Toast.makeText(h(),"Date format issue. Please select again.",Toast.LENGTH_LONG).show();
            n().N();
        }
        slideAnimation = AnimationUtils.loadAnimation(h(),R.anim.fade_in);
        // This overrides whatever duration the fade_in resource declares.
        slideAnimation.setDuration(1500);
        rightMenuLay.setVisibility(View.GONE);
        malfunctionLay.setVisibility(View.VISIBLE);
        malfunctionTV.setText(R.string.book_not_applicable_govt);
        malfunctionLay.startAnimation(slideAnimation);
        // Cleared after the check above, so a later creation does not reopen the odometer dialog.
        AppUtils.odometerDialogPending =false;

        if (UILApplication.getInstance().isDarkTheme) {
            malfunctionLay.setBackgroundColor(q().getColor(R.color.green_transparent_background));
        } else {
            malfunctionLay.setBackgroundColor(q().getColor(
                    R.color.hos_shift));
        }

        slideAnimation.setAnimationListener(new BannerAnimationListener(this));

        graphLayout.measure(View.MeasureSpec.makeMeasureSpec(graphLayout.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        graphHeight = graphLayout.getMeasuredHeight();
        // The measured height is set on both the layout and the WebView so the two stay the same
        // height.
        graphLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, graphHeight));
        logWebView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, graphHeight));
        // Every view listed here sends its click to this fragment's onClick.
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

}
