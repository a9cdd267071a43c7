package zzy.nearby.util;

import java.util.Calendar;

/**
 * 由生日算年龄
 */
public class AgeUtils {

    /**
     * @param birthday yyyy-MM-dd
     * @return 周岁，生日无法解析时为 0
     */
    public static int getAgeFromBirthTime(String birthday) {
        // Input that cannot be parsed gives age 0 instead of throwing.
        int[] ymd = parseBirthday(birthday);
        if (ymd == null) {
            return 0;
        }
        Calendar now = Calendar.getInstance();
        // Take the year difference, then subtract one if this year's birthday has not come yet.
        // For example, someone born 1995-05-05 is 29 − 1 = 28 on 2024-05-04.
        int age = now.get(Calendar.YEAR) - ymd[0];
        // Calendar.MONTH is zero-based, so add 1 to compare it with the parsed 1–12 month.
        int month = now.get(Calendar.MONTH) + 1;
        if (month < ymd[1] || (month == ymd[1] && now.get(Calendar.DAY_OF_MONTH) < ymd[2])) {
            age--;
        }
        // A birthday in the future would give a negative age, so it is clamped to 0.
        return Math.max(age, 0);
    }

    /**
     * "yyyy-MM-dd"（可带时间部分）拆成 {年, 月, 日}；无法解析时为 null
     */
    static int[] parseBirthday(String birthday) {
        if (birthday == null) {
            return null;
        }
        // Everything after the first space is dropped, so "1995-05-05 10:00:00" parses as
        // 1995-05-05.
        String date = birthday.trim();
        int space = date.indexOf(' ');
        if (space > 0) {
            date = date.substring(0, space);
        }
        String[] parts = date.split("-");
        if (parts.length != 3) {
            return null;
        }
        try {
            int year = Integer.parseInt(parts[0]);
            int month = Integer.parseInt(parts[1]);
            int day = Integer.parseInt(parts[2]);
            // ConstellationUtil indexes its tables by month, so the month must stay within 1–12.
            if (month < 1 || month > 12 || day < 1 || day > 31) {
                return null;
            }
            return new int[]{year, month, day};
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
