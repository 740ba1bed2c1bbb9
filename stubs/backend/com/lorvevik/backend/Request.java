/*
 * Backend stand-in (test code, not part of the app): one request as the handlers see it. The app
 * sends GET parameters in the query, POST parameters as a JSON body and uploads as
 * multipart/form-data; param() reads whichever was sent, and the helpers below read it as a number,
 * an id list or a JSON array the same way in every area.
 */
package com.lorvevik.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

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

    /** The named number, or fallback when it is absent or blank; refuses (400) one that is no number. */
    public double doubleParam(String name, double fallback) {
        String value = mParams.get(name);
        if (value == null || value.trim().isEmpty()) {
            return fallback;
        }
        try {
            return Double.parseDouble(value);
        } catch (NumberFormatException e) {
            throw new ApiError(400, "PARAMETER_ERROR");
        }
    }

    public long longParam(String name, long fallback) {
        return (long) doubleParam(name, fallback);
    }

    public int intParam(String name, int fallback) {
        return (int) doubleParam(name, fallback);
    }

    /** The named number; refuses (400) a request without it. */
    public double requireDouble(String name) {
        if (mParams.get(name) == null || mParams.get(name).trim().isEmpty()) {
            throw new ApiError(400, "PARAMETER_ERROR");
        }
        return doubleParam(name, 0);
    }

    public int requireInt(String name) {
        return (int) requireDouble(name);
    }

    /** Whether time lies between the bounds sent as startKey and endKey (absent, blank or -1: open). */
    public boolean inRange(long time, String startKey, String endKey) {
        long start = longParam(startKey, -1);
        long end = longParam(endKey, -1);
        return (start == -1 || time >= start) && (end == -1 || time <= end);
    }

    /** A comma-separated id list; null, meaning all, when absent, blank, "-1" or "null". */
    private Set<String> idsParam(String name) {
        String value = mParams.get(name);
        if (value == null || value.trim().isEmpty() || "-1".equals(value.trim()) || "null".equals(value.trim())) {
            return null;
        }
        Set<String> ids = new HashSet<>();
        for (String id : value.split(",")) {
            ids.add(id.trim());
        }
        return ids;
    }

    /** Whether the id is in the list (idsParam) sent under that name; true when none was. */
    public boolean idsInclude(String name, Object id) {
        Set<String> ids = idsParam(name);
        return ids == null || ids.contains(String.valueOf(id));
    }

    /** A parameter sent as a JSON array; empty when absent or blank. */
    public JsonArray arrayParam(String name) {
        String value = mParams.get(name);
        return value == null || value.trim().isEmpty() ? new JsonArray() : JsonParser.parseString(value).getAsJsonArray();
    }

    /** A parameter sent as a JSON array of texts; empty when absent or blank. */
    public List<String> stringsParam(String name) {
        return new Gson().fromJson(arrayParam(name), new TypeToken<List<String>>() { }.getType());
    }

    /** A parameter sent as a JSON array of geometries, each a JSON object or the text of one. */
    public List<JsonElement> geometriesParam(String name) {
        List<JsonElement> geometries = new ArrayList<>();
        for (JsonElement element : arrayParam(name)) {
            geometries.add(element.isJsonPrimitive() ? JsonParser.parseString(element.getAsString()) : element);
        }
        return geometries;
    }

    /** A number from a text (a stored field, a part of a parameter), or otherwise when it is none. */
    static double number(String text, double otherwise) {
        try {
            return text == null || text.trim().isEmpty() ? otherwise : Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    /** Page number page (from 1; less counts as 1) of pageSize items of the list; none for a size under 1. */
    static <T> List<T> page(List<T> all, int page, int pageSize) {
        if (pageSize < 1) {
            return new ArrayList<>();
        }
        int from = (int) Math.min(all.size(), (Math.max(1, page) - 1L) * pageSize);
        return new ArrayList<>(all.subList(from, (int) Math.min(all.size(), (long) from + pageSize)));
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
