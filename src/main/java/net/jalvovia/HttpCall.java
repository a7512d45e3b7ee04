/*
 * Builds one HTTP request through a shared OkHttpClient, runs it synchronously and returns the
 * status, body text and headers as an HttpResponse. Callers fill in state first: the constructor
 * fixes the method, the url and the map that becomes query parameters; addHeader collects request
 * headers; and addTextPart or addFilePart lazily create one multipart builder. execute then
 * assembles the Request from that state, registers the call with the dispatcher around a
 * hand-built interceptor chain, and reads the whole body as a string. Failures leave execute
 * through sneakyThrow, so checked IOExceptions escape without being declared.
 */
package net.jalvovia;

import app.ble.BleUtils;
import g9.n_2;
import g9.y_2;
import g9.z;

import java.io.File;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.CookieJar;
import okhttp3.Dispatcher;
import okhttp3.EventListener;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RealCall;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.Util;
import okhttp3.internal.cache.CacheInterceptor;
import okhttp3.internal.connection.ConnectInterceptor;
import okhttp3.internal.http.BridgeInterceptor;
import okhttp3.internal.http.CallServerInterceptor;
import okhttp3.internal.http.RealInterceptorChain;
import okhttp3.internal.platform.Platform;
import okio.BufferedSource;

public final class HttpCall {
    public final int method;
    public final String url;
    public final Map<String,String>headers;   // query parameters added to the url
    /**
     * Maps header name to value. It is filled by addHeader and copied onto the request in execute,
     * and a repeated name keeps only its last value.
     */
    public final HashMap pendingHeaders;
    /**
     * Built once when the class loads and used by every execute call, so its dispatcher and
     * settings are common to all requests.
     */
    public static final OkHttpClient defaultClient;

    static {
        OkHttpClient base = new OkHttpClient();
        OkHttpClient.Builder builder = new OkHttpClient.Builder(base);
        TimeUnit unit = TimeUnit.MILLISECONDS;
        byte[] emptyBytes = Util.a_5;
        if (unit == null) {
            throw new NullPointerException("unit == null");
        }
        // 10 second timeout
        long toMillis = unit.toMillis(10000L);
        // The value is narrowed to an int, so anything above Integer.MAX_VALUE is rejected first,
        // and so is exactly zero.
        if (toMillis > 2147483647L) {
            throw new IllegalArgumentException("timeout too large.");
        }
        if (toMillis == 0L) {
            throw new IllegalArgumentException("timeout too small.");
        }
        builder.v = (int) toMillis;
        defaultClient = new OkHttpClient(builder);
    }

    /**
     * Null until the first part is added; in execute, its presence decides whether a multipart
     * body is sent.
     */
    public MultipartBody.Builder multipartBuilder = null;

    /**
     * Creates the builder on the first call and returns the same one afterwards. The type check
     * runs before caching, so a failure leaves the field null and the next call tries again.
     */
    public final MultipartBody.Builder getMultipartBuilder() {
        if (multipartBuilder == null) {
            MultipartBody.Builder builder = new MultipartBody.Builder();
            MediaType type = MultipartBody.h;
            if (type == null) {
                throw new NullPointerException("type == null");
            }
            if (!type.b.equals("multipart")) {
                throw new IllegalArgumentException("multipart != " + type);
            }
            builder.b = type;
            multipartBuilder = builder;
        }
        return multipartBuilder;
    }

    public final void addTextPart(String name, String Value) {
        MultipartBody.Builder builder = getMultipartBuilder();
        // A null Value fails here with a NullPointerException before anything is added.
        byte[] bytes = Value.getBytes(Util.i);
        int length = bytes.length;
        long size = bytes.length;
        long offset = 0;
        long byteCount = length;
        // With offset 0 and byteCount equal to the array length, this check always passes: for
        // "hello", 5 bytes give size 5, and 5 - 0 < 5 is false.
        if ((offset | byteCount) < 0L || offset > size || size - offset < byteCount) {
            throw new ArrayIndexOutOfBoundsException();
        }
        // The part is sent as form data with no filename, and its body is built from the encoded
        // bytes and their length.
        builder.c.add(MultipartBody.Part.createFormData(name, null, new y_2(length, null, bytes)));
        multipartBuilder = builder;
    }

