/*
 * Shows a confirmation dialog that asks the driver to switch from the current cycle to the CAN
 * LOGGING 80/7 rule, with the logging limits shown beside the current limits. onCreate sizes the
 * window, fills the shared popup_edit_delete_lay layout from stored preferences and from rule HTML
 * built by ValidationHelper, and attaches two listeners. Both listeners reach the
 * DutyStatusFragment through the LoggingHost given to the constructor. Confirm stores the enabled
 * flag for the current driver role, refreshes the fragment and dismisses the dialog. Cancel turns
 * the fragment's logging switch off and dismisses the dialog.
 */
package app.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.als.logistic.R;
import com.als.logistic.UILApplication;

import org.json.JSONArray;

import prefs.PreferenceStore;
import app.config.AppUtils;
import app.eld.util.EldUtils;
import app.sync.AppSettings;
import app.sync.ValidationHelper;
import app.driverlog.DriverLogHelper;
import app.driverlog.DriverLogDatabase;
import app.ui.DutyStatusFragment;

/**
 * The constructor creates the helpers so they already exist when onCreate passes them to the rule
 * builder.
 */
public final class LoggingRuleDialog extends Dialog {

    /**
     * These view fields stay null until onCreate assigns them from the layout.
     */
    public TextView changeTitleVw;
    public TextView titleDescVw;
    public TextView changedCycleRuleTxtVw;
    public TextView oldCycleRuleTxtVw;
    public TextView loggingNoteTxtView;
    public Button btnPopUpConfirn;
    public Button btnPopUpCancel;
    // Callback for handling logging confirmation/cancellation
    public LoggingRuleCallback callbackHost;
    // General app utilities passed to the rule builder
    public AppUtils settingsUtil;
    // Utility for UI-related operations
    public ValidationHelper uiUtil;
    // Driver log helper passed to the rule builder
    public DriverLogHelper appState;
    // Driver log database passed to the rule builder
    public DriverLogDatabase dataHolder;
    
