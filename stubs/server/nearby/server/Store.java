// Stand-in for the Nearby backend: the in-memory state and the catalogue (catalogue.json) it reads at start.
package nearby.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * All state of the server. The frame runs every handler inside {@code synchronized (store)}; the public
 * methods tests call are synchronized too. Records have public fields so tests can read them.
 */
public final class Store {

    // ---------------------------------------------------------------- records

    public static final class UserRec {
        public long id;
        public String mobile;
        public String password;
        public String openid;
        public String token;
        public String nick = "";
        public String birthday = "";
        public int sex;
        public int cityId;
        public boolean face;
        /** Avatars, newest first; the first one is the current avatar. */
        public final List<AvatarRec> avatars = new ArrayList<>();
        public int coins;
        /** Gift value received and not yet exchanged. */
        public int diamonds;
        /** Charm: gift value and flowers received, never spent. */
        public int meili;
        public String height = "";
        public String weight = "";
        public String signature = "";
        public String wantToWhere = "";
        /** Profile tag lists: jobs, my_tags, interest, favourite_animal, favourite_music, weekday_todo, footsteps. */
        public final Map<String, List<Integer>> tags = new HashMap<>();
        public final Set<Long> follows = new LinkedHashSet<>();
        public final Set<Long> blocks = new LinkedHashSet<>();
        /** Users who liked this user (meet list), newest last. */
        public final List<MeetRec> meets = new ArrayList<>();
        public final Set<Long> likers = new LinkedHashSet<>();
        public long vipEnd;
        public String lastCheckInDay;
        public long headlineTime;
        public String exchangeCode;
        public long exchangeCodeTime;
        public long created;
    }

    public static final class AvatarRec {
        public int id;
        public String ref;
    }

    public static final class MeetRec {
        public long userId;
        public long time;
    }

    public static final class BottleRec {
        public long id;
        public int type;
        public long senderId;
        public String content = "";
        /** File store reference of a draw-something picture (its URL is the content). */
        public String fileRef;
        public String answer = "";
        public int reward;
        /** 0 open, 1 closed (red packet empty, drawing guessed). */
        public int state;
        public long created;
        public final List<Long> viewers = new ArrayList<>();
        public int packetCount;
        public int packetTotal;
        public int packetsLeft;
        public int coinsLeft;
        public final Map<Long, Integer> packetTaken = new LinkedHashMap<>();
        public final Set<Long> answered = new LinkedHashSet<>();
        public long winnerId;
    }

    public static final class DynamicRec {
        public int id;
        public long ownerId;
        public String fileRef;
        public String description = "";
        public boolean canComment = true;
        public double lat;
        public double lnt;
        public int cityId;
        public String addr = "";
        public long created;
        public final Set<Long> likers = new LinkedHashSet<>();
        public int browse;
        public int flowers;
        public final List<CommentRec> comments = new ArrayList<>();
    }

    public static final class CommentRec {
        public int id;
        public long userId;
        public String content;
        public long time;
    }

    public static final class GiftRec {
        public long id;
        public int giftId;
        public int count;
        public int price;
        public long senderId;
        public long receiverId;
        public long time;
    }

    public static final class RewardRec {
        public long guesserId;
        public long bottleId;
        public String answer;
        public int reward;
        public long time;
    }

    public static final class ExchangeRec {
        public long userId;
        public int diamonds;
        public int coins;
        public long time;
    }

    public static final class OrderRec {
        public String id;
        public long userId;
        public int ruleId;
        public int vipId;
        public int price;
        public boolean paid;
        public long created;
    }

    public static final class ReportRec {
        public long reporterId;
        public long targetId;
        public int tagId;
        public int type;
        public long time;
    }

    public static final class BreakRuleRec {
        public long userId;
        public int tagId;
        public long time;
    }

    public static final class CityRec {
        public int id;
        public String name;
        public int level;
        public int provinceId;
        public double lat;
        public double lng;
        public final List<CityRec> children = new ArrayList<>();
    }

    // ---------------------------------------------------------------- state

    final JsonObject catalogue;
    final JsonObject rules;
    final Map<Integer, CityRec> cities = new LinkedHashMap<>();
    final List<CityRec> provinces = new ArrayList<>();
    final Map<Integer, JsonObject> gifts = new LinkedHashMap<>();
    final Map<Integer, String> tagNames = new HashMap<>();

