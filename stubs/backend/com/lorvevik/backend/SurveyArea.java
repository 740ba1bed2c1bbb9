/*
 * Backend stand-in (test code, not part of the app): the survey paths, surveys/surveyTask/... and
 * surveys/execSamplePoint/...: loss-survey tasks (list, counts, create, edit, receive, start,
 * report, delete), their sample points with drawn plots, the loss form and the photos of each
 * point, and the map figures of a division. Seeded from the "survey" section of seed.json.
 *
 * Times are epoch seconds, as the app reads them. A division code names a division by its leading
 * digits (2 province, 4 city, 6 county, 9 town, 12 village; the rest are zeros). A task's status
 * is 0 waiting, 1 surveying, 2 surveyed, 3 assigned but not yet received; a sample point's
 * execStatus is 10 drawn, 15 form saved, 20 form complete. Loss degrees are kept as the app sends
 * them, the index into its list (0 light ... 3 total loss).
 */
package com.lorvevik.backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class SurveyArea {

    private static final String SURVEY_TASK_PATH = "surveys/surveyTask/";
    private static final String SAMPLE_POINT_PATH = "surveys/execSamplePoint/";
    /** The photo groups of a sample point, in the order the app shows them. */
    private static final String[] PHOTO_TYPES = ImagesArea.SAMPLE_PHOTO_GROUPS;
    private static final Pattern PHOTO_KEY = Pattern.compile("(" + String.join("|", PHOTO_TYPES) + ")(\\d+)");

    static class Task {
        int id;
        String caseNumber;
        long caseTime;
        int insuranceTypeId;
        String insuranceType;
        int dangerCauseId;
        String dangerCause;
        String caseInformant;
        String caseInformantTel;
        String customerName;
        String dangerAddress;
        String dangerAddressDetail;
        String policyNumber;
        long divisionCode;
        String villageName;
        String address;
        int status;
        int surveyorId;
        String surveyor;
        long createdAt;
        long startTime;
        long endTime;
        /** The loss figures of the task's loss form (surveyTask/save); null until saved. */
        Map<String, String> loss;
    }

    static class SamplePoint {
        int id;
        int taskId;
        int execStatus;
        double longitude;
        double latitude;
        long createdAt;
        int isTrack;
        List<Plot> plots = new ArrayList<>();
        Integer lossDegree;
        double lossArea;
        double measuringArea;
        Integer growthPeriodId;
        String customerName;
        String identificationNumber;
        long insureNumber;
        String remark;
        String customerSignature;
        String customerSignatureMd5;
        String customerSignatureTime;
        /** Photos by slot key ("closeview1" ...). */
        Map<String, ImagesArea.Photo> photos = new TreeMap<>();
    }

    static class Plot {
        int id;
        double measuringArea;
        /** Esri JSON polygon, as the app sends it. */
        JsonObject geometry;
    }

    private static class Seed {
        List<Task> tasks;
        List<SamplePoint> samplePoints;
    }

    private final Store mStore;
    /** The regions of the commons section. */
    private final List<CommonsArea.Division> mDivisions;
    private final List<Task> mTasks = new ArrayList<>();
    private final List<SamplePoint> mPoints = new ArrayList<>();
    private int mNextTaskId = 1;
    private int mNextPointId = 1;
    private int mNextPlotId = 1;

    private SurveyArea(Store store) {
        mStore = store;
        mDivisions = CommonsArea.divisions(store);
        Seed seed = new Gson().fromJson(store.seed("survey"), Seed.class);
        mTasks.addAll(seed.tasks);
        mPoints.addAll(seed.samplePoints);
        long today = Store.dayStart(Store.now());
        for (Task task : mTasks) {
            mNextTaskId = Math.max(mNextTaskId, task.id + 1);
            task.caseTime = task.caseTime == 0 ? today : task.caseTime;
            task.createdAt = task.createdAt == 0 ? today : task.createdAt;
            task.startTime = task.startTime == 0 && (task.status == 1 || task.status == 2) ? today : task.startTime;
            task.endTime = task.endTime == 0 && task.status == 2 ? today : task.endTime;
        }
        for (SamplePoint point : mPoints) {
            mNextPointId = Math.max(mNextPointId, point.id + 1);
            point.createdAt = point.createdAt == 0 ? today : point.createdAt;
            for (Plot plot : point.plots) {
                mNextPlotId = Math.max(mNextPlotId, plot.id + 1);
            }
        }
    }

    static void register(BackendServer server) {
        new SurveyArea(server.store()).registerPaths(server);
    }

    /** Every handler runs under the area's lock: the state is one consistent whole. */
    private void on(BackendServer server, String method, String path, final BackendServer.Handler handler) {
        server.on(method, path, new BackendServer.Handler() {
            @Override
            public Object handle(Request req) {
                synchronized (SurveyArea.this) {
                    return handler.handle(req);
                }
            }
        });
    }

    private void registerPaths(BackendServer server) {
        // 列表：POST 带筛选与分页；搜索：GET 按保单号/报案号
        BackendServer.Handler list = req -> {
            req.requireUser();
            String text = req.param("policyNumber");
            int status = req.intParam("status", -1);
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Task task : filtered(req)) {
                if ((status == -1 || task.status == status) && matchesText(task, text)) {
                    rows.add(listRow(task));
                }
            }
            return Request.page(rows, req.intParam("page", 1), req.intParam("pageSize", rows.size()));
        };
        on(server, "POST", SURVEY_TASK_PATH + "findByCodeStatusPolicyNumber", list);
        on(server, "GET", SURVEY_TASK_PATH + "findByCodeStatusPolicyNumber", list);

        on(server, "POST", SURVEY_TASK_PATH + "countAllByCodeStatus", req -> {
            req.requireUser();
            int[] counts = new int[4];
            int total = 0;
            for (Task task : filtered(req)) {
                counts[task.status]++;
                total++;
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("unGetSurvey", counts[3]);
            data.put("unSurvey", counts[0]);
            data.put("inSurvey", counts[1]);
            data.put("endSurvey", counts[2]);
            data.put("totalSurvey", total);
            data.put("proportion", total == 0 ? 0 : round(counts[2] * 100.0 / total));
            return data;
        });

        // 首页：我的未完成任务数、待领取任务（按市）
        on(server, "GET", SURVEY_TASK_PATH + "countOne", req -> {
            Store.User user = req.requireUser();
            int count = 0;
            for (Task task : mTasks) {
                if (task.surveyorId == user.id && (task.status == 0 || task.status == 1)) {
                    count++;
                }
            }
            return count;
        });
        on(server, "GET", SURVEY_TASK_PATH + "countUnGetSurvey", req -> {
            Store.User user = req.requireUser();
            Map<String, Map<String, Object>> byCity = new LinkedHashMap<>();
            for (Task task : mTasks) {
                if (task.surveyorId == user.id && task.status == 3) {
                    String city = CommonsArea.fullCode(CommonsArea.prefix(String.valueOf(task.divisionCode), 1));
                    Map<String, Object> row = byCity.get(city);
                    if (row == null) {
                        row = new LinkedHashMap<>();
                        row.put("code", city);
                        row.put("name", divisionName(Long.parseLong(city), task.address));
                        row.put("count", 0);
                        byCity.put(city, row);
                    }
                    row.put("count", (Integer) row.get("count") + 1);
                }
            }
            return new ArrayList<>(byCity.values());
        });

        on(server, "POST", SURVEY_TASK_PATH + "delete", req -> {
            req.requireUser();
            Task task = task(req.intParam("id", -1));
            mTasks.remove(task);
            mPoints.removeIf(point -> point.taskId == task.id);
            return true;
        });

        on(server, "POST", SURVEY_TASK_PATH + "create", req -> {
            req.requireUser();
            Task task = new Task();
            task.id = mNextTaskId++;
            task.status = 0;
            task.createdAt = Store.now();
            fill(task, req);
            mTasks.add(task);
            return task.id;
        });
        on(server, "POST", SURVEY_TASK_PATH + "updateTask", req -> {
            req.requireUser();
            Task task = task(req.intParam("id", -1));
            fill(task, req);
            return task.id;
        });
        on(server, "GET", SURVEY_TASK_PATH + "one", req -> {
            req.requireUser();
            Task task = task(req.intParam("taskId", -1));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("code", task.divisionCode);
            data.put("customerName", task.customerName);
            data.put("dangerAddress", task.dangerAddress);
            data.put("dangerAddressDetail", task.dangerAddressDetail);
            data.put("caseNumber", task.caseNumber);
            data.put("caseTime", task.caseTime);
            data.put("caseInformant", task.caseInformant);
            data.put("caseInformantTel", task.caseInformantTel);
            data.put("dangerCause", task.dangerCause);
            data.put("dangerCauseId", task.dangerCauseId);
            data.put("insuranceTypeId", task.insuranceTypeId);
            data.put("policyNumber", task.policyNumber);
            data.put("insuranceType", task.insuranceType);
            data.put("surveyorId", task.surveyorId);
            data.put("surveyor", task.surveyor);
            return data;
        });
        // 领取：只有被指派的查勘员能领取待领取的任务
        on(server, "POST", SURVEY_TASK_PATH + "getTask", req -> {
            Store.User user = req.requireUser();
            Task task = task(req.intParam("taskId", -1));
            if (task.status != 3 || task.surveyorId != user.id) {
                throw new ApiError(400, "TASK_CANNOT_BE_RECEIVED");
            }
            task.status = 0;
            return true;
        });
        on(server, "POST", SURVEY_TASK_PATH + "start", req -> {
            req.requireUser();
            Task task = task(req.intParam("taskId", -1));
            if (task.status == 0) {
                task.status = 1;
                task.startTime = Store.now();
            }
            return task.status == 1;
        });
        on(server, "POST", SURVEY_TASK_PATH + "update", req -> {
            req.requireUser();
            Task task = task(req.intParam("taskId", -1));
            SamplePoint point = point(task.id, req.intParam("samplePointId", -1));
            point.execStatus = req.intParam("execStatus", point.execStatus);
            return true;
        });

        on(server, "GET", SURVEY_TASK_PATH + "findByTaskId", req -> {
            req.requireUser();
            Task task = task(req.intParam("taskId", -1));
            Map<String, Object> data = new LinkedHashMap<>();
            double[] byDegree = lossByDegree(pointsOf(task.id));
            String[] keys = {"lossProportion", "lossFarmerCount", "lossMoney", "location", "remark"};
            for (String key : keys) {
                data.put(key, task.loss == null ? null : task.loss.get(key));
            }
            double total = 0;
            for (int i = 0; i < 4; i++) {
                String saved = task.loss == null ? null : task.loss.get("lossAreaDegree" + i);
                double area = saved != null ? Double.parseDouble(saved) : byDegree[i];
                data.put("lossAreaDegree" + i, plain(area));
                total += area;
            }
            data.put("lossArea", plain(total));
            List<Map<String, Object>> plots = new ArrayList<>();
            for (SamplePoint point : pointsOf(task.id)) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("id", point.id);
                row.put("growthPeriod", point.growthPeriodId);
                row.put("lossArea", plain(point.lossArea));
                row.put("lossDegree", point.lossDegree);
                row.put("lossProportion", point.measuringArea > 0 ? plain(round(point.lossArea * 100 / point.measuringArea)) : null);
                plots.add(row);
            }
            data.put("plots", plots);
            return data;
        });
        // 查勘信息：损失数字保存；上报后任务为已查勘
        on(server, "POST", SURVEY_TASK_PATH + "save", req -> {
            req.requireUser();
            Task task = task(req.intParam("taskId", -1));
            task.loss = new LinkedHashMap<>();
            String[] keys = {"lossProportion", "lossFarmerCount", "lossMoney", "lossAreaDegree0", "lossAreaDegree1",
                    "lossAreaDegree2", "lossAreaDegree3", "location", "remark"};
            for (String key : keys) {
                task.loss.put(key, req.param(key));
            }
            return true;
        });
        on(server, "POST", SURVEY_TASK_PATH + "report", req -> {
            req.requireUser();
            Task task = task(req.intParam("taskId", -1));
            if (task.loss == null) {
                throw new ApiError(400, "LOSS_NOT_SAVED");
            }
            task.status = 2;
            task.endTime = Store.now();
            return true;
        });

        on(server, "GET", SURVEY_TASK_PATH + "findGeoJsonByTaskId", req -> {
            req.requireUser();
            Task task = task(req.intParam("taskId", -1));
            List<Map<String, Object>> rows = new ArrayList<>();
            for (SamplePoint point : pointsOf(task.id)) {
                for (Plot plot : point.plots) {
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("plotId", plot.id);
                    row.put("samplePointId", point.id);
                    row.put("status", task.status);
                    row.put("measuringArea", plot.measuringArea);
                    JsonObject geoJson = new JsonObject();
                    geoJson.add("geometry", plot.geometry);
                    row.put("geoJson", geoJson);
                    row.put("execStatus", point.execStatus);
                    rows.add(row);
                }
            }
            return rows;
        });

        // 地图：村级的任务与样点地块、样点位置；各级的面积统计；下一级区划的受灾标记
        on(server, "POST", SURVEY_TASK_PATH + "findByLevelCode", req -> {
            req.requireUser();
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Task task : filtered(req)) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("taskId", task.id);
                row.put("divisionCode", task.divisionCode);
                row.put("location", task.dangerAddress);
                row.put("policyNumber", task.policyNumber);
                row.put("taskNumber", task.caseNumber);
                row.put("status", task.status);
                List<Map<String, Object>> points = new ArrayList<>();
                for (SamplePoint point : pointsOf(task.id)) {
                    for (Plot plot : point.plots) {
                        Map<String, Object> p = new LinkedHashMap<>();
                        p.put("plotId", plot.id);
                        p.put("samplePointId", point.id);
                        p.put("execStatus", point.execStatus);
                        JsonObject geoJson = new JsonObject();
                        geoJson.add("geometry", plot.geometry);
                        p.put("geoJson", geoJson);
                        p.put("measuringArea", plot.measuringArea);
                        points.add(p);
                    }
                }
                row.put("samplePoints", points);
                rows.add(row);
            }
            return rows;
        });
        on(server, "POST", SURVEY_TASK_PATH + "findSamplePoint", req -> {
            req.requireUser();
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Task task : filtered(req)) {
                for (SamplePoint point : pointsOf(task.id)) {
                    Map<String, Object> attributes = new LinkedHashMap<>();
                    attributes.put("samplePointId", point.id);
                    attributes.put("taskId", task.id);
                    attributes.put("createdAt", point.createdAt);
                    rows.add(CommonsArea.marker(point.longitude, point.latitude, attributes));
                }
            }
            return rows;
        });
        on(server, "POST", SURVEY_TASK_PATH + "getByLevelCode", req -> {
            req.requireUser();
            List<SamplePoint> points = new ArrayList<>();
            for (Task task : filtered(req)) {
                points.addAll(pointsOf(task.id));
            }
            double[] byDegree = lossByDegree(points);
            double affected = byDegree[0] + byDegree[1] + byDegree[2] + byDegree[3];
            double surveyed = 0;
            for (SamplePoint point : points) {
                surveyed += point.measuringArea;
            }
            double underwrite = PolicyArea.insureArea(mStore, req.param("code"));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("underwriteArea", round(underwrite));
            data.put("affectedArea", round(affected));
            data.put("surveyArea", round(surveyed));
            data.put("proportion", underwrite > 0 ? round(affected * 100 / underwrite) : 0);
            data.put("normal", round(Math.max(0, underwrite - affected)));
            for (int i = 0; i < 4; i++) {
                data.put("lossDegree" + i, round(byDegree[i]));
            }
            data.put("land", new ArrayList<>());
            return data;
        });
        on(server, "POST", SURVEY_TASK_PATH + "findNextByLevelCode", req -> {
            req.requireUser();
            int level = req.intParam("level", 0);
            List<Task> tasks = filtered(req);
            List<Map<String, Object>> rows = new ArrayList<>();
            String prefix = prefix(req.param("code"));
            for (CommonsArea.Division division : mDivisions) {
                if (division.level != level + 1 || !division.code.startsWith(prefix)) {
                    continue;
                }
                List<SamplePoint> points = new ArrayList<>();
                Set<String> farmers = new HashSet<>();
                for (Task task : tasks) {
                    if (String.valueOf(task.divisionCode).startsWith(prefix(division.code))) {
                        points.addAll(pointsOf(task.id));
                        farmers.add(task.customerName);
                    }
                }
                double[] byDegree = lossByDegree(points);
                double affected = byDegree[0] + byDegree[1] + byDegree[2] + byDegree[3];
                double underwrite = PolicyArea.insureArea(mStore, division.code);
                Map<String, Object> attributes = CommonsArea.regionAttributes(division);
                attributes.put("address", division.name);
                attributes.put("affectedArea", round(affected));
                attributes.put("proportion", underwrite > 0 ? round(affected * 100 / underwrite) : 0);
                attributes.put("farmerCount", farmers.size());
                rows.add(CommonsArea.marker(division.longitude, division.latitude, attributes));
            }
            return rows;
        });

        // 样点：勾画地块上传、删除、填写样点信息、照片
        on(server, "POST", SAMPLE_POINT_PATH + "createGeoJson", req -> {
            req.requireUser();
            Task task = task(req.intParam("taskId", -1));
            List<JsonElement> geometries = req.geometriesParam("geoJson");
            String areas = req.param("measuringAreas");
            List<String> areaList = areas == null ? new ArrayList<>() : Arrays.asList(areas.split(","));
            if (geometries.isEmpty()) {
                throw new ApiError(400, "GEOJSON_IS_REQUIRED");
            }
            SamplePoint point = new SamplePoint();
            point.id = mNextPointId++;
            point.taskId = task.id;
            point.execStatus = 10;
            point.latitude = req.doubleParam("latitude", 0);
            point.longitude = req.doubleParam("longitude", 0);
            point.isTrack = req.intParam("isTrack", 0);
            point.createdAt = Store.now();
            List<Map<String, Object>> rows = new ArrayList<>();
            for (int i = 0; i < geometries.size(); i++) {
                JsonObject geometry = geometries.get(i).getAsJsonObject();
                if (!geometry.has("rings")) {
                    throw new ApiError(400, "GEOJSON_IS_NOT_POLYGON");
                }
                Plot plot = new Plot();
                plot.id = mNextPlotId++;
                plot.geometry = geometry;
                plot.measuringArea = i < areaList.size() ? area(areaList.get(i)) : 0;
                point.measuringArea += plot.measuringArea;
                point.plots.add(plot);
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("plotId", plot.id);
                row.put("samplePointId", point.id);
                row.put("taskNumber", task.caseNumber);
                rows.add(row);
            }
            mPoints.add(point);
            return rows;
        });
        on(server, "POST", SAMPLE_POINT_PATH + "delete", req -> {
            req.requireUser();
            SamplePoint point = point(-1, req.intParam("samplePointId", -1));
            mPoints.remove(point);
            return true;
        });
        on(server, "POST", SAMPLE_POINT_PATH + "save", req -> {
            req.requireUser();
            SamplePoint point = point(req.intParam("taskId", -1), req.intParam("samplePointId", -1));
            int degree = req.intParam("lossDegree", -1);
            point.lossDegree = degree >= 0 && degree <= 3 ? degree : null;
            int growth = req.intParam("growthPeriod", -1);
            point.growthPeriodId = growth >= 0 ? growth : null;
            point.lossArea = req.doubleParam("lossArea", 0);
            if (req.doubleParam("measuringArea", 0) > 0) {
                point.measuringArea = req.doubleParam("measuringArea", 0);
            }
            point.customerName = req.param("customerName");
            point.identificationNumber = req.param("identificationNumber");
            point.insureNumber = req.longParam("insureNumber", 0);
            point.remark = req.param("remark");
            if (req.param("customerSignature") != null
                    && !req.param("customerSignature").equals(point.customerSignature)) {
                point.customerSignature = req.param("customerSignature");
                point.customerSignatureMd5 = req.param("customerSignatureMd5");
                point.customerSignatureTime = String.valueOf(Store.now());
            }
            return true;
        });
        on(server, "POST", SAMPLE_POINT_PATH + "uploadPhoto", req -> {
            req.requireUser();
            SamplePoint point = point(req.intParam("taskId", -1), req.intParam("samplePointId", -1));
            int stored = 0;
            for (int slot = 1; slot <= 9; slot++) {
                for (String type : PHOTO_TYPES) {
                    ImagesArea.Photo photo = ImagesArea.Photo.sent(req, type + slot);
                    if (photo != null) {
                        point.photos.put(type + slot, photo);
                        stored++;
                    }
                }
            }
            if (stored == 0) {
                throw new ApiError(400, "IMAGE_IS_REQUIRED");
            }
            return true;
        });
        on(server, "POST", SAMPLE_POINT_PATH + "deletePhoto", req -> {
            req.requireUser();
            SamplePoint point = point(req.intParam("taskId", -1), req.intParam("samplePointId", -1));
            String names = req.param("fileName");
            List<String> fileNames = names == null ? new ArrayList<>() : Arrays.asList(names.split(","));
            return point.photos.values().removeIf(photo -> fileNames.contains(photo.fileName));
        });
        on(server, "GET", SAMPLE_POINT_PATH + "findByTaskIdSamplePointId", req -> {
            req.requireUser();
            SamplePoint point = point(req.intParam("taskId", -1), req.intParam("samplePointId", -1));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("customerName", point.customerName);
            data.put("identificationNumber", point.identificationNumber);
            data.put("insureNumber", point.insureNumber);
            data.put("growthPeriodId", point.growthPeriodId == null ? 0 : point.growthPeriodId);
            data.put("growthPeriod", CommonsArea.growthPeriodName(mStore, point.growthPeriodId));
            data.put("lossProportion", point.measuringArea > 0 ? plain(round(point.lossArea * 100 / point.measuringArea)) : null);
            data.put("lossArea", plain(point.lossArea));
            data.put("lossDegree", point.lossDegree);
            data.put("measuringArea", plain(point.measuringArea));
            data.put("remark", point.remark);
            data.put("customerSignature", point.customerSignature);
            data.put("customerSignatureMd5", point.customerSignatureMd5);
            data.put("customerSignatureTime", point.customerSignatureTime);
            List<Map.Entry<String, ImagesArea.Photo>> entries = new ArrayList<>(point.photos.entrySet());
            entries.sort(Comparator.comparingInt(e -> slotOf(e.getKey())));
            for (String type : PHOTO_TYPES) {
                List<ImagesArea.Photo> photos = new ArrayList<>();
                for (Map.Entry<String, ImagesArea.Photo> entry : entries) {
                    Matcher m = PHOTO_KEY.matcher(entry.getKey());
                    if (m.matches() && m.group(1).equals(type)) {
                        photos.add(entry.getValue());
                    }
                }
                ImagesArea.putPhotos(data, photos, type, type + "Md5", type + "FileName");
            }
            return data;
        });
        // 地图上点样点：受灾程度从 1（轻度）编号，0 为未填写
        on(server, "GET", SAMPLE_POINT_PATH + "findSamplePointId", req -> {
            req.requireUser();
            SamplePoint point = point(-1, req.intParam("samplePointId", -1));
            Task task = task(point.taskId);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("lossDegree", point.lossDegree == null ? 0 : point.lossDegree + 1);
            data.put("customerName", point.customerName);
            data.put("insuranceType", task.insuranceType);
            data.put("endTime", task.endTime);
            data.put("dangerCause", task.dangerCause);
            data.put("lossArea", point.lossArea);
            return data;
        });
    }

    /** Copies the task form the app sends on create and update. */
    private void fill(Task task, Request req) {
        task.policyNumber = req.param("policyNumber");
        task.caseNumber = req.param("caseNumber");
        task.caseTime = req.longParam("caseTime", 0);
        task.insuranceTypeId = req.intParam("insuranceType", 0);
        task.insuranceType = CommonsArea.codeName(mStore, "XZ", task.insuranceTypeId);
        task.dangerCauseId = req.intParam("dangerCause", 0);
        task.dangerCause = CommonsArea.codeName(mStore, "CXYY", task.dangerCauseId);
        task.caseInformant = req.param("caseInformant");
        task.caseInformantTel = req.param("caseInformantTel");
        task.customerName = req.param("customerName");
        task.dangerAddress = req.param("dangerAddress");
        task.dangerAddressDetail = req.param("dangerAddressDetail");
        task.divisionCode = req.longParam("code", 0);
        if (task.divisionCode <= 0) {
            throw new ApiError(400, "CODE_IS_REQUIRED");
        }
        task.address = task.dangerAddress;
        task.villageName = divisionName(task.divisionCode, task.dangerAddress);
        // 查勘员：机构人员（选择查勘员的列表）之一
        task.surveyorId = req.intParam("surveyor", -1);
        task.surveyor = CommonsArea.memberName(mStore, task.surveyorId);
        if (task.surveyor == null) {
            throw new ApiError(400, "SURVEYOR_NOT_FOUND");
        }
    }

    /** The tasks that pass the list/map filters: division, people, insurance type, cause, dates. */
    private List<Task> filtered(Request req) {
        String prefix = prefix(req.param("code"));
        List<Task> result = new ArrayList<>();
        for (Task task : mTasks) {
            if (String.valueOf(task.divisionCode).startsWith(prefix)
                    && req.idsInclude("userIds", task.surveyorId)
                    && req.idsInclude("XZ", task.insuranceTypeId)
                    && req.idsInclude("CXYY", task.dangerCauseId)
                    && req.inRange(task.caseTime, "startDate", "endDate")
                    && req.inRange(task.createdAt, "startCreateDate", "endCreateDate")) {
                result.add(task);
            }
        }
        // 新建的在前
        result.sort((a, b) -> a.createdAt != b.createdAt ? Long.compare(b.createdAt, a.createdAt) : b.id - a.id);
        return result;
    }

    private static boolean matchesText(Task task, String text) {
        return text == null || text.isEmpty()
                || (task.policyNumber != null && task.policyNumber.contains(text))
                || (task.caseNumber != null && task.caseNumber.contains(text));
    }

    private static Map<String, Object> listRow(Task task) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", task.id);
        row.put("caseNumber", task.caseNumber);
        row.put("caseTime", task.caseTime);
        row.put("dangerCause", task.dangerCause);
        row.put("insuranceType", task.insuranceType);
        row.put("insuranceTypeId", task.insuranceTypeId);
        row.put("location", task.dangerAddress);
        row.put("status", task.status);
        row.put("divisionCode", task.divisionCode);
        row.put("policyNumber", task.policyNumber);
        row.put("name", task.surveyor);
        row.put("startTime", task.startTime);
        row.put("endTime", task.endTime);
        row.put("villageName", task.villageName);
        row.put("address", task.address);
        return row;
    }

    private String divisionName(long code, String fallback) {
        String name = CommonsArea.divisionName(mDivisions, String.valueOf(code));
        return name == null ? fallback : name;
    }

    /** Loss area of the points by the degree filled in for each (index 0..3). */
    private static double[] lossByDegree(List<SamplePoint> points) {
        double[] areas = new double[4];
        for (SamplePoint point : points) {
            if (point.lossDegree != null) {
                areas[point.lossDegree] += point.lossArea;
            }
        }
        return areas;
    }

    private List<SamplePoint> pointsOf(int taskId) {
        return Store.where(mPoints, point -> point.taskId == taskId);
    }

    private Task task(int id) {
        return Store.find(mTasks, task -> task.id == id, "TASK_NOT_FOUND");
    }

    /** The sample point of that id (and of that task, unless taskId is -1). */
    private SamplePoint point(int taskId, int id) {
        return Store.find(mPoints, point -> point.id == id && (taskId == -1 || point.taskId == taskId),
                "SAMPLE_POINT_NOT_FOUND");
    }

    /** The significant digits of a division code; "" (everywhere) for none, "0" or "-1". */
    static String prefix(String code) {
        if (code == null || code.trim().isEmpty() || "-1".equals(code.trim()) || "0".equals(code.trim())) {
            return "";
        }
        code = code.trim();
        for (int length : CommonsArea.PREFIX) {
            if (length >= code.length() || code.substring(length).matches("0*")) {
                return code.substring(0, Math.min(length, code.length()));
            }
        }
        return code;
    }

    private static int slotOf(String key) {
        Matcher m = PHOTO_KEY.matcher(key);
        return m.matches() ? Integer.parseInt(m.group(2)) : 0;
    }

    private static double round(double value) {
        return Math.round(value * 100) / 100.0;
    }

    /** A number as the app's text fields show it: 2.0 → "2", 2.5 → "2.5". */
    private static String plain(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
    }

    /** A measured area, one of the comma-separated ones sent; refuses (400) one that is no number. */
    private static double area(String value) {
        try {
            return Double.parseDouble(value);
        } catch (NumberFormatException e) {
            throw new ApiError(400, "PARAMETER_ERROR");
        }
    }
}
