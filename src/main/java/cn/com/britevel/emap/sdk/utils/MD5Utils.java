/*
 * Hashes the text's UTF-8 bytes with MD5 and writes the 16 digest bytes as hex; any failure is
 * rethrown unchecked.
 */
package cn.com.britevel.emap.sdk.utils;

import java.security.MessageDigest;

/**
 * MD5 of a text's UTF-8 bytes as 32 lower-case hex digits.
 */
public class MD5Utils {

    public static String encode(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // The & 0xff keeps each byte in 0..255, so -1 prints as ff rather than ffffffff.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
