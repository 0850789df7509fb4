/*
 * Robolectric tests that boot the app from its manifest and check its wiring: the application
 * handed to JdSdk and the network helper, the launcher activity's log and toast on each creation,
 * the service refusing to bind, and a Parcel round trip of DemoParcelableClass.
 */
package com.jd.lib.tryread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Parcel;
import android.view.LayoutInflater;

import com.jd.framework.network.JDNetworkHelper;
import com.jingdong.jdsdk.JdSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/**
 * The app starts from its manifest, the launcher screen, the service, the parcelable.
 */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * The inflation has no assertion of its own; it fails the test by throwing if the application
     * did not initialise Fresco first.
     */
    @Test
    public void appStartHandsApplicationToSdkFrescoAndNetwork() {
        Application application = RuntimeEnvironment.getApplication();
        assertTrue(application instanceof DemoApplication);
        assertSame(application, JdSdk.getInstance().getApplication());
        assertTrue(JDNetworkHelper.getNetwork() != null);
        // A SimpleDraweeView inflates only once Fresco is set up.
        LayoutInflater.from(application).inflate(R.layout.tryread_list_info, null);
    }

    /**
     * recreate() destroys the activity and creates it again, so each creation should add one MMM
     * log and one toast, giving two of each.
     */
    @Test
    public void launcherLogsAndToastsOnEveryCreation() {
        ActivityController<DemoMainActivity> controller = Robolectric.buildActivity(DemoMainActivity.class).setup();
        assertEquals("onCreate!", ShadowToast.getTextOfLatestToast());
        controller.recreate();
        assertEquals(2, ShadowLog.getLogsForTag("MMM").size());
        assertEquals("onCreate", ShadowLog.getLogsForTag("MMM").get(1).msg);
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void serviceStartsAndRefusesBinding() {
        // Creating and starting the service must succeed; only binding is expected to fail.
        ServiceController<DemoService> controller = Robolectric.buildService(DemoService.class).create().startCommand(0, 1);
        assertThrows(UnsupportedOperationException.class, controller::bind);
    }

    @Test
    public void parcelableComesBackWhole() {
        DemoClass.DemoParcelableClass demo = new DemoClass.DemoParcelableClass();
        demo.description = "sample";
        demo.items = new ArrayList<DemoClass.DemoParcelableClass.Item>();
        demo.items.add(new DemoClass.DemoParcelableClass.Item());
        // Pair is an inner class, so it needs an enclosing DemoParcelableClass instance.
        demo.pair = demo.new Pair<String, Integer>();
        demo.pair.key = "pages";
        demo.pair.value = 3;
        Parcel parcel = Parcel.obtain();
        demo.writeToParcel(parcel, 0);
        // Rewind before reading, because the write left the position at the end.
        parcel.setDataPosition(0);
        DemoClass.DemoParcelableClass copy = DemoClass.DemoParcelableClass.CREATOR.createFromParcel(parcel);
        assertEquals("sample", copy.description);
        assertEquals(1, copy.items.size());
        // Checks the element's runtime class, so the list must come back holding Item objects.
        assertEquals(DemoClass.DemoParcelableClass.Item.class, copy.items.get(0).getClass());
        assertEquals("pages", copy.pair.key);
        assertEquals(Integer.valueOf(3), copy.pair.value);
        // The array must be typed DemoParcelableClass[], not Object[].
        assertEquals(DemoClass.DemoParcelableClass[].class, DemoClass.DemoParcelableClass.CREATOR.newArray(2).getClass());
    }
}
