// Stand-in for the Nearby backend: accounts, profiles, follows, blocks, reports and cities.
package nearby.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import nearby.server.NearbyServer.ApiError;
import nearby.server.NearbyServer.Req;
import nearby.server.Store.UserRec;

/** /nearby/user/..., /nearby/system/new_report, /nearby/city/... */
final class AccountApi {

    /** Profile tag keys in tag-type order (type 1 = jobs ... type 7 = footsteps; type 8 = report reasons). */
    static final String[] TAG_KEYS = {"jobs", "my_tags", "interest", "favourite_animal", "favourite_music",
            "weekday_todo", "footsteps"};

    private static final String AVATAR_PREFIX = "nearby-avatar/nearby/avatar/origin/";

    AccountApi(NearbyServer s) {
        s.on("/nearby/user/code", this::code);
        s.on("/nearby/user/regist", this::regist);
        s.on("/nearby/user/regist_v2", this::regist);
        s.on("/nearby/user/login", this::login);
        s.on("/nearby/user/reset_password_code", this::resetCode);
        s.on("/nearby/user/reset_password", this::resetPassword);
        s.on("/nearby/user/bind_account", this::bindAccount);
        s.on("/nearby/user/logout", this::logout);
        s.on("/nearby/user/check_in", this::checkIn);
        s.on("/nearby/user/detial_info", this::detailInfo);
        s.on("/nearby/user/center_page/", this::centerPage);
        s.on("/nearby/user/modify_info", this::modifyInfo);
        s.on("/nearby/user/upload_avatars_v2", this::uploadAvatars);
        s.on("/nearby/user/delete_avatar", this::deleteAvatar);
        s.on("/nearby/user/tags", this::tags);
        s.on("/nearby/user/add_block", this::addBlock);
        s.on("/nearby/user/follow", this::follow);
        s.on("/nearby/user/unfollow", this::unfollow);
        s.on("/nearby/user/dynamic", this::userDynamic);
        s.on("/nearby/user/break_rules", this::breakRules);
        s.on("/nearby/system/new_report", this::report);
        s.on("/nearby/city/list", this::cityList);
        s.on("/nearby/city/hot", this::cityHot);
        s.on("/nearby/city/gps_city", this::gpsCity);
    }

    private static String mobile(Req r) {
        String m = r.need("mobile");
        if (!m.matches("1\\d{10}")) {
            throw new ApiError(2, "手机号码不正确");
        }
        return m;
    }

    private static void checkCode(Store s, java.util.Map<String, String> codes, java.util.Map<String, Long> times,
                                  String mobile, String code) {
        String issued = codes.get(mobile);
        Long at = times.get(mobile);
        long valid = s.rule("code_valid_minutes") * 60_000L;
        if (issued == null || code == null || !issued.equals(code.trim()) || at == null || s.now() - at > valid) {
            throw new ApiError(5, "验证码错误或已过期");
        }
    }

    /** Sends (keeps) an SMS code for registering; 4 when the mobile is registered. The app checks the code against validate_code. */
    private Object code(Req r) {
        Store s = r.store;
        String mobile = mobile(r);
        if (s.userByMobile(mobile) != null) {
            throw new ApiError(4, "该手机号已注册");
        }
        String code = s.sendSms(s.smsCodes, s.smsTimes, mobile);
        JsonObject o = Views.obj();
        o.addProperty("validate_code", code);
        o.addProperty("msg", "验证码已发送");
        return o;
    }

    private Object regist(Req r) {
        Store s = r.store;
        String mobile = mobile(r);
        if (s.userByMobile(mobile) != null) {
            throw new ApiError(4, "该手机号已注册");
        }
        checkCode(s, s.smsCodes, s.smsTimes, mobile, r.str("code"));
        String nick = r.need("nick_name");
        String password = r.need("password");
        String birthday = r.str("birthday");
        if (birthday != null && !birthday.trim().isEmpty() && !isDate(birthday.trim())) {
            throw new ApiError(2, "生日格式不正确");
        }
        s.smsCodes.remove(mobile);
        s.smsTimes.remove(mobile);
        UserRec u = s.newUser();
        u.mobile = mobile;
        u.password = password;
        u.nick = nick;
        u.birthday = birthday == null || birthday.trim().isEmpty() ? "" : date(birthday);
        u.sex = r.integer("sex", 1) == 1 ? 1 : 0;
        int cityId = r.integer("city_id", 0);
        u.cityId = s.cities.containsKey(cityId) ? cityId : 0;
        u.face = r.integer("isFace", 0) == 1;
        String names = r.str("image_names");
        if (names != null) {
            for (String name : names.split(",")) {
                if (!name.trim().isEmpty()) {
                    s.newAvatar(u, AVATAR_PREFIX + name.trim());
                }
            }
        }
        // Everyone can be met: a meet bottle that carries the new user's card.
        s.newBottle(u.id, 3);
        JsonObject o = Views.obj();
        o.add("user", Views.profile(u, u, r));
        return o;
    }

