/*
 * Read-only access to an ExceptionEventLimit state and its Config.
 */
package app.session;

import app.events.ExceptionEventLimit;
import app.features.Config;

public interface StateHolder {
    ExceptionEventLimit getState();

    Config getConfig();
}
