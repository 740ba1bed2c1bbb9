package com.lorvevik.picc;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lorvevik.backend.BackendServer;
import com.lorvevik.picc.custom.UserInfo;
import com.lorvevik.picc.custom.util.EncryptUtil;
import com.lorvevik.picc.login.data.entity.LoginBean;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * The backend stand-in (stubs/backend) for the app's tests: started once and the app pointed at
 * it through the picc.baseUrl setting, before any app class reads it; each test class starts from
 * the seeded state (the stand-in is reset when another test class first asks). Also the seeded user's
 * session and a wait that runs the main looper while the app's network threads work.
 */
public final class TestBackend {

    /** The seeded user (seed.json). */
    public static final String USERNAME = "zhangsan";
    public static final String PASSWORD = "Picc@2024";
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
            sBaseUrl = sServer.start(0);
            System.setProperty("picc.baseUrl", sBaseUrl);
        }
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
        HttpURLConnection connection = (HttpURLConnection) new URL(sBaseUrl + "appapi/v2/users/login").openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (Reader in = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
            JsonObject data = new Gson().fromJson(in, JsonObject.class).getAsJsonObject("data").getAsJsonObject("data");
            LoginBean bean = new Gson().fromJson(data, LoginBean.class);
            UserInfo.getInstance().setLoginBean(bean);
            return bean;
        }
    }

    /** The permissions the screens ask for (BaseActivity), granted, so that no permission screen opens. */
    public static void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA);
    }

    public interface Condition {
        boolean met() throws Exception;
    }

    /** Runs the main looper while the network threads work, until the condition holds. */
    public static void waitFor(Condition condition) throws Exception {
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
