/*
 * Handles one device command at a time. An answer reaches the page by two routes: a broadcast from
 * BleService, or a posted not-connected text when nothing is connected. Both routes end in
 * onDeviceAnswer. That method shows an answer only while currentState is resetState, then returns
 * the page to idle.
 */
package app.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.als.logistic.R;

import app.blecomm.BleCommander;
import app.blesdk.BleManager;

/**
 * The ELD device settings page: "Reset" asks first, then DialogOkListener sends the device's reset command; the
 * device's answer (BleService's "ble_changed_data" text) is shown while the reset is pending.
 */
public class SettingsFragment extends Fragment {
    public final int idleState = 0, resetState = 1;
    public int currentState = idleState;
    public View progressView;
    public TextView responseText;
    public final CommandSender commandSender = new CommandSender();

    /** Writes a command to the connected device; with none, that is the answer. */
    public final class CommandSender {
        public void send(String command) {
            // A false return means the command was not written. The fallback text goes through
            // View.post so onDeviceAnswer runs on the UI thread, and like a device answer it shows
            // only while a reset is pending.
            if (!BleCommander.send(BleManager.Companion.getInstance().getMacAddress(), command)) {
                responseText.post(() -> onDeviceAnswer(getString(R.string.device_not_connected)));
            }
        }
    }

    private final BroadcastReceiver deviceReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Both registration routes deliver here on the main thread, so the views can be
            // touched directly. A broadcast without decoded_data gives null, which onDeviceAnswer
            // ignores.
            onDeviceAnswer(intent.getStringExtra("decoded_data"));
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_device_settings, container, false);
        ((TextView) view.findViewById(R.id.EldTitleTV)).setText(R.string.eld_device);
        view.findViewById(R.id.eldMenuLay).setOnClickListener(v -> getParentFragmentManager().popBackStack());
        progressView = view.findViewById(R.id.deviceProgressBar);
        responseText = view.findViewById(R.id.deviceResponseTV);
        view.findViewById(R.id.resetDeviceBtn).setOnClickListener(v -> new AlertDialog.Builder(requireContext())
                .setTitle(R.string.reset_device).setMessage(R.string.reset_device_confirm)
                .setPositiveButton(R.string.ok, new DialogOkListener(this)).setNegativeButton(R.string.cancel, null).show());
        // BleService sends in the package from Android 13, through the local broadcaster before.
        IntentFilter filter = new IntentFilter("ble_changed_data");
        // The receiver is registered once per view and unregistered in onDestroyView. The version
        // check there must match this one, or the receiver stays registered with the other
        // broadcaster.
        if (Build.VERSION.SDK_INT >= 33) requireContext().registerReceiver(deviceReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        else LocalBroadcastManager.getInstance(requireContext()).registerReceiver(deviceReceiver, filter);
        return view;
    }

    @Override
    public void onDestroyView() {
        if (Build.VERSION.SDK_INT >= 33) requireContext().unregisterReceiver(deviceReceiver);
        else LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(deviceReceiver);
        super.onDestroyView();
    }

    /** Only an answer to the pending command is shown; it ends the wait. */
    public void onDeviceAnswer(String answer) {
        // A null answer leaves the wait running. Any answer that arrives while idle is dropped,
        // the not-connected text included.
        if (currentState != resetState || answer == null) return;
        currentState = idleState;
        progressView.setVisibility(View.GONE);
        responseText.setText(answer);
    }
}
