/*
 * Backend stand-in (test code, not part of the app): the standards/... paths of the check-bid
 * (验标) screens: tasks (list, counts, create, detail, delete, end), their sample points (plots
 * drawn on the map, the sample form, its photos), the map's statistics and the insured farmers of
 * a village. State in memory, seeded from the "checkbid" section of seed.json; regions are the
 * divisions of the "commons" section. Times are epoch seconds, as the app sends them.
 */
package com.lorvevik.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

class StandardArea {

    /** The photo groups of a sample point, as the shot screen names its upload keys (group + n). */
    static final List<String> PHOTO_GROUPS = Arrays.asList("closeview", "prospect", "features", "panorama", "work");
    private static final String[] SAMPLE_FIELDS = {"identificationType", "customerName", "identificationNumber",
            "openingBank", "bankAccount", "telephone", "customerAddress", "remark", "latitude", "longitude",
            "measuringArea", "plantArea", "rotationCount", "cropPerYield", "cropPrice", "cropCost",
            "idImagePositive", "idImagePositiveMd5", "idImageBack", "idImageBackMd5", "customerSignature",
            "customerSignatureMd5"};

    static class Task {
        int id;
        String policyNumber;
        int policyType;
        String insureType;
        String insureCrop;
        String insureCount;
        int insureTime;
        String standardAddress;
        long divisionCode;
        int standardId;
        int standardTime;
        int status;
        long createdAt;
        long endTime;
    }

    static class Plot {
        int plotId;
        /** Esri JSON of the polygon, as the app uploads it. */
        JsonObject geometry;
        double measuringArea;
    }

    static class Photo {
        String objectId;
        String md5;
        String fileName;
    }

    static class SamplePoint {
        int id;
        int taskId;
        List<Plot> plots = new ArrayList<>();
        /** 0: not filled in yet, 1: the form was submitted (create). */
        int execStatus;
        /** 2: 验标正常, 3: 验标异常 (the form's choice); 0 before. */
        int status;
        String growthPeriod;
        String crop;
        long createdAt;
        long customerSignatureTime;
        /** The form's text fields (SAMPLE_FIELDS) as sent. */
        Map<String, String> fields = new LinkedHashMap<>();
        Map<String, List<Photo>> photos = new LinkedHashMap<>();
    }

    /** An insured farmer of a village (承保农户). */
    static class Insure {
        int id;
        long divisionCode;
        String customerName;
        String identificationNumber;
        String openingBank;
        String bankAccount;
        String telephone;
    }

    private static class Seed {
        List<String> policyTypes;
        List<String> insureCrops;
        List<Task> tasks;
        List<JsonObject> samplePoints;
        List<Insure> insures;
    }

    private final Store mStore;
    private final Divisions mDivisions;
    private final List<String> mPolicyTypes;
    private final List<String> mInsureCrops;
    private final List<Task> mTasks = new ArrayList<>();
    private final List<SamplePoint> mSamplePoints = new ArrayList<>();
    private final List<Insure> mInsures = new ArrayList<>();
    private int mNextId = 1;

    private StandardArea(Store store) {
        mStore = store;
        mDivisions = new Divisions(store);
        Seed seed = new Gson().fromJson(store.seed("checkbid"), Seed.class);
        mPolicyTypes = seed.policyTypes;
        mInsureCrops = seed.insureCrops;
        // Seeded tasks are checked today (their standardTime), so the list's default range, this
        // year, holds them whenever the stand-in runs.
        long today = dayStart(System.currentTimeMillis() / 1000);
        for (Task task : seed.tasks) {
            task.standardTime = (int) today;
            task.createdAt = today;
            mTasks.add(task);
            mNextId = Math.max(mNextId, task.id + 1);
        }
        for (JsonObject json : seed.samplePoints) {
            SamplePoint point = new SamplePoint();
            point.id = json.get("id").getAsInt();
            point.taskId = json.get("taskId").getAsInt();
            point.execStatus = json.get("execStatus").getAsInt();
            point.status = json.get("status").getAsInt();
            point.growthPeriod = text(json, "growthPeriod");
            point.crop = text(json, "crop");
            point.createdAt = today;
            for (String field : SAMPLE_FIELDS) {
                if (json.has(field)) {
                    point.fields.put(field, json.get(field).getAsString());
                }
            }
            for (JsonElement element : json.getAsJsonArray("plots")) {
                Plot plot = new Gson().fromJson(element, Plot.class);
                point.plots.add(plot);
                mNextId = Math.max(mNextId, plot.plotId + 1);
            }
            mSamplePoints.add(point);
            mNextId = Math.max(mNextId, point.id + 1);
        }
        mInsures.addAll(seed.insures);
    }

