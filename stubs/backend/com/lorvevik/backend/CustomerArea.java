/*
 * Backend stand-in (test code, not part of the app): the customers/customer/... paths of customer
 * management: customers (create, detail, list/count/map by division and filter, delete) and their
 * plots (outlines uploaded and deleted, land areas saved). Seeded from the "customers" section of
 * seed.json; everything the app sends is kept here.
 */
package com.lorvevik.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

class CustomerArea {

    /** A plot of a customer: id of the customer's plot record, plotId of the outline. */
    static class Plot {
        int id;
        int plotId;
        int customerId;
        double landArea;
        double measuringArea;
        /** {"geometry": Esri JSON geometry} */
        JsonObject geoJson;
        long createdAt;
        long updatedAt;
    }

    static class Customer {
        int id;
        int userId;
        String customerName;
        String identificationNumber;
        String idPeriodStart;
        String idPeriodValidity;
        String idImagePositive;
        String idImagePositiveMd5;
        String idImageBack;
        String idImageBackMd5;
        String openingBank;
        String bankAccount;
        String bankImagePositive;
        String bankImagePositiveMd5;
        String bankImageBack;
        String bankImageBackMd5;
        String customerSignature;
        String customerSignatureMd5;
        String telephone;
        double landArea;
        /** Set by the land save; until then the sum of the plots' measured areas. */
        Double measuringArea;
        String divisionCode;
        String villageName;
        String address;
        String addressDetail;
        double longitude;
        double latitude;
        long createdAt;
        long updatedAt;
        List<Plot> plots = new ArrayList<>();
    }

    private final Store mStore;
    private final List<Customer> mCustomers = new ArrayList<>();
    private int mNextCustomerId = 1;
    private int mNextPlotId = 1;

    private CustomerArea(Store store) {
        mStore = store;
        JsonElement seed = store.seed("customers");
        if (seed != null && seed.isJsonObject() && seed.getAsJsonObject().has("customers")) {
            for (JsonElement element : seed.getAsJsonObject().getAsJsonArray("customers")) {
                Customer customer = HouseArea.GSON.fromJson(element, Customer.class);
                if (customer.plots == null) {
                    customer.plots = new ArrayList<>();
                }
                for (Plot plot : customer.plots) {
                    plot.customerId = customer.id;
                    mNextPlotId = Math.max(mNextPlotId, Math.max(plot.id, plot.plotId) + 1);
                }
                mCustomers.add(customer);
                mNextCustomerId = Math.max(mNextCustomerId, customer.id + 1);
            }
        }
    }

    static void register(BackendServer server) {
        final CustomerArea area = new CustomerArea(server.store());
        final String base = "customers/customer/";
        server.on("POST", base + "findByLevelCode", area::findByLevelCode);
        server.on("POST", base + "findCountByLevelCode", area::findCount);
        server.on("POST", base + "findMapByLevelCode", area::findMap);
        server.on("POST", base + "create", area::create);
        server.on("GET", base + "one", area::one);
        server.on("POST", base + "delete", area::delete);
        server.on("GET", base + "findAreaById", area::findAreaById);
        server.on("POST", base + "save", area::save);
        server.on("GET", base + "findGeoJson", area::findGeoJson);
        server.on("POST", base + "uploadGeoJson", area::uploadGeoJson);
        server.on("POST", base + "deletePlot", area::deletePlot);
    }

    // ---- lists, counts and the map

