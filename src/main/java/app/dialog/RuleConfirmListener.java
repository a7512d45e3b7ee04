/*
 * When the dialog button is clicked, exports a file for the stored rule name and value through the
 * controller's OutputFilesUtil, then dismisses the dialog.
 */
package app.dialog;

import android.content.DialogInterface;

public final class RuleConfirmListener implements DialogInterface.OnClickListener {

    public final LoginController host;
    public final String ruleName;
    public final String ruleValue;

    public RuleConfirmListener(LoginController controller, String ruleName, String ruleValue) {
        this.host = controller;
        this.ruleName = ruleName;
        this.ruleValue = ruleValue;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i4) {
        LoginController controller = this.host;
        String ruleName = this.ruleName;
        String ruleValue = this.ruleValue;
        // The controller's context, driver and date fields are read at click time, so values
        // changed after construction are the ones exported.
        OutputFilesUtil outputFilesUtil = controller.outputFilesUtil;
        outputFilesUtil.exportFile(ruleName, ruleValue, controller.context, controller.selectedDriver, controller.fromDate, controller.toDate, false);
        dialogInterface.dismiss();
    }
}
