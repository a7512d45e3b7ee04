/*
 * Immutable StateHolder holding a timestamp, an AppSettings reference, and the state and config it
 * returns. Only state and config go through the interface. Timestamp and listener are read
 * directly as public fields.
 */
package app.session;

import app.events.ExceptionEventLimit;
import app.features.Config;

public final class SimpleStateHolder implements StateHolder {
    public final AppSettings listener;

    public final ExceptionEventLimit state;

    public final Config config;
    public final long timestamp;

    @Override
    public ExceptionEventLimit getState() {
        return state;
    }

    @Override
    public Config getConfig() {
        return config;
    }

    public SimpleStateHolder(long timestamp, AppSettings listener, ExceptionEventLimit state, Config config) {
        this.timestamp = timestamp;
        this.listener = listener;
        this.state = state;
        this.config = config;
    }
}