    /** The customers in the area (level + code) matching name, people, dates, land area and plots. */
    private List<Customer> filtered(Request req) {
        String name = req.param("name");
        Set<Integer> users = HouseArea.idSet(req.param("userIds"));
        long start = (long) HouseArea.number(req.param("startDate"), -1);
        long end = (long) HouseArea.number(req.param("endDate"), -1);
        double minArea = HouseArea.number(req.param("minArea"), -1);
        double maxArea = HouseArea.number(req.param("maxArea"), -1);
        int isPlot = (int) HouseArea.number(req.param("isPlot"), -1);
        List<Customer> result = new ArrayList<>();
        for (Customer customer : mCustomers) {
            if (HouseArea.inArea(customer.divisionCode, req.param("level"), req.param("code"))
                    && (name == null || name.isEmpty() || customer.customerName != null && customer.customerName.contains(name))
                    && (users == null || users.contains(customer.userId))
                    && (start < 0 || customer.createdAt >= start)
                    && (end < 0 || customer.createdAt <= end)
                    && (minArea < 0 || customer.landArea >= minArea)
                    && (maxArea < 0 || customer.landArea <= maxArea)
                    && (isPlot < 0 || (isPlot == 1) == !customer.plots.isEmpty())) {
                result.add(customer);
            }
        }
        // newest first
        Collections.sort(result, (a, b) -> a.createdAt != b.createdAt
                ? Long.compare(b.createdAt, a.createdAt) : Integer.compare(b.id, a.id));
        return result;
    }

