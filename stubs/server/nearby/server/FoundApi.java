// Stand-in for the Nearby backend: the photo feed ("found"), posts, comments, likes, flowers, headline users, ranks.
package nearby.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nearby.server.NearbyServer.ApiError;
import nearby.server.NearbyServer.Req;
import nearby.server.Store.DynamicRec;
import nearby.server.Store.UserRec;

/** /nearby/main/..., /nearby/dynamic/..., /nearby/image/upload_v2 */
final class FoundApi {

    private static final String IMAGE_PREFIX = "nearby-images/nearby/images/origin/";
    private static final int HEADLINE_SLOTS = 5;

    FoundApi(NearbyServer s) {
        s.on("/nearby/image/upload_v2", this::publish);
        s.on("/nearby/main/found", r -> feed(r, false));
        s.on("/nearby/dynamic/follow", r -> feed(r, true));
        s.on("/nearby/dynamic/detail", this::detail);
        s.on("/nearby/dynamic/comment_list", this::comments);
        s.on("/nearby/dynamic/comment", this::comment);
        s.on("/nearby/dynamic/like", this::like);
        s.on("/nearby/dynamic/unlike", this::unlike);
        s.on("/nearby/dynamic/send_flower", this::sendFlower);
        s.on("/nearby/main/hot_users", this::hotUsers);
        s.on("/nearby/main/buy_first_position", this::buyHeadline);
        s.on("/nearby/main/rank_list", this::rankList);
    }

    /** Publishes a photo (image_names = the file name put under nearby-images/nearby/images/origin/). */
    private Object publish(Req r) {
        Store s = r.store;
        UserRec me = r.user();
        String name = r.need("image_names").split(",")[0].trim();
        DynamicRec d = s.newDynamic(me.id);
        d.fileRef = IMAGE_PREFIX + name;
        d.description = r.str("description") == null ? "" : r.str("description");
        d.canComment = r.integer("can_comment", 1) == 1;
        d.lat = r.dbl("lat", 0);
        d.lnt = r.dbl("lnt", 0);
        Store.CityRec city = d.lat != 0 || d.lnt != 0 ? s.nearestCity(d.lat, d.lnt) : s.cities.get(me.cityId);
        if (city != null) {
            d.cityId = city.id;
            d.addr = city.name;
        }
        JsonObject o = Views.obj();
        o.add("dynamic", Views.dynamic(d, me, r));
        return o;
    }

    /**
     * The feed, newest first, `count` posts after the cursor `last_id`: all posts (optionally of a city or a
     * province, `city_id`) or only those of followed users. Answer: images, hasMore, last_id.
     */
    private Object feed(Req r, boolean followed) {
        Store s = r.store;
        UserRec me = r.user();
        int cityId = r.integer("city_id", 0);
        int lastId = r.integer("last_id", 0);
        List<DynamicRec> all = new ArrayList<>();
        for (DynamicRec d : s.dynamics.values()) {
            UserRec owner = s.users.get(d.ownerId);
            if (owner == null || s.blocked(me, owner)) {
                continue;
            }
            if (followed && !me.follows.contains(owner.id)) {
                continue;
            }
            if (cityId != 0) {
                Store.CityRec c = s.cities.get(d.cityId);
                if (c == null || (c.id != cityId && c.provinceId != cityId)) {
                    continue;
                }
            }
            if (lastId != 0 && d.id >= lastId) {
                continue;
            }
            all.add(d);
        }
        Collections.reverse(all);
        int count = Math.max(1, r.integer("count", 10));
        List<DynamicRec> page = all.subList(0, Math.min(count, all.size()));
        JsonArray a = new JsonArray();
        for (DynamicRec d : page) {
            a.add(Views.dynamic(d, me, r));
        }
        JsonObject o = Views.obj();
        o.add("images", a);
        o.addProperty("hasMore", all.size() > page.size());
        o.addProperty("last_id", page.isEmpty() ? lastId : page.get(page.size() - 1).id);
        return o;
    }

