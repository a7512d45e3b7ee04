/*
 * Shows a full-screen, cancelable menu of four further actions and passes the tapped row's index
 * to OptionListener before closing.
 */
package app.dialog;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.als.logistic.R;

import java.util.ArrayList;
import java.util.List;

public class OtherOptionsDialog extends Dialog {
    public OptionListener listener;
    public ListView optionsList;

    public OtherOptionsDialog(androidx.fragment.app.FragmentActivity context, OptionListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setContentView(R.layout.dialog_other_options);
        setCancelable(true);
        // Fills the screen with a transparent window, so the inflated layout's own views decide
        // what is drawn.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        int flag = WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN;
        getWindow().setSoftInputMode(flag);

        optionsList = findViewById(R.id.otherFeatureListView);
        // The add order fixes the positions reported to the listener: 0 view_inspections, 1
        // Send_Log, 2 Generate_Rods, 3 download_logs. Reordering these lines changes what each
        // index means to the caller.
        List<String> options = new ArrayList<>();
        options.add(getContext().getString(R.string.view_inspections));
        options.add(getContext().getString(R.string.Send_Log));
        options.add(getContext().getString(R.string.Generate_Rods));
        options.add(getContext().getString(R.string.download_logs));
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(
                getContext(),
                R.layout.item_other_options,
                R.id.otherFeatureTxtView,
                options);
        optionsList.setAdapter(arrayAdapter);

        // A tap on the outer layout closes the menu without calling the listener.
        RelativeLayout otherOptionMainLay = findViewById(R.id.otherOptionMainLay);
        otherOptionMainLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        optionsList.setOnItemClickListener(new OptionClickListener());
    }

    /**
     * Reports the row position, not its text, and then dismisses; listener must be non-null when a
     * row is tapped.
     */
    public final class OptionClickListener implements AdapterView.OnItemClickListener {
        @Override
        public final void onItemClick(final AdapterView parent, final View view, final int position, final long id) {
            OtherOptionsDialog.this.listener.onOptionSelected(position);
            OtherOptionsDialog.this.dismiss();
        }
    }

    /**
     * The caller maps the position back to an action, so it must follow the add order in onCreate.
     */
    public interface OptionListener {
        void onOptionSelected(final int position);
    }
}
