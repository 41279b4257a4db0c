/*
 * Stand-in for the ad SDK's HTTP request: a real GET through HttpURLConnection, run on the
 * caller's thread.
 */
package com.ads.sdk.core.network.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class HttpRequest {

    private final String url;
    private volatile HttpURLConnection connection;
    private volatile boolean cancelled;
    private volatile boolean shutdown;

    public HttpRequest(String url) {
        this.url = url;
    }

    /** Builds the request headers: JSON is asked for, the caller's headers are added. */
    public static class ParamsBuilder {
        public Map<String, String> build(Map<String, String> headers) {
            Map<String, String> params = new HashMap<>();
            params.put("Accept", "application/json");
            if (headers != null) {
                params.putAll(headers);
            }
            return params;
        }
    }

    public ParamsBuilder getParamsBuilder() {
        return new ParamsBuilder();
    }

    /** Sends the GET with the client id and headers; no callback runs once cancelled. */
    public void execute(String clientId, Map<String, String> headers, HttpCallback callback) {
        try {
            if (shutdown) {
                throw new IOException("Request shut down");
            }
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            connection = c;
            c.setRequestProperty("X-Client-Id", clientId);
            for (Map.Entry<String, String> h : headers.entrySet()) {
                c.setRequestProperty(h.getKey(), h.getValue());
            }
            int code = c.getResponseCode();
            InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream();
            HttpResponse response = new HttpResponse(code, read(in));
            c.disconnect();
            if (!cancelled) {
                if (code / 100 == 2) {
                    callback.onResponse(response);
                } else {
                    callback.onError(new NetworkException(response));
                }
            }
        } catch (IOException e) {
            if (!cancelled) {
                callback.onError(e);
            }
        }
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }

    /** Drops the callback; a non-zero mayInterrupt also breaks a connection in progress. */
    public void cancelTasks(int mayInterrupt) {
        cancelled = true;
        HttpURLConnection c = connection;
        if (mayInterrupt != 0 && c != null) {
            c.disconnect();
        }
    }

    /** No further execute connects; a non-zero mayInterrupt also cancels the one in progress. */
    public void shutdownTasks(int mayInterrupt) {
        shutdown = true;
        if (mayInterrupt != 0) {
            cancelTasks(mayInterrupt);
        }
    }
}