    private static DynamicRec post(Req r) {
        DynamicRec d = r.store.dynamics.get(r.integer("dynamic_id", 0));
        if (d == null) {
            throw new ApiError(2, "动态不存在");
        }
        return d;
    }

    /** One post; each call counts as a view (browser_count). */
    private Object detail(Req r) {
        UserRec me = r.user();
        DynamicRec d = post(r);
        d.browse++;
        JsonObject o = Views.obj();
        o.add("detail", Views.dynamic(d, me, r));
        return o;
    }

    /** Comments, newest first, `count` after the cursor `last_id`: comments, hasMore, last_id. */
    private Object comments(Req r) {
        UserRec me = r.user();
        DynamicRec d = post(r);
        int lastId = r.integer("last_id", 0);
        List<Store.CommentRec> all = new ArrayList<>();
        for (Store.CommentRec c : d.comments) {
            if (lastId == 0 || c.id < lastId) {
                all.add(c);
            }
        }
        Collections.reverse(all);
        int count = Math.max(1, r.integer("count", 5));
        List<Store.CommentRec> page = all.subList(0, Math.min(count, all.size()));
        JsonArray a = new JsonArray();
        for (Store.CommentRec c : page) {
            a.add(Views.comment(c, me, r));
        }
        JsonObject o = Views.obj();
        o.add("comments", a);
        o.addProperty("hasMore", all.size() > page.size());
        o.addProperty("last_id", page.isEmpty() ? lastId : page.get(page.size() - 1).id);
        return o;
    }

    private Object comment(Req r) {
        Store s = r.store;
        UserRec me = r.user();
        DynamicRec d = post(r);
        String content = r.need("content");
        UserRec owner = s.users.get(d.ownerId);
        if (!d.canComment) {
            throw new ApiError(11, "该动态不允许评论");
        }
        if (s.blocked(me, owner)) {
            throw new ApiError(10, "无法评论该动态");
        }
        Store.CommentRec c = s.newComment(d, me.id, content);
        if (owner != null && owner.id != me.id) {
            s.queueCmd(owner.id, "RECEIVE_COMMENT", me, d, content, r.base);
        }
        JsonObject o = Views.obj();
        o.add("comment", Views.comment(c, me, r));
        o.addProperty("comment_count", d.comments.size());
        return o;
    }

    private Object like(Req r) {
        Store s = r.store;
        UserRec me = r.user();
        DynamicRec d = post(r);
        if (!d.likers.add(me.id)) {
            throw new ApiError(8, "已经赞过了");
        }
        UserRec owner = s.users.get(d.ownerId);
        if (owner != null && owner.id != me.id) {
            s.queueCmd(owner.id, "RECEIVE_PRAISE", me, d, null, r.base);
        }
        JsonObject o = Views.obj();
        o.addProperty("praise_count", d.likers.size());
        return o;
    }

    private Object unlike(Req r) {
        UserRec me = r.user();
        DynamicRec d = post(r);
        if (!d.likers.remove(me.id)) {
            throw new ApiError(8, "还没有赞过");
        }
        JsonObject o = Views.obj();
        o.addProperty("praise_count", d.likers.size());
        return o;
    }

    /** Flowers cost flower_price coins each (15 when short); they add to the post and to its owner's charm. */
    private Object sendFlower(Req r) {
        Store s = r.store;
        UserRec me = r.user();
        DynamicRec d = post(r);
        int count = r.integer("count", 0);
        if (count < 1) {
            throw new ApiError(2, "请选择花的数量");
        }
        int cost = count * s.rule("flower_price");
        if (me.coins < cost) {
            throw new ApiError(15, "扇贝不足");
        }
        me.coins -= cost;
        d.flowers += count;
        UserRec owner = s.users.get(d.ownerId);
        if (owner != null) {
            owner.meili += count;
        }
        JsonObject o = Views.obj();
        o.addProperty("flower_count", d.flowers);
        o.addProperty("coins", me.coins);
        return o;
    }

