/*
 * Computes the MD5 digest of a string's UTF-8 bytes and returns it as lowercase hex.
 */
package com.belrara.yuyinpo.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class ChecksumUtil {

    /**
     * MD5，小写十六进制
     */
    public static String compute(String text) throws NoSuchAlgorithmException {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        StringBuilder sb = new StringBuilder();
        for (byte b : digest) {
            // Masking with 0xff makes the byte unsigned, so -1 prints as ff, and %02x pads 10 to
            // 0a; the 16 digest bytes always give 32 characters.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