    static void register(BackendServer server) {
        final StandardArea area = new StandardArea(server.store());
        String task = "standards/standardTask/";
        String point = "standards/standardSamplePoint/";
        server.on("GET", task + "countOne", req -> area.countOne(req));
        server.on("POST", task + "findByLevelCodeStatus", req -> area.list(req));
        server.on("POST", task + "countAllByLevelCodeStatus", req -> area.countAll(req));
        server.on("POST", task + "create", req -> area.create(req));
        server.on("GET", task + "one", req -> area.one(req));
        server.on("GET", task + "findByTaskId", req -> area.findByTaskId(req));
        server.on("POST", task + "delete", req -> area.delete(req));
        server.on("POST", task + "end", req -> area.end(req));
        server.on("GET", task + "findGeoJsonByTaskId", req -> area.geoJsonByTask(req));
        server.on("POST", task + "findNextByLevelCode", req -> area.markers(req));
        server.on("POST", task + "findSamplePoint", req -> area.samplePointMarkers(req));
        server.on("POST", task + "findByLevelCode", req -> area.farmland(req));
        server.on("POST", task + "getByLevelCode", req -> area.locationInfo(req));
        server.on("GET", point + "findSamplePointId", req -> area.landInfo(req));
        server.on("POST", point + "createGeoJson", req -> area.createGeoJson(req));
        server.on("POST", point + "delete", req -> area.deleteSamplePoint(req));
        server.on("POST", point + "create", req -> area.saveForm(req, true));
        server.on("POST", point + "save", req -> area.saveForm(req, false));
        server.on("GET", point + "findByTaskIdSamplePointId", req -> area.samplePointInfo(req));
        server.on("POST", point + "uploadPhoto", req -> area.uploadPhoto(req));
        server.on("POST", point + "deletePhoto", req -> area.deletePhoto(req));
        server.on("GET", "standards/standardInsure/countByCode", req -> area.farmerCount(req));
        server.on("GET", "standards/standardInsure/findByCodeName", req -> area.farmers(req));
    }

    // ---- tasks ----

    /** 首页: the user's tasks not checked to the end yet. */
    private synchronized Object countOne(Request req) {
        Store.User user = req.requireUser();
        int count = 0;
        for (Task task : mTasks) {
            if (task.standardId == user.id && task.status < 2) {
                count++;
            }
        }
        return count;
    }

