package transport;

import java.net.URL;

/**
 * Stand-in for a Firebase datatransport internal (the CCT upload backend's request and response,
 * package-private in the library): a request to a URL with its body and API key, and the response's
 * redirect target (null when there is none).
 */
public final class Backend {
    public static final class Request {
        public final URL url;
        public final Object body;
        public final String key;

        public Request(URL url, Object body, String key) {
            this.url = url;
            this.body = body;
            this.key = key;
        }
    }

    public static final class Response {
        public final int status;
        public final URL redirectUrl;

        public Response(int status, URL redirectUrl) {
            this.status = status;
            this.redirectUrl = redirectUrl;
        }
    }
}
