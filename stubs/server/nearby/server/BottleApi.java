// Stand-in for the Nearby backend: drift bottles (throw, pick up, reply, red packets, draw-something), meets.
package nearby.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import nearby.server.NearbyServer.ApiError;
import nearby.server.NearbyServer.Req;
import nearby.server.Store.BottleRec;
import nearby.server.Store.UserRec;

/**
 * /nearby/bottle/..., /nearby/msg/clear_meet_msg. Bottle types: 0 text, 2 voice, 3 meet (one per user, made at
 * sign-up), 4 barrage text, 5 barrage voice, 6 draw-something, 7 red packet. State 0 open, 1 closed.
 */
final class BottleApi {

    BottleApi(NearbyServer s) {
        s.on("/nearby/bottle/list", this::list);
        s.on("/nearby/bottle/list_dm", this::listBarrage);
        s.on("/nearby/bottle/send", this::send);
        s.on("/nearby/bottle/upload", this::upload);
        s.on("/nearby/bottle/load", r -> detail(r, true));
        s.on("/nearby/bottle/detail", r -> detail(r, false));
        s.on("/nearby/bottle/replay", this::reply);
        s.on("/nearby/bottle/like", this::like);
        s.on("/nearby/bottle/meet_list/", this::meetList);
        s.on("/nearby/bottle/replay_meet", this::replyMeet);
        s.on("/nearby/msg/clear_meet_msg", this::clearMeets);
        s.on("/nearby/bottle/mine", this::mine);
        s.on("/nearby/bottle/answer_to_draw", this::answers);
        s.on("/nearby/bottle/reward_group", this::rewardGroup);
        s.on("/nearby/bottle/reward_list", this::rewardList);
    }

    private static boolean barrage(int type) {
        return type == 4 || type == 5;
    }

    /** Bottles the caller may pick up: filters type, state (absent or negative = open ones) and look_sex. */
    private static List<BottleRec> candidates(Req r, UserRec me, boolean barrage) {
        Store s = r.store;
        int type = r.integer("type", -1);
        int state = r.integer("state", -1);
        int lookSex = r.integer("look_sex", -1);
        List<BottleRec> out = new ArrayList<>();
        for (BottleRec b : s.bottles.values()) {
            UserRec sender = s.users.get(b.senderId);
            if (sender == null || barrage(b.type) != barrage || s.blocked(me, sender)) {
                continue;
            }
            if (!barrage && b.senderId == me.id) {
                continue;
            }
            if (type >= 0 && b.type != type) {
                continue;
            }
            if (state >= 0 ? b.state != state : b.state != 0) {
                continue;
            }
            if ((lookSex == 0 || lookSex == 1) && sender.sex != lookSex) {
                continue;
            }
            out.add(b);
        }
        return out;
    }

    private static void seen(BottleRec b, UserRec me) {
        if (b.senderId != me.id && !b.viewers.contains(me.id)) {
            b.viewers.add(me.id);
        }
    }

    /** Up to page_size bottles, ones the caller has not seen first, newest first; they count as seen. */
    private Object list(Req r) {
        final UserRec me = r.user();
        List<BottleRec> all = candidates(r, me, false);
        Collections.sort(all, (a, b) -> {
            int sa = a.viewers.contains(me.id) ? 1 : 0;
            int sb = b.viewers.contains(me.id) ? 1 : 0;
            return sa != sb ? sa - sb : Long.compare(b.id, a.id);
        });
        int size = Math.min(50, Math.max(1, r.integer("page_size", 5)));
        JsonArray a = new JsonArray();
        for (BottleRec b : all.subList(0, Math.min(size, all.size()))) {
            seen(b, me);
            a.add(Views.bottle(b, me, r));
        }
        JsonObject o = Views.obj();
        o.add("bottles", a);
        return o;
    }

    /** Barrage bottles (types 4, 5), newest first. */
    private Object listBarrage(Req r) {
        UserRec me = r.user();
        List<BottleRec> all = candidates(r, me, true);
        Collections.reverse(all);
        int size = Math.min(50, Math.max(1, r.integer("page_size", 20)));
        JsonArray a = new JsonArray();
        for (BottleRec b : all.subList(0, Math.min(size, all.size()))) {
            seen(b, me);
            a.add(Views.bottle(b, me, r));
        }
        JsonObject o = Views.obj();
        o.add("bottles", a);
        return o;
    }

