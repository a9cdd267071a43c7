// Stand-in for the Nearby backend: how records are shown as JSON (field names as the app's data classes read them).
package nearby.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

/** JSON shapes shared by the handlers. */
final class Views {

    private Views() {
    }

    static JsonObject obj() {
        return new JsonObject();
    }

    /** City {id, name, level}. */
    static JsonObject city(Store.CityRec c) {
        JsonObject o = new JsonObject();
        o.addProperty("id", c.id);
        o.addProperty("name", c.name);
        o.addProperty("level", c.level);
        return o;
    }

    /** City with its children (provinces of /nearby/city/list). */
    static JsonObject cityTree(Store.CityRec c) {
        JsonObject o = city(c);
        JsonArray children = new JsonArray();
        for (Store.CityRec child : c.children) {
            children.add(city(child));
        }
        o.add("children", children);
        return o;
    }

    /** User as in lists (zzy.nearby.data.User); has_followed is the viewer's. */
    static JsonObject user(Store.UserRec u, Store.UserRec viewer, NearbyServer.Req r) {
        Store s = r.store;
        JsonObject o = new JsonObject();
        o.addProperty("user_id", u.id);
        o.addProperty("nick_name", u.nick);
        String avatar = s.avatarUrl(u, r.base);
        o.addProperty("avatar", avatar);
        o.addProperty("origin_avatar", avatar);
        o.addProperty("birthday", u.birthday);
        o.addProperty("sex", u.sex);
        o.addProperty("age", s.age(u.birthday));
        o.addProperty("is_vip", s.isVip(u));
        o.addProperty("has_followed", viewer != null && viewer.follows.contains(u.id) ? 1 : 0);
        Store.CityRec c = s.cities.get(u.cityId);
        if (c != null) {
            o.add("city", city(c));
        }
        return o;
    }

    /** The full profile (center_page, login, regist); the token only for the user themself. */
    static JsonObject profile(Store.UserRec u, Store.UserRec viewer, NearbyServer.Req r) {
        Store s = r.store;
        JsonObject o = user(u, viewer, r);
        if (viewer != null && viewer.id == u.id) {
            o.addProperty("token", u.token);
        }
        o.addProperty("height", u.height);
        o.addProperty("weight", u.weight);
        o.addProperty("signature", u.signature);
        o.addProperty("want_to_where", u.wantToWhere);
        JsonArray avatars = new JsonArray();
        for (Store.AvatarRec a : u.avatars) {
            JsonObject ao = new JsonObject();
            ao.addProperty("id", a.id);
            ao.addProperty("origin_avatar", r.url(a.ref));
            avatars.add(ao);
        }
        o.add("avatars", avatars);
        JsonArray images = new JsonArray();
        List<Store.DynamicRec> list = new java.util.ArrayList<>(s.dynamics.values());
        for (int i = list.size() - 1; i >= 0 && images.size() < 8; i--) {
            if (list.get(i).ownerId == u.id) {
                images.add(image(list.get(i), viewer, r));
            }
        }
        o.add("images", images);
        for (String key : AccountApi.TAG_KEYS) {
            JsonArray tags = new JsonArray();
            List<Integer> ids = u.tags.get(key);
            if (ids != null) {
                for (Integer id : ids) {
                    JsonObject t = new JsonObject();
                    t.addProperty("id", id);
                    t.addProperty("name", s.tagNames.get(id));
                    tags.add(t);
                }
            }
            o.add(key, tags);
        }
        return o;
    }

    /** Bottle sender (zzy.nearby.data.Sender): ids, sex and age as strings. */
    static JsonObject sender(Store.UserRec u, NearbyServer.Req r) {
        Store s = r.store;
        JsonObject o = new JsonObject();
        o.addProperty("user_id", String.valueOf(u.id));
        o.addProperty("nick_name", u.nick);
        String avatar = s.avatarUrl(u, r.base);
        o.addProperty("avatar", avatar);
        o.addProperty("origin_avatar", avatar);
        o.addProperty("sex", String.valueOf(u.sex));
        o.addProperty("age", String.valueOf(s.age(u.birthday)));
        o.addProperty("birthday", u.birthday);
        return o;
    }

    /** Content as served: the picture URL for draw-something bottles. */
    static String content(Store.BottleRec b, NearbyServer.Req r) {
        return b.fileRef != null ? r.url(b.fileRef) : b.content;
    }

    /** A bottle as picked up (zzy.nearby.data.CommonModel); the answer only when the viewer may know it. */
    static JsonObject bottle(Store.BottleRec b, Store.UserRec viewer, NearbyServer.Req r) {
        JsonObject o = new JsonObject();
        o.addProperty("id", String.valueOf(b.id));
        o.addProperty("type", String.valueOf(b.type));
        o.addProperty("content", content(b, r));
        boolean mayKnow = b.type != 6 || b.state == 1
                || (viewer != null && (viewer.id == b.senderId || b.answered.contains(viewer.id)));
        o.addProperty("answer", mayKnow ? b.answer : "");
        o.addProperty("reward", String.valueOf(b.reward));
        o.addProperty("state", b.state);
        o.addProperty("create_time", r.store.minute(b.created));
        if (b.type == 7) {
            o.addProperty("red_package_count", b.packetCount);
            o.addProperty("red_package_coin_total", b.packetTotal);
            o.addProperty("red_package_left", b.packetsLeft);
        }
        Store.UserRec sender = r.store.users.get(b.senderId);
        if (sender != null) {
            o.add("sender", sender(sender, r));
        }
        return o;
    }

