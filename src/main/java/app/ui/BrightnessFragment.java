/*
 * Builds the brightness page: it reads the current system brightness and brightness mode into
 * public fields, shows the brightness on a 0 to 255 seek bar, and hands this fragment to
 * BrightnessSeekListener, which can therefore reach contentResolver, window and the values read
 * here.
 */
package app.ui;

import android.content.ContentResolver;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.als.logistic.R;

/** Settings page: the screen brightness (0 to 255), written to the system settings when allowed. */
public class BrightnessFragment extends Fragment {
    public ContentResolver contentResolver;
    public Window window;
    public int brightness;
    public int brightnessMode;
    public View rootLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootLayout = inflater.inflate(R.layout.fragment_brightness, container, false);
        ((TextView) rootLayout.findViewById(R.id.EldTitleTV)).setText(R.string.brightness);
        rootLayout.findViewById(R.id.eldMenuLay).setOnClickListener(v -> getParentFragmentManager().popBackStack());
        contentResolver = requireActivity().getContentResolver();
        window = requireActivity().getWindow();
        // When the setting is absent, getInt returns the fallback 128.
        brightness = Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS, 128);
        // When the mode setting is absent it counts as 0, the manual mode constant of
        // Settings.System.
        brightnessMode = Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE, 0);
        SeekBar seekBar = rootLayout.findViewById(R.id.brightnessSeekBar);
        // The maximum is raised before the progress is set because SeekBar clamps progress to its
        // current maximum (100 by default), which would turn a stored 200 into 100.
        seekBar.setMax(255);
        seekBar.setProgress(brightness);
        // The listener is attached after the initial setProgress, so setting the starting value is
        // never reported to it as a change.
        seekBar.setOnSeekBarChangeListener(new BrightnessSeekListener(this));
        return rootLayout;
    }
}
