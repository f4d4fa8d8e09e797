package com.tk160.yicai.utlis;

import android.text.TextUtils;

import java.util.List;

/**
 * Text helpers for display: masked user names, prices without decimals, seconds as minutes,
 * and joining.
 */
public class StringUtils {

    /**
     * Masks the middle of a user name: "13812345678" gives "138****5678", "张小明" gives "张**明",
     * "张三" gives "张*". Null gives "".
     */
    public static String subStartOrEnd(String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        int n = name.length();
        if (n >= 8) {
            return name.substring(0, 3) + "****" + name.substring(n - 4);
        }
        if (n >= 3) {
            return name.charAt(0) + "**" + name.charAt(n - 1);
        }
        return name.charAt(0) + "*";
    }

    /** The part before the first ".": "12.00" gives "12". Null gives "". */
    public static String Split(String price) {
        if (price == null) {
            return "";
        }
        int i = price.indexOf('.');
        return i < 0 ? price : price.substring(0, i);
    }

    /** Seconds as "m分s秒": "750" gives "12分30秒". Text that is not a number comes back as it is. */
    public static String stringtomin(String seconds) {
        return TimeUtils.conversionTime(seconds);
    }

    public static String join(List<String> parts, String sep) {
        return TextUtils.join(sep, parts);
    }
}
