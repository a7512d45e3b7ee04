/*
 * Click listener that dismisses the dialog it belongs to, whatever button index it receives.
 */
package app.ui;

import android.content.DialogInterface;

public final class DismissClickListener2 implements DialogInterface.OnClickListener {
  @Override
  public final void onClick(DialogInterface dialogInterface, int i) {
      dialogInterface.dismiss();
  }
}
