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

    /**
     * Seconds as "m分s秒": "750" gives "12分30秒". Text that is not a number comes back as it is,
     * null as "".
     */
    public static String conversionTime(String seconds) {
        if (seconds == null) {
            return "";
        }
        try {
            long s = Long.parseLong(seconds.trim());
            return s / 60 + "分" + s % 60 + "秒";
        } catch (NumberFormatException e) {
            return seconds;
        }
    }
}
