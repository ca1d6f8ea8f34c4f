/*
 * Backend stand-in: the state and answers of the club's servers (members, logins, bookings,
 * presence, chat rooms), which cannot be reached here. The state is loaded from data.json and
 * changed only by the requests received and by the test hooks of Backend.
 */
package com.cynoro.stubs.backend;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Club {

    static final class Member {
        String card;
        String security;
        boolean active;
        String companyId;
        String name;
        String categories;
        String registerApproved;
        int maxUse;
        transient int logins;
    }

    static final class Booking {
        String id;
        String module;
        String companyId;
    }

    static final class Room {
        String module;
        String id;
        String companyId;
        List<String> moderators = new ArrayList<>();
        List<Message> messages = new ArrayList<>();
    }

    static final class Message {
        int id;
        int memberId;
        String message;
        String dateAdded;
        int isRemoved;
        List<String> imagesData = new ArrayList<>();
    }

    private static final String[] TOOLS = {
        "car_accident", "fuel_calculator", "events_history", "notif_list", "send_whatsapp", "qr_redere"};

    private Map<String, String> companies = new HashMap<>();
    private List<Member> members = new ArrayList<>();
    private List<Booking> bookings = new ArrayList<>();
    private List<Room> chatRooms = new ArrayList<>();
    private final transient Map<String, String> presence = new HashMap<>();
    private final transient Map<String, List<Map<String, String>>> received = new HashMap<>();

    static Club load(Path file) throws IOException {
        Gson gson = new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
        try (Reader in = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            return gson.fromJson(in, Club.class);
        }
    }

    // ---- recorded requests and test hooks ----

    synchronized void record(String name, Map<String, String> params) {
        received.computeIfAbsent(name, k -> new ArrayList<>()).add(new LinkedHashMap<>(params));
    }

    synchronized List<Map<String, String>> received(String name) {
        List<Map<String, String>> copy = new ArrayList<>();
        for (Map<String, String> params : received.getOrDefault(name, List.of())) {
            copy.add(new LinkedHashMap<>(params));
        }
        return copy;
    }

    synchronized void setCategories(String card, String categories) {
        Member m = member(card);
        if (m == null) {
            throw new IllegalArgumentException("no member with card " + card);
        }
        m.categories = categories;
    }

    synchronized void addChatMessage(String module, String roomId, int memberId, String text) {
        Room room = null;
        for (Room r : chatRooms) {
            if (r.module.equals(module) && r.id.equals(roomId)) {
                room = r;
            }
        }
        if (room == null) {
            throw new IllegalArgumentException("no chat room " + module + "/" + roomId);
        }
        Message msg = new Message();
        for (Message old : room.messages) {
            msg.id = Math.max(msg.id, old.id);
        }
        msg.id++;
        msg.memberId = memberId;
        msg.message = text;
        msg.dateAdded = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
        room.messages.add(msg);
    }

    // ---- JSON answers ----

    synchronized JsonObject login(String card, String security) {
        Member m = member(card);
        String num;
        String msg;
        if (m == null) {
            num = "-4";
            msg = "No member with this card number";
        } else if (!m.security.equals(security)) {
            num = "-1";
            msg = "The security number does not match the card";
        } else if (!m.active) {
            num = "-2";
            msg = "The membership is not active";
        } else if (m.logins >= m.maxUse) {
            num = "-3";
            msg = "The card has reached its maximum use";
        } else {
            m.logins++;
            num = String.valueOf(m.logins);
            msg = "Welcome " + m.name;
        }
        JsonObject o = new JsonObject();
        o.addProperty("apiMsg", msg);
        o.addProperty("apiNum", num);
        return o;
    }

    synchronized JsonArray segments(String card) {
        JsonArray list = new JsonArray();
        Member m = member(card);
        if (m != null) {
            JsonObject o = new JsonObject();
            o.addProperty("id", m.card);
            o.addProperty("company_id", m.companyId);
            o.addProperty("active", m.active ? "1" : "0");
            o.addProperty("register_approved", m.registerApproved);
            o.addProperty("categories", m.categories);
            list.add(o);
        }
        return list;
    }

    /** apiNum "1" when the card and security number belong to one member, else "-1". */
    synchronized JsonObject check(String card, String security) {
        return num(matching(card, security) != null ? "1" : "-1");
    }

    synchronized JsonObject chatMessages(Map<String, String> p) {
        Member m = matching(p.get("member_id"), p.get("secure_num"));
        Room room = room(p.get("room_module"), p.get("room_id"), p.get("company_id"));
        if (m == null || room == null) {
            return num("-1");
        }
        int lastId = toInt(p.get("last_id"));
        JsonArray list = new JsonArray();
        for (Message msg : room.messages) {
            if (msg.id > lastId) {
                Member author = member(String.valueOf(msg.memberId));
                JsonObject o = new JsonObject();
                o.addProperty("id", msg.id);
                o.addProperty("member_id", msg.memberId);
                o.addProperty("member_name", author == null ? "" : author.name);
                o.addProperty("message", msg.message);
                o.addProperty("date_added", msg.dateAdded);
                o.addProperty("is_removed", msg.isRemoved);
                JsonArray images = new JsonArray();
                msg.imagesData.forEach(images::add);
                o.add("images_data", images);
                list.add(o);
            }
        }
        JsonObject o = num("1");
        o.addProperty("is_moderator", String.valueOf(room.moderators.contains(m.card)));
        o.add("messages", list);
        return o;
    }

    /** Sets is_removed of a message when a moderator of its room asks (data = base64 of JSON). */
    synchronized JsonObject moderate(String data, int removed) {
        JsonObject req;
        try {
            byte[] raw = Base64.getMimeDecoder().decode(data.replace(' ', '+'));
            req = JsonParser.parseString(new String(raw, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            return num("-1");
        }
        Member m = matching(str(req, "member_id"), str(req, "secure_num"));
        Room room = room(str(req, "room_module"), str(req, "room_id"), str(req, "company_id"));
        JsonElement inner = req.get("data");
        String id = inner != null && inner.isJsonObject() ? str(inner.getAsJsonObject(), "id") : null;
        if (m != null && room != null && room.moderators.contains(m.card)) {
            for (Message msg : room.messages) {
                if (String.valueOf(msg.id).equals(id)) {
                    msg.isRemoved = removed;
                    return num("1");
                }
            }
        }
        return num("-1");
    }

    synchronized JsonObject bookingPresence(Map<String, String> p) {
        Booking booking = null;
        for (Booking b : bookings) {
            if (b.id.equals(p.get("booking_id")) && b.module.equals(p.get("module"))
                    && b.companyId.equals(p.get("company_id"))) {
                booking = b;
            }
        }
        Member m = member(p.get("member_id"));
        String status = p.get("status");
        String key = booking == null || m == null ? null
                : booking.module + "/" + booking.id + "/" + booking.companyId + "/" + m.card;
        JsonObject o;
        if (booking == null) {
            o = num("-6");
            o.addProperty("apiNote", "Unknown booking");
        } else if (m == null) {
            o = num("-3");
            o.addProperty("apiNote", "Unknown card " + esc(p.get("member_id")));
        } else if (!m.active) {
            o = num("-4");
            o.addProperty("apiNote", "<b>" + esc(m.name) + "</b> is not active");
        } else if (status != null && status.equals(presence.get(key))) {
            o = num("-7");
            o.addProperty("apiNote", "<b>" + esc(m.name) + "</b> is already " + esc(status));
        } else {
            presence.put(key, status);
            o = num("-5");
            o.addProperty("apiNote", "<b>" + esc(m.name) + "</b> " + esc(status));
        }
        return o;
    }

    // ---- member pages ----

    synchronized String homePage(String base, String card, String security) {
        Member m = matching(card, security);
        if (m == null) {
            return page("Sign in failed", "<p>Wrong card number or security number.</p>");
        }
        StringBuilder b = new StringBuilder("<ul>");
        b.append(link(base, "/members/card?id=" + m.card + "&sn=" + m.security, "My card"));
        for (Booking bk : bookings) {
            if (bk.companyId.equals(m.companyId)) {
                b.append(link(base, "/scan_booking/" + bk.module + "/" + bk.id + "/" + bk.companyId,
                        "Booking " + bk.id));
            }
        }
        for (Room r : chatRooms) {
            if (r.companyId.equals(m.companyId)) {
                b.append(link(base, "/chat/" + r.module + "/" + r.id + "/" + r.companyId, "Chat room " + r.id));
            }
        }
        for (String tool : TOOLS) {
            b.append(link(base, "/tools/" + tool, tool.replace('_', ' ')));
        }
        b.append(link(base, "/logout", "Log out")).append("</ul>");
        return page(m.name, b.toString());
    }

    synchronized String cardPage(String card, String security) {
        Member m = matching(card, security);
        if (m == null) {
            return page("Sign in failed", "<p>Wrong card number or security number.</p>");
        }
        return page(m.name, "<p>Card number: " + esc(m.card) + "</p><p>Company: "
                + esc(companies.getOrDefault(m.companyId, m.companyId)) + "</p>");
    }

    synchronized String joinPage(String company) {
        String name = company == null ? "" : companies.getOrDefault(company, company);
        return page("Join " + name, "<p>Ask your club for a card to join " + esc(name) + ".</p>");
    }

    static String otherPage(String path) {
        return page(path, "<p>Page " + esc(path) + "</p>");
    }

    // ---- helpers ----

    private Member member(String card) {
        for (Member m : members) {
            if (m.card.equals(card)) {
                return m;
            }
        }
        return null;
    }

    private Member matching(String card, String security) {
        Member m = member(card);
        return m != null && m.security.equals(security) ? m : null;
    }

    private Room room(String module, String id, String companyId) {
        for (Room r : chatRooms) {
            if (r.module.equals(module) && r.id.equals(id) && r.companyId.equals(companyId)) {
                return r;
            }
        }
        return null;
    }

    static JsonObject num(String apiNum) {
        JsonObject o = new JsonObject();
        o.addProperty("apiNum", apiNum);
        return o;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && e.isJsonPrimitive() ? e.getAsString() : null;
    }

    private static int toInt(String s) {
        try {
            return s == null || s.isEmpty() ? 0 : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String link(String base, String href, String text) {
        return "<li><a href=\"" + esc(base + href) + "\">" + esc(text) + "</a></li>";
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>" + esc(title)
                + "</title></head><body><h1>" + esc(title) + "</h1>" + body + "</body></html>";
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;");
    }
}