    private synchronized Object list(Request req) {
        req.requireUser();
        int status = intParam(req, "status", -1);
        int page = Math.max(1, intParam(req, "page", 1));
        int pageSize = Math.max(1, intParam(req, "pageSize", 10));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Task task : filtered(req)) {
            if (status == -1 || task.status == status) {
                rows.add(listRow(task));
            }
        }
        int from = Math.min(rows.size(), (page - 1) * pageSize);
        return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + pageSize)));
    }

    private Map<String, Object> listRow(Task task) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", task.id);
        row.put("insureType", mDivisions.codeName("XZ", task.insureType));
        row.put("location", task.standardAddress);
        row.put("divisionCode", task.divisionCode);
        row.put("status", task.status);
        row.put("insureTime", task.insureTime);
        row.put("standardTime", task.standardTime);
        row.put("standardProportion", proportion(checkedPoints(task), parse(task.insureCount)));
        row.put("insureCount", (int) parse(task.insureCount));
        row.put("policyNumber", task.policyNumber);
        row.put("standard", userName(task.standardId));
        row.put("villageName", mDivisions.name(task.divisionCode));
        row.put("address", task.standardAddress);
        return row;
    }

    private synchronized Object countAll(Request req) {
        req.requireUser();
        int[] counts = new int[4];
        List<Task> tasks = filtered(req);
        for (Task task : tasks) {
            if (task.status >= 0 && task.status < 4) {
                counts[task.status]++;
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("unStandard", counts[0]);
        data.put("inStandard", counts[1]);
        data.put("normalStandard", counts[2]);
        data.put("abnormalStandard", counts[3]);
        data.put("totalStandard", tasks.size());
        data.put("proportion", tasks.isEmpty() ? 0 : (counts[2] + counts[3]) * 100.0 / tasks.size());
        return data;
    }

    private synchronized Object create(Request req) {
        Store.User user = req.requireUser();
        Task task = new Task();
        task.id = mNextId++;
        task.policyNumber = req.param("policyNumber");
        task.policyType = intParam(req, "policyType", 0);
        task.insureType = req.param("insureType");
        task.insureCrop = req.param("insureCrop");
        task.insureCount = req.param("insureCount");
        task.insureTime = intParam(req, "insureTime", 0);
        task.standardAddress = req.param("standardAddress");
        task.divisionCode = longParam(req, "divisionCode", 0);
        task.standardId = intParam(req, "standard", user.id);
        task.standardTime = intParam(req, "standardTime", 0);
        task.createdAt = System.currentTimeMillis() / 1000;
        mTasks.add(task);
        return task.id;
    }

    private synchronized Object one(Request req) {
        req.requireUser();
        Task task = task(intParam(req, "taskId", -1));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("policyTypeName", item(mPolicyTypes, task.policyType));
        data.put("policyNumber", task.policyNumber);
        data.put("policyType", task.policyType);
        data.put("insureType", mDivisions.codeName("XZ", task.insureType));
        data.put("insureCrop", item(mInsureCrops, (int) parse(task.insureCrop)));
        data.put("insureCount", task.insureCount);
        data.put("insureTime", task.insureTime);
        data.put("standardAddress", task.standardAddress);
        data.put("divisionCode", task.divisionCode);
        data.put("standard", userName(task.standardId));
        data.put("standardTime", task.standardTime);
        return data;
    }

    private synchronized Object findByTaskId(Request req) {
        req.requireUser();
        Task task = task(intParam(req, "taskId", -1));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("policyNumber", task.policyNumber);
        data.put("policyType", task.policyType);
        data.put("insureTypeId", (int) parse(task.insureType));
        data.put("insureType", mDivisions.codeName("XZ", task.insureType));
        data.put("insureCropId", (int) parse(task.insureCrop));
        data.put("insureCrop", (int) parse(task.insureCrop));
        data.put("insureCount", (int) parse(task.insureCount));
        data.put("insureTime", task.insureTime);
        data.put("standardAddress", task.standardAddress);
        data.put("divisionCode", task.divisionCode);
        data.put("standardId", task.standardId);
        data.put("standard", userName(task.standardId));
        data.put("status", task.status);
        List<Map<String, Object>> points = new ArrayList<>();
        for (SamplePoint point : pointsOf(task.id)) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", point.id);
            row.put("taskId", point.taskId);
            row.put("customerName", point.fields.get("customerName"));
            row.put("measuringArea", point.fields.get("measuringArea"));
            row.put("plantArea", point.fields.get("plantArea"));
            row.put("status", point.execStatus == 1 ? point.status : 1);
            points.add(row);
        }
        data.put("standardsamplepoints", points);
        return data;
    }

    private synchronized Object delete(Request req) {
        req.requireUser();
        Task task = task(intParam(req, "id", -1));
        mTasks.remove(task);
        mSamplePoints.removeAll(pointsOf(task.id));
        return true;
    }

    /** 完成验标: abnormal when any sample point was found abnormal. */
    private synchronized Object end(Request req) {
        req.requireUser();
        Task task = task(intParam(req, "taskId", -1));
        task.status = 2;
        for (SamplePoint point : pointsOf(task.id)) {
            if (point.status == 3) {
                task.status = 3;
            }
        }
        task.endTime = System.currentTimeMillis() / 1000;
        return true;
    }

    // ---- the map ----

    /** The plots drawn for a task, each with its sample point's state. */
    private synchronized Object geoJsonByTask(Request req) {
        req.requireUser();
        Task task = task(intParam(req, "taskId", -1));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (SamplePoint point : pointsOf(task.id)) {
            for (Plot plot : point.plots) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("plotId", plot.plotId);
                row.put("samplePointId", point.id);
                row.put("status", point.status);
                row.put("measuringArea", plot.measuringArea);
                row.put("geoJson", feature(plot));
                row.put("execStatus", point.execStatus);
                rows.add(row);
            }
        }
        return rows;
    }

    /** One marker per region a level below the one asked for, with its tasks' check state. */
    private synchronized Object markers(Request req) {
        req.requireUser();
        List<Task> tasks = filtered(req);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (JsonObject child : mDivisions.children(intParam(req, "level", -1), req.param("code"))) {
            long code = child.get("code").getAsLong();
            int level = child.get("level").getAsInt();
            int total = 0;
            int checked = 0;
            Set<String> farmers = new HashSet<>();
            for (Task task : tasks) {
                if (Divisions.within(task.divisionCode, level, String.valueOf(code))) {
                    total++;
                    if (task.status >= 2) {
                        checked++;
                    }
                    farmers.addAll(farmersOf(task));
                }
            }
            Map<String, Object> attributes = new LinkedHashMap<>();
            attributes.put("name", text(child, "name"));
            attributes.put("address", text(child, "fullName"));
            attributes.put("level", level);
            attributes.put("code", code);
            for (String key : new String[]{"extentXMin", "extentYMin", "extentXMax", "extentYMax"}) {
                attributes.put(key, child.has(key) ? child.get(key).getAsDouble() : 0);
            }
            attributes.put("affectedArea", total);
            attributes.put("proportion", total == 0 ? 0 : checked * 100.0 / total);
            attributes.put("farmerCount", farmers.size());
            Map<String, Object> marker = new LinkedHashMap<>();
            marker.put("geometry", point(child.has("longitude") ? child.get("longitude").getAsDouble() : 0,
                    child.has("latitude") ? child.get("latitude").getAsDouble() : 0));
            marker.put("attributes", attributes);
            rows.add(marker);
        }
        return rows;
    }

    private synchronized Object samplePointMarkers(Request req) {
        req.requireUser();
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Task task : filtered(req)) {
            for (SamplePoint point : pointsOf(task.id)) {
                Map<String, Object> attributes = new LinkedHashMap<>();
                attributes.put("samplePointId", point.id);
                attributes.put("createdAt", point.createdAt * 1000);
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("geometry", point(parse(point.fields.get("longitude")), parse(point.fields.get("latitude"))));
                row.put("attributes", attributes);
                rows.add(row);
            }
        }
        return rows;
    }

    /** The checked land: each task of the region with its plots. */
    private synchronized Object farmland(Request req) {
        req.requireUser();
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Task task : filtered(req)) {
            List<Map<String, Object>> plots = new ArrayList<>();
            for (SamplePoint point : pointsOf(task.id)) {
                for (Plot plot : point.plots) {
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("plotId", plot.plotId);
                    row.put("samplePointId", point.id);
                    row.put("geoJson", feature(plot));
                    plots.add(row);
                }
            }
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("taskId", task.id);
            row.put("divisionCode", task.divisionCode);
            row.put("location", task.standardAddress);
            row.put("policyNumber", task.policyNumber);
            row.put("taskNumber", String.valueOf(task.id));
            row.put("status", task.status);
            row.put("samplePoints", plots);
            rows.add(row);
        }
        return rows;
    }

    /**
     * The region's statistics: in a village its insured farmers and the farmers checked; above,
     * its villages and those with a task checked to the end.
     */
    private synchronized Object locationInfo(Request req) {
        req.requireUser();
        int level = intParam(req, "level", -1);
        String code = req.param("code");
        List<Task> tasks = filtered(req);
        Map<String, Object> data = new LinkedHashMap<>();
        if (level == 4) {
            int insured = 0;
            for (Insure insure : mInsures) {
                if (Divisions.within(insure.divisionCode, level, code)) {
                    insured++;
                }
            }
            Set<String> checked = new HashSet<>();
            for (Task task : tasks) {
                checked.addAll(farmersOf(task));
            }
            data.put("insureFarmerCount", insured);
            data.put("farmerCount", checked.size());
            data.put("standardProportion", proportion(checked.size(), insured));
        } else {
            List<JsonObject> villages = mDivisions.villages(level, code);
            Set<Long> checked = new HashSet<>();
            for (Task task : tasks) {
                if (task.status >= 2) {
                    checked.add(task.divisionCode);
                }
            }
            data.put("divisionNumber", villages.size());
            data.put("standard", checked.size());
            data.put("unStandard", villages.size() - checked.size());
            data.put("standardProportion", proportion(checked.size(), villages.size()));
        }
        data.put("land", new ArrayList<>());
        return data;
    }

    /** The sample point tapped on the map. */
    private synchronized Object landInfo(Request req) {
        req.requireUser();
        SamplePoint point = samplePoint(intParam(req, "samplePointId", -1));
        Task task = task(point.taskId);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("samplePointId", point.id);
        data.put("taskId", task.id);
        data.put("customerName", point.fields.get("customerName"));
        data.put("policyType", item(mPolicyTypes, task.policyType));
        data.put("crop", mDivisions.codeName("ZW", point.crop));
        data.put("plantArea", parse(point.fields.get("plantArea")));
        data.put("endTime", task.endTime);
        data.put("status", point.execStatus == 1 ? (point.status == 3 ? "验标异常" : "验标正常") : "验标中");
        return data;
    }

    // ---- sample points ----

    /**
     * The plots drawn for one sample point (geoJson: a JSON list of Esri JSON polygons, their
     * areas comma-separated); the task is under way from its first sample point on.
     */
    private synchronized Object createGeoJson(Request req) {
        req.requireUser();
        Task task = task(intParam(req, "taskId", -1));
        JsonArray geometries = JsonParser.parseString(req.param("geoJson")).getAsJsonArray();
        String[] areas = req.param("measuringAreas") == null ? new String[0] : req.param("measuringAreas").split(",");
        if (geometries.size() == 0) {
            throw new ApiError(400, "GEOJSON_IS_REQUIRED");
        }
        SamplePoint point = new SamplePoint();
        point.id = mNextId++;
        point.taskId = task.id;
        point.createdAt = System.currentTimeMillis() / 1000;
        point.fields.put("latitude", req.param("latitude"));
        point.fields.put("longitude", req.param("longitude"));
        double total = 0;
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int i = 0; i < geometries.size(); i++) {
            JsonElement geometry = geometries.get(i);
            Plot plot = new Plot();
            plot.plotId = mNextId++;
            plot.geometry = JsonParser.parseString(geometry.isJsonPrimitive() ? geometry.getAsString()
                    : geometry.toString()).getAsJsonObject();
            plot.measuringArea = i < areas.length ? parse(areas[i]) : 0;
            total += plot.measuringArea;
            point.plots.add(plot);
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("plotId", plot.plotId);
            row.put("samplePointId", point.id);
            row.put("taskNumber", String.valueOf(task.id));
            rows.add(row);
        }
        point.fields.put("measuringArea", String.valueOf(total));
        mSamplePoints.add(point);
        if (task.status == 0) {
            task.status = 1;
        }
        return rows;
    }

    private synchronized Object deleteSamplePoint(Request req) {
        req.requireUser();
        mSamplePoints.remove(samplePoint(intParam(req, "samplePointId", -1)));
        return true;
    }

    /** 采样点信息: save keeps a draft, create hands the form in. */
    private synchronized Object saveForm(Request req, boolean submit) {
        req.requireUser();
        SamplePoint point = samplePoint(intParam(req, "samplePointId", -1));
        if (point.taskId != intParam(req, "taskId", -1)) {
            throw new ApiError(400, "SAMPLE_POINT_NOT_IN_TASK");
        }
        for (String field : SAMPLE_FIELDS) {
            String value = req.param(field);
            if (value != null) {
                point.fields.put(field, value);
            }
        }
        if (req.param("customerSignature") != null) {
            point.customerSignatureTime = System.currentTimeMillis() / 1000;
        }
        if (req.param("growthPeriod") != null) {
            point.growthPeriod = req.param("growthPeriod");
        }
        if (req.param("crop") != null) {
            point.crop = req.param("crop");
        }
        point.status = intParam(req, "status", point.status);
        if (submit) {
            point.execStatus = 1;
        }
        return true;
    }

    private synchronized Object samplePointInfo(Request req) {
        req.requireUser();
        SamplePoint point = samplePoint(intParam(req, "samplePointId", -1));
        Map<String, Object> data = new LinkedHashMap<>(point.fields);
        data.put("identificationTypeId", point.fields.get("identificationType"));
        data.put("status", point.execStatus == 1 || point.status > 1 ? String.valueOf(point.status) : null);
        data.put("growthPeriodId", point.growthPeriod);
        data.put("growthPeriod", mDivisions.growthPeriodName(point.growthPeriod));
        data.put("cropId", point.crop);
        data.put("crop", mDivisions.codeName("ZW", point.crop));
        data.put("customerSignatureTime", point.customerSignatureTime);
        for (String group : PHOTO_GROUPS) {
            List<String> ids = new ArrayList<>();
            List<String> md5s = new ArrayList<>();
            List<String> names = new ArrayList<>();
            List<Photo> photos = point.photos.get(group);
            if (photos != null) {
                for (Photo photo : photos) {
                    ids.add(photo == null ? "" : photo.objectId);
                    md5s.add(photo == null ? "" : photo.md5);
                    names.add(photo == null ? "" : photo.fileName);
                }
            }
            data.put(group, ids);
            data.put(group + "Md5", md5s);
            data.put(group + "FileName", names);
        }
        return data;
    }

    /** One photo: its group and place come from the key, e.g. "closeview2" is the second close view. */
    private synchronized Object uploadPhoto(Request req) {
        req.requireUser();
        SamplePoint point = samplePoint(intParam(req, "samplePointId", -1));
        boolean stored = false;
        for (String group : PHOTO_GROUPS) {
            for (int n = 1; n <= 99; n++) {
                String objectId = req.param(group + n);
                if (objectId == null) {
                    continue;
                }
                Photo photo = new Photo();
                photo.objectId = objectId;
                photo.md5 = req.param(group + n + "Md5");
                photo.fileName = req.param(group + n + "FileName");
                List<Photo> photos = point.photos.computeIfAbsent(group, k -> new ArrayList<>());
                while (photos.size() < n) {
                    photos.add(null);
                }
                photos.set(n - 1, photo);
                stored = true;
            }
        }
        if (!stored) {
            throw new ApiError(400, "IMAGE_IS_REQUIRED");
        }
        return true;
    }

    /** fileName: the names to delete, comma-separated. */
    private synchronized Object deletePhoto(Request req) {
        req.requireUser();
        SamplePoint point = samplePoint(intParam(req, "samplePointId", -1));
        List<String> names = Arrays.asList(String.valueOf(req.param("fileName")).split(","));
        for (List<Photo> photos : point.photos.values()) {
            Iterator<Photo> iterator = photos.iterator();
            while (iterator.hasNext()) {
                Photo photo = iterator.next();
                if (photo == null || names.contains(photo.fileName)) {
                    iterator.remove();
                }
            }
        }
        return true;
    }

    // ---- insured farmers ----

    private synchronized Object farmerCount(Request req) {
        req.requireUser();
        long code = longParam(req, "divisionCode", -1);
        int count = 0;
        for (Insure insure : mInsures) {
            if (insure.divisionCode == code) {
                count++;
            }
        }
        return count;
    }

    private synchronized Object farmers(Request req) {
        req.requireUser();
        long code = longParam(req, "code", -1);
        String name = req.param("name");
        List<Insure> farmers = new ArrayList<>();
        for (Insure insure : mInsures) {
            if (insure.divisionCode == code && (name == null || name.isEmpty()
                    || (insure.customerName != null && insure.customerName.contains(name)))) {
                farmers.add(insure);
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("address", mDivisions.fullName(code));
        data.put("farmers", farmers);
        return data;
    }

    // ---- helpers ----

    /**
     * The tasks matching the filter the screens send: region (level, code), checkers (userIds),
     * check time (startDate, endDate), creation time (startCreateDate, endCreateDate), insurance
     * type (XZ), policy type and a name (policy number, village or address); -1 leaves one out.
     */
    private List<Task> filtered(Request req) {
        int level = intParam(req, "level", -1);
        String code = req.param("code");
        Set<String> users = set(req.param("userIds"));
        long start = longParam(req, "startDate", -1);
        long end = longParam(req, "endDate", -1);
        long startCreate = longParam(req, "startCreateDate", -1);
        long endCreate = longParam(req, "endCreateDate", -1);
        Set<String> types = set(req.param("XZ"));
        String policyType = req.param("policyType");
        String name = req.param("name");
        List<Task> result = new ArrayList<>();
        for (Task task : mTasks) {
            if (!Divisions.within(task.divisionCode, level, code)) {
                continue;
            }
            if (users != null && !users.contains(String.valueOf(task.standardId))) {
                continue;
            }
            if ((start != -1 && task.standardTime < start) || (end != -1 && task.standardTime > end)) {
                continue;
            }
            if ((startCreate != -1 && task.createdAt < startCreate) || (endCreate != -1 && task.createdAt > endCreate)) {
                continue;
            }
            if (types != null && !types.contains(task.insureType)) {
                continue;
            }
            // "2": neither collective nor personal
            if (policyType != null && !"-1".equals(policyType) && !policyType.equals(String.valueOf(task.policyType))) {
                continue;
            }
            if (name != null && !name.isEmpty() && !"-1".equals(name) && !contains(task.policyNumber, name)
                    && !contains(task.standardAddress, name) && !contains(mDivisions.name(task.divisionCode), name)) {
                continue;
            }
            result.add(task);
        }
        return result;
    }

    private static boolean contains(String text, String part) {
        return text != null && text.contains(part);
    }

    /** A comma-separated id list; null for "all" (absent, empty or -1). */
    static Set<String> set(String value) {
        if (value == null || value.isEmpty() || "-1".equals(value)) {
            return null;
        }
        return new HashSet<>(Arrays.asList(value.split(",")));
    }

    private Task task(int id) {
        for (Task task : mTasks) {
            if (task.id == id) {
                return task;
            }
        }
        throw new ApiError(404, "TASK_NOT_EXIST");
    }

    private SamplePoint samplePoint(int id) {
        for (SamplePoint point : mSamplePoints) {
            if (point.id == id) {
                return point;
            }
        }
        throw new ApiError(404, "SAMPLE_POINT_NOT_EXIST");
    }

    private List<SamplePoint> pointsOf(int taskId) {
        List<SamplePoint> points = new ArrayList<>();
        for (SamplePoint point : mSamplePoints) {
            if (point.taskId == taskId) {
                points.add(point);
            }
        }
        return points;
    }

    private int checkedPoints(Task task) {
        int count = 0;
        for (SamplePoint point : pointsOf(task.id)) {
            if (point.execStatus == 1) {
                count++;
            }
        }
        return count;
    }

    /** The farmers whose sample form was handed in. */
    private Set<String> farmersOf(Task task) {
        Set<String> names = new HashSet<>();
        for (SamplePoint point : pointsOf(task.id)) {
            if (point.execStatus == 1 && point.fields.get("customerName") != null) {
                names.add(point.fields.get("customerName"));
            }
        }
        return names;
    }

    private String userName(int id) {
        Store.User user = mStore.userById(id);
        return user == null ? null : user.name;
    }

    private static Map<String, Object> feature(Plot plot) {
        Map<String, Object> feature = new LinkedHashMap<>();
        feature.put("type", "Feature");
        feature.put("geometry", plot.geometry);
        Map<String, Object> properties = new LinkedHashMap<>();
        properties.put("plotId", plot.plotId);
        properties.put("measuringArea", plot.measuringArea);
        feature.put("properties", properties);
        return feature;
    }

    private static Map<String, Object> point(double x, double y) {
        Map<String, Object> point = new LinkedHashMap<>();
        point.put("x", x);
        point.put("y", y);
        return point;
    }

    /** A percentage rounded to two places. */
    private static double proportion(double part, double whole) {
        return whole <= 0 ? 0 : Math.round(part * 10000.0 / whole) / 100.0;
    }

    private static String item(List<String> list, int index) {
        return index >= 0 && index < list.size() ? list.get(index) : null;
    }

    private static String text(JsonObject json, String key) {
        return json.has(key) && !json.get(key).isJsonNull() ? json.get(key).getAsString() : null;
    }

    static double parse(String value) {
        try {
            return value == null ? 0 : Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static int intParam(Request req, String name, int fallback) {
        return (int) longParam(req, name, fallback);
    }

    static long longParam(Request req, String name, long fallback) {
        String value = req.param(name);
        if (value == null || value.isEmpty()) {
            return fallback;
        }
        try {
            return (long) Double.parseDouble(value);
        } catch (NumberFormatException e) {
            throw new ApiError(400, "PARAMETER_ERROR");
        }
    }

    /** The start of that day (server time), in seconds. */
    static long dayStart(long seconds) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(seconds * 1000);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis() / 1000;
    }

    /**
     * The regions (the commons section's "divisions": code, level, name, centre, extent) and the
     * code tables it seeds, each the list of {id, name} under its category ("XZ", "ZW").
     */
    static class Divisions {

        /** The digits of a division code that name a region of each level (province ... village). */
        private static final int[] PREFIX = {2, 4, 6, 9, 12};

        private final List<JsonObject> mDivisions = new ArrayList<>();
        private final JsonElement mCommons;

        Divisions(Store store) {
            mCommons = store.seed("commons");
            JsonElement divisions = find(mCommons, "divisions");
            if (divisions != null && divisions.isJsonArray()) {
                for (JsonElement division : divisions.getAsJsonArray()) {
                    mDivisions.add(division.getAsJsonObject());
                }
            }
        }

        /**
         * Whether the code lies in the region of that level and code; a short region code stands
         * for its first digits ("44": Guangdong).
         */
        static boolean within(long code, int level, String region) {
            if (level < 0 || level >= PREFIX.length || region == null || "-1".equals(region)) {
                return true;
            }
            StringBuilder full = new StringBuilder(region.trim());
            while (full.length() < 12) {
                full.append('0');
            }
            return String.format("%012d", code).regionMatches(0, full.toString(), 0, PREFIX[level]);
        }

        private JsonObject division(long code) {
            for (JsonObject division : mDivisions) {
                if (division.get("code").getAsLong() == code) {
                    return division;
                }
            }
            return null;
        }

        String name(long code) {
            JsonObject division = division(code);
            if (division == null) {
                return null;
            }
            String name = text(division, "name");
            return name != null ? name : text(division, "showName");
        }

        /** The names from the province down to the division, e.g. "广东省 广州市 ... 钱岗村". */
        String fullName(long code) {
            JsonObject division = division(code);
            if (division == null) {
                return null;
            }
            StringBuilder name = new StringBuilder();
            for (int level = 0; level <= division.get("level").getAsInt(); level++) {
                for (JsonObject ancestor : mDivisions) {
                    if (ancestor.get("level").getAsInt() == level && within(code, level, ancestor.get("code").getAsString())) {
                        name.append(name.length() == 0 ? "" : " ").append(text(ancestor, "name"));
                    }
                }
            }
            return name.toString();
        }

        /** The regions one level below (level -1: the provinces). */
        List<JsonObject> children(int level, String code) {
            List<JsonObject> result = new ArrayList<>();
            for (JsonObject division : mDivisions) {
                int childLevel = division.get("level").getAsInt();
                if (childLevel == level + 1 && within(division.get("code").getAsLong(), level, code)) {
                    result.add(division);
                }
            }
            return result;
        }

        List<JsonObject> villages(int level, String code) {
            List<JsonObject> result = new ArrayList<>();
            for (JsonObject division : mDivisions) {
                if (division.get("level").getAsInt() == 4 && within(division.get("code").getAsLong(), level, code)) {
                    result.add(division);
                }
            }
            return result;
        }

        /** The name of that id in the code table of the category, or null. */
        String codeName(String category, String id) {
            return nameIn(find(find(mCommons, "codeLists"), category), id);
        }

        /** The name of a growth period (commons "cropGrowthPeriods"), or null. */
        String growthPeriodName(String id) {
            return nameIn(find(mCommons, "cropGrowthPeriods"), id);
        }

        private static String nameIn(JsonElement list, String id) {
            if (list == null || !list.isJsonArray() || id == null) {
                return null;
            }
            for (JsonElement element : list.getAsJsonArray()) {
                if (element.isJsonObject() && element.getAsJsonObject().has("id")
                        && id.equals(element.getAsJsonObject().get("id").getAsString())) {
                    return text(element.getAsJsonObject(), "name");
                }
            }
            return null;
        }

        /** The first value under that key, at any depth. */
        private static JsonElement find(JsonElement json, String key) {
            if (json == null) {
                return null;
            }
            if (json.isJsonObject()) {
                JsonObject object = json.getAsJsonObject();
                if (object.has(key)) {
                    return object.get(key);
                }
                for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
                    JsonElement found = find(entry.getValue(), key);
                    if (found != null) {
                        return found;
                    }
                }
            } else if (json.isJsonArray()) {
                for (JsonElement element : json.getAsJsonArray()) {
                    JsonElement found = find(element, key);
                    if (found != null) {
                        return found;
                    }
                }
            }
            return null;
        }
    }
}
