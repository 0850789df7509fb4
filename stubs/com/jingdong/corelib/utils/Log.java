package com.jingdong.corelib.utils;

/**
 * Stand-in for the maker's log (not served anywhere): writes to android.util.Log while debug
 * output is on.
 */
public final class Log {
    public static boolean D = false;

    private Log() {
    }

    public static void d(final String tag, final String text) {
        if (D) {
            android.util.Log.d(tag, text);
        }
    }
}