    private synchronized Object findByLevelCode(Request req) {
        req.requireUser();
        List<Customer> customers = filtered(req);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Customer customer : HouseArea.page(customers, req)) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", customer.id);
            row.put("customerName", customer.customerName);
            row.put("landArea", customer.landArea);
            row.put("address", customer.address);
            row.put("villageName", customer.villageName);
            row.put("name", userName(customer));
            row.put("createdAt", customer.createdAt);
            rows.add(row);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("count", customers.size());
        data.put("customers", rows);
        return data;
    }

    private synchronized Object findCount(Request req) {
        req.requireUser();
        List<Customer> customers = filtered(req);
        double landArea = 0;
        double measuringArea = 0;
        for (Customer customer : customers) {
            landArea += customer.landArea;
            measuringArea += measuringArea(customer);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("count", customers.size());
        data.put("landArea", landArea);
        data.put("measuringArea", measuringArea);
        return data;
    }

    /** Each customer as a point (its location) with its attributes, for the map. */
    private synchronized Object findMap(Request req) {
        req.requireUser();
        List<Map<String, Object>> markers = new ArrayList<>();
        for (Customer customer : filtered(req)) {
            Map<String, Object> attributes = new LinkedHashMap<>();
            attributes.put("id", customer.id);
            attributes.put("createdAt", customer.createdAt);
            attributes.put("villageName", customer.villageName);
            attributes.put("address", customer.address);
            attributes.put("customerName", customer.customerName);
            attributes.put("landArea", customer.landArea);
            attributes.put("measuringArea", measuringArea(customer));
            Map<String, Object> geometry = new LinkedHashMap<>();
            geometry.put("x", customer.longitude);
            geometry.put("y", customer.latitude);
            Map<String, Object> marker = new LinkedHashMap<>();
            marker.put("attributes", attributes);
            marker.put("geometry", geometry);
            markers.add(marker);
        }
        return markers;
    }

    // ---- one customer

    private synchronized Object create(Request req) {
        Store.User user = req.requireUser();
        String[] images = {"idImagePositive", "idImageBack", "bankImagePositive", "bankImageBack", "customerSignature"};
        for (String image : images) {
            if (req.param(image) == null || req.param(image).isEmpty()) {
                throw new ApiError(400, "IMAGE_IS_REQUIRED");
            }
        }
        Customer customer = new Customer();
        customer.id = mNextCustomerId++;
        customer.userId = user.id;
        customer.customerName = req.param("customerName");
        customer.identificationNumber = req.param("identificationNumber");
        customer.idPeriodStart = req.param("idPeriodStart");
        customer.idPeriodValidity = req.param("idPeriodValidity");
        customer.openingBank = req.param("openingBank");
        customer.bankAccount = req.param("bankAccount");
        customer.telephone = req.param("telephone");
        customer.landArea = HouseArea.number(req.param("landArea"), 0);
        customer.divisionCode = req.param("divisionCode");
        customer.villageName = HouseArea.divisionName(mStore, customer.divisionCode);
        customer.address = req.param("address");
        customer.addressDetail = req.param("addressDetail");
        customer.longitude = HouseArea.number(req.param("longitude"), 0);
        customer.latitude = HouseArea.number(req.param("latitude"), 0);
        customer.idImagePositive = req.param("idImagePositive");
        customer.idImagePositiveMd5 = req.param("idImagePositiveMd5");
        customer.idImageBack = req.param("idImageBack");
        customer.idImageBackMd5 = req.param("idImageBackMd5");
        customer.bankImagePositive = req.param("bankImagePositive");
        customer.bankImagePositiveMd5 = req.param("bankImagePositiveMd5");
        customer.bankImageBack = req.param("bankImageBack");
        customer.bankImageBackMd5 = req.param("bankImageBackMd5");
        customer.customerSignature = req.param("customerSignature");
        customer.customerSignatureMd5 = req.param("customerSignatureMd5");
        customer.createdAt = System.currentTimeMillis() / 1000;
        customer.updatedAt = customer.createdAt;
        mCustomers.add(customer);
        return customer.id;
    }

    private synchronized Object one(Request req) {
        req.requireUser();
        Customer customer = customer(req.param("id"));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("id", customer.id);
        data.put("customerName", customer.customerName);
        data.put("identificationNumber", customer.identificationNumber);
        data.put("idPeriodStart", customer.idPeriodStart);
        data.put("idPeriodValidity", customer.idPeriodValidity);
        data.put("idImagePositive", customer.idImagePositive);
        data.put("idImageBack", customer.idImageBack);
        data.put("openingBank", customer.openingBank);
        data.put("bankAccount", customer.bankAccount);
        data.put("bankImagePositive", customer.bankImagePositive);
        data.put("bankImageBack", customer.bankImageBack);
        data.put("telephone", customer.telephone);
        data.put("landArea", customer.landArea);
        data.put("divisionCode", customer.divisionCode);
        data.put("address", customer.address);
        data.put("addressDetail", customer.addressDetail);
        data.put("longitude", customer.longitude);
        data.put("latitude", customer.latitude);
        data.put("customerSignature", customer.customerSignature);
        return data;
    }

    private synchronized Object delete(Request req) {
        req.requireUser();
        mCustomers.remove(customer(req.param("id")));
        return true;
    }

    // ---- plots

    private synchronized Object findAreaById(Request req) {
        req.requireUser();
        Customer customer = customer(req.param("id"));
        List<Map<String, Object>> plots = new ArrayList<>();
        for (Plot plot : customer.plots) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", plot.id);
            item.put("plotId", plot.plotId);
            item.put("customerId", plot.customerId);
            item.put("measuringArea", plot.measuringArea);
            item.put("landArea", plot.landArea);
            item.put("createdAt", plot.createdAt);
            item.put("updatedAt", plot.updatedAt);
            plots.add(item);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("id", customer.id);
        data.put("landArea", customer.landArea);
        data.put("measuringArea", measuringArea(customer));
        data.put("landCount", customer.plots.size());
        data.put("divisionCode", customer.divisionCode);
        data.put("customerPlots", plots);
        return data;
    }

    /** The land save: the customer's areas and each listed plot's land area ("customerPlots" JSON). */
    private synchronized Object save(Request req) {
        req.requireUser();
        Customer customer = customer(req.param("id"));
        String plotsJson = req.param("customerPlots");
        if (plotsJson != null && !plotsJson.isEmpty()) {
            for (JsonElement element : JsonParser.parseString(plotsJson).getAsJsonArray()) {
                JsonObject sent = element.getAsJsonObject();
                Plot plot = plot(customer, sent.get("id").getAsInt());
                plot.landArea = sent.get("landArea").getAsDouble();
                if (sent.has("measuringArea")) {
                    plot.measuringArea = sent.get("measuringArea").getAsDouble();
                }
                plot.updatedAt = System.currentTimeMillis() / 1000;
            }
        }
        customer.landArea = HouseArea.number(req.param("landArea"), customer.landArea);
        if (req.param("measuringArea") != null) {
            customer.measuringArea = HouseArea.number(req.param("measuringArea"), 0);
        }
        customer.updatedAt = System.currentTimeMillis() / 1000;
        return true;
    }

    private synchronized Object findGeoJson(Request req) {
        req.requireUser();
        Customer customer = customer(req.param("id"));
        List<Map<String, Object>> plots = new ArrayList<>();
        for (Plot plot : customer.plots) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", plot.id);
            item.put("plotId", plot.plotId);
            item.put("createdAt", plot.createdAt);
            item.put("landArea", plot.landArea);
            item.put("measuringArea", plot.measuringArea);
            item.put("geoJson", plot.geoJson);
            plots.add(item);
        }
        return plots;
    }

    /**
     * New plots for the customer: "geoJson" a JSON array of geometry JSON texts, "measuringAreas"
     * their measured areas, comma separated, in the same order.
     */
    private synchronized Object uploadGeoJson(Request req) {
        req.requireUser();
        Customer customer = customer(req.param("id"));
        String geoJson = req.param("geoJson");
        String areas = req.param("measuringAreas");
        if (geoJson == null || areas == null) {
            throw new ApiError(400, "GEOJSON_IS_REQUIRED");
        }
        List<JsonElement> geometries = new ArrayList<>();
        for (JsonElement element : JsonParser.parseString(geoJson).getAsJsonArray()) {
            geometries.add(element.isJsonPrimitive() ? JsonParser.parseString(element.getAsString()) : element);
        }
        String[] measured = areas.split(",");
        if (geometries.isEmpty() || measured.length != geometries.size()) {
            throw new ApiError(400, "GEOJSON_IS_REQUIRED");
        }
        long now = System.currentTimeMillis() / 1000;
        List<Map<String, Object>> created = new ArrayList<>();
        for (int i = 0; i < geometries.size(); i++) {
            Plot plot = new Plot();
            plot.id = mNextPlotId++;
            plot.plotId = mNextPlotId++;
            plot.customerId = customer.id;
            plot.measuringArea = HouseArea.number(measured[i], 0);
            plot.landArea = plot.measuringArea;
            plot.geoJson = new JsonObject();
            plot.geoJson.add("geometry", geometries.get(i));
            plot.createdAt = now;
            plot.updatedAt = now;
            customer.plots.add(plot);
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", plot.id);
            item.put("customerId", plot.customerId);
            item.put("plotId", plot.plotId);
            created.add(item);
        }
        customer.measuringArea = null;
        return created;
    }

    private synchronized Object deletePlot(Request req) {
        req.requireUser();
        int id = (int) HouseArea.number(req.param("id"), -1);
        for (Customer customer : mCustomers) {
            for (Plot plot : customer.plots) {
                if (plot.id == id) {
                    customer.plots.remove(plot);
                    customer.measuringArea = null;
                    return true;
                }
            }
        }
        throw new ApiError(404, "NOT_FOUND");
    }

    // ---- helpers

    private Customer customer(String id) {
        int customerId = (int) HouseArea.number(id, -1);
        for (Customer customer : mCustomers) {
            if (customer.id == customerId) {
                return customer;
            }
        }
        throw new ApiError(404, "NOT_FOUND");
    }

    private static Plot plot(Customer customer, int id) {
        for (Plot plot : customer.plots) {
            if (plot.id == id) {
                return plot;
            }
        }
        throw new ApiError(404, "NOT_FOUND");
    }

    private static double measuringArea(Customer customer) {
        if (customer.measuringArea != null) {
            return customer.measuringArea;
        }
        double sum = 0;
        for (Plot plot : customer.plots) {
            sum += plot.measuringArea;
        }
        return sum;
    }

    private String userName(Customer customer) {
        Store.User user = mStore.userById(customer.userId);
        return user == null ? null : user.name;
    }
}
