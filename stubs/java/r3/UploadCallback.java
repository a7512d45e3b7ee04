package r3;

import java.util.Map;

/** Stand-in for the analytics uploader's network callback, which no served artifact exposes. */
public interface UploadCallback {
    void onUploadComplete(String source, int status, Throwable error, byte[] response, Map headers);
}