    private static void pay(UserRec u, int coins) {
        if (u.coins < coins) {
            throw new ApiError(15, "扇贝不足");
        }
        u.coins -= coins;
    }

    /** Throws a bottle of type 0, 2, 4, 5 or 7. Barrage bottles cost coins; a red packet's coins leave the sender. */
    private Object send(Req r) {
        Store s = r.store;
        UserRec me = r.user();
        int type = r.integer("type", -1);
        BottleRec b;
        switch (type) {
            case 0:
            case 4: {
                String content = r.need("content");
                if (type == 4) {
                    pay(me, s.rule("barrage_cost"));
                }
                b = s.newBottle(me.id, type);
                b.content = content;
                break;
            }
            case 2:
            case 5: {
                String content = r.need("content");
                try {
                    JsonObject voice = JsonParser.parseString(content).getAsJsonObject();
                    if (!voice.has("remotePath")) {
                        throw new IllegalStateException();
                    }
                } catch (RuntimeException e) {
                    throw new ApiError(2, "语音内容不正确");
                }
                if (type == 5) {
                    pay(me, s.rule("barrage_cost"));
                }
                b = s.newBottle(me.id, type);
                b.content = content;
                break;
            }
            case 7: {
                int count = r.integer("red_package_count", 0);
                int total = r.integer("red_package_coin_total", 0);
                if (count < 1 || total < count) {
                    throw new ApiError(2, "每个红包至少1扇贝");
                }
                pay(me, total);
                b = s.newBottle(me.id, type);
                b.content = r.str("content") == null ? "" : r.str("content");
                b.packetCount = count;
                b.packetTotal = total;
                b.packetsLeft = count;
                b.coinsLeft = total;
                break;
            }
            default:
                throw new ApiError(2, "瓶子类型不正确");
        }
        JsonObject o = Views.obj();
        o.add("bottle", Views.bottle(b, me, r));
        o.addProperty("coins", me.coins);
        return o;
    }

    /** Throws a draw-something bottle: the picture (multipart `file`), the answer, and the reward held from the sender. */
    private Object upload(Req r) {
        Store s = r.store;
        UserRec me = r.user();
        int type = r.integer("type", 6);
        if (type != 6) {
            throw new ApiError(2, "瓶子类型不正确");
        }
        String answer = r.need("answer");
        int reward = r.integer("reward", 0);
        if (reward < 0) {
            throw new ApiError(2, "奖励不正确");
        }
        String file = r.files.get("file");
        if (file == null) {
            throw new ApiError(2, "缺少参数file");
        }
        pay(me, reward);
        BottleRec b = s.newBottle(me.id, 6);
        b.fileRef = file;
        b.answer = answer;
        b.reward = reward;
        JsonObject o = Views.obj();
        o.add("bottle", Views.bottle(b, me, r));
        o.addProperty("coins", me.coins);
        return o;
    }

    private static BottleRec bottle(Req r) {
        BottleRec b = r.store.bottles.get(r.lng("bottle_id", 0));
        if (b == null) {
            throw new ApiError(2, "瓶子不存在");
        }
        return b;
    }

    private Object detail(Req r, boolean pickUp) {
        UserRec me = r.user();
        BottleRec b = bottle(r);
        if (pickUp) {
            seen(b, me);
        }
        JsonObject o = Views.obj();
        o.add("bottle", Views.bottle(b, me, r));
        return o;
    }

