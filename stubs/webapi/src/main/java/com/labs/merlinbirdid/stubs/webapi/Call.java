/*
 * Stand-in part of the web-API replacement server (replaces nothing by itself): one HTTP request
 * as the handlers see it, with its query parameters, headers and body, and the ways to answer it.
 */
package com.labs.merlinbirdid.stubs.webapi;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

final class Call {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    final HttpExchange exchange;
    final String method;
    final String path;
    final Map<String, String> query = new LinkedHashMap<>();
    private byte[] body;

    Call(HttpExchange exchange) {
        this.exchange = exchange;
        this.method = exchange.getRequestMethod();
        this.path = exchange.getRequestURI().getRawPath();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                query.put(decode(key), decode(value));
            }
        }
    }

    static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    String param(String name) {
        String v = query.get(name);
        return v == null || v.isEmpty() ? null : v;
    }

    /** The named query parameter as a number; a missing or malformed one fails the call with 400. */
    double doubleParam(String name) {
        String v = param(name);
        if (v == null) throw new Failure(400, "Missing parameter " + name);
        try {
            return Double.parseDouble(v);
        } catch (NumberFormatException e) {
            throw new Failure(400, "Invalid number for " + name + ": " + v);
        }
    }

    String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    /** The address the client reached this server at, e.g. http://127.0.0.1:8380. */
    String baseUrl() {
        return "http://" + header("Host");
    }

    byte[] body() throws IOException {
        if (body == null) {
            try (InputStream in = exchange.getRequestBody()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                in.transferTo(out);
                body = out.toByteArray();
            }
        }
        return body;
    }

    String bodyText() throws IOException {
        return new String(body(), StandardCharsets.UTF_8);
    }

    void json(int status, JsonElement json) throws IOException {
        send(status, "application/json; charset=utf-8", GSON.toJson(json).getBytes(StandardCharsets.UTF_8));
    }

    void send(int status, String contentType, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        if ("HEAD".equals(method)) {
            exchange.getResponseHeaders().set("Content-Length", Long.toString(bytes.length));
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
            return;
        }
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Sends already gzip-compressed JSON, labelled so that an HTTP client inflates it on the fly. */
    void gzipJson(byte[] gzipped) throws IOException {
        exchange.getResponseHeaders().set("Content-Encoding", "gzip");
        send(200, "application/json; charset=utf-8", gzipped);
    }

    void zip(byte[] zip) throws IOException {
        send(200, "application/zip", zip);
    }

    /** An error answer: the status code with a JSON body naming the reason. */
    static final class Failure extends RuntimeException {
        final int status;

        Failure(int status, String message) {
            super(message);
            this.status = status;
        }

        JsonObject toJson() {
            JsonObject error = new JsonObject();
            error.addProperty("status", status);
            error.addProperty("title", getMessage());
            com.google.gson.JsonArray errors = new com.google.gson.JsonArray();
            errors.add(error);
            JsonObject root = new JsonObject();
            root.add("errors", errors);
            return root;
        }
    }
}