    final Map<Long, UserRec> users = new LinkedHashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    final Map<String, Long> smsTimes = new HashMap<>();
    final Map<String, String> resetCodes = new HashMap<>();
    final Map<String, Long> resetTimes = new HashMap<>();
    final Map<Long, BottleRec> bottles = new LinkedHashMap<>();
    final Map<Integer, DynamicRec> dynamics = new LinkedHashMap<>();
    final List<GiftRec> giftRecs = new ArrayList<>();
    final List<RewardRec> rewards = new ArrayList<>();
    final List<ExchangeRec> exchanges = new ArrayList<>();
    final Map<String, OrderRec> orders = new LinkedHashMap<>();
    final List<ReportRec> reports = new ArrayList<>();
    final List<BreakRuleRec> breakRules = new ArrayList<>();
    final List<JsonObject> messages = new ArrayList<>();
    final Map<String, byte[]> files = new HashMap<>();

    private long nextUserId = 10001;
    private long nextBottleId = 1;
    private int nextDynamicId = 1;
    private int nextCommentId = 1;
    private int nextAvatarId = 1;
    private long nextGiftRecId = 1;
    private long nextSeq = 1;
    private long nextOrder = 1;
    private long clockShift;
    private final SecureRandom random = new SecureRandom();
    /** Where SMS codes are "delivered" when the server runs alone (NearbyServer.main); null in-process. */
    volatile java.io.PrintStream sms;

    Store() {
        InputStream in = Store.class.getResourceAsStream("catalogue.json");
        if (in == null) {
            throw new IllegalStateException("catalogue.json not found next to nearby.server.Store");
        }
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            catalogue = JsonParser.parseReader(reader).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        rules = catalogue.getAsJsonObject("rules");
        for (JsonElement pe : catalogue.getAsJsonArray("provinces")) {
            JsonObject p = pe.getAsJsonObject();
            CityRec province = new CityRec();
            province.id = p.get("id").getAsInt();
            province.name = p.get("name").getAsString();
            province.level = 1;
            for (JsonElement ce : p.getAsJsonArray("cities")) {
                JsonObject c = ce.getAsJsonObject();
                CityRec city = new CityRec();
                city.id = c.get("id").getAsInt();
                city.name = c.get("name").getAsString();
                city.level = 2;
                city.provinceId = province.id;
                city.lat = c.get("lat").getAsDouble();
                city.lng = c.get("lng").getAsDouble();
                province.children.add(city);
                cities.put(city.id, city);
            }
            provinces.add(province);
            cities.put(province.id, province);
        }
        for (JsonElement ge : catalogue.getAsJsonArray("gifts")) {
            gifts.put(ge.getAsJsonObject().get("id").getAsInt(), ge.getAsJsonObject());
        }
        for (Map.Entry<String, JsonElement> e : catalogue.getAsJsonObject("tags").entrySet()) {
            for (JsonElement te : e.getValue().getAsJsonArray()) {
                tagNames.put(te.getAsJsonObject().get("id").getAsInt(), te.getAsJsonObject().get("name").getAsString());
            }
        }
    }

    // ---------------------------------------------------------------- accessors for tests

    /** Now, as the server sees it (real time plus {@link #shiftClock}). */
    public synchronized long now() {
        return System.currentTimeMillis() + clockShift;
    }

    /** Moves the server's clock forward (e.g. a day, to check in again or let a VIP term end). */
    public synchronized void shiftClock(long millis) {
        clockShift += millis;
    }

    /** The SMS code last issued by /nearby/user/code for this mobile (null when none). */
    public synchronized String smsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    /** The SMS code last issued by /nearby/user/reset_password_code for this mobile. */
    public synchronized String resetCode(String mobile) {
        return resetCodes.get(mobile);
    }

    public synchronized UserRec user(long id) {
        return users.get(id);
    }

    public synchronized UserRec userByMobile(String mobile) {
        for (UserRec u : users.values()) {
            if (mobile != null && mobile.equals(u.mobile)) {
                return u;
            }
        }
        return null;
    }

    public synchronized List<UserRec> users() {
        return new ArrayList<>(users.values());
    }

    public synchronized List<BottleRec> bottles() {
        return new ArrayList<>(bottles.values());
    }

