package com.tk160.yicai.utlis;

import java.util.Locale;

/**
 * Time texts: a countdown as "HH:mm:ss" and a time spent as "m分s秒".
 */
public class TimeUtils {

    /** Milliseconds as "HH:mm:ss": 5400000 gives "01:30:00"; zero or less gives "00:00:00". */
    public static String getTime(long millis) {
        long s = Math.max(0, millis / 1000);
        return String.format(Locale.US, "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
    }

    /** Seconds as "m分s秒": 750 gives "12分30秒". */
    public static String conversionTime(long seconds) {
        return seconds / 60 + "分" + seconds % 60 + "秒";
    }

    /** As conversionTime(long); text that is not a number comes back as it is, null as "". */
    public static String conversionTime(String seconds) {
        if (seconds == null) {
            return "";
        }
        try {
            return conversionTime(Long.parseLong(seconds.trim()));
        } catch (NumberFormatException e) {
            return seconds;
        }
    }
}
