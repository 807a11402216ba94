/*
 * Hashes a byte array with MD5 and spells the 16-byte digest as 32 lowercase hex characters, two
 * per byte.
 */
package com.valradex.aloha.framework.DataCode;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要，返回 32 位小写十六进制字符串
 */
public class MD5 {

    public static String getMessageDigest(byte[] buffer) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(buffer);
            StringBuilder sb = new StringBuilder(32);
            for (byte b : digest) {
                // Masking after the shift removes sign extension. For example, byte 0xff gives (-1
                // >> 4) & 0xf = 15, which is 'f'.
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
