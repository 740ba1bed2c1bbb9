package com.lorvevik.picc.checkbid;

import com.google.gson.JsonArray;
import com.lorvevik.picc.TestBackend;
import com.lorvevik.picc.Ui;
import com.lorvevik.picc.address.bean.AddressBean;
import com.lorvevik.picc.custom.UserInfo;

/**
 * The check-bid tasks and sample points at the backend stand-in, made as the app's forms make them,
 * and the regions the check-bid tests work in.
 */
public final class CheckBidApi {

    /** The seeded village of the tasks 101 (in progress) and of the insured farmers. */
    public static final long VILLAGE = 440117101001L;

    private CheckBidApi() {
    }

    /** The tasks of a village as the list asks for them (all states, all checkers, any time). */
    public static JsonArray tasksOf(long village) throws Exception {
        // Status -1 and userIds "-1" ask for every state and every checker. A page size of 100
        // lets one page hold all of a village's tasks.
        return TestBackend.post("standards/standardTask/findByLevelCodeStatus", TestBackend.json("level", "4",
                "code", String.valueOf(village), "status", -1, "page", 1, "pageSize", 100, "userIds", "-1")).getAsJsonArray();
    }

    /** A new task of the logged-in checker in that village, not started; its id. */
    public static int createTask(long village, String policyNumber) throws Exception {
        return TestBackend.post("standards/standardTask/create", TestBackend.json("policyNumber", policyNumber,
                "policyType", 0, "insureType", "1", "insureCrop", "0", "standardAddress", "广东省 广州市 从化区",
                "divisionCode", village, "standard", String.valueOf(UserInfo.getInstance().getLoginBean().getId()),
                "standardTime", System.currentTimeMillis() / 1000)).getAsInt();
    }

    /** A sample point of one square plot drawn for the task; its id. */
    public static int drawSamplePoint(int taskId, double x, double y) throws Exception {
        // A square 0.001 degrees on a side, closed by repeating its first corner (five points).
        // From 113.77, 23.27 it reaches 113.771, 23.271.
        String ring = "{\"rings\":[[[" + x + "," + y + "],[" + (x + 0.001) + "," + y + "],[" + (x + 0.001) + "," + (y + 0.001)
                + "],[" + x + "," + (y + 0.001) + "],[" + x + "," + y + "]]],\"spatialReference\":{\"wkid\":4490}}";
        JsonArray geometries = new JsonArray();
        // The ring goes in as a string inside an array, and the whole array is sent as text.
        geometries.add(ring);
        return TestBackend.post("standards/standardSamplePoint/createGeoJson", TestBackend.json("taskId", String.valueOf(taskId),
                "geoJson", geometries.toString(), "measuringAreas", "1.5", "latitude", y, "longitude", x, "isTrack", 0))
                .getAsJsonArray().get(0).getAsJsonObject().get("samplePointId").getAsInt();
    }

    /** A village of 从化区 as the address picker hands it back. */
    public static AddressBean village(long code, String town, String name) {
        // Extent 113.4, 23.4 to 113.45, 23.45, the same extent the selector test reads back for
        // 钱岗村.
        return Ui.division(name, "广东省 广州市 从化区 " + town + " " + name, 4, code, 113.4, 23.4, 113.45, 23.45);
    }
}
