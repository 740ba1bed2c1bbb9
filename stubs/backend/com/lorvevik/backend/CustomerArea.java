/*
 * Backend stand-in (test code, not part of the app): the customers/customer/... paths of customer
 * management: customers (create, detail, list/count/map by division and filter, delete) and their
 * plots (outlines uploaded and deleted, land areas saved). Seeded from the "customers" section of
 * seed.json; everything the app sends is kept here.
 */
package com.lorvevik.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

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
    private final List<CommonsArea.Division> mDivisions;
    private final List<Customer> mCustomers = new ArrayList<>();
    private int mNextCustomerId = 1;
    private int mNextPlotId = 1;

    private CustomerArea(Store store) {
        mStore = store;
        mDivisions = CommonsArea.divisions(store);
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
        double minArea = req.doubleParam("minArea", -1);
        double maxArea = req.doubleParam("maxArea", -1);
        int isPlot = req.intParam("isPlot", -1);
        List<Customer> result = new ArrayList<>();
        for (Customer customer : mCustomers) {
            if (CommonsArea.inRegion(customer.divisionCode, req)
                    && (name == null || name.isEmpty() || customer.customerName != null && customer.customerName.contains(name))
                    && req.idsInclude("userIds", customer.userId)
                    && req.inRange(customer.createdAt, "startDate", "endDate")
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
            row.put("name", mStore.userName(customer.userId));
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
        // two decimals, as the app sends each area
        data.put("landArea", Math.round(landArea * 100) / 100.0);
        data.put("measuringArea", Math.round(measuringArea * 100) / 100.0);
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
            markers.add(CommonsArea.marker(customer.longitude, customer.latitude, attributes));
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
        customer.landArea = req.doubleParam("landArea", 0);
        customer.divisionCode = req.param("divisionCode");
        customer.villageName = CommonsArea.divisionName(mDivisions, customer.divisionCode);
        customer.address = req.param("address");
        customer.addressDetail = req.param("addressDetail");
        customer.longitude = req.doubleParam("longitude", 0);
        customer.latitude = req.doubleParam("latitude", 0);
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
        customer.createdAt = Store.now();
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
            Map<String, Object> item = plotItem(plot);
            item.put("customerId", plot.customerId);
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
        for (JsonElement element : req.arrayParam("customerPlots")) {
            JsonObject sent = element.getAsJsonObject();
            Plot plot = plot(customer, sent.get("id").getAsInt());
            plot.landArea = sent.get("landArea").getAsDouble();
            if (sent.has("measuringArea")) {
                plot.measuringArea = sent.get("measuringArea").getAsDouble();
            }
            plot.updatedAt = Store.now();
        }
        customer.landArea = req.doubleParam("landArea", customer.landArea);
        if (req.param("measuringArea") != null) {
            customer.measuringArea = req.doubleParam("measuringArea", 0);
        }
        customer.updatedAt = Store.now();
        return true;
    }

    private synchronized Object findGeoJson(Request req) {
        req.requireUser();
        Customer customer = customer(req.param("id"));
        List<Map<String, Object>> plots = new ArrayList<>();
        for (Plot plot : customer.plots) {
            Map<String, Object> item = plotItem(plot);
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
        String areas = req.param("measuringAreas");
        List<JsonElement> geometries = req.geometriesParam("geoJson");
        String[] measured = areas == null ? new String[0] : areas.split(",");
        if (geometries.isEmpty() || measured.length != geometries.size()) {
            throw new ApiError(400, "GEOJSON_IS_REQUIRED");
        }
        long now = Store.now();
        List<Map<String, Object>> created = new ArrayList<>();
        for (int i = 0; i < geometries.size(); i++) {
            Plot plot = new Plot();
            plot.id = mNextPlotId++;
            plot.plotId = mNextPlotId++;
            plot.customerId = customer.id;
            plot.measuringArea = Request.number(measured[i], 0);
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
        int id = (int) Request.number(req.param("id"), -1);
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
        int customerId = (int) Request.number(id, -1);
        return Store.find(mCustomers, customer -> customer.id == customerId, "NOT_FOUND");
    }

    private static Plot plot(Customer customer, int id) {
        return Store.find(customer.plots, plot -> plot.id == id, "NOT_FOUND");
    }

    /** What the plot lists tell of a plot. */
    private static Map<String, Object> plotItem(Plot plot) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("id", plot.id);
        item.put("plotId", plot.plotId);
        item.put("measuringArea", plot.measuringArea);
        item.put("landArea", plot.landArea);
        item.put("createdAt", plot.createdAt);
        return item;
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
}
