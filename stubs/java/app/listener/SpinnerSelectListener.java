package app.listener;

/**
 * Stand-in (stubs/): the searchable-spinner library's selection listener, under the name the app imports.
 * position is the adapter position (0 = nothing chosen).
 */
public interface SpinnerSelectListener {
    void onItemSelected(int position);

    void onNothingSelected();
}
