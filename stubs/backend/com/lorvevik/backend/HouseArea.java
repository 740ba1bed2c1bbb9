/*
 * Backend stand-in (test code, not part of the app): the surveys/houseSurvey/... paths of the house
 * survey: the rural-house register (owner lookup, owner search) and the house survey tasks
 * (create, update, detail, list/count/map by division and filter, delete, photos). Seeded from the
 * "house" section of seed.json; everything the app sends is kept here.
 */
package com.lorvevik.backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

class HouseArea {

    static final Gson GSON = new Gson();
    /** The photo kinds of a house survey task. */
    private static final String[] PHOTO_KINDS = {"whole", "roof", "wall"};

    /** A house of the rural-house register: its owner, and the attributes of the house layer. */
    static class House {
        int objectId;
        String lszd;
        String qlr;
        double zdmj;
        int fwcs;
        String fwjg;
        String zldz;
        long divisionCode;
        String villageName;
        int level;
        double extentXMin;
        double extentXMax;
        double extentYMin;
        double extentYMax;
    }

    /** A house survey task; the photo lists of each kind run in parallel (id, md5, file name). */
    static class Task {
        int id;
        String taskNumber;
        int status;
        int userId;
        String divisionCode;
        String villageName;
        String address;
        String authenticRightAddress;
        String authenticRightName;
        int layer;
        String structure;
        double houseArea;
        int lossCount;
        double lossArea;
        int lossTypeId;
        String customerName;
        String identificationNumber;
        int idPeriodStart;
        int idPeriodValidity;
        String openingBank;
        String bankAccount;
        String idImagePositive;
        String idImagePositiveMd5;
        String idImageBack;
        String idImageBackMd5;
        String bankImagePositive;
        String bankImagePositiveMd5;
        String bankImageBack;
        String bankImageBackMd5;
        double longitude;
        double latitude;
        /** {"geometry": Esri JSON geometry} */
        JsonObject geoJson;
        long createdAt;
        long updatedAt;
        Map<String, List<String>> photos = new LinkedHashMap<>();
    }

    private final Store mStore;
    private final List<CommonsArea.Division> mDivisions;
    private final List<House> mHouses = new ArrayList<>();
    private final List<Task> mTasks = new ArrayList<>();
    private int mNextTaskId = 1;

    private HouseArea(Store store) {
        mStore = store;
        mDivisions = CommonsArea.divisions(store);
        JsonElement seed = store.seed("house");
        if (seed != null && seed.isJsonObject()) {
            JsonObject section = seed.getAsJsonObject();
            if (section.has("houses")) {
                for (JsonElement element : section.getAsJsonArray("houses")) {
                    mHouses.add(house(element.getAsJsonObject()));
                }
            }
            if (section.has("tasks")) {
                for (JsonElement element : section.getAsJsonArray("tasks")) {
                    Task task = GSON.fromJson(element, Task.class);
                    for (String kind : PHOTO_KINDS) {
                        photoList(task, kind);
                    }
                    task.status = surveyed(task) ? 1 : 0;
                    mTasks.add(task);
                    mNextTaskId = Math.max(mNextTaskId, task.id + 1);
                }
            }
        }
    }

    static void register(BackendServer server) {
        final HouseArea area = new HouseArea(server.store());
        final String base = "surveys/houseSurvey/";
        server.on("GET", base + "getQlr", area::getQlr);
        server.on("GET", base + "findHouseListByName", area::findHouseListByName);
        server.on("POST", base + "findGeojsonListByLevelCode", area::findGeojsonList);
        server.on("POST", base + "findListByCodeDate", area::findList);
        server.on("POST", base + "countAllByCodeDate", area::countAll);
        server.on("GET", base + "countOne", area::countOne);
        server.on("POST", base + "create", area::create);
        server.on("POST", base + "update", area::update);
        server.on("GET", base + "one", area::one);
        server.on("POST", base + "delete", area::delete);
        server.on("POST", base + "uploadPhoto", area::uploadPhoto);
        server.on("POST", base + "deletePhoto", area::deletePhoto);
    }

