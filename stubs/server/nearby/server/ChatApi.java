// Stand-in for the Nearby backend: the chat service the Hyphenate stand-in talks to (/chat/login, send, poll, history).
package nearby.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nearby.server.NearbyServer.ApiError;
import nearby.server.NearbyServer.Req;
import nearby.server.Store.UserRec;

/**
 * Chat users are the registered user ids plus "admin"; the password is Md5Utils.getMd5_16(username). Errors use
 * Hyphenate's codes: 202 wrong password, 204 user not found. A message to a user who has blocked the sender is
 * not delivered. Each login gets a number; a poll that names an older login of its user (the account has logged
 * in on another device since) answers 206, a poll for an account that is gone answers 207.
 */
final class ChatApi {

    static final String ADMIN = "admin";

    /** The latest login number of each chat user. */
    private final Map<String, Long> logins = new HashMap<>();
    private long nextLogin = 1;

    ChatApi(NearbyServer s) {
        s.on("/chat/login", this::login);
        s.on("/chat/send", this::send);
        s.on("/chat/poll", this::poll);
        s.on("/chat/history", this::history);
    }

    private static UserRec chatUser(Store s, String name) {
        try {
            return s.users.get(Long.parseLong(name));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static boolean known(Store s, String name) {
        return ADMIN.equals(name) || chatUser(s, name) != null;
    }

    private Object login(Req r) {
        String name = r.str("username");
        if (name == null || !known(r.store, name)) {
            throw new ApiError(204, "user not found");
        }
        if (!md5x16(name).equals(r.str("password"))) {
            throw new ApiError(202, "invalid password");
        }
        JsonObject o = Views.obj();
        logins.put(name, nextLogin);
        o.addProperty("login", nextLogin++);
        return o;
    }

    /** `message` = one message's JSON; stored for `to` with a new seq (and time, msg_id when missing). */
    private Object send(Req r) {
        Store s = r.store;
        JsonObject m;
        try {
            m = JsonParser.parseString(r.need("message")).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new ApiError(2, "bad message");
        }
        String from = m.has("from") ? m.get("from").getAsString() : null;
        String to = m.has("to") ? m.get("to").getAsString() : null;
        if (from == null || to == null || !known(s, from) || !known(s, to)) {
            throw new ApiError(204, "user not found");
        }
        if (!m.has("type")) {
            throw new ApiError(2, "bad message");
        }
        UserRec sender = chatUser(s, from);
        UserRec receiver = chatUser(s, to);
        JsonObject o = Views.obj();
        if (sender != null && receiver != null && receiver.blocks.contains(sender.id)) {
            if (!m.has("msg_id") || m.get("msg_id").getAsString().isEmpty()) {
                m.addProperty("msg_id", "blocked-" + s.now());
            }
            o.addProperty("msg_id", m.get("msg_id").getAsString());
            return o;
        }
        s.queueMessage(m);
        o.addProperty("msg_id", m.get("msg_id").getAsString());
        o.addProperty("seq", m.get("seq").getAsLong());
        o.addProperty("time", m.get("time").getAsLong());
        return o;
    }

    /** Messages to `username` with seq > after, in order; with `login`, only while that login is the latest. */
    private Object poll(Req r) {
        Store s = r.store;
        String name = r.need("username");
        long login = r.lng("login", 0);
        if (!known(s, name)) {
            throw login > 0 ? new ApiError(207, "user removed") : new ApiError(204, "user not found");
        }
        if (login > 0 && logins.containsKey(name) && logins.get(name) != login) {
            throw new ApiError(206, "user logged in on another device");
        }
        long after = r.lng("after", 0);
        JsonArray a = new JsonArray();
        for (JsonObject m : s.messages) {
            if (name.equals(m.get("to").getAsString()) && !name.equals(m.get("from").getAsString())
                    && m.get("seq").getAsLong() > after) {
                a.add(m);
            }
        }
        JsonObject o = Views.obj();
        o.add("messages", a);
        return o;
    }

    /**
     * The last `count` messages between `username` and `with` (either way) before the message `before` (empty or
     * unknown: the newest), in order.
     */
    private Object history(Req r) {
        Store s = r.store;
        String name = r.need("username");
        String with = r.need("with");
        if (!known(s, name)) {
            throw new ApiError(204, "user not found");
        }
        String before = r.str("before");
        List<JsonObject> chat = new ArrayList<>();
        for (JsonObject m : s.messages) {
            String from = m.get("from").getAsString();
            String to = m.get("to").getAsString();
            if (!"cmd".equals(m.get("type").getAsString())
                    && (name.equals(from) && with.equals(to) || with.equals(from) && name.equals(to))) {
                if (m.get("msg_id").getAsString().equals(before)) {
                    break;
                }
                chat.add(m);
            }
        }
        int count = Math.max(1, r.integer("count", 20));
        JsonArray a = new JsonArray();
        for (JsonObject m : chat.subList(Math.max(0, chat.size() - count), chat.size())) {
            a.add(m);
        }
        JsonObject o = Views.obj();
        o.add("messages", a);
        return o;
    }

    /** Lowercase hex MD5, chars 8..24 (as Md5Utils.getMd5_16). */
    static String md5x16(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : d) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.substring(8, 24);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
