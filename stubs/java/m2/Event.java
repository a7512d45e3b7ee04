/*
 * toBuilder and build each copy the metadata map, so addMetadata never changes an Event that is
 * already built.
 */
package m2;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for a datatransport event: its transport name, payload and metadata. */
public final class Event {
    public final String transportName;
    public final byte[] payload;
    public final Map<String, String> metadata;

    public Event(String transportName, byte[] payload, Map<String, String> metadata) {
        this.transportName = transportName;
        this.payload = payload;
        this.metadata = metadata;
    }

    public Builder toBuilder() {
        Builder builder = new Builder(transportName, payload);
        builder.metadata.putAll(metadata);
        return builder;
    }

    public static final class Builder {
        final String transportName;
        final byte[] payload;
        final Map<String, String> metadata = new HashMap<>();

        public Builder(String transportName, byte[] payload) {
            this.transportName = transportName;
            this.payload = payload;
        }

        public Builder addMetadata(String key, String value) {
            metadata.put(key, value);
            return this;
        }

        public Event build() {
            return new Event(transportName, payload, new HashMap<>(metadata));
        }
    }
}
