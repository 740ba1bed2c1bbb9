/*
 * Backend stand-in (test code, not part of the app): the map services. commons/arcgisServer/...
 * hands out the ArcGIS account and the address of the service of a kind (level, category, type)
 * for a division code; those addresses point at this server, which answers the feature queries of
 * their layers (GET <layer url>/query, as the ArcGIS stand-in's ServiceFeatureTable sends them) in
 * Esri JSON: the seeded farmland, forest, insured-area and house features, and the boundary
 * service whose layers 0..3 are the city, county, town and village outlines of the division tree.
 * A where clause of "field = 'v'", "field like 'v%'", numeric comparisons, "1=1", joined by AND/OR,
 * and an intersecting geometry (in WGS84/CGCS2000 degrees or Web Mercator) filter the features.
 */
package com.lorvevik.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.Polygon;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class ArcgisArea {

    static final String SERVICES = "arcgis/rest/services/";

    private static final GeometryFactory FACTORY = new GeometryFactory();
    private static final Pattern CONDITION = Pattern.compile(
            "(\\w+)\\s*(=|<>|!=|>=|<=|>|<|(?i:not\\s+like|like))\\s*('((?:[^']|'')*)'|-?\\d+(?:\\.\\d+)?)");
    /** AND / OR outside quoted values. */
    private static final String OUTSIDE_QUOTES = "(?=(?:[^']*'[^']*')*[^']*$)";

    /** A server address as seeded: the service under SERVICES for a code prefix and a kind. */
    static class Server {
        int id;
        String name;
        String code;
        String level;
        String category;
        String type;
        String service;
    }

    static class Feature {
        JsonObject attributes;
        JsonArray rings;
        transient Geometry geometry;
    }

    private static class Seed {
        JsonObject agsAccount;
        List<Server> arcgisServers;
        String boundaryService;
        Map<String, List<Feature>> featureLayers;
    }

    static void register(BackendServer server) {
        final Store store = server.store();
        final Seed seed = new Gson().fromJson(store.seed("commons"), Seed.class);

        server.on("GET", "commons/arcgisServer/agsAccount", req -> {
            req.requireUser();
            return seed.agsAccount;
        });

        server.on("GET", "commons/arcgisServer/oneByCodeCategoryType", req -> {
            req.requireUser();
            String code = String.valueOf(req.param("code"));
            Server found = null;
            for (Server s : seed.arcgisServers) {
                if (code.startsWith(s.code) && s.level.equals(req.param("level"))
                        && s.category.equals(req.param("category")) && s.type.equals(req.param("type"))
                        && (found == null || s.code.length() > found.code.length())) {
                    found = s;
                }
            }
            if (found == null) {
                return null;
            }
            final Server address = found;
            return new Raw() {
                @Override
                void send(HttpExchange exchange) throws IOException {
                    JsonObject data = new JsonObject();
                    data.addProperty("id", address.id);
                    data.addProperty("name", address.name);
                    data.addProperty("code", address.code);
                    data.addProperty("category", address.category);
                    data.addProperty("type", address.type);
                    data.addProperty("serverUrl", baseUrl(exchange) + BackendServer.PREFIX.substring(1) + SERVICES + address.service);
                    JsonObject inner = new JsonObject();
                    inner.add("data", data);
                    envelope(inner).send(exchange);
                }
            };
        });

        for (Map.Entry<String, List<Feature>> layer : seed.featureLayers.entrySet()) {
            for (Feature feature : layer.getValue()) {
                feature.geometry = polygons(feature.rings);
                if (!feature.attributes.has("txmj_mu")) {
                    feature.attributes.addProperty("txmj_mu", mu(feature.rings));
                }
            }
            serveLayer(server, layer.getKey(), layer.getValue());
        }
        List<CommonsArea.Division> divisions = CommonsArea.divisions(store);
        for (int level = 1; level <= 4; level++) {
            List<Feature> outlines = new ArrayList<>();
            for (CommonsArea.Division d : divisions) {
                if (d.level == level) {
                    Feature feature = new Feature();
                    feature.attributes = new JsonObject();
                    feature.attributes.addProperty("objectid", d.id);
                    feature.attributes.addProperty("xzqhdm", d.code);
                    feature.attributes.addProperty("name", d.name);
                    feature.rings = new JsonArray();
                    feature.rings.add(d.ring());
                    feature.geometry = polygons(feature.rings);
                    outlines.add(feature);
                }
            }
            serveLayer(server, seed.boundaryService + "/" + (level - 1), outlines);
        }
    }

    private static void serveLayer(BackendServer server, String layer, final List<Feature> features) {
        server.on("GET", SERVICES + layer + "/query", req -> {
            try {
                String where = req.param("where") == null ? "1=1" : req.param("where");
                // Every geometry filter is tested with intersects. The spatialRel parameter is
                // never read, unlike ArcGIS Server, which honours relations such as contains or
                // within.
                Geometry area = req.param("geometry") == null || req.param("geometry").isEmpty() ? null
                        : geometry(JsonParser.parseString(req.param("geometry")).getAsJsonObject(), req.param("inSR"));
                int max = req.param("resultRecordCount") == null ? Integer.MAX_VALUE : Integer.parseInt(req.param("resultRecordCount"));
                List<String> outFields = req.param("outFields") == null ? Arrays.asList("*")
                        : Arrays.asList(req.param("outFields").split("\\s*,\\s*"));
                JsonArray found = new JsonArray();
                for (Feature feature : features) {
                    if (found.size() < max && matches(feature.attributes, where)
                            && (area == null || area.intersects(feature.geometry))) {
                        found.add(answer(feature, outFields, !"false".equals(req.param("returnGeometry"))));
                    }
                }
                JsonObject body = new JsonObject();
                body.addProperty("objectIdFieldName", "objectid");
                body.addProperty("geometryType", "esriGeometryPolygon");
                // The answer is always labelled 4490 and the stored degrees are sent as they are.
                // outSR is ignored, whereas ArcGIS Server projects the output geometry to it.
                body.add("spatialReference", wkid(4490));
                // The field list covers every attribute seen across the layer, whatever outFields
                // asked for. ArcGIS Server lists only the requested fields.
                body.add("fields", fields(features));
                body.add("features", found);
                return Raw.json(body);
            } catch (IllegalArgumentException | IllegalStateException e) {
                // as ArcGIS Server does: status 200 with an error object
                JsonObject error = new JsonObject();
                error.addProperty("code", 400);
                error.addProperty("message", "Unable to complete operation: " + e.getMessage());
                JsonObject body = new JsonObject();
                body.add("error", error);
                return Raw.json(body);
            }
        });
    }

    /** The layer's fields, typed as its seeded values are written: 86.0 is a double, 86 an integer. */
    private static JsonArray fields(List<Feature> features) {
        Map<String, String> types = new LinkedHashMap<>();
        for (Feature feature : features) {
            for (Map.Entry<String, JsonElement> entry : feature.attributes.entrySet()) {
                JsonElement value = entry.getValue();
                String type = "objectid".equalsIgnoreCase(entry.getKey()) ? "esriFieldTypeOID"
                        : !value.isJsonPrimitive() || !value.getAsJsonPrimitive().isNumber() ? "esriFieldTypeString"
                        : value.getAsString().matches("-?\\d+") ? "esriFieldTypeInteger" : "esriFieldTypeDouble";
                if (!"esriFieldTypeDouble".equals(types.get(entry.getKey()))) {
                    types.put(entry.getKey(), type);
                }
            }
        }
        JsonArray fields = new JsonArray();
        for (Map.Entry<String, String> type : types.entrySet()) {
            JsonObject field = new JsonObject();
            field.addProperty("name", type.getKey());
            field.addProperty("type", type.getValue());
            fields.add(field);
        }
        return fields;
    }

    private static JsonObject answer(Feature feature, List<String> outFields, boolean withGeometry) {
        JsonObject attributes = new JsonObject();
        for (Map.Entry<String, JsonElement> entry : feature.attributes.entrySet()) {
            for (String field : outFields) {
                if (field.equals("*") || field.equalsIgnoreCase(entry.getKey())) {
                    attributes.add(entry.getKey(), entry.getValue());
                    break;
                }
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("attributes", attributes);
        if (withGeometry) {
            JsonObject geometry = new JsonObject();
            // The seeded rings go back unchanged. Parameters such as maxAllowableOffset or
            // geometryPrecision, which ArcGIS Server applies, are never read.
            geometry.add("rings", feature.rings);
            answer.add("geometry", geometry);
        }
        return answer;
    }

    /** Whether the attributes meet the where clause. */
    static boolean matches(JsonObject attributes, String where) {
        for (String any : where.trim().split("\\s+(?i:or)\\s+" + OUTSIDE_QUOTES)) {
            boolean all = true;
            for (String condition : any.trim().split("\\s+(?i:and)\\s+" + OUTSIDE_QUOTES)) {
                all &= meets(attributes, condition.trim());
            }
            if (all) {
                return true;
            }
        }
        return false;
    }

    private static boolean meets(JsonObject attributes, String condition) {
        if (condition.replace(" ", "").equals("1=1")) {
            return true;
        }
        // Only single comparisons and like patterns joined by AND/OR are understood. ArcGIS Server
        // accepts fuller SQL (IN, IS NULL, parentheses, functions). Anything else throws, and the
        // caller turns that into an error object.
        Matcher m = CONDITION.matcher(condition);
        if (!m.matches()) {
            throw new IllegalArgumentException("where clause " + condition);
        }
        JsonPrimitive value = null;
        for (Map.Entry<String, JsonElement> entry : attributes.entrySet()) {
            if (entry.getKey().equalsIgnoreCase(m.group(1)) && entry.getValue().isJsonPrimitive()) {
                value = entry.getValue().getAsJsonPrimitive();
            }
        }
        if (value == null) {
            return false;
        }
        String op = m.group(2).toLowerCase().replaceAll("\\s+", " ");
        int order;
        if (m.group(4) != null) {
            String text = m.group(4).replace("''", "'");
            if (op.endsWith("like")) {
                StringBuilder regex = new StringBuilder();
                for (char c : text.toCharArray()) {
                    regex.append(c == '%' ? ".*" : c == '_' ? "." : Pattern.quote(String.valueOf(c)));
                }
                return value.getAsString().matches(regex.toString()) == op.equals("like");
            }
            // Text is ordered by Java's code-unit compareTo, not by a database collation as on
            // ArcGIS Server.
            order = value.getAsString().compareTo(text);
        } else {
            double number;
            try {
                number = value.getAsDouble();
            } catch (NumberFormatException e) {
                return false;
            }
            order = Double.compare(number, Double.parseDouble(m.group(3)));
        }
        switch (op) {
            case "=":
                return order == 0;
            case "<>":
            case "!=":
                return order != 0;
            case ">":
                return order > 0;
            case "<":
                return order < 0;
            case ">=":
                return order >= 0;
            case "<=":
                return order <= 0;
            default:
                throw new IllegalArgumentException("operator " + op);
        }
    }

    /** The query geometry (Esri JSON) in degrees; Web Mercator input (inSR 3857/102100) is converted. */
    private static Geometry geometry(JsonObject json, String inSR) {
        String wkid = inSR;
        if (wkid == null && json.has("spatialReference")) {
            JsonObject sr = json.getAsJsonObject("spatialReference");
            wkid = sr.has("latestWkid") ? sr.get("latestWkid").getAsString() : sr.has("wkid") ? sr.get("wkid").getAsString() : null;
        }
        // Only these Web Mercator ids are converted; any other wkid is read as plain degrees.
        // ArcGIS Server instead projects from any spatial reference it supports.
        boolean mercator = Arrays.asList("3857", "102100", "102113", "900913").contains(wkid);
        if (json.has("x")) {
            return FACTORY.createPoint(coordinate(json.get("x").getAsDouble(), json.get("y").getAsDouble(), mercator));
        }
        if (json.has("xmin")) {
            Coordinate min = coordinate(json.get("xmin").getAsDouble(), json.get("ymin").getAsDouble(), mercator);
            Coordinate max = coordinate(json.get("xmax").getAsDouble(), json.get("ymax").getAsDouble(), mercator);
            return FACTORY.createPolygon(new Coordinate[]{min, new Coordinate(min.x, max.y), max,
                    new Coordinate(max.x, min.y), min});
        }
        if (json.has("rings")) {
            return polygons(mercator ? degrees(json.getAsJsonArray("rings")) : json.getAsJsonArray("rings"));
        }
        if (json.has("paths")) {
            List<LineString> lines = new ArrayList<>();
            for (JsonElement path : json.getAsJsonArray("paths")) {
                lines.add(FACTORY.createLineString(coordinates(path.getAsJsonArray(), mercator)));
            }
            return FACTORY.createMultiLineString(lines.toArray(new LineString[0]));
        }
        // Multipoint input ends here as an error, though ArcGIS Server accepts it as a query
        // geometry.
        throw new IllegalArgumentException("geometry " + json);
    }

    private static JsonArray degrees(JsonArray rings) {
        JsonArray result = new JsonArray();
        for (JsonElement ring : rings) {
            JsonArray points = new JsonArray();
            for (Coordinate c : coordinates(ring.getAsJsonArray(), true)) {
                JsonArray point = new JsonArray();
                point.add(c.x);
                point.add(c.y);
                points.add(point);
            }
            result.add(points);
        }
        return result;
    }

    /** Each ring as a polygon of its own. */
    private static Geometry polygons(JsonArray rings) {
        // In Esri JSON a ring wound counterclockwise is a hole in the polygon before it. Here
        // every ring becomes a filled polygon, so a hole still counts as covered for intersects.
        List<Polygon> polygons = new ArrayList<>();
        for (JsonElement ring : rings) {
            Coordinate[] coordinates = coordinates(ring.getAsJsonArray(), false);
            if (!coordinates[0].equals2D(coordinates[coordinates.length - 1])) {
                coordinates = Arrays.copyOf(coordinates, coordinates.length + 1);
                coordinates[coordinates.length - 1] = coordinates[0];
            }
            polygons.add(FACTORY.createPolygon(coordinates));
        }
        return FACTORY.createMultiPolygon(polygons.toArray(new Polygon[0]));
    }

    private static Coordinate[] coordinates(JsonArray points, boolean mercator) {
        Coordinate[] coordinates = new Coordinate[points.size()];
        for (int i = 0; i < coordinates.length; i++) {
            JsonArray point = points.get(i).getAsJsonArray();
            coordinates[i] = coordinate(point.get(0).getAsDouble(), point.get(1).getAsDouble(), mercator);
        }
        return coordinates;
    }

    private static Coordinate coordinate(double x, double y, boolean mercator) {
        if (!mercator) {
            return new Coordinate(x, y);
        }
        double r = 6378137;
        return new Coordinate(Math.toDegrees(x / r), Math.toDegrees(2 * Math.atan(Math.exp(y / r)) - Math.PI / 2));
    }

    /** The area of the rings in mu (1/15 hectare), on the local scale of a degree at their latitude. */
    private static double mu(JsonArray rings) {
        double squareMetres = 0;
        for (JsonElement ring : rings) {
            Coordinate[] c = coordinates(ring.getAsJsonArray(), false);
            double twice = 0;
            double latitude = 0;
            for (int i = 0; i < c.length; i++) {
                Coordinate next = c[(i + 1) % c.length];
                twice += c[i].x * next.y - next.x * c[i].y;
                latitude += c[i].y / c.length;
            }
            squareMetres += Math.abs(twice) / 2 * 111320 * Math.cos(Math.toRadians(latitude)) * 110574;
        }
        return Math.round(squareMetres * 15 / 10000 * 100) / 100.0;
    }

    private static JsonObject wkid(int wkid) {
        JsonObject sr = new JsonObject();
        sr.addProperty("wkid", wkid);
        return sr;
    }
}
