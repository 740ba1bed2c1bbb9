/*
 * Backend stand-in (test code, not part of the app): the users/... paths: login (password check,
 * token) and the device registration that follows it; logout and the portrait update.
 */
package com.lorvevik.backend;

import java.util.LinkedHashMap;
import java.util.Map;

class UsersArea {

    static void register(BackendServer server) {
        final Store store = server.store();

        server.on("POST", "users/login", req -> {
            Store.User user = store.userByLogin(req.param("username"));
            String password = req.param("password");
            if (user == null || password == null || !password.equalsIgnoreCase(user.password)) {
                throw new ApiError(400, "USERNAME_OR_PASSWORD_ERROR");
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("id", user.id);
            data.put("username", user.username);
            data.put("organization", user.organization);
            data.put("role", user.role);
            // The time of the previous login; 0 means this is the first one.
            synchronized (store) {
                data.put("lastLoginTime", user.lastLoginTime);
                user.lastLoginTime = System.currentTimeMillis();
            }
            data.put("token", store.issueToken(user));
            data.put("name", user.name);
            data.put("image", user.image);
            data.put("telphone", user.telphone);
            data.put("authority", user.authority);
            return data;
        });

        server.on("POST", "users/device/create", req -> {
            Store.User user = req.requireUser();
            Store.Device device = new Store.Device();
            device.id = store.nextId.getAndIncrement();
            device.userId = user.id;
            device.imei = req.param("imei");
            device.vosSdk = req.param("vosSdk");
            device.display = req.param("display");
            device.terminal = req.param("terminal");
            synchronized (store) {
                store.devices.add(device);
            }
            return device.id;
        });

        // The token of this session stops being valid.
        server.on("POST", "users/logout", req -> {
            req.requireUser();
            store.tokens.remove(req.token());
            return true;
        });

        // The user's own record; type "TX" sets the portrait (an image id from images/other/upload).
        server.on("POST", "users/update", req -> {
            Store.User user = req.requireUser();
            if (!"TX".equals(req.param("type"))) {
                throw new ApiError(400, "PARAMETER_ERROR");
            }
            String image = req.param("image");
            if (image == null || image.isEmpty()) {
                throw new ApiError(400, "PARAMETER_ERROR");
            }
            synchronized (store) {
                user.image = image;
            }
            return image;
        });
    }
}
