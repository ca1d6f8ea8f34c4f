/*
 * Backend stand-in: one HTTPS server that takes the place of the club's servers (club.example,
 * members.example, accidents.example, fuelclub.example, scanhost.example), which cannot be
 * reached here. Requests are dispatched on the Host header; answers come from Club's state.
 * System properties: backend.address (default 127.0.0.1), backend.keystore (PKCS12, password
 * "changeit"), backend.data (the data.json to load).
 */
package com.cynoro.stubs.backend;

import com.google.gson.JsonElement;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class Backend {

    private static final char[] PASSWORD = "changeit".toCharArray();
    private static final String JSON = "application/json; charset=UTF-8";
    private static final String HTML = "text/html; charset=UTF-8";

    private record Reply(int status, String type, String body) {
    }

    private final Club club;
    private final HttpsServer server;

    private Backend(Club club, HttpsServer server) {
        this.club = club;
        this.server = server;
    }

    /** Loads a fresh state from the data file and starts serving on port 443. */
    public static Backend start() {
        try {
            Club club = Club.load(Path.of(property("backend.data", null)));
            InetAddress address = InetAddress.getByName(property("backend.address", "127.0.0.1"));
            HttpsServer server = HttpsServer.create(new InetSocketAddress(address, 443), 0);
            server.setHttpsConfigurator(new HttpsConfigurator(sslContext(property("backend.keystore", null))));
            Backend backend = new Backend(club, server);
            server.createContext("/", backend::handle);
            server.start();
            return backend;
        } catch (IOException | GeneralSecurityException e) {
            throw new IllegalStateException("backend stand-in could not start", e);
        }
    }

    public void stop() {
        server.stop(0);
    }

    public List<Map<String, String>> received(String name) {
        return club.received(name);
    }

    public void setCategories(String card, String categories) {
        club.setCategories(card, categories);
    }

    public void addChatMessage(String module, String roomId, int memberId, String message) {
        club.addChatMessage(module, roomId, memberId, message);
    }

    private void handle(HttpExchange ex) throws IOException {
        try (ex) {
            String host = ex.getRequestHeaders().getFirst("Host");
            host = host == null ? "" : host.replaceFirst(":\\d+$", "").toLowerCase();
            String path = ex.getRequestURI().getPath();
            path = path == null || path.isEmpty() ? "/" : path;
            Map<String, String> params = new LinkedHashMap<>();
            parse(ex.getRequestURI().getRawQuery(), params);
            boolean post = "POST".equals(ex.getRequestMethod());
            if (post) {
                parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
            }
            Reply reply = route(host, path, post, params);
            if (reply == null) {
                reply = json(404, Club.num("-99"));
            }
            byte[] body = reply.body().getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", reply.type());
            ex.sendResponseHeaders(reply.status(), body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    private Reply route(String host, String path, boolean post, Map<String, String> p) {
        String app = p.get("app");
        String name = app;
        boolean root = "/".equals(path) && app != null;
        Reply reply = null;
        if (host.equals("club.example") && !post) {
            if (root) {
                reply = "app_club".equals(app) ? json(200, club.login(p.get("id"), p.get("secure_num"))) : null;
            } else if (path.equals("/_source/_bin/json_usegments.php")) {
                reply = json(200, club.segments(p.get("i")));
            } else if (path.equals("/members/home")) {
                reply = html(club.homePage("https://" + host, p.get("id"), p.get("sn")));
            } else if (path.equals("/members/card")) {
                reply = html(club.cardPage(p.get("id"), p.get("sn")));
            } else if (path.equals("/members/join")) {
                reply = html(club.joinPage(p.get("company")));
            } else if (!path.equals("/")) {
                reply = html(Club.otherPage(path));
            }
        } else if (host.equals("members.example") && post) {
            if (path.equals("/_source/firebase/controller.php") && "post_set_token".equals(p.get("handler"))) {
                name = "post_set_token";
                reply = json(200, club.check(p.get("member_id"), p.get("member_sn")));
            } else if (root && app.equals("terms_approved")) {
                reply = json(200, club.check(p.get("member_id"), p.get("sn")));
            } else if (root && app.equals("chat_messages")) {
                reply = json(200, club.chatMessages(p));
            } else if (root && (app.equals("chat_remove_message") || app.equals("chat_recover_message"))) {
                String data = p.get("data");
                int removed = app.equals("chat_remove_message") ? 1 : 0;
                reply = json(200, data == null ? Club.num("-1") : club.moderate(data, removed));
            }
        } else if (post && root && (host.equals("accidents.example") && app.equals("post_car_accident")
                || host.equals("fuelclub.example") && app.equals("post_calculator"))) {
            reply = json(200, club.check(p.get("id"), p.get("sn")));
        } else if (post && root && host.equals("scanhost.example") && app.equals("booking_presence")) {
            reply = json(200, club.bookingPresence(p));
        }
        if (reply != null && name != null) {
            club.record(name, p);
        }
        return reply;
    }

    private static Reply json(int status, JsonElement body) {
        return new Reply(status, JSON, body.toString());
    }

    private static Reply html(String body) {
        return new Reply(200, HTML, body);
    }

    private static void parse(String encoded, Map<String, String> into) {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            if (!key.isEmpty()) {
                into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
    }

    private static String property(String name, String fallback) {
        String value = System.getProperty(name, fallback);
        if (value == null) {
            throw new IllegalStateException("system property " + name + " is not set");
        }
        return value;
    }

    private static SSLContext sslContext(String keystore) throws IOException, GeneralSecurityException {
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(Path.of(keystore))) {
            store.load(in, PASSWORD);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        keys.init(store, PASSWORD);
        SSLContext context = SSLContext.getInstance("TLS", "SunJSSE");
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }
}
