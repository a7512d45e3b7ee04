/*
 * Each constructor sets at most one of the two nullable fields: the no-argument form sets neither,
 * the others set code or event.
 */
package bus;

import events.Event;

/**
 * The BLE link's message on the app's EventBus: empty for a link state change, a response code
 * from the device, or one event the device sent.
 */
public final class DataHolder {
    public Integer code;
    public Event event;

    public DataHolder() {
    }

    public DataHolder(Integer code) {
        this.code = code;
    }

    public DataHolder(Event event) {
        this.event = event;
    }
}
