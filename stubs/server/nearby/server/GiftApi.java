// Stand-in for the Nearby backend: gifts, notices, diamonds and their exchange for coins, the withdraw page.
package nearby.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import nearby.server.NearbyServer.ApiError;
import nearby.server.NearbyServer.Req;
import nearby.server.Store.GiftRec;
import nearby.server.Store.UserRec;

/**
 * /nearby/gift/..., /nearby/msg/notice, GET /nearby/exchange/. A gift costs the sender price*count coins; the
 * receiver gains as many diamonds and as much charm. Diamonds exchange for coins (3 coins per 10 diamonds) with a
 * validate code the server issues.
 */
final class GiftApi {

    /** File store bucket of the catalogue's gift pictures (served from the classpath, gifts/<image>). */
    static final String BUCKET = "nearby-gift";

    GiftApi(NearbyServer s) {
        s.on("/nearby/gift/list", this::list);
        s.on("/nearby/gift/send", this::send);
        s.on("/nearby/gift/own", this::own);
        s.on("/nearby/gift/notice", r -> notices(r, true));
        s.on("/nearby/msg/notice", r -> notices(r, false));
        s.on("/nearby/gift/val", this::value);
        s.on("/nearby/gift/get_exchange_validate_code", this::exchangeCode);
        s.on("/nearby/gift/exchange_diamond", this::exchange);
        s.on("/nearby/gift/exchange_diamond_history", this::history);
        s.on("/nearby/exchange/", this::page);
        s.on("/nearby/exchange", this::page);
    }

    private Object list(Req r) {
        JsonArray a = new JsonArray();
        for (JsonObject g : r.store.gifts.values()) {
            a.add(Views.gift(g, r));
        }
        JsonObject o = Views.obj();
        o.add("gifts", a);
        return o;
    }

    private Object send(Req r) {
        Store s = r.store;
        UserRec me = r.user();
        JsonObject gift = s.gifts.get(r.integer("gift_id", 0));
        if (gift == null) {
            throw new ApiError(2, "礼物不存在");
        }
        UserRec to;
        try {
            to = s.users.get(Long.parseLong(r.need("to_user_id")));
        } catch (NumberFormatException e) {
            to = null;
        }
        if (to == null) {
            throw new ApiError(2, "用户不存在");
        }
        if (to.id == me.id) {
            throw new ApiError(2, "不能给自己送礼物");
        }
        if (s.blocked(me, to)) {
            throw new ApiError(10, "对方不接收你的礼物");
        }
        int count = r.integer("count", 1);
        if (count < 1) {
            throw new ApiError(2, "礼物数量不正确");
        }
        int price = gift.get("price").getAsInt();
        int cost = price * count;
        if (me.coins < cost) {
            throw new ApiError(15, "扇贝不足");
        }
        me.coins -= cost;
        to.diamonds += cost;
        to.meili += cost;
        GiftRec g = s.newGiftRec();
        g.giftId = gift.get("id").getAsInt();
        g.count = count;
        g.price = price;
        g.senderId = me.id;
        g.receiverId = to.id;
        s.queueCmd(to.id, "RECEIVE_GIFT", me, null, gift.get("name").getAsString() + "x" + count, r.base);
        JsonObject o = Views.obj();
        o.addProperty("coins", me.coins);
        return o;
    }

    /** The gifts a user has received, one row per gift with the total count. */
    private Object own(Req r) {
        Store s = r.store;
        r.user();
        long target = r.lng("target_user_id", 0);
        Map<Integer, Integer> counts = new LinkedHashMap<>();
        for (GiftRec g : s.giftRecs) {
            if (g.receiverId == target) {
                counts.put(g.giftId, (counts.containsKey(g.giftId) ? counts.get(g.giftId) : 0) + g.count);
            }
        }
        JsonArray a = new JsonArray();
        for (Map.Entry<Integer, Integer> e : counts.entrySet()) {
            JsonObject row = Views.gift(s.gifts.get(e.getKey()), r);
            row.addProperty("count", e.getValue());
            a.add(row);
        }
        JsonObject o = Views.obj();
        o.add("gifts", a);
        return o;
    }

    /**
     * Notices, newest first, 10 a page (MsgInformModel: hasMore, notice = gift rows with sender and receiver).
     * /nearby/msg/notice: gifts I received; /nearby/gift/notice: gifts I received or sent.
     */
    private Object notices(Req r, boolean alsoSent) {
        Store s = r.store;
        UserRec me = r.user();
        List<GiftRec> all = new ArrayList<>();
        for (GiftRec g : s.giftRecs) {
            if (g.receiverId == me.id || (alsoSent && g.senderId == me.id)) {
                all.add(g);
            }
        }
        Collections.reverse(all);
        JsonObject o = Views.obj();
        JsonArray a = new JsonArray();
        for (GiftRec g : Views.page(all, r.integer("page", 1), r.integer("count", 10), o, "hasMore")) {
            a.add(Views.giftSent(g, me, r));
        }
        o.add("notice", a);
        return o;
    }

