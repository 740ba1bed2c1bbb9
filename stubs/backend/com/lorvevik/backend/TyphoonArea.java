/*
 * Backend stand-in (test code, not part of the app): the disasters/typhoon/... paths: the live
 * typhoons, one typhoon's track and forecasts, the years and typhoons of the history, the warning
 * lines, the loss areas by degree in a region, the base path of a typhoon's disaster raster
 * tiles and the tiles themselves (PATH/z/x/y.lerc: the loss level 0-4 of each pixel of the 256x256
 * Web-Mercator tile, one unsigned byte each, Lerc-encoded by Debian's liblerc through JNA).
 * Seeded from the "typhoon" section of seed.json.
 */
package com.lorvevik.backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.sun.jna.Library;
import com.sun.jna.Native;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class TyphoonArea {

    static class Typhoon {
        String code;
        String chineseName;
        String englishName;
        int year;
        boolean live;
        /** Track points and forecasts, passed on as seeded (times are UTC text). */
        List<Map<String, Object>> path;
        List<Map<String, Object>> forecasts;
    }

    /** The area (mu) of one village and land type (0 paddy, 1 dry) by loss degree at a time. */
    static class Loss {
        String typhoonCode;
        String divisionCode;
        int type;
        String date;
        double normal;
        double lossDegree0;
        double lossDegree1;
        double lossDegree2;
        double lossDegree3;
    }

    /** Where the raster tiles of one typhoon, raster type and time lie. */
    static class Raster {
        String typhoonCode;
        String type;
        String date;
        String path;
        List<Zone> zones = new ArrayList<>();

        /** The loss level of each pixel of tile z/x/y: the highest zone holding its centre, else 0. */
        byte[] levels(int z, int x, int y) {
            byte[] levels = new byte[256 * 256];
            double mapSize = 256.0 * (1 << z);
            for (int i = 0; i < levels.length; i++) {
                double lng = (x * 256 + i % 256 + 0.5) / mapSize * 360 - 180;
                double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * (y * 256 + i / 256 + 0.5) / mapSize))));
                for (Zone zone : zones) {
                    if (zone.level > levels[i] && zone.contains(lng, lat)) {
                        levels[i] = (byte) zone.level;
                    }
                }
            }
            return levels;
        }
    }

    /** A ring ([lng, lat] in degrees) of one loss level. */
    static class Zone {
        int level;
        List<List<Double>> ring;

        /** Even-odd rule. */
        boolean contains(double lng, double lat) {
            boolean inside = false;
            for (int i = 0, j = ring.size() - 1; i < ring.size(); j = i++) {
                double xi = ring.get(i).get(0), yi = ring.get(i).get(1);
                double xj = ring.get(j).get(0), yj = ring.get(j).get(1);
                if ((yi > lat) != (yj > lat) && lng < (xj - xi) * (lat - yi) / (yj - yi) + xi) {
                    inside = !inside;
                }
            }
            return inside;
        }
    }

    /** The members of liblerc's C API that encoding uses. */
    private interface LibLerc extends Library {
        int lerc_computeCompressedSize(byte[] data, int dataType, int nDepth, int nCols, int nRows, int nBands,
                                       int nMasks, byte[] validBytes, double maxZErr, int[] numBytes);

        int lerc_encode(byte[] data, int dataType, int nDepth, int nCols, int nRows, int nBands, int nMasks,
                        byte[] validBytes, double maxZErr, byte[] outBuffer, int outBufferSize, int[] nBytesWritten);
    }

    private static final Pattern TILE = Pattern.compile("(\\d{1,2})/(\\d{1,9})/(\\d{1,9})\\.lerc");
    private static LibLerc sLerc;

    static class Warning {
        int hours;
        List<List<Double>> line;
    }

    private static class Seed {
        List<Typhoon> typhoons = new ArrayList<>();
        List<Loss> losses = new ArrayList<>();
        List<Raster> rasters = new ArrayList<>();
        List<Warning> warnings = new ArrayList<>();
    }

    private final Seed mData;

    private TyphoonArea(Store store) {
        JsonElement seed = store.seed("typhoon");
        Seed data = seed == null ? null : new Gson().fromJson(seed, Seed.class);
        mData = data == null ? new Seed() : data;
    }

    static void register(BackendServer server) {
        final TyphoonArea area = new TyphoonArea(server.store());

        server.on("GET", "disasters/typhoon/findLiveCodes", req -> {
            req.requireUser();
            List<String> codes = new ArrayList<>();
            for (Typhoon typhoon : area.mData.typhoons) {
                if (typhoon.live) {
                    codes.add(typhoon.code);
                }
            }
            return codes;
        });

        server.on("GET", "disasters/typhoon/findLiveDetail", req -> {
            req.requireUser();
            Typhoon typhoon = area.typhoon(req.param("code"));
            Map<String, Object> detail = new LinkedHashMap<>();
            detail.put("code", typhoon.code);
            detail.put("chineseName", typhoon.chineseName);
            detail.put("path", typhoon.path);
            detail.put("forecasts", typhoon.forecasts);
            return detail;
        });

        // The years that have typhoons, newest first.
        server.on("GET", "disasters/typhoon/findHistoryYear", req -> {
            req.requireUser();
            TreeSet<Integer> years = new TreeSet<>();
            for (Typhoon typhoon : area.mData.typhoons) {
                years.add(typhoon.year);
            }
            return new ArrayList<>(years.descendingSet());
        });

        server.on("GET", "disasters/typhoon/findCodesByYear", req -> {
            req.requireUser();
            int year = req.intParam("year", 0);
            List<Object> codes = new ArrayList<>();
            for (Typhoon typhoon : area.mData.typhoons) {
                if (typhoon.year == year) {
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("code", typhoon.code);
                    item.put("chineseName", typhoon.chineseName);
                    item.put("englishName", typhoon.englishName);
                    codes.add(item);
                }
            }
            return codes;
        });

        server.on("GET", "disasters/typhoon/getWarning", req -> {
            req.requireUser();
            int hours = req.intParam("hours", 0);
            for (Warning warning : area.mData.warnings) {
                if (warning.hours == hours) {
                    return warning.line;
                }
            }
            throw new ApiError(400, "WARNING_LINE_NOT_FOUND");
        });

        // Loss areas by degree of a typhoon in a region, land type -1 (all), 0 (paddy) or 1 (dry):
        // for each village and land type the latest assessment made at or before date.
        server.on("GET", "disasters/typhoon/countLossByLevelCode", req -> {
            req.requireUser();
            String typhoonCode = req.param("typhoonCode");
            area.typhoon(typhoonCode);
            String prefix = CommonsArea.regionPrefix(req);
            int type = req.intParam("type", -1);
            String date = req.param("date");
            Map<String, Loss> latest = new LinkedHashMap<>();
            for (Loss loss : area.mData.losses) {
                if (loss.typhoonCode.equals(typhoonCode) && loss.divisionCode.startsWith(prefix)
                        && (type == -1 || loss.type == type)
                        && (date == null || loss.date.compareTo(date) <= 0)) {
                    String key = loss.divisionCode + "/" + loss.type;
                    Loss before = latest.get(key);
                    if (before == null || before.date.compareTo(loss.date) < 0) {
                        latest.put(key, loss);
                    }
                }
            }
            double[] sums = new double[5];
            for (Loss loss : latest.values()) {
                sums[0] += loss.normal;
                sums[1] += loss.lossDegree0;
                sums[2] += loss.lossDegree1;
                sums[3] += loss.lossDegree2;
                sums[4] += loss.lossDegree3;
            }
            Map<String, Object> counts = new LinkedHashMap<>();
            counts.put("normal", sums[0]);
            counts.put("lossDegree0", sums[1]);
            counts.put("lossDegree1", sums[2]);
            counts.put("lossDegree2", sums[3]);
            counts.put("lossDegree3", sums[4]);
            return counts;
        });

        // The base path of the raster tiles (path/z/x/y.lerc) of the typhoon, type and time; ""
        // when there is none.
        server.on("GET", "disasters/typhoon/getLercPath", req -> {
            req.requireUser();
            for (Raster raster : area.mData.rasters) {
                if (raster.typhoonCode.equals(req.param("code")) && raster.type.equals(req.param("type"))
                        && raster.date.equals(req.param("date"))) {
                    return raster.path;
                }
            }
            return "";
        });

        // The tiles below each raster's base path; no token (the app's download sends none).
        for (final Raster raster : area.mData.rasters) {
            final String base = raster.path.replaceFirst("^/?appapi/v2/", "") + "/";
            server.on("GET", base + "*", req -> {
                Matcher tile = TILE.matcher(req.path().substring(base.length()));
                if (!tile.matches()) {
                    throw new ApiError(404, "NOT_FOUND");
                }
                int z = Integer.parseInt(tile.group(1));
                int x = Integer.parseInt(tile.group(2));
                int y = Integer.parseInt(tile.group(3));
                if (z > 22 || x >= 1 << z || y >= 1 << z) {
                    throw new ApiError(404, "NOT_FOUND");
                }
                return Raw.of(200, "application/octet-stream", encode(raster.levels(z, x, y)));
            });
        }
    }

    /** One band of 256x256 unsigned bytes (data type 1), every pixel valid, encoded losslessly. */
    private static synchronized byte[] encode(byte[] levels) {
        if (sLerc == null) {
            sLerc = Native.load("libLerc.so.4", LibLerc.class);
        }
        int[] size = new int[1];
        if (sLerc.lerc_computeCompressedSize(levels, 1, 1, 256, 256, 1, 0, null, 0.5, size) != 0) {
            throw new IllegalStateException("liblerc could not size the tile");
        }
        byte[] blob = new byte[size[0]];
        if (sLerc.lerc_encode(levels, 1, 1, 256, 256, 1, 0, null, 0.5, blob, blob.length, size) != 0) {
            throw new IllegalStateException("liblerc could not encode the tile");
        }
        return Arrays.copyOf(blob, size[0]);
    }

    private Typhoon typhoon(String code) {
        return Store.find(mData.typhoons, typhoon -> typhoon.code.equals(code), "TYPHOON_NOT_FOUND");
    }
}
