/*
 * Hashes UTF-8 text with MD5 and renders the 16-byte digest as hex.
 */
package com.pellanix.basecommonlib.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SignUtil {

    /** MD5 of the UTF-8 text as 32 lowercase hex digits. */
    public static String digest(String text) {
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : hash) {
                // %02x pads to two digits and maps a negative byte to its unsigned value, so 10
                // gives "0a" and -1 gives "ff".
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this checked exception is only rethrown
            // unchecked.
            throw new IllegalStateException(e);
        }
    }
}