    public final void addFilePart(String name, String filename, File file) {
        // Stays null if the type string is rejected, and in that case null is passed on to the
        // file body.
        MediaType MEDIA_TYPE_OCTET_STREAM = null;
        try {
            MEDIA_TYPE_OCTET_STREAM = MediaType.get("application/octet-stream");
        } catch (IllegalArgumentException ignored) {
        }
        // Checked before the builder is fetched, so a null file here never leaves an empty
        // multipart builder behind, which would make execute throw later.
        if (file == null) {
            throw new NullPointerException("file == null");
        }
        z fileBody = new z(MEDIA_TYPE_OCTET_STREAM, file);
        MultipartBody.Builder builder = getMultipartBuilder();
        builder.c.add(MultipartBody.Part.createFormData(name, filename, fileBody));
        multipartBuilder = builder;
    }

    /**
     * The map stored as headers is read in execute as query parameters, and it must be non-null
     * there because execute iterates it.
     */
    public HttpCall(int method, final String url, final Map headers){
        this .method=method;
        this .url=url;
        this.headers=headers;
        pendingHeaders=new HashMap<>();
    }
    public final void addHeader(String key, String Value){
        pendingHeaders.put(key,Value);
    }

    public final HttpResponse execute(){
        try {
        Request.Builder request =new Request.Builder();
        String httpUrl=url;

        CacheControl.Builder cacheBuilder = new CacheControl.Builder();
        cacheBuilder.a = true;          // no-cache
        String cacheControl = new CacheControl(cacheBuilder).toString();
        // An empty rendered directive removes any Cache-Control, otherwise the header is set;
        // values from addHeader are applied later and can still replace it.
        if (cacheControl.isEmpty()) {
            request.c.removeAll("Cache-Control");
        } else {
            request.c.set("Cache-Control", cacheControl);
        }

    //to construct http url
    HttpUrl httpurl = null;
    // A malformed url throws IllegalArgumentException here, which is swallowed, and requireNonNull
    // below then turns it into a NullPointerException.
    try {
        HttpUrl.Builder httpUrlbuilder=new HttpUrl.Builder();
       httpUrlbuilder.parse(null,httpUrl);
        httpurl = httpUrlbuilder.build();
    } catch (IllegalArgumentException ignored) {}
        HttpUrl.Builder b = Objects.requireNonNull(httpurl).newBuilder();
    // append each entry as an encoded query parameter
    for (Map.Entry<String,String> entry :headers.entrySet()) {
        // Each entry becomes one name/value pair encoded with the same character set. A null name
        // throws, a null value is kept as a null entry after its name, and an empty map leaves the
        // parsed url's query as it was.
        String key = entry.getKey();
        String value = entry.getValue();
        if (key == null) {
            throw new NullPointerException("encodedName == null");
        }
        if (b.g == null) {
            b.g= new ArrayList<>();
        }

        b.g.add(HttpUrl.canonicalize(key, " \"'<>#&=", true, false, true, true));
        b.g.add(value != null ? HttpUrl.canonicalize(value, " \"'<>#&=", true, false, true, true) : null);
    }
    HttpUrl url=b.build();
    request.a_5=url;
    //add custom headers
    for (Map.Entry entry : (Iterable<Map.Entry>) pendingHeaders.entrySet()) {
        String key= (String) entry.getKey();
        String value=(String) entry.getValue();
        // Uses the same set call as Cache-Control above, so a pending entry with that name
        // replaces the directive.
        request.c.set(key,value);
    }
        MultipartBody.Builder multipart=multipartBuilder;
        MultipartBody requestbody=null;
        // No builder means no body at all, while a builder with zero parts is treated as an error
        // rather than as an empty body.
        if (multipart != null) {
            requestbody=!multipart.c.isEmpty() ? new MultipartBody(multipart.a, multipart.b, multipart.c):
                    null;

            if (requestbody == null) {
                throw new IllegalStateException("Multipart body must have at least one part.");
            }

        }
        // The method name comes from BleUtils and is paired with the body, which is null when no
        // multipart builder exists.
        request.method(BleUtils.httpMethodName(method),requestbody);

        Request request2=request.build();

        //okhttp generates http call or outgoing request
        OkHttpClient client =defaultClient;
        // Each execute builds a new RealCall from the shared client.
        RealCall call = new RealCall(client, request2, false);

        call.e = ((n_2)client.h).a;

        // The flag is checked and set under the call's lock, so the same call cannot start twice.
        synchronized (call) {
            if (call.h) {
                throw new IllegalStateException("Already Executed");
            }
            call.h= true;
        }
        Object callStackTrace = Platform.a_5.j();
        call.c.c= callStackTrace;
        // enter here pairs with exit in the IOException handler: when exit reports true, the
        // failure is rethrown as InterruptedIOException("timeout") with the original as its cause.
        call.d.enter();
        Response av;
        try {
                Dispatcher dispatcher = client.b;
                // The call is registered with the client's dispatcher under the dispatcher's lock,
                // and the finally block removes it through finished whether the chain returns or
                // throws.
                synchronized (dispatcher) {
                    dispatcher.f.add(call);
                }

                // Order matters: the client's f interceptors come first, then call.c, bridge,
                // cache and connect, then client.g, with CallServerInterceptor last because it
                // exchanges the request with the server.
                List<Interceptor> okarrayList = new ArrayList<>();
                okarrayList.addAll(client.f);
                okarrayList.add(call.c);
                CookieJar cookieJar = client.j;
                BridgeInterceptor bridgeInterceptor = new BridgeInterceptor(cookieJar);
                okarrayList.add(bridgeInterceptor);
                CacheInterceptor cacheInterceptor = new CacheInterceptor(null);
                okarrayList.add(cacheInterceptor);
                ConnectInterceptor connectInterceptor = new ConnectInterceptor(client);
                okarrayList.add(connectInterceptor);
                okarrayList.addAll(client.g);
                CallServerInterceptor callServerInterceptor = new CallServerInterceptor(false);
                okarrayList.add(callServerInterceptor);
                EventListener eventListener = call.e;
                int connectTimeout=client.x;
                int readTimeout=client.y;

                int writeTimeout=client.z;


                // The chain starts at index 0 with no connection state yet, and it takes its three
                // timeout values from the client.
                RealInterceptorChain ohChain = new RealInterceptorChain(okarrayList, null, null, null, 0, request2, call,eventListener, connectTimeout , readTimeout, writeTimeout);

                av = ohChain.proceed(request2);


        }
        catch (IOException e) {
            IOException failure = e;
            if (call.d.exit()) {
                failure = new InterruptedIOException("timeout");
                failure.initCause(e);
            }
            throw failure;
        } finally {
            Dispatcher dispatcher2 = client.b;
            dispatcher2.finished(dispatcher2.f, call);
        }

           ResponseBody body = av.h;

            String response;
            // A response without a body yields a null body string.
            if (body == null) {
                response= null;
            }
            else {
                BufferedSource source = body.source();
                try {
                    MediaType contentType = body.contentType();
                    // Fallback charset used when the content type names none or names one that
                    // Charset.forName rejects; bomAwareCharset may still replace it when the body
                    // starts with a byte order mark.
                    Charset charset = Util.i;
                    if (contentType != null) {
                        // Unknown and malformed charset names both throw subclasses of
                        // IllegalArgumentException, so either one falls back to the default.
                        try {
                            String str = contentType.c;
                            if (str != null) {
                                charset = Charset.forName(str);
                            }
                        } catch (IllegalArgumentException ignored) {
                        }
                    }
                    // The whole body is read into memory as a single string.
                    response= source.readString(Util.bomAwareCharset(source, charset));
                }
                finally {
                    // The source is closed even when reading fails.
                    Util.closeQuietly(source);
                }
            }

            return new HttpResponse(av.d, response, av.g);
        } catch (Throwable thrown) {
            // Every Throwable caught here, including a checked IOException or the timeout wrapper,
            // is rethrown as the same object.
            throw sneakyThrow(thrown);
        }
    }

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so the compiler accepts the throw.
        // The cast is erased, so the original object is thrown as it is and the method never
        // returns normally.
        throw (T) thrown;
    }
}
