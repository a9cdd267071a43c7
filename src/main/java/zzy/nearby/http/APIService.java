/*
 * Wraps server calls used from several places. Each call builds a RequestParam with its fields and
 * posts it to a path on HOST through HttpHelper.post, and the subscriber receives the parsed JSON
 * or an error on the main thread. The login token is added by HttpHelper, not here.
 */
package zzy.nearby.http;

import org.json.JSONObject;

import zzy.nearby.base.BaseSubscriber;

/**
 * 多处共用的请求
 */
public class APIService {

    /**
     * Base for every path here; HttpHelper.resolve swaps in another scheme and host when the
     * nearby.server property is set.
     */
    private static final String HOST = "https://api.nearby.example";

    public static void loadBottleDetail(String bottleId, BaseSubscriber<JSONObject> subscriber) {
        RequestParam param = new RequestParam();
        param.put("bottle_id", bottleId);
        HttpHelper.post(HOST + "/nearby/bottle/detail", param).subscribe(subscriber);
    }

    /**
     * Follow and unfollow send the same target_id field; only the path differs.
     */
    public static void sendFollowUserRequest(String userId, BaseSubscriber<JSONObject> subscriber) {
        RequestParam param = new RequestParam();
        param.put("target_id", userId);
        HttpHelper.post(HOST + "/nearby/user/follow", param).subscribe(subscriber);
    }

    public static void sendCancelFollowUserRequest(String userId, BaseSubscriber<JSONObject> subscriber) {
        RequestParam param = new RequestParam();
        param.put("target_id", userId);
        HttpHelper.post(HOST + "/nearby/user/unfollow", param).subscribe(subscriber);
    }

    /**
     * 第三方账号（华为、QQ、微信）登录：绑定或注册
     */
    public static void sendBindHuaweiAccountRequest(String avatar, String mobile, String code, String nickName,
                                                    String birthday, String password, String sex, String cityId,
                                                    boolean isFace, String openId,
                                                    BaseSubscriber<JSONObject> subscriber) {
        RequestParam param = new RequestParam();
        param.put("avatar", avatar);
        param.put("mobile", mobile);
        param.put("code", code);
        param.put("nick_name", nickName);
        param.put("birthday", birthday);
        param.put("password", password);
        param.put("sex", sex);
        param.put("city_id", cityId);
        // Sent as 1 or 0 rather than true or false.
        param.put("isFace", isFace ? 1 : 0);
        param.put("openid", openId);
        // Every argument is sent as given; a null value is still put into the map and encoded by
        // HttpHelper.
        HttpHelper.post(HOST + "/nearby/user/bind_account", param).subscribe(subscriber);
    }
}
