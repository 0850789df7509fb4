/*
 * Back-button click listener for the adapter's closing row; it finishes the adapter's context,
 * which must be an Activity.
 */
package com.jd.lib.tryread;

import android.app.Activity;
import android.view.View;

final class FinishClickListener implements View.OnClickListener {
    final PageAdapter adapter;

    FinishClickListener(PageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(final View v) {
        ((Activity) adapter.context).finish();
    }
}
