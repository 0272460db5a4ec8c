/*
 * Passes each page scroll, with its position, fraction and pixel offset, straight to the lock
 * manager view's static onPagerScrolled, and keeps no state of its own.
 */
package com.app.free.studio.view;

import com.app.free.studio.pager.PageScrollListener;

/**
 * Forwards pager scrolling to the lock manager view.
 */
final class PagerFlingListener implements PageScrollListener {
    private final LockManagerView view;

    PagerFlingListener(LockManagerView view) {
        this.view = view;
    }

    @Override
    public final void onPageScrolled(int position, float offset, int offsetPixels) {
        LockManagerView.onPagerScrolled(view, position, offset, offsetPixels);
    }
}
