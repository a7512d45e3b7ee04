/*
 * Implements both SearchableSpinner status callbacks as empty methods, so opening or closing a
 * spinner has no effect here.
 */
package app.listener;

import com.androidtrip.plugins.searchablespinner.SearchableSpinner;

/** The truck and trailer spinners' open/close listener: the wizard needs no reaction to either. */
public final class TrailerSpinnerStatusListener implements SearchableSpinner.StatusListener {
    @Override
    public void spinnerIsOpening() {
    }

    @Override
    public void spinnerIsClosing() {
    }
}
