package com.pellanix.basecommonlib.utils;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class StringUtils {

    /**
     * The config server sends each value as Base64 of its UTF-8 text, so JSON values pass through
     * the envelope unchanged. An empty value stays empty.
     */
    public static String decodeValue(String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        return new String(Base64.decode(value, Base64.DEFAULT), StandardCharsets.UTF_8);
    }
}