    // ---- the house register

    /**
     * A house of the register: its owner (seeded here) with the attributes and outline of the
     * feature of that objectid in the rural-house layer (commons: the service of type 17, layer 0).
     */
    private House house(JsonObject seeded) {
        House house = new House();
        house.objectId = seeded.get("objectId").getAsInt();
        house.qlr = seeded.get("qlr").getAsString();
        house.level = 4;
        String service = null;
        for (JsonElement server : commons(mStore).getAsJsonArray("arcgisServers")) {
            if ("17".equals(server.getAsJsonObject().get("type").getAsString())) {
                service = server.getAsJsonObject().get("service").getAsString();
            }
        }
        for (JsonElement element : commons(mStore).getAsJsonObject("featureLayers").getAsJsonArray(service + "/0")) {
            JsonObject attributes = element.getAsJsonObject().getAsJsonObject("attributes");
            if (attributes.get("objectid").getAsInt() != house.objectId) {
                continue;
            }
            house.lszd = attributes.get("lszd").getAsString();
            house.zdmj = attributes.get("zdmj").getAsDouble();
            house.fwcs = attributes.get("fwcs").getAsInt();
            house.fwjg = attributes.get("fwjg").getAsString();
            house.zldz = attributes.get("zldz").getAsString();
            house.divisionCode = attributes.get("xzqhdm").getAsLong();
            house.villageName = CommonsArea.divisionName(mDivisions, attributes.get("xzqhdm").getAsString());
            house.extentXMin = house.extentYMin = Double.MAX_VALUE;
            house.extentXMax = house.extentYMax = -Double.MAX_VALUE;
            for (JsonElement point : element.getAsJsonObject().getAsJsonArray("rings").get(0).getAsJsonArray()) {
                double x = point.getAsJsonArray().get(0).getAsDouble();
                double y = point.getAsJsonArray().get(1).getAsDouble();
                house.extentXMin = Math.min(house.extentXMin, x);
                house.extentXMax = Math.max(house.extentXMax, x);
                house.extentYMin = Math.min(house.extentYMin, y);
                house.extentYMax = Math.max(house.extentYMax, y);
            }
        }
        return house;
    }

    private synchronized Object getQlr(Request req) {
        req.requireUser();
        String code = req.param("code");
        String lszd = req.param("lszd");
        for (House house : mHouses) {
            if (String.valueOf(house.divisionCode).equals(code) && house.lszd.equals(lszd)) {
                return house.qlr;
            }
        }
        return null;
    }

