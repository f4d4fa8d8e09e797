package com.tk160.yicai.utlis;

import java.util.Collection;

/**
 * Null-or-empty test for any value: null, an empty text or an empty collection.
 */
public class ObjectUtil {

    public static boolean isNullOrEmpty(Object o) {
        if (o instanceof CharSequence) {
            return ((CharSequence) o).length() == 0;
        }
        if (o instanceof Collection) {
            return ((Collection<?>) o).isEmpty();
        }
        return o == null;
    }
}
