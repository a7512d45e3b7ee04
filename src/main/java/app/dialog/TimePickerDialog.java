/*
 * Lets the user pick a 24-hour time for the start or end of one driver log record and writes it
 * back into a shared record list. OkClickListener puts the time into the start or end TextView and
 * rebuilds both DateTimes from the owner's log date. It converts them to the owner's time zone and
 * stores them, along with the duration, on the record at fieldIndex. When the owner allows the
 * following record's status, that record's start is moved to the new end time so the two records
 * stay contiguous. The owner's edit dialog is dismissed at the end.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.als.logistic.R;

import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.Duration;

import app.config.AppUtils;
import app.model.DriverLogRecord;
import app.sync.ValidationHelper;
import app.ui.TrailerPickListener;
import ui.adapters.TripLogList;

public final class TimePickerDialog extends Dialog {
    /**
     * fieldIndex is the position of the edited record in TrailerPickListener.recordList;
     * selectedHour and selectedMinute seed the picker and take its value on OK.
     */
    public int fieldIndex, selectedHour, selectedMinute;
    public TimePicker timePicker;
    public TextView startTimeText, endTimeText;
    /**
     * Only the value "start" targets startTimeText; any other value edits endTimeText.
     */
    public String timeType;
    /**
     * Holds the TripLogList.TimeSetCallback given to the constructor. PickerCallback declares
     * nothing, so OK casts the field back to reach the owner.
     */
    public PickerCallback pickerCallback;

    public TimePickerDialog(Context context, int index, int hour, int minute, TextView startText, TextView endText, String type, TripLogList.TimeSetCallback callback) {
        super(context);
        fieldIndex = index;
        selectedHour = hour;
        selectedMinute = minute;
        startTimeText = startText;
        endTimeText = endText;
        timeType = type;
        pickerCallback = callback;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // 1 is FEATURE_NO_TITLE, which has to be requested before setContentView.
        requestWindowFeature(1);
        setContentView(R.layout.item_timer_picker);
        timePicker = findViewById(R.id.timePicker);
        Button cancelButton = findViewById(R.id.cancelBtn);
        Button okButton    = findViewById(R.id.okBtn);
        // The 24-hour view keeps the picked hour in the 0 to 23 range used by the HH:MM text.
        timePicker.setIs24HourView(Boolean.TRUE);
        timePicker.setCurrentHour(selectedHour);
        timePicker.setCurrentMinute(selectedMinute);
        cancelButton.setOnClickListener(new Button.OnClickListener() {
            @Override
            public final void onClick(View view) {
                dismiss();
            }
        });
        okButton.setOnClickListener(new OkClickListener());
    }

    public interface PickerCallback {

    }

    public final class OkClickListener implements View.OnClickListener {
        @Override
        public final void onClick(View view) {
            // getHour and getMinute exist from API 23 on; older versions use the deprecated
            // getCurrentHour and getCurrentMinute.
            if (Build.VERSION.SDK_INT > 22) {
                selectedHour = timePicker.getHour();
                selectedMinute = timePicker.getMinute();
            } else {
                selectedHour = timePicker.getCurrentHour();
                selectedMinute = timePicker.getCurrentMinute();
            }
            TripLogList.TimeSetCallback callback = (TripLogList.TimeSetCallback) pickerCallback;
            String formattedTime = ValidationHelper.formatTimePart(selectedHour, true) + ":" + ValidationHelper.formatTimePart(selectedMinute, false);
            if (timeType.equals("start")) {
                startTimeText.setText(formattedTime);
            } else {
                endTimeText.setText(formattedTime);
            }
            TripLogList owner = callback.owner;
            List<DriverLogRecord> records = TrailerPickListener.recordList;
            // Both texts are read back, so the side that was not edited keeps its previous value.
            // For example, 08:30 becomes logDate + "T08:30:00" as a local timestamp.
            String startTimeStr = startTimeText.getText().toString();
            String endTimeStr = endTimeText.getText().toString();
            DateTime localStart = AppUtils.parseDateTime(owner.logDate + "T" + startTimeStr + ":00", false);
            DateTime localEnd = AppUtils.parseDateTime(owner.logDate + "T" + endTimeStr + ":00", false);
            // Joda's withZone keeps the instant and changes only the zone; the resulting text is
            // then parsed again with AppUtils.parseDateTime.
            DateTime startInTz = AppUtils.parseDateTime(localStart.withZone(owner.timeZone).toString(), false);
            DateTime endInTz = AppUtils.parseDateTime(localEnd.withZone(owner.timeZone).toString(), false);
            // An index past the end of the list gives a null record, which leads to the error
            // toast instead of an exception.
            DriverLogRecord record =  fieldIndex < records.size() ? records.get(fieldIndex) : null;
            if (record != null) {
                // totalHours holds seconds: 08:00 to 09:30 is 5,400,000 ms, which divided by 1000
                // gives 5400.
                record.totalHours = (int) (new Duration(startInTz, endInTz).getMillis() / 1000L);
                record.startDateTime = localStart;
                record.endDateTime = localEnd;
                record.utcStartDateTime = startInTz;
                record.utcEndDateTime = endInTz;
            }

            if (record != null) {
                TrailerPickListener.recordList.set(fieldIndex, record);
                int nextIdx = fieldIndex + 1;
                // Only a record with a successor adjusts that neighbor. The next record's status
                // id picks which owner flag decides, and unknown ids are allowed.
                if (fieldIndex < TrailerPickListener.recordList.size() - 1) {
                    boolean allowNext;
                    switch (TrailerPickListener.recordList.get(nextIdx).driverStatusId) {
                        case 1:
                            allowNext = owner.allowType1;
                            break;
                        case 2:
                            allowNext = owner.allowType2;
                            break;
                        case 3:
                            allowNext = owner.allowType3(fieldIndex);
                            break;
                        case 4:
                            allowNext = owner.allowType4;
                            break;
                        default:
                            allowNext = true;
                    }
                    if (allowNext) {
                        // Move the start of the following record to the new end time.
                        String nextStartStr = endTimeText.getText().toString();
                        DateTime nextLocalStart = AppUtils.parseDateTime(owner.logDate + "T" + nextStartStr + ":00", false);
                        DateTime nextStartInTz = AppUtils.parseDateTime(nextLocalStart.withZone(owner.timeZone).toString(), false);
                        DriverLogRecord nextRecord = TrailerPickListener.recordList.get(nextIdx);
                        // The next record keeps its end time and only its duration is recomputed;
                        // for example, a new start of 09:30 with an end of 11:00 gives 5400.
                        DateTime nextEndTime = AppUtils.parseDateTime(nextRecord.utcEndDateTime.toString(), false);
                        nextRecord.totalHours = (int) (new Duration(nextStartInTz, nextEndTime).getMillis() / 1000L);
                        nextRecord.startDateTime = nextLocalStart;
                        nextRecord.utcStartDateTime = nextStartInTz;
                        TrailerPickListener.recordList.set(nextIdx, nextRecord);
                        // Both the shared list and the adapter's items receive the next record
                        // before both rows are redrawn.
                        owner.items.set(nextIdx, nextRecord);
                        owner.notifyItemChanged(fieldIndex);
                        owner.notifyItemChanged(nextIdx);
                    }
                    else {
                        owner.notifyItemChanged(fieldIndex);
                    }
                }
            } else {
                Toast.makeText(callback.owner.context, "Internal log error. Please refresh the app and try to edit again.", Toast.LENGTH_LONG).show();
            }
            callback.owner.editDialog.dismiss();
        }
    }
}
