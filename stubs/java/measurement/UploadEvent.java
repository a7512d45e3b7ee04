package measurement;

/**
 * Stand-in for an app-measurement SDK internal (renamed in this copy; the measurement SDK is not
 * served and not rebuilt): an upload request and its data, which has no value for the first upload.
 */
public class UploadEvent {
    public static final class Data {
        private final Object value;

        public Data(Object value) {
            this.value = value;
        }

        public Object getValue() {
            return value;
        }
    }

    public final Data data;

    public UploadEvent(Object value) {
        this.data = new Data(value);
    }
}
