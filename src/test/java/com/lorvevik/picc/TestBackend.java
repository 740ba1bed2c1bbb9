package com.lorvevik.picc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lorvevik.backend.BackendServer;
import com.lorvevik.picc.custom.UserInfo;
import com.lorvevik.picc.custom.util.EncryptUtil;
import com.lorvevik.picc.login.data.entity.LoginBean;
import com.lorvevik.tool.Md5;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * The backend stand-in (stubs/backend) for the app's tests: started once and the app pointed at
 * it through the picc.baseUrl and picc.updateUrl settings, before any app class reads them; each
 * test class starts from the seeded state (the stand-in is reset when another test class first asks). Also the seeded user's
 * session, what the stand-in holds (asked as the app asks it, with the session's token), and a wait
 * that runs the main looper while the app's network threads work.
 */
public final class TestBackend {

    /** The seeded user (seed.json). */
    public static final String USERNAME = "zhangsan";
    /**
     * Sent through EncryptUtil.getEncryptPassword, as the app sends it.
     */
    public static final String PASSWORD = "Picc@2024";
    /**
     * The upper bound of waitFor.
     */
    private static final long TIMEOUT_MS = 10000;

    private static BackendServer sServer;
    private static String sBaseUrl;
    /** The test class that asked last: the next one starts from the seeded state again. */
    private static String sTestClass;

    private TestBackend() {
    }

    public static synchronized BackendServer get() throws IOException {
        if (sServer == null) {
            sServer = new BackendServer();
            // connect appends "appapi/v2/" directly, so whatever start returns is used as a prefix
            // ending in a slash.
            sBaseUrl = sServer.start(0);
        }
        // Each Robolectric sandbox (one per graphics mode) has its own server; the properties are the JVM's.
        System.setProperty("picc.baseUrl", sBaseUrl);
        System.setProperty("picc.updateUrl", sBaseUrl);
        String testClass = callingTestClass();
        if (testClass != null && !testClass.equals(sTestClass)) {
            if (sTestClass != null) {
                sServer.reset();
            }
            sTestClass = testClass;
        }
        return sServer;
    }

    private static String callingTestClass() {
        for (StackTraceElement frame : Thread.currentThread().getStackTrace()) {
            // The nearest frame wins. TestBackend, Ui and AppStart do not end in "Test", and
            // neither do a test's lambdas or inner classes (Name$1).
            if (frame.getClassName().endsWith("Test")) {
                return frame.getClassName();
            }
        }
        return null;
    }

    /** Logs the seeded user in at the stand-in and keeps the session as the app does (UserInfo). */
    public static LoginBean login() throws IOException {
        get();
        JsonObject body = new JsonObject();
        body.addProperty("username", USERNAME);
        body.addProperty("password", EncryptUtil.getEncryptPassword(PASSWORD));
        // The login itself goes out with no token header.
        JsonElement data = payload(connect("users/login", null), body);
        if (data == null) {
            throw new IOException("the seeded user's login is refused");
        }
        LoginBean bean = new Gson().fromJson(data, LoginBean.class);
        // Kept in UserInfo, so token() and the app's own requests use this session.
        UserInfo.getInstance().setLoginBean(bean);
        return bean;
    }

    /** The session's token, as the app sends it. */
    public static String token() {
        // Needs a session, set by login() or by the app.
        return UserInfo.getInstance().getLoginBean().getToken();
    }

    /** The payload (data.data) of GET /appapi/v2/PATH?name=value&..., or null when refused. */
    public static JsonElement get(String path, Object... params) throws IOException {
        return payload(connect(path + query(params), token()), null);
    }

    /** The payload of POST /appapi/v2/PATH with that JSON body, as the app sends its forms, or null when refused. */
    public static JsonElement post(String path, JsonObject body) throws IOException {
        return payload(connect(path, token()), body);
    }

    /** The JSON body {name: value, ...}. */
    public static JsonObject json(Object... params) {
        JsonObject body = new JsonObject();
        // Names and values alternate. An odd count throws on the last name. Gson keeps the value's
        // type: json("id", 3) gives {"id":3}.
        for (int i = 0; i < params.length; i += 2) {
            body.add(String.valueOf(params[i]), new Gson().toJsonTree(params[i + 1]));
        }
        return body;
    }

    /** The HTTP status of GET /appapi/v2/PATH?name=value&... with that token. */
    public static int status(String token, String path, Object... params) throws IOException {
        return connect(path + query(params), token).getResponseCode();
    }

    /** The MD5 of the bytes that GET /appapi/v2/PATH?name=value&... answers (an image). */
    public static String md5(String path, Object... params) throws IOException {
        File file = File.createTempFile("download", ".jpg");
        try (InputStream in = connect(path + query(params), token()).getInputStream();
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
        return Md5.toMd5(file);
    }

    private static String query(Object... params) throws IOException {
        StringBuilder query = new StringBuilder();
        for (int i = 0; i < params.length; i += 2) {
            // Only values are URL-encoded. For example, query("page", 1, "q", "a b") gives
            // "?page=1&q=a+b".
            query.append(i == 0 ? '?' : '&').append(params[i]).append('=')
                    .append(URLEncoder.encode(String.valueOf(params[i + 1]), "UTF-8"));
        }
        return query.toString();
    }

    /** A connection to the stand-in (started if need be; not reset here: a test may use another test class's helpers). */
    private static HttpURLConnection connect(String path, String token) throws IOException {
        // Reached only before anything was started, when no test class is recorded yet, so this
        // get() never resets.
        if (sBaseUrl == null) {
            get();
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(sBaseUrl + "appapi/v2/" + path).openConnection();
        if (token != null) {
            connection.setRequestProperty("token", token);
        }
        return connection;
    }

    private static JsonElement payload(HttpURLConnection connection, JsonObject body) throws IOException {
        if (body != null) {
            // setDoOutput turns the default GET into a POST. The body is written before
            // getResponseCode sends the request. Without a body the request stays a GET.
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
        // Every non-200 answer, whatever its body, is reported as null rather than as an
        // exception.
        if (connection.getResponseCode() != 200) {
            return null;
        }
        try (Reader in = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(in, JsonObject.class).getAsJsonObject("data").get("data");
        }
    }

    /** How often the app has asked the stand-in for that path (after /appapi/v2/). */
    public static int requestCount(String path) throws IOException {
        return get().requestCount(path);
    }

    /** Asserts, after time enough for a request under way to arrive, that the app asked that path no more than that often. */
    public static void assertRequestCount(String path, int count) throws Exception {
        // Gives a request already sent 300 ms to arrive, then runs on the main looper what its
        // answer posted.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(path, count, requestCount(path));
    }

    /** The permissions the manifest asks for, granted, so that BaseActivity opens no permission screen. */
    public static void grantPermissions() {
        Application app = RuntimeEnvironment.getApplication();
        try {
            shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
                    PackageManager.GET_PERMISSIONS).requestedPermissions);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public interface Condition {
        boolean met() throws Exception;
    }

    /** Runs the main looper while the network threads work, until the condition holds. */
    public static void waitFor(Condition condition) throws Exception {
        // A wall-clock deadline. On timeout the method returns silently, so callers must check the
        // condition again.
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.met()) {
                return;
            }
            Thread.sleep(20);
        }
    }
}
