package selection;

import android.view.View;

/**
 * Stand-in (stubs/): the searchable-spinner library's "selected view" interface, under the name the app imports.
 * The spinner asks its adapter for the view that shows the chosen position (0 = nothing chosen).
 */
public interface Selectable {
    View getSelectionView(int position);
}
