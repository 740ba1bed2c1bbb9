/*
 * Backend stand-in (test code, not part of the app): the policys/... paths the survey, check-bid
 * and publicity screens pick a policy with: by (part of) its number, or by a place inside the
 * extent of its insured land. The policies are seeded under "policies" in the "survey" section of
 * seed.json and only read.
 */
package com.lorvevik.backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class PolicyArea {

    static class Policy {
        int id;
        long code;
        String policyNumber;
        String customerCode;
        String customerName;
        String location;
        int insuranceTypeId;
        String insuranceType;
        double insureAmount;
        double premium;
        String plantAddress;
        double insureArea;
        double insureCount;
        long insureTime;
        long startDate;
        long endDate;
        /** The extent of the insured land (WGS84/CGCS2000 degrees); not sent to the app. */
        transient double xMin;
        transient double yMin;
        transient double xMax;
        transient double yMax;
    }

    static void register(BackendServer server) {
        final Store store = server.store();

        server.on("GET", "policys/policy/findByPolicyNumber", req -> {
            req.requireUser();
            String number = req.param("policyNumber");
            List<Policy> result = new ArrayList<>();
            for (Policy policy : policies(store)) {
                if (number != null && !number.isEmpty() && policy.policyNumber.contains(number)) {
                    result.add(policy);
                }
            }
            return wrap(result);
        });

        server.on("GET", "policys/policy/findPolicyNumberByLonLat", req -> {
            req.requireUser();
            double longitude = req.doubleParam("longitude", 0);
            double latitude = req.doubleParam("latitude", 0);
            List<Policy> result = new ArrayList<>();
            for (Policy policy : policies(store)) {
                if (longitude >= policy.xMin && longitude <= policy.xMax
                        && latitude >= policy.yMin && latitude <= policy.yMax) {
                    result.add(policy);
                }
            }
            return wrap(result);
        });
    }

    /** The insured area of the policies in the division of that code (all for none or "-1"). */
    static double insureArea(Store store, String code) {
        String prefix = SurveyArea.prefix(code);
        double area = 0;
        for (Policy policy : policies(store)) {
            if (String.valueOf(policy.code).startsWith(prefix)) {
                area += policy.insureArea;
            }
        }
        return area;
    }

    private static Map<String, Object> wrap(List<Policy> policies) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("policys", policies);
        return data;
    }

    private static List<Policy> policies(Store store) {
        JsonElement section = store.seed("survey");
        if (section == null || !section.isJsonObject() || !section.getAsJsonObject().has("policies")) {
            return Collections.emptyList();
        }
        List<Policy> policies = new ArrayList<>();
        for (JsonElement element : section.getAsJsonObject().getAsJsonArray("policies")) {
            JsonObject json = element.getAsJsonObject();
            Policy policy = new Gson().fromJson(json, Policy.class);
            policy.xMin = json.get("xMin").getAsDouble();
            policy.yMin = json.get("yMin").getAsDouble();
            policy.xMax = json.get("xMax").getAsDouble();
            policy.yMax = json.get("yMax").getAsDouble();
            policies.add(policy);
        }
        return policies;
    }
}
