/*
 * Percent-encodes text for URLs using UTF-8, where a space becomes "+" and "&" becomes "%26".
 */
package com.belnelia.sdk.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class StringUtils {

    /**
     * URL-encodes the string in UTF-8.
     */
    public static String utf8Encode(String str) {
        try {
            return URLEncoder.encode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch is not expected to run.
            throw new RuntimeException("UnsupportedEncodingException occurred. ", e);
        }
    }
}
