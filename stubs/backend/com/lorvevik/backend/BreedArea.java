/*
 * Backend stand-in (test code, not part of the app): the surveys/breedSurveyTask/... paths of the
 * livestock survey (养殖查勘) screens: the tasks grouped by the day they were created, create,
 * detail, delete and the photos attached to a task. State in memory, seeded from the "farmed"
 * section of seed.json. Times are epoch seconds.
 */
package com.lorvevik.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

class BreedArea {

    static class Task {
        int id;
        String caseNumber;
        /** The id of its insurance type in the XZ code table. */
        String insuranceType;
        String customerName;
        long divisionCode;
        String address;
        String content;
        int status;
        int userId;
        long createdAt;
        double longitude;
        double latitude;
        List<ImagesArea.Photo> images = new ArrayList<>();
    }

    private static class Seed {
        List<Task> tasks;
    }

    private final Store mStore;
    private final List<Task> mTasks = new ArrayList<>();
    private int mNextId = 1;

    private BreedArea(Store store) {
        mStore = store;
        for (Task task : new Gson().fromJson(store.seed("farmed"), Seed.class).tasks) {
            if (task.images == null) {
                task.images = new ArrayList<>();
            }
            mTasks.add(task);
            mNextId = Math.max(mNextId, task.id + 1);
        }
    }

    static void register(BackendServer server) {
        final BreedArea area = new BreedArea(server.store());
        String path = "surveys/breedSurveyTask/";
        server.on("POST", path + "findDateListByLevelCode", req -> area.dates(req));
        server.on("POST", path + "findListByDate", req -> area.listByDate(req));
        server.on("POST", path + "create", req -> area.create(req));
        server.on("GET", path + "one", req -> area.one(req));
        server.on("POST", path + "delete", req -> area.delete(req));
        server.on("POST", path + "upload", req -> area.upload(req));
    }

    /** The days with tasks, newest first, with the number of tasks of each and in all. */
    private synchronized Object dates(Request req) {
        req.requireUser();
        Map<Long, Integer> days = new TreeMap<>(Collections.reverseOrder());
        int count = 0;
        for (Task task : filtered(req)) {
            if (!req.inRange(task.createdAt, "startDate", "endDate")) {
                continue;
            }
            days.merge(Store.dayStart(task.createdAt), 1, Integer::sum);
            count++;
        }
        List<Map<String, Object>> dates = new ArrayList<>();
        for (Map.Entry<Long, Integer> day : days.entrySet()) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("date", day.getKey());
            row.put("count", day.getValue());
            dates.add(row);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("count", count);
        data.put("dates", dates);
        return data;
    }

    /** The tasks created on the day that starts at date, newest first. */
    private synchronized Object listByDate(Request req) {
        req.requireUser();
        long date = req.longParam("date", -1);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Task task : filtered(req)) {
            if (Store.dayStart(task.createdAt) != date) {
                continue;
            }
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", task.id);
            row.put("caseNumber", task.caseNumber);
            row.put("insuranceType", CommonsArea.codeName(mStore, "XZ", task.insuranceType));
            row.put("customerName", task.customerName);
            row.put("address", task.address);
            row.put("createdAt", task.createdAt);
            row.put("status", task.status);
            rows.add(0, row);
        }
        return rows;
    }

    private synchronized Object create(Request req) {
        Store.User user = req.requireUser();
        if (req.param("customerName") == null || req.param("customerName").isEmpty()) {
            throw new ApiError(400, "CUSTOMER_NAME_IS_REQUIRED");
        }
        Task task = new Task();
        task.id = mNextId++;
        task.caseNumber = req.param("caseNumber");
        task.insuranceType = req.param("insuranceType");
        task.customerName = req.param("customerName");
        task.divisionCode = req.longParam("divisionCode", 0);
        task.address = req.param("address");
        task.content = req.param("content");
        task.userId = user.id;
        task.longitude = Request.number(req.param("longitude"), 0);
        task.latitude = Request.number(req.param("latitude"), 0);
        task.createdAt = Store.now();
        mTasks.add(task);
        return task.id;
    }

    /** A task's detail; isAuth: the asker made it, and may add photos. */
    private synchronized Object one(Request req) {
        Store.User user = req.requireUser();
        Task task = task(req.intParam("id", -1));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("id", task.id);
        data.put("caseNumber", task.caseNumber);
        data.put("insuranceType", CommonsArea.codeName(mStore, "XZ", task.insuranceType));
        data.put("customerName", task.customerName);
        data.put("divisionCode", task.divisionCode);
        data.put("address", task.address);
        data.put("content", task.content);
        data.put("status", task.status);
        data.put("surveyor", mStore.userName(task.userId));
        data.put("location", task.address);
        data.put("isAuth", task.userId == user.id);
        data.put("createdAt", task.createdAt);
        ImagesArea.putPhotos(data, task.images, "images", "imagesMd5", "fileNames");
        return data;
    }

    private synchronized Object delete(Request req) {
        req.requireUser();
        mTasks.remove(task(req.intParam("id", -1)));
        return true;
    }

    /** Photos already sent to images/image/upload, attached by their object ids. */
    private synchronized Object upload(Request req) {
        req.requireUser();
        Task task = task(req.intParam("id", -1));
        JsonArray images = req.arrayParam("images");
        JsonArray md5s = req.arrayParam("imagesMd5");
        JsonArray names = req.arrayParam("fileNames");
        if (images.size() == 0) {
            throw new ApiError(400, "IMAGE_IS_REQUIRED");
        }
        for (int i = 0; i < images.size(); i++) {
            ImagesArea.Photo image = new ImagesArea.Photo();
            image.objectId = images.get(i).getAsString();
            image.md5 = i < md5s.size() ? md5s.get(i).getAsString() : null;
            image.fileName = i < names.size() ? names.get(i).getAsString() : null;
            task.images.add(image);
        }
        task.status = 1;
        return true;
    }

    /** The tasks of the region (level, code) made by the given users (userIds; -1: all). */
    private List<Task> filtered(Request req) {
        int level = req.intParam("level", -1);
        String code = req.param("code");
        List<Task> result = new ArrayList<>();
        for (Task task : mTasks) {
            if (StandardArea.within(task.divisionCode, level, code) && req.idsInclude("userIds", task.userId)) {
                result.add(task);
            }
        }
        return result;
    }

    private Task task(int id) {
        return Store.find(mTasks, task -> task.id == id, "TASK_NOT_EXIST");
    }
}
