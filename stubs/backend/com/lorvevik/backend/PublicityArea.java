/*
 * Backend stand-in (test code, not part of the app): the others/publicity/... paths: the
 * insurance (type 0) and claim (type 1) publicity tasks, their list, counts, map points, detail,
 * creation, photo records and deletion. Seeded from the "publicity" section of seed.json.
 */
package com.lorvevik.backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class PublicityArea {

    /** A publicity task as the server keeps it. */
    static class Publicity {
        int id;
        int type;
        String divisionCode;
        String address;
        String policyNumber;
        String registerNumber;
        /** The insured's name (seeded tasks only); the search matches it. */
        String insured;
        int insuranceType;
        double longitude;
        double latitude;
        int userId;
        long createdAt;
        int status;
        List<String> images = new ArrayList<>();
        List<String> imagesMd5 = new ArrayList<>();
        List<String> fileNames = new ArrayList<>();
    }

    private final Store mStore;
    private final List<CommonsArea.Division> mDivisions;
    private final List<Publicity> mTasks = new ArrayList<>();

    private PublicityArea(Store store) {
        mStore = store;
        mDivisions = CommonsArea.divisions(store);
        JsonElement seed = store.seed("publicity");
        if (seed != null && seed.isJsonObject() && seed.getAsJsonObject().has("tasks")) {
            List<Publicity> tasks = new Gson().fromJson(seed.getAsJsonObject().get("tasks"),
                    new TypeToken<List<Publicity>>() { }.getType());
            for (Publicity task : tasks) {
                task.id = store.nextId.getAndIncrement();
                mTasks.add(task);
            }
        }
    }

    static void register(BackendServer server) {
        final PublicityArea area = new PublicityArea(server.store());

        server.on("POST", "others/publicity/findListByLevelCode", req -> {
            req.requireUser();
            List<Object> list = new ArrayList<>();
            for (Publicity task : Request.page(area.find(req, req.intParam("type", -1)),
                    req.intParam("page", 1), req.intParam("pageSize", 20))) {
                list.add(area.listItem(task));
            }
            return list;
        });

        server.on("POST", "others/publicity/countByLevelCode", req -> {
            req.requireUser();
            Map<String, Object> count = new LinkedHashMap<>();
            count.put("count", area.find(req, -1).size());
            count.put("countCB", area.find(req, 0).size());
            count.put("countLP", area.find(req, 1).size());
            return count;
        });

        server.on("POST", "others/publicity/findMapByLevelCode", req -> {
            req.requireUser();
            List<Object> points = new ArrayList<>();
            for (Publicity task : area.find(req, req.intParam("type", -1))) {
                Map<String, Object> attributes = new LinkedHashMap<>();
                attributes.put("id", task.id);
                attributes.put("type", task.type);
                attributes.put("villageName", area.divisionName(task.divisionCode, 4));
                attributes.put("address", task.address);
                attributes.put("policyNumber", task.policyNumber);
                attributes.put("registerNumber", task.registerNumber);
                attributes.put("status", task.status);
                attributes.put("insuranceType", area.insuranceName(task.insuranceType));
                points.add(CommonsArea.marker(task.longitude, task.latitude, attributes));
            }
            return points;
        });

        server.on("GET", "others/publicity/one", req -> {
            req.requireUser();
            Publicity task = area.byId(req.param("id"));
            Map<String, Object> one = new LinkedHashMap<>();
            one.put("id", task.id);
            one.put("type", task.type);
            one.put("address", task.address);
            one.put("longitude", task.longitude);
            one.put("latitude", task.latitude);
            one.put("policyNumber", task.policyNumber);
            one.put("registerNumber", task.registerNumber);
            one.put("insuranceType", area.insuranceName(task.insuranceType));
            one.put("user", area.userName(task.userId));
            one.put("status", task.status);
            one.put("createdAt", task.createdAt);
            synchronized (area) {
                one.put("images", new ArrayList<>(task.images));
            }
            return one;
        });

        server.on("POST", "others/publicity/create", req -> {
            Store.User user = req.requireUser();
            Publicity task = new Publicity();
            task.type = req.intParam("type", 0);
            task.divisionCode = req.param("divisionCode");
            if (task.divisionCode == null || task.divisionCode.isEmpty() || "null".equals(task.divisionCode)) {
                throw new ApiError(400, "DIVISION_CODE_IS_REQUIRED");
            }
            task.address = req.param("address");
            task.policyNumber = req.param("policyNumber");
            task.registerNumber = req.param("registerNumber");
            task.insuranceType = req.intParam("insuranceType", 0);
            task.longitude = Double.parseDouble(req.param("longitude"));
            task.latitude = Double.parseDouble(req.param("latitude"));
            task.userId = user.id;
            task.createdAt = Store.now();
            task.id = area.mStore.nextId.getAndIncrement();
            synchronized (area) {
                area.mTasks.add(task);
            }
            return task.id;
        });

        // The photos of a task: each image was uploaded to images/image/upload first; this keeps
        // the object ids, md5s and file names it is given and marks the task as photographed.
        server.on("POST", "others/publicity/upload", req -> {
            req.requireUser();
            Publicity task = area.byId(req.param("id"));
            List<String> images = req.stringsParam("images");
            if (images.isEmpty()) {
                throw new ApiError(400, "IMAGES_ARE_REQUIRED");
            }
            synchronized (area) {
                task.images.addAll(images);
                task.imagesMd5.addAll(req.stringsParam("imagesMd5"));
                task.fileNames.addAll(req.stringsParam("fileNames"));
                task.status = 1;
            }
            return true;
        });

        server.on("POST", "others/publicity/delete", req -> {
            req.requireUser();
            Publicity task = area.byId(req.param("id"));
            synchronized (area) {
                area.mTasks.remove(task);
            }
            return true;
        });
    }

    /**
     * The tasks that match the request's filters, newest first: region (code at level), keyword
     * (policy number, filing number or insured), creators (userIds), creation time range in
     * seconds (startData, endData), insurance types (XZ) and type (-1 for both).
     */
    private synchronized List<Publicity> find(Request req, int type) {
        String prefix = CommonsArea.regionPrefix(req);
        String name = req.param("name");
        List<Publicity> found = new ArrayList<>();
        for (int i = mTasks.size() - 1; i >= 0; i--) {
            Publicity task = mTasks.get(i);
            if ((type == -1 || task.type == type)
                    && task.divisionCode.startsWith(prefix)
                    && (name == null || name.isEmpty() || contains(task.policyNumber, name)
                    || contains(task.registerNumber, name) || contains(task.insured, name))
                    && req.idsInclude("userIds", task.userId)
                    && req.idsInclude("XZ", task.insuranceType)
                    && req.inRange(task.createdAt, "startData", "endData")) {
                found.add(task);
            }
        }
        return found;
    }

    private Map<String, Object> listItem(Publicity task) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("id", task.id);
        item.put("type", task.type);
        item.put("address", task.address);
        item.put("policyNumber", task.policyNumber);
        item.put("registerNumber", task.registerNumber);
        item.put("insuranceType", insuranceName(task.insuranceType));
        item.put("user", userName(task.userId));
        item.put("townAddress", divisionName(task.divisionCode, 2) + divisionName(task.divisionCode, 3));
        item.put("villageName", divisionName(task.divisionCode, 4));
        item.put("createdAt", task.createdAt);
        item.put("status", task.status);
        return item;
    }

    private synchronized Publicity byId(String id) {
        return Store.find(mTasks, task -> String.valueOf(task.id).equals(id), "PUBLICITY_NOT_FOUND");
    }

    private static boolean contains(String text, String part) {
        return text != null && text.contains(part);
    }

    /** The name of a user, or of a member of an organisation (commons), or "". */
    private String userName(int userId) {
        String name = CommonsArea.personName(mStore, userId);
        return name == null ? "" : name;
    }

    /** The name of the task's division at that level (2 county, 3 town, 4 village), or "". */
    private String divisionName(String divisionCode, int level) {
        CommonsArea.Division division = CommonsArea.division(mDivisions, divisionCode);
        return division == null ? "" : CommonsArea.ancestor(mDivisions, division, level).name;
    }

    /** The name of an insurance type (code list category XZ), or "". */
    private String insuranceName(int id) {
        String name = CommonsArea.codeName(mStore, "XZ", id);
        return name == null ? "" : name;
    }
}
