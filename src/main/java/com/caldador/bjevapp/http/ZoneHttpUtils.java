/*
 * HTTP client in the shape of xUtils's callbacks. get and post both go through send. send posts
 * onStart to the main thread, then runs the request on a worker thread. The worker builds the
 * address, writes headers and body, reads the status and body, and either parses a result or picks
 * an error code. Both outcomes are posted back to the main thread.
 */
package com.caldador.bjevapp.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.vcyber.afinal.BaseClass;

import org.apache.http.Header;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends a request with RequestParams' headers, query string and body (its entity, or its fields as a
 * form) off the main thread, parses the answer with the answer class's parserT (the body text itself
 * for the String forms), and reports on the main thread: onStart, then onSuccess, or onFailure with
 * the HTTP status as the exception code, or 10101 when the server can't be reached.
 */
public class ZoneHttpUtils {

    /**
     * Error code for an IOException, which includes failing to connect.
     */
    public static final int NETWORK_ERROR = 10101;
    /**
     * A cached pool starts threads as needed, so requests run side by side without a queue limit.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    /**
     * Every callback runs through this main-thread handler.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void get(Context context, String url, RequestParams params, RequestCallBack<String> callBack) {
        send("GET", null, url, params, callBack);
    }

    public static <T> void get(Context context, Class<T> clazz, String url, RequestParams params,
                               RequestCallBack<T> callBack) {
        send("GET", clazz, url, params, callBack);
    }

    public static void post(Context context, String url, RequestParams params, RequestCallBack<String> callBack) {
        send("POST", null, url, params, callBack);
    }

    public static <T> void post(Context context, Class<T> clazz, String url, RequestParams params,
                                RequestCallBack<T> callBack) {
        send("POST", clazz, url, params, callBack);
    }

    private static <T> void send(final String method, final Class<T> clazz, final String url,
                                 final RequestParams params, final RequestCallBack<T> callBack) {
        // Both onStart and the later outcome are posted to the same main queue, so onStart always
        // runs first.
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callBack.onStart();
            }
        });
        EXECUTOR.execute(new Runnable() {
            @SuppressWarnings("unchecked")
            @Override
            public void run() {
                final T result;
                try {
                    String query = form(params.getQueryStringParams());
                    HttpURLConnection conn = (HttpURLConnection) new URL(query.isEmpty() ? url
                            : url + (url.contains("?") ? "&" : "?") + query).openConnection();
                    conn.setRequestMethod(method);
                    // Headers from params are set before any body is written, since they can't be
                    // changed once output starts.
                    for (Header h : params.getHeaders()) {
                        conn.setRequestProperty(h.getName(), h.getValue());
                    }
                    String fields = form(params.getBodyParams());
                    // A body entity takes priority, and the form fields are then not sent. The
                    // form body is used only when there is no entity. With neither, no body is
                    // written.
                    if (params.getBodyEntity() != null) {
                        conn.setDoOutput(true);
                        OutputStream out = conn.getOutputStream();
                        params.getBodyEntity().writeTo(out);
                        out.close();
                    } else if (!fields.isEmpty()) {
                        // Set only for the form body. For an entity, any content type must come
                        // from the headers.
                        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                        conn.setDoOutput(true);
                        OutputStream out = conn.getOutputStream();
                        out.write(fields.getBytes("UTF-8"));
                        out.close();
                    }
                    int status = conn.getResponseCode();
                    // For status 400 and above the body is read from the error stream. A null
                    // error stream reads as "".
                    String body = read(status < 400 ? conn.getInputStream() : conn.getErrorStream());
                    // Any status outside 200 to 299 is a failure, with the status as the code and
                    // the body as the message.
                    if (status < 200 || status >= 300) {
                        fail(callBack, new HttpException(status, body));
                        return;
                    }
                    // With no class, the body text itself is the result. Otherwise a fresh
                    // instance of clazz parses it, so clazz must extend BaseClass and have a
                    // public no-argument constructor.
                    result = clazz == null ? (T) body : ((BaseClass) clazz.newInstance()).<T>parserT(body);
                } catch (IOException e) {
                    fail(callBack, new HttpException(NETWORK_ERROR, e.toString()));
                    return;
                } catch (Exception e) {
                    fail(callBack, new HttpException(0, e.toString()));
                    return;
                }
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onSuccess(new ResponseInfo<T>(result));
                    }
                });
            }
        });
    }

    /** The fields as name=value pairs joined by '&', URL-encoded, as a query string or a form body. */
    private static String form(Map<String, String> fields) throws IOException {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> p : fields.entrySet()) {
            // Keys and values are URL-encoded as UTF-8 and joined in the map's own iteration
            // order. For example, a="1 2" and b="x" give "a=1+2&b=x".
            text.append(text.length() == 0 ? "" : "&").append(URLEncoder.encode(p.getKey(), "UTF-8"))
                    .append('=').append(URLEncoder.encode(p.getValue(), "UTF-8"));
        }
        return text.toString();
    }

    private static void fail(final RequestCallBack<?> callBack, final HttpException error) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                // The exception's message is passed as the second argument, so both carry the same
                // text.
                callBack.onFailure(error, error.getMessage());
            }
        });
    }

    private static String read(InputStream in) throws IOException {
        // Guards the error stream, which can be null when the response has no body.
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            bytes.write(buf, 0, n);
        }
        in.close();
        // The whole body is decoded as UTF-8, whatever charset the response declares.
        return bytes.toString("UTF-8");
    }
}