    /**
     * listenerHost is stored under the callback interface type, and both listeners cast it back to
     * LoggingHost. The casts hold because this constructor accepts only that type.
     */
    public LoggingRuleDialog(FragmentActivity activity, DutyStatusFragment.LoggingHost listenerHost) {
        super(activity);
        this.callbackHost = listenerHost;
        this.settingsUtil = new AppUtils();
        this.uiUtil = new ValidationHelper();
        this.appState = new DriverLogHelper();
        // getContext() can be used here because super(activity) has already given the dialog its
        // context.
        this.dataHolder = new DriverLogDatabase(getContext());
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // A transparent window background lets only the layout's own drawing show, instead of the
        // default dialog frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.popup_edit_delete_lay);
        // The back key and taps outside cannot close the dialog, so it ends only through one of
        // its two buttons.
        setCancelable(false);
        
        // Keep the soft keyboard hidden
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        
        // Configure dialog dimensions
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        // The current attributes are copied first, so only width, height and gravity change and
        // other window settings are kept. Tablets get a width of 650dp and phones 550dp, converted
        // to pixels by dpToPx.
        layoutParams.copyFrom(getWindow().getAttributes());
        
        // Set responsive width based on device type
        if (AppUtils.isTablet(getContext())) {
            // Tablet
            layoutParams.width = ValidationHelper.dpToPx(getContext(), 650);
        } else {
            // Phone
            layoutParams.width = ValidationHelper.dpToPx(getContext(), 550);
        }
        
        // Set height to wrap content
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        // The changed attributes take effect only once they are set back on the window.
        getWindow().setAttributes(layoutParams);
        
        // Initialize UI components
        changeTitleVw = (TextView) findViewById(R.id.changeTitleView);
        // The field changedCycleRuleTxtVw is bound to the changedCycleRuleDescVw id. The view
        // whose id is named changedCycleRuleTxtVw is the section title handled further down.
        titleDescVw = (TextView) findViewById(R.id.titleDescView);
        changedCycleRuleTxtVw = (TextView) findViewById(R.id.changedCycleRuleDescVw);
        oldCycleRuleTxtVw = (TextView) findViewById(R.id.oldCycleRuleDescVw);
        loggingNoteTxtView = (TextView) findViewById(R.id.loggingNoteTxtView);
        btnPopUpConfirn = (Button) findViewById(R.id.confirmPopupButton);
        btnPopUpCancel = (Button) findViewById(R.id.cancelPopupButton);
        LinearLayout cycleRuleLayout = (LinearLayout) findViewById(R.id.cycleRuleLay);
        // The section is made visible here; MessageDialog uses the same layout and does not touch
        // it.
        cycleRuleLayout.setVisibility(View.VISIBLE);
        
        // Set initial text values
        btnPopUpConfirn.setText(getContext().getString(R.string.change));
        
        changeTitleVw.setText(getContext().getString(R.string.enable_logging_rule));
        
        // Apply theme-specific colors
        if (UILApplication.getInstance().isDarkMode) {
            // Colors follow the app-wide isDarkMode flag, which is read only here. Switching modes
            // while the dialog is open does not recolor it.
            titleDescVw.setTextColor(getContext().getResources().getColor(R.color.ripple_effect_gray));
            btnPopUpCancel.setTextColor(getContext().getResources().getColor(R.color.ripple_effect_gray));
        } else {
            titleDescVw.setTextColor(getContext().getResources().getColor(R.color.splash_gray));
            btnPopUpCancel.setTextColor(getContext().getResources().getColor(R.color.black_hover));
        }
        
        // Get current cycle information
        String currentCycle = PreferenceStore.getCycleName(getContext(), 0);
        // cycleType feeds both rule builder calls below, while currentCycle is only shown in the
        // question text.
        String cycleType = PreferenceStore.getCycleId(getContext(), 0);
        
        // Set description text with cycle information
        String descriptionText = "Do you want to change your cycle from <b>" + currentCycle + 
                "</b> to <b>CAN LOGGING 80/7</b> ?";
        // The cycle name is joined into the HTML as it stands, and Html.fromHtml renders the bold
        // tags around it. For example, a stored name "USA 70/8" reads "from USA 70/8 to CAN
        // LOGGING 80/7".
        titleDescVw.setText(Html.fromHtml(descriptionText));
        
        // Set cycle rule text views
        TextView changedCycleRuleTitleTxtVw = (TextView) findViewById(R.id.changedCycleRuleTxtVw);
        // These title views use ids that share names with the description fields, so the titles
        // and descriptions stay separate.
        changedCycleRuleTitleTxtVw.setText("Logging HOS Limitations");
        TextView OldCycleRuleTitleTxtVw = (TextView) findViewById(R.id.oldCycleRuleTxtVw);
        OldCycleRuleTitleTxtVw.setText("Current HOS Limitations");
        
        // Set logging-specific note
        String loggingNoteText = "<b>Note</b>: Your status will be changed to OnDuty if you enable the " +
                "logging rule, and this rule can be disabled after a consecutive 9-hour break.";
        loggingNoteTxtView.setText(Html.fromHtml(loggingNoteText));
        
        // Display logging rule details
        String changedRuleText = this.uiUtil.buildCycleRuleHtml(getContext(), 
                AppSettings.getRuleSettings(getContext()), false, false, cycleType, true, 
                this.settingsUtil, this.appState, this.dataHolder);
        // Both builder calls use the same rule settings and cycleType and differ only in the sixth
        // argument. It is true for the text under the logging title and false for the current
        // limits below.
        changedCycleRuleTxtVw.setText(Html.fromHtml(changedRuleText));
        
        // Display current rule details
        String oldRuleText = this.uiUtil.buildCycleRuleHtml(getContext(), 
                AppSettings.getRuleSettings(getContext()), false, false, cycleType, false, 
                this.settingsUtil, this.appState, this.dataHolder);
        oldCycleRuleTxtVw.setText(Html.fromHtml(oldRuleText));
        
        // Set up button click listeners
        btnPopUpCancel.setOnClickListener(new CancelClickListener());
        // The listeners are inner classes, so they read this dialog's callbackHost and can dismiss
        // it.
        btnPopUpConfirn.setOnClickListener(new ConfirmLoggingClickListener());
    }

