package com.jingdong.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for the maker's statistics helper (not served anywhere): a random device UUID, made
 * once and kept in the app's preferences.
 */
public final class StatisticsReportUtil {
    private StatisticsReportUtil() {
    }

    public static synchronized String genarateDeviceUUID(final Context context) {
        SharedPreferences preferences = context.getSharedPreferences("statistics", Context.MODE_PRIVATE);
        String uuid = preferences.getString("uuid", null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            preferences.edit().putString("uuid", uuid).apply();
        }
        return uuid;
    }
}
