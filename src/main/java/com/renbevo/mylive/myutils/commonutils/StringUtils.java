package com.renbevo.mylive.myutils.commonutils;

import java.util.List;
import java.util.Locale;

/**
 * 字符串工具
 */
public class StringUtils {

    private StringUtils() {
    }

    /**
     * True for null or "".
     */
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    /**
     * Numbers below 10000 are shown as they are; larger ones in units of 万 with one decimal,
     * e.g. 12345 gives "1.2w".
     */
    public static String formatBigNumber(long number) {
        if (number < 10000) {
            return String.valueOf(number);
        }
        return String.format(Locale.US, "%.1fw", number / 10000d);
    }

    /**
     * Joins the items with the separator, e.g. [1, 2, 3] and ',' give "1,2,3"; an empty list gives "".
     */
    public static String listToString(List<?> list, char separator) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            if (i > 0) {
                sb.append(separator);
            }
            sb.append(list.get(i));
        }
        return sb.toString();
    }
}
