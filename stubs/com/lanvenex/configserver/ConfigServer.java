// Stand-in for the app-wall configuration server that com.lanvenex.mylibrary.ExitActivity.fetchConfig
// posts to (the exit library's remote configuration API; the app reads its URL from prefs "X1" "config_url").
// It answers from a catalogue file keyed by package name:
//   { "<package>": { "min_version": N, "update_link": "<url>", "reply": { "status": "success", "data": {...}, "content": [...] } } }
// POST form package_name, version_code: the package's reply; an unknown package: a failure with an empty
// "package_name"; a version_code below min_version: a failure whose "package_name" is the update link.
// GET serves the files of an optional folder (icons and banners for the app lists).
// Run: java ConfigServer.java <port> <catalogue.json> [folder]
package com.lanvenex.configserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class ConfigServer {

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), new File(args[1]), args.length > 2 ? new File(args[2]) : null);
        System.out.println("Configuration server on port " + server.getAddress().getPort());
    }

    // port 0 picks a free port; files may be null
    public static HttpServer start(int port, final File catalogue, final File files) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/", exchange -> {
            try {
                handle(exchange, catalogue, files);
            } finally {
                exchange.close();
            }
        });
        server.start();
        return server;
    }

    private static void handle(HttpExchange exchange, File catalogue, File files) throws IOException {
        byte[] body = new byte[0];
        int status = 404;
        if ("POST".equals(exchange.getRequestMethod())) {
            Map<String, String> form = new HashMap<>();
            for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
            String text = new String(Files.readAllBytes(catalogue.toPath()), StandardCharsets.UTF_8);
            body = reply(text, form.get("package_name"), form.get("version_code")).getBytes(StandardCharsets.UTF_8);
            status = 200;
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        } else if (files != null) {
            File file = new File(files, exchange.getRequestURI().getPath());
            if (file.isFile() && file.getCanonicalPath().startsWith(files.getCanonicalPath())) {
                body = Files.readAllBytes(file.toPath());
                status = 200;
            }
        }
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            OutputStream out = exchange.getResponseBody();
            out.write(body);
        }
    }

    // The reply for a package and version, built from the catalogue text
    static String reply(String catalogue, String packageName, String versionCode) {
        String entry = packageName == null ? null : member(catalogue, packageName);
        if (entry == null) {
            return "{\"status\":\"failure\",\"package_name\":\"\"}";
        }
        String min = member(entry, "min_version");
        if (min != null && number(versionCode) < number(min)) {
            String link = member(entry, "update_link");
            return "{\"status\":\"failure\",\"package_name\":" + (link == null ? "\"\"" : link) + "}";
        }
        return member(entry, "reply");
    }

    // A version that is missing or not a number counts as 0
    private static int number(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    // The raw JSON text of the value named key in the JSON object text, or null
    static String member(String json, String key) {
        int i = json.indexOf('{') + 1;
        while (true) {
            i = skipSpace(json, i);
            if (i >= json.length() || json.charAt(i) != '"') {
                return null;
            }
            int nameEnd = skipValue(json, i);
            String name = json.substring(i + 1, nameEnd - 1);
            int start = skipSpace(json, json.indexOf(':', nameEnd) + 1);
            int end = skipValue(json, start);
            if (name.equals(key)) {
                return json.substring(start, end).trim();
            }
            i = skipSpace(json, end);
            if (i < json.length() && json.charAt(i) == ',') {
                i++;
            }
        }
    }

    private static int skipSpace(String s, int i) {
        while (i < s.length() && Character.isWhitespace(s.charAt(i))) {
            i++;
        }
        return i;
    }

    // The index just past the JSON value that starts at i
    private static int skipValue(String s, int i) {
        int depth = 0;
        boolean inString = false;
        for (; i < s.length(); i++) {
            char c = s.charAt(i);
            if (inString) {
                if (c == '\\') {
                    i++;
                } else if (c == '"') {
                    inString = false;
                    if (depth == 0) {
                        return i + 1;
                    }
                }
            } else if (c == '"') {
                inString = true;
            } else if (c == '{' || c == '[') {
                depth++;
            } else if (c == '}' || c == ']') {
                if (depth == 0) {
                    return i;
                }
                if (--depth == 0) {
                    return i + 1;
                }
            } else if (c == ',' && depth == 0) {
                return i;
            }
        }
        return i;
    }
}
