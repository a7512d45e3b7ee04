package net.jalvovia;

import okhttp3.Headers;

// holds the server response: status code, body and headers
public final class HttpResponse {
    public HttpResponse(int code, String body, Headers headers) {
        this.code = code;
        this.body = body;
        this.headers=headers;
    }
    /**
     * These fields are typed Object, so callers must cast body to String and headers to Headers.
     */
    public Object body;
    public int code;
    public Object headers;
}
