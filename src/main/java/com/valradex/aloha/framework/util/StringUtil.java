/*
 * Reports whether a string is null or has no characters.
 */
package com.valradex.aloha.framework.util;

public class StringUtil {

    /**
     * null 或 "" 时返回 true
     */
    public static boolean isEmptyString(String str) {
        return str == null || str.length() == 0;
    }
}
