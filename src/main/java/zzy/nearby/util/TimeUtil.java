package zzy.nearby.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

/**
 * 时间相关
 */
public class TimeUtil {
    private static final Random RANDOM = new Random();

    /**
     * @return [min, max] 之间的随机整数
     */
    public static int getRandom(int min, int max) {
        // Both ends are included: (1, 3) gives 1, 2 or 3. nextInt needs a positive bound, so max
        // must be ≥ min and max − min + 1 must fit in int.
        return min + RANDOM.nextInt(max - min + 1);
    }

    /**
     * 默认生日：今天往前 18 年，yyyy-MM-dd
     */
    public static String getDefaultAge() {
        Calendar calendar = Calendar.getInstance();
        // On Feb 29, Calendar lands on Feb 28 if the year 18 back has no Feb 29.
        calendar.add(Calendar.YEAR, -18);
        return new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
    }

    /**
     * 秒数格式化为 s、m:ss 或 h:mm:ss，例如 12、1:05、1:00:05
     */
    public static String getFormatHMS(int seconds) {
        // For example, 3605 splits into 1, 0, 5 and gives "1:00:05". The input is expected to be ≥
        // 0.
        int h = seconds / 3600;
        int m = seconds % 3600 / 60;
        int s = seconds % 60;
        if (h > 0) {
            return String.format("%d:%02d:%02d", h, m, s);
        }
        if (m > 0) {
            return String.format("%d:%02d", m, s);
        }
        return String.valueOf(s);
    }

    /**
     * @return date2 与 date1 相差的整天数
     */
    public static int differentDaysByMillisecond(Date date1, Date date2) {
        // Counts whole 24-hour spans, truncated toward zero, not calendar dates. 23:00 to 01:00
        // the next day is 0, and 47 hours is 1.
        return (int) ((date2.getTime() - date1.getTime()) / (1000L * 3600 * 24));
    }
}
