/*
 * Shows a date-picker dialog for choosing a day of driver logs and limits the choice to a window
 * ending today. onCreate reads the time offset, driver ids and local log data, derives how many
 * days back may be picked (dayOffset), then sets the picker's min and max dates and its starting
 * day from startDate. The confirm button formats the picked day and passes it, with weekday and
 * month names, to the DateSelectionListener.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;

import com.als.logistic.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

import androidx.lifecycle.ListFragment;
import app.driverlog.DriverLogDatabase;
import app.driverlog.DriverLogHelper;
import app.sync.ValidationHelper;
import app.sync.AppSettings;
import app.odometer.ReportLogStore;
import app.config.AppUtils;
import prefs.PreferenceStore;

public final class DatePickerDialog extends Dialog {
    public AppUtils appSettings;
    public Button setDateButton;
    public DateSelectionListener listener;
    /**
     * Comma-separated option string from the caller; onCreate replaces it with its first token,
     * and a second token of "sendLog" changes the button label.
     */
    public String selectedOption;
    public DatePicker datePicker;
    /**
     * Starting day in MM/dd/yyyy form; the range and initial date are set only when it is longer
     * than six characters.
     */
    public String startDate;
    /**
     * Number of days before today that may still be picked; after all clamping it is never
     * negative.
     */
    public int dayOffset = 0;
    /**
     * True when the local store holds at least one log row for the current driver.
     */
    public boolean hasLogs = false;
    public boolean hasCoDriver = false;

    public DriverLogHelper tripRepository;

    public ListFragment tripDataLoader;
    public DriverLogDatabase localStore;
    public ValidationHelper dateCalculator;
    public ReportLogStore scheduleCalculator;

    /**
     * Only stores arguments and builds helpers; views and database access wait for onCreate.
     */
    public DatePickerDialog(Context context, String tripNo, String date, DateSelectionListener listener, boolean hasCoDriver) {
        super(context);
        this.selectedOption = tripNo;
        this.startDate = date;
        this.listener = listener;
        tripRepository = new DriverLogHelper();
        appSettings = new AppUtils();
        this.hasCoDriver = hasCoDriver;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window setup runs before setContentView so the title-less white layout is applied.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.popup_datepicker);
        tripDataLoader = new ListFragment();
        localStore = new DriverLogDatabase(getContext());
        dateCalculator = new ValidationHelper();
        scheduleCalculator = new ReportLogStore();
        datePicker = findViewById(R.id.datePicker);
        int offset = AppSettings.getTimeOffset(getContext());
        // The stored offset is in hours; multiplying by 3,600,000 gives the milliseconds
        // setRawOffset expects, so an offset of -5 becomes -18,000,000.
        offset=offset*(60*60*1000);
        TimeZone tz = TimeZone.getTimeZone("CustomTimeZone");
        tz.setRawOffset(offset);
        Calendar calendar=Calendar.getInstance(tz);
        calendar.setTimeZone(tz);
        setDateButton = (Button) findViewById(R.id.setDate);
        setDateButton.setText("Show Details");
        // Parsing throws NumberFormatException if the stored driver id is not numeric.
        int driverId = Integer.parseInt(AppSettings.getDriverId(getContext()));

        String otherDriverId=AppSettings.getDriverId(getContext());
        // Picks the other driver of the pair: if the current id matches the stored driver_id, the
        // co_driver_id is used, otherwise driver_id.
        if(otherDriverId.equals(PreferenceStore.getString(getContext(), "driver_id"))){
            otherDriverId = PreferenceStore.getString(getContext(),"co_driver_id");
        }else{
            otherDriverId= PreferenceStore.getString(getContext(), "driver_id");
        }

        // The permission response is read only by the fallback branch that asks ValidationHelper
        // for the offset.
        JSONObject response=ListFragment.loadDriverPermission(driverId,otherDriverId,localStore);

        hasLogs = tripRepository.getDriverLogDetails(driverId, localStore).length() > 0;

        // Month, day and year are cut from fixed positions, 0-2, 3-5 and 6 onward, so startDate
        // must be zero-padded MM/dd/yyyy.
        if(startDate.length()>6){
            int year = Integer.parseInt(startDate.substring(6, startDate.length()));
            int month = Integer.parseInt(startDate.substring(0, 2));
            int day = Integer.parseInt(startDate.substring(3,5));

            // Today's date with 23:59:59 appended makes the last second of today the picker's
            // maximum.
            String currentTime =AppUtils.getTodayDate(appSettings,getContext()) + " 23:59:59";
            String pattern = "MM/dd/yyyy HH:mm:ss";
            DateFormat df = new SimpleDateFormat(pattern);
            Date today = null;
            try {
                today = df.parse(currentTime);
            } catch (ParseException e) {
                e.fillInStackTrace();
            }

            long maxDate = today.getTime();
            datePicker.setMaxDate(maxDate);

            String[] generateLog = selectedOption.split(",");

            if(generateLog.length>0){
                selectedOption=generateLog[0];
                int eightDays =8;
                int fifteenDays=15;
                // Options "1" and "2" allow a 14-day window, or 15 with a co-driver; any other
                // option allows 7, or 8 with a co-driver.
                if (selectedOption.equals("1")|| selectedOption.equals("2")) {
                    dayOffset=(hasCoDriver)?fifteenDays:14;
                }else{
                    dayOffset=(hasCoDriver)?eightDays:7;
                }

                if(generateLog.length>1 && generateLog[1].equals("sendLog")){
                    setDateButton.setText("Select Date");
                }
            }else{
                // Runs only when splitting yields no tokens, such as an option made only of
                // commas; the offset is capped to one less than the recap array length.
                dayOffset = dateCalculator.getDayOffset(response,selectedOption, hasLogs);
                JSONArray eldsStatusArr = scheduleCalculator.loadRecap18Days(driverId, localStore);
                int length = eldsStatusArr.length();
                if(dayOffset>length){
                    dayOffset=length-1;
                }
            }
            // Guards the cap above, which gives -1 when the recap array is empty.
            if(dayOffset<0){
                dayOffset=0;
            }

                // Don't allow picking dates before the driver's first recorded log
                int oldOffset = dayOffset;
                int newOffset = 0 ;
                try {
                    // The window is shortened to the age of the first log: with dayOffset 14 and a
                    // first log 5 days old, newOffset becomes 5. A negative or larger age keeps
                    // the old offset, and when there are no log rows newOffset stays 0, so only
                    // today is selectable.
                    JSONArray tripDetail = tripRepository.getDriverLogDetails(driverId, localStore);
                    if (tripDetail.length() > 0) {
                        JSONObject obj = (JSONObject) tripDetail.get(0);
                        String startDate = obj.getString("StartDateTime");
                        if (startDate.length() > 10) {
                            newOffset = ValidationHelper.daysBetween(AppUtils.parseDateTime(startDate, false), AppUtils.parseDateTime(AppUtils.getCurrentDateTime(), false));
                            if (newOffset < 0 || newOffset >= oldOffset) {
                                newOffset = oldOffset;
                            }
                        } else {
                            newOffset = oldOffset;
                        }
                    }
                } catch (Exception e) {
                    e.fillInStackTrace();
                    newOffset = oldOffset;
                }
                oldOffset = newOffset;
                dayOffset = newOffset;


            // Steps the calendar back by the final offset in the offset time zone to find the
            // earliest selectable day.
            calendar.add(Calendar.DATE,-oldOffset);

            String year3 = ""+calendar.get(Calendar.YEAR);
            // Calendar months are zero-based, hence the +1; single-digit month and day are
            // zero-padded so the string matches yyyy-MM-dd.
            String month3 = new StringBuilder("").append(calendar.get(Calendar.MONTH) +1).toString();
            month3=(month3.length()==1)?("0"+month3):month3;
            String day3 = new StringBuilder("").append(calendar.get(Calendar.DAY_OF_MONTH)).toString();
            day3=(day3.length()==1)?("0"+day3):day3;

            String str = year3+"-"+month3+"-"+day3;

            DateFormat df2 = new SimpleDateFormat("yyyy-MM-dd");
            Date today2 = null;
            try {
                // Parsing in the default zone yields that day's local midnight, which becomes the
                // picker's minimum.
                today2 = df2.parse(str);
                long minDate = today2.getTime();
                datePicker.setMinDate(minDate);
            } catch (ParseException e) {
                e.fillInStackTrace();
            }

            // DatePicker months are zero-based, so the parsed month is reduced by one.
            datePicker.updateDate(year, month - 1, day);
        }

        // The click handler is attached even when startDate is too short to configure the range.
        setDateButton.setOnClickListener(new ConfirmClickListener());
    }

    public interface DateSelectionListener {
        /**
         * Receives the date as MM/dd/yyyy, the full weekday name, full and short month names, and
         * the day number.
         */
        public void onDateSelected(String fullDate, String dayName, String monthName, String monthShortName, int dayOfMonth);
    }

    public final class ConfirmClickListener implements View.OnClickListener {
        @Override
        public final void onClick(View v) {

            // Reads the picked day and converts the zero-based month to 1-12.
            int day = datePicker.getDayOfMonth();
            int year = datePicker.getYear();
            int month = datePicker.getMonth() + 1;
            String month1 = String.valueOf(month),day1 = String.valueOf(day);
            // Pads month and day to two digits so the result is MM/dd/yyyy.
            month1=(month1.length()==1)?new StringBuilder("0").append(month).toString():month1;
            day1=(day1.length()==1)?new StringBuilder("0").append(day).toString():day1;
            month1=(month1.length()==1)?("0"+month1):month1;
            // The picker is hidden once a date is confirmed.
            datePicker.setVisibility(View.GONE);
            String dt = month1+"/"+day1+"/"+year;


            SimpleDateFormat dayFormat=new SimpleDateFormat("EEEE");
            dayFormat.setTimeZone(TimeZone.getDefault());

            DateFormat df2 = new SimpleDateFormat("MM/dd/yyyy");
            df2.setTimeZone(TimeZone.getDefault());

            Date today2 = null;
            try {
                today2 = df2.parse(dt);
            } catch (ParseException e) {
                e.fillInStackTrace();
            }

            // The weekday name comes from the re-parsed date in the default zone and locale.
            SimpleDateFormat sdf = new SimpleDateFormat("EEEE");
            sdf.setTimeZone(TimeZone.getDefault());
            String dayOfTheWeek = sdf.format(today2);

            // Month 1-12 maps to index 0-11 of both name arrays.
            String monthName = AppUtils.monthNames[month-1];
            String monthAb = AppUtils.shortMonthNames[month-1];
            listener.onDateSelected(dt,dayOfTheWeek,monthName,monthAb, day);

        }
    }
}
