package measurement;

/** Stand-in for an app-measurement SDK internal (renamed in this copy; the measurement SDK is not served and not rebuilt): an upload step and its uploader. */
public class UploadTask {
    public interface Uploader {
        void prepareUpload();

        void uploadFirst(UploadEvent event, ClientCallback callback);

        void uploadNext(UploadEvent event, ClientCallback callback);
    }

    public final Uploader uploader;

    public UploadTask(Uploader uploader) {
        this.uploader = uploader;
    }
}
