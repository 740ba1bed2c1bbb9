/*
 * Backend stand-in (test code, not part of the app): the images/... paths: uploads to the "image"
 * (task photos) and "other" (portraits, cards, feedback) stores, which keep the bytes and answer
 * with the object id, MD5 and file name; getBuffer, which hands the stored bytes back for Glide;
 * and the reports of uploads that failed. Also the photo record the task areas keep of an uploaded
 * image, and how they take it in and hand it out.
 */
package com.lorvevik.backend;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

class ImagesArea {

    static class Image {
        String bucket;
        String objectId;
        String md5;
        String fileName;
        byte[] content;
        int userId;
    }

    /** A failed upload the app reported, with the file when it sent one. */
    static class WrongImage {
        int id;
        int userId;
        Map<String, String> params = new LinkedHashMap<>();
        Request.UploadedFile file;
    }

    /** The photo groups of a sample point (check-bid, survey), as the shot screens name their upload keys (group + n). */
    static final String[] SAMPLE_PHOTO_GROUPS = {"closeview", "prospect", "features", "panorama", "work"};

    /** A photo a record keeps: an image uploaded here first, by its object id, MD5 and file name. */
    static class Photo {
        String objectId;
        String md5;
        String fileName;

        /** The photo sent under that key (key, keyMd5, keyFileName), or null when none was. */
        static Photo sent(Request req, String key) {
            if (req.param(key) == null) {
                return null;
            }
            Photo photo = new Photo();
            photo.objectId = req.param(key);
            photo.md5 = req.param(key + "Md5");
            photo.fileName = req.param(key + "FileName");
            return photo;
        }
    }

    /** Puts the photos' object ids, MD5s and file names as three lists under those keys ("" for an empty place). */
    static void putPhotos(Map<String, Object> data, List<Photo> photos, String idsKey, String md5sKey, String namesKey) {
        List<String> ids = new ArrayList<>();
        List<String> md5s = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (Photo photo : photos) {
            ids.add(photo == null ? "" : photo.objectId);
            md5s.add(photo == null ? "" : photo.md5);
            names.add(photo == null ? "" : photo.fileName);
        }
        data.put(idsKey, ids);
        data.put(md5sKey, md5s);
        data.put(namesKey, names);
    }

    private final Map<String, Image> mImages = new ConcurrentHashMap<>();
    private final List<WrongImage> mWrongImages = new ArrayList<>();

    static void register(BackendServer server) {
        new ImagesArea().on(server);
    }

    private void on(final BackendServer server) {
        for (final String bucket : new String[]{"image", "other"}) {
            server.on("POST", "images/" + bucket + "/upload", req -> {
                Store.User user = req.requireUser();
                if (req.files().isEmpty()) {
                    throw new ApiError(400, "FILE_IS_REQUIRED");
                }
                Request.UploadedFile file = req.files().values().iterator().next();
                Image image = new Image();
                image.bucket = bucket;
                image.objectId = UUID.randomUUID().toString().replace("-", "").substring(0, 24);
                image.md5 = md5(file.content);
                image.fileName = file.fileName;
                image.content = file.content;
                image.userId = user.id;
                mImages.put(image.objectId, image);
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("objectId", image.objectId);
                data.put("md5", image.md5);
                data.put("fileName", image.fileName);
                return data;
            });

            server.on("GET", "images/" + bucket + "/getBuffer", req -> {
                Image image = mImages.get(String.valueOf(req.param("objectId")));
                if (image == null || !image.bucket.equals(bucket)) {
                    throw new ApiError(404, "NOT_FOUND");
                }
                String name = image.fileName.toLowerCase();
                String type = name.endsWith(".png") ? "image/png"
                        : name.endsWith(".jpg") || name.endsWith(".jpeg") ? "image/jpeg" : "application/octet-stream";
                return Raw.of(200, type, image.content);
            });
        }

        server.on("POST", "images/imageWrong/create", req -> {
            WrongImage wrong = new WrongImage();
            wrong.userId = req.requireUser().id;
            wrong.id = server.store().nextId.getAndIncrement();
            for (String key : new String[]{"type", "taskId", "samplePointId", "name", "description"}) {
                if (req.param(key) != null) {
                    wrong.params.put(key, req.param(key));
                }
            }
            wrong.file = req.file("image");
            synchronized (mWrongImages) {
                mWrongImages.add(wrong);
            }
            return wrong.id;
        });
    }

    static String md5(byte[] content) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(content)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
