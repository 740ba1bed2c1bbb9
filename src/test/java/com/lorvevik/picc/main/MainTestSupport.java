package com.lorvevik.picc.main;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.lorvevik.common.source.local.box.BoxStoreManager;
import com.lorvevik.picc.MyObjectBox;
import com.lorvevik.picc.custom.UserInfo;
import com.lorvevik.picc.shot.photo.data.bean.UploadFileEntity;
import com.lorvevik.tool.file.StorageUtils;

import io.objectbox.Box;

import org.junit.Assume;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * What the home screen tests share: the device (permissions, a location fix), the local photo
 * store as the app opens it, and a look at the backend stand-in with the session's token.
 */
public final class MainTestSupport {

    /** 遂城村 (commons seed), nearest the 湛江 weather station (main seed). */
    public static final double SUICHENG_LAT = 21.395;
    public static final double SUICHENG_LON = 110.245;
    /** 钱岗村 (commons seed), nearest the 广州 weather station (main seed). */
    public static final double QIANGANG_LAT = 23.425;
    public static final double QIANGANG_LON = 113.425;

    private MainTestSupport() {
    }

    /** The permissions the base activity asks for, so its permission screen stays away. */
    public static void grantPermissions() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CAMERA);
    }

    /** The device's last network fix (WGS-84). */
    public static void setLocation(double latitude, double longitude) {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        shadowOf(manager).simulateLocation(location);
    }

    /** The ObjectBox native library is served for x86-64 only. */
    public static void assumeObjectBox() {
        String arch = System.getProperty("os.arch");
        Assume.assumeTrue("amd64".equals(arch) || "x86_64".equals(arch));
    }

    /** The photo records, in the store the app opens, emptied. */
    public static Box<UploadFileEntity> emptyPhotoBox() {
        BoxStoreManager.getInstance(MyObjectBox.class,
                new File(StorageUtils.getSdCardPath() + "/.picc-gago/picc/db/"), RuntimeEnvironment.getApplication());
        Box<UploadFileEntity> box = BoxStoreManager.getBoxStore().boxFor(UploadFileEntity.class);
        box.removeAll();
        return box;
    }

    public static UploadFileEntity photo(int userId, String status, File file) {
        UploadFileEntity entity = new UploadFileEntity();
        entity.setUserId(userId);
        entity.setStatus(status);
        entity.setDelete("0");
        entity.setFilePath(file.getParent() + "/");
        entity.setFileName(file.getName());
        entity.setFileSize(file.length());
        entity.setSaveTime(System.currentTimeMillis());
        entity.setTaskId("1");
        entity.setSamplePointId("1");
        entity.setType("survey");
        return entity;
    }

    /** The next started activity of that class, skipping others. */
    public static Intent startedActivity(ShadowActivity activity, Class<?> target) {
        Intent intent;
        while ((intent = activity.getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && target.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        return null;
    }

    /** HTTP status of a GET at the stand-in with that token. */
    public static int status(String path, String token) throws IOException {
        return open(path, token).getResponseCode();
    }

    /** The payload of a GET at the stand-in, with the session's token. */
    public static JsonElement get(String path) throws IOException {
        HttpURLConnection connection = open(path, UserInfo.getInstance().getLoginBean().getToken());
        try (Reader in = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonObject().getAsJsonObject("data").get("data");
        }
    }

    private static HttpURLConnection open(String path, String token) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("picc.baseUrl")
                + "appapi/v2/" + path).openConnection();
        connection.setRequestProperty("token", token);
        return connection;
    }
}
