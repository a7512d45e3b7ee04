/*
 * Handles a user toggle of the exception switch on DutyStatusFragment, reading and writing that
 * fragment's fields directly. Cycle ids "1" and "2" refuse the change, and switching off is always
 * reverted. Switching on proceeds only when no exception flag is set, canEnableException approves,
 * and the driver's logs are not reported as starting in the future. Even then, the switch is reset
 * and a confirmation dialog shows, whose Yes and No listeners decide the final state.
 */
package app.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.text.Html;
import android.widget.CompoundButton;

import com.als.logistic.R;

import java.util.Iterator;

import org.json.JSONArray;

import app.driverlog.DriverLogDatabase;
import app.driverlog.DriverLogHelper;
import app.config.AppUtils;

public final class ExceptionToggleListener implements CompoundButton.OnCheckedChangeListener {
   public final DutyStatusFragment fragment;

   public ExceptionToggleListener(DutyStatusFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onCheckedChanged(CompoundButton compoundButton, boolean exceptionToggle) {
      // Only react to changes made by the user, not programmatic ones
      if (compoundButton.isPressed()) {
         String statusCode = this.fragment.cycleId;
         String from = AppUtils.tag;
         // Any cycle id other than "1" or "2" enters the exception logic. Those two fall to the
         // last branch, which shows a message and restores the switch to
         // fragment.exceptionChecked.
         if (!statusCode.equals("1") && !this.fragment.cycleId.equals("2")) {
            if (exceptionToggle) {
               // Flags are refreshed first so the four checks below reflect the current state
               // rather than stale values.
               this.fragment.refreshExceptionFlags();
               if (!this.fragment.exceptionEnabled && !this.fragment.exceptionPending && !this.fragment.exceptionLocked && !this.fragment.exceptionUsed) {
                  boolean allowed = this.fragment.canEnableException(this.fragment.driverId);
                  // The switch stays off until the user confirms in the dialog
                  compoundButton.setChecked(false);
                  if (allowed) {
                     DriverLogHelper logHelper = this.fragment.driverLogHelper;
                     // fragment.driverId must hold a decimal integer, or parseInt throws
                     // NumberFormatException.
                     int driverId = Integer.parseInt(this.fragment.driverId);
                     DriverLogDatabase db2 = this.fragment.driverLogDatabase;
                     logHelper.getClass();
                     JSONArray driverLogs = DriverLogHelper.getDriverLogDetails(driverId, db2);
                     DriverLogHelper futureCheckHelper = this.fragment.driverLogHelper;
                     this.fragment.getContext();
                     futureCheckHelper.getClass();
                     // When checkStartInFuture returns "future", both exception checkboxes are
                     // cleared and a violation message is shown instead of the dialog.
                     if (!DriverLogHelper.checkStartInFuture(driverLogs).equals("future")) {
                        // A tap while the exception dialog is already showing does nothing, so
                        // only one such dialog is open at a time. Any other showing dialogs in
                        // openDialogs are dismissed first.
                        if (this.fragment.exceptionDialog == null || !this.fragment.exceptionDialog.isShowing()) {
                           Iterator iterator = this.fragment.openDialogs.iterator();

                           while(iterator.hasNext()) {
                              Dialog dialog = (Dialog)iterator.next();
                              if (dialog.isShowing()) {
                                 dialog.dismiss();
                              }
                           }

                           AlertDialog.Builder builder = new AlertDialog.Builder(this.fragment.getActivity(), R.style.AlertDialogStyle);
                           builder.setTitle(this.fragment.getString(R.string.enable_excp));
                           builder.setMessage(Html.fromHtml("<font color='#555555'><b>Note: </b></font>" + this.fragment.getString(R.string.haul_excp_reset_auto) + "<br/> <br/>" + this.fragment.getString(R.string.continue_haul_exception)));
                           // Not cancelable, so the dialog closes only through Yes or No. It is
                           // added to openDialogs so later dismiss loops can close it.
                           builder.setCancelable(false);
                           builder.setPositiveButton("Yes", new ConfirmHaulClickListener(this.fragment));
                           builder.setNegativeButton("No", new UncheckClickListener(this.fragment));
                           this.fragment.exceptionDialog = builder.create();
                           this.fragment.openDialogs.add(this.fragment.exceptionDialog);
                           this.fragment.exceptionDialog.show();
                        }
                     } else {
                        this.fragment.primaryExceptionCheck.setChecked(false);
                        this.fragment.secondaryExceptionCheck.setChecked(false);
                        AppUtils.showMessage(this.fragment.getResources().getColor(R.color.colorVoilation), this.fragment.messageLayout, "You can't change status with past time. We seems your last status start time is greater from current date.");
                     }
                  } else {
                     AppUtils.showMessage(this.fragment.getResources().getColor(R.color.colorSleeper), this.fragment.messageLayout, this.fragment.exceptionDeniedMessage);
                  }
               } else {
                  compoundButton.setChecked(false);
                  AppUtils.showMessage(this.fragment.getResources().getColor(R.color.colorSleeper), this.fragment.messageLayout, this.fragment.getString(R.string.already_enable_excp));
               }
            } else {
               // Switching the exception off by hand is refused: the message explains the
               // automatic reset, and the switch is forced back on.
               AppUtils.showMessage(this.fragment.getResources().getColor(R.color.colorSleeper), this.fragment.messageLayout, this.fragment.getString(R.string.haul_excp_reset_auto));
               compoundButton.setChecked(true);
            }
         } else {
            AppUtils.showMessage(this.fragment.getResources().getColor(R.color.colorSleeper), this.fragment.messageLayout, this.fragment.getString(R.string.excp_canada_cycle_check));
            compoundButton.setChecked(this.fragment.exceptionChecked);
         }
      }
   }
}