    /**
     * Answers a bottle. Red packet: hands out the next share (red_package_get_coin, 0 when empty or taken
     * before). Draw-something: judges msg against the answer (result 1/0); the first right answer gets the
     * reward and closes the bottle. Others: msg goes to the sender as a chat message carrying bottle_id.
     */
    private Object reply(Req r) {
        Store s = r.store;
        UserRec me = r.user();
        BottleRec b = bottle(r);
        UserRec sender = s.users.get(b.senderId);
        if (b.senderId == me.id) {
            throw new ApiError(2, "不能回复自己的瓶子");
        }
        if (s.blocked(me, sender)) {
            throw new ApiError(10, "对方已不接收你的消息");
        }
        seen(b, me);
        JsonObject o = Views.obj();
        if (b.type == 7) {
            int got = 0;
            if (b.state == 0 && b.packetsLeft > 0 && !b.packetTaken.containsKey(me.id)) {
                if (b.packetsLeft == 1) {
                    got = b.coinsLeft;
                } else {
                    int most = b.coinsLeft - (b.packetsLeft - 1);
                    int upper = Math.min(most, Math.max(1, 2 * b.coinsLeft / b.packetsLeft - 1));
                    got = 1 + s.randomInt(upper);
                }
                b.coinsLeft -= got;
                b.packetsLeft--;
                b.packetTaken.put(me.id, got);
                me.coins += got;
                if (b.packetsLeft == 0) {
                    b.state = 1;
                }
            }
            o.addProperty("red_package_get_coin", got);
            o.addProperty("coins", me.coins);
            return o;
        }
        String msg = r.need("msg");
        if (b.type == 6) {
            b.answered.add(me.id);
            boolean right = msg.trim().equalsIgnoreCase(b.answer.trim());
            int paid = 0;
            if (right && b.state == 0) {
                paid = b.reward;
                me.coins += paid;
                b.state = 1;
                b.winnerId = me.id;
                Store.RewardRec rec = new Store.RewardRec();
                rec.guesserId = me.id;
                rec.bottleId = b.id;
                rec.answer = msg.trim();
                rec.reward = paid;
                rec.time = s.now();
                s.rewards.add(rec);
            }
            s.queueText(me, b.senderId, msg, String.valueOf(b.id), r.base);
            o.addProperty("result", right ? 1 : 0);
            o.addProperty("reward", paid);
            o.addProperty("coins", me.coins);
            return o;
        }
        s.queueText(me, b.senderId, msg, String.valueOf(b.id), r.base);
        o.addProperty("result", 1);
        return o;
    }

    /** with_user_id = JSON array [{"uid":..,"bottle_id":..}]: each user gets the caller in their meet list. */
    private Object like(Req r) {
        Store s = r.store;
        UserRec me = r.user();
        String raw = r.need("with_user_id");
        List<String> ids = new ArrayList<>();
        try {
            JsonElement e = JsonParser.parseString(raw);
            if (e.isJsonArray()) {
                for (JsonElement x : e.getAsJsonArray()) {
                    ids.add(x.isJsonObject() ? x.getAsJsonObject().get("uid").getAsString() : x.getAsString());
                }
            } else {
                ids.add(e.getAsString());
            }
        } catch (RuntimeException e) {
            throw new ApiError(2, "参数错误with_user_id");
        }
        int liked = 0;
        for (String id : ids) {
            UserRec u;
            try {
                u = s.users.get(Long.parseLong(id.trim()));
            } catch (NumberFormatException e) {
                u = null;
            }
            if (u == null) {
                throw new ApiError(2, "用户不存在");
            }
            if (u.id == me.id || s.blocked(me, u)) {
                continue;
            }
            for (int i = u.meets.size() - 1; i >= 0; i--) {
                if (u.meets.get(i).userId == me.id) {
                    u.meets.remove(i);
                }
            }
            Store.MeetRec m = new Store.MeetRec();
            m.userId = me.id;
            m.time = s.now();
            u.meets.add(m);
            u.likers.add(me.id);
            s.queueCmd(u.id, "RECEIVE_LIKE", me, null, null, r.base);
            liked++;
        }
        if (liked == 0) {
            throw new ApiError(2, "不能喜欢该用户");
        }
        JsonObject o = Views.obj();
        o.addProperty("count", liked);
        return o;
    }

    /** /nearby/bottle/meet_list/<myId>: who liked me, newest first (Msg rows), has_more, last_one. */
    private Object meetList(Req r) {
        Store s = r.store;
        UserRec me = r.user();
        if (!r.tail.isEmpty() && !r.tail.equals(String.valueOf(me.id))) {
            throw new ApiError(3, "无权查看");
        }
        List<Store.MeetRec> all = new ArrayList<>(me.meets);
        Collections.reverse(all);
        JsonObject o = Views.obj();
        JsonArray a = new JsonArray();
        for (Store.MeetRec m : Views.page(all, r.integer("page", 1), r.integer("count", 10), o, "has_more")) {
            UserRec u = s.users.get(m.userId);
            if (u == null) {
                continue;
            }
            JsonObject row = Views.obj();
            row.addProperty("user_id", u.id);
            row.addProperty("nick_name", u.nick);
            row.addProperty("avatar", s.avatarUrl(u, r.base));
            row.addProperty("create_time", s.minute(m.time));
            a.add(row);
        }
        o.add("users", a);
        if (!all.isEmpty() && s.users.get(all.get(0).userId) != null) {
            o.add("last_one", Views.user(s.users.get(all.get(0).userId), me, r));
        }
        return o;
    }

