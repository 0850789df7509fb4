/*
 * Logs and shows a short toast each time the activity is created; it sets no layout.
 */
package com.jd.lib.tryread;

import android.app.Activity;
import android.os.Bundle;

import com.jingdong.corelib.utils.Log;
import com.jingdong.jdsdk.widget.ToastUtils;

public class DemoMainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("MMM", "onCreate");
        ToastUtils.shortToast(this, "onCreate!");
    }
}
