package com.jingdong.common.auraSetting;

import android.app.Application;

import com.jingdong.jdsdk.JdSdk;

/**
 * Stand-in for the maker's global setting (not served anywhere): hands the Application to JdSdk.
 */
public final class AuraGlobalSetting {
    private AuraGlobalSetting() {
    }

    public static void initJdMallBaseApplication(final Application application) {
        JdSdk.getInstance().setApplication(application);
    }
}
