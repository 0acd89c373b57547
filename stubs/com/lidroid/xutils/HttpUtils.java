// Stands in for xUtils 2 (com.lidroid.xutils.HttpUtils): sends over HttpURLConnection on a worker pool
// and calls back on the main thread. GET answers are cached per URL for the configured expiry, as xUtils does.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.StringJoiner;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import static java.nio.charset.StandardCharsets.UTF_8;

public class HttpUtils {
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, r -> {
        Thread t = new Thread(r, "HttpUtils");
        t.setDaemon(true);
        return t;
    });
    private static final Map<String, Object[]> GET_CACHE = new ConcurrentHashMap<>();

    private final int timeout;
    private final String userAgent;
    private long cacheExpiry = 60 * 1000;

    public HttpUtils(int connTimeout) {
        this(connTimeout, null);
    }

    public HttpUtils(String userAgent) {
        this(15 * 1000, userAgent);
    }

    private HttpUtils(int timeout, String userAgent) {
        this.timeout = timeout;
        this.userAgent = userAgent;
    }

    public HttpUtils configCurrentHttpCacheExpiry(long expiry) {
        cacheExpiry = expiry;
        return this;
    }

    public void send(HttpRequest.HttpMethod method, String url, RequestParams params, RequestCallBack<String> callback) {
        // As in xUtils, a request may be sent without a callback; its answer is then dropped.
        RequestCallBack<String> callBack = callback != null ? callback : new RequestCallBack<String>() {
            public void onSuccess(ResponseInfo<String> responseInfo) {
            }

            public void onFailure(HttpException error, String msg) {
            }
        };
        Handler main = new Handler(Looper.getMainLooper());
        RequestParams p = params == null ? new RequestParams() : params;
        EXECUTOR.execute(() -> {
            main.post(callBack::onStart);
            try {
                String result = request(method, url, p, main, callBack);
                main.post(() -> callBack.onSuccess(new ResponseInfo<>(result)));
            } catch (HttpException e) {
                main.post(() -> callBack.onFailure(e, e.getMessage()));
            }
        });
    }

    private String request(HttpRequest.HttpMethod method, String url, RequestParams p, Handler main,
            RequestCallBack<String> callBack) throws HttpException {
        try {
            String query = encode(p.getQueryStringParams());
            if (!query.isEmpty()) url += (url.contains("?") ? "&" : "?") + query;
            boolean get = method == HttpRequest.HttpMethod.GET;
            Object[] cached = get ? GET_CACHE.get(url) : null;
            if (cached != null && (long) cached[1] > System.currentTimeMillis()) return (String) cached[0];
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(timeout);
            conn.setReadTimeout(timeout);
            conn.setUseCaches(false);
            conn.setRequestMethod(method.name());
            if (userAgent != null) conn.setRequestProperty("User-Agent", userAgent);
            for (Map.Entry<String, String> h : p.getHeaders()) conn.addRequestProperty(h.getKey(), h.getValue());
            if (!get) {
                long sent = writeBody(conn, p.getBodyParams());
                // Upload progress is reported once, after the whole body has been written, with
                // total and current both equal to its byte count; unlike xUtils, which also
                // reports download progress, this stub reports none while reading the answer.
                main.post(() -> callBack.onLoading(sent, sent, true));
            }
            int code = conn.getResponseCode();
            if (code >= 300) throw new HttpException(code, conn.getResponseMessage());
            String result;
            try (InputStream in = conn.getInputStream()) {
                result = new String(in.readAllBytes(), UTF_8);
            }
            if (get && cacheExpiry > 0) GET_CACHE.put(url, new Object[]{result, System.currentTimeMillis() + cacheExpiry});
            return result;
        } catch (IOException | RuntimeException e) {
            throw new HttpException(e);
        }
    }

    private static long writeBody(HttpURLConnection conn, List<Map.Entry<String, Object>> body) throws IOException {
        byte[] bytes;
        if (body.stream().anyMatch(e -> e.getValue() instanceof File)) {
            String boundary = "xUtils" + System.nanoTime();
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (Map.Entry<String, Object> e : body) {
                String head = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey() + "\"";
                if (e.getValue() instanceof File f) {
                    out.write((head + "; filename=\"" + f.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes(UTF_8));
                    out.write(Files.readAllBytes(f.toPath()));
                } else {
                    out.write((head + "\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n" + Objects.toString(e.getValue(), "")).getBytes(UTF_8));
                }
                out.write("\r\n".getBytes(UTF_8));
            }
            out.write(("--" + boundary + "--\r\n").getBytes(UTF_8));
            bytes = out.toByteArray();
        } else {
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            bytes = encode(body).getBytes(UTF_8);
        }
        conn.setDoOutput(true);
        conn.setFixedLengthStreamingMode(bytes.length);
        try (OutputStream out = conn.getOutputStream()) {
            out.write(bytes);
        }
        return bytes.length;
    }

    private static String encode(List<? extends Map.Entry<String, ?>> pairs) {
        StringJoiner joiner = new StringJoiner("&");
        for (Map.Entry<String, ?> e : pairs) {
            joiner.add(URLEncoder.encode(e.getKey(), UTF_8) + (e.getValue() == null ? "" : "=" + URLEncoder.encode(e.getValue().toString(), UTF_8)));
        }
        return joiner.toString();
    }
}
