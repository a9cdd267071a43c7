package zzy.nearby.util;

import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Pattern;

/**
 * 输入校验与时间显示
 */
public class CommonUtils {
    /**
     * These are coarse units for relative text: a month is 30 days and a year is 12 such months,
     * or 360 days.
     */
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;
    private static final long MONTH = 30 * DAY;
    private static final long YEAR = 12 * MONTH;

    /**
     * 11 位大陆手机号
     */
    public static boolean isPhoneNumber(String s) {
        // Matches a 1, then a digit 3–9, then 9 more digits. A +86 prefix, spaces or dashes do not
        // match.
        return s != null && Pattern.matches("^1[3-9]\\d{9}$", s);
    }

    /**
     * 6 到 16 位，不含空白
     */
    public static boolean isValidatePassword(String s) {
        return s != null && Pattern.matches("^\\S{6,16}$", s);
    }

    /**
     * 1 到 16 个字符，不能全是空白
     */
    public static boolean isValidateUserName(String s) {
        // At least one non-space character is required, but the 16 limit counts the untrimmed
        // length in UTF-16 units.
        return s != null && s.trim().length() > 0 && s.length() <= 16;
    }

    public static boolean isNumber(String s) {
        return s != null && Pattern.matches("^\\d+$", s);
    }

    /**
     * 数量输入框的值，空输入算 0
     */
    public static int countOf(TextView input) {
        // Any non-digit text, or a value beyond int range, throws NumberFormatException.
        return input.length() == 0 ? 0 : Integer.parseInt(input.getText().toString());
    }

    /**
     * 相对时间：刚刚、N分钟前、N小时前、N天前、N个月前、N年前
     */
    public static String getTimeFormatText(Date date) {
        // A future date gives a negative diff and so shows "刚刚". Integer division truncates, so 90
        // minutes shows "1小时前".
        long diff = System.currentTimeMillis() - date.getTime();
        if (diff < MINUTE) {
            return "刚刚";
        }
        if (diff < HOUR) {
            return diff / MINUTE + "分钟前";
        }
        if (diff < DAY) {
            return diff / HOUR + "小时前";
        }
        if (diff < MONTH) {
            return diff / DAY + "天前";
        }
        if (diff < YEAR) {
            return diff / MONTH + "个月前";
        }
        return diff / YEAR + "年前";
    }

    /**
     * 通知时间：今天 HH:mm、昨天 HH:mm、MM-dd HH:mm（今年）、yyyy-MM-dd HH:mm
     */
    public static String getTimeFormatTextForMsgInfo(Date date) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        String hm = new SimpleDateFormat("HH:mm").format(date);
        if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR)) {
            // Days are compared only within the same calendar year. A Dec 31 date seen on Jan 1
            // therefore gets the full yyyy-MM-dd form, not 昨天.
            int days = now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR);
            if (days == 0) {
                return "今天 " + hm;
            }
            if (days == 1) {
                return "昨天 " + hm;
            }
            // Later dates in the current year (negative days) also use this form.
            return new SimpleDateFormat("MM-dd HH:mm").format(date);
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date);
    }
}