    /** Answers a meet: the row leaves my meet list and a greeting goes to that user as a chat message. */
    private Object replyMeet(Req r) {
        Store s = r.store;
        UserRec me = r.user();
        long target = r.lng("target", 0);
        boolean found = false;
        for (int i = me.meets.size() - 1; i >= 0; i--) {
            if (me.meets.get(i).userId == target) {
                me.meets.remove(i);
                found = true;
            }
        }
        UserRec u = s.users.get(target);
        if (!found || u == null) {
            throw new ApiError(2, "没有这条邂逅");
        }
        if (!s.blocked(me, u)) {
            s.queueText(me, u.id, "我也喜欢你，一起聊聊吧~", null, r.base);
        }
        return Views.obj();
    }

    private Object clearMeets(Req r) {
        r.user().meets.clear();
        return Views.obj();
    }

    /** My thrown bottles, newest first (Bottle rows with viewers). */
    private Object mine(Req r) {
        Store s = r.store;
        UserRec me = r.user();
        List<BottleRec> all = new ArrayList<>();
        for (BottleRec b : s.bottles.values()) {
            if (b.senderId == me.id && b.type != 3) {
                all.add(b);
            }
        }
        Collections.reverse(all);
        JsonObject o = Views.obj();
        JsonArray a = new JsonArray();
        for (BottleRec b : Views.page(all, r.integer("page", 1), r.integer("page_size", 10), o, "hasMore")) {
            a.add(Views.myBottle(b, me, r));
        }
        o.add("bottles", a);
        return o;
    }

    /** `count` different themes drawn from the catalogue's draw_answers. */
    private Object answers(Req r) {
        Store s = r.store;
        r.user();
        List<String> pool = new ArrayList<>();
        for (JsonElement e : s.catalogueArray("draw_answers")) {
            pool.add(e.getAsString());
        }
        int count = Math.min(pool.size(), Math.max(1, r.integer("count", 4)));
        JsonArray a = new JsonArray();
        for (int i = 0; i < count; i++) {
            a.add(pool.remove(s.randomInt(pool.size())));
        }
        JsonObject o = Views.obj();
        o.add("answers", a);
        return o;
    }

    /** My guessing income grouped by reward: reward_list [{reward, count}]. */
    private Object rewardGroup(Req r) {
        Store s = r.store;
        UserRec me = r.user();
        Map<Integer, Integer> groups = new TreeMap<>();
        for (Store.RewardRec x : s.rewards) {
            if (x.guesserId == me.id) {
                groups.put(x.reward, groups.containsKey(x.reward) ? groups.get(x.reward) + 1 : 1);
            }
        }
        JsonArray a = new JsonArray();
        for (Map.Entry<Integer, Integer> e : groups.entrySet()) {
            JsonObject g = Views.obj();
            g.addProperty("reward", e.getKey());
            g.addProperty("count", e.getValue());
            a.add(g);
        }
        JsonObject o = Views.obj();
        o.add("reward_list", a);
        return o;
    }

    /** My guessing income, newest first, 10 a page: reward_list [{user, bottle, answer, reward}]. */
    private Object rewardList(Req r) {
        Store s = r.store;
        UserRec me = r.user();
        List<Store.RewardRec> all = new ArrayList<>();
        for (Store.RewardRec x : s.rewards) {
            if (x.guesserId == me.id) {
                all.add(x);
            }
        }
        Collections.reverse(all);
        JsonObject o = Views.obj();
        JsonArray a = new JsonArray();
        for (Store.RewardRec x : Views.page(all, r.integer("page", 1), r.integer("count", 10), o, "hasMore")) {
            BottleRec b = s.bottles.get(x.bottleId);
            JsonObject row = Views.obj();
            row.add("user", Views.user(me, me, r));
            if (b != null) {
                row.add("bottle", Views.myBottle(b, me, r));
            }
            row.addProperty("answer", x.answer);
            row.addProperty("reward", x.reward);
            a.add(row);
        }
        o.add("reward_list", a);
        return o;
    }
}
