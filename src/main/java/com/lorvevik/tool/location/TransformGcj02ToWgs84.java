/*
 * Converts GCJ-02 coordinates back to WGS-84 by inverting wgs84ToGcj02 numerically. wgs84ToGcj02
 * is also called directly by MapLocationOperation to shift raw fixes. Each step feeds the current
 * guess through the forward shift and subtracts the leftover difference from the guess.
 */
package com.lorvevik.tool.location;

/**
 * GCJ-02 (国测局坐标) 转 WGS-84. Inside China GCJ-02 is WGS-84 shifted by the published
 * obfuscation formula (Krasovsky ellipsoid); outside China the two are the same. The reverse is
 * found by iterating the forward shift.
 */
public class TransformGcj02ToWgs84 implements Transform {

    /**
     * Semi-major axis in metres and squared eccentricity of the ellipsoid used by the shift.
     */
    private static final double A = 6378245.0;
    private static final double EE = 0.00669342162296594323;

    @Override
    public double[] transform(double longitude, double latitude) {
        // Starts from the GCJ-02 point itself as the WGS-84 guess. The shift is small and smooth,
        // so the guess converges quickly.
        double wgsLng = longitude;
        double wgsLat = latitude;
        for (int i = 0; i < 10; i++) {
            double[] gcj = wgs84ToGcj02(wgsLng, wgsLat);
            double dLng = gcj[0] - longitude;
            double dLat = gcj[1] - latitude;
            // The guess moves by the full residual before the convergence test, so the last
            // correction is kept even on the step that breaks out.
            wgsLng -= dLng;
            wgsLat -= dLat;
            // Stops once both residuals are below 1e-10 degrees, or after 10 rounds. Outside the
            // box the first residual is 0, so the input comes back unchanged.
            if (Math.abs(dLng) < 1e-10 && Math.abs(dLat) < 1e-10) {
                break;
            }
        }
        return new double[]{wgsLng, wgsLat};
    }

    /**
     * WGS-84 转 GCJ-02
     *
     * @return {longitude, latitude}
     */
    static double[] wgs84ToGcj02(double longitude, double latitude) {
        if (outOfChina(longitude, latitude)) {
            return new double[]{longitude, latitude};
        }
        // Offsets from 105°E, 35°N feed the polynomials. For example, longitude 116.4 and latitude
        // 39.9 give x = 11.4 and y = 4.9.
        double x = longitude - 105.0;
        double y = latitude - 35.0;
        double dLat = transformLat(x, y);
        double dLng = transformLng(x, y);
        double radLat = latitude / 180.0 * Math.PI;
        double magic = Math.sin(radLat);
        magic = 1 - EE * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        // Converts the offsets from metres to degrees. Latitude is divided by the meridian radius
        // A(1−EE)/(1−EE·sin²φ)^1.5, and longitude by the parallel radius A·cosφ/√(1−EE·sin²φ),
        // each times π/180.
        dLat = (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * Math.PI);
        dLng = (dLng * 180.0) / (A / sqrtMagic * Math.cos(radLat) * Math.PI);
        return new double[]{longitude + dLng, latitude + dLat};
    }

    private static boolean outOfChina(double longitude, double latitude) {
        // A rough lon/lat rectangle in degrees; points outside it are not shifted.
        return longitude < 72.004 || longitude > 137.8347 || latitude < 0.8293 || latitude > 55.8271;
    }

    private static double transformLat(double x, double y) {
        double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    private static double transformLng(double x, double y) {
        double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
        return ret;
    }
}
