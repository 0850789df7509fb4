/*
 * Updates the page counter as the list scrolls, counting pages but not the closing row.
 */
package com.jd.lib.tryread;

import android.widget.AbsListView;

final class PageScrollListener implements AbsListView.OnScrollListener {
    final TryReadPaperBookActivity activity;

    PageScrollListener(final TryReadPaperBookActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onScrollStateChanged(final AbsListView view, int scrollState) {
    }

    @Override
    public final void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount,
            final int totalItemCount) {
        // One-based page of the top row, capped at the page count. With 10 pages the list has 11
        // rows; the closing row at index 10 would give 11, so it shows 10/10.
        int pageNum = firstVisibleItem + 1;
        int lastNum = totalItemCount - 1;
        if (pageNum > lastNum) {
            pageNum = lastNum;
        }
        //设置页码
        activity.pageNumberText.setText(pageNum + "/" + lastNum);
    }
}
