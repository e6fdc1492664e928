// Stand-in for com.vcyber.afinal, which no registry serves: sends a request off the main thread, parses
// the answer with the answer type's parserT and reports on the main thread: onStart, then onSuccess for
// a 2xx answer, else onFailure with the HTTP status, or 10101 when the server can't be reached.
package com.vcyber.afinal;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.apache.http.Header;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class VcyberAfinal {

    public static final int NETWORK_ERROR = 10101;
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static <T> void get(Context context, Class<T> clazz, String url, Header[] headers,
                               AjaxParams params, AjaxCallBack<T> callBack) {
        if (params != null) {
            url += (url.contains("?") ? "&" : "?") + params.getParamString();
        }
        send("GET", clazz, url, headers, null, callBack);
    }

    public static <T> void post(Context context, Class<T> clazz, String url, Header[] headers,
                                AjaxParams params, AjaxCallBack<T> callBack) {
        send("POST", clazz, url, headers, params == null ? "" : params.getParamString(), callBack);
    }

    public static <T> void delete(Context context, Class<T> clazz, String url, Header[] headers,
                                  AjaxCallBack<T> callBack) {
        send("DELETE", clazz, url, headers, null, callBack);
    }

    private static <T> void send(final String method, final Class<T> clazz, final String url,
                                 final Header[] headers, final String form, final AjaxCallBack<T> callBack) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callBack.onStart();
            }
        });
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                int status;
                String body;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setRequestMethod(method);
                    if (headers != null) {
                        for (Header h : headers) {
                            conn.setRequestProperty(h.getName(), h.getValue());
                        }
                    }
                    if (form != null) {
                        conn.setDoOutput(true);
                        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                        OutputStream out = conn.getOutputStream();
                        out.write(form.getBytes("UTF-8"));
                        out.close();
                    }
                    status = conn.getResponseCode();
                    body = read(status < 400 ? conn.getInputStream() : conn.getErrorStream());
                } catch (final IOException e) {
                    fail(callBack, e, NETWORK_ERROR, e.toString());
                    return;
                }
                if (status < 200 || status >= 300) {
                    fail(callBack, new IOException("HTTP " + status), status, body);
                    return;
                }
                final T result;
                try {
                    result = ((BaseClass) clazz.newInstance()).parserT(body);
                } catch (Exception e) {
                    fail(callBack, e, status, body);
                    return;
                }
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onSuccess(result);
                    }
                });
            }
        });
    }

    private static void fail(final AjaxCallBack<?> callBack, final Throwable t, final int errorNo, final String msg) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(t, errorNo, msg);
            }
        });
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            bytes.write(buf, 0, n);
        }
        in.close();
        return bytes.toString("UTF-8");
    }
}
