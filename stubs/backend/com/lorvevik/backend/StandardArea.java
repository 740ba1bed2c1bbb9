/*
 * Backend stand-in (test code, not part of the app): the standards/... paths of the check-bid
 * (验标) screens: tasks (list, counts, create, detail, delete, end), their sample points (plots
 * drawn on the map, the sample form, its photos), the map's statistics and the insured farmers of
 * a village. State in memory, seeded from the "checkbid" section of seed.json; regions are the
 * divisions of the "commons" section. Times are epoch seconds, as the app sends them.
 */
package com.lorvevik.backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

class StandardArea {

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
        Map<String, List<ImagesArea.Photo>> photos = new LinkedHashMap<>();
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
    private final List<CommonsArea.Division> mDivisions;
    private final List<String> mPolicyTypes;
    private final List<String> mInsureCrops;
    private final List<Task> mTasks = new ArrayList<>();
    private final List<SamplePoint> mSamplePoints = new ArrayList<>();
    private final List<Insure> mInsures = new ArrayList<>();
    private int mNextId = 1;

    private StandardArea(Store store) {
        mStore = store;
        mDivisions = CommonsArea.divisions(store);
        Seed seed = new Gson().fromJson(store.seed("checkbid"), Seed.class);
        mPolicyTypes = seed.policyTypes;
        mInsureCrops = seed.insureCrops;
        // Seeded tasks are checked today (their standardTime), so the list's default range, this
        // year, holds them whenever the stand-in runs.
        long today = Store.dayStart(Store.now());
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
        int status = req.intParam("status", -1);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Task task : filtered(req)) {
            if (status == -1 || task.status == status) {
                rows.add(listRow(task));
            }
        }
        return Request.page(rows, req.intParam("page", 1), Math.max(1, req.intParam("pageSize", 10)));
    }

    private Map<String, Object> listRow(Task task) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", task.id);
        row.put("insureType", codeName("XZ", task.insureType));
        row.put("location", task.standardAddress);
        row.put("divisionCode", task.divisionCode);
        row.put("status", task.status);
        row.put("insureTime", task.insureTime);
        row.put("standardTime", task.standardTime);
        row.put("standardProportion", proportion(checkedPoints(task), Request.number(task.insureCount, 0)));
        row.put("insureCount", (int) Request.number(task.insureCount, 0));
        row.put("policyNumber", task.policyNumber);
        row.put("standard", userName(task.standardId));
        row.put("villageName", divisionName(task.divisionCode));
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
        task.policyType = req.intParam("policyType", 0);
        task.insureType = req.param("insureType");
        task.insureCrop = req.param("insureCrop");
        task.insureCount = req.param("insureCount");
        task.insureTime = req.intParam("insureTime", 0);
        task.standardAddress = req.param("standardAddress");
        task.divisionCode = req.longParam("divisionCode", 0);
        task.standardId = req.intParam("standard", user.id);
        task.standardTime = req.intParam("standardTime", 0);
        task.createdAt = Store.now();
        mTasks.add(task);
        return task.id;
    }

    private synchronized Object one(Request req) {
        req.requireUser();
        Task task = task(req.intParam("taskId", -1));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("policyTypeName", item(mPolicyTypes, task.policyType));
        data.put("policyNumber", task.policyNumber);
        data.put("policyType", task.policyType);
        data.put("insureType", codeName("XZ", task.insureType));
        data.put("insureCrop", item(mInsureCrops, (int) Request.number(task.insureCrop, 0)));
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
        Task task = task(req.intParam("taskId", -1));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("policyNumber", task.policyNumber);
        data.put("policyType", task.policyType);
        data.put("insureTypeId", (int) Request.number(task.insureType, 0));
        data.put("insureType", codeName("XZ", task.insureType));
        data.put("insureCropId", (int) Request.number(task.insureCrop, 0));
        data.put("insureCrop", (int) Request.number(task.insureCrop, 0));
        data.put("insureCount", (int) Request.number(task.insureCount, 0));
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
        Task task = task(req.intParam("id", -1));
        mTasks.remove(task);
        mSamplePoints.removeAll(pointsOf(task.id));
        return true;
    }

    /** 完成验标: abnormal when any sample point was found abnormal. */
    private synchronized Object end(Request req) {
        req.requireUser();
        Task task = task(req.intParam("taskId", -1));
        task.status = 2;
        for (SamplePoint point : pointsOf(task.id)) {
            if (point.status == 3) {
                task.status = 3;
            }
        }
        task.endTime = Store.now();
        return true;
    }

    // ---- the map ----

    /** The plots drawn for a task, each with its sample point's state. */
    private synchronized Object geoJsonByTask(Request req) {
        req.requireUser();
        Task task = task(req.intParam("taskId", -1));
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
        int level = req.intParam("level", -1);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (CommonsArea.Division child : mDivisions) {
            if (child.level != level + 1 || !within(Long.parseLong(child.code), level, req.param("code"))) {
                continue;
            }
            int total = 0;
            int checked = 0;
            Set<String> farmers = new HashSet<>();
            for (Task task : tasks) {
                if (within(task.divisionCode, child.level, child.code)) {
                    total++;
                    if (task.status >= 2) {
                        checked++;
                    }
                    farmers.addAll(farmersOf(task));
                }
            }
            Map<String, Object> attributes = CommonsArea.regionAttributes(child);
            attributes.put("address", null);
            attributes.put("affectedArea", total);
            attributes.put("proportion", total == 0 ? 0 : checked * 100.0 / total);
            attributes.put("farmerCount", farmers.size());
            rows.add(CommonsArea.marker(child.longitude, child.latitude, attributes));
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
                rows.add(CommonsArea.marker(Request.number(point.fields.get("longitude"), 0),
                        Request.number(point.fields.get("latitude"), 0), attributes));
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
        int level = req.intParam("level", -1);
        String code = req.param("code");
        List<Task> tasks = filtered(req);
        Map<String, Object> data = new LinkedHashMap<>();
        if (level == 4) {
            int insured = 0;
            for (Insure insure : mInsures) {
                if (within(insure.divisionCode, level, code)) {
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
            int villages = 0;
            for (CommonsArea.Division village : mDivisions) {
                if (village.level == 4 && within(Long.parseLong(village.code), level, code)) {
                    villages++;
                }
            }
            Set<Long> checked = new HashSet<>();
            for (Task task : tasks) {
                if (task.status >= 2) {
                    checked.add(task.divisionCode);
                }
            }
            data.put("divisionNumber", villages);
            data.put("standard", checked.size());
            data.put("unStandard", villages - checked.size());
            data.put("standardProportion", proportion(checked.size(), villages));
        }
        data.put("land", new ArrayList<>());
        return data;
    }

    /** The sample point tapped on the map. */
    private synchronized Object landInfo(Request req) {
        req.requireUser();
        SamplePoint point = samplePoint(req.intParam("samplePointId", -1));
        Task task = task(point.taskId);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("samplePointId", point.id);
        data.put("taskId", task.id);
        data.put("customerName", point.fields.get("customerName"));
        data.put("policyType", item(mPolicyTypes, task.policyType));
        data.put("crop", codeName("ZW", point.crop));
        data.put("plantArea", Request.number(point.fields.get("plantArea"), 0));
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
        Task task = task(req.intParam("taskId", -1));
        List<JsonElement> geometries = req.geometriesParam("geoJson");
        String[] areas = req.param("measuringAreas") == null ? new String[0] : req.param("measuringAreas").split(",");
        if (geometries.isEmpty()) {
            throw new ApiError(400, "GEOJSON_IS_REQUIRED");
        }
        SamplePoint point = new SamplePoint();
        point.id = mNextId++;
        point.taskId = task.id;
        point.createdAt = Store.now();
        point.fields.put("latitude", req.param("latitude"));
        point.fields.put("longitude", req.param("longitude"));
        double total = 0;
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int i = 0; i < geometries.size(); i++) {
            Plot plot = new Plot();
            plot.plotId = mNextId++;
            plot.geometry = geometries.get(i).getAsJsonObject();
            plot.measuringArea = i < areas.length ? Request.number(areas[i], 0) : 0;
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
        mSamplePoints.remove(samplePoint(req.intParam("samplePointId", -1)));
        return true;
    }

    /** 采样点信息: save keeps a draft, create hands the form in. */
    private synchronized Object saveForm(Request req, boolean submit) {
        req.requireUser();
        SamplePoint point = samplePoint(req.intParam("samplePointId", -1));
        if (point.taskId != req.intParam("taskId", -1)) {
            throw new ApiError(400, "SAMPLE_POINT_NOT_IN_TASK");
        }
        for (String field : SAMPLE_FIELDS) {
            String value = req.param(field);
            if (value != null) {
                point.fields.put(field, value);
            }
        }
        if (req.param("customerSignature") != null) {
            point.customerSignatureTime = Store.now();
        }
        if (req.param("growthPeriod") != null) {
            point.growthPeriod = req.param("growthPeriod");
        }
        if (req.param("crop") != null) {
            point.crop = req.param("crop");
        }
        point.status = req.intParam("status", point.status);
        if (submit) {
            point.execStatus = 1;
        }
        return true;
    }

    private synchronized Object samplePointInfo(Request req) {
        req.requireUser();
        SamplePoint point = samplePoint(req.intParam("samplePointId", -1));
        Map<String, Object> data = new LinkedHashMap<>(point.fields);
        data.put("identificationTypeId", point.fields.get("identificationType"));
        data.put("status", point.execStatus == 1 || point.status > 1 ? String.valueOf(point.status) : null);
        data.put("growthPeriodId", point.growthPeriod);
        data.put("growthPeriod", CommonsArea.growthPeriodName(mStore, point.growthPeriod));
        data.put("cropId", point.crop);
        data.put("crop", codeName("ZW", point.crop));
        data.put("customerSignatureTime", point.customerSignatureTime);
        for (String group : ImagesArea.SAMPLE_PHOTO_GROUPS) {
            ImagesArea.putPhotos(data, point.photos.getOrDefault(group, new ArrayList<>()), group, group + "Md5",
                    group + "FileName");
        }
        return data;
    }

    /** One photo: its group and place come from the key, e.g. "closeview2" is the second close view. */
    private synchronized Object uploadPhoto(Request req) {
        req.requireUser();
        SamplePoint point = samplePoint(req.intParam("samplePointId", -1));
        boolean stored = false;
        for (String group : ImagesArea.SAMPLE_PHOTO_GROUPS) {
            for (int n = 1; n <= 99; n++) {
                ImagesArea.Photo photo = ImagesArea.Photo.sent(req, group + n);
                if (photo == null) {
                    continue;
                }
                List<ImagesArea.Photo> photos = point.photos.computeIfAbsent(group, k -> new ArrayList<>());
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
        SamplePoint point = samplePoint(req.intParam("samplePointId", -1));
        List<String> names = Arrays.asList(String.valueOf(req.param("fileName")).split(","));
        for (List<ImagesArea.Photo> photos : point.photos.values()) {
            photos.removeIf(photo -> photo == null || names.contains(photo.fileName));
        }
        return true;
    }

    // ---- insured farmers ----

    private synchronized Object farmerCount(Request req) {
        req.requireUser();
        long code = req.longParam("divisionCode", -1);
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
        long code = req.longParam("code", -1);
        String name = req.param("name");
        List<Insure> farmers = new ArrayList<>();
        for (Insure insure : mInsures) {
            if (insure.divisionCode == code && (name == null || name.isEmpty()
                    || (insure.customerName != null && insure.customerName.contains(name)))) {
                farmers.add(insure);
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("address", fullName(code));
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
        int level = req.intParam("level", -1);
        String code = req.param("code");
        String policyType = req.param("policyType");
        String name = req.param("name");
        List<Task> result = new ArrayList<>();
        for (Task task : mTasks) {
            if (!within(task.divisionCode, level, code) || !req.idsInclude("userIds", task.standardId)
                    || !req.inRange(task.standardTime, "startDate", "endDate")
                    || !req.inRange(task.createdAt, "startCreateDate", "endCreateDate")
                    || !req.idsInclude("XZ", task.insureType)) {
                continue;
            }
            // "2": neither collective nor personal
            if (policyType != null && !"-1".equals(policyType) && !policyType.equals(String.valueOf(task.policyType))) {
                continue;
            }
            if (name != null && !name.isEmpty() && !"-1".equals(name) && !contains(task.policyNumber, name)
                    && !contains(task.standardAddress, name) && !contains(divisionName(task.divisionCode), name)) {
                continue;
            }
            result.add(task);
        }
        return result;
    }

    private static boolean contains(String text, String part) {
        return text != null && text.contains(part);
    }

    /**
     * Whether the division code lies in the region of that level and code: all for a level of -1
     * (or beyond the village) or a code of -1; a short code stands for its first digits ("44":
     * Guangdong).
     */
    static boolean within(long code, int level, String region) {
        if (level < 0 || level >= CommonsArea.PREFIX.length || region == null || "-1".equals(region)) {
            return true;
        }
        return String.format("%012d", code).startsWith(CommonsArea.prefix(CommonsArea.fullCode(region.trim()), level));
    }

    private Task task(int id) {
        return Store.find(mTasks, task -> task.id == id, "TASK_NOT_EXIST");
    }

    private SamplePoint samplePoint(int id) {
        return Store.find(mSamplePoints, point -> point.id == id, "SAMPLE_POINT_NOT_EXIST");
    }

    private List<SamplePoint> pointsOf(int taskId) {
        return Store.where(mSamplePoints, point -> point.taskId == taskId);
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
        return mStore.userName(id);
    }

    private String codeName(String category, String id) {
        return CommonsArea.codeName(mStore, category, id);
    }

    private String divisionName(long code) {
        return CommonsArea.divisionName(mDivisions, String.valueOf(code));
    }

    /** The names from the province down to the division of that code, e.g. "广东省 广州市 ... 钱岗村"; or null. */
    private String fullName(long code) {
        CommonsArea.Division division = CommonsArea.division(mDivisions, String.valueOf(code));
        return division == null ? null : CommonsArea.fullName(mDivisions, division);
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
}
