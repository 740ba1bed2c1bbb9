/*
 * Backend stand-in (test code, not part of the app): one request as the handlers see it. The app
 * sends GET parameters in the query, POST parameters as a JSON body and uploads as
 * multipart/form-data; param() reads whichever was sent.
 */
package com.lorvevik.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class Request {

    private final String mMethod;
    private final String mPath;
    private final String mToken;
    private final Map<String, String> mParams = new HashMap<>();
    private final Map<String, UploadedFile> mFiles = new HashMap<>();
    private final Store mStore;

    /** A file part of a multipart upload. */
    public static class UploadedFile {
        public final String fileName;
        public final byte[] content;

        UploadedFile(String fileName, byte[] content) {
            this.fileName = fileName;
            this.content = content;
        }
    }

    Request(HttpExchange exchange, String path, Store store) throws IOException {
        mMethod = exchange.getRequestMethod();
        mPath = path;
        mStore = store;
        mToken = exchange.getRequestHeaders().getFirst("token");
        readQuery(exchange.getRequestURI().getRawQuery());
        byte[] body = readAll(exchange.getRequestBody());
        if (body.length > 0) {
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            String boundary = boundaryOf(contentType, body);
            if (boundary != null) {
                readMultipart(body, boundary);
            } else {
                readJson(new String(body, StandardCharsets.UTF_8));
            }
        }
    }

    public String method() {
        return mMethod;
    }

    public String path() {
        return mPath;
    }

    /** The named parameter from the query, JSON body or form, or null. */
    public String param(String name) {
        return mParams.get(name);
    }

    public UploadedFile file(String name) {
        return mFiles.get(name);
    }

    /** Every file part of an upload, by part name. */
    public Map<String, UploadedFile> files() { return mFiles; }

    /**
     * The user whose token came in the "token" header; refuses with 401 when there is none or it
     * is unknown.
     */
    public Store.User requireUser() {
        if (mToken == null || mToken.isEmpty()) {
            throw new ApiError(401, "AUTH_MISSING_TOKEN");
        }
        Store.User user = mStore.userByToken(mToken);
        if (user == null) {
            throw new ApiError(401, "AUTH_REQUIRED_ERROR");
        }
        return user;
    }

    /** The user of a valid token, or null when no (valid) token was sent. */
    public Store.User optionalUser() {
        return mToken == null ? null : mStore.userByToken(mToken);
    }

    /** The token header as sent (users/logout ends that session). */
    public String token() { return mToken; }

    private void readQuery(String query) throws UnsupportedEncodingException {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            mParams.put(key, value);
        }
    }

    private void readJson(String text) {
        JsonElement element = JsonParser.parseString(text);
        if (!element.isJsonObject()) {
            return;
        }
        JsonObject object = element.getAsJsonObject();
        for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
            JsonElement value = entry.getValue();
            mParams.put(entry.getKey(), value.isJsonNull() ? null
                    : value.isJsonPrimitive() ? value.getAsString() : value.toString());
        }
    }

    /**
     * The multipart boundary from the Content-Type header; the app may label an upload as JSON,
     * so a body that opens with a "--" line is read as multipart with that line's boundary.
     */
    private static String boundaryOf(String contentType, byte[] body) {
        if (contentType != null && contentType.startsWith("multipart/")) {
            int at = contentType.indexOf("boundary=");
            if (at >= 0) {
                return contentType.substring(at + "boundary=".length()).replace("\"", "").trim();
            }
        }
        if (body.length > 2 && body[0] == '-' && body[1] == '-') {
            int end = indexOf(body, "\r\n".getBytes(StandardCharsets.ISO_8859_1), 0);
            if (end > 2) {
                return new String(body, 2, end - 2, StandardCharsets.ISO_8859_1);
            }
        }
        return null;
    }

    private void readMultipart(byte[] body, String boundary) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headerEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int partStart = start + delimiter.length;
            if (partStart + 2 <= body.length && body[partStart] == '-' && body[partStart + 1] == '-') {
                break;
            }
            partStart += 2;
            int next = indexOf(body, delimiter, partStart);
            if (next < 0) {
                break;
            }
            int headersEnd = indexOf(body, headerEnd, partStart);
            if (headersEnd > 0 && headersEnd < next) {
                String headers = new String(body, partStart, headersEnd - partStart, StandardCharsets.UTF_8);
                int contentStart = headersEnd + headerEnd.length;
                int contentEnd = next - 2;
                byte[] content = new byte[Math.max(0, contentEnd - contentStart)];
                System.arraycopy(body, contentStart, content, 0, content.length);
                String name = attribute(headers, "name");
                String fileName = attribute(headers, "filename");
                if (name != null) {
                    if (fileName != null) {
                        mFiles.put(name, new UploadedFile(fileName, content));
                    } else {
                        mParams.put(name, new String(content, StandardCharsets.UTF_8));
                    }
                }
            }
            start = next;
        }
    }

    private static String attribute(String headers, String key) {
        String marker = " " + key + "=\"";
        int at = headers.indexOf(marker);
        if (at < 0) {
            marker = ";" + key + "=\"";
            at = headers.indexOf(marker);
        }
        if (at < 0) {
            return null;
        }
        int end = headers.indexOf('"', at + marker.length());
        return end < 0 ? null : headers.substring(at + marker.length(), end);
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
