/*
 * Backend stand-in (test code, not part of the app): tracks/trajectory/create, the fixes the
 * trajectory recording uploads while it runs (longitude, latitude in degrees; time in epoch
 * milliseconds), kept per user in the order received.
 */
package com.lorvevik.backend;

import java.util.ArrayList;
import java.util.List;

public class TracksArea {

    /** A fix as the app sends it. */
    public static class Fix {
        public double longitude;
        public double latitude;
        public long time;
    }

    static void register(BackendServer server) {
        final Store store = server.store();
        server.on("POST", "tracks/trajectory/create", req -> {
            Store.User user = req.requireUser();
            Fix fix = new Fix();
            fix.longitude = req.requireDouble("longitude");
            fix.latitude = req.requireDouble("latitude");
            fix.time = req.longParam("time", System.currentTimeMillis());
            synchronized (store) {
                store.fixes.computeIfAbsent(user.id, id -> new ArrayList<>()).add(fix);
            }
            return true;
        });
    }

    /** The fixes the user of that login has uploaded, in the order received. */
    public static List<Fix> fixes(BackendServer server, String login) {
        Store store = server.store();
        synchronized (store) {
            List<Fix> fixes = store.fixes.get(store.userByLogin(login).id);
            return fixes == null ? new ArrayList<>() : new ArrayList<>(fixes);
        }
    }
}
