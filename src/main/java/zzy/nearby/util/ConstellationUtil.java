package zzy.nearby.util;

/**
 * 由生日算星座
 */
public class ConstellationUtil {
    /**
     * START_DAYS[i] is the first day of the sign that begins in month i+1; earlier days belong to
     * NAMES[i]. NAMES has 13 entries, so Dec 22 onward maps to NAMES[12], 摩羯座 again.
     */
    private static final int[] START_DAYS = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};
    private static final String[] NAMES = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座",
            "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};

    /**
     * @param birthday yyyy-MM-dd（月、日可不补零）
     * @return 星座名，生日无法解析时为空串
     */
    public static String calculateConstellation(String birthday) {
        int[] ymd = AgeUtils.parseBirthday(birthday);
        if (ymd == null) {
            return "";
        }
        int month = ymd[1];
        int day = ymd[2];
        // For example, 1995-05-05: 5 < START_DAYS[4] = 21, so the result is NAMES[4], 金牛座.
        return day < START_DAYS[month - 1] ? NAMES[month - 1] : NAMES[month];
    }
}