    public synchronized List<DynamicRec> dynamics() {
        return new ArrayList<>(dynamics.values());
    }

    public synchronized List<GiftRec> giftRecords() {
        return new ArrayList<>(giftRecs);
    }

    public synchronized List<RewardRec> rewards() {
        return new ArrayList<>(rewards);
    }

    public synchronized List<ExchangeRec> exchanges() {
        return new ArrayList<>(exchanges);
    }

    public synchronized List<OrderRec> orders() {
        return new ArrayList<>(orders.values());
    }

    public synchronized List<ReportRec> reports() {
        return new ArrayList<>(reports);
    }

    public synchronized List<BreakRuleRec> breakRules() {
        return new ArrayList<>(breakRules);
    }

    /** Chat messages (JSON text, as served by /chat/poll) in seq order. */
    public synchronized List<String> messages() {
        List<String> out = new ArrayList<>();
        for (JsonObject m : messages) {
            out.add(m.toString());
        }
        return out;
    }

    /** Bytes stored under bucket/key, or null. */
    public synchronized byte[] file(String bucket, String key) {
        return files.get(bucket + "/" + key);
    }

    // ---------------------------------------------------------------- helpers used by the handlers

    int rule(String name) {
        return rules.get(name).getAsInt();
    }

    UserRec userByToken(String token) {
        if (token == null || token.isEmpty()) {
            return null;
        }
        for (UserRec u : users.values()) {
            if (token.equals(u.token)) {
                return u;
            }
        }
        return null;
    }

    UserRec userByOpenid(String openid) {
        for (UserRec u : users.values()) {
            if (openid.equals(u.openid)) {
                return u;
            }
        }
        return null;
    }

    UserRec newUser() {
        UserRec u = new UserRec();
        u.id = nextUserId++;
        u.token = newToken();
        u.created = now();
        users.put(u.id, u);
        return u;
    }

    String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    String newCode() {
        return String.valueOf(100000 + random.nextInt(900000));
    }

    /** Keeps an SMS code for a mobile (and prints it when running alone). */
    String sendSms(Map<String, String> codes, Map<String, Long> times, String mobile) {
        String code = newCode();
        codes.put(mobile, code);
        times.put(mobile, now());
        if (sms != null) {
            sms.println("SMS to " + mobile + ": " + code);
            sms.flush();
        }
        return code;
    }

    int randomInt(int bound) {
        return random.nextInt(bound);
    }

    BottleRec newBottle(long senderId, int type) {
        BottleRec b = new BottleRec();
        b.id = nextBottleId++;
        b.senderId = senderId;
        b.type = type;
        b.created = now();
        bottles.put(b.id, b);
        return b;
    }

    DynamicRec newDynamic(long ownerId) {
        DynamicRec d = new DynamicRec();
        d.id = nextDynamicId++;
        d.ownerId = ownerId;
        d.created = now();
        dynamics.put(d.id, d);
        return d;
    }

    CommentRec newComment(DynamicRec d, long userId, String content) {
        CommentRec c = new CommentRec();
        c.id = nextCommentId++;
        c.userId = userId;
        c.content = content;
        c.time = now();
        d.comments.add(c);
        return c;
    }

    AvatarRec newAvatar(UserRec u, String ref) {
        AvatarRec a = new AvatarRec();
        a.id = nextAvatarId++;
        a.ref = ref;
        u.avatars.add(0, a);
        return a;
    }

    GiftRec newGiftRec() {
        GiftRec g = new GiftRec();
        g.id = nextGiftRecId++;
        g.time = now();
        giftRecs.add(g);
        return g;
    }

    OrderRec newOrder(long userId) {
        OrderRec o = new OrderRec();
        o.id = "NB" + now() + "-" + (nextOrder++);
        o.userId = userId;
        o.created = now();
        orders.put(o.id, o);
        return o;
    }

    void putFile(String ref, byte[] data) {
        files.put(ref, data);
    }

    boolean isVip(UserRec u) {
        return u.vipEnd > now();
    }

    /** Whether either user has blocked the other. */
    boolean blocked(UserRec a, UserRec b) {
        return a != null && b != null && (a.blocks.contains(b.id) || b.blocks.contains(a.id));
    }