    private Object login(Req r) {
        Store s = r.store;
        String mobile = r.need("mobile");
        UserRec u = s.userByMobile(mobile);
        if (u == null) {
            throw new ApiError(6, "账号未注册");
        }
        if (!u.password.equals(r.str("password"))) {
            throw new ApiError(7, "密码错误");
        }
        if (u.token == null) {
            u.token = s.newToken();
        }
        JsonObject o = Views.obj();
        o.add("user", Views.profile(u, u, r));
        return o;
    }

    private Object resetCode(Req r) {
        Store s = r.store;
        String mobile = mobile(r);
        if (s.userByMobile(mobile) == null) {
            throw new ApiError(6, "账号未注册");
        }
        String code = s.sendSms(s.resetCodes, s.resetTimes, mobile);
        JsonObject o = Views.obj();
        o.addProperty("validate_code", code);
        o.addProperty("msg", "验证码已发送");
        return o;
    }

    private Object resetPassword(Req r) {
        Store s = r.store;
        String mobile = r.need("mobile");
        UserRec u = s.userByMobile(mobile);
        if (u == null) {
            throw new ApiError(6, "账号未注册");
        }
        checkCode(s, s.resetCodes, s.resetTimes, mobile, r.str("code"));
        u.password = r.need("password");
        s.resetCodes.remove(mobile);
        s.resetTimes.remove(mobile);
        return Views.obj();
    }

    /** Third-party sign-in (QQ, WeChat, Huawei): the user with this openid, made on first use. */
    private Object bindAccount(Req r) {
        Store s = r.store;
        String openid = r.need("openid");
        UserRec u = s.userByOpenid(openid);
        if (u == null) {
            u = s.newUser();
            u.openid = openid;
            u.password = r.str("password");
            String nick = r.str("nick_name");
            u.nick = nick == null || nick.isEmpty() ? "ID" + u.id : nick;
            String birthday = r.str("birthday") == null ? "" : r.str("birthday").trim();
            if (isDate(birthday)) {
                u.birthday = date(birthday);
            } else if (birthday.matches("\\d{1,3}")) {
                Calendar c = Calendar.getInstance();
                c.setTimeInMillis(s.now());
                c.add(Calendar.YEAR, -Integer.parseInt(birthday));
                u.birthday = s.day(c.getTimeInMillis());
            }
            u.sex = r.integer("sex", 1) == 1 ? 1 : 0;
            int cityId = r.integer("city_id", 0);
            u.cityId = s.cities.containsKey(cityId) ? cityId : 0;
            String avatar = r.str("avatar");
            if (avatar != null && !avatar.isEmpty()) {
                s.newAvatar(u, avatar);
            }
            s.newBottle(u.id, 3);
        }
        if (u.token == null) {
            u.token = s.newToken();
        }
        JsonObject o = Views.obj();
        o.add("user", Views.profile(u, u, r));
        return o;
    }

    private Object logout(Req r) {
        r.user().token = null;
        return Views.obj();
    }

    /** Daily check-in: the reward once a calendar day; 20 when already checked in today. */
    private Object checkIn(Req r) {
        Store s = r.store;
        UserRec u = r.user();
        String today = s.day(s.now());
        if (today.equals(u.lastCheckInDay)) {
            throw new ApiError(20, "今天已经签到过了");
        }
        u.lastCheckInDay = today;
        int reward = s.rule("check_in_reward");
        u.coins += reward;
        JsonObject o = Views.obj();
        o.addProperty("reward", reward);
        o.addProperty("coins", u.coins);
        return o;
    }

    private Object detailInfo(Req r) {
        Store s = r.store;
        UserRec u = r.user();
        JsonObject o = Views.obj();
        o.addProperty("coins", u.coins);
        o.addProperty("value", u.diamonds);
        o.addProperty("is_vip", s.isVip(u));
        o.add("user", Views.profile(u, u, r));
        return o;
    }

    /** /nearby/user/center_page/<id>: the profile plus relationship (0 none, 1 I follow, 2 follows me, 3 both). */
    private Object centerPage(Req r) {
        Store s = r.store;
        UserRec me = r.user();
        long id;
        try {
            id = Long.parseLong(r.tail.isEmpty() ? r.need("user_id_for") : r.tail);
        } catch (NumberFormatException e) {
            throw new ApiError(2, "用户不存在");
        }
        UserRec u = s.users.get(id);
        if (u == null) {
            throw new ApiError(2, "用户不存在");
        }
        int relationship = (me.follows.contains(u.id) ? 1 : 0) + (u.follows.contains(me.id) ? 2 : 0);
        if (me.id == u.id) {
            relationship = 0;
        }
        JsonObject o = Views.obj();
        o.add("user", Views.profile(u, me, r));
        o.addProperty("relationship", relationship);
        o.addProperty("meili", u.meili);
        o.addProperty("coins", u.coins);
        o.addProperty("like_count", u.likers.size());
        return o;
    }

