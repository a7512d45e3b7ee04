package measurement;

import java.net.URL;

import androidx.lifecycle.n_2;

/**
 * Stand-in for an app-measurement SDK internal (renamed in this copy; the measurement SDK is not served and not rebuilt): fetches a deferred deep link for an app and reports it to the callback. The measurement
 * service is not rebuilt here, so no request is made and the callback hears nothing.
 */
public final class FetchTask implements Runnable {
    public final NetworkFetcher fetcher;
    public final String appId;
    public final URL url;
    public final n_2 callback;

    public FetchTask(NetworkFetcher fetcher, String appId, URL url, n_2 callback) {
        this.fetcher = fetcher;
        this.appId = appId;
        this.url = url;
        this.callback = callback;
    }

    @Override
    public void run() {
    }
}
