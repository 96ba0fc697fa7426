/*
 * Runs HTTP requests on a shared cached thread pool and hands each result back on the main thread.
 * The get method moves the parameters into the URL query. The form post encodes them as the body,
 * and the byte post puts them in the query and sends the bytes as the body. Every public method
 * goes through request, which calls the blocking send on a worker thread. It then posts to the
 * main looper either onSuccess with the body or onFailure when send returned null. The singleton
 * means all callers share one executor and one handler.
 */
package com.game.module.libs.net;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.branefen.baselibs.utils.Logger;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends the HTTP requests of the app and its SDK off the main thread and answers on the main
 * thread. POST parameters go as a form; with a byte body they go in the query.
 */
public class NetworkUtils {

    /**
     * Milliseconds, applied separately as the connect timeout and the read timeout.
     */
    private static final int TIMEOUT = 15000;
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private static NetworkUtils instance;

    /**
     * A cached pool starts a thread when none is idle, so requests run in parallel instead of
     * queueing behind a slow one.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * Bound to the main looper, so callbacks run on the UI thread whichever thread started the
     * request.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private NetworkUtils() {
    }

    /**
     * Lazily created under the class lock, so two threads calling at once still get the same
     * instance.
     */
    public static synchronized NetworkUtils getInstance() {
        if (instance == null) {
            instance = new NetworkUtils();
        }
        return instance;
    }

    public void get(String url, Map<String, String> header, Map<String, String> params, NetworkCallback callback) {
        // GET sends no body, so the parameters can only travel in the query string.
        request("GET", appendParams(url, params), header, null, null, callback);
    }

    public void post(String url, Map<String, String> header, Map<String, String> params, NetworkCallback callback) {
        // With null or empty params this is "", so the POST still goes out with an empty form
        // body. For example, {a=1, b="x y"} becomes "a=1&b=x%20y", with pairs in the map's
        // iteration order.
        String form = encode(params);
        request("POST", url, header, form.getBytes(UTF8), "application/x-www-form-urlencoded", callback);
    }

    public void post(String url, Map<String, String> header, Map<String, String> params, byte[] bytes, NetworkCallback callback) {
        // The body holds raw bytes here, so the parameters go into the URL, the same way as for
        // GET.
        request("POST", appendParams(url, params), header, bytes, "application/octet-stream", callback);
    }

    private void request(final String method, final String url, final Map<String, String> header, final byte[] body,
                         final String contentType, final NetworkCallback callback) {
        // send blocks on the network, so it must not run on the caller's thread, which may be the
        // main thread.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final String result = send(method, url, header, body, contentType);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only null counts as failure; a 200 answer with an empty body arrives as
                        // onSuccess("").
                        if (result != null) {
                            callback.onSuccess(result);
                        } else {
                            callback.onFailure();
                        }
                    }
                });
            }
        });
    }

    /**
     * Returns the body decoded as UTF-8 only for status 200, and null for any other status or any
     * exception. The finally block disconnects the connection on every path.
     */
    private String send(String method, String url, Map<String, String> header, byte[] body, String contentType) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod(method);
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            // Headers are set before the body, so for a request with a body the Content-Type at
            // the body step replaces any Content-Type given in this map.
            if (header != null) {
                for (Map.Entry<String, String> entry : header.entrySet()) {
                    conn.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }
            if (body != null) {
                // setDoOutput must come before getOutputStream, and the body is fully written
                // before getResponseCode sends the request and waits for the answer.
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", contentType);
                OutputStream out = conn.getOutputStream();
                out.write(body);
                out.close();
            }
            int code = conn.getResponseCode();
            // Any other code, such as 201 or 204, is logged and treated as failure, and the body
            // is not read.
            if (code != HttpURLConnection.HTTP_OK) {
                Logger.e("[http] " + url + " answered " + code);
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            // Copies the stream in 4096-byte chunks until read returns -1, so the whole body is
            // held in memory.
            while ((len = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, len);
            }
            in.close();
            return new String(bytes.toByteArray(), UTF8);
        } catch (Exception e) {
            Logger.e("[http] " + url + " failed: " + e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Uri.Builder percent-encodes each key and value. When nothing was appended, getEncodedQuery
     * returns null, which becomes "" so that callers can test the length.
     */
    private static String encode(Map<String, String> params) {
        Uri.Builder builder = new Uri.Builder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        String query = builder.build().getEncodedQuery();
        return query == null ? "" : query;
    }

    private static String appendParams(String url, Map<String, String> params) {
        String query = encode(params);
        if (query.length() == 0) {
            return url;
        }
        if (!url.contains("?")) {
            return url + "?" + query;
        }
        return url.endsWith("?") || url.endsWith("&") ? url + query : url + "&" + query;
    }
}
