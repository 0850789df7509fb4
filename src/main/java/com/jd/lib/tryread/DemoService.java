/*
 * A service that accepts no binding: onBind throws UnsupportedOperationException for any intent.
 */
package com.jd.lib.tryread;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class DemoService extends Service {
    public DemoService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }
}
