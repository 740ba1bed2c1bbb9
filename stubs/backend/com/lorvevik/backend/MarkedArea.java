/*
 * Backend stand-in (test code, not part of the app): the marked-farmland paths: farmland areas of
 * a region and of its sub-regions (commons/division/findAreaByLevelCode, findNextByLevelCode),
 * the crops of bid policies, and the insured plots drawn on a village
 * (standards/standardInsure/findByCode, createGeoJson, delete). Seeded from the "marked" section
 * of seed.json; the regions are the divisions of the commons area (CommonsArea).
 * Also the small parameter, division and code-list helpers the publicity and typhoon areas share.
 */
package com.lorvevik.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class MarkedArea {

    /** Digits of a division code that name a region of each level (province .. village). */
    private static final int[] PREFIX_LENGTH = {2, 4, 6, 9, 12};

    /** The farmland areas (mu) of one village. */
    static class LandArea {
        String code;
        double paddyFieldArea;
        double uplandFieldArea;
        double forestLandArea;
    }

    /** An insured plot: its first ring as [x, y] positions (WGS84 / CGCS2000 degrees). */
    static class InsuredPlot {
        int id;
        String divisionCode;
        int plotId;
        double measuringArea;
        String crop;
        double longitude;
        double latitude;
        long createdAt;
        List<List<List<Double>>> rings;
    }

    private static class Seed {
        List<String> policyCrops = new ArrayList<>();
        List<LandArea> landAreas = new ArrayList<>();
        List<InsuredPlot> insuredPlots = new ArrayList<>();
    }

    private final Store mStore;
    private final Seed mData;

    private MarkedArea(Store store) {
        mStore = store;
        JsonElement seed = store.seed("marked");
        Seed data = seed == null ? null : new Gson().fromJson(seed, Seed.class);
        mData = data == null ? new Seed() : data;
        for (InsuredPlot plot : mData.insuredPlots) {
            plot.id = store.nextId.getAndIncrement();
            centre(plot);
        }
    }

    static void register(BackendServer server) {
        final MarkedArea area = new MarkedArea(server.store());

        // The region's farmland totals: paddy, upland and forest land of its villages, and the
        // insured area drawn in it (within startDate..endDate when given).
        server.on("GET", "commons/division/findAreaByLevelCode", new BackendServer.Handler() {
            @Override
            public Object handle(Request req) {
                req.requireUser();
                Map<String, Object> totals = area.totals(prefix(req.param("code"), req.param("level")), req);
                totals.put("land", new ArrayList<>());
                return totals;
            }
        });

        // The sub-regions one level down, each with its centre point, extent and totals.
        server.on("GET", "commons/division/findNextByLevelCode", new BackendServer.Handler() {
            @Override
            public Object handle(Request req) {
                req.requireUser();
                int level = intParam(req, "level", 0);
                String prefix = prefix(req.param("code"), String.valueOf(level));
                List<Object> regions = new ArrayList<>();
                List<CommonsArea.Division> divisions = CommonsArea.divisions(area.mStore);
                for (CommonsArea.Division division : divisions) {
                    if (division.level != level + 1 || !division.code.startsWith(prefix)) {
                        continue;
                    }
                    Map<String, Object> totals = area.totals(prefix(division.code, String.valueOf(level + 1)), req);
                    Map<String, Object> attributes = new LinkedHashMap<>(totals);
                    attributes.put("address", fullName(divisions, division));
                    attributes.put("extentXMin", division.extentXMin);
                    attributes.put("extentYMin", division.extentYMin);
                    attributes.put("extentXMax", division.extentXMax);
                    attributes.put("extentYMax", division.extentYMax);
                    attributes.put("level", division.level);
                    attributes.put("code", Long.parseLong(division.code));
                    attributes.put("name", division.name);
                    Map<String, Object> geometry = new LinkedHashMap<>();
                    geometry.put("x", division.longitude);
                    geometry.put("y", division.latitude);
                    Map<String, Object> region = new LinkedHashMap<>(totals);
                    region.put("geometry", geometry);
                    region.put("attributes", attributes);
                    regions.add(region);
                }
                return regions;
            }
        });

        server.on("GET", "policys/policyBid/findCrop", new BackendServer.Handler() {
            @Override
            public Object handle(Request req) {
                req.requireUser();
                return area.mData.policyCrops;
            }
        });

        server.on("GET", "standards/standardInsure/findByCode", new BackendServer.Handler() {
            @Override
            public Object handle(Request req) {
                req.requireUser();
                String divisionCode = req.param("divisionCode");
                String crop = req.param("crop");
                List<Object> plots = new ArrayList<>();
                synchronized (area) {
                    for (InsuredPlot plot : area.mData.insuredPlots) {
                        if (plot.divisionCode.equals(divisionCode) && (crop == null || crop.equals(plot.crop))) {
                            plots.add(wire(plot));
                        }
                    }
                }
                return plots;
            }
        });

        // The drawn plots of a village: geoJson is a JSON array of Esri JSON polygons, one per
        // plot, measuringAreas their areas (mu) in the same order.
        server.on("POST", "standards/standardInsure/createGeoJson", new BackendServer.Handler() {
            @Override
            public Object handle(Request req) {
                req.requireUser();
                String divisionCode = req.param("divisionCode");
                String crop = req.param("crop");
                String geoJson = req.param("geoJson");
                String areas = req.param("measuringAreas");
                if (divisionCode == null || crop == null || geoJson == null || areas == null) {
                    throw new ApiError(400, "PARAMETER_ERROR");
                }
                JsonArray polygons = JsonParser.parseString(geoJson).getAsJsonArray();
                String[] measuringAreas = areas.split(",");
                if (polygons.size() == 0 || polygons.size() != measuringAreas.length) {
                    throw new ApiError(400, "PARAMETER_ERROR");
                }
                List<Integer> ids = new ArrayList<>();
                for (int i = 0; i < polygons.size(); i++) {
                    JsonObject polygon = JsonParser.parseString(polygons.get(i).getAsString()).getAsJsonObject();
                    InsuredPlot plot = new InsuredPlot();
                    plot.id = area.mStore.nextId.getAndIncrement();
                    plot.plotId = plot.id;
                    plot.divisionCode = divisionCode;
                    plot.crop = crop;
                    plot.measuringArea = Double.parseDouble(measuringAreas[i]);
                    plot.createdAt = System.currentTimeMillis() / 1000;
                    plot.rings = new Gson().fromJson(polygon.get("rings"),
                            new TypeToken<List<List<List<Double>>>>() { }.getType());
                    centre(plot);
                    synchronized (area) {
                        area.mData.insuredPlots.add(plot);
                    }
                    ids.add(plot.id);
                }
                return ids;
            }
        });

        server.on("POST", "standards/standardInsure/delete", new BackendServer.Handler() {
            @Override
            public Object handle(Request req) {
                req.requireUser();
                synchronized (area) {
                    for (InsuredPlot plot : area.mData.insuredPlots) {
                        if (String.valueOf(plot.id).equals(req.param("id"))) {
                            area.mData.insuredPlots.remove(plot);
                            return true;
                        }
                    }
                }
                throw new ApiError(404, "STANDARD_INSURE_NOT_FOUND");
            }
        });
    }

    /** Land and insured areas of the villages under the code prefix. */
    private synchronized Map<String, Object> totals(String prefix, Request req) {
        long start = longParam(req, "startDate", -1);
        long end = longParam(req, "endDate", -1);
        double paddy = 0;
        double upland = 0;
        double forest = 0;
        double insured = 0;
        for (LandArea land : mData.landAreas) {
            if (land.code.startsWith(prefix)) {
                paddy += land.paddyFieldArea;
                upland += land.uplandFieldArea;
                forest += land.forestLandArea;
            }
        }
        for (InsuredPlot plot : mData.insuredPlots) {
            if (plot.divisionCode.startsWith(prefix) && (start == -1 || plot.createdAt >= start)
                    && (end == -1 || plot.createdAt <= end)) {
                insured += plot.measuringArea;
            }
        }
        Map<String, Object> totals = new LinkedHashMap<>();
        totals.put("paddyFieldArea", paddy);
        totals.put("uplandFieldArea", upland);
        totals.put("forestLandArea", forest);
        totals.put("insuredArea", insured);
        return totals;
    }

    /** The label point of a plot: the mean of its first ring's vertices (closing one left out). */
    private static void centre(InsuredPlot plot) {
        List<List<Double>> ring = plot.rings.get(0);
        int n = ring.size() > 1 && ring.get(0).equals(ring.get(ring.size() - 1)) ? ring.size() - 1 : ring.size();
        double x = 0;
        double y = 0;
        for (int i = 0; i < n; i++) {
            x += ring.get(i).get(0);
            y += ring.get(i).get(1);
        }
        plot.longitude = x / n;
        plot.latitude = y / n;
    }

    private static Map<String, Object> wire(InsuredPlot plot) {
        Map<String, Object> geometry = new LinkedHashMap<>();
        geometry.put("rings", plot.rings);
        Map<String, Object> geoJson = new LinkedHashMap<>();
        geoJson.put("geometry", geometry);
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("id", plot.id);
        item.put("divisionCode", Long.parseLong(plot.divisionCode));
        item.put("plotId", plot.plotId);
        item.put("measuringArea", plot.measuringArea);
        item.put("crop", plot.crop);
        item.put("longitude", plot.longitude);
        item.put("latitude", plot.latitude);
        item.put("createdAt", plot.createdAt);
        item.put("geoJson", geoJson);
        return item;
    }

    // ---- helpers shared by the publicity, marked and typhoon areas ----

    /**
     * The leading digits that every division inside the region (code, level) starts with, e.g.
     * ("440113000000", "2") gives "440113" and ("44", "0") gives "44".
     */
    static String prefix(String code, String level) {
        if (code == null || code.isEmpty() || "null".equals(code)) {
            throw new ApiError(400, "CODE_IS_REQUIRED");
        }
        int length = PREFIX_LENGTH[Math.max(0, Math.min(4, level == null ? 0 : Integer.parseInt(level)))];
        return code.length() > length ? code.substring(0, length) : code;
    }

    /** The names of the division and those above it, from the province down, e.g. "广东省 广州市 从化区". */
    static String fullName(List<CommonsArea.Division> divisions, CommonsArea.Division division) {
        StringBuilder name = new StringBuilder();
        for (int level = 0; level <= division.level; level++) {
            name.append(level == 0 ? "" : " ").append(CommonsArea.ancestor(divisions, division, level).name);
        }
        return name.toString();
    }

    /** The name of the division at that level that holds the division of the code, or "". */
    static String divisionName(Store store, String code, int level) {
        List<CommonsArea.Division> divisions = CommonsArea.divisions(store);
        for (CommonsArea.Division division : divisions) {
            if (division.code.equals(code)) {
                return CommonsArea.ancestor(divisions, division, level).name;
            }
        }
        return "";
    }

    /** The name of an entry of the commons code list of that category, or "". */
    static String codeName(Store store, String category, int id) {
        JsonElement list = store.seed("commons").getAsJsonObject().getAsJsonObject("codeLists").get(category);
        for (JsonElement entry : list == null ? new JsonArray() : list.getAsJsonArray()) {
            if (entry.getAsJsonObject().get("id").getAsInt() == id) {
                return entry.getAsJsonObject().get("name").getAsString();
            }
        }
        return "";
    }

    static int intParam(Request req, String name, int otherwise) {
        String value = req.param(name);
        return value == null || value.isEmpty() ? otherwise : (int) Double.parseDouble(value);
    }

    static long longParam(Request req, String name, long otherwise) {
        String value = req.param(name);
        return value == null || value.isEmpty() ? otherwise : (long) Double.parseDouble(value);
    }

    /** A parameter sent as a JSON array of strings. */
    static List<String> stringList(String json) {
        if (json == null || json.isEmpty()) {
            return new ArrayList<>();
        }
        return new Gson().fromJson(json, new TypeToken<List<String>>() { }.getType());
    }
}
