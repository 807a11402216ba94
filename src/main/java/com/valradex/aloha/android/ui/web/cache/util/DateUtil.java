/*
 * Formats and parses dates in the yyyyMMddHHmmss pattern through two overloads with the same name.
 * A new SimpleDateFormat is made on each call because instances are not thread-safe. Locale.US
 * keeps the digits ASCII.
 */
package com.valradex.aloha.android.ui.web.cache.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    private static final String PATTERN = "yyyyMMddHHmmss";

    public static String Date2StringyyyyMMddHHmmss(Date date) {
        return new SimpleDateFormat(PATTERN, Locale.US).format(date);
    }

    /**
     * 解析失败时返回 1970-01-01（即视为已过期），不返回 null
     */
    public static Date Date2StringyyyyMMddHHmmss(String time) {
        try {
            return new SimpleDateFormat(PATTERN, Locale.US).parse(time);
        } catch (ParseException e) {
            // An unparseable stamp becomes the epoch, which any later date treats as long past.
            return new Date(0);
        }
    }
}
