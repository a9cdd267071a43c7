package zzy.nearby.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import zzy.nearby.app.XApplication;

/**
 * 应用与屏幕信息
 */
public class AppUtils {

    /**
     * @return 清单 meta-data UMENG_CHANNEL 的值，没有时为 null
     */
    public static String getChannel() {
        Context context = XApplication.getContext();
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                Object channel = info.metaData.get("UMENG_CHANNEL");
                // String.valueOf is used because a meta-data value that looks numeric comes back
                // as a number, not a String.
                return channel == null ? null : String.valueOf(channel);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Pixel width of the current display metrics, so it changes with orientation.
     */
    public static int getScreenWidth() {
        return XApplication.getContext().getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 软键盘显示时把它收起
     */
    public static void hideSoftInputIsShow(Activity activity, EditText editText) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The window token comes from editText, so editText must be attached to a window for the
        // hide to take effect.
        if (imm != null && imm.isActive()) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }
}
