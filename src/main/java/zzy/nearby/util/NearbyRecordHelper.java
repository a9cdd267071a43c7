package zzy.nearby.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;

import zzy.nearby.app.UserManager;
import zzy.nearby.app.XApplication;
import zzy.nearby.data.User;

/**
 * 非会员每天的次数限制，存在 SharedPreferences（nearbyRecord）中，
 * 键为 "yyyy-MM-dd_用户id_项目"（剩余次数），日期一变次数就重新计；
 * 个人空间提示的关闭记录键为 "yyyy-MM-dd_no_tip"。
 * 会员是否受限由调用处判断。
 */
public class NearbyRecordHelper {
    private static final String PREFS_NAME = "nearbyRecord";

    /**
     * 每天可捞瓶子的次数（每次最多 5 个瓶子）
     */
    private static final int CAN_WATCH_COUNT = 10;
    /**
     * 每天可扔瓶子的个数
     */
    private static final int THROW_NUM = 5;
    /**
     * 每天在"发现缘分"可看的卡片数
     */
    private static final int FOUND_CAN_WATCH_COUNT = 20;

    private static final String WATCH = "watch";
    private static final String THROW = "throw";
    private static final String FOUND_WATCH = "found_watch";
    private static final String NO_TIP = "no_tip";

    /**
     * 今天是否还需要显示个人空间的提示
     */
    public static boolean isNeedTip = !getPreferences().getBoolean(today() + "_" + NO_TIP, false);

    private static SharedPreferences getPreferences() {
        return XApplication.getApp().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static String today() {
        // The device's local date, so the counts reset whenever the date string changes, including
        // when the clock is changed.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    private static String key(String item) {
        User user = UserManager.getUserManager().getLoginUser();
        // When logged out, user id 0 is used, keeping those counts apart from real users.
        return today() + "_" + (user == null ? 0 : user.getUser_id()) + "_" + item;
    }

    private static int get(String item, int dailyLimit) {
        // No entry for today means the full limit, so the first read of a day returns, for
        // example, 10.
        return getPreferences().getInt(key(item), dailyLimit);
    }

    private static void sub(String item, int dailyLimit) {
        int left = get(item, dailyLimit);
        // Never goes below 0. commit writes synchronously, so the next read sees the new count.
        // This class never removes earlier days' keys.
        getPreferences().edit().putInt(key(item), Math.max(left - 1, 0)).commit();
    }

    public static int getCurrentDateCanWatchCount() {
        return get(WATCH, CAN_WATCH_COUNT);
    }

    public static void subCurrentDateCanWatchCount() {
        sub(WATCH, CAN_WATCH_COUNT);
    }

    public static int getCurrentDateThrowNum() {
        return get(THROW, THROW_NUM);
    }

    public static void subCurrentDateThrowNum() {
        sub(THROW, THROW_NUM);
    }

    public static int getCurrentDateFoundCanWatchCount() {
        return get(FOUND_WATCH, FOUND_CAN_WATCH_COUNT);
    }

    public static void subCurrentDateFoundCanWatchNum() {
        sub(FOUND_WATCH, FOUND_CAN_WATCH_COUNT);
    }

    /**
     * 今天不再显示提示
     */
    public static void setCurrentDateNoNeedTip() {
        // isNeedTip is read once when the class loads. A new day in the same process keeps that
        // value until this call.
        isNeedTip = false;
        getPreferences().edit().putBoolean(today() + "_" + NO_TIP, true).commit();
    }
}
