/*
 * Dialog button handler that opens SuggestedFragmentActivity with empty suggested data and date
 * and with IsSuggestedAutoCall set to false. It does not dismiss the dialog itself.
 */
package app.config;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.als.logistic.SuggestedFragmentActivity;

public final class SuggestedActivityListener implements DialogInterface.OnClickListener {
    public final Context context;

    public SuggestedActivityListener(FragmentActivity activity) {
        this.context = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Context context = this.context;
        Intent intent = new Intent(context, SuggestedFragmentActivity.class);
        // Empty strings are sent instead of leaving the extras out, so the target reads blank
        // values rather than null.
        intent.putExtra("suggested_data", "");
        intent.putExtra("Date", "");
        intent.putExtra("IsSuggestedAutoCall", false);
        context.startActivity(intent);
    }
}