    private Object modifyInfo(Req r) {
        Store s = r.store;
        UserRec u = r.user();
        boolean changed = false;
        if (r.str("nick_name") != null) {
            u.nick = r.need("nick_name");
            changed = true;
        }
        if (r.str("signature") != null) {
            u.signature = r.str("signature");
            changed = true;
        }
        if (r.str("want_to_where") != null) {
            u.wantToWhere = r.str("want_to_where");
            changed = true;
        }
        if (r.str("birthday") != null) {
            String b = r.need("birthday");
            if (!isDate(b)) {
                throw new ApiError(2, "生日格式不正确");
            }
            u.birthday = date(b);
            changed = true;
        }
        if (r.str("height") != null) {
            u.height = r.str("height");
            changed = true;
        }
        if (r.str("weight") != null) {
            u.weight = r.str("weight");
            changed = true;
        }
        for (int i = 0; i < TAG_KEYS.length; i++) {
            String value = r.str(TAG_KEYS[i]);
            if (value == null) {
                continue;
            }
            Set<Integer> allowed = new LinkedHashSet<>();
            for (JsonElement e : s.tagList(String.valueOf(i + 1))) {
                allowed.add(e.getAsJsonObject().get("id").getAsInt());
            }
            List<Integer> ids = new ArrayList<>();
            for (String part : value.split(",")) {
                if (part.trim().isEmpty()) {
                    continue;
                }
                int id;
                try {
                    id = Integer.parseInt(part.trim());
                } catch (NumberFormatException e) {
                    throw new ApiError(2, "标签不存在");
                }
                if (!allowed.contains(id)) {
                    throw new ApiError(2, "标签不存在");
                }
                if (!ids.contains(id)) {
                    ids.add(id);
                }
            }
            u.tags.put(TAG_KEYS[i], ids);
            changed = true;
        }
        if (!changed) {
            throw new ApiError(2, "没有要修改的内容");
        }
        JsonObject o = Views.obj();
        o.add("user", Views.profile(u, u, r));
        return o;
    }

    private Object uploadAvatars(Req r) {
        Store s = r.store;
        UserRec u = r.user();
        for (String name : r.need("image_names").split(",")) {
            if (!name.trim().isEmpty()) {
                s.newAvatar(u, AVATAR_PREFIX + name.trim());
            }
        }
        JsonObject o = Views.obj();
        o.add("user", Views.profile(u, u, r));
        return o;
    }

    private Object deleteAvatar(Req r) {
        UserRec u = r.user();
        List<Store.AvatarRec> gone = new ArrayList<>();
        for (String part : r.need("avatar_ids").split(",")) {
            Store.AvatarRec found = null;
            for (Store.AvatarRec a : u.avatars) {
                if (part.trim().equals(String.valueOf(a.id))) {
                    found = a;
                }
            }
            if (found == null) {
                throw new ApiError(2, "头像不存在");
            }
            gone.add(found);
        }
        if (gone.size() >= u.avatars.size()) {
            throw new ApiError(9, "至少保留一个头像");
        }
        u.avatars.removeAll(gone);
        JsonObject o = Views.obj();
        o.add("user", Views.profile(u, u, r));
        return o;
    }

    private Object tags(Req r) {
        JsonObject o = Views.obj();
        o.add("tags", r.store.tagList(String.valueOf(r.integer("type", 0))));
        return o;
    }

    private static UserRec other(Req r, UserRec me, String param) {
        long id = r.lng(param, 0);
        UserRec u = r.store.users.get(id);
        if (u == null) {
            throw new ApiError(2, "用户不存在");
        }
        if (u.id == me.id) {
            throw new ApiError(2, "不能对自己操作");
        }
        return u;
    }

    private Object addBlock(Req r) {
        UserRec me = r.user();
        UserRec u = other(r, me, "with_user_id");
        me.blocks.add(u.id);
        me.follows.remove(u.id);
        return Views.obj();
    }

    private Object follow(Req r) {
        UserRec me = r.user();
        UserRec u = other(r, me, "target_id");
        if (r.store.blocked(me, u)) {
            throw new ApiError(10, "无法关注该用户");
        }
        me.follows.add(u.id);
        JsonObject o = Views.obj();
        o.addProperty("has_followed", 1);
        return o;
    }

