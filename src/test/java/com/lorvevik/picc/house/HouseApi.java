package com.lorvevik.picc.house;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lorvevik.picc.TestBackend;
import com.lorvevik.picc.address.bean.AddressBean;
import com.lorvevik.picc.custom.UserInfo;
import com.lorvevik.tool.Md5;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * For the house and customer tests: the seeded session with the app's permissions granted, what
 * the backend stand-in holds (asked as the app asks, with the session's token), and the villages
 * as the address picker hands them back.
 */
public final class HouseApi {

    /** 钱岗村: seeded house tasks 601 (surveying), 602 (surveyed), customers 701, 702. */
    public static final long VILLAGE = 440117101001L;
    /** 井岗村: the seeded task 603 and customer 703 of another surveyor. */
    public static final long OTHER_VILLAGE = 440117101002L;
    /** 鳌头村: nothing seeded; the delete tests work here. */
    public static final long EMPTY_VILLAGE = 440117102001L;
    /** 派潭村: nothing seeded; the create tests work here. */
    public static final long NEW_VILLAGE = 440118103001L;
    /** 遂城村: nothing seeded; the paging test fills it. */
    public static final long PAGED_VILLAGE = 440823100001L;

    private HouseApi() {
    }

    public static void login() throws Exception {
        TestBackend.login();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions);
    }

    /** The payload (data.data) of GET /appapi/v2/PATH?name=value&..., or null when refused. */
    public static JsonElement get(String path, Object... params) throws Exception {
        return call(query(path, params), null);
    }

    /** The MD5 of the bytes that GET /appapi/v2/PATH?name=value&... answers (an image). */
    public static String md5(String path, Object... params) throws Exception {
        File file = File.createTempFile("download", ".jpg");
        try (InputStream in = connect(query(path, params)).getInputStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
        return Md5.toMd5(file);
    }

    private static String query(String path, Object... params) throws Exception {
        StringBuilder url = new StringBuilder(path);
        for (int i = 0; i < params.length; i += 2) {
            url.append(i == 0 ? '?' : '&').append(params[i]).append('=')
                    .append(URLEncoder.encode(String.valueOf(params[i + 1]), "UTF-8"));
        }
        return url.toString();
    }

    /** The payload of POST /appapi/v2/PATH with the JSON body, or null when refused. */
    public static JsonElement post(String path, JsonObject body) throws Exception {
        return call(path, body);
    }

    private static HttpURLConnection connect(String path) throws Exception {
        TestBackend.get();
        HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("picc.baseUrl")
                + "appapi/v2/" + path).openConnection();
        connection.setRequestProperty("token", UserInfo.getInstance().getLoginBean().getToken());
        return connection;
    }

    private static JsonElement call(String path, JsonObject body) throws Exception {
        HttpURLConnection connection = connect(path);
        if (body != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
        if (connection.getResponseCode() != 200) {
            return null;
        }
        try (Reader in = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(in, JsonObject.class).getAsJsonObject("data").get("data");
        }
    }

    /** One of the villages above as the address picker hands it back (the commons seed's extents). */
    public static AddressBean village(long code) {
        String[] village = code == VILLAGE ? new String[]{"钱岗村", "从化区 太平镇", "113.4", "23.4"}
                : code == OTHER_VILLAGE ? new String[]{"井岗村", "从化区 太平镇", "113.45", "23.4"}
                : code == EMPTY_VILLAGE ? new String[]{"鳌头村", "从化区 鳌头镇", "113.3", "23.6"}
                : code == NEW_VILLAGE ? new String[]{"派潭村", "增城区 派潭镇", "113.75", "23.25"}
                : new String[]{"遂城村", "遂溪县 遂城镇", "110.22", "21.37"};
        AddressBean bean = new AddressBean();
        bean.setCode(code);
        bean.setLevel(4);
        bean.setShowName(village[0]);
        bean.setVillage(village[0]);
        bean.setFullName("广东省 " + (code == PAGED_VILLAGE ? "湛江市 " : "广州市 ") + village[1] + " " + village[0]);
        bean.setExtentXMin(Double.parseDouble(village[2]));
        bean.setExtentXMax(Double.parseDouble(village[2]) + 0.05);
        bean.setExtentYMin(Double.parseDouble(village[3]));
        bean.setExtentYMax(Double.parseDouble(village[3]) + 0.05);
        bean.setLongitude(bean.getExtentXMin() + 0.025);
        bean.setLatitude(bean.getExtentYMin() + 0.025);
        return bean;
    }

    /** Taps the view that opens the address picker and hands the village back as its result. */
    public static void pickAddress(Activity activity, int pickerView, AddressBean address) {
        activity.findViewById(pickerView).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        Intent result = new Intent();
        result.putExtra("intentResultAddressBean", address);
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, result);
    }

    /** A small JPEG file, as the camera screens hand back a photo's path. */
    public static File photo(String name, int color) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** The next activity of that class the activity started (others are skipped), or null. */
    public static Intent started(Activity activity, Class<?> target) {
        Intent intent;
        while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && target.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        return null;
    }

    /** Lays a view out at phone size, so lists bind their rows and maps convert taps. */
    public static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }
}
