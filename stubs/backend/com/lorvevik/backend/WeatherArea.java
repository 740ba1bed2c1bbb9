/*
 * Backend stand-in (test code, not part of the app): the disasters/weather/... paths: the weather
 * now, the daily forecast and the next two hours' rain at a point. Each answer comes from the
 * weather station nearest to the point asked; the stations and their values are seeded from the
 * "main" section of seed.json (key "weather"), the forecast days counted from today.
 */
package com.lorvevik.backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class WeatherArea {

    /** Days are counted in the stations' own zone (Guangdong). */
    private static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");
    private static final DateTimeFormatter UTC = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'Z'").withZone(ZoneOffset.UTC);
    /** Minutes between two values of a station's rain series. */
    private static final int RAIN_STEP_MINUTES = 10;

    static class Station {
        String name;
        double latitude;
        double longitude;
        Now now;
        /** From today on, one per day. */
        List<Day> days;
        /** Rain (mm/h) from now on, one value every RAIN_STEP_MINUTES. */
        List<Double> rain;
    }

    static class Now {
        String weatherDescription;
        String windDirection;
        String windPower;
        double temperature;
        double rh;
    }

    static class Day {
        String weatherDescription;
        String windDirection;
        String windSpeed;
        double tmax;
        double tmin;
    }

    private static class Seed {
        List<Station> weather;
    }

    private final List<Station> mStations = new ArrayList<>();

    static void register(BackendServer server) {
        final WeatherArea area = new WeatherArea();
        JsonElement section = server.store().seed("main");
        Seed seed = section == null ? null : new Gson().fromJson(section, Seed.class);
        if (seed != null && seed.weather != null) {
            area.mStations.addAll(seed.weather);
        }

        server.on("GET", "disasters/weather/realtime", area::realtime);
        server.on("GET", "disasters/weather/cnweatherforecast", area::daily);
        server.on("GET", "disasters/weather/forecast", area::rain);
    }

    /** The weather now; today's lowest and highest temperatures come from the forecast. */
    private Object realtime(Request req) {
        Station station = nearest(req);
        Day today = station.days.get(0);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("weatherDescription", station.now.weatherDescription);
        data.put("windDirection", station.now.windDirection);
        data.put("windPower", station.now.windPower);
        data.put("temperature", station.now.temperature);
        data.put("tmin", today.tmin);
        data.put("tmax", today.tmax);
        data.put("rh", station.now.rh);
        return data;
    }

    private Object daily(Request req) {
        Station station = nearest(req);
        LocalDate today = LocalDate.now(ZONE);
        List<Map<String, Object>> days = new ArrayList<>();
        for (int i = 0; i < station.days.size(); i++) {
            Day day = station.days.get(i);
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("date", UTC.format(today.plusDays(i).atStartOfDay(ZoneOffset.UTC)));
            item.put("weatherDescription", day.weatherDescription);
            item.put("windDirection", day.windDirection);
            item.put("windSpeed", day.windSpeed);
            item.put("tmax", day.tmax);
            item.put("tmin", day.tmin);
            days.add(item);
        }
        return days;
    }

    private Object rain(Request req) {
        Station station = nearest(req);
        Instant now = Instant.now().truncatedTo(ChronoUnit.MINUTES);
        List<Map<String, Object>> minutely = new ArrayList<>();
        for (int i = 0; i < station.rain.size(); i++) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("precipitation", station.rain.get(i));
            item.put("date", UTC.format(now.plus((long) i * RAIN_STEP_MINUTES, ChronoUnit.MINUTES)));
            minutely.add(item);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("updatedAt", now.getEpochSecond());
        data.put("minutely", minutely);
        return data;
    }

    /** The station nearest to the point in the parameters latitude and longitude. */
    private Station nearest(Request req) {
        req.requireUser();
        double latitude = req.requireDouble("latitude");
        double longitude = req.requireDouble("longitude");
        Station nearest = null;
        double best = Double.MAX_VALUE;
        for (Station station : mStations) {
            double distance = distance(latitude, longitude, station.latitude, station.longitude);
            if (distance < best) {
                best = distance;
                nearest = station;
            }
        }
        if (nearest == null) {
            throw new ApiError(404, "WEATHER_NOT_FOUND");
        }
        return nearest;
    }

    /** Great-circle distance in radians. */
    private static double distance(double lat1, double lon1, double lat2, double lon2) {
        double p1 = Math.toRadians(lat1);
        double p2 = Math.toRadians(lat2);
        double dp = p2 - p1;
        double dl = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