    /**
     * Inner class for handling confirm button click for logging rule
     */
    public final class ConfirmLoggingClickListener implements android.view.View.OnClickListener {
        public ConfirmLoggingClickListener() {
        }

        @Override
        public final void onClick(View view) {
            // This cast succeeds because the constructor only accepts a LoggingHost.
            DutyStatusFragment.LoggingHost fragment = (DutyStatusFragment.LoggingHost) LoggingRuleDialog.this.callbackHost;
            // The exact value "main_driver" takes the first branch, and every other value takes
            // the co-driver branch.
            String driverType = AppSettings.getDriverType(fragment.fragment.getActivity());
            
            // Handle based on driver type
            if (driverType.equals("main_driver")) {
                // Enable logging in settings
                boolean isEnabled = AppSettings.isCoDriverLogging(fragment.fragment.getActivity());
                // setLoggingEnabled takes the main-driver flag and then the co-driver flag. The
                // current co-driver value is read back and passed unchanged, so only the main
                // driver's flag becomes true.
                AppSettings.setLoggingEnabled(fragment.fragment.getActivity(), true, isEnabled);

                // Send the logging event to the server if online
                DutyStatusFragment fragment2 = fragment.fragment;
                // The record is built in every case, but it is posted only when a network is
                // available. When offline, nothing is sent from here.
                JSONArray loggingNotification = androidx.lifecycle.ListFragment.buildLoggingRecord(
                        fragment2.driverId, fragment2.companyId,
                        fragment.fragment.getString(R.string.enable_logging_rule),
                        true, fragment.fragment.driverLogDatabase, fragment.fragment.getActivity());
                if (AppUtils.isNetworkAvailable(fragment.fragment.getActivity())) {
                    // This static flag is set before the post starts and is shared by every
                    // DutyStatusFragment instance.
                    DutyStatusFragment.loggingSyncPending = true;
                    DutyStatusFragment fragment3 = fragment.fragment;
                    // driverId must hold a decimal integer string for Integer.parseInt.
                    fragment3.syncHelper.postArray(loggingNotification, EldUtils.saveDriverLoggingEventUrl, 10000, true, Integer.parseInt(fragment3.driverId), 0);
                }
                
                // Update UI to show logging enabled
                AppUtils.showStatusNotification(fragment.fragment.getActivity(), "ELD-Logging", fragment.fragment.getString(R.string.enable_logging), fragment.fragment.loggingSettingValue);
                // Only the main-driver branch shows the notification and recolors the status text.
                // The co-driver branch leaves both as they are.
                TextView dutyStatusTxtVw = fragment.fragment.dutyStatusView;
                String logCap = fragment.fragment.getString(R.string.enable_logging);
                dutyStatusTxtVw.setTextColor(fragment.fragment.getResources().getColor(R.color.colorPrimary));
                dutyStatusTxtVw.setText(logCap);
            } else {
                // Enable logging for co-driver
                boolean isEnabled = AppSettings.isMainDriverLogging(fragment.fragment.getActivity());
                // This mirrors the main branch: the main driver's stored flag is kept and only the
                // co-driver flag is set to true.
                AppSettings.setLoggingEnabled(fragment.fragment.getActivity(), isEnabled, true);
            }
            
            // Update UI and dismiss dialog
            fragment.fragment.applyLoggingRule();
            LoggingRuleDialog.this.dismiss();
        }
    }

    /**
     * Inner class for handling cancel button click for logging rule
     */
    public final class CancelClickListener implements android.view.View.OnClickListener {
        
        @Override
        public final void onClick(View view) {
            // Reset toggle button state
            ((DutyStatusFragment.LoggingHost) LoggingRuleDialog.this.callbackHost).fragment.loggingSwitch.setChecked(false);
            // Cancel changes no stored setting; it only sets the fragment's switch back to off
            // before dismissing.
            LoggingRuleDialog.this.dismiss();
        }
    }

    /**
     * Callback interface for handling logging confirmation/cancellation
     */
    public interface LoggingRuleCallback {
    }

}
