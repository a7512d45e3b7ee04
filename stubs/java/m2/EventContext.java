package m2;

/** Stand-in for the datatransport transport context (backend name and priority) that events are stored under. */
public final class EventContext {
    public final String backendName;
    public final int priority;

    public EventContext(String backendName, int priority) {
        this.backendName = backendName;
        this.priority = priority;
    }

    /** The context's extras (the stored row's bytes; null when none). */
    public byte[] extras;

    /** Builds a context from a stored row. */
    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private String name;
        private int priority;
        public byte[] extras;

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public EventContext build() {
            EventContext context = new EventContext(name, priority);
            context.extras = extras;
            return context;
        }
    }
}