    /** One of the user's own bottles (zzy.nearby.data.Bottle). */
    static JsonObject myBottle(Store.BottleRec b, Store.UserRec viewer, NearbyServer.Req r) {
        JsonObject o = new JsonObject();
        o.addProperty("id", b.id);
        o.addProperty("type", b.type);
        o.addProperty("create_time", r.store.minute(b.created));
        o.addProperty("content", content(b, r));
        o.addProperty("answer", b.answer);
        o.addProperty("reward", b.reward);
        o.addProperty("state", b.state);
        o.addProperty("view_nums", b.viewers.size());
        JsonArray scans = new JsonArray();
        for (Long id : b.viewers) {
            Store.UserRec u = r.store.users.get(id);
            if (u != null) {
                scans.add(user(u, viewer, r));
            }
        }
        o.add("scan_user_list", scans);
        Store.UserRec sender = r.store.users.get(b.senderId);
        if (sender != null) {
            o.add("sender", sender(sender, r));
        }
        return o;
    }

    /** A photo post (zzy.nearby.data.DynamicModel). */
    static JsonObject dynamic(Store.DynamicRec d, Store.UserRec viewer, NearbyServer.Req r) {
        JsonObject o = image(d, viewer, r);
        o.addProperty("description", d.description);
        o.addProperty("street", "");
        o.addProperty("create_time_v2", d.created / 1000);
        o.addProperty("comment_count", d.comments.size());
        o.addProperty("flower_count", d.flowers);
        o.addProperty("can_comment", d.canComment ? 1 : 0);
        Store.UserRec owner = r.store.users.get(d.ownerId);
        if (owner != null) {
            o.add("user", user(owner, viewer, r));
        }
        return o;
    }

    /** A photo post as listed on a profile (zzy.nearby.data.Image). */
    static JsonObject image(Store.DynamicRec d, Store.UserRec viewer, NearbyServer.Req r) {
        JsonObject o = new JsonObject();
        o.addProperty("id", d.id);
        String url = r.url(d.fileRef);
        o.addProperty("thumb", url);
        o.addProperty("origin", url);
        o.addProperty("addr", d.addr);
        o.addProperty("like_state", viewer != null && d.likers.contains(viewer.id) ? 1 : 2);
        o.addProperty("browser_count", d.browse);
        o.addProperty("praise_count", d.likers.size());
        o.addProperty("create_time", r.store.minute(d.created));
        return o;
    }

    static JsonObject comment(Store.CommentRec c, Store.UserRec viewer, NearbyServer.Req r) {
        JsonObject o = new JsonObject();
        o.addProperty("id", c.id);
        o.addProperty("content", c.content);
        o.addProperty("comment_time_v2", c.time / 1000);
        Store.UserRec u = r.store.users.get(c.userId);
        if (u != null) {
            o.add("user", user(u, viewer, r));
        }
        return o;
    }

    /** A catalogue gift (zzy.nearby.data.Gift) with an absolute image_url. */
    static JsonObject gift(JsonObject g, NearbyServer.Req r) {
        JsonObject o = new JsonObject();
        o.addProperty("id", g.get("id").getAsInt());
        o.addProperty("name", g.get("name").getAsString());
        o.addProperty("price", g.get("price").getAsInt());
        o.addProperty("description", g.get("description").getAsString());
        o.addProperty("image_url", r.base + "/ufile/" + GiftApi.BUCKET + "/" + g.get("image").getAsString());
        return o;
    }

    /** A gift sent (notices): the catalogue gift plus count, sender, receiver and give_time_v2 (s). */
    static JsonObject giftSent(Store.GiftRec g, Store.UserRec viewer, NearbyServer.Req r) {
        JsonObject o = gift(r.store.gifts.get(g.giftId), r);
        o.addProperty("price", g.price);
        o.addProperty("count", g.count);
        o.addProperty("give_time_v2", g.time / 1000);
        Store.UserRec from = r.store.users.get(g.senderId);
        Store.UserRec to = r.store.users.get(g.receiverId);
        if (from != null) {
            o.add("sender", user(from, viewer, r));
        }
        if (to != null) {
            o.add("receiver", user(to, viewer, r));
        }
        return o;
    }

    /** A page of a list: items from (page-1)*size, with the flag `hasMoreName` set. */
    static <T> List<T> page(List<T> all, int page, int size, JsonObject answer, String hasMoreName) {
        int p = Math.max(1, page);
        int n = Math.max(1, size);
        int from = Math.min(all.size(), (p - 1) * n);
        int to = Math.min(all.size(), from + n);
        answer.addProperty(hasMoreName, to < all.size());
        return all.subList(from, to);
    }
}
