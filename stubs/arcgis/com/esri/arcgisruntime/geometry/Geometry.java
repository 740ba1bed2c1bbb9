// Stand-in for the ArcGIS Runtime SDK (not served here): the base of the geometry model, with the
// Esri JSON exchange ({"x","y"} points, {"rings"} polygons, {"paths"} polylines, {"xmin",...}
// envelopes, each with "spatialReference":{"wkid":N}). Geometries are immutable.
package com.esri.arcgisruntime.geometry;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.vividsolutions.jts.geom.prep.PreparedGeometry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class Geometry {

    final SpatialReference mSpatialReference;
    /** The JTS form, made once on first use by GeometryEngine. */
    com.vividsolutions.jts.geom.Geometry mJts;
    PreparedGeometry mPrepared;

    Geometry(SpatialReference spatialReference) {
        mSpatialReference = spatialReference;
    }

    public SpatialReference getSpatialReference() {
        return mSpatialReference;
    }

    public abstract GeometryType getGeometryType();

    /** The vertices part by part (a point is one part of one vertex, an envelope its two corners). */
    abstract List<List<Point>> vertexParts();

    abstract void writeJson(JsonObject json);

    public boolean isEmpty() {
        for (List<Point> part : vertexParts()) {
            for (Point point : part) {
                if (!Double.isNaN(point.getX())) {
                    return false;
                }
            }
        }
        return true;
    }

    public Envelope getExtent() {
        double xMin = Double.NaN, yMin = Double.NaN, xMax = Double.NaN, yMax = Double.NaN;
        for (List<Point> part : vertexParts()) {
            for (Point p : part) {
                if (Double.isNaN(p.getX())) {
                    continue;
                }
                xMin = Double.isNaN(xMin) ? p.getX() : Math.min(xMin, p.getX());
                yMin = Double.isNaN(yMin) ? p.getY() : Math.min(yMin, p.getY());
                xMax = Double.isNaN(xMax) ? p.getX() : Math.max(xMax, p.getX());
                yMax = Double.isNaN(yMax) ? p.getY() : Math.max(yMax, p.getY());
            }
        }
        return new Envelope(xMin, yMin, xMax, yMax, mSpatialReference);
    }

    /** Same type and spatial reference, and every vertex within the tolerance of its match. */
    public boolean equals(Geometry other, double tolerance) {
        if (other == null || other.getGeometryType() != getGeometryType()
                || (mSpatialReference == null ? other.mSpatialReference != null : !mSpatialReference.equals(other.mSpatialReference))) {
            return false;
        }
        List<List<Point>> mine = vertexParts();
        List<List<Point>> theirs = other.vertexParts();
        if (mine.size() != theirs.size()) {
            return false;
        }
        for (int i = 0; i < mine.size(); i++) {
            if (mine.get(i).size() != theirs.get(i).size()) {
                return false;
            }
            for (int j = 0; j < mine.get(i).size(); j++) {
                Point a = mine.get(i).get(j);
                Point b = theirs.get(i).get(j);
                if (!(Math.abs(a.getX() - b.getX()) <= tolerance && Math.abs(a.getY() - b.getY()) <= tolerance)) {
                    return false;
                }
            }
        }
        return true;
    }

    /** Geometries are equal by value: same type, spatial reference and vertices. */
    @Override
    public boolean equals(Object other) {
        return other instanceof Geometry && equals((Geometry) other, 0);
    }

    @Override
    public int hashCode() {
        int hash = getGeometryType().hashCode();
        for (List<Point> part : vertexParts()) {
            for (Point p : part) {
                hash = 31 * hash + 17 * Double.hashCode(p.getX() + 0.0) + Double.hashCode(p.getY() + 0.0);
            }
        }
        return hash;
    }

    public String toJson() {
        JsonObject json = new JsonObject();
        writeJson(json);
        if (mSpatialReference != null) {
            JsonObject sr = new JsonObject();
            sr.addProperty("wkid", mSpatialReference.getWkid());
            json.add("spatialReference", sr);
        }
        return json.toString();
    }

    public static Geometry fromJson(String json) {
        return fromJson(json, null);
    }

    /** The JSON's own spatial reference wins; the given one is used when the JSON has none. */
    public static Geometry fromJson(String json, SpatialReference spatialReference) {
        JsonObject o;
        try {
            o = JsonParser.parseString(json).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new ArcGISRuntimeException("Invalid JSON geometry: " + json, e);
        }
        SpatialReference sr = spatialReference;
        if (o.has("spatialReference") && o.get("spatialReference").isJsonObject()) {
            JsonObject srJson = o.getAsJsonObject("spatialReference");
            JsonElement wkid = srJson.has("wkid") ? srJson.get("wkid") : srJson.get("latestWkid");
            if (wkid != null && !wkid.isJsonNull()) {
                sr = SpatialReference.create(wkid.getAsInt());
            }
        }
        if (o.has("x")) {
            return new Point(number(o.get("x")), number(o.get("y")), sr);
        }
        if (o.has("rings")) {
            return new Polygon(readParts(o.getAsJsonArray("rings"), sr, true), sr);
        }
        if (o.has("paths")) {
            return new Polyline(readParts(o.getAsJsonArray("paths"), sr, false), sr);
        }
        if (o.has("xmin")) {
            return new Envelope(number(o.get("xmin")), number(o.get("ymin")), number(o.get("xmax")), number(o.get("ymax")), sr);
        }
        throw new ArcGISRuntimeException("Invalid JSON geometry: " + json);
    }

    private static double number(JsonElement e) {
        return e == null || e.isJsonNull() || "NaN".equals(e.getAsString()) ? Double.NaN : e.getAsDouble();
    }

    private static List<List<Point>> readParts(JsonArray array, SpatialReference sr, boolean rings) {
        List<List<Point>> parts = new ArrayList<>();
        for (JsonElement partJson : array) {
            List<Point> part = new ArrayList<>();
            for (JsonElement xy : partJson.getAsJsonArray()) {
                JsonArray a = xy.getAsJsonArray();
                part.add(new Point(a.get(0).getAsDouble(), a.get(1).getAsDouble(), sr));
            }
            // A ring is closed in JSON; the part keeps each vertex once.
            if (rings && part.size() > 1 && part.get(0).sameXY(part.get(part.size() - 1))) {
                part.remove(part.size() - 1);
            }
            parts.add(Collections.unmodifiableList(part));
        }
        return parts;
    }

    static JsonArray writeParts(List<List<Point>> parts, boolean rings) {
        JsonArray array = new JsonArray();
        for (List<Point> part : parts) {
            JsonArray partJson = new JsonArray();
            for (Point p : part) {
                partJson.add(xy(p));
            }
            if (rings && !part.isEmpty() && !part.get(0).sameXY(part.get(part.size() - 1))) {
                partJson.add(xy(part.get(0)));
            }
            array.add(partJson);
        }
        return array;
    }

    private static JsonArray xy(Point p) {
        JsonArray a = new JsonArray();
        a.add(p.getX());
        a.add(p.getY());
        return a;
    }
}
