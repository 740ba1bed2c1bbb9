/*
 * Backend stand-in (test code, not part of the app): the server's state, kept in memory and
 * seeded from seed.json (users with their password check value and menus). Everything the app
 * sends afterwards lives here until the server stops. Also the lookups every area makes in a list
 * of records, and the server's clock.
 */
package com.lorvevik.backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;

public class Store {

    /** The seed file beside this class; read as a class-path resource or from the source tree. */
    static final String SEED_RESOURCE = "seed.json";
    static final String SEED_FILE = "stubs/backend/com/lorvevik/backend/seed.json";

    /** A user as seeded; password holds what the app sends: EncryptUtil's MD5 hex of it. */
    public static class User {
        int id;
        String username;
        String password;
        String name;
        String organization;
        String role;
        String authority;
        String telphone;
        String image;
        long lastLoginTime;
        List<Menu> menus;
    }

    public static class Menu {
        String name;
        String path;
    }

    /** A device the app registered after a login. */
    public static class Device {
        int id;
        int userId;
        String imei;
        String vosSdk;
        String display;
        String terminal;
    }

    /** A log file the app uploaded. */
    public static class AppLog {
        int id;
        Integer userId;
        String fileName;
        byte[] content;
    }

    private static class Seed {
        List<User> users;
    }

    final List<User> users = new ArrayList<>();
    final Map<String, Integer> tokens = new ConcurrentHashMap<>();
    final List<Device> devices = new ArrayList<>();
    final List<AppLog> appLogs = new ArrayList<>();
    /** The package of the published version (OthersArea). */
    volatile byte[] versionPackage;
    /** The trajectory fixes each user uploaded, by user id, in the order received. */
    final Map<Integer, List<TracksArea.Fix>> fixes = new HashMap<>();
    final AtomicInteger nextId = new AtomicInteger(1);
    /** The whole seed file: each area reads its own top-level section from it. */
    private JsonObject mSeed;

    static Store fromSeed() {
        JsonObject json = readSeed();
        Seed seed = new Gson().fromJson(json, Seed.class);
        Store store = new Store();
        store.mSeed = json;
        store.users.addAll(seed.users);
        return store;
    }

    /** The seed's top-level section of that name (an area's seeded records), or null. */
    JsonElement seed(String section) {
        return mSeed.get(section);
    }

    private static JsonObject readSeed() {
        try {
            InputStream in = Store.class.getResourceAsStream(SEED_RESOURCE);
            if (in == null) {
                in = Files.newInputStream(new File(SEED_FILE).toPath());
            }
            try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                return new Gson().fromJson(reader, JsonObject.class);
            }
        } catch (IOException e) {
            throw new IllegalStateException("backend seed not found: " + SEED_FILE, e);
        }
    }

    /** The user whose username or phone number is given, or null. */
    synchronized User userByLogin(String login) {
        for (User user : users) {
            if (login != null && (login.equals(user.username) || login.equals(user.telphone))) {
                return user;
            }
        }
        return null;
    }

    synchronized User userById(int id) {
        for (User user : users) {
            if (user.id == id) {
                return user;
            }
        }
        return null;
    }

    /** The name of the user of that id, or null. */
    String userName(int id) {
        User user = userById(id);
        return user == null ? null : user.name;
    }

    User userByToken(String token) {
        Integer id = tokens.get(token);
        return id == null ? null : userById(id);
    }

    String issueToken(User user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user.id);
        return token;
    }

    /** The first record that passes the test; refuses with 404 and that message key when none does. */
    static <T> T find(List<T> records, Predicate<T> test, String notFoundKey) {
        for (T record : records) {
            if (test.test(record)) {
                return record;
            }
        }
        throw new ApiError(404, notFoundKey);
    }

    /** The records that pass the test, in their order. */
    static <T> List<T> where(List<T> records, Predicate<T> test) {
        List<T> passed = new ArrayList<>();
        for (T record : records) {
            if (test.test(record)) {
                passed.add(record);
            }
        }
        return passed;
    }

    /** The time now, in epoch seconds. */
    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** The start of that day (server time), in epoch seconds. */
    static long dayStart(long seconds) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(seconds * 1000);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis() / 1000;
    }
}
