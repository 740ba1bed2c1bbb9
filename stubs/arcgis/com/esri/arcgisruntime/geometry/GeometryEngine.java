// Stand-in for the ArcGIS Runtime SDK (not served here): the geometry operations the project uses,
// computed for real. Relations, planar area, simplify and generalize hand on to JTS; a polygon's
// rings are read with the even-odd rule (so a self-crossing ring splits into its loops). Geodetic
// area and length are measured on the ellipsoid (CGCS2000 for wkid 4490, else WGS84).
package com.esri.arcgisruntime.geometry;

import com.vividsolutions.jts.algorithm.CGAlgorithms;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.prep.PreparedGeometryFactory;
import com.vividsolutions.jts.operation.polygonize.Polygonizer;
import com.vividsolutions.jts.operation.union.CascadedPolygonUnion;
import com.vividsolutions.jts.simplify.DouglasPeuckerSimplifier;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class GeometryEngine {

    private static final GeometryFactory FACTORY = new GeometryFactory();
    /** Semi-major axis of both ellipsoids and the Web Mercator sphere, in metres. */
    private static final double A = 6378137.0;

    private GeometryEngine() {
    }

    public static boolean intersects(Geometry geometry1, Geometry geometry2) {
        if (jts(geometry1).isEmpty() || jts(geometry2).isEmpty()) {
            return false;
        }
        if (geometry1.mPrepared == null) {
            geometry1.mPrepared = PreparedGeometryFactory.prepare(jts(geometry1));
        }
        return geometry1.mPrepared.intersects(jts(geometry2));
    }

    public static boolean touches(Geometry geometry1, Geometry geometry2) {
        return jts(geometry1).touches(jts(geometry2));
    }

    /** Planar area in the geometry's own units. */
    public static double area(Geometry geometry) {
        return jts(geometry).getArea();
    }

    /** A polygon or polyline made topologically simple: crossings split, shells clockwise. */
    public static Geometry simplify(Geometry geometry) {
        return geometry instanceof Multipart ? fromJts(jts(geometry), geometry) : geometry;
    }

    /** Douglas-Peucker generalization; rings or paths that collapse are dropped. */
    public static Geometry generalize(Geometry geometry, double maxDeviation, boolean removeDegenerateParts) {
        if (!(geometry instanceof Multipart)) {
            return geometry;
        }
        // removeDegenerateParts is ignored in this stub, unlike the SDK, where that flag decides
        // whether parts that collapse are kept.
        return fromJts(DouglasPeuckerSimplifier.simplify(jts(geometry), maxDeviation), geometry);
    }

    /** Area on the ellipsoid, in square metres (the only unit the project asks for). */
    public static double areaGeodetic(Geometry geometry, AreaUnit unit, GeodeticCurveType curveType) {
        // The unit and curve type are ignored here: the result is always square metres with edges
        // followed along great circles, whereas the SDK converts to the given AreaUnit and follows
        // the requested GeodeticCurveType.
        com.vividsolutions.jts.geom.Geometry g = jts(geometry);
        double area = 0;
        for (int i = 0; i < g.getNumGeometries(); i++) {
            if (g.getGeometryN(i) instanceof com.vividsolutions.jts.geom.Polygon) {
                com.vividsolutions.jts.geom.Polygon polygon = (com.vividsolutions.jts.geom.Polygon) g.getGeometryN(i);
                area += ringArea(polygon.getExteriorRing().getCoordinates(), geometry.mSpatialReference);
                for (int h = 0; h < polygon.getNumInteriorRing(); h++) {
                    area -= ringArea(polygon.getInteriorRingN(h).getCoordinates(), geometry.mSpatialReference);
                }
            }
        }
        return area;
    }

    /** Length on the ellipsoid, in metres (rings include their closing segment). */
    public static double lengthGeodetic(Geometry geometry, LinearUnit unit, GeodeticCurveType curveType) {
        if (!(geometry instanceof Multipart)) {
            return 0;
        }
        // The unit and curve type are ignored here: the result is always metres between vertices,
        // whereas the SDK converts to the given LinearUnit and follows the requested
        // GeodeticCurveType.
        double length = 0;
        for (List<Point> part : ((Multipart) geometry).mParts) {
            for (int i = 1; i < part.size(); i++) {
                length += distance(part.get(i - 1), part.get(i), geometry.mSpatialReference);
            }
            if (geometry instanceof Polygon && part.size() > 2) {
                length += distance(part.get(part.size() - 1), part.get(0), geometry.mSpatialReference);
            }
        }
        return length;
    }

    // ---- JTS form of a geometry ----

    static com.vividsolutions.jts.geom.Geometry jts(Geometry geometry) {
        if (geometry.mJts == null) {
            geometry.mJts = build(geometry);
        }
        return geometry.mJts;
    }

    private static com.vividsolutions.jts.geom.Geometry build(Geometry geometry) {
        if (geometry instanceof Point) {
            Point p = (Point) geometry;
            return FACTORY.createPoint(geometry.isEmpty() ? null : new Coordinate(p.getX(), p.getY()));
        }
        if (geometry instanceof Envelope) {
            Envelope e = (Envelope) geometry;
            return FACTORY.toGeometry(geometry.isEmpty() ? new com.vividsolutions.jts.geom.Envelope()
                    : new com.vividsolutions.jts.geom.Envelope(e.getXMin(), e.getXMax(), e.getYMin(), e.getYMax()));
        }
        boolean polygon = geometry instanceof Polygon;
        List<Coordinate[]> rings = new ArrayList<>();
        List<LineString> lines = new ArrayList<>();
        for (List<Point> part : ((Multipart) geometry).mParts) {
            List<Coordinate> c = new ArrayList<>();
            for (Point p : part) {
                Coordinate next = new Coordinate(p.getX(), p.getY());
                if (c.isEmpty() || !c.get(c.size() - 1).equals2D(next)) {
                    c.add(next);
                }
            }
            if (polygon && c.size() > 1 && c.get(0).equals2D(c.get(c.size() - 1))) {
                c.remove(c.size() - 1);
            }
            // Degenerate parts (a path of one vertex, a ring of fewer than three) are empty.
            if (c.size() < (polygon ? 3 : 2)) {
                continue;
            }
            if (polygon) {
                c.add(c.get(0));
                rings.add(c.toArray(new Coordinate[0]));
            }
            lines.add(FACTORY.createLineString(c.toArray(new Coordinate[0])));
        }
        if (!polygon) {
            return FACTORY.createMultiLineString(lines.toArray(new LineString[0]));
        }
        // Even-odd: node all rings, keep each face that lies inside an odd number of rings.
        List<com.vividsolutions.jts.geom.Geometry> faces = new ArrayList<>();
        if (!lines.isEmpty()) {
            Polygonizer polygonizer = new Polygonizer();
            polygonizer.add(FACTORY.createMultiLineString(lines.toArray(new LineString[0])).union());
            for (Object face : polygonizer.getPolygons()) {
                Coordinate inside = ((com.vividsolutions.jts.geom.Geometry) face).getInteriorPoint().getCoordinate();
                int count = 0;
                for (Coordinate[] ring : rings) {
                    if (CGAlgorithms.isPointInRing(inside, ring)) {
                        count++;
                    }
                }
                if (count % 2 == 1) {
                    faces.add((com.vividsolutions.jts.geom.Geometry) face);
                }
            }
        }
        return faces.isEmpty() ? FACTORY.createMultiPolygon(new com.vividsolutions.jts.geom.Polygon[0])
                : CascadedPolygonUnion.union(faces);
    }

    private static Geometry fromJts(com.vividsolutions.jts.geom.Geometry g, Geometry source) {
        com.vividsolutions.jts.geom.Geometry normal = (com.vividsolutions.jts.geom.Geometry) g.clone();
        // JTS normal form: shells clockwise, holes anticlockwise, as Esri rings run.
        normal.normalize();
        SpatialReference sr = source.mSpatialReference;
        List<List<Point>> parts = new ArrayList<>();
        for (int i = 0; i < normal.getNumGeometries(); i++) {
            com.vividsolutions.jts.geom.Geometry c = normal.getGeometryN(i);
            if (c instanceof com.vividsolutions.jts.geom.Polygon) {
                com.vividsolutions.jts.geom.Polygon p = (com.vividsolutions.jts.geom.Polygon) c;
                addPart(parts, p.getExteriorRing().getCoordinates(), true, sr);
                for (int h = 0; h < p.getNumInteriorRing(); h++) {
                    addPart(parts, p.getInteriorRingN(h).getCoordinates(), true, sr);
                }
            } else if (c instanceof LineString) {
                addPart(parts, c.getCoordinates(), false, sr);
            }
        }
        return source instanceof Polygon ? new Polygon(parts, sr) : new Polyline(parts, sr);
    }

    private static void addPart(List<List<Point>> parts, Coordinate[] coordinates, boolean ring, SpatialReference sr) {
        int n = ring ? coordinates.length - 1 : coordinates.length;
        if (n <= 0) {
            return;
        }
        List<Point> part = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            part.add(new Point(coordinates[i].x, coordinates[i].y, sr));
        }
        parts.add(Collections.unmodifiableList(part));
    }

    // ---- ellipsoid ----

    private static double flattening(SpatialReference sr) {
        return sr != null && sr.getWkid() == 4490 ? 1 / 298.257222101 : 1 / 298.257223563;
    }

    /** Longitude and latitude in radians; Web Mercator metres are unprojected first. */
    private static double[] lonLat(double x, double y, SpatialReference sr) {
        if (sr != null && !sr.isGeographic()) {
            return new double[]{x / A, Math.PI / 2 - 2 * Math.atan(Math.exp(-y / A))};
        }
        return new double[]{Math.toRadians(x), Math.toRadians(y)};
    }

    /**
     * Ring area on the ellipsoid from the equal-area cylindrical projection (x = a lon,
     * y = a q(lat) / 2), where the shoelace formula gives true ellipsoidal area. Each edge is
     * followed along its great circle in steps of about 60 m, so long edges bulge as geodesics do.
     */
    private static double ringArea(Coordinate[] ring, SpatialReference sr) {
        double f = flattening(sr);
        double e = Math.sqrt(f * (2 - f));
        double sum = 0;
        double[] prev = lonLat(ring[0].x, ring[0].y, sr);
        for (int i = 1; i < ring.length; i++) {
            double[] start = prev;
            double[] end = lonLat(ring[i].x, ring[i].y, sr);
            double angle = Math.acos(Math.min(1, Math.cos(start[1]) * Math.cos(end[1]) * Math.cos(end[0] - start[0])
                    + Math.sin(start[1]) * Math.sin(end[1])));
            int steps = Math.max(1, (int) Math.ceil(angle / 1e-5));
            for (int s = 1; s <= steps; s++) {
                double[] next = end;
                if (s < steps) {
                    double a = Math.sin((1 - (double) s / steps) * angle) / Math.sin(angle);
                    double b = Math.sin((double) s / steps * angle) / Math.sin(angle);
                    double x = a * Math.cos(start[1]) * Math.cos(start[0]) + b * Math.cos(end[1]) * Math.cos(end[0]);
                    double y = a * Math.cos(start[1]) * Math.sin(start[0]) + b * Math.cos(end[1]) * Math.sin(end[0]);
                    double z = a * Math.sin(start[1]) + b * Math.sin(end[1]);
                    next = new double[]{Math.atan2(y, x), Math.atan2(z, Math.hypot(x, y))};
                }
                sum += (next[0] - prev[0]) * (authalic(prev[1], e) + authalic(next[1], e));
                prev = next;
            }
        }
        return Math.abs(sum) * A * A / 4;
    }

    private static double authalic(double lat, double e) {
        double s = Math.sin(lat);
        return (1 - e * e) * (s / (1 - e * e * s * s) - Math.log((1 - e * s) / (1 + e * s)) / (2 * e));
    }

    /** Vincenty's inverse formula on the ellipsoid. */
    private static double distance(Point p1, Point p2, SpatialReference sr) {
        double f = flattening(sr);
        double b = A * (1 - f);
        double[] c1 = lonLat(p1.getX(), p1.getY(), sr);
        double[] c2 = lonLat(p2.getX(), p2.getY(), sr);
        double l = c2[0] - c1[0];
        double u1 = Math.atan((1 - f) * Math.tan(c1[1]));
        double u2 = Math.atan((1 - f) * Math.tan(c2[1]));
        double sinU1 = Math.sin(u1), cosU1 = Math.cos(u1), sinU2 = Math.sin(u2), cosU2 = Math.cos(u2);
        double lambda = l, lambdaP;
        double sinSigma, cosSigma, sigma, cos2Alpha, cos2SigmaM;
        int iterations = 100;
        do {
            double sinLambda = Math.sin(lambda), cosLambda = Math.cos(lambda);
            sinSigma = Math.sqrt(Math.pow(cosU2 * sinLambda, 2) + Math.pow(cosU1 * sinU2 - sinU1 * cosU2 * cosLambda, 2));
            if (sinSigma == 0) {
                return 0;
            }
            cosSigma = sinU1 * sinU2 + cosU1 * cosU2 * cosLambda;
            sigma = Math.atan2(sinSigma, cosSigma);
            double sinAlpha = cosU1 * cosU2 * sinLambda / sinSigma;
            cos2Alpha = 1 - sinAlpha * sinAlpha;
            cos2SigmaM = cos2Alpha == 0 ? 0 : cosSigma - 2 * sinU1 * sinU2 / cos2Alpha;
            double c = f / 16 * cos2Alpha * (4 + f * (4 - 3 * cos2Alpha));
            lambdaP = lambda;
            lambda = l + (1 - c) * f * sinAlpha * (sigma + c * sinSigma * (cos2SigmaM + c * cosSigma * (-1 + 2 * cos2SigmaM * cos2SigmaM)));
        } while (Math.abs(lambda - lambdaP) > 1e-12 && --iterations > 0);
        double uSq = cos2Alpha * (A * A - b * b) / (b * b);
        double bigA = 1 + uSq / 16384 * (4096 + uSq * (-768 + uSq * (320 - 175 * uSq)));
        double bigB = uSq / 1024 * (256 + uSq * (-128 + uSq * (74 - 47 * uSq)));
        double deltaSigma = bigB * sinSigma * (cos2SigmaM + bigB / 4 * (cosSigma * (-1 + 2 * cos2SigmaM * cos2SigmaM)
                - bigB / 6 * cos2SigmaM * (-3 + 4 * sinSigma * sinSigma) * (-3 + 4 * cos2SigmaM * cos2SigmaM)));
        return b * bigA * (sigma - deltaSigma);
    }
}