    /** Stores a chat message for `to`; gives it seq, and time and msg_id when missing. */
    JsonObject queueMessage(JsonObject m) {
        long seq = nextSeq++;
        m.addProperty("seq", seq);
        if (!m.has("time") || m.get("time").getAsLong() <= 0) {
            m.addProperty("time", now());
        }
        if (!m.has("msg_id") || m.get("msg_id").getAsString().isEmpty()) {
            m.addProperty("msg_id", "srv-" + seq);
        }
        messages.add(m);
        return m;
    }

    /** A text message written by the server on behalf of `from` (bottle replies, meet replies). */
    void queueText(UserRec from, long to, String text, String bottleId, String base) {
        JsonObject m = new JsonObject();
        m.addProperty("from", String.valueOf(from.id));
        m.addProperty("to", String.valueOf(to));
        m.addProperty("type", "txt");
        JsonObject body = new JsonObject();
        body.addProperty("message", text);
        m.add("body", body);
        JsonObject attrs = new JsonObject();
        if (bottleId != null) {
            attrs.addProperty("bottle_id", bottleId);
        }
        attrs.addProperty("avatar", avatarUrl(from, base));
        attrs.addProperty("nickname", from.nick);
        m.add("attrs", attrs);
        queueMessage(m);
    }

    /**
     * The command message the server sends when a gift, like, praise or comment reaches `to`:
     * from "admin", type cmd, attrs.em_apns_ext {type, user_id, nick_name, avatar, dynamic_id, thumb, content, time}.
     */
    void queueCmd(long to, String type, UserRec actor, DynamicRec d, String content, String base) {
        long t = now();
        JsonObject m = new JsonObject();
        m.addProperty("from", "admin");
        m.addProperty("to", String.valueOf(to));
        m.addProperty("time", t);
        m.addProperty("type", "cmd");
        JsonObject body = new JsonObject();
        body.addProperty("action", type);
        m.add("body", body);
        JsonObject ext = new JsonObject();
        ext.addProperty("type", type);
        ext.addProperty("user_id", String.valueOf(actor.id));
        ext.addProperty("nick_name", actor.nick);
        ext.addProperty("avatar", avatarUrl(actor, base));
        ext.addProperty("dynamic_id", d == null ? "" : String.valueOf(d.id));
        ext.addProperty("thumb", d == null || d.fileRef == null ? "" : base + "/ufile/" + d.fileRef);
        ext.addProperty("content", content == null ? "" : content);
        ext.addProperty("time", t);
        JsonObject attrs = new JsonObject();
        attrs.add("em_apns_ext", ext);
        m.add("attrs", attrs);
        queueMessage(m);
    }

    String avatarUrl(UserRec u, String base) {
        if (u.avatars.isEmpty()) {
            return "";
        }
        String ref = u.avatars.get(0).ref;
        return ref.startsWith("http://") || ref.startsWith("https://") ? ref : base + "/ufile/" + ref;
    }

    /** Age in whole years from "yyyy-MM-dd" (0 when unknown). */
    int age(String birthday) {
        try {
            Date b = new SimpleDateFormat("yyyy-MM-dd").parse(birthday);
            Calendar born = Calendar.getInstance();
            born.setTime(b);
            Calendar today = Calendar.getInstance();
            today.setTimeInMillis(now());
            int age = today.get(Calendar.YEAR) - born.get(Calendar.YEAR);
            if (today.get(Calendar.DAY_OF_YEAR) < born.get(Calendar.DAY_OF_YEAR)) {
                age--;
            }
            return Math.max(0, age);
        } catch (Exception e) {
            return 0;
        }
    }

    String day(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(ms));
    }

    String minute(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(ms));
    }

    /** The catalogue city nearest to lat/lng. */
    CityRec nearestCity(double lat, double lng) {
        CityRec best = null;
        double bestD = Double.MAX_VALUE;
        for (CityRec c : cities.values()) {
            if (c.level != 2) {
                continue;
            }
            double d = (c.lat - lat) * (c.lat - lat) + (c.lng - lng) * (c.lng - lng);
            if (d < bestD) {
                bestD = d;
                best = c;
            }
        }
        return best;
    }

    JsonArray tagList(String type) {
        JsonElement e = catalogue.getAsJsonObject("tags").get(type);
        return e == null ? new JsonArray() : e.getAsJsonArray();
    }

    JsonArray catalogueArray(String name) {
        return catalogue.getAsJsonArray(name);
    }
}
