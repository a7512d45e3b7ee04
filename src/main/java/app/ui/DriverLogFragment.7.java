package app.ui;

import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.als.logistic.R;
import com.als.logistic.TabAct;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

import app.sync.ValidationHelper;
import app.sync.AppSettings;
import app.sync.ApiResponseListener;
import app.config.AppUtils;
import app.odometer.ReportLogStore;
import app.driverlog.DriverLogDatabase;
import app.time.DateTime;

public class DriverLogFragment extends androidx.fragment.app.n_2 implements
        View.OnClickListener, ApiResponseListener {

	public static Button certifyButton;
	
    public String LOGDATE = "", DRIVERIDS = "";
    public String signaturePath = "";
    public String fileData = "";
    public String driverLogXml = "";

    public boolean flag = false;
    public boolean isSign = false;
    public boolean pendingSubmit = false;
    public boolean entityFlag;
    public boolean isInvalidDays = false;

    public int gravity;

    public ImageView signImage;
    public ImageView eldMenuBtn;
    public ValidationHelper helper;
    public ReportLogStore reportLogsDb;
    public DriverLogDatabase loginDb;
    public JSONArray resultArray = new JSONArray();
    public TextView tvTime, tvLastLat, tvLastLong, tvLogDate;
    public RelativeLayout rlHeader, rlTime;


    public RelativeLayout etCertify;
	public DateTime certifyInfo;
    public TextView coDriverName, tvCycle;
    
    
    
    /**
     * Marks this log date as no longer needing recertification in the stored report logs, then
     * posts either the new signature (isSign) or the one saved at signaturePath. With neither, it
     * resets the prompt and shows a validation message.
     */
    public final void certify() {

        flag = false;

        // Computed before the stored report logs change. It decides whether the button later reads
        // certify or recertify.
        boolean message = helper.isAlreadyCertified(h(), null, certifyInfo.toString());

        try {
            String dateFormat = LOGDATE;
            // Stored LogDate values are compared with the formatted LOGDATE, not the raw one.
            String date = AppUtils.formatLogDate(dateFormat);

            JSONArray reportlogs = new JSONArray(AppSettings.getReportLogs(h()));
            JSONObject object;

            // The log of this date no longer needs to be recertified
            for (int k = 0; k < reportlogs.length(); k++) {
                object = (JSONObject) reportlogs.get(k);

                String reportDate = object.getString("LogDate");
                if (reportDate.equals(date)) {
                    object.put("IsRecertifyRequied", false);
                    reportlogs.put(k, object);
                    isInvalidDays = false;
                    // Only the first matching entry is updated.
                    break;
                }
            }

            // The whole array is saved back, even when no date matched.
            String r = reportlogs.toString();
            AppSettings.saveReportLogs(h(), r);

        } catch (Exception e) {
            e.fillInStackTrace();
        }

        // This is a separate try, so a failure while updating the report logs does not stop the
        // certification from being posted.
        try {
            if (isSign) {

                String pathUrl = ValidationHelper.getSignatureData(reportLogsDb, loginDb, DRIVERIDS);
                driverLogXml = helper.buildDriverLogXml(reportLogsDb, loginDb, DRIVERIDS);
                postDriverLogData(pathUrl);
                showSignature(pathUrl);
                fileData = pathUrl;

                flag = true;
                // The data is posted either way. Only the colour and text of the message depend on
                // the network.
                if (AppUtils.isNetworkAvailable(R())) {
                    AppUtils.showStatusMessage(q().getColor(R.color.color_eld_theme), TabAct.rootLayout,
                            q().getString(R.string.data_saved_successfully));
                } else {
                    AppUtils.showStatusMessage(q().getColor(R.color.colorSleeper), TabAct.rootLayout,
                            q().getString(R.string.certify_log_offline_saved));
                }

                certifyButton.setVisibility(View.GONE);
                etCertify.setVisibility(View.VISIBLE);
                coDriverName.setVisibility(View.GONE);

                // The flag is cleared before reloading, so the 400 ms delayed refresh runs once
                // per pending submit.
                if (pendingSubmit) {
                    pendingSubmit = false;
                    loadSignatureForLog();
                    new Handler().postDelayed(new RefreshRunnable(this), 400);
                }
                // Reset so the next call takes the signaturePath branch unless a new signature is
                // drawn.
                isSign = false;
                if (!message) {
                    certifyButton.setText(t(R.string.certify));
                } else {
                    certifyButton.setText(t(R.string.recertify));
                }
            } else {
                File file = new File(signaturePath);
                if (file.exists()) {

                    String pathUrl;
                    fileData = AppUtils.readSignatureFile(signaturePath);
                    // The literal text "null" from the file means no stored signature, so the data
                    // is rebuilt from both databases.
                    if (fileData.equals("null")) {
                        pathUrl = ValidationHelper.getSignatureData(reportLogsDb, loginDb, DRIVERIDS);
                    } else {
                        pathUrl = fileData;
                    }

                    postDriverLogData(pathUrl);

                    certifyButton.setVisibility(View.GONE);
                    etCertify.setVisibility(View.VISIBLE);
                    coDriverName.setVisibility(View.GONE);

                    if (AppUtils.isNetworkAvailable(R())) {
                        AppUtils.showStatusMessage(q().getColor(R.color.color_eld_theme), TabAct.rootLayout,
                                q().getString(R.string.data_saved_successfully));
                    } else {
                        AppUtils.showStatusMessage(q().getColor(R.color.colorSleeper), TabAct.rootLayout,
                                q().getString(R.string.certify_log_offline_saved));
                    }

                    // Cleared after posting, so a later call needs a new path.
                    signaturePath = "";
                    if (!message) {
                        certifyButton.setText(t(R.string.certify));
                    } else {
                        certifyButton.setText(t(R.string.recertify));
                    }

                } else {
                    signImage.setBackground(null);
                    signImage.setImageResource(R.drawable.sign_here);
                    signaturePath = "";
                    AppUtils.showValidationMessage(gravity, eldMenuBtn,
                            q().getString(R.string.sign_not_valid));
                }
            }
            updateNoteVisibility();

        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }

}
