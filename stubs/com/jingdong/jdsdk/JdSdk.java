package com.jingdong.jdsdk;

import android.app.Application;

/**
 * Stand-in for the maker's SDK entry point (not served anywhere): keeps the Application that the
 * global setting hands over and that the network layer asks for.
 */
public final class JdSdk {
    private static final JdSdk instance = new JdSdk();
    private Application application;

    public static JdSdk getInstance() {
        return instance;
    }

    public final void setApplication(final Application application) {
        this.application = application;
    }

    public final Application getApplication() {
        return application;
    }
}
