package com.branefen.baselibs.utils;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * Encodes a value for the request the way the server reads it back (Base64 of its UTF-8 bytes).
 */
public class EncUtil {

    public static String enc(String value) {
        if (value == null) {
            return "";
        }
        // NO_WRAP keeps the result on one line instead of breaking it every 76 characters.
        return Base64.encodeToString(value.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP);
    }
}