    /**
     * Headline users: those who bought the headline within headline_hours (latest first), then the others by
     * charm. Optional sex filter; with fix_user_id (the swipe cards) that user comes first and the caller is
     * left out; without it at least five (repeated when fewer users); `page` pages by 10.
     */
    private Object hotUsers(Req r) {
        Store s = r.store;
        UserRec me = r.user();
        int sex = r.integer("sex", -1);
        long fix = r.lng("fix_user_id", 0);
        final long window = s.now() - s.rule("headline_hours") * 3_600_000L;
        List<UserRec> all = new ArrayList<>();
        for (UserRec u : s.users.values()) {
            if (s.blocked(me, u) || u.id == fix) {
                continue;
            }
            if (fix != 0 && u.id == me.id) {
                continue;
            }
            if ((sex == 0 || sex == 1) && u.sex != sex) {
                continue;
            }
            all.add(u);
        }
        Collections.sort(all, (a, b) -> {
            boolean ha = a.headlineTime > window;
            boolean hb = b.headlineTime > window;
            if (ha != hb) {
                return ha ? -1 : 1;
            }
            if (ha) {
                return Long.compare(b.headlineTime, a.headlineTime);
            }
            return a.meili != b.meili ? b.meili - a.meili : Long.compare(b.id, a.id);
        });
        UserRec fixed = s.users.get(fix);
        if (fixed != null && !s.blocked(me, fixed)) {
            all.add(0, fixed);
        }
        // The headline row (no fix_user_id) has five slots that FoundFragment always fills: fewer users repeat.
        for (int i = 0; fix == 0 && !all.isEmpty() && all.size() < HEADLINE_SLOTS; i++) {
            all.add(all.get(i));
        }
        JsonObject o = Views.obj();
        JsonArray a = new JsonArray();
        for (UserRec u : Views.page(all, r.integer("page", 1), 10, o, "hasMore")) {
            a.add(Views.user(u, me, r));
        }
        o.add("users", a);
        return o;
    }

    /** Buys the headline slot for headline_cost coins (15 when short). */
    private Object buyHeadline(Req r) {
        Store s = r.store;
        UserRec me = r.user();
        int cost = s.rule("headline_cost");
        if (me.coins < cost) {
            throw new ApiError(15, "扇贝不足");
        }
        me.coins -= cost;
        me.headlineTime = s.now();
        JsonObject o = Views.obj();
        o.addProperty("coins", me.coins);
        return o;
    }

    /**
     * Ranks (New rows: user, is_vip, shanbei = gift value received in the last 24 h, value = charm):
     * type 1 by shanbei, type 2 by charm, type 3 the VIP users by charm. At most 50.
     */
    private Object rankList(Req r) {
        Store s = r.store;
        UserRec me = r.user();
        int type = r.integer("type", 1);
        long since = s.now() - 24 * 3_600_000L;
        final Map<Long, Integer> recent = new HashMap<>();
        for (Store.GiftRec g : s.giftRecs) {
            if (g.time > since) {
                Integer old = recent.get(g.receiverId);
                recent.put(g.receiverId, (old == null ? 0 : old) + g.price * g.count);
            }
        }
        List<UserRec> all = new ArrayList<>();
        for (UserRec u : s.users.values()) {
            if (type == 3 && !s.isVip(u)) {
                continue;
            }
            if (type == 1 && !recent.containsKey(u.id)) {
                continue;
            }
            all.add(u);
        }
        final int t = type;
        Collections.sort(all, (a, b) -> {
            int ka = t == 1 ? recent.get(a.id) : a.meili;
            int kb = t == 1 ? recent.get(b.id) : b.meili;
            return ka != kb ? kb - ka : Long.compare(a.id, b.id);
        });
        JsonArray a = new JsonArray();
        for (UserRec u : all.subList(0, Math.min(50, all.size()))) {
            JsonObject row = Views.obj();
            row.add("user", Views.user(u, me, r));
            row.addProperty("is_vip", s.isVip(u));
            row.addProperty("shanbei", recent.containsKey(u.id) ? recent.get(u.id) : 0);
            row.addProperty("value", u.meili);
            a.add(row);
        }
        JsonObject o = Views.obj();
        o.add("users", a);
        return o;
    }
}
