/*
 * Small static helpers that keep no state: clock-style formatting of a count of seconds, a
 * blank-text test, reading a process name from the proc filesystem, joining strings, and
 * whole-second or whole-minute gaps between millisecond timestamps.
 */
package app.utils;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Calendar;
import java.util.Locale;
import java.util.Set;

public class AppUtils {

    /**
     * 格式化时间
     */
    public static String formatDuration(long second) {
        String result = "";
        // 小于1分钟
        if (second < 60) {
            // One-digit seconds get a leading zero, so 7 gives "00:00:07" and 45 gives "00:00:45".
            if (second < 10) {
                result = "00:00:0" + second;
            } else {
                result = "00:00:" + second;
            }
        }
        // 小于10分钟
        else if (second < 60 * 10) {
            // Hours are always zero here. For 125, minutes is 2 and seconds is 5, giving
            // "00:02:05".
            long minutes = second / 60;
            long seconds = second % 60;
            StringBuffer sb = new StringBuffer();
            sb.append("00");
            if (minutes < 10) {
                sb.append(":0" + minutes);
            } else {
                sb.append(":" + minutes);
            }
            if (seconds < 10) {
                sb.append(":0" + seconds);
            } else {
                sb.append(":" + seconds);
            }

            result = sb.toString();
        }
        // 10分钟及以上
        else {
            // From 600 on, hours come from whole blocks of 3600. For 3725 that is 1, 2 and 5,
            // giving "01:02:05", and hours above 99 simply print wider.
            result = String.format(Locale.US, "%02d:%02d:%02d", second / 3600, second / 60 % 60, second % 60);
        }

        return result;
    }

    /**
     * 是否为空
     */
    public static boolean isBlank(CharSequence s) {
        boolean result = false;
        // Besides null and empty input, the literal text "null" also counts as blank.
        if (s == null
                || s.length() == 0
                || s.equals("null")
                || s == "null") {
            return true;
        }

        // The result ends true only if every character is whitespace, because the first
        // non-whitespace character breaks out with false.
        for (int i = 0; i < s.length(); i++) {
            if (!Character.isWhitespace(s.charAt(i))) {
                result = false;
                break;
            } else {
                result = true;
            }
        }

        return result;
    }

    /**
     * 获取进程名称
     */
    public static String readProcessName(int pid) {
        String processName = null;
        // cmdline
        BufferedReader in = null;

        try {
            in = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            processName = in.readLine();
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }

            return processName;
        } catch (Throwable throwable) {
            // Any failure, such as a pid that no longer exists, ends in null after the finally
            // block closes the reader.
            throwable.printStackTrace();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    public static String join(Set<String> items) {
        StringBuffer sb = new StringBuffer();
        // Every item, the last one too, is followed by "|". So {a, b} gives "a|b|" in the set's
        // iteration order, and an empty set gives "".
        for (String s : items) {
            sb.append(s);
            sb.append("|");
        }

        return sb.toString();
    }

    /**
     * 获取当前的小时
     */
    public static int getCurrentHour() {
        Calendar calendar = Calendar.getInstance();
        // Returns 0 to 23 in the default time zone.
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    /**
     * 获取两个时间戳之间的间隔（秒数）
     */
    public static long secondsBetween(long current, long reference) {
        // Integer division truncates toward zero, so 2500 ms gives 2.
        return (current - reference) / 1000;
    }

    /**
     * 获取两个时间戳之间的间隔（分钟数）
     */
    public static long minutesBetween(long  current, long reference) {
        long diff = (current- reference) / 1000;
        // Truncates twice: 125000 ms gives 125 s, then 2 minutes.
        return diff / 60;
    }
}