    private Object unfollow(Req r) {
        UserRec me = r.user();
        UserRec u = other(r, me, "target_id");
        me.follows.remove(u.id);
        JsonObject o = Views.obj();
        o.addProperty("has_followed", 0);
        return o;
    }

    /** A user's photo posts, newest first. */
    private Object userDynamic(Req r) {
        Store s = r.store;
        UserRec me = r.user();
        long id = r.lng("user_id_for", me.id);
        List<Store.DynamicRec> mine = new ArrayList<>();
        for (Store.DynamicRec d : s.dynamics.values()) {
            if (d.ownerId == id) {
                mine.add(d);
            }
        }
        Collections.reverse(mine);
        JsonObject o = Views.obj();
        JsonArray a = new JsonArray();
        for (Store.DynamicRec d : Views.page(mine, r.integer("page", 1), r.integer("count", 15), o, "hasMore")) {
            a.add(Views.image(d, me, r));
        }
        o.add("dynamics", a);
        return o;
    }

    /** Violation records (BreakRuleModel: user, approval_time), newest first, 10 a page. */
    private Object breakRules(Req r) {
        Store s = r.store;
        UserRec me = r.user();
        List<Store.BreakRuleRec> all = new ArrayList<>(s.breakRules);
        Collections.reverse(all);
        JsonObject o = Views.obj();
        JsonArray a = new JsonArray();
        for (Store.BreakRuleRec b : Views.page(all, r.integer("page", 1), r.integer("count", 10), o, "hasMore")) {
            UserRec u = s.users.get(b.userId);
            if (u == null) {
                continue;
            }
            JsonObject item = Views.obj();
            item.add("user", Views.user(u, me, r));
            item.addProperty("approval_time", s.minute(b.time));
            item.addProperty("reason", s.tagNames.get(b.tagId));
            a.add(item);
        }
        o.add("break_rules", a);
        return o;
    }

    /**
     * A report (reason = a type-8 tag). When reports from `report_threshold` different users have come in
     * since the target's last violation record, a new violation record is made.
     */
    private Object report(Req r) {
        Store s = r.store;
        UserRec me = r.user();
        UserRec target = other(r, me, "target_id");
        int tagId = r.integer("tag_id", 0);
        boolean reason = false;
        for (JsonElement e : s.tagList("8")) {
            reason |= e.getAsJsonObject().get("id").getAsInt() == tagId;
        }
        if (!reason) {
            throw new ApiError(2, "请选择举报原因");
        }
        Store.ReportRec rep = new Store.ReportRec();
        rep.reporterId = me.id;
        rep.targetId = target.id;
        rep.tagId = tagId;
        rep.type = r.integer("type", 0);
        rep.time = s.now();
        s.reports.add(rep);
        long since = -1;
        for (Store.BreakRuleRec b : s.breakRules) {
            if (b.userId == target.id) {
                since = Math.max(since, b.time);
            }
        }
        Set<Long> reporters = new LinkedHashSet<>();
        for (Store.ReportRec x : s.reports) {
            if (x.targetId == target.id && x.time > since) {
                reporters.add(x.reporterId);
            }
        }
        if (reporters.size() >= s.rule("report_threshold")) {
            Store.BreakRuleRec b = new Store.BreakRuleRec();
            b.userId = target.id;
            b.tagId = tagId;
            b.time = Math.max(s.now(), since + 1);
            s.breakRules.add(b);
        }
        return Views.obj();
    }

    private Object cityList(Req r) {
        JsonArray a = new JsonArray();
        for (Store.CityRec p : r.store.provinces) {
            a.add(Views.cityTree(p));
        }
        JsonObject o = Views.obj();
        o.add("cities", a);
        return o;
    }

    private Object cityHot(Req r) {
        JsonArray a = new JsonArray();
        for (JsonElement e : r.store.catalogueArray("hot_cities")) {
            Store.CityRec c = r.store.cities.get(e.getAsInt());
            if (c != null) {
                a.add(Views.city(c));
            }
        }
        JsonObject o = Views.obj();
        o.add("hot_cities", a);
        return o;
    }

    private Object gpsCity(Req r) {
        Store.CityRec c = r.store.nearestCity(r.dbl("lat", 0), r.dbl("lng", 0));
        JsonObject o = Views.obj();
        o.add("city", Views.city(c));
        return o;
    }

    static boolean isDate(String s) {
        return date(s) != null;
    }

    /** "y-M-d" as "yyyy-MM-dd", or null when it is no date. */
    static String date(String s) {
        if (s == null || !s.trim().matches("\\d{4}-\\d{1,2}-\\d{1,2}")) {
            return null;
        }
        try {
            java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyy-MM-dd");
            f.setLenient(false);
            return f.format(f.parse(s.trim()));
        } catch (java.text.ParseException e) {
            return null;
        }
    }
}
