// Stand-in for the Nearby backend: coin packs, VIP plans, orders and their payment state.
package nearby.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Calendar;

import nearby.server.NearbyServer.ApiError;
import nearby.server.NearbyServer.Req;
import nearby.server.Store.OrderRec;
import nearby.server.Store.UserRec;

/**
 * /nearby/pay/..., /nearby/vip/..., /nearby/system/goods_id_list. An order is unpaid until /nearby/pay/confirm
 * with the server's pay key (only the billing stand-in sends it, when a test has handed it the key); confirming credits the coins
 * (coins + coins_free) or extends the VIP term by term_mount months, once.
 */
final class ShopApi {

    private final String payKey;

    ShopApi(NearbyServer s) {
        payKey = s.payKey();
        s.on("/nearby/pay/rules", this::rules);
        s.on("/nearby/pay/create_order", this::createOrder);
        s.on("/nearby/pay/result", this::result);
        s.on("/nearby/pay/confirm", this::confirm);
        s.on("/nearby/vip/list", this::vipList);
        s.on("/nearby/vip/load", this::vipLoad);
        s.on("/nearby/system/goods_id_list", this::goods);
    }

    private static JsonObject find(Store s, String list, int id) {
        for (JsonElement e : s.catalogueArray(list)) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** rules [{id, name, coins, coins_free, price (cents), rmb (= price)}] */
    private Object rules(Req r) {
        JsonArray a = new JsonArray();
        for (JsonElement e : r.store.catalogueArray("pay_rules")) {
            JsonObject rule = e.getAsJsonObject().deepCopy();
            rule.addProperty("rmb", rule.get("price").getAsInt());
            a.add(rule);
        }
        JsonObject o = Views.obj();
        o.add("rules", a);
        return o;
    }

    /** rule_id (a coin pack) or vip_id (a VIP plan) -> order_id, price (cents). */
    private Object createOrder(Req r) {
        Store s = r.store;
        UserRec me = r.user();
        int ruleId = r.integer("rule_id", 0);
        int vipId = r.integer("vip_id", 0);
        OrderRec order;
        if (vipId != 0) {
            JsonObject vip = find(s, "vips", vipId);
            if (vip == null) {
                throw new ApiError(2, "会员套餐不存在");
            }
            order = s.newOrder(me.id);
            order.vipId = vipId;
            order.price = vip.get("amount").getAsInt() * 100;
        } else {
            JsonObject rule = find(s, "pay_rules", ruleId);
            if (rule == null) {
                throw new ApiError(2, "商品不存在");
            }
            order = s.newOrder(me.id);
            order.ruleId = ruleId;
            order.price = rule.get("price").getAsInt();
        }
        JsonObject o = Views.obj();
        o.addProperty("order_id", order.id);
        o.addProperty("price", order.price);
        return o;
    }

    private static OrderRec order(Req r, UserRec me) {
        OrderRec order = r.store.orders.get(r.need("order_id"));
        if (order == null) {
            throw new ApiError(2, "订单不存在");
        }
        if (order.userId != me.id) {
            throw new ApiError(3, "无权查看该订单");
        }
        return order;
    }

    private static JsonObject state(Req r, UserRec me, OrderRec order) {
        Store s = r.store;
        JsonObject o = Views.obj();
        o.addProperty("order_id", order.id);
        o.addProperty("state", order.paid ? "paid" : "unpaid");
        if (order.paid) {
            o.addProperty("coins", me.coins);
            o.addProperty("is_vip", s.isVip(me));
            JsonObject info = Views.obj();
            info.addProperty("end_time", me.vipEnd > 0 ? s.minute(me.vipEnd) : "");
            o.add("vip_info", info);
        }
        return o;
    }

    private Object result(Req r) {
        UserRec me = r.user();
        return state(r, me, order(r, me));
    }

    /** The payment provider's notice that an order is paid: by order id and the pay key, not by a user's token. */
    private Object confirm(Req r) {
        if (!payKey.equals(r.str("pay_key"))) {
            throw new ApiError(3, "支付通知无效");
        }
        Store s = r.store;
        OrderRec order = s.orders.get(r.need("order_id"));
        if (order == null) {
            throw new ApiError(2, "订单不存在");
        }
        UserRec me = s.users.get(order.userId);
        if (!order.paid) {
            order.paid = true;
            if (order.vipId != 0) {
                JsonObject vip = find(s, "vips", order.vipId);
                Calendar c = Calendar.getInstance();
                c.setTimeInMillis(Math.max(s.now(), me.vipEnd));
                c.add(Calendar.MONTH, vip.get("term_mount").getAsInt());
                me.vipEnd = c.getTimeInMillis();
            } else {
                JsonObject rule = find(s, "pay_rules", order.ruleId);
                me.coins += rule.get("coins").getAsInt() + rule.get("coins_free").getAsInt();
            }
        }
        return state(r, me, order);
    }

    private Object vipList(Req r) {
        JsonObject o = Views.obj();
        o.add("vips", r.store.catalogueArray("vips").deepCopy());
        return o;
    }

    /** vip_info {end_time "yyyy-MM-dd HH:mm", "" when never VIP}, is_vip. */
    private Object vipLoad(Req r) {
        Store s = r.store;
        UserRec me = r.user();
        JsonObject info = Views.obj();
        info.addProperty("end_time", me.vipEnd > 0 ? s.minute(me.vipEnd) : "");
        JsonObject o = Views.obj();
        o.add("vip_info", info);
        o.addProperty("is_vip", s.isVip(me));
        return o;
    }

    /** Huawei product ids: vip_goods_ids and coin_goods_ids. */
    private Object goods(Req r) {
        JsonObject goods = r.store.catalogue.getAsJsonObject("goods");
        JsonObject o = Views.obj();
        o.add("vip_goods_ids", goods.getAsJsonArray("vip").deepCopy());
        o.add("coin_goods_ids", goods.getAsJsonArray("coin").deepCopy());
        return o;
    }
}