    private synchronized Object findHouseListByName(Request req) {
        req.requireUser();
        String name = req.param("name");
        List<House> found = new ArrayList<>();
        for (House house : mHouses) {
            if (name != null && house.qlr != null && house.qlr.contains(name)) {
                found.add(house);
            }
        }
        List<Map<String, Object>> page = new ArrayList<>();
        for (House house : page(found, req)) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", house.objectId);
            item.put("qlr", house.qlr);
            item.put("objectId", house.objectId);
            item.put("divisionCode", house.divisionCode);
            item.put("zdmj", house.zdmj);
            item.put("fwcs", house.fwcs);
            item.put("fwjg", house.fwjg);
            item.put("zldz", house.zldz);
            item.put("villageName", house.villageName);
            item.put("extentXMin", house.extentXMin);
            item.put("extentXMax", house.extentXMax);
            item.put("extentYMin", house.extentYMin);
            item.put("extentYMax", house.extentYMax);
            item.put("level", house.level);
            page.add(item);
        }
        return page;
    }

    // ---- task lists, counts and the map

    /** The tasks in the area (level + code) that match the filter's people, dates and loss types. */
    private List<Task> filtered(Request req) {
        List<Task> result = new ArrayList<>();
        for (Task task : mTasks) {
            if (CommonsArea.inRegion(task.divisionCode, req)
                    && req.idsInclude("userIds", task.userId)
                    && req.idsInclude("lossTypes", task.lossTypeId)
                    && req.inRange(task.createdAt, "startDate", "endDate")) {
                result.add(task);
            }
        }
        // newest first
        Collections.sort(result, (a, b) -> a.createdAt != b.createdAt
                ? Long.compare(b.createdAt, a.createdAt) : Integer.compare(b.id, a.id));
        return result;
    }

    private synchronized Object findList(Request req) {
        req.requireUser();
        int status = req.intParam("status", -1);
        List<Task> tasks = new ArrayList<>();
        for (Task task : filtered(req)) {
            if (status < 0 || task.status == status) {
                tasks.add(task);
            }
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Task task : page(tasks, req)) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", task.id);
            row.put("customerName", task.customerName);
            row.put("lossCount", task.lossCount);
            row.put("lossType", lossTypeName(task.lossTypeId));
            row.put("createdAt", task.createdAt);
            row.put("surveyor", surveyorName(task));
            row.put("villageName", task.villageName);
            row.put("address", task.address);
            row.put("status", task.status);
            rows.add(row);
        }
        return rows;
    }

    private synchronized Object countAll(Request req) {
        req.requireUser();
        int inSurvey = 0;
        int endSurvey = 0;
        List<Task> tasks = filtered(req);
        for (Task task : tasks) {
            if (task.status == 0) {
                inSurvey++;
            } else if (task.status == 1) {
                endSurvey++;
            }
        }
        Map<String, Object> counts = new LinkedHashMap<>();
        counts.put("inSurvey", inSurvey);
        counts.put("endSurvey", endSurvey);
        counts.put("totalSurvey", tasks.size());
        return counts;
    }

    /** The home screen's badge: the user's tasks still being surveyed. */
    private synchronized Object countOne(Request req) {
        Store.User user = req.requireUser();
        int count = 0;
        for (Task task : mTasks) {
            if (task.userId == user.id && task.status == 0) {
                count++;
            }
        }
        return count;
    }

    /** The task outlines (polygons) in the area, for the house map. */
    private synchronized Object findGeojsonList(Request req) {
        req.requireUser();
        List<Map<String, Object>> items = new ArrayList<>();
        for (Task task : filtered(req)) {
            JsonObject geometry = task.geoJson == null ? null : task.geoJson.getAsJsonObject("geometry");
            if (geometry == null || !geometry.has("rings")) {
                continue;
            }
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("taskId", task.id);
            item.put("taskNumber", task.taskNumber);
            item.put("status", task.status);
            item.put("divisionCode", task.divisionCode);
            item.put("location", task.address);
            item.put("customerName", task.customerName);
            item.put("lossArea", task.lossArea);
            item.put("layer", task.layer);
            item.put("structure", task.structure);
            item.put("authenticRightAddress", task.authenticRightAddress);
            item.put("geoJson", task.geoJson);
            items.add(item);
        }
        return items;
    }

    // ---- one task

    private synchronized Object create(Request req) {
        Store.User user = req.requireUser();
        Task task = new Task();
        task.id = mNextTaskId++;
        task.userId = user.id;
        task.createdAt = Store.now();
        task.taskNumber = "FW" + new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date())
                + String.format(Locale.ROOT, "%04d", task.id);
        for (String kind : PHOTO_KINDS) {
            photoList(task, kind);
        }
        fill(task, req);
        mTasks.add(task);
        return task.id;
    }

    private synchronized Object update(Request req) {
        req.requireUser();
        Task task = task(req.param("id"));
        fill(task, req);
        return true;
    }

    /** The form of create and update; image fields only when sent (an update may keep them). */
    private void fill(Task task, Request req) {
        String geoJson = req.param("geoJson");
        if (geoJson == null || geoJson.isEmpty()) {
            throw new ApiError(400, "GEOJSON_IS_REQUIRED");
        }
        task.geoJson = new JsonObject();
        task.geoJson.add("geometry", JsonParser.parseString(geoJson));
        task.divisionCode = req.param("code");
        task.villageName = CommonsArea.divisionName(mDivisions, task.divisionCode);
        task.address = req.param("address");
        task.authenticRightAddress = req.param("authenticRightAddress");
        task.authenticRightName = req.param("authenticRightName");
        task.longitude = req.doubleParam("longitude", 0);
        task.latitude = req.doubleParam("latitude", 0);
        task.layer = req.intParam("layer", 0);
        task.structure = req.param("structure");
        task.houseArea = req.doubleParam("area", 0);
        task.lossCount = req.intParam("lossCount", 0);
        task.lossArea = req.doubleParam("lossArea", 0);
        task.lossTypeId = req.intParam("lossType", 0);
        task.customerName = req.param("customerName");
        task.identificationNumber = req.param("identificationNumber");
        task.idPeriodStart = req.intParam("idPeriodStart", 0);
        task.idPeriodValidity = req.intParam("idPeriodValidity", 0);
        task.openingBank = req.param("openingBank");
        task.bankAccount = req.param("bankAccount");
        if (req.param("idImagePositive") != null) {
            task.idImagePositive = req.param("idImagePositive");
            task.idImagePositiveMd5 = req.param("idImagePositiveMd5");
        }
        if (req.param("idImageBack") != null) {
            task.idImageBack = req.param("idImageBack");
            task.idImageBackMd5 = req.param("idImageBackMd5");
        }
        if (req.param("bankImagePositive") != null) {
            task.bankImagePositive = req.param("bankImagePositive");
            task.bankImagePositiveMd5 = req.param("bankImagePositiveMd5");
        }
        if (req.param("bankImageBack") != null) {
            task.bankImageBack = req.param("bankImageBack");
            task.bankImageBackMd5 = req.param("bankImageBackMd5");
        }
        task.updatedAt = Store.now();
    }

    private synchronized Object one(Request req) {
        req.requireUser();
        Task task = task(req.param("id"));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("id", task.id);
        data.put("taskNumber", task.taskNumber);
        data.put("status", task.status);
        data.put("userId", task.userId);
        data.put("surveyorId", task.userId);
        data.put("divisionCode", task.divisionCode);
        data.put("address", task.address);
        data.put("authenticRightAddress", task.authenticRightAddress);
        data.put("authenticRightName", task.authenticRightName);
        data.put("layer", task.layer);
        data.put("structure", task.structure);
        data.put("houseArea", task.houseArea);
        data.put("lossCount", task.lossCount);
        data.put("lossArea", task.lossArea);
        data.put("lossTypeId", task.lossTypeId);
        data.put("lossType", lossTypeName(task.lossTypeId));
        data.put("customerName", task.customerName);
        data.put("identificationNumber", task.identificationNumber);
        data.put("idPeriodStart", task.idPeriodStart);
        data.put("idPeriodValidity", task.idPeriodValidity);
        data.put("openingBank", task.openingBank);
        data.put("bankAccount", task.bankAccount);
        data.put("idImagePositive", task.idImagePositive);
        data.put("idImagePositiveMd5", task.idImagePositiveMd5);
        data.put("idImageBack", task.idImageBack);
        data.put("idImageBackMd5", task.idImageBackMd5);
        data.put("bankImagePositive", task.bankImagePositive);
        data.put("bankImagePositiveMd5", task.bankImagePositiveMd5);
        data.put("bankImageBack", task.bankImageBack);
        data.put("bankImageBackMd5", task.bankImageBackMd5);
        data.put("longitude", task.longitude);
        data.put("latitude", task.latitude);
        data.put("geoJson", task.geoJson);
        data.put("createdAt", task.createdAt);
        data.put("updatedAt", task.updatedAt);
        for (Map.Entry<String, List<String>> photos : task.photos.entrySet()) {
            data.put(photos.getKey(), photos.getValue());
        }
        return data;
    }

    private synchronized Object delete(Request req) {
        req.requireUser();
        mTasks.remove(task(req.param("id")));
        return true;
    }

    // ---- photos: whole / roof / wall, up to 9 each; surveyed once each kind has one

    /** Puts each photo sent (key wholeN, with wholeNMd5 and wholeNFileName) into slot N. */
    private synchronized Object uploadPhoto(Request req) {
        req.requireUser();
        Task task = task(req.param("taskId"));
        boolean any = false;
        for (String kind : PHOTO_KINDS) {
            for (int slot = 0; slot < 9; slot++) {
                String key = kind + (slot + 1);
                if (req.param(key) == null) {
                    continue;
                }
                setSlot(photoList(task, kind), slot, req.param(key));
                setSlot(photoList(task, kind + "Md5"), slot, req.param(key + "Md5"));
                setSlot(photoList(task, kind + "FileName"), slot, req.param(key + "FileName"));
                any = true;
            }
        }
        if (!any) {
            throw new ApiError(400, "IMAGE_IS_REQUIRED");
        }
        task.status = surveyed(task) ? 1 : 0;
        return true;
    }

    /** Removes the photos of the given file names (comma separated). */
    private synchronized Object deletePhoto(Request req) {
        req.requireUser();
        Task task = task(req.param("taskId"));
        String fileNames = req.param("fileName");
        Set<String> names = new HashSet<>(Arrays.asList(fileNames == null ? new String[0] : fileNames.split(",")));
        for (String kind : PHOTO_KINDS) {
            List<String> ids = photoList(task, kind);
            List<String> md5s = photoList(task, kind + "Md5");
            List<String> files = photoList(task, kind + "FileName");
            for (int i = files.size() - 1; i >= 0; i--) {
                if (names.contains(files.get(i))) {
                    files.remove(i);
                    if (i < ids.size()) {
                        ids.remove(i);
                    }
                    if (i < md5s.size()) {
                        md5s.remove(i);
                    }
                }
            }
        }
        task.status = surveyed(task) ? 1 : 0;
        return true;
    }

    private static List<String> photoList(Task task, String key) {
        List<String> list = task.photos.get(key);
        if (list == null) {
            list = new ArrayList<>();
            task.photos.put(key, list);
            if (!key.endsWith("Md5") && !key.endsWith("FileName")) {
                photoList(task, key + "Md5");
                photoList(task, key + "FileName");
            }
        }
        return list;
    }

    private static void setSlot(List<String> list, int slot, String value) {
        while (list.size() <= slot) {
            list.add("");
        }
        list.set(slot, value == null ? "" : value);
    }

    private static boolean surveyed(Task task) {
        for (String kind : PHOTO_KINDS) {
            boolean has = false;
            for (String id : photoList(task, kind)) {
                has |= id != null && !id.isEmpty();
            }
            if (!has) {
                return false;
            }
        }
        return true;
    }

    // ---- helpers

    private Task task(String id) {
        int taskId = (int) Request.number(id, -1);
        return Store.find(mTasks, task -> task.id == taskId, "NOT_FOUND");
    }

    private String surveyorName(Task task) {
        return CommonsArea.personName(mStore, task.userId);
    }

    private String lossTypeName(int id) {
        return CommonsArea.codeName(mStore, "FWSSLX", id);
    }

    /** One page (page from 1, pageSize: 20 unless sent) of the list. */
    static <T> List<T> page(List<T> all, Request req) {
        return Request.page(all, req.intParam("page", 1), Math.max(1, req.intParam("pageSize", 20)));
    }

    private static JsonObject commons(Store store) {
        return store.seed("commons").getAsJsonObject();
    }
}
