/*
 * Sets up the app's shared libraries once per process when the application starts. onCreate keeps
 * this instance in a static field, passes it to the base application settings, starts the core
 * library, initializes Fresco with a default image pipeline, and last installs the default network
 * implementation built from the application held by the SDK singleton.
 */
package com.jd.lib.tryread;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.jd.framework.network.JDNetworkHelper;
import com.jd.framework.network.impl.JDNetworkDefault;
import com.jingdong.common.auraSetting.AuraGlobalSetting;
import com.jingdong.corelib.CoreLibGateWay;
import com.jingdong.jdsdk.JdSdk;

public class DemoApplication extends Application {
    private static DemoApplication demoApplication;

    @Override
    public void onCreate() {
        super.onCreate();
        demoApplication = this;
        AuraGlobalSetting.initJdMallBaseApplication(demoApplication);
        CoreLibGateWay.init(true);
        Fresco.initialize(this,
                ImagePipelineConfig.newBuilder(this).build(),false);
        JDNetworkHelper.setup(new JDNetworkDefault(JdSdk.getInstance().getApplication(), false));
    }
}
