/*
 * Keeps the logged-in user as a process-wide singleton, backed by a JSON string in shared
 * preferences so a login survives restarts. cacheUser writes both copies, clearCacheUser drops
 * both, and getLoginUser lazily reloads the memory copy; all three are synchronized on the one
 * instance.
 */
package zzy.nearby.app;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import zzy.nearby.data.User;

/**
 * 登录用户的缓存：内存一份，SharedPreferences（nearbyUser/loginUser）中以 JSON 保存一份
 */
public class UserManager {
    private static final String PREFS_NAME = "nearbyUser";
    private static final String KEY_USER = "loginUser";

    private static UserManager userManager;

    private User loginUser;

    private UserManager() {
    }

    public static synchronized UserManager getUserManager() {
        if (userManager == null) {
            userManager = new UserManager();
        }
        return userManager;
    }

    private SharedPreferences getPreferences() {
        return XApplication.getApp().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public synchronized void cacheUser(User user) {
        loginUser = user;
        getPreferences().edit().putString(KEY_USER, new Gson().toJson(user)).commit();
    }

    /**
     * @return 登录用户，未登录时为 null
     */
    public synchronized User getLoginUser() {
        // Preferences are read only while the memory copy is null, so after clearCacheUser, or
        // when nothing was ever stored, every call rereads and returns null.
        if (loginUser == null) {
            String json = getPreferences().getString(KEY_USER, null);
            if (json != null) {
                loginUser = new Gson().fromJson(json, User.class);
            }
        }
        return loginUser;
    }

    public synchronized void clearCacheUser() {
        loginUser = null;
        getPreferences().edit().remove(KEY_USER).commit();
    }
}
