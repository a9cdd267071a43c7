/*
 * Supplies EaseUI with an avatar and nickname for a chat username, read from the "nearbyAvatar"
 * and "nearbyName" SharedPreferences files keyed by username. Missing or empty values fall back to
 * a default logo URL and the nickname "空白" for this call. A background request for the user's
 * center page then caches the real values for later lookups. ReceiveMessageListener writes the
 * same two files from message attributes, so either source can fill the cache.
 */
package zzy.nearby.listener.hx;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.easeui.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;

import org.json.JSONObject;

import zzy.nearby.app.XApplication;
import zzy.nearby.base.BaseSubscriber;
import zzy.nearby.data.User;
import zzy.nearby.http.HttpHelper;
import zzy.nearby.http.RequestParam;

/**
 * 环信头像、昵称处理
 */
public class MyEaseUserProfileProvider implements EaseUI.EaseUserProfileProvider {
    @Override
    public EaseUser getUser(String username) {
        EaseUser easeUser = new EaseUser(username);
        SharedPreferences avatarPreferences = XApplication.getApp().getSharedPreferences("nearbyAvatar", Context.MODE_PRIVATE);
        SharedPreferences namePreferences = XApplication.getApp().getSharedPreferences("nearbyName", Context.MODE_PRIVATE);
        String avatar = avatarPreferences.getString(username, null);
        String nickname = namePreferences.getString(username, null);
        if (avatar != null && !avatar.equals("")) {
            easeUser.setAvatar(avatar);
        } else {
            easeUser.setAvatar("http://img.chatapp.example/img/logo2.png");
        }
        if (nickname != null && !nickname.equals("")) {
            easeUser.setNickname(nickname);
        } else {
            easeUser.setNickname("空白");
        }
        // A fetch happens only when either value is missing. "admin" (system) and "0" (customer
        // service) are never looked up. Long.parseLong requires a decimal user id, and any other
        // username throws NumberFormatException out of getUser.
        if ((avatar == null || avatar.equals("") || nickname == null || nickname.equals(""))
                && !username.equals("admin") && !username.equals("0")) {
            // The fetch is asynchronous, so this call still returns the fallback values; the
            // fetched ones appear on a later getUser.
            loadDataForUserDetail(Long.parseLong(username));
        }
        return easeUser;
    }

    private void loadDataForUserDetail(final long user_id) {
        RequestParam params = new RequestParam();
        params.put("action", "user/center_page/" + user_id);
        params.put("user_id_for", user_id);
        params.put("aid", "YOUR_APP_ID");
        params.put("page", 1);
        HttpHelper.post("https://api.chatapp.example/nearby/user/center_page/" + user_id, params)
                .subscribe(new BaseSubscriber<JSONObject>() {
                    @Override
                    public void onNext(JSONObject jsonObject) {
                        User user = new Gson().fromJson(jsonObject.optJSONObject("user").toString(), new TypeToken<User>() {
                        }.getType());
                        // Blank fields are replaced with the same defaults getUser uses. Once
                        // stored, a blank profile therefore reads as non-empty and getUser stops
                        // refetching it.
                        if (user.getAvatar() == null || user.getAvatar().equals("")) {
                            user.setAvatar("http://img.chatapp.example/img/logo2.png");
                        }
                        if (user.getNick_name() == null || user.getNick_name().equals("")) {
                            user.setNick_name("空白");
                        }
                        // commit writes synchronously. The key is the user id as a decimal string,
                        // matching the username that getUser looks up.
                        XApplication.getApp()
                                .getSharedPreferences("nearbyAvatar", Context.MODE_PRIVATE)
                                .edit()
                                .putString(user_id + "", user.getAvatar())
                                .commit();
                        XApplication.getApp()
                                .getSharedPreferences("nearbyName", Context.MODE_PRIVATE)
                                .edit()
                                .putString(user_id + "", user.getNick_name())
                                .commit();
                    }

                    // Failures are ignored, and the next getUser that finds missing values tries
                    // again.
                    @Override
                    public void onError(Throwable ignored) {
                    }
                });
    }
}
