package com.jingdong.jdsdk.widget;

import android.content.Context;
import android.widget.Toast;

/**
 * Stand-in for the maker's toast helper (not served anywhere).
 */
public final class ToastUtils {
    private ToastUtils() {
    }

    public static void shortToast(final Context context, final String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
