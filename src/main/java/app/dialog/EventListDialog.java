/*
 * Shows a city field and a state spinner, and neither checks nor closes anything itself: OK,
 * Cancel and Current each hand off to a listener, which decides what happens to the dialog.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.als.logistic.R;

import java.util.List;

/**
 * A place entry: the city typed and the state chosen from a list ("Select" first). OK hands both to the listener,
 * "Current" fills in the duty-status screen's last city and state (ActionClickListener
 * mode 0), Cancel tells the listener.
 */
public final class EventListDialog extends Dialog {
    /**
     * Because the field is static, it holds the title view of the dialog created last and outlives
     * that dialog; the next dialog's onCreate replaces it.
     */
    public static TextView statusTextView;
    public final List<String> items;
    public final EventDialogListener listener;
    public EditText searchInput;
    public Spinner spinner;

    public interface EventDialogListener {
        void onCancel(int position, boolean selection);

        void onConfirm(int position, int yearPos, int monthPos, String city, EditText editState, boolean selection);
    }

    public EventListDialog(Context context, List<String> items, EventDialogListener listener) {
        super(context);
        this.items = items;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popup_location_edit);
        statusTextView = findViewById(R.id.locationTitleTV);
        searchInput = findViewById(R.id.cityEditText);
        spinner = findViewById(R.id.stateSpinner);
        // The spinner lists the items in the order given, so a position the listener receives
        // indexes that same list.
        spinner.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item, items));
        // The listener closes the dialog itself once a city is given; an empty city keeps it open with its message.
        ((Button) findViewById(R.id.locationOkBtn)).setOnClickListener(v -> confirm());
        ((Button) findViewById(R.id.currentLocationBtn)).setOnClickListener(new ActionClickListener(this, 0));
        ((Button) findViewById(R.id.locationCancelBtn)).setOnClickListener(v -> listener.onCancel(spinner.getSelectedItemPosition(), false));
    }

    /** Hands the typed city and the chosen state's position to the listener. */
    public void confirm() {
        // The state's spinner position goes in the yearPos slot, the first and monthPos slots are
        // always 0, and the city field itself is passed along with true; Cancel passes the current
        // position with false instead.
        listener.onConfirm(0, spinner.getSelectedItemPosition(), 0, searchInput.getText().toString().trim(), searchInput, true);
    }
}
