/*
 * Lists setting pages by their title string ids and opens the matching screen on tap. The
 * all-settings switch starts from the stored ShowAllSettings flag. When it changes,
 * CheckedChangeListener2 handles it, and applyCheckedState and reloadList are there to persist it
 * and rebuild the list. The pages list and the adapter labels are built together, so a tapped
 * position maps directly to a page id.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.als.logistic.R;
import com.als.logistic.TabAct;

import java.util.ArrayList;
import java.util.List;

import prefs.PrefsHelper;

/**
 * The settings screen: a list of setting pages (units, default duty status). The "all settings" switch also lists
 * the display page (brightness) and the ELD device page (reset); its state is kept in the preferences (ShowAllSettings).
 */
public class ParentFragment extends Fragment {
    /** Set before changing the switch from code, so that change is not handled as the user's. */
    public static boolean skipCheckedChange;
    public ListView listView;
    public CompoundButton allSwitch;
    /**
     * String resource ids of the listed pages, in list order; position i here is row i in the
     * list.
     */
    public final List<Integer> pages = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        ((TextView) view.findViewById(R.id.EldTitleTV)).setText(R.string.settings);
        view.findViewById(R.id.eldMenuLay).setOnClickListener(v -> getParentFragmentManager().popBackStack());
        listView = view.findViewById(R.id.settingsListView);
        listView.setOnItemClickListener((parent, row, position, id) -> open(pages.get(position)));
        allSwitch = view.findViewById(R.id.allSettingsSwitch);
        // The switch takes the stored state while skipCheckedChange is raised, and its listener is
        // attached only afterwards.
        boolean all = PrefsHelper.getPreferences(requireContext()).getBoolean("ShowAllSettings", false);
        skipCheckedChange = true;
        allSwitch.setChecked(all);
        skipCheckedChange = false;
        allSwitch.setOnCheckedChangeListener(new CheckedChangeListener2(this));
        reloadList(all, false);
        return view;
    }

    public void applyCheckedState(boolean checked) {
        // apply() writes the flag asynchronously; the in-memory preferences change at once.
        PrefsHelper.getPreferences(requireContext()).edit().putBoolean("ShowAllSettings", checked).apply();
    }

    /** Lists the pages; all adds the display page. */
    public void reloadList(boolean all, boolean keepPosition) {
        // Without keepPosition the list returns to the top.
        int first = keepPosition ? listView.getFirstVisiblePosition() : 0;
        pages.clear();
        pages.add(R.string.units);
        pages.add(R.string.default_duty_status);
        if (all) pages.add(R.string.brightness);
        // The ELD device page also appears only with all, giving four pages instead of two.
        if (all) pages.add(R.string.eld_device);
        List<String> labels = new ArrayList<>();
        for (int page : pages) labels.add(getString(page));
        listView.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, labels));
        // The old first visible row is clamped to the new last row: with row 3 visible and the
        // switch turned off, two pages remain and row 1 is selected.
        listView.setSelection(Math.min(first, labels.size() - 1));
    }

    private void open(int page) {
        // Any page other than units, default duty status and brightness, which is the ELD device
        // page here, opens SettingsFragment.
        Fragment screen = page == R.string.units ? new UnitsFragment() : page == R.string.default_duty_status ? new DutyFragment()
                : page == R.string.brightness ? new BrightnessFragment() : new SettingsFragment();
        ((TabAct) requireActivity()).openScreen(screen, "settings_page");
    }
}
