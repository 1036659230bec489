package com.pellanix.basecommonlib.utils;

import java.util.Collection;
import java.util.Map;

public class ObjectUtils {

    /** True for null, an empty text, an empty collection or an empty map. */
    public static boolean isEmpty(Object obj) {
        if (obj == null) {
            return true;
        }
        if (obj instanceof CharSequence) {
            return ((CharSequence) obj).length() == 0;
        }
        if (obj instanceof Collection) {
            return ((Collection<?>) obj).isEmpty();
        }
        return obj instanceof Map && ((Map<?, ?>) obj).isEmpty();
    }
}