    private Object value(Req r) {
        UserRec me = r.user();
        JsonObject o = Views.obj();
        o.addProperty("value", me.diamonds);
        return o;
    }

    /** Issues the exchange code (in the answer, as the screen reads it); -1 without diamonds, 13 when asked too soon. */
    private Object exchangeCode(Req r) {
        Store s = r.store;
        UserRec me = r.user();
        if (me.diamonds <= 0) {
            throw new ApiError(-1, "暂无可兑换的钻石");
        }
        long interval = s.rule("exchange_code_interval_seconds") * 1000L;
        if (me.exchangeCode != null && s.now() - me.exchangeCodeTime < interval) {
            throw new ApiError(13, "验证码已发送，请稍后再试");
        }
        me.exchangeCode = s.newCode();
        me.exchangeCodeTime = s.now();
        JsonObject o = Views.obj();
        o.addProperty("validate_code", me.exchangeCode);
        return o;
    }

    /** Exchanges `diamond` diamonds for coins; 13 for a wrong or stale code, -1 for a wrong amount. */
    private Object exchange(Req r) {
        Store s = r.store;
        UserRec me = r.user();
        String code = r.str("code");
        long valid = s.rule("code_valid_minutes") * 60_000L;
        if (me.exchangeCode == null || code == null || !me.exchangeCode.equals(code.trim())
                || s.now() - me.exchangeCodeTime > valid) {
            throw new ApiError(13, "验证码错误或已过期");
        }
        int diamonds = r.integer("diamond", 0);
        if (diamonds <= 0 || diamonds > me.diamonds) {
            throw new ApiError(-1, "钻石数量不足");
        }
        int coins = diamonds * s.rule("exchange_coins_per_10_diamonds") / 10;
        me.diamonds -= diamonds;
        me.coins += coins;
        me.exchangeCode = null;
        Store.ExchangeRec x = new Store.ExchangeRec();
        x.userId = me.id;
        x.diamonds = diamonds;
        x.coins = coins;
        x.time = s.now();
        s.exchanges.add(x);
        JsonObject o = Views.obj();
        o.addProperty("coins", me.coins);
        o.addProperty("value", me.diamonds);
        o.addProperty("exchange_coin", coins);
        return o;
    }

    /** ExchangeGiftHistoryResult: total_exchange_coin, data [{desc, create_time}], hasMore. */
    private Object history(Req r) {
        Store s = r.store;
        UserRec me = r.user();
        List<Store.ExchangeRec> all = new ArrayList<>();
        int total = 0;
        for (Store.ExchangeRec x : s.exchanges) {
            if (x.userId == me.id) {
                all.add(x);
                total += x.coins;
            }
        }
        Collections.reverse(all);
        JsonObject o = Views.obj();
        o.addProperty("total_exchange_coin", total);
        JsonArray a = new JsonArray();
        for (Store.ExchangeRec x : Views.page(all, r.integer("page", 1), r.integer("count", 10), o, "hasMore")) {
            JsonObject row = Views.obj();
            row.addProperty("desc", x.diamonds + "钻石兑换" + x.coins + "扇贝");
            row.addProperty("create_time", s.minute(x.time));
            a.add(row);
        }
        o.add("data", a);
        return o;
    }

    /** GET /nearby/exchange/?user_id=&token= : the withdraw page with the user's diamonds. */
    private Object page(Req r) {
        Store s = r.store;
        UserRec u = s.userByToken(r.str("token"));
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"><title>提现</title></head><body>");
        int status = 200;
        if (u == null || !String.valueOf(u.id).equals(r.str("user_id"))) {
            status = 403;
            html.append("<h2>提现</h2><p>登录已失效，请重新登录</p>");
        } else {
            int coins = u.diamonds * s.rule("exchange_coins_per_10_diamonds") / 10;
            html.append("<h2>提现</h2><p>").append(escape(u.nick)).append(" (ID:").append(u.id).append(")</p>")
                    .append("<p>我的钻石: <b id=\"diamonds\">").append(u.diamonds).append("</b></p>")
                    .append("<p>可兑换扇贝: ").append(coins).append("</p>");
        }
        html.append("</body></html>");
        return new NearbyServer.Raw(status, "text/html; charset=utf-8", html.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
