package com.lorvevik.picc.checkbid;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lorvevik.picc.TestBackend;
import com.lorvevik.picc.address.bean.AddressBean;
import com.lorvevik.picc.custom.UserInfo;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * What the backend stand-in now holds, asked as the app asks it (GET with the session's token),
 * and the regions the check-bid tests work in.
 */
public final class CheckBidApi {

    /** The seeded village of the tasks 101 (in progress) and of the insured farmers. */
    public static final long VILLAGE = 440117101001L;

    private CheckBidApi() {
    }

    /** The payload (data.data) of GET /appapi/v2/PATH?name=value&... */
    public static JsonElement get(String path, Object... params) throws Exception {
        TestBackend.get();
        StringBuilder url = new StringBuilder(System.getProperty("picc.baseUrl")).append("appapi/v2/").append(path);
        for (int i = 0; i < params.length; i += 2) {
            url.append(i == 0 ? '?' : '&').append(params[i]).append('=')
                    .append(URLEncoder.encode(String.valueOf(params[i + 1]), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url.toString()).openConnection();
        connection.setRequestProperty("token", UserInfo.getInstance().getLoginBean().getToken());
        if (connection.getResponseCode() != 200) {
            return null;
        }
        try (Reader in = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(in, JsonObject.class).getAsJsonObject("data").get("data");
        }
    }

    /** The payload (data.data) of POST /appapi/v2/PATH with the JSON body {name: value, ...}. */
    public static JsonElement post(String path, Object... params) throws Exception {
        TestBackend.get();
        JsonObject body = new JsonObject();
        for (int i = 0; i < params.length; i += 2) {
            body.add(String.valueOf(params[i]), new Gson().toJsonTree(params[i + 1]));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("picc.baseUrl")
                + "appapi/v2/" + path).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        connection.setRequestProperty("token", UserInfo.getInstance().getLoginBean().getToken());
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        if (connection.getResponseCode() != 200) {
            return null;
        }
        try (Reader in = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(in, JsonObject.class).getAsJsonObject("data").get("data");
        }
    }

    /** The tasks of a village as the list asks for them (all states, all checkers, any time). */
    public static JsonArray tasksOf(long village) throws Exception {
        return post("standards/standardTask/findByLevelCodeStatus", "level", "4", "code", String.valueOf(village),
                "status", -1, "page", 1, "pageSize", 100, "userIds", "-1").getAsJsonArray();
    }

    /** A new task of the logged-in checker in that village, not started; its id. */
    public static int createTask(long village, String policyNumber) throws Exception {
        return post("standards/standardTask/create", "policyNumber", policyNumber, "policyType", 0, "insureType", "1",
                "insureCrop", "0", "standardAddress", "广东省 广州市 从化区", "divisionCode", village,
                "standard", String.valueOf(UserInfo.getInstance().getLoginBean().getId()),
                "standardTime", System.currentTimeMillis() / 1000).getAsInt();
    }

    /** A sample point of one square plot drawn for the task; its id. */
    public static int drawSamplePoint(int taskId, double x, double y) throws Exception {
        String ring = "{\"rings\":[[[" + x + "," + y + "],[" + (x + 0.001) + "," + y + "],[" + (x + 0.001) + "," + (y + 0.001)
                + "],[" + x + "," + (y + 0.001) + "],[" + x + "," + y + "]]],\"spatialReference\":{\"wkid\":4490}}";
        JsonArray geometries = new JsonArray();
        geometries.add(ring);
        return post("standards/standardSamplePoint/createGeoJson", "taskId", String.valueOf(taskId),
                "geoJson", geometries.toString(), "measuringAreas", "1.5", "latitude", y, "longitude", x, "isTrack", 0)
                .getAsJsonArray().get(0).getAsJsonObject().get("samplePointId").getAsInt();
    }

    /** A village of 从化区 as the address picker hands it back. */
    public static AddressBean village(long code, String town, String name) {
        AddressBean bean = new AddressBean();
        bean.setCode(code);
        bean.setLevel(4);
        bean.setShowName(name);
        bean.setVillage(name);
        bean.setFullName("广东省 广州市 从化区 " + town + " " + name);
        bean.setExtentXMin(113.4);
        bean.setExtentXMax(113.45);
        bean.setExtentYMin(23.4);
        bean.setExtentYMax(23.45);
        return bean;
    }
}
