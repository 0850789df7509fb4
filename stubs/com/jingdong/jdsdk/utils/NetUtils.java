package com.jingdong.jdsdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.jingdong.jdsdk.JdSdk;

/**
 * Stand-in for the maker's network check (not served anywhere): asks Android's
 * ConnectivityManager whether the active network is connected.
 */
public final class NetUtils {
    private NetUtils() {
    }

    public static boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) JdSdk.getInstance().getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
