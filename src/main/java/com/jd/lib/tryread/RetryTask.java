/*
 * Runnable that calls the activity's loadPages; tapping the error layout posts it after a 300 ms
 * delay.
 */
package com.jd.lib.tryread;

final class RetryTask implements Runnable {
    final TryReadPaperBookActivity activity;

    RetryTask(final TryReadPaperBookActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.loadPages();
    }
}
