/*
 * A bare Fragment holding public references, the log-day state, the list and its header, which
 * other classes fill and size; it inflates no layout of its own.
 */
package app.ui;

import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

/**
 * A screen with a list under a header row (the edited-log preview): ListHeightUpdater makes the list tall enough
 * for all of ItemRegistry's rows.
 */
public class ListFragment2 extends Fragment {
    /** The log day the screen shows (its ValidationHelper measures the rows). */
    public DutyLog sharedState;
    public ListView listView;
    public View headerView;
}
