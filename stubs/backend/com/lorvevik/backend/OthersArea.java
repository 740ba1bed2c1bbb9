/*
 * Backend stand-in (test code, not part of the app): the others/... paths: the log file the app
 * uploads when it starts; the user's problem feedback (created with up to three images from
 * images/other/upload, listed newest first, page by page); the help pages and the published
 * version, seeded from the "commons" section of seed.json. The update check (api/v1/version/latest,
 * asked with the session's token as appToken) answers the same version record with the md5 of its
 * package and the address it is served at (others/version/package); the package bytes are a
 * placeholder the stand-in makes, as there is no real build to hand out.
 */
package com.lorvevik.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class OthersArea {

    /** A problem feedback as the app sends it; status 0 is open, 1 answered. */
    static class Feedback {
        int id;
        int userId;
        String content;
        double latitude;
        double longitude;
        String[] images = new String[3];
        String[] imageMd5s = new String[3];
        long createdAt;
        int status;
    }

    static void register(BackendServer server) {
        final Store store = server.store();

        server.on("POST", "others/appLog/create", req -> {
            Request.UploadedFile file = req.file("filename");
            if (file == null) {
                throw new ApiError(400, "FILE_IS_REQUIRED");
            }
            Store.AppLog log = new Store.AppLog();
            log.id = store.nextId.getAndIncrement();
            Store.User user = req.optionalUser();
            log.userId = user == null ? null : user.id;
            log.fileName = file.fileName;
            log.content = file.content;
            synchronized (store) {
                store.appLogs.add(log);
            }
            return log.id;
        });

        final List<Feedback> feedbacks = new ArrayList<>();
        server.on("POST", "others/problemFeedback/create", req -> {
            Feedback feedback = new Feedback();
            feedback.userId = req.requireUser().id;
            feedback.content = req.param("content");
            if (feedback.content == null || feedback.content.trim().isEmpty()) {
                throw new ApiError(400, "CONTENT_IS_REQUIRED");
            }
            feedback.latitude = req.requireDouble("latitude");
            feedback.longitude = req.requireDouble("longitude");
            for (int i = 0; i < 3; i++) {
                feedback.images[i] = req.param("image" + (i + 1));
                feedback.imageMd5s[i] = req.param("image" + (i + 1) + "Md5");
            }
            feedback.id = store.nextId.getAndIncrement();
            feedback.createdAt = System.currentTimeMillis();
            synchronized (feedbacks) {
                feedbacks.add(feedback);
            }
            return feedback.id;
        });

        server.on("GET", "others/problemFeedback/find", req -> {
            int userId = req.requireUser().id;
            List<Feedback> own = new ArrayList<>();
            synchronized (feedbacks) {
                for (Feedback feedback : feedbacks) {
                    if (feedback.userId == userId) {
                        own.add(0, feedback);
                    }
                }
            }
            List<Map<String, Object>> list = new ArrayList<>();
            for (Feedback feedback : Request.page(own, req.intParam("page", 1), Math.max(1, req.intParam("pageSize", 5)))) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("id", feedback.id);
                item.put("content", feedback.content);
                for (int n = 0; n < 3; n++) {
                    item.put("image" + (n + 1), feedback.images[n]);
                }
                item.put("createdAt", feedback.createdAt);
                item.put("status", feedback.status);
                list.add(item);
            }
            return Collections.singletonMap("problemFeedbacks", list);
        });

        final JsonObject commons = store.seed("commons").getAsJsonObject();
        server.on("GET", "others/help/latest", req -> {
            req.requireUser();
            JsonArray titles = new JsonArray();
            for (JsonElement help : commons.getAsJsonArray("helps")) {
                JsonObject title = new JsonObject();
                title.add("id", help.getAsJsonObject().get("id"));
                title.add("title", help.getAsJsonObject().get("title"));
                titles.add(title);
            }
            return titles;
        });

        server.on("GET", "others/help/findHtml", req -> {
            req.requireUser();
            for (JsonElement element : commons.getAsJsonArray("helps")) {
                JsonObject help = element.getAsJsonObject();
                if (help.get("id").getAsString().equals(req.param("id"))) {
                    return new MainArea.Page(help.get("url").getAsString(), help.get("title").getAsString());
                }
            }
            throw new ApiError(404, "HELP_NOT_FOUND");
        });

        final JsonObject version = commons.getAsJsonObject("version");
        server.on("GET", "others/version/find", req -> {
            req.requireUser();
            return version;
        });

        server.on("GET", "api/v1/version/latest", req -> {
            if (store.userByToken(req.param("appToken")) == null) {
                throw new ApiError(401, "AUTH_REQUIRED_ERROR");
            }
            final JsonObject data;
            synchronized (store) {
                data = version.deepCopy();
                data.addProperty("md5", ImagesArea.md5(store.versionPackage));
            }
            return new Raw() {
                @Override
                void send(HttpExchange exchange) throws IOException {
                    data.addProperty("packageUrl", Raw.baseUrl(exchange) + "appapi/v2/others/version/package");
                    JsonObject inner = new JsonObject();
                    inner.add("data", data);
                    envelope(inner).send(exchange);
                }
            };
        });

        server.on("GET", "others/version/package", req ->
                Raw.of(200, "application/vnd.android.package-archive", store.versionPackage));
        store.versionPackage = ("stand-in package " + version.get("version").getAsString()
                + " (" + version.get("versionCode").getAsInt() + ")").getBytes(StandardCharsets.UTF_8);
    }

    /** Publishes that version code with that package (the tests' way to publish a build). */
    public static void publish(BackendServer server, int versionCode, byte[] apk) {
        Store store = server.store();
        synchronized (store) {
            store.seed("commons").getAsJsonObject().getAsJsonObject("version")
                    .addProperty("versionCode", versionCode);
            store.versionPackage = apk;
        }
    }
}
