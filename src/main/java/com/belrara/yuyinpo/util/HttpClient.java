/*
 * Sends a POST with HttpURLConnection and returns the response body as a UTF-8 string, or null on
 * any I/O failure. postImage wraps a Base64 image in a small JSON object and sends it through post
 * with a JSON content type. The calls block, so callers run them off the main thread.
 */
package com.belrara.yuyinpo.util;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;

public final class HttpClient {

    /**
     * POST 请求，返回响应正文；请求失败时返回 null
     */
    public static String post(String url, Map<String, String> headers, byte[] body) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            // Connecting may take up to 15 seconds, and each read may wait up to 60 seconds,
            // before failing with an IOException.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(60000);
            // Needed so that getOutputStream can be used to send a request body.
            conn.setDoOutput(true);
            // Headers are optional; passing null sends only the defaults.
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    conn.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            // The request body is written and its stream closed before the response is read.
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body);
            }
            // getInputStream throws an IOException for error statuses such as 404 or 500, so those
            // also come back as null.
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                byte[] chunk = new byte[8192];
                int n;
                while ((n = in.read(chunk)) != -1) {
                    buffer.write(chunk, 0, n);
                }
                return new String(buffer.toByteArray(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // The connection is disconnected in finally, so it happens on success and failure
            // alike.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * 以 JSON {"image": base64} 提交图片，返回响应正文；请求失败时返回 null
     */
    public static String postImage(String url, String base64) {
        JsonObject body = new JsonObject();
        // Gson escapes the string when it builds the JSON text.
        body.addProperty("image", base64);
        return post(url, Collections.singletonMap("Content-Type", "application/json; charset=utf-8"),
                body.toString().getBytes(StandardCharsets.UTF_8));
    }
}
