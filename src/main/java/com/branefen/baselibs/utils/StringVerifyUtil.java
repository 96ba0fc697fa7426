package com.branefen.baselibs.utils;

/**
 * Null, empty and whitespace-only strings all count as empty.
 */
public class StringVerifyUtil {

    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }
}
