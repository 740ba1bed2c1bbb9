package com.lorvevik.picc.house;

import com.google.gson.JsonObject;
import com.lorvevik.picc.TestBackend;
import com.lorvevik.picc.Ui;
import com.lorvevik.picc.address.bean.AddressBean;

/**
 * For the house and customer tests: their villages as the address picker hands them back (the
 * commons seed's extents), and their house tasks and customers made at the backend stand-in as
 * the app's forms make them.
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

    /** One of the villages above as the address picker hands it back. */
    public static AddressBean village(long code) {
        // Any code other than the first four gives 遂城村.
        String[] village = code == VILLAGE ? new String[]{"钱岗村", "从化区 太平镇", "113.4", "23.4"}
                : code == OTHER_VILLAGE ? new String[]{"井岗村", "从化区 太平镇", "113.45", "23.4"}
                : code == EMPTY_VILLAGE ? new String[]{"鳌头村", "从化区 鳌头镇", "113.3", "23.6"}
                : code == NEW_VILLAGE ? new String[]{"派潭村", "增城区 派潭镇", "113.75", "23.25"}
                : new String[]{"遂城村", "遂溪县 遂城镇", "110.22", "21.37"};
        double x = Double.parseDouble(village[2]);
        double y = Double.parseDouble(village[3]);
        // Each village is a level-4 division whose extent runs from its point to 0.05 degrees east
        // and north. For 钱岗村 that is 113.4 to 113.45 and 23.4 to 23.45. Only 遂城村 lies under 湛江市.
        return Ui.division(village[0], "广东省 " + (code == PAGED_VILLAGE ? "湛江市 " : "广州市 ") + village[1] + " " + village[0],
                4, code, x, y, x + 0.05, y + 0.05);
    }

    /** A house survey task of that owner at that point of the village; its id. */
    public static int createTask(long village, String customerName, double x, double y) throws Exception {
        JsonObject task = new JsonObject();
        // The code goes as a string, as the form sends it.
        task.addProperty("code", String.valueOf(village));
        task.addProperty("customerName", customerName);
        // The geometry is a JSON string inside the JSON: x is longitude and y is latitude, in EPSG
        // 4490 (CGCS2000).
        task.addProperty("geoJson", "{\"x\":" + x + ",\"y\":" + y + ",\"spatialReference\":{\"wkid\":4490}}");
        return TestBackend.post("surveys/houseSurvey/create", task).getAsInt();
    }

    /** A customer of the village with its card photos and signature, and the land area (if given); its id. */
    public static int createCustomer(String name, long village, String landArea) throws Exception {
        JsonObject customer = new JsonObject();
        customer.addProperty("customerName", name);
        customer.addProperty("divisionCode", String.valueOf(village));
        // A null landArea leaves the field out rather than sending it empty.
        if (landArea != null) {
            customer.addProperty("landArea", landArea);
        }
        // Each image field gets "image-" plus its name, so idImageBack becomes
        // "image-idImageBack".
        for (String image : new String[]{"idImagePositive", "idImageBack", "bankImagePositive", "bankImageBack", "customerSignature"}) {
            customer.addProperty(image, "image-" + image);
        }
        return TestBackend.post("customers/customer/create", customer).getAsInt();
    }
}
