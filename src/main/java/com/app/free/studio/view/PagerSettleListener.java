package com.app.free.studio.view;

import com.app.free.studio.pager.PageSelectListener;

/**
 * Forwards the selected pager page to the lock manager view.
 */
final class PagerSettleListener implements PageSelectListener {
    private final LockManagerView view;

    PagerSettleListener(LockManagerView view) {
        this.view = view;
    }

    @Override
    public final void onPageSelected(int position) {
        // Passes the selected position unchanged, the same as PagerTouchListener.
        LockManagerView.onPagerSelected(view, position);
    }
}
