/*
 * Backend stand-in (test code, not part of the app): an answer a handler sends as it is, without
 * the {"data":{"code":200,"data":...}} envelope: stored image bytes, the feature-service JSON the
 * map's feature tables read, or an envelope with more fields beside "data". It may use the
 * address the request came in at to point back at this server.
 */
package com.lorvevik.backend;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public abstract class Raw {

    abstract void send(HttpExchange exchange) throws IOException;

    /** The body as given, with that status and content type. */
    static Raw of(final int status, final String contentType, final byte[] body) {
        return new Raw() {
            @Override
            void send(HttpExchange exchange) throws IOException {
                exchange.getResponseHeaders().set("Content-Type", contentType);
                exchange.sendResponseHeaders(status, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        };
    }

    static Raw json(JsonElement body) {
        String text = new GsonBuilder().serializeNulls().create().toJson(body);
        return of(200, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    /** The success envelope whose inner object holds these fields (code and data among them). */
    static Raw envelope(JsonObject inner) {
        inner.addProperty("code", 200);
        JsonObject body = new JsonObject();
        body.add("data", inner);
        return json(body);
    }

    /** The base URL ("http://host:port/") the request was sent to. */
    static String baseUrl(HttpExchange exchange) {
        String host = exchange.getRequestHeaders().getFirst("Host");
        if (host == null) {
            host = exchange.getLocalAddress().getAddress().getHostAddress() + ":" + exchange.getLocalAddress().getPort();
        }
        return "http://" + host + "/";
    }
}
