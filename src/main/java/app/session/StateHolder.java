package app.session;

import k0.ExceptionEventLimit;

import r3.Config;

/**
 * Exposes a state object and its config together.
 */
public interface StateHolder {
    ExceptionEventLimit getState();

    Config getConfig();
}
