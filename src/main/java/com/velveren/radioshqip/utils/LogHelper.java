/*
 * Builds log tags with a shared prefix and writes debug lines made by joining their parts.
 */
package com.velveren.radioshqip.utils;

import android.util.Log;

public class LogHelper {

    private static final String LOG_PREFIX = "radioshqip_";
    private static final int MAX_LOG_TAG_LENGTH = 23;

    public static String makeLogTag(Class cls) {
        String tag = LOG_PREFIX + cls.getSimpleName();
        // Tags longer than 23 characters are cut; "radioshqip_" takes 11, which leaves 12 for the
        // class name.
        return tag.length() > MAX_LOG_TAG_LENGTH ? tag.substring(0, MAX_LOG_TAG_LENGTH) : tag;
    }

    public static void d(String tag, Object... messages) {
        StringBuilder sb = new StringBuilder();
        for (Object m : messages) {
            sb.append(m);
        }
        Log.d(tag, sb.toString());
    }
}
