/*
 * Backend stand-in (test code, not part of the app): the marked-farmland paths: farmland areas of
 * a region and of its sub-regions (commons/division/findAreaByLevelCode, findNextByLevelCode),
 * the crops of bid policies, and the insured plots drawn on a village
 * (standards/standardInsure/findByCode, createGeoJson, delete). Seeded from the "marked" section
 * of seed.json; the regions are the divisions of the commons area (CommonsArea).
 */
package com.lorvevik.backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class MarkedArea {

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
        server.on("GET", "commons/division/findAreaByLevelCode", req -> {
            req.requireUser();
            Map<String, Object> totals = area.totals(CommonsArea.regionPrefix(req), req);
            totals.put("land", new ArrayList<>());
            return totals;
        });

        // The sub-regions one level down, each with its centre point, extent and totals.
        server.on("GET", "commons/division/findNextByLevelCode", req -> {
            req.requireUser();
            int level = req.intParam("level", 0);
            String prefix = CommonsArea.regionPrefix(req);
            List<Object> regions = new ArrayList<>();
            List<CommonsArea.Division> divisions = CommonsArea.divisions(area.mStore);
            for (CommonsArea.Division division : divisions) {
                if (division.level != level + 1 || !division.code.startsWith(prefix)) {
                    continue;
                }
                Map<String, Object> totals = area.totals(CommonsArea.prefix(division.code, level + 1), req);
                Map<String, Object> attributes = new LinkedHashMap<>(totals);
                attributes.putAll(CommonsArea.regionAttributes(division));
                attributes.put("address", CommonsArea.fullName(divisions, division));
                Map<String, Object> region = new LinkedHashMap<>(totals);
                region.putAll(CommonsArea.marker(division.longitude, division.latitude, attributes));
                regions.add(region);
            }
            return regions;
        });

        server.on("GET", "policys/policyBid/findCrop", req -> {
            req.requireUser();
            return area.mData.policyCrops;
        });

        server.on("GET", "standards/standardInsure/findByCode", req -> {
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
        });

        // The drawn plots of a village: geoJson is a JSON array of Esri JSON polygons, one per
        // plot, measuringAreas their areas (mu) in the same order.
        server.on("POST", "standards/standardInsure/createGeoJson", req -> {
            req.requireUser();
            String divisionCode = req.param("divisionCode");
            String crop = req.param("crop");
            String areas = req.param("measuringAreas");
            List<JsonElement> polygons = req.geometriesParam("geoJson");
            if (divisionCode == null || crop == null || areas == null) {
                throw new ApiError(400, "PARAMETER_ERROR");
            }
            String[] measuringAreas = areas.split(",");
            if (polygons.size() == 0 || polygons.size() != measuringAreas.length) {
                throw new ApiError(400, "PARAMETER_ERROR");
            }
            List<Integer> ids = new ArrayList<>();
            for (int i = 0; i < polygons.size(); i++) {
                InsuredPlot plot = new InsuredPlot();
                plot.id = area.mStore.nextId.getAndIncrement();
                plot.plotId = plot.id;
                plot.divisionCode = divisionCode;
                plot.crop = crop;
                plot.measuringArea = Double.parseDouble(measuringAreas[i]);
                plot.createdAt = Store.now();
                plot.rings = new Gson().fromJson(polygons.get(i).getAsJsonObject().get("rings"),
                        new TypeToken<List<List<List<Double>>>>() { }.getType());
                centre(plot);
                synchronized (area) {
                    area.mData.insuredPlots.add(plot);
                }
                ids.add(plot.id);
            }
            return ids;
        });

        server.on("POST", "standards/standardInsure/delete", req -> {
            req.requireUser();
            synchronized (area) {
                area.mData.insuredPlots.remove(Store.find(area.mData.insuredPlots,
                        plot -> String.valueOf(plot.id).equals(req.param("id")), "STANDARD_INSURE_NOT_FOUND"));
            }
            return true;
        });
    }

    /** Land and insured areas of the villages under the code prefix. */
    private synchronized Map<String, Object> totals(String prefix, Request req) {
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
            if (plot.divisionCode.startsWith(prefix) && req.inRange(plot.createdAt, "startDate", "endDate")) {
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
}
