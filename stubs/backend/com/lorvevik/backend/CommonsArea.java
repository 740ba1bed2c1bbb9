/*
 * Backend stand-in (test code, not part of the app): the shared commons/... and users/... lookups:
 * the division tree (province, city, county, town, village; 12-digit codes whose first 2, 4, 6, 9
 * or 12 digits name the division at level 0..4) with its lookups by level, code, name and point,
 * a division's border, the code lists, crop growth periods and the organisation tree with its
 * users. All seeded from the "commons" section of seed.json.
 * Also the region, division, code-list and people lookups the other areas share.
 */
package com.lorvevik.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class CommonsArea {

    /** Digits of a code that name the division at each level. */
    static final int[] PREFIX = {2, 4, 6, 9, 12};
    private static final String[] LEVEL_KEYS = {"province", "city", "county", "town", "village"};

    static class Division {
        int id;
        String code;
        int level;
        String name;
        double longitude;
        double latitude;
        double extentXMin;
        double extentXMax;
        double extentYMin;
        double extentYMax;

        /** Whether this division lies under (or is) the one at that level with that code. */
        boolean under(String code, int level) {
            return this.code.startsWith(prefix(code, level));
        }

        boolean contains(double x, double y) {
            return x >= extentXMin && x <= extentXMax && y >= extentYMin && y <= extentYMax;
        }

        /** The border: the extent's outline, 16 points along each side (the app drops rings under 50 points). */
        JsonArray ring() {
            JsonArray ring = new JsonArray();
            double[][] corners = {{extentXMin, extentYMin}, {extentXMin, extentYMax}, {extentXMax, extentYMax},
                    {extentXMax, extentYMin}, {extentXMin, extentYMin}};
            for (int side = 0; side < 4; side++) {
                for (int i = 0; i < 16; i++) {
                    JsonArray point = new JsonArray();
                    point.add(corners[side][0] + (corners[side + 1][0] - corners[side][0]) * i / 16);
                    point.add(corners[side][1] + (corners[side + 1][1] - corners[side][1]) * i / 16);
                    ring.add(point);
                }
            }
            ring.add(ring.get(0));
            return ring;
        }
    }

    static class Organization {
        int id;
        int pid;
        String name;
        List<Member> users;
    }

    static class Member {
        int id;
        String name;
    }

    private static class Seed {
        List<Division> divisions;
        Map<String, List<Member>> codeLists;
        List<JsonObject> cropGrowthPeriods;
        List<Organization> organizations;
    }

    private final Seed mSeed;

    private CommonsArea(Store store) {
        mSeed = new Gson().fromJson(store.seed("commons"), Seed.class);
    }

    /** The seeded divisions, ordered by level and code. */
    static List<Division> divisions(Store store) {
        List<Division> divisions = new Gson().fromJson(store.seed("commons").getAsJsonObject().get("divisions"),
                new TypeToken<List<Division>>() { }.getType());
        divisions.sort((a, b) -> a.level != b.level ? a.level - b.level : a.code.compareTo(b.code));
        return divisions;
    }

    static void register(BackendServer server) {
        new CommonsArea(server.store()).on(server, divisions(server.store()));
    }

    private void on(BackendServer server, final List<Division> divisions) {
        server.on("GET", "commons/division/findByLevelCode", req -> {
            req.requireUser();
            return atLevel(divisions, req.requireInt("level"), req.param("code"));
        });

        server.on("GET", "commons/division/findPreLevelByLevelCode", req -> {
            req.requireUser();
            Division division = find(divisions, req);
            Map<String, Object> select = new LinkedHashMap<>();
            Map<String, Object> all = new LinkedHashMap<>();
            for (int level = 0; level <= division.level; level++) {
                Division ancestor = ancestor(divisions, division, level);
                Map<String, Object> chosen = new LinkedHashMap<>();
                chosen.put("id", ancestor.id);
                chosen.put("name", ancestor.name);
                select.put(LEVEL_KEYS[level], chosen);
                // the divisions beside the chosen one: the children of its parent
                all.put(new String[]{"provinces", "cities", "counties", "towns", "villages"}[level],
                        atLevel(divisions, level, division.code));
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("select", select);
            data.put("all", all);
            return data;
        });

        server.on("GET", "commons/division/findByLonLat", req -> {
            req.requireUser();
            double longitude = req.requireDouble("longitude");
            double latitude = req.requireDouble("latitude");
            for (Division d : divisions) {
                if (d.level == 4 && d.contains(longitude, latitude)) {
                    return location(divisions, d);
                }
            }
            throw new ApiError(400, "DIVISION_NOT_FOUND");
        });

        server.on("GET", "commons/division/findPreCodeByLevelCode", req -> {
            req.requireUser();
            Division division = find(divisions, req);
            if (division.level == 0) {
                throw new ApiError(400, "DIVISION_NOT_FOUND");
            }
            return location(divisions, ancestor(divisions, division, division.level - 1));
        });

        server.on("GET", "commons/division/findByName", req -> {
            req.requireUser();
            String name = req.param("name") == null ? "" : req.param("name");
            List<Division> found = new ArrayList<>();
            for (Division d : divisions) {
                if (d.name.contains(name)) {
                    found.add(d);
                }
            }
            List<Object> list = new ArrayList<>();
            for (Division d : Request.page(found, req.requireInt("page"), req.requireInt("pageSize"))) {
                Map<String, Object> item = item(d);
                item.put("address", fullName(divisions, d));
                list.add(item);
            }
            return Collections.singletonMap("divisions", list);
        });

        server.on("GET", "commons/range/one", req -> {
            req.requireUser();
            Division division = division(divisions, req.param("code"));
            if (division == null) {
                throw new ApiError(400, "DIVISION_NOT_FOUND");
            }
            JsonObject geometry = new JsonObject();
            JsonArray rings = new JsonArray();
            rings.add(division.ring());
            geometry.add("rings", rings);
            JsonObject sr = new JsonObject();
            sr.addProperty("wkid", 4490);
            geometry.add("spatialReference", sr);
            JsonObject properties = new JsonObject();
            properties.addProperty("code", division.code);
            properties.addProperty("name", division.name);
            JsonObject feature = new JsonObject();
            feature.addProperty("type", "Feature");
            feature.add("properties", properties);
            feature.add("geometry", geometry);
            JsonArray features = new JsonArray();
            features.add(feature);
            JsonObject collection = new JsonObject();
            collection.addProperty("type", "FeatureCollection");
            collection.add("features", features);
            return Collections.singletonMap("geojson", collection.toString());
        });

        server.on("GET", "commons/codeList/findByCategory", req -> {
            req.requireUser();
            List<Member> list = mSeed.codeLists.get(req.param("category"));
            return list == null ? Collections.emptyList() : list;
        });

        server.on("GET", "commons/cropGrowthPeriod/findByCrop", req -> {
            req.requireUser();
            List<Object> list = new ArrayList<>();
            for (JsonObject period : mSeed.cropGrowthPeriods) {
                if (period.get("crop").getAsString().equals(req.param("crop"))) {
                    list.add(period);
                }
            }
            return Collections.singletonMap("cropGrowthPeriods", list);
        });

        server.on("GET", "users/item_user/findByUser", req -> {
            Store.User user = req.requireUser();
            // the members of the user's organisation and of those below it
            List<Member> list = new ArrayList<>();
            for (Organization organization : mSeed.organizations) {
                if (organization.name.equals(user.organization)) {
                    addMembers(organization, list);
                }
            }
            return list;
        });

        server.on("GET", "users/organization/findByPid", req -> {
            req.requireUser();
            return tree(req.intParam("pid", 0));
        });
    }

    private void addMembers(Organization organization, List<Member> list) {
        list.addAll(organization.users);
        for (Organization child : mSeed.organizations) {
            if (child.pid == organization.id) {
                addMembers(child, list);
            }
        }
    }

    /** The organisations under pid, each with its own under it, its users and the count of users in all. */
    private List<Map<String, Object>> tree(int pid) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Organization organization : mSeed.organizations) {
            if (organization.pid == pid) {
                List<Map<String, Object>> children = tree(organization.id);
                int count = organization.users.size();
                for (Map<String, Object> child : children) {
                    count += (Integer) child.get("count");
                }
                Map<String, Object> node = new LinkedHashMap<>();
                node.put("id", organization.id);
                node.put("name", organization.name);
                node.put("count", count);
                node.put("organizations", children);
                node.put("users", organization.users);
                list.add(node);
            }
        }
        return list;
    }

    /** The divisions of that level under the division of the code a level up (all provinces for level 0). */
    private static List<Object> atLevel(List<Division> divisions, int level, String code) {
        List<Object> list = new ArrayList<>();
        for (Division d : divisions) {
            if (d.level == level && (level == 0 || d.under(code, level - 1))) {
                list.add(item(d));
            }
        }
        return list;
    }

    /** The division of the level and code asked for. */
    private static Division find(List<Division> divisions, Request req) {
        int level = req.requireInt("level");
        for (Division d : divisions) {
            if (d.level == level && d.code.equals(req.param("code"))) {
                return d;
            }
        }
        throw new ApiError(400, "DIVISION_NOT_FOUND");
    }

    /** The division at that level that holds the given one. */
    static Division ancestor(List<Division> divisions, Division division, int level) {
        for (Division d : divisions) {
            if (d.level == level && division.under(d.code, level)) {
                return d;
            }
        }
        throw new IllegalStateException("seed: no division of level " + level + " above " + division.code);
    }

    private static Map<String, Object> item(Division d) {
        Map<String, Object> item = regionAttributes(d);
        item.put("id", d.id);
        item.put("longitude", d.longitude);
        item.put("latitude", d.latitude);
        return item;
    }

    /** A division with the names of it and the divisions above it. */
    private static Map<String, Object> location(List<Division> divisions, Division division) {
        Map<String, Object> data = new LinkedHashMap<>();
        for (int level = 0; level <= division.level; level++) {
            data.put(LEVEL_KEYS[level] + "Name", ancestor(divisions, division, level).name);
        }
        data.put("code", division.code);
        data.put("level", division.level);
        data.put("longitude", division.longitude);
        data.put("latitude", division.latitude);
        data.put("extentXMin", division.extentXMin);
        data.put("extentXMax", division.extentXMax);
        data.put("extentYMin", division.extentYMin);
        data.put("extentYMax", division.extentYMax);
        return data;
    }

    // ---- shared by the other areas ----

    /** The leading digits that every division in the region (code, level 0..4; beyond: clamped) starts with. */
    static String prefix(String code, int level) {
        int length = PREFIX[Math.max(0, Math.min(PREFIX.length - 1, level))];
        return code.length() > length ? code.substring(0, length) : code;
    }

    /** The 12-digit code that the leading digits of a division code stand for (zeros after them). */
    static String fullCode(String digits) {
        StringBuilder code = new StringBuilder(digits);
        while (code.length() < 12) {
            code.append('0');
        }
        return code.toString();
    }

    /**
     * The prefix of the region the request asks for: its "code" (required, 400 without) cut to the
     * digits of its "level" (none: 0), e.g. ("440113000000", 2) gives "440113", ("44", 0) "44".
     */
    static String regionPrefix(Request req) {
        String code = req.param("code");
        if (code == null || code.isEmpty() || "null".equals(code)) {
            throw new ApiError(400, "CODE_IS_REQUIRED");
        }
        return prefix(code, req.intParam("level", 0));
    }

    /** Whether the division code lies in the region the request asks for (regionPrefix); any, when no code is sent. */
    static boolean inRegion(String divisionCode, Request req) {
        if (req.param("code") == null || req.param("code").isEmpty()) {
            return true;
        }
        return divisionCode != null && divisionCode.startsWith(regionPrefix(req));
    }

    /** The division of that code, or null. */
    static Division division(List<Division> divisions, String code) {
        for (Division d : divisions) {
            if (d.code.equals(code)) {
                return d;
            }
        }
        return null;
    }

    /** The name of the division of that code, or null. */
    static String divisionName(List<Division> divisions, String code) {
        Division division = division(divisions, code);
        return division == null ? null : division.name;
    }

    /** The names of the division and those above it, from the province down, e.g. "广东省 广州市 从化区". */
    static String fullName(List<Division> divisions, Division division) {
        StringBuilder name = new StringBuilder();
        for (int level = 0; level <= division.level; level++) {
            name.append(level == 0 ? "" : " ").append(ancestor(divisions, division, level).name);
        }
        return name.toString();
    }

    /** A region's attributes on the map: its name, level, code and extent. */
    static Map<String, Object> regionAttributes(Division division) {
        Map<String, Object> attributes = new LinkedHashMap<>();
        attributes.put("name", division.name);
        attributes.put("level", division.level);
        attributes.put("code", Long.parseLong(division.code));
        attributes.put("extentXMin", division.extentXMin);
        attributes.put("extentYMin", division.extentYMin);
        attributes.put("extentXMax", division.extentXMax);
        attributes.put("extentYMax", division.extentYMax);
        return attributes;
    }

    /** A point on the map: its geometry (x, y) and its attributes. */
    static Map<String, Object> marker(double x, double y, Map<String, Object> attributes) {
        Map<String, Object> geometry = new LinkedHashMap<>();
        geometry.put("x", x);
        geometry.put("y", y);
        Map<String, Object> marker = new LinkedHashMap<>();
        marker.put("geometry", geometry);
        marker.put("attributes", attributes);
        return marker;
    }

    /** The name of the entry of that id in a code list (the category, e.g. "XZ"), or null. */
    static String codeName(Store store, String category, Object id) {
        return nameOf(commons(store).getAsJsonObject("codeLists").get(category), id);
    }

    /** The name of a crop growth period, or null. */
    static String growthPeriodName(Store store, Object id) {
        return nameOf(commons(store).get("cropGrowthPeriods"), id);
    }

    /** The name of a member of an organisation, or null. */
    static String memberName(Store store, int id) {
        for (JsonElement organization : commons(store).getAsJsonArray("organizations")) {
            String name = nameOf(organization.getAsJsonObject().get("users"), id);
            if (name != null) {
                return name;
            }
        }
        return null;
    }

    /** The name of a person: a user who logs in, or a member of an organisation; or null. */
    static String personName(Store store, int id) {
        String name = store.userName(id);
        return name != null ? name : memberName(store, id);
    }

    /** The "name" of the entry whose "id" is that id (compared as text) in a JSON list, or null. */
    private static String nameOf(JsonElement list, Object id) {
        if (list == null || id == null) {
            return null;
        }
        for (JsonElement entry : list.getAsJsonArray()) {
            JsonObject item = entry.getAsJsonObject();
            if (String.valueOf(id).equals(item.get("id").getAsString())) {
                return item.get("name").getAsString();
            }
        }
        return null;
    }

    private static JsonObject commons(Store store) {
        return store.seed("commons").getAsJsonObject();
    }
}
